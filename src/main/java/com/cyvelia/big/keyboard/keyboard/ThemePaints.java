/*
 * Holds the shared paints for key text and key images, which initPaints builds from
 * KeyboardSettings, together with the color filters that tint images by key state. getInstance
 * reaches the one ThemePaints owned by DrawableCache.instance. initPaints must run before the
 * paints are used, because textPaint and bitmapPaint stay null until then. applyFilter picks one
 * filter for bitmapPaint, in the order accent, pressed, disabled, then none.
 */
package com.cyvelia.big.keyboard.keyboard;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

/**
 * This class handles paint resources
 */
public class ThemePaints {

    protected Paint bitmapPaint;

    public static ThemePaints getInstance() {
        return DrawableCache.instance.getThemePaints();
    }

    private Paint textPaint;

    /**
     * initPaints replaces pressedFilter and darkFilter with filters built from sysBackColor.
     */
    private ColorFilter pressedFilter = new LightingColorFilter(Color.LTGRAY, 0);
    private ColorFilter hoverFilter = new LightingColorFilter(0xff8b969a, 0);
    private ColorFilter disabledFilter = new LightingColorFilter(0xff80cbc4, 0);
    private ColorFilter darkFilter = new LightingColorFilter(0xffeeeeee, 0);
    private ColorFilter accentFilter = new LightingColorFilter(0xfeee, 0x8777);
    private LightingColorFilter normalFilter;
    /**
     * Built once from pressBackColor when the object is created; initPaints does not rebuild it,
     * so later changes to that setting do not reach it.
     */
    private ColorFilter activeFilter = new LightingColorFilter(KeyboardSettings.pressBackColor, 0x0);

    public static boolean isLightColor(int color) {
        // Weighted channel sum divided by 1000 with integer truncation, compared against 186.
        // White gives (299+587+114)*255/1000 = 255, so it is light; black gives 0, so it is dark.
        return (( 299 * Color.red(color)) + (587 * Color.green(color)) + (114 * Color.blue(color))) / 1000 >= 186;
    }

    /**
     * Returns the single shared text paint, which callers such as the trail renderer change in
     * place.
     */
    public Paint getTextPaint(boolean accent) {
        return textPaint;
    }

    /**
     * Returns the paint used for drawing keyboard images
     * @return bitmap paint
     */
    public Paint getBitmapPaint() {
        return bitmapPaint;
    }

    /**
     * Returns text paint
     * @return text paint
     */
    public Paint getTextPaintCurrent() {
        return textPaint;
    }

    /**
     * Removes the filter from the text paint
     * @return text paint
     */
    public Paint resetTextPaint() {
        // restoreTextPaintFilter undoes this reset by going back to keyColor and normalFilter.
        textPaint.setColor(KeyboardSettings.secondKeyColor);
        textPaint.setColorFilter(null);
        return textPaint;
    }

    public void initPaints() {
        // setup the text paint
        textPaint = new Paint();

        textPaint.setColor(KeyboardSettings.keyColor);
        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);

        // The last matching typeface wins: Roboto bold or regular comes first, Gujarati replaces
        // it, and DroidSans replaces both.
        if (KeyboardSettings.boldType) {
            textPaint.setTypeface(DrawableCache.getRobotoBoldTypeface());
        } else {
            textPaint.setTypeface(DrawableCache.getRobotoTypeface());
        }


        boolean isGujarati = KeyboardSettings.isGujaratiLayout();
        boolean isDroidSans = KeyboardSettings.isFeatureDisabled();

        if(isGujarati) {
            textPaint.setTypeface(DrawableCache.getGujaratiTypeface());
        }
        if(isDroidSans) {
            textPaint.setTypeface(DrawableCache.getDroidSansTypeface());
        }

        // Multiplies text by keyColor; restoreTextPaintFilter applies it.
        normalFilter = new LightingColorFilter(KeyboardSettings.keyColor, 0);

        // setup the keyboard image drawing paint
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        // bitmapPaint gets a typeface only in the Gujarati or DroidSans cases.
        if(KeyboardSettings.isGujaratiLayout()) {
            bitmapPaint.setTypeface(DrawableCache.getGujaratiTypeface());
        }
        if(KeyboardSettings.isFeatureDisabled()) {
            bitmapPaint.setTypeface(DrawableCache.getDroidSansTypeface());
        }

        pressedFilter = new LightingColorFilter(KeyboardSettings.sysBackColor, 0);
        darkFilter = new LightingColorFilter(KeyboardSettings.sysBackColor, 0);
    }

    public void applyFilter(boolean accent, boolean pressed, boolean disabled) {

        if (accent) {
            bitmapPaint.setColorFilter(activeFilter);
        } else if (pressed) {
            bitmapPaint.setColorFilter(pressedFilter);
        } else if (disabled) {
            // On a dark background the multiplier is 0, so the image's colors become flat
            // sysBackColor while its alpha is kept. On a light background the image is multiplied
            // by sysBackColor through darkFilter.
            if (!ThemePaints.isLightColor(KeyboardSettings.backColor)) {
                bitmapPaint.setColorFilter(new LightingColorFilter(0x0, KeyboardSettings.sysBackColor));
            } else {
                bitmapPaint.setColorFilter(darkFilter);
            }
        } else {
            // Clearing the filter keeps the previous key's tint from carrying over to an unstyled
            // key.
            bitmapPaint.setColorFilter(null);
        }
    }

    public void restoreTextPaintFilter() {
        // Reverses resetTextPaint by restoring keyColor and the keyColor tint filter.
        textPaint.setColor(KeyboardSettings.keyColor);
        textPaint.setColorFilter(normalFilter);
    }
}
