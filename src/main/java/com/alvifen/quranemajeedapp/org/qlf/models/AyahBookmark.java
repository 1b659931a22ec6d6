/*
 * An immutable bookmark for one ayah: surah number, ayah number and display text, all fixed at
 * construction and then only read.
 */
package com.alvifen.quranemajeedapp.org.qlf.models;

/**
 * <h1>Bookmark</h1>
 * <p>
 * POJO class for bookmarks
 *
 */

public class AyahBookmark {

    private final Integer ayahNumber;

    private final Integer surahNumber;

    private final String formattedText;

    /**
     * Arguments come in the order surah, ayah, text, which differs from the order the fields are
     * declared in.
     */
    public AyahBookmark(Integer surahNumber, Integer ayahNumber, String formattedText) {
        this.surahNumber = surahNumber;
        this.ayahNumber = ayahNumber;
        this.formattedText = formattedText;
    }

    public Integer getSurahNumber() {
        return surahNumber;
    }

    public Integer getAyahNumber() {
        return ayahNumber;
    }

    public String getFormattedText() {
        return formattedText;
    }
}
