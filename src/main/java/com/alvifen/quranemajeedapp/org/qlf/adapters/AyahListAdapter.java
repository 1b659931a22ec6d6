/*
 * Binds one surah's ayahs into the rows of a RecyclerView list. Each row shows the ayah text, with
 * optional word-by-word meanings and a translation, styled by fonts, colors, sizes and modes that
 * the constructor reads from Util once and caches in fields. For surahs other than 1 and 9,
 * position 0 is an opening row that shows only trimmed text; every other row shows the ayah text,
 * its number, the word breakdown and the translation. Binding a row also records a last-read
 * position when auto save is enabled. Tapping a row stores its ayah number in a shared field, then
 * showOptions opens a dialog whose choices mark, bookmark, share or copy that ayah.
 */
package com.alvifen.quranemajeedapp.org.qlf.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.data.CustomTypefaceSpan;
import com.alvifen.quranemajeedapp.org.qlf.data.TextService;
import com.alvifen.quranemajeedapp.org.qlf.data.Util;
import com.alvifen.quranemajeedapp.org.qlf.models.Ayah;
import com.alvifen.quranemajeedapp.org.qlf.models.SurahInfo;

import java.util.List;

public class AyahListAdapter extends RecyclerView.Adapter<AyahListAdapter.ViewHolder> {

    /**
     * Rows in display order, so a list index equals the adapter position; both the binder and the
     * share and copy actions index into it.
     */
    private List<Ayah> ayahList;
    private Context context;
    /**
     * Taken from the second entry in the constructor, so the list needs at least two ayahs. The
     * values 1 and 9 change how positions map to ayah numbers throughout the adapter.
     */
    private Integer surahNumber;
    /**
     * Display settings are captured once from Util, so a later settings change reaches the rows
     * only through a new adapter. showOptions is the exception, since it rereads the word and
     * translation modes.
     */
    private Integer arabicColor;
    private Integer urduColor;
    private Typeface selectedArabicFont;
    private Typeface selectedUrduFont;
    private Integer selectedArabicTextColor;
    private Integer selectedUrduTextColor;
    private String wordMode;
    private String selectedTranslation;
    private String wordViewMode;
    private Integer arabicTextFontSize;
    private Integer urduTextFontSize;
    private String wordByWordFont;
    private Typeface wordByWordArabicFont;
    private SurahInfo selectedSurah;
    /**
     * Set by the row click handler just before showOptions and read by the dialog actions. For
     * surahs 1 and 9 it is position + 1; otherwise it equals the position.
     */
    private Integer ayahNumber;

    public AyahListAdapter(Context context, List<Ayah> ayahList, SurahInfo surahInfo) {
        this.context = context;
        this.ayahList = ayahList;
        this.surahNumber = ayahList.get(1).getSurahNumber();
        this.arabicColor = Util.getAyahWordArabicColor(context);
        this.urduColor = Util.getAyahWordUrduColor(context);
        this.selectedArabicFont = Util.getSelectedArabicFont(context);
        this.selectedUrduFont = Util.getSelectedUrduFont(context);
        this.selectedArabicTextColor = Util.getSelectedArabicTextColor(context);
        this.selectedUrduTextColor = Util.getSelectedUrduTextColor(context);
        this.wordMode = Util.getWordMode(context);
        this.selectedTranslation = Util.getSelectedTranslation(context);
        this.wordViewMode = Util.getWordViewMode(context);
        this.arabicTextFontSize = Util.getArabicTextFontSize(context);
        this.urduTextFontSize = Util.getUrduTextFontSize(context);
        this.wordByWordFont = Util.getWordByWordFont(context);
        this.selectedSurah = surahInfo;

        // Picks the word-by-word Arabic font: each of the two named fonts loads its own typeface,
        // and any other value reuses the selected Arabic font.
        if ("PDMS Saleem".equals(this.wordByWordFont)) {
            this.wordByWordArabicFont = Util.getPDMSFont(context);
        } else if ("Qalam".equals(this.wordByWordFont)) {
            this.wordByWordArabicFont = Util.getAlQalamFont(context);
        } else {
            this.wordByWordArabicFont = this.selectedArabicFont;
        }
    }

