/*
 * Shows the reading settings screen: a column of spinners, each backed by its own string list, and
 * demo text views that preview fonts, sizes, colours and the word-by-word translation. onCreate
 * applies the theme, styles the demo views from stored preferences, then builds every spinner and
 * preselects its stored value. All spinners share one listener, onItemSelected, which dispatches
 * on the spinner's view id, writes the choice through PreferenceUtil and refreshes the matching
 * preview. A theme change restarts the activity so the new theme is applied. Translations are
 * picked separately in a multi-choice dialog.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings.AyahShowHide;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings.Layout;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings.Reciter;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings.TafseerAudio;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings.TextColor;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings.Theme;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings.Translation;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings.UrduFont;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings.Words;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings.WordsColor;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings.WordsStyle;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil.WordSettings;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import static com.alvifen.quranemajeedapp.org.qlf.data.Settings.TafseerAudio.isNAKAudioSelected;
import static com.alvifen.quranemajeedapp.org.qlf.data.Settings.TextColor.getSelectedArabicTextColor;
import static com.alvifen.quranemajeedapp.org.qlf.data.Settings.TextColor.getSelectedUrduTextColor;
import static com.alvifen.quranemajeedapp.org.qlf.data.Settings.Words.isEnglishWordsSelected;
import static com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil.getAlertDialog;
import static com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil.handleTranslationChange;
import static com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil.initItems;
import static com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil.setupTheme;
import static com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil.showWordByWordTranslation;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.getArabicFont;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.getArabicTextColor;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.getArabicTextFontSize;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.getEnglishFont;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.getEnglishTextFontSize;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.getLayout;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.getSelectedReciter;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.getSelectedTafseerAudio;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.getSelectedWords;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.getShowNotes;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.getShowRukuInfo;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.getShowTajweed;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.getUrduFont;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.getUrduTextColor;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.getUrduTextFontSize;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.getWordsColor;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.getWordsStyle;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.setArabicFont;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.setArabicTextColor;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.setArabicTextFontSize;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.setEnglishFont;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.setEnglishTextFontSize;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.setLayout;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.setReciter;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.setSelectedTafseerAudio;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.setSelectedTranslations;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.setShowTajweed;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.setUrduFont;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.setUrduTextColor;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.setUrduTextFontSize;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.setWordsColor;
import static com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil.setWordsStyle;

/**
 * Acts as the single OnItemSelectedListener for every spinner on the screen; the lists below are
 * adapter data and are filled once per instance, during onCreate.
 */
