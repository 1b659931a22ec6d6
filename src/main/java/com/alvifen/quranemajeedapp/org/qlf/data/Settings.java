/*
 * Defines the app's fixed option sets as nested enums. Each constant pairs with a display label,
 * and static helpers turn stored preference strings back into constants, colours, typefaces, style
 * ids, column names and web addresses. Most lookups read a string through PreferenceUtil, scan
 * values() for the constant whose label matches, and fall back to a fixed constant when none does,
 * so an unknown stored value yields a default instead of a missing choice. The getOptions helpers
 * build label lists in declaration order, and those same labels are what stored values are
 * compared against, so renaming a label changes which stored values still match. The enums lean on
 * each other: text colours depend on Theme.isDarkTheme, the column list depends on ArabicFont and
 * Words, and the hadith helpers key per-book preferences by book id.
 */
package com.alvifen.quranemajeedapp.org.qlf.data;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.utils.DownloadUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves only as a namespace: it declares no fields or methods of its own, and every enum below is
 * reached as a nested member.
 */
public class Settings {

    /**
     * Names the optional sections by label; getOptions returns the two labels in declaration
     * order, and this enum has no lookup from a label back to a constant.
     */
    public enum OptionalSection {

        MUSHAF("Mushaf"),
        FIQH("Fiqh");

        /**
         * Label returned by toString. Throughout this class such labels are what preference
         * strings and dialog choices are compared against, so the text must stay as it is for
         * stored values to keep matching.
         */
        private final String name;

        OptionalSection(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return this.name;
        }

        /**
         * Builds a new mutable list on each call, so a caller may change it without affecting
         * later calls or other callers.
         */
        public static List<String> getOptions() {
            List<String> optionSections = new ArrayList<>();
            optionSections.add(MUSHAF.toString());
            optionSections.add(FIQH.toString());
            return optionSections;
        }
    }

    /**
     * Two-state switch labels, plus two static checks that read nothing from their Context
     * argument.
     */
    public enum EnableDisable {

        ENABLED ("Enabled"),
        DISABLED ("Disabled");

        private final String name;

        EnableDisable(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return this.name;
        }

        /**
         * Overloads rather than overrides Object.equals: it is picked only when the argument's
         * static type is String, compares case-sensitively, and returns false for null. Passing an
         * Object-typed value would call the inherited identity equals instead and never match a
         * label; the same holds for every equals(String) in this class.
         */
        public boolean equals(String otherName){
            return (otherName != null) && name.equals(otherName);
        }

        public static List<String> getOptions() {
            List<String> options = new ArrayList<>();
            options.add(ENABLED.toString());
            options.add(DISABLED.toString());
            return  options;
        }

        /**
         * Both this and screenOnEnabled return constants and consult no preference, so every
         * caller gets the same answer whatever the user stored.
         */
        public static boolean autoSaveSearchEnabled(Context context) {
            return false;
        }

        public static boolean screenOnEnabled(Context context) {
            return true;
        }
    }

    /**
     * Choices for copying or sharing several items at once; getSelectedOption maps a chosen label
     * back to a constant.
     */
    public enum CopyShareMultiple {

        SHARE_ARABIC_WITH_TRANSLATION ("Share Arabic with translation"),
        SHARE_TRANSLATION_ONLY ("Share translation only"),
        COPY_ARABIC_WITH_TRANSLATION ("Copy Arabic with translation"),
        COPY_TRANSLATION_ONLY ("Copy translation only");

        private final String name;

        CopyShareMultiple(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return this.name;
        }

        public boolean equals(String otherName){
            return (otherName != null) && name.equals(otherName);
        }

        /**
         * Returns an array rather than a list, with the four labels in declaration order, so index
         * 0 is the first constant.
         */
        public static String[] getOptions() {
            List<String> options = new ArrayList<>();

                options.add(SHARE_ARABIC_WITH_TRANSLATION.toString());
                options.add(SHARE_TRANSLATION_ONLY.toString());
                options.add(COPY_ARABIC_WITH_TRANSLATION.toString());
                options.add(COPY_TRANSLATION_ONLY.toString());

                return options.toArray(new String[options.size()]);
        }

        /**
         * Scans the constants with the String overload of equals, so the match is exact and
         * case-sensitive; null or an unknown label falls back to the first constant. Example:
         * "Copy translation only" returns COPY_TRANSLATION_ONLY, while "copy translation only"
         * returns SHARE_ARABIC_WITH_TRANSLATION.
         */
        public static CopyShareMultiple getSelectedOption(String selectedOption) {

            for (CopyShareMultiple option : CopyShareMultiple.values()) {
                if (option.equals(selectedOption))
                    return option;
            }
            return SHARE_ARABIC_WITH_TRANSLATION;
        }

        /**
         * True for exactly two labels, the share and the copy variant that include Arabic with the
         * translation; the two translation-only labels, unknown text and null all give false.
         */
        public static boolean isCopyShareWithTranslation(String selectedOption) {
            return SHARE_ARABIC_WITH_TRANSLATION.equals(selectedOption) || COPY_ARABIC_WITH_TRANSLATION.equals(selectedOption);
        }
    }

    /**
     * Screen layout choice; only the slider case is tested directly, so the list layout is
     * whatever is not the slider.
     */
    public enum Layout {

        LIST ("Vertical List"),
        SLIDER ("Horizontal Pages");

        private final String name;

        Layout(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return this.name;
        }

        /**
         * Compares with String.equals on the slider label, so any other stored value, including
         * null or a differently cased label, counts as the list layout.
         */
        public static boolean isSliderLayout(Context context) {
            String layout = PreferenceUtil.getLayout(context);
            return SLIDER.toString().equals(layout);
        }

        public static List<String> getOptions() {
            List<String> options = new ArrayList<>();
            options.add(LIST.toString());
            options.add(SLIDER.toString());
            return  options;
        }
    }

    /**
     * Each constant supplies its own colour resource through an overriding getColor body, so
     * adding a colour means adding a constant with such a body. The static helpers decide which
     * constant applies from a preference and from the current theme.
     */
    public enum TextColor {

        DEFAULT ("Default")
                {
                    @Override
                    public int getColor(Context context) {
                        return ContextCompat.getColor(context, R.color.textColor);
                    }
                },

        GREEN ("Green")
        {
            @Override
            public int getColor(Context context) {
                return ContextCompat.getColor(context, R.color.greenTextColor);
            }
        },

        BLUE ("Blue")
                {
                    @Override
                    public int getColor(Context context) {
                        return ContextCompat.getColor(context, R.color.blueTextColor);
                    }
                },

        NAVY ("Navy")
                {
                    @Override
                    public int getColor(Context context) {
                        return ContextCompat.getColor(context, R.color.navyTextColor);
                    }
                },

        PURPLE ("Purple")
                {
                    @Override
                    public int getColor(Context context) {
                        return ContextCompat.getColor(context, R.color.purpleTextColor);
                    }
                },

        PINK ("Pink")
                {
                    @Override
                    public int getColor(Context context) {
                        return ContextCompat.getColor(context, R.color.pinkTextColor);
                    }
                },

        TEAL ("Teal")
                {
                    @Override
                    public int getColor(Context context) {
                        return ContextCompat.getColor(context, R.color.tealTextColor);
                    }
                },

        RED ("Red")
                {
                    @Override
                    public int getColor(Context context) {
                        return ContextCompat.getColor(context, R.color.redTextColor);
                    }
                },

        MAROON ("Maroon")
                {
                    @Override
                    public int getColor(Context context) {
                        return ContextCompat.getColor(context, R.color.maroonTextColor);
                    }
                };

        /**
         * Resolved through ContextCompat against the given Context, so the returned colour int
         * comes from that Context's resources.
         */
        public abstract int getColor(Context context);

        private final String name;

        TextColor(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return this.name;
        }

        public boolean equals(String otherName){
            return (otherName != null) && name.equals(otherName);
        }

        /**
         * Dark themes take priority: when Theme.isDarkTheme is true the stored colour is ignored
         * and a fixed dark-mode resource is returned. Otherwise the stored label is matched
         * case-sensitively, and an unknown or missing label gives the DEFAULT colour.
         */
        public static int getSelectedArabicTextColor(Context context) {

            if(Theme.isDarkTheme(context))
                return ContextCompat.getColor(context, R.color.wordByWordArabicDark);

            String selectedColor = PreferenceUtil.getArabicTextColor(context);
            for (TextColor currentColor : TextColor.values()) {
                if (currentColor.equals(selectedColor))
                    return currentColor.getColor(context);
            }

            return DEFAULT.getColor(context);
        }

        /**
         * Same flow as the Arabic colour, but it reads the Urdu preference and uses a different
         * dark-mode resource, the one the tafseer colour also uses.
         */
        public static int getSelectedUrduTextColor(Context context) {

            if(Theme.isDarkTheme(context))
                return ContextCompat.getColor(context, R.color.textColorDarkTheme);

            String selectedColor = PreferenceUtil.getUrduTextColor(context);
            for (TextColor currentColor : TextColor.values()) {
                if (currentColor.equals(selectedColor))
                    return currentColor.getColor(context);
            }

            return DEFAULT.getColor(context);
        }

        /**
         * Identical flow to getSelectedUrduTextColor except for the preference it reads; under a
         * dark theme both return the same resource.
         */
        public static int getSelectedTafseerTextColor(Context context) {

            if(Theme.isDarkTheme(context))
                return ContextCompat.getColor(context, R.color.textColorDarkTheme);

            String selectedColor = PreferenceUtil.getTafseerTextColor(context);
            for (TextColor currentColor : TextColor.values()) {
                if (currentColor.equals(selectedColor))
                    return currentColor.getColor(context);
            }

            return DEFAULT.getColor(context);
        }

        /**
         * Picks the Arabic half of a word-by-word pair from the WordsColor preference, matched
         * case-insensitively against eight of its labels. The ninth label, unknown values and null
         * fall through to getSelectedArabicTextColor, so the words then take the general Arabic
         * colour. Dark themes short-circuit first. The return type is a boxed Integer, though
         * every path yields an int.
         */
        public static Integer getAyahWordArabicColor(Context context) {

            if(Theme.isDarkTheme(context))
                return ContextCompat.getColor(context, R.color.wordByWordArabicDark);

            String selectedColor = PreferenceUtil.getWordsColor(context);

            // Example: a stored "combination 3" still matches COMBINATION_3 despite the case
            // difference, and the Arabic resource of that combination is returned.
            if(WordsColor.RED_AND_BLUE.toString().equalsIgnoreCase(selectedColor)) {
                return ContextCompat.getColor(context, R.color.wordByWordArabic);
            }
            else if(WordsColor.COMBINATION_1.toString().equalsIgnoreCase(selectedColor)) {
                return ContextCompat.getColor(context, R.color.combinationArabic1);
            }
            else if(WordsColor.COMBINATION_2.toString().equalsIgnoreCase(selectedColor)) {
                return ContextCompat.getColor(context, R.color.combinationArabic2);
            }
            else if(WordsColor.COMBINATION_3.toString().equalsIgnoreCase(selectedColor)) {
                return ContextCompat.getColor(context, R.color.combinationArabic3);
            }
            else if(WordsColor.COMBINATION_4.toString().equalsIgnoreCase(selectedColor)) {
                return ContextCompat.getColor(context, R.color.combinationArabic4);
            }
            else if(WordsColor.COMBINATION_5.toString().equalsIgnoreCase(selectedColor)) {
                return ContextCompat.getColor(context, R.color.combinationArabic5);
            }
            else if(WordsColor.COMBINATION_6.toString().equalsIgnoreCase(selectedColor)) {
                return ContextCompat.getColor(context, R.color.combinationArabic6);
            }
            else if(WordsColor.COMBINATION_7.toString().equalsIgnoreCase(selectedColor)) {
                return ContextCompat.getColor(context, R.color.combinationArabic7);
            }

            // Reached for the match-with-Arabic-and-Urdu label, for unknown values and for null.
            // The dark check inside that call cannot fire, because the dark case has already
            // returned above.
            return TextColor.getSelectedArabicTextColor(context);
        }

        /**
         * Mirror of getAyahWordArabicColor for the Urdu half of each word pair: the same eight
         * labels map to Urdu resources, and the fallback is getSelectedUrduTextColor. Its own
         * dark-theme resource differs from the one that fallback would use.
         */
        public static Integer getAyahWordUrduColor(Context context) {

            if(Theme.isDarkTheme(context))
                return ContextCompat.getColor(context, R.color.wordByWordUrduDark);

            String selectedColor = PreferenceUtil.getWordsColor(context);

            if(WordsColor.RED_AND_BLUE.toString().equalsIgnoreCase(selectedColor)) {
                return ContextCompat.getColor(context, R.color.wordByWordUrdu);
            }
            else if(WordsColor.COMBINATION_1.toString().equalsIgnoreCase(selectedColor)) {
                return ContextCompat.getColor(context, R.color.combinationUrdu1);
            }
            else if(WordsColor.COMBINATION_2.toString().equalsIgnoreCase(selectedColor)) {
                return ContextCompat.getColor(context, R.color.combinationUrdu2);
            }
            else if(WordsColor.COMBINATION_3.toString().equalsIgnoreCase(selectedColor)) {
                return ContextCompat.getColor(context, R.color.combinationUrdu3);
            }
            else if(WordsColor.COMBINATION_4.toString().equalsIgnoreCase(selectedColor)) {
                return ContextCompat.getColor(context, R.color.combinationUrdu4);
            }
            else if(WordsColor.COMBINATION_5.toString().equalsIgnoreCase(selectedColor)) {
                return ContextCompat.getColor(context, R.color.combinationUrdu5);
            }
            else if(WordsColor.COMBINATION_6.toString().equalsIgnoreCase(selectedColor)) {
                return ContextCompat.getColor(context, R.color.combinationUrdu6);
            }
            else if(WordsColor.COMBINATION_7.toString().equalsIgnoreCase(selectedColor)) {
                return ContextCompat.getColor(context, R.color.combinationUrdu7);
            }

            return TextColor.getSelectedUrduTextColor(context);
        }

        /**
         * Labels come in declaration order, so DEFAULT is listed first. The getSelected helpers do
         * not depend on this order, because every label is distinct.
         */
        public static List<String> getOptions() {
            List<String> options = new ArrayList<>();

            for (TextColor currentColor: TextColor.values())
                options.add(currentColor.toString());

            return  options;
        }
    }

    /**
     * Each constant couples an asset typeface, the column name of the ayah text prepared for that
     * font, and three formatting methods whose output is tuned to that font.
     */
    public enum ArabicFont {

