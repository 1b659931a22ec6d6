package com.alvifen.quranemajeedapp.org.qlf.data;

/**
 * Immutable pair of a surah (or parah) number and a scroll position; either value may be null.
 */
public class MushafBookmark {
    private final Integer surahNumber;
    private final Integer scrollPosition;

    public MushafBookmark(Integer surahNumber, Integer scrollPosition) {
        this.surahNumber = surahNumber;
        this.scrollPosition = scrollPosition;
    }

    public Integer getSurahNumber() {
        return surahNumber;
    }

    public Integer getScrollPosition() {
        return scrollPosition;
    }
}
