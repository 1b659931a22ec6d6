/*
 * A mutable record of one entry in a named collection, filled through setters. One class carries
 * fields for every kind of entry: surah, ayah, ruku and parah numbers and locations, hadith book
 * and number, and several chapter ids. Only the fields relevant to an entry need to be set. Int
 * fields that are never set read as 0, and the boxed id and the string fields read as null.
 * getLabel is the only getter here that turns null into "".
 */
package com.alvifen.quranemajeedapp.org.qlf.models;

/**
 * <h1>Collection Item</h1>
 * <p>
 * POJO class for collection items which could be ayahs, hadith or chapters
 *
 */

public class CollectionItem {

    /**
     * A boxed Integer, so it stays null until setId is called, unlike the int fields, which
     * default to 0.
     */
    private Integer id;

    private String collectionName;

    /**
     * A plain int with no constants defined in this class. Readers must agree elsewhere on what
     * each value means.
     */
    private int type;

    private int surahNumber;

    private int ayahNumber;

    private int rukuNumber;

    private int hadithBookId;

    private int hadithNumber;

    private int seerahChapterId;

    private int azkaarChapterId;

    private int fiqhChapterId;

    /**
     * Stored as given, but read through getLabel, which never returns null.
     */
    private String label;

    private String comments;

    private int parahNumber;

    private int surahLocation;

    private int parahLocation;

    private String hadithBookName;

    /**
     * A separate field from label, with no fallback to it. It stays null unless set.
     */
    private String displayLabel;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSurahNumber() {
        return surahNumber;
    }

    public void setSurahNumber(int surahNumber) {
        this.surahNumber = surahNumber;
    }

    public int getAyahNumber() {
        return ayahNumber;
    }

    public void setAyahNumber(int ayahNumber) {
        this.ayahNumber = ayahNumber;
    }

    public int getParahLocation() {
        return parahLocation;
    }

    public void setParahLocation(int parahLocation) {
        this.parahLocation = parahLocation;
    }

    public int getSurahLocation() {
        return surahLocation;
    }

    public void setSurahLocation(int surahLocation) {
        this.surahLocation = surahLocation;
    }

    public int getRukuNumber() {
        return rukuNumber;
    }

    public void setRukuNumber(int rukuNumber) {
        this.rukuNumber = rukuNumber;
    }

    public int getHadithBookId() {
        return hadithBookId;
    }

    public void setHadithBookId(int hadithBookId) {
        this.hadithBookId = hadithBookId;
    }

    public int getHadithNumber() {
        return hadithNumber;
    }

    public void setHadithNumber(int hadithNumber) {
        this.hadithNumber = hadithNumber;
    }

    public int getSeerahChapterId() {
        return seerahChapterId;
    }

    public void setSeerahChapterId(int seerahChapterId) {
        this.seerahChapterId = seerahChapterId;
    }

    public int getAzkaarChapterId() {
        return azkaarChapterId;
    }

    public void setAzkaarChapterId(int azkaarChapterId) {
        this.azkaarChapterId = azkaarChapterId;
    }

    public int getFiqhChapterId() {
        return fiqhChapterId;
    }

    public void setFiqhChapterId(int fiqhChapterId) {
        this.fiqhChapterId = fiqhChapterId;
    }

    /**
     * Null becomes "" here, so callers can use the label without a null check. For example, after
     * setLabel(null) this returns "".
     */
    public String getLabel() {
        return label == null ? "" : label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns null when unset, unlike getLabel.
     */
    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getParahNumber() {
        return parahNumber;
    }

    public void setParahNumber(int parahNumber) {
        this.parahNumber = parahNumber;
    }

    /**
     * May be null. It is independent of hadithBookId, so setting one does not fill in the other.
     */
    public String getHadithBookName() {
        return hadithBookName;
    }

    public void setHadithBookName(String hadithBookName) {
        this.hadithBookName = hadithBookName;
    }

    public String getDisplayLabel() {
        return displayLabel;
    }

    public void setDisplayLabel(String displayLabel) {
        this.displayLabel = displayLabel;
    }
}