        /**
         * The formatting below inserts marker characters written as escapes; they become part of
         * the shown and shared text, so changing one changes the output everywhere this constant
         * is used.
         */
        ALQALAM ("AlQalam", "AyahTextQalam") {
            @Override
            public Typeface getFont(Context context) {
                return Typeface.createFromAsset(context.getAssets(), "AlQalam.ttf");
            }

            @Override
            public String formatAyah(String ayah, boolean rukuEnd, boolean sajda) {
                // Appends a ruku-end marker after two spaces only when rukuEnd is set, applies the
                // sajda handling, then trims. The trim also strips any leading or trailing spaces
                // of the ayah itself.
                return (handleSajdaSymbol(ayah + (rukuEnd ? "  \u06e7" : ""), sajda)).trim();
            }

            @Override
            public String formatForShare(Integer ayahNumber, String ayah, boolean rukuEnd, boolean sajda) {
                // Share text is the formatted ayah followed by a spaced end marker; the ayah
                // number argument is not used by this constant.
                return formatAyah(ayah, rukuEnd, sajda) + "  \u06dd  ";
            }

            // Builds a tag-bearing string for continuous mushaf display: the formatted ayah, then
            // a number badge, then an optional parah label added by handleParahDivision.
            @Override
            public String formatForMushaf(Integer ayahNumber, String ayah, String rukuLabel, Integer rukuNumber, boolean rukuEnd, boolean sajda, String parahText) {
                String ayahNumberText = "   <small><small>\ufd3f<b><small>" + ayahNumber + "</small></b>\ufd3e</small></small>   ";
                // At a ruku end the badge is rebuilt with an extra escaped letter after the number
                // and, unless rukuNumber is -1, the label and number in small tags. Example:
                // ayahNumber 7, rukuLabel "R", rukuNumber 2 gives the number 7, the letter, then "
                // R 2"; rukuNumber -1 drops that part. rukuNumber must not be null here, because
                // equals is called on it.
                if(rukuEnd) {
                    String rukuText = !rukuNumber.equals(-1) ? "<small><small> " + rukuLabel + " " + rukuNumber + "</small></small>" : "";
                    ayahNumberText = "   <small>\ufd3f<small>" + ayahNumber + "\u0639</small></small>" + rukuText + "\ufd3e   ";
                }
                // formatAyah runs before the badge is joined on, so its trim never removes the
                // badge padding; the parah label, if any, goes after the badge.
                return handleParahDivision(formatAyah(ayah, rukuEnd, sajda) + ayahNumberText, parahText);
            }
        },

        /**
         * Differs from the first constant in three ways: the ruku marker follows four spaces,
         * formatAyah does not trim, and share text carries the ayah number plus a newline at a
         * ruku end.
         */
        MUHAMMADI ("Muhammadi", "AyahTextMuhammadi") {
            @Override
            public Typeface getFont(Context context) {
                return Typeface.createFromAsset(context.getAssets(), "Muhammadi.ttf");
            }

            @Override
            public String formatAyah(String ayah, boolean rukuEnd, boolean sajda) {
                return (handleSajdaSymbol(ayah + (rukuEnd ? "    \u06e7" : ""), sajda));
            }

            @Override
            public String formatForShare(Integer ayahNumber, String ayah, boolean rukuEnd, boolean sajda) {
                // Example: ayah text T, number 5, rukuEnd true gives T with its marker, then " 5
                // ", then a newline, so shared runs of ayahs break lines at each ruku end.
                return formatAyah(ayah, rukuEnd, sajda) + " " + ayahNumber + " " +
                        (rukuEnd ? "\n" : "") ;
            }

            @Override
            public String formatForMushaf(Integer ayahNumber, String ayah, String rukuLabel, Integer rukuNumber, boolean rukuEnd, boolean sajda, String parahText) {
                String ayahNumberText = "   <small><small>\ufd3f<b><small>" + ayahNumber + "</small></b>\ufd3e</small></small>   ";
                if(rukuEnd) {
                    String rukuText = !rukuNumber.equals(-1) ? "<small><small> " + rukuLabel + " " + rukuNumber + "</small></small>" : "";
                    // Unlike the first constant's ruku badge, this one puts no size tags around
                    // the number; only the optional ruku text is shrunk.
                    ayahNumberText = "   \ufd3f" + ayahNumber + "\u0639" + rukuText + "\ufd3e   ";
                }
                return handleParahDivision(formatAyah(ayah, rukuEnd, sajda) + ayahNumberText, parahText);
            }
        },

        /**
         * Reads the same column name as the last two constants; the three differ only in typeface
         * and marker details. None of them calls handleSajdaSymbol or handleParahDivision, so the
         * sajda flag, ruku label, ruku number and parah text leave their output unchanged.
         */
        PDMS ("PDMS Saleem", "AyahTextPdms") {
            @Override
            public Typeface getFont(Context context) {
                return Typeface.createFromAsset(context.getAssets(), "Pdms.ttf");
            }

            @Override
            public String formatAyah(String ayah, boolean rukuEnd, boolean sajda) {
                // Adds one space and an escaped marker character at a ruku end, then trims.
                return (ayah + (rukuEnd ? " " + "\ue022" : "")).trim();
            }

            @Override
            public String formatForShare(Integer ayahNumber, String ayah, boolean rukuEnd, boolean sajda) {
                // Share text leaves out the ayah number and ends with a spaced escaped separator.
                return formatAyah(ayah, rukuEnd, sajda) + " \u06de ";
            }

            @Override
            public String formatForMushaf(Integer ayahNumber, String ayah, String rukuLabel, Integer rukuNumber, boolean rukuEnd, boolean sajda, String parahText) {
                // The newline for a ruku end comes after the badge, so in the mushaf text the next
                // ruku starts on a fresh line.
                return formatAyah(ayah, rukuEnd, sajda) + "   <small>\ufd3f<b><small><small>" + ayahNumber + "</small></small></b>\ufd3e</small>   "
                        + (rukuEnd ? "\n" : "");
            }
        },

        /**
         * Shares its column name with the previous constant; its formatting differs from that
         * constant in the ruku marker character and in how share text shows the number.
         */
        NOOREHUDA ("NooreHuda", "AyahTextPdms") {
            @Override
            public Typeface getFont(Context context) {
                return Typeface.createFromAsset(context.getAssets(), "NooreHuda.ttf");
            }

            @Override
            public String formatAyah(String ayah, boolean rukuEnd, boolean sajda) {
                return (ayah + (rukuEnd ? " " + "\u066a" : "")).trim();
            }

            @Override
            public String formatForShare(Integer ayahNumber, String ayah, boolean rukuEnd, boolean sajda) {
                // The number is set off by three spaces on each side, with a trailing newline only
                // at a ruku end.
                return formatAyah(ayah, rukuEnd, sajda) + "   " + ayahNumber + "   " + (rukuEnd ? "\n" : "");
            }

            @Override
            public String formatForMushaf(Integer ayahNumber, String ayah, String rukuLabel, Integer rukuNumber, boolean rukuEnd, boolean sajda, String parahText) {
                return formatAyah(ayah, rukuEnd, sajda) + "   <small>\ufd3f<b><small><small>" + ayahNumber + "</small></small></b>\ufd3e</small>   "
                        + (rukuEnd ? "\n" : "");
            }
        },

        /**
         * Same as the previous constant except that the ruku marker is preceded by five spaces
         * instead of one.
         */
        NOOREHIRA ("NooreHira", "AyahTextPdms") {
            @Override
            public Typeface getFont(Context context) {
                return Typeface.createFromAsset(context.getAssets(), "NooreHira.ttf");
            }

            @Override
            public String formatAyah(String ayah, boolean rukuEnd, boolean sajda) {
                return (ayah + (rukuEnd ? "     " + "\u066a" : "")).trim();
            }

            @Override
            public String formatForShare(Integer ayahNumber, String ayah, boolean rukuEnd, boolean sajda) {
                return formatAyah(ayah, rukuEnd, sajda) + "   " + ayahNumber + "   " + (rukuEnd ? "\n" : "");
            }

            @Override
            public String formatForMushaf(Integer ayahNumber, String ayah, String rukuLabel, Integer rukuNumber, boolean rukuEnd, boolean sajda, String parahText) {
                return formatAyah(ayah, rukuEnd, sajda) + "   <small>\ufd3f<b><small><small>" + ayahNumber + "</small></small></b>\ufd3e</small>   "
                        + (rukuEnd ? "\n" : "");
            }
        };

        /**
         * Per-constant formatting contract. Only formatForMushaf adds the number badge, but
         * formatAyah and formatForShare can also contain <small> tags when a constant appends the
         * sajda label, so their output is not tag-free either.
         */
        public abstract String formatAyah(String ayah, boolean rukuEnd, boolean sajda);

        public abstract String formatForShare(Integer ayahNumber, String ayah, boolean rukuEnd, boolean sajda);

        public abstract String formatForMushaf(Integer ayahNumber, String ayah, String rukuLabel, Integer rukuNumber, boolean rukuEnd, boolean sajda, String parahText);

        /**
         * When sajda is set, removes every occurrence of one escaped mark from the text and
         * appends a fixed label inside triple <small> tags; otherwise returns the input unchanged.
         * The removal runs before the label is attached, so it only touches the ayah and its ruku
         * marker.
         */
        private static String handleSajdaSymbol(String s, boolean sajda) {
            if(!sajda)
                return s;
            return s.replace("\u06e9", "") +
                    " <small><small><small>\ufd3f\u0627\u0653\u06cc\u062a \u0633\u062c\u062f\u06c1\ufd3e</small></small></small>";
        }

        private static String handleParahDivision(String s, String parahText) {
            if(TextUtil.isEmpty(parahText))
                return s;

            return s
                    + " <u><small><small>"
                    + "\ufd3f"
                    + parahText
                    + "\ufd3e"
                    + "</small></small></u> ";
        }

        private final String name;
        /**
         * Column name holding this font's ayah text; the last three constants share one value,
         * while the first two each have their own.
         */
        private final String column;

        ArabicFont(String s, String column) {
            name = s;
            this.column = column;
        }

        @Override
        public String toString() {
            return this.name;
        }

        public String getColumn() {
            return column;
        }

        public boolean equals(String otherName){
            return (otherName != null) && name.equals(otherName);
        }

        /**
         * Matches the stored font label case-sensitively and loads that constant's typeface; no
         * match loads the typeface of getDefaultFont. Nothing here caches the result, so each call
         * goes back to Typeface.createFromAsset.
         */
        public static Typeface getSelectedFont(Context context) {

            String selectedFont = PreferenceUtil.getArabicFont(context);
            for (ArabicFont currentFont : ArabicFont.values()) {
                if (currentFont.equals(selectedFont))
                    return currentFont.getFont(context);
            }

            return ArabicFont.getDefaultFont().getFont(context);
        }

        /**
         * Same lookup as getSelectedFont but returns the constant itself, which gives access to
         * its formatting methods and column name.
         */
        public static ArabicFont getSelectedArabicFontEnum(Context context) {

            String selectedFont = PreferenceUtil.getArabicFont(context);
            for (ArabicFont currentFont : ArabicFont.values()) {
                if (currentFont.equals(selectedFont))
                    return currentFont;
            }

            return ArabicFont.getDefaultFont();
        }

        /**
         * Returns the column name for the stored font; an unmatched label gives the first
         * constant's column. Column.getOptions calls this to fill its ayah-text slot.
         */
        public static String getSelectedArabicTextColumn(Context context) {

            String selectedFont = PreferenceUtil.getArabicFont(context);
            for (ArabicFont currentFont : ArabicFont.values()) {
                if (currentFont.equals(selectedFont))
                    return currentFont.getColumn();
            }

            return ArabicFont.ALQALAM.getColumn();
        }

        public abstract Typeface getFont(Context context);

        /**
         * Chooses by platform level: SDK_INT above 21 gives the first constant, while 21 and below
         * give the second. Example: API 21 yields the second constant, API 22 the first.
         */
        public static ArabicFont getDefaultFont() {
            return (Build.VERSION.SDK_INT > 21) ? ALQALAM : MUHAMMADI;
        }

        /**
         * This and isQalamFontSelected compare the stored label exactly. If the stored value
         * matches no label, both return false, even though getSelectedFont would then load one of
         * these two fonts through getDefaultFont.
         */
        public static boolean isMuhammadiFontSelected(Context context) {
            String selectedFont = PreferenceUtil.getArabicFont(context);
            return MUHAMMADI.equals(selectedFont);
        }

        public static boolean isQalamFontSelected(Context context) {
            String selectedFont = PreferenceUtil.getArabicFont(context);
            return ALQALAM.equals(selectedFont);
        }

        /**
         * Labels in declaration order, with the first constant first whatever the platform level.
         */
        public static List<String> getOptions() {
            List<String> options = new ArrayList<>();

            for (ArabicFont currentFont: ArabicFont.values())
                options.add(currentFont.toString());

            return  options;
        }
    }

    /**
     * Urdu typefaces loaded from assets, with helpers that read the stored Urdu font label.
     */
    public enum UrduFont {

        NASTALEEQ ("Nastaleeq") {
            @Override
            public Typeface getFont(Context context) {
                return Typeface.createFromAsset(context.getAssets(), "Nastaleeq.ttf");
            }
        },

        MEHR ("Mehr") {
            @Override
            public Typeface getFont(Context context) {
                return Typeface.createFromAsset(context.getAssets(), "Mehr.ttf");
            }
        },

        PDMS ("PDMS Saleem") {
            @Override
            public Typeface getFont(Context context) {
                return Typeface.createFromAsset(context.getAssets(), "Pdms.ttf");
            }
        },

        Taha ("Taha") {
            @Override
            public Typeface getFont(Context context) {
                return Typeface.createFromAsset(context.getAssets(), "Taha.ttf");
            }
        };


        private final String name;

        UrduFont(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return this.name;
        }

        public boolean equals(String otherName){
            return (otherName != null) && name.equals(otherName);
        }

        /**
         * Exact-match lookup of the stored label; a value matching no constant loads the second
         * constant's typeface.
         */
        public static Typeface getSelectedFont(Context context) {

            String selectedFont = PreferenceUtil.getUrduFont(context);
            for (UrduFont currentFont : UrduFont.values()) {
                if (currentFont.equals(selectedFont))
                    return currentFont.getFont(context);
            }

            return UrduFont.MEHR.getFont(context);
        }

        public static UrduFont getDefaultFont() {
            return NASTALEEQ;
        }

        /**
         * True only when the stored label is exactly that of one of the first two constants; the
         * other fonts, unknown values and null give false.
         */
        public static boolean applyLineSpacing(Context context) {

            String urduFont = PreferenceUtil.getUrduFont(context);
            return (NASTALEEQ.equals(urduFont) || MEHR.equals(urduFont));
        }

