package com.cyvelia.big.keyboard.keyboard.render;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.callback.CommandCallback;
import com.cyvelia.big.keyboard.keyboard.DictionaryLoader;
import com.cyvelia.big.keyboard.keyboard.KeyboardLayouts;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;
import com.cyvelia.big.keyboard.keyboard.SoftKeyboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Predicts words based on typed characters
 */
public class WordPredictor {

    class PendingCommand {
        int type;
        String argument;

        PendingCommand(int t, String a) {
            type = t;
            argument = a;
        }

        public int getIntArgument() {
            // Integer.parseInt throws NumberFormatException if the argument is not numeric.
            return Integer.parseInt(argument);
        }

        public int getType() {
            return type;
        }
    }

    /**
     * The characters typed for the current word
     */
    public static List<Character> typedChars = new ArrayList<Character>();
    public char lastChar = ' ';
    public int selectedIndex = -1;
    private List<Character> alphabet = new ArrayList<>();

    // branch snapshots for each typed character, used by backspace
    protected List<Map<Character, List<WordInfo>>> history = new ArrayList<>();

    public static int depth = 0;

    protected Map<String, WordInfo> userWords;

    private void describeAlphabet() {
        StringBuilder ss = new StringBuilder();
        for (int i = 0; i < alphabet.size(); i++) {
            ss.append(alphabet.get(i));
        }
        ss.append('*');
    }

    /**
     * Place a command to be executed when the dictionary is fully loaded
     */
    public void queueCommand(int type, String argument) {
        pendingCommands.add(new PendingCommand(type, argument));
        if (loaded) {
            processLater();
        }
    }

