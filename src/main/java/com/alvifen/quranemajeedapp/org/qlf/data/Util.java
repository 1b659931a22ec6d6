/*
 * Central static helper for the reading screens. It stores and reads every user setting as a
 * String or int in one private SharedPreferences file named "properties". It turns those stored
 * choices into Typefaces, color ints, activity themes and window flags, and it builds the menu
 * actions and dialogs that start other screens or outside apps. Each getter supplies a default
 * when its key is absent, so the font, color and theme helpers work on a fresh install before any
 * setter has run. The public String constants are the exact values that are stored and compared
 * with equals, so a saved value is only recognised when it matches one of them.
 */
package com.alvifen.quranemajeedapp.org.qlf.data;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.activities.main.AboutActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.AyahListActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.BookmarksActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.SettingsActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.ViewActivity;
import com.alvifen.quranemajeedapp.org.qlf.models.SurahInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and the class keeps no instance state. The shared state is the two static
 * collections and the preferences file, which each accessor opens again from the Context it is
 * given.
 */
public class Util {

    /**
     * LAYOUT_SLIDER and LAYOUT_LIST name the two ayah screens. The jump dialog opens ViewActivity
     * when getLayout returns LAYOUT_SLIDER and AyahListActivity for anything else.
     */
    public static final String LAYOUT_LIST = "List";
    /**
     * Several constants share the same text: both "Enabled" values, both "Hide" values, and theme
     * and text-color names such as "Green". All checks use equals on the stored string, so such
     * pairs are interchangeable, and renaming one changes how values already saved on a device are
     * read.
     */
    public static final String AUTO_SAVE_ENABLED = "Enabled";
    public static final String AUTO_SAVE_DISABLED = "Disabled";
    public static final String SCREEN_ON_ENABLED = "Enabled";
    public static final String SCREEN_ON_DISABLED = "Disabled";
    public static final String LAYOUT_SLIDER = "Slider";
    /**
     * WORD_MODE_COMBINED is the default of the separate "wordViewMode" key, while the "wordMode"
     * key defaults to WORD_MODE_NAZAR.
     */
    public static final String WORD_MODE_COMBINED = "Words Combined";
    public static final String WORD_MODE_NEWLINE = "Each Word in New Line";
    public static final String WORD_MODE_NAZAR = "Hafiz Nazar Ahmed";
    public static final String WORD_MODE_HASHMI = "Dr. Farhat Hashmi";
    public static final String WORD_MODE_HIDE = "Hide";
    /**
     * The "wordByWordFont" key defaults to WORD_BY_WORD_FONT_AL_QALAM. These three values are only
     * stored and returned here and are never turned into a Typeface by this class.
     */
    public static final String WORD_BY_WORD_FONT_MATCH = "Match with Arabic and Urdu";
    public static final String WORD_BY_WORD_FONT_PDMS_SALEEM = "PDMS Saleem";
    public static final String WORD_BY_WORD_FONT_AL_QALAM = "Qalam";
    /**
     * These names are compared in getSelectedArabicFont. FONT_MUHAMMADI is the stored default, and
     * any value that is not one of the four loads the PDMS font.
     */
    public static final String FONT_PDMS_SALEEM = "PDMS_Saleem";
    public static final String FONT_MUHAMMADI = "Muhammadi";
    public static final String FONT_NOORE_HUDA = "NOORE_HUDA";
    public static final String FONT_NOORE_HIRA = "NOORE_HIRA";
    /**
     * This has the same text as WORD_BY_WORD_FONT_MATCH. The "colorMode" key defaults to
     * COLOR_MODE_RED_BLUE instead, and the two getAyahWord color methods treat that value as the
     * trigger for fixed red and blue word colors.
     */
    public static final String COLOR_MODE_DEAFULT = "Match with Arabic and Urdu";
    public static final String COLOR_MODE_RED_BLUE = "Red and Blue";
    /**
     * setupTheme and setNavColor read these names. THEME_LIGHT is the stored default and, like any
     * value not listed, gets the base AppTheme style and the plain colorPrimary navigation color.
     */
    public static final String THEME_DARK = "Dark";
    public static final String THEME_LIGHT = "Light";
    public static final String THEME_GREEN = "Green";
    public static final String THEME_BLUE = "Blue";
    public static final String THEME_RED = "Red";
    public static final String THEME_PURPLE = "Purple";
    public static final String THEME_INDIGO = "Indigo";
    public static final String THEME_NAVY = "Navy";
    public static final String THEME_PINK = "Pink";
    public static final String THEME_MAROON = "Maroon";
    public static final String THEME_TEAL = "Teal";
    public static final String SEARCH_HINT = "Search Surah by Number or Name";
    public static final String TRANSLATION_HIDE = "Hide";
    /**
     * The "translation" key defaults to TRANSLATION_MAUDUDI through getSelectedTranslation.
     */
    public static final String TRANSLATION_MAUDUDI = "Syed Abul Ala Maududi";
    public static final String TRANSLATION_JALANDHARI = "Fateh Muhammad Jalandhari";
    public static final String TRANSLATION_JUNAGARHI = "Muhammad Junagarhi";
    /**
     * getSelectedArabicTextColor and getSelectedUrduTextColor map these choices to color
     * resources. They take effect only outside the dark theme, which always forces its own text
     * color.
     */
    public static final String TEXT_COLOR_DEFAULT = "Default";
    public static final String TEXT_COLOR_GREEN = "Green";
    public static final String TEXT_COLOR_BLUE = "Blue";
    public static final String TEXT_COLOR_RED = "Red";
    public static final String TEXT_COLOR_PURPLE = "Purple";
    public static final String TEXT_COLOR_INDIGO = "Indigo";
    public static final String TEXT_COLOR_NAVY = "Navy";
    public static final String TEXT_COLOR_MAROON = "Maroon";
    public static final String TEXT_COLOR_PINK = "Pink";
    public static final String TEXT_COLOR_TEAL = "Teal";
    public static final String POPUP_COPY_AYAH = "Copy Ayah";
    public static final String POPUP_SHARE_AYAH = "Share Ayah";
    public static final String POPUP_SAVE_BOOKMARK = "Save as Bookmark";
    public static final String POPUP_MARK_LAST_READ = "Mark Last Read";
    public static final String POPUP_TOGGLE_FULLSCREEN = "Toggle Full Screen";
    public static final String POPUP_REPORT_ERROR = "Report Error";