        /**
         * True for anything other than the first constant's exact label, including null and
         * unknown values, since the String equals overload returns false for them.
         */
        public static boolean isOtherThanNastaleeqFont(Context context) {

            String urduFont = PreferenceUtil.getUrduFont(context);
            return (!NASTALEEQ.equals(urduFont));
        }

        public static List<String> getOptions() {
            List<String> options = new ArrayList<>();

            for (UrduFont currentFont: UrduFont.values())
                options.add(currentFont.toString());

            return  options;
        }

        public abstract Typeface getFont(Context context);

    }

    /**
     * English typefaces; the lookup mirrors the Arabic one, with getDefaultFont's first constant
     * loaded for unmatched labels.
     */
    public enum EnglishFont {

        RUBIK ("Rubik") {
            @Override
            public Typeface getFont(Context context) {
                return Typeface.createFromAsset(context.getAssets(), "Rubik.ttf");
            }
        },

        OPENSANS ("OpenSans") {
            @Override
            public Typeface getFont(Context context) {
                return Typeface.createFromAsset(context.getAssets(), "OpenSans.ttf");
            }
        },

        MONTSERRAT ("Montserrat") {
            @Override
            public Typeface getFont(Context context) {
                return Typeface.createFromAsset(context.getAssets(), "Montserrat.ttf");
            }
        },

        ROBOTO ("Roboto") {
            @Override
            public Typeface getFont(Context context) {
                return Typeface.createFromAsset(context.getAssets(), "Roboto.ttf");
            }
        },

        GOOGLE_SANS_REGULAR ("Google Sans Regular") {
            @Override
            public Typeface getFont(Context context) {
                return Typeface.createFromAsset(context.getAssets(), "GoogleSansRegular.ttf");
            }
        };


        private final String name;

        EnglishFont(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return this.name;
        }

        public boolean equals(String otherName){
            return (otherName != null) && name.equals(otherName);
        }

        /**
         * Case-sensitive match of the stored label; null or an unknown label loads the first
         * constant's typeface through getDefaultFont.
         */
        public static Typeface getSelectedFont(Context context) {

            String selectedFont = PreferenceUtil.getEnglishFont(context);
            for (EnglishFont currentFont : EnglishFont.values()) {
                if (currentFont.equals(selectedFont))
                    return currentFont.getFont(context);
            }

            return EnglishFont.getDefaultFont().getFont(context);
        }

        public static EnglishFont getDefaultFont() {
            return RUBIK;
        }

        public static List<String> getOptions() {
            List<String> options = new ArrayList<>();

            for (EnglishFont currentFont: EnglishFont.values())
                options.add(currentFont.toString());

            return  options;
        }

        public abstract Typeface getFont(Context context);

    }

    /**
     * Word-by-word colour schemes. Only labels live here; TextColor maps the first eight to paired
     * Arabic and Urdu resources and sends the last one to the general text colours.
     */
    public enum WordsColor {

        RED_AND_BLUE ("Red and Blue"),
        COMBINATION_1 ("Combination 1"),
        COMBINATION_2 ("Combination 2"),
        COMBINATION_3 ("Combination 3"),
        COMBINATION_4 ("Combination 4"),
        COMBINATION_5 ("Combination 5"),
        COMBINATION_6 ("Combination 6"),
        COMBINATION_7 ("Combination 7"),
        MATCH_WITH_ARABIC_AND_URDU ("Match with Arabic and Urdu");

        private final String name;

        WordsColor(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return this.name;
        }

        public static List<String> getOptions() {
            List<String> options = new ArrayList<>();

            for (WordsColor currentColor: WordsColor.values())
                options.add(currentColor.toString());

            return  options;
        }

    }

    /**
     * Layout of word-by-word rows; only the combined case is tested, so any other stored value
     * means one word per line.
     */
    public enum WordsStyle {

        COMBINED ("Combined"),
        EACH_WORD_IN_NEW_LINE ("Each word in new line");

        private final String name;

        WordsStyle(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return this.name;
        }

        /**
         * Exact comparison, so null or a differently cased label gives false and thus the
         * one-word-per-line style.
         */
        public static boolean isWordsStyleCombined(Context context) {
            String wordsStyle = PreferenceUtil.getWordsStyle(context);
            return (WordsStyle.COMBINED.toString().equals(wordsStyle));
        }

        public static List<String> getOptions() {
            List<String> options = new ArrayList<>();
            options.add(COMBINED.toString());
            options.add(EACH_WORD_IN_NEW_LINE.toString());
            return  options;
        }

    }

    /**
     * Show/hide switch reused by three separate preferences: ruku info, notes and tajweed.
     */
    public enum AyahShowHide {

        SHOW ("Show"),
        HIDE ("Hide");

        private final String name;

        AyahShowHide(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return this.name;
        }

        /**
         * Each of the three checks reads its own preference and is true only for the exact "Show"
         * label; anything else, including an absent value, hides the item.
         */
        public static boolean showRukuInfo(Context context) {
            String showRukuInfo = PreferenceUtil.getShowRukuInfo(context);
            return (AyahShowHide.SHOW.toString().equals(showRukuInfo));
        }

        public static boolean showNotes(Context context) {
            String showNotes = PreferenceUtil.getShowNotes(context);
            return (AyahShowHide.SHOW.toString().equals(showNotes));
        }

        public static boolean showTajweed(Context context) {
            String showTajweed = PreferenceUtil.getShowTajweed(context);
            return (AyahShowHide.SHOW.toString().equals(showTajweed));
        }

        public static List<String> getOptions() {
            List<String> options = new ArrayList<>();
            options.add(SHOW.toString());
            options.add(HIDE.toString());
            return  options;
        }

    }

    /**
     * Package-private list of column names. Each index equals the constant's position, so
     * getIndex() can be used to read the array returned by getOptions; adding or reordering
     * constants has to keep the index values in step.
     */
    enum Column {

        SURAH_NUMBER ("surahnumber", 0),
        AYAH_NUMBER ("ayahnumber", 1),
        AYAH_TEXT ("ayahtextqalam",2),
        AYAH_TEXT_FOR_SHARE ("ayahtextpdms",3),
        WORDS ("words",4), // replaced by the column of the selected words
        SURAH_NAME ("surahname",5),
        RUKU ("ruku",6),
        SAJDA ("sajda",7),
        PARAH_NUMBER ("parahnumber",8),
        RUKU_PARAH_NUMBER ("rukuparahnumber",9),
        RUKU_SURAH_NUMBER ("rukusurahnumber",10);

        /**
         * Position in the array returned by getOptions; as declared, it matches ordinal() for
         * every constant.
         */
        private final int index;
        private final String name;

        Column(String s, int i) {
            name = s;
            this.index = i;
        }

        public int getIndex() {
            return index;
        }

        @Override
        public String toString() {
            return this.name;
        }

        /**
         * Builds the column list in declaration order and substitutes two slots: the ayah-text
         * slot takes the selected Arabic font's column, and the words slot takes a words column
         * picked from the Words preference. Example: with the Words preference unset, none of the
         * three checks match and index 4 holds the second Words constant's column.
         */
        public static String[] getOptions(Context context) {

            List<String> columns = new ArrayList<>();

            for(Column column : Column.values()) {
                if(column == AYAH_TEXT)
                    columns.add(ArabicFont.getSelectedArabicTextColumn(context));
                else if(column == WORDS) {
                    // The first Words mode and the hiding mode both read the first constant's
                    // column, so a words column is still requested while meanings are hidden.
                    if(Words.isWordsModeBasheer(context) || Words.isWordsModeHide(context))
                        columns.add("wordskanz");
                    else if(Words.isWordsModeHashmi(context))
                        columns.add("wordshashmi");
                    else
                        columns.add("wordsnazar");
                }
                else
                    columns.add(column.toString());
            }

            return columns.toArray(new String[columns.size()]);
        }
    }

    /**
     * Audio reciters. Each constant pairs a display name, a path token and a bitrate, and several
     * names appear twice with different bitrates.
     */
    public enum Reciter {

        /**
         * Declaration order is the order getOptions lists; the first constant is also the default
         * reciter.
         */
        Mishary_Rashid_Alafasy_64 ("Mishary Rashid Alafasy", "Alafasy_64kbps", "64kbps"),
        Mishary_Rashid_Alafasy_128 ("Mishary Rashid Alafasy", "Alafasy_128kbps", "128kbps"),
        Abdul_Basit_Murattal_64 ("Abdul Basit Murattal", "Abdul_Basit_Murattal_64kbps", "64kbps"),
        Abdul_Basit_Murattal_192 ("Abdul Basit Murattal", "Abdul_Basit_Murattal_192kbps", "192kbps"),
        Abdul_Basit_Mujawwad_128 ("Abdul Basit Mujawwad", "Abdul_Basit_Mujawwad_128kbps", "128kbps"),
        Abdullah_Basfar_64 ("Abdullah Basfar", "Abdullah_Basfar_64kbps", "64kbps"),
        Abdullah_Basfar_192 ("Abdullah Basfar", "Abdullah_Basfar_192kbps", "192kbps"),
        Abdurrahmaan_As_Sudais_64 ("Abdurrahmaan As-Sudais", "Abdurrahmaan_As-Sudais_64kbps", "64kbps"),
        Abdurrahmaan_As_Sudais_192 ("Abdurrahmaan As-Sudais", "Abdurrahmaan_As-Sudais_192kbps", "192kbps"),
        Abu_Bakr_Ash_Shaatree_64 ("Abu Bakr Ash-Shaatree", "Abu_Bakr_Ash-Shaatree_64kbps", "64kbps"),
        Abu_Bakr_Ash_Shaatree_128 ("Abu Bakr Ash-Shaatree", "Abu_Bakr_Ash-Shaatree_128kbps", "128kbps"),
        Ahmed_ibn_Ali_al_Ajamy_64 ("Ahmed ibn Ali al-Ajamy", "Ahmed_ibn_Ali_al-Ajamy_64kbps_QuranExplorer.Com", "64kbps"),
        Ghamadi_40 ("Ghamadi", "Ghamadi_40kbps", "40kbps"),
        Hani_Rifai_64 ("Hani Rifai", "Hani_Rifai_64kbps", "64kbps"),
        Hani_Rifai_192 ("Hani Rifai", "Hani_Rifai_192kbps", "192kbps"),
        Husary_64 ("Husary", "Husary_64kbps", "64kbps"),
        Husary_128 ("Husary", "Husary_128kbps", "128kbps"),
        Husary_Mujawwad_64 ("Husary Mujawwad", "Husary_Mujawwad_64kbps", "64kbps"),
        Husary_Mujawwad_128 ("Husary Mujawwad", "Husary_128kbps_Mujawwad", "128kbps"),
        Hudhaify_64 ("Hudhaify", "Hudhaify_64kbps", "64kbps"),
        Hudhaify_128 ("Hudhaify", "Hudhaify_128kbps", "128kbps"),
        Maher_Al_Muaiqly_64 ("Maher Al Muaiqly", "Maher_AlMuaiqly_64kbps", "64kbps"),
        Maher_Al_Muaiqly_128 ("Maher Al Muaiqly", "MaherAlMuaiqly128kbps", "128kbps"),
        Minshawy_Mujawwad_64 ("Minshawy Mujawwad", "Minshawy_Mujawwad_64kbps", "64kbps"),
        Minshawy_Mujawwad_192 ("Minshawy Mujawwad", "Minshawy_Mujawwad_192kbps", "192kbps"),
        Minshawy_Murattal_128 ("Minshawy Murattal", "Minshawy_Murattal_128kbps", "128kbps"),
        Mohammad_al_Tablaway_64 ("Mohammad al Tablaway", "Mohammad_al_Tablaway_64kbps", "64kbps"),
        Mohammad_al_Tablaway_128 ("Mohammad al Tablaway", "Mohammad_al_Tablaway_128kbps", "128kbps"),
        Muhammad_Ayyoub_64 ("Muhammad Ayyoub", "Muhammad_Ayyoub_64kbps", "64kbps"),
        Muhammad_Ayyoub_128 ("Muhammad Ayyoub", "Muhammad_Ayyoub_128kbps", "128kbps"),
        Muhammad_Jibreel_64 ("Muhammad Jibreel", "Muhammad_Jibreel_64kbps", "64kbps"),
        Muhammad_Jibreel_128 ("Muhammad Jibreel", "Muhammad_Jibreel_128kbps", "128kbps"),
        Mustafa_Ismail_48 ("Mustafa Ismail", "Mustafa_Ismail_48kbps", "48kbps"),
        Saood_bin_Ibraaheem_Ash_Shuraym_64 ("Saood bin Ibraaheem Ash-Shuraym", "Saood_ash-Shuraym_64kbps", "64kbps"),
        Saood_bin_Ibraaheem_Ash_Shuraym_128 ("Saood bin Ibraaheem Ash-Shuraym", "Saood_ash-Shuraym_128kbps", "128kbps"),
        Salaah_AbdulRahman_Bukhatir_128 ("Salaah AbdulRahman Bukhatir", "Salaah_AbdulRahman_Bukhatir_128kbps", "128kbps"),
        Muhsin_Al_Qasim_192 ("Muhsin Al Qasim", "Muhsin_Al_Qasim_192kbps", "192kbps"),
        Salah_Al_Budair_128 ("Salah Al Budair", "Salah_Al_Budair_128kbps", "128kbps"),
        Abdullah_Matroud_128 ("Abdullah Matroud", "Abdullah_Matroud_128kbps", "128kbps"),
        Ahmed_Neana_128 ("Ahmed Neana", "Ahmed_Neana_128kbps", "128kbps"),
        Muhammad_AbdulKareem_128 ("Muhammad AbdulKareem", "Muhammad_AbdulKareem_128kbps", "128kbps"),

