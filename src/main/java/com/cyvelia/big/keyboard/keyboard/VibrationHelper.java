/*
 * Makes the phone vibrate for a key press through the input method service's Vibrator, unless the
 * static flag has switched vibration off.
 */
package com.cyvelia.big.keyboard.keyboard;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.os.Vibrator;

public class VibrationHelper {

    static public boolean vibrationEnabled = true;

    /** 진동 발생
     * @param milliseconds vibration duration
     */
    static public void vibrate(int milliseconds)
    {
        if (!vibrationEnabled)
            return;

        InputMethodService soft = SoftKeyboard.getInstance();
        // 인풋시스템이 아니면 진동을 발생시킬 수 없다.
        if (soft != null)
            try
            {
                Vibrator vibrator = (Vibrator) soft.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(milliseconds);
            }
            catch (Exception ex)
            {
                // Any failure, a null service included, clears the flag, so every later call
                // returns at once until something sets it true again.
                vibrationEnabled = false;
            }
    }

}
