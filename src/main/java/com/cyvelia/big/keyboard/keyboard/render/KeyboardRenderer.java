/*
 * Paints the keys of the shared keyboard state and feeds touch trails to a KeyTrailRenderer.
 * drawKeys walks getCurrentKeys and works out each key's selected state from touchHandler. It
 * builds the key's outline in renderPath according to KeyboardSettings.keyShape, then either fills
 * it through drawKeyHighlight, when the key's letter is a predicted candidate or an emoji page
 * tab, or paints it through drawKeyShape. All painting goes through the one bitmap Paint from
 * ThemePaints, so each draw method sets style, colour, filter or path effect before use and leaves
 * them changed for the next caller. updateKeyboardImage reloads the theme paints, the cached shape
 * image and the trail setup from the current settings.
 */
package com.cyvelia.big.keyboard.keyboard.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.cyvelia.big.keyboard.keyboard.DrawableCache;
import com.cyvelia.big.keyboard.keyboard.EmojiData;
import com.cyvelia.big.keyboard.keyboard.KeyInfo;
import com.cyvelia.big.keyboard.keyboard.KeyTrailRenderer;
import com.cyvelia.big.keyboard.keyboard.KeyboardLayout;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;
import com.cyvelia.big.keyboard.keyboard.KeyboardState;
import com.cyvelia.big.keyboard.keyboard.ThemePaints;
import com.cyvelia.big.keyboard.keyboard.render.prediction.WordPredictor;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws key outlines, highlights and backgrounds onto a Canvas for the static shared
 * KeyboardState. One renderPath is reused for every key, so drawKeyShape and drawKeyHighlight
 * always draw whatever outline was built last. setTouchHandler must be called before drawKeys or
 * drawKeyBackground, because both dereference touchHandler.
 */
public class KeyboardRenderer {
    public static double density;
    public static KeyboardState keyboard;
    private Path highlightPath;
    String imagePath;
    CornerPathEffect squareCornerEffect;
    LightingColorFilter lightingColorFilter;
    Paint paint;
    public int pressedCount;
    private Path renderPath;
    CornerPathEffect smallPath;
    KeyTrailRenderer trailRenderer;
    CornerPathEffect roundCornerEffect;
    public com.cyvelia.big.keyboard.keyboard.animation.KeyboardRenderer startAnimation;
    KeyTouchHandler touchHandler;
    /**
     * Characters from WordPredictor; drawKeys highlights any key whose lowercased character is in
     * this list. The list keeps its last value on passes where prediction is off or the layout is
     * a digit or emoji one.
     */
    List<Character> candidates;
    /**
     * The keyboard is stored in a static field, so all instances share the most recently
     * constructed one. roundCornerEffect reads KeyboardSettings.radiusCorners only here, so later
     * changes to that setting reach new renderers only.
     */
    public KeyboardRenderer(KeyboardState _keyboard, Context _me) {
        this.pressedCount = 0;
        this.renderPath = new Path();
        this.highlightPath = new Path();
        this.roundCornerEffect = new CornerPathEffect(KeyboardSettings.radiusCorners);
        // Corner radius 10 serves the rectangular shape 2; roundCornerEffect's radius comes from
        // settings instead.
        this.squareCornerEffect = new CornerPathEffect(10.0f);
        this.smallPath = new CornerPathEffect(20.0f);
        // Multiplies each RGB channel by the matching channel of sysBackColor divided by 255, and
        // adds nothing. drawKeyShape leaves this filter on the shared paint when it returns.
        this.lightingColorFilter = new LightingColorFilter(KeyboardSettings.sysBackColor, 0);
        this.candidates = new ArrayList<>();
        KeyboardRenderer.keyboard = _keyboard;
        this.trailRenderer = new KeyTrailRenderer(_me);
        // Trail metrics come from the keyboard at construction; updateKeyboardImage later replaces
        // the trail size and image.
        this.trailRenderer.setKeyMetrics(_keyboard);
        this.startAnimation = new com.cyvelia.big.keyboard.keyboard.animation.KeyboardRenderer(_keyboard, _me);
    }

