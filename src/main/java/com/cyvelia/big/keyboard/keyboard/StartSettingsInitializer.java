/*
 * Marks first-start setup as done, both in the in-memory KeyboardSettings flag and under the
 * "prefInitStartSettings" key in the default shared preferences, and does nothing once the flag is
 * set.
 */
package com.cyvelia.big.keyboard.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class StartSettingsInitializer {

    public static void initStartSettings(Context context) {
        if (!KeyboardSettings.initStartSettings) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = sp.edit();
            KeyboardSettings.initStartSettings = true;
            edit.putBoolean("prefInitStartSettings", true);
            edit.commit();
        }

    }
}
