/*
 * Paints the candidate layer over the base keyboard drawing: the character of each key, and for
 * the punctuation keyboard nine key bitmaps, a side strip and the word suggestions of the
 * WordPredictor. drawKeyboard is the entry point; it lets super.drawKeyboard paint first and then
 * calls drawKeyText and drawSuggestions. Those take all sizes from the static
 * KeyboardRenderer.keyboard and reuse the inherited keyRect2 and the shared ThemePaints paints.
 * setSuggestions has to be called before a punctuation keyboard is drawn, because that branch
 * reads suggestions.selectedIndex directly.
 */
package com.cyvelia.big.keyboard.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import app.callback.ActionCallback;

import com.cyvelia.big.keyboard.keyboard.render.KeyboardKeyDrawer;
import com.cyvelia.big.keyboard.keyboard.render.KeyboardRenderer;
import com.cyvelia.big.keyboard.keyboard.render.WordInfo;
import com.cyvelia.big.keyboard.keyboard.render.WordPredictor;

import java.util.List;

public class CandidateView extends KeyboardKeyDrawer {

    /**
     * Bitmaps for the punctuation keyboard; drawKeyboard draws imagePaths2[i] on current key i for
     * i from 0 to 8, so nine entries are needed.
     */
    private String[] imagePaths2 = {"Images/b3-1.png", "Images/b3-2.png", "Images/b3-3.png",
            "Images/b3-4.png", "Images/b3-5.png", "Images/b3-6.png", "Images/b3-7.png",
            "Images/b3-8.png", "Images/b3-9.png"};
    /**
     * The constructor's keyboard, cast once to LanguageKeyboard so its key list can be read.
     */
    private LanguageKeyboard keyboard2;

    public CandidateView(KeyboardState keyboard, Context layoutInflater) {
        super(keyboard, layoutInflater);
        // Throws ClassCastException when the KeyboardState is not a LanguageKeyboard.
        keyboard2 = (LanguageKeyboard) keyboard;
    }

    /**
     * Draws character i of chars on key i/4 + i + 1, so each run of five keys gets four labels and
     * its first key none: i 0 to 3 go to keys 1 to 4, i 4 to key 6 and i 8 to key 11, leaving keys
     * 0, 5 and 10 blank.
     */
    private void drawKeyText(Canvas canvas, int charDrawCount, String chars) {
        Paint textPaint = ThemePaints.getInstance().resetTextPaint();
        textPaint.setTextSize(((float) KeyboardRenderer.keyboard.getOriginY()) * 0.3F);
        List<KeyInfo> keys = keyboard2.getCurrentKeys();

        for (int i = 0; i < charDrawCount; ++i) {
            // The key is fetched before the length check, so the list needs index (charDrawCount -
            // 1)/4 + charDrawCount: for a count of 9 that is key 11, so twelve keys.
            KeyInfo key = keys.get(i / 4 + (i + 1));
            double keyCenterX = key.getCenterX();
            double keyWidth = KeyboardRenderer.keyboard.getKeyWidth();
            // Labels sit 0.35 key width right of and 0.25 originY below the key center.
            double drawX = keyCenterX + keyWidth * 0.35;
            double keyCenterY = key.getCenterY();
            double originY = KeyboardRenderer.keyboard.getOriginY();
            double drawY = keyCenterY + originY * 0.25;

            // Positions past the end of chars draw nothing.
            if (i < chars.length()) {
                char currentChar = chars.charAt(i);
                double textSize = KeyboardRenderer.keyboard.getLabelTextSize();

                // Each symbol gets its own multiple of the label size, and some get a lower
                // baseline: with a label size of 20, a quote is drawn at 40 and 20 px down, '+'
                // and '#' 10 px down, '-' and '_' 12 px down.
                if (currentChar == '.') {
                    textPaint.setTextSize((float) (textSize * 3.0));
                    canvas.drawText(String.valueOf(chars.charAt(i)), (int) drawX, (int) drawY,
                            textPaint);
                } else if (currentChar == ',') {
                    textPaint.setTextSize((float) (textSize * 2.5));
                    canvas.drawText(String.valueOf(chars.charAt(i)), (int) drawX, (int) drawY,
                            textPaint);
                } else if (isQuoteChar(currentChar)) {
                    textPaint.setTextSize((float) (textSize * 2.0));
                    canvas.drawText(String.valueOf(chars.charAt(i)), (int) drawX,
                            (int) (drawY + textSize), textPaint);
                } else if (currentChar == '+') {
                    textPaint.setTextSize((float) (textSize * 1.5));
                    canvas.drawText(String.valueOf(chars.charAt(i)), (int) drawX,
                            (int) (textSize * 0.5 + drawY), textPaint);
                } else if (currentChar == '#') {
                    textPaint.setTextSize((float) (textSize * 1.2000000476837158));
                    canvas.drawText(String.valueOf(chars.charAt(i)), (int) drawX,
                            (int) (textSize * 0.5 + drawY), textPaint);
                } else if (currentChar == '-') {
                    textPaint.setTextSize(((float) textSize) * 2.0F);
                    canvas.drawText(String.valueOf(chars.charAt(i)), (int) drawX,
                            (int) (textSize * 0.6 + drawY), textPaint);
                } else if (currentChar == '_') {
                    textPaint.setTextSize(((float) textSize) * 2.0F);
                    canvas.drawText(String.valueOf(chars.charAt(i)), (int) drawX,
                            (int) (textSize * 0.6 + drawY), textPaint);
                } else if (currentChar != '\u309c' && currentChar != '\u309b') {
                    textPaint.setTextSize(((float) textSize));
                    canvas.drawText(String.valueOf(chars.charAt(i)), (int) drawX, (int) drawY,
                            textPaint);
                } else {
                    // kana voiced sound marks
                    textPaint.setTextSize((float) (textSize * 2.0));
                    canvas.drawText(String.valueOf(chars.charAt(i)), (int) drawX,
                            (int) (textSize * 1.2 + drawY), textPaint);
                }
            }
        }
    }

