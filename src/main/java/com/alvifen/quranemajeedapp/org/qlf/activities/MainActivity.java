/*
 * Main screen listing every surah from TextService, with a search field that narrows the list as
 * the user types. gotoLastRead reopens the last-read ayah in whichever reading screen the layout
 * setting selects. onResume rebuilds the list and the search field each time and scrolls back to
 * the row that onPause stored in lastFirstVisiblePosition. onRestart restarts the screen after a
 * theme change.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.adapters.SurahInfoAdapter;
import com.alvifen.quranemajeedapp.org.qlf.data.HidingScrollListener;
import com.alvifen.quranemajeedapp.org.qlf.data.TextService;
import com.alvifen.quranemajeedapp.org.qlf.data.Util;
import com.alvifen.quranemajeedapp.org.qlf.models.SurahInfo;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Unfiltered list of all surahs; every search filters from this list, never from an earlier
     * result.
     */
    List<SurahInfo> surahInfoList;
    private Toolbar toolbar;
    RecyclerView.LayoutManager layoutManager;
    SurahInfoAdapter adapter;
    private String theme;
    /**
     * Index of the top row saved in onPause; it starts at 0, so the first onResume shows the top
     * of the list.
     */
    public int lastFirstVisiblePosition;

    private FloatingActionButton actionButton;
    private EditText editTextSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.setupTheme(this, getWindow(), false);
        setContentView(R.layout.activity_main_old);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        loadSurahList();
        initializeSearchField();
        // Also stores the theme that onRestart compares against.
        adjustFabColorForDarkTheme();
    }

    private void adjustFabColorForDarkTheme(){
        theme = Util.getTheme(this);
        // Only the "Dark" theme retints the button; other themes leave its tint unchanged.
        if (theme.equals("Dark")) {
            actionButton = (FloatingActionButton) findViewById(R.id.fab);
            actionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary_Dark)));
        }
    }

    private void initializeSearchField() {
        editTextSearch = (EditText) findViewById(R.id.editTextSearch);
        // Clearing the text means a return to this screen starts with an empty query.
        editTextSearch.setText("");
        editTextSearch.setHint("Search Surah by Number or Name");
        editTextSearch.setTypeface(Util.getRobotoFont(this));
        editTextSearch.setTextSize(16);
        editTextSearch.clearFocus();
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filter(editable.toString());
            }
        });
        editTextSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint is hidden while the field is focused and restored when it loses focus.
                if(hasFocus){
                    editTextSearch.setHint("");
                } else{
                    editTextSearch.setHint("Search Surah by Number or Name");
                }
            }
        });
    }

    private void filter(String text) {
        List<SurahInfo> filteredSurahInfoList = new ArrayList<>();
        for (SurahInfo surah : surahInfoList) {
            // Names match case-insensitively as substrings, and the number matches when its
            // decimal text contains the query: "1" matches surahs 1, 10, 21 and 100, among others.
            // An empty query matches every surah.
            if (surah.getNameEnglish().toLowerCase().contains(text.toLowerCase()) || surah.getNameArabic().toLowerCase().contains(text.toLowerCase()) || surah.getSurahNumber().toString().contains(text)) {
                filteredSurahInfoList.add(surah);
            }
        }
       // Passes the matching surahs, in their original order, to the adapter.
       adapter.filterList(filteredSurahInfoList);
    }

    private void loadSurahList() {
        TextService textService = new TextService();
        surahInfoList = textService.getSurahInfoList(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        layoutManager = new LinearLayoutManager(MainActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SurahInfoAdapter(MainActivity.this, surahInfoList);
        recyclerView.setAdapter(adapter);

        // Scrolling that triggers onHide takes focus off the search field; onShow does nothing.
        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                editTextSearch.clearFocus();
            }
            @Override
            public void onShow() {
            }
        });
    }

    public void gotoLastRead(View v){
        // The stored value must look like "surah:ayah", for example "2:255", which gives "2" and
        // "255"; without a colon, index 1 of the split throws.
        String lastRead =  Util.getLastRead(this);
        Intent intent = new Intent(MainActivity.this, Util.getLayout(this).equals("Slider") ? ViewActivity.class : AyahListActivity.class);
        intent.putExtra("surahNumber",lastRead.split(":")[0]);
        intent.putExtra("ayahNumber",lastRead.split(":")[1]);
        intent.putExtra("activity","lastRead");
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item goes to Util.handleMainMenuClick, and the event is always reported as
        // handled.
        Util.handleMainMenuClick(MainActivity.this, item.getItemId());
        return true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // A changed theme restarts the screen with its own intent so onCreate applies the new
        // theme.
        if (!Util.getTheme(this).equals(theme)) {
            Intent intent = this.getIntent();
            this.finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(MainActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is built from the full list, so any earlier search result is dropped when
        // the screen returns.
        adapter = new SurahInfoAdapter(MainActivity.this, surahInfoList);
        recyclerView.setAdapter(adapter);
        layoutManager.scrollToPosition(lastFirstVisiblePosition);
        initializeSearchField();
        adjustFabColorForDarkTheme();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stores the top row for onResume; the value is -1 when no row is visible.
        lastFirstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }
 }
