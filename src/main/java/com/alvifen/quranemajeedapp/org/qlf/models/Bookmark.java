/*
 * Plain mutable holder pairing a bookmark id with a surah number and an ayah number; each boxed
 * field stays null until set.
 */
package com.alvifen.quranemajeedapp.org.qlf.models;

public class Bookmark{

    private static final long serialVersionUID = 1L;

    private Integer id;

    private Integer surahNumber;

    private Integer ayahNumber;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSurahNumber() {
        return surahNumber;
    }

    /**
     * Values are stored unchecked, so callers must enforce any valid range.
     */
    public void setSurahNumber(Integer surahNumber) {
        this.surahNumber = surahNumber;
    }

    public Integer getAyahNumber() {
        return ayahNumber;
    }

    public void setAyahNumber(Integer ayahNumber) {
        this.ayahNumber = ayahNumber;
    }
}