        Khalefa_Al_Tunaiji_64 ("Khalefa Al-Tunaiji", "khalefa_al_tunaiji_64kbps", "64kbps"),
        Khalid_Abdullah_al_Qahtanee_192 ("Khalid Abdullah al-Qahtanee", "Khaalid_Abdullaah_al-Qahtaanee_192kbps", "192kbps"),
        Yasser_Ad_Dussary_128 ("Yasser Ad-Dussary", "Yasser_Ad-Dussary_128kbps", "128kbps"),
        Nasser_Alqatami_128 ("Nasser Alqatami", "Nasser_Alqatami_128kbps", "128kbps"),
        Ali_Hajjaj_AlSuesy_128 ("Ali Hajjaj AlSuesy", "Ali_Hajjaj_AlSuesy_128kbps", "128kbps"),
        Sahl_Yassin_128 ("Sahl Yassin", "Sahl_Yassin_128kbps", "128kbps"),
        Ahmed_Ibn_Ali_Al_Ajamy_128("Ahmed Ibn Ali Al Ajamy", "ahmed_ibn_ali_al_ajamy_128kbps", "128kbps"),
        Aziz_Alili_128 ("Aziz Alili", "aziz_alili_128kbps", "128kbps"),
        Mahmoud_Ali_Al_Banna_32("Mahmoud Ali Al-Banna", "mahmoud_ali_al_banna_32kbps", "32kbps"),
        Yaser_Salamah_128 ("Yaser Salamah", "Yaser_Salamah_128kbps", "128kbps"),
        Akram_Al_Alaqimy_128 ("Akram Al Alaqimy", "Akram_AlAlaqimy_128kbps", "128kbps"),
        Ali_Jaber_64 ("Ali Jaber", "Ali_Jaber_64kbps", "64kbps"),
        Fares_Abbad_64 ("Fares Abbad", "Fares_Abbad_64kbps", "64kbps"),
        Ayman_Sowaid_64 ("Ayman Sowaid", "Ayman_Sowaid_64kbps", "64kbps"),
        Farhat_Hashmi_32 ("Farhat Hashmi (Urdu word for word translation)", "translations/urdu_farhat_hashmi", "32kbps"),
        Shamshad_Ali_46 ("Shamshad Ali Khan (Urdu)", "translations/urdu_shamshad_ali_khan_46kbps", "46kbps");

        private final String name;
        /**
         * Path inserted by formatUrl; some tokens include a subdirectory, so a token is not always
         * a single path segment.
         */
        private final String urlToken;
        private final String bitrate;

        Reciter(String s, String urlToken, String bitrate) {
            this.name = s;
            this.urlToken = urlToken;
            this.bitrate = bitrate;
        }

        /**
         * Used by getRecitationUrl when the stored label matches no reciter.
         */
        public static Reciter getDefaultReciter() {
            return Mishary_Rashid_Alafasy_64;
        }

        /**
         * The label is the name plus the bitrate in parentheses, which keeps same-named entries
         * apart, and getRecitationUrl matches stored values against exactly this form. Example: a
         * name N with bitrate "64kbps" yields "N (64kbps)".
         */
        @Override
        public String toString() {
            return this.name + " (" + this.bitrate + ")";
        }

        /**
         * Lists every reciter label except the last constant, whose token getTranslationUrl uses
         * directly.
         */
        public static List<String> getOptions() {
            List<String> reciters = new ArrayList<>();

            for(Reciter reciter : Reciter.values()) {
                if(reciter != Reciter.Shamshad_Ali_46)
                    reciters.add(reciter.toString());
            }
            return reciters;
        }

        /**
         * Matches the stored reciter label case-insensitively against each toString() and builds
         * the address from that reciter's token; no match uses the first constant. Both numbers
         * are formatted by DownloadUtil before the loop, so that formatting also runs when the
         * fallback is taken.
         */
        public static String getRecitationUrl(Context context, Integer surahNumber, Integer ayahNumber) {
            String selectedReciter = PreferenceUtil.getSelectedReciter(context);
            String surahNumberFormatted = DownloadUtil.getFormattedNumberForAudio(surahNumber);
            String ayahNumberFormatted = DownloadUtil.getFormattedNumberForAudio(ayahNumber);
            for (Reciter currentReciter : Reciter.values()) {
                if (currentReciter.toString().equalsIgnoreCase(selectedReciter))
                    return formatUrl(currentReciter.urlToken, surahNumberFormatted, ayahNumberFormatted);
            }

            return formatUrl(getDefaultReciter().urlToken, surahNumberFormatted, ayahNumberFormatted);
        }

        /**
         * The address depends only on surah and ayah, because the token always comes from the last
         * constant.
         */
        public static String getTranslationUrl(Context context, Integer surahNumber, Integer ayahNumber) {
            PreferenceUtil.getSelectedReciter(context);
            String surahNumberFormatted = DownloadUtil.getFormattedNumberForAudio(surahNumber);
            String ayahNumberFormatted = DownloadUtil.getFormattedNumberForAudio(ayahNumber);
            return formatUrl(Reciter.Shamshad_Ali_46.urlToken, surahNumberFormatted, ayahNumberFormatted);
        }

        /**
         * Joins a fixed base address, the token, a slash, the two formatted numbers with nothing
         * between them, and an .mp3 suffix.
         */
        private static String formatUrl(String token, String surahNumberFormatted, String ayahNumberFormatted) {
            return "http://www.everyayah.com/data/" + token + "/"
                    + surahNumberFormatted + ayahNumberFormatted + ".mp3";
        }
    }

    /**
     * Translations. Each constant has a name, an author label shown to the user, a column name
     * also used in web addresses, and an English flag; the selection preference is read as a
     * comma-separated list of column names.
     */
    public enum Translation {

        /**
         * The constants flagged false carry escaped author labels; the English ones mostly repeat
         * their name as the author.
         */
        JALANDHARI ("Fateh Muhammad Jalandhari", "\u0645\u0648\u0644\u0627\u0646\u0627 \u0641\u062a\u062d \u0645\u062d\u0645\u062f \u062c\u0627\u0644\u0646\u062f\u06c1\u0631\u06cc", "jalandhary", false),
        MAUDUDI ("Syed Abul Ala Maududi", "\u0645\u0648\u0644\u0627\u0646\u0627 \u0633\u06cc\u062f \u0627\u0628\u0648\u0627\u0644\u0627\u0639\u0644\u06cc \u0645\u0648\u062f\u0648\u062f\u06cc", "maududi", false),
        TAQI ("Muhammad Taqi Usmani", "\u0645\u0641\u062a\u06cc \u0645\u062d\u0645\u062f \u062a\u0642\u06cc \u0639\u062b\u0645\u0627\u0646\u06cc", "taqi", false),
        JUNAGARHI ("Muhammad Junagarhi", "\u0645\u0648\u0644\u0627\u0646\u0627 \u0645\u062d\u0645\u062f \u062c\u0648\u0646\u0627\u06af\u0691\u06c1\u06cc", "junagarhi", false),
        AHMADRAZA ("Ahmad Raza Khan", "\u0627\u0645\u0627\u0645 \u0627\u062d\u0645\u062f \u0631\u0636\u0627 \u062e\u0627\u0646", "ahmadraza", false),
        TAHIRULQADRI ("Tahir ul Qadri", "\u0639\u0644\u0627\u0645\u06c1 \u0637\u0627\u06c1\u0631 \u0627\u0644\u0642\u0627\u062f\u0631\u06cc", "tahirulqadri", false),
        ABDUSSALAM ("Abdus Salam Bhutvi", "\u0645\u0648\u0644\u0627\u0646\u0627 \u0639\u0628\u062f \u0627\u0644\u0633\u0644\u0627\u0645 \u0628\u06be\u0679\u0648\u06cc", "abdussalam", false),
        KILANI ("Abdur Rahman Kilani", "\u0645\u0648\u0644\u0627\u0646\u0627 \u0639\u0628\u062f \u0627\u0644\u0631\u062d\u0645\u0670\u0646 \u06a9\u06cc\u0644\u0627\u0646\u06cc", "kilani", false),
        ISLAHI ("Amin Ahsan Islahi", "\u0645\u0648\u0644\u0627\u0646\u0627 \u0627\u0645\u06cc\u0646 \u0627\u062d\u0633\u0646 \u0627\u0635\u0644\u0627\u062d\u06cc", "islahi", false),
        ISHAQ ("Ishaq Madani", "\u0645\u0648\u0644\u0627\u0646\u0627 \u0627\u0633\u062d\u0627\u0642 \u0645\u062f\u0646\u06cc", "ishaq", false),
        MAJID ("Abdul Majid Daryabadi", "\u0645\u0648\u0644\u0627\u0646\u0627 \u0639\u0628\u062f \u0627\u0644\u0645\u0627\u062c\u062f \u062f\u0631\u06cc\u0627\u0628\u0627\u062f\u06cc", "majid", false),
        ISRAR ("Dr. Israr Ahmed", "\u0688\u0627\u06a9\u0679\u0631 \u0627\u0633\u0631\u0627\u0631 \u0627\u062d\u0645\u062f", "israr", false),
        JAWADI ("Syed Zeeshan Haider Jawadi", "\u0639\u0644\u0627\u0645\u06c1 \u062c\u0648\u0627\u062f\u06cc", "jawadi", false),
        NAJAFI ("Muhammad Hussain Najafi", "\u0645\u062d\u0645\u062f \u062d\u0633\u06cc\u0646 \u0646\u062c\u0641\u06cc", "najafi", false),
        RIFFAT ("Riffat Aijaz", "\u0645\u062d\u062a\u0631\u0645\u06c1 \u0631\u0641\u0639\u062a \u0627\u0639\u062c\u0627\u0632", "riffat", false),
        /**
         * English-flagged constants start here and run to the end; isSelectedTranslationEnglish
         * reads that flag.
         */
        TRANSLITERATION ("Transliteration", "Transliteration (English)", "transliteration", true),
        MAUDUDI_EN ("Syed Abul Ala Maududi", "Syed Abul Ala Maududi", "maududien", true),
        TAQI_EN ("Muhammad Taqi Usmani", "Muhammad Taqi Usmani", "taqienglish", true),
        MUBARAKPURI ("Safi-ur-Rahman al-Mubarakpuri", "Safi-ur-Rahman al-Mubarakpuri", "mubarakpuri", true),
        PICKTHALL ("Muhammed William Pickthall", "Muhammed William Pickthall", "pickthall", true),
        SAHIHINT ("Saheeh International", "Saheeh International", "saheehinternational", true),
        SARWAR ("Muhammad Sarwar", "Muhammad Sarwar", "sarwar", true),
        SHAKIR ("Muhammad Habib Shakir", "Muhammad Habib Shakir", "shakir", true),
        YUSUF_ALI ("Abdullah Yusuf Ali", "Abdullah Yusuf Ali", "yousufali", true);

        private final String name;
        private final String author;
        private final String webAndColumnName;
        private final boolean englishTranslation;

        Translation(String s, String author, String webAndColumnName, boolean englishTranslation) {
            this.name = s;
            this.author = author;
            this.webAndColumnName = webAndColumnName;
            this.englishTranslation = englishTranslation;
        }

        /**
         * Returns the author label, not the name, so option lists and getTranslation work with
         * author labels while stored selections work with column names.
         */
        @Override
        public String toString() {
            return this.author;
        }

        public String getName() {
            return name;
        }

        public String getColumn() {
            return webAndColumnName;
        }

        /**
         * Default selection in the same comma-separated column format that getSelectedTranslation
         * and isSelected read; getDefaultAuthors gives the matching author labels in the same
         * order.
         */
        public static String getDefault() {
            return JALANDHARI.getColumn() + "," + MAUDUDI.getColumn() + "," + TAQI.getColumn();
        }

        public static String getDefaultAuthors() {
            return JALANDHARI.getAuthor() + "," + MAUDUDI.getAuthor() + "," + TAQI.getAuthor();
        }

        public boolean isEnglishTranslation() {
            return englishTranslation;
        }

        public String getAuthor() {
            return author;
        }

        /**
         * Author labels in declaration order; getOptionsWithAuthorName builds the same list by
         * reading the field directly.
         */
        public static List<String> getOptions() {
            List<String> options = new ArrayList<>();

            for (Translation currentTranslation : Translation.values())
                options.add(currentTranslation.getAuthor());

            return options;
        }

        public static List<String> getOptionsWithAuthorName() {
            List<String> options = new ArrayList<>();

            for (Translation currentTranslation : Translation.values())
                options.add(currentTranslation.author);

            return options;
        }

        public static String[] getDialogOptionsWithCheckmark() {
            List<String> options = getOptionsWithAuthorName();
            return options.toArray(new String[options.size()]);
        }

        /**
         * Takes the first column name from the stored comma list and matches it
         * case-insensitively. An empty list splits to one empty string, matches nothing and
         * returns the fourth constant. Example: a stored "a,b" is resolved through "a" alone.
         */
        public static Translation getSelectedTranslation(Context context) {
            String firstSelected = PreferenceUtil.getSelectedTranslations(context).split(",")[0];
            for (Translation currentTranslation : Translation.values()) {
                if (currentTranslation.getColumn().equalsIgnoreCase(firstSelected))
                    return currentTranslation;
            }
            return JUNAGARHI;
        }

        /**
         * Maps an author label back to a constant case-insensitively; the Context is not read, and
         * an unknown label gives the fourth constant.
         */
        public static Translation getTranslation(Context context, String authorName) {
            for (Translation currentTranslation : Translation.values()) {
                if (currentTranslation.author.equalsIgnoreCase(authorName))
                    return currentTranslation;
            }
            return JUNAGARHI;
        }

        /**
         * Indexes values() directly, so valid input runs from 0 to one less than the constant
         * count and anything else throws ArrayIndexOutOfBoundsException. Reordering the constants
         * changes what each ordinal returns.
         */
        public static Translation getSelectedTranslationColumnByOrdinal(int ordinal) {
            return Translation.values()[ordinal];
        }

        /**
         * Returns false as soon as any translation not flagged English is among the selected
         * columns, otherwise true, so an empty selection counts as English. isSelected does the
         * membership test, which keeps one column name from matching inside a longer one.
         */
        public static boolean isSelectedTranslationEnglish(Context context) {
            String selectedTranslations = PreferenceUtil.getSelectedTranslations(context);
            for (Translation currentTranslation : Translation.values()) {
                if (!currentTranslation.isEnglishTranslation() && isSelected(selectedTranslations, currentTranslation.getColumn()))
                    return false;
            }
            return true;
        }

        /**
         * Only the first entry of the stored comma list is considered.
         */
        public static String getWebsiteUrl(Context context, Integer surahNumber, Integer ayahNumber) {
            String firstSelected = PreferenceUtil.getSelectedTranslations(context).split(",")[0];
            // Only these translations are available on the website, others fall back to the default one
            String column = firstSelected.equalsIgnoreCase(MAUDUDI.getColumn())
                    || firstSelected.equalsIgnoreCase(JALANDHARI.getColumn())
                    || firstSelected.equalsIgnoreCase(JUNAGARHI.getColumn())
                    || firstSelected.equalsIgnoreCase(TAQI.getColumn())
                    ? firstSelected : JALANDHARI.getColumn();
            // The column fills the %s slot, then surah and ayah fill the two %d slots in that
            // order.
            return String.format("http://www.equranlibrary.com/wordbyword/nazar/%s/%d/%d", column, surahNumber, ayahNumber);
        }

