/*
 * An input method service that shows a large editing view (FullEditText) inside an inflated ad
 * layout, and keeps that view in step with the host editor's text. Each input view start records
 * the host package, hides the keyboard if the screen is off, and calls updateKeyboardSize. That
 * call recomputes static size limits, picks a WindowMode, saves it to preferences, pushes the
 * editor text to the view, and posts a resize. Selection updates copy up to 65535 characters on
 * each side of the cursor into the view. Edits go back through the current InputConnection, mostly
 * inside batch edits. A static package set, kept in shared preferences, keeps listed hosts out of
 * FullScreen, and two predictors are built on demand per supported locale.
 */
package com.cyvelia.big.keyboard.keyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.speech.RecognizerIntent;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.activities.MainActivity;
import com.cyvelia.big.keyboard.keyboard.render.ClipboardUtils;
import com.cyvelia.big.keyboard.keyboard.render.FullEditText;
import com.cyvelia.big.keyboard.keyboard.render.WordPredictor;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class SoftKeyboard extends InputMethodService {

    /**
     * The three layouts updateKeyboardSize picks from. NormalWindowed keeps a fixed-height
     * keyboard, FullScreen fills the visible display frame, and FullScreenMinus takes a set
     * fraction of the screen (0.72 in portrait, 0.74 in landscape).
     */
    public enum WindowMode {
        NormalWindowed, FullScreen, FullScreenMinus
    }
    /**
     * Selection bounds from the last onUpdateSelection. Both are -1 until the first update
     * arrives, and hasSelection treats equal bounds as no selection.
     */
    int selectionEnd = -1;
    int selectionStart = -1;
    boolean restarting;

    private Placeholder pendingCallback;

    public FullEditText keyboardView;

    private LinearLayout adImageLayout;
    private AdView adView;
    private LinearLayout adsPriceLayout;
    private TextView adsPriceTextView2;
    private TextView titlePriceTextView;

    /**
     * A weak reference, so this static field does not keep a finished service reachable;
     * getInstance returns null once it has been collected.
     */
    private static WeakReference<SoftKeyboard> instance;
    private com.cyvelia.big.keyboard.keyboard.render.prediction.WordPredictor suggestionEngine;

    /**
     * Pixel sizes that every updateKeyboardSize call rewrites; see the worked numbers there.
     */
    public static int keyboardHeight;
    public static int maxKeyboardSize;
    public static int minKeyboardSize;
    public static int smallKeyboardSize;
    private WordPredictor wordPredictor;
    public static boolean noEnterAction;
    private InputMethodManager inputMethodManager;
    /**
     * Set when the screen was off at input view start. It stays set until a later start with the
     * screen on, and performEnterAction does nothing while it holds.
     */
    private boolean pendingHide;

    /**
     * Names of packages whose editors were seen with one of the exact imeOptions values tested in
     * onInputViewStart. It is static, so it outlives one service instance, and add/remove mirror
     * it into preferences under PackegesWithError.
     */
    private static Set<String> packagesWithError = new HashSet<>();
    static String savedText = "";
    LinearLayout adsLayout;
    /**
     * Raised only around sendDefaultEditorAction in performEnterAction. An onStartInput arriving
     * during that action still records editorInfo, but skips the superclass call and the
     * restarting update.
     */
    private boolean suppressStartInput = false;
    public static GlyphStripView glyphStrip;

    public boolean isShowing = false;
    private String currentPackage = "";

    public int orientation = -1;
    public Handler handler;
    public WindowMode windowMode = WindowMode.NormalWindowed;

    public TextView adsPriceTextView;
    private TextView adsTextView;
    EditorInfo editorInfo;

    /**
     * Called from onCreate only while the static set is empty.
     */
    private void loadPackagesWithError() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // A copy: the set that preferences return must not be changed.
        packagesWithError = new HashSet<>(sp.getStringSet("PackegesWithError", new HashSet<String>()));
    }

    /**
     * Runs after the superclass's onStartInputView. It needs keyboardView, which onCreateInputView
     * builds, and returns at once without it.
     */
    private void onInputViewStart(EditorInfo attribute) {
        if (keyboardView == null)
            return;

        currentPackage = attribute.packageName;

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // With the screen off the window is hidden on the view's next pass instead of being laid
        // out, and pendingHide blocks enter actions.
        if (!powerManager.isScreenOn()) {
            pendingHide = true;
            keyboardView.post(new Runnable() {
                @Override
                public void run() {
                    hideWindow();
                }
            });
            return;
        }

        pendingHide = false;

        // Reset so hasSelection reports no selection until the editor sends a fresh
        // onUpdateSelection.
        selectionStart = -1;
        selectionEnd = -1;

        orientation = getResources().getConfiguration().orientation;

        // The keyboard starts windowed unless the editor sets IME_FLAG_NO_ENTER_ACTION and the
        // last saved mode was not windowed. For example, a plain text field without that flag
        // always starts windowed.
        if (!hasNoEnterAction(attribute) || isLastWindowed()) {
            updateKeyboardSize(true, 0);
        } else {
            updateKeyboardSize(false, 0);
        }

        // These are exact equality tests, not bit tests. An imeOptions of 0, of
        // IME_FLAG_NO_FULLSCREEN alone, or of IME_FLAG_NO_ENTER_ACTION|IME_ACTION_DONE puts the
        // package in the list; any other value takes a listed package out. updateKeyboardSize
        // already ran above, so a change here only affects the mode from the next resize or start.
        int flags = attribute.imeOptions;
        if (flags == EditorInfo.IME_NULL || flags == EditorInfo.IME_FLAG_NO_FULLSCREEN
                || flags == (EditorInfo.IME_FLAG_NO_ENTER_ACTION | EditorInfo.IME_ACTION_DONE)) {
            addPackageWithError(attribute);
        } else if (packagesWithError.contains(attribute.packageName)) {
            removePackageWithError(attribute);
        }

        keyboardView.onScroll(500, KeyboardState.keyGapRatio);

    }

    public void onClearState() {
    }


    /**
     * Writes a fresh copy of the set only when add reports a new entry, so repeated starts in the
     * same package cause no preference write.
     */
    private void addPackageWithError(EditorInfo attribute) {
        if (packagesWithError.add(attribute.packageName)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            sp.edit().putStringSet("PackegesWithError", new HashSet<>(packagesWithError)).apply();
        }
    }

    /**
     * Removes one character before the cursor, taking two UTF-16 units for a surrogate pair. With
     * a non-empty selection it sends a DEL key event instead, and the editor removes the whole
     * range.
     */
    private void deleteCharBeforeCursor(InputConnection ic) {
        // delete a multi-byte character more correctly.

        if (selectionStart >= 0 && selectionEnd >= 0) {
            if (selectionStart != selectionEnd) {
                // a selection is removed with a delete key event
                sendKeyPress(KeyEvent.KEYCODE_DEL);
                return;
            }
        }

        // Two units are enough to see a whole surrogate pair. Null means the editor gave no text,
        // and then nothing is deleted.
        CharSequence beforeCursor = ic.getTextBeforeCursor(2, 0);
        if (beforeCursor == null)
            return;

        // check if first char is a surrogate char, if so, then delete 2 chars
        if (beforeCursor.length() == 2 && isSurrogateChar(beforeCursor.charAt(0))) {
            ic.deleteSurroundingText(2, 0);
        } else {
            ic.deleteSurroundingText(1, 0);
        }

    }

    /**
     * True for any high surrogate, the first half of a supplementary character such as an emoji.
     */
    public boolean isSurrogateChar(int charAt) {
        return Character.isHighSurrogate((char) charAt);
    }

    private void removePackageWithError(EditorInfo attribute) {
        if (packagesWithError.remove(attribute.packageName)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            sp.edit().putStringSet("PackegesWithError", new HashSet<>(packagesWithError)).apply();
        }
    }

    /**
     * Returns the default display's metrics with width set to the shorter side and height to the
     * longer one, whatever the orientation. For example, a landscape reading of 2340x1080 becomes
     * width 1080 and height 2340, so callers use widthPixels for landscape heights.
     */
    public static DisplayMetrics getScreenMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(
                metrics);
        int tmp = Math.min(metrics.widthPixels, metrics.heightPixels);
        metrics.heightPixels = Math.max(metrics.widthPixels, metrics.heightPixels);
        metrics.widthPixels = tmp;
        return metrics;
    }

    public static SoftKeyboard getInstance() {
        return instance == null ? null : instance.get();
    }

    public int getNavigationBarHeight(Context context) {
        return 0;
    }

    /**
     * A bit test, unlike the exact comparisons in onInputViewStart.
     */
    private boolean hasNoEnterAction(EditorInfo attribute) {
        return (0 != (attribute.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION));
    }

    /**
     * Always false, so the framework's own extract-text full-screen mode is never entered; full
     * screen here means enlarging keyboardView instead.
     */
    @Override
    public boolean onEvaluateFullscreenMode() {
        return false;
    }

    /**
     * Defaults to true, so with nothing saved the keyboard starts windowed.
     */
    private boolean isLastWindowed() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        return sp.getBoolean("LastIsWindowed", true);
    }

    /**
     * Sends a down event and then an up event, so the editor receives one complete key stroke.
     */
    private void sendKeyPress(int key) {
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    public void pasteClipboard() {
        commitText(getClipboardText());
    }

    /**
     * A primaryCode of -1 means delete; any other value is a code point, and Character.toChars
     * turns a supplementary one into two chars. For -1 with empty text before the cursor, a U+0000
     * character is committed and removed before the regular delete. The batch edit makes the
     * editor apply all the steps together.
     */
    public void commitKeyCode(int primaryCode) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null)
            return;

        ic.beginBatchEdit();
        StringBuffer sb = new StringBuffer();
        if (primaryCode == -1) {
            if (getTextBeforeCursor() != null && getTextBeforeCursor().length() == 0) {
                ic.commitText(sb.append(Character.toChars(0)), 1);
                deleteCharBeforeCursor(ic);
            }
            deleteCharBeforeCursor(ic);
        } else {
            ic.commitText(sb.append(Character.toChars(primaryCode)), 1);
        }
        ic.endBatchEdit();
    }

    /**
     * Deletes through deleteCharBeforeCursor, so each surrogate pair counts as one letter. The
     * deletes and the commit share one batch edit.
     */
    public void replaceLastChars(int numLettersToDelete, String replacement) {
        // delete the last n chars and commit the new text
        final InputConnection ic = getCurrentInputConnection();
        ic.beginBatchEdit();
        for (int i = 0; i < numLettersToDelete; i++)
            deleteCharBeforeCursor(ic);
        StringBuffer sb = new StringBuffer();
        ic.commitText(sb.append(replacement), 1);
        ic.endBatchEdit();
    }

    public void postToView(Runnable runnable) {
        if (keyboardView != null) {
            keyboardView.post(runnable);
        }
    }

    /**
     * Recomputes the keyboard size limits and the window mode, then resizes
     * the keyboard view.
     */
    public boolean updateKeyboardSize(final boolean windowed, final int height) {
        // noEnterAction is refreshed here from the current editor, not from the attribute the
        // caller had.
        keyboardView.applyCursorDrawable();

        noEnterAction = hasNoEnterAction(getCurrentInputEditorInfo());
        final DisplayMetrics screen = getScreenMetrics(this);
        // The available height is the short side in landscape and the long side in portrait.
        // Example, portrait 1080x2340: maxInitHeight is 2340, so smallKeyboardSize is 468,
        // maxKeyboardSize 1872 and minKeyboardSize 514.
        int maxInitHeight = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? screen.widthPixels :
                screen.heightPixels - getNavigationBarHeight(this);
        smallKeyboardSize = (int) (maxInitHeight * 0.2);
        maxKeyboardSize = (int) (maxInitHeight * 0.8);
        minKeyboardSize = (int) (maxInitHeight * 0.22);
        // Half the long side plus initHeightPercent of it. With initHeightPercent at 10 on the
        // same screen, that is 1170 + 234 = 1404.
        keyboardHeight = (int) (screen.heightPixels * 0.5 + (screen.heightPixels * (KeyboardSettings.initHeightPercent / 100.0f))) - getNavigationBarHeight(this);

        if (windowed) {
            windowMode = WindowMode.NormalWindowed;
        } else {
            // A non-windowed request becomes FullScreen only when the editor has
            // IME_FLAG_NO_ENTER_ACTION; otherwise it becomes FullScreenMinus.
            windowMode = noEnterAction ? WindowMode.FullScreen : WindowMode.FullScreenMinus;
        }

        // FullScreenMinus lowers maxKeyboardSize to its fraction: 2340 × 0.72 = 1684 in portrait,
        // or 1080 × 0.74 = 799 in landscape. The orientation field used here is the one from
        // before this call; it is refreshed only further down.
        if (windowMode == WindowMode.FullScreenMinus) {
            float keyboardFractionHeight = orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.74F : 0.72F;
            maxKeyboardSize = (int) (screen.heightPixels * keyboardFractionHeight);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                maxKeyboardSize = (int) (screen.widthPixels * keyboardFractionHeight) ;
            }
        }

        // A listed package never gets FullScreen; a non-windowed request for it becomes
        // FullScreenMinus.
        if (packagesWithError.contains(currentPackage)) {
            windowMode = windowed ? WindowMode.NormalWindowed
                    : WindowMode.FullScreenMinus;
        }

        // The forceWindowed setting overrides every choice made above.
        if (KeyboardSettings.forceWindowed) {
            windowMode = WindowMode.NormalWindowed;
        }

        orientation = getResources().getConfiguration().orientation;

        // LastIsWindowed is always written for windowed mode, but for full-screen modes only when
        // the editor has no enter action. So FullScreenMinus leaves the saved flag as it was.
        if (noEnterAction || (windowMode == WindowMode.NormalWindowed)) {
            saveWindowMode(windowMode);
        }

        // Sends the editor text and the new windowMode to the view before the resize is posted.
        refreshInputState(true);

        if (keyboardView != null) {
            // Posted so the layout change runs on the view's thread after its pending work. The
            // windowed, height and screen values captured are those of this call.
            keyboardView.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) keyboardView.getLayoutParams();

                    if (windowed) {
                        // A nonzero height is used as the height in pixels; 0 means the saved
                        // windowed height for the current orientation, or a default when none is
                        // saved.
                        int defaultH = height;
                        if (defaultH == 0) {
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                defaultH = KeyboardSettings.windowedHeightLandscape;
                                if (defaultH == 0)
                                    defaultH = (int) (screen.widthPixels * 0.5);
                            } else {
                                defaultH = KeyboardSettings.windowedHeightPortrait;
                                if (defaultH == 0)
                                    defaultH = (int) (screen.heightPixels * 0.5 +
                                            (screen.heightPixels * (KeyboardSettings.initHeightPercent / 100.0f)));
                            }
                        }
                        params.height = defaultH;
                    } else {
                        params.gravity = Gravity.TOP;
                        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                        params.width = LinearLayout.LayoutParams.MATCH_PARENT;

                        // The top of the visible display frame is taken as the status bar height.
                        // Example: a top of 63 and a frame height of 2277 give percent = (2214 ×
                        // 1.01) / 2277 ≈ 0.982, so a portrait long side of 2340 gives about 2298
                        // pixels.
                        final Window window = SoftKeyboard.this.getWindow().getWindow();
                        final Rect rect = new Rect();
                        window.getDecorView().getWindowVisibleDisplayFrame(rect);

                        int statusBarHeight = rect.top;
                        float percent = ((rect.height() - statusBarHeight) * 1.01F) / rect.height();
                        params.height = (int) ((orientation == Configuration.ORIENTATION_LANDSCAPE ? screen.widthPixels :
                                screen.heightPixels) * percent);

                        // Same fractions as the maxKeyboardSize step above, but using the
                        // orientation refreshed during this call.
                        if (windowMode == WindowMode.FullScreenMinus) {
                            float keyboardFractionHeight = orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.74F : 0.72F;

                            params.height = (int) (screen.heightPixels * keyboardFractionHeight);
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                params.height = (int) (screen.widthPixels * keyboardFractionHeight) ;
                            }
                        }
                    }

                    // Needed so the changed params take effect in the next layout pass.
                    keyboardView.requestLayout();
                }
            });
        }
        // Always returns false.
        return false;
    }

    /**
     * commit writes synchronously, unlike the apply calls used for the package list, so
     * isLastWindowed sees the new value at once.
     */
    public void saveWindowMode(WindowMode windowMode) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("LastIsWindowed", windowMode == WindowMode.NormalWindowed);
        editor.commit();
    }

    public void commitText(String suggestion) {
        final InputConnection ic = getCurrentInputConnection();
        ic.beginBatchEdit();
        StringBuffer sb = new StringBuffer();
        ic.commitText(sb.append(suggestion), 1);
        ic.endBatchEdit();
    }

    /**
     * Rebuilds only when a predictor already exists and the locale is supported. When none exists
     * it returns null, unlike getOrCreateWordPredictor.
     */
    public WordPredictor reloadWordPredictor() {
        if (wordPredictor != null && KeyboardSettings.isLocaleSupported()) {
            wordPredictor = new WordPredictor();
            wordPredictor.loadDictionaries(this);
        }
        return wordPredictor;
    }

    /**
     * Sends the editor's default action only when processed is set, and only while the screen was
     * on at the last input view start.
     */
    public void performEnterAction(String text, int enterOptions, boolean processed) {
        if (!pendingHide) {
            suppressStartInput = true;
            if (processed) {
                sendDefaultEditorAction(true);
            }
            suppressStartInput = false;
        }
    }


    /**
     * The toast is posted to the main looper so it shows from the main thread. With no selection,
     * getSelectedText gives an empty string, and that is what gets copied.
     */
    public void copySelectionToClipboard() {
        ClipboardUtils.copyToClipboard(this, getSelectedText());
        Handler mHandler = new Handler(getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SoftKeyboard.this, SoftKeyboard.getInstance().getResources().getString(R.string.copy_clipboard), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * n counts UTF-16 units, not characters, so one surrogate pair needs n = 2. Without a
     * connection nothing happens.
     */
    public void deleteSurroundingText(int n) {
        final InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.beginBatchEdit();
            ic.deleteSurroundingText(n, 0);
            ic.endBatchEdit();
        }
    }

    /**
     * Built once, and only for a supported locale. hideSuggestions clears it, so the next call
     * loads the dictionaries again.
     */
    public WordPredictor getOrCreateWordPredictor() {
        if (wordPredictor == null) {
            if (KeyboardSettings.isLocaleSupported()) {
                wordPredictor = new WordPredictor();
                wordPredictor.loadDictionaries(this);
            }
        }
        return wordPredictor;
    }

    public String getClipboardText() {
        return ClipboardUtils.getClipboardText(this);
    }

    public LinearLayout getAdsLayout() {
        return adsLayout;
    }

    public com.cyvelia.big.keyboard.keyboard.render.prediction.WordPredictor getResetSuggestionEngine() {
        return getSuggestionEngine(true);
    }

    /**
     * With the same locale the engine is built if missing, or reset when supported and shouldReset
     * is set; a locale change always rebuilds it.
     */
    public com.cyvelia.big.keyboard.keyboard.render.prediction.WordPredictor getSuggestionEngine(boolean shouldReset) {
        // The static support flag is refreshed first, because createSuggestionEngine and the reset
        // test both read it.
        KeyboardSettings.localeSupported = KeyboardSettings.isLocaleSupported();
        if (KeyboardSettings.locale.equals(KeyboardSettings.lastLanguage)) {
            // With the same locale and an existing engine, shouldReset false returns the engine
            // unchanged. A supported locale with shouldReset true resets it first.
            if (suggestionEngine == null)
                suggestionEngine = createSuggestionEngine();
            else if (suggestionEngine != null && KeyboardSettings.localeSupported && shouldReset) {
                suggestionEngine.reset();
            }
        } else {
            suggestionEngine = createSuggestionEngine();
        }

        return suggestionEngine;
    }

    public void onKeyboardReady() {
    }

    /**
     * The microphone key: hands on to the system's voice input for the current locale.
     */
    public void startSpeech() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, KeyboardSettings.locale);
        // NEW_TASK is required when a service, not an activity, starts an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // After a language switch the word suggestions follow the new locale.
    public void updateSuggestions() {
        reloadWordPredictor();
    }

    public void hideSuggestions() {
        wordPredictor = null;
    }

    /**
     * The keyboard-size setting: saves the mode for the next input view start and, once the input
     * view exists, resizes it now.
     */
    public void setWindowMode(WindowMode mode) {
        saveWindowMode(mode);
        if (keyboardView != null)
            updateKeyboardSize(mode == WindowMode.NormalWindowed, 0);
    }



    /**
     * Returns an empty string when there is no selection or when the editor returns null.
     */
    public String getSelectedText() {
        String selected2 = "";

        if (hasSelection()) {
            CharSequence s = getCurrentInputConnection().getSelectedText(0);
            // null when the editor cannot report its selected text
            if (s != null)
                selected2 = s.toString();
        }

        return selected2;
    }

    @Override
    public void onCreate() {
        // enableHardwareAcceleration exists from API 17, and it must run before the input window
        // is created, which super.onCreate does.
        if (Build.VERSION.SDK_INT >= 17) {
            enableHardwareAcceleration();
        }
        super.onCreate();

        instance = new WeakReference<>(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        handler = new Handler();

        // Loaded from preferences only while the static set is empty, so a service re-created in
        // the same process keeps the set it already has.
        if (packagesWithError.isEmpty())
            loadPackagesWithError();

        // Settings must be loaded before the initializer and the lemmaOn test, which read
        // KeyboardSettings.
        KeyboardSettings.loadPreferences(this);
        StartSettingsInitializer.initStartSettings(this);
        // The predictor's load copies the dictionaries, which canUseLemma waits for.
        if (KeyboardSettings.lemmaOn)
            createSuggestionEngine();
    }

    @Override
    public View onCreateInputView() {
        Context context = getApplicationContext();
        // The framework shows the inflated ads layout, with the keyboard view added inside it.
        // bindAdViews then looks up its child views, so the layout must contain every id it uses.
        adsLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.ads_layout, null);
        keyboardView = new FullEditText(this);
        orientation = getResources().getConfiguration().orientation;
        DisplayMetrics screen = getScreenMetrics(context);
        // The starting height, used until updateKeyboardSize resizes the view, is half the long
        // side: 1170 on a 1080x2340 screen. Windowed landscape uses half the short side instead,
        // 540. Apart from that, both branches build the same params.
        int height = (int) (screen.heightPixels * 0.5) - getNavigationBarHeight(context);
        LinearLayout.LayoutParams params;
        if (windowMode == WindowMode.NormalWindowed) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                height = (int) (screen.widthPixels * 0.5);
            }
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        }
        params.gravity = Gravity.BOTTOM;
        adsLayout.setLayoutParams(params);

        adsLayout.addView(keyboardView);
        bindAdViews(adsLayout);
        return adsLayout;
    }

    /**
     * Compares only the bounds, so it is false at -1/-1 after a reset and for a plain cursor.
     */
    public boolean hasSelection() {
        return selectionStart != selectionEnd;
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        // editorInfo is always recorded, even when suppressStartInput skips the superclass call.
        this.editorInfo = attribute;
        if (!suppressStartInput) {
            this.restarting = restarting;
            super.onStartInput(attribute, restarting);
        }

    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        onInputViewStart(attribute);
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  final int newSelStart, final int newSelEnd, int candidatesStart, int candidatesEnd) {
        // The new bounds are stored before anything else, so deleteCharBeforeCursor and
        // hasSelection see them.
        selectionStart = newSelStart;
        selectionEnd = newSelEnd;

        final InputConnection connection = getCurrentInputConnection();
        // In FullScreen, only the text before the cursor is read, inside the posted runnable. In
        // the other modes both sides are read now and the finished strings are posted. Each read
        // is capped at 65535 units, and null becomes an empty string.
        if(windowMode == WindowMode.FullScreen) {
            postToView(new Runnable() {
                public void run() {
                    final CharSequence beforeStr = connection.getTextBeforeCursor(65535, 0);
                    keyboardView.setComposingStatus(""+(beforeStr == null?"":beforeStr));
                }
            });
        } else {
            if (connection != null) {
                final CharSequence beforeStr = connection.getTextBeforeCursor(65535, 0);
                CharSequence afterStr = connection.getTextAfterCursor(65535, 0);
                final String before = "" + (beforeStr == null ? "" : beforeStr);
                final String after = "" + (afterStr == null ? "" : afterStr);
                postToView(new Runnable() {
                    public void run() {
                        keyboardView.updateText(before, after, false);
                    }
                });
            }
        }
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);
    }


    /**
     * Reads the text on both sides of the cursor. When both sides are empty, the engine learns the
     * word in progress and clears its state. forceRebind also resets the engine. These engine
     * steps run only when canUseLemma holds and the engine exists.
     */
    private void refreshInputState(final boolean forceRebind) {
        final InputConnection connection = getCurrentInputConnection();
        if (connection != null) {
            final CharSequence beforeStr = connection.getTextBeforeCursor(65535, 0);
            CharSequence afterStr = connection.getTextAfterCursor(65535, 0);
            final String before = "" + (beforeStr == null ? "" : beforeStr);
            final String after = "" + (afterStr == null ? "" : afterStr);

            if (before.length() == 0 && after.length() == 0) {
                if (KeyboardSettings.canUseLemma() && suggestionEngine != null) {
                    suggestionEngine.learnCurrentWord();
                    suggestionEngine.clearState();
                }
            }

            if (forceRebind && KeyboardSettings.canUseLemma() && suggestionEngine != null) {
                suggestionEngine.reset();
            }

            postToView(new Runnable() {
                public void run() {
                    EditorInfo attribute = getCurrentInputEditorInfo();
                    int mCapsState = 0;
                    if (attribute != null && attribute.inputType != EditorInfo.TYPE_NULL) {
                        // Caps are judged at offset 0 of an empty string, so only the
                        // capitalization flags in inputType decide cap.
                        mCapsState = TextUtils.getCapsMode("", 0, attribute.inputType);
                    }

                    boolean cap = mCapsState != 0;
                    keyboardView.applyConfig(attribute.imeOptions, attribute.inputType, cap, windowMode);
                    keyboardView.setWindowState(windowMode,
                            getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                    // forceRebind is passed on, so the view knows this text comes from a full
                    // refresh rather than a selection update.
                    keyboardView.setComposingText(before, after, forceRebind);
                }
            });

        }

    }


    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        if (pendingCallback != null) {
            throw null;
        }
    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();
    }

    @SuppressWarnings("deprecation")
    public CharSequence getTextBeforeCursor() {
        InputConnection currentInputConnection = getCurrentInputConnection();
        // Reads at most 65535 UTF-16 units.
        return currentInputConnection.getTextBeforeCursor(65535, 0);
    }

    /**
     * Outside full screen, committing empty text with dir as the new cursor position moves the
     * cursor: 2 is relative to the end minus one, so it moves one right; -1 is relative to the
     * start, so it moves one left. In full screen the view's selection moves instead, with 2
     * mapped to +1, and only within 0..length.
     */
    public void moveCursor(int dir) {
        if(KeyboardSettings.isNotFullScreen()) {
            InputConnection ic = getCurrentInputConnection();
            ic.beginBatchEdit();
            ic.commitText("", dir);
            ic.endBatchEdit();
        } else {
            int index = keyboardView.getSelectionStart();
            int length = keyboardView.length();
            int pos = index + (dir == 2 ? 1 : dir);
            if (pos > -1 && length >= pos) {
                keyboardView.setSelection(pos);
            }
        }
    }

    public void bindAdViews(View layoutView) {

        // The ad image block and the AdView stay hidden. The text view gets the banner's pixel
        // height, so it fills the banner's space with the uppercase app name.
        adImageLayout = (LinearLayout) layoutView.findViewById(R.id.lin_image_ads);
        adImageLayout.setVisibility(View.GONE);

        adsPriceLayout = (LinearLayout) layoutView.findViewById(R.id.ads_price_keyboard);
        adsPriceTextView = (TextView) layoutView.findViewById(R.id.ads_price_textview);

        adsPriceTextView2 = (TextView) layoutView.findViewById(R.id.ads_price_textview2);
        titlePriceTextView = (TextView) layoutView.findViewById(R.id.ads_title_price_textview);
        adsTextView = (TextView) layoutView.findViewById(R.id.adsTextView);
        adsTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AdSize.BANNER.getHeightInPixels(this)));
        adsTextView.setVisibility(View.VISIBLE);

        adsTextView.setText(getString(R.string.app_name).toUpperCase());

        adView = (AdView) adImageLayout.findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
    }


    /**
     * Replaces the field with a newly loaded engine, or with null when the locale is unsupported;
     * callers get that null back.
     */
    public com.cyvelia.big.keyboard.keyboard.render.prediction.WordPredictor createSuggestionEngine() {
        KeyboardSettings.localeSupported = KeyboardSettings.isLocaleSupported();
        if (KeyboardSettings.localeSupported) {
            suggestionEngine = new com.cyvelia.big.keyboard.keyboard.render.prediction.WordPredictor();
            suggestionEngine.load(this);
        } else {
            suggestionEngine = null;
        }

        return suggestionEngine;
    }

    public void openSettingsActivity() {
        // Uses the running instance as the context. NEW_TASK is needed because a service starts
        // the activity, and the extras mark the launch as coming from the keyboard.
        Context context = ((Context) getInstance());
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("FromKeyboard", true);
        intent.putExtra("isComeSetting", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((Context) context).startActivity(intent);
    }
}
