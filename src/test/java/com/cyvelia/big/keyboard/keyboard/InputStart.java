/*
 * Binds an editor's input connection to an input method service the way the framework does after
 * binding, so tests can drive a real service without a running system.
 */
package com.cyvelia.big.keyboard.keyboard;

import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import java.lang.reflect.Method;

/** Starts input on an editor's connection, as the system does once it has bound the input method. */
public final class InputStart {

    /**
     * onCreateInputConnection fills the passed EditorInfo with the editor's input type and IME
     * options, so the info must be created first and handed to it.
     */
    public static EditorInfo startInput(InputMethodService ime, EditText editor) throws Exception {
        EditorInfo info = new EditorInfo();
        InputConnection connection = editor.onCreateInputConnection(info);
        info.packageName = "test.editor";
        // doStartInput is not public on InputMethodService, so it is reached by reflection; the
        // false argument marks a first start rather than a restart.
        Method doStartInput = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        doStartInput.setAccessible(true);
        doStartInput.invoke(ime, connection, info, false);
        return info;
    }
}
