/*
 * Draws the keyboard's keys onto a Canvas: character glyphs, function-key images or icons, emoji
 * pages, IME action labels, a short-lived language hint and a dimming overlay. updateKeyboardImage
 * must run before any drawing. It picks one of two image sets: file images through DrawableCache
 * when newGraphics is off, or vector drawables rasterized into iconBitmaps when it is on. It also
 * computes density, emojiScale, popupPaint and the color filters that the draw methods read.
 * drawKeyboard is the per-frame entry; it draws character keys itself and hands other keys to
 * drawKey, which picks drawBigKey or drawNormalKey by the same newGraphics flag. The image tables
 * and textBounds are static and shared by every instance, while keyRect2, spaceDoubled and
 * textBounds serve as scratch state reused across the calls of one frame.
 */
package com.cyvelia.big.keyboard.keyboard.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.inputmethod.EditorInfo;

import androidx.core.content.ContextCompat;

import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.keyboard.DrawableCache;
import com.cyvelia.big.keyboard.keyboard.EmojiData;
import com.cyvelia.big.keyboard.keyboard.KeyInfo;
import com.cyvelia.big.keyboard.keyboard.KeyboardLayout;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;
import com.cyvelia.big.keyboard.keyboard.KeyboardState;
import com.cyvelia.big.keyboard.keyboard.LanguageChecks;
import com.cyvelia.big.keyboard.keyboard.SoftKeyboard;
import com.cyvelia.big.keyboard.keyboard.ThemePaints;
import com.cyvelia.big.keyboard.keyboard.compose.ChineseComposition;

import java.util.List;

/**
 * Reads keyboard, density, emojiScale, imagePath, startAnimation and trailRenderer from
 * KeyboardRenderer; keyboard and density are used from static code here, so they are static.
 */
public class KeyboardKeyDrawer extends KeyboardRenderer {
    /**
     * Index-addressed asset paths for the DrawableCache image set. Unfilled slots stay null, and
     * every loop over the table skips nulls. Most indexes match iconBitmaps (3 delete, 14 speech,
     * 15 emoji switch, 27 language), but the send image lives in slot 53 here and in slot 10
     * there.
     */
    private static String[] imagePaths = new String[58];
    Bitmap keyIcon;
    private Paint popupPaint;
    /**
     * Icons rasterized by loadIcons for the newGraphics path. Only slots 0–20 and 27–31 are
     * filled, and drawBigKey returns early when the icon it picks is null.
     */
    private static Bitmap[] iconBitmaps = new Bitmap[43];
    /**
     * Set by updateKeyboardImage when Latin input and the capital-letter setting are both on. It
     * makes drawKeyboard take characters from the Big layout while the Small layout is active.
     */
    public boolean useBigKeys;
    /**
     * Scratch destination rectangle. Every draw method overwrites all four sides before using it,
     * so it holds nothing meaningful between calls.
     */
    protected Rect keyRect2 = new Rect();
    Context context;
    Bitmap actionIcon = null;
    Rect iconSourceRect;
    /**
     * Layout whose characters the current pass draws; it can differ from
     * KeyboardState.getKeyboardType() only through useBigKeys.
     */
    KeyboardState.KeyboardType displayKeyboardType;
    Integer emojiCodePoint;
    String previewText;
    Paint overlayPaint;
    /**
     * iconWidth, iconHeight and iconScale are recomputed on each drawBigKey call and only carry
     * that call's sizes.
     */
    double iconWidth;
    double iconHeight;
    double iconScale;
    /**
     * Pixel width of the base image that density is normalized against. It is assigned inside the
     * density expression in updateKeyboardImage.
     */
    public int iconBaseWidth;
    /**
     * Reset to false at the start of each drawKeyboard pass and set when a SpaceDouble key is
     * drawn. Any plain Space key drawn later in the same pass then gets no image, so the result
     * depends on key order.
     */
    boolean spaceDoubled;
    /**
     * LightingColorFilter multiplies each RGB channel by the first argument. updateKeyboardImage
     * replaces this starting value with a light grey.
     */
    private ColorFilter pressedFilter = new LightingColorFilter(0xffff0000, 0);
    private ColorFilter highlightFilter = new LightingColorFilter(0xffeeeeee, 0);
    /**
     * Tints key images by multiplying with sysBackColor. It is rebuilt in updateKeyboardImage so a
     * changed color setting takes effect.
     */
    LightingColorFilter keyFilter = new LightingColorFilter(KeyboardSettings.sysBackColor, 0);

    /**
     * Both tables are static, so constructing any instance nulls every cached icon for all
     * instances (without recycling) and refills the paths. The icons come back on the next
     * updateKeyboardImage with newGraphics on, because it reloads whenever iconBitmaps[0] is null.
     */
    public KeyboardKeyDrawer(KeyboardState keyboard, Context context) {
        super(keyboard, context);
        this.context = context;
        for (int i = 0; i < imagePaths.length; i++) {
            imagePaths[i] = null;
        }
        for (int i = 0; i < iconBitmaps.length; i++) {
            iconBitmaps[i] = null;
        }
        // Slots 1, 2, 10, 13, 25 and 26 are never assigned and stay null.
        imagePaths[0] = "Images/sys_keyboard_space.png";
        imagePaths[21] = "Images/sys_keyboard_space2.png";
        imagePaths[3] = "Images/sys_keyboard_delete.png";
        imagePaths[4] = "Images/sys_keyboard_enter.png";
        imagePaths[5] = "Images/sys_keyboard_done.png";
        imagePaths[6] = "Images/1.png";
        imagePaths[7] = "Images/2.png";
        imagePaths[8] = "Images/3.png";
        imagePaths[9] = "Images/sys_search.png";
        imagePaths[22] = "Images/sys_keyboard_space0_1.png";
        imagePaths[23] = "Images/sys_keyboard_delete0.png";
        imagePaths[24] = "Images/sys_keyboard_enter0.png";

        imagePaths[14] = "Images/speech.png";
        imagePaths[15] = "Images/changeSmile.png";
        imagePaths[11] = "Images/arrow_left.png";
        imagePaths[12] = "Images/arrow_right.png";

        // Smile keys.
        imagePaths[16] = "Images/anim.png";
        imagePaths[18] = "Images/food.png";
        imagePaths[17] = "Images/sport.png";
        imagePaths[19] = "Images/trans.png";
        imagePaths[20] = "Images/other.png";

        // Editing keys
        imagePaths[27] = "Images/language.png";
        imagePaths[28] = "Images/food.png";
        imagePaths[29] = "Images/settings.png";
        imagePaths[30] = "Images/content_copy.png";
        imagePaths[31] = "Images/content_paste.png";
        imagePaths[32] = "Images/cursor.png";
        imagePaths[33] = "Images/numbers.png";
        imagePaths[34] = "Images/cursor_up.png";
        imagePaths[35] = "Images/cursor_down.png";
        imagePaths[36] = "Images/cursor_start.png";
        imagePaths[37] = "Images/cursor_end.png";
        imagePaths[38] = "Images/select_on.png";
        imagePaths[39] = "Images/select_off.png";
        imagePaths[40] = "Images/cut.png";
        imagePaths[41] = "Images/cursor_left.png";
        imagePaths[42] = "Images/cursor_right.png";

        imagePaths[43] = "Images/keyboard_hide.png";
        imagePaths[44] = "Images/fullscreen.png";
        imagePaths[45] = "Images/control.png";
        imagePaths[46] = "Images/keyboard.png";
        imagePaths[47] = "Images/increase_height.png";
        imagePaths[48] = "Images/reduce_height.png";
        imagePaths[49] = "Images/dictionary.png";
        imagePaths[50] = "Images/select_off_2.png";

        imagePaths[51] = "Images/sys_keyboard_space_1.png";
        imagePaths[52] = "Images/sys_keyboard_space0_1.png";
        imagePaths[53] = "Images/ic_send.png";
        imagePaths[54] = "Images/ic_keyboard_tab.png";
        imagePaths[55] = "Images/dotted_shape.png";
        imagePaths[56] = "Images/separation.png";
        imagePaths[57] = "Images/tab_key.png";
    }

