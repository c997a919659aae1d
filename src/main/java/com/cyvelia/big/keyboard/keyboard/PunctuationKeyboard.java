/*
 * Builds a punctuation layout on top of LanguageKeyboard: a narrow left strip for word suggestions
 * and, to its right, a grid of 3 columns by 4 rows. The first nine keys type marks, and the bottom
 * row holds the mode switch, space and delete keys. reloadKeyboard sets the letter case, runs
 * initLayout, re-centres the keys from the new key sizes and hands the predictor to the view.
 * getKeyAt maps a touch in the strip to index -1, which handleTouch and onLongPress treat as a
 * suggestion pick. Other keys mostly go to the parent.
 */
package com.cyvelia.big.keyboard.keyboard;

import android.content.Context;
import android.view.inputmethod.EditorInfo;

import app.callback.ActionCallback;

import java.util.ArrayList;
import java.util.List;

public class PunctuationKeyboard extends LanguageKeyboard {
  private Character punctuationChars[]
      = {' ', '.', ',', '!', '?'};

  public PunctuationKeyboard(ActionCallback actionCallback) {
    super(actionCallback);
  }

  /**
   * Private, so it hides the parent's initLayout rather than overriding it; only reloadKeyboard
   * here calls it. The grid has 3 columns by 4 rows, 12 keys, but keys are sized over columns + 1
   * widths so the leftmost width stays free for the strip; with viewWidth 400, keyWidth is 100.
   */
  private void initLayout() {
    this.columns = 4 - 1;
    currentRow = 0;
    this.rows = 5 - 1;
    this.keyCount = columns * rows;
    List<KeyInfo> row = new ArrayList<>(keyCount);
    keyRows.clear();
    keyRows.add(row);

    for (int i = 0; i < keyCount; i++) {
      row.add(new KeyInfo(i, (keyWidth * (i % columns)) + (1.5 * keyWidth),
          (originY * (i / columns)) + (0.5 * originY)));
    }
    keyWidth = (float) KeyboardState.viewWidth / (columns + 1);
    originY = (float) KeyboardState.viewHeight / rows;

    // The bottom row, indices 9 to 11, holds the mode switch, space and delete keys, which leaves
    // indices 0 to 8 for the nine marks.
    setKeyAt(9, KeyInfo.KeyType.TypeAbc123);
    setKeyAt(10, KeyInfo.KeyType.Space);
    deleteKeyIndex = 11;
    setKeyAt(11, KeyInfo.KeyType.Delete);
    labelLength = 9;

    // Keys 0-8 type the marks CandidateView labels them with.
    String marks = ".,?!-_';:";
    // The predictor gets an alphabet of nine symbols; if it has not loaded yet, command 100 queues
    // the size instead.
    if (predictor != null) {
      if (predictor.isLoaded()) {
        predictor.setAlphabetSize(labelLength);
      } else {
        predictor.queueCommand(100, String.valueOf(labelLength));
      }
    }
    assignKeyCharacters(marks, marks, marks, marks);

    keyTextSize = originY * 0.4;
    labelTextSize = originY * 0.4;
    textSize = originY * 0.5;
    keyboardView.setCandidateListener(listener);
  }

  @Override
  public void onDeleteRepeat(boolean wholeWord) {
    super.onDeleteRepeat(wholeWord);
  }

  @Override
  public KeyPosition getKeyAt(float pressedX, float pressedY) {
    KeyPosition result = new KeyPosition();
    if (pressedX < keyWidth) {
      result.column = -1;
      // The strip row uses the same formula as the parent's drag handling, clamped to
      // 0..rows-1; with originY 100 and y 260 it gives (260-50)/99 = row 2.
      result.row = (int) ((pressedY - (0.5 * originY)) / (originY - 1));
      if (result.row < 0)
        result.row = 0;
      if (result.row >= rows - 1)
        result.row = rows - 1;
      result.index = -1;
    } else {
      // Grid columns start one key width in, so with keyWidth 100 an x of 250 gives column 1, and
      // on row 2 the index is 1 + 2*3 = 7.
      result.column = (int) ((pressedX - keyWidth) / keyWidth);
      result.row = (int) (pressedY / originY);
      result.index = result.column + (result.row * columns);
    }

    return result;
  }

