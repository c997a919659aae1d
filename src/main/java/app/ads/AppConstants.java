package app.ads;

import android.os.Environment;

import com.common.module.model.Consent;

import java.io.File;

public class AppConstants {
    /**
     * Set by CommonUtils.setWindowDimensions at start. Dialog widths read screenWidth directly.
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

    public static boolean adCodeFetchStarted = false;

    /**
     * Base URLs of the ad and consent servers; the system properties adServerUrl and
     * consentServerUrl override them (the stand-in server on this machine).
     */
    public static String adServerUrl = System.getProperty("adServerUrl", "http://127.0.0.1:8089/");
    public static String consentServerUrl = System.getProperty("consentServerUrl", "http://127.0.0.1:8089/");

    static String adDataFileName = "adDataFile";
    public static String launchedFromNotifKey = "launchedFromNotif";

}
