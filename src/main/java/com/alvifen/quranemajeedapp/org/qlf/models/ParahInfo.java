/*
 * A mutable holder for one parah's number, names and ayah count, built empty and then filled
 * through setters. Both name getters trim on read, so the stored values keep any surrounding
 * whitespace.
 */
package com.alvifen.quranemajeedapp.org.qlf.models;

/**
 * <h1>Parah Info</h1>
 * <p>
 * POJO class for Parah Details
 *
 */

public class ParahInfo {

    private Integer parahNumber;

    private String parahName;

    private Integer ayahCount;

    private String nameEnglish;

    public ParahInfo() {
        //empty constructor
    }

    public Integer getParahNumber() {
        return parahNumber;
    }

    public void setParahNumber(Integer parahNumber) {
        this.parahNumber = parahNumber;
    }

    /**
     * Needs parahName to be set before it is read, since trim on null throws. For example, " Alif
     * " comes back as "Alif".
     */
    public String getParahName() {
        return parahName.trim();
    }

    public void setParahName(String parahName) {
        this.parahName = parahName;
    }

    public Integer getAyahCount() {
        return ayahCount;
    }

    public void setAyahCount(Integer ayahCount) {
        this.ayahCount = ayahCount;
    }


    /**
     * The same trim-on-read rule as getParahName: nameEnglish must be set first.
     */
    public String getNameEnglish() {
        return nameEnglish.trim();
    }

    public void setNameEnglish(String nameEnglish) {
        this.nameEnglish = nameEnglish;
    }
}
