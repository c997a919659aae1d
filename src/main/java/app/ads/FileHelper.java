package app.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FileHelper {

    /**
     * read the saved Ad data file
     * @param context - context object
     * @return -
     * If the file can be read, return its content as a string
     * If reading fails, return empty string
     *
     * */
    public static String readDataFile(Context context) {
        String data;
        try {
            // Read, write and delete all build this same path: the app data directory plus a fixed
            // file name.
            File file = new File(context.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileName);

            //read text from file
            FileInputStream fis = new FileInputStream(file);
            // The buffer is sized from available() and filled by one read call. The bytes are
            // decoded with the platform default charset.
            byte buffer[] = new byte[fis.available()];
            fis.read(buffer);
            fis.close();

            data = new String(buffer);

        } catch (IOException e) {
            // A missing file also lands here, so callers get an empty string instead of an
            // exception.
            e.printStackTrace();
            data = "";
        }
        return data;
    }

    /**
     * Writes the given data to the Ad data file.
     * @param context - context objects
     * @param data - data to be write in the file
     * */
    public static void writeDataFile(Context context, String data) {
        // Opening without append replaces any earlier content. The writer is closed however the
        // write ends; an IOException is printed and not rethrown.
        try (FileWriter writer = new FileWriter(context.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileName)) {
            writer.write(data);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete Ad data file, from the data directory.
     *
     * @param context - context
     *
     * */
    public static void deleteDataFile(Context context) {
        File file  = new File(context.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileName);
        if (file.exists()){
            file.delete();
        }
    }


    public static void loadImageWithText(ImageView ivAdvLogo, String appLogoUrl, String appName, TextView tvAdvAppName, Activity activity) {
        // Nothing is shown unless both views exist. The name is set before the image load, so it
        // stays even if loading throws.
        if (tvAdvAppName == null || ivAdvLogo == null) return;
        tvAdvAppName.setText(appName);
        try {
            Glide.with(activity)
                    .load(appLogoUrl)
                    .thumbnail(0.2f)
                    .into(ivAdvLogo);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
