/*
 * Renders one ayah as a single page. The static factory copies an Ayah's Arabic text, word-by-word
 * strings and three translations into the fragment's argument bundle, and onCreateView later reads
 * them back along with display settings from Util. The word-by-word card is built either as HTML
 * with font colour tags or as a styled string that alternates Arabic and Urdu typefaces, and it
 * falls back to HTML if building the styled string throws. The translation and start cards are
 * shown or hidden based on the settings and the surah and ayah numbers.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.cardview.widget.CardView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.data.CustomTypefaceSpan;
import com.alvifen.quranemajeedapp.org.qlf.data.Util;
import com.alvifen.quranemajeedapp.org.qlf.models.Ayah;

/**
 * All ayah data reaches the fragment through the arguments bundle written in newInstance; the
 * fragment itself holds only view references.
 */
public class PageFragment extends Fragment {

    /**
     * Stores plain strings and ints in the arguments rather than the Ayah object, so the values
     * are still there when the framework recreates the fragment from its arguments.
     */
    public static PageFragment newInstance(Ayah ayah, Context context) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        String wordProcessedText = ayah.getAyahText(context);
        // Corrections apply only when the Muhammadi font is not selected; for surah 2, ayah 255
        // the lookup key is "2:255", and a hit replaces the ayah text with Util.getCorrectedText.
        if (!Util.isMuhammadiFontSelected(context)) {
            if (Util.CORRECTIONS.containsKey(String.valueOf(ayah.getSurahNumber()) + ":" + String.valueOf(ayah.getAyahNumber()))) {
                wordProcessedText = Util.getCorrectedText(ayah.getSurahNumber(), ayah.getAyahNumber());
            }
        }
        // Read back and trimmed in onCreateView before being shown as the main Arabic text.
        args.putString("text", wordProcessedText);
        args.putInt("ayahNumber", ayah.getAyahNumber());
        args.putInt("surahNumber", ayah.getSurahNumber());
        args.putString("wordHashmi", ayah.getWordHashmi());
        args.putString("wordHashmiWithLineBreaks", ayah.getWordHashmiWithLineBreaks());
        args.putString("wordNazar", ayah.getWordNazar());
        args.putString("wordNazarWithLineBreaks", ayah.getWordNazarWithLineBreaks());
        args.putString("translationMaududi", ayah.getTranslationMaududi());
        args.putString("translationJalandhari", ayah.getTranslationJalandhary());
        args.putString("translationJunagarhi", ayah.getTranslationJunagarhi());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * View references are rebound on each onCreateView call and are then used by setAyahWordsHtml.
     */
    public TextView ayah_text, ayah_word, ayah_translation, start_text;
    public CardView translation_card, word_card, start_card;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ayah_slide_old, container, false);
        Context mContext = getActivity();

        // Settings are read once per view creation, so a changed setting shows only after the view
        // is created again.
        Typeface arabicFont = Util.getSelectedArabicFont(mContext);
        Typeface urduFont = Util.getSelectedUrduFont(mContext);
        Integer arabicFontSize = Util.getArabicTextFontSize(mContext);
        Integer urduFontSize = Util.getUrduTextFontSize(mContext);
        Integer arabicTextColor = Util.getSelectedArabicTextColor(mContext);
        Integer urduTextColor = Util.getSelectedUrduTextColor(mContext);
        String wordMode, selectedTranslation;
        wordMode = Util.getWordMode(mContext);

        selectedTranslation = Util.getSelectedTranslation(mContext);
        String wordViewMode = Util.getWordViewMode(mContext);
        ayah_text = (TextView) rootView.findViewById(R.id.ayah_text);
        ayah_word = (TextView) rootView.findViewById(R.id.ayah_word);
        ayah_translation = (TextView) rootView.findViewById(R.id.ayah_translation);
        translation_card = (CardView) rootView.findViewById(R.id.translation_card);
        word_card = (CardView) rootView.findViewById(R.id.word_card);
        start_text = (TextView) rootView.findViewById(R.id.start_text);
        start_card = (CardView) rootView.findViewById(R.id.start_card);

        ayah_text.setText(getArguments().getString("text").trim());
        ayah_text.setTypeface(arabicFont);
        ayah_text.setTextSize(arabicFontSize);
        ayah_text.setTextColor(arabicTextColor);
        // This must run before the colour variables are overwritten with the word-by-word colours
        // below.
        ayah_translation.setTextColor(urduTextColor);

        if (wordMode.equals("Hide")) {
            word_card.setVisibility(View.GONE);
        } else {
            // From this point, arabicTextColor and urduTextColor hold the word-by-word colours
            // rather than the main text colours.
            String ayahWords = getAyahWords(wordMode, wordViewMode);

            String ayahWordsClean = ayahWords;
            arabicTextColor = Util.getAyahWordArabicColor(mContext);
            urduTextColor = Util.getAyahWordUrduColor(mContext);

            String selectedFont = Util.getWordByWordFont(mContext);
            // With PDMS Saleem, the colours are embedded as HTML font tags instead of spans, and
            // the whole card uses the PDMS typeface.
            if ("PDMS Saleem".equals(selectedFont)) {
                ayahWords = getColorizedAyahWords(ayahWords, arabicTextColor, urduTextColor);

                setAyahWordsHtml(ayahWords);
                ayah_word.setTypeface(Util.getPDMSFont(mContext));
            } else {
                // The Arabic half of each pair uses the page's Arabic font unless Qalam is chosen.
                Typeface wordByWordArabicFont = arabicFont;
                if ("Qalam".equals(selectedFont)) {
                    wordByWordArabicFont = Util.getAlQalamFont(mContext);
                }

                // Any exception from span building, such as an out-of-range span index, switches
                // to the HTML path. That path uses the same word colours but the selected Arabic
                // font, so it does not use Qalam.
                try {
                    SpannableStringBuilder ayahWordsSpannable = getAyahWordsSpannable(mContext, ayahWords, arabicTextColor, urduTextColor, wordByWordArabicFont);

                    ayah_word.setText(ayahWordsSpannable);
                } catch (Exception ex) {
                    ayahWords = getColorizedAyahWords(ayahWordsClean, arabicTextColor, urduTextColor);

                    setAyahWordsHtml(ayahWords);
                    ayah_word.setTypeface(Util.getSelectedArabicFont(mContext));
                }
            }
        }


        // The word text takes the Urdu size even when the word card is hidden.
        ayah_word.setTextSize(urduFontSize);
        if (selectedTranslation.equals("Hide")) {
            translation_card.setVisibility(View.GONE);
        } else {
            // If the name matches none of the three, no translation text is set, but the typeface
            // and size are still applied.
            if (selectedTranslation.equals("Syed Abul Ala Maududi"))
                ayah_translation.setText(getArguments().getString("translationMaududi"));
            else if (selectedTranslation.equals("Fateh Muhammad Jalandhari"))
                ayah_translation.setText(getArguments().getString("translationJalandhari"));
            else if (selectedTranslation.equals("Muhammad Junagarhi"))
                ayah_translation.setText(getArguments().getString("translationJunagarhi"));

            ayah_translation.setTypeface(urduFont);
            ayah_translation.setTextSize(urduFontSize);
        }

        Integer ayahNo = getArguments().getInt("ayahNumber");
        Integer surahNo = getArguments().getInt("surahNumber");

        // Surahs 1 and 9 never show the start card; in all other surahs it is shown only on ayah
        // 1, styled like the ayah text.
        if (surahNo.equals(1) || surahNo.equals(9)) {
            start_card.setVisibility(View.GONE); //hide start text
        } else {
            if (ayahNo.equals(1)) {
                start_text.setTypeface(arabicFont);
                start_text.setTextSize(arabicFontSize);
                // The setting is read again because arabicTextColor now holds the word-by-word
                // Arabic colour.
                start_text.setTextColor(Util.getSelectedArabicTextColor(mContext));
            } else {
                start_card.setVisibility(View.GONE); //hide start text
            }
        }

        if((Util.getUrduFont(mContext)).equals("Nastaleeq"))
            ayah_translation.setLineSpacing(1.1f, 1.1f); // line spacing extra 1.1 + line spacing multiplier 1.1

        if (Util.isMuhammadiFontSelected(mContext))
            ayah_text.setLineSpacing(1.3f, 1.3f); // line spacing extra 1.3 + line spacing multiplier 1.3


        return rootView;
    }

    @NonNull
    private SpannableStringBuilder getAyahWordsSpannable(Context context, String ayahWords, Integer arabicTextColor, Integer urduTextColor, Typeface arabicTypeface) {
        SpannableStringBuilder sb = new SpannableStringBuilder(ayahWords);
        int start = 0, end = 0;

        // In combined mode, "|" separates word pairs; otherwise a newline does. In each pair, ":"
        // splits the Arabic word from its meaning.
        Boolean wordsViewModeCombined = Util.getWordViewMode(context).equals("Words Combined");

        if (wordsViewModeCombined) {
            // Replacing "|" with a space keeps the length the same, so indexes found in ayahWords
            // still point to the same characters in sb.
            sb = new SpannableStringBuilder(ayahWords.replace("|", " "));
        }

        Typeface urduTypeFace = Util.getSelectedUrduFont(context);
        // For "ab:cd|ef:gh" in combined mode: pass one styles 0..2 as Arabic and 2..5 as Urdu.
        // Pass two styles 5..8 as Arabic and finds no separator. The final spans then style 8..11
        // as Urdu.
        while (ayahWords.contains(":")) {
            end = ayahWords.indexOf(":");
            if (end != -1) {
                CustomTypefaceSpan font = new CustomTypefaceSpan("", arabicTypeface);
                sb.setSpan(font, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sb.setSpan(new ForegroundColorSpan(arabicTextColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (wordsViewModeCombined) {
                start = ayahWords.indexOf("|");
            } else {
                // If no separator follows a colon, start becomes -1, and a later pass would throw
                // on setSpan. The caller catches that exception.
                start = ayahWords.indexOf("\n");
            }
            if (start != -1) {
                CustomTypefaceSpan font = new CustomTypefaceSpan("", urduTypeFace);
                sb.setSpan(font, end, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sb.setSpan(new ForegroundColorSpan(urduTextColor), end, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Each consumed ":" and separator becomes a space of the same length, so the next
            // indexOf finds the next pair without shifting any positions.
            ayahWords = ayahWords.replaceFirst(":", " ");
            if (wordsViewModeCombined) {
                ayahWords = ayahWords.replaceFirst("\\|", " ");
            } else {
                ayahWords = ayahWords.replaceFirst("\n", " ");
            }
        }

        // Covers the meaning after the last colon, which has no trailing separator. With no colon
        // at all, end is 0 and the whole text gets the Urdu style.
        CustomTypefaceSpan font = new CustomTypefaceSpan("", urduTypeFace);
        sb.setSpan(font, end, ayahWords.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(urduTextColor), end, ayahWords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }

    private void setAyahWordsHtml(String ayahWords) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24 and later take the flags overload. Older versions use the single-argument
            // form. In both cases, trailing newlines produced by a final <br/> are trimmed.
            CharSequence trimmedText = trimTrailingWhitespace(Html.fromHtml(ayahWords, Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH | Html.FROM_HTML_MODE_LEGACY | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE));
            ayah_word.setText(trimmedText);
        } else {
            CharSequence trimmedText = trimTrailingWhitespace(Html.fromHtml(ayahWords));
            ayah_word.setText(trimmedText);
        }
    }

    @NonNull
    private String getColorizedAyahWords(String ayahWords, Integer arabicTextColor, Integer urduTextColor) {
        // For "ab:cd|ef" with colours A and U, the result is a font tag in colour A around "ab", a
        // tag in colour U around " :cd", then a tag in colour A starting with two non-breaking
        // spaces before "ef". Newlines are first turned into new Arabic-coloured tags and then
        // into <br/>.
        ayahWords = "<font color=\"" + arabicTextColor + "\">" + ayahWords.replace(":", "</font><font color=\"" + urduTextColor + "\"> :").replace("|", "</font><font color=\"" + arabicTextColor + "\">&nbsp;&nbsp;").replace("\n", "</font><font color=\"" + arabicTextColor + "\">\n").replace("\n", "<br/>");
        return ayahWords;
    }

    private String getAyahWords(String wordMode, String wordViewMode) {
        // Any word mode other than the two named ones falls back to the Hashmi words without line
        // breaks.
        String wordsString = getArguments().getString("wordHashmi");
        if (wordMode.equals("Dr. Farhat Hashmi")) {

            if (wordViewMode.equals("Each Word in New Line")) {
                wordsString = getArguments().getString("wordHashmiWithLineBreaks");
            }

        } else if (wordMode.equals("Hafiz Nazar Ahmed")) {
            wordsString = getArguments().getString("wordNazar");

            if (wordViewMode.equals("Each Word in New Line")) {
                wordsString = getArguments().getString("wordNazarWithLineBreaks");
            }
        }
        // Removes a colon that directly follows a separator and two spaces, so that neither
        // renderer treats it as the split between an Arabic word and its meaning.
        return wordsString.replace("|  :", "|  ");
    }

    /**
     * Trims trailing whitespace, as defined by {@link Character#isWhitespace(char)}.
     * Returns an empty string for null input.
     */
    public static CharSequence trimTrailingWhitespace(CharSequence source) {
        if(source == null)
            return "";
        // For "ab \n" (length 4), i steps from 3 down to 1, where 'b' stops the loop, so "ab" is
        // returned. All-whitespace input ends with i at -1 and yields an empty sequence.
        int i = source.length();
        // loop back to the first non-whitespace character
        while(--i >= 0 && Character.isWhitespace(source.charAt(i))) {
        }

        return source.subSequence(0, i+1);
    }

}
