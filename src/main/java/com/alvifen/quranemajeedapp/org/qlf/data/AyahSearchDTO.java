/*
 * Holds one search result: its surah and ayah position, its text, and an optional second form of
 * the text.
 */
package com.alvifen.quranemajeedapp.org.qlf.data;

/**
 * One search hit; textWithAraab is set only for a Quran search.
 */
public class AyahSearchDTO {
    /**
     * These are boxed Integers, so they read null until a setter is called, even though the
     * setters take a plain int.
     */
    private Integer surahNumber;
    private Integer ayahNumber;
    private String text;
    /**
     * Stays null unless setTextWithAraab is called.
     */
    private String textWithAraab;

    public Integer getSurahNumber() {
        return surahNumber;
    }

    public void setSurahNumber(int surahNumber) {
        this.surahNumber = surahNumber;
    }

    public Integer getAyahNumber() {
        return ayahNumber;
    }

    public void setAyahNumber(int ayahNumber) {
        this.ayahNumber = ayahNumber;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextWithAraab() {
        return textWithAraab;
    }

    public void setTextWithAraab(String textWithAraab) {
        this.textWithAraab = textWithAraab;
    }
}
