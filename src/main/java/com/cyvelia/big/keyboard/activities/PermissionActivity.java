/*
 * PermissionActivity walks the user through enabling this keyboard and then making it the default
 * input method. A tap on clSelect picks the next step from the current state: if the keyboard is
 * not enabled, a dialog leads to the system input-method settings; if it is enabled but not
 * default, the system picker opens; if both hold, MainActivity starts. onResume and
 * onWindowFocusChanged repeat the check when the user returns, so the screen moves on without
 * another tap.
 */
package com.cyvelia.big.keyboard.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.ads.DialogHelper;
import app.ads.PermissionUtils;
import app.callback.CompleteCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.big.keyboard.R;

import java.util.Timer;
import java.util.TimerTask;

public class PermissionActivity extends BaseActivity {


    @BindView(R.id.ivPermission)
    AppCompatImageView ivPermission;
    @BindView(R.id.tvPermissionMsg)
    AppCompatTextView tvPermissionMsg;
    @BindView(R.id.tvPermissionMsg2)
    AppCompatTextView tvPermissionMsg2;

    @Override
    protected CompleteCallback getConsentCallback() {
        return null;
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_permission;
    }




    private void init() {

    }


    @OnClick(R.id.clSelect)
    public void onClick(View v) {
        // The branches are checked in order: enabled first, then default, so the picker is offered
        // only for a keyboard that is already enabled.
        switch (v.getId()) {
            case R.id.clSelect:

                if (!PermissionUtils.isKeyboardEnabled(PermissionActivity.this)) {
                    DialogHelper.showKeyboardPermissionDialog(PermissionActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent inputIntent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                            // The settings screen starts in a new task, is not kept in history and
                            // does not appear in recents. If no activity handles the settings
                            // action, a long toast appears instead.
                            inputIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            inputIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            inputIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                            try {
                                startIntent(inputIntent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(PermissionActivity.this, "The device does not have the IME setting activity", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else if (!PermissionUtils.isDefaultKeyboard(PermissionActivity.this)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // The picker does not report the user's choice back, so the result is detected
                    // later by the focus and resume checks.
                    imm.showInputMethodPicker();
                } else {
                    openMainActivity();
                }
                break;
        }
    }

    private void openMainActivity() {
        // Starts MainActivity through the base class's startIntent. This activity is not finished
        // here.
        Intent intent = new Intent(PermissionActivity.this, MainActivity.class);
        startIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Once the keyboard is enabled, the image and text switch to the second step; once it is
        // also the default, set-up is done.
        if (PermissionUtils.isKeyboardEnabled(this)) {
            ivPermission.setImageResource(R.drawable.img_permission2);
            tvPermissionMsg.setText(getString(R.string.input_method_msg));
            tvPermissionMsg2.setText("");
            boolean isKeyBoardDefault = PermissionUtils.isDefaultKeyboard(this);
            if (isKeyBoardDefault) {
                openMainActivity();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Waits 500 ms after focus returns, for example after the input method picker closes,
        // before checking again. The TimerTask runs off the main thread, so the check is posted to
        // the UI thread. Each focus gain creates a new Timer, which ends after its one task.
        if (hasFocus) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike onResume, this check does not update the image or text. It
                            // only moves on when the keyboard is both enabled and the default.
                            if (PermissionUtils.isKeyboardEnabled(PermissionActivity.this) && PermissionUtils.isDefaultKeyboard(PermissionActivity.this)) {
                                openMainActivity();
                            }
                        }
                    });
                }
            }, 500);
        }
    }

}
