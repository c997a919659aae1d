/*
 * Builds and shows the app's modal dialogs, each from its own layout. Every method follows the
 * same steps: create a Dialog, set its content, make the window background transparent and size
 * it, look up the views, wire click listeners and show it. Most of them size the window to nine
 * tenths of AppConstants.screenWidth, so that value must be set before they run. Caller actions
 * arrive as View.OnClickListener arguments, and each button dismisses or cancels its dialog around
 * that call. Nothing is returned or kept once a method ends.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.module.model.AdsOfThisCategory;
import com.cyvelia.big.keyboard.R;

public class DialogHelper {


    /**
     * Not cancelable, so the Allow button is the only way out. Its click runs the caller's
     * listener first and dismisses afterward. Unlike the other dialogs here, the width fills the
     * parent instead of using screenWidth.
     */
    public static void showKeyboardPermissionDialog(Activity context, View.OnClickListener clickListener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_keyboard_permission);
        dialog.setCancelable(false);
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        TextView tvAllow = dialog.findViewById(R.id.tvAllow);

        dialog.show();

        tvAllow.setOnClickListener(view -> {
            clickListener.onClick(view);
            dialog.dismiss();
        });
    }

    /**
     * Shows a confirmation with a caller-supplied icon, title, message and Yes label. It is not
     * cancelable, so only No or Yes close it. No just dismisses; Yes dismisses and then passes the
     * Yes button itself, not the clicked view argument, to onYesClicked.
     */
    public static void showDeleteThemeDialog(Context ctx, int drawableResID, String message, String headerText, String yesText, View.OnClickListener onYesClicked) {

        Dialog dialog = new Dialog(ctx);
        dialog.setContentView(R.layout.dialog_delete_theme);
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            // This later assignment sets the width that is applied: screen width minus a tenth,
            // with integer division. For example, 1080 - 1080/10 = 972 pixels.
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }

        AppCompatTextView btnYes = dialog.findViewById(R.id.tvYes);
        TextView btnNo = dialog.findViewById(R.id.tvNo);
        TextView dialogDescription = dialog.findViewById(R.id.tvDeleteMsg);
        TextView dialogTitle = dialog.findViewById(R.id.tvDialogTitle);
        AppCompatImageView ivIcon = dialog.findViewById(R.id.ivIcon);
        // The icon is set as the view's background, not its image source, so it is drawn stretched
        // to the view's bounds.
        ivIcon.setBackgroundResource(drawableResID);
        dialogTitle.setText(headerText);
        dialogDescription.setText(message);
        btnYes.setText(yesText);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the caller's action runs, so that action starts
                // with this dialog already closing.
                onYesClicked.onClick(btnYes);
            }
        });

        dialog.show();

    }

    /**
     * Shows a notice whose only button dismisses it; nothing else happens on that click. Because
     * it is not cancelable, the back key and outside touches leave it open.
     */
    public static void showBuyAdFreeDialog(Context ctx) {
        Dialog dialog = new Dialog(ctx);
        dialog.setContentView(R.layout.dialog_buy_adfree_pending);
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }
        dialog.setCancelable(false);

        AppCompatTextView buttonBuy = dialog.findViewById(R.id.tvBuy);

        buttonBuy.setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Update Now opens the store page through StoreUtil and then cancels the dialog; Later only
     * cancels. Outside touches are ignored, but setCancelable is left at its default, so the back
     * key still closes it.
     */
    public static void showUpdateCheckDialog(Context ctx) {
        Dialog dialog = new Dialog(ctx);
        dialog.setContentView(R.layout.dialog_update_check_temp);
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }
        TextView btnUpdateNow = dialog.findViewById(R.id.tvUpdateNow);
        TextView btnLater = dialog.findViewById(R.id.tvLater);

        btnUpdateNow.setOnClickListener(view -> {
            StoreUtil.openStorePage(ctx);
            dialog.cancel();
        });
        btnLater.setOnClickListener(view -> dialog.cancel());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Informational only: the close icon dismisses it, and no callback or retry is offered. It
     * keeps the Dialog cancel defaults, so the back key also closes it.
     */
    public static void showInternetConnectionDialog(Context ctx) {
        Dialog internetConnectionDialog = new Dialog(ctx);
        internetConnectionDialog.setContentView(R.layout.dialog_internet_connection);
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        Window window = internetConnectionDialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }

        AppCompatImageView ivClose = internetConnectionDialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                internetConnectionDialog.dismiss();
            }
        });

        internetConnectionDialog.show();

    }


    /**
     * Asks whether to open the advertised app's store listing. The logo, name and message text all
     * come from adsOfThisCategory; the caller's okButtonClick runs only on Yes.
     */
    public static void showNavigatePlaystoreDialog(Activity activity, AdsOfThisCategory adsOfThisCategory, View.OnClickListener okButtonClick) {

        Dialog navigatePlaystoreDialog = new Dialog(activity);
        navigatePlaystoreDialog.setContentView(R.layout.dialog_navigate_playstore);
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        Window window = navigatePlaystoreDialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }

        AppCompatImageView ivAdvAppLogo = navigatePlaystoreDialog.findViewById(R.id.ivAdvAppLogo);
        AppCompatTextView tvAdvAppName = navigatePlaystoreDialog.findViewById(R.id.tvAdvAppName);

        TextView tvAdvDescription = navigatePlaystoreDialog.findViewById(R.id.tvAdvDescription);
        TextView tvYes = navigatePlaystoreDialog.findViewById(R.id.tvYes);
        TextView tvNo = navigatePlaystoreDialog.findViewById(R.id.tvNo);

        // FileHelper.loadImageWithText sets the name text and loads the logo URL with Glide at a
        // 0.2 thumbnail. It returns early, leaving both views unset, if either view is null.
        FileHelper.loadImageWithText(ivAdvAppLogo, adsOfThisCategory.getAppLogo(),
                adsOfThisCategory.getAppName(), tvAdvAppName,  activity);
        // The message is two string resources joined around the app name with no separator added,
        // giving prefix + name + suffix. Any spacing must therefore live in the resources
        // themselves.
        tvAdvDescription.setText(activity.getResources().getString(com.module.R.string.are_you_sure_you_want_to_open)
                .concat(adsOfThisCategory.getAppName())
                .concat(activity.getResources().getString(com.module.R.string.in_playstore)));


        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then hands the clicked Yes view to okButtonClick.
                navigatePlaystoreDialog.dismiss();
                okButtonClick.onClick(v);
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigatePlaystoreDialog.dismiss();

            }
        });

        // Outside touches do nothing, but the back key still cancels because setCancelable is left
        // at its default.
        navigatePlaystoreDialog.setCanceledOnTouchOutside(false);
        navigatePlaystoreDialog.show();

    }


}