    /**
     * One static Rect shared by every measuring call in this class. Its contents are whatever the
     * latest getTextBounds call left.
     */
    private static Rect textBounds = new Rect();

    /**
     * Fixed labels; pageOneLabel and pageTwoLabel mark the two digit pages on the Cap key.
     */
    final String digitsLabel = "123";
    final String pageOneLabel = "1/2";
    final String pageTwoLabel = "2/2";
    final String emptyLabel = "";
    final String goLabel = "Go";
    final String nextLabel = "Next";
    final String prevLabel = "Prev";

    final String oneLabel = "1";
    /**
     * Top of the measured "1" glyph at the key text size; negative because it lies above the
     * baseline. The default glyph branch uses it to center text vertically.
     */
    double textTop;
    KeyInfo.KeyType keyType;
    char keyChar;
    Paint charPaint;
    String actionLabel;
    String labelText;
    /**
     * True only when the layout has a non-empty pending candidate. Character keys then show that
     * candidate's letters instead of their own.
     */
    boolean hasPreviewText;
    Paint actionPaint;

    /**
     * Returns the asset path for the Send key by IME action, or null once drawActionText has drawn
     * a text label. drawNormalKey doubles its scale only for a non-null path and draws nothing for
     * null.
     */
    private String getSendImagePath(Canvas canvas, KeyInfo key) {
        // The mask keeps the IME action in the low byte (EditorInfo.IME_MASK_ACTION) plus the
        // IME_FLAG_NO_ENTER_ACTION bit. When that flag is set, the value matches no case below, so
        // the key falls back to the plain enter image. As a side effect, the matched action is
        // stored in keyboard.enterAction.
        keyboard.enterAction = KeyboardSettings.imeOptions & 0x400000ff;
        switch (keyboard.enterAction) {
            case EditorInfo.IME_ACTION_SEARCH:
                return imagePaths[9];

            case EditorInfo.IME_ACTION_SEND:
                return imagePaths[53];

            // Go, Next and Previous draw their label as text right here and get null back from
            // drawActionText, which tells drawNormalKey to draw no image on top.
            case EditorInfo.IME_ACTION_GO:
                return drawActionText(canvas, key);

            case EditorInfo.IME_ACTION_DONE:
                return imagePaths[5];

            case EditorInfo.IME_ACTION_NEXT:
                return drawActionText(canvas, key);

            case EditorInfo.IME_ACTION_PREVIOUS:
                return drawActionText(canvas, key);
        }
        keyboard.enterAction = EditorInfo.IME_ACTION_NONE;
        return imagePaths[24];
    }

    /**
     * Static, so it reads only the static iconBitmaps. The fallback for an unrecognized action is
     * the return-arrow icon in slot 4. enterAction is updated the same way as in getSendImagePath,
     * so callers see the matched action afterwards.
     */
    public static Bitmap getSendIcon() {
        // This uses the same mask and fallback as getSendImagePath. A null return for Go, Next and
        // Previous makes drawBigKey draw the action as text instead of an icon.
        keyboard.enterAction = KeyboardSettings.imeOptions & 0x400000ff;
        switch (keyboard.enterAction) {
            case EditorInfo.IME_ACTION_SEARCH:
                return iconBitmaps[9];

            case EditorInfo.IME_ACTION_SEND:
                return iconBitmaps[10];

            case EditorInfo.IME_ACTION_GO:
                return null;

            case EditorInfo.IME_ACTION_DONE:
                return iconBitmaps[5];

            case EditorInfo.IME_ACTION_NEXT:
                return null;

            case EditorInfo.IME_ACTION_PREVIOUS:
                return null;
        }
        keyboard.enterAction = EditorInfo.IME_ACTION_NONE;
        return iconBitmaps[4];
    }

    /**
     * 0 means no hint. Otherwise it is the System.currentTimeMillis() value until which
     * drawFlashHint shows the language name; reset sets it.
     */
    private long flashUntil;

