/*
 * Tracks the word being typed and keeps a candidate list: the current alphabet minus the
 * characters that the dictionary or the user's repeated words predict next. Characters enter
 * through queueChar into pendingChars, and processPending feeds them one at a time to onCharTyped;
 * the processing flag holds the queue while a background predict runs. For prefixes of up to three
 * characters, candidates come from the prefix index that load gets from DictionaryLoader. From the
 * second or third character, a thread may build a PredictionNode tree from a dictionary file plus
 * learned words, and later characters walk down it. Since candidates stays null until load,
 * resetCandidates or onCharTyped assigns it, and reset clears it without a null check, reset and
 * deleteLast need one of those first.
 */
package com.cyvelia.big.keyboard.keyboard.render.prediction;

import android.content.Context;

import com.cyvelia.big.keyboard.keyboard.DictionaryLoader;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;
import com.cyvelia.big.keyboard.keyboard.SoftKeyboard;
import com.cyvelia.big.keyboard.keyboard.render.WordInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maintains input history for prefix prediction.
 * Manages characters typed from user.
 */
public class WordPredictor {

    /**
     * Lower-cased once, so this is a to z plus the apostrophe. It is used when
     * DictionaryLoader.getLanguageIndex() is 0, and cyrillicAlphabet otherwise.
     */
    public static String latinAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ'".toLowerCase();

    public static String cyrillicAlphabet = "абвгдеёзжийклмнопрстуфхцшщчьыъэюя-";

    /**
     * Holds the lower-cased characters of the current word. Inside onCharTyped this list is one
     * longer than typedCount, which is incremented only at the end.
     */
    protected List<Character> typedChars;
    /**
     * Holds the alphabet characters minus those predicted to come next.
     */
    protected List<Character> candidates;
    /**
     * Counts the characters handled so far. It equals typedChars.size() between calls and is zero
     * after reset.
     */
    public int typedCount;
    /**
     * True while a character is being handled or a started predict thread has not finished;
     * processPending does nothing while it is set.
     */
    public boolean processing;
    /**
     * The tree node matching the input, whose depth is typedChars.size() - 1 when in step; null
     * when no tree exists for this word.
     */
    private PredictionNode currentNode;
    /**
     * Characters waiting for processPending: queueChar appends them, and processPending takes them
     * from the front.
     */
    public List<Character> pendingChars = new ArrayList<>();
    /**
     * Set by load. Being a weak reference, this static does not keep the predictor alive.
     */
    private static WeakReference<WordPredictor> instance;
    /**
     * Set by each typed character and cleared by reset.
     */
    public static boolean inputChanged = false;

    /**
     * Returns null before any load, or once the referenced predictor has been garbage collected.
     */
    public static WordPredictor getInstance(){
        if(instance ==null)
            return null;
        return instance.get();
    }

    /**
     * Maps each prefix of up to three characters to a list of next characters. pruneNextChars
     * edits these lists in place, which is why getNextCharsForPrefix hands out copies.
     */
    private Map<String, List<Character>> nextCharsByPrefix;
    /**
     * Learned words grouped by first character; loadWords rebuilds this map and learnCurrentWord
     * adds to it.
     */
    private Map<Character, List<WordInfo>> wordsByFirstChar ;


    public WordPredictor(){
        processing=false;
        typedChars = new ArrayList<>();
        nextCharsByPrefix = new HashMap<String, List<Character>>();
        wordsByFirstChar = new HashMap<Character, List<WordInfo>>();
    }

    /**
     * The character is handled at once only if nothing is in progress; otherwise it waits until
     * the running step drains the queue.
     */
    public synchronized void queueChar(Character aChar){
        pendingChars.add(aChar);
        processPending();
    }

