package com.cyvelia.big.keyboard.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;

import app.callback.ActionCallback;
import app.callback.CommandCallback;
import com.cyvelia.big.keyboard.keyboard.render.KeyboardRenderer;
import com.cyvelia.big.keyboard.keyboard.render.WordInfo;
import com.cyvelia.big.keyboard.keyboard.render.WordPredictor;

import java.util.ArrayList;
import java.util.List;

public class LanguageKeyboard extends KeyboardLayout implements CommandCallback {
  public static String keyLabels[] = null;

  public class KeyPosition {
    public int row;
    public int column;
    public int index;
  }

  private KeyboardState.KeyboardType savedKeyboardType;
  protected WordPredictor predictor;
  protected Placeholder suggestionView;
  protected CandidateView keyboardView;

  protected int labelLength = 7;
  protected List<Character> pendingKeys = new ArrayList<>();
  static int symbolMode;

  public LanguageKeyboard(ActionCallback callback) {
    super(callback);
    setKeyboardType(true);
    SoftKeyboard sk = SoftKeyboard.getInstance();
    predictor = sk.getOrCreateWordPredictor();
    if (predictor != null) {
      predictor.addListener(this);
      predictor.queueCommand(200, "");
    }
  }

  private void switchLanguage(boolean backwards) {
    int position = KeyboardSettings.locales.indexOf(KeyboardSettings.locale);
    position += (backwards) ? KeyboardSettings.locales.size() - 1 : 1;
    position = (position %  KeyboardSettings.locales.size());
    KeyboardSettings.locale = KeyboardSettings.locales.get(position);
    KeyboardSettings.language = LanguageChecks.fromLocaleCode(KeyboardSettings.locale);
    textMeasurer.reset();
    KeyboardState.keyboardType = updateSentenceStateFlag() ? KeyboardState.KeyboardType.KeyboardTypeBig : KeyboardState
            .KeyboardType.KeyboardTypeSmall;
    KeyboardSettings.redrawCountdown = 1;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SoftKeyboard.getInstance());
    SharedPreferences.Editor settingsEditor = prefs.edit();
    settingsEditor.putString("lastLanguage", KeyboardSettings.locale).commit();

