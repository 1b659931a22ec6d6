/*
 * Reads surah, parah, ayah, translation and word data from a bundled SQLite database and turns
 * rows into models, HTML-marked strings and search results for the UI. Each public query method
 * builds its own DatabaseHelper through getDatabaseHelper, runs one query, walks the cursor and
 * closes both cursor and database in a finally block, so no connection outlives a call and nothing
 * is shared between calls. Which columns are read depends on user choices taken from
 * PreferenceUtil and Settings: the Arabic text column, the words column, the comma-separated
 * translation columns and author labels, and the theme colour. Exceptions inside a cursor loop are
 * printed and whatever was built before the failure is returned.
 */
package com.alvifen.quranemajeedapp.org.qlf.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.ParahMushafActivity;
import com.alvifen.quranemajeedapp.org.qlf.models.Ayah;
import com.alvifen.quranemajeedapp.org.qlf.models.ParahInfo;
import com.alvifen.quranemajeedapp.org.qlf.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so an instance can be reused freely; every call opens and closes its own
 * database helper.
 */
public class AyahTextService {
    /**
     * Reads every row of the surah table in the order the query returns them, with no ORDER BY,
     * and maps fixed column positions 1, 2, 4, 5 and 7 to the model. An empty table gives an empty
     * list, not null.
     */
    public List<SurahInfo> getSurahInfoList(Context context) {
        DatabaseHelper db = getDatabaseHelper(context);

        // All columns are selected and then read by position, so the indexes below depend on the
        // surah table's column layout; positions 0, 3 and 6 are skipped.
        Cursor cursor = db.query("surah", null, null, null);
        List<SurahInfo> surahInfoList = new ArrayList<>();

        try {
            if (cursor.moveToFirst()) {
                do {
                    SurahInfo surahInfo = new SurahInfo();
                    surahInfo.setSurahNumber(cursor.getInt(1));
                    surahInfo.setAyahCount(cursor.getInt(2));
                    surahInfo.setNameArabic(cursor.getString(4));
                    surahInfo.setNameEnglish(cursor.getString(5));
                    surahInfo.setType(cursor.getString(7));

                    surahInfoList.add(surahInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failure part-way through leaves the rows read so far in the list, and that partial
            // list is returned.
            e.printStackTrace();
        } finally {
            // The cursor is closed before its database so it is not left reading from a closed
            // connection.
            cursor.close();
            db.close();
        }
        return surahInfoList;
    }

    /**
     * Same pattern as getSurahInfoList, but rows are ordered by parahnumber and mapped from
     * positions 0 to 3.
     */
    public List<ParahInfo> getParahInfoList(Context context) {
        DatabaseHelper db = getDatabaseHelper(context);

        Cursor cursor = db.query("parah", null, null, "parahnumber ASC");
        List<ParahInfo> parahInfoList = new ArrayList<>();

        try {
            if (cursor.moveToFirst()) {
                do {
                    ParahInfo parahInfo = new ParahInfo();
                    parahInfo.setParahNumber(cursor.getInt(0));
                    parahInfo.setParahName(cursor.getString(1));
                    parahInfo.setNameEnglish(cursor.getString(2));
                    parahInfo.setAyahCount(cursor.getInt(3));

                    parahInfoList.add(parahInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return parahInfoList;
    }

    /**
     * The loop replaces surahInfo on every row, so if several rows matched, the last one would
     * win. When nothing matches, or the read fails before the first row is mapped, null is
     * returned, so callers must check for it.
     */
    public SurahInfo getSurahInfoBySurah(Context context, Integer surahNumber) {
        DatabaseHelper db = getDatabaseHelper(context);

        // The number is placed straight into the WHERE text, so a null surahNumber becomes
        // "surahnumber = null", which matches no row in SQL.
        String whereClause = "surahnumber = " + surahNumber;
        Cursor cursor = db.query("surah", null, whereClause, null);

        SurahInfo surahInfo = null;
        try {
            if (cursor.moveToFirst()) {
                do {
                    surahInfo = new SurahInfo();
                    surahInfo.setSurahNumber(cursor.getInt(1));
                    surahInfo.setAyahCount(cursor.getInt(2));
                    surahInfo.setNameArabic(cursor.getString(4));
                    surahInfo.setNameEnglish(cursor.getString(5));
                    surahInfo.setType(cursor.getString(7));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return surahInfo;
    }

    /**
     * Uses two separate database opens: one for the Arabic row through getAyah and one for the
     * translations. The selected-translation list supplies the column names and the authors list
     * supplies the labels, paired by position, so both preferences must list entries in the same
     * order. Example: columns "t1,t2" with authors "A,B" label t1 with A and t2 with B.
     */
    public Ayah getAyahWithTranslation(Context context, Integer surahNumber, Integer ayahNumber) {
        Ayah ayah = getAyah(context, surahNumber, ayahNumber);

        ayah.setTranslation(
                getMultipleTranslations(context, surahNumber, ayahNumber, PreferenceUtil.getSelectedTranslations(context).split(","), PreferenceUtil.getAuthors(context).split(",")));
        return ayah;
    }

    /**
     * The column list from Settings.Column.getOptions is read by position 2 to 10 in the same
     * layout as the SELECT in getAyahListBySurah: Arabic text, share text, words, surah name, ruku
     * flag, sajda flag, then the three numbers passed to AyahUtil.
     */
    private Ayah getAyah(Context context, Integer surahNumber, Integer ayahNumber) {
        String[] columns = Settings.Column.getOptions(context);

        DatabaseHelper db = getDatabaseHelper(context);

        String whereClause =
                "surahnumber = " + surahNumber + " AND ayahnumber = " + ayahNumber;

        Cursor cursor = db.query("ayah", columns, whereClause, null);

        // The Ayah is created before the query, so a missing row yields an empty Ayah rather than
        // null; getAyahWithTranslation calls setTranslation on the result without a null check and
        // depends on this.
        Ayah ayah = new Ayah();
        try {
            if (cursor.moveToFirst()) {
                // The surah and ayah numbers come from the arguments, not the row, and are only
                // set when a row was found.
                ayah.setSurahNumber(surahNumber);
                ayah.setAyahNumber(ayahNumber);
                ayah.setAyahText(cursor.getString(2));
                ayah.setAyahTextForShare(cursor.getString(3));
                ayah.setWords(cursor.getString(4));

                String surahName = cursor.getString(5);
                ayah.setSurahName(surahName);
                // Ruku and sajda are stored as integers and only the value 1 counts as true; any
                // other value gives false.
                ayah.setRukuEnd(cursor.getInt(6) == 1);
                ayah.setSajdaAyat(cursor.getInt(7) == 1);

                ayah.setAyahInfo(AyahUtil.getFormattedRukuInfo(surahNumber, ayahNumber, surahName, cursor.getInt(8), cursor.getInt(9), cursor.getInt(10)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return ayah;
    }

    /**
     * Qualifies every column after the first with the alias b; the caller writes the first "b."
     * itself. Example: "t1,t2,t3" becomes "t1,b.t2,b.t3", and with the caller's prefix the SQL
     * reads "b.t1,b.t2,b.t3".
     */
    private String getTranslationColumns(String selectedTranslations) {
        return selectedTranslations.replace(",", ",b.");
    }

    /**
     * Loads a whole surah in one join of ayah and translations, ordered by ayah number. Positions
     * 0 to 10 come from ayah and position 11 onward holds the selected translation columns in
     * preference order, which the author loop relies on. The returned list is prefixed by
     * addBismillahInStart for most surahs.
     */
    public List<Ayah> getAyahListBySurah(Context context, Integer surahNumber) {
        DatabaseHelper db = getDatabaseHelper(context);

        String selectedTranslations = PreferenceUtil.getSelectedTranslations(context);
        // The label colour follows the theme; the same two values are used in
        // getMultipleTranslations, so both outputs look alike.
        String highlightColor = Settings.Theme.isDarkTheme(context) ? "#FFFFC0" : "#0000ff";
        // The Arabic text column and the words column are picked from settings at call time, so
        // the text at position 2 and the words at position 4 follow the user's current choices.
        String sql = "Select a.surahnumber, a.ayahnumber, a." + Settings.ArabicFont.getSelectedArabicTextColumn(context).toLowerCase() + ", a.ayahtextpdms, a." + Settings.Words
                .getWordsColumn(context) + ", a.surahname, a.ruku, a.sajda, a.parahnumber, a.rukuparahnumber, a.rukusurahnumber, b." + getTranslationColumns(selectedTranslations) + " from ayah a INNER JOIN translations b ON a.surahnumber = b.surahnumber " +
                "AND a.ayahnumber = b.ayahNumber Where " +
                "a.surahnumber = ? order by a.ayahnumber ASC";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(surahNumber)});

        List<Ayah> ayahList = new ArrayList<>();
        // The words column is still selected; when words are hidden its value is dropped and an
        // empty string is stored instead.
        boolean wordsDisabled = Settings.Words.isWordsModeHide(context);
        String[] authors = PreferenceUtil.getAuthors(context).split(",");

        try {
            // With a single author, the translation is stored bare, without the coloured author
            // label that formatMultipleTranslations adds.
            boolean singleAuthor = (authors.length == 1);

            if (cursor.moveToFirst()) {
                do {
                    Ayah ayah = new Ayah();
                    ayah.setSurahNumber(surahNumber);
                    Integer ayahNumber = cursor.getInt(1);
                    ayah.setAyahNumber(ayahNumber);
                    ayah.setAyahText(cursor.getString(2));
                    ayah.setAyahTextForShare(cursor.getString(3));
                    ayah.setWords(wordsDisabled ? "" : cursor.getString(4));
                    String surahName = cursor.getString(5);
                    ayah.setSurahName(surahName);
                    ayah.setRukuEnd(cursor.getInt(6) == 1);
                    ayah.setSajdaAyat(cursor.getInt(7) == 1);
                    ayah.setAyahInfo(AyahUtil.getFormattedRukuInfo(surahNumber, ayahNumber, surahName, cursor.getInt(8),
                        cursor.getInt(9), cursor.getInt(10)));

                    if (singleAuthor) {
                        ayah.setTranslation(cursor.getString(11));
                    } else {
                        StringBuilder sb = new StringBuilder();
                        // Author i is read from column 11 + i. Example: authors "A,B" give column
                        // 11 labelled A followed by a blank line, then column 12 labelled B with
                        // no trailing breaks, since the flag is false only for the last author.
                        for (int i = 0; i < authors.length; i++) {
                            formatMultipleTranslations(sb, highlightColor, cursor, authors[i], 11 + i, i != authors.length - 1);
                        }
                        ayah.setTranslation(sb.toString());
                    }
                    ayahList.add(ayah);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }

        // Runs after the cursor is closed and even when no row was read. For surahs other than 1
        // and 9 the extra entry sits at index 0, so list index n holds ayah n; for surahs 1 and 9
        // index n holds ayah n + 1.
        addBismillahInStart(surahNumber, ayahList);
        return ayahList;
    }

    /**
     * The inserted entry has only its text set; surah number, ayah number and the other fields
     * stay at the Ayah defaults.
     */
    private void addBismillahInStart(Integer surahNumber, List<Ayah> ayahList) {
        if (!surahNumber.equals(1) && !surahNumber.equals(9)) {
            Ayah bismillah = new Ayah();
            // The text is a fixed Arabic string; the same sequence appears in
            // getAyahMushafTextBetweenAyahNumbers.
            bismillah.setAyahText("\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650");
            ayahList.add(0, bismillah);
        }
    }

    /**
     * Builds share text for an inclusive ayah range of one surah, always from the PDMS column
     * whatever font the user selected. No ORDER BY is passed, so ayahs appear in the order the
     * query returns them.
     */
    public String getMultipleAyahTextForShare(Context context, Integer surahNumber, Integer fromAyah, Integer toAyah) {
        DatabaseHelper db = getDatabaseHelper(context);

        String[] columns =
            new String[]{"AyahNumber", Settings.ArabicFont.PDMS.getColumn(), "Ruku", "Sajda"};
        String whereClause = "surahnumber = " + surahNumber +
            " AND ayahnumber >= " + fromAyah +
            " AND ayahnumber <= " + toAyah;

        Cursor cursor = db.query("ayah", columns, whereClause, null);
        StringBuilder sb = new StringBuilder();
        Settings.ArabicFont pdms = Settings.ArabicFont.PDMS;
        try {
            if (cursor.moveToFirst()) {
                do {
                    Integer ayahNo = cursor.getInt(0);
                    String ayahText = cursor.getString(1);
                    boolean ruku = cursor.getInt(2) == 1;
                    boolean sajda = cursor.getInt(3) == 1;

                    // Layout of each ayah, including how its number and the ruku and sajda marks
                    // appear, is left entirely to the PDMS enum's formatForShare.
                    String formattedText = pdms.formatForShare(ayahNo, ayahText, ruku, sajda);
                    sb.append(formattedText);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        // Trimming removes leading and trailing whitespace left by the formatter around the first
        // and last ayah.
        return sb.toString().trim();
    }

    /**
     * Like getMultipleAyahTextForShare but uses the user's selected Arabic font column and
     * formatForMushaf, passing an empty surah name, -1 as surah number and null division, since
     * only one surah's range is shown.
     */
    public String getAyahMushafTextBetweenAyahNumbers(Context context, Integer surahNumber, Integer fromAyah, Integer toAyah, Integer insertBasmala) {
        DatabaseHelper db = getDatabaseHelper(context);

        Settings.ArabicFont selectedArabicFont = Settings.ArabicFont.getSelectedArabicFontEnum(context);

        String[] columns =
            new String[]{"AyahNumber", selectedArabicFont.getColumn(), "Ruku", "Sajda"};
        String whereClause = "surahnumber = " + surahNumber +
            " AND ayahnumber >= " + fromAyah +
            " AND ayahnumber <= " + toAyah;

        Cursor cursor = db.query("ayah", columns, whereClause, null);
        StringBuilder sb = new StringBuilder();

        try {
            if (cursor.moveToFirst()) {
                do {
                    Integer ayahNumber = cursor.getInt(0);
                    String ayahText = cursor.getString(1);
                    boolean ruku = cursor.getInt(2) == 1;
                    boolean sajda = cursor.getInt(3) == 1;
                    sb.append(selectedArabicFont.formatForMushaf(ayahNumber, ayahText, "", -1, ruku, sajda, null));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        // && binds tighter than ||, so the test reads: insertBasmala is 1 and (the surah is
        // neither 1 nor 9, or the range does not start at ayah 1). Example: surah 2 from ayah 1
        // gets the line, surah 9 from ayah 5 gets it, surah 1 from ayah 1 does not, and
        // insertBasmala 0 never does.
        if (insertBasmala.equals(1) && (!surahNumber.equals(1) && !surahNumber.equals(9) || !fromAyah.equals(1))) {
            // Inserted at position 0 after the loop so it always comes first, followed by a
            // newline.
            sb.insert(0, ("\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650" + "\n"));
        }
        return sb.toString().trim();
    }

    /**
     * Builds translation text for an inclusive ayah range using only the first selected
     * translation column from getTranslationColumn. The join with ayah supplies the ayah number
     * for the marker and the ruku flag for line breaks.
     */
    public String getAyahRukuTranslation(Context context, Integer surahNumber, Integer fromAyah, Integer toAyah, Integer insertBasmala, boolean isEnglish) {
        DatabaseHelper db = getDatabaseHelper(context);

        String selectColumns = getTranslationColumn(context);

        String sql = "Select a." + selectColumns + ", b.ayahnumber, b.ruku from translations a INNER JOIN ayah b ON a.surahnumber = b.surahnumber " +
            "AND a.ayahnumber = b.ayahnumber WHERE a.surahnumber = ? AND a.ayahnumber >= ? AND a.ayahnumber <= ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(surahNumber), String.valueOf(fromAyah), String.valueOf(toAyah)});

        StringBuilder sb = new StringBuilder();

        try {
            if (cursor.moveToFirst()) {
                do {
                    boolean ruku = cursor.getInt(2) == 1;
                    // A small bold ayah-number marker is built for every row; a ruku end puts the
                    // marker, a fixed sign character and a newline after the text, while other
                    // ayahs get the marker between spaces.
                    String ayah = "   <small>(<b><small><small>" + cursor.getInt(1) + "</small></small></b>)</small>   ";
                    sb.append(cursor.getString(0));
                    sb.append(ruku ? ayah + " \u060f\n" : " " + ayah + " ");
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        // Same inclusion rule as in getAyahMushafTextBetweenAyahNumbers; isEnglish picks the
        // English sentence, otherwise the fixed non-English string.
        if (insertBasmala.equals(1) && (!surahNumber.equals(1) && !surahNumber.equals(9) || !fromAyah.equals(1))) {
            sb.insert(0, (
                (isEnglish ?
                    "In the name of Allah, the Entirely Merciful, the Especially Merciful." :
                    "\u0634\u0631\u0648\u0639 \u0627\u0644\u0644\u0647 \u06a9\u0627 \u0646\u0627\u0645 \u0644\u06d2 \u06a9\u0631 \u062c\u0648 \u0628\u0691\u0627 \u0645\u06c1\u0631\u0628\u0627\u0646 \u0646\u06c1\u0627\u06cc\u062a \u0631\u062d\u0645 \u0648\u0627\u0644\u0627 \u06c1\u06d2") + "\n"));
        }
        return sb.toString().trim();
    }

    /**
     * Builds one HTML string for a whole parah together with a map from a running item index to
     * the surah and ayah it shows. The index counts each appended ayah and each basmala line in
     * output order, so a consumer can map the n-th displayed item back to its ayah. Example: a
     * parah opening at surah 2 ayah 142 has no basmala before it, so index 0 is (2, 142); each
     * later new surah adds a (1, 1) entry before its first ayah.
     */
    public ParahMushafActivity.ParahTextDTO getAyahTextByParah(Context context, Integer parahNumber) {
        Map<Integer, ParahMushafActivity.ParahAyahInfo> ayahMap = new HashMap<>();

        DatabaseHelper db = getDatabaseHelper(context);

        Settings.ArabicFont selectedArabicFont = Settings.ArabicFont.getSelectedArabicFontEnum(context);

        String[] columns =
            new String[]{"surahnumber", "ayahnumber", selectedArabicFont
                .getColumn(), "ruku", "sajda", "surahname",
                "parahdivision"};
        String whereClause = "parahNumber = " + parahNumber;

        // Rows are ordered by id ascending, which gives the reading order across surah boundaries
        // within the parah.
        Cursor cursor = db.query("ayah", columns, whereClause, "id ASC");
        StringBuilder sb = new StringBuilder();
        String highlightColor = Settings.Theme.isDarkTheme(context) ? "#FFFFC0" : "#009688";

        try {
            if (cursor.moveToFirst()) {
                // surahCount is only tested for zero, which forces a heading before the first row
                // whatever its surah number; previousSurahNo starts at 0.
                int surahCount = 0;
                int index = 0;
                int previousSurahNo = 0;
                do {
                    String formattedText;
                    String basmala;
                    String surahName = cursor.getString(5);
                    int surahNo = cursor.getInt(0);
                    int ayahNo = cursor.getInt(1);

                    // Surah heading (and basmala) whenever a new surah starts within the parah
                    if ((surahCount == 0 || surahNo != previousSurahNo)) {
                        String surahTitle = "<small>\ufd3f \u067e\u0627\u0631\u06c1 " + parahNumber + " \u0633\u0648\u0631\u06c3 " + surahName + " " + surahNo + "\ufd3e</small>";
                        // Precedence makes this (surah 1 in parah 1) or surah 9; in those cases no
                        // basmala is added, otherwise the fixed Arabic line ending in a break is
                        // added.
                        basmala = (surahNo == 1 && parahNumber == 1 || surahNo == 9 ?
                            "" : "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u06cc\u0652\u0645\u0650<br/>");

                        if (!basmala.isEmpty()) {
                            // The basmala line gets its own map slot with the fixed pair (1, 1) so
                            // the ayah indexes that follow stay aligned with what is displayed.
                            ayahMap.put(index, new ParahMushafActivity.ParahAyahInfo(1, 1));
                            index++;
                        }

                        // A leading break separates a new heading from earlier text but is left
                        // out for the first heading, so the output does not start with a blank
                        // line.
                        String prefix = sb.toString().isEmpty() ? "" : "<br/>";

                        sb.append("<font color=\"").append(highlightColor).append("\">")
                            .append(prefix)
                            .append(surahTitle)
                            .append("</font><br/>")
                            .append(basmala);

                        previousSurahNo = surahNo;
                        surahCount++;
                    }

                    // The parahdivision column is passed to the formatter along with the surah
                    // name and number, which getAyahMushafTextBetweenAyahNumbers does not have.
                    formattedText = selectedArabicFont.formatForMushaf(ayahNo, cursor.getString(2), surahName, surahNo, cursor.getInt(3) == 1, cursor.getInt(4) == 1,
                        cursor.getString(6));

                    sb.append(formattedText);
                    // The ayah is recorded at the current index before it is incremented, so keys
                    // run 0, 1, 2 with no gaps.
                    ayahMap.put(index, new ParahMushafActivity.ParahAyahInfo(surahNo, ayahNo));
                    index++;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return new ParahMushafActivity.ParahTextDTO(sb.toString().trim(), ayahMap);
    }

    /**
     * Builds the translation text for a whole parah from the first selected translation column,
     * adding a coloured heading whenever the surah number changes. The SQL has no ORDER BY, so
     * ayah order follows the join's row order. The basmala rule looks at the previous surah
     * number, unlike getAyahTextByParah, which looks at the current one.
     */
    public String getAyahTranslationByParah(Context context, Integer parahNumber, boolean isEnglish) {
        DatabaseHelper db = getDatabaseHelper(context);

        String selectColumns = getTranslationColumn(context);

        String sql = "Select a." + selectColumns + ", b.surahnumber, b.ayahnumber, b.ruku, b.surahname from translations a INNER JOIN ayah b ON a.surahnumber = b" +
            ".surahnumber " +
            "AND a.ayahnumber = b.ayahnumber WHERE b.parahnumber = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(parahNumber)});

        String highlightColor = Settings.Theme.isDarkTheme(context) ? "#FFFFC0" : "#009688";

        StringBuilder sb = new StringBuilder();

        try {
            if (cursor.moveToFirst()) {
                int surahCount = 0;
                int previousSurahNo = 0;
                do {
                    String basmala;
                    // Column 1 is the surah number; the check uses previousSurahNo before it is
                    // updated below.
                    if (surahCount == 0 || previousSurahNo != cursor.getInt(1)) {
                        String surahTitle = "\ufd3f \u067e\u0627\u0631\u06c1 " + parahNumber + " \u0633\u0648\u0631\u06c3 " + cursor.getString(4) + " \ufd3e";
                        if (isEnglish) {
                            basmala = "In the name of Allah, the Entirely Merciful, the Especially Merciful.";
                        } else {
                            // Fixed non-English basmala text used when isEnglish is false.
                            basmala = "\u0627\u0644\u0644\u06c1 \u06a9\u06d2 \u0646\u0627\u0645 \u0633\u06d2 \u062c\u0648 \u0631\u062d\u0645\u0627\u0646 \u0648 \u0631\u062d\u06cc\u0645 \u06c1\u06d2";
                        }
                        // No basmala before the first surah of parah 1 or before the surah that follows surah 8
                        String formattedTitle = (previousSurahNo == 0 && parahNumber == 1 || previousSurahNo == 8 ? "" : basmala + "<br/>");

                        sb.append("<b><font color=\"").append(highlightColor).append("\">")
                            .append(surahTitle)
                            .append("</font></b><br/>")
                            .append(formattedTitle);
                        surahCount++;
                    }
                    // Updated on every row, not only when a heading is written, so it always holds
                    // the surah of the last ayah appended.
                    previousSurahNo = cursor.getInt(1);

                    boolean ruku = cursor.getInt(3) == 1;
                    // Same marker and ruku line-break rule as getAyahRukuTranslation, with the
                    // ayah number now read from column 2 and the ruku flag from column 3.
                    String ayah = "   <small>(<b><small><small>" + cursor.getInt(2) + "</small></small></b>)</small>   ";
                    sb.append(cursor.getString(0));
                    sb.append(ruku ? ayah + " \u060f\n" : " " + ayah + " ");
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return sb.toString().trim();
    }

    /**
     * Share text for an inclusive range of one translation, using the first selected translation
     * column only. Ayahs are separated by a fixed sign with spaces, and a ruku end adds a second
     * sign and a newline.
     */
    public String getMultipleAyahTranslationForShare(Context context, Integer surahNumber, Integer fromAyah, Integer toAyah) {
        DatabaseHelper db = getDatabaseHelper(context);

        String selectColumns = getTranslationColumn(context);
        String sql = "Select a." + selectColumns + ", b.ruku from translations a INNER JOIN ayah b ON a.surahnumber = b.surahnumber " +
            "AND a.ayahnumber = b.ayahnumber WHERE a.surahnumber = ? AND a.ayahnumber >= ? AND a.ayahnumber <= ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(surahNumber), String.valueOf(fromAyah), String.valueOf(toAyah)});
        StringBuilder sb = new StringBuilder();
        try {
            if (cursor.moveToFirst()) {
                do {
                    boolean ruku = cursor.getInt(1) == 1;
                    sb.append(cursor.getString(0));
                    sb.append(ruku ? "\u06de \u060f\n" : " \u06de ");
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return sb.toString().trim();
    }

    /**
     * Uses the application context so the helper keeps no reference to the calling Activity.
     * createDataBase must run before openDataBase; an IOException there is rethrown as an Error,
     * which the catch (Exception) blocks in this class do not catch, and every caller obtains the
     * helper outside its try block.
     */
    private DatabaseHelper getDatabaseHelper(Context context) throws SQLException {
        DatabaseHelper dbHelper = new DatabaseHelper(context.getApplicationContext());
        try {
            dbHelper.createDataBase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        dbHelper.openDataBase();

        return dbHelper;
    }

    /**
     * Search flow: searchSource picks the table and column, getSelection builds the WHERE text
     * from the query, and an empty selection returns an empty list without running any query. For
     * Quran searches a fourth column is added and stored as the text with araab.
     */
    public List<AyahSearchDTO> getSearchResult(Context context, AyahQueryDTO queryDTO) {
        DatabaseHelper db = getDatabaseHelper(context);

        String searchSource = queryDTO.getSearchSource();
        Settings.Translation selectedTranslation = Settings.Translation.getSelectedTranslation(context);
        String sourceColumn = getSourceColumn(searchSource, selectedTranslation);
        String selection = getSelection(queryDTO, sourceColumn);
        // The helper is already open at this point, so it is closed here before the early return.
        if (selection.isEmpty()) {
            db.close();
            return new ArrayList<>();
        }
        boolean isQuranSearch = "quran".equalsIgnoreCase(searchSource);
        String searchTable = getSearchTable(searchSource);
        String[] selectColumns = getSelectColumns(sourceColumn, isQuranSearch);

        List<AyahSearchDTO> ayahSearchList = new ArrayList<>();
        // The query runs inside the try here, so the cursor may still be null in finally, hence
        // the null check.
        Cursor cursor = null;
        try {
            cursor = db.query(searchTable, selectColumns, selection, " surahnumber ASC ");
            if (cursor.moveToFirst()) {
                do {
                    AyahSearchDTO ayahSearch = new AyahSearchDTO();
                    ayahSearch.setSurahNumber(cursor.getInt(0));
                    ayahSearch.setAyahNumber(cursor.getInt(1));
                    ayahSearch.setText(cursor.getString(2));
                    if (isQuranSearch) {
                        ayahSearch.setTextWithAraab(cursor.getString(3));
                    }
                    ayahSearchList.add(ayahSearch);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return ayahSearchList;
    }

    /**
     * Example: a Quran search selects surahnumber, ayahnumber, ayahtextplain, ayahtextqalam; other
     * sources select only the first three, so cursor index 3 is read only when isQuranSearch is
     * true.
     */
    private String[] getSelectColumns(String sourceColumn, boolean isQuranSearch) {
        String[] selectColumns;
        if (isQuranSearch) {
            selectColumns = new String[]{"surahnumber", "ayahnumber",
                sourceColumn, "ayahtextqalam"};
        } else {
            selectColumns = new String[]{"surahnumber", "ayahnumber",
                sourceColumn};
        }
        return selectColumns;
    }

    /**
     * Only "translation", in any case, selects the translations table; "word by word", "quran" and
     * any other value search the ayah table.
     */
    private String getSearchTable(String searchSource) {
        return "translation".equalsIgnoreCase(searchSource) ?
            "translations" : "ayah";
    }

    /**
     * Matching is case-insensitive through toLowerCase; any source other than translation or word
     * by word, including unknown values, falls through to ayahtextplain.
     */
    private String getSourceColumn(String searchSource, Settings.Translation selectedTranslation) {
        String source = searchSource.toLowerCase();
        String sourceColumn;
        switch (source) {
            case "translation":
                sourceColumn = selectedTranslation.getColumn();
                break;
            case "word by word":
                sourceColumn = "wordsNazar";
                break;
            case "quran":
            default:
                sourceColumn = "ayahtextplain";
        }
        return sourceColumn;
    }

    /**
     * Turns the user query into a WHERE expression. A query containing "&" is split into terms
     * joined with AND, otherwise one containing "+" is split into terms joined with OR, otherwise
     * it is one term; "&" wins when both are present. Exact match accepts the term at the start,
     * at the end, in the middle between spaces, or as the whole value, while partial match uses
     * LIKE with % on both sides. A match mode that is neither value adds nothing for a term, and
     * any exception returns what was built so far.
     */
    private String getSelection(AyahQueryDTO queryDTO, String sourceColumn) {
        StringBuilder builder = new StringBuilder();

        String searchQuery = queryDTO.getSearchQuery();
        String searchMatch = queryDTO.getSearchMatch();
        try {
            // Quotes are doubled so the search text stays inside the SQL string literals
            searchQuery = searchQuery.replace("'", "''");
            if (searchQuery.contains("&")) {
                String[] searchArray = searchQuery.split("&");
                for (int i = 0; i < searchArray.length; i++) {
                    String search = searchArray[i].trim();
                    switch (searchMatch.toLowerCase()) {
                        // Example for term x on column c: c LIKE 'x %' OR c LIKE '% x' OR c LIKE
                        // '% x %' OR c = 'x', all wrapped in parentheses so it can be combined
                        // with AND.
                        case "exact match":
                            builder.append("( ").
                                append(sourceColumn).
                                append(" LIKE '").
                                append(search).
                                append(" %'").
                                append(" OR ").
                                append(sourceColumn).
                                append(" LIKE ").
                                append("'% ").
                                append(search).
                                append("'").
                                append(" OR ").
                                append(sourceColumn).
                                append(" LIKE '% ").
                                append(search).
                                append(" %'").
                                append(" OR ").
                                append(sourceColumn).
                                append(" = ").
                                append("'").
                                append(search).
                                append("') ");
                            break;
                        case "partial match":
                            builder.append("( ").
                                append(sourceColumn).
                                append(" LIKE '%").
                                append(search).
                                append("%')");
                            break;
                    }
                    // AND is added after every term except the last and except after a term that
                    // trimmed to empty. Example: "a & b" gives "( a clauses ) AND ( b clauses )".
                    if (i < searchArray.length - 1 && !search.isEmpty()) {
                        builder.append(" AND ");
                    }
                }
            } else if (searchQuery.contains("+")) {
                // The plus sign is a regex metacharacter, so it is escaped for split.
                String[] searchArray = searchQuery.split("\\+");
                for (int i = 0; i < searchArray.length; i++) {
                    String search = searchArray[i].trim();
                    switch (searchMatch.toLowerCase()) {
                        case "exact match":
                            builder.append("( ").
                                append(sourceColumn).
                                append(" LIKE '").
                                append(search).
                                append(" %'").
                                append(" OR ").
                                append(sourceColumn).
                                append(" LIKE ").
                                append("'% ").
                                append(search).
                                append("'").
                                append(" OR ").
                                append(sourceColumn).
                                append(" LIKE '% ").
                                append(search).
                                append(" %'").
                                append(" OR ").
                                append(sourceColumn).
                                append(" = ").
                                append("'").
                                append(search).
                                append("') ");
                            break;
                        case "partial match":
                            builder.append("( ").
                                append(sourceColumn).
                                append(" LIKE '%").
                                append(search).
                                append("%') ");
                            break;
                    }
                    // Same joining rule as the "&" branch but with OR, so any one of the terms is
                    // enough for a row to match.
                    if (i < searchArray.length - 1 && !search.isEmpty()) {
                        builder.append(" OR ");
                    }
                }
            } else {
                switch (searchMatch.toLowerCase()) {
                    case "exact match":
                        // With a single term the builder is replaced rather than appended to, and
                        // the clauses are not wrapped in parentheses here.
                        builder = new StringBuilder(sourceColumn + " LIKE '" + searchQuery + " %'" +
                            " OR " + sourceColumn + " LIKE '% " + searchQuery + "'" + " OR " + sourceColumn +
                            " LIKE '% " + searchQuery + " %'" + " OR " + sourceColumn + " = '" + searchQuery + "'");
                        break;
                    case "partial match":
                        builder = new StringBuilder(sourceColumn + " LIKE '%" + searchQuery + "%'");
                        break;
                }
            }
            Integer surahNumber = queryDTO.getSurahNumber();
            if (surahNumber != null) {
                // The whole expression is wrapped in parentheses so OR alternatives cannot escape
                // the surah filter; without them, "surahnumber = 2 AND x OR y" would also match y
                // in any surah.
                builder = new StringBuilder("surahnumber = " + surahNumber + " AND ( " + builder + " )");
            }
        } catch (Exception ignored) {
        }
        return builder.toString();
    }

    // Maps each ruku index (starting at 1) to the ayah number that ends it
    public Map<Integer, Integer> getRukuInformation(Context context, Integer surahNumber) {
        DatabaseHelper db = getDatabaseHelper(context);
        // Only ruku-end rows are read, ordered by ayah number, so the counter below numbers rukus
        // in reading order. Example: ruku ends at ayahs 7 and 20 give {1: 7, 2: 20}; a surah with
        // no ruku rows gives an empty map.
        Cursor cursor = db.query(
            "ayah",
            new String[]{"ayahnumber"},
            "surahnumber = " + surahNumber + " AND ruku = 1",
            "ayahnumber");

        Map<Integer, Integer> map = new HashMap<>();
        try {
            if (cursor.moveToFirst()) {
                int i = 1;
                do {
                    map.put(i, cursor.getInt(0));
                    i++;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return map;
    }

    /**
     * Returns one "arabic : english" line per word of an ayah, ordered by the word column; an ayah
     * with no word rows gives an empty string.
     */
    public String getWordsForAyah(Context context, Integer surahNumber, Integer ayahNumber) {
        DatabaseHelper db = getDatabaseHelper(context);

        Cursor cursor = db.query("words", new String[]{"arabic", "english"},
            "surahnumber = " + surahNumber + " AND ayahnumber = " + ayahNumber, "word ASC");

        StringBuilder sb = new StringBuilder();

        try {
            if (cursor.moveToFirst()) {
                do {
                    sb.append(cursor.getString(0));
                    sb.append(" : ");
                    sb.append(cursor.getString(1));
                    sb.append("\n");
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return sb.toString().trim();
    }

    /**
     * The columns array is passed straight to the query, so column i of the cursor is translation
     * i and author i labels it. With a single author only column 0 is read, bare, without a label.
     * Every matching row is appended in turn.
     */
    public String getMultipleTranslations(Context context, Integer surahNumber, Integer ayahNumber, String[] columns, String[] authors) {
        DatabaseHelper db = getDatabaseHelper(context);

        Cursor cursor = db.query("translations", columns, "surahnumber = " + surahNumber + " AND " +
            "ayahnumber = " + ayahNumber, null);
        StringBuilder sb = new StringBuilder();
        String highlightColor = Settings.Theme.isDarkTheme(context) ? "#FFFFC0" : "#0000ff";
        boolean singleAuthor = (authors.length == 1);

        try {
            if (cursor.moveToFirst()) {
                do {
                    if (singleAuthor) {
                        sb.append(cursor.getString(0));
                    } else {
                        for (int i = 0; i < authors.length; i++) {
                            // Here the cursor holds only translation columns, so author i maps to
                            // column i, whereas getAyahListBySurah adds an offset of 11.
                            formatMultipleTranslations(sb, highlightColor, cursor, authors[i], i, i != authors.length - 1);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return sb.toString().trim();
    }

    /**
     * Example output for author A, text T and append true: a small coloured "{A}", a line break,
     * T, then two line breaks separating it from the next author.
     */
    private void formatMultipleTranslations(StringBuilder sb, String highlightColor, Cursor cursor, String author, int column, boolean append) {
        sb.append("<small><font color=\"").append(highlightColor).append("\">")
            .append("{").append(author).append("}")
            .append("</font></small>")
            .append("<br/>")
            .append(cursor.getString(column))
            .append(append ? "<br/><br/>" : "");
    }

    /**
     * Takes only the first entry of the comma-separated preference; the single-translation outputs
     * above use it as their sole column. With no comma the whole preference value is returned.
     */
    private String getTranslationColumn(Context context) {
        String[] split = PreferenceUtil.getSelectedTranslations(context).split(",");
        return split[0];
    }
}
