/*
 * Converts word dictionaries and prefix indexes between gzip-packed assets, files in the app's
 * files directory, and in-memory lists and maps. Each format starts with a 7-byte header, VERSION
 * plus a 2-byte locale code, followed by length-prefixed records. A record holds either a word
 * with a 4-byte big-endian weight, or a key with a string of characters. initialize first runs
 * buildIndex, which lists the Dict_en and Dict_ru asset names and groups them into the static
 * wordIndexes. It then runs rebuildCaches, which unpacks those assets into uncompressed copies
 * unless KeyboardSettings marks this as done. findDictFileName later uses wordIndexes to pick the
 * file that holds words for a typed prefix.
 */
package com.cyvelia.big.keyboard.keyboard;

import android.content.Context;

import com.cyvelia.big.keyboard.keyboard.render.WordInfo;
import com.cyvelia.big.keyboard.keyboard.render.prediction.CyrillicTranslit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class DictionaryLoader {
    /**
     * One map per language, index 0 for Dict_en and 1 for Dict_ru, from a key built from a file
     * name to every file name sharing that key; null until buildIndex runs.
     */
    static List<Map<String, List<String>>> wordIndexes;
    /**
     * Asset file names per language, in the same order as wordIndexes; rebuildCaches iterates over
     * it, so buildIndex must run first.
     */
    static List<String[]> fileNamesByLanguage;
    /** The 5-byte version that, with the 2-byte locale, makes the 7-byte header every reader skips. */
    static final String VERSION = "00001";
    /**
     * Parses an uncompressed dictionary as written by saveDictFile, returning null for null input
     * or on any exception, such as a record cut short. Each record is one length byte, that many
     * word bytes, then a 4-byte big-endian weight: "cat" with weight 5 takes 8 bytes, 03 c a t 00
     * 00 00 05.
     */
    private static List<WordInfo> parseWords(byte[] raw) {
        if (raw == null) return null;
        try {
            String versionStr = new String(raw, 0, 5);
            String subversionStr = new String(raw, 5, 2);

            List<WordInfo> wordList = new ArrayList<>();

            // Parsing starts after the 7-byte header; the two header strings read above do not
            // affect the result.
            int pos = 7;
            while (pos < raw.length) {
                int wordLen = raw[pos++];
                String word = new String(raw, pos, wordLen);
                pos += wordLen;

                int weight = readInt(raw, pos); // 4 байта
                // A stored weight of 0 is raised to 1, so every loaded word has a nonzero weight.
                if (weight == 0) weight = 1;
                pos += 4;

                wordList.add(new WordInfo(word, weight));
            }

            return wordList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes wordMap, keyed by word, to files/words_<suffix>.txt as a gzip-compressed dictionary,
     * which loadWordsFile reads back through parseDictBytes. The suffix must be two UTF-8 bytes to
     * keep the header at the 7 bytes that readers skip.
     */
    public static void saveWordsFile(Context context, Map<String, WordInfo> wordMap, String suffix) {
        try {
            String filesDir = context.getFilesDir().getAbsolutePath();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // писать название языка
            byte[] nameBytes = (VERSION + suffix).getBytes("UTF-8");
            baos.write(nameBytes, 0, nameBytes.length);

            // перебираем все слова
            for (Map.Entry<String, WordInfo> entry : wordMap.entrySet()) {
                // --- слово ---
                byte[] wordBytes = entry.getKey().getBytes("UTF-8");
                // The length byte counts UTF-8 bytes, not characters: a four-letter Cyrillic word
                // stores 8.
                baos.write((byte) wordBytes.length);
                baos.write(wordBytes, 0, wordBytes.length);

                // --- вес ---
                int weight = (int) entry.getValue().getWeight();
                // Stored high byte first, so a weight of 300 is written as 00 00 01 2C.
                byte[] weightBytes = intToBytes(weight);
                baos.write(weightBytes, 0, weightBytes.length);
            }

            byte[] data = gzipCompress(baos.toByteArray());

            FileOutputStream fos = new FileOutputStream(new File(filesDir + "/" + "words_**.txt".replace("**", suffix)));
            fos.write(data);
            fos.close();

        } catch (IOException e) {
            // Failures are swallowed here; the caller gets no sign that the file was not written.
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static byte[] gzipCompress(byte[] data) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Closing the gzip stream before taking the bytes writes its trailer; without close the
        // output would be incomplete.
        GZIPOutputStream gzos = new GZIPOutputStream(baos);
        gzos.write(data);
        gzos.close();
        return baos.toByteArray();
    }

    /**
     * Big-endian order, matching readInt: 300 becomes {0, 0, 1, 44}.
     */
    static byte[] intToBytes(int v) {
        return new byte[]{
                (byte)(v >> 24),
                (byte)(v >> 16),
                (byte)(v >> 8),
                (byte)v
        };
    }

    /**
     * Only the top byte keeps its sign, and the lower three are masked with 0xFF to stop sign
     * extension: bytes 00 00 01 2C give 256 + 44 = 300.
     */
    static int readInt(byte[] data, int offset) {
        return ((data[offset + 0] << 24)
                + ((data[offset + 1] & 0xFF) << 16)
                + ((data[offset + 2] & 0xFF) << 8)
                + (data[offset + 3] & 0xFF));
    }

    /**
     * Reads files/words_<suffix>.txt in one call and unpacks it with parseDictBytes; returns null
     * for an empty file or on any exception, such as the file being missing.
     */
    public static List<WordInfo> loadWordsFile(Context context, String suffix) {
        try {
            File infile = new File(context.getFilesDir().getAbsolutePath() + "/words_**.txt".replace("**", suffix));
            int size = (int) infile.length();
            byte[] data = new byte[size];

            FileInputStream fis = new FileInputStream(infile);
            fis.read(data); // записываем в массив

            if (data.length == 0)
                return null;

            return parseDictBytes(data);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gunzips first, then parses the same record layout as parseWords; used for the assets and the
     * words_ files, which are both compressed.
     */
    private static List<WordInfo> parseDictBytes(byte[] raw) {
        if (raw == null) return null;
        try {
            byte[] unzipped = gzipDecompress(raw);

            String versionStr = new String(unzipped, 0, 5);
            String subversionStr = new String(unzipped, 5, 2);

            List<WordInfo> wordList = new ArrayList<>();

            int pos = 7;
            while (pos < unzipped.length) {
                int wordLen = unzipped[pos++];
                String word = new String(unzipped, pos, wordLen);
                pos += wordLen;

                int weight = readInt(unzipped, pos); // 4 байта
                if (weight == 0) weight = 1;
                pos += 4;

                wordList.add(new WordInfo(word, weight));
            }

            return wordList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes wordList uncompressed to files/<suffix>/<fileName>, creating that folder if needed.
     * Because no gzip is applied, the matching reader is loadDictFile, which uses parseWords
     * rather than parseDictBytes.
     */
    public static void saveDictFile(Context context, List<WordInfo> wordList, String fileName, String suffix) {
        try {
            String filesDir = context.getFilesDir().getAbsolutePath() + File.separator + suffix;

            File dir = new File(filesDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // писать название языка
            byte[] nameBytes = (VERSION + suffix).getBytes("UTF-8");
            baos.write(nameBytes, 0, nameBytes.length);

            // перебираем все слова
            for (WordInfo entry : wordList) {
                // --- слово ---
                byte[] wordBytes = entry.getWord().getBytes("UTF-8");
                baos.write((byte) wordBytes.length);
                baos.write(wordBytes, 0, wordBytes.length);

                // --- вес ---
                int weight = (int) entry.getWeight();
                byte[] weightBytes = intToBytes(weight);
                baos.write(weightBytes, 0, weightBytes.length);
            }

            byte[] data = baos.toByteArray();

            FileOutputStream fos = new FileOutputStream(new File(filesDir + "/" + fileName));
            fos.write(data);
            fos.close();

        } catch (IOException e) {
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Reads back a file written by saveDictFile; returns null when the file is empty, missing or
     * cannot be parsed.
     */
    public static List<WordInfo> loadDictFile(Context context, String fileName, String suffix) {
        try {
            File infile = new File(context.getFilesDir().getAbsolutePath() + File.separator + suffix + "/" + fileName);
            int size = (int) infile.length();
            byte[] data = new byte[size];

            FileInputStream fis = new FileInputStream(infile);
            fis.read(data); // записываем в массив

            if (data.length == 0)
                return null;

            return parseWords(data);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the index uncompressed to files/prew_<suffix>.bb. Each record is a key length byte,
     * the key, a value length byte, then the key's characters joined into one UTF-8 string.
     */
    public static void savePrefixIndex(Context context, Map<String, List<Character>> index, String suffix) {
        try {
            String fileName = "prew_#.bb".replace("#", suffix);
            String filesDir = context.getFilesDir().getAbsolutePath();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // писать название языка
            byte[] nameBytes = (VERSION + suffix).getBytes("UTF-8");
            baos.write(nameBytes, 0, nameBytes.length);

            for (String key : index.keySet()) {
                byte[] keyBytes = key.getBytes("UTF-8");
                baos.write((byte) keyBytes.length);
                baos.write(keyBytes, 0, keyBytes.length);

                StringBuilder values = new StringBuilder(index.get(key).size());
                for (Character character : index.get(key)){
                    values.append(character);
                }
                // The value length is counted in UTF-8 bytes, so the list ['а', 'б'] becomes a
                // 4-byte value.
                byte[] valuesBytes = values.toString().getBytes("UTF-8");
                baos.write((byte) valuesBytes.length);
                baos.write(valuesBytes, 0, valuesBytes.length);
            }

            byte[] data = baos.toByteArray();

            FileOutputStream fos = new FileOutputStream(new File(filesDir + "/" + fileName));
            fos.write(data);
            fos.close();

        } catch (IOException e) {
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Reverse of savePrefixIndex for the uncompressed copy in files; each character of a value
     * string becomes one list entry. Returns null for an empty file or on any exception.
     */
    public static Map<String, List<Character>> loadPrefixIndex(Context context, String suffix) {
        try {
            Map<String, List<Character>> map = new HashMap<>();
            File infile = new File(context.getFilesDir().getAbsolutePath() + "/prew_" + suffix + ".bb");
            int size = (int) infile.length();
            byte[] data = new byte[size];

            FileInputStream fis = new FileInputStream(infile);
            fis.read(data); // записываем в массив

            if (data.length == 0)
                return null;

            String versionStr = new String(data, 0, 5);
            String subversionStr = new String(data, 5, 2);

            int pos = 7;
            // A record that runs past the end throws, so the method returns null rather than a
            // partial map.
            while (pos < size) {
                int keyLen = data[pos++];
                String key = new String(data, pos, keyLen);
                pos += keyLen;

                int valueLen = data[pos++];
                String values = new String(data, pos, valueLen);
                pos += valueLen;

                List<Character> charList = new ArrayList<>();

                for (char character : values.toCharArray()) {
                    charList.add(character);
                }
                map.put(key, charList);
            }

            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Assets are gzip-compressed, hence parseDictBytes; a null from readAssetBytes gives a null
     * result.
     */
    public static List<WordInfo> loadDictFromAssets(Context context, String assetPath) {
        byte[] raw = BitmapUtils.readAssetBytes(context, assetPath);
        return parseDictBytes(raw);
    }

    public static byte[] gzipDecompress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(data));
        byte[] buffer = new byte[256];
        int len;
        // Reads in 256-byte chunks until read returns -1 at the end of the gzip stream.
        while ((len = gis.read(buffer)) >= 0) {
            out.write(buffer, 0, len);
        }
        gis.close();
        return out.toByteArray();
    }

    /**
     * 1 maps to "ru" and every other index to "en", matching the Dict_en, Dict_ru order set in
     * buildIndex.
     */
    static String getLanguageCode(int languageIndex) {
        if (languageIndex == 1) {
            return "ru";
        } else {
            return "en";
        }
    }

    /**
     * Same record layout as loadPrefixIndex, but read from the gzip-compressed asset, e.g.
     * Dict_ru/prew_ru.bb for suffix "ru".
     */
    public static Map<String, List<Character>> loadPrefixIndexFromAssets(Context context, String suffix) {
        String assetPath = "Dict_#/prew_#.bb".replace("#", suffix);
        byte[] raw = BitmapUtils.readAssetBytes(context, assetPath);
        if (raw == null) return null;

        try {
            Map<String, List<Character>> map = new HashMap<>();
            byte[] unzipped = gzipDecompress(raw);

            // пропускаем 7-байтовый заголовок
            String versionStr = new String(unzipped, 0, 5);
            String subversionStr = new String(unzipped, 5, 2);

            int pos = 7;
            while (pos < unzipped.length) {
                // длина ключа
                int keyLen = unzipped[pos++];
                String key = new String(unzipped, pos, keyLen);
                pos += keyLen;

                // длина строки с символами
                int valueLen = unzipped[pos++];
                String values = new String(unzipped, pos, valueLen);
                pos += valueLen;

                // в список символов
                List<Character> charList = new ArrayList<>();
                for (char ch : values.toCharArray()) {
                    charList.add(ch);
                }

                map.put(key, charList);
            }

            return map;
        } catch (Exception e) {
            return null; // вернём null при ошибке
        }
    }

    public static void rebuildCaches(Context context)
    {
        // Unless already marked, each dictionary asset of each language is unpacked and stored
        // uncompressed under files/<code>/, and the prefix index is copied to
        // files/prew_<code>.bb.
        if (!KeyboardSettings.dictionaryLoaded) {
            for (int i=0; i < fileNamesByLanguage.size(); i++) {
                for (String name : fileNamesByLanguage.get(i)) {
                    byte[] data = BitmapUtils.readAssetBytes(context, "Dict_" + getLanguageCode(i) + "/" + name);
                    // The prefix index files hold key/value records, not word records, so they are
                    // skipped here and handled by loadPrefixIndexFromAssets below.
                    if (!name.equals("prew_en.bb") && !name.equals("prew_ru.bb")) {
                        List<WordInfo> wordlist = parseDictBytes(data);
                        if (wordlist != null) saveDictFile(context, wordlist, name, getLanguageCode(i));
                    }
                }
                Map<String, List<Character>> prefixIndex = loadPrefixIndexFromAssets(context, getLanguageCode(i));
                // If prefixIndex is null, savePrefixIndex catches the resulting exception and
                // writes nothing.
                savePrefixIndex(context, prefixIndex, getLanguageCode(i));
            }
            // Reached only if nothing above throws, so a failed pass is repeated on the next call.
            KeyboardSettings.markDictionaryLoaded(context);
        }
    }

    /**
     * Groups the dictionary files of assets Dict_en and Dict_ru by a key taken from each name,
     * giving one map per language. Skipped once both languages are indexed.
     */
    public static void buildIndex(Context context){
        // A build that threw partway leaves fewer than two maps, so a later call starts over.
        if (wordIndexes == null || wordIndexes.size() < 2) {
            try {
                // Listed from the assets, since files/en and files/ru exist only after rebuildCaches
                // has copied these same names.
                fileNamesByLanguage = new ArrayList<>();
                fileNamesByLanguage.add(context.getAssets().list("Dict_en"));
                fileNamesByLanguage.add(context.getAssets().list("Dict_ru"));

                wordIndexes = new ArrayList<>();

                CyrillicTranslit translit = new CyrillicTranslit();

                for (int i=0;i<fileNamesByLanguage.size();i++)
                {
                    Map<String, List<String>> wordIndex = new HashMap<>();
                    for (String filename : fileNamesByLanguage.get(i)){
                        // Splits on underscore, space or dot and joins the first two parts:
                        // "t_h_a.dat" gives key "th". For Russian both parts go through
                        // toCyrillic, so keys match typed Cyrillic text. A name with fewer than
                        // two parts throws, ending the whole build in the empty catch.
                        String[] namePartsArr = filename.split("[_ .]");
                        String key = ((i == 0) ? namePartsArr[0] : translit.toCyrillic(namePartsArr[0])) + ((i == 0) ? namePartsArr[1] : translit.toCyrillic(namePartsArr[1]));
                        if (key.length() > 0) {
                            List<String> files = wordIndex.get(key);
                            if (files == null) {
                                files = new ArrayList<>();
                                wordIndex.put(key, files);
                            }
                            files.add(filename);
                        }
                    }
                    wordIndexes.add(wordIndex);
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Maps the current locale to the list index used by wordIndexes: "ru" to 1, anything else to
     * 0.
     */
    public static int getLanguageIndex(){
        if (KeyboardSettings.locale.equals("ru"))
            return 1;
        else
            return 0;
    }

    /**
     * Returns the file name for the query's first two characters, or "" if none fits. Several
     * files under one key are told apart by the query's third character. Needs buildIndex to have
     * filled wordIndexes for the current language.
     */
    public static String findDictFileName(String query){
        CyrillicTranslit translit = new CyrillicTranslit();
        // An empty query gives the key "", which buildIndex never stores, so the result is "".
        String key = query.substring(0, Math.min(2, query.length()));
        List<String> words = wordIndexes.get(getLanguageIndex()).get(key);
        if (words == null)
            return "";
        else if (words.size() == 1)
            return words.get(0);
        else {
            if (KeyboardSettings.locale.equals("ru")) {
                // Names are turned into Cyrillic before sorting, so order and comparison follow
                // the typed Cyrillic letters, and the chosen name is turned back to Latin to give
                // the real file name.
                List<String> trwords = new ArrayList<>();
                for (String word : words) {
                    trwords.add(translit.toCyrillic(word));
                }
                String key2 = query.substring(2);
                if (key2.length() == 0)
                    return "";
                else {
                    Collections.sort(trwords);
                    for (String word : trwords) {
                        // Takes the third name part and returns the first sorted name whose third
                        // part starts at or after the query's third character. With t_h_a.dat and
                        // t_h_m.dat, "thb" gives t_h_m.dat and "thq" gives "".
                        String str = word.split("[_ .]")[2];
                        if (str.toCharArray()[0] >= key2.toCharArray()[0]){
                            return translit.toLatin(word);
                        }
                    }
                }
            }
            else{
                String key2 = query.substring(2);
                if (key2.length() == 0)
                    return "";
                else {
                    Collections.sort(words);
                    for (String word : words) {
                        String str = word.split("[_ .]")[2];
                        if (str.toCharArray()[0] >= key2.toCharArray()[0]){
                            return word;
                        }
                    }
                }
            }
        }
        return "";
    }

    public static void initialize(Context context){
        try{
            // buildIndex must run first because rebuildCaches walks the fileNamesByLanguage list
            // that it fills.
            buildIndex(context);
            rebuildCaches(context);
        } catch (Exception e) {
            // Any exception that escapes the two steps turns lemmaOn off.
            KeyboardSettings.lemmaOn = false;
        }
    }
}