    /**
     * Lists suggestions one per row, with the word text at 1.3 key widths and a tinted select_word
     * bitmap to its left, only once the predictor is loaded and has typed characters.
     */
    public void drawSuggestions(Canvas canvas, Paint defPaint) {
        if (this.suggestions != null && this.suggestions.isLoaded() &&
                this.suggestions.getTypedChars().size() != 0) {
            List<WordInfo> wordlist = this.suggestions.getSuggestions();
            // At most getRows() - 1 rows are drawn, and never more than the list holds. A
            // value of 0 or below draws none.
            int countSuggests = KeyboardRenderer.keyboard.getRows() - 1;

            if (countSuggests > wordlist.size()) {
                countSuggests = wordlist.size();
            }
            // This shared paint keeps LEFT alignment, this size and the last bitmap's color filter
            // after the method returns, so later users of it see those settings.
            Paint paint = ThemePaints.getInstance().getTextPaintCurrent();
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(((float) KeyboardRenderer.keyboard.getOriginY()) * 0.4F);
            paint.setColor(KeyboardSettings.textColor);
            paint.setColorFilter(null);

            for (int i = 0; i < countSuggests; ++i) {
                String word;

                paint.setColor(KeyboardSettings.textColor);
                // Cleared every pass because the previous pass put a tint filter on this same
                // paint for the bitmap; without it the word would be tinted too.
                paint.setColorFilter(null);
                word = wordlist.get(i).getWord();
                float selX = KeyboardRenderer.keyboard.getKeyWidth() * 1.3F;
                float dy = (float) KeyboardRenderer.keyboard.getOriginY();
                // Baselines step by originY with a further 0.1 originY drop: for originY 100, row
                // 0 is at 110 and row 1 at 210.
                double selY = dy * (i + 1);
                double fontInc = KeyboardRenderer.keyboard.getOriginY();
                canvas.drawText(word, selX, (int) (selY + fontInc * 0.1), paint);

                DrawableCache.CachedBitmap keyBmp = DrawableCache.instance.loadBitmap(null, "Images/select_word.png");
                if (keyBmp != null) {
                    float selX1 = KeyboardRenderer.keyboard.getKeyWidth() * 1.0F;
                    // The bitmap rect spans 0.25 to 1.0 key width and is 0.3 originY tall, with
                    // top originY*(0.99i + 0.885) and bottom originY*(0.99i + 1.185); for originY
                    // 100 and row 0 that is 88 to 118, around the baseline at 110.
                    float selY2 = KeyboardRenderer.keyboard.getOriginY() * i * 3.3F + KeyboardRenderer.keyboard.getOriginY() * 2.95F;
                    keyRect2.left = (int) (KeyboardRenderer.keyboard.getKeyWidth() * 0.25F);

                    keyRect2.top = (int) (selY2 * 0.3F);
                    keyRect2.right = (int) selX1;

                    selY2 = KeyboardRenderer.keyboard.getOriginY() * (i * 3.3F + 1.0F) + KeyboardRenderer.keyboard.getOriginY() * 2.95F;
                    keyRect2.bottom = (int) (selY2 * 0.3F);

                    // LightingColorFilter multiplies each RGB channel by that of secondKeyColor
                    // and adds nothing, tinting the bitmap in that color.
                    paint.setColorFilter(new LightingColorFilter(KeyboardSettings.secondKeyColor, 0));
                    DrawableCache.instance.drawCachedBitmap(canvas, keyBmp, keyRect2, paint);
                }
            }

        }
    }


