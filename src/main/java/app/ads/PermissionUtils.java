/*
 * Checks runtime permissions and keyboard enablement, and shows the permission explanation dialog.
 * The permission helpers test each name with ContextCompat.checkSelfPermission. The keyboard
 * helpers read the secure-settings lists of enabled and default input methods and compare them
 * with this package and the SoftKeyboard class. The explanation dialog is kept in a static field
 * shared by showPermissionDialog and dismissPermissionDialog: a later show replaces the field, and
 * a dismiss clears it. Permission requests are only passed on to ActivityCompat; their results are
 * handled elsewhere.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.application.BaseApplication;
import com.cyvelia.big.keyboard.keyboard.SoftKeyboard;

import app.ads.logging.EventLogger;

public class PermissionUtils {

    /**
     * Holds the latest dialog built by showPermissionDialog. It is null before any show and after
     * dismissPermissionDialog.
     */
    private static Dialog permissionDialog;

    /**
     * Returns the first permission, in array order, that is not granted. It returns an empty
     * string when all are granted or the array is empty. For example, with {A granted, B denied, C
     * denied} it returns B.
     */
    private static String findDeniedPermission(Context context, String[] permissions) {
        String deniedPermission = "";
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermission = permission;
                break;
            }
        }
        return deniedPermission;
    }

    /**
     * Below API 23 there is no runtime rationale, so the result is false. Otherwise only the first
     * denied permission is checked and later ones are ignored; an all-granted array also yields
     * false.
     */
    public static boolean shouldShowRationale(Activity activity, String[] deniedPermissions) {
        boolean should = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String deniedPermission = findDeniedPermission(activity, deniedPermissions);
            if (!TextUtils.isEmpty(deniedPermission) && activity.shouldShowRequestPermissionRationale(deniedPermission)) {
                should = true;
            }
        }
        return should;
    }

    /**
     * True only if every permission is granted, so an empty array gives true. It stops at the
     * first denial.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Dismisses the dialog only if it is still showing, but it logs and clears the field whenever
     * nothing throws. A second call therefore finds null and only logs. Any exception is printed
     * and not rethrown.
     */
    public static void dismissPermissionDialog() {
        try {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            EventLogger.log("hideDialogWhenDeniedPermission", "dismiss");
            permissionDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a null context or content resolver. ENABLED_INPUT_METHODS holds
     * colon-separated flattened component names, which are passed to isInputMethodEnabled along
     * with this app's package name.
     */
    public static boolean isKeyboardEnabled(Context context) {
        if (context == null || context.getContentResolver() == null) {
            return false;
        }
        String enabledKeyboards = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_INPUT_METHODS);

        return isInputMethodEnabled(enabledKeyboards, context.getPackageName());
    }

    /**
     * Each colon-separated entry is parsed as a ComponentName, and entries that fail to parse are
     * skipped. A match needs both the package and the full SoftKeyboard class name, so another
     * input method from the same package does not count. For example, "x.y/.Ime:pkg/<SoftKeyboard
     * full name>" matches on its second entry when packageName is pkg.
     */
    public static boolean isInputMethodEnabled(String inputMethods, String packageName) {
        if (TextUtils.isEmpty(inputMethods)) {
            return false;
        }

        String className = SoftKeyboard.class.getName();

        String[] split = inputMethods.split(":");
        for (String next : split) {
            ComponentName componentName = ComponentName.unflattenFromString(next);
            if ((componentName != null) && (componentName.getPackageName().equals(packageName))
                    && (componentName.getClassName().equals(className))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null context falls back to the application instance. Only if that is also null does the
     * method return false without reading settings.
     */
    public static boolean isDefaultKeyboard(Context context) {
        if (context == null) {
            context = BaseApplication.Companion.getInstance();
        }
        if (context == null) {
            return false;
        }
        String defaultInputMethod = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);

        return isDefaultInputMethod(defaultInputMethod, context.getPackageName());
    }

    /**
     * DEFAULT_INPUT_METHOD holds one flattened component, and only its package is compared. Any
     * input method from this package counts, not just SoftKeyboard. Null or empty text gives
     * false.
     */
    public static boolean isDefaultInputMethod(String defaultInputMethod, String packageName) {
        if (TextUtils.isEmpty(defaultInputMethod)) {
            return false;
        }
        String component = ComponentName.unflattenFromString(defaultInputMethod).getPackageName();
        return component.equals(packageName);
    }


    /**
     * Passes the request straight to ActivityCompat. The results arrive in the Activity's
     * onRequestPermissionsResult with the same requestCode.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Not cancelable, so only Allow or Skip closes it, and each button dismisses before running
     * its listener. The new dialog replaces permissionDialog without dismissing any dialog already
     * showing there.
     */
    public static void showPermissionDialog(Activity context, String title, String message,
                                            View.OnClickListener allowClickListener, View.OnClickListener leaveClickListener) {

        permissionDialog = new Dialog(context);
        permissionDialog.setContentView(R.layout.dialog_external_permisions);
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        Window window = permissionDialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }

        TextView btnAllow = permissionDialog.findViewById(R.id.tvAllow);
        TextView btnLeave = permissionDialog.findViewById(R.id.tvSkip);
        TextView heading = permissionDialog.findViewById(R.id.tvPermissionMsg);
        TextView description = permissionDialog.findViewById(R.id.tvPurposePermissionMsg);

        heading.setText(title);
        description.setText(message);

        permissionDialog.setCancelable(false);

        // Each button closes its own dialog, which a later call may have replaced in the field.
        Dialog dialog = permissionDialog;
        btnAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                allowClickListener.onClick(v);
            }
        });
        btnLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                leaveClickListener.onClick(v);
            }
        });
        permissionDialog.show();
    }

}