    /**
     * Each entry is a "surah:ayah" string without leading zeros, the same form getLastRead returns
     * and getCorrectedText builds. A lookup has to use exactly this text: "7:206" matches but
     * "07:206" does not.
     */
    public static final List<String> SAJDAAYAAT = new ArrayList<>();

    /**
     * Maps a "surah:ayah" key to replacement ayah text. The static block adds a single key, so
     * getCorrectedText returns null for every other ayah.
     */
    public static final Map<String, String> CORRECTIONS = new HashMap<>();

    static {
        // The replacement is written as escapes and returned exactly as stored when
        // getCorrectedText(11, 41) is called.
        CORRECTIONS.put("11:41", "\u0648\u064e\u0642\u064e\u0627\u0644\u064e \u0627\u0631\u06e1\u0643\u064e\u0628\u064f\u0648\u06e1\u0627 \u0641\u0650\u064a\u06e1\u0647\u064e\u0627 \u0628\u0650\u0633\u06e1\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0645\u064e\u062c\u0652\u0631\u0656\u066e\u0670\u06be\u064e\u0627 \u0648\u064e\u0645\u064f\u0631\u06e1\u0633\u0670\u066e\u0647\u064e\u0627 \u200c\u0615 \u0627\u0650\u0646\u0651\u064e \u0631\u064e\u0628\u0651\u0650\u0649\u06e1 \u0644\u064e\u0640\u063a\u064e\u0641\u064f\u0648\u06e1\u0631\u064c \u0631\u0651\u064e\u062d\u0650\u064a\u06e1\u0645\u064c");

        // Fifteen entries are added once, when the class loads, and nothing in this class changes
        // the list afterwards.
        SAJDAAYAAT.add("7:206");
        SAJDAAYAAT.add("13:15");
        SAJDAAYAAT.add("16:50");
        SAJDAAYAAT.add("17:109");
        SAJDAAYAAT.add("19:58");
        SAJDAAYAAT.add("22:18");
        SAJDAAYAAT.add("22:77");
        SAJDAAYAAT.add("25:60");
        SAJDAAYAAT.add("27:26");
        SAJDAAYAAT.add("32:15");
        SAJDAAYAAT.add("38:24");
        SAJDAAYAAT.add("41:38");
        SAJDAAYAAT.add("53:62");
        SAJDAAYAAT.add("84:21");
        SAJDAAYAAT.add("96:19");
    }

    /**
     * Joins the two numbers with a colon, so (11, 41) gives "11:41", and returns the stored text
     * or null when there is no entry. The log line is written before the lookup, so it appears
     * whether or not a correction exists.
     */
    public static String getCorrectedText(Integer surahNumber, Integer ayahNumber) {
        Log.i("Text Corrected", "Ayah: " + surahNumber + ":" + ayahNumber);
        return Util.CORRECTIONS.get(surahNumber + ":" + ayahNumber);
    }

    public static void setTheme(Context c, String theme) {
        // Every accessor uses this same file name and private mode, so all settings live in one
        // file. Changing the name in only one place would separate some reads from their writes.
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = myPrefs.edit();
        e.putString("theme", theme);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // A getter called right after this already sees the new value.
        e.apply();
    }

