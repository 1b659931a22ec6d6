/*
 * Shows one surah's ayahs in a swipeable pager, one page per ayah, with the page order reversed so
 * that position = ayahCount - ayahNumber. onCreate reads the surah and ayah numbers from the
 * launching intent, looks up the surah, then builds the toolbar and the pager. Swiping updates
 * ayahNumber, which the options dialog, the go-to dialog and onRestart all read, so every action
 * works on the ayah on screen. The current page is saved in onPause and restored in onResume. When
 * settings change while the activity is stopped, onRestart either switches to the list activity,
 * recreates this one, or reloads the pager in place.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.adapters.TabsPagerAdapter;
import com.alvifen.quranemajeedapp.org.qlf.data.TextService;
import com.alvifen.quranemajeedapp.org.qlf.data.Util;
import com.alvifen.quranemajeedapp.org.qlf.models.Ayah;
import com.alvifen.quranemajeedapp.org.qlf.models.SurahInfo;

public class ViewActivity extends AppCompatActivity {

    TextService textService = new TextService();
    String layout;
    private String theme;
    ViewPager pager;
    PagerTabStrip pagerTabStrip;
    /**
     * ayahNumber is the ayah currently shown, not only the one passed in: page changes and the
     * go-to dialog overwrite it, and later actions read it.
     */
    Integer surahNumber, ayahNumber, ayahCount;
    SurahInfo selectedSurah;
    /**
     * Pager position recorded in onPause and restored in onResume, so returning to the activity
     * lands on the same page.
     */
    public int lastVisiblePage;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated views pick it up. The theme
        // name is cached so onRestart can detect a change made in settings.
        Util.setupTheme(this, getWindow(), true);
        theme = Util.getTheme(this);
        setContentView(R.layout.activity_view);
        // Both extras must be numeric strings. If either is missing or not a number, parseInt
        // throws and the activity fails to start.
        surahNumber=Integer.parseInt(getIntent().getStringExtra("surahNumber"));
        ayahNumber=Integer.parseInt(getIntent().getStringExtra("ayahNumber"));
        selectedSurah = textService.getSurahInfoBySurah(this,surahNumber.toString());
        ayahCount=selectedSurah.getAyahCount();

        loadToolbar();
        loadViewPager();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    private void loadToolbar() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    private void loadViewPager(){
        layout =Util.getLayout(this);
        // A new adapter is built on every call, so calling loadViewPager again, from onRestart or
        // the go-to dialog, rebuilds all pages with the current settings.
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager(), selectedSurah.getAyahCount(), selectedSurah.getNameArabic(), surahNumber, this);
        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Converts the page position back to an ayah number, e.g. with 7 ayahs, position 0
                // is ayah 7 and position 6 is ayah 1. This callback fires repeatedly during a
                // drag, so with auto-save on, the last-read record is written many times per
                // swipe.
                ayahNumber=ayahCount-position;
                if(Util.getAutoSave(ViewActivity.this).equals("Enabled")){
                    Util.saveLastRead(ViewActivity.this,surahNumber,ayahNumber);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Same conversion as in onPageScrolled, applied once the swipe settles on a page.
                ayahNumber=ayahCount-position;
                if(Util.getAutoSave(ViewActivity.this).equals("Enabled")){
                    Util.saveLastRead(ViewActivity.this,surahNumber,ayahNumber);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerTabStrip = (PagerTabStrip) findViewById(R.id.tab_heading);

        // Uses the tab indicator colour that matches the dark or light theme.
        if(Util.getTheme(this).equals("Dark")){
            pagerTabStrip.setTabIndicatorColor(ContextCompat.getColor(ViewActivity.this,R.color.backgroundDark));
        }else{
            pagerTabStrip.setTabIndicatorColor(Color.WHITE);
        }

        // Gives every TextView child of the tab strip the surah font at size 15. toggleFullScreen
        // switches between size 15 and size 16.
        for (int i = 0; i < pagerTabStrip.getChildCount(); i++) {
            View nextChild = pagerTabStrip.getChildAt(i);
            if(nextChild instanceof TextView){
                TextView textViewToConvert = (TextView) nextChild;
                textViewToConvert.setTypeface(Util.getAlQalamFont(this));
                textViewToConvert.setTextSize(15);
            }
        }

        // Opens on the requested ayah using the reversed mapping, e.g. ayah 3 of 7 is position 4.
        // lastVisiblePage gets the same value so that the following onResume does not jump
        // elsewhere.
        pager.setCurrentItem(ayahCount - ayahNumber);
        lastVisiblePage=ayahCount - ayahNumber;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button just finishes, returning to whatever screen launched this one.
        if (android.R.id.home == item.getItemId()) {
            finish();
        } else {
            // Go-to-ayah opens its dialog, but the id is still passed to the shared menu handler
            // below, as is every other id apart from Home.
            if (R.id.action_goto_ayah == item.getItemId()) {
                showGoToAyahDialog(this);
            }
            Util.handleMainMenuClick(this,item.getItemId());
        }
        return true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onRestart runs before onResume, so any reload done here is in place before onResume
        // restores lastVisiblePage. A changed layout setting replaces this screen with the list
        // activity, which opens at the ayah being read.
        if(!layout.equals(Util.getLayout(this))){
            Intent intent=new Intent(this, AyahListActivity.class);
            intent.putExtra("surahNumber", surahNumber.toString());
            intent.putExtra("ayahNumber", ayahNumber.toString());
            startActivity(intent);
            finish();
        }else if(!Util.getTheme(this).equals(theme)){
            Intent intent =getIntent();
            intent.putExtra("surahNumber", surahNumber.toString());
            intent.putExtra("ayahNumber", ayahNumber.toString());
            finish();
            startActivity(intent);
        }
        else{
            // With layout and theme unchanged, the keep-screen-on option is re-applied and the
            // pager rebuilt. This picks up other display settings changed while the activity was
            // stopped.
            if(Util.getScreenOnOption(this).equals("Enabled")){
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }else{
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            loadViewPager();
        }
    }

    /**
     * Sets or clears only the fullscreen bit, leaving the other window flags alone. The attributes
     * must be written back with setAttributes for the change to take effect.
     */
    private void setFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }

    /**
     * The View parameter is unused. The signature matches Android's click-handler form. The
     * toolbar's visibility decides the direction of the toggle: when it is hidden, the window goes
     * fullscreen and the tab titles get size 16 with 15 px of top padding. Showing it again
     * restores size 15 and no padding.
     */
    public void toggleFullScreen(View view) {
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            setFullscreen(true);
            for (int i = 0; i < pagerTabStrip.getChildCount(); i++) {
                View nextChild = pagerTabStrip.getChildAt(i);
                if(nextChild instanceof TextView){
                    TextView textViewToConvert = (TextView) nextChild;
                    textViewToConvert.setTypeface(Util.getAlQalamFont(this));
                    textViewToConvert.setTextSize(16);
                    textViewToConvert.setPadding(0,15,0,0);
                }
            }
        } else {
            toolbar.setVisibility(View.VISIBLE);
            setFullscreen(false);
            for (int i = 0; i < pagerTabStrip.getChildCount(); i++) {
                View nextChild = pagerTabStrip.getChildAt(i);
                if(nextChild instanceof TextView){
                    TextView textViewToConvert = (TextView) nextChild;
                    textViewToConvert.setTypeface(Util.getAlQalamFont(this));
                    textViewToConvert.setTextSize(15);
                    textViewToConvert.setPadding(0,0,0,0);
                }
            }
        }
    }

    /**
     * Same behaviour as the public overload, without the View argument, so it can be called from
     * the options dialog.
     */
    private void toggleFullScreen() {
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            setFullscreen(true);
            for (int i = 0; i < pagerTabStrip.getChildCount(); i++) {
                View nextChild = pagerTabStrip.getChildAt(i);
                if(nextChild instanceof TextView){
                    TextView textViewToConvert = (TextView) nextChild;
                    textViewToConvert.setTypeface(Util.getAlQalamFont(this));
                    textViewToConvert.setTextSize(16);
                    textViewToConvert.setPadding(0,15,0,0);
                }
            }
        } else {
            toolbar.setVisibility(View.VISIBLE);
            setFullscreen(false);
            for (int i = 0; i < pagerTabStrip.getChildCount(); i++) {
                View nextChild = pagerTabStrip.getChildAt(i);
                if(nextChild instanceof TextView){
                    TextView textViewToConvert = (TextView) nextChild;
                    textViewToConvert.setTypeface(Util.getAlQalamFont(this));
                    textViewToConvert.setTextSize(15);
                    textViewToConvert.setPadding(0,0,0,0);
                }
            }
        }
    }

    public void showOptions(View view) {
        final CharSequence[] options;
        // With auto-save on, swiping already records the last-read ayah, so the manual "Mark Last
        // Read" entry appears only when auto-save is off. Because the click handler matches on the
        // label text rather than the index, the two lists can differ in length.
        if(Util.getAutoSave(this).equals("Enabled")) {
            options = new CharSequence[]{"Save as Bookmark", "Share Ayah", "Copy Ayah", "Report Error", "Toggle Full Screen"};
        }else{
            options = new CharSequence[]{"Mark Last Read", "Save as Bookmark", "Share Ayah", "Copy Ayah", "Report Error", "Toggle Full Screen"};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Option");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals("Mark Last Read")){
                    Util.saveLastRead(ViewActivity.this, surahNumber, ayahNumber);
                    Toast.makeText(ViewActivity.this, "Last Read - Updated", Toast.LENGTH_SHORT).show();
                }else if (options[which].equals("Save as Bookmark")) {
                    // Checks before saving so the same surah and ayah pair is not bookmarked
                    // twice. A duplicate only shows a toast.
                    if (!textService.checkBookmarkExist(ViewActivity.this, surahNumber, ayahNumber)) {
                        textService.saveBookmark(ViewActivity.this, surahNumber, ayahNumber);
                        Toast.makeText(ViewActivity.this, "Bookmark created successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ViewActivity.this, "Already Bookmarked", Toast.LENGTH_SHORT).show();
                    }
                } else if (options[which].equals("Share Ayah")) {
                    //show share dialog
                    Ayah ayah = textService.getAyahBySurah(ViewActivity.this, surahNumber, ayahNumber);
                    String bismillah = "";
                    // The fixed prefix string is added to every shared ayah except ayah 1 of surah
                    // 1 and ayah 1 of surah 9. For example, surah 1 ayah 2 and surah 2 ayah 1 both
                    // get it.
                    if (!((surahNumber.equals(1) || surahNumber.equals(9)) && ayahNumber.equals(1))) {
                        bismillah = "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650\n\n";
                    }
                    String word = "";
                    String wordViewMode = Util.getWordViewMode(ViewActivity.this);
                    String wordMode = Util.getWordMode(ViewActivity.this);
                    String selectedTranslation = Util.getSelectedTranslation(ViewActivity.this);
                    // Word-by-word text is added only for the two recognised word modes. Any other
                    // setting adds nothing. The line-break variant is used only when the view mode
                    // setting is "Each Word in New Line".
                    if (wordMode.equals("Dr. Farhat Hashmi")) {
                        String ayahWord = ayah.getWordHashmi();
                        if (wordViewMode.equals("Each Word in New Line"))
                            ayahWord = ayah.getWordHashmiWithLineBreaks();
                        word = word + "\n\n" + ayahWord;
                    } else if (wordMode.equals("Hafiz Nazar Ahmed")) {
                        String ayahWord = ayah.getWordNazar();
                        if (wordViewMode.equals("Each Word in New Line"))
                            ayahWord = ayah.getWordNazarWithLineBreaks();
                        word = word + "\n\n" + ayahWord;
                    }
                    // Appends the translation matching the saved setting. An unrecognised value
                    // matches no case, and the text is shared without a translation.
                    switch (selectedTranslation) {
                        case "Syed Abul Ala Maududi":
                            word = word + "\n\n" + ayah.getTranslationMaududi();
                            break;
                        case "Fateh Muhammad Jalandhari":
                            word = word + "\n\n" + ayah.getTranslationJalandhary();
                            break;
                        case "Muhammad Junagarhi":
                            word = word + "\n\n" + ayah.getTranslationJunagarhi();
                            break;
                    }
                    // The final text is the prefix, the ayah text, the optional word and
                    // translation blocks, then the surah and ayah reference, separated by blank
                    // lines.
                    String shareBody = bismillah + ayah.getAyahTextForShare() + word + "\n\n" + Util.getShareInfo(selectedSurah, surahNumber, ayahNumber);
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Ayah");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share Ayah"));
                } else if (options[which].equals("Copy Ayah")) {

                    // Builds exactly the same text as "Share Ayah", so a change to one branch has
                    // to be made in the other too.
                    Ayah ayah = textService.getAyahBySurah(ViewActivity.this, surahNumber, ayahNumber);
                    String bismillah = "";
                    if (!((surahNumber.equals(1) || surahNumber.equals(9)) && ayahNumber.equals(1))) {
                        bismillah = "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650\n\n";
                    }
                    String word = "";
                    String wordViewMode = Util.getWordViewMode(ViewActivity.this);
                    String wordMode = Util.getWordMode(ViewActivity.this);
                    String selectedTranslation = Util.getSelectedTranslation(ViewActivity.this);
                    if (wordMode.equals("Dr. Farhat Hashmi")) {
                        String ayahWord = ayah.getWordHashmi();
                        if (wordViewMode.equals("Each Word in New Line"))
                            ayahWord = ayah.getWordHashmiWithLineBreaks();
                        word = word + "\n\n" + ayahWord;
                    } else if (wordMode.equals("Hafiz Nazar Ahmed")) {
                        String ayahWord = ayah.getWordNazar();
                        if (wordViewMode.equals("Each Word in New Line"))
                            ayahWord = ayah.getWordNazarWithLineBreaks();
                        word = word + "\n\n" + ayahWord;
                    }
                    switch (selectedTranslation) {
                        case "Syed Abul Ala Maududi":
                            word = word + "\n\n" + ayah.getTranslationMaududi();
                            break;
                        case "Fateh Muhammad Jalandhari":
                            word = word + "\n\n" + ayah.getTranslationJalandhary();
                            break;
                        case "Muhammad Junagarhi":
                            word = word + "\n\n" + ayah.getTranslationJunagarhi();
                            break;
                    }

                    String copiedText = bismillah + ayah.getAyahTextForShare() + word + "\n\n" + Util.getShareInfo(selectedSurah, surahNumber, ayahNumber);
                    //copy ayah to clipboard
                    Util.setClipboard(ViewActivity.this, copiedText);
                    Toast.makeText(ViewActivity.this, "Ayah copied successfully", Toast.LENGTH_SHORT).show();

                } else if (options[which].equals("Toggle Full Screen")) {
                    toggleFullScreen();
                } else if (options[which].equals("Report Error")) {
                    // Reports against the surah's English name and the ayah on screen.
                    Util.showReportErrorDialog(ViewActivity.this, selectedSurah.getNameEnglish(), ayahNumber.toString());
                }
            }
        });
        builder.show();
    }

    private void showGoToAyahDialog(Context context) {
        final EditText field = new EditText(context);
        InputFilter[] FilterArray = new InputFilter[1];
        // Limits input to three digits, so at most 999 can be entered. The range check in the GO
        // handler catches anything above the surah's ayah count.
        FilterArray[0] = new InputFilter.LengthFilter(3);
        field.setFilters(FilterArray);
        field.setHint("1-" + selectedSurah.getAyahCount());
        field.setHintTextColor(Color.GRAY);
        // The plain number input type allows digits only, without a sign or decimal point, so the
        // text can be passed straight to parseInt.
        field.setInputType(InputType.TYPE_CLASS_NUMBER);

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage("Enter Ayah Number")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("GO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // parseInt cannot receive empty text here, because the text watcher keeps
                        // GO disabled while the field is empty.
                        Integer ayahNo = Integer.parseInt(field.getText().toString());

                        // Only an in-range number moves the pager. If it equals the ayah already
                        // shown, nothing is rebuilt. For example, with 7 ayahs, entering 3 sets
                        // ayahNumber to 3 and reloads at position 4.
                        if (ayahNo >= 1 && ayahNo <= selectedSurah.getAyahCount()) {
                            if (!ayahNo.equals(ayahNumber)) {
                                ayahNumber = ayahNo;
                                loadViewPager();
                            }
                        } else {
                            Toast.makeText(context, "Invalid Input. Please Enter Ayah Number Between 1 and " + selectedSurah.getAyahCount(), Toast.LENGTH_LONG).show();
                            // An out-of-range number shows a toast and opens a fresh dialog, so
                            // the user can keep retrying until they enter a valid number or
                            // cancel.
                            showGoToAyahDialog(context);
                        }
                    }
                }).setCancelable(true).setView(field).create();

        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // GO is enabled exactly when the field is non-empty.
                if (editable.toString().length() == 0)
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                else
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            }
        });
        dialog.show();
        // The positive button exists only after show(), so it is disabled here, after showing, to
        // start in the empty-field state.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the page recorded in onPause. On the first resume this is the page set by
        // loadViewPager.
        pager.setCurrentItem(lastVisiblePage);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records the page on screen so that onResume can return to it.
        lastVisiblePage =pager.getCurrentItem();
    }
}
