/*
 * Binds one row per entry of ayahList, each showing Arabic text, the Ayah number, the translation,
 * optional notes, ruku info and word-by-word meanings, styled from settings carried in a
 * DataAdapterDTO. For every Surah except 1 and 9, row 0 is a start card showing a fixed Arabic
 * line with every other part hidden. onBindViewHolder stores the current Ayah, its number and its
 * note in shared fields, then the set* helpers read those fields in a fixed order. A click on a
 * row writes the Ayah number and card into the shared DTO and hands it to AyahUtil.showOptions.
 */
package com.alvifen.quranemajeedapp.org.qlf.adapters.quran;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.DataAdapterDTO;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.models.Ayah;
import com.alvifen.quranemajeedapp.org.qlf.models.Note;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.TextUtil;

import java.util.List;
import java.util.Map;

public class AyahListAdapter extends RecyclerView.Adapter<AyahListAdapter.ViewHolder> {
    private final DataAdapterDTO   dataDTO;
    private final Context          context;
    /**
     * Notes keyed by Ayah number; an Ayah without an entry gets a null note, which both setNotes
     * and getAyahWords allow for.
     */
    private final Map<Integer,Note> notesMap;
    private final int              ayahNumberColor;
    private final int              orangeTextColor;
    private final boolean          darkTheme;
    private final List<Ayah>       ayahList;
    private final AyahQueryDTO     queryDTO;
    private final Integer          surahNumber;
    private final AyahUtil.WordSettings wordSettings;
    private final AyahListActivity.AyahListSettingsBuilder settings;
    private final Typeface         urduFont;
    private final int              urduFontSize;
    private final Typeface         montserratFont;
    /**
     * Used only to fetch English word-by-word text when that mode is selected.
     */
    private final AyahTextService  textService = new AyahTextService();

    // Following fields are computed each time the method onBindViewHolder() is called
    private Ayah    ayah;
    /**
     * The row click listener also overwrites this through initAyahNumber, so it holds whichever
     * row was bound or clicked last.
     */
    private Integer ayahNumber;
    private Note    note;


    public AyahListAdapter(final DataAdapterDTO dto) {
        this.dataDTO         = dto;
        this.context         = dataDTO.getContext();
        this.ayahList        = dataDTO.getAyahList();
        this.surahNumber     = dataDTO.getSurahNumber();
        this.queryDTO        = dataDTO.getQueryDTO();
        this.wordSettings    = dataDTO.getWordSettings();
        this.settings        = dataDTO.getAyahListSettings();
        this.notesMap        = dataDTO.getNotesMap();
        this.darkTheme       = Settings.Theme.isDarkTheme(context);
        this.orangeTextColor = ContextCompat.getColor(context, R.color.orangeTextColor);
        this.ayahNumberColor = ContextCompat.getColor(context, R.color.separator);
        this.montserratFont  = settings.getMontserratFont();
        this.urduFont        = wordSettings.getUrduFont();
        this.urduFontSize    = wordSettings.getUrduFontSize();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, int viewType) {
        final var view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ayah_list_row,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, int position) {
        // The helpers below take no Ayah argument and read these three fields, so the fields must
        // be set before any helper runs.
        ayah       = ayahList.get(position);
        ayahNumber = ayah.getAyahNumber();
        note       = notesMap.get(ayahNumber);

        // Runs before the start-card check so a start card also gets the current Arabic text
        // color.
        setDefaultTextviewColors(holder);
        // On a start card nothing after this runs, so the views it hides stay hidden until the
        // holder is bound to an Ayah row again.
        if (showStartCard(holder, position)) { // Early return
            return;
        }

        // Must run before the other helpers: a holder reused from a start card has its Ayah number
        // and separators hidden, and this call shows them again.
        setTextViewStyles(holder);
        setNotes(holder);
        setAyahText(holder);
        setAyahNumber(holder);
        setTranslation(holder);
        setRukuInfo(holder);
        setWordByWord(holder);
    }

    private boolean showStartCard(final ViewHolder holder, final int position) {
        // e.g. Surah 2 at position 0 shows the start card, while Surah 1 or 9 at position 0 binds
        // an ordinary Ayah.
        if (position == 0 && !surahNumber.equals(9) && !surahNumber.equals(1)) {
            setStartCard(holder);
            return true;
        }
        return false;
    }

    /**
     * Derives the ayahNumber from the adapter position of the holder.
     * <br>
     * For normal Surahs (all but 9 and 1) the first row is the start card,
     * so the ayahNumber is equal to the position. For Surah <b>9</b> and
     * <b>1</b> there is no start card, so the ayahNumber is the position plus one.
     *
     * @param holder is the instance of <i>ViewHolder</i>
     */
    private void initAyahNumber(final ViewHolder holder) {
        if (surahNumber.equals(9) || surahNumber.equals(1))
            ayahNumber = holder.getAbsoluteAdapterPosition() + 1;
        else // Normal Surah
            ayahNumber = holder.getAbsoluteAdapterPosition();
    }