    /**
     * Rasterizes the drawable at its intrinsic size times scalef into a new ARGB_8888 bitmap,
     * truncating each side to int; a 48x32 drawable at 1.5 gives 72x48. The drawable's bounds are
     * left set to that size. A side that truncates to 0, or a negative intrinsic size, makes
     * createBitmap throw.
     */
    public static Bitmap scaledBitmap(Drawable drawable, float scalef) {
        Canvas canvas = new Canvas();
        int width = (int) (drawable.getIntrinsicWidth() * scalef);
        Bitmap bitmap = Bitmap.createBitmap(width, (int) (drawable.getIntrinsicHeight() * scalef), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scalef), (int) (drawable.getIntrinsicHeight() * scalef));
        drawable.draw(canvas);
        return bitmap;
    }

    public boolean shouldSkipKey(int keyIndex) {
        return false;
    }
    /**
     * Scratch values for the key being drawn. drawKeys overwrites them for every key, and
     * drawKeyHighlight sets them again for the key it fills.
     */
    double emojiScale;
    double keyWidth;
    double keyHeight;
    double keyX;
    double keyY;
    boolean highlighted;
    char lowerLabel;
    /**
     * offsetX and offsetY shift every key centre. The outline built here is what drawKeyShape
     * paints, while drawKeyHighlight rebuilds its own.
     */
    public void drawKeys(Canvas canvas, float offsetX, float offsetY) {
        KeyboardState.KeyboardType keyboardType = KeyboardState.getKeyboardType();
        this.highlighted = false;
        // Candidates are refreshed only when lemma use and the locale allow it, a predictor exists
        // and the layout is neither a digit nor an emoji one.
        if (KeyboardSettings.canUseLemma() && KeyboardSettings.localeSupported) {
            if (WordPredictor.getInstance() != null && KeyboardState.keyboardType != KeyboardState.KeyboardType.KeyboardTypeDigitBig && KeyboardState.keyboardType != KeyboardState.KeyboardType.KeyboardTypeDigitSmall && KeyboardState.keyboardType != KeyboardState.KeyboardType.KeyboardTypeSmile) {
                this.candidates = WordPredictor.getInstance().getCandidates();
            }
        }
        for (KeyInfo key : keyboard.getCurrentKeys()) {
            this.highlighted = false;
            int index = key.getIndex();
            boolean selected;
            boolean inactive;
            if (key.isBaseChar() || key.isSmile()) {
                // Base character and emoji keys count as selected only when the active touch is on
                // this exact index.
                selected = this.touchHandler.isActive() && index == this.touchHandler.getKeyIndex();
                inactive = key.isShownIn(KeyboardState.getKeyboardType());
                shouldSkipKey(index);
            } else {
                // Other keys also count as selected when the touched key and this key are the two
                // halves of a split space, one Space and the other SpaceDouble, so both halves
                // show pressed together. A touch on index 0 never triggers this pairing, because
                // of the getKeyIndex() > 0 tests.
                selected = this.touchHandler.isActive() && (index == this.touchHandler.getKeyIndex() || ((this.touchHandler.getKeyIndex() > 0 && key.getBaseType() == KeyInfo.KeyType.Space && keyboard.getCurrentKeys().get(this.touchHandler.getKeyIndex()).getBaseType() == KeyInfo.KeyType.SpaceDouble) || (this.touchHandler.getKeyIndex() > 0 && key.getBaseType() == KeyInfo.KeyType.SpaceDouble && keyboard.getCurrentKeys().get(this.touchHandler.getKeyIndex()).getBaseType() == KeyInfo.KeyType.Space)));
                inactive = false;
            }
            // keyWidth is read from getKeyHeight and keyHeight from getKeyboardWidth. Both act as
            // half-extents, so a single key's outline spans keyX - keyWidth to keyX + keyWidth.
            this.keyWidth = keyboard.getKeyHeight();
            this.keyHeight = keyboard.getKeyboardWidth();
            this.keyX = key.getCenterX() + offsetX;
            this.keyY = key.getCenterY() + offsetY;
            boolean isDoubled = KeyboardLayout.isDoubleSpaceKey(key.getIndex());
            boolean loweredTop = false;
            // When a doubled space key hides key hints, the arc outline of shape 0 starts 0.22 ×
            // keyHeight lower at the top. With keyHeight 100, the top of the arcs moves from keyY
            // - 85 to keyY - 63, while the bottom stays at keyY + 85.
            if (isDoubled && KeyboardLayout.hidesKeyHints()) {
                loweredTop = true;
            }
            this.renderPath.reset();
            // Outline of the key for the configured shape; a doubled space key reaches three key widths to the right
            int keyShape = KeyboardSettings.keyShape;
            // Shape 2 is an axis-aligned rectangle from keyX - keyWidth to keyX + keyWidth (keyX +
            // 3 × keyWidth when doubled), over keyY ± 0.75 × keyHeight.
            if (keyShape == 2) {
                this.renderPath.moveTo((float) (this.keyX + ((isDoubled ? 3 : 1) * this.keyWidth)), (float) (this.keyY + (this.keyHeight * 0.75d)));
                this.renderPath.lineTo((float) (this.keyX + ((isDoubled ? 3 : 1) * this.keyWidth)), (float) (this.keyY - (this.keyHeight * 0.75d)));
                this.renderPath.lineTo((float) (this.keyX - (this.keyWidth * 1.0d)), (float) (this.keyY - (this.keyHeight * 0.75d)));
                this.renderPath.lineTo((float) (this.keyX - (this.keyWidth * 1.0d)), (float) (this.keyY + (this.keyHeight * 0.75d)));
            } else if (keyShape == 0 && isDoubled) {
                // The left half of an ellipse over keyX ± keyWidth is swept from 90° to 270°, then
                // the right half of one over keyX + keyWidth to keyX + 3 × keyWidth. arcTo with
                // forceMoveTo false joins them along the top and close() adds the bottom edge,
                // giving a stadium shape.
                this.renderPath.moveTo((float) this.keyX, (float) (this.keyY + (this.keyHeight * 0.85d)));
                double leftTopOffset = loweredTop ? this.keyHeight * 0.2199999988079071d : 0.0d;
                this.renderPath.arcTo(new RectF((float) (this.keyX - this.keyWidth), (float) (leftTopOffset + (this.keyY - (this.keyHeight * 0.85d))), (float) (this.keyX + this.keyWidth), (float) (this.keyY + (this.keyHeight * 0.85d))), 90.0f, 180.0f, false);
                double rightTopOffset = loweredTop ? this.keyHeight * 0.2199999988079071d : 0.0d;
                RectF rightArc = new RectF((float) (this.keyX + this.keyWidth), (float) (rightTopOffset + (this.keyY - (this.keyHeight * 0.85d))), (float) (this.keyX + (this.keyWidth * 3.0d)), (float) (this.keyY + (this.keyHeight * 0.85d)));
                this.renderPath.arcTo(rightArc, 270.0f, 180.0f, false);
            } else if (keyShape != 0 && (keyShape != 1 || isDoubled)) {
                if (keyShape == 1 && isDoubled) {
                    this.renderPath.moveTo((float) (this.keyX + (this.keyWidth * 0.0d)), (float) (this.keyY + (this.keyHeight * 1.0d)));
                    this.renderPath.lineTo((float) (this.keyX + (this.keyWidth * 1.0d)), (float) (this.keyY + (this.keyHeight * 0.5d)));
                    this.renderPath.lineTo((float) (this.keyX + (this.keyWidth * 2.0d)), (float) (this.keyY + (this.keyHeight * 1.0d)));
                    this.renderPath.lineTo((float) (this.keyX + (this.keyWidth * 3.0d)), (float) (this.keyY + (this.keyHeight * 0.5d)));
                    this.renderPath.lineTo((float) (this.keyX + (this.keyWidth * 3.0d)), (float) (this.keyY - (this.keyHeight * 0.5d)));
                    this.renderPath.lineTo((float) (this.keyX + (this.keyWidth * 2.0d)), (float) (this.keyY - (this.keyHeight * 1.0d)));
                    this.renderPath.lineTo((float) (this.keyX + (this.keyWidth * 1.0d)), (float) (this.keyY - (this.keyHeight * 0.5d)));
                    this.renderPath.lineTo((float) (this.keyX + (this.keyWidth * 0.0d)), (float) (this.keyY - (this.keyHeight * 1.0d)));
                    this.renderPath.lineTo((float) (this.keyX - (this.keyWidth * 1.0d)), (float) (this.keyY - (this.keyHeight * 0.5d)));
                    this.renderPath.lineTo((float) (this.keyX - (this.keyWidth * 1.0d)), (float) (this.keyY + (this.keyHeight * 0.5d)));
                    this.renderPath.lineTo((float) (this.keyX + (this.keyWidth * 0.0d)), (float) (this.keyY + (this.keyHeight * 1.0d)));
                }
            } else {
                // Only single keys of shape 0 or 1 reach this branch, so leftFactor is 0 and
                // rightFactor 1. That gives six points: one at keyY + keyHeight and one at keyY -
                // keyHeight above and below keyX, with vertical sides at keyX ± keyWidth spanning
                // keyY ± 0.5 × keyHeight.
                double leftFactor = (double) (isDoubled ? 1 : 0);
                double rightFactor = (double) (isDoubled ? 3 : 1);
                this.renderPath.moveTo((float) (this.keyX + (leftFactor * this.keyWidth)), (float) (this.keyY + this.keyHeight));
                this.renderPath.lineTo((float) ((rightFactor * this.keyWidth) + this.keyX), (float) ((loweredTop ? this.keyHeight * 0.11999999731779099d : 0.0d) + (this.keyHeight * 0.5d) + this.keyY));
                this.renderPath.lineTo((float) ((rightFactor * this.keyWidth) + this.keyX), (float) ((loweredTop ? this.keyHeight * 0.11999999731779099d : 0.0d) + (this.keyY - (this.keyHeight * 0.5d))));
                this.renderPath.lineTo((float) ((leftFactor * this.keyWidth) + this.keyX), (float) ((loweredTop ? this.keyHeight * 0.36000001430511475d : 0.0d) + (this.keyY - this.keyHeight)));
                this.renderPath.lineTo((float) (this.keyX - (this.keyWidth * 1.0d)), (float) ((loweredTop ? this.keyHeight * 0.11999999731779099d : 0.0d) + (this.keyY - (this.keyHeight * 0.5d))));
                this.renderPath.lineTo((float) (this.keyX - (this.keyWidth * 1.0d)), (float) ((loweredTop ? this.keyHeight * 0.11999999731779099d : 0.0d) + (this.keyHeight * 0.5d) + this.keyY));
                this.renderPath.lineTo((float) (this.keyX + (leftFactor * this.keyWidth)), (float) (this.keyY + this.keyHeight));
            }
            this.renderPath.close();
            this.lowerLabel = Character.toLowerCase(key.getCharFor(keyboardType));
            // On every layout except emoji, a key is highlighted when its lowercased character is
            // among the predicted candidates.
            if (KeyboardSettings.canUseLemma() && this.candidates != null && this.candidates.size() > 0 && this.candidates.contains(this.lowerLabel) && KeyboardState.keyboardType != KeyboardState.KeyboardType.KeyboardTypeSmile) {
                this.highlighted = true;
            } else if (KeyboardState.keyboardType == KeyboardState.KeyboardType.KeyboardTypeSmile && key.getIndex() < 6 && EmojiData.findPageIndex(KeyboardState.defaultIndex) != key.getIndex()) {
                this.highlighted = true;
            }
            // A highlighted key gets only drawKeyHighlight's flat fill, not the fills and border
            // of drawKeyShape.
            if (this.highlighted) {
                drawKeyHighlight(canvas, key, offsetX, offsetY);
            } else if (!KeyboardLayout.isDoubleSpaceKey(key.getIndex() - 1)) {
                drawKeyShape(canvas, selected, false, inactive, isDoubled);
            }
        }
    }

    /**
     * Paints the outline held in renderPath in up to three passes on the shared theme paint: a
     * fill when pressed, a background fill when unpressed, and a 6-pixel border. drawKeys always
     * passes isKey as false.
     */
    public void drawKeyShape(Canvas nativeCanvas, boolean pressed, boolean isKey, boolean isActive, boolean isDoubled) {
        ThemePaints.getInstance().applyFilter(pressed, isKey, isActive);
        this.paint = ThemePaints.getInstance().getBitmapPaint();

        // Single shape 0 keys get the settings radius. Doubled shape 0 keys get no effect because
        // their arcs are already round, and shape 2 gets 10-pixel corners. Shape 1 keeps whatever
        // path effect the shared paint last had.
        if (KeyboardSettings.keyShape == 0 && !isDoubled) {
            this.paint.setPathEffect(this.roundCornerEffect);
        } else if (KeyboardSettings.keyShape == 0 && isDoubled) {
            this.paint.setPathEffect(null);
        } else if (KeyboardSettings.keyShape == 2) {
            this.paint.setPathEffect(this.squareCornerEffect);
        }
        if (pressed) {
            this.paint.setColorFilter(null);
            this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The pressed fill uses backgroundColor, or backColor when roundedCornersType3 is set
            // or the keyboard is full screen.
            this.paint.setColor(!KeyboardSettings.roundedCornersType3 && KeyboardSettings.isNotFullScreen() ? KeyboardSettings.backgroundColor : KeyboardSettings.backColor);
            nativeCanvas.drawPath(this.renderPath, this.paint);
        }
        // Unpressed keys outside full screen get a backColor fill with a 3-pixel edge, unless
        // roundedCornersType3 is set.
        if (!pressed && !isKey && KeyboardSettings.isNotFullScreen()) {
            if (!KeyboardSettings.roundedCornersType3) {
                if (!KeyboardSettings.isNotFullScreen()) {
                    this.paint.setStrokeWidth(0.0f);
                } else {
                    this.paint.setStrokeWidth(3.0f);
                }
                this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
                this.paint.setColor(KeyboardSettings.backColor);
                nativeCanvas.drawPath(this.renderPath, this.paint);
            }
        }
        this.paint.setColorFilter(null);
        this.paint.setColor(KeyboardSettings.backgroundColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(6.0f);
        // The 6-pixel backgroundColor border is drawn over the fills above, and only outside full
        // screen.
        if (KeyboardSettings.isNotFullScreen()) {
            nativeCanvas.drawPath(this.renderPath, this.paint);
        }
        // The lighting filter stays on the shared paint on return. The next user draws tinted
        // unless it clears the filter, as drawKeyHighlight and the fill branches here do.
        this.paint.setColorFilter(this.lightingColorFilter);
    }

    /**
     * Rebuilds renderPath for one key and fills it in backgroundColor with no border. Its doubled
     * test differs from drawKeys: only the key just before KeyboardLayout.spaceKeyIndex counts,
     * and only when needsFullLayout is set. There is no arc branch, so a doubled shape 0 key gets
     * the six-point outline widened to keyX + 3 × keyWidth, with its top and bottom points at keyX
     * + keyWidth.
     */
    public void drawKeyHighlight(Canvas nativeCanvas, KeyInfo key, float offsetX, float offsetY) {
        this.paint = ThemePaints.getInstance().getBitmapPaint();
        this.keyWidth = keyboard.getKeyHeight();
        this.keyHeight = keyboard.getKeyboardWidth();
        this.keyX = key.getCenterX() + offsetX;
        this.keyY = key.getCenterY() + offsetY;
        this.renderPath.reset();
        boolean _isDoubledSpace = key.getIndex() == KeyboardLayout.spaceKeyIndex - 1 && KeyboardLayout.needsFullLayout;
        this.renderPath.reset();
        if (KeyboardSettings.keyShape == 2) {
            this.renderPath.moveTo((float) (this.keyX + ((_isDoubledSpace ? 3 : 1) * this.keyWidth)), (float) (this.keyY + (this.keyHeight * 0.75d)));
            this.renderPath.lineTo((float) (this.keyX + ((_isDoubledSpace ? 3 : 1) * this.keyWidth)), (float) (this.keyY - (this.keyHeight * 0.75d)));
            this.renderPath.lineTo((float) (this.keyX - (this.keyWidth * 1.0d)), (float) (this.keyY - (this.keyHeight * 0.75d)));
            this.renderPath.lineTo((float) (this.keyX - (this.keyWidth * 1.0d)), (float) (this.keyY + (this.keyHeight * 0.75d)));
        } else if (KeyboardSettings.keyShape != 0 && (KeyboardSettings.keyShape != 1 || _isDoubledSpace)) {
            if (KeyboardSettings.keyShape == 1 && _isDoubledSpace) {
                this.renderPath.moveTo((float) (this.keyX + (this.keyWidth * 0.0d)), (float) (this.keyY + (this.keyHeight * 1.0d)));
                this.renderPath.lineTo((float) (this.keyX + (this.keyWidth * 1.0d)), (float) (this.keyY + (this.keyHeight * 0.5d)));
                this.renderPath.lineTo((float) (this.keyX + (this.keyWidth * 2.0d)), (float) (this.keyY + (this.keyHeight * 1.0d)));
                this.renderPath.lineTo((float) (this.keyX + (this.keyWidth * 3.0d)), (float) (this.keyY + (this.keyHeight * 0.5d)));
                this.renderPath.lineTo((float) (this.keyX + (this.keyWidth * 3.0d)), (float) (this.keyY - (this.keyHeight * 0.5d)));
                this.renderPath.lineTo((float) (this.keyX + (this.keyWidth * 2.0d)), (float) (this.keyY - (this.keyHeight * 1.0d)));
                this.renderPath.lineTo((float) (this.keyX + (this.keyWidth * 1.0d)), (float) (this.keyY - (this.keyHeight * 0.5d)));
                this.renderPath.lineTo((float) (this.keyX + (this.keyWidth * 0.0d)), (float) (this.keyY - (this.keyHeight * 1.0d)));
                this.renderPath.lineTo((float) (this.keyX - (this.keyWidth * 1.0d)), (float) (this.keyY - (this.keyHeight * 0.5d)));
                this.renderPath.lineTo((float) (this.keyX - (this.keyWidth * 1.0d)), (float) (this.keyY + (this.keyHeight * 0.5d)));
                this.renderPath.lineTo((float) (this.keyX + (this.keyWidth * 0.0d)), (float) (this.keyY + (this.keyHeight * 1.0d)));
            }
        } else {
            double leftFactor = (double) (_isDoubledSpace ? 1 : 0);
            double rightFactor = (double) (_isDoubledSpace ? 3 : 1);
            this.renderPath.moveTo((float) (this.keyX + (leftFactor * this.keyWidth)), (float) (this.keyY + this.keyHeight));
            this.renderPath.lineTo((float) (this.keyX + (rightFactor * this.keyWidth)), (float) (this.keyY + (this.keyHeight * 0.5d)));
            this.renderPath.lineTo((float) (this.keyX + (rightFactor * this.keyWidth)), (float) (this.keyY - (this.keyHeight * 0.5d)));
            this.renderPath.lineTo((float) (this.keyX + (leftFactor * this.keyWidth)), (float) (this.keyY - this.keyHeight));
            this.renderPath.lineTo((float) (this.keyX - (this.keyWidth * 1.0d)), (float) (this.keyY - (this.keyHeight * 0.5d)));
            this.renderPath.lineTo((float) (this.keyX - (this.keyWidth * 1.0d)), (float) (this.keyY + (this.keyHeight * 0.5d)));
            this.renderPath.lineTo((float) (this.keyX + (leftFactor * this.keyWidth)), (float) (this.keyY + this.keyHeight));
        }
        this.renderPath.close();
        // Shape 1 and any other shape keep the paint's previous path effect.
        if (KeyboardSettings.keyShape == 0) {
            this.paint.setPathEffect(this.roundCornerEffect);
        } else if (KeyboardSettings.keyShape == 2) {
            this.paint.setPathEffect(this.squareCornerEffect);
        }
        this.paint.setColorFilter(null);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(KeyboardSettings.backgroundColor);
        nativeCanvas.drawPath(this.renderPath, this.paint);
    }

    public void drawKey(Canvas canvas, KeyInfo keyInfo) {
        drawKeyBackground(canvas, keyInfo, 0, 0);
    }

    Rect keyRect = new Rect();
    /**
     * Fills a plain rectangle centred on the key, getKeyWidth wide and getOriginY tall, shifted by
     * adjustX and adjustY. Centre (200, 150) with width 80 and originY 60 gives left 160, top 120,
     * right 240 and bottom 180. Each edge is truncated to int on its own, and keyRect is reused
     * between calls.
     */
    public void drawKeyBackground(Canvas canvas, KeyInfo key, int adjustX, int adjustY) {
        double centerX = key.getCenterX();
        double centerY = key.getCenterY();
        double keyboardWidth = keyboard.getKeyWidth();
        double keyboardOrigin = keyboard.getOriginY();
        this.keyRect.left = (int) ((centerX - (0.5d * keyboardWidth)) + ((double) adjustX));
        this.keyRect.top = (int) ((centerY - (0.5d * keyboardOrigin)) + ((double) adjustY));
        this.keyRect.right = (int) ((0.5d * keyboardWidth) + centerX + ((double) adjustX));
        this.keyRect.bottom = (int) ((centerY + (0.5d * keyboardOrigin)) + ((double) adjustY));
        Paint paint = ThemePaints.getInstance().getBitmapPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(KeyboardSettings.sysBackColor);
        // The touched key's background switches to pressBackColor while the touch handler is
        // active.
        if (this.touchHandler.getKeyIndex() == key.getIndex() && this.touchHandler.isActive()) {
            paint.setColor(KeyboardSettings.pressBackColor);
        }
        canvas.drawRect(this.keyRect, paint);
    }

    /**
     * Acts on the shared theme paint, so a text size set through setTextSize stays in force for
     * every later measure and draw that uses that paint.
     */
    public float measureText(String textString) {
        return ThemePaints.getInstance().getBitmapPaint().measureText(textString);
    }

    public void setTextSize(float size) {
        ThemePaints.getInstance().getBitmapPaint().setTextSize(size);
    }

    public void setTouchHandler(KeyTouchHandler handler) {
        this.touchHandler = handler;
    }

    public KeyTouchHandler getTouchHandler() {
        return this.touchHandler;
    }

    /**
     * Adds a trail at a key's centre; negative ids add nothing. For a split space whose
     * SpaceDouble half sits just before its other half, a trail tagged with the key index goes on
     * the SpaceDouble half, and also on the following half when roundedCornersValue is above 3.
     * With SpaceDouble at index 4, touching 4 or 5 trails at 4, and with roundedCornersValue 4
     * also at 5. Other keys get an untagged trail.
     */
    public void addTouchTrail(int keyID) {
        if (keyID >= 0) {
            KeyInfo focusKey = keyboard.getCurrentKeys().get(keyID);
            // Key 0 also gets a tagged trail, and the keyID - 1 test keeps the previous-key lookup
            // below from reaching index -1.
            if (focusKey.getBaseType() == KeyInfo.KeyType.SpaceDouble || keyID - 1 <= -1) {
                this.trailRenderer.addTrailWithIndex(focusKey.getCenterX(), focusKey.getCenterY(), focusKey.getIndex());
                if (focusKey.getBaseType() == KeyInfo.KeyType.SpaceDouble && KeyboardSettings.roundedCornersValue > 3) {
                    focusKey = keyboard.getCurrentKeys().get(keyID + 1);
                    this.trailRenderer.addTrailWithIndex(focusKey.getCenterX(), focusKey.getCenterY(), focusKey.getIndex());
                }
            } else if (keyboard.getCurrentKeys().get(keyID - 1).getBaseType() == KeyInfo.KeyType.SpaceDouble) {
                KeyInfo trailingKey = keyboard.getCurrentKeys().get(keyID - 1);
                this.trailRenderer.addTrailWithIndex(trailingKey.getCenterX(), trailingKey.getCenterY(), trailingKey.getIndex());
                if (KeyboardSettings.roundedCornersValue > 3) {
                    trailingKey = keyboard.getCurrentKeys().get(keyID);
                    this.trailRenderer.addTrailWithIndex(trailingKey.getCenterX(), trailingKey.getCenterY(), trailingKey.getIndex());
                    return;
                }
                return;
            } else {
                this.trailRenderer.addTrail(focusKey.getCenterX(), focusKey.getCenterY());
            }
        }
    }

    public void reset() {
        // Nothing to reset here; KeyboardKeyDrawer shows the language hint.
    }
    /**
     * Pushes the current settings into the trail colour, the start animation and the theme paints,
     * then swaps the cached shape image. The previous imagePath is evicted from DrawableCache and
     * the new one preloaded, even when bitmapShape has not changed. Trails are cleared before
     * their size and image are reset.
     */
    public void updateKeyboardImage(Context me) {
        String path;
        this.trailRenderer.setColor(KeyboardSettings.blinkColor);
        this.startAnimation.refreshKeyboard();
        ThemePaints.getInstance().initPaints();
        path = "Images/shape/keyboard_" + KeyboardSettings.bitmapShape + ".png";
        if (path.isEmpty()) {
            this.imagePath = null;
        } else {
            if (this.imagePath != null) {
                DrawableCache.instance.evictBitmap(me, this.imagePath);
            }
            this.imagePath = path;
            DrawableCache.instance.preload(me, this.imagePath);
        }
        this.trailRenderer.clearTrails();
        // On the hex grid, the trail uses the keyboard shape image at twice the key metrics.
        // Otherwise it uses a blank image at 0.75 of them.
        if (KeyboardState.isHexGrid()) {
            path = "Images/shape/keyboard_" + KeyboardSettings.bitmapShape + ".png";
            // The hex grid sizes the trail with the getKeyHeight and getKeyboardWidth pair that
            // drawKeys uses for outlines. The other case uses the getKeyWidth and getOriginY pair
            // from drawKeyBackground, so 80 and 60 give a 60 by 45 trail.
            this.trailRenderer.setSizeAndImage(keyboard.getKeyHeight() * 2.0d, keyboard.getKeyboardWidth() * 2.0d, me, path);
        } else {
            float f = keyboard.getKeyWidth() * 0.75f;
            float f2 = keyboard.getOriginY() * 0.75f;
            this.trailRenderer.setSizeAndImage((double) f, (double) f2, me, "Images/blank.png");
        }
    }
}
