/*
 * An edit text view that paints a soft keyboard onto its own canvas, turns key touches into
 * committed text, and lets a two-finger pinch resize the keyboard window. Touches go to one shared
 * KeyTouchHandler, which is attached to either the main KeyboardLayout or a secondary keyboard
 * created on first use. Selected keys come back through onSelect and onRemove, which commit to the
 * SoftKeyboard instance and, in full screen, also edit this view's own text. onLayout records the
 * view size and then calls updateLayout, because applyTextMetrics divides KeyboardState.viewHeight
 * by the row count. Redraws run through a Handler: onScroll opens or extends a redraw window that
 * onDraw consumes and reschedules, with most shared state kept in static KeyboardSettings and
 * KeyboardState fields.
 */
package com.cyvelia.big.keyboard.keyboard.render;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.keyboard.CandidateView;
import com.cyvelia.big.keyboard.keyboard.DrawableCache;
import com.cyvelia.big.keyboard.keyboard.InputController;
import com.cyvelia.big.keyboard.keyboard.KeyboardLayout;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;
import com.cyvelia.big.keyboard.keyboard.KeyboardState;
import com.cyvelia.big.keyboard.keyboard.LanguageChecks;
import com.cyvelia.big.keyboard.keyboard.LanguageKeyboard;
import com.cyvelia.big.keyboard.keyboard.PunctuationKeyboard;
import com.cyvelia.big.keyboard.keyboard.SoftKeyboard;
import com.cyvelia.big.keyboard.keyboard.SoundPlayer;
import com.cyvelia.big.keyboard.keyboard.compose.ChineseComposition;
import com.cyvelia.big.keyboard.keyboard.compose.HangulComposition;
import com.cyvelia.big.keyboard.keyboard.compose.KanaComposition;

import app.callback.ActionCallback;

import java.lang.reflect.Field;

// EditText subclass that displays the keyboard
public class FullEditText extends androidx.appcompat.widget.AppCompatEditText implements ActionCallback {

	/**
	 * Primary layout, built in the constructor; getKbLayout returns it even while the secondary
	 * keyboard is shown, so tracked and composing text always live here.
	 */
	public KeyboardLayout mainKeyboard;
	/**
	 * Null until updateLayout first needs the alternate keyboard and calls initAltKeyboard.
	 */
	private LanguageKeyboard secondaryKeyboard;
	private KeyboardKeyDrawer plainView;
	/**
	 * Drawer for the secondary keyboard, created together with it in initAltKeyboard and null
	 * before that.
	 */
	private CandidateView altView;
	/**
	 * The single touch handler; updateLayout re-attaches it to whichever keyboard it has just
	 * reloaded.
	 */
	private KeyTouchHandler touchHandler;
	private int lineCount;
	private int topPadding;
	private int bottomPadding;
	/**
	 * Pixel text size read back after applyTextMetrics sets the size.
	 */
	private float textSizePx;
	/**
	 * Extra pixels added between lines, computed in applyTextMetrics.
	 */
	private int lineSpacing;
	/**
	 * Roboto bold or regular, chosen once in the constructor; updateLayout restores it when
	 * neither the Gujarati nor the Droid Sans typeface applies.
	 */
	private Typeface typeface;
	private Context context;
	/**
	 * Set by updateLayout before it calls applyTextMetrics, which reads it to widen the line
	 * spacing.
	 */
	private boolean useAltTypeface;

	/**
	 * Layout state captured on each pinch move and written back into KeyboardSettings.layoutState
	 * when the pinch switches the window size.
	 */
	public static KeyboardState.KeyboardType savedState;
	/**
	 * Time in ms that two fingers must be down and moving before a pinch starts resizing.
	 */
	public static int pinchDelayMs = 300;

	/**
	 * Builds the keyboard, drawer and touch handler first, then sets up text placement, typeface
	 * and cursor.
	 */
	public FullEditText(Context context) {
		super(context);
		this.context = context;

		initSoundsAndViews(context);

		this.setGravity(Gravity.TOP);
		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(false);

		if (KeyboardSettings.boldType) {
			typeface = DrawableCache.getRobotoBoldTypeface();
		} else {
			typeface = DrawableCache.getRobotoTypeface();
		}
		this.setTypeface(typeface);
		applyCursorDrawable();
	}