    private void setNotes(final ViewHolder holder) {
        // Visibility is set both ways because holders are reused; a row without a note, or with
        // notes hidden, must hide views a previous row may have shown.
        if (note == null || TextUtil.isEmpty(note.getNote()) || settings.isHideNotes()) { // Early return
            holder.notesTextView.setVisibility(View.GONE);
            holder.notesSeparatorView.setVisibility(View.GONE);
            return;
        }

        final var noteText = note.getNoteForDisplay();
        TextUtil.setTranslationWithDigits(context, queryDTO, noteText, holder.notesTextView);
        holder.notesTextView.setVisibility(View.VISIBLE);
        holder.notesSeparatorView.setVisibility(View.VISIBLE);
    }

    private void setTranslation(final ViewHolder holder) {
        TextUtil.setTranslation(context, queryDTO, ayah.getTranslation(), holder.translationTextView);
        // Shown again on every bind because setStartCard hides it on a holder that may later be
        // reused for an Ayah.
        holder.translationTextView.setVisibility(View.VISIBLE);
    }

    private void setWordByWord(final ViewHolder holder) {
        if (settings.isWordsModeHide()) {
            holder.wordsTextView.setVisibility(View.GONE);
            holder.wordsSeparatorView.setVisibility(View.GONE);
            return;
        }

        // wordSettings is one object shared by all rows; its target view, words and language are
        // overwritten for each row just before showWordByWordTranslation reads them.
        wordSettings.setVariables(holder.wordsTextView, getAyahWords(), settings.isEnglishWordsSelected());
        AyahUtil.showWordByWordTranslation(wordSettings);
        holder.ayahNumberTextView.setVisibility(View.VISIBLE);
        holder.leftSeparatorView.setVisibility(View.VISIBLE);
        holder.rightSeparatorView.setVisibility(View.VISIBLE);
        holder.wordsSeparatorView.setVisibility(View.VISIBLE);
    }

    private String getAyahWords() {
        // Order of choice: English words from the text service; else the note's marked words when
        // non-empty and Nazar words mode is on; else the Ayah's own words. e.g. Urdu mode, a note
        // with marked words, Nazar mode off, falls through to ayah.getWords().
        if (settings.isEnglishWordsSelected())
            return textService.getWordsForAyah(context, surahNumber, ayah.getAyahNumber());

        if ((note != null) && !TextUtil.isEmpty(note.getMarkedWords()) && Settings.Words.isWordsModeNazar(context))
            return note.getMarkedWords();

        return ayah.getWords(); // if all else fails
    }

    /**
     * Used only by setStartCard; setTextViewStyles shows the separators again and setTranslation
     * shows the translation again.
     */
    private void hideTranslation(final ViewHolder holder) {
        holder.translationTextView.setVisibility(View.GONE);
        holder.leftSeparatorView.setVisibility(View.GONE);
        holder.rightSeparatorView.setVisibility(View.GONE);
    }

    private void setTextViewStyles(final ViewHolder holder) {
        final boolean englishText = settings.isEnglishText();

        // Set the appropriate fonts for the translation and the notes
        final var englishFont = wordSettings.getEnglishFont();
        // Notes always use the same font and size as the translation: English when English text is
        // selected, otherwise Urdu.
        holder.translationTextView.setTypeface(englishText ? englishFont : urduFont);
        holder.notesTextView.setTypeface(!englishText ? urduFont : englishFont);

        // Set the text sizes for the translation and the notes
        final var englishFontSize = wordSettings.getEnglishFontSize();
        holder.translationTextView.setTextSize(englishText ? englishFontSize : urduFontSize);
        holder.notesTextView.setTextSize(!englishText ? urduFontSize : englishFontSize);

        // Make these views visible
        holder.ayahNumberTextView.setVisibility(View.VISIBLE);
        holder.leftSeparatorView.setVisibility (View.VISIBLE);
        holder.rightSeparatorView.setVisibility(View.VISIBLE);

        // Apply line spacing for the non-English text
        if (!englishText && wordSettings.isApplyLineSpacing()) {
            holder.translationTextView.setLineSpacing(TextUtil.URDU_LINE_SPACING, TextUtil.URDU_LINE_SPACING);
            holder.notesTextView.setLineSpacing(TextUtil.URDU_LINE_SPACING, TextUtil.URDU_LINE_SPACING);
        }

        // Special styles for the Ayah Text
        if (settings.isMuhammadiFontSelected())
            holder.ayahTextView.setLineSpacing(1.3f, 1.3f);
        else if (settings.isQalamFontSelected())
            holder.ayahTextView.setLineSpacing(1.09f, 1.09f);
    }

    private void setAyahNumber(final ViewHolder holder) {
        final var textView = holder.ayahNumberTextView;
        final var rukuend  = ayah.isRukuEnd();
        // A ruku-ending Ayah gets a fixed marker after its number, e.g. Ayah 7 shows "7" followed
        // by that marker, and is drawn in the ruku-end color.
        textView.setText(ayahNumber.toString() + (rukuend ? " \u0639" : ""));
        textView.setTypeface(montserratFont);
        textView.setTextColor(rukuend ? getRukuEndInfoColor() : ayahNumberColor);
    }