  @Override
  public void onLongPress(int index) {
    if (index < 0) {
      // The inherited onDrag has picked the suggestion; the lift must not pick it again.
      touchHandled = true;
    } else if (((KeyInfo) getCurrentKeys().get(index)).isBaseChar()) {
      // A mark has no second char: the long press types it once.
      touchHandled = true;
      emitChar(((KeyInfo) getCurrentKeys().get(index)).getCharFor(KeyboardState.keyboardType));
      refreshKeyboard();
    } else {
      super.onLongPress(index);
    }
  }

  @Override
  public void handleTouch(int keyIndex, int previousIndex, long sincePrevious, long previousTime) {
    if (keyIndex < 0) {
      // The strip row is the suggestion index; getKeyAt gives the strip column -1.
      int index = keyboardView.getTouchHandler().getRow();
      if (predictor != null && index < predictor.getSuggestions().size()) {
        commitSuggestion(predictor.getSuggestions().get(index).getWord(), ' ');
        refreshKeyboard();
        predictor.commitWord(null);
        listener.onReset();
      }
      return;
    }
    KeyInfo key = (KeyInfo) getCurrentKeys().get(keyIndex);
    if (key.getBaseType() == KeyInfo.KeyType.Space) {
      super.handleTouch(keyIndex, previousIndex, sincePrevious, previousTime);
      return;
    }
    // Every key but the mode switch, Delete included, is handled by the parent; the mode switch
    // only clears punctuationMode and asks for one redraw.
    if (key.getBaseType() != KeyInfo.KeyType.TypeAbc123) {
      super.handleTouch(keyIndex, previousIndex, sincePrevious, previousTime);
      return;
    }
    currentRow = 0;
    KeyboardSettings.punctuationMode = false;
    KeyboardSettings.redrawCountdown = 1;
  }

  @Override
  public void commitSuggestion(String word, char terminator) {
    SoftKeyboard sk = SoftKeyboard.getInstance();
    if (sk != null) {
      sk.replaceLastChars(0, word + terminator);
    }
  }

  @Override
  public void reloadKeyboard(boolean hide, Context context) {
    KeyboardState.needsReload = false;

    KeyboardSettings.redrawCountdown = 0;
    imeAction = KeyboardSettings.imeOptions & EditorInfo.IME_MASK_ACTION;
    // The case is chosen before initLayout, then forced to lower case after it when
    // autoCapitalization is off.
    KeyboardState.keyboardType = updateSentenceStateFlag() ? KeyboardState.KeyboardType.KeyboardTypeBig
        : KeyboardState.KeyboardType.KeyboardTypeSmall;
    initLayout();

    // Centres are recomputed here because initLayout places keys before it sets keyWidth and
    // originY; the 1.5 offset skips the strip column.
    for (List<KeyInfo> row : keyRows) {
      for (KeyInfo key : row) {
        int currIndex = key.getIndex();
        key.setCenterX((keyWidth * (currIndex % columns)) + (1.5 * keyWidth));
        key.setCenterY((originY * (currIndex / columns)) + (0.5 * originY));
      }
    }

    KeyboardSettings.lastLanguage = KeyboardSettings.locale;

    if (!KeyboardSettings.autoCapitalization)
      KeyboardState.keyboardType = KeyboardState.KeyboardType.KeyboardTypeSmall;

    if (KeyboardSettings.isNotFullScreen()) {
      keyTextSize = originY * 0.65;
    } else {
      keyTextSize = originY * 0.5;
    }
    textSize = originY * 0.5;
    textMeasurer.updateKeyboardImage(context);
    SoftKeyboard.glyphStrip.show();
    // CandidateView draws the strip from the predictor at once, so it is handed over here.
    keyboardView.setSuggestions(predictor);
  }
}