	/**
	 * Loads the two tap sounds and wires the main path: the layout measures text through
	 * plainView, plainView forwards touches to the handler, and the handler starts attached to
	 * mainKeyboard.
	 */
	private void initSoundsAndViews(Context context) {
		SoundPlayer.initSoundPool();
		SoundPlayer.loadSound(context, "sounds/tap.ogg", 10, 0, false);
		SoundPlayer.loadSound(context, "sounds/tap2.ogg", 11, 0, false);
		mainKeyboard = new KeyboardLayout(this);
		plainView = new KeyboardKeyDrawer(mainKeyboard, context);
		mainKeyboard.setTextMeasurer(plainView);
		touchHandler = new KeyTouchHandler();
		touchHandler.attachKeyboard(mainKeyboard);
		plainView.setTouchHandler(touchHandler);
	}

	/**
	 * Called from updateLayout only while secondaryKeyboard is null; the new keyboard measures its
	 * text through altView.
	 */
	private void initAltKeyboard(Context context) {
		// The secondary keyboard type depends on whether SoftKeyboard.glyphStrip is set. Both
		// keyboards share one touch handler.
		if (SoftKeyboard.glyphStrip == null) {
			secondaryKeyboard = new LanguageKeyboard(this);
		} else {
			secondaryKeyboard = new PunctuationKeyboard(this);
		}

		altView = new CandidateView(secondaryKeyboard, context);
		secondaryKeyboard.setTextMeasurer(altView);
		altView.setTouchHandler(touchHandler);
	}


	/**
	 * Returns the main layout regardless of which keyboard is drawn.
	 */
	private InputController getKbLayout() {
		return mainKeyboard;
	}

	/**
	 * Uses the same test as updateLayout, so the drawer picked here matches the keyboard that
	 * updateLayout reloaded under unchanged settings.
	 */
	private KeyboardKeyDrawer getKbView() {
		return KeyboardSettings.useAltKeyboard && ! KeyboardSettings.isLandscape ? altView : plainView;
	}

	/**
	 * For Korean, Japanese and Chinese the composition helper sees the key first, and a true
	 * result means it consumed it. Otherwise, and for every other language, the key falls through
	 * to onRemove, which commits it.
	 */
	@Override
	public void onSelect(int keyCode, String keyLabel) {
		if (LanguageChecks.isKorean()){
			if (HangulComposition.handleHangul(keyCode, keyLabel, this)) return;
		}else if (LanguageChecks.isJapanese()){
			if (KanaComposition.handleKana(keyCode, keyLabel, this)) return;
		}else if (LanguageChecks.isChinese()){
			if (ChineseComposition.handleInput(keyCode, keyLabel, this)) return;
		}
		onRemove(keyCode);
	}

	/**
	 * Handles every key code, not only deletions. Zero is ignored; -2 deletes a resolved count of
	 * characters; other negative codes delete one character in the local copy; non-negative codes
	 * are inserted as a code point.
	 */
	@Override
    public void onRemove(final int keyCode) {
        if (keyCode != 0) {
            // The main layout updates its tracked text and returns a count; for -2 that count is
            // how many characters to delete, both in the editor and in the local copy.
            final int resolved = getKbLayout().updateTrackedText(keyCode);
            SoftKeyboard softKeyboard = SoftKeyboard.getInstance();

            // With no SoftKeyboard instance nothing is committed, but the local copy below is
            // still edited.
            if (softKeyboard != null) {
                // Key code -2 deletes the resolved number of characters
                if (keyCode == -2) {
                    softKeyboard.deleteSurroundingText(resolved);
                } else {
                    softKeyboard.commitKeyCode(keyCode);
                }
            }
            // Mirror the change in this view's own text only when it is shown full screen
            if (!KeyboardSettings.isNotFullScreen()) {
                // Posted so the text edit runs later on the view's thread; keyCode and resolved
                // are captured as finals.
                post(new Runnable() {
                    public void run() {
                        int length = getText().toString().length();
                        String curText = getText().toString();
                        if (keyCode == -2) {
                            int curPos = getSelectionEnd();
                            if (curPos > 0) {
                                // Stops when the deletion would pass the start of the text. With
                                // cursor 2 and resolved 3 the index is -1 and nothing changes;
                                // with cursor 3 and resolved 3 only the text after the cursor is
                                // kept and the cursor moves to 0.
                                if (curPos - resolved <= -1) {
                                    return;
                                }
                                String newText = curText.substring(0, curPos - resolved);
                                // Text after the cursor is added back unless the cursor is at the
                                // end.
                                if (curPos != length) {
                                    newText += curText.substring(curPos);
                                }
                                setText(newText);
                                setSelection(curPos - resolved);
                            }
                        } else if (keyCode < 0) {
                            // Set when the character before the cursor is the second half of a
                            // pair, so that both halves are removed.
                            boolean isIndexExtra = false;
                            int curPos = getSelectionEnd();
                            if (curPos > 1) {
                                // Two chars are removed when the char two places before the cursor
                                // is a high surrogate. Example:
                                // cursor 5 with a match at index 3 removes indexes 3 and 4 and
                                // leaves the cursor at 3.
                                if (isHighSurrogate(curText.substring(curPos - 2, curPos - 1).charAt(0))) {
                                    isIndexExtra = true;
                                }
                            }
                            // With the cursor at 0 there is nothing to delete.
                            if (curPos > 0) {
                                String newText = curText.substring(0, curPos - 1 - (isIndexExtra ? 1 : 0));
                                if (curPos != length) {
                                    newText += curText.substring(curPos);
                                }
                                setText(newText);
                                setSelection(curPos - 1 - (isIndexExtra ? 1 : 0));
                            }
                        } else {
                            // Everything from the selection start onward is kept after the
                            // inserted character.
                            int curPos = getSelectionStart();
                            // The code point is inserted at the selection start. The cursor
                            // advances past both halves of a supplementary code point.
                            StringBuffer sb = new StringBuffer().append(Character.toChars(keyCode));
                            String newText = curText.substring(0, curPos) + sb.toString();
                            if (curPos != length) {
                                newText += curText.substring(curPos);
                            }
                            setText(newText);
                            setSelection(curPos + Character.charCount(keyCode));
                        }
                    }
                });
            }
        }
    }

