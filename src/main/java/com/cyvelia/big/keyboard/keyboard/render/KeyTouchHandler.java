/*
 * Turns raw pointer events into key presses on a plain grid, hex grid or language keyboard.
 * onTouchDown resolves the key under the finger and starts timers, onTouchMove detects swipes or a
 * slide onto another key, and onTouchUp reports the final key through handleTouchEnd. Three
 * java.util.Timer fields hold the shared state: long press, delete-key repeat, and a 200 ms
 * vibration timer whose pending state also marks the window in which swipes are recognised.
 * onRepeatTick, performLongPress and vibrateFeedback are synchronized and act only while their
 * timer field is still set, so a cancel from the touch side stops them. attachKeyboard must run
 * before configure and before any touch event, since both read the keyboard it sets.
 */
package com.cyvelia.big.keyboard.keyboard.render;

import android.content.Context;

import com.cyvelia.big.keyboard.keyboard.BitmapUtils;
import com.cyvelia.big.keyboard.keyboard.InputController;
import com.cyvelia.big.keyboard.keyboard.KeyInfo;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;
import com.cyvelia.big.keyboard.keyboard.KeyboardState;
import com.cyvelia.big.keyboard.keyboard.LanguageKeyboard;
import com.cyvelia.big.keyboard.keyboard.VibrationHelper;

import java.util.Timer;
import java.util.TimerTask;

public class KeyTouchHandler {
    /**
     * attachKeyboard sets this and controller to the same object, seen through two types.
     */
    private KeyboardState keyboard;
    private InputController controller;
    private Timer longPressTimer;
    private Timer repeatTimer;
    private Timer vibrateTimer;
    private int column;
    public float touchX, touchY;
    private int row;
    /**
     * Key handed to onLongPress, captured at press time.
     */
    private int pendingKey;
    private long currentTime;
    private long previousTime;
    /**
     * Key of the last press, compared with the next press to decide whether previousTime survives.
     */
    private long previousKeyIndex;
    private double repeatDelay;
    private int repeatCount = 0;
    private int keyIndex;
    /**
     * Pixel distance from the touch-down point that counts as a swipe; set by configure.
     */
    private int swipeThreshold;
    private boolean active;
    private boolean swiped;
    private boolean tracking;
    /**
     * Key of an earlier pointer still down when a second pointer lands, or -1; onTouchUp ends it
     * before the current key.
     */
    public int flickKey = -1;
    private int lastKey;
    private int secondLastKey;
    private SwipeListener listener = null;
    /**
     * Pointer being tracked, or -1 when none is down; events from other pointers are ignored by
     * move and up.
     */
    private int pointerId = -1;

    /**
     * Gets the swipe direction after the controller's own swipe callback has run.
     */
    interface SwipeListener {
        void onSwipeHorizontal(boolean swipeLeft);

        void onSwipeVertical(boolean swipeUp);
    }

    private void onReset() {
    }