public class SettingsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Each spinner has its own list even where the options are identical (Arabic and Urdu colours,
     * and the three show/hide spinners), because each ArrayAdapter is handed its list directly.
     */
    private final List<String> arabicfonts = new ArrayList<>();
    private final List<String> urdufonts = new ArrayList<>();
    private final List<String> englishFonts = new ArrayList<>();
    /**
     * Font size lists hold the strings "12" to "60", so a list position equals size minus 12;
     * onItemSelected parses the strings back with Integer.parseInt.
     */
    private final List<String> arabicfontSizes = new ArrayList<>();
    private final List<String> urdufontSizes = new ArrayList<>();
    private final List<String> englishFontSizes = new ArrayList<>();
    private final List<String> layouts = new ArrayList<>();
    private final List<String> themes = new ArrayList<>();
    private final List<String> arabicColors = new ArrayList<>();
    private final List<String> urduColors = new ArrayList<>();
    private final List<String> wordByWordOptions = new ArrayList<>();
    private final List<String> rukuInfoOptions = new ArrayList<>();
    private final List<String> wordsColorOptions = new ArrayList<>();
    private final List<String> wordsStyleOptions = new ArrayList<>();
    private final List<String> showNotesOptions = new ArrayList<>();
    private final List<String> tajweedOptions = new ArrayList<>();
    private final List<String> reciters = new ArrayList<>();
    private final List<String> tafseerAudioOptions = new ArrayList<>();
    /**
     * The activity itself, kept as a Context for the preference and helper calls, including those
     * made inside lambdas.
     */
    private final Context context = this;
    /**
     * Demo views are found in onCreate and restyled by onItemSelected whenever the matching
     * preference changes.
     */
    private TextView textDemoArabic;
    private TextView textDemoUrdu;
    private TextView englishTextDemo;
    private TextView wordByWordDemo;
    /**
     * Row holding the words style spinner; showWordByWordDemo hides it only while the English
     * word-by-word sample is shown.
     */
    private RelativeLayout wordStyleLayout;
    /**
     * Row layout used by every adapter; onCreate may switch it to the centred variant, and it must
     * be final before any spinner is built.
     */
    private int spinnerItemResource = R.layout.spinner_item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated views pick it up; the theme
        // spinner relies on this by restarting the activity after a change.
        setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_settings);
        loadToolbar();
        TextView translationOptions = findViewById(R.id.translations_options);
        // On this version check the adapters use a centred row and the translations label gets the
        // spinner background, matching the spinners around it. This must run before the
        // initializers below, which read spinnerItemResource.
        if (PreferenceUtil.isAndroidVersionGreaterThankitkat()) {
            spinnerItemResource = R.layout.spinner_item_center;
            translationOptions.setBackgroundResource(R.drawable.spinner_background);
        }

        textDemoArabic = findViewById(R.id.text_demo);
        textDemoUrdu = findViewById(R.id.urdu_text_demo);
        wordByWordDemo = findViewById(R.id.words_demo);
        textDemoArabic.setTypeface(ArabicFont.getSelectedFont(context));
        textDemoUrdu.setTypeface(UrduFont.getSelectedFont(context));
       
        textDemoArabic.setTextSize(getArabicTextFontSize(context));
        textDemoUrdu.setTextSize(getUrduTextFontSize(context));
        // The word-by-word sample takes the Urdu size, which is why the Urdu size branch in
        // onItemSelected resizes it as well.
        wordByWordDemo.setTextSize(getUrduTextFontSize(context));

        englishTextDemo = findViewById(R.id.english_text_demo);
        englishTextDemo.setTypeface(EnglishFont.getSelectedFont(context));
        englishTextDemo.setTextSize(getEnglishTextFontSize(context));
        wordStyleLayout = findViewById(R.id.words_style_layout);

        // Runs after wordStyleLayout is found, since showWordByWordDemo sets that row's
        // visibility.
        showWordByWordDemo();

        // Each initializer attaches this activity as listener, fills its list, sets the adapter
        // and preselects the stored value. A Spinner also reports its initial selection through
        // onItemSelected, so each stored value is written back once when the screen lays out.
        // Order among these calls is free, as each touches only its own spinner and list.
        initializeFontSpinner();
        initializeArabicFontSizeSpinner();
        initializeUrduFontSizeSpinner();
        initializeLayoutSpinner();
        initializeThemeSpinner();
        initializeUrduFontSpinner();
        initializeArabicColorSpinner();
        initializeUrduColorSpinner();
        initializeWordOptionsSpinner();
        initializeRukuInfoSpinner();
        initializeWordsColorOptionsSpinner();
        initializeWordsStyleOptionsSpinner();
        InitialzieEnglishFontSpinner();
        initializeEnglishFontSizeSpinner();
        initializeShowNotesSpinner();
        initializeTajweedOptionsSpinner();
        initializeReciterSpinner();
        initializeTafseerAudioOptionsSpinner();
    }

    /**
     * Rebuilds the word-by-word preview from current preferences. The style row is made visible
     * first and hidden again only in English mode, so moving away from English brings it back.
     * When the words mode is hide, nothing is rendered and the demo view keeps whatever it showed
     * before.
     */
    private void showWordByWordDemo() {
        boolean isEnglish = isEnglishWordsSelected(context);
        wordStyleLayout.setVisibility(View.VISIBLE);
        if (!Words.isWordsModeHide(context)) {
            // Default sample, used when the mode is neither of the two named modes below nor
            // English.
            String words = "\u0627\u064e\u0644\u0652\u062d\u064e\u0645\u0652\u062f\u064f : \u0633\u0628 \u062e\u0648\u0628\u06cc\u0627\u06ba | \u0644\u0650\u0644\u0651\u0670\u06c1\u0650 : \u0627\u0644\u0644\u06c1 \u06a9\u06cc | \u0631\u064e\u0628\u0650\u0651 : \u067e\u0631\u0648\u0631\u062f\u06af\u0627\u0631 | \u0627\u0644\u0652\u0639\u0670\u0644\u064e\u0645\u0650\u06cc\u0652\u0646\u064e : \u0633\u0628 \u062c\u06c1\u0627\u0646\u0648\u06ba \u06a9\u0627";
            // Modes are tested in order: Nazar, then Hashmi, then English; the first match picks
            // the sample text.
            if (Words.isWordsModeNazar(context)) {
                words = "\u0627\u0644\u0652\u062d\u064e\u0645\u0652\u062f\u064f : \u062a\u0645\u0627\u0645 \u062a\u0639\u0631\u06cc\u0641\u06cc\u06ba | \u0644\u0650\u0644\u0651\u0670\u06c1\u0650 : \u0627\u0644\u0644\u06c1 \u06a9\u06d2 \u0644\u06cc\u06d2 | \u0631\u064e\u0628\u0650\u0651 : \u0631\u0628 | \u0627\u0644\u0652\u0639\u064e\u0627\u0644\u064e\u0645\u0650\u064a\u0646\u064e : \u062a\u0645\u0627\u0645 \u062c\u06c1\u0627\u0646";
            } else if (Words.isWordsModeHashmi(context)) {
                words = "\u0627\u064e\u0644\u0652\u062d\u064e\u0645\u0652\u062f\u064f : \u0633\u0628 \u062a\u0639\u0631\u06cc\u0641 | \u0644\u0650\u0644\u0651\u0670\u0647\u0650 : \u0627\u0644\u0644\u06c1 \u06a9\u06d2 \u0644\u06cc\u06d2 \u06c1\u06d2 | \u0631\u064e\u0628\u0651\u0650 : \u062c\u0648 \u0631\u0628 \u06c1\u06d2 | \u0627\u0644\u0652\u0639\u0670\u0644\u064e\u0645\u0650\u064a\u0652\u0646\u064e : \u062a\u0645\u0627\u0645 \u062c\u06c1\u0627\u0646\u0648\u06ba \u06a9\u0627";
            } else if (isEnglish) {
                // The English sample is split over several lines, one word per line, and the style
                // row is hidden while it shows.
                wordStyleLayout.setVisibility(View.GONE);
                words = "\u0671\u0644\u0652\u062d\u064e\u0645\u0652\u062f\u064f : All praises and thanks\n" +
                        "\u0644\u0650\u0644\u0651\u064e\u0647\u0650 : (be) to Allah,\n" +
                        "\u0631\u064e\u0628\u0651\u0650 : the Lord\n" +
                        "\u0671\u0644\u0652\u0639\u064e\u0670\u0644\u064e\u0645\u0650\u064a\u0646\u064e :\u200c of the universe";
            }

            // A fresh WordSettings is built from the context on every call, so the preview follows
            // preferences saved just before, such as a new colour or style; isEnglish travels with
            // the text.
            WordSettings wordSettings = new WordSettings(context);
            wordSettings.setVariables(wordByWordDemo, words, isEnglish);
            showWordByWordTranslation(wordSettings);
        }
    }

    /**
     * Installs the layout's toolbar as the action bar with an up arrow; getSupportActionBar can
     * return null, hence the check.
     */
    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Settings");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow simply finishes this screen; the call still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the 49 entries "12" to "60" inclusive. A stored size of 24 selects position 24 - 12 =
     * 12, whose entry is "24"; this arithmetic holds only while the list starts at 12 and steps by
     * 1.
     */
    private void initializeArabicFontSizeSpinner() {
        Spinner spinner = findViewById(R.id.arabic_font_size_spinner);
        spinner.setOnItemSelectedListener(this);
        for (int i = 12; i <= 60; i += 1)
            arabicfontSizes.add(i + "");
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, spinnerItemResource, arabicfontSizes);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(getArabicTextFontSize(context)-12);
    }

    /**
     * Same 12 to 60 range and size minus 12 mapping as the Arabic size spinner, on a separate
     * list.
     */
    private void initializeUrduFontSizeSpinner() {
        Spinner spinner = findViewById(R.id.urdu_font_size_spinner);
        spinner.setOnItemSelectedListener(this);
        for (int i = 12; i <= 60; i += 1)
            urdufontSizes.add(i + "");
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, spinnerItemResource, urdufontSizes);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(getUrduTextFontSize(context)-12);
    }

    /**
     * Option spinners like this one preselect with indexOf, so the stored string must equal one of
     * the getOptions entries exactly to be found.
     */
    private void initializeLayoutSpinner() {
        Spinner spinner = findViewById(R.id.layout_spinner);
        spinner.setOnItemSelectedListener(this);
        layouts.addAll(Layout.getOptions());
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, spinnerItemResource, layouts);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(layouts.indexOf(getLayout(context)));
    }

    private void initializeFontSpinner() {
        Spinner spinner = findViewById(R.id.arabic_font_spinner);
        spinner.setOnItemSelectedListener(this);
        arabicfonts.addAll(ArabicFont.getOptions());
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, spinnerItemResource, arabicfonts);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(arabicfonts.indexOf(getArabicFont(context)));
    }

    private void initializeUrduFontSpinner() {
        Spinner spinner = findViewById(R.id.urdu_font_spinner);
        spinner.setOnItemSelectedListener(this);
        urdufonts.addAll(UrduFont.getOptions());
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, spinnerItemResource, urdufonts);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(urdufonts.indexOf(getUrduFont(context)));
    }

    /**
     * Arabic and Urdu colour spinners share TextColor options, but each keeps its own list and
     * saves to its own preference.
     */
    private void initializeArabicColorSpinner() {
        Spinner spinner = findViewById(R.id.arabic_text_color_spinner);
        spinner.setOnItemSelectedListener(this);
        arabicColors.addAll(TextColor.getOptions());
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, spinnerItemResource, arabicColors);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(arabicColors.indexOf(getArabicTextColor(context)));
    }

    private void initializeUrduColorSpinner() {
        Spinner spinner = findViewById(R.id.urdu_text_color_spinner);
        spinner.setOnItemSelectedListener(this);
        urduColors.addAll(TextColor.getOptions());
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, spinnerItemResource, urduColors);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(urduColors.indexOf(getUrduTextColor(context)));
    }

    /**
     * Preselecting the stored theme means the initial onItemSelected callback sees an unchanged
     * theme and does not restart the activity.
     */
    private void initializeThemeSpinner() {
        Spinner spinner = findViewById(R.id.theme_spinner);
        spinner.setOnItemSelectedListener(this);
        themes.addAll(Theme.getOptions());
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, spinnerItemResource, themes);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(themes.indexOf(PreferenceUtil.getTheme(context)));
    }

    /**
     * Only delegates to the superclass; no view is rebuilt here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Word-by-word mode spinner; its choice decides which sample showWordByWordDemo renders and
     * whether the demo is shown.
     */
    private void initializeWordOptionsSpinner() {
        Spinner spinner = findViewById(R.id.show_words_spinner);
        spinner.setOnItemSelectedListener(this);
        wordByWordOptions.addAll(Words.getOptions());
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, spinnerItemResource, wordByWordOptions);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(wordByWordOptions.indexOf(getSelectedWords(context)));
    }

    /**
     * Tafseer audio options; one particular switch shows a notice before saving, see
     * onItemSelected.
     */
    private void initializeTafseerAudioOptionsSpinner() {
        Spinner spinner = findViewById(R.id.tafseer_audio_options_spinner);
        spinner.setOnItemSelectedListener(this);
        tafseerAudioOptions.addAll(TafseerAudio.getOptions());

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, spinnerItemResource, tafseerAudioOptions);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(tafseerAudioOptions.indexOf(getSelectedTafseerAudio(context)));
    }

    private void initializeWordsColorOptionsSpinner() {
        Spinner spinner = findViewById(R.id.words_color_spinner);
        spinner.setOnItemSelectedListener(this);
        wordsColorOptions.addAll(WordsColor.getOptions());
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, spinnerItemResource, wordsColorOptions);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(wordsColorOptions.indexOf(getWordsColor(context)));
    }

    private void initializeWordsStyleOptionsSpinner() {
        Spinner spinner = findViewById(R.id.words_style_spinner);
        spinner.setOnItemSelectedListener(this);
        wordsStyleOptions.addAll(WordsStyle.getOptions());
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, spinnerItemResource, wordsStyleOptions);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(wordsStyleOptions.indexOf(getWordsStyle(context)));
    }

    /**
     * The ruku info, notes and tajweed spinners all list AyahShowHide options; each stores its
     * choice in its own preference.
     */
    private void initializeRukuInfoSpinner() {
        Spinner spinner = findViewById(R.id.ruku_info_spinner);
        spinner.setOnItemSelectedListener(this);
        rukuInfoOptions.addAll(AyahShowHide.getOptions());
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, spinnerItemResource, rukuInfoOptions);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(rukuInfoOptions.indexOf(getShowRukuInfo(context)));
    }

    /**
     * This adapter and the two English ones are built with context, which is the same object as
     * this.
     */
    private void initializeReciterSpinner() {
        Spinner spinner = findViewById(R.id.reciter_options_spinner);
        spinner.setOnItemSelectedListener(this);
        reciters.addAll(Reciter.getOptions());
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, spinnerItemResource, reciters);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(reciters.indexOf(getSelectedReciter(context)));
    }

    /**
     * The English size list uses the same 12 to 60 range; a stored 18 selects position 18 - 12 =
     * 6.
     */
    private void initializeEnglishFontSizeSpinner() {
        Spinner spinner = findViewById(R.id.english_font_size_spinner);
        spinner.setOnItemSelectedListener(this);
        for (int i = 12; i <= 60; i += 1)
            englishFontSizes.add(i + "");
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, spinnerItemResource, englishFontSizes);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(getEnglishTextFontSize(context)-12);
    }

    private void InitialzieEnglishFontSpinner() {
        Spinner spinner = findViewById(R.id.english_font_spinner);
        spinner.setOnItemSelectedListener(this);
        englishFonts.addAll(EnglishFont.getOptions());
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, spinnerItemResource, englishFonts);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(englishFonts.indexOf(getEnglishFont(context)));
    }

    private void initializeShowNotesSpinner() {
        Spinner spinner = findViewById(R.id.show_notes_spinner);
        spinner.setOnItemSelectedListener(this);
        showNotesOptions.addAll(AyahShowHide.getOptions());
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, spinnerItemResource, showNotesOptions);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(showNotesOptions.indexOf(getShowNotes(context)));
    }

    private void initializeTajweedOptionsSpinner() {
        Spinner spinner = findViewById(R.id.tajweed_options_spinner);
        spinner.setOnItemSelectedListener(this);
        tajweedOptions.addAll(AyahShowHide.getOptions());
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, spinnerItemResource, tajweedOptions);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(tajweedOptions.indexOf(getShowTajweed(context)));
    }

    /**
     * Shared handler for every spinner: reads the chosen label, then dispatches on the spinner's
     * view id. Most branches save first and then restyle the preview from the stored value, so the
     * preview shows exactly what was persisted. It also runs for each spinner's initial selection,
     * re-saving the stored value.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        String selectedItem = parent.getItemAtPosition(pos).toString();
        // The cast holds because this listener is attached only to Spinner views in this class.
        int spinnerId = ((Spinner) parent).getId();
        if (R.id.arabic_font_spinner == spinnerId) {
            setArabicFont(context, selectedItem);
            textDemoArabic.setTypeface(ArabicFont.getSelectedFont(context));

        } else if (R.id.urdu_font_spinner == spinnerId) {
            setUrduFont(context, selectedItem);
            textDemoUrdu.setTypeface(UrduFont.getSelectedFont(context));

        } else if (R.id.arabic_font_size_spinner == spinnerId) {
            // parseInt cannot fail here, as the size spinners hold only strings built from the
            // ints 12 to 60.
            setArabicTextFontSize(context, Integer.parseInt(selectedItem));
            textDemoArabic.setTextSize(getArabicTextFontSize(context));

        } else if (R.id.urdu_font_size_spinner == spinnerId) {
            // The word-by-word sample shares the Urdu size, so it is resized together with the
            // Urdu demo.
            setUrduTextFontSize(context, Integer.parseInt(selectedItem));
            textDemoUrdu.setTextSize(getUrduTextFontSize(context));
            wordByWordDemo.setTextSize(getUrduTextFontSize(context));

        } else if (R.id.english_font_spinner == spinnerId) {
            setEnglishFont(context, selectedItem);
            englishTextDemo.setTypeface(EnglishFont.getSelectedFont(context));

        } else if (R.id.english_font_size_spinner == spinnerId) {
            setEnglishTextFontSize(context, Integer.parseInt(selectedItem));
            englishTextDemo.setTextSize(getEnglishTextFontSize(context));

        } else if (R.id.layout_spinner == spinnerId) {
            // Layout, ruku info, notes, tajweed and reciter choices are only saved; nothing on
            // this screen previews them.
            setLayout(context, selectedItem);
        } else if (R.id.theme_spinner == spinnerId) {
            // The old theme is read before saving so the activity restarts only on a real change.
            // Without the comparison, the initial selection callback after each restart would
            // trigger yet another restart.
            String theme = PreferenceUtil.getTheme(context);
            PreferenceUtil.setTheme(context, selectedItem);
            if (!PreferenceUtil.getTheme(context).equals(theme)) {
                // Restarting with the same intent runs onCreate again, where setupTheme applies
                // the new theme before the views are inflated.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        } else if (R.id.arabic_text_color_spinner == spinnerId) {
            // Colour changes also rebuild the word-by-word sample, which draws on the current
            // settings each time it is built.
            setArabicTextColor(context, selectedItem);
            textDemoArabic.setTextColor(getSelectedArabicTextColor(context));
            showWordByWordDemo();

        } else if (R.id.urdu_text_color_spinner == spinnerId) {
            setUrduTextColor(context, selectedItem);
            textDemoUrdu.setTextColor(getSelectedUrduTextColor(context));
            showWordByWordDemo();

        } else if (R.id.show_words_spinner == spinnerId) {
            PreferenceUtil.setSelectedWords(context, selectedItem);
            // Both branches hide the demo view first; only when a non-hide mode is chosen is the
            // sample rebuilt for that mode.
            if (!Words.isWordsModeHide(context)) {
                wordByWordDemo.setVisibility(View.GONE);
                showWordByWordDemo();
            } else
                wordByWordDemo.setVisibility(View.GONE);

        } else if (R.id.ruku_info_spinner == spinnerId) {
            PreferenceUtil.setShowRukuInfo(context, selectedItem);

        } else if (R.id.words_color_spinner == spinnerId) {
            // Words colour and style have no demo of their own, so these branches save and rebuild
            // the word-by-word sample.
            setWordsColor(context, selectedItem);
            showWordByWordDemo();

        } else if (R.id.words_style_spinner == spinnerId) {
            setWordsStyle(context, selectedItem);
            showWordByWordDemo();

        } else if (R.id.show_notes_spinner == spinnerId) {
            PreferenceUtil.setShowNotes(context, selectedItem);

        } else if (R.id.tajweed_options_spinner == spinnerId) {
            setShowTajweed(context, selectedItem);

        } else if (R.id.reciter_options_spinner == spinnerId) {
            setReciter(context, selectedItem);
        } else if (R.id.tafseer_audio_options_spinner == spinnerId) {
            // isNAKAudioSelected reads the preference before the new choice is saved below, so the
            // notice appears only when switching from that option to MUFTI_SAEED. The new choice
            // is saved whether or not the notice shows.
            if (isNAKAudioSelected(context) && selectedItem.equals(TafseerAudio.MUFTI_SAEED.toString())) {
                AlertDialog alertDialog = getAlertDialog(context).create();
                String msg = "\u0645\u0641\u062a\u06cc \u0645\u062d\u0645\u062f \u0633\u0639\u06cc\u062f \u062e\u0627\u0646 \u06a9\u06cc \u0627\u0653\u0688\u06cc\u0648 \u062a\u0641\u0633\u06cc\u0631 \u0642\u0631\u0627\u0653\u0646 \u06a9\u06cc \u067e\u06c1\u0644\u06cc 27 \u0633\u0648\u0631\u062a\u0648\u06ba (\u062a\u0642\u0631\u06cc\u0628\u0627 19 \u067e\u0627\u0631\u0648\u06ba) \u06a9\u06d2 \u0644\u0626\u06d2 \u062f\u0633\u062a\u06cc\u0627\u0628 \u06c1\u06d2\u06d4";
                alertDialog.setMessage(msg);
                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", (dialog, which) -> dialog.dismiss());
                alertDialog.show();
                // The message view is styled after show(), because the dialog creates its views
                // when shown; it gets the Urdu font and size used by the other Urdu text, centred.
                if (alertDialog.getWindow() != null) {
                    TextView textView = alertDialog.getWindow().findViewById(android.R.id.message);
                    textView.setTypeface(UrduFont.getSelectedFont(context));
                    textView.setTextSize(getUrduTextFontSize(context));
                    textView.setGravity(Gravity.CENTER);
                }
            }
            // Saved only after the check above, which depends on the previous value.
            setSelectedTafseerAudio(context, selectedItem);
        }
    }

    /**
     * No action is needed when a spinner has no selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Opens a multi-choice dialog listing every Translation value. It is public and takes a View,
     * the form of a click handler declared in layout XML.
     */
    public void showChangeTranslationDialog(View view) {
        AlertDialog.Builder alertDialog = getAlertDialog(context);
        Translation[] items = Translation.values();
        // strings and isCheckedArray run parallel to items: index i holds the label and checked
        // state of Translation i, filled in by initItems.
        String[] strings = new String[items.length];
        boolean[] isCheckedArray = new boolean[items.length];
        initItems(context, items, strings, isCheckedArray);

        alertDialog.setTitle("Select Translations");
        // Each toggle goes to handleTranslationChange with its index, new state and the label
        // array; DONE adds no action beyond closing the dialog.
        alertDialog.setMultiChoiceItems(strings, isCheckedArray,
                (dialog, which, isChecked) ->
                handleTranslationChange(which, isChecked, context, strings))
                .setPositiveButton("DONE", (dialog, id) -> { })
                .setNeutralButton("RESET", (dialog,id) -> {
                    // RESET stores Translation.getDefault() together with the default authors
                    // through setSelectedTranslations.
                    setSelectedTranslations(context, Translation.getDefault(), Translation.getDefaultAuthors()); });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }
}
