package app.ads;

import android.os.Environment;

import com.common.module.model.Consent;

import java.io.File;

public class AppConstants {
    /**
     * Both are static and 0 until something assigns them. Dialog widths read screenWidth directly.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Computed once at class load from the external storage root.
     */
    public static String appFolder = Environment.getExternalStorageDirectory()
            + File.separator + "Photo Blender";
    public static String imagesFolder = appFolder + File.separator + "Photo Blender Images";
    public static String tempFolder = appFolder + File.separator + ".temp";

    public static Consent consent;

    public static boolean isReady = false;

    static String adDataFileName = "adDataFile";
    public static String launchedFromNotifKey = "launchedFromNotif";

}
