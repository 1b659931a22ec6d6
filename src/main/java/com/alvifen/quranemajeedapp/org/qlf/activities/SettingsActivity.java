/*
 * Lets the user choose reading preferences from a column of spinners, and previews the font, size
 * and colour choices on two sample text views, one Arabic and one Urdu. onCreate first styles both
 * samples from the stored values through Util. It then runs one initializer per spinner; each
 * fills its own list field, wires an ArrayAdapter and selects the stored value, with this activity
 * registered as the listener. Every later selection goes to the single onItemSelected handler,
 * which branches on the spinner's view id, saves the chosen label through a Util setter and
 * refreshes the preview where there is one. A theme change restarts the screen so onCreate runs
 * again under the new theme.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.data.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own OnItemSelectedListener, so one handler serves every spinner. Adding a
 * setting needs both an initializer that registers this listener and a matching id branch in
 * onItemSelected.
 */
public class SettingsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
    /**
     * Preview views. After each save, onItemSelected reads the value back through the Util getter
     * rather than using the selected string, so the preview shows what the getter now returns.
     */
    TextView textDemoUrdu,  textDemoArabic;
    private String theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever it applies to the activity and window is in
        // place before the layout is inflated.
        Util.setupTheme(this, getWindow(), false);
        setContentView(R.layout.activity_settings_old);
        loadToolbar();
        textDemoArabic = (TextView) findViewById(R.id.text_demo);
        textDemoUrdu = (TextView) findViewById(R.id.urdu_text_demo);
        // The samples are styled from stored preferences before any spinner exists, so the preview
        // is right even before a selection event arrives.
        textDemoArabic.setTypeface(Util.getSelectedArabicFont(this));
        textDemoUrdu.setTypeface(Util.getSelectedUrduFont(this));
        textDemoArabic.setTextSize(Util.getArabicTextFontSize(this));
        textDemoUrdu.setTextSize(Util.getUrduTextFontSize(this));
        // Each initializer appends to a list field rather than replacing it, so each must run once
        // per activity instance; a second call would show every option twice.
        initializeFontSpinner();
        initializeArabicFontSizeSpinner();
        initializeUrduFontSizeSpinner();
        initializeWordSpinner();
        initializeTranslationSpinner();
        initializeLayoutSpinner();
        initializeThemeSpinner();
        initializeUrduFontSpinner();
        initializeKeepScreenOnSpinner();
        initializeAutoSaveSpinner();
        initializeWordModeSpinner();
        initializeArabicColorSpinner();
        initializeUrduColorSpinner();
        initializeColorModesSpinner();
        initializeWordbyWordFontSpinner();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Backing lists for the spinner adapters. Their order fixes the positions. The initializers
     * select the stored preference by matching its exact string, so each entry must be spelled as
     * the Util getter returns it.
     */
    List<String> arabicfonts = new ArrayList<>();
    List<String> urdufonts = new ArrayList<>();
    List<String> arabicfontSizes = new ArrayList<>();
    List<String> urdufontSizes = new ArrayList<>();
    List<String> wordModes = new ArrayList<>();
    List<String> wordViewModes = new ArrayList<>();
    List<String> translations = new ArrayList<>();
    List<String> layouts = new ArrayList<>();
    List<String> themes = new ArrayList<>();
    List<String> screenOnOptions = new ArrayList<>();
    List<String> autoSaveOptions = new ArrayList<>();
    List<String> arabicColors = new ArrayList<>();
    List<String> urduColors = new ArrayList<>();
    List<String> colorModes = new ArrayList<>();
    List<String> wordByWordFonts = new ArrayList<>();

    /**
     * Installs the layout's toolbar as the action bar, titles it and shows the up arrow;
     * onOptionsItemSelected turns a press on that arrow into finish().
     */
    private void loadToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Settings");
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen and returns to whichever activity lies below it; the
        // item is still passed to super.
        if( item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    private void initializeArabicFontSizeSpinner() {
        Spinner fontSizeSpinner = (Spinner) findViewById(R.id.arabic_font_size_spinner);

        // Spinner click listener
        fontSizeSpinner.setOnItemSelectedListener(this);

        // Entries are the strings "1" through "100", so position equals size minus 1. A stored
        // size of 24 selects position 23, whose item "24" onItemSelected parses back to 24.
        for (int i = 1; i <= 100; i++) {
            arabicfontSizes.add(i + "");
        }
        ArrayAdapter<String> fontSizeDataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, arabicfontSizes);
        fontSizeDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fontSizeSpinner.setAdapter(fontSizeDataAdapter);
        fontSizeSpinner.setSelection(Util.getArabicTextFontSize(this) - 1);
    }

    private void initializeUrduFontSizeSpinner() {
        Spinner fontSizeSpinner = (Spinner) findViewById(R.id.urdu_font_size_spinner);

        // Spinner click listener
        fontSizeSpinner.setOnItemSelectedListener(this);

        // Same 1 to 100 scale as the Arabic sizes, mapped to positions the same way.
        for (int i = 1; i <= 100; i++) {
            urdufontSizes.add( i  + "");
        }
        ArrayAdapter<String> fontSizeDataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, urdufontSizes);
        fontSizeDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fontSizeSpinner.setAdapter(fontSizeDataAdapter);
        fontSizeSpinner.setSelection(Util.getUrduTextFontSize(this) - 1);
    }

    private void initializeWordSpinner() {
        Spinner wordSpinner = (Spinner) findViewById(R.id.word_spinner);
        // Spinner click listener
        wordSpinner.setOnItemSelectedListener(this);
        // Each label is saved exactly as written by saveWordMode and matched back by indexOf, so
        // renaming an entry changes the stored value and stops older saved values from being
        // re-selected.
        wordModes.add("Hide");
        wordModes.add("Dr. Farhat Hashmi");
        wordModes.add("Hafiz Nazar Ahmed");

        // Creating adapter for spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, wordModes);

        // Drop down layout style - list view with radio button
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        wordSpinner.setAdapter(adapter);
        wordSpinner.setSelection((wordModes.indexOf(Util.getWordMode(this))));
    }

    private void initializeWordModeSpinner() {
        Spinner viewModeSpinner = (Spinner) findViewById(R.id.word_mode_spinner);
        // Spinner click listener
        viewModeSpinner.setOnItemSelectedListener(this);
        // The selected label itself is the value passed to saveWordVIewMode.
        wordViewModes.add("Words Combined");
        wordViewModes.add("Each Word in New Line");

        // Creating adapter for spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, wordViewModes);

        // Drop down layout style - list view with radio button
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        viewModeSpinner.setAdapter(adapter);
        viewModeSpinner.setSelection((wordViewModes.indexOf(Util.getWordViewMode(this))));
    }

    private void initializeTranslationSpinner() {
        Spinner translationSpinner = (Spinner) findViewById(R.id.translation_spinner);
        // Spinner click listener
        translationSpinner.setOnItemSelectedListener(this);
        // The first entry hides the translation. Every entry is stored by its label through
        // setTranslation.
        translations.add("Hide");
        translations.add("Syed Abul Ala Maududi");
        translations.add("Fateh Muhammad Jalandhari");
        translations.add("Muhammad Junagarhi");

        // Creating adapter for spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, translations);

        // Drop down layout style - list view with radio button
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        translationSpinner.setAdapter(adapter);
        translationSpinner.setSelection((translations.indexOf(Util. getSelectedTranslation(this))));
    }

    private void initializeLayoutSpinner() {
        Spinner layoutSpinner = (Spinner) findViewById(R.id.layout_spinner);
        // Spinner click listener
        layoutSpinner.setOnItemSelectedListener(this);
        // The chosen label is stored through saveLayout and re-selected from getLayout the next
        // time this screen opens.
        layouts.add("List");
        layouts.add("Slider");

        // Creating adapter for spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, layouts);

        // Drop down layout style - list view with radio button
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        layoutSpinner.setAdapter(adapter);
        layoutSpinner.setSelection((layouts.indexOf(Util.getLayout(this))));
    }

    private void initializeFontSpinner() {

        Spinner fontSpinner = (Spinner) findViewById(R.id.arabic_font_spinner);

        // Spinner click listener
        fontSpinner.setOnItemSelectedListener(this);

        // These labels are what saveArabicTextFont receives. The preview's typeface is then
        // fetched from getSelectedArabicFont, not built here from the label.
        arabicfonts.add("PDMS_Saleem");
        arabicfonts.add("Muhammadi");
        arabicfonts.add("NOORE_HUDA");
        arabicfonts.add("NOORE_HIRA");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,  R.layout.spinner_item, arabicfonts);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        fontSpinner.setAdapter(dataAdapter);
        fontSpinner.setSelection(arabicfonts.indexOf(Util.getTextFont(this)));
    }


    private void initializeUrduFontSpinner() {

        Spinner fontSpinner = (Spinner) findViewById(R.id.urdu_font_spinner);

        // Spinner click listener
        fontSpinner.setOnItemSelectedListener(this);

        // Nastaleeq is the only entry that makes onItemSelected show the notice dialog.
        urdufonts.add("TypeSetting");
        urdufonts.add("Nastaleeq");
        urdufonts.add("PDMS_Saleem");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, urdufonts);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        fontSpinner.setAdapter(dataAdapter);
        fontSpinner.setSelection(urdufonts.indexOf(Util.getUrduFont(this)));
    }

    private void initializeKeepScreenOnSpinner() {
        Spinner screenOnSpinner = (Spinner) findViewById(R.id.screen_options_spinner);
        // Spinner click listener
        screenOnSpinner.setOnItemSelectedListener(this);
        // Stored as the label "Enabled" or "Disabled" through saveScreenOnOption.
        screenOnOptions.add("Enabled");
        screenOnOptions.add("Disabled");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, screenOnOptions);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        screenOnSpinner.setAdapter(dataAdapter);
        screenOnSpinner.setSelection(screenOnOptions.indexOf(Util.getScreenOnOption(this)));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // On selecting a spinner item
        String item = parent.getItemAtPosition(position).toString();
        // Every listener registered in this class is on a Spinner, so the cast holds, and getId
        // tells which setting changed.
        Spinner spinner = (Spinner) parent;

        if(spinner.getId() == R.id.arabic_font_spinner) {
            Util.saveArabicTextFont(this, item);
            textDemoArabic.setTypeface(Util.getSelectedArabicFont(this));
        }
        else if(spinner.getId() == R.id.urdu_font_spinner) {
            // Checked before saveUrduTextFont, so getUrduFont still returns the previous font. The
            // notice therefore appears only when the font changes to Nastaleeq from another font,
            // not when the stored Nastaleeq is reported again.
            if(!Util.getUrduFont(this).equals("Nastaleeq") && item.equals("Nastaleeq")){
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setMessage("\u0646\u0648\u0679: \u0646\u0633\u062a\u0639\u0644\u06cc\u0642 \u0627\u0631\u062f\u0648 \u0641\u0648\u0646\u0679 \u0628\u06be\u0627\u0631\u06cc \u06c1\u06d2 \u0627\u0648\u0631 \u0635\u062d\u06cc\u062d \u0686\u0644\u0646\u06d2 \u06a9\u06d2 \u0644\u0626\u06d2 \u0632\u06cc\u0627\u062f\u06c1 \u0645\u06cc\u0645\u0648\u0631\u06cc (\u0631\u06cc\u0645) \u0627\u0648\u0631 \u06af\u0631\u0627\u0641\u06a9 \u067e\u0627\u0648\u0631 \u0644\u06cc\u062a\u0627 \u06c1\u06d2\u06d4 \u0627\u06af\u0631 \u06cc\u06c1 \u0641\u0648\u0646\u0679 \u0627\u0653\u067e \u06a9\u06d2 \u0645\u0648\u0628\u0627\u0626\u0644 \u067e\u06c1 \u0631\u06a9 \u0631\u06a9 \u06a9\u06d2 \u0686\u0644\u06d2 \u0627\u0648\u0631 \u0627\u06cc\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 \u0627\u0653\u06c1\u0633\u062a\u06c1 \u06cc\u0627 \u06a9\u0631\u06cc\u0634 \u06c1\u0648 \u062a\u0648 \u0628\u0631\u0627\u0626\u06d2 \u06a9\u0631\u0645 \u0627\u0653\u067e \u0627\u0631\u062f\u0648 \u0679\u0627\u0626\u067e \u0633\u06cc\u0679\u0646\u06af (TypeSetting) \u0641\u0648\u0646\u0679 \u06c1\u06cc \u0627\u0633\u062a\u0639\u0645\u0627\u0644 \u06a9\u0631\u06cc\u06ba \u062c\u0648 \u0627\u0646\u0634\u0627 \u0627\u0644\u0644\u06c1 \u06c1\u0631 \u0637\u0631\u062d \u06a9\u06d2 \u0645\u0648\u0628\u0627\u0626\u0644 \u067e\u06c1 \u0635\u062d\u06cc\u062d \u0686\u0644\u06d2 \u06af\u0627\u06d4");
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();

                // The dialog's message TextView is looked up only after show(), once the dialog
                // has built its content. It is given the typeface from getUrduTypeSettingFont, the
                // stored Urdu size and centred text.
                TextView textView = (TextView) alertDialog.getWindow().findViewById(android.R.id.message);
                textView.setTypeface(Util.getUrduTypeSettingFont(this));
                textView.setTextSize(Util.getUrduTextFontSize(this));
                textView.setGravity(Gravity.CENTER);
            }
            // The selection is saved whether or not the notice was shown; the dialog only informs
            // and does not block the change.
            Util.saveUrduTextFont(this, item);
            textDemoUrdu.setTypeface(Util.getSelectedUrduFont(this));
        }
        else if(spinner.getId() == R.id.arabic_font_size_spinner)    {
            // The item is always one of "1" to "100", so parseInt gets a plain number here.
            Util.saveArabicTextFontSize(this, Integer.parseInt(item));
            textDemoArabic.setTextSize(Util.getArabicTextFontSize(this));
        }
        else if(spinner.getId() == R.id.urdu_font_size_spinner)    {
            Util.saveUrduTextFontSize(this, Integer.parseInt(item));
            textDemoUrdu.setTextSize(Util.getUrduTextFontSize(this));
        }
        else if(spinner.getId() == R.id.word_spinner)    {
            Util.saveWordMode(this, item);
        }
        else if(spinner.getId() == R.id.translation_spinner)    {
            Util.setTranslation(this, item);
        }
        else if(spinner.getId() == R.id.layout_spinner)    {
            Util.saveLayout(this, item);
        }
        else if(spinner.getId() == R.id.theme_spinner)    {
            // Reads the stored theme before saving, so the comparison below can tell whether this
            // selection changed anything.
            String theme = Util.getTheme(this);
            Util.setTheme(this, item);
            // The restart happens only on a real change. The spinner also reports its initial
            // selection, which is the stored theme, so an unconditional restart would relaunch the
            // screen again and again. Finishing and then starting the same intent rebuilds the
            // activity, and its onCreate runs under the new theme.
            if(!Util.getTheme(this).equals(theme)){
                Intent intent = getIntent();
                this.finish();
                startActivity(intent);
            }
        }
        else if(spinner.getId() == R.id.screen_options_spinner)    {
            Util.saveScreenOnOption(this, item);
        }
        else if(spinner.getId() == R.id.auto_save_spinner)    {
            Util.setAutoSave(this, item);
        }
        else if(spinner.getId() == R.id.word_mode_spinner)    {
            Util.saveWordVIewMode(this, item);
        }
        else if(spinner.getId() == R.id.arabic_text_color_spinner)    {
            // The colour label is saved first, then the preview colour is taken from
            // getSelectedArabicTextColor.
            Util.setArabicTextColor(this, item);
            textDemoArabic.setTextColor(Util.getSelectedArabicTextColor(this));
        }
        else if(spinner.getId() == R.id.urdu_text_color_spinner)    {
            Util.setUrduTextColor(this, item);
            textDemoUrdu.setTextColor(Util.getSelectedUrduTextColor(this));
        }
        else if(spinner.getId() == R.id.color_mode_spinner)    {
            // Colour mode, word-by-word font, word mode, translation, layout, screen and auto-save
            // choices have no preview here; they are only stored.
            Util.setColorMode(this, item);
        }
        else if(spinner.getId() == R.id.word_by_word_font_spinner)    {
            Util.setWordByWordFont(this, item);
        }
    }

    private void initializeArabicColorSpinner() {
        Spinner arabicColorSpinner = (Spinner) findViewById(R.id.arabic_text_color_spinner);

        // Spinner click listener
        arabicColorSpinner.setOnItemSelectedListener(this);


         // Both colour lists carry the same labels, starting with Default, and each is stored
         // separately for Arabic or Urdu text.
         arabicColors.add("Default");
         arabicColors.add("Green");
         arabicColors.add("Blue");
         arabicColors.add("Red");
         arabicColors.add("Navy");
         arabicColors.add("Purple");
         arabicColors.add("Pink");
         arabicColors.add("Teal");
         arabicColors.add("Maroon");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, arabicColors);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        arabicColorSpinner.setAdapter(dataAdapter);
        arabicColorSpinner.setSelection(arabicColors.indexOf(Util.getArabicTextColor(this)));
    }

    private void initializeUrduColorSpinner() {
        Spinner urduColorSpinner = (Spinner) findViewById(R.id.urdu_text_color_spinner);

        // Spinner click listener
        urduColorSpinner.setOnItemSelectedListener(this);


        urduColors.add("Default");
        urduColors.add("Green");
        urduColors.add("Blue");
        urduColors.add("Red");
        urduColors.add("Navy");
        urduColors.add("Purple");
        urduColors.add("Pink");
        urduColors.add("Teal");
        urduColors.add("Maroon");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, urduColors);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        urduColorSpinner.setAdapter(dataAdapter);
        urduColorSpinner.setSelection(urduColors.indexOf(Util.getUrduTextColor(this)));
    }

    private void initializeColorModesSpinner() {
        Spinner colorModeSpinner = (Spinner) findViewById(R.id.color_mode_spinner);
        // Spinner click listener
        colorModeSpinner.setOnItemSelectedListener(this);
        // The label is passed to setColorMode exactly as written and re-selected by matching it
        // against getColorMode.
        colorModes.add("Match with Arabic and Urdu");
        colorModes.add("Red and Blue");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, colorModes);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        colorModeSpinner.setAdapter(dataAdapter);
        colorModeSpinner.setSelection(colorModes.indexOf(Util.getColorMode(this)));
    }

    private void initializeWordbyWordFontSpinner() {
        Spinner wordByWordFontSpinner = (Spinner) findViewById(R.id.word_by_word_font_spinner);
        // Spinner click listener
        wordByWordFontSpinner.setOnItemSelectedListener(this);
        // "PDMS Saleem" here has a space, unlike the entries in the Arabic and Urdu font lists.
        // Each list is matched only against its own getter, so this spelling is what
        // getWordByWordFont must return for the entry to be re-selected.
        wordByWordFonts.add("Qalam");
        wordByWordFonts.add("PDMS Saleem");
        wordByWordFonts.add("Match with Arabic and Urdu");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, wordByWordFonts);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        wordByWordFontSpinner.setAdapter(dataAdapter);
        wordByWordFontSpinner.setSelection(wordByWordFonts.indexOf(Util.getWordByWordFont(this)));
    }

    /**
     * Nothing needs undoing here; each setting keeps its last saved value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void initializeThemeSpinner() {
        Spinner themeSpinner = (Spinner) findViewById(R.id.theme_spinner);

        // Spinner click listener
        themeSpinner.setOnItemSelectedListener(this);


        // The chosen label goes to Util.setTheme and is read again when the restarted screen runs
        // onCreate.
        themes.add("Light");
        themes.add("Dark");
        themes.add("Blue");
        themes.add("Red");
        themes.add("Indigo");
        themes.add("Navy");
        themes.add("Purple");
        themes.add("Pink");
        themes.add("Maroon");
        themes.add("Teal");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, themes);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        themeSpinner.setAdapter(dataAdapter);
        // Selecting the stored theme here is what lets the first reported selection pass the
        // change check in onItemSelected without a restart.
        themeSpinner.setSelection(themes.indexOf(Util.getTheme(this)));
    }

    private void initializeAutoSaveSpinner() {
        Spinner autoSaveSpinner = (Spinner) findViewById(R.id.auto_save_spinner);

        // Spinner click listener
        autoSaveSpinner.setOnItemSelectedListener(this);


        // Stored as the label "Enabled" or "Disabled" through setAutoSave.
        autoSaveOptions.add("Enabled");
        autoSaveOptions.add("Disabled");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, autoSaveOptions);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        autoSaveSpinner.setAdapter(dataAdapter);
        autoSaveSpinner.setSelection(autoSaveOptions.indexOf(Util.getAutoSave(this)));
    }
}
