/*
 * Runs the app end to end inside Robolectric from a main method. main runs the nested JUnit class
 * through JUnitCore, prints each failure trace and exits with 0 on success or 1 otherwise. The run
 * points the ad and consent URLs at a local server, starts WorkManager, launches the activity
 * named by the launcher intent, then advances time and starts the activity that one launched,
 * printing the visible texts of both. It then creates the keyboard service, gives its window a
 * token, binds it to an EditText and types "hello" by touching key centres, printing what the
 * editor received.
 */
package com.cyvelia.big.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.impl.WorkManagerInitializer;

import com.cyvelia.big.keyboard.keyboard.KeyInfo;
import com.cyvelia.big.keyboard.keyboard.KeyboardLayout;
import com.cyvelia.big.keyboard.keyboard.KeyboardState;
import com.cyvelia.big.keyboard.keyboard.SoftKeyboard;
import com.cyvelia.big.keyboard.keyboard.render.FullEditText;
import com.cyvelia.big.keyboard.stubserver.AdConsentServer;
import com.cyvelia.big.keyboard.keyboard.InputStart;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.ads.AppConstants;

/**
 * Starts the app as Android does, with Robolectric as the host: the launcher screen from the
 * launcher intent and the screen it moves to, then the keyboard service bound to an editor,
 * typing into it. Prints what each shows. Not a test: run it with the README's start command.
 */
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Run.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The run is a test class rather than plain code in main because Robolectric sets up its
     * Android environment through the JUnit runner.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void start() throws Exception {
            // Port 0 lets the system pick a free port, and getBaseUrl reports the real address.
            // Both URLs are set before any screen can start a request.
            AdConsentServer server = AdConsentServer.start(0);
            AppConstants.adServerUrl = server.getBaseUrl();
            AppConstants.consentServerUrl = server.getBaseUrl();
            Application app = RuntimeEnvironment.getApplication();
            // Sets up the WorkManager provider by hand, as process start would, before any screen
            // that schedules work.
            Robolectric.setupContentProvider(WorkManagerInitializer.class, app.getPackageName() + ".workmanager-init");
            // Advances the main looper's clock two seconds, so time measured from boot is not near
            // zero when the screens start.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            // the system's sticky connectivity broadcast, which the splash screen waits for
            app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

            // The launcher intent names the activity the manifest declares for launching; loading
            // its class by name makes the run follow the manifest.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            ShadowLooper.idleMainLooper();
            show(splash);
            // Three seconds of looper time let the splash screen's delayed steps run. If nothing
            // was started, getNextStartedActivity returns null and the next line ends the run with
            // an exception.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get());
            server.stop();

            SoftKeyboard keyboard = Robolectric.buildService(SoftKeyboard.class).create().get();
            // the window token the system hands an input method
            Method setToken = keyboard.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
            setToken.setAccessible(true);
            setToken.invoke(keyboard.getWindow(), new Binder());
            keyboard.setInputView(keyboard.onCreateInputView());
            EditText editor = new EditText(app);
            EditorInfo info = InputStart.startInput(keyboard, editor);
            keyboard.onStartInputView(info, false);
            keyboard.showWindow(true);
            // Runs everything posted while the view was created, bound and shown, before the keys
            // are read.
            shadowOf(Looper.getMainLooper()).idle();
            FullEditText view = keyboard.keyboardView;
            KeyboardLayout layout = view.mainKeyboard;
            System.out.println("Keyboard " + layout.getClass().getSimpleName() + ": "
                    + layout.getCurrentKeys().size() + " keys");
            // For each character, the first Char key whose character for the current
            // KeyboardState.keyboardType matches is pressed. A character with no such key is
            // skipped without a message, so the printed text shows which ones were actually typed.
            for (char c : "hello".toCharArray()) {
                for (KeyInfo key : layout.getCurrentKeys()) {
                    if (key.getType() == KeyInfo.KeyType.Char && key.getCharFor(KeyboardState.keyboardType) == c) {
                        touch(view, MotionEvent.ACTION_DOWN, key);
                        touch(view, MotionEvent.ACTION_UP, key);
                        shadowOf(Looper.getMainLooper()).idle();
                        break;
                    }
                }
            }
            System.out.println("Editor text typed by the keyboard: \"" + editor.getText() + "\"");
        }

        private static void touch(FullEditText view, int action, KeyInfo key) {
            // A single-pointer event at the key's centre with downTime 0 and no meta state. It
            // goes straight to onTouchEvent without window dispatch, and is recycled afterwards
            // because obtain takes it from a shared pool.
            MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                    (float) key.getCenterX(), (float) key.getCenterY(), 0);
            view.onTouchEvent(e);
            e.recycle();
        }

        private static void show(Activity activity) {
            List<String> texts = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), texts);
            System.out.println(activity.getClass().getSimpleName() + " shows: " + String.join(" | ", texts));
        }

        /**
         * Depth-first in child order. A view that is not VISIBLE is skipped together with its
         * whole subtree. Buttons and EditTexts are TextViews, so their texts are kept too, with
         * newlines flattened so each screen prints on one line.
         */
        private static void collect(View v, List<String> texts) {
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                texts.add(((TextView) v).getText().toString().replace('\n', ' '));
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