	/**
	 * Time in ms until which onDraw keeps scheduling redraws. Zero means no window is open, and
	 * onDraw sets it back to zero once the time has passed.
	 */
	private long redrawUntil = 0;
	/**
	 * Created with the view, so its posted invalidates run on the thread that built the view.
	 */
	private Handler redrawHandler = new Handler();
	/**
	 * Fraction of (1000 − frame time) ms used as the delay between redraws. onScroll only ever
	 * lowers it, and onDraw resets it to 0.6 for the full-screen loop.
	 */
	private double redrawRate = KeyboardState.keyGapRatio;

	/**
	 * Moves the window end to now + delayMs only if that is later. For example, if the end is
	 * now+500, onScroll(100) leaves it. Only a call that finds no open window posts the first
	 * invalidate 20 ms later; onDraw keeps the loop going from there.
	 */
	@Override
	public void onScroll(int delayMs, double rate) {
		boolean requestRedraw = redrawUntil == 0;
		long now = System.currentTimeMillis();
		long newTime = now + delayMs;
		if (newTime > redrawUntil) {
			redrawUntil = newTime;
		}

		if (redrawRate > rate) {
			redrawRate = rate;
		}
		if (requestRedraw) {
			redrawHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					invalidate();
				}
			}, 20);
		}
	}

	/**
	 * Opens a short 100 ms redraw window at the key-spacing rate.
	 */
	@Override
	public void onReset() {
		onScroll(100, KeyboardState.keySpacingRatio);
	}


	/**
	 * Gives the text to the main layout first, then replaces this view's text and reapplies the
	 * theme colours.
	 */
	public void setComposingText(String textBefore, String textAfter, boolean forceRebind) {
		updateText(textBefore, textAfter, forceRebind);
		setText(textBefore + textAfter);
		// The cursor sits after textBefore, so textAfter follows it.
		setSelection(textBefore.length());
		setTextColor(KeyboardSettings.textColor);
		setBackgroundColor(KeyboardSettings.backgroundColor);
	}

	/**
	 * Themes 2 and 3 get the white cursor; every other theme gets the black one.
	 */
	public int getCursor(){
		switch (KeyboardSettings.theme) {
			case 2:
			case 3:
				return R.drawable.cursor_white;
			default:
				return R.drawable.cursor_black;
		}
	}

	/**
	 * Called from each onDraw. The redraw countdown is set elsewhere, for example by applyConfig,
	 * so a layout reload is held off for that many frames and then run once when the count reaches
	 * zero.
	 */
	public void drawKeyboard(Canvas canvas) {
		// Count down and reapply the layout once the countdown runs out
		if(KeyboardSettings.redrawCountdown > 0) {
			KeyboardSettings.redrawCountdown--;
			if(KeyboardSettings.redrawCountdown <= 0) {
				updateLayout(false, SoftKeyboard.getInstance());
			}
		}
		KeyboardKeyDrawer kbView = getKbView();
		kbView.drawKeyboard(canvas);
	}

	/**
	 * Picks the typeface, reloads the active keyboard, attaches the touch handler to it, and sizes
	 * the text from that keyboard's text size, doubled key height and row count.
	 */
	public void updateLayout(boolean updateLayoutSwitch, Context context) {
		// Set the typeface
		useAltTypeface = KeyboardSettings.isGujaratiLayout();
		if (useAltTypeface) {
			this.setTypeface(DrawableCache.getGujaratiTypeface());
		} else {
			// Droid Sans when the feature is disabled; otherwise the typeface chosen in the
			// constructor.
			if (KeyboardSettings.isFeatureDisabled()) {
				this.setTypeface(DrawableCache.getDroidSansTypeface());
			} else {
				this.setTypeface(typeface);
			}
		}

		// Same condition as getKbView, so the reloaded keyboard is the one that gets drawn.
		if (KeyboardSettings.useAltKeyboard && ! KeyboardSettings.isLandscape) {
			if (secondaryKeyboard == null) {
				initAltKeyboard(context);
			}
			secondaryKeyboard.reloadKeyboard(updateLayoutSwitch, context);
			touchHandler.attachKeyboard(secondaryKeyboard);
			// The hex grid flag selects the bottom padding in applyTextMetrics.
			applyTextMetrics(secondaryKeyboard.getTextSize(),
					secondaryKeyboard.getKeyHeight() * 2.0,
					secondaryKeyboard.getRows(), KeyboardState.isHexGrid());
		} else {
			mainKeyboard.reloadKeyboard(updateLayoutSwitch, context);
			touchHandler.attachKeyboard(mainKeyboard);

			applyTextMetrics(mainKeyboard.getTextSize(), mainKeyboard.getKeyHeight() * 2.0,
					mainKeyboard.getRows(), KeyboardState.isHexGrid());
		}

		touchHandler.configure(context);
	}

	/**
	 * Passes textBefore's length as the cursor position, so the cursor sits between the two parts.
	 */
	public void updateText(String textBefore, String textAfter, boolean forceRebind) {
		getKbLayout().setText(textBefore, textAfter, textBefore.length(), forceRebind);
	}

	/**
	 * Copies the editor's IME flags, input type, capitalisation flag, window mode and current
	 * orientation into KeyboardSettings, reloads preferences and then the layout. It needs a live
	 * SoftKeyboard instance, because its resources and preferences are read here.
	 */
	public void applyConfig(int flags, int inputType, boolean capitalizeOnStart, SoftKeyboard.WindowMode mode) {
		boolean layoutChanged = false;
		if (KeyboardSettings.imeOptions != flags) {
			KeyboardSettings.imeOptions = flags;
			layoutChanged = true;
		}
		if (KeyboardSettings.inputType != inputType) {
			KeyboardSettings.inputType = inputType;
			layoutChanged = true;
		}
		// A change in capitalisation alone does not count as a layout change.
		if (KeyboardSettings.capitalizeOnStart != capitalizeOnStart) {
			KeyboardSettings.capitalizeOnStart = capitalizeOnStart;
		}

		KeyboardSettings.windowMode = mode;
		SoftKeyboard softKeyboard = SoftKeyboard.getInstance();
		Configuration configuration = softKeyboard.getResources().getConfiguration();
		KeyboardSettings.isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
		KeyboardSettings.loadPreferences(softKeyboard);
		// After a flag or input-type change, drawKeyboard reloads the layout again once
		// keyRowCount frames have been drawn.
		if (layoutChanged) {
			KeyboardSettings.redrawCountdown = KeyboardState.keyRowCount;
		}
		updateLayout(true, softKeyboard);
	}

	/**
	 * Size passed to setTextSize = textSizeDp / fontScale × 160 / densityDpi, in sp. Where
	 * scaledDensity equals density × fontScale, the scale and density cancel, so the pixel size
	 * equals textSizeDp. For example, 52 at font scale 1.3 and 320 dpi gives 20 sp, which is 20 ×
	 * 2 × 1.3 = 52 px.
	 */
	public void applyTextMetrics(double textSizeDp, double keyboardHeightPx, int lines, boolean hexGrid) {

		lineCount = lines;

		// Compute & set the text size from the given size, the system font scale
		// and the screen density.

		float scale = getResources().getDisplayMetrics().scaledDensity;
		// Font scale defaults to 1 when the setting is absent.
		float fontScale = Settings.System.getFloat(SoftKeyboard.getInstance().getContentResolver(), Settings.System.FONT_SCALE, 1);
		double textSizePxInternal = textSizeDp / fontScale;
		double dpi = 160f / context.getResources().getDisplayMetrics().densityDpi;

		setTextSize((float) (textSizePxInternal * dpi));

		textSizePx = getTextSize();

		// Line spacing that fits the given number of lines into 96% of the view height
		lineSpacing = (int) Math.round(KeyboardState.viewHeight * 0.96
				/ (double) lines - getPaint().getFontMetricsInt(null));

		// Worked case: viewHeight 500, 4 lines and a font spacing of 30 give 500 × 0.96 / 4 − 30 =
		// 90 px. With the Gujarati typeface that becomes 135 for keyboard type 4, or 162
		// otherwise, after the int truncation.
		if (useAltTypeface) {
			if (KeyboardSettings.keyboardType == 4) {
				lineSpacing *= 1.5;
			} else {
				lineSpacing *= 1.8;
			}
		}

		// Adds lineSpacing pixels per line, with the multiplier kept at 1.
		setLineSpacing(lineSpacing, 1f);

		topPadding = (int) (1.65 * getTextSize());
		topPadding = 0;
		// The bottom padding is 0.8 of a line normally and 0.4 when hexGrid is false.
		bottomPadding = (int) (getLineHeight() * 0.8f);
		if (!hexGrid) {
			bottomPadding = (int) (getLineHeight() * 0.4f);
		}

		// Left padding is a fifth of the pre-density size, so 48 gives 9 px; the right padding is
		// zero.
		this.setPadding((int) (textSizePxInternal * 0.2), topPadding, 0, bottomPadding);
		// One line of text per keyboard row; then the view scrolls to the top, takes focus and
		// shows the cursor.
		this.setMaxLines(lines);
		this.scrollTo(0, 0);
		this.requestFocus();
		this.setCursorVisible(true);
	}

	public void setWindowState(SoftKeyboard.WindowMode newWindowMode, boolean landscape) {
		KeyboardSettings.windowMode = newWindowMode;
		KeyboardSettings.isLandscape = landscape;
		// When enabled, the alternate keyboard is used only outside landscape
		if (KeyboardSettings.altKeyboardByOrientation) {
			KeyboardSettings.useAltKeyboard = !landscape;
		}
	}

	/**
	 * Sets TextView's private mCursorDrawableRes by reflection to the drawable from getCursor, on
	 * API 11 and later. Any exception is only logged, and the cursor drawable is left as it was.
	 */
	public void applyCursorDrawable() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
				f.setAccessible(true);
				f.set(this, getCursor());
			} catch (Exception e) {
				Log.e("FullEditText", "Failed set mCursorDrawableRes", e);
			}
		}
	}

	/**
	 * Frames drawn and their summed draw time in ms; both return to zero every 50 frames.
	 */
	int frameCounter = 0;
	int frameTimeTotal = 0;
	/**
	 * Finger positions from the previous pinch move, with Y in screen coordinates and X in view
	 * coordinates, plus the pinch distance summed while in full screen.
	 */
	float mPrevY1, mPrevY2, mAccumulatedDelta = 0;
	float mPrevX1, mPrevX2;
	/**
	 * mPinchStarted is set on the first two-finger move and mPinching once pinchDelayMs has
	 * passed; up, pointer-up and cancel clear both.
	 */
	boolean mPinching = false;
	boolean mPinchStarted = false;
	long mPinchStartTime = 0;

	/**
	 * Draw order: keyboard, then the EditText's own text, then any flashing hint, then scheduling
	 * of the next redraw.
	 */
	@Override public void onDraw(Canvas canvas) {

		// Keeps the main keyboard height in step with the view while it is being resized.
		if(mPinching) {
			mainKeyboard.setKeyboardHeight(getHeight());
		}

		long startTime = System.currentTimeMillis();

		boolean movedForKeyboardView = false;
		int scrollY = getScrollY();
		// Translating by the scroll offset cancels the view's scroll, so the keyboard stays in
		// place while the text scrolls.
		if (scrollY != 0) {
			canvas.save();
			canvas.translate(0, getScrollY());
			movedForKeyboardView = true;
		}
		drawKeyboard(canvas);

		if (scrollY != 0) {
			canvas.restore();
		}

		// Without this branch the EditText's own text is not drawn at all; when drawn, it is
		// shifted down by bottomPadding.
		if (! KeyboardSettings.isNotFullScreen() && KeyboardState.autoCapitalize) {
			canvas.save();
			canvas.translate(0, bottomPadding);
			super.onDraw(canvas);
			canvas.restore();
		}

		KeyboardKeyDrawer view = getKbView();
		// The hint gets the same scroll compensation as the keyboard.
		if (view.isFlashing()) {
			if (movedForKeyboardView) {
				canvas.save();
				canvas.translate(0, getScrollY());
			}
			view.drawHint(canvas);

			if (movedForKeyboardView) {
				canvas.restore();
			}
		}


		long totalTime = System.currentTimeMillis() - startTime;
		frameCounter++;
		frameTimeTotal += totalTime;
		if(frameCounter >= 50) {
			frameCounter = 0;
			frameTimeTotal = 0;
		}

		// If we're in the pinch state then we don't handle redrawing from here,
		// onLayout handles it.
		if(mPinching == false) {

			boolean requestRedrawFlag = false;
			// An expired window is closed, and one more redraw is still requested.
			if (redrawUntil > 0 && System.currentTimeMillis() > redrawUntil) {
				redrawUntil = 0;
				requestRedrawFlag = true;
			}

			// Keep redrawing in a self-rescheduling loop while shown full screen
			if (redrawUntil == 0 && !KeyboardSettings.isNotFullScreen()) {
				redrawRate = 0.6;
				requestRedrawFlag = true;
			}

			if (redrawUntil > 0 || requestRedrawFlag) {
				// Example: a 10 ms frame at rate 0.6 waits 594 ms, and at rate 0.05 waits 49 ms;
				// anything under 20 ms is clamped to 20.
				int interval = (int) ((double) (1000 - totalTime) * redrawRate);
				if (interval < 20) interval = 20;
				redrawHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						invalidate();
					}
				}, interval);
			}
		}
	}



    /**
     * Records the view size in KeyboardState and, once the height is known, reloads the layout and
     * enables onDraw. During a pinch only a redraw is scheduled.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// While pinching, only schedule a redraw 100 ms from now and return quickly.
		if(mPinching) {
			redrawHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					invalidate();
				}
			}, 100);
			return;
		}

		// Substitutes the screen width for a zero right edge; otherwise substitutes the screen
		// height for a zero bottom edge, but never both.
		if(right == 0) {
			right = context.getResources().getDisplayMetrics().widthPixels;
		} else if(bottom == 0) {
			bottom = context.getResources().getDisplayMetrics().heightPixels;
		}

		KeyboardState.viewWidth = (right - left);
		KeyboardState.viewHeight = (bottom - top);

		// Compute & set new text size if the keyboard size has actually been
		// initialized.
		if (KeyboardState.viewHeight != 0) {
			// Compute the text size & set it
			updateLayout(true, context);

			setWillNotDraw(false);
		}
	}

	// Snaps the vertical scroll to a whole number of lines.
    @Override
    public void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);

		if (vert != 0 ) {
			float vertF = vert;

			// Rounds the scroll up to a whole number of lines. With a line height of 40, a scroll
			// of 90 becomes 120, while a scroll of 80 stays 80.
			float rowheight = getLineHeight();
			int loopCount = 0;
			while (loopCount < 1000 && rowheight < vertF) {
				rowheight = rowheight + getLineHeight();
				loopCount++; // Caps the loop, e.g. when the line height is zero
			}

			int vertNew = (int) rowheight;
			if (vertNew != vert) {
				// The scrollTo call re-enters this method with a multiple of the line height,
				// which then matches and stops.
				scrollTo(0, vertNew);
			}
		}
    }

	/**
	 * Always returns true. Single-finger moves and all downs and ups go to the touch handler;
	 * two-finger moves resize the keyboard when the keyboardSize setting is on.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int touchCount = event.getPointerCount();
		boolean retval = true;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN: {
				final int PointerIndex = 0;
				final float x = event.getX(PointerIndex);
				final float y = event.getY(PointerIndex);
				final int PointerId = event.getPointerId(PointerIndex);
				// Each new finger opens a 550 ms redraw window.
				onScroll(550, KeyboardState.keyGapRatio);
				touchHandler.onTouchDown(PointerId, x, y);
				break;
			}

			case MotionEvent.ACTION_POINTER_DOWN: {
				// The index of the finger that changed is packed into the action bits.
				final int PointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final float x = event.getX(PointerIndex);
				final float y = event.getY(PointerIndex);
				final int PointerId = event.getPointerId(PointerIndex);
				onScroll(550, KeyboardState.keyGapRatio);
				touchHandler.onTouchDown(PointerId, x, y);
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				// Moves are forwarded to the touch handler only while exactly one finger is down.
				if (touchCount == 1) {
					for (int i = 0; i < event.getPointerCount(); i++) {
						final int PointerId = event.getPointerId(i);
						final float x = event.getX(i);
						final float y = event.getY(i);
						touchHandler.onTouchMove(PointerId, x, y);
					}
				}

				if (touchCount == 2 && KeyboardSettings.keyboardSize) {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getLayoutParams();

					float y1 = event.getY(0);
					float y2 = event.getY(1);
					float x1 = event.getX(0);
					float x2 = event.getX(1);
					// The offset turns pointer 0's view Y into screen Y and is applied to both
					// fingers.
					float offset = event.getRawY() - event.getY(0);

					float currentY1 = y1 + offset;
					float currentY2 = y2 + offset;
					float currentX1 = x1;
					float currentX2 = x2;

					// The first two-finger move only records a baseline.
					if (!mPinchStarted) {
						mAccumulatedDelta = 0;
						mPrevY1 = currentY1;
						mPrevY2 = currentY2;
						mPrevX1 = currentX1;
						mPrevX2 = currentX2;
						mPinchStartTime = System.currentTimeMillis();
						mPinchStarted = true;
						return true;
					}

					// Don't start pinching until pinchDelayMs have passed since the pinch began
					if ((System.currentTimeMillis() - mPinchStartTime) < pinchDelayMs) {
						return true;
					}
					mPinching = true;

					// Once pinching, the touch handler is reset on every move.
					touchHandler.reset();

					// Spreading the fingers gives a positive value. For example, with fingers
					// moving from 100 and 300 to 90 and 320, the result is −10 − 20 = −30, which
					// is then negated to 30 because y1 < y2.
					float deltaY = (currentY1 - mPrevY1) - (currentY2 - mPrevY2);
					if (y1 < y2) deltaY = -deltaY;

					float deltaX = (currentX1 - mPrevX1) - (currentX2 - mPrevX2);
					if (x1 < x2) deltaX = -deltaX;

					mPrevY1 = currentY1;
					mPrevY2 = currentY2;
					mPrevX1 = currentX1;
					mPrevX2 = currentX2;

					double distance = Math.sqrt(deltaY * deltaY + deltaX * deltaX);
					// Size comes from both axes and sign from their sum: deltaY 30 and deltaX −40
					// give 50, made −50.
					if (deltaY + deltaX < 0) distance = -distance;

					// The resize is applied to the view's current layout height.
					int newHeight = (int) (layoutParams.height + distance);

					savedState = KeyboardSettings.layoutState;
					// In a normal window, heights below the minimum are ignored. Above 3.6 × the
					// minimum, or above the maximum, the window changes mode instead; otherwise
					// this view and the ads layout both take the new height.
					if (KeyboardSettings.windowMode == SoftKeyboard.WindowMode.NormalWindowed) {

						int MIN_WINDOWED_KEYBOARD_SIZE = SoftKeyboard.smallKeyboardSize;
						int MAX_WINDOWED_KEYBOARD_SIZE = SoftKeyboard.maxKeyboardSize;

						if (newHeight < MIN_WINDOWED_KEYBOARD_SIZE) {
							break;
						}


						if (!SoftKeyboard.noEnterAction && newHeight > (int) (MIN_WINDOWED_KEYBOARD_SIZE * 3.6F)) {
							SoftKeyboard.getInstance().updateKeyboardSize(false, 0);

							KeyboardSettings.layoutState = savedState;
							KeyboardSettings.redrawCountdown = 1;
							break;
						}

						if (newHeight > MAX_WINDOWED_KEYBOARD_SIZE) {
							if (!SoftKeyboard.noEnterAction) {
								KeyboardSettings.windowMode = SoftKeyboard.WindowMode.FullScreenMinus;
								KeyboardSettings.layoutState = savedState;
								KeyboardSettings.redrawCountdown = 1;
							} else {
								SoftKeyboard.getInstance().updateKeyboardSize(false, 0);
								KeyboardSettings.redrawCountdown = 1;
							}
							break;
						}

						layoutParams.height = newHeight;
						// Adjust the size of various other things to correspond
						FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) SoftKeyboard.getInstance().getAdsLayout().getLayoutParams();
						lp2.height = newHeight;
					} else if (KeyboardSettings.windowMode == SoftKeyboard.WindowMode.FullScreen) {
						// mAccumulatedDelta collects the pinch distance until it is large
						// enough to leave full screen.
						mAccumulatedDelta -= distance;

						// Pinching inward makes distance negative, so the sum grows. With a margin
						// of 200 and −30 per move, the eighth move reaches 240 and leaves full
						// screen, with the height reduced by the margin.
						int TOP_MARGIN_FULLSCREEN = SoftKeyboard.minKeyboardSize;
						if (mAccumulatedDelta > TOP_MARGIN_FULLSCREEN) {
							// We've accumulated enough to push the keyboard out of fullscreen,
							// so do so.
							mAccumulatedDelta = 0;
							SoftKeyboard softKeyboard = SoftKeyboard.getInstance();
							softKeyboard.updateKeyboardSize(true, layoutParams.height - TOP_MARGIN_FULLSCREEN);
							break;
						}
					} else if (KeyboardSettings.windowMode == SoftKeyboard.WindowMode.FullScreenMinus) {
						// In this mode every pinch move calls for a windowed size 100 px below the
						// current height.
						SoftKeyboard softKeyboard = SoftKeyboard.getInstance();
						softKeyboard.updateKeyboardSize(true, layoutParams.height - 100);
						KeyboardSettings.layoutState = savedState;
						KeyboardSettings.redrawCountdown = 1;
					}
					// While mPinching is set, onLayout only schedules a redraw.
					requestLayout();
				}

				break;
			}

			case MotionEvent.ACTION_UP: {
				// Ending a pinch saves the current height and consumes the event, so the touch
				// handler gets no up event for it.
				if (mPinching) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
					KeyboardSettings.setWindowedHeight(SoftKeyboard.getInstance(), lp.height);
					mPinching = false;
					mPinchStarted = false;
					requestLayout();
					return true;
				} else {
					mPinching = false;
					mPinchStarted = false;
				}

				// ACTION_UP always refers to the last remaining pointer, at index 0.
				final int PointerIndex = 0;
				final float x = event.getX(PointerIndex);
				final float y = event.getY(PointerIndex);
				final int PointerId = event.getPointerId(PointerIndex);
				touchHandler.onTouchUp(PointerId, x, y);
				break;
			}

			case MotionEvent.ACTION_POINTER_UP: {
				if (mPinching) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
					KeyboardSettings.setWindowedHeight(SoftKeyboard.getInstance(), lp.height);
					mPinching = false;
					mPinchStarted = false;
					requestLayout();
					return true;
				} else {
					mPinching = false;
					mPinchStarted = false;
				}

				final int PointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final float x = event.getX(PointerIndex);
				final float y = event.getY(PointerIndex);
				final int PointerId = event.getPointerId(PointerIndex);
				touchHandler.onTouchUp(PointerId, x, y);
				break;
			}

			case MotionEvent.ACTION_CANCEL: {
				if (mPinching) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
					KeyboardSettings.setWindowedHeight(SoftKeyboard.getInstance(), lp.height);
					mPinching = false;
					mPinchStarted = false;
					requestLayout();
					return true;
				} else {
					mPinching = false;
					mPinchStarted = false;
				}

				// A cancelled gesture resets the touch handler rather than sending an up event.
				touchHandler.reset();
				break;
			}

		}

		return retval;
	}

	public void updateBackground() {
		// Normal background when not full screen; otherwise the back colour.
		setBackgroundColor(KeyboardSettings.isNotFullScreen() ? KeyboardSettings.backgroundColor : KeyboardSettings.backColor);
	}

	public void setComposingStatus(String s) {
		// Passes the composing text to the main layout.
		getKbLayout().setTextIfChanged(s);
	}

	/**
	 * The int is cast to char, so only its low 16 bits are tested.
	 */
	public boolean isHighSurrogate(int c) {
		// True for any high surrogate, the first half of a supplementary character.
		return Character.isHighSurrogate((char) c);
	}

}
