/*
 * Keeps app settings in two private SharedPreferences files behind one shared instance: user_data
 * holds general settings and app_hint_data holds hint flags. The first call to getInstance builds
 * the instance from the context it is given, and later calls ignore their context. Each setter
 * writes through an Editor that the instance keeps and calls commit, so the value is on disk when
 * the call returns. Each getter reads the store directly and returns the caller's default when the
 * key is absent. The public constants are key names that callers pass in.
 */
package com.common.module.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public final class AppPref {

    /**
     * Backs every typed getValue/setValue pair, the string-set methods and clear.
     */
    private static final String PREF_NAME = "user_data";

    /**
     * Used only by getHintValue and setHintValue, so clear leaves these flags in place.
     */
    private static final String PREF_HINT_NAME = "app_hint_data";


    public static final String IS_FIRST_TIME_OPEN_INFO = "IS_FIRST_TIME_OPEN_INFO";

    public static final String BOLD_TYPE = "BOLD_TYPE";

    public static final String AUTO_CAPITALIZATION = "AUTO_CAPITALIZATION";

    public static final String SHOW_NUMBER_IN_UPPER = "SHOW_NUMBER_IN_UPPER";

    public static final String ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET_KEY";

    public static final String CAPITAL_LETTER = "CAPITAL_LETTER";

    public static final String EMOJI = "EMOJI";


    public static final String EEA_USER_KEY = "EEA_USER";
    public static final String REMOVE_ADS_KEY = "REMOVE_ADS_KEY";

    public static final String HIGH_LIGHT_KEY = "HIGH_LIGHT_KEY";

    public static final String SHOW_NON_PERSONALIZE_ADS_KEY = "SHOW_NON_PERSONALIZE_ADS_KEY";


    public static final String IS_PURCHASE_PENDING = "IS_PURCHASE_PENDING";

    public static final String IS_APP_IN_BG = "IS_APP_IN_BG";


    public static final String LONG_TOUCH = "LONG_TOUCH";
    public static final String LANDSCAPE_MODE = "LANDSCAPE_MODE";
    public static final String FONT_SIZE = "FONT_SIZE";
    public static final String KEYBOARD_SIZE = "KEYBOARD_SIZE";

    public static final String VIBRATION = "VIBRATION";
    public static final String SOUND = "SOUND";


    public static final String LONG_TOUCH_VALUE = "LONG_TOUCH_VALUE";
    public static final String FONT_SIZE_VALUE = "FONT_SIZE_VALUE";
    public static final String KEYBOARD_SIZE_VALUE = "KEYBOARD_SIZE_VALUE";
    public static final String VIBRATION_VALUE = "VIBRATION_VALUE";
    public static final String SOUND_VALUE = "SOUND_VALUE";
    public static final String AD_CODE_DATA = "AD_CODE_DATA";
    public static final String IS_STATUS_CHANGED = "isStatusChanged";
    public static final String SELECTED_LANGUAGES = "SELECTED_LANGUAGES";
    public static final String IS_FROM_PLAY_STORE = "IS_FROM_PLAY_STORE";
    public static final String PackegesWithError = "PackegesWithError";

    private static AppPref instance;

    /**
     * Static, but assigned only in the constructor; because getInstance builds one instance, these
     * hold the stores opened from the first context.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * One Editor is reused for every write; each put is committed at once, so no change waits for
     * a later call.
     */
    private SharedPreferences.Editor edit;
    private static SharedPreferences sharedPreferencesHint;
    private SharedPreferences.Editor editHint;


    private AppPref(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        edit = sharedPreferences.edit();

        sharedPreferencesHint = context.getSharedPreferences(PREF_HINT_NAME, Context.MODE_PRIVATE);
        editHint = sharedPreferencesHint.edit();
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each build an instance.
     */
    public static synchronized AppPref getInstance(Context context) {
        if (instance == null) {
            instance = new AppPref(context);
        }
        return instance;
    }

    /**
     * Empties user_data and nothing else; commit blocks until the empty state is written.
     */
    public void clear() {
        edit.clear().commit();
    }


    public boolean getHintValue(String key, boolean defaultValue) {
        return sharedPreferencesHint.getBoolean(key, defaultValue);
    }

    public void setHintValue(String key, boolean value) {
        editHint.putBoolean(key, value).commit();
    }

    /**
     * The platform requires callers not to modify the returned set; store a new set through
     * setStringSet instead.
     */
    public Set<String> getStringSet(String key, Set<String> value) {
        return sharedPreferences.getStringSet(key, value);
    }

    public void setStringSet(String key, Set<String> value) {
        edit.putStringSet(key, value).commit();
    }

    public String getValue(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void setValue(String key, String value) {
        edit.putString(key, value).commit();
    }

    /**
     * The overload is chosen by the static type of the default, so getValue(key, 0) reads an int
     * and getValue(key, 0L) reads a long. Reading a key stored as a different type throws
     * ClassCastException.
     */
    public int getValue(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public void setValue(String key, int value) {
        edit.putInt(key, value).commit();
    }

    public long getValue(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public void setValue(String key, long value) {
        edit.putLong(key, value).commit();
    }

    public boolean getValue(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void setValue(String key, boolean value) {
        edit.putBoolean(key, value).commit();
    }

    public float getValue(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public void setValue(String key, float value) {
        edit.putFloat(key, value).commit();
    }
}