    private WordPredictor suggestions;
    private ActionCallback candidateListener;

    public void setSuggestions(WordPredictor word) {
        this.suggestions = word;
    }

    public void setCandidateListener(ActionCallback l) {
        this.candidateListener = l;
    }

    @Override
    public void updateKeyboardImage(Context context) {
        super.updateKeyboardImage(context);

        // Preloads the selection bitmap that drawSuggestions requests through loadBitmap on every
        // draw.
        DrawableCache.instance.preload(context, "Images/select_word.png");
    }

    /* Draws the punctuation keys or the key letters, then the suggestions */
    @Override
    public void drawKeyboard(Canvas canvas) {
        // The base drawing comes first; everything after it paints over it.
        super.drawKeyboard(canvas);
        Paint onePaint = ThemePaints.getInstance().getTextPaint(false);

        if (keyboard2 instanceof PunctuationKeyboard) {
            List<KeyInfo> _keys = keyboard2.getCurrentKeys();
            // Bitmaps and punctuation labels appear only while suggestions.selectedIndex is below
            // 0.
            if (this.suggestions.selectedIndex < 0) {
                for (int i = 0; i < 9; ++i) {
                    KeyInfo key = _keys.get(i);
                    DrawableCache.CachedBitmap keyBmp = DrawableCache.instance.loadBitmap(null, imagePaths2[i]);
                    if (keyBmp != null) {
                        // Each bitmap is scaled to 0.8 originY high, keeping its aspect ratio, and
                        // centered on the key: a 100x50 source at originY 100 gives 80 high and
                        // 160 wide, 80 px each side of the center.
                        double newHeight = this.keyboard2.getOriginY();
                        double h4 = newHeight * 0.8;
                        newHeight = (double) keyBmp.getSourceRect().width() * h4;
                        double newHeight2 = (double) keyBmp.getSourceRect().height();
                        newHeight = newHeight / newHeight2;
                        keyRect2.left = (int) (key.getCenterX() - newHeight * 0.5);
                        Rect rect = keyRect2;
                        double c3 = key.getCenterY();
                        rect.top = (int) (c3 - h4 * 0.5);
                        keyRect2.right = (int) (key.getCenterX() + newHeight * 0.5);
                        Rect rect2 = keyRect2;
                        double c2 = key.getCenterY();
                        rect2.bottom = (int) (c2 + h4 * 0.5);
                        DrawableCache.instance.drawCachedBitmap(canvas, keyBmp, keyRect2, onePaint);
                    }
                }

                // Through drawKeyText's mapping these nine labels land on keys 1 to 4, 6 to 9 and
                // 11, not on keys 0 to 8 that hold the bitmaps.
                drawKeyText(canvas, 9, ".,?!-_';:");
            }

            // This strip is drawn whatever selectedIndex is. It spans one key width from the left
            // edge and uses KeyboardState.viewHeight as its bottom in pixels, so a value of 0
            // gives a zero-height strip.
            keyRect2.left = 0;
            keyRect2.top = 0;
            keyRect2.right = (int) KeyboardRenderer.keyboard.getKeyWidth();
            keyRect2.bottom = KeyboardState.viewHeight;
            Paint bf = ThemePaints.getInstance().getBitmapPaint();
            bf.setStyle(Paint.Style.FILL);
            bf.setColor(KeyboardSettings.pressBackColor);
            canvas.drawRect(keyRect2, bf);
            drawSuggestions(canvas, onePaint);
        } else if (KeyboardState.getKeyboardType() == KeyboardState.KeyboardType.KeyboardTypeSmall
                && !useBigKeys) {
            // On the small keyboard with big keys off, the characters are lowercased before
            // drawing.
            drawKeyText(canvas, LanguageKeyboard.getLabelCount(),
                    LanguageKeyboard.getCurrentKeyChars().toLowerCase());
            drawSuggestions(canvas, onePaint);
        } else {
            // Any other keyboard type, or the small one with useBigKeys set, draws the characters
            // as stored.
            drawKeyText(canvas, LanguageKeyboard.getLabelCount(),
                    LanguageKeyboard.getCurrentKeyChars());
            drawSuggestions(canvas, onePaint);
        }
    }
}
