/*
 * Reads and writes the app's user settings and reading positions as key/value pairs in one private
 * SharedPreferences file named "properties", which every method opens again for itself. Each
 * setting has a getter that returns a built-in default while its key has never been written, and
 * usually a setter that stages the value in an editor and commits it with apply(). Display and
 * audio choices are stored as strings whose defaults come from the toString() text of Settings
 * constants. Reading positions are stored either as two separate ints or as one "first:second"
 * string that the getters split again. A few methods combine calls: the show/hide toggles, and the
 * translation setter that also recomputes an English flag.
 */
package com.alvifen.quranemajeedapp.org.qlf.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvifen.quranemajeedapp.org.qlf.data.Settings;

/**
 * Keeps no state of its own; the Context argument is used only to open the shared "properties"
 * file, so each call reads or writes the same stored values.
 */
public class PreferenceUtil {

    /**
     * Stores the text exactly as given, with no check. Later comparisons against Settings.Theme
     * constants only match if the caller wrote one of their toString() values.
     */
    public static void setTheme(Context context, String theme) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("theme", theme);
        // apply() updates the in-memory values before it returns and writes the file to disk in
        // the background, so a getter called right afterwards already sees the new value.
        editor.apply();
    }

    /**
     * Returns Settings.Theme.DEFAULT's text until setTheme has been called at least once.
     */
    public static String getTheme(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        String theme = sharedPref.getString("theme", Settings.Theme.DEFAULT.toString());
        return theme;
    }

    /**
     * Always writes the fixed number 66 and ignores any caller value, so getVersion returns either
     * 0 or 66.
     */
    public static void setVersion(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("version", 66);
        editor.apply();
    }

    /**
     * Returns 0 until setVersion has run since the app data was created or cleared. The int is
     * boxed into an Integer, which is never null here.
     */
    public static Integer getVersion(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getInt("version", 0);
    }

    /**
     * Notes default to SHOW, while getShowTajweed defaults to HIDE.
     */
    public static String getShowNotes(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("showNotes", Settings.AyahShowHide.SHOW.toString());
    }

    /**
     * Callers are expected to pass a Settings.AyahShowHide constant's text, but the value is not
     * checked.
     */
    public static void setShowNotes(Context context, String showNotes) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("showNotes", showNotes);
        editor.apply();
    }

    /**
     * Returns HIDE's text until the first write. changeTajweedPreference flips this setting
     * between HIDE and SHOW.
     */
    public static String getShowTajweed(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("showTajweed", Settings.AyahShowHide.HIDE.toString());
    }

    /**
     * Overwrites the value directly; changeTajweedPreference also writes through this method.
     */
    public static void setShowTajweed(Context context, String showTajweed) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("showTajweed", showTajweed);
        editor.apply();
    }

    /**
     * Package-private, so only classes in this utils package can read the flag. It starts false,
     * and the only writer in this class sets it to true.
     */
    static Boolean isHelpTextShown(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("helpText", false);
    }

    /**
     * Takes no value argument and always stores true; nothing in this class sets the flag back to
     * false.
     */
    static void setHelpTextShown(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("helpText", true);
        editor.apply();
    }

    /**
     * The word-colour choice falls back to Settings.WordsColor.RED_AND_BLUE's text.
     */
    public static String getWordsColor(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("wordsColor", Settings.WordsColor.RED_AND_BLUE.toString());
    }

    public static void setWordsColor(Context context, String wordsColor) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("wordsColor", wordsColor);
        editor.apply();
    }

    /**
     * The word-style choice falls back to Settings.WordsStyle.COMBINED's text.
     */
    public static String getWordsStyle(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("wordsStyle", Settings.WordsStyle.COMBINED.toString());
    }

    public static void setWordsStyle(Context context, String wordsStyle) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("wordsStyle", wordsStyle);
        editor.apply();
    }

    /**
     * The stored key is "rukuInfo", not a name taken from the method, and it defaults to SHOW.
     * changeRukuInfoPreference flips it.
     */
    public static String getShowRukuInfo(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("rukuInfo", Settings.AyahShowHide.SHOW.toString());

    }

    /**
     * Also called by changeRukuInfoPreference with HIDE or SHOW text.
     */
    public static void setShowRukuInfo(Context context, String rukuInfo) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("rukuInfo", rukuInfo);
        editor.apply();
    }

    /**
     * Reads the key "appLayout", whose name differs from the method's. It falls back to
     * Settings.Layout.LIST's text.
     */
    public static String getLayout(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("appLayout", Settings.Layout.LIST.toString());
    }

    public static void setLayout(Context context, String layout) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("appLayout", layout);
        editor.apply();
    }

    /**
     * Arabic and Urdu colours use separate keys, so changing one leaves the other alone.
     */
    public static void setArabicTextColor(Context context, String textColor) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("arabicTextColor", textColor);
        editor.apply();
    }

    /**
     * Returns Settings.TextColor.DEFAULT's text until a colour is saved.
     */
    public static String getArabicTextColor(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("arabicTextColor", Settings.TextColor.DEFAULT.toString());
    }

    public static void setUrduTextColor(Context context, String textColor) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("urduTextColor", textColor);
        editor.apply();
    }

    /**
     * Same fallback as the Arabic colour, but read from the key "urduTextColor".
     */
    public static String getUrduTextColor(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("urduTextColor", Settings.TextColor.DEFAULT.toString());
    }

    /**
     * Reads "tafseerTextColor" with the same Settings.TextColor.DEFAULT fallback as the Arabic and
     * Urdu colours.
     */
    public static String getTafseerTextColor(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("tafseerTextColor", Settings.TextColor.DEFAULT.toString());
    }

    /**
     * Stores surah and ayah as two separate ints, under keys different from setLastReadManual's,
     * so the automatic and manual positions never overwrite each other. Both Integers are unboxed
     * for putInt, so a null argument throws NullPointerException before apply() runs, and nothing
     * is saved.
     */
    public static void setLastReadAuto(Context context, Integer lastReadSurah, Integer lastReadAyah) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("lastReadSurah", lastReadSurah);
        editor.putInt("lastReadAyah", lastReadAyah);
        editor.apply();
    }

    /**
     * Joins the two ints into "surah:ayah" text. With nothing saved, both default to 1 and the
     * result is "1:1"; a saved surah 2, ayah 255 gives "2:255".
     */
    public static String getLastReadAuto(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        Integer lastReadSurah = sharedPref.getInt("lastReadSurah", 1);
        Integer lastReadAyah = sharedPref.getInt("lastReadAyah", 1);
        return lastReadSurah + ":" + lastReadAyah;
    }

    /**
     * Same layout as setLastReadAuto, but under the keys ending in "Manual". A null argument
     * likewise throws before anything is written.
     */
    public static void setLastReadManual(Context context, Integer lastReadSurah, Integer lastReadAyah) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("lastReadSurahManual", lastReadSurah);
        editor.putInt("lastReadAyahManual", lastReadAyah);
        editor.apply();
    }

    /**
     * Returns "surah:ayah" from the manual keys, or "1:1" when neither key has been written.
     */
    public static String getLastReadManual(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        Integer lastReadSurah = sharedPref.getInt("lastReadSurahManual", 1);
        Integer lastReadAyah = sharedPref.getInt("lastReadAyahManual", 1);
        return lastReadSurah + ":" + lastReadAyah;
    }

    /**
     * The Integer is unboxed for putInt, so a null size throws NullPointerException.
     */
    public static void setArabicTextFontSize(Context context, Integer fontSize) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("arabicTextFontSize", fontSize);
        editor.apply();
    }

    public static void setUrduTextFontSize(Context context, Integer fontSize) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("urduTextFontSize", fontSize);
        editor.apply();
    }

    /**
     * Returns the saved Arabic size, or 27 when none has been saved.
     */
    public static Integer getArabicTextFontSize(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getInt("arabicTextFontSize", 27);
    }

    /**
     * Returns the saved Urdu size, or 22 when none has been saved.
     */
    public static Integer getUrduTextFontSize(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getInt("urduTextFontSize", 22);
    }

    /**
     * The default argument is computed on every call, even when a font is already stored, because
     * Java evaluates getDefaultFont().toString() before getString runs.
     */
    public static String getArabicFont(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("arabicTextFont", Settings.ArabicFont.getDefaultFont().toString());
    }

    public static void setArabicFont(Context context, String font) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("arabicTextFont", font);
        editor.apply();
    }

    /**
     * Stored under the plain key "words" and falls back to Settings.Words.NAZAR's text.
     */
    public static String getSelectedWords(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("words", Settings.Words.NAZAR.toString());
    }

    public static void setSelectedWords(Context context, String words) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("words", words);
        editor.apply();
    }

    /**
     * Like getArabicFont, this computes Settings.UrduFont's default on every call, whether or not
     * it is needed.
     */
    public static String getUrduFont(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("urduTextFont", Settings.UrduFont.getDefaultFont().toString());
    }

    public static void setUrduFont(Context context, String font) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("urduTextFont", font);
        editor.apply();
    }

    /**
     * Package-private. Returns the whole ayah bookmark list as one opaque string, which is "" when
     * nothing is saved; this class never parses it.
     */
    static String getAyahBookmarks(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("bookmarks", "");
    }

    /**
     * Replaces the whole stored bookmark string. Callers must pass the complete updated list, not
     * just one new bookmark.
     */
    static void setAyahBookmarks(Context context, String bookmarks) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("bookmarks", bookmarks);
        editor.apply();
    }

    /**
     * Parah and surah mushaf bookmarks use separate keys, each defaulting to "", so the two lists
     * are independent.
     */
    public static String getParahMushafBookmarks(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("parahMushafBookmarks", "");
    }

    public static void setParahMushafBookmarks(Context context, String bookmarks) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("parahMushafBookmarks", bookmarks);
        editor.apply();
    }

    /**
     * Returns the surah mushaf bookmark string, or "" when none is saved.
     */
    public static String getSurahMushafBookmarks(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("surahMushafBookmarks", "");
    }

    public static void setSurahMushafBookmarks(Context context, String bookmarks) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("surahMushafBookmarks", bookmarks);
        editor.apply();
    }

    /**
     * The fallback comes from Settings.Translation.getDefault(), which is already a String, so no
     * toString() is needed here.
     */
    public static String getSelectedTranslations(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("translations", Settings.Translation.getDefault());
    }

    /**
     * The only public way to change the translation choice, because setTranslations, setAuthors
     * and setEnglishTextSelected are private. It writes translations and authors first and only
     * then recomputes the English flag. Since apply() has already put both new values in memory,
     * any read of those keys inside isSelectedTranslationEnglish sees the new selection, not the
     * old one.
     */
    public static void setSelectedTranslations(Context context, String translations, String authors) {
        setTranslations(context, translations);
        setAuthors(context, authors);

        // The flag is derived, not passed in, so it cannot disagree with what
        // isSelectedTranslationEnglish reports at the moment of the change.
        setEnglishTextSelected(context, Settings.Translation.isSelectedTranslationEnglish(context));
    }

    /**
     * Private so that the translations key only changes together with the authors and the English
     * flag.
     */
    private static void setTranslations(Context context, String translations) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("translations", translations);
        editor.apply();
    }

    /**
     * Falls back to Settings.Translation.getDefaultAuthors() until setSelectedTranslations has
     * run.
     */
    public static String getAuthors(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("authors", Settings.Translation.getDefaultAuthors());
    }

    private static void setAuthors(Context context, String authors) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("authors", authors);
        editor.apply();
    }

    /**
     * Reads the key "reciter"; its writer is setReciter, whose name does not follow the getter's.
     */
    public static String getSelectedReciter(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("reciter", Settings.Reciter.getDefaultReciter().toString());
    }

    public static void setReciter(Context context, String reciter) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("reciter", reciter);
        editor.apply();
    }

    /**
     * Returns the saved English size, or 18 when none has been saved.
     */
    public static Integer getEnglishTextFontSize(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getInt("englishTextFontSize", 18);
    }

    /**
     * The Integer is unboxed for putInt, so a null size throws NullPointerException.
     */
    public static void setEnglishTextFontSize(Context context, Integer fontSize) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("englishTextFontSize", fontSize);
        editor.apply();
    }

    /**
     * Computes Settings.EnglishFont's default text on every call, because the argument is
     * evaluated before the lookup.
     */
    public static String getEnglishFont(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("englishFont", Settings.EnglishFont.getDefaultFont().toString());
    }

    public static void setEnglishFont(Context context, String font) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("englishFont", font);
        editor.apply();
    }

    public static Integer getLastReadBukhariHadith(Context context) {
        // For the first use it will always be one
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getInt("lastReadBukhariHadith", 1);
    }

    /**
     * Each hadith collection keeps its last-read number in its own int key, so moving through one
     * collection leaves the others unchanged.
     */
    public static void setLastReadBukhariHadith(Context context, Integer lastReadBukhariHadith) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("lastReadBukhariHadith", lastReadBukhariHadith);
        editor.apply();
    }

    public static Integer getLastReadMuslimHadith(Context context) {
        // For the first use it will always be one
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getInt("lastReadMuslimHadith", 1);
    }

    public static void setLastReadMuslimHadith(Context context, Integer lastReadMuslimHadith) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("lastReadMuslimHadith", lastReadMuslimHadith);
        editor.apply();
    }


    /**
     * Like the Bukhari and Muslim getters, this returns 1 until a position has been saved.
     */
    public static Integer getLastReadAbuDawoodHadith(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getInt("lastReadAbuDawoodHadith", 1);
    }

    public static void setLastReadAbuDawoodHadith(Context context, Integer lastReadAbuDawoodHadith) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("lastReadAbuDawoodHadith", lastReadAbuDawoodHadith);
        editor.apply();
    }

    /**
     * Returns the saved hadith number, or 1 when none is saved.
     */
    public static Integer getLastReadTirmidhiHadith(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getInt("lastReadTirmidhiHadith", 1);
    }

    public static void setLastReadTirmidhiHadith(Context context, Integer lastReadTirmidhiHadith) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("lastReadTirmidhiHadith", lastReadTirmidhiHadith);
        editor.apply();
    }

    /**
     * The key "lastReadIbneMaajaHadith" matches the one used by its setter; both must keep exactly
     * the same text.
     */
    public static Integer getLastReadIbneMaajaHadith(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getInt("lastReadIbneMaajaHadith", 1);
    }

    public static void setLastReadIbneMaajaHadith(Context context, Integer lastReadIbneMaajaHadith) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("lastReadIbneMaajaHadith", lastReadIbneMaajaHadith);
        editor.apply();
    }

    /**
     * The stored key is "lastReadIbneMotahHadith", which contains more than the method name does.
     * The getter and setter must use identical text, or saved positions read back as 1.
     */
    public static Integer getLastReadMotahHadith(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getInt("lastReadIbneMotahHadith", 1);
    }

    /**
     * Writes the same "lastReadIbneMotahHadith" key that getLastReadMotahHadith reads.
     */
    public static void setLastReadMotahHadith(Context context, Integer lastReadIbneMotahHadith) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("lastReadIbneMotahHadith", lastReadIbneMotahHadith);
        editor.apply();
    }

    /**
     * The key carries the same "Ibne" prefix as the Motah key, so it does not match the method
     * name.
     */
    public static Integer getLastReadMishkaatHadith(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getInt("lastReadIbneMishkaatHadith", 1);
    }

    public static void setLastReadMishkaatHadith(Context context, Integer lastReadIbneMishkaatHadith) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("lastReadIbneMishkaatHadith", lastReadIbneMishkaatHadith);
        editor.apply();
    }

    /**
     * Reads "lastReadIbneShamailHadith", whose key text differs from the method name, and returns
     * 1 until a position is saved.
     */
    public static Integer getLastReadShamailHadith(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getInt("lastReadIbneShamailHadith", 1);
    }

    public static void setLastReadShamailHadith(Context context, Integer lastReadIbneShamailHadith) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("lastReadIbneShamailHadith", lastReadIbneShamailHadith);
        editor.apply();
    }

    /**
     * Uses the key "lastReadIbneMusnadAhmadHadith"; changing that text in only the getter or only
     * the setter would lose the saved position.
     */
    public static Integer getLastReadMusnadAhmadHadith(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getInt("lastReadIbneMusnadAhmadHadith", 1);
    }

    public static void setLastReadMusnadAhmadHadith(Context context, Integer lastReadIbneMusnadAhmadHadith) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("lastReadIbneMusnadAhmadHadith", lastReadIbneMusnadAhmadHadith);
        editor.apply();
    }

    /**
     * The key "lastReadIbneNasaiHadith" is shared only with setLastReadNasaiHadith.
     */
    public static Integer getLastReadNasaiHadith(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getInt("lastReadIbneNasaiHadith", 1);
    }

    public static void setLastReadNasaiHadith(Context context, Integer lastReadIbneNasaiHadith) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("lastReadIbneNasaiHadith", lastReadIbneNasaiHadith);
        editor.apply();
    }

    /**
     * Reads "lastReadIbneMaarifHadith" and returns 1 when it has never been written.
     */
    public static Integer getLastReadMaarifHadith(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getInt("lastReadIbneMaarifHadith", 1);
    }

    public static void setLastReadMaarifHadith(Context context, Integer lastReadIbneMaarifHadith) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("lastReadIbneMaarifHadith", lastReadIbneMaarifHadith);
        editor.apply();
    }

    /**
     * Packs both numbers into one string, such as "18:10", instead of two ints. An Integer's text
     * never contains a colon, so the getter's split(":") yields exactly two parts for values
     * written here. A null argument is not rejected; string concatenation turns it into the text
     * "null".
     */
    public static void setLastReadMushafPositionAuto(Context context, Integer lastReadSurah, Integer lastReadAyah) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("lastReadPosition", (lastReadSurah + ":" + lastReadAyah));
        editor.apply();
    }

    /**
     * The "1:1" default splits into {"1", "1"}. The parts come back as strings, not numbers.
     */
    public static String[] getLastReadMushafPositionAuto(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("lastReadPosition", "1:1").split(":");
    }

    /**
     * Uses the key "lastReadPositionManual", separate from the automatic position's key, with the
     * same "surah:ayah" text layout.
     */
    public static void setLastReadMushafPositionManual(Context context, Integer lastReadSurah, Integer lastReadAyah) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("lastReadPositionManual", (lastReadSurah + ":" + lastReadAyah));
        editor.apply();
    }

    /**
     * Delegates to getManualMushafLastReadPosition, so the split form and the raw form always read
     * the same key with the same "1:1" default.
     */
    public static String[] getLastReadMushafPositionManual(Context context) {
        return getManualMushafLastReadPosition(context).split(":");
    }

    /**
     * Returns the unsplit text, e.g. "1:1" when nothing is saved, for callers that need it whole.
     */
    public static String getManualMushafLastReadPosition(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("lastReadPositionManual", "1:1");
    }

    /**
     * Same "first:second" layout as the mushaf position, but the first number is a parah, not a
     * surah. It is stored under "lastReadParahPosition".
     */
    public static void setLastReadParahPositionAuto(Context context, Integer lastReadParah, Integer lastReadAyah) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("lastReadParahPosition", (lastReadParah + ":" + lastReadAyah));
        editor.apply();
    }

    /**
     * Splits the stored text on ":", giving {"1", "1"} when no parah position has been saved.
     */
    public static String[] getLastReadParahPositionAuto(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("lastReadParahPosition", "1:1").split(":");
    }

    /**
     * The manual parah position has its own key, so automatic updates never overwrite it.
     */
    public static void setLastReadParahPositionManual(Context context, Integer lastReadParah, Integer lastReadAyah) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("lastReadParahPositionManual", (lastReadParah + ":" + lastReadAyah));
        editor.apply();
    }

    /**
     * Delegates to getManualLastReadParahPosition and splits its text; the default "1:1" becomes
     * {"1", "1"}.
     */
    public static String[] getLastReadParahPositionManual(Context context) {
        return getManualLastReadParahPosition(context).split(":");
    }

    /**
     * Returns the raw "parah:ayah" text from "lastReadParahPositionManual".
     */
    public static String getManualLastReadParahPosition(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("lastReadParahPositionManual", "1:1");
    }

    /**
     * Falls back to the text of one fixed Settings.TafseerAudio constant until a selection is
     * saved.
     */
    public static String getSelectedTafseerAudio(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("tafseerAudio", Settings.TafseerAudio.USTAD_NOUMAN.toString());
    }

    public static void setSelectedTafseerAudio(Context context, String tafseerAudio) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("tafseerAudio", tafseerAudio);
        editor.apply();
    }

    /**
     * The Integer is unboxed for putInt, so a null count throws NullPointerException.
     */
    public static void setRepeatCount(Context context, Integer repeatCount) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("repeatCount", repeatCount);
        editor.apply();
    }

    /**
     * Returns a primitive int, unlike most getters here, and 0 when no count has been saved.
     */
    public static int getRepeatCount(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getInt("repeatCount", 0);
    }

    /**
     * Defaults to true, unlike the other boolean flags in this class, which start false.
     */
    public static boolean isPlayTranslation(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("playTranslation", true);
    }

    public static void setPlayTranslation(Context context, boolean playTranslation) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("playTranslation", playTranslation);
        editor.apply();
    }

    /**
     * Flips the ruku setting. When Settings.AyahShowHide.showRukuInfo reports it as shown, HIDE is
     * written; otherwise SHOW is written.
     */
    public static void changeRukuInfoPreference(Context context) {
        if (Settings.AyahShowHide.showRukuInfo(context)) {
            setShowRukuInfo(context, Settings.AyahShowHide.HIDE.toString());
        } else {
            setShowRukuInfo(context, Settings.AyahShowHide.SHOW.toString());
        }
    }

    /**
     * The same flip as changeRukuInfoPreference, written as one expression. The chosen constant is
     * turned into text with toString() before it is stored.
     */
    public static void changeTajweedPreference(Context context) {
        setShowTajweed(context, (Settings.AyahShowHide.showTajweed(context) ? Settings.AyahShowHide.HIDE : Settings.AyahShowHide.SHOW).toString());
    }

    /**
     * Within this class, this flag is written only by setSelectedTranslations, because its setter
     * is private. Until the first translation change it reads false, whatever the default
     * translation is.
     */
    public static Boolean isEnglishTextSelected(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("englishTextSelected", false);
    }

    /**
     * Private so the flag is only ever set from setSelectedTranslations' own computation.
     */
    private static void setEnglishTextSelected(Context context, boolean isSelected) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("englishTextSelected", isSelected);
        editor.apply();
    }

    /**
     * Reads false until the matching setter writes true. The key name starts with "show" but
     * records that the intro has been shown.
     */
    public static Boolean isIslamOneIntroShown(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("showIslamOneIntro", false);
    }

    /**
     * Always stores true; nothing in this class clears the flag again.
     */
    public static void setIslamOneIntroShown(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("showIslamOneIntro", true);
        editor.apply();
    }

    /**
     * Returns true every time, without reading any device or build information.
     */
    public static boolean isAndroidVersionGreaterThankitkat() {
        return true;
    }

    /**
     * Package-private. Holds the whole search history as one string, "" when empty, in the format
     * that SearchSuggestionUtil builds.
     */
    static String getAyahSearchSuggestion(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("ayahSearchSuggestions", "");
    }

    /**
     * Replaces the entire stored history with the given string.
     */
    static void setAyahSearchSuggestion(Context context, String suggestion) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("ayahSearchSuggestions", suggestion);
        editor.apply();
    }

    /**
     * The parah position in translation mode has its own key, separate from the automatic and
     * manual parah positions. It is split the same way, giving {"1", "1"} by default.
     */
    public static String[] getLastReadParahTranslationMode(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("lastReadParahTranslationPosition", "1:1").split(":");
    }

    /**
     * Writes "parah:ayah" text under "lastReadParahTranslationPosition".
     */
    public static void setLastReadParahTranslationMode(Context context, Integer lastReadParah, Integer lastReadAyah) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("lastReadParahTranslationPosition", (lastReadParah + ":" + lastReadAyah));
        editor.apply();
    }

    /**
     * Reads "lastReadTranslationPosition", whose key name does not mention the surah, and splits
     * it on ":".
     */
    public static String[] getLastReadSurahTranslationMode(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return sharedPref.getString("lastReadTranslationPosition", "1:1").split(":");
    }

    /**
     * Stores "surah:ayah" text, e.g. "36:1", under "lastReadTranslationPosition".
     */
    public static void setLastReadSurahTranslationMode(Context context, Integer lastReadSurah, Integer lastReadAyah) {
        SharedPreferences sharedPref = context.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("lastReadTranslationPosition", (lastReadSurah + ":" + lastReadAyah));
        editor.apply();
    }
}