        /**
         * Membership test on the comma list that matches whole entries only: the column must be
         * the whole string, the first entry, the last entry, or a middle entry bounded by commas.
         * Example: with "abc,ab" and column "ab", equals and startsWith fail but endsWith(",ab")
         * succeeds; with "abc" alone, all four fail. Matching is case-sensitive, and spaces around
         * entries are not trimmed.
         */
        public static boolean isSelected(String selectedColumns, String column) {
            return selectedColumns.equals(column)
                    || selectedColumns.startsWith(column + ",")
                    || selectedColumns.endsWith("," + column)
                    || selectedColumns.contains("," + column + ",");
        }
    }

    /**
     * Word-by-word sources: three constants have their own data column, and the English and hiding
     * modes carry an empty column string that getWordsColumn never returns.
     */
    public enum Words {

        BASHEER ("Mufti Basheer Ahmad", "wordskanz"),
        NAZAR ("Hafiz Nazar Ahmad", "wordsnazar"),
        HASHMI ("Dr. Farhat Hashmi", "wordshashmi"),
        ENGLISH ("English", ""),
        HIDE ("Hide", "");

        private final String name;
        private final String column;

        Words(String name, String column) {
            this.name = name;
            this.column = column;
        }

        @Override
        public String toString() {
            return this.name;
        }

        /**
         * These mode checks all compare the stored label case-insensitively, so null simply gives
         * false for each.
         */
        public static boolean isWordsModeHide(Context context) {
            String selectedWords = PreferenceUtil.getSelectedWords(context);
            return HIDE.toString().equalsIgnoreCase(selectedWords);
        }

        public static boolean isWordsModeNazar(Context context) {
            String selectedWords = PreferenceUtil.getSelectedWords(context);
            return NAZAR.toString().equalsIgnoreCase(selectedWords);
        }

        public static boolean isWordsModeHashmi(Context context) {
            String selectedWords = PreferenceUtil.getSelectedWords(context);
            return HASHMI.toString().equalsIgnoreCase(selectedWords);
        }

        public static boolean isWordsModeBasheer(Context context) {
            String selectedWords = PreferenceUtil.getSelectedWords(context);
            return BASHEER.toString().equalsIgnoreCase(selectedWords);
        }

        public static boolean isEnglishWordsSelected(Context context) {
            String selectedWords = PreferenceUtil.getSelectedWords(context);
            return ENGLISH.toString().equalsIgnoreCase(selectedWords);
        }

        /**
         * True in the English and hiding modes, the two whose column string is empty.
         */
        public static boolean hideMarkDifficutWordsAyahOption(Context context) {
            String wordsPreference = PreferenceUtil.getSelectedWords(context);
            return (ENGLISH.toString().equalsIgnoreCase(wordsPreference) || HIDE.toString().equalsIgnoreCase(wordsPreference));
        }

        public static List<String> getOptions() {
            List<String> options = new ArrayList<>();
            options.add(BASHEER.toString());
            options.add(NAZAR.toString());
            options.add(HASHMI.toString());
            options.add(ENGLISH.toString());
            options.add(HIDE.toString());
            return  options;
        }

        /**
         * All five labels including the hiding mode; getOptionsNoHide returns the first four.
         */
        public static String[] getOptionsWithHide() {
            List<String> options = getOptions();
            return options.toArray(new String[options.size()]);
        }

        public static String[] getOptionsNoHide() {
            List<String> options = new ArrayList<>();
            options.add(BASHEER.toString());
            options.add(NAZAR.toString());
            options.add(HASHMI.toString());
            options.add(ENGLISH.toString());
            return options.toArray(new String[options.size()]);
        }

        /**
         * Maps the stored mode to a data column. The first constant's label or the hide label,
         * compared case-sensitively, gives the first column; the second constant's label, compared
         * case-insensitively, gives its own; anything else, including the English mode and null,
         * gives the third constant's column.
         */
        public static String getWordsColumn(Context context) {
            String selectedWords = PreferenceUtil.getSelectedWords(context);
            if(BASHEER.toString().equals(selectedWords) || HIDE.toString().equals(selectedWords))
                return Words.BASHEER.column;
            else if(NAZAR.toString().equalsIgnoreCase(selectedWords))
                return Words.NAZAR.column;
            else
                return Words.HASHMI.column;

        }
        /**
         * Case-insensitive label lookup, with the first constant as the fallback for null or
         * unknown text.
         */
        public static Words getSelectedOption(String wordsOption){

            for (Words currentOption : Words.values())
                if(currentOption.toString().equalsIgnoreCase(wordsOption))
                    return currentOption;

            return BASHEER;
        }
    }

    /**
     * Actions offered for a hadith; getSelectedOption maps a chosen label back to a constant.
     */
    public enum HadithOptions {

        MARK_LAST_READ ("Set Manual Last Read"),
        ADD_TO_COLLECTION ("Add to Collection"),
        SAVE_BOOKMARK ("Save as Bookmark"),
        SHARE_HADITH ("Share Hadith"),
        COPY_HADITH ("Copy Hadith"),
        TOGGLE_FULLSCREEN ("Toggle Full Screen");

        private final String name;

        HadithOptions(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return this.name;
        }

        public boolean equals(String otherName){
            return (otherName != null) && name.equals(otherName);
        }

        /**
         * The Context argument is not read; the result is always the six labels in declaration
         * order.
         */
        public static String[] getOptions(Context context) {
            List<String> options = new ArrayList<>();

            options.add(HadithOptions.MARK_LAST_READ.toString());
            options.add(HadithOptions.ADD_TO_COLLECTION.toString());
            options.add(HadithOptions.SAVE_BOOKMARK.toString());
            options.add(HadithOptions.SHARE_HADITH.toString());
            options.add(HadithOptions.COPY_HADITH.toString());
            options.add(HadithOptions.TOGGLE_FULLSCREEN.toString());

            return options.toArray(new String[options.size()]);
        }

        /**
         * Exact-match lookup; null or an unknown label returns TOGGLE_FULLSCREEN.
         */
        public static HadithOptions getSelectedOption(String hadithOption){

            for (HadithOptions currentOption : HadithOptions.values())
                if(currentOption.equals(hadithOption))
                    return currentOption;

            return TOGGLE_FULLSCREEN;
        }
    }

    /**
     * Copy and share variants for a hadith; which ones are offered depends on whether the book has
     * an English translation.
     */
    public enum HadithCopyShare {

        SHARE_ARABIC_WITH_URDU_TRANSLATION ("Share Arabic & Urdu Translation"),
        SHARE_ARABIC_WITH_ENGLISH_TRANSLATION ("Share Arabic & English Translation"),
        SHARE_ARABIC_ONLY ("Share Arabic Hadith Only"),
        SHARE_URDU_ONLY ("Share Urdu Translation Only"),
        SHARE_ENGLISH_ONLY ("Share English Translation Only"),
        SHARE_All("Share Complete Hadith"),

        COPY_ARABIC_WITH_URDU_TRANSLATION ("Copy Arabic & Urdu Translation"),
        COPY_ARABIC_WITH_ENGLISH_TRANSLATION ("Copy Arabic & English Translation"),
        COPY_ARABIC_ONLY ("Copy Arabic Hadith Only"),
        COPY_URDU_ONLY ("Copy Urdu Translation Only"),
        COPY_ENGLISH_ONLY ("Copy English Translation Only"),
        COPY_All("Copy Complete Hadith");

        private final String name;

        HadithCopyShare(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return this.name;
        }

        public boolean equals(String otherName){
            return (otherName != null) && name.equals(otherName);
        }

        /**
         * Exact-match lookup; unknown labels fall back to the first share variant.
         */
        public static HadithCopyShare getSelectedOption(String selectedOption) {

            for (HadithCopyShare currentOption : HadithCopyShare.values())
                if(currentOption.equals(selectedOption))
                    return currentOption;

            return SHARE_ARABIC_WITH_URDU_TRANSLATION;
        }

        /**
         * Returns six labels when the book has an English translation and four otherwise, in a
         * fixed relative order. Because entries can be missing, an array position does not
         * identify an option; getSelectedOption maps by label instead. The book must not be null,
         * since it is dereferenced.
         */
        public static String[] getShareOptions(Hadith selectedHadithBook) {
            List<String> optionsList = new ArrayList<>();

            optionsList.add(SHARE_ARABIC_WITH_URDU_TRANSLATION.toString());
            if(selectedHadithBook.hasEnglishTranslation())
                optionsList.add(SHARE_ARABIC_WITH_ENGLISH_TRANSLATION.toString());
            optionsList.add(SHARE_ARABIC_ONLY.toString());
            optionsList.add(SHARE_URDU_ONLY.toString());
            if(selectedHadithBook.hasEnglishTranslation())
                optionsList.add(SHARE_ENGLISH_ONLY.toString());
            optionsList.add(SHARE_All.toString());

            return optionsList.toArray(new String[optionsList.size()]);
        }

        /**
         * Same shape as getShareOptions, built from the copy variants.
         */
        public static String[] getCopyOptions(Hadith selectedHadithBook) {
            List<String> optionsList = new ArrayList<>();

            optionsList.add(COPY_ARABIC_WITH_URDU_TRANSLATION.toString());
            if(selectedHadithBook.hasEnglishTranslation())
                optionsList.add(COPY_ARABIC_WITH_ENGLISH_TRANSLATION.toString());
            optionsList.add(COPY_ARABIC_ONLY.toString());
            optionsList.add(COPY_URDU_ONLY.toString());
            if(selectedHadithBook.hasEnglishTranslation())
                optionsList.add(COPY_ENGLISH_ONLY.toString());
            optionsList.add(COPY_All.toString());

            return optionsList.toArray(new String[optionsList.size()]);
        }

    }

    /**
     * Per-ayah actions; getOptions offers a subset of them, and getSelectedOption maps a chosen
     * label back.
     */
    public enum AyahOption {

        PLAY_AUDIO ("Play Audio Recitation"),
        PLAY_TAFSEER ("Play Audio Tafseer"),
        PLAY_SURAH_INTRO("Play Surah Introduction"),
        MARK_LAST_READ ("Set Manual Last Read"),
        ADD_TO_COLLECTION ("Add to Collection"),
        CREATE_NOTES ("Create Note"),
        MARK_DIFFICULT_WORDS ("Mark Difficult Words"),
        EDIT_NOTES ("Edit Note"),
        SAVE_BOOKMARK ("Save as Bookmark"),
        SHARE_AYAH_AS_TEXT ("Share as Text"),
        SHARE_AYAH_AS_IMAGE ("Share as Image"),
        COPY_AYAH ("Copy Ayah"),
        SHOW_WORDS ("Word by Word"),
        TOGGLE_FULLSCREEN ("Toggle Full Screen"),
        OPEN_MUSHAF_MODE ("Mushaf Mode"),
        OPEN_WEBSITE ("Open Ayah in Website"),
        SHOW_TAFSEER ("Show Tafseer");


        private final String name;


        AyahOption(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return this.name;
        }

        public boolean equals(String otherName){
            return (otherName != null) && name.equals(otherName);
        }


        /**
         * The selectedSurah, selectedAyah and isTafseerAvailable parameters do not change the
         * list. The order of additions is the order shown to the user.
         */
        public static String[] getOptions(Context context, boolean isNoteAvailable, boolean isTafseerAvailable, boolean canShareAsImage, int selectedSurah, int selectedAyah) {
            // The first three entries appear on every call, ahead of the optional ones.
            List<String> options = new ArrayList<>();

            options.add(AyahOption.MARK_LAST_READ.toString());
            options.add(AyahOption.ADD_TO_COLLECTION.toString());
            options.add(AyahOption.SAVE_BOOKMARK.toString());
            // When notes are shown, exactly one note action is offered: edit if the ayah already
            // has a note, create otherwise; with notes hidden, neither appears.
            if(AyahShowHide.showNotes(context)) {
                if (isNoteAvailable)
                    options.add(AyahOption.EDIT_NOTES.toString());
                else
                    options.add(AyahOption.CREATE_NOTES.toString());
            }

            // When offered, image sharing comes before text sharing.
            if(canShareAsImage)
                options.add(AyahOption.SHARE_AYAH_AS_IMAGE.toString());

            options.add(AyahOption.SHARE_AYAH_AS_TEXT.toString());
            options.add(AyahOption.COPY_AYAH.toString());

            // The word-by-word action appears only when the stored words mode is the hiding mode.
            if(Words.isWordsModeHide(context))
                options.add(AyahOption.SHOW_WORDS.toString());

            options.add(AyahOption.OPEN_MUSHAF_MODE.toString());

            // Marking difficult words is offered only when isWordsModeNazar matches the stored
            // mode.
            if(Words.isWordsModeNazar(context))
                options.add(AyahOption.MARK_DIFFICULT_WORDS.toString());

            options.add(AyahOption.OPEN_WEBSITE.toString());
            options.add(AyahOption.TOGGLE_FULLSCREEN.toString());

            // Yields between eight and twelve labels. The audio, tafseer and surah-introduction
            // constants are never added by this method.
            return options.toArray(new String[options.size()]);
        }

        /**
         * Exact-match lookup; null or an unknown label returns TOGGLE_FULLSCREEN.
         */
        public static AyahOption getSelectedOption(String selectedOption) {

            for (AyahOption option : AyahOption.values())
                if(option.equals(selectedOption))
                    return option;

            return TOGGLE_FULLSCREEN;
        }

    }

    /**
     * Ayah copy and share variants; each of the two lists below always holds all five of its kind.
     */
    public enum AyahCopyShare {

        SHARE_AYAH ("Share Ayah with Arabic only"),
        SHARE_AYAH_WITH_WORDS ("Share Ayah with Word by Word"),
        SHARE_AYAH_WITH_TRANSLATION ("Share Ayah With Translation"),
        SHARE_AYAH_TRANSLATION_ONLY ("Share Translation Only"),
        SHARE_COMPLETE_AYAH("Share Complete Ayah"),

        COPY_AYAH ("Copy Ayah with Arabic only"),
        COPY_AYAH_WITH_WORDS ("Copy Ayah with Word by Word"),
        COPY_AYAH_WITH_TRANSLATION ("Copy Ayah With Translation"),
        COPY_AYAH_TRANSLATION_ONLY ("Copy Translation Only"),
        COPY_COMPLETE_AYAH("Copy Complete Ayah");

        private final String name;

        AyahCopyShare(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return this.name;
        }

        public boolean equals(String otherName){
            return (otherName != null) && name.equals(otherName);
        }

        /**
         * Exact-match lookup; unknown labels fall back to SHARE_AYAH.
         */
        public static AyahCopyShare getSelectedOption(String selectedOption) {

            for (AyahCopyShare currentOption : AyahCopyShare.values())
                if(currentOption.equals(selectedOption))
                    return currentOption;

            return SHARE_AYAH;
        }

