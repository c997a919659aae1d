/*
 * Drives the keyboard set-up screen through its states by changing the reported keyboard status
 * and then pausing and resuming the activity, so it reads the status again. The status is set
 * before the activity is built, so its first message is for a keyboard that is neither enabled nor
 * chosen. Each later step checks both the message and the intent the screen starts, in order.
 */
package com.cyvelia.big.keyboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import com.cyvelia.big.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest extends AppTestBase {

    /** Step 1 opens the input method settings; step 2 shows its text; a set-up keyboard goes home. */
    @Test
    public void keyboardSetUpSteps() {
        setKeyboard(false, false);
        // setup() runs create, start and resume, so the screen has already read the status set on
        // the line before.
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = controller.get();
        TextView message = activity.findViewById(R.id.tvPermissionMsg);
        // The first message is kept so the test can prove the text really changes after the next
        // resume.
        String step1 = message.getText().toString();
        // Tapping the select row only opens a dialog; its Allow button starts the settings intent.
        click(activity, R.id.clSelect);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvAllow).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, nextStarted(activity).getAction());

        // Back from the settings with the keyboard enabled: the second step.
        setKeyboard(true, false);
        // Pausing and resuming makes the activity check the status again, as it would when coming
        // back from system settings.
        controller.pause().resume();
        assertEquals(activity.getString(R.string.input_method_msg), message.getText().toString());
        assertNotEquals(step1, message.getText().toString());
        // No intent is started at this step, which shows the second step waits on screen.
        assertNull(nextStarted(activity));

        // Chosen as the default in the picker: set-up is done.
        setKeyboard(true, true);
        controller.pause().resume();
        // The move home is checked only after the main looper has run its queued work, so the
        // start need not happen inside resume itself.
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
