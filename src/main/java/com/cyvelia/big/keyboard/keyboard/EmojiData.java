/*
 * Reads emoji code points from six raw text resources, one hex value per line, and slices them
 * into fixed-width pages for an emoji keyboard. loadEmojiGroup fills emojiCodes with one group
 * and, through loadGroupCounts, stores every group's size in groupCounts and all codes in
 * allCodes. computePageOffsets then turns groupCounts into a page total, each group's first page
 * in pageOffsets and each page's code count in pageSizes. All state is static and shared, so
 * getPageSize, getPageOffset, findPageIndex and sumPageSizes need computePageOffsets to have run
 * first.
 */
package com.cyvelia.big.keyboard.keyboard;

import android.content.Context;
import android.content.res.Resources;

import com.cyvelia.big.keyboard.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class EmojiData
{
    /**
     * True only after loadEmojiGroup has read its group; clearEmojiCodes and loadEmojiGroup set it
     * back to false.
     */
    public static boolean loaded = false;
    public static int currentGroup = 0;

    /**
     * Indexed by group: the page number where that group starts, so entry 0 is always 0.
     */
    private static List<Integer> pageOffsets;
    /**
     * Indexed by page number across all groups: how many codes that page shows, at most the
     * per-page count passed to computePageOffsets.
     */
    private static List<Integer> pageSizes;
    /**
     * Indexed by group 0 to 5: how many lines of that group's resource parsed as hex.
     */
    private static List<Integer> groupCounts;
    private static int totalCount;
    
    /**
     * Codes of currentGroup only, in resource order; allCodes holds every group.
     */
    public static List<Integer> emojiCodes;

    public static int selectedCategory;

    public static void clearEmojiCodes(Context locContext) {

        if (emojiCodes != null){
            emojiCodes.clear();
            loaded = false;
            System.gc();
        }
    }

    /**
     * keyRowCount is the number of codes per page and must be positive, since it is a divisor.
     * Each group gets its count divided by keyRowCount, rounded up, pages; groupCounts [10, 5]
     * with 4 per page give 3 + 2 = 5 pages and offsets [0, 3].
     */
    public static int computePageOffsets(int keyRowCount)
    {
        // groupCounts is built by loadEmojiGroup, so a first call loads group 0 when emoji are
        // enabled.
        if (pageSizes == null){
            if (KeyboardSettings.emoji) {
                EmojiData.loadEmojiGroup(SoftKeyboard.getInstance(), 0);
            }
        }
        totalCount = 0;
        pageOffsets = new ArrayList<>();
        pageOffsets.add(0);
        int i = 0;
        int j = keyRowCount ;
        while (true){

            if (i >= groupCounts.size()) {
                break;
            }
            int n = totalCount ;
            totalCount = n + (groupCounts.get(i) / j) + (groupCounts.get(i) % j <= 0 ? 0 : 1);
            // The running total after the last group is the page count, not a start, so it is not
            // added as an offset.
            if (i < groupCounts.size() - 1) {
                pageOffsets.add(totalCount);
            }
            i += 1;
        }
        buildPageSizes(keyRowCount);
        return totalCount;
    }

    /**
     * Adds the sizes of pages 0 up to keyRowCount - 1, giving the position in allCodes of that
     * page's first code; with sizes [4, 4, 2], an argument of 2 gives 8.
     */
    public static int sumPageSizes(int keyRowCount) {
        if (keyRowCount == 0) {
            return 0;
        } else {
            int i = 0;
            for (int j = 0; j < keyRowCount; j++){
                i += getPageSize(j);
            }
            return i;
        }
    }
    
    public static int getPageSize(int groupId){
        return pageSizes.get(groupId);
    }
    public static int getGroupCountAt(int groupId)
    {
        if (pageSizes == null){
            if (KeyboardSettings.emoji) {
                EmojiData.loadEmojiGroup(SoftKeyboard.getInstance(), 0);
            }
        }
        return groupCounts.get(groupId);
    }

    public static int getPageOffset(int pageIdx) {
        return pageOffsets.get(pageIdx);
    }


    /**
     * Maps group 0 to 5 to its raw resource; any other id returns 0.
     */
    public static int getRawResourceId(int groupId)
    {
        int result = 0;
        switch (groupId)
        {
            case 5:
                result = R.raw.other;
                break;
            case 4:
                result = R.raw.trans;
                break;
            case 3:
                result = R.raw.food;
                break;
            case 2:
                result = R.raw.sport;
                break;
            case 0:
                result = R.raw.emot;
                break;

            case 1:
                result = R.raw.anim;
                break;
        }
        return result;
    }

    /**
     * Same group order as getRawResourceId; other ids give an empty string.
     */
    public static String getAssetFolder(int groupId)
    {
        String result = "";
        switch (groupId)
        {
            case 5:
                result = "Emoji/Other/";
                break;
            case 4:
                result = "Emoji/Transport/";
                break;
            case 3:
                result = "Emoji/Foods/";
                break;
            case 2:
                result = "Emoji/Sport/";
                break;
            case 0:
                result = "Emoji/Emoticons/";
                break;
            case 1:
                result = "Emoji/Animals/";
                break;
        }
        return result;
    }

    /**
     * An empty list reloads group 0, whichever group was current.
     */
    public static List<Integer> getEmojiCodes()
    {
        if (emojiCodes.isEmpty()) {
            loadEmojiGroup(SoftKeyboard.getInstance(), 0);
        }
        return emojiCodes;
    }

    private static List<Integer> allCodes ;
    public static List<Integer> getAllCodes(){
        return allCodes;
    }

    /**
     * Treats keyId as a page number and returns the group with the largest start not above it:
     * with offsets [0, 3], page 4 gives group 1 and page 2 gives group 0.
     */
    public static int findPageIndex(int keyId)
    {
        for (int i = pageOffsets.size() - 1; i >= 0; i--){
            if (keyId >= pageOffsets.get(i)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Walks all totalCount pages while currentPageIndex tracks the group and sum the full pages
     * already emitted for it. A page is full while the group still has keyRowCount codes left;
     * otherwise it holds the group's remainder and the walk moves on. With groupCounts [10, 5] and
     * 4 per page this yields [4, 4, 2, 4, 1].
     */
    static void buildPageSizes(int keyRowCount)
    {
        pageSizes = new ArrayList<>();
        int currentPageIndex = 0;
        int sum = 0;
        for (int i = 0; i < totalCount; i++) {
            if (getGroupCountAt(currentPageIndex) >= keyRowCount * (sum + 1)) {
                pageSizes.add(keyRowCount);
                sum += 1;
            }else {
                         
                // A group that divides evenly has no remainder page, so this page already belongs
                // to the next group; [8, 3] with 4 per page gives [4, 4, 3].
                if (getGroupCountAt(currentPageIndex) % keyRowCount == 0) {
                    currentPageIndex = currentPageIndex + 1;
                    if (getGroupCountAt(currentPageIndex) >= 1 * keyRowCount) {
                        pageSizes.add(keyRowCount);
                        sum = 1;
                    } else {
                        pageSizes.add(getGroupCountAt(currentPageIndex) % keyRowCount);
                        currentPageIndex++;
                        sum = 0;
                    }

                } else {
                    pageSizes.add(getGroupCountAt(currentPageIndex) % keyRowCount);
                    currentPageIndex += 1;
                    sum = 0;
                }
            }
        }
    }

    /**
     * Reads the six resources in group order, so allCodes is their concatenation and running sums
     * of groupCounts give each group's start in it. Long.parseLong followed by the int cast keeps
     * the low 32 bits of each value.
     */
    public static void loadGroupCounts(Context context) {
        groupCounts = new ArrayList<>();
        allCodes = new ArrayList<>();
        for (int i = 0; i < 6; i++) {

            BufferedReader localBufferedReader = new BufferedReader(
                    new InputStreamReader(
                            context.getResources().openRawResource(getRawResourceId(i))));
            String line;
            int counter = 0;
            // unreadable or malformed lines are skipped and reading goes on
            while (true) {
                try {
                    while ((line = localBufferedReader.readLine()) != null) {

                        allCodes.add((int) Long.parseLong(line, 16));
                        counter++;
                    }
                } catch (Exception localException) {
                    continue;
                }
                break;
            }
            try {
                localBufferedReader.close();
            } catch (Exception localException) {
            }
            groupCounts.add(counter);
        }
    }

    /**
     * Replaces emojiCodes with the given group's codes and rebuilds groupCounts and allCodes, which
     * hold all six groups once. loaded stays false until reading ends.
     */
    public static void loadEmojiGroup(Context locContext, int groupId)
    {
        clearEmojiCodes(locContext);
        currentGroup = groupId;
        loaded = false;
        Resources resources = locContext.getResources();
        BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(resources.openRawResource(getRawResourceId(groupId))));
        emojiCodes = new ArrayList<>();
        loadGroupCounts(locContext);
        EmojiData.getAssetFolder(groupId);
        String line;
        // unreadable or malformed lines are skipped and reading goes on
        while (true) {
            try {
                while ((line = localBufferedReader.readLine()) != null) {

                    emojiCodes.add((int) Long.parseLong(line, 16));
                }
            } catch (Exception localException) {
                continue;
            }
            break;
        }
        try {
            localBufferedReader.close();
        } catch (Exception localException) {
        }
        loaded = true;
    }
}
