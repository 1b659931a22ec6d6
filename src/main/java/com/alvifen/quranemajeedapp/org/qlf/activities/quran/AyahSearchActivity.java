/*
 * Lets the user type a query, choose where to search (Arabic text, translation or word by word)
 * and how to match, runs the search off the UI thread, and lists the matching ayahs. onCreate must
 * keep its order: surahNumber is read before the toolbar title is built, and radioSearchType is
 * looked up before handleSearchTypeChange attaches its listener. The search button turns the field
 * text, the labels of the two checked radio buttons and the optional surah number into an
 * AyahQueryDTO for SearchAsyncTask. Its onPostExecute feeds processSearchResults and, when there
 * are hits, stores the query as a suggestion. The fields theme and selectedTranslation hold the
 * preferences seen at start, and onRestart recreates the screen when they no longer match.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities.quran;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.adapters.quran.AyahSearchResultAdapter;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahSearchDTO;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.SearchSuggestionUtil;

import java.util.ArrayList;
import java.util.List;

public class AyahSearchActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Kept so lambdas and the inner task can reach the activity as a Context without qualifying
     * this.
     */
    private final Context context = this;
    private String searchSource;
    /**
     * Stays null when no surahNumber extra is passed; null means the whole Quran is searched and
     * the toolbar shows the general title.
     */
    private Integer surahNumber;
    private final AyahTextService textService = new AyahTextService();
    private RelativeLayout searchOptionsLayout;

    private TextView searchOptionsTextView;
    private TextView tipsTextView;
    private AutoCompleteTextView editTextSearch;
    private TextView resultCount;

    private RecyclerView recyclerView;

    private RelativeLayout spinningLayout;
    private Button searchButton;
    /**
     * The most recent query built by the search button; the result adapter and onRestart both read
     * this field.
     */
    private AyahQueryDTO queryDTO;

    private List<AyahSearchDTO> results = new ArrayList<>();
    private RelativeLayout translationOptionsLayout;
    private Spinner translationOptionsSpinner;
    private final List<String> translationsOptions = new ArrayList<>();
    private RadioGroup radioSearchType;
    private String theme;
    private String selectedTranslation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeObjects();
        AyahUtil.setupTheme(this, getWindow(), false);
        setContentView(R.layout.activity_ayah_search);
        Intent intent = getIntent();
        // Defaults to "quran" when no source extra is given. handleSearchTypeChange reads this
        // value only to preselect a radio button, after which the radio listener owns it.
        searchSource = intent.hasExtra("source") ? intent.getStringExtra("source") : "quran";
        loadToolbar();
        initializeSearch();
        addSearchButtonListener();
        initializeTranslationsOptionsSpinner();
        initializeComponentsAndSetDefaultVisibility();
        handleSearchTypeChange();
    }

    private void initializeObjects() {
        theme = PreferenceUtil.getTheme(this);
        selectedTranslation = PreferenceUtil.getSelectedTranslations(context);
        Intent intent = getIntent();
        if (intent.hasExtra("surahNumber")) {
            // Integer.parseInt throws NumberFormatException on non-numeric text, and nothing here
            // catches it, so the extra must hold digits.
            surahNumber = Integer.parseInt(AyahUtil.getInputParam(intent, "surahNumber", "1"));
        }
    }

    private void handleSearchTypeChange() {
        // Each change first resets to the plain Quran source with translation options hidden, then
        // matches the button label case-insensitively; any label other than the two named ones
        // leaves the source as "quran".
        radioSearchType.setOnCheckedChangeListener((group, checkedId) -> {
            translationOptionsLayout.setVisibility(View.GONE);
            RadioButton radioButton = findViewById(checkedId);
            searchSource = "quran";
            String text = radioButton.getText().toString();
            if ("translation".equalsIgnoreCase(text)) {
                searchSource = "translation";
                translationOptionsLayout.setVisibility(View.VISIBLE);
                translationOptionsSpinner.setVisibility(View.VISIBLE);
            } else if ("word by word".equalsIgnoreCase(text)) {
                searchSource = "word by word";
            }
        });
        // Checking a button after the listener is attached lets the listener handle the starting
        // choice, so opening with source "translation" also reveals the translation spinner.
        if ("translation".equalsIgnoreCase(searchSource)) {
            RadioButton radioButtonTranslation = findViewById(R.id.radioTranslation);
            radioButtonTranslation.setChecked(true);
        } else {
            RadioButton radioButtonDefault = findViewById(R.id.default_type_radio_button);
            radioButtonDefault.setChecked(true);
        }
    }

    private void initializeComponentsAndSetDefaultVisibility() {
        translationOptionsLayout = findViewById(R.id.translation_options_layout);
        translationOptionsSpinner = findViewById(R.id.translations_options);

        searchOptionsLayout = findViewById(R.id.search_options_layout);
        searchOptionsTextView = findViewById(R.id.search_options);
        spinningLayout = findViewById(R.id.loadingPanel);
        // The loading panel starts hidden; only SearchAsyncTask shows it, while a search runs.
        spinningLayout.setVisibility(View.GONE);
        tipsTextView = findViewById(R.id.tips);

        // Starting state: search options and tips are visible, while the translation chooser and
        // the collapsed-options label are hidden until needed.
        searchOptionsLayout.setVisibility(View.VISIBLE);
        translationOptionsLayout.setVisibility(View.GONE);
        translationOptionsSpinner.setVisibility(View.GONE);
        searchOptionsTextView.setVisibility(View.GONE);
        tipsTextView.setVisibility(View.VISIBLE);
        radioSearchType = findViewById(R.id.radioSearchType);

    }

    private void addSearchButtonListener() {
        searchButton = findViewById(R.id.searchButton);
        searchButton.setOnClickListener(v -> {
            try {
                // The query is lowercased and trimmed before it is checked and stored, so "  Sabr
                // " becomes "sabr". Arabic and Urdu letters have no case and pass through
                // unchanged.
                String searchQuery = editTextSearch.getText().toString().toLowerCase().trim();
                // Ignore empty queries and queries containing these SQL keywords
                if (searchQuery.trim().isEmpty()
                        || searchQuery.contains("drop")
                        || searchQuery.contains("alter")
                        || searchQuery.contains("delete")) {
                    return;
                }
                // The search type sent is the checked radio button's label text itself, not the
                // searchSource field.
                String searchType = getSelectedSearchType();
                queryDTO = new AyahQueryDTO(searchQuery, searchType, getSelectedSearchMatch(), surahNumber);
                // A new task is needed per click because an AsyncTask instance can be executed
                // only once; onPreExecute disables the button until the task finishes.
                new SearchAsyncTask().execute(queryDTO);
            } catch (Exception e) {
            }
        });
    }


    private class SearchAsyncTask extends AsyncTask<AyahQueryDTO, Integer, List<AyahSearchDTO>> {
        /**
         * Written in doInBackground and read in onPostExecute, where it is saved as a suggestion.
         */
        private String searchQuery;

        @Override
        protected void onPreExecute() {
            recyclerView.setVisibility(View.GONE);
            spinningLayout.setVisibility(View.VISIBLE);
            searchButton.setEnabled(false);
        }

        @Override
        protected List<AyahSearchDTO> doInBackground(AyahQueryDTO... values) {
            try {
                AyahQueryDTO queryDTO = values[0];
                searchQuery = queryDTO.getSearchQuery().trim();
                // The service call runs on the background thread; context is the activity,
                // captured through the outer field.
                return textService.getSearchResult(context, queryDTO);
            } catch (Exception e) {
                // Any failure becomes an empty list, so the screen shows "0 result(s)", the button
                // is enabled again and no suggestion is saved.
                return new ArrayList<>();
            }
        }

        protected void onProgressUpdate(Integer... progress) {
            spinningLayout.setVisibility(View.VISIBLE);
        }

        protected void onPostExecute(List<AyahSearchDTO> result) {
            // Results are applied before the spinner is hidden and the button re-enabled, so the
            // list and the count appear together.
            AyahSearchActivity.this.processSearchResults(result);
            spinningLayout.setVisibility(View.GONE);
            searchButton.setEnabled(true);
            // Only queries that found at least one ayah are remembered. Rebinding the suggestions
            // makes the new entry show in the dropdown straight away.
            if (!result.isEmpty()) {
                SearchSuggestionUtil.saveAyahSearchSuggestion(context, searchQuery);
                updateAndBindSuggestionsToSearchField();
            }
        }
    }

    private void processSearchResults(List<AyahSearchDTO> result) {
        // The list is kept by reference and later passed to the adapter by loadSearchResultList.
        results = result;
        if (result.isEmpty()) {
            modifyComponentsForNoResults();
        } else {
            modifyComponentsForValidResults();
            loadSearchResultList();
            // The keyboard is hidden only when there are hits; with no results it stays open for
            // retyping. HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly alone.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                View view = getCurrentFocus();
                imm.hideSoftInputFromWindow(view == null ? null : view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void modifyComponentsForValidResults() {
        // With 12 hits the label reads "12 result(s)" in green. The options panel collapses behind
        // searchOptionsTextView, and showSearchOptions opens it again.
        resultCount.setText(results.size() + " result(s)");
        resultCount.setTextColor(ContextCompat.getColor(context, R.color.greenTextColor));
        resultCount.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        searchOptionsLayout.setVisibility(View.GONE);
        tipsTextView.setVisibility(View.GONE);
        searchOptionsTextView.setVisibility(View.VISIBLE);
    }

    private void modifyComponentsForNoResults() {
        // The no-result state restores the options panel and tips so the user can change settings,
        // and shows the count in red.
        resultCount.setText("0 result(s)");
        resultCount.setVisibility(View.VISIBLE);
        resultCount.setTextColor(ContextCompat.getColor(context, R.color.redTextColor));
        recyclerView.setVisibility(View.GONE);
        searchOptionsLayout.setVisibility(View.VISIBLE);
        tipsTextView.setVisibility(View.VISIBLE);
        searchOptionsTextView.setVisibility(View.GONE);
    }

    private void loadSearchResultList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // A fresh adapter is built on each call. It receives the current results list and the last
        // queryDTO alongside them.
        AyahSearchResultAdapter adapter = new AyahSearchResultAdapter(this, results, queryDTO);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Takes a View so it can serve as a click handler. It reopens the options panel without
     * clearing the shown results.
     */
    public void showSearchOptions(View view) {
        searchOptionsLayout.setVisibility(View.VISIBLE);
        searchOptionsTextView.setVisibility(View.GONE);
        tipsTextView.setVisibility(View.VISIBLE);
    }

    private void loadToolbar() {
        Toolbar mToolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            String title;
            // For surah 2 the title reads "Search in Surah: 2 - " followed by its English name; if
            // no SurahInfo is found it falls back to "Search in Surah".
            if (surahNumber != null) {
                SurahInfo surahInfo = textService.getSurahInfoBySurah(context, surahNumber);
                title = surahInfo == null ? "Surah" : "Surah: " + surahInfo.getSurahNumber() + " - " + surahInfo.getNameEnglish();
                title = "Search in " + title;
            } else {
                title = "Search Quran and Translation";
            }
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private String getSelectedSearchType() {
        // Returns the visible label of the checked search-type button, which becomes the query's
        // search type.
        return ((RadioButton) findViewById(radioSearchType.getCheckedRadioButtonId())).getText().toString();
    }

    private String getSelectedSearchMatch() {
        // Same lookup for the match group: the checked button's label text is passed on unchanged
        // as the match mode.
        return ((RadioButton) findViewById(((RadioGroup) findViewById(R.id.radioSearchMatch)).getCheckedRadioButtonId())).getText().toString();
    }

    private void initializeSearchField() {
        editTextSearch = findViewById(R.id.searchEditText);
        // The hint is small Urdu text rendered from HTML. setTextSize without a unit is in scaled
        // pixels, so 24 follows the user's font scale.
        editTextSearch.setText("");
        editTextSearch.setHint(Html.fromHtml("<small>مطلوبہ الفاظ یہاں ٹائپ کریں</small>"));
        editTextSearch.setTypeface(Settings.UrduFont.getSelectedFont(context));
        editTextSearch.setTextSize(24);
        updateAndBindSuggestionsToSearchField();
    }

    private void updateAndBindSuggestionsToSearchField() {
        String[] searchSuggestions = SearchSuggestionUtil.getAyahSearchSuggestionArray(context);
        // Suggestions are bound only when the util returns an array, so with a null result the
        // field keeps whatever adapter it had.
        if (searchSuggestions != null) {
            SearchSuggestionUtil.setSuggestionFieldAdapter(context, editTextSearch, searchSuggestions);
        }
    }

    public void showSearchTips(View view) {
        // Urdu instructions on typing Arabic, exact and partial match, and the & and + operators.
        AlertDialog dialog = AyahUtil.getAlertDialog(this).create();
        dialog.setMessage("قرآن کے عربی متن میں سرچ کرنے کے لئے الفاظ بغیر اعراب کے ٹائپ کریں\n" +
                "مثلاً اَلْحَمْدُ سرچ کرنے کے لئے الحمد ٹائپ کریں\n\n" +
                "قرآن کے متن میں سرچ کے بہترین نتائج کے لئے عربی کی بورڈ استعمال کریں کیونکہ اس کے الفاظ عربی متن سے ٹھیک میچ کرتے ہیں\n" +
                "مثلاً اردو کی بورڈ کی 'ی' اور عربی کی بورڈ کی 'ی' میں فرق ہے اور قرآن کا متن عربی کی بورڈ کے مطابق ہے۔\n" +
                "عربی کی بورڈ کے لئے کوئی الگ ایپ انسٹال کرنے کی ضرورت نہیں۔ اینڈرائڈ کے ڈیفالٹ کی بورڈ کی سیٹنگ میں جا کر صرف عربی زبان کا اضافہ کر لیں۔\n\n" +
                "Exact Match\n" +
                "کے ذریعے الفاظ یا جملہ مکمل طور پر سرچ کریں\n" +
                "مثلاً ’رحمان و رحیم‘ ’صراط‘ ’نماز‘ وغیرہ\n" +
                "اس آپشن کے ذریعے لفظ کا کچھ حصہ ٹائپ کرنے سے پورا لفظ سرچ نہیں ہو گا۔ مثلاً ’رحم‘ سرچ کرنے سے ’رحمان‘ سرچ لسٹ میں نہیں آئے گا۔\n\n" +
                "Partial Match\n" +
                "کے ذریعے لفظ کا کچھ حصہ ٹائپ کرنے سے پورا لفظ سرچ کیا جا سکتا ہے۔\n" +
                "مثلاً ’رحم‘ سرچ کرنے سے ’رحمان‘ سرچ ہو جائے گا۔ لیکن اس سے سرچ لسٹ میں غیر مطلوبہ نتائج میں بھی اضافہ ہو جائے گا۔\n\n" +
                "Exact Match اور Partial Match\n" +
                "قرآن، ترجمہ اور لفظی ترجمہ تینوں میں استعمال کئے جا سکتے ہیں۔\n\n" +
                "دو یا دو سے زیادہ الفاظ کو ایک ہی آیت میں سرچ کرنے کے لئے الفاظ کے درمیان اینڈ & کا اضافہ کریں:\n" +
                "مثلاً ’نماز & صبر‘ سے وہ تمام آیات سرچ ہو جائیں گی جن میں یہ دو الفاظ پائے جاتے ہیں۔\n" +
                "اس کے لئے ضروری نہیں کہ الفاظ باہم ساتھ ساتھ ہوں بلکہ ایک آیت میں الگ الگ بھی ہو سکتے ہیں۔\n" +
                "مثلاً ’نماز & صبر‘ سے ’صبر اور نماز سے مدد طلب کرو‘ سرچ ہو جائے گا۔\n\n" +
                "مترادف الفاظ کو سرچ کرنے کے لئے الفاظ کے درمیان پلس سائن + کا اضافہ کریں\n" +
                "مثلاً ’عبادت + بندگی‘ سے وہ تمام آیات سرچ ہو جائیں گی جن میں یا ’عبادت‘ کا لفظ پایا جاتا ہے یا ’بندگی‘ کا۔");
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", (dialogInterface, i) -> dialogInterface.dismiss());
        // The message view is looked up only after show(), since the dialog builds its content
        // then.
        dialog.show();
        Window alertDialogWindow = dialog.getWindow();
        if (alertDialogWindow != null) {
            TextView textViewMessage = alertDialogWindow.findViewById(android.R.id.message);
            textViewMessage.setTypeface(Settings.UrduFont.getSelectedFont(context));
            textViewMessage.setTextSize(PreferenceUtil.getUrduTextFontSize(this));
            // Urdu reads right to left, so the message is right-aligned and uses the chosen Urdu
            // font and size.
            textViewMessage.setGravity(Gravity.RIGHT);
        }
    }

    private void initializeSearch() {
        resultCount = findViewById(R.id.result_count);
        recyclerView = findViewById(R.id.search_recycler_view);
        // results is always empty when the activity is first created, so the list and the count
        // start hidden.
        if (results.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            resultCount.setVisibility(View.GONE);
        }
        initializeSearchField();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        final String activityTheme = PreferenceUtil.getTheme(this);
        // When the theme preference changed while the screen was stopped, it is recreated with the
        // same intent, so the source and surahNumber extras carry over.
        if (!activityTheme.equals(theme)) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
        // Translation results depend on the selected translation, so they are discarded only when
        // the last query searched translations and the preference differs from
        // selectedTranslation.
        if(queryDTO != null
                && "translation".equalsIgnoreCase(queryDTO.getSearchSource())
                && !selectedTranslation.equalsIgnoreCase(PreferenceUtil.getSelectedTranslations(context))) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
            Toast.makeText(context, "Selected Translation has been changed. Please search again.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the event is still passed to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void clearSearchResults(View view) {
        // A fresh empty list is handed to a new adapter so the old rows disappear; the recycler
        // view's visibility is not changed here.
        results = new ArrayList<>();
        editTextSearch.setText("");
        resultCount.setText("");
        resultCount.setVisibility(View.GONE);
        searchOptionsLayout.setVisibility(View.VISIBLE);
        tipsTextView.setVisibility(View.VISIBLE);
        searchOptionsTextView.setVisibility(View.GONE);
        loadSearchResultList();
    }

    private void initializeTranslationsOptionsSpinner() {
        Spinner spinner = findViewById(R.id.translations_options);
        spinner.setOnItemSelectedListener(this);
        // The spinner shows the author names from Settings.Translation, and this list backs its
        // adapter, so the index below is an index into it.
        translationsOptions.addAll(Settings.Translation.getOptions());

        // A different item layout is used depending on the Android version check.
        int layoutId = PreferenceUtil.isAndroidVersionGreaterThankitkat() ? R.layout.spinner_item_white_bg : R.layout.spinner_item;
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, layoutId, translationsOptions);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        // The spinner starts at the translation chosen now (the first of the selection).
        spinner.setSelection(translationsOptions.indexOf(Settings.Translation.getSelectedTranslation(context).getAuthor()));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String item = parent.getItemAtPosition(position).toString();
        // Only events from the translations spinner are handled, even though this activity acts as
        // a generic item-selected listener.
        if (R.id.translations_options == parent.getId()) {
            Settings.Translation translation = Settings.Translation.getTranslation(context, item);
            // Choosing another spinner entry saves it as the app-wide translation preference
            // straight away, not only for this search. The Spinner also calls this for its initial
            // selection when it is first laid out; that entry is the chosen one, so the saved
            // selection stays as it is.
            if (translation != Settings.Translation.getSelectedTranslation(context)) {
                PreferenceUtil.setSelectedTranslations(context, translation.getColumn(), translation.getAuthor());
                // Refreshing selectedTranslation here keeps onRestart from treating a change made
                // on this screen as an outside change that needs a restart.
                selectedTranslation = PreferenceUtil.getSelectedTranslations(context);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