        public static String[] getShareOptions() {
            List<String> optionsList = new ArrayList<>();

            optionsList.add(SHARE_AYAH.toString());
            optionsList.add(SHARE_AYAH_WITH_WORDS.toString());
            optionsList.add(SHARE_AYAH_WITH_TRANSLATION.toString());
            optionsList.add(SHARE_AYAH_TRANSLATION_ONLY.toString());
            optionsList.add(SHARE_COMPLETE_AYAH.toString());

            return optionsList.toArray(new String[optionsList.size()]);
        }

        public static String[] getCopyOptions() {
            List<String> optionsList = new ArrayList<>();

            optionsList.add(COPY_AYAH.toString());
            optionsList.add(COPY_AYAH_WITH_WORDS.toString());
            optionsList.add(COPY_AYAH_WITH_TRANSLATION.toString());
            optionsList.add(COPY_AYAH_TRANSLATION_ONLY.toString());
            optionsList.add(COPY_COMPLETE_AYAH.toString());

            return optionsList.toArray(new String[optionsList.size()]);
        }

    }

    /**
     * Mushaf reading modes: Arabic only or with translation, each split by parah, ruku or surah.
     */
    public enum Mushaf {

        QURAN_PARAH ("Quran by Parah"),
        QURAN_RUKU ("Quran by Ruku"),
        QURAN_SURAH ("Quran by Surah"),
        TRANSLATION_PARAH ("Translation by Parah"),
        TRANSLATION_RUKU ("Translation by Ruku"),
        TRANSLATION_SURAH ("Translation by Surah");

        private final String name;

        Mushaf(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return this.name;
        }

        /**
         * Unlike most equals overloads in this class, this one ignores case.
         */
        public boolean equals(String otherName){
            return (otherName != null) && name.equalsIgnoreCase(otherName);
        }

        /**
         * True for the three Arabic-only labels in any letter case; null and the translation
         * labels give false.
         */
        public static boolean isMushafArabic(String selectedMushaf) {
            return QURAN_PARAH.equals(selectedMushaf)
                    || QURAN_SURAH.equals(selectedMushaf)
                    || QURAN_RUKU.equals(selectedMushaf) ;
        }

        /**
         * This and the two checks below compare this constant's own label with two constants'
         * labels. Since all labels are distinct, each check is true for exactly two constants, one
         * Arabic and one translation.
         */
        public boolean isMushafBySurah() {
            return QURAN_SURAH.toString().equalsIgnoreCase(name)
                    || TRANSLATION_SURAH.toString().equalsIgnoreCase(name) ;
        }

        public boolean isMushafByRuku() {
            return QURAN_RUKU.toString().equalsIgnoreCase(name)
                    || TRANSLATION_RUKU.toString().equalsIgnoreCase(name) ;
        }

        public boolean isMushafByParah() {
            return QURAN_PARAH.toString().equalsIgnoreCase(name)
                    || TRANSLATION_PARAH.toString().equalsIgnoreCase(name) ;
        }


        public static List<String> getOptions() {
            List<String> options = new ArrayList<>();

            for (Mushaf currentMushaf: Mushaf.values())
                options.add(currentMushaf.toString());

            return  options;
        }
    }

    /**
     * Themes: each constant supplies a style resource and a primary colour, and the static helpers
     * read the stored theme label.
     */
    public enum Theme {

        DEFAULT ("Default")
                {
                    @Override
                    public int getTheme() {
                        return R.style.AppTheme;
                    }

                    @Override
                    public int getThemeColor(Context context) {
                        return ContextCompat.getColor(context, R.color.colorPrimary);
                    }
                },

        DARK ("Dark")
        {
            @Override
            public int getTheme() {
                return R.style.Dark;
            }

            @Override
            public int getThemeColor(Context context) {
                return ContextCompat.getColor(context, R.color.colorPrimaryDarkTheme);
            }
        },

        DUSK ("Dusk")
        {
            @Override
            public int getTheme() {
                return R.style.Dusk;
            }

            @Override
            public int getThemeColor(Context context) {
                return ContextCompat.getColor(context, R.color.colorPrimaryDusk);
            }
        },

        NIGHT ("Night")
        {
            @Override
            public int getTheme() {
                return R.style.Night;
            }

            @Override
            public int getThemeColor(Context context) {
                return ContextCompat.getColor(context, R.color.colorPrimaryNight);
            }
        },
        Sepia ("Sepia")
        {
            @Override
            public int getTheme() {
                return R.style.Sepia;
            }

            @Override
            public int getThemeColor(Context context) {
                return ContextCompat.getColor(context, R.color.colorPrimarySepia);
            }
        },
        GREEN ("Green")
                {
                    @Override
                    public int getTheme() {
                        return R.style.Green;
                    }

                    @Override
                    public int getThemeColor(Context context) {
                        return ContextCompat.getColor(context, R.color.colorPrimaryGreen);
                    }
                },

        TEAL ("Teal")
        {
            @Override
            public int getTheme() {
                return R.style.Teal;
            }

            @Override
            public int getThemeColor(Context context) {
                return ContextCompat.getColor(context, R.color.colorPrimaryTeal);
            }
        },

        BLUE ("Blue")
                {
                    @Override
                    public int getTheme() {
                        return R.style.Blue;
                    }

                    @Override
                    public int getThemeColor(Context context) {
                        return ContextCompat.getColor(context, R.color.colorPrimaryBlue);
                    }
                },

        NAVY ("Navy")
                {
                    @Override
                    public int getTheme() {
                        return R.style.Navy;
                    }

                    @Override
                    public int getThemeColor(Context context) {
                        return ContextCompat.getColor(context, R.color.colorPrimaryNavy);
                    }
                },

        PURPLE ("Purple")
                {
                    @Override
                    public int getTheme() {
                        return R.style.Purple;
                    }

                    @Override
                    public int getThemeColor(Context context) {
                        return ContextCompat.getColor(context, R.color.colorPrimaryPurple);
                    }
                },

        PINK ("Pink")
        {
            @Override
            public int getTheme() {
                return R.style.Pink;
            }

            @Override
            public int getThemeColor(Context context) {
                return ContextCompat.getColor(context, R.color.colorPrimaryPink);
            }
        },

        BROWN ("Brown")
        {
            @Override
            public int getTheme() {
                return R.style.Brown;
            }

            @Override
            public int getThemeColor(Context context) {
                return ContextCompat.getColor(context, R.color.colorPrimaryBrown);
            }
        },

        RED ("Red")
        {
            @Override
            public int getTheme() {
                return R.style.Red;
            }

            @Override
            public int getThemeColor(Context context) {
                return ContextCompat.getColor(context, R.color.colorPrimaryRed);
            }
        },

        MAROON ("Maroon")
                {
                    @Override
                    public int getTheme() {
                        return R.style.Maroon;
                    }

                    @Override
                    public int getThemeColor(Context context) {
                        return ContextCompat.getColor(context, R.color.colorPrimaryMaroon);
                    }
                };


        /**
         * Returns the style resource id defined for the theme.
         */
        public abstract int getTheme();

        public abstract int getThemeColor(Context context);

        private final String name;

        Theme(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return this.name;
        }

        public boolean equals(String otherName){
            return (otherName != null) && name.equals(otherName);
        }

        /**
         * Looks up the colour for the stored label across all constants, including the three that
         * getOptions does not list; unknown labels give DEFAULT's colour.
         */
        public static int getSelectedThemeColor(Context context) {

            String selectedTheme = PreferenceUtil.getTheme(context);
            for (Theme currentTheme : Theme.values()) {
                if (currentTheme.equals(selectedTheme))
                    return currentTheme.getThemeColor(context);
            }
            return DEFAULT.getThemeColor(context);
        }


        /**
         * Resolves the style id while skipping NAVY, PURPLE and BROWN. A stored label naming one
         * of them is handled like an unknown label and gives DEFAULT's style.
         */
        public static int getSelectedTheme(Context context) {

            String selectedTheme = PreferenceUtil.getTheme(context);
            for (Theme currentTheme : Theme.values()) {
                if (currentTheme != Theme.NAVY && currentTheme != Theme.PURPLE && currentTheme != Theme.BROWN
                        && currentTheme.equals(selectedTheme))
                    return currentTheme.getTheme();
            }
            return Theme.DEFAULT.getTheme();
        }

        /**
         * Three themes count as dark, compared exactly; TextColor uses this check to replace the
         * stored text colours with dark-mode resources.
         */
        public static boolean isDarkTheme(Context context) {

            String selectedTheme = PreferenceUtil.getTheme(context);
            return  (DARK.equals(selectedTheme))
                    || (NIGHT.equals(selectedTheme))
                    || (DUSK.equals(selectedTheme));
        }

        /**
         * True only for DUSK.
         */
        public static boolean isDarkBlueTheme(Context context) {
            String selectedTheme = PreferenceUtil.getTheme(context);
            return (DUSK.equals(selectedTheme));
        }

        public static boolean isSepiaTheme(Context context) {
            String selectedTheme = PreferenceUtil.getTheme(context);
            return  (Sepia.equals(selectedTheme));
        }

        /**
         * Omits the same three themes that getSelectedTheme skips, so the list has eleven entries.
         */
        public static List<String> getOptions() {
            List<String> options = new ArrayList<>();
            for (Theme currentTheme: Theme.values()) {
                if (currentTheme != Theme.NAVY && currentTheme != Theme.PURPLE
                        && currentTheme != Theme.BROWN)
                    options.add(currentTheme.toString());
            }
            return  options;
        }

        public static String[] getOptionsAsArray () {
            List<String> optionsList = getOptions();
            return optionsList.toArray(new String[optionsList.size()]);
        }
    }

    /**
     * Hadith books: an id, English and Urdu names, an author label, main and chapter table names,
     * a skip-chapters flag, an English-translation flag, and a hadith count.
     */
    public enum Hadith {

        /**
         * Ids run from 1 to 11 in declaration order; they are the keys that getSelectedHadithBook
         * and the last-read helpers compare against.
         */
        BUKHARI (1, "Sahih Bukhari", "\u0635\u062d\u06cc\u062d \u0628\u062e\u0627\u0631\u06cc", "\u0645\u0648\u0644\u0627\u0646\u0627 \u0645\u062d\u0645\u062f \u062f\u0627\u0624\u062f \u0631\u0627\u0632 \u0631\u062d\u0645\u06c1 \u0627\u0644\u0644\u06c1", "bukhari", "bukharichapters", false, true, 7563),
        MUSLIM (2, "Sahih Muslim", "\u0635\u062d\u06cc\u062d \u0645\u0633\u0644\u0645", "\u0645\u0648\u0644\u0627\u0646\u0627 \u0639\u0632\u06cc\u0632\u0627\u0644\u0631\u062d\u0645\u0646", "muslim", "muslimchapters", false, true, 7563),
        ABUDAWOOD (3, "Abu Dawood", "\u0633\u0646\u0646 \u0627\u0628\u0648\u062f\u0627\u0624\u062f", "\u0688\u0627\u06a9\u0679\u0631 \u0639\u0628\u062f\u0627\u0644\u0631\u062d\u0645\u0646 \u0628\u0646 \u0639\u0628\u062f\u0627\u0644\u062c\u0628\u0627\u0631 \u0627\u0644\u0641\u0631\u06cc\u0648\u0627\u0626\u06cc", "abudawood", "abudawoodchapters", false, true, 5274),
        NASAI (4, "Sunan Nasai", "\u0633\u0646\u0646 \u0646\u0633\u0627\u0626\u06cc", "\u0688\u0627\u06a9\u0679\u0631 \u0639\u0628\u062f\u0627\u0644\u0631\u062d\u0645\u0646 \u0628\u0646 \u0639\u0628\u062f\u0627\u0644\u062c\u0628\u0627\u0631 \u0627\u0644\u0641\u0631\u06cc\u0648\u0627\u0626\u06cc", "nasai", "nasaichapters", false, true, 5761),
        TIRMIDHI (5, "Jame' Tirmidhi", "\u062c\u0627\u0645\u0639 \u062a\u0631\u0645\u0630\u06cc", "\u0688\u0627\u06a9\u0679\u0631 \u0639\u0628\u062f\u0627\u0644\u0631\u062d\u0645\u0646 \u0628\u0646 \u0639\u0628\u062f\u0627\u0644\u062c\u0628\u0627\u0631 \u0627\u0644\u0641\u0631\u06cc\u0648\u0627\u0626\u06cc", "tirmidhi", "tirmidhichapters", false, true, 3956),
        IBNEMAAJA (6, "Ibn-e-Majah", "\u0633\u0646\u0646 \u0627\u0628\u0646 \u0645\u0627\u062c\u06c1", "\u0688\u0627\u06a9\u0679\u0631 \u0639\u0628\u062f\u0627\u0644\u0631\u062d\u0645\u0646 \u0628\u0646 \u0639\u0628\u062f\u0627\u0644\u062c\u0628\u0627\u0631 \u0627\u0644\u0641\u0631\u06cc\u0648\u0627\u0626\u06cc", "ibnemaaja", "ibnemaajachapters", false, true, 4341),
        MISHKAAT (7, "Mishkaat", "\u0645\u0634\u06a9\u0648\u0670\u06c3 \u0627\u0644\u0645\u0635\u0627\u0628\u06cc\u062d", "\u0642\u0637\u0628 \u0627\u0644\u062f\u06cc\u0646 \u062e\u0627\u0646 \u062f\u06c1\u0644\u0648\u06cc", "mishkaat", "mishkaatchapters", false, false, 6333),
        MOTAH (8, "Muawtta", "\u0645\u0648\u0637\u0627 \u0627\u0645\u0627\u0645 \u0645\u0627\u0644\u06a9", "\u0639\u0644\u0627\u0645\u06c1 \u0648\u062d\u06cc\u062f\u0627\u0644\u0632\u0645\u0627\u0646 \u0635\u0627\u062d\u0628", "motahimammalik", "motahimammalikchapters", false, true, 1740),
        MUSNADAHMAD (9, "Musnad Ahmad", "\u0645\u0633\u0646\u062f \u0627\u062d\u0645\u062f", "\u0645\u0648\u0644\u0627\u0646\u0627 \u0638\u0641\u0631\u0627\u0642\u0628\u0627\u0644 \u0635\u0627\u062d\u0628", "musnadahmad", "musnadahmadchapters", true, false, 26407),
        SHAMAIL (10, "Shamail Tirmidhi", "\u0634\u0645\u0627\u0626\u0644 \u062a\u0631\u0645\u0630\u06cc", "\u0645\u0648\u0644\u0627\u0646\u0627 \u0645\u062d\u0645\u062f\u0632\u06a9\u0631\u06cc\u0627 \u06a9\u0627\u0646\u062f\u06be\u0644\u0648\u06cc \u0635\u0627\u062d\u0628", "shamail", "shamailchapters", true, true, 390),
        MAARIF (11, "Maarif ul Hadith", "\u0645\u0639\u0627\u0631\u0641 \u0627\u0644\u062d\u062f\u06cc\u062b", "\u0645\u0648\u0644\u0627\u0646\u0627 \u0645\u062d\u0645\u062f \u0645\u0646\u0638\u0648\u0631 \u0646\u0639\u0645\u0627\u0646\u06cc", "maarifulhadith", "maarifulhadithchapters", false, false, 2115);