    private int getRukuEndInfoColor() {
        // In the dark theme a ruku end keeps the usual number color; only the light theme
        // highlights it in orange.
        return darkTheme ? ayahNumberColor : orangeTextColor;
    }

    private void setAyahText(final ViewHolder holder) {
        holder.ayahTextView.setTypeface(settings.getArabicFont());
        holder.ayahTextView.setTextSize(wordSettings.getArabicFontSize());
        TextUtil.setArabicText(context, holder.ayahTextView, ayah.getAyahText(context));
    }

    private void setRukuInfo(final ViewHolder holder) {
        if (settings.isHideRukuInfo()) {
            holder.rukuInfoTextView.setVisibility(View.GONE);
            holder.rukuInfoTextSeparatorView.setVisibility(View.GONE);
            return;
        }
        holder.rukuInfoTextView.setText(ayah.getAyahInfo());
        holder.rukuInfoTextView.setTypeface(wordSettings.getArabicFont());
        // Nine units below the Urdu size setting, e.g. 24 gives 15.
        holder.rukuInfoTextView.setTextSize(urduFontSize - 9);
        holder.rukuInfoTextView.setVisibility(View.VISIBLE);
        holder.rukuInfoTextSeparatorView.setVisibility(View.VISIBLE);
    }

    private void setStartCard(final ViewHolder holder) {
        holder.ayahTextView.setText("\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650");
        holder.ayahTextView.setTypeface(settings.getArabicFont());
        holder.ayahTextView.setTextSize(wordSettings.getArabicFontSize());
        // Every optional part is hidden because a reused holder may still show parts of an earlier
        // Ayah row.
        holder.ayahNumberTextView.setVisibility(View.GONE);
        hideTranslation(holder);
        holder.notesTextView.setVisibility(View.GONE);
        holder.notesSeparatorView.setVisibility(View.GONE);
        holder.wordsTextView.setVisibility(View.GONE);
        holder.wordsSeparatorView.setVisibility(View.GONE);
        holder.rukuInfoTextView.setVisibility(View.GONE);
        holder.rukuInfoTextSeparatorView.setVisibility(View.GONE);
    }

    private void setDefaultTextviewColors(final ViewHolder holder) {
        // Only these two colors are reset on each bind; the Ayah number color is set separately in
        // setAyahNumber.
        holder.ayahTextView.setTextColor(settings.getArabicTextColor());
        holder.translationTextView.setTextColor(settings.getTranslationTextColor());
    }

    @Override
    public int getItemCount() {
        return ayahList.size();
    }

    /**
     * Not static, so its click listener can reach the adapter's surahNumber, dataDTO and
     * initAyahNumber.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final CardView  ayahCard;
        final TextView  ayahTextView;
        final TextView  notesTextView;
        final TextView  ayahNumberTextView;
        final TextView  translationTextView;
        final TextView  wordsTextView;
        final TextView  rukuInfoTextView;

        final View      notesSeparatorView;
        final View      rukuInfoTextSeparatorView;

        /**
         * Boundary Separators
         */
        final View  wordsSeparatorView; // Separators between translations and words
        final View  leftSeparatorView;  // Separators before and after ayah numbers
        final View  rightSeparatorView; // Separators before and after ayah numbers


        ViewHolder(final View view) {
            super(view);
            this.ayahCard                = view.findViewById(R.id.ayah_card_view);
            this.ayahTextView            = view.findViewById(R.id.ayah_text);
            this.translationTextView  = view.findViewById(R.id.ayah_translation);
            this.wordsTextView           = view.findViewById(R.id.ayah_words);
            this.notesTextView           = view.findViewById(R.id.ayah_notes);
            this.notesSeparatorView      = view.findViewById(R.id.notes_separator);
            this.wordsSeparatorView    = view.findViewById(R.id.translation_separator);
            this.leftSeparatorView       = view.findViewById(R.id.left_separator);
            this.rightSeparatorView      = view.findViewById(R.id.right_separator);
            this.ayahNumberTextView      = view.findViewById(R.id.ayah_number);
            this.rukuInfoTextView    = view.findViewById(R.id.ruku_info_text);
            this.rukuInfoTextSeparatorView = view.findViewById(R.id.ruku_info_text_separator);

            // Set once per holder, so the click reads the adapter position at click time rather
            // than the position the holder was first bound at.
            view.setOnClickListener(v -> {
                // e.g. Surah 2 at position 5 gives Ayah 5, and Surah 1 at position 5 gives Ayah 6.
                initAyahNumber(this);
                // A click on the start card opens no options.
                if (getAbsoluteAdapterPosition() == 0 && !surahNumber.equals(9) && !surahNumber.equals(1))
                    return;

                // The shared DTO is changed in place, so showOptions sees the Ayah number and card
                // of the row just clicked.
                dataDTO.setAyahNumber(ayahNumber);
                dataDTO.setAyahCard(ayahCard);
                AyahUtil.showOptions(dataDTO);
            });
        }
    }
}