    public synchronized void onRepeatTick() {
        if (repeatTimer != null) {
            repeatCount++;
            // From the eleventh tick on, onDeleteRepeat receives true.
            controller.onDeleteRepeat(repeatCount > 10);
            try {
                // Each tick ends its own Timer and schedules the next on a new one. cancelTimers
                // nulls repeatTimer, so the check above ends the chain. Starting from
                // scheduleRepeat, the gaps between ticks are 500, 500, 400, 300, 200, 100, 100 ms
                // and so on.
                repeatTimer.cancel();
                repeatTimer = new Timer();
                repeatTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        onRepeatTick();
                    }
                }, (int) (repeatDelay * 1000.0d));
                // The repeat interval shrinks by 0.1s per tick, down to 0.1s.
                if (repeatDelay > 0.10d) {
                    repeatDelay -= 0.10d;
                } else {
                    repeatDelay = 0.10d;
                }
            } catch (Exception ignored) {
            }
        }
    }

    private void scheduleRepeat() {
        controller.onDeleteRepeat(false);
        if (active) {
            repeatTimer = new Timer();
            repeatTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onRepeatTick();
                }
            }, 500L);
            repeatDelay = 0.50d;
        }
    }

    /**
     * Resolves the pressed key from touchX and touchY, shifts the press-time and last-key history
     * used by handleTouchEnd, and arms the long-press timer. vibrateTimer is nulled without a
     * cancel because onTouchDown has already cancelled it.
     */
    private void handleKeyPress() {
        cancelTimers();
        vibrateTimer = null;
        previousTime = currentTime;
        currentTime = System.currentTimeMillis();
        // Grid cell under the touch, clamped to the last column and row.
        column = (int) (this.touchX / keyboard.getKeyWidth());
        row = (int) (this.touchY / keyboard.getOriginY());
        if (column >= keyboard.getColumns()) {
            column = keyboard.getColumns() - 1;
        }
        if (row >= keyboard.getRows()) {
            row = keyboard.getRows() - 1;
        }
        if (KeyboardState.isHexGrid()) {
            keyIndex = nearestKey(touchX, touchY);
        } else if (controller instanceof LanguageKeyboard) {
            LanguageKeyboard.KeyPosition pos = ((LanguageKeyboard) controller).getKeyAt(touchX, touchY);
            column = pos.column;
            row = pos.row;
            keyIndex = pos.index;
        } else {
            keyIndex = column + (row * keyboard.getColumns());
        }
        // A press on a different key clears previousTime to 0, so handleTouchEnd sees no earlier
        // press time for it.
        if (previousKeyIndex != keyIndex) {
            previousTime = 0L;
        }
        previousKeyIndex = keyIndex;
        onReset();
        controller.getTextMeasurer().addTouchTrail(keyIndex);
        int key = keyIndex;
        secondLastKey = lastKey;
        lastKey = key;
        keyboard.setTouchHandled(false);
        // Only the delete key starts auto-repeat.
        if (key == keyboard.deleteKeyIndex) {
            scheduleRepeat();
            keyboard.setTouchHandled(true);
        }
        pendingKey = key;
        longPressTimer = new Timer();
        // After the long-touch delay (KeyboardSettings.longPressDelay ms, 500 by default) without
        // cancelTimers, the current touch point goes to onDrag and then onLongPress(pendingKey). A
        // move onto another key or a lift before then cancels this.
        longPressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updatePreview(touchX, touchY);
                performLongPress();
            }
        }, KeyboardSettings.longPressDelay);
    }

    /**
     * The vibration timer is left alone here, so cancelling long press or repeat does not drop the
     * pending feedback. Resetting repeatCount makes the next repeat start below the threshold of
     * ten again.
     */
    private synchronized void cancelTimers() {
        if (longPressTimer != null) {
            longPressTimer.cancel();
            longPressTimer = null;
        }
        if (repeatTimer != null) {
            repeatTimer.cancel();
            repeatTimer = null;
            repeatCount = 0;
        }
    }

    /**
     * Compares squared distances, so no square root is needed. Ties keep the earlier key because
     * the test is strict. With no keys, or none closer than the starting bound, the result is 0.
     */
    public int nearestKey(float x, float y) {
        double nearestDist = 16777215.0d;
        int index = 0;
        for (KeyInfo key : keyboard.getCurrentKeys()) {
            double distX = key.getCenterX() - x;
            double distY = key.getCenterY() - y;
            double distance = (distX * distX) + (distY * distY);
            if (distance < nearestDist) {
                index = key.getIndex();
                nearestDist = distance;
            }
        }
        return index;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    /**
     * Stops every timer and sets keyIndex to -1 and flickKey to -1, so no key is pending after
     * this.
     */
    public synchronized void reset() {
        cancelTimers();
        keyIndex = -1;
        if (vibrateTimer != null) {
            vibrateTimer.cancel();
            vibrateTimer = null;
        }
        cancelTimers();
        onReset();
        active = false;
        flickKey = -1;
    }

    public synchronized void onTouchDown(int pointerId, float x, float y) {
        // Touches are ignored while a context menu is open.
        if (keyboard.getContextMenu() == null) {
            flickKey = -1;
            // A new pointer landing while another is still tracked makes the old key a flick key
            // instead of dropping it.
            if (this.pointerId >= 0 && this.pointerId != pointerId) {
                flickKey = keyIndex;
            }
            this.pointerId = pointerId;
            swiped = false;
            active = true;
            tracking = true;
            if (vibrateTimer != null) {
                vibrateTimer.cancel();
                vibrateTimer = null;
            }
            this.touchX = x;
            this.touchY = y;
            handleKeyPress();
            // Feedback fires 200 ms after the press. Until then the touch can still become a
            // swipe.
            vibrateTimer = new Timer();
            vibrateTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    vibrateFeedback();
                }
            }, 200L);
        }
    }

    public synchronized void onTouchMove(int pointerId, float x, float y) {
        // Only the tracked pointer, and only a real change of position, is handled.
        if (keyboard.getContextMenu() == null && this.pointerId == pointerId && (this.touchX != x || this.touchY != y)) {
            if (vibrateTimer != null) {
                // Distances are measured from the touch-down point, because touchX and touchY are
                // not updated on move. The horizontal test runs first. While this timer is
                // pending, every move returns here, so no key sliding happens in the first 200 ms.
                if (Math.abs(x - this.touchX) > swipeThreshold) {
                    vibrateTimer.cancel();
                    vibrateTimer = null;
                    controller.onHorizontalSwipe(x < touchX);
                    if (listener != null) {
                        listener.onSwipeHorizontal(x < touchX);
                    }
                    keyboard.setTouchHandled(true);
                } else if (Math.abs(y - this.touchY) > swipeThreshold) {
                    vibrateTimer.cancel();
                    vibrateTimer = null;
                    controller.onVerticalSwipe(y < touchY);
                    if (listener != null) {
                        listener.onSwipeVertical(y < touchY);
                    }
                    keyboard.setTouchHandled(true);
                    return;
                }
                return;
            }
            int newColumn;
            int newRow;
            // Sliding to another key is tracked only while the touch is not handled. A key
            // change marks it handled, so later moves are ignored.
            if (!keyboard.isTouchHandled()) {
                newColumn = (int) (x / keyboard.getKeyWidth());
                newRow = (int) (y / keyboard.getOriginY());
                boolean changed;
                if (KeyboardState.isHexGrid()) {
                    int newKey = nearestKey(x, y);
                    changed = (keyIndex != newKey);
                    keyIndex = newKey;
                } else if (controller instanceof LanguageKeyboard) {
                    LanguageKeyboard.KeyPosition pos = ((LanguageKeyboard) controller).getKeyAt(x, y);
                    newColumn = pos.column;
                    newRow = pos.row;
                    changed = (keyIndex != pos.index);
                    keyIndex = pos.index;
                } else {
                    // In the plain grid only column and row change here, and keyIndex keeps the
                    // pressed key.
                    changed = (newColumn != column || newRow != row);
                }
                if (changed) {
                    cancelTimers();
                    column = newColumn;
                    row = newRow;
                    keyboard.setTouchHandled(true);
                }
            }
        }
    }

    /**
     * Unlike the other touch handlers this method is not synchronized. A lift before the 200 ms
     * mark vibrates immediately, so a quick tap still gets feedback.
     */
    public void onTouchUp(int pointerId, float x, float y) {
        if (this.pointerId == pointerId) {
            this.pointerId = -1;
            cancelTimers();
            if (vibrateTimer != null) {
                vibrateFeedback();
                if (vibrateTimer != null) {
                    vibrateTimer.cancel();
                }
                vibrateTimer = null;
            }
            active = false;
            // The earlier key is ended first with -1 for its history. The touch-handled flag is
            // cleared around it, so both handleTouchEnd calls start from the same state.
            if (flickKey >= 0) {
                keyboard.setTouchHandled(false);
                controller.handleTouchEnd(flickKey, -1, currentTime, -1L);
                flickKey = -1;
                keyboard.setTouchHandled(false);
            }
            // Passes the last resolved key together with the key before the previous press and the
            // two latest press times.
            controller.handleTouchEnd(keyIndex, secondLastKey, currentTime, previousTime);
        }
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Runs on the timer thread. A cancelTimers that has already run leaves longPressTimer null, so
     * the long press is dropped.
     */
    public synchronized void performLongPress() {
        if (longPressTimer != null) {
            longPressTimer.cancel();
            longPressTimer = null;
            controller.onLongPress(pendingKey);
        }
    }

    public void updatePreview(float x, float y) {
        controller.onDrag(x, y);
    }

    /**
     * Clearing vibrateTimer makes this fire at most once per press, whether the timer or onTouchUp
     * reaches it first. The vibration uses half of vibrationValue.
     */
    public synchronized void vibrateFeedback() {
        if (vibrateTimer != null) {
            vibrateTimer.cancel();
            vibrateTimer = null;
            if (KeyboardSettings.vibration) {
                VibrationHelper.vibrate(KeyboardSettings.vibrationValue / 2);
            }
        }
    }

    /**
     * Reads the key width, so attachKeyboard must come first.
     */
    public void configure(Context context) {
        swipeThreshold = BitmapUtils.dpToPx(128, context);
        double keyWidth = keyboard.getKeyWidth();
        // Example: 128 dp at density 2 is 256 px. With 60 px keys the cap is 90 px, so the
        // threshold becomes 90.
        if (swipeThreshold > keyWidth * 1.5d) {
            swipeThreshold = (int) (keyWidth * 1.5d);
        }
        active = false;
    }

    public void attachKeyboard(InputController controller) {
        keyboard = controller;
        this.controller = controller;
    }
}
