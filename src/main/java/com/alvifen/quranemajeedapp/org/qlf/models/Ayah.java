/*
 * Holds one ayah with its Arabic text, translations and word lists, filled through setters and
 * Serializable so it can be passed whole. Several getters reformat the stored raw text each time
 * they are read rather than returning it as is. The rukuEnd and sajdaAyat flags feed into that
 * formatting: the Arabic display and share text get them through the font's formatting methods,
 * and the cleaned translation gets marks appended for them. The word getters trim, collapse or
 * line-break the stored text.
 */
package com.alvifen.quranemajeedapp.org.qlf.models;

import android.content.Context;

import com.alvifen.quranemajeedapp.org.qlf.data.Settings;

import java.io.Serializable;

/**
 * <h1>Ayah Details</h1>
 * <p>
 * A class with getters and setter for the Quranic Ayahs and their details
 *
 */

public class Ayah implements Serializable {

    private Integer ayahNumber;

    private Integer surahNumber;

    private String surahName;

    private String ayahText;

    private String ayahTextForShare;

    private String translation;

    private String words;

    private String ayahInfo;

    /**
     * Defaults to false. It must not be set to null, because isRukuEnd unboxes it to a primitive
     * boolean.
     */
    private Boolean rukuEnd = false;

    private Boolean sajdaAyat = false;

    private String ayahTextQalam;

    private String wordHashmi;

    private String wordNazar;

    private String translationMaududi;

    private String translationJalandhary;

    private String translationJunagarhi;

    public Ayah() {
        // empty constructor
    }

    public Integer getAyahNumber() {
        return ayahNumber;
    }

    public void setAyahNumber(Integer ayahNumber) {
        this.ayahNumber = ayahNumber;
    }

    public Integer getSurahNumber() {
        return surahNumber;
    }

    public void setSurahNumber(Integer surahNumber) {
        this.surahNumber = surahNumber;
    }

    public String getAyahText(Context context) {
        // Formatting depends on the Arabic font chosen in settings; rukuEnd and sajdaAyat are
        // false until set.
        return Settings.ArabicFont.getSelectedArabicFontEnum(context).formatAyah(ayahText, rukuEnd, sajdaAyat);
    }

    public void setAyahText(String ayahText) {
        this.ayahText = ayahText;
    }

    /**
     * Always formats with the PDMS font's share formatting, whatever font is selected, and passes
     * the ayah number along with the raw share text and both flags.
     */
    public String getAyahTextForShare() {
        return Settings.ArabicFont.PDMS.formatForShare(ayahNumber, ayahTextForShare, rukuEnd, sajdaAyat);
    }

    public void setAyahTextForShare(String ayahTextForShare) {
        this.ayahTextForShare = ayahTextForShare;
    }

    public String getTranslation() {
        // A null translation gives "" without the sajda or ruku marks, so the marks only appear
        // when a translation is present.
        if (translation != null) {
            // Double breaks collapse to one and curly braces are stripped. The sajda and ruku
            // marks are appended after that.
            return translation.replace("<br/><br/>", "<br/>").replace("{", "").replace("}", "") + (sajdaAyat ? "    \u06de" : "") + (rukuEnd ? "  \u060f" : "");
        }
        return "";
    }

    /**
     * Removes every digit but keeps braces and line breaks, unlike getTranslation. For example,
     * "12 abc3" becomes " abc".
     */
    public String getTranslationForShare() {
        if (translation != null) {
            return translation.replaceAll("\\d", "");
        }
        return "";
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getWords() {
        if (words == null) {
            return "";
        }
        // Example: "  a  :  b " becomes "a: b": the ends are trimmed, the spaces before ':' are
        // joined, then runs of spaces collapse.
        return words.trim().replaceAll(" +:", ":").replaceAll(" +", " ");
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getAyahInfo() {
        return ayahInfo;
    }

    public void setAyahInfo(String ayahInfo) {
        this.ayahInfo = ayahInfo;
    }

    public String getSurahName() {
        return surahName;
    }

    public void setSurahName(String surahName) {
        this.surahName = surahName;
    }

    public void setRukuEnd(Boolean rukuEnd) {
        this.rukuEnd = rukuEnd;
    }

    /**
     * Unboxes rukuEnd, so this throws if setRukuEnd was given null.
     */
    public boolean isRukuEnd() {
        return rukuEnd;
    }

    public void setSajdaAyat(Boolean sajdaAyat) {
        this.sajdaAyat = sajdaAyat;
    }

    public void setAyahTextQalam(String ayahTextQalam) {
        this.ayahTextQalam = ayahTextQalam;
    }

    public String getWordHashmi() {
        return wordHashmi;
    }

    public void setWordHashmi(String wordHashmi) {
        this.wordHashmi = wordHashmi;
    }

    /**
     * Needs wordHashmi to be set. Unlike getWords, there is no fallback for null, and replace on
     * null throws.
     */
    public String getWordHashmiWithLineBreaks() {
        // The same word pairs, each on its own line instead of after a '|'.
        return wordHashmi.replace("|", "\n");
    }

    public String getWordNazar() {
        return wordNazar;
    }

    public void setWordNazar(String wordNazar) {
        this.wordNazar = wordNazar;
    }

    /**
     * Works like getWordHashmiWithLineBreaks: every '|' becomes a newline, and wordNazar must not
     * be null.
     */
    public String getWordNazarWithLineBreaks() {
        return wordNazar.replace("|", "\n");
    }

    public String getTranslationMaududi() {
        return translationMaududi;
    }

    public void setTranslationMaududi(String translationMaududi) {
        this.translationMaududi = translationMaududi;
    }

    public String getTranslationJalandhary() {
        return translationJalandhary;
    }

    public void setTranslationJalandhary(String translationJalandhary) {
        this.translationJalandhary = translationJalandhary;
    }

    public String getTranslationJunagarhi() {
        return translationJunagarhi;
    }

    public void setTranslationJunagarhi(String translationJunagarhi) {
        this.translationJunagarhi = translationJunagarhi;
    }
}