    /**
     * Adds the typed word to the learned words or raises its weight.
     */
    public synchronized void learnCurrentWord(){
        // Single-character words are ignored. Nothing is learned while isNodeComplete holds, that
        // is, while a tree node is in step with the typed word.
        String currentWord= getTypedString();
        if(currentWord.length() >1){
            if(isNodeComplete())
                return;
            char[] chars = currentWord.toCharArray();
            Character firstChar = chars[0];
            // add first char keys
            List<WordInfo> wordNodes = wordsByFirstChar.get(firstChar);
            if(wordNodes==null){
                wordNodes=new ArrayList<>();
                wordsByFirstChar.put(firstChar,wordNodes);
            }
            // An existing word gains 1 and has its next characters pruned from the index. A new
            // word starts at weight 1, so getMatchingWords ignores it until it is typed again.
            // Both paths save the whole word set at once.
            boolean exists = false;
            // update word weight
            for(WordInfo word:wordNodes){
                if(word.getWord().equals(currentWord)){
                    exists=true;
                    word.addWeight(1);
                    saveWords();
                    // remove next character if in list
                    pruneNextChars();
                    break;
                }
            }
            // add as new
            if(!exists){
                WordInfo info = new WordInfo(currentWord, 1);
                wordNodes.add(info);
                saveWords();
            }
        }
    }

    /**
     * Called by loadWords for each index prefix. It drops from that prefix's list the next
     * character of every learned word of weight 2 or more that continues the prefix. For example,
     * with "cart" at weight 2, prefix "c" loses 'a' and prefix "ca" loses 'r'. The prefix must be
     * non-empty and a key of the index.
     */
    public void updateNextChars(String currentWord){
        boolean hasMultiple = false;
        Character firstChar;
        Character secondChar=' ';
        char[] currentChars = currentWord.toCharArray();
        firstChar = currentChars[0];
        if(currentWord.length() >1){
            hasMultiple=true;
            secondChar = currentChars[1];
        }
        // add first char keys
        List<WordInfo> wordNodes = wordsByFirstChar.get(firstChar);
        if(wordNodes!=null){
            List<Character> nextChars = new ArrayList<>(nextCharsByPrefix.get(currentWord));
            // remove next character if in list
            for(WordInfo word:wordNodes){
                if(word.getWord().length()<2)
                    continue;
                Character nextCharCheck = word.getChars()[1];
                if(!hasMultiple)
                    nextChars=removeMatchedChar(nextChars,word,1);
                else if(word.getWord().startsWith(currentWord) && word.getWord().length()>currentWord.length()){
                    nextChars=removeMatchedChar(nextChars,word,currentWord.length());
                }
            }
            // The method works on a copy, which replaces the stored list only when something was
            // removed.
            if(nextCharsByPrefix.get(currentWord).size()!=nextChars.size())
                nextCharsByPrefix.put(currentWord,nextChars);
        }
    }

    /**
     * Drops a queued char if there is one, else the last handled one; at zero chars everything is
     * reset.
     */
    public synchronized void deleteLast(){
        if(pendingChars.size()>0) {
            pendingChars.remove(pendingChars.size()-1);
            return;
        }
        // With nothing handled, there is nothing to delete; deleting the only character resets all
        // state.
        if(typedCount ==0)
            return;
        typedCount--;
        if(typedCount ==0) {
            reset();
        }else {
            // After the decrement, typedCount again equals typedChars.size(): "cat" becomes "ca"
            // with typedCount 2.
            typedChars.remove(typedChars.size() - 1);
            // Up to three characters, the index answers directly, and the tree pointer only moves
            // up one level.
            List<Character> nextChars = getNextCharsForPrefix();
            if(nextChars!=null) {
                candidates = nextChars;
                // try to hop back up the tree
                if(currentNode!=null && currentNode.parent!=null){
                    currentNode = currentNode.parent;
                }
                else if (typedCount ==1){
                    currentNode=null;
                }
            }else {
                // Beyond the index, the pointer steps back to the parent if the node was at the
                // deleted character's depth, or the node is reused if it already matches the
                // shorter word.
                if (currentNode != null) {
                    if (currentNode.parent != null && currentNode.depth == typedCount){
                        currentNode = currentNode.parent;
                        candidates = currentNode.getCandidates();
                    } else if(currentNode.depth == (typedCount -1))
                        candidates = currentNode.getCandidates();
                }
                // Back to one character with no index entry: candidates become the full alphabet
                // minus the second character of each learned word starting with it.
                if(typedCount ==1) {
                    List<WordInfo> matchingWords = getMatchingWords();
                    resetCandidates(true);
                    if(matchingWords!=null && matchingWords.size()>0) {
                        for (WordInfo word : matchingWords) {
                            Character nextOne = word.getChars()[0];
                            if(nextOne.equals(typedChars.get(0))) {
                                nextOne = word.getChars()[1];
                                int idx = candidates.indexOf(nextOne);
                                if(idx>-1) {
                                    candidates.remove(idx);
                                }
                            }
                        }
                    }

                }

            }
        }
    }

