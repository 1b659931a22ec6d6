/*
 * Formats ayah and translation text for TextViews: line breaks become HTML, the markup is parsed
 * with Html.fromHtml, trailing whitespace is trimmed, and inter-word justification is applied
 * where the platform supports it. When a translation search is active, query words are wrapped in
 * highlight markup before parsing. On Android N and later that markup is inline-styled spans;
 * earlier versions get font colour tags. Arabic text either has its tags stripped and goes through
 * TajweedUtil, or takes the same HTML path. The constants hold the search source, match mode and
 * AND/OR separators that AyahQueryDTO values are compared against.
 */
package com.alvifen.quranemajeedapp.org.qlf.utils;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.widget.TextView;

import com.alvifen.quranemajeedapp.org.qlf.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {

    public static final String SEARCH_SOURCE_WORDS = "word by word";
    public static final String SEARCH_SOURCE_QURAN = "quran";
    public static final String SEARCH_SOURCE_TRANSLATION = "translation";

    public static final String SEARCH_MATCH_EXACT = "exact match";
    public static final String SEARCH_MATCH_PARTIAL = "partial match";

    /**
     * AND and OR are single characters inside the query string; because OR is '+', splitting on it
     * needs an escaped regex.
     */
    public static final String SEARCH_TYPE_AND = "&";
    public static final String SEARCH_TYPE_OR = "+";

    public static final float URDU_LINE_SPACING = 1.15f;
    public static final float ARABIC_LINE_SPACING = 1.1f;
    /**
     * Computed once when the class loads; every highlight method uses it to choose span styles or
     * font tags.
     */
    private static final boolean ANDROID_VERSION_GREATER_THAN_N = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N;
    public static final String ALL_HADITH_BOOKS = "All books \u062a\u0645\u0627\u0645 \u06a9\u062a\u0628";
    /**
     * Padding in raw pixels that replaces the left and right padding of justified views.
     */
    public static final int PADDING_OFFSET = 38;
    /** Regex start, ignoring case, of a match that begins neither inside a tag nor inside an entity. */
    private static final String IN_TEXT = "(?i)(?<!&[a-z]{0,5})(?![^<>]*>)";

    public static void setTranslation(Context context, AyahQueryDTO queryDTO, String text,
                                      TextView textView) {
        text = highlightSearchWords(context, queryDTO, text);
        setHtmlText(textView, text);
    }

    /**
     * Numbers get their markup before search highlighting. Done the other way round, the digits
     * inside the highlight's colour codes would also be wrapped.
     */
    public static void setTranslationWithDigits(Context context, AyahQueryDTO queryDTO, String text,
                                                TextView textView) {
        text = highlightTranslationPoints(context, text);
        text = highlightSearchWords(context, queryDTO, text);
        setHtmlText(textView, text);
    }

    /**
     * Highlights only when the search source is translation, compared ignoring case. Any query
     * containing '&' or '+' goes through the AND/OR path; all others are highlighted as one
     * phrase.
     */
    private static String highlightSearchWords(Context context, AyahQueryDTO queryDTO, String text) {
        if (queryDTO != null && queryDTO.getSearchSource() != null &&
                SEARCH_SOURCE_TRANSLATION.equalsIgnoreCase(queryDTO.getSearchSource())) {
            String query = queryDTO.getSearchQuery();
            if (query.contains(SEARCH_TYPE_AND) || query.contains(SEARCH_TYPE_OR)) {
                text = highlightSearchQueryWithAndOrCondition(context, text, query, queryDTO.getSearchMatch());
            } else {
                text = highlightSearchQuery(context, text, query, queryDTO.getSearchMatch());
            }
        }
        return text;
    }

    /**
     * Null becomes empty text. Html.FROM_HTML_MODE_COMPACT is used on N and later, and older
     * versions use the legacy one-argument parse.
     */
    public static void setHtmlText(TextView textView, String text) {
        if (text == null) {
            text = "";
        }
        // handle both real line breaks and literal \n sequences
        text = text.replace("\n", "<br/>").replace("\\n", "<br/>");
        CharSequence translation;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            translation = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
        } else {
            translation = Html.fromHtml(text);
        }
        // remove undesired blank gaps at the end
        translation = trimTrailingWhitespace(translation);
        textView.setText(translation);
        setTextJustification(textView);
    }

    private static void setTextJustification(TextView textView) {
        // Justification and the fixed side padding apply only on Android Q and later; older
        // versions keep the view's own padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            textView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            textView.setPadding(PADDING_OFFSET, textView.getPaddingTop(),
                    PADDING_OFFSET, textView.getPaddingBottom());
        }
    }

    /**
     * With tajweed shown the text must be plain, so <br/> becomes a newline and every other tag is
     * removed before TajweedUtil builds the styled text. Only <br/> is converted, so a <br> tag is
     * dropped without leaving a line break.
     */
    public static void setArabicText(Context context, TextView arabicText, String text) {
        if (Settings.AyahShowHide.showTajweed(context)) {
            text = text.replace("<br/>", "\n").replaceAll("<.*?>", "");
            arabicText.setText(TajweedUtil.getTajweed(text, context));
            setTextJustification(arabicText);
        } else {
            setHtmlText(arabicText, text);
        }
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * For AND, every part is highlighted; for OR, a part is highlighted only when the text
     * contains it. Example: "mercy & lord" splits into "mercy " and " lord", and each part is
     * trimmed before highlighting. A query with both symbols is split only on '&', so '+' stays
     * inside the parts.
     */
    public static String highlightSearchQueryWithAndOrCondition(Context context, String text,
                                                                String query, String searchMatch) {
        if (query != null && searchMatch != null) {
            // AND condition
            if (query.contains(SEARCH_TYPE_AND)) {
                String[] searchQueryArray = query.split(SEARCH_TYPE_AND);
                for (String searchWord : searchQueryArray) {
                    if (SEARCH_MATCH_EXACT.equalsIgnoreCase(searchMatch)) {
                        text = highlightExactWord(context, text, searchWord.trim());
                    } else {
                        text = highlightWordPartially(context, text, searchWord.trim());
                    }
                }
            } else if (query.contains(SEARCH_TYPE_OR)) {
                String[] searchQueryArray = query.split("\\+");
                for (String searchWord : searchQueryArray) {
                    // Like the replacement itself, the check ignores case.
                    if (text.toLowerCase().contains(searchWord.trim().toLowerCase())) {
                        if (SEARCH_MATCH_EXACT.equalsIgnoreCase(searchMatch)) {
                            text = highlightExactWord(context, text, searchWord.trim());
                        } else {
                            text = highlightWordPartially(context, text, searchWord.trim());
                        }
                    }
                }
            }
        }
        return text;
    }

    public static String highlightSearchQuery(Context context, String text, String query, String searchMatch) {
        if (query != null && searchMatch != null) {
            if (SEARCH_MATCH_EXACT.equalsIgnoreCase(searchMatch)) {
                text = highlightExactWord(context, text, query);

            } else {
                text = highlightWordPartially(context, text, query);
            }
        }
        return text;
    }

    /**
     * The query is quoted in the regex and in the replacement, so regex metacharacters and '$' in
     * user input are matched and shown as themselves.
     */
    private static String highlightExactWord(Context context, String text, String query) {
        // for the very first word
        if (text.startsWith(query + " ")) {
            // The first word is handled separately because formatExactHighlight needs a space on
            // both sides. The startsWith test is case-sensitive, while the replacement ignores
            // case.
            if (ANDROID_VERSION_GREATER_THAN_N) {
                text = text.replaceFirst("(?i)" + Pattern.quote(query) + " ",
                        "<b><span style=\"background-color:#FFFF00; color:red;\">"
                                + Matcher.quoteReplacement(query.trim()) + "</span></b>&nbsp;");
            } else {
                String color = Settings.Theme.isDarkTheme(context) ? "#FFFF00" : "red";
                text = text.replaceFirst("(?i)" + Pattern.quote(query) + " ",
                        "<b><font color='" + color + "'>" + Matcher.quoteReplacement(query.trim()) + "</font></b>&nbsp;");
            }
        }
        // Middle occurrences: each space-bounded match becomes bold markup framed by &nbsp;, so
        // the spaces around it survive as non-breaking spaces.
        text = formatExactHighlight(context, text, " " + query + " ");
        // Runs after the middle pass. formatExactHighlightFromEnd replaces the final
        // space-separated word.
        if (text.endsWith(" " + query)) {
            text = formatExactHighlightFromEnd(context, text, query);
        }
        return text;
    }

    /**
     * The first pass wraps space-bounded whole-word matches in bold markup. The second wraps every
     * remaining match, including ones inside longer words, and $0 keeps the text's own case.
     * Example: query "god" in "the goddess" gets a span around "god" only.
     */
    private static String highlightWordPartially(Context context, String text, String query) {
        if (ANDROID_VERSION_GREATER_THAN_N) {
            text = text.replaceAll(" (?i)" + Pattern.quote(query) + " ",
                    "&nbsp;<b><span style=\"background-color:#FFFF00; color:red;\">"
                            + Matcher.quoteReplacement(query) + "</span></b>&nbsp;");
            // This second pass skips whatever lies inside a tag or an entity such as &nbsp;, so
            // the markup inserted before stays whole; a word already highlighted gets nested markup.
            text = text.replaceAll(IN_TEXT + Pattern.quote(query), "<span style=\"background-color:#FFFF00; color:red;\">$0</span>");
        } else {
            String color = Settings.Theme.isDarkTheme(context) ? "#FFFF00" : "red";
            text = text.replaceAll(" (?i)" + Pattern.quote(query) + " ",
                    "&nbsp;<b><font color='" + color + "'>" + Matcher.quoteReplacement(query) + "</font></b>&nbsp;");
            text = text.replaceAll(IN_TEXT + Pattern.quote(query), "<font color='" + color + "'>$0</font>");
        }
        return text;
    }

    /**
     * Every case-insensitive match is replaced with the trimmed query, so the shown word takes the
     * query's case rather than the text's.
     */
    private static String formatExactHighlight(Context context, String text, String query) {
        if (ANDROID_VERSION_GREATER_THAN_N) {
            text = text.replaceAll("(?i)" + Pattern.quote(query),
                    "&nbsp;<b><span style=\"background-color:#FFFF00; color:red;\">"
                            + Matcher.quoteReplacement(query.trim()) + "</span></b>&nbsp;");
        } else {
            String color = Settings.Theme.isDarkTheme(context) ? "#FFFF00" : "red";
            text = text.replaceAll("(?i)" + Pattern.quote(query),
                    "&nbsp;<b><font color='" + color + "'>" + Matcher.quoteReplacement(query.trim()) + "</font></b>&nbsp;");
        }
        return text;
    }

    /**
     * Replaces the last space and all trailing non-space characters with markup around the query.
     * Example: "he is merciful" with query "merciful" ends in markup around "merciful", with a
     * trailing &nbsp;.
     */
    private static String formatExactHighlightFromEnd(Context context, String text, String query) {
        if (ANDROID_VERSION_GREATER_THAN_N) {
            text = text.replaceAll(" \\S*$",
                    "&nbsp;<b><span style=\"background-color:#FFFF00; color:red;\">"
                            + Matcher.quoteReplacement(query) + "</span></b>&nbsp;");
        } else {
            String color = Settings.Theme.isDarkTheme(context) ? "#FFFF00" : "red";
            text = text.replaceAll(" \\S*$",
                    "&nbsp;<b><font color='" + color + "'>" + Matcher.quoteReplacement(query) + "</font></b>&nbsp;");
        }
        return text;
    }

    /**
     * Walks back from the end past whitespace. Example: "ab\n\n" stops at index 1 and returns
     * "ab". Empty or all-whitespace input gives an empty subsequence.
     */
    private static CharSequence trimTrailingWhitespace(CharSequence source) {

        if (source == null)
            return "";

        int i = source.length();

        // loop back to the first non-whitespace character
        while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {
        }

        return source.subSequence(0, i + 1);
    }

    /**
     * Every run of digits becomes a small bold coloured marker with a space on each side; "12"
     * becomes " 12 " inside the markup.
     */
    private static String highlightTranslationPoints(Context context, String transl) {
        // render numbers as small bold coloured markers
        transl = transl.replaceAll("\\d+",
                "<small><small><b><font color="
                        + getPointColor(context) + "> $0 </font></b></small></small>");
        return transl;
    }

    /**
     * Returns one marker colour for the dark theme and another for the light theme.
     */
    private static String getPointColor(Context context) {
        return Settings.Theme.isDarkTheme(context) ? "#FFF59D" : "#0033FF";
    }

    /**
     * Each digit run gets small bold markup and a trailing non-breaking space before going down
     * the shared HTML path. Example: "Ayah 7" becomes "Ayah <small><b>7&nbsp;</b></small>".
     */
    public static void setTextWithFormattedNumbers(TextView textView, String text) {
        text = text.replaceAll("\\d+", "<small><b>$0&nbsp;</b></small>");
        setHtmlText(textView, text);
    }

}