    /**
     * Draws the current language's display name in a bordered box. The box is cleared lazily: the
     * first call after the deadline sets flashUntil to 0 and draws nothing. popupPaint is created
     * in updateKeyboardImage, so that must have run first.
     */
    private void drawFlashHint(Canvas canvas) {
        if (flashUntil > 0) {
            if (System.currentTimeMillis() > flashUntil) {
                flashUntil = 0;
                return;
            }
            // The hint box is 40% (fullKeyboard) or 60% of viewWidth wide, widened to 110% of the
            // text when the text is wider. For example, viewWidth 1000 with 700 px of text gives
            // width 770 and left (1000 - 770) / 2 = 115, so the box stays centered.
            float width = KeyboardState.viewWidth * (KeyboardSettings.fullKeyboard ? 0.4f : 0.6f);
            String displayName = LanguageChecks.getDisplayName();
            popupPaint.setTextSize((float) keyboard.getKeyTextSize());
            popupPaint.getTextBounds(displayName, 0, displayName.length(), textBounds);
            if (textBounds.right - textBounds.left > width) {
                width = 1.1f * (textBounds.right - textBounds.left);
            }
            // The box is 90% of originY tall. Its top sits at 10% of the view height, or 40% when
            // flagE is set.
            float height = (float) (keyboard.getOriginY() * 0.9);
            float top = (float) (KeyboardState.viewHeight * 0.1);
            float left = (KeyboardState.viewWidth - width) / 2f;
            if (KeyboardSettings.flagE) {
                top = (float) (KeyboardState.viewHeight * 0.4);
            }
            // One Paint draws three passes: a white fill, a 2 px black outline over the same
            // rectangle, then filled black text. Style, width and color are switched between
            // passes because they persist on the Paint.
            popupPaint.setStyle(Paint.Style.FILL);
            popupPaint.setStrokeWidth(0.0f);
            popupPaint.setColor(Color.WHITE);
            canvas.drawRect(left, top, left + width, top + height, popupPaint);
            popupPaint.setStyle(Paint.Style.STROKE);
            popupPaint.setStrokeWidth(2.0f);
            popupPaint.setColor(Color.BLACK);
            canvas.drawRect(left, top, left + width, top + height, popupPaint);
            popupPaint.setColor(Color.BLACK);
            popupPaint.setTextAlign(Paint.Align.CENTER);
            popupPaint.setStyle(Paint.Style.FILL);
            popupPaint.setAntiAlias(true);
            popupPaint.setSubpixelText(true);
            popupPaint.setTextSize((float) keyboard.getKeyTextSize());
            // The text is centered on the view's horizontal middle. Its baseline sits at the box
            // middle plus half the text size; for example, top 100, height 90 and size 40 give 100
            // + 45 + 20 = 165.
            int i = (int) (KeyboardState.viewWidth * 0.5f);
            int i1 = (int) (top + (0.5 * height) + (0.5 * keyboard.getKeyTextSize()));
            canvas.drawText(displayName, i, i1, popupPaint);
        }
    }

    /**
     * Background pass. When the superclass's imagePath is set, each key gets that single image
     * stretched over a keyWidth × originY rectangle around its center. Otherwise drawKey(canvas,
     * key) runs for the keys shown in the current layout.
     */
    private void drawKeys(Canvas canvas) {
        Paint paint = ThemePaints.getInstance().getBitmapPaint();
        List<KeyInfo> currentKeys = keyboard.getCurrentKeys();
        if (imagePath != null) {
            for (KeyInfo key : currentKeys) {
                double centerX = key.getCenterX();
                double centerY = key.getCenterY();
                double keyWidth2 = keyboard.getKeyWidth();
                double originY = keyboard.getOriginY();
                // Example: center (200, 150), keyWidth 100 and originY 80 give the rectangle
                // 150,110 to 250,190.
                keyRect2.left = (int) (centerX - keyWidth2 * 0.5);
                keyRect2.top = (int) (centerY - originY * 0.5);
                keyRect2.right = (int) (centerX + keyWidth2 * 0.5);
                keyRect2.bottom = (int) (centerY + originY * 0.5);
                if (key.getBaseType() == KeyInfo.KeyType.Char) {
                    paint.setColorFilter(null);
                    if (key.isShownIn(KeyboardState.getKeyboardType())) {
                        paint.setColorFilter(highlightFilter);
                    }
                }

                paint.setColorFilter(new LightingColorFilter(KeyboardSettings.backColor, 0));
                DrawableCache.drawImage(canvas, imagePath, keyRect2, paint, context);
            }
        } else {
            // Unlike the image branch, keys not shown in the current keyboard type get no
            // background here.
            for (KeyInfo key : currentKeys) {
                if (key.isShownIn(KeyboardState.getKeyboardType())) {
                    drawKey(canvas, key);
                }
            }
        }
    }

    /**
     * Draws the Cap key on the old-graphics path. The Smile layout gets a centered image, the
     * digit layouts get a page label ("1/2" or "2/2"), and other layouts get a shift image chosen
     * by layout and hard-shift state.
     */
    private void drawCapKey(KeyInfo key, Canvas canvas, double imageScale, Paint paint) {
        paint.setColorFilter(new LightingColorFilter(KeyboardSettings.sysBackColor, 0));
        if (KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeSmile) {
            // In the Smile layout the cap image is drawn at 2 * imageScale per source pixel,
            // centered on the key.
            double scale = 2.0 * imageScale;
            DrawableCache.CachedBitmap cachedBitmap = DrawableCache.instance.loadBitmap(null, imagePaths[26]);
            double width = cachedBitmap.getSourceRect().width();
            double height = cachedBitmap.getSourceRect().height();
            int centerX = (int) key.getCenterX();
            int centerY = (int) key.getCenterY();
            keyRect2.left = (int) (centerX - width * scale * 0.5);
            keyRect2.top = (int) (centerY - height * scale * 0.5);
            keyRect2.right = (int) (centerX + width * scale * 0.5);
            keyRect2.bottom = (int) (centerY + height * scale * 0.5);
            DrawableCache.instance.drawCachedBitmap(canvas, cachedBitmap, keyRect2, paint);
        } else {
            // In the digit layouts the Cap key shows which page is active instead of a shift
            // image. The text is 80% of the key text size, tinted with sysBackColor.
            if (KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeDigitBig ||
                    KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeDigitSmall) {
                paint.setColorFilter(null);
                paint.setColor(KeyboardSettings.sysBackColor);
                String label = (KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeDigitBig) ?
                        pageOneLabel : pageTwoLabel;
                paint.setTextSize((float) (keyboard.getKeyTextSize() * 0.8));
                paint.getTextBounds(label, 0, label.length(), textBounds);
                int centerX = (int) key.getCenterX();

                // The baseline is the key center plus half the measured text height, which centers
                // the label vertically.
                float x = centerX;
                double y = key.getCenterY();
                double height = textBounds.height();
                int y1 = (int) (y + height * 0.5);
                canvas.drawText(label, x, y1, paint);
            } else {
                // The Big layout uses slot 6, every other non-digit, non-Smile layout uses slot 7,
                // and Big with hard shift on uses slot 8.
                String resourcePath = imagePaths[KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeBig ? 6 : 7];
                if (KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeBig &&
                        keyboard.isHardShift()) {
                    resourcePath = imagePaths[8];
                }
                DrawableCache.CachedBitmap cachedBitmap = DrawableCache.instance.loadBitmap(null, resourcePath);
                double width2 = cachedBitmap.getSourceRect().width();
                double height2 = cachedBitmap.getSourceRect().height();
                int centerX2 = (int) key.getCenterX();
                int centerY2 = (int) key.getCenterY();
                // The rectangle spans 45% of the scaled height above the center and 55% below it.
                // With source height 40 and imageScale 0.5 the scaled height is 20, so top is
                // center − 9 and bottom center + 11.
                keyRect2.left = (int) (centerX2 - width2 * imageScale * 0.5);
                keyRect2.top = (int) (centerY2 - 0.45 * (height2 * imageScale));
                keyRect2.right = (int) (centerX2 + width2 * imageScale * 0.5);
                keyRect2.bottom = (int) (centerY2 + height2 * imageScale * 0.55);
                DrawableCache.instance.drawCachedBitmap(canvas, cachedBitmap, keyRect2, paint);
            }
        }
    }