    /**
     * This also empties pendingChars and clears processing, so any queued characters are dropped.
     */
    public synchronized void reset() {
        typedCount =0;
        if(typedChars!=null)
            typedChars.clear();
        inputChanged=false;
        candidates.clear();
        currentNode=null;
        pendingChars.clear();
        processing=false;
    }

    /**
     * Gives the same text as getTypedString but without synchronization; onCharTyped uses it to
     * capture the word before starting a thread.
     */
    public String getTypedWord(){
        String text="";
        for(int i=0; i<typedChars.size(); i++){
            text+=String.valueOf(typedChars.get(i));
        }
        return text;
    }

    /**
     * Returns null when nothing is typed, and an empty list when no learned word shares the first
     * character. Otherwise it returns the learned words of weight 2 or more that start with the
     * typed text. A word shorter than the input is cut to its own length, so it can never equal
     * the input.
     */
    public List<WordInfo> getMatchingWords(){
        List<WordInfo> allWords = new ArrayList<>();
        if(typedChars.isEmpty()){
            return null;
        }
        allWords = wordsByFirstChar.get(typedChars.get(0));
        List<WordInfo> returnList = new ArrayList<>();
        if(allWords==null)
            return returnList;
        String currentWord = getTypedString();
            for(WordInfo word:allWords){
                String cutWord = word.getWord().substring(0, Math.min(word.getWord().length(),typedChars.size()));
                if(cutWord.equals(currentWord)){
                    if(word.getWeight()>=2) {
                        returnList.add(word);
                    }
                }
            }
        return returnList;

    }

    /**
     * Clear state
     */
     public void clearState(){
         reset();
     }

    public synchronized String getTypedString(){
        String currentWord = "";
        for(char ch:typedChars){
            currentWord+=ch;
        }
        return currentWord;
    }

