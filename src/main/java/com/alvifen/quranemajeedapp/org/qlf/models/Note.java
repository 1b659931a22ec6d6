/*
 * A note attached to one ayah. The surah and ayah numbers are final and fixed at construction,
 * while the text fields can be changed through setters. The three constructors fill different
 * subsets of fields, and any field a constructor does not take stays null. getNoteForDisplay joins
 * heading and note, and getMarkedWords trims and collapses spaces, returning "" when nothing is
 * stored.
 */
package com.alvifen.quranemajeedapp.org.qlf.models;

/**
 * <h1>Note</h1>
 * <p>
 * POJO class for Notes
 *
 */

public class Note {
    private final Integer ayahNumber;
    private final Integer surahNumber;
    private String note;
    private String category;
    private String heading;
    private String markedWords;
    private String surahName;

    /**
     * The argument order is note, category, heading, surahName, markedWords, which differs from
     * the order of the assignments.
     */
    public Note(Integer surahNumber, Integer ayahNumber, String note, String category, String heading, String surahName, String markedWords) {
        this.surahNumber = surahNumber;
        this.ayahNumber = ayahNumber;
        this.note = note;
        this.heading = heading;
        this.category = category;
        this.surahName = surahName;
        this.markedWords = markedWords;
    }

    /**
     * Leaves markedWords null, so getMarkedWords returns "" until setMarkedWords is called.
     */
    public Note(Integer surahNumber, Integer ayahNumber, String note, String category, String heading, String surahName) {
        this.surahNumber = surahNumber;
        this.ayahNumber = ayahNumber;
        this.note = note;
        this.heading = heading;
        this.category = category;
        this.surahName = surahName;
    }

    /**
     * Sets only the marked words. Note, heading, category and surahName stay null, so
     * getNoteForDisplay gives "null: null" through string concatenation.
     */
    public Note(Integer surahNumber, Integer ayahNumber, String markedWords) {
        this.surahNumber = surahNumber;
        this.ayahNumber = ayahNumber;
        this.markedWords = markedWords;
    }

    public Integer getSurahNumber() {
        return surahNumber;
    }

    public Integer getAyahNumber() {
        return ayahNumber;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String categoryName) {
        this.category = categoryName;
    }

    /**
     * Joins the two parts with ": ". For example, heading "Tafsir" and note "text" give "Tafsir:
     * text".
     */
    public String getNoteForDisplay() {
        return heading + ": " + note;
    }

    public String getHeading() {
        return this.heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getSurahName() {
        return this.surahName;
    }

    public void setSurahName(String surahName) {
        this.surahName = surahName;
    }

    public String getMarkedWords() {
        if (this.markedWords == null) {
            return "";
        }
        // Trims the ends and collapses runs of spaces, so "  a   b " becomes "a b". Tabs and
        // newlines are left as they are.
        return this.markedWords.trim().replaceAll(" +", " ");
    }

    public void setMarkedWords(String markedWords) {
        this.markedWords = markedWords;
    }
}
