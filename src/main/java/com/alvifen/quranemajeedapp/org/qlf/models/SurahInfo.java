/*
 * A mutable holder for one surah's details, built empty and filled through setters. Both name
 * getters replace every double quote with a single quote on each read, while the stored values
 * keep the original quotes. The other getters return their fields unchanged, and boxed fields read
 * as null until set.
 */
package com.alvifen.quranemajeedapp.org.qlf.models;

/**
 * <h1>Surah Info</h1>
 * <p>
 * POJO class for Surah Details
 *
 */

public class SurahInfo {
    private Integer surahNumber;

    private Integer ayahCount;

    private String nameArabic;

    private String nameEnglish;

    private String type;

    private String nameMeaning;

    private Integer revelationOrder;

    public SurahInfo() {
        //empty constructor
    }

    public Integer getSurahNumber() {
        return surahNumber;
    }

    public void setSurahNumber(Integer surahNumber) {
        this.surahNumber = surahNumber;
    }

    public Integer getAyahCount() {
        return ayahCount;
    }

    public void setAyahCount(Integer ayahCount) {
        this.ayahCount = ayahCount;
    }

    /**
     * Turns every double quote into a single quote, so Al "X" reads as Al 'X'. nameArabic must be
     * set first, since replace on null throws.
     */
    public String getNameArabic() {
        return nameArabic.replace("\"", "'");
    }

    public void setNameArabic(String nameArabic) {
        this.nameArabic = nameArabic;
    }

    /**
     * The same quote replacement as getNameArabic, and nameEnglish must also be non-null.
     */
    public String getNameEnglish() {
        return nameEnglish.replace("\"", "'");
    }

    public void setNameEnglish(String nameEnglish) {
        this.nameEnglish = nameEnglish;
    }

    /**
     * Returned unchanged, and null until setType is called.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNameMeaning(String nameMeaning) {
        this.nameMeaning = nameMeaning;
    }

    public void setRevelationOrder(Integer revelationOrder) {
        this.revelationOrder = revelationOrder;
    }
}