    public synchronized void onCharTyped(char typedChar){
        // A queued newline is not added to the word; it only releases the queue.
        if(typedChar=='\n'){
            processing = false;
            processPending();
            return;
        }
        // Lower-casing makes index and tree lookups, which use lower-case alphabets, match.
        typedChar = String.valueOf(typedChar).toLowerCase().charAt(0);
        String key = "" + typedChar;
        typedChars.add(typedChar);
        inputChanged=true;

        List<Character> nextChars = getNextCharsForPrefix();
        if(nextChars!=null) {
            candidates = new ArrayList<>(nextChars);
            // typedCount is still 0 on the first character, so the second character of each
            // learned word starting with it is dropped.
            if(typedCount <1) {
                List<WordInfo> matchingWords = getMatchingWords();
                if(matchingWords!=null && matchingWords.size()>0) {
                    for (WordInfo word : matchingWords) {
                        if (word.getWord().substring(0, 1).equals(key)) {
                            Character nextOne = word.getChars()[1];
                            int idx = candidates.indexOf(nextOne);
                            if(idx>-1)
                                candidates.remove(idx);
                        }
                    }
                }

            }
            // Second or third character with no tree yet, so a tree is built in the background.
            // processing stays true here, so queued characters wait until predict clears it and
            // drains the queue; the word is captured as typed now.
            if(typedCount >0 && typedCount <3 && currentNode==null){
                final String typedWord = getTypedWord();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        predict(false,typedWord);
                    }
                }).start();
            } else{
                if (processing)
                    processing = false;
            }
        }
        else if(typedCount ==0) {
            List<WordInfo> matchingWords = getMatchingWords();
            resetCandidates(true);
            if(matchingWords!=null && matchingWords.size()>0) {
                for (WordInfo word : matchingWords) {
                    if (word.getWord().substring(0, 1).equals(key)) {
                        Character nextOne = word.getChars()[1];
                        int idx = candidates.indexOf(nextOne);
                        if(idx>-1)
                            candidates.remove(idx);
                    }
                }
            }
            if (processing)
                processing = false;
        }
        // if nothing exists for prefix, try to predict more
        else if(typedCount >0 && typedCount <3 && currentNode==null){
            final String typedWord = getTypedWord();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    predictFor(typedWord);
                }
            }).start();
        } else {
            // From the fourth character on, or when a tree exists, the pointer follows the child
            // for this character if the node is in step (depth typedCount - 1); any miss falls
            // back to the full alphabet.
            if(currentNode!=null){
                if(currentNode.children.size()>0 && currentNode.depth == (typedCount -1)){
                    if(currentNode.hasChild(typedChar)) {
                        // look for first node that matches
                        currentNode = currentNode.getChild(typedChar);
                        candidates = currentNode.getCandidates();
                        if (processing)
                            processing = false;
                    }else{
                        resetCandidates(true);
                        if (processing)
                            processing = false;
                    }

                }else{
                    resetCandidates(true);
                    if (processing)
                        processing = false;
                }
            } else {
                resetCandidates(true);
                if (processing)
                    processing = false;
            }
        }

        // The count is raised only now, after every branch above has read the old value.
        typedCount++;
        // Takes the next queued character, unless a background predict has left processing set.
        processPending();
    }

    /**
     * Returns a copy of the index entry for the typed prefix, or null beyond three characters or
     * when the prefix is not indexed.
     */
    public List<Character> getNextCharsForPrefix(){
        if(typedChars.size()>3) {
            return null;
        }
        String currentPrefix = getTypedString();
        List<Character> returnList = null;
        if(nextCharsByPrefix.get(currentPrefix)!=null) {
            returnList = new ArrayList<Character>(nextCharsByPrefix.get(currentPrefix));
        }
        return returnList;
    }

    public synchronized List<Character> getCandidates() {
        // A copy, as the background predict may still edit the list in place.
        return candidates == null ? null : new ArrayList<>(candidates);
    }

    /**
     * Loads the prefix index and the learned words for the current locale.
     */
    public void load(Context context){
        // Registers this predictor for getInstance.
        instance = new WeakReference<>(this);
        long start = System.currentTimeMillis();
        DictionaryLoader.initialize(context);
        // The index must be in place before loadWords, which prunes it with the learned words.
        nextCharsByPrefix = DictionaryLoader.loadPrefixIndex(context, KeyboardSettings.locale);
        loadWords(context);
        long elapsed = System.currentTimeMillis()-start;
        // Starts with an empty candidate list, not the full alphabet.
        resetCandidates(false);
    }

    /**
     * Rebuilds wordsByFirstChar from the saved learned words, then runs updateNextChars on every
     * non-empty index prefix. If the loader returns null, the map stays empty and the index is
     * left unpruned.
     */
    public void loadWords(Context context){
        List<WordInfo> words = new ArrayList<>();
        words = DictionaryLoader.loadWordsFile(context,KeyboardSettings.locale);
        this.wordsByFirstChar.clear();
        if(words!=null) {
            for (WordInfo word : words) {
                Character firstChar = word.getChars()[0];
                List<WordInfo> wordNodes = wordsByFirstChar.get(firstChar);
                if (wordNodes == null) {
                    wordNodes = new ArrayList<>();
                    wordsByFirstChar.put(firstChar, wordNodes);
                }
                wordNodes.add(word);
            }
            for(String prefix: nextCharsByPrefix.keySet()){
                if(prefix.length()==0)
                    continue;
                // look for words that match prefix
                updateNextChars(prefix);
            }
        }
    }

    /**
     * This reduces to: a node exists and its depth equals typedCount - 1, so it matches the typed
     * word.
     */
    public boolean isNodeComplete(){
        return ((currentNode == null) || (currentNode.depth == (typedCount -1))) && currentNode!=null;
    }

    public void predictFor(String currentWord) {
        predict(true, currentWord);
    }

    public synchronized void predict(final boolean resetOnError, final String currentWord){
        // build a prediction tree from the dictionary words and the learned words matching the input
        boolean resetNeeded = resetOnError;
        // A dictionary file is loaded only when the loader returns a name longer than one
        // character.
        String foundWord = DictionaryLoader.findDictFileName(currentWord);
        List<WordInfo> dictWords = null;
        if(foundWord.length()>1) {
            dictWords = DictionaryLoader.loadDictFile(SoftKeyboard.getInstance(), foundWord, KeyboardSettings.locale);
        }
        List<WordInfo> matchingWords = getMatchingWords();
        if(matchingWords!=null && matchingWords.size()>0) {
            // add the learned matching words
            if(dictWords!=null){
                dictWords.addAll(matchingWords);
            }else {
                if (candidates != null && candidates.size() <= 0)
                    dictWords = matchingWords;
                if(resetNeeded)
                    resetCandidates(true);
                for (WordInfo word : matchingWords) {
                    if ((word.getWord().length() - 1) >= typedChars.size()) {
                        // Given the check above, the index is always typedChars.size(): with "ca"
                        // typed, the word "cart" removes 'r'.
                        Character nextOne = word.getChars()[Math.min((word.getWord().length() - 1),typedChars.size())];
                        int idx = candidates.indexOf(nextOne);
                        if (idx > -1)
                            candidates.remove(idx);
                    }
                }
                resetNeeded = false;
            }
        }
        if(dictWords!=null){
            // The root, at depth 1, groups its words by their third character, so its children
            // stand for the third typed character. With more than two typed characters, the
            // pointer moves to the child for the last one.
            currentNode = new PredictionNode(1,dictWords,true);
            if(typedChars.size()>2){
                currentNode = currentNode.getChild(typedChars.get(typedChars.size()-1));
            }
            if(currentNode!=null) {
                candidates = currentNode.getCandidates();
            } else{
                // No child for the typed character, so candidates become the full alphabet.
                resetCandidates(true);
            }

        }else if(resetNeeded){
            resetCandidates(true);
        }
        // Releases the queue held by onCharTyped and handles the next waiting character.
        if(processing)
            processing=false;
        processPending();
    }

    /**
     * Removes the word's character at charIndex from charList when that character is in the index
     * list for the word's first charIndex characters and the word's weight is 2 or more. Returns
     * the same list it was given.
     */
    public List<Character> removeMatchedChar(List<Character> charList, WordInfo word, int charIndex){
        List<Character> chars = nextCharsByPrefix.get(word.getWord().substring(0,charIndex));
        for(Character charMaybe:chars){
            if(charMaybe.equals(word.getChars()[charIndex]) && word.getWeight()>=2){
                charList.remove(charMaybe);
                break;
            }
        }
        return charList;
    }

    /**
     * Removes, in place from the stored index lists, the second character under the one-character
     * prefix and, for longer words, the third under the two-character prefix. It needs at least
     * two typed characters, which learnCurrentWord ensures.
     */
    public void pruneNextChars(){
        String currentWord= getTypedString();
        String s1=currentWord.substring(0,1);
        String s2=currentWord.substring(1,2);
        List<Character> nextChars = nextCharsByPrefix.get(s1);
        if(nextChars!=null && nextChars.contains(s2.charAt(0))){
            nextChars.remove(Character.valueOf(s2.charAt(0)));
        }
        if(currentWord.length() >2){
            String s3=currentWord.substring(2,3);
            nextChars = nextCharsByPrefix.get(s1+s2);
            if(nextChars!=null && nextChars.contains(s3.charAt(0))){
                nextChars.remove(Character.valueOf(s3.charAt(0)));
            }
        }
    }

    /**
     * Flat save of words and weights
     */
    public void saveWords(){
        // Keying by word text writes each word once; the whole learned set is saved on every call.
        Map<String, WordInfo> allWords = new HashMap<>();
        Set<Character> keys = wordsByFirstChar.keySet();
        for(Character key:keys){
            List<WordInfo> nodes = wordsByFirstChar.get(key);
            for(WordInfo node:nodes){
                allWords.put(node.getWord(), node);
            }
        }
        DictionaryLoader.saveWordsFile(SoftKeyboard.getInstance(), allWords, KeyboardSettings.locale);
    }

    /**
     * A node at depth d stands for a typed prefix of length d + 1. Its ch is its words' character
     * at index d, and the words continuing past it are grouped by the character at index d + 1.
     * Its weight sums all its words, including those that end here.
     */
    public class PredictionNode {
        PredictionNode parent =null;
        public List<PredictionNode> children;
        Map<Character, List<WordInfo>> wordsByChar;
        int depth;
        float weight;
        char ch;
        /**
         * Used for children, whose own children are not built until getChild reaches them.
         */
        public PredictionNode(int depth, List<WordInfo> words, PredictionNode parent){
            this(depth, words, false);
            this.parent = parent;
        }


        public PredictionNode(int depth, List<WordInfo> words, boolean buildChildren){
            this.depth=depth;
            ch = words.get(0).getChars()[depth]; // should all be same
            wordsByChar = new HashMap<>();
            // group the words by their next character
            for(WordInfo word:words) {
                if(word.getWord().length()<=(depth + 1)){
                    weight+=word.getWeight();
                    continue;
                }
                Character nextChar = word.getChars()[depth+1];
                List<WordInfo> nextNodes = wordsByChar.get(nextChar);
                weight+=word.getWeight();
                if (nextNodes == null) {
                    nextNodes = new ArrayList<>();
                    wordsByChar.put(nextChar, nextNodes);
                }
                nextNodes.add(word);
            }
            // Only the root built by predict gets its children at once.
            if(wordsByChar!=null && buildChildren){
                buildChildren(wordsByChar);
            }
        }

        /**
         * Rebuilds the found child's children on each call and returns null when no child has this
         * character. This node's children must already be built.
         */
        public PredictionNode getChild(char ch){
            PredictionNode returnNode = null;
            for(PredictionNode node:children){
                if(node.ch==ch) {
                    returnNode = node;
                    node.buildChildren(node.wordsByChar);
                    break;
                }
            }
            return returnNode;
        }

        /**
         * For example, with children for 'a' and 'o' under the latin alphabet, the result is every
         * other letter plus the apostrophe, in alphabet order.
         */
        public List<Character> getCandidates(){
            List<Character> returnList = new ArrayList<>();
            char[] alphabet = DictionaryLoader.getLanguageIndex() == 0?latinAlphabet.toCharArray():cyrillicAlphabet.toCharArray();
            boolean exists;
            for(Character ch:alphabet){
                exists = false;
                for(PredictionNode child:children)
                {
                    if(ch.equals(child.ch)){
                        exists = true;
                        break;
                    }
                }
                if(!exists)
                    returnList.add(ch);
            }
            return returnList;
        }

        public boolean hasChild(Character ch){
            boolean hasChild = false;
            for(PredictionNode node:children){
                if(node.ch==ch){
                    hasChild = true;
                    break;
                }
            }
            return hasChild;
        }

        /**
         * Children are ordered heaviest first, and equal weights compare as 0.
         */
        public void buildChildren(Map<Character, List<WordInfo>> items){
            children = new ArrayList<>();
            for(Map.Entry<Character,List<WordInfo>> item:items.entrySet()){
                children.add(new PredictionNode(depth + 1, item.getValue(), this));
            }
            Collections.sort(children, new Comparator<PredictionNode>() {
                @Override
                public int compare(PredictionNode o1, PredictionNode o2) {
                    return o2.weight==o1.weight?0:o2.weight<o1.weight?-1:1;
                }
            });
        }

    }

    /**
     * Takes one character from the front, and only when nothing is in progress. onCharTyped and
     * predict call this again at their end, so the queue drains one character at a time.
     */
    public synchronized void processPending(){
        if(!processing && pendingChars.size()>0){
            processing=true;
            Character aChar = pendingChars.get(0);
            pendingChars.remove(0);
            onCharTyped(aChar.charValue());
        }
    }

    /**
     * With populate false the list stays empty; with true it holds the whole alphabet for the
     * current language index.
     */
    public void resetCandidates(boolean populate){
        candidates = new ArrayList<Character>();
        if(populate) {
            char[] alphabet = DictionaryLoader.getLanguageIndex() == 0 ? latinAlphabet.toCharArray() : cyrillicAlphabet.toCharArray();
            for (Character ch : alphabet) {
                candidates.add(ch.charValue());
            }
        }
    }
}