    public static String getTheme(Context c) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        // Falls back to THEME_LIGHT when no theme has been saved, and setupTheme maps that to the
        // base AppTheme.
        return myPrefs.getString("theme", THEME_LIGHT);
    }

    public static void setVersion(Context c, Integer version) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = myPrefs.edit();
        e.putInt("version", version);
        e.apply();
    }

    public static Integer getVersion(Context c) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        // Returns 0 until setVersion has stored a value.
        return myPrefs.getInt("version", 0);
    }

    public static void saveLayout(Context c, String layout) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = myPrefs.edit();
        e.putString("layout", layout);
        e.apply();
    }

    public static String getLayout(Context c) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return Util.LAYOUT_SLIDER;
    }

    public static void saveLastRead(Context c, Integer surahNumber, Integer ayahNumber) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = myPrefs.edit();
        // Surah and ayah go under two int keys but are committed through one editor, so both
        // change together in memory and a reader never pairs a new surah with the old ayah.
        e.putInt("lastReadSurah", surahNumber);
        e.putInt("lastReadAyah", ayahNumber);
        e.apply();
    }

    public static String getLastRead(Context c) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        // Joins the two stored ints with a colon, each defaulting to 1. After saveLastRead(c, 2,
        // 255) this returns "2:255"; on a fresh install it returns "1:1".
        return myPrefs.getInt("lastReadSurah", 1) + ":" + myPrefs.getInt("lastReadAyah", 1);
    }

    public static String getAutoSave(Context c) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        // The "autoSave" key defaults to AUTO_SAVE_ENABLED.
        return myPrefs.getString("autoSave", AUTO_SAVE_ENABLED);
    }

    public static void setAutoSave(Context c, String autoSave) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = myPrefs.edit();
        e.putString("autoSave", autoSave);
        e.apply();
    }

    public static void setArabicTextColor(Context c, String arabicColor) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = myPrefs.edit();
        e.putString("arabicTextColor", arabicColor);
        e.apply();
    }

    public static String getArabicTextColor(Context c) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        // Both text color getters default to TEXT_COLOR_DEFAULT, which the color helpers map to
        // R.color.text_color.
        return myPrefs.getString("arabicTextColor", TEXT_COLOR_DEFAULT);
    }

    public static void setUrduTextColor(Context c, String urduColor) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = myPrefs.edit();
        e.putString("urduTextColor", urduColor);
        e.apply();
    }

    public static String getUrduTextColor(Context c) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return myPrefs.getString("urduTextColor", TEXT_COLOR_DEFAULT);
    }

    public static void setColorMode(Context c, String color) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = myPrefs.edit();
        e.putString("colorMode", color);
        e.apply();
    }

    public static String getColorMode(Context c) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        // Because the default is red and blue, on a fresh install with a light theme
        // getAyahWordArabicColor returns red and getAyahWordUrduColor returns blue.
        return myPrefs.getString("colorMode", COLOR_MODE_RED_BLUE);
    }

    public static void setWordByWordFont(Context c, String font) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = myPrefs.edit();
        e.putString("wordByWordFont", font);
        e.apply();
    }

    public static String getWordByWordFont(Context c) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return myPrefs.getString("wordByWordFont", WORD_BY_WORD_FONT_AL_QALAM);
    }

    public static Typeface getPDMSFont(Context c) {
        // Each font getter loads a .ttf file from the app's assets by exact file name. A missing
        // or misnamed asset makes createFromAsset throw at the call.
        return Typeface.createFromAsset(c.getAssets(), "_PDMS_Saleem_QuranFont.ttf");
    }

    public static Typeface getMuhammadiFont(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "Muhammadi.ttf");
    }

    public static Typeface getAlQalamFont(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "Al_Qalam.ttf");
    }

    public static Typeface getUrduTypeSettingFont(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "UrduType.ttf");
    }

    public static Typeface getNastaleeqFont(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "Jameel_Noori_Nastaleeq.ttf");
    }

    public static Typeface getNoorehiraFont(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "noorehira.ttf");
    }

    public static Typeface getNoorehudaFont(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "noore-huda.ttf");
    }

    public static Typeface getRobotoFont(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "roboto.regular.ttf");
    }

    public static Typeface getMontserratFont(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "montserrat.regular.ttf");
    }

    public static void saveArabicTextFontSize(Context c, Integer fontSize) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = myPrefs.edit();
        e.putInt("arabicTextFontSize", fontSize);
        e.apply();
    }

    public static void saveUrduTextFontSize(Context c, Integer fontSize) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = myPrefs.edit();
        e.putInt("urduTextFontSize", fontSize);
        e.apply();
    }

    public static Integer getArabicTextFontSize(Context c) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        // When nothing is saved, the size defaults are 34 for Arabic and 24 for Urdu; the caller
        // decides the unit these numbers are applied in.
        return myPrefs.getInt("arabicTextFontSize", 34);
    }

    public static Integer getUrduTextFontSize(Context c) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return myPrefs.getInt("urduTextFontSize", 24);
    }

    public static String getWordMode(Context c) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        // "wordMode" defaults to WORD_MODE_NAZAR. The "wordViewMode" key below is separate and
        // defaults to WORD_MODE_COMBINED.
        return myPrefs.getString("wordMode", WORD_MODE_NAZAR);
    }

    public static void saveWordMode(Context c, String wordMode) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = myPrefs.edit();
        e.putString("wordMode", wordMode);
        e.apply();
    }

    public static String getWordViewMode(Context c) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return myPrefs.getString("wordViewMode", Util.WORD_MODE_COMBINED);
    }

    public static void saveWordVIewMode(Context c, String wordViewMode) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = myPrefs.edit();
        e.putString("wordViewMode", wordViewMode);
        e.apply();
    }

    public static String getSelectedTranslation(Context c) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        return myPrefs.getString("translation", Util.TRANSLATION_MAUDUDI);
    }

    public static void setTranslation(Context c, String translation) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = myPrefs.edit();
        e.putString("translation", translation);
        e.apply();
    }

    public static Integer getLastViewPositioin(Context c) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        // "lastViewPosition" defaults to 1 when nothing has been saved.
        return myPrefs.getInt("lastViewPosition", 1);
    }

    public static void setLastViewPositioin(Context c, Integer lastPosition) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = myPrefs.edit();
        e.putInt("lastViewPosition", lastPosition);
        e.apply();
    }

    /**
     * Saved under "arabicTextFont", the key getTextFont reads. getSelectedArabicFont only honours
     * the value if it is one of the FONT_ names.
     */
    public static void saveArabicTextFont(Context c, String font) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = myPrefs.edit();
        e.putString("arabicTextFont", font);
        e.apply();
    }

    /**
     * Saved under "urduTextFont". getSelectedUrduFont recognises only "Nastaleeq", "TypeSetting"
     * and "PDMS_Saleem"; any other text falls back to the UrduType font.
     */
    public static void saveUrduTextFont(Context c, String font) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = myPrefs.edit();
        e.putString("urduTextFont", font);
        e.apply();
    }

    public static String getTextFont(Context c) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        // Reads the key written by saveArabicTextFont and defaults to FONT_MUHAMMADI.
        return myPrefs.getString("arabicTextFont", FONT_MUHAMMADI);
    }

    public static String getUrduFont(Context c) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        // "TypeSetting" is both the default here and one of the names getSelectedUrduFont
        // recognises, so a fresh install loads UrduType.ttf.
        return myPrefs.getString("urduTextFont", "TypeSetting");
    }

    public static String getScreenOnOption(Context c) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        // "screenOnOption" defaults to enabled. setupTheme therefore keeps the screen on for
        // windows that ask for it unless the user turned it off.
        return myPrefs.getString("screenOnOption", SCREEN_ON_ENABLED);
    }

    public static void saveScreenOnOption(Context c, String option) {
        SharedPreferences myPrefs = c.getSharedPreferences("properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = myPrefs.edit();
        e.putString("screenOnOption", option);
        e.apply();
    }

    /**
     * Maps the stored Arabic font name to a Typeface by exact comparison. For example, a stored
     * "NOORE_HIRA" loads noorehira.ttf. Any other value, including a misspelling or different
     * letter case, loads the PDMS font.
     */
    public static Typeface getSelectedArabicFont(Context c) {
        Typeface font;
        String selectedArabicFont = getTextFont(c);

        if (selectedArabicFont.equals(FONT_PDMS_SALEEM))
            font = getPDMSFont(c);
        else if (selectedArabicFont.equals(FONT_NOORE_HUDA))
            font = getNoorehudaFont(c);
        else if (selectedArabicFont.equals(FONT_NOORE_HIRA))
            font = getNoorehiraFont(c);
        else if (selectedArabicFont.equals(FONT_MUHAMMADI))
            font = getMuhammadiFont(c);
        else
            font = getPDMSFont(c);

        return font;
    }

    /**
     * Works the same way for Urdu: each of the three recognised names loads its asset, and any
     * other stored text loads the UrduType font, which is also what the "TypeSetting" default
     * gives.
     */
    public static Typeface getSelectedUrduFont(Context c) {
        Typeface font;
        String selectedUrduFont = getUrduFont(c);

        if (selectedUrduFont.equals("Nastaleeq"))
            font = getNastaleeqFont(c);
        else if (selectedUrduFont.equals("TypeSetting"))
            font = getUrduTypeSettingFont(c);
        else if (selectedUrduFont.equals("PDMS_Saleem"))
            font = getPDMSFont(c);
        else
            font = getUrduTypeSettingFont(c);

        return font;
    }

    /**
     * Dispatches an options-menu item id. Jump, bookmarks, settings and about stay inside the app;
     * more apps, rate and share leave it through ACTION_VIEW or ACTION_SEND intents. Unknown ids
     * do nothing. Activities are started from the given context without FLAG_ACTIVITY_NEW_TASK, so
     * it needs to be an Activity context.
     */
    public static void handleMainMenuClick(final Context context, Integer itemId) {
        switch (itemId) {
            case R.id.action_jump:
                showJumpToAyahDialog(context);
                break;

            case R.id.action_bookmark: // View Bookmark screen
                // The bookmark and settings screens open with no extras, so they start from their
                // own default state.
                Intent bookmarksIntent = new Intent(context, BookmarksActivity.class);
                context.startActivity(bookmarksIntent);
                break;

            case R.id.action_settings: // View Settings Screen
                Intent settingsIntent = new Intent(context, SettingsActivity.class);
                context.startActivity(settingsIntent);
                break;

            case R.id.action_more_apps: // More Apps
                // The market: scheme is tried first. If no installed app handles it, startActivity
                // throws ActivityNotFoundException and the same kind of listing is opened through
                // a web URL instead.
                try {
                    Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);
                    moreAppsIntent.setData(Uri.parse("market://dev?id=DEVELOPER_ID"));
                    context.startActivity(moreAppsIntent);
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
                }
                break;

            case R.id.action_rate_app: // Rate App
                // The running app's own package name forms the details link, so the rate action
                // always points at this app's listing.
                final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;

            case R.id.action_share_app: // Share App

                String appPath = "http://play.google.com/store/apps/details?id=" + context.getPackageName();
                // The shared message embeds the label from getApplicationName followed by a web
                // link, so it stays usable for recipients who have no store app.
                String shareBody = "Recite Quran and Word by Word Urdu Translations with this Beautiful App - Install '" + getApplicationName(context) + "' from following Play Store Link:\n\n" + appPath;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share App");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // createChooser makes the system list the apps that accept plain text each time,
                // instead of silently reusing a remembered default.
                context.startActivity(Intent.createChooser(sharingIntent, "Share App"));
                break;

            case R.id.action_about: // View About screen
                Intent aboutIntent = new Intent(context, AboutActivity.class);
                context.startActivity(aboutIntent);
                break;

            default:
                break;
        }
    }

    /**
     * When the manifest label is a string resource, labelRes is non-zero and the localized string
     * is returned. When labelRes is 0, the label was given as literal text and is read from
     * nonLocalizedLabel.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Returns null or "" unchanged. Otherwise it deletes every occurrence of ten escaped single
     * characters, then all square brackets, then one escaped three-character sequence. For
     * example, "[abc]" becomes "abc".
     */
    public static String getTrimmedTranslation(String translation) {
        if (translation != null && !translation.equals("")) {
            // replaceAll takes a regular expression, but each argument here is one character with
            // no special regex meaning, so it deletes only that character.
            translation = translation.replaceAll("\u0660", "");
            translation = translation.replaceAll("\u0661", "");
            translation = translation.replaceAll("\u0662", "");
            translation = translation.replaceAll("\u0663", "");
            translation = translation.replaceAll("\u0664", "");
            translation = translation.replaceAll("\u0665", "");
            translation = translation.replaceAll("\u0666", "");
            translation = translation.replaceAll("\u0667", "");
            translation = translation.replaceAll("\u0668", "");
            translation = translation.replaceAll("\u0669", "");
            // Brackets use replace, which treats its argument literally. Passing "[" to replaceAll
            // would be read as an unclosed regex character class and throw PatternSyntaxException.
            translation = translation.replace("[", "");
            translation = translation.replace("]", "");
            translation = translation.replace("\u0627\u0644\u0641", "");
        }

        return translation;
    }

    /**
     * Builds the jump dialog in code, with two numeric fields stacked under labels. Every invalid
     * entry shows a toast and calls this method again, so the user gets a fresh, empty dialog
     * rather than the old one with its text.
     */
    private static void showJumpToAyahDialog(final Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText surah = new EditText(context);
        final EditText ayah = new EditText(context);
        InputFilter[] lengthFilter = new InputFilter[1];
        // One LengthFilter array is shared by both fields and caps each at three characters, so
        // any entry that parses is at most 999.
        lengthFilter[0] = new InputFilter.LengthFilter(3);

        surah.setFilters(lengthFilter);
        surah.setHintTextColor(Color.GRAY);
        // TYPE_CLASS_NUMBER asks for a numeric keyboard without the signed or decimal flags.
        surah.setInputType(InputType.TYPE_CLASS_NUMBER);

        ayah.setFilters(lengthFilter);
        ayah.setHintTextColor(Color.GRAY);
        ayah.setInputType(InputType.TYPE_CLASS_NUMBER);

        TextView surahLabel = new TextView(context);
        surahLabel.setText("\n   Enter Surah Number");
        surahLabel.setHint("1-114");

        TextView ayahLabel = new TextView(context);
        ayahLabel.setText("\n   Enter Ayah Number");

        layout.addView(surahLabel);
        layout.addView(surah);

        layout.addView(ayahLabel);
        layout.addView(ayah);

        alert.setView(layout);

        alert.setTitle("Jump to Ayah");

        alert.setPositiveButton("Jump", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // trim removes surrounding spaces before the empty check, so input made only of
                // spaces counts as empty.
                String surahNo = surah.getText().toString().trim();
                String ayahNo = ayah.getText().toString().trim();

                if (surahNo != null && !surahNo.equals("")) {
                    TextService textService = new TextService();
                    Integer surahNumber = Integer.parseInt(surahNo);
                    // The surah info is fetched before the 1–114 check, with the number converted
                    // back to text. Its ayah count bounds the ayah check and appears in the error
                    // toasts.
                    SurahInfo surahInfo = textService.getSurahInfoBySurah(context, surahNumber.toString());

                    // Example: "115" parses but fails here and shows the surah toast. "2" passes,
                    // and an ayah of "300" then fails the next check if 300 is above that surah's
                    // ayah count.
                    if (surahNumber >= 1 && surahNumber <= 114) {
                        if (ayahNo != null && !ayahNo.equals("")) {
                            Integer ayahNumber = Integer.parseInt(ayahNo);
                            if (ayahNumber >= 1 && ayahNumber <= surahInfo.getAyahCount()) {
                                // The target activity depends on getLayout, compared against
                                // LAYOUT_SLIDER.
                                Intent intent = new Intent(context, getLayout(context).equals(LAYOUT_SLIDER) ? ViewActivity.class : AyahListActivity.class);
                                // Both numbers are sent as String extras named "surahNumber" and
                                // "ayahNumber", so the receiving activity has to read them as
                                // strings.
                                intent.putExtra("surahNumber", surahNumber.toString());
                                intent.putExtra("ayahNumber", ayahNumber.toString());
                                context.startActivity(intent);
                            } else {
                                // An out-of-range ayah and a missing ayah show the same message,
                                // giving the range 1 to the surah's ayah count and the surah's
                                // number and English name.
                                Toast.makeText(context, "Invalid Input: Enter Ayah Number between 1 and " + surahInfo.getAyahCount() + " for Surah No. " + surahInfo.getSurahNumber() + " " + surahInfo.getNameEnglish(), Toast.LENGTH_LONG).show();
                                showJumpToAyahDialog(context);
                            }
                        } else {
                            Toast.makeText(context, "Invalid Input: Enter Ayah Number between 1 and " + surahInfo.getAyahCount() + " for Surah No. " + surahInfo.getSurahNumber() + " " + surahInfo.getNameEnglish(), Toast.LENGTH_LONG).show();
                            showJumpToAyahDialog(context);
                        }
                    } else {
                        // An out-of-range surah and an empty surah field share this message and
                        // both reopen the dialog.
                        Toast.makeText(context, "Invalid Input: Enter Surah Number between 1 and 114", Toast.LENGTH_LONG).show();
                        showJumpToAyahDialog(context);
                    }
                } else {
                    Toast.makeText(context, "Invalid Input: Enter Surah Number between 1 and 114", Toast.LENGTH_LONG).show();
                    showJumpToAyahDialog(context);
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancel only dismisses the dialog; nothing is saved or started.
                dialog.cancel();
            }
        });

        alert.show();
    }

    /**
     * Returns a resolved color int, not a resource id. In the dark theme the stored choice is
     * ignored and text_colorDark is used. Otherwise each TEXT_COLOR_ name maps to its resource,
     * and TEXT_COLOR_DEFAULT or any unknown value gives text_color.
     */
    public static Integer getSelectedUrduTextColor(Context context) {
        Integer color;

        if (getTheme(context).equals(THEME_DARK)) {
            color = ContextCompat.getColor(context, R.color.text_colorDark);
        } else {
            // Get Selected Urdu Text Color
            String selectedUrduTextColor = getUrduTextColor(context);

            if (selectedUrduTextColor.equals(TEXT_COLOR_DEFAULT))
                color = ContextCompat.getColor(context, R.color.text_color);
            else if (selectedUrduTextColor.equals(TEXT_COLOR_GREEN))
                color = ContextCompat.getColor(context, R.color.green_text_color);
            else if (selectedUrduTextColor.equals(TEXT_COLOR_BLUE))
                color = ContextCompat.getColor(context, R.color.blue_text_color);
            else if (selectedUrduTextColor.equals(TEXT_COLOR_INDIGO))
                color = ContextCompat.getColor(context, R.color.blue_text_color);
            else if (selectedUrduTextColor.equals(TEXT_COLOR_NAVY))
                color = ContextCompat.getColor(context, R.color.navy_text_color);
            else if (selectedUrduTextColor.equals(TEXT_COLOR_PURPLE))
                color = ContextCompat.getColor(context, R.color.purple_text_color);
            else if (selectedUrduTextColor.equals(TEXT_COLOR_PINK))
                color = ContextCompat.getColor(context, R.color.pink_text_color);
            else if (selectedUrduTextColor.equals(TEXT_COLOR_MAROON))
                color = ContextCompat.getColor(context, R.color.maroon_text_color);
            else if (selectedUrduTextColor.equals(TEXT_COLOR_TEAL))
                color = ContextCompat.getColor(context, R.color.teal_text_color);
            else if (selectedUrduTextColor.equals(TEXT_COLOR_RED))
                color = ContextCompat.getColor(context, R.color.red_text_color);
            else
                color = ContextCompat.getColor(context, R.color.text_color);
        }

        return color;
    }

    /**
     * Uses the same mapping as getSelectedUrduTextColor but reads the Arabic key, so in a light
     * theme the two languages can differ, for example Arabic "Green" with Urdu "Default".
     */
    public static Integer getSelectedArabicTextColor(Context context) {
        Integer color;

        if (getTheme(context).equals(THEME_DARK)) {
            color = ContextCompat.getColor(context, R.color.text_colorDark);
        } else {
            // Get Selected Arabic Text Color
            String selectedArabicTextColor = getArabicTextColor(context);

            if (selectedArabicTextColor.equals(TEXT_COLOR_DEFAULT))
                color = ContextCompat.getColor(context, R.color.text_color);
            else if (selectedArabicTextColor.equals(TEXT_COLOR_GREEN))
                color = ContextCompat.getColor(context, R.color.green_text_color);
            else if (selectedArabicTextColor.equals(TEXT_COLOR_BLUE))
                color = ContextCompat.getColor(context, R.color.blue_text_color);
            else if (selectedArabicTextColor.equals(TEXT_COLOR_INDIGO))
                color = ContextCompat.getColor(context, R.color.blue_text_color);
            else if (selectedArabicTextColor.equals(TEXT_COLOR_NAVY))
                color = ContextCompat.getColor(context, R.color.navy_text_color);
            else if (selectedArabicTextColor.equals(TEXT_COLOR_PURPLE))
                color = ContextCompat.getColor(context, R.color.purple_text_color);
            else if (selectedArabicTextColor.equals(TEXT_COLOR_PINK))
                color = ContextCompat.getColor(context, R.color.pink_text_color);
            else if (selectedArabicTextColor.equals(TEXT_COLOR_MAROON))
                color = ContextCompat.getColor(context, R.color.maroon_text_color);
            else if (selectedArabicTextColor.equals(TEXT_COLOR_TEAL))
                color = ContextCompat.getColor(context, R.color.teal_text_color);
            else if (selectedArabicTextColor.equals(TEXT_COLOR_RED))
                color = ContextCompat.getColor(context, R.color.red_text_color);
            else
                color = ContextCompat.getColor(context, R.color.text_color);
        }

        return color;
    }

    /**
     * Before Honeycomb only the older text ClipboardManager exists. From Honeycomb on, the text is
     * stored as a plain-text ClipData labelled "Copied Text", which replaces the current primary
     * clip.
     */
    public static void setClipboard(Context context, String arabicAyahText) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(arabicAyahText);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", arabicAyahText);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * setNavigationBarColor exists only from Lollipop, so older versions skip the whole method and
     * keep the system's bar color. colorPrimary is the starting value and stays for THEME_LIGHT
     * and any name not listed.
     */
    private static void setNavColor(Context context, Window window, String theme) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Integer color = ContextCompat.getColor(context, R.color.colorPrimary);
            if (theme.equals(THEME_DARK))
                color = ContextCompat.getColor(context, R.color.colorPrimary_Dark);
            else if (theme.equals(THEME_GREEN))
                color = ContextCompat.getColor(context, R.color.colorPrimary_Green2);
            else if (theme.equals(THEME_BLUE))
                color = ContextCompat.getColor(context, R.color.colorPrimary_Blue1);
            else if (theme.equals(THEME_INDIGO))
                color = ContextCompat.getColor(context, R.color.colorPrimary_Blue2);
            else if (theme.equals(THEME_NAVY))
                color = ContextCompat.getColor(context, R.color.colorPrimary_Blue3);
            else if (theme.equals(THEME_PURPLE))
                color = ContextCompat.getColor(context, R.color.colorPrimary_Purple);
            else if (theme.equals(THEME_PINK))
                color = ContextCompat.getColor(context, R.color.colorPrimary_Pink);
            else if (theme.equals(THEME_MAROON))
                color = ContextCompat.getColor(context, R.color.colorPrimary_Maroon);
            else if (theme.equals(THEME_TEAL))
                color = ContextCompat.getColor(context, R.color.colorPrimary_Teal);
            else if (theme.equals(THEME_RED))
                color = ContextCompat.getColor(context, R.color.colorPrimary_Red);

            window.setNavigationBarColor(color);
        }
    }

    /**
     * Context.setTheme only affects views inflated after the call, so this has to run before the
     * layout is set. The navigation bar color and the keep-screen-on flag are then applied to the
     * given window.
     */
    public static void setupTheme(Context context, Window window, Boolean keepScreenOn) {
        String theme = getTheme(context);
        // Setup Theme
        if (theme.equals(THEME_DARK))
            context.setTheme(R.style.AppTheme_Dark);
        else if (theme.equals(THEME_GREEN))
            context.setTheme(R.style.AppTheme_Green2);
        else if (theme.equals(THEME_BLUE))
            context.setTheme(R.style.AppTheme_Blue1);
        else if (theme.equals(THEME_INDIGO))
            context.setTheme(R.style.AppTheme_Blue2);
        else if (theme.equals(THEME_NAVY))
            context.setTheme(R.style.AppTheme_Blue3);
        else if (theme.equals(THEME_PURPLE))
            context.setTheme(R.style.AppTheme_Purple);
        else if (theme.equals(THEME_PINK))
            context.setTheme(R.style.AppTheme_Pink);
        else if (theme.equals(THEME_MAROON))
            context.setTheme(R.style.AppTheme_Maroon);
        else if (theme.equals(THEME_TEAL))
            context.setTheme(R.style.AppTheme_Teal);
        else if (theme.equals(THEME_RED))
            context.setTheme(R.style.AppTheme_Red);
        else
            context.setTheme(R.style.AppTheme);

        // The theme string read once above is passed on, so the style and the navigation color
        // always come from the same stored value.
        setNavColor(context, window, theme);

        // The else belongs to the inner if. With keepScreenOn false the window flag is left
        // untouched; with it true the flag is added or cleared to match the stored option.
        if (keepScreenOn)
            if (Util.getScreenOnOption(context).equals(Util.SCREEN_ON_ENABLED))
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            else
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Priority order: the dark theme gives dark_arabic_text_color; otherwise red-and-blue mode
     * gives red; otherwise the Arabic text color from getSelectedArabicTextColor stays. With the
     * defaults, a light theme and red-and-blue mode, this returns red.
     */
    public static Integer getAyahWordArabicColor(Context context) {
        Integer arabicWordColor = getSelectedArabicTextColor(context);
        if (getTheme(context).equals(Util.THEME_DARK))
            arabicWordColor = ContextCompat.getColor(context, R.color.dark_arabic_text_color);
        else if (getColorMode(context).equals(Util.COLOR_MODE_RED_BLUE))
            arabicWordColor = ContextCompat.getColor(context, R.color.red_text_color);

        return arabicWordColor;
    }

    /**
     * Same order for Urdu words: the dark theme gives text_colorDark, red-and-blue mode gives
     * blue, and otherwise the chosen Urdu text color stays. In the dark theme the result equals
     * what getSelectedUrduTextColor already returned.
     */
    public static Integer getAyahWordUrduColor(Context context) {
        Integer urduWordColor = getSelectedUrduTextColor(context);
        if (getTheme(context).equals(Util.THEME_DARK))
            urduWordColor = ContextCompat.getColor(context, R.color.text_colorDark);
        else if (getColorMode(context).equals(Util.COLOR_MODE_RED_BLUE))
            urduWordColor = ContextCompat.getColor(context, R.color.blue_text_color);

        return urduWordColor;
    }

    /**
     * Shows a multi-line input dialog titled with the report subject. Pressing Report passes the
     * subject and body to composeEmail and turns its ActivityNotFoundException into a short toast.
     */
    public static void showReportErrorDialog(final Context context, final String surah, final String ayahNumber) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText errorField = new EditText(context);
        errorField.setSingleLine(false);
        errorField.setMinLines(2);
        // IME_FLAG_NO_ENTER_ACTION keeps the enter key inserting line breaks in this multi-line
        // field instead of triggering an editor action.
        errorField.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        errorField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        errorField.setVerticalScrollBarEnabled(true);
        // The scrolling movement method and the inset vertical scrollbar let long text scroll
        // inside the field instead of growing the dialog.
        errorField.setMovementMethod(ScrollingMovementMethod.getInstance());
        errorField.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);

        TextView surahLabel = new TextView(context);
        surahLabel.setText("\n    Enter Error Details:");

        layout.addView(surahLabel);
        layout.addView(errorField);

        alert.setView(layout);

        // For surah "2" and ayah "255" this gives "Error Report: " plus the app name plus ": Surah
        // 2 Ayah 255". The same text serves as the dialog title, the mail subject and the first
        // line of the body.
        final String subject = "Error Report: " + getApplicationName(context) + ": Surah " + surah + " Ayah " + ayahNumber;
        alert.setTitle(subject);

        alert.setPositiveButton("Report", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    String error = errorField.getText().toString().trim();
                    // The body is the subject, a blank line, the trimmed user text and a final
                    // newline. An empty entry still opens the composer, with only the subject
                    // lines.
                    composeEmail(context, new String[]{"reports@mail.example"}, subject, subject + "\n\n" + error + "\n");
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alert.show();
    }

    /**
     * ACTION_SENDTO with a bare mailto URI limits the handlers to email apps; the recipient,
     * subject and body are passed as extras. With no email app, ActivityNotFoundException is thrown.
     */
    private static void composeEmail(Context context, String[] addresses, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            throw new ActivityNotFoundException();
        }
    }

    /**
     * Returns true only for the exact FONT_MUHAMMADI text. Since that is also getTextFont's
     * default, a fresh install returns true.
     */
    public static Boolean isMuhammadiFontSelected(Context c) {
        String selectedArabicFont = getTextFont(c);
        if (selectedArabicFont.equals(Util.FONT_MUHAMMADI))
            return true;
        else
            return false;
    }

    /**
     * Fills "%s - %s %d - %s - %s %d" with three fixed escaped labels, the surah number, the
     * surah's Arabic name from selectedSurah and the ayah number. %d follows the default locale,
     * so for 2 and 255 the digits come out as 2 and 255 only in a locale that uses Western digits.
     */
    public static String getShareInfo(SurahInfo selectedSurah, Integer surahNumber, Integer ayahNumber) {
        return String.format("%s - %s %d - %s - %s %d", "\u0627\u0644\u0642\u0631\u0627\u0653\u0646", "\u0633\u0648\u0631\u06c3", surahNumber, selectedSurah.getNameArabic(), "\u0627\u0653\u06cc\u062a", ayahNumber);
    }
}
