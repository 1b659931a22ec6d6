/*
 * Renders one slide for a single ayah: Arabic text, an optional opening card, the translation, an
 * optional note, ruku info and a word-by-word line. newInstance packs the query DTO, the ayah and
 * the view settings into serializable arguments. onCreateView unpacks them in initializeObjects,
 * then finds and styles the views, then fills each section. The order matters: initializeObjects
 * must set ayah, settings and englishText before setTextViewStyles reads them, and
 * setTextViewStyles must bind the view fields before the section setters use them. The note is
 * loaded once and shared by setNotes and getAyahWords.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities.quran;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.DataAdapterDTO;
import com.alvifen.quranemajeedapp.org.qlf.data.NotesTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.models.Ayah;
import com.alvifen.quranemajeedapp.org.qlf.models.Note;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.TextUtil;

public class AyahFragment extends Fragment {

    private Context context;
    private AyahQueryDTO queryDTO;
    private Ayah ayah;
    private TextView ayahTextView;
    private TextView notesTextView;
    private TextView ayahWordsTextView;
    private TextView translationTextView;
    private TextView rukuInfoTextView;
    private View separatorView;
    private AyahViewActivity.AyahViewSettingsBuilder settings;
    private CardView startCardView;
    private CardView notesCardView;
    private CardView wordsCardView;
    private boolean englishText;
    private AyahUtil.WordSettings wordSettings;
    private Note note;
    private final NotesTextService notesTextService = new NotesTextService();
    private final AyahTextService ayahTextService = new AyahTextService();

    /**
     * The data goes into the arguments Bundle rather than into fields, so a fragment the system
     * recreates still gets the same ayah and settings.
     */
    public static AyahFragment newInstance(Ayah ayah, DataAdapterDTO dataAdapterDTO) {
        AyahFragment fragment = new AyahFragment();
        Bundle args = new Bundle();
        args.putSerializable("queryDTO", dataAdapterDTO.getQueryDTO());
        args.putSerializable("ayah", ayah);
        args.putSerializable("settings", dataAdapterDTO.getAyahViewSettings());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.ayah_slide, container, false);

        // All the later helpers use the hosting activity as their Context.
        context = getActivity();

        // Built before initializeObjects and setTextViewStyles because both the font sizes and the
        // fonts come from it.
        wordSettings = new AyahUtil.WordSettings(context);

        initializeObjects();

        setTextViewStyles(rootView);

        setStartCard();

        setAyahText();

        setTranslation();

        setNotes();

        setRukuInfo();

        setWordByWord();

        setTextLineSpacing();

        return rootView;
    }

    private void initializeObjects() {
        Bundle args = getArguments();

        // The note is looked up only when an ayah is present. englishText stays false unless
        // settings were supplied.
        if (null != args) {
            queryDTO = (AyahQueryDTO) args.getSerializable("queryDTO");
            ayah = (Ayah) args.getSerializable("ayah");
            settings = (AyahViewActivity.AyahViewSettingsBuilder) args.getSerializable("settings");
            if (null != ayah) {
                note = notesTextService.getCompleteNote(context, ayah.getSurahNumber(),
                        ayah.getAyahNumber());
            }
        }

        if (settings != null) {
            englishText = settings.isEnglishText();
        }
    }

    private void setTranslation() {
        TextUtil.setTranslation(context, queryDTO, ayah.getTranslation(), translationTextView);
    }

    private void setNotes() {
        // Emptiness is checked on getNote, but the card shows getNoteForDisplay. The card is
        // hidden when there is no note, when the note is blank, or when the user hides notes.
        if (null != note && !TextUtil.isEmpty(note.getNote()) && !settings.isHideNotes()) {
            TextUtil.setTranslationWithDigits(context, queryDTO, note.getNoteForDisplay(), notesTextView);
        } else {
            notesCardView.setVisibility(View.GONE);
        }
    }

    private void setAyahText() {
        TextUtil.setArabicText(context, ayahTextView, ayah.getAyahText(context));
    }

    private void setTextLineSpacing() {

        // The Urdu line spacing applies only to non-English translations, and only when the word
        // settings allow it. It is set on the translation and the notes alike.
        if (!englishText && wordSettings.isApplyLineSpacing()) {
            translationTextView.setLineSpacing(TextUtil.URDU_LINE_SPACING, TextUtil.URDU_LINE_SPACING);
            notesTextView.setLineSpacing(TextUtil.URDU_LINE_SPACING, TextUtil.URDU_LINE_SPACING);
        }

        // Arabic spacing depends on the font. Both setLineSpacing arguments get the same value, so
        // for Muhammadi the line height is multiplied by 1.3 and 1.3 px are added. Qalam uses 1.1.
        // Any other font keeps the default spacing.
        if (settings.isMuhammadiFontSelected()) {
            ayahTextView.setLineSpacing(1.3f, 1.3f);
        } else if (settings.isQalamFontSelected()) {
            ayahTextView.setLineSpacing(1.1f, 1.1f);
        }

        // English text gets 38 px padding on every side, but only on API 26 and later.
        if (englishText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            translationTextView.setPadding(38, 38, 38, 38);
            notesTextView.setPadding(38, 38, 38, 38);
        }
    }

    private void setStartCard() {
        //we dont need to display start card for surah fateh and taubah. so those conditions are checked below
        if ((1 == ayah.getSurahNumber() || 9 == ayah.getSurahNumber()) || 1 != ayah.getAyahNumber()) {
            startCardView.setVisibility(View.GONE);
        }
    }

    private void setWordByWord() {
        // Hiding hides both the card and the text view inside it. Otherwise wordSettings gets the
        // view, the chosen word text and the language before the shared renderer runs.
        if (settings.isWordsModeHide()) {
            wordsCardView.setVisibility(View.GONE);
            ayahWordsTextView.setVisibility(View.GONE);
        } else {
            final boolean englishWordsSelected = settings.isEnglishWordsSelected();
            wordSettings.setVariables(ayahWordsTextView, getAyahWords(englishWordsSelected), englishWordsSelected);
            AyahUtil.showWordByWordTranslation(wordSettings);
        }
    }

    /**
     * Priority order: English words come from AyahTextService. Otherwise the note's marked words
     * are used when they are non-empty and Nazar mode is on. Otherwise the ayah's own words are
     * used.
     */
    private String getAyahWords(boolean englishWords) {
        if (englishWords) {
            return ayahTextService.getWordsForAyah(context, ayah.getSurahNumber(), ayah.getAyahNumber());
        } else if (null != note && !TextUtil.isEmpty(note.getMarkedWords()) && settings.isWordsModeNazar()) {
            return note.getMarkedWords();
        }
        return ayah.getWords();
    }

    private void setRukuInfo() {

        // The separator is hidden too, so no stray divider is left when the ruku info is off.
        if (settings.isHideRukuInfo() == true) {
            rukuInfoTextView.setVisibility(View.GONE);
            separatorView.setVisibility(View.GONE);
        } else {

            rukuInfoTextView.setText(ayah.getAyahInfo());
            rukuInfoTextView.setTypeface(Settings.ArabicFont.ALQALAM.getFont(context));
            // The size comes from the Urdu size; for example, a size of 20 gives ruku text at 11.
            rukuInfoTextView.setTextSize(wordSettings.getUrduFontSize() - 9);

            AyahUtil.setRukuInfoStyle(context, rukuInfoTextView, wordSettings.getUrduFontSize(), ayah.isRukuEnd());
        }

    }

    /**
     * Fonts and sizes come from wordSettings, and colours come from settings. The opening card's
     * text is styled like the ayah text. Translation and notes share one style: the English font
     * and size when englishText is set, otherwise the Urdu ones.
     */
    private void setTextViewStyles(View rootView) {
        final int arabicTextSize = wordSettings.getArabicFontSize();
        final int nonArabicTextSize = wordSettings.getUrduFontSize();
        final int englishTextSize = wordSettings.getEnglishFontSize();
        final Typeface nonArabicFont = wordSettings.getUrduFont();
        final Typeface englishFont = wordSettings.getEnglishFont();
        final Typeface arabicFont = Settings.ArabicFont.getSelectedFont(context);
        final int arabicTextColor = settings.getArabicTextColor();
        final int translationTextColor = settings.getTranslationTextColor();

        ayahTextView = rootView.findViewById(R.id.ayah_text);
        ayahTextView.setTypeface(arabicFont);
        ayahTextView.setTextSize(arabicTextSize);
        ayahTextView.setTextColor(arabicTextColor);

        ayahWordsTextView = rootView.findViewById(R.id.ayah_words);

        startCardView = rootView.findViewById(R.id.start_card);
        notesCardView = rootView.findViewById(R.id.notes_card_view);
        wordsCardView = rootView.findViewById(R.id.words_card_view);
        rukuInfoTextView = rootView.findViewById(R.id.ruku_info_text);
        separatorView = rootView.findViewById(R.id.ruku_info_text_separator);

        TextView startText = rootView.findViewById(R.id.start_text);
        startText.setTypeface(arabicFont);
        startText.setTextSize(arabicTextSize);
        startText.setTextColor(arabicTextColor);

        translationTextView = rootView.findViewById(R.id.ayah_translation);
        translationTextView.setTextColor(translationTextColor);
        translationTextView.setTypeface(englishText ? englishFont : nonArabicFont);
        translationTextView.setTextSize(englishText ? englishTextSize : nonArabicTextSize);

        notesTextView = rootView.findViewById(R.id.ayah_notes);
        notesTextView.setTextColor(translationTextColor);
        notesTextView.setTypeface(englishText ? englishFont : nonArabicFont);
        notesTextView.setTextSize(englishText ? englishTextSize : nonArabicTextSize);

        // Left alignment is forced only for English notes; other languages keep the layout's
        // gravity.
        if (englishText) {
            notesTextView.setGravity(Gravity.LEFT);
        }
    }
}
