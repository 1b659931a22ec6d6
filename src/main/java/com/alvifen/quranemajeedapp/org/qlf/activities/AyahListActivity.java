/*
 * Shows the ayahs of one surah as a scrolling list, opened with the surah and ayah numbers passed
 * as string intent extras. onCreate parses those numbers, looks up the surah info for the toolbar,
 * and then calls loadDataAdapter. That method builds the list, scrolls to the requested ayah and
 * ties toolbar sliding to scrolling. The reading position passes through Util's last-view-position
 * setting: onPause stores the top row and turns it back into an ayah number, and onResume scrolls
 * to the stored row. onRestart reacts to a changed layout or theme setting by leaving for
 * ViewActivity or restarting itself, and otherwise rebuilds the list.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.Toast;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.adapters.AyahListAdapter;
import com.alvifen.quranemajeedapp.org.qlf.data.HidingScrollListener;
import com.alvifen.quranemajeedapp.org.qlf.data.TextService;
import com.alvifen.quranemajeedapp.org.qlf.data.Util;
import com.alvifen.quranemajeedapp.org.qlf.models.Ayah;
import com.alvifen.quranemajeedapp.org.qlf.models.SurahInfo;

import java.util.List;

public class AyahListActivity extends AppCompatActivity {
    /**
     * A single service instance serves surah lookup, the ayah list and every rebuild of the list.
     */
    TextService textService = new TextService();
    private Toolbar toolbar;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    /**
     * Theme name read in onCreate; onRestart compares it with the current setting to decide on a
     * restart.
     */
    private String theme;
    /**
     * Layout setting as of the last loadDataAdapter call; onRestart switches to ViewActivity when
     * the setting no longer matches it.
     */
    String layout;
    private SurahInfo selectedSurah;
    Integer surahNumber;
    /**
     * Starts as the requested ayah, then is updated by the go-to dialog and by onPause, so
     * restarts carry the ayah last shown.
     */
    Integer ayahNumber;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.setupTheme(this, getWindow(),true);
        theme = Util.getTheme(this);
        setContentView(R.layout.activity_ayah_list_old);

        // Both extras must hold decimal text: Integer.parseInt throws NumberFormatException on
        // null or non-numeric input, which is why callers put the numbers as strings.
        surahNumber = Integer.parseInt(getIntent().getStringExtra("surahNumber"));
        ayahNumber = Integer.parseInt(getIntent().getStringExtra("ayahNumber"));
        selectedSurah = textService.getSurahInfoBySurah(this,surahNumber.toString());
        // Must run before loadDataAdapter, whose scroll listener animates the toolbar field set
        // here.
        loadToolbar(selectedSurah);
        loadDataAdapter();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    private void loadDataAdapter() {
        layout = Util.getLayout(this);
        // The returned list must be modifiable, because a row may be inserted at index 0 below.
        List<Ayah> ayahList = textService.getAyahListBySurah(this, surahNumber);

        recyclerView = (RecyclerView) findViewById(R.id.ayah_recycler_view);
        layoutManager = new LinearLayoutManager(AyahListActivity.this);

        recyclerView.setLayoutManager(layoutManager);

        // dummy entry so that ayah list starts from 1 like Surah
        if(!surahNumber.equals(1) && !surahNumber.equals(9)) {
            // With this row in place, position p holds ayah p; for surahs 1 and 9 there is no such
            // row, so position p holds ayah p+1.
            Ayah dummy = new Ayah();
            dummy.setAyahText("\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650");
            dummy.setAyahTextQalam("\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650        \u06dd");
            ayahList.add(0, dummy);
        }

        // Ayah 1 always maps to position 0; for most surahs that is the inserted row, so it stays
        // visible above ayah 1.
        if(ayahNumber.equals(1)){
            Util.setLastViewPositioin(this,ayahNumber - 1);
            layoutManager.scrollToPosition(Util.getLastViewPositioin(this));
        }else{
            // Example: surah 9, ayah 10 gives position 9, while surah 2, ayah 10 gives position
            // 10, because of the extra row at the top.
            Util.setLastViewPositioin(this,surahNumber.equals(9) || surahNumber.equals(1) ? ayahNumber - 1 : ayahNumber);
            // The position is saved before scrolling so that onResume, which follows both onCreate
            // and onRestart, scrolls to the same row.
            layoutManager.scrollToPosition(Util.getLastViewPositioin(this));
        }

        // A new adapter is built on every call, so a rebuild shows fresh data and settings.
        adapter = new AyahListAdapter(AyahListActivity.this, ayahList, selectedSurah);
        recyclerView.setAdapter(adapter);

        // Slides the toolbar with scrolling. This relies on toolbar already being set, which
        // loadToolbar does before onCreate calls this method. The listener of an earlier call is
        // dropped first, so only one is ever attached.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                hideViews();
            }
            @Override
            public void onShow() {
                showViews();
            }
        });
    }

    private void hideViews() {
        // Shifting up by its own height moves the toolbar fully out of view; the accelerating
        // curve speeds it away.
        toolbar.animate().translationY(-toolbar.getHeight()).setInterpolator(new AccelerateInterpolator(2));
    }

    private void showViews() {
        toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
    }

    private void loadToolbar(SurahInfo selectedSurah) {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // Double quotes in the English name are shown as single quotes.
        getSupportActionBar().setSubtitle(selectedSurah.getSurahNumber() + " - " + selectedSurah.getNameEnglish().replace("\"", "'"));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true); // show or hide the default home button
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both branches end by returning true, so the superclass handler is never reached.
        if (android.R.id.home == item.getItemId()) { // the back button on toolbar
            finish();
        } else {
           // The go-to-ayah item opens the dialog and is still passed on to
           // Util.handleMainMenuClick below, like every other item.
           if(R.id.action_goto_ayah == item.getItemId()){
                showGoToAyahDialog(AyahListActivity.this);
            }
            Util.handleMainMenuClick(AyahListActivity.this, item.getItemId());
        }
        return true;
    }
    @Override
    public void onRestart() {
        super.onRestart();
        // The layout setting changed while this screen was stopped, so the same surah and ayah
        // reopen in ViewActivity and this screen closes.
        if(!layout.equals(Util.getLayout(this))){
            Intent intent = new Intent(AyahListActivity.this, ViewActivity.class);
            intent.putExtra("surahNumber", surahNumber.toString());
            intent.putExtra("ayahNumber", ayahNumber.toString());
            startActivity(intent);
            finish();
        } else {
            if (!Util.getTheme(this).equals(theme)) {
                // Reusing this activity's own intent with the extras overwritten makes the
                // restarted screen open at the ayah saved in onPause.
                Intent intent = this.getIntent();
                intent.putExtra("surahNumber",surahNumber.toString());
                intent.putExtra("ayahNumber", ayahNumber.toString());
                this.finish();
                startActivity(intent);
            } else {
                //apply screen_on flag related to option chosen by user
                if (Util.getScreenOnOption(this).equals("Enabled")) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                // Rebuilds the list and scrolls to ayahNumber, which onPause has just refreshed.
                loadDataAdapter();
            }
        }
    }

    /**
     * Asks for an ayah number through a numeric field capped at three characters, with the valid
     * range as its hint. The GO button stays disabled while the field is empty, so the parse in
     * the click handler always gets text. An out-of-range number shows a toast and opens a fresh
     * dialog.
     */
    private void showGoToAyahDialog(final Context context){

        final  EditText field = new EditText(context);
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(3);
        field.setFilters(FilterArray);
        field.setHint("1" + "-"+ selectedSurah.getAyahCount());
        field.setHintTextColor(Color.GRAY);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage("Enter Ayah Number")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("GO", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Integer ayahNo = Integer.parseInt(field.getText().toString());
                        if(ayahNo < 1 || ayahNo > selectedSurah.getAyahCount()){
                            Toast.makeText(context,"Invalid Input. Please Enter Ayah Number Between 1 and " + selectedSurah.getAyahCount() , Toast.LENGTH_LONG).show();
                            showGoToAyahDialog(context);
                        }else {
                            // Choosing the ayah already at the top of the list leaves the list as it is.
                            if(!ayahNo.equals(ayahAt(((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition()))){
                              ayahNumber = ayahNo;
                              loadDataAdapter();
                            }
                        }
                    }
                })
                .setCancelable(true)
                .setView(field)
                .create();

        field.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {

                // Keeps GO enabled exactly when the field holds text.
                if (s.toString().length() == 0) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                } else {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
            }
        });

        dialog.show();
        // The button is only available once the dialog is shown, so it is disabled after show();
        // the field starts empty.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, repeating the scroll to the position saved there.
        layoutManager.scrollToPosition(Util.getLastViewPositioin(this));
    }


    @Override
    protected void onPause() {
        super.onPause();
        // findFirstVisibleItemPosition returns -1 when no row is shown, and ayahAt maps that to
        // ayah 1.
        Util.setLastViewPositioin(this,((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
        ayahNumber =  ayahAt(Util.getLastViewPositioin(this));
    }

    /**
     * The ayah number of a list position: position+1 for surahs 1 and 9, the position itself for
     * others, whose position 0 (the opening line) and -1 (no row shown) count as ayah 1.
     */
    private Integer ayahAt(int position) {
        // Example: surah 9, position 4 gives ayah 5; surah 2, position 4 gives ayah 4; surah 2,
        // position -1 gives max(1, -1) = 1.
        return Math.max(1, surahNumber.equals(9) || surahNumber.equals(1) ? position + 1 : position);
    }
}