    /**
     * Rasterizes vector drawables into iconBitmaps through scaledBitmap at factor 2. bitmapArr is
     * only another name for the static array, so writes through either name land in the same
     * slots. Slots 21–26 and 32–42 are left as they were.
     */
    public void loadIcons(Context context) {
        Bitmap[] bitmapArr = iconBitmaps;
        bitmapArr[0] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.space), 2.0f);
        bitmapArr[1] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.numeric), 2.0f);
        bitmapArr[2] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.alphabetical), 2.0f);
        bitmapArr[3] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.backspace), 2.0f);
        bitmapArr[4] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.keyboard_return), 2.0f);
        bitmapArr[5] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.check), 2.0f);
        bitmapArr[6] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.shift1), 2.0f);
        bitmapArr[7] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.shift2), 2.0f);
        bitmapArr[8] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.shift3), 2.0f);
        bitmapArr[9] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.magnify), 2.0f);
        bitmapArr[10] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.send), 2.0f);
        bitmapArr[11] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.chevron_left), 2.0f);
        bitmapArr[12] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.chevron_right), 2.0f);


        bitmapArr[13] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.keyboard), 2.0f);
        bitmapArr[14] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.microphone), 2.0f);
        bitmapArr[15] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.emoticon), 2.0f);

        bitmapArr[16] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.cat), 2.0f);
        bitmapArr[17] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.dribbble), 2.0f);
        bitmapArr[18] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.food_apple), 2.0f);
        bitmapArr[19] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.car), 2.0f);
        bitmapArr[20] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.lightbulb), 2.0f);

        // editing keys
        iconBitmaps[27] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.language), 2.0f);
        iconBitmaps[28] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.dribbble), 2.0f);
        iconBitmaps[29] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.settings), 2.0f);
        iconBitmaps[30] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.content_copy), 2.0f);
        iconBitmaps[31] = scaledBitmap((Drawable) ContextCompat.getDrawable(context, R.drawable.content_paste), 2.0f);

    }

    /**
     * Draws the Go, Previous or Next label centered on the key and returns null; for any other
     * action it draws nothing and returns the empty label. It recomputes enterAction with the same
     * mask, so it works when called directly, as drawBigKey does.
     */
    public String drawActionText(Canvas canvas, KeyInfo key) {
        keyboard.enterAction = KeyboardSettings.imeOptions & 0x400000ff;
        actionPaint = ThemePaints.getInstance().getTextPaint(false);
        actionPaint.setTextAlign(Paint.Align.CENTER);
        actionPaint.setColorFilter(null);
        actionPaint.setColor(KeyboardSettings.sysBackColor);
        // The text size is the smaller of 40% of the key width and the key text size. For example,
        // width 100 and text size 30 give 30, and Go is drawn at 1.2 × 30 = 36.
        float textSize = (float) (keyboard.getKeyWidth() * 0.4);
        float touchY = (float) keyboard.getKeyTextSize();
        if (touchY < textSize) {
            textSize = touchY;
        }

        switch (keyboard.enterAction) {
            case EditorInfo.IME_ACTION_GO:
                actionLabel = goLabel;
                actionPaint.setTextSize(textSize * 1.2f);
                actionPaint.getTextBounds(actionLabel, 0, actionLabel.length(), textBounds);
                // textBounds.top is negative, so subtracting half of it moves the baseline down by
                // half the text height. Top −30 puts the baseline at center + 15.
                canvas.drawText(actionLabel, (int) key.getCenterX(), (int) (key.getCenterY() - (textBounds.top * 0.5)), actionPaint);
                return null;

            case EditorInfo.IME_ACTION_PREVIOUS:
                actionLabel = prevLabel;
                actionPaint.setTextSize(textSize);
                actionPaint.getTextBounds(actionLabel, 0, actionLabel.length(), textBounds);
                canvas.drawText(actionLabel, (int) key.getCenterX(), (int) (key.getCenterY() - (textBounds.top * 0.5)), actionPaint);
                return null;

            case EditorInfo.IME_ACTION_NEXT:
                actionLabel = nextLabel;
                actionPaint.setTextSize(textSize);
                actionPaint.getTextBounds(actionLabel, 0, actionLabel.length(), textBounds);
                canvas.drawText(actionLabel, (int) key.getCenterX(), (int) (key.getCenterY() - (textBounds.top * 0.5)), actionPaint);
                return null;
        }
        return emptyLabel;
    }

    /**
     * True from reset until the first drawFlashHint after the deadline, since only that method
     * sets flashUntil back to 0.
     */
    public boolean isFlashing() {
        return flashUntil > 0;
    }

    /**
     * Rebuilds everything size- and setting-dependent: the active image set, emojiScale, density,
     * popupPaint, useBigKeys and the filters. It must run before drawing and again after settings
     * or key sizes change.
     */
    @Override // com.cyvelia.big.keyboard.keyboard.render.KeyboardRenderer
    public void updateKeyboardImage(Context context) {
        super.updateKeyboardImage(context);
        Bitmap spaceBitmap;
        // The two image sets exclude each other. Switching to newGraphics evicts the file images
        // from DrawableCache; switching away recycles and nulls each icon, and a recycled Bitmap
        // can no longer be drawn.
        if (KeyboardSettings.newGraphics) {
            for (int i = 0; i < imagePaths.length; i++) {
                if (imagePaths[i] != null) {
                    DrawableCache.instance.evictBitmap(context, imagePaths[i]);   // clear out old bitmaps.
                }
            }
            // Icons are loaded only once and reused until the old-graphics branch or the
            // constructor nulls them.
            if (iconBitmaps[0] == null) {
                loadIcons(context);
            }
            spaceBitmap = iconBitmaps[0];
        } else {
            for (int i = 0; i < iconBitmaps.length; i++) {
                if (iconBitmaps[i] != null) {
                    iconBitmaps[i].recycle();
                    iconBitmaps[i] = null;
                }
            }
            for (int i = 0; i < imagePaths.length; i++) {
                if (imagePaths[i] != null) {
                    DrawableCache.instance.preload(context, imagePaths[i]);
                }
            }
            // On the old-graphics path the base width for density comes from the slot 3 image.
            spaceBitmap = DrawableCache.instance.loadBitmap(context, imagePaths[3]).bitmap;
        }

        float widthf = keyboard.getKeyWidth();
        float originyf = keyboard.getOriginY();
        double width = widthf;
        emojiScale = width;
        // The negated comparison keeps the smaller of keyWidth and originY as the base for
        // emojiScale.
        if (!(widthf <= originyf)) {
            width = originyf;
            emojiScale = width;
        }
        // emojiScale is 80% of the smaller key side, per 128 source pixels. For example, key width
        // 100 and originY 120 give 100 * 0.8 / 128 = 0.625.
        emojiScale = emojiScale * 0.8f / 128.0f;

        // density is 33% of min(keyWidth, 1.5 × originY), divided by the base image width, so the
        // base image drawn at density spans a third of that length. For example, width 120 and
        // originY 60 give min(120, 90) = 90, then 29.7; with base width 99 density is 0.3.
        float widthf2 = keyboard.getKeyWidth();
        float originyf2 = keyboard.getOriginY() * 1.5f;
        float d = widthf2;
        if (!(widthf2  <= originyf2)) {
            d = originyf2;
        }
        density = (d * 0.33f) / (iconBaseWidth = spaceBitmap.getWidth());

        // Both checks run in order, so when both are true the Droid Sans typeface replaces the
        // Gujarati one. popupPaint is a new Paint on every call.
        boolean isGujarati = KeyboardSettings.isGujaratiLayout();
        boolean isFeature = KeyboardSettings.isFeatureDisabled();
        popupPaint = new Paint();
        if (isGujarati) {
            popupPaint.setTypeface(DrawableCache.getGujaratiTypeface());
        }
        if (isFeature) {
            popupPaint.setTypeface(DrawableCache.getDroidSansTypeface());
        }
        useBigKeys = false;
        // useBigKeys is recomputed from scratch on every call, so turning either setting off
        // clears it.
        if (ShiftStates.usesLatinInput() && KeyboardSettings.capitalLetter) {
            useBigKeys = true;
        }
        // When isNotFullScreen() is false, both scales shrink to 80%; density 0.3 becomes 0.24.
        if (!KeyboardSettings.isNotFullScreen())
        {
            density *= 0.8f;
            emojiScale *= 0.8f;
        }

        // The filters are rebuilt here so that a changed sysBackColor reaches keyFilter.
        keyFilter = new LightingColorFilter(KeyboardSettings.sysBackColor, 0);
        pressedFilter = new LightingColorFilter(0xffcccccc, 0);
        highlightFilter = new LightingColorFilter(0xffeeeeee, 0);
    }


    /**
     * Starts the language hint for one second. It only appears if drawHint is called on later
     * frames.
     */
    @Override
    public void reset() {
        flashUntil = System.currentTimeMillis() + 1000; // show the hint for one second
    }


    /**
     * Per-frame entry. The layers go startup animation (drawn alone, then return), key
     * backgrounds, character glyphs or delegated keys, trails, and finally the overlay; each later
     * layer paints over the earlier ones.
     */
    public void drawKeyboard(Canvas canvas) {
        if (startAnimation.animating && KeyboardSettings.startAnimation) {
            startAnimation.drawKeys(canvas);
            return;
        }
        int chineseLabels = 0;
        // Key backgrounds are drawn only in these two cases. In full-screen mode without the hex
        // grid, the keys get no background pass.
        if (KeyboardState.isHexGrid() && KeyboardSettings.roundedCornersValue < 4) {
            drawKeys(canvas, 0.0f, 0.0f);
        } else if (KeyboardSettings.isNotFullScreen()) {
            drawKeys(canvas);
        }

        // Only a KeyboardLayout supplies a pending candidate; other keyboards use "". The null
        // check before isEmpty covers a null candidate.
        String currentText = keyboard instanceof KeyboardLayout ? ((KeyboardLayout) keyboard).getPendingCandidate() : "";
        this.previewText = currentText;
        this.hasPreviewText = currentText != null && !previewText.isEmpty();
        charPaint = ThemePaints.getInstance().getTextPaintCurrent();

        // Small is promoted to Big when useBigKeys is set. This only changes which character
        // getCharFor returns, not which Cap image is drawn.
        this.displayKeyboardType = KeyboardState.getKeyboardType();
        if (this.displayKeyboardType == KeyboardState.KeyboardType.KeyboardTypeSmall && this.useBigKeys) {
            this.displayKeyboardType = KeyboardState.KeyboardType.KeyboardTypeBig;
        }
        this.spaceDoubled = false;

        // chineseLabels works as a 0/1 flag. It is set only for Chinese in the Small or Big
        // layouts.
        if (((KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeSmall) || (KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeBig)) && LanguageChecks.isChinese()) {
            chineseLabels = 1;
        }
        // "1" is measured once per pass at the key text size. Its top becomes textTop, which the
        // default branch below uses.
        this.labelText = oneLabel;
        this.charPaint.setTextSize((float) this.keyboard.getKeyTextSize());
        this.charPaint.getTextBounds(this.labelText, 0, this.labelText.length(), textBounds);
        this.textTop = textBounds.top;
        for (KeyInfo key : this.keyboard.getCurrentKeys()) {
            this.keyType = key.getBaseType();
            // The test comes down to a Char key while digitMode is off; those keys get their glyph
            // drawn here, and every other key goes to drawKey with charPaint.
            if (this.keyType == KeyInfo.KeyType.Char && !(KeyboardState.digitMode && key.isSpecial()) && !KeyboardState.digitMode) {
                // In the Smile layout, character keys hold emoji pages and category icons, drawn
                // by drawKeyContent.
                if (KeyboardState.keyboardType == KeyboardState.KeyboardType.KeyboardTypeSmile) {
                    drawKeyContent(canvas, key, this.charPaint);
                } else {
                    this.labelText = "";
                    this.charPaint.setColorFilter(null);
                    this.charPaint.setColor(KeyboardSettings.keyColor);
                    char charFor = key.getCharFor(this.displayKeyboardType);
                    this.keyChar = charFor;
                    // With a candidate, a key whose index is past the candidate's length keeps the
                    // empty label and draws nothing visible.
                    if (!this.hasPreviewText) {
                        this.labelText = Character.toString(charFor);
                    } else if (key.getIndex() < this.previewText.length()) {
                        char charAt = this.previewText.charAt(key.getIndex());
                        this.keyChar = charAt;
                        this.labelText = Character.toString(charAt);
                    }
                    // For Chinese, keys 0–9 may show a composition candidate for the current row.
                    // keyChar becomes 0 so the size selection below falls through to the default
                    // branch.
                    if (chineseLabels != 0 && key.getIndex() < 10 && LanguageChecks.isChinese()) {
                        String candidate = ChineseComposition.lookupChar(key.getIndex(), keyboard.getCurrentRow());
                        if (candidate != null) {
                            this.labelText = candidate;
                            this.keyChar = (char) 0;
                        }
                    }
                    this.charPaint.setTextAlign(Paint.Align.CENTER);
                    // Each mark below gets its own multiple of the key text size touchY and its
                    // own baseline offset from the key center. With touchY 40, '.' is drawn at 120
                    // with baseline center + 20, and ',' at 100 with baseline center + 12.
                    double touchY = (double) this.keyboard.getKeyTextSize();
                    double centerX = (double) key.getCenterX();
                    double centerY = (double) key.getCenterY();
                    char c = this.keyChar;
                    if (c == '.') {
                        double d = 3.0d * touchY;
                        this.charPaint.setTextSize((float) d);
                        canvas.drawText(this.labelText, (int) centerX, (int) ((0.5d * touchY) + centerY), this.charPaint);
                    } else if (c == ',') {
                        double d2 = 2.5d * touchY;
                        this.charPaint.setTextSize((float) d2);
                        canvas.drawText(this.labelText, (int) centerX, (int) ((0.3d * touchY) + centerY), this.charPaint);
                    } else if (isQuoteChar(c)) {
                        double d3 = 2.0d * touchY;
                        this.charPaint.setTextSize((float) d3);
                        canvas.drawText(this.labelText, (int) centerX, (int) (centerY + touchY), this.charPaint);
                    } else {
                        char c2 = this.keyChar;
                        if (c2 == '+') {
                            double d4 = 1.5d * touchY;
                            this.charPaint.setTextSize((float) d4);
                            canvas.drawText(this.labelText, (int) centerX, (int) ((0.5d * touchY) + centerY), this.charPaint);
                        } else if (c2 == '#') {
                            double d5 = 1.2000000476837158d * touchY;
                            this.charPaint.setTextSize((float) d5);
                            canvas.drawText(this.labelText, (int) centerX, (int) ((0.5d * touchY) + centerY), this.charPaint);
                        } else if (c2 == '-') {
                            double d6 = 2.0f * touchY;
                            this.charPaint.setTextSize((float) d6);
                            canvas.drawText(this.labelText, (int) centerX, (int) ((0.6d * touchY) + centerY), this.charPaint);
                        } else if (c2 == '_') {
                            double d7 = touchY * 1.0d;
                            this.charPaint.setTextSize((float) d7);
                            canvas.drawText(this.labelText, (int) centerX, (int) ((0.5d * touchY) + centerY), this.charPaint);
                        } else if (c2 == '\u309c' || c2 == '\u309b') {
                            double d8 = 2.0d * touchY;
                            this.charPaint.setTextSize((float) d8);
                            canvas.drawText(this.labelText, (int) centerX, (int) ((1.2d * touchY) + centerY), this.charPaint);
                        } else {
                            double d9 = touchY * 1.0d;
                            this.charPaint.setTextSize((float) d9);
                            canvas.drawText(this.labelText, (int) centerX, (int) (centerY - (this.textTop / 2.0d)), this.charPaint);
                        }
                    }
                }
            } else {
                drawKey(canvas, key, this.charPaint);
            }
        }

        // Trails are drawn after all keys so they appear on top of them.
        this.trailRenderer.drawTrails(canvas);

        // Dim the keyboard with a translucent overlay while it is showing.
        if(SoftKeyboard.getInstance().isShowing ) {
            overlayPaint = new Paint();
            overlayPaint.setColor(0x55000000);
            overlayPaint.setStrokeWidth(0.0f);
            overlayPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 0, KeyboardState.viewWidth, KeyboardState.viewHeight, overlayPaint);
        }
    }

    /**
     * Draws one Smile-layout key. Index 0–5 gets a category icon (slot index + 15). Higher indexes
     * get an emoji drawn as text, or the emoticon icon when the key's popup code for defaultIndex
     * is 0. The local density multiplies the icon size and is set to 1 in the branches whose scale
     * already holds the density.
     */
    public void drawKeyContent(Canvas canvas, KeyInfo key, Paint paint) {
        Paint drawPaint = paint;
        float density = (float) KeyboardRenderer.density;
        ThemePaints.getInstance().restoreTextPaintFilter();
        this.emojiCodePoint = null;
        this.keyIcon = null;
        double centerX = key.getCenterX();
        double centerY = key.getCenterY();
        paint.setColorFilter(this.keyFilter);
        // The emoji list position is the key's getPopupLimit() value plus one page size times
        // defaultIndex's distance from the start offset of its page. It is computed for every key,
        // but only the emoji branch reads it.
        int emojiIndex = key.getPopupLimit() + EmojiData.getPageSize(0) * (KeyboardState.defaultIndex - EmojiData.getPageOffset(EmojiData.findPageIndex(KeyboardState.defaultIndex)));
        float scale;
        // The check needs getPopupCode to return non-null, since intValue() is called on the
        // result.
        if (key.getIndex() > 5 && key.getPopupCode(KeyboardState.defaultIndex).intValue() == 0) {
            this.keyIcon = iconBitmaps[15];
            scale = (float) KeyboardRenderer.density;
            density = 1.0f;
        } else if (key.getIndex() >= 6) {
            this.emojiCodePoint = EmojiData.getEmojiCodes().get(emojiIndex);
            scale = (float) this.emojiScale;
            paint.setColorFilter(null);
            paint.setColor(KeyboardSettings.keyColor);
            density = 1.0f;
        } else if (!KeyboardSettings.newGraphics) {
            drawPaint = ThemePaints.getInstance().getTextPaint(true);
            DrawableCache.CachedBitmap loadBitmap = DrawableCache.instance.loadBitmap(null, imagePaths[key.getIndex() + 15]);
            if (loadBitmap == null) {
                return;
            }
            this.keyIcon = loadBitmap.bitmap;
            // Example: icon height 50, density 0.3 and originY 100 give scale 50 × 0.3 × 2 / 90 ≈
            // 0.333, so the drawn height is 50 × 0.3 × 2 × 0.333 ≈ 10.
            scale = this.keyIcon.getHeight() * density * 2.0f / (keyboard.getOriginY() * 0.9f);
        } else {
            // New graphics: with the local density at 1, the drawn size is the bitmap size × 2 ×
            // KeyboardRenderer.density.
            this.keyIcon = iconBitmaps[key.getIndex() + 15];
            scale = (float) KeyboardRenderer.density;
            density = 1.0f;
        }
        Bitmap bitmap = this.keyIcon;
        if (bitmap == null && this.emojiCodePoint == null) {
            return;
        }
        double width = 0.0d;
        double height;
        if (bitmap != null) {
            width = bitmap.getWidth() * density * 2.0f * scale;
            height = this.keyIcon.getHeight() * density * 2.0f * scale;
        } else {
            height = 0.0d;
        }
        drawPaint.setAntiAlias(true);
        drawPaint.setFilterBitmap(true);
        drawPaint.setDither(true);
        keyRect2.left = (int) (centerX - width * 0.5d);
        keyRect2.top = (int) (centerY - height * 0.5d);
        keyRect2.right = (int) (width * 0.5d + centerX);
        keyRect2.bottom = (int) (height * 0.5d + centerY);
        // The code point becomes one or two UTF-16 chars. The baseline is offset by half of
        // whatever textBounds last measured in this pass.
        if (this.keyIcon == null) {
            String valueOf = String.valueOf(Character.toChars(this.emojiCodePoint.intValue()));
            int centerX2 = (int) key.getCenterX();
            double centerY2 = key.getCenterY();
            double height3 = textBounds.height();
            canvas.drawText(valueOf, centerX2, (int) (centerY2 + (height3 * 0.5d)), drawPaint);
            return;
        }
        Rect rect = new Rect(0, 0, this.keyIcon.getWidth(), this.keyIcon.getHeight());
        canvas.drawBitmap(this.keyIcon, rect, keyRect2, drawPaint);
    }

    /**
     * Public hook so callers can draw the language hint after the keys.
     */
    public void drawHint(Canvas canvas) {
        drawFlashHint(canvas);
    }

    /**
     * The same Paint serves every key in a pass, so its antialiasing, filtering and keyFilter tint
     * are reset before each key; an earlier key may have changed them.
     */
    public void drawKey(Canvas canvas, KeyInfo key, Paint paint) {
        ThemePaints.getInstance().restoreTextPaintFilter();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setColorFilter(this.keyFilter);

        if (KeyboardSettings.newGraphics) {
            drawBigKey(canvas, key, paint);
        } else {
            drawNormalKey(canvas, key, paint);
        }
    }

    /**
     * Old-graphics path. It picks a file image and a scale d that starts at density. Base types
     * are checked first and popup types only when no base type matched; a key matching neither
     * draws nothing.
     */
    public void drawNormalKey(Canvas canvas, KeyInfo key, Paint paint) {
        KeyInfo.KeyType baseType = key.getBaseType();
        KeyInfo.KeyType popupType = key.getType();
        double d = density;
        double centerX = key.getCenterX();
        double centerY = key.getCenterY();
        String resourcePath = null;
        if (baseType == KeyInfo.KeyType.ChangeToSmile) {
            resourcePath = imagePaths[15];
            d *= 2.0d;
            if (KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeSmile) {
                drawCenteredText(canvas, key, getNumberLabel(), paint);
                return;
            }
        } else if (baseType == KeyInfo.KeyType.SpaceDouble) {
            resourcePath = imagePaths[22];
            d *= 1.5d;
            spaceDoubled = true;
        } else if (baseType == KeyInfo.KeyType.Space) {
            if (!spaceDoubled) {
                resourcePath = imagePaths[22];
            }
        } else if (baseType == KeyInfo.KeyType.TypeAbc123) {
            if (KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeBig || KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeSmall
                    || KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeSmile) {
                drawCenteredText(canvas, key, getSymbolsLabel(), paint);
                return;
            }
            drawCenteredText(canvas, key, getNumberLabel(), paint);
            return;
        } else if (baseType == KeyInfo.KeyType.Delete) {
            resourcePath = imagePaths[23];
            d *= 2.0d;
        } else if (baseType == KeyInfo.KeyType.Cap) {
            // Outside Smile, imageScale is twice the unmodified density, since d has not been
            // multiplied yet on this branch.
            if (KeyboardState.getKeyboardType() != KeyboardState.KeyboardType.KeyboardTypeSmile) {
                // imageScale here receives twice the current density.
                drawCapKey(key, canvas, d * 2.0d, ThemePaints.getInstance().getTextPaint(true));
                return;
            } else {
                drawKeyContent(canvas, key, paint);
                return;
            }
        } else if (baseType == KeyInfo.KeyType.Send) {
            resourcePath = getSendImagePath(canvas, key);
            if (resourcePath != null) {
                d *= 2.0d;
            }
        } else if (baseType == KeyInfo.KeyType.Speech) {
            resourcePath = imagePaths[14];
            d *= 2.0d;
        } else if (popupType == KeyInfo.KeyType.ChangeLanguage) {
            resourcePath = imagePaths[27];
            d *= 1.5d;
        } else if (popupType == KeyInfo.KeyType.CopyText) {
            resourcePath = imagePaths[30];
            d *= 1.5d;
        } else if (popupType == KeyInfo.KeyType.InsertText) {
            resourcePath = imagePaths[31];
            d *= 1.5d;
        } else if (popupType == KeyInfo.KeyType.Speech) {
            resourcePath = imagePaths[14];
            d *= 1.5d;
        } else if (popupType == KeyInfo.KeyType.CursorLeft) {
            resourcePath = imagePaths[11];
            d *= 1.5d;
        } else if (popupType == KeyInfo.KeyType.CursorRight) {
            resourcePath = imagePaths[12];
            d *= 1.5d;
        } else if (popupType == KeyInfo.KeyType.Settings) {
            resourcePath = imagePaths[29];
            d *= 1.5d;
        }

        if (resourcePath == null) {
            return;
        }
        DrawableCache.CachedBitmap loadBitmap = DrawableCache.instance.loadBitmap(null, resourcePath);
        if (loadBitmap == null) {
            return;
        }
        // The drawn size is the source size times d; with source 100×20 and d 0.45 that is 45×9.
        double width = loadBitmap.getSourceRect().width();
        double d2 = width * d;
        double height = loadBitmap.getSourceRect().height();
        double d3 = height * d;
        double d4 = d2;
        // For SpaceDouble the width is 1.5 × source × d, where d already holds 1.5 × density. With
        // density 0.3 and source 100×20 that is 67.5 wide and 9 tall. In the nested condition &&
        // binds tighter than ||, so the shift by 16.7% of the keyboard width needs keyShape 0 plus
        // one of: special field, no indent keyboard, or full keyboard while not full screen.
        if (baseType == KeyInfo.KeyType.SpaceDouble) {
            double width2 = loadBitmap.getSourceRect().width();
            d4 = width2 * 1.5d * d;
            if (KeyboardSettings.keyShape == 0)
                if (KeyboardLayout.isSpecialField || !KeyboardSettings.hasIndentKeyboard || KeyboardSettings.fullKeyboard && KeyboardSettings.isNotFullScreen())
                    centerY += keyboard.getKeyboardWidth() * 0.16699999570846558d;
            // The double space image is moved right by the key height whenever the key is
            // SpaceDouble.
            centerX += keyboard.getKeyHeight();
        }
        keyRect2.left = (int) (centerX - (0.5d * d4));
        keyRect2.top = (int) (centerY - (0.5d * d3));
        keyRect2.right = (int) (centerX + (0.5d * d4));
        keyRect2.bottom = (int) (centerY + (0.5d * d3));
        DrawableCache.instance.drawCachedBitmap(canvas, loadBitmap, keyRect2, paint);
    }

    /**
     * New-graphics path. Icons come from iconBitmaps and are drawn at 1.8 × density. A key with no
     * icon chosen returns after any text it drew.
     */
    public void drawBigKey(Canvas canvas, KeyInfo key, Paint paint) {
        KeyInfo.KeyType baseType = key.getBaseType();
        KeyInfo.KeyType popupType = key.getType();
        iconScale = density * 1.8;
        actionIcon = null;
        double centerX = key.getCenterX();
        double centerY = key.getCenterY();
        if (baseType == KeyInfo.KeyType.ChangeToSmile) {
            if (KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeSmile) {
                drawCenteredText(canvas, key, getNumberLabel(), paint);
                return;
            }
            actionIcon = iconBitmaps[15];
        } else if (baseType == KeyInfo.KeyType.TypeAbc123) {
            if (KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeBig || KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeSmall
                    || KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeSmile) {
                drawCenteredText(canvas, key, getSymbolsLabel(), paint);
                return;
            }
            drawCenteredText(canvas, key, getNumberLabel(), paint);
            return;
        } else if (baseType == KeyInfo.KeyType.Delete) {
            actionIcon = iconBitmaps[3];
        } else if (baseType == KeyInfo.KeyType.Speech) {
            actionIcon = iconBitmaps[14];
        } else if (baseType == KeyInfo.KeyType.Send) {
            // A null icon means Go, Next or Previous; those are drawn as text by drawActionText.
            actionIcon = getSendIcon();
            if (actionIcon == null) {
                drawActionText(canvas, key);
                return;
            }
        } else if (baseType == KeyInfo.KeyType.Cap) {
            if (KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeDigitBig ||
                    KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeDigitSmall) {
                String label = (KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeDigitBig) ? pageOneLabel : pageTwoLabel;
                drawCenteredText(canvas, key, label, paint);
                return;
            }
            if (KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeSmile) {
                drawKeyContent(canvas, key, charPaint);
            } else {
                // Big with hard shift uses icon 8, Big alone icon 7, and every other layout icon
                // 6.
                if (KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeBig && keyboard.isHardShift()) {
                    actionIcon = iconBitmaps[8];
                } else if (KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeBig) {
                    actionIcon = iconBitmaps[7];
                } else {
                    actionIcon = iconBitmaps[6];
                }
            }
        } else if (baseType == KeyInfo.KeyType.SpaceDouble) {
            // The double space icon is drawn at 1.5 × iconScale, and its width gets another 1.5×
            // below. With density 0.3 and a 100×20 icon that is 121.5 wide by 16.2 tall.
            actionIcon = iconBitmaps[0];
            iconScale *= 1.5;
            spaceDoubled = true;
        } else if (baseType == KeyInfo.KeyType.Space) {
            if (!spaceDoubled) {
                actionIcon = iconBitmaps[0];
            }
        } else if (popupType == KeyInfo.KeyType.ChangeLanguage) {
            actionIcon = iconBitmaps[27];
        } else if (popupType == KeyInfo.KeyType.CopyText) {
            actionIcon = iconBitmaps[30];
        } else if (popupType == KeyInfo.KeyType.InsertText) {
            actionIcon = iconBitmaps[31];
        } else if (popupType == KeyInfo.KeyType.Lemma) {
            actionIcon = iconBitmaps[28];
        } else if (popupType == KeyInfo.KeyType.CursorLeft) {
            actionIcon = iconBitmaps[11];
        } else if (popupType == KeyInfo.KeyType.CursorRight) {
            actionIcon = iconBitmaps[12];
        } else if (popupType == KeyInfo.KeyType.Settings) {
            actionIcon = iconBitmaps[29];
        }

        if (actionIcon == null) {
            return;
        }
        // The icon is centered on the key. A SpaceDouble icon is also moved right by the key
        // height, as in drawNormalKey.
        iconWidth = actionIcon.getWidth() * iconScale;
        iconHeight = actionIcon.getHeight() * iconScale;
        if (baseType == KeyInfo.KeyType.SpaceDouble) {
            iconWidth = actionIcon.getWidth() * 1.5 * iconScale;
            centerX += keyboard.getKeyHeight();
        }
        keyRect2.left = (int) (centerX - (0.5d * iconWidth));
        keyRect2.top = (int) (centerY - (0.5d * iconHeight));
        keyRect2.right = (int) (centerX + (0.5d * iconWidth));
        keyRect2.bottom = (int) (centerY + (0.5d * iconHeight));
        iconSourceRect = new Rect(0, 0, actionIcon.getWidth(), actionIcon.getHeight());
        canvas.drawBitmap(actionIcon, iconSourceRect, keyRect2, paint);
    }

    /**
     * Draws a text label centered on the key in sysBackColor at 70% (fullKeyboard) or 80% of the
     * key text size. It clears the paint's filter first, so any tint set earlier does not affect
     * the text. With touchY 40 and fullKeyboard off, the size is 32.
     */
    public void drawCenteredText(Canvas canvas, KeyInfo key, String str, Paint paint) {
        paint.setColorFilter(null);
        paint.setTextAlign(Paint.Align.CENTER);
        double touchY = keyboard.getKeyTextSize();
        // Labels are 70% (fullKeyboard) or 80% of touchY. Half the measured height is added to the
        // key center so the text sits centered vertically.
        double f6 = KeyboardSettings.fullKeyboard ? 0.7f : 0.8f;
        paint.setTextSize((float) (touchY * f6));
        paint.getTextBounds(str, 0, str.length(), textBounds);
        paint.setColor(KeyboardSettings.sysBackColor);
        int centerX = (int) key.getCenterX();
        double centerY = key.getCenterY();
        double height = textBounds.height();
        canvas.drawText(str, centerX, (int) (centerY + (0.5d * height)), paint);
    }

    /**
     * Special fields always show "123". Otherwise the label comes from the current mode.
     */
    public String getNumberLabel() {
        return KeyboardLayout.isSpecialField ? "123" : KeyboardLayouts.getModeLabel();
    }

    /**
     * Special fields show "*#" for the symbols key; everything else shows "123".
     */
    public String getSymbolsLabel() {
        return KeyboardLayout.isSpecialField ? "*#" : "123";
    }

    /**
     * '*' counts as a quote here so it gets the enlarged quote size and baseline in drawKeyboard.
     */
    public boolean isQuoteChar(char c) {
        return c == '\'' || c == '\"' || c == '*';
    }
}
