package com.alvifen.quranemajeedapp.org.qlf.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours Uthmani text by the six rules of the tajweed rules screen. Each letter is taken with its
 * marks; in this text a noon or meem without vowel or sukun is a hidden or merged one, U+065E,
 * U+0657 and U+0656 are the open tanween forms, and a vowel with a small meem (U+06E2, U+06ED) is a
 * tanween turned to meem before ba.
 */
public class TajweedUtil {

    private static final int GHUNNA = 0xFF1E9E3A;
    private static final int IKHFAA = 0xFFC9178C;
    private static final int IDGHAM = 0xFF8E44AD;
    private static final int IDGHAM_WITHOUT_GHUNNA = 0xFF8E8E8E;
    private static final int IQLAB = 0xFF1E88E5;
    private static final int QALQALA = 0xFFE53935;

    private static final char NOON = '\u0646';
    private static final char MEEM = '\u0645';
    private static final char BA = '\u0628';
    private static final char SHADDA = '\u0651';
    private static final char MADDAH = '\u0653';
    private static final String IKHFAA_LETTERS = "\u062a\u062b\u062c\u062f\u0630\u0632\u0633\u0634\u0635\u0636\u0637\u0638\u0641\u0642\u0643";
    private static final String IDGHAM_LETTERS = "\u064a\u0646\u0645\u0648";
    private static final String IDGHAM_WITHOUT_GHUNNA_LETTERS = "\u0644\u0631";
    private static final String QALQALA_LETTERS = "\u0642\u0637\u0628\u062c\u062f";
    private static final String TANWEEN = "\u064b\u064c\u064d\u065e\u0657\u0656\u08f0\u08f1\u08f2";
    private static final String VOWELS = TANWEEN + "\u064e\u064f\u0650\u0651\u0653\u0670";
    private static final String SUKUN = "\u0652\u06e1";
    private static final String SMALL_MEEM = "\u06e2\u06ed";

    /**
     * Walks the text one cluster at a time: the letter at i plus the marks after it. The colour
     * spans the whole cluster, so marks take their letter's colour. Empty text gives an empty
     * spannable.
     */
    static CharSequence getTajweed(String text, Context context) {
        SpannableString spannable = new SpannableString(text);
        int i = 0;
        while (i < text.length()) {
            int end = skipMarks(text, i + 1);
            // end is passed so the rules can look past the cluster.
            int color = getRuleColor(text, text.charAt(i), text.substring(i + 1, end), end);
            if (color != 0) {
                spannable.setSpan(new ForegroundColorSpan(color), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = end;
        }
        return spannable;
    }

    /**
     * Order settles overlaps: a noon or meem with shadda is ghunna before any other rule, nasal
     * rules come before qalqala, and 0 means no colour.
     */
    private static int getRuleColor(String text, char letter, String marks, int end) {
        boolean nasal = letter == NOON || letter == MEEM;
        if (nasal && marks.indexOf(SHADDA) >= 0) {
            return GHUNNA;
        }
        // A small meem counts as tanween only when a vowel is also present.
        boolean tanween = containsAny(marks, TANWEEN) || (containsAny(marks, SMALL_MEEM) && containsAny(marks, VOWELS));
        if (tanween || (nasal && !containsAny(marks, VOWELS))) {
            int next = nextLetter(text, end, tanween);
            if (next != -1) {
                char nextLetter = text.charAt(next);
                boolean wordBreak = text.substring(end, next).indexOf(' ') >= 0;
                // A meem without a vowel has only two cases, ba and meem. Any other next letter
                // gives no nasal colour.
                if (letter == MEEM && !tanween) {
                    if (nextLetter == BA) {
                        return IKHFAA;
                    }
                    if (nextLetter == MEEM) {
                        return IDGHAM;
                    }
                } else if (nextLetter == BA) {
                    return IQLAB;
                } else if (IKHFAA_LETTERS.indexOf(nextLetter) >= 0) {
                    return IKHFAA;
                } else if (wordBreak && IDGHAM_LETTERS.indexOf(nextLetter) >= 0) {
                    return IDGHAM;
                } else if (wordBreak && IDGHAM_WITHOUT_GHUNNA_LETTERS.indexOf(nextLetter) >= 0) {
                    return IDGHAM_WITHOUT_GHUNNA;
                }
            }
        }
        // Qalqala needs sukun, or the last letter of the ayah without a maddah.
        if (QALQALA_LETTERS.indexOf(letter) >= 0
                && (containsAny(marks, SUKUN) || (isAyahEnd(text, end) && marks.indexOf(MADDAH) < 0))) {
            return QALQALA;
        }
        return 0;
    }

    /**
     * Index of the letter that follows, across spaces and tatweel and, straight after a tanween,
     * its silent alef or alef maksura; -1 at the end of the ayah.
     */
    private static int nextLetter(String text, int from, boolean tanween) {
        int i = from;
        if (tanween && i < text.length() && (text.charAt(i) == '\u0627' || text.charAt(i) == '\u0649')) {
            i = skipMarks(text, i + 1);
        }
        while (i < text.length() && (text.charAt(i) == ' ' || text.charAt(i) == '\u0640')) {
            i++;
        }
        // A non-letter after the spaces, such as an ayah number, also gives -1.
        return i < text.length() && Character.isLetter(text.charAt(i)) ? i : -1;
    }

    /**
     * The ayah ends where no letter follows: at the end of the text or before its number or mark.
     */
    private static boolean isAyahEnd(String text, int from) {
        int i = from;
        while (i < text.length() && text.charAt(i) == ' ') {
            i++;
        }
        return i == text.length() || !Character.isLetter(text.charAt(i));
    }

    private static int skipMarks(String text, int from) {
        int i = from;
        while (i < text.length() && isMark(text.charAt(i))) {
            i++;
        }
        return i;
    }

    private static boolean isMark(char c) {
        // U+06DD and U+06DE are left out, so they end a cluster instead of joining it.
        return (c >= '\u064b' && c <= '\u065f') || c == '\u0670' || (c >= '\u06d6' && c <= '\u06ed' && c != '\u06dd' && c != '\u06de')
                || (c >= '\u08f0' && c <= '\u08f3');
    }

    /**
     * False when marks is empty.
     */
    private static boolean containsAny(String marks, String chars) {
        for (int i = 0; i < marks.length(); i++) {
            if (chars.indexOf(marks.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }
}
