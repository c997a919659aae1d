/*
 * Keeps one decoded bitmap per asset path so that key images are decoded once and then drawn many
 * times. It also creates the shared typefaces from assets the first time each one is needed.
 * Drawing goes through drawImage or drawBitmapByPath into loadBitmap. loadBitmap reuses a cached
 * entry unless that entry's bitmap has been recycled; in that case it decodes the image again and
 * replaces the map entry. evictBitmap recycles an entry and drops it. The instance also owns the
 * ThemePaints object that ThemePaints.getInstance returns.
 */
package com.cyvelia.big.keyboard.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class DrawableCache {

    /**
     * The static draw helper and ThemePaints.getInstance both go through this one instance, so
     * they share a single bitmap map and a single ThemePaints.
     */
    public static DrawableCache instance = new DrawableCache();

    public class CachedBitmap {
        public String path;
        public Bitmap bitmap;
        /**
         * Set to (0,0)-(width,height) of the bitmap, so each draw scales the whole image into the
         * destination rectangle.
         */
        public Rect sourceRect;

        public Rect getSourceRect() {
            return sourceRect;
        }
    }

    private Map<String, CachedBitmap> bitmapCache;

    private ThemePaints themePaints;

    public static void drawImage(final Canvas canvas, final String imagePath, final Rect bounds, final Paint paint, final Context context) {
        DrawableCache.instance.drawBitmapByPath(canvas, imagePath, bounds, paint, context);
    }

    /**
     * Each typeface getter creates its font once from the keyboard service's assets and returns
     * that same object on later calls, so SoftKeyboard.getInstance() must be non-null on the first
     * call.
     */
    public static Typeface getDroidSansTypeface() {
        if (droidSansTypeface == null)
            droidSansTypeface = Typeface.createFromAsset(SoftKeyboard.getInstance().getAssets(), "fonts/DroidSans.ttf");
        return droidSansTypeface;
    }

    public static Typeface getGujaratiTypeface() {
        if(gujaratiTypeface == null){
            gujaratiTypeface = Typeface.createFromAsset(SoftKeyboard.getInstance().getAssets(), "fonts/Lohit-Gujarati.ttf");
        }
        return gujaratiTypeface;
    }

    public static Typeface getRobotoTypeface() {
        if (robotoTypeface == null) {
            robotoTypeface = Typeface.createFromAsset(SoftKeyboard.getInstance().getAssets(), "fonts/Roboto-Regular.ttf");
        }
        return robotoTypeface;
    }

    public static Typeface getRobotoBoldTypeface() {
        if (robotoBoldTypeface == null) {
            robotoBoldTypeface = Typeface.createFromAsset(SoftKeyboard.getInstance().getAssets(), "fonts/roboto-bold.ttf");
        }
        return robotoBoldTypeface;
    }

    private static Typeface robotoTypeface;
    private static Typeface robotoBoldTypeface;
    private static Typeface droidSansTypeface;
    private static Typeface gujaratiTypeface;

    public DrawableCache() {
        bitmapCache = new HashMap<String, CachedBitmap>();

        themePaints = new ThemePaints();
    }

    /**
     * The bitmap is recycled before the entry is removed, so any CachedBitmap a caller still holds
     * for this path now refers to a recycled bitmap. A path that is not in the map is ignored.
     */
    public void evictBitmap(Context context, String path) {
        CachedBitmap bitmap = bitmapCache.get(path);
        if (bitmap != null) {
            bitmap.bitmap.recycle();
            bitmapCache.remove(path);
        }
    }

    public CachedBitmap loadBitmap(Context context, String path) {
        CachedBitmap result = bitmapCache.get(path);

        if (result != null) {
            // a recycled bitmap has to be loaded again
            if (result.bitmap.isRecycled()) {
                result = null;
            }
        }

        if (result == null) {
            result = new CachedBitmap();
            // A null context falls back to the keyboard service instance.
            result.bitmap = BitmapUtils.loadAssetBitmap(context == null ? SoftKeyboard.getInstance() : context, path);

            // A failed decode is not cached, so the next call for the same path tries again.
            if (result.bitmap == null) return null;

            result.path = path;
            result.sourceRect = new Rect(0, 0, result.bitmap.getWidth(), result.bitmap.getHeight());

            bitmapCache.put(path, result);
        }

        return result;
    }

    public ThemePaints getThemePaints() {
        return themePaints;
    }

    public void preload(Context context, String path) {
        loadBitmap(context, path);
    }

    /**
     * Draws an entry taken earlier from loadBitmap without looking it up again; cacheItem must be
     * non-null.
     */
    public void drawCachedBitmap(Canvas canvas, CachedBitmap cacheItem, Rect destinationRect, Paint paint) {
        canvas.drawBitmap(cacheItem.bitmap, cacheItem.sourceRect, destinationRect, paint);
    }

    public void drawBitmapByPath(Canvas canvas, String path, Rect destinationRect, Paint paint, Context context) {
        // A null path, or an image that fails to load, draws nothing instead of throwing.
        if (path != null) {
            CachedBitmap cacheItem = loadBitmap(context, path);

            if (cacheItem != null) {

                canvas.drawBitmap(cacheItem.bitmap, cacheItem.sourceRect, destinationRect, paint);
            }
        }
    }
}