    @Override
    public AyahListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.ayah_list_row_old, viewGroup, false);
        AyahListAdapter.ViewHolder viewHolder = new AyahListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AyahListAdapter.ViewHolder viewHolder, int i) {
        Ayah ayah = ayahList.get(i);

        // Every bind updates the saved position when auto save is on, including rows bound while
        // scrolling past them.
        saveLastRead(i);

        // Colors are set before the branch so that both row kinds, and recycled holders, get them.
        viewHolder.ayah_text.setTextColor(this.selectedArabicTextColor);
        viewHolder.ayah_word.setTextColor(this.selectedUrduTextColor);
        viewHolder.ayah_translation.setTextColor(this.selectedUrduTextColor);

        // Position 0 is the opening row only when the surah is neither 1 nor 9. It shows trimmed
        // text alone and hides the number, words, translation and separators.
        if (i == 0 && this.surahNumber != 1 && this.surahNumber != 9) {
            String ayahText = ayah.getAyahText(context).trim();
            viewHolder.ayah_text.setText(ayahText);
            viewHolder.ayah_text.setTypeface(this.selectedArabicFont);
            viewHolder.ayah_text.setTextSize(this.arabicTextFontSize);

            viewHolder.ayah_number.setVisibility(View.GONE);
            viewHolder.ayah_translation.setVisibility(View.GONE);
            viewHolder.ayah_word.setVisibility(View.GONE);
            viewHolder.translation_separator.setVisibility(View.GONE);
            viewHolder.left_separator.setVisibility(View.GONE);
            viewHolder.right_separator.setVisibility(View.GONE);
        } else {
            // A recycled holder may have shown the opening row, so everything it hid is shown
            // again; the word and translation settings below hide what they leave out.
            viewHolder.ayah_number.setVisibility(View.VISIBLE);
            viewHolder.ayah_translation.setVisibility(View.VISIBLE);
            viewHolder.ayah_word.setVisibility(View.VISIBLE);
            viewHolder.translation_separator.setVisibility(View.VISIBLE);
            viewHolder.left_separator.setVisibility(View.VISIBLE);
            viewHolder.right_separator.setVisibility(View.VISIBLE);
            String ayahText = ayah.getAyahText(context);

            // A correction table keyed "surah:ayah", for example "2:5", overrides the ayah text
            // unless the Muhammadi font is selected.
            if (!Util.isMuhammadiFontSelected(context) && Util.CORRECTIONS.containsKey(this.surahNumber + ":" + ayah.getAyahNumber())) {
                ayahText = Util.getCorrectedText(this.surahNumber, ayah.getAyahNumber());
            }

            viewHolder.ayah_text.setText(ayahText);
            viewHolder.ayah_number.setText(ayah.getAyahNumber().toString());
            viewHolder.ayah_text.setTypeface(this.selectedArabicFont);
            viewHolder.ayah_translation.setTypeface(this.selectedUrduFont);
            viewHolder.ayah_text.setTextSize(this.arabicTextFontSize);
            viewHolder.ayah_translation.setTextSize(this.urduTextFontSize);
            viewHolder.ayah_word.setTextSize(this.urduTextFontSize);

            // With words hidden, the word view and its separator go; the translation handling
            // below may hide the side separators too.
            if (this.wordMode.equals("Hide")) {
                viewHolder.ayah_word.setVisibility(View.GONE);
                viewHolder.translation_separator.setVisibility(View.GONE);
            } else {
                String ayahWords = getAyahWords(ayah);
                String ayahWordsCopy = ayahWords;

                // PDMS Saleem always takes the HTML path. Other fonts try colored spans first, and
                // if building them throws, they fall back to the same HTML rendering with the
                // word-by-word font.
                if ("PDMS Saleem".equals(this.wordByWordFont)) {
                    ayahWords = getColorizedAyahWords(ayahWords);
                    setAyahWordsHtml(viewHolder, ayahWords);
                    viewHolder.ayah_word.setTypeface(this.wordByWordArabicFont);
                } else {
                    try {
                        viewHolder.ayah_word.setText(getAyahWordsSpannable(ayahWords));
                    }
                    catch (Exception e) {
                        ayahWords = getColorizedAyahWords(ayahWordsCopy);
                        setAyahWordsHtml(viewHolder, ayahWords);
                        viewHolder.ayah_word.setTypeface(this.wordByWordArabicFont);
                    }
                }
            }

            // Any setting other than "Hide" shows the translation view; showTranslation fills its
            // text only for the three known names.
            if (this.selectedTranslation.equals("Hide")) {
                hideTranslation(viewHolder);
            } else {
                showTranslation(viewHolder, ayah);
            }
        }
    }

    /**
     * The left and right separators disappear only when both the translation and the words are
     * hidden, which leaves the ayah text alone in the row.
     */
    private void hideTranslation(ViewHolder viewHolder) {
        viewHolder.ayah_translation.setVisibility(View.GONE);
        viewHolder.translation_separator.setVisibility(View.GONE);

        if (this.wordMode.equals("Hide")) {
            viewHolder.left_separator.setVisibility(View.GONE);
            viewHolder.right_separator.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the translation text by exact name, and any other name sets no text. Line spacing is
     * widened only for the Nastaleeq Urdu font.
     */
    private void showTranslation(ViewHolder viewHolder, Ayah ayah) {
        if (this.selectedTranslation.equals("Syed Abul Ala Maududi")) {
            viewHolder.ayah_translation.setText(ayah.getTranslationMaududi());
        } else if (this.selectedTranslation.equals("Fateh Muhammad Jalandhari")) {
            viewHolder.ayah_translation.setText(ayah.getTranslationJalandhary());
        } else if (this.selectedTranslation.equals("Muhammad Junagarhi")) {
            viewHolder.ayah_translation.setText(ayah.getTranslationJunagarhi());
        }

        viewHolder.ayah_translation.setTextSize(this.urduTextFontSize);

        if (Util.getUrduFont(context).equals("Nastaleeq")) {
            viewHolder.ayah_translation.setLineSpacing(1.1f, 1.1f);
        }
    }

    /**
     * Html.fromHtml with a mode flag exists from API 24 (N), so older versions use the
     * one-argument form. In both cases trailing whitespace is trimmed from the result.
     */
    private void setAyahWordsHtml(AyahListAdapter.ViewHolder viewHolder, String ayahWords) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            viewHolder.ayah_word.setText(trimTrailingWhitespace(Html.fromHtml(ayahWords, Html.FROM_HTML_MODE_COMPACT)));
        } else {
            viewHolder.ayah_word.setText(trimTrailingWhitespace(Html.fromHtml(ayahWords)));
        }
    }

    /**
     * Colors each "arabic:urdu" pair in place. Text from the previous separator up to ':' gets the
     * Arabic font and color, and text from ':' up to the next separator ('|' in combined mode,
     * otherwise a newline) gets the Urdu ones. ayahWords is rewritten with ':' and the separator
     * turned into spaces so each pass finds the next pair, and because its length stays the same,
     * its indices still match words. Example "a:b\nc:d": pass one spans Arabic 0-1 and Urdu 1-3;
     * pass two spans Arabic 3-5 and finds no newline; the final span colors 5-7 as Urdu.
     */
    private SpannableStringBuilder getAyahWordsSpannable(String ayahWords) {
        SpannableStringBuilder words = new SpannableStringBuilder(ayahWords);
        Boolean combinedWords = Util.getWordViewMode(context).equals("Words Combined");

        if (combinedWords) {
            // Combined mode shows '|' as a space, and the equal length keeps the indices found in
            // ayahWords valid for this builder.
            words = new SpannableStringBuilder(ayahWords.replace("|", " "));
        }

        int urduIndex = 0;
        int arabicIndex = 0;

        while (ayahWords.contains(":")) {
            arabicIndex = ayahWords.indexOf(":");
            if (arabicIndex != -1) {
                words.setSpan(new CustomTypefaceSpan("", this.wordByWordArabicFont), urduIndex, arabicIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                words.setSpan(new ForegroundColorSpan(this.arabicColor), urduIndex, arabicIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // If no separator follows but another ':' does, urduIndex stays -1 and the next pass
            // starts a span at -1, which setSpan rejects. onBindViewHolder catches that and
            // renders the HTML instead.
            if (combinedWords) {
                urduIndex = ayahWords.indexOf("|");
            } else {
                urduIndex = ayahWords.indexOf("\n");
            }

            if (urduIndex != -1) {
                words.setSpan(new CustomTypefaceSpan("", this.selectedUrduFont), arabicIndex, urduIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                words.setSpan(new ForegroundColorSpan(this.urduColor), arabicIndex, urduIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            ayahWords = ayahWords.replaceFirst(":", " ");

            if (combinedWords) {
                ayahWords = ayahWords.replaceFirst("\\|", " ");
            } else {
                ayahWords = ayahWords.replaceFirst("\n", " ");
            }
        }

        // The last pair's Urdu part runs from its ':' to the end. With no ':' at all, arabicIndex
        // stays 0 and the whole string is styled as Urdu.
        words.setSpan(new CustomTypefaceSpan("", this.selectedUrduFont), arabicIndex, ayahWords.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        words.setSpan(new ForegroundColorSpan(this.urduColor), arabicIndex, ayahWords.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return words;
    }

    /**
     * Maps a position to a saved ayah with a different offset at 4 and above: position 3 saves 2,
     * and position 5 saves 3. Nothing is saved unless auto save is "Enabled".
     */
    private void saveLastRead(int i) {
        if (Util.getAutoSave(context).equals("Enabled")) {
            if (i > 3) {
                Util.saveLastRead(context, this.surahNumber, i - 2);
            } else {
                Util.saveLastRead(context, this.surahNumber, i - 1);
            }
        }
    }

    /**
     * Builds HTML that alternates colors: text before ':' in the Arabic color, text after it in
     * the Urdu color, and each '|' or line break reopens the Arabic color. For example, "a:b|c:d"
     * becomes Arabic "a", Urdu " :b", Arabic "&nbsp;&nbsp;c", and so on. The newline is replaced
     * by <br/> last, because the earlier replace inserts newlines of its own.
     */
    private String getColorizedAyahWords(String ayahWords) {
        String words = "<font color=\"" + this.arabicColor + "\">" +
                ayahWords.replace(":", "</font><font color=\"" + this.urduColor + "\"> :")
                        .replace("|", "</font><font color=\"" + this.arabicColor + "\">&nbsp;&nbsp;")
                        .replace("\n", "</font><font color=\"" + this.arabicColor + "\">\n")
                        .replace("\n", "<br/>");
        return words;
    }

    /**
     * Starts from the plain Hashmi words, which any mode other than the two named ones keeps. The
     * line-break variants apply only in the "Each Word in New Line" view.
     */
    private String getAyahWords(Ayah ayah) {
        String ayahWords = ayah.getWordHashmi();

        if (this.wordMode.equals("Dr. Farhat Hashmi")) {
            if (this.wordViewMode.equals("Each Word in New Line")) {
                ayahWords = ayah.getWordHashmiWithLineBreaks();
            }
        } else if (this.wordMode.equals("Hafiz Nazar Ahmed")) {
            ayahWords = ayah.getWordNazar();
            if (this.wordViewMode.equals("Each Word in New Line")) {
                ayahWords = ayah.getWordNazarWithLineBreaks();
            }
        }

        // Drops a ':' that directly follows a "|  " separator, so that no empty Arabic part comes
        // before it; for example "x:y|  :z" becomes "x:y|  z".
        return ayahWords.replace("|  :", "|  ");
    }

    @Override
    public int getItemCount() {
        return ayahList.size();
    }

    /**
     * Looks up the row's views once per holder so that binding does not search the layout again.
     * translation_separator is the view with the tafseer_separator id.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView ayah_text;
        TextView ayah_number;
        TextView ayah_translation;
        TextView ayah_word;
        View translation_separator;
        View left_separator;
        View right_separator;

        public ViewHolder(final View itemView) {
            super(itemView);

            ayah_text = itemView.findViewById(R.id.ayah_text);
            ayah_translation = itemView.findViewById(R.id.ayah_translation);
            ayah_word = itemView.findViewById(R.id.ayah_word);
            translation_separator = itemView.findViewById(R.id.tafseer_separator);
            left_separator = itemView.findViewById(R.id.left_separator);
            right_separator = itemView.findViewById(R.id.right_separator);
            ayah_number = itemView.findViewById(R.id.ayah_number);

            // The listener is set once per holder, so it reads the current position at click time
            // rather than a value fixed at bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Converts the position to an ayah number. Surahs 1 and 9 have no opening row,
                    // so position 0 is ayah 1; elsewhere position 0 is the opening row and
                    // position n is ayah n.
                    if (surahNumber.equals(9) || surahNumber.equals(1)) {
                        ayahNumber = getAdapterPosition() + 1;
                    } else {
                        ayahNumber = getAdapterPosition();
                    }

                    // The opening row opens no dialog, although the number above is still stored.
                    if (getAdapterPosition() != 0 || surahNumber.equals(9) || surahNumber.equals(1)) {
                        showOptions(view, view.getContext());
                    }
                }
            });
        }
    }

    /**
     * Options are matched by label rather than by index, because "Mark Last Read" appears only
     * when auto save is off and shifts the others. The dialog is built with the adapter's context,
     * while the actions use the passed one.
     */
    public void showOptions(View view, Context context) {

        CharSequence[] options;

        if (Util.getAutoSave(context).equals("Enabled")) {
            options = new CharSequence[]{
                    "Save as Bookmark", "Share Ayah", "Copy Ayah"};
        } else {
            options = new CharSequence[]{
                    "Mark Last Read", "Save as Bookmark", "Share Ayah", "Copy Ayah"};
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("Select Option");

        CharSequence[] sequences = options;

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (sequences[which].equals("Mark Last Read")) {
                    Util.saveLastRead(context, surahNumber, ayahNumber);
                    Toast.makeText(context,
                            "Last Read - Updated", Toast.LENGTH_SHORT).show();
                } else if (sequences[which].equals("Save as Bookmark")) {

                    // Saves only when no bookmark exists yet for this surah and ayah, so a repeat
                    // tap just reports that it is already bookmarked.
                    TextService textService = new TextService();

                    if (!textService.checkBookmarkExist(context, surahNumber, ayahNumber)) {
                        textService.saveBookmark(context, surahNumber, ayahNumber);
                        Toast.makeText(context,
                                "Bookmark created successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context,
                                "Already Bookmarked", Toast.LENGTH_SHORT).show();
                    }

                } else if (sequences[which].equals("Share Ayah")) {
                    // Turns the ayah number back into a list index: for surahs 1 and 9, ayah 1 is
                    // index 0; elsewhere ayah n is index n.
                    Integer ayahNo = ayahNumber;

                    if (surahNumber.equals(1) || surahNumber.equals(9)) {
                        ayahNo = ayahNumber - 1;
                    }

                    Ayah ayah = ayahList.get(ayahNo);

                    String start = "";

                    // The fixed prefix is left out only for ayah 1 of surahs 1 and 9; every other
                    // shared ayah starts with it.
                    if (!((surahNumber.equals(1) || surahNumber.equals(9)) && ayahNumber.equals(1))) {
                        start = "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650\n\n";
                    }

                    String content = "";
                    // Settings are reread here rather than taken from the cached fields, so the
                    // shared text follows the current settings. Hidden words or a hidden
                    // translation add nothing.
                    String wordViewMode = Util.getWordViewMode(context);
                    String wordMode = Util.getWordMode(context);
                    String selectedTranslation = Util.getSelectedTranslation(context);

                    if (wordMode.equals("Dr. Farhat Hashmi")) {
                        String ayahWords = ayah.getWordHashmi();
                        if (wordViewMode.equals("Each Word in New Line")) {
                            ayahWords = ayah.getWordHashmiWithLineBreaks();
                        }
                        content += "\n\n" + ayahWords;
                    } else if (wordMode.equals("Hafiz Nazar Ahmed")) {
                        String ayahWords = ayah.getWordNazar();
                        if (wordViewMode.equals("Each Word in New Line")) {
                            ayahWords = ayah.getWordNazarWithLineBreaks();
                        }
                        content += "\n\n" + ayahWords;
                    }

                    if (selectedTranslation.equals("Syed Abul Ala Maududi")) {
                        content += "\n\n" + ayah.getTranslationMaududi();
                    } else if (selectedTranslation.equals("Fateh Muhammad Jalandhari")) {
                        content += "\n\n" + ayah.getTranslationJalandhary();
                    } else if (selectedTranslation.equals("Muhammad Junagarhi")) {
                        content += "\n\n" + ayah.getTranslationJunagarhi();
                    }

                    // The parts go in this order: prefix, the ayah text for sharing, words,
                    // translation, then Util's info line for this surah and ayah.
                    String shareBody = start + ayah.getAyahTextForShare() + content +
                            "\n\n" + Util.getShareInfo(selectedSurah, surahNumber, ayahNumber);

                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Ayah");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    context.startActivity(Intent.createChooser(sharingIntent, "Share Ayah"));

                } else if (sequences[which].equals("Copy Ayah")) {
                    // Copy builds the same text as Share, step by step, and puts it on the
                    // clipboard instead of sending an intent.
                    Integer ayahNo = ayahNumber;

                    if (surahNumber.equals(1) || surahNumber.equals(9)) {
                        ayahNo = ayahNumber - 1;
                    }

                    Ayah ayah = ayahList.get(ayahNo);

                    String start = "";

                    if (!((surahNumber.equals(1) || surahNumber.equals(9)) && ayahNumber.equals(1))) {
                        start = "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650\n\n";
                    }

                    String content = "";
                    String wordViewMode = Util.getWordViewMode(context);
                    String wordMode = Util.getWordMode(context);
                    String selectedTranslation = Util.getSelectedTranslation(context);

                    if (wordMode.equals("Dr. Farhat Hashmi")) {
                        String ayahWords = ayah.getWordHashmi();
                        if (wordViewMode.equals("Each Word in New Line")) {
                            ayahWords = ayah.getWordHashmiWithLineBreaks();
                        }
                        content += "\n\n" + ayahWords;
                    } else if (wordMode.equals("Hafiz Nazar Ahmed")) {
                        String ayahWords = ayah.getWordNazar();
                        if (wordViewMode.equals("Each Word in New Line")) {
                            ayahWords = ayah.getWordNazarWithLineBreaks();
                        }
                        content += "\n\n" + ayahWords;
                    }

                    if (selectedTranslation.equals("Syed Abul Ala Maududi")) {
                        content += "\n\n" + ayah.getTranslationMaududi();
                    } else if (selectedTranslation.equals("Fateh Muhammad Jalandhari")) {
                        content += "\n\n" + ayah.getTranslationJalandhary();
                    } else if (selectedTranslation.equals("Muhammad Junagarhi")) {
                        content += "\n\n" + ayah.getTranslationJunagarhi();
                    }

                    String copiedText = start + ayah.getAyahTextForShare() + content +
                            "\n\n" + Util.getShareInfo(selectedSurah, surahNumber, ayahNumber);

                    Util.setClipboard(context, copiedText);
                    Toast.makeText(context,
                            "Ayah copied successfully", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.show();
    }

    /**
     * Scans back from the end past whitespace and returns the rest. For example, "ab \n" gives
     * "ab", all-whitespace input gives an empty sequence, and null yields "".
     */
    public static CharSequence trimTrailingWhitespace(CharSequence source) {
        if (source == null) return "";
        int i = source.length();
        while (--i >= 0 && Character.isWhitespace(source.charAt(i))) ;
        return source.subSequence(0, i + 1);
    }

}
