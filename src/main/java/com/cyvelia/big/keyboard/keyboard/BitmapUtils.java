/*
 * Loads images from the app's asset files and converts dp to pixels. readAssetBytes returns an
 * asset's raw bytes, decodeBitmap turns bytes into a Bitmap, and loadAssetBitmap chains the two,
 * so a missing asset gives a null Bitmap instead of an exception.
 */
package com.cyvelia.big.keyboard.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.InputStream;

public class BitmapUtils {

    public static int dpToPx(int dp, Context context) {
        // Scales by densityDpi over the 160 dpi baseline and truncates the result, so 10 dp at 320
        // dpi gives 20 px.
        return (int) (dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public static Bitmap decodeBitmap(byte[] data) {
        if(data==null) return null;
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap loadAssetBitmap(Context ctx, String filename) {
        return decodeBitmap(readAssetBytes(ctx, filename));
    }

    public static byte[] readAssetBytes(Context ctx, String filename) {
        try {
            InputStream stream = ctx.getAssets().open(filename);
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            return buffer;
        } catch (Exception ex) {
            // Any failure, including a missing file, is reported only as null, which decodeBitmap
            // passes on unchanged.
            return null;
        }
    }

}