    if (predictor != null) {
      predictor.reset();
      SoftKeyboard.getInstance().updateSuggestions();
    }
  }

  @Override
  public void onDeleteRepeat(boolean wholeWord) {
    super.onDeleteRepeat(wholeWord);
    int n;
    if (predictor != null) {
      predictor.reset();
      String word = getCurrentWord();
      if (word.length() > 0 && WordPredictor.depth == 0) {
        WordPredictor wordPredictor = this.predictor;

        n = 0;

        while (n < word.length()) {
          char ch = word.charAt(n);

          if (wordPredictor == null) {
            break;
          }

          if (!wordPredictor.isLoaded()) {
            wordPredictor.queueCommand(300, ch + "");
          } else {
            wordPredictor.appendChar(ch);
          }

          ++n;
        }
      }
    }
  }

  public static int getLabelCount() {
    if (symbolMode == 1 && KeyboardSettings.emoji) {
      if (KeyboardState.keyboardType == KeyboardState.KeyboardType.KeyboardTypeSmile) {
        return 0;
      } else {
        return 15;
      }
    } else {
      return 16;
    }
  }

  // Returns the key characters of the current mode from keyLabels.
  public static String getCurrentKeyChars() {
    int type = 0;
    // big digit keyboard
    if(KeyboardState.keyboardType == KeyboardState.KeyboardType.KeyboardTypeDigitBig) {
      type = 1;
    }
    // small digit keyboard
    if (KeyboardState.keyboardType == KeyboardState.KeyboardType.KeyboardTypeDigitSmall) {
      type = 2;
    }
    return keyLabels[symbolMode * 2 + 1 + type];
  }

  private void initLayout() {
    columns = 5;
    rows = 5;
    keyCount = columns * rows;

    List<KeyInfo> currentRow = new ArrayList<>(keyCount);
    keyRows.clear();
    keyRows.add(currentRow);

    for (int i = 0; i < keyCount; i++) {
      currentRow.add(new KeyInfo(i, (keyWidth * (i % columns)) + (0.5 * keyWidth),
              (originY * (i / columns)) + (0.5 * originY)));
    }
    keyWidth = (float) KeyboardState.viewWidth / (columns + 0);
    originY = (float) KeyboardState.viewHeight / rows;

    setKeyAt(20, KeyInfo.KeyType.TypeAbc123);
    setKeyAt(21, KeyInfo.KeyType.Cap);
    setKeyAt(22, KeyInfo.KeyType.Space);
    deleteKeyIndex = 23;
    setKeyAt(23, KeyInfo.KeyType.Delete);
    setKeyAt(24, KeyInfo.KeyType.Send);

    if (symbolMode == 1 && KeyboardSettings.emoji)
      setKeyAt(19, KeyInfo.KeyType.ChangeToSmile);

    loadKeyLabels();
    String dblChars = (keyLabels[0] + keyLabels[1]);
    labelLength = KeyboardLayouts.getCurrentLetters().toLowerCase().length();
    String singleChars = (keyLabels[2] + keyLabels[3] + keyLabels[4] + keyLabels[5]);
    if (suggestionView != null) {
      throw null;
    }

    if (predictor != null) {
      if (predictor.isLoaded()) {
        predictor.setAlphabetSize(labelLength);
      } else {
        predictor.queueCommand(100, String.valueOf(labelLength));
      }
    }

    assignKeyCharacters(dblChars, dblChars.toLowerCase(), singleChars, singleChars);

    if (symbolMode == 1) {
      assignCapitalizedKeys();
      KeyboardState.defaultIndex = EmojiData.getPageOffset(EmojiData.selectedCategory);
    }

    keyTextSize = originY * 0.4;
    labelTextSize = originY * 0.4;
    textSize = originY * 0.5;
    keyboardView.setCandidateListener(listener);
  }

  private void clearPending() {
    pendingKeys.clear();
  }

  // The drawer reads the codes of the group that holds the current page, as in KeyboardLayout
  private void loadEmojiGroup() {
    int group = EmojiData.findPageIndex(KeyboardState.defaultIndex);
    if (!EmojiData.loaded || EmojiData.currentGroup != group) {
      EmojiData.loadEmojiGroup(SoftKeyboard.getInstance(), group);
    }
  }

  private void loadKeyLabels() {
    keyLabels = KeyboardLayouts.splitLayout(KeyboardSettings.language, false);
  }

  public void setKeyboardType(boolean force) {
    if (force) {
      KeyboardState.keyboardType = updateSentenceStateFlag() ? KeyboardState.KeyboardType.KeyboardTypeBig :
              KeyboardState
              .KeyboardType.KeyboardTypeSmall;

      if (!KeyboardSettings.autoCapitalization) {
        KeyboardState.keyboardType = KeyboardState.KeyboardType.KeyboardTypeSmall;
      }
    } else {
      switch (KeyboardState.keyboardType) {
        case KeyboardTypeBig:
          KeyboardState.keyboardType = KeyboardState.KeyboardType.KeyboardTypeDigitBig;
          break;
        case KeyboardTypeSmall:
          KeyboardState.keyboardType = KeyboardState.KeyboardType.KeyboardTypeDigitSmall;
          break;
        case KeyboardTypeDigitBig:
          KeyboardState.keyboardType = KeyboardState.KeyboardType.KeyboardTypeBig;
          break;
        case KeyboardTypeDigitSmall:
          KeyboardState.keyboardType = KeyboardState.KeyboardType.KeyboardTypeSmall;
          break;
      }
    }
  }

  public char mapKeyChar(String keyChar) {
    char cap;
    switch (KeyboardState.keyboardType) {
      case KeyboardTypeBig:
        cap = keyChar.charAt(0);
        break;
      case KeyboardTypeSmall:
      case KeyboardTypeDigitBig:
      case KeyboardTypeDigitSmall:
        cap = keyChar.toLowerCase().charAt(0);
        break;
      default:
        cap = '?';
    }
    return cap;
  }

  @Override
  public boolean onDoubleTap(int key) {
    if (key < 0 || KeyboardSettings.predCharType != 1) {
      return false;
    }
    if (key % 5 == 0) {
      return true;
    } else {
      onDeleteRepeat(false);
      String chars = getCurrentKeyChars();
      int caretIndex = (key - 1) - (key / 5); // the first column of each row holds no characters
      char keyChar = mapKeyChar(chars.substring(caretIndex, caretIndex + 1));

      if (predictor != null) {
        if (!predictor.isLoaded()) {
          predictor.queueCommand(300, keyChar + "");
        } else {
          predictor.appendChar(keyChar);
        }
      }

      emitChar(keyChar);
      refreshKeyboard();
      return true;
    }
  }

  public KeyPosition getKeyAt(float pressedX, float pressedY) {

    KeyPosition result = new KeyPosition();
    result.column = (int) (pressedX / keyWidth);
    result.row = (int) (pressedY / originY);
    result.index = result.column + (result.row * columns);

    return result;
  }

  @Override
  public void onLongPress(int index) {
    if (index < 0 || KeyboardState.keyboardType == KeyboardState.KeyboardType.KeyboardTypeSmile) {
      return;
    }

    if (((KeyInfo) getCurrentKeys().get(index)).isBaseChar()) {
      KeyTimingStats.onKeyPressed('2');
      touchHandled = true;
      if (index % 5 == 0 || KeyboardSettings.predCharType != 0) {
        return;
      }

      String chars = getCurrentKeyChars();
      int caretIndex = (index - 1) - (index / 5); // the first column of each row holds no characters
      char keyChar = mapKeyChar(chars.substring(caretIndex, caretIndex + 1));

      if (predictor != null) {
        if (!predictor.isLoaded()) {
          predictor.queueCommand(300, keyChar + "");
        } else {
          predictor.appendChar(keyChar);
        }
      }
      emitChar(keyChar);
      refreshKeyboard();
    } else {
      super.onLongPress(index);
    }
  }

  @Override
  public void onDrag(float touchX, float touchY) {
    if (touchX < keyWidth && KeyboardSettings.predCharType == 0) {
      int suggestionIndex
              = (int) ((touchY - (0.5 * originY)) / (originY - 1));

      if (predictor != null) {

        if (suggestionIndex < predictor.getSuggestions().size()) {
          commitSuggestion(((WordInfo) predictor.getSuggestions().get(suggestionIndex)).getWord(), ' ');
          refreshKeyboard();
          predictor.commitWord(null);
          clearPending();
          listener.onReset();
        }
      }
    }
  }

  @Override
  public void handleTouch(int index, int previousIndex, long sincePrevious, long previousTime) {
    String typed = "";
    setPendingText((String) null);
    if (index < 0) {
      index = keyboardView.getTouchHandler().getRow();
      if (keyboardView.getTouchHandler().getColumn() > 0) {
        index += this.rows - 1;
      }

      if (this.predictor != null && index < this.predictor.getSuggestions().size()) {
        String spaceChar = ((WordInfo)this.predictor.getSuggestions().get(index)).getWord();
        this.commitSuggestion(spaceChar, ' ');
        this.refreshKeyboard();
        this.predictor.commitWord(null);
        this.clearPending();
        this.listener.onReset();
      }

    } else {
      KeyInfo keyInfo = (KeyInfo)this.getCurrentKeys().get(index);
      int space;
      char keyChar;
      switch (keyInfo.getBaseType()) {
        case Delete:
          break;
        case TypeAbc123:
          if (KeyboardState.keyboardType == KeyboardState.KeyboardType.KeyboardTypeSmile) {
            space = KeyboardState.defaultIndex;
            KeyboardState.defaultIndex = (space - 1 < 0 ? KeyboardState.keyboardLayoutIndex : space) - 1;
            loadEmojiGroup();
          } else {
            symbolMode = symbolMode == 0 ? 1 : 0;
            this.setKeyboardType(false);
            KeyboardSettings.redrawCountdown = 1;
          }
          break;
        case Send:
          if (this.imeAction == EditorInfo.IME_ACTION_NONE || hasNoEnterAction()) {
            emitChar('\n');
            if (this.predictor != null) {
              space = 0;
              while(true) {
                if (space < WordPredictor.typedChars.size()) {
                  typed = typed + String.valueOf(WordPredictor.typedChars.get(space));
                  ++space;
                  continue;
                }
                this.predictor.addWord(typed);
                break;
              }
            }
          } else {
            this.commitText(this.getFullText(), KeyboardState.textPrefix.length(), true);
          }
          break;
        case Space:
          emitChar(' ');
          space = 0;
          if (predictor != null) {
            if (predictor.isLoaded()) {
              typed = "";
              while (space < WordPredictor.typedChars.size()) {
                typed += String.valueOf(WordPredictor.typedChars.get(space));
                space ++;
              }
              predictor.addWord(typed);
              predictor.commitWord(null);
            } else {
              // Add an entry in the queue
              predictor.queueCommand(400, "");
            }
          }
          clearPending();
          listener.onReset();
          KeyTimingStats.onKeyPressed(' ');
          break;
        case Cap:
          super.handleTouch(index, previousIndex, sincePrevious, 0L);
          break;
        case ChangeToSmile:
          if(KeyboardState.keyboardType != KeyboardState.KeyboardType.KeyboardTypeSmile) {
            savedKeyboardType = KeyboardState.keyboardType;
            KeyboardState.keyboardType = KeyboardState.KeyboardType.KeyboardTypeSmile;
            KeyboardState.defaultIndex = 0;
            EmojiData.selectedCategory = 0;
            loadEmojiGroup();
          } else {
            KeyboardState.keyboardType = savedKeyboardType;

            if (KeyboardState.keyboardType == null) {
              KeyboardState.keyboardType = updateSentenceStateFlag() ? KeyboardState.KeyboardType.KeyboardTypeBig
                      : KeyboardState.KeyboardType.KeyboardTypeSmall;
            }
          }

          break;
        default:
          KeyTimingStats.onKeyPressed('1');
          if (KeyboardState.keyboardType != KeyboardState.KeyboardType.KeyboardTypeSmile) {
            if (!this.pendingKeys.isEmpty()) {
              emitChar('\u0001');
            }

            keyChar = keyInfo.getCharFor(KeyboardState.keyboardType);
            if (predictor != null) {
              if (!predictor.isLoaded()) {
                predictor.queueCommand(300, keyChar + "");
              } else {
                predictor.appendChar(keyChar);
              }
            }
            emitChar(keyChar);
            refreshKeyboard();
            clearPending();
            listener.onReset();
          } else if (keyInfo.getIndex() < 6) {
            EmojiData.selectedCategory = keyInfo.getIndex();
            KeyboardState.defaultIndex = EmojiData.getPageOffset(keyInfo.getIndex());
            loadEmojiGroup();
          } else {
            this.listener.onSelect(keyInfo.getPopupCode(KeyboardState.defaultIndex),
                    KeyboardState.textPrefix);
          }
      }
    }
  }

  public void commitSuggestion(String word, char terminator) {
    if (predictor != null) {
      int charCount = predictor.getTypedChars().size();
      SoftKeyboard sk = SoftKeyboard.getInstance();

      if (sk != null) {
        sk.replaceLastChars(0, word.substring(charCount) + terminator);
      }
    }
  }

  @Override
  public void setTextMeasurer(KeyboardRenderer measurer) {
    super.setTextMeasurer(measurer);

    keyboardView = (CandidateView) measurer;
  }

  @Override
  public void onHorizontalSwipe(boolean inverted) {
    if(KeyboardState.keyboardType == KeyboardState.KeyboardType.KeyboardTypeSmile) {

        if (!inverted) {
            int j = KeyboardState.defaultIndex;
            KeyboardState.defaultIndex = (j - 1 < 0 ? KeyboardState.keyboardLayoutIndex : j);

          KeyboardState.defaultIndex = --KeyboardState.defaultIndex;
        } else {
            KeyboardState.defaultIndex = ((KeyboardState.defaultIndex + 1) >= (KeyboardState.keyboardLayoutIndex) ?
                    0 :
                    KeyboardState.defaultIndex + 1);
        }
        loadEmojiGroup();
    } else if (KeyboardSettings.locales.size() > 1 && symbolMode == 0) {
      switchLanguage(inverted);
      listener.onScroll(1100, KeyboardState.keyGapRatio);
    }
  }

  @Override
  public void onCommandProcessed(int command) {
    switch (command) {
      case 200:
        keyboardView.setSuggestions(predictor);
        break;
      case 300:
        clearPending();
        listener.onReset();
        break;
      case 400:
        clearPending();
        listener.onReset();
        KeyTimingStats.onKeyPressed(' ');
        break;
    }
  }

  @Override
  public void reloadKeyboard(boolean hide, Context context) {
    KeyboardState.needsReload = false;
    KeyboardSettings.redrawCountdown = 0;
    SoftKeyboard sk = SoftKeyboard.getInstance();
    predictor = sk.getOrCreateWordPredictor();

    if (predictor != null) {
      predictor.addListener(this);
      predictor.queueCommand(200, "");
    }
    imeAction = KeyboardSettings.imeOptions & EditorInfo.IME_MASK_ACTION;
    initLayout();

    for (List<KeyInfo> row : keyRows) {
      for (KeyInfo key : row) {
        int currIndex = key.getIndex();
        key.setCenterX((keyWidth * (currIndex % columns)) + (0.5 * keyWidth));
        key.setCenterY((originY * (currIndex / columns)) + (0.5 * originY));
      }
    }

    KeyboardSettings.lastLanguage = KeyboardSettings.locale;

    if (KeyboardSettings.isNotFullScreen()) {
      keyTextSize = originY * 0.65;
    } else {
      keyTextSize = originY * 0.5;
    }
    textSize = originY * 0.5;
    textMeasurer.updateKeyboardImage(context);
  }

  @Override
  public void onToggle(boolean enabled) {
  }
}
