/*
 * Keeps ayah bookmarks in one preference string of brace-wrapped "surah:ayah" pairs, each followed
 * by '#', for example "{2:255}#{1:7}#". createBookmark appends an entry after checkBookmarkExist
 * scans for an identical one. deleteBookmark cuts a single entry out of the string.
 * getBookmarkList parses the string back into AyahBookmark objects, builds each title from the
 * surah info and sorts the result by surah number.
 */
package com.alvifen.quranemajeedapp.org.qlf.utils;

import android.content.Context;
import android.widget.Toast;

import com.alvifen.quranemajeedapp.org.qlf.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.qlf.models.AyahBookmark;
import com.alvifen.quranemajeedapp.org.qlf.models.SurahInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AyahBookmarkUtil {
    /**
     * Checks the raw stored string, so the empty string written by deleteAllBookmark counts as
     * empty.
     */
    public static boolean isAyahBookmarksEmpty(Context context) {
        return TextUtil.isEmpty(PreferenceUtil.getAyahBookmarks(context));
    }

    /**
     * Delete all bookmarks.
     */
    public static void deleteAllBookmark(Context context) {
        PreferenceUtil.setAyahBookmarks(context, "");
    }

    /**
     * Returns list of all bookmarks.
     */
    public static List<AyahBookmark> getBookmarkList(Context context) {
        try {
            String bookmarksString = PreferenceUtil.getAyahBookmarks(context);
            // split drops the trailing empty token after the last '#', so "{2:255}#{1:7}#" gives
            // two entries. An empty store gives one empty token, which fails to parse and ends in
            // the empty list returned below.
            String[] bookmarkListString = bookmarksString.split("#");

            List<AyahBookmark> bookmarks = new ArrayList<>();
            AyahTextService ayahTextService = new AyahTextService();
            // Caches surah info by number, so each surah is looked up once per call even when
            // several of its ayahs are bookmarked.
            Map<Integer, SurahInfo> surahInfoCache = new HashMap<>();

            for (String bookmarkString : bookmarkListString) {
                bookmarkString = bookmarkString.replace("{", "");
                bookmarkString = bookmarkString.replace("}", "");

                // After the braces are stripped, "2:255" gives surah 2 and ayah 255. Any malformed
                // entry throws, and the whole call then returns an empty list instead of a partial
                // one.
                int surahNumber = Integer.parseInt(bookmarkString.split(":")[0]);
                int ayahNumber = Integer.parseInt(bookmarkString.split(":")[1]);

                SurahInfo surahInfo = surahInfoCache.get(surahNumber);
                if (surahInfo == null) {
                    surahInfo = ayahTextService.getSurahInfoBySurah(context, surahNumber);
                    surahInfoCache.put(surahNumber, surahInfo);
                }

                // Map data for the bookmark
                String title = "\u0633\u0648\u0631\u06c3    " + surahInfo.getNameArabic() + "  " + surahNumber + "    \u0627\u0653\u06cc\u062a   \u0646\u0645\u0628\u0631  " + ayahNumber;
                AyahBookmark ayahBookmark = new AyahBookmark(surahNumber, ayahNumber, title);
                bookmarks.add(ayahBookmark);
            }
            // Sort bookmarks based on the surah number
            Collections.sort(bookmarks, (bookmark1, bookmark2) -> bookmark1.getSurahNumber() - bookmark2.getSurahNumber());
            return bookmarks;
        } catch (Exception e) {
            //Do nothing
        }
        return new ArrayList<>();
    }

    /**
     * Delete given bookmark.
     */
    public static void deleteBookmark(Context context, String bookmarkName) {
        try {
            String bookmarks = PreferenceUtil.getAyahBookmarks(context);
            // bookmarkName is expected without braces, for example "2:255". Wrapping it in braces
            // plus the trailing '#' matches only a whole entry, so "{12:255}#" is left untouched.
            bookmarks = bookmarks.replace("{" + bookmarkName + "}#", "");
            PreferenceUtil.setAyahBookmarks(context, bookmarks);
        } catch (Exception e) {
            //Do nothing
        }
    }

    /**
     * Create bookmark if it does not exist already.
     */
    public static void createBookmark(Context context, Integer surahNumber, Integer ayahNumber) {
        String bookmarkName = "{" + surahNumber + ":" + ayahNumber + "}";
        String bookmarksString = PreferenceUtil.getAyahBookmarks(context);

        // Check if already exist
        if (!checkBookmarkExist(context, bookmarkName, bookmarksString)) {
            PreferenceUtil.setAyahBookmarks(context, bookmarksString + bookmarkName + "#");
            Toast.makeText(context, "Bookmark created", Toast.LENGTH_SHORT).show();
        }
    }

    // Returns true if exist otherwise false
    private static boolean checkBookmarkExist(Context context, String bookmarkName, String bookmarksString) {
        // Entries are compared with their braces, which is why createBookmark builds the name with
        // them. A match also shows the "already exist" toast, so a caller that creates many
        // bookmarks, such as backup restore, gets one toast per duplicate.
        String[] bookmarkListString = bookmarksString.split("#");
        for (String bookmarkString : bookmarkListString) {
            if (bookmarkString.equals(bookmarkName)) {
                Toast.makeText(context, "Bookmark already exist", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }
}
