/*
 * Holds one ayah search request in four final values, set once here and returned unchanged by the
 * getters except the query text, which is rewritten on the way in.
 */
package com.alvifen.quranemajeedapp.org.qlf.data;

import java.io.Serializable;

public class AyahQueryDTO implements Serializable {
    private final String searchQuery;
    private final String searchSource;
    private final String searchMatch;
    private final Integer surahNumber;

    /**
     * Only when searchSource equals "quran" ignoring case are three code points in the query
     * swapped, two of them onto the same character; a null source skips this, but a null query
     * with that source throws NullPointerException.
     */
    public AyahQueryDTO(String searchQuery, String searchSource, String searchMatch, Integer surahNumber) {
        //replace non-arabic characters
        this.searchQuery = "quran".equalsIgnoreCase(searchSource) ? searchQuery.replace("\u06cc", "\u064a").replace("\u06c1", "\u0647").replace("\u06be", "\u0647") : searchQuery;
        this.searchSource = searchSource;
        this.searchMatch = searchMatch;
        this.surahNumber = surahNumber;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public String getSearchSource() {
        return searchSource;
    }

    public String getSearchMatch() {
        return searchMatch;
    }

    public Integer getSurahNumber() {
        return surahNumber;
    }
}
