/*
 * Keeps the history of ayah search terms as one preference string and supplies it to
 * AutoCompleteTextView dropdowns. Saving strips '{', '}' and '#' from a term, wraps it as
 * "{term}", skips it if an equal entry exists ignoring case, and appends it followed by '#'.
 * Reading splits on '#' and removes the braces again.
 */
package com.alvifen.quranemajeedapp.org.qlf.utils;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionUtil {

    public static void setSuggestionFieldAdapter(Context context, AutoCompleteTextView field, String[] suggestions) {
        // Dark themes get the app's own dropdown row layout; other themes get the standard
        // single-line Android row.
        int layout = Settings.Theme.isDarkTheme(context) ? R.layout.suggestion_dropdown_dark_background : android.R.layout.simple_dropdown_item_1line;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, layout, suggestions);
        field.setAdapter(adapter);
    }

    public static String[] getAyahSearchSuggestionArray(Context context) {
        String searches = PreferenceUtil.getAyahSearchSuggestion(context);
        return getArray(searches);
    }

    public static void saveAyahSearchSuggestion(Context context, String searchTerm) {
        String suggestions = PreferenceUtil.getAyahSearchSuggestion(context);
        // Separator characters are removed first so a term cannot break the format; "a#b" is saved
        // as "{ab}".
        searchTerm = "{" + filterSearchTerm(searchTerm) + "}";
        // The comparison ignores case: with "{Mercy}#" stored, saving "mercy" adds nothing.
        if (checkExistingSuggestion(searchTerm, suggestions))
            return;
        suggestions = suggestions + searchTerm + "#";
        PreferenceUtil.setAyahSearchSuggestion(context, suggestions);
    }

    private static String filterSearchTerm(String term) {
        term = term.replace("{", "");
        term = term.replace("}", "");
        term = term.replace("#", "");
        return term;
    }

    private static boolean checkExistingSuggestion(String searchTerm, String suggestions) {
        String[] entries = suggestions.split("#");
        for (String s : entries) {
            if (s.equalsIgnoreCase(searchTerm))
                return true;
        }
        return false;
    }

    private static String[] getArray(String searches) {
        try {
            // With nothing saved, "".split("#") returns one empty string, so the result is a
            // one-element array. A trailing '#' does not produce an extra empty entry.
            String[] list = searches.split("#");
            List<String> suggestions = new ArrayList<>();
            for (String s : list) {
                String temp = s.replace("{", "");
                temp = temp.replace("}", "");
                suggestions.add(temp);
            }
            return suggestions.toArray(new String[suggestions.size()]);
        } catch (Exception e) {
            // Any exception, such as a null input string, makes this method return null instead of
            // an array.
            return null;
        }
    }

}