        private final Integer bookId;
        private final String name;
        private final String author;
        private final String nameUrdu;
        private final String table;
        private final String chaptersTable;
        private final boolean skipChapters;
        private final boolean hasEnglishTranslation;
        private final int hadithCount;

        Hadith(Integer bookId, String name, String nameUrdu, String author, String table, String chaptersTable, boolean skipChapters, boolean hasEnglishTranslation, int hadithCount) {
            this.bookId = bookId;
            this.name = name;
            this.nameUrdu = nameUrdu;
            this.author = author;
            this.table = table;
            this.chaptersTable = chaptersTable;
            this.skipChapters = skipChapters;
            this.hasEnglishTranslation = hasEnglishTranslation;
            this.hadithCount = hadithCount;
        }

        @Override
        public String toString() {
            return this.name;
        }

        public String getTable() {
            return table;
        }

        public String getNameUrdu() {
            return nameUrdu;
        }

        public int getHadithCount() {
            return hadithCount;
        }

        public String getChaptersTable() {
            return chaptersTable;
        }

        public String getAuthor() {
            return author;
        }

        public Integer getBookId() {
            return bookId;
        }

        public boolean hasEnglishTranslation() {
            return hasEnglishTranslation;
        }

        public boolean isSkipChapters(){
            return skipChapters;
        }

        /**
         * Case-insensitive comparison against the English name.
         */
        public boolean equals(String otherName){
            return (otherName != null) && name.equalsIgnoreCase(otherName);
        }

        /**
         * Prepends one entry for all books, so position i in this list is values()[i - 1] and
         * position 0 is not a book; getDialogOptions has no such entry. Example: position 3 holds
         * the third book's system name.
         */
        public static List<String> getOptions() {

            List<String> books = new ArrayList<>();
            books.add("All books \u062a\u0645\u0627\u0645 \u06a9\u062a\u0628");

            for (Hadith book : getBooks())
                books.add(book.getSystemName());

            return books;
        }

        /**
         * Fresh mutable list of all books in declaration order.
         */
        public static List<Hadith> getBooks() {
            List<Hadith> books = new ArrayList<>();
            Collections.addAll(books, Hadith.values());
            return books;
        }

        /**
         * The Context is not read; entries line up with values() one to one.
         */
        public static String[] getDialogOptions(Context context) {

            List<String> options = new ArrayList<>();

            for(Hadith book: Hadith.values()) {
                options.add(book.getSystemName());
            }

            return options.toArray(new String[options.size()]);
        }

        /**
         * English name, two spaces, then the Urdu name.
         */
        public String getSystemName() {
            return this + "  " + nameUrdu;
        }

        /**
         * Null returns null, an id matching a book returns that book, and any other id, such as 0
         * or 12, returns the first book.
         */
        public static Hadith getSelectedHadithBook(Integer book) {
            if(book == null) {
                return null;
            }

            for(Hadith hadithBook: Hadith.values()) {

                if(hadithBook.getBookId().equals(book))
                    return hadithBook;
            }

            return Hadith.BUKHARI;

        }

        /**
         * Each book contributes its name, Urdu name and author on separate lines, followed by a
         * blank line; the final trim drops the trailing blank line.
         */
        public static String getAuthorsInformation() {

            StringBuilder sb = new StringBuilder();

            for(Hadith hadithBook: Hadith.values()) {

                sb.append(hadithBook.toString());
                sb.append("\n");

                sb.append(hadithBook.getNameUrdu());
                sb.append("\n");

                sb.append(hadithBook.getAuthor());
                sb.append("\n\n");
            }

            return sb.toString().trim();
        }


        /**
         * Routes the hadith number to the preference setter for the book with that id; an id
         * matching no book, or null, writes nothing. The branches are not in id order, but ids are
         * distinct, so each id reaches exactly one branch.
         */
        public static void setLastReadHadithByBook(Context context, Integer book, Integer hadithNumber) {

            if(Hadith.BUKHARI.getBookId().equals(book))
                PreferenceUtil.setLastReadBukhariHadith(context, hadithNumber);

            else if(Hadith.MUSLIM.getBookId().equals(book))
                PreferenceUtil.setLastReadMuslimHadith(context, hadithNumber);

            else if(Hadith.ABUDAWOOD.getBookId().equals(book))
                PreferenceUtil.setLastReadAbuDawoodHadith(context, hadithNumber);

            else if(Hadith.IBNEMAAJA.getBookId().equals(book))
                PreferenceUtil.setLastReadIbneMaajaHadith(context, hadithNumber);

            else if(Hadith.NASAI.getBookId().equals(book))
                PreferenceUtil.setLastReadNasaiHadith(context, hadithNumber);

            else if(Hadith.MAARIF.getBookId().equals(book))
                PreferenceUtil.setLastReadMaarifHadith(context, hadithNumber);

            else if(Hadith.TIRMIDHI.getBookId().equals(book))
                PreferenceUtil.setLastReadTirmidhiHadith(context, hadithNumber);

            else if(Hadith.MISHKAAT.getBookId().equals(book))
                PreferenceUtil.setLastReadMishkaatHadith(context, hadithNumber);

            else if(Hadith.MOTAH.getBookId().equals(book))
                PreferenceUtil.setLastReadMotahHadith(context, hadithNumber);

            else if(Hadith.MUSNADAHMAD.getBookId().equals(book))
                PreferenceUtil.setLastReadMusnadAhmadHadith(context, hadithNumber);

            else if(Hadith.SHAMAIL.getBookId().equals(book))
                PreferenceUtil.setLastReadShamailHadith(context, hadithNumber);

        }
        /**
         * Reads the last-read number stored for the book with that id; an id matching no book, or
         * null, returns 1.
         */
        public static Integer getLastReadHadithByBook(Context context, Integer book) {

            if(Hadith.BUKHARI.getBookId().equals(book))
                return PreferenceUtil.getLastReadBukhariHadith(context);

            else if(Hadith.MUSLIM.getBookId().equals(book))
                return PreferenceUtil.getLastReadMuslimHadith(context);

            else if(Hadith.ABUDAWOOD.getBookId().equals(book))
                return PreferenceUtil.getLastReadAbuDawoodHadith(context);

            else if(Hadith.IBNEMAAJA.getBookId().equals(book))
                return PreferenceUtil.getLastReadIbneMaajaHadith(context);

            else if(Hadith.NASAI.getBookId().equals(book))
                return PreferenceUtil.getLastReadNasaiHadith(context);

            else if(Hadith.MAARIF.getBookId().equals(book))
                return PreferenceUtil.getLastReadMaarifHadith(context);

            else if(Hadith.TIRMIDHI.getBookId().equals(book))
                return PreferenceUtil.getLastReadTirmidhiHadith(context);

            else if(Hadith.MISHKAAT.getBookId().equals(book))
                return PreferenceUtil.getLastReadMishkaatHadith(context);

            else if(Hadith.MOTAH.getBookId().equals(book))
                return PreferenceUtil.getLastReadMotahHadith(context);

            else if(Hadith.MUSNADAHMAD.getBookId().equals(book))
                return PreferenceUtil.getLastReadMusnadAhmadHadith(context);

            else if(Hadith.SHAMAIL.getBookId().equals(book))
                return PreferenceUtil.getLastReadShamailHadith(context);

            return 1;
        }
        /**
         * Builds a title from the book's name through toString; unknown or null ids give a generic
         * title. Example: id 4 gives the fourth book's name followed by " - Last Read".
         */
        public static String getLastReadHadithButtonFabTitle(Integer book) {

            if(Hadith.BUKHARI.getBookId().equals(book))
                return Hadith.BUKHARI + " - Last Read";

            else if(Hadith.MUSLIM.getBookId().equals(book))
                return Hadith.MUSLIM + " - Last Read";

            else if(Hadith.ABUDAWOOD.getBookId().equals(book))
                return Hadith.ABUDAWOOD + " - Last Read";

            else if(Hadith.IBNEMAAJA.getBookId().equals(book))
                return Hadith.IBNEMAAJA + " - Last Read";

            else if(Hadith.NASAI.getBookId().equals(book))
                return Hadith.NASAI + " - Last Read";

            else if(Hadith.MAARIF.getBookId().equals(book))
                return Hadith.MAARIF + " - Last Read";

            else if(Hadith.TIRMIDHI.getBookId().equals(book))
                return Hadith.TIRMIDHI + " - Last Read";

            else if(Hadith.MISHKAAT.getBookId().equals(book))
                return Hadith.MISHKAAT + " - Last Read";

            else if(Hadith.MOTAH.getBookId().equals(book))
                return Hadith.MOTAH + " - Last Read";

            else if(Hadith.MUSNADAHMAD.getBookId().equals(book))
                return Hadith.MUSNADAHMAD + " - Last Read";

            else if(Hadith.SHAMAIL.getBookId().equals(book))
                return Hadith.SHAMAIL + " - Last Read";

            else
                return "Open Last Read";

        }
    }

    /**
     * Per-surah percent-encoded tokens, one for ayah addresses and one for the surah introduction,
     * plus a flag. Constants are declared in surah order, so a constant's position plus one equals
     * its surah number; a token may be an empty string, and callers receive it as it is.
     */
    public enum TafseerUrlNAK {

