/*
 * Both prompts share showDialog, which differs only in the message and positive label. "Later"
 * just closes the dialog. The positive button closes it and then runs the caller's listener with
 * the tapped button as the view.
 */
package com.module.utils;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.module.R;

/**
 * The home screen's rate-app and buy-ad-free prompts; the positive button runs the caller's
 * listener.
 */
public class Utils {

    public static void showRateAppDialog(Activity activity, View.OnClickListener onRate) {
        showDialog(activity, R.string.rate_app_msg, R.string.rate_now, onRate);
    }

    public static void showDialogBuyAdFree(Activity activity, View.OnClickListener onBuy) {
        showDialog(activity, R.string.ad_free_msg, R.string.buy_now, onBuy);
    }

    private static void showDialog(Activity activity, int message, int positive, View.OnClickListener listener) {
        // show() has to come first, because the dialog's buttons exist only after it is shown and
        // getButton would otherwise return null.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positive, null)
                .setNegativeButton(R.string.later, null)
                .show();
        // Replacing the button's click listener bypasses the builder's automatic dismiss, so
        // dismiss is called here before the caller's code runs.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });
    }
}
