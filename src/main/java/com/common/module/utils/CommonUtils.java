/*
 * Static helpers that show a remote image with a caption, read the cached ad data file as text,
 * and record the screen size in static fields shared with AppConstants.
 */
package com.common.module.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.ads.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CommonUtils {
    /**
     * Both stay 0 until setWindowDimensions has run.
     */
    public static int SCREEN_HEIGHT = 0;
    public static int SCREEN_WIDTH = 0;
    /**
     * Names a file directly under the app's data directory, which readDataFromFile reads.
     */
    static  String AD_FILE_NAME = "adDataFile";

    public static void loadImageFromPath(ImageView playStoreImage, String url, String text, TextView playStoreName, Activity context) {
        // Does nothing unless both views are given; a Glide failure is only logged.
        if (playStoreName != null && playStoreImage != null) {
            playStoreName.setText(text);
            try {
                Glide.with(context)
                        .load(url).thumbnail(0.2f).into(playStoreImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns "" when the file is missing or cannot be read, and decodes the bytes with the
     * platform default charset.
     */
    public static String readDataFromFile(Context context) {
        String json = "";
        try {
            File f = new File(context.getApplicationInfo().dataDir + "/" + AD_FILE_NAME);
            FileInputStream fis = new FileInputStream(f);
            int size = fis.available();
            byte[] buffer = new byte[size];
            fis.read(buffer);
            fis.close();
            json = new String(buffer);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }
    // get window height and width
    @TargetApi(13)
    public static void setWindowDimensions(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        // With no window service, both sets of fields keep their earlier values.
        if (wm == null) return;

        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // The chained assignment stores the same width, and below the same height, in both
        // classes.
        AppConstants.screenWidth = SCREEN_WIDTH = size.x;
        AppConstants.screenHeight = SCREEN_HEIGHT = size.y;
    }


}