        FATIHA (1, "Surah1.Al-fatihahAyat", "Surah1.Al-fatihahAyat0introduction", false),
        BAQARAH (2, "Surah2.Al-baqarahAyat", "Surah2.Al-baqarah0introduction", false),
        AALE_IMRAAN (3, "Surah3.Ali-imranAyat", "Surah3.Ali-imran0introduction", false),
        AN_NISA (4, "Surah4.An-nisaAyat", "Surah4.An-nisa0introduction", true),
        AL_MAIDAH (5, "Surah5.Al-maidah%20Ayat%20", "Surah5.Al-maidah%20Ayat%200introduction", false),
        AL_ANAAM (6, "Surah6.Al-anaamAyat", "Surah6.Al-anaam0introduction", false),
        AL_ARAAF (7, "Surah7.Al-arafAyat", "Surah7.Al-araf0introduction", false),
        AL_ANFAL (8, "Surah%208.%20Al-%27Anfal%20Ayat%20", "Surah%208.%20Al-%27Anfal%200Introduction", false),
        AT_TAWBA (9, "Surah%209.%20At-Tawbah%20Ayat%20", "Surah%209.%20At-Tawbah%200Introduction", false),
        YUNUS (10, "Surah%2010.%20Yunus%20Ayat%20", "Surah%2010.%20Yunus%200Introduction", false),
        HUD (11, "Surah%2011.%20Hud%20Ayat%20", "Surah%2011.%20Hud%200Introduction", false),
        YUSUF (12, "Surah%2012.%20Yusuf%20Ayat%20", "Surah%2012.%20Yusuf%20Ayat%200Introduction", false),
        AR_RAD (13, "Surah%2013.%20Ar-Rad%20Ayat%20", "Surah%2013.%20Ar-Rad%200Introduction", false),
        IBRAHIM (14, "Surah%2014.%20Ibrahim%20Ayat%20", "Surah%2014.%20Ibrahim%200Introduction", false),
        AL_HIJR (15, "Surah%2015.%20Al%20Hijr%20Ayat%20", "Surah%2015.%20Al%20Hijr%20Ayat%200Introduction", false),
        AN_NAHL (16, "Surah%2016.%20An-Nahl%20Ayat%20", "Surah%2016.%20An-Nahl%200Introduction", false),
        AL_ISRA (17, "Surah%2017.%20Al-Isra%20Ayat%20", "Surah%2017.%20Al-Isra%200Introduction", false),
        AL_KAHAF (18, "Surah%2018.%20Al-Kahf%20Ayat%20", "Surah%2018.%20Al-Kahf%200Introduction", false),
        MARYAM (19, "Surah%2019.%20Maryam%20Ayat%20", "Surah%2019.%20Maryam%200Introduction", false),
        TAA_HAA (20, "Surah%2020.%20Taha%20Ayat%20", "Surah%2020.%20Taha%200Introduction", false),
        AL_ANBIYA (21, "Surah%2021.%20Al-Anbiya%27%20Ayat%20", "Surah%2021.%20Al-Anbiya%27%200Introduction", false),
        AL_HAJJ (22, "Surah%2022.%20Al-Hajj%20Ayat%20", "Surah%2022.%20Al-Hajj%200Introduction", false),
        AL_MUMINOON (23, "Surah%2023.%20Al-Mu%27minoon%20Ayat%20", "Surah%2023.%20Al-Mu%27minoon%200Introduction", false),
        AL_NOOR (24, "Surah%2024.%20An-Nur%20Ayat%20", "Surah%2024.%20An-Nur%200Introduction", false),
        AL_FURQAN (25, "Surah%2025.%20Al-Furqan%20Ayat%20", "Surah%2025.%20Al-Furqan%200Introduction", false),
        ASH_SHUARAA (26, "Surah%2026.%20Ash-Shuara%20Ayat%20", "Surah%2026.%20Ash-Shuara%200Introduction", false),
        AN_NAML (27, "Surah%2027.%20An-Naml%20Ayat%20", "Surah%2027.%20An-Naml%200Introduction", false),
        AL_QASAS (28, "Surah%2028.%20Al-Qasas%20Ayat%20", "Surah%2028.%20Al-Qasas%200Introduction", false),
        AL_ANKABOOT (29, "Surah%2029.%20Al-Ankabut%20Ayat%20", "Surah%2029.%20Al-Ankabut%200Introduction", false),
        AR_ROOM (30, "Surah%2030.%20Ar-Rum%20Ayat%20", "Surah%2030.%20Ar-Rum%200Introduction", false),
        LUQMAN (31, "Surah%2031.%20Luqman%20Ayat%20", "Surah%2031.%20Luqman%200Introduction", false),
        AS_SAJDA (32, "Surah%2032.%20As-Sajda%20Ayat%20", "Surah%2032.%20As-Sajda%200Introduction", false),
        AL_AHZAAB (33, "Surah%2033.%20Al-Ahzab%20Ayat%20", "Surah%2033.%20Al-Ahzab%200Introduction", false),
        SABA (34, "Surah%2034.%20Saba%20Ayat%20", "Surah%2034.%20Saba%200Introduction", false),
        FAATIR (35, "Surah%2035.%20Al-Fatir%20Ayat%20", "Surah%2035.%20Al-Fatir%200Introduction", false),
        YASEEN (36, "Surah%2036.%20Yasin%20Ayat%20", "Surah%2036.%20Yasin%200Introduction", false),
        SAAFFAAT (37, "Surah%2037.%20As-Saffat%20Ayat%20", "Surah%2037.%20As-Saffat%200Introduction", false),
        SAAD (38, "Surah%2038.%20Sad%20Ayat%20", "Surah%2038.%20Sad%200Introduction", false),
        AZ_ZUMAR (39, "Surah%2039.%20Az-Zumar%20Ayat%20", "Surah%2039.%20Az-Zumar%200Introduction", false),
        AL_GHAAFIR (40, "Surah%2040.%20Ghafar%20Ayat%20", "Surah%2040.%20Ghafar%200Introduction", false),
        FUSSILAT (41, "Surah%2041.%20Fussilat%20Ayat%20", "Surah%2041.%20Fussilat%200ntroduction", false),
        ASH_SHURA (42, "Surah%2042.%20Ash-Shuraa%20Ayat%20", "Surah%2042.%20Ash-Shuraa%200Introduction", false),
        AZ_ZUKHRUF (43, "Surah%2043.%20Az-Zukhruf%20Ayat%20", "Surah%2043.%20Az-Zukhruf%200Introduction", false),
        AD_DUKHAN (44, "Surah%2044.%20Ad-Dukhan%20Ayat%20", "Surah%2044.%20Ad-Dukhan%200Introduction", false),
        AL_JAATHIYA (45, "Surah%2045.%20Al-Jathiya%20Ayat%20", "Surah%2045.%20Al-Jathiya%200Introduction", false),
        AL_AHQAF (46, "Surah%2046.%20Al-Ahqaf%20Ayat%20", "Surah%2046.%20Al-Ahqaf%200Introduction", false),
        MUHAMMAD (47, "Surah%2047.%20Muhammad%20Ayat%20", "Surah%2047.%20Muhammad%200Introduction", false),
        AL_FATH (48, "Surah%2048.%20Al-Fath%20Ayat%20", "Surah%2048.%20Al-Fath%200Introduction", false),
        AL_HUJRAAT (49, "Surah%2049.%20Al-Hujurat%20Ayat%20", "Surah%2049.%20Al-Hujurat%200Introduction", false),
        QAAF (50, "Surah%2050.%20Qaf%20Ayat%20", "Surah%2050.%20Qaf%200Introduction", false),
        AZ_ZAARIYAT (51, "Surah%2051.%20Adh-Dhariyat%20Ayat%20", "", false),
        AT_TUR (52, "Surah%2052.%20At-Tur%20Ayat%20", "Surah%2052.%20At-Tur%200Introduction", false),
        AN_NAJM (53, "Surah%2053.%20An-Najm%20Ayat%20", "Surah%2053.%20An-Najm%200Introduction", false),
        AL_QAMAR (54, "Surah%2054.%20Al-Qamar%20Ayat%20", "Surah%2054.%20Al-Qamar%200Introduction", false),
        AR_RAHMAN (55, "Surah55.Ar-rahmanAyat", "Surah55.Ar-rahman0introduction", false),
        AL_WAAQIA (56, "Surah%2056.%20Al-Waqia%20Ayat%20", "Surah%2056.%20Al-Waqia%200Introduction", false),
        AL_HADID (57, "Surah%2057.%20Al-Hadid%20Ayat%20", "Surah%2057.%20Al-Hadid%200Introduction", false),
        AL_MUJAADILA (58, "Surah%2058.%20Al-Mujadila%20Ayat%20", "Surah%2058.%20Al-Mujadila%200Introduction", false),
        AL_HASHR (59, "Surah%2059.%20Al-Hashr%20Ayat%20", "Surah%2059.%20Al-Hashr%200Introduction", false),
        AL_MUMTAHANA (60, "Surah%2060.%20Al-Mumtahana%20Ayat%20", "Surah%2060.%20Al-Mumtahana%200Introduction", false),
        AS_SAFF (61, "Surah%2061.%20As-Saf%20Ayat%20", "Surah%2061.%20As-Saf%200Introduction", false),
        AL_JUMUA (62, "Surah%2062.%20Al-Jumah%20Ayat%20", "Surah%2062.%20Al-Jumah%200Introduction", false),
        AL_MUNAFIQOON (63, "Surah%2063.%20Al-Munafiqun%20Ayat%20", "Surah%2063.%20Al-Munafiqun%200Introduction", false),
        AT_TAGHABUN (64, "Surah%2064.%20At-Taghabun%20Ayat%20", "Surah%2064.%20At-Taghabun%200Introduction", false),
        AT_TALAAQ (65, "Surah%2065.%20At-Talaq%20Ayat%20", "Surah%2065.%20At-Talaq%200Introduction", false),
        AT_TAHRIM (66, "Surah%2066.%20At-Tahrim%20Ayat%20", "Surah%2066.%20At-Tahrim%200Introduction", false),
        AL_MULK (67, "Surah%2067.%20Al-Mulk%20Ayat%20", "Surah%2067.%20Al-Mulk%200Introduction", false),
        AL_QALAM (68, "Surah%2068.%20Al-Qalam%20Ayat%20", "Surah%2068.%20Al-Qalam%200Introduction", false),
        AL_HAAQAA (69, "Surah%2069.%20Al-Haqqah%20Ayat%20", "Surah%2069.%20Al-Haqqah%200Introduction", false),
        AL_MAARIJ (70, "Surah%2070.%20Al-Maarij%20Ayat%20", "Surah%2070.%20Al-Maarij%200Introduction", false),
        NOOH (71, "Surah%2071.%20Nuh%20Ayat%20", "Surah%2071.%20Nuh%200Introduction", false),
        AL_JINN (72, "Surah%2072.%20Al-Jinn%20Ayat%20", "Surah%2072.%20Al-Jinn%200Introduction", false),
        AL_MUZZAMIL (73, "Surah73.Al-muzzammilAyat", "", false),
        AL_MUDATHIR (74, "Surah%2074.%20Al-Muddathir%20Ayat%20", "Surah%2074.%20Al-Muddathir%200Introduction", false),
        AL_QIYAMMA (75, "Surah%2075.%20Al-Qiyama%20Ayat%20", "Surah%2075.%20Al-Qiyama%200Introduction", false),
        AL_INSAN (76, "Surah%2076.%20Al-Insan%20Ayat%20", "", false),
        AL_MURSALAT (77, "Surah%2077.%20Al-Mursalat%20Ayat%20", "Surah%2077.%20Al-Mursalat%200Introduction", false),
        AN_NABA (78, "Surah%2078.%20An-Naba%20Ayat%20", "Surah%2078.%20An-Naba%200Introduction", false),
        AN_NAAZIAT (79, "Surah%2079.%20An-Naziat%20Ayat%20", "Surah%2079.%20An-Naziat%200Introduction", false),
        ABASA (80, "Surah%2080.%20Abasa%20Ayat%20", "Surah%2080.%20Abasa%200Introduction", false),
        AT_TAKWIR (81, "Surah%2081.%20At-Takwir%20Ayat%20", "Surah%2081.%20At-Takwir%200Introduction", false),
        AL_INFITAR (82, "Surah%2082.%20Al-Infitar%20Ayat%20", "Surah%2082.%20Al-Infitar%200Introduction", false),
        AL_MUTAFIFIN (83, "Surah%2083.%20Al-Mu%C5%A3affif%C4%ABn%20Ayat%20", "Surah%2083.%20Al-Mu%C5%A3affif%C4%ABn%200Introduction", false),
        AL_INSHIQAQ (84, "Surah%2084.%20Al-Inshiqaq%20Ayat%20", "Surah%2084.%20Al-Inshiqaq%200Introduction", false),
        AL_BUROOJ (85, "Surah%2085.%20Al-Burooj%20Ayat%20", "Surah%2085.%20Al-Burooj%200Introduction", false),
        AT_TAARIQ (86, "Surah%2086.%20At-Tariq%20Ayat%20", "Surah%2086.%20At-Tariq%200Introduction", false),
        AL_ALAA (87, "Surah%2087.%20Al-Alaa%20Ayat%20", "Surah%2087.%20Al-Alaa%200Introduction", false),
        AL_GHAASHIYA (88, "Surah%2088.%20Al-Ghashiya%20Ayat%20", "Surah%2088.%20Al-Ghashiya%200Introduction", false),
        AL_FAJR (89, "Surah%2089.%20Al-Fajar%20Ayat%20", "Surah%2089.%20Al-Fajar%200Introduction", false),
        AL_BALAD (90, "Surah%2090.%20Al-Balad%20Ayat%20", "Surah%2090.%20Al-Balad%200Introduction", false),
        ASH_SHAMS (91, "Surah%2091.%20Ash-Shams%20Ayat%20", "Surah%2091.%20Ash-Shams%200Introduction", false),
        AL_LAIL (92, "Surah%2092.%20Al-Layl%20Ayat%20", "Surah%2092.%20Al-Layl%200Introduction", false),
        AD_DHUHAA (93, "Surah%2093.%20Ad-Duha%20Ayat%20", "Surah%2093.%20Ad-Duha%200Introduction", false),
        ASH_SHARH (94, "Surah%2094.%20Al-Inshirah%20Ayat%20", "Surah%2094.%20Al-Inshirah%200Introduction", false),
        AT_TIN (95, "Surah%2095.%20At-Teen%20Ayat%20", "Surah%2095.%20At-Teen%200Introduction", false),
        AL_ALAQ (96, "Surah%2096%20Al-Alaq%20Ayat%20", "Surah%2096%20Al-Alaq%200Introduction", false),
        AL_QADR (97, "Surah%2097.%20Al-Qadr%20Ayat%20", "Surah%2097.%20Al-Qadr%200Introduction", false),
        AL_BAYYINAH (98, "Surah%2098.%20Al-Bayyinah%20Ayat%20", "Surah%2098.%20Al-Bayyinah%200Introduction", false),
        AL_ZALZALA (99, "Surah%2099.%20Az-Zilzal%20Ayat%20", "Surah%2099.%20Az-Zilzal%200Introduction", false),
        AL_AADIYAT (100, "Surah%20100.%20Al-Adiyat%20Ayat%20", "Surah%20100.%20Al-Adiyat%200Introduction", false),
        AL_QAARIA (101, "Surah%20101.%20Al%20Qari%27ah%20Ayat%20", "Surah%20101.%20Al%20Qari%27ah%200Introduction", false),
        AT_TAKATHUR (102, "Surah%20102.%20At-Takathur%20Ayat%20", "Surah%20102.%20At-Takathur%200Introduction", false),
        AT_ASR (103, "Surah%20103.%20Al-Asr%20Ayat%20", "Surah%20103.%20Al-Asr%200Introduction", false),
        AT_HUMAZA (104, "Surah%20104.%20Al-Humazah%20Ayat%20", "Surah%20104.%20Al-Humazah%200Introduction", false),
        AT_FIL (105, "Surah105.Al-feelAyat", "Surah105.Al-feel0introduction", false),
        QURAISH (106, "", "", false),
        AL_MAUN (107, "Surah107.Al-maunAyat", "Surah107.Al-maun0Intro", false),
        AL_KAUTHER (108, "Surah108.Al-kawtharAyat", "Surah108.Al-kawthar0introduction", false),
        AL_KAAFIRON (109, "Surah109.Al-kafirunAyat", "Surah109.Al-kafirun0introduction", false),
        AN_NASR (110, "Surah110.An-nasrAyat", "Surah110.An-nasr0introduction", false),
        AL_MASAD (111, "Surah%20111.%20Al-Lahab%20Ayat%20", "Surah%20111.%20Al-Lahab%200Intro", false),
        AL_IKHLAS (112, "Surah112.Al-ikhlasAyat", "Surah112.Al-ikhlasAyat0intro", false),
        AL_FALAQ (113, "Surah113.Al-falaqAyat", "Surah113.Al-falaqAyat0intro", false),
        AL_NAAS (114, "Surah114.An-nasAyat", "Surah114.An-nasAyat0intro", false);

        /**
         * These fields are set only in the constructor, and nothing in this class changes them
         * afterwards.
         */
        private int surahNumber;
        private String urlToken;
        private String surahIntroUrl;
        /**
         * Only the fourth constant sets this flag.
         */
        private boolean addZeroBefore;

        TafseerUrlNAK(int surahNumber, String urlToken, String surahIntroUrl, boolean addZeroBefore) {
            this.surahNumber = surahNumber;
            this.urlToken = urlToken;
            this.surahIntroUrl = surahIntroUrl;
            this.addZeroBefore = addZeroBefore;
        }

        private int getSurahNumber() {
            return surahNumber;
        }
        public String getUrlToken() {
            return urlToken;
        }
        public String getSurahIntroUrl() {
            return surahIntroUrl;
        }
        public boolean isAddZeroBefore() {
            return addZeroBefore;
        }

        /**
         * Looks up by position rather than by the surahNumber field, so it relies on declaration
         * order. Valid input runs from 1 to 114, and anything else throws
         * ArrayIndexOutOfBoundsException. Example: 4 returns values()[3], the only constant with
         * addZeroBefore set.
         */
        public static TafseerUrlNAK getSelectedNAKTafseerUrl(int surahNumber) {
            return TafseerUrlNAK.values()[surahNumber - 1];
        }
    }

    /**
     * Tafseer audio sources, chosen by label.
     */
    public enum TafseerAudio {

        USTAD_NOUMAN("Ustadh Nouman Ali Khan"),
        MUFTI_SAEED("Mufti Muhammad Saeed Khan");

        private final String name;

        TafseerAudio(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return this.name;
        }

        /**
         * True only when the stored label matches the first constant's label, ignoring case; null
         * or any other label gives false.
         */
        public static boolean isNAKAudioSelected(Context context) {
            String selectedAudioTafseer = PreferenceUtil.getSelectedTafseerAudio(context);
            return USTAD_NOUMAN.toString().equalsIgnoreCase(selectedAudioTafseer);
        }

        public static List<String> getOptions() {
            List<String> options = new ArrayList<>();

            options.add(USTAD_NOUMAN.toString());
            options.add(MUFTI_SAEED.toString());
            return options;
        }
    }

}