    /**
     * Runs the queue on the main thread, where the callers queue and listen, after the caller has
     * finished setting up, e.g. LanguageKeyboard's constructor before its CandidateView is set.
     */
    private void processLater() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                processCommands();
            }
        });
    }

    public void addListener(CommandCallback listener) {
        listeners.add(listener);
    }

    /**
     * Will save a word to the user words
     * returns if this is a newly added
     */
    public boolean addWord(String word) {
        if (word.length() == 0) {
            return false;
        }
        WordInfo existing = userWords.get(word);
        if (existing != null) {
            // already existed, just bump the weight
            existing.addWeight(100f);
            // don't need to save file if we're just bumping a weight
            return false;
        }
        existing = dictionary.get(word);
        if (existing != null) {
            // this word already exists in the main dictionary, bump it and add to our local user words
            existing.addWeight(100f);
            // The dictionary entry object itself is stored, so later weight bumps through either
            // map affect both.
            userWords.put(word, existing);
            return false;
        } else {
            // Marks the root index stale so the new word is filed on the next rebuild.
            dirty = true;
            // add this word to our user dictionary, it wasn't found in the main dictionary at all
            WordInfo wi = new WordInfo(word, 200f);
            userWords.put(word, wi);
            dictionary.put(word, wi);
            // need to save these words, we added a new word
            saveUserWords(SoftKeyboard.getInstance());
            // True only here, when the word was in neither map.
            return true;
        }
    }

    /**
     * Handle a backspace press
     */
    public void backspace() {
        if (depth == 0) {
            return;
        }
        // decrement depth
        depth--;
        // for the 0 case just recalculate every word
        if (depth == 0) {
            typedChars.clear();
            history.clear();
            rebuildSuggestions();
        } else {
            typedChars.remove(typedChars.size() - 1);
            history.remove(history.size() - 1);
            // use a copy of the last branch, as the next rebuild clears branch and its lists
            branch = new HashMap<>();
            for (Map.Entry<Character, List<WordInfo>> ent : history.get(history.size() - 1).entrySet()) {
                branch.put(ent.getKey(), new ArrayList<WordInfo>(ent.getValue()));
            }
            // update suggestions
            suggestions.clear();
            for (List<WordInfo> wl : branch.values()) {
                suggestions.addAll(wl);
            }
            // Words of exactly this length are in no bucket of the branch. They are in the bucket
            // the last kept character picked one level up.
            List<WordInfo> picked = (depth > 1 ? history.get(history.size() - 2) : rootIndex).get(typedChars.get(depth - 1));
            if (picked != null) {
                for (WordInfo wi : picked) {
                    if (wi.getChars().length == depth) {
                        suggestions.add(wi);
                    }
                }
            }
            updateTopSuggestions();
            describeAlphabet();
        }
    }

    /**
     * Rebuild branch and shortlist based off typedchars
     */
    public void rebuildSuggestions() {

        if (rootIndex.isEmpty() || dirty) {
            // recalculate root dict
            alphabet.clear();
            rootIndex.clear();
            // this will determine what is in the alphabet
            for (int i = 0; i < alphabetSize; i++) {
                // alphabetSize must not exceed the number of current layout letters, or charAt
                // throws. While alphabetSize is still -1 the loop does nothing, so the alphabet is
                // empty and every word is filed under '*'.
                alphabet.add(KeyboardLayouts.getCurrentLetters().toLowerCase().charAt(i));
            }
            for (WordInfo wi : dictionary.values()) {
                if (wi.getChars().length == 0) {
                    continue;
                }
                // check if the first letter is not in alphabet
                Character firstLetter = wi.getChars()[0];
                // Words whose first letter is outside the first alphabetSize letters share the '*'
                // bucket.
                if (!alphabet.contains(firstLetter)) {
                    firstLetter = '*';
                }
                List<WordInfo> rootList = rootIndex.get(firstLetter);
                if (rootList == null) {
                    rootList = new ArrayList<>();
                    rootIndex.put(firstLetter, rootList);
                }
                rootList.add(wi);
            }
            // The root index is rebuilt again only after addWord stores a new word.
            dirty = false;
        }

        branch.clear();
        if (depth == 0) {
            // reset to main branch
            for (Map.Entry<Character, List<WordInfo>> entry : rootIndex.entrySet()) {
                branch.put(entry.getKey(), new ArrayList<WordInfo>(entry.getValue()));
            }
            // shortlist starts as all words in the dictionary, then we will narrow down as depth increases
            suggestions = new ArrayList<>();
            suggestions.addAll(dictionary.values());
            updateTopSuggestions();
        } else {
            // On this path, suggestions must already hold the bucket chosen by appendChar. It is
            // copied first because branch is cleared above and that bucket may be one of its
            // lists.
            List<WordInfo> suggestionCopy = new ArrayList<>(suggestions);
            // branch needs to be rebuilt of words from previous branch
            suggestions.clear();
            for (WordInfo wi : suggestionCopy) {
                // Words longer than the depth stay as candidates and are indexed by their next
                // character (index depth), so the next appendChar can pick that bucket. Words of
                // exactly this length stay only as suggestions, and shorter words are dropped.
                if (depth < wi.getChars().length) {
                    // word has this character, can continue
                    suggestions.add(wi);
                    Character at = wi.getChars()[depth];
                    List<WordInfo> branchSet = branch.get(at);
                    if (branchSet == null) {
                        branchSet = new ArrayList<>();
                        branch.put(at, branchSet);
                    }
                    branchSet.add(wi);
                } else if (depth == wi.getChars().length) {
                    // word is exactly the depth
                    suggestions.add(wi);
                }
            }

            // update top suggestions
            updateTopSuggestions();
        }

        describeAlphabet();

        // add the current branch to history
        if (depth > 0) {
            // The snapshot is deep-copied so the next branch.clear() cannot empty it. One snapshot
            // is added for each typed character, so history.size() stays equal to depth.
            Map<Character, List<WordInfo>> copy = new HashMap<>();
            for (Map.Entry<Character, List<WordInfo>> ent : branch.entrySet()) {
                copy.put(ent.getKey(), new ArrayList<WordInfo>(ent.getValue()));
            }
            history.add(copy);
        }

    }

    /**
     * Resets the predictor to default values
     */
    public void reset() {
        // clear chars
        depth = 0;
        typedChars.clear();
        history.clear();
        // rebuild everything
        rebuildSuggestions();
    }

    /**
     * Finishes the current word, bumping the weight of the given word if there is one.
     */
    public void commitWord(WordInfo currentWord) {
        if (currentWord != null) {
            // bump weight
            currentWord.addWeight(100f);
            userWords.put(currentWord.getWord(), currentWord);
        }

        // clear chars
        typedChars.clear();
        history.clear();
        depth = 0;
        rebuildSuggestions();
    }

    public void notifyListeners(int index) {
        for (CommandCallback listener : listeners) {
            listener.onCommandProcessed(index);
        }
    }

    /**
     * Append a character to the current word
     */
    public void appendChar(char c) {
        // Characters are lowercased to match the bucket keys. A character that no word continues
        // with leaves an empty candidate list, but it is still counted in typedChars and depth.
        Character ch = String.valueOf(c).toLowerCase().charAt(0);
        List<WordInfo> branchSet = branch.get(ch);
        if (branchSet == null) {
            branchSet = new ArrayList<>();
        }

        // update current branch
        suggestions = branchSet;
        typedChars.add(ch);
        depth++;

        rebuildSuggestions();
    }

    public List<Character> getTypedChars() {
        return typedChars;
    }

    public List<WordInfo> getSuggestions() {
        return topSuggestions;
    }

    public float scoreWord(WordInfo wi) {
        // An exact-length match outranks any longer word whose weight is under 5,000,000. For
        // example, with 'o k' typed, "ok" at weight 10 scores 5000010 and beats "okay" at weight
        // 900.
        if (wi.getChars().length == depth) {
            // this word is exactly the depth, e.g. "ok" when we typed 'o k'
            return wi.getWeight() + 5000000f;
        }
        return wi.getWeight();
    }

    protected Map<Character, List<WordInfo>> branch = new HashMap<>();
    protected Map<Character, List<WordInfo>> rootIndex = new HashMap<>();
    protected Map<String, WordInfo> dictionary;
    protected List<WordInfo> suggestions;
    private List<CommandCallback> listeners = new ArrayList<>();

    protected int alphabetSize = -1;


    /**
     * Will load the dictionary given by the the locale in settings
     */
    public void loadDictionaries(final Context context) {
        loaded = false;
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // get the dictionary
                long start = System.currentTimeMillis();
                // For example, locale "en" gives "dic_en.bb".
                String file_name = "dic_**.bb".replace("**", KeyboardSettings.locale);
                List<WordInfo> ws = DictionaryLoader.loadDictFromAssets(context, file_name);
                long stop = System.currentTimeMillis();
                dictionary = new HashMap<>();
                for (WordInfo wi : ws) {
                    dictionary.put(wi.getWord(), wi);
                }

                // load our user words
                start = System.currentTimeMillis();
                List<WordInfo> savedWords = DictionaryLoader.loadWordsFile(context, KeyboardSettings.locale);

                if (savedWords == null) {
                    savedWords = new ArrayList<>();
                }
                // build a map of them to more quickly determine if a word is in our user word list
                userWords = new HashMap<>();
                for (WordInfo w : savedWords) {
                    userWords.put(w.getWord(), w);
                }
                // check saved weights against those in the main dictionary
                for (Map.Entry<String, WordInfo> uwe : userWords.entrySet()) {
                    WordInfo wi = dictionary.get(uwe.getKey());
                    if (wi == null) {
                        // not in our dictionary, need to add it, it was added by the user
                        dictionary.put(uwe.getKey(), uwe.getValue());
                        ws.add(uwe.getValue());
                    } else {
                        // found in dictionary, bump the weight
                        wi.addWeight(uwe.getValue().getWeight());
                    }
                }
                // The alphabet size comes from a queued command 100. Until alphabetSize is set, no
                // suggestions are built here.
                if (alphabetSize > 0) {
                    rebuildSuggestions();
                }
                // Commands queued while loading run once it is done.
                loaded = true;
                processLater();
            }
        });
        th.start();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean loaded = false;

    /**
     * Process any commands that need to be processed since the dictionary is loaded
     */
    public void processCommands() {
        // Commands run in the order they were queued, and each handled type removes its own
        // command.
        while (pendingCommands.size() > 0) {
            // get the first command
            PendingCommand cmd = pendingCommands.get(0);
            switch (cmd.getType()) {
                case 100:
                    // argument holds the new alphabet size
                    setAlphabetSize(cmd.getIntArgument());
                    pendingCommands.remove(cmd);
                    break;
                case 200:
                    notifyListeners(200);
                    pendingCommands.remove(cmd);
                    break;
                case 300:
                    appendChar(cmd.argument.charAt(0));
                    pendingCommands.remove(cmd);
                    notifyListeners(300);
                    break;
                case 400:
                    // Joins the typed characters into the word to store, e.g. 'h','i' gives "hi".
                    String targetWord = "";
                    for (int i = 0; i < typedChars.size(); i++) {
                        targetWord += String.valueOf(typedChars.get(i));
                    }
                    addWord(targetWord);
                    // clear typedchars
                    commitWord(null);
                    notifyListeners(400);
                    pendingCommands.remove(cmd);
                    break;
            }
        }

    }

    private List<PendingCommand> pendingCommands = new ArrayList<>();

    private boolean dirty = true;

    public void saveUserWords(Context context) {
        DictionaryLoader.saveWordsFile(context, userWords, KeyboardSettings.locale);
    }

    public void setAlphabetSize(int size) {
        // Setting the same value again skips the rebuild.
        if (alphabetSize == size) {
            // nothing to do
            return;
        }
        alphabetSize = size;
        rebuildSuggestions();
    }

    protected List<WordInfo> topSuggestions = new ArrayList<>();

    public void updateTopSuggestions() {
        long start = System.currentTimeMillis();
        topSuggestions.clear();

        // now lets copy the top 4 words
        if (suggestions.size() > 4) {
            // sort by score, highest first
            Collections.sort(suggestions, new Comparator<WordInfo>() {
                @Override
                public int compare(WordInfo wordInfo, WordInfo t1) {
                    // Arguments are compared in swapped order so the sort runs highest score
                    // first; equal scores keep their existing order because Collections.sort is
                    // stable.
                    float w1 = scoreWord(t1);
                    float w2 = scoreWord(wordInfo);
                    if (w1 == w2) {
                        return 0;
                    } else if (w1 < w2) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
            // only get the top 4
            for (int i = 0; i < 4; i++) {
                topSuggestions.add(suggestions.get(i));
            }
        } else {
            // add all
            topSuggestions.addAll(suggestions);
        }
    }

}
