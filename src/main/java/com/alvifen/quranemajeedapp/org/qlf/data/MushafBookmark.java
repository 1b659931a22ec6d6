package com.alvifen.quranemajeedapp.org.qlf.data;

/**
 * Immutable surah and ruku pair; either value may be null.
 */
public class MushafBookmark {
    private final Integer surahNumber;
    private final Integer rukuNumber;

    public MushafBookmark(Integer surahNumber, Integer rukuNumber) {
        this.surahNumber = surahNumber;
        this.rukuNumber = rukuNumber;
    }

    public Integer getSurahNumber() {
        return surahNumber;
    }

    public Integer getRukuNumber() {
        return rukuNumber;
    }
}
