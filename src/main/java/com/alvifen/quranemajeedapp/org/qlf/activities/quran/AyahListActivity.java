/*
 * Shows one surah's ayat as a vertical list and keeps the reader's position, menu actions and
 * inline audio playback in step with that list. The surah and ayah numbers come from the launching
 * intent. They are turned into a list position, and a new AyahListAdapter is built from a
 * DataAdapterDTO each time the view must change. Most menu actions first save the first visible
 * ayah as the automatic last-read position. They then either refresh the list in place or finish
 * this activity and start another with new intent extras. Audio either opens a separate audio
 * screen, whose return is handled in onRestart, or plays ayah by ayah through one MediaPlayer
 * whose completion listener advances ayahNumber and surahNumber.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities.quran;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.activities.audio.AudioActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.notes.NoteHeadingsViewActivity;
import com.alvifen.quranemajeedapp.org.qlf.adapters.quran.AyahListAdapter;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.DataAdapterDTO;
import com.alvifen.quranemajeedapp.org.qlf.data.NotesTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.models.Ayah;
import com.alvifen.quranemajeedapp.org.qlf.models.Note;
import com.alvifen.quranemajeedapp.org.qlf.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.DownloadUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.MenuUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.ShareUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.TextUtil;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The fields below are shared mutable state: the menu handlers, dialogs, lifecycle callbacks and
 * MediaPlayer listeners all read and change surahNumber, ayahNumber and the audio flags on the
 * main thread.
 */
public class AyahListActivity extends AppCompatActivity {

    /**
     * Holds the activity itself as a Context, so lambdas and anonymous listeners can pass it to
     * services, preferences, toasts and dialogs.
     */
    private final Context context = this;
    private final AyahTextService textService = new AyahTextService();
    private final NotesTextService notesTextService = new NotesTextService();

    private Window window;
    private Toolbar toolbar;
    private List<Ayah> ayahList;
    private SurahInfo selectedSurah;

    // for recycler view
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    // DataAdapter dto
    private AyahUtil.WordSettings wordSettings;
    private AyahListSettingsBuilder settingsBuilder;

    // for audio playback
    private Snackbar snackbar;
    private MediaPlayer mediaPlayer;

    // audioInitiated is used in onRestart() to check whether the audio screen was opened recently or not
    private boolean audioInitiated = false, playingAudio = false, bismillahPlayed = false;

    /**
     * The current position: a 1-based surah number and a 1-based ayah number. They are set from
     * the intent and changed by the go-to dialogs, updateAyahNumber and audio playback.
     * updateScrollPosition turns ayahNumber into a list position.
     */
    private Integer surahNumber, ayahNumber;
    /**
     * Snapshot of the translation and author preferences, taken when this screen opens and again
     * just before the audio screen starts, so onRestart can write them back.
     */
    private String lastReadTranslation, lastReadAuthors;
    /**
     * Null unless the intent carries a "queryDTO" extra; it is passed unchanged to the adapter.
     */
    private AyahQueryDTO queryDTO;
    private Map<Integer, Note> notesMap;


    /* === on create methods === */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow();
        AyahUtil.setupTheme(context, window, true);
        setContentView(R.layout.activity_ayah_list);

        // Order matters: initInputParams must set surahNumber and ayahNumber before
        // loadDataAdapter uses them. initToolbar and initRecyclerView must create the toolbar,
        // layoutManager and settingsBuilder, which getDataAdapterDTO and updateScrollPosition
        // read.
        initInputParams();
        initToolbar();
        initMediaPlayer();
        initRecyclerView();
        loadDataAdapter();
        setLastReadViewSettings();
        AyahUtil.showHelpText(context);
    }

    /**
     * Creates the player on first use and resets a live one to its idle state so a new data source
     * can be set. stopAudio releases and nulls the player, so each playAudio call normally gets a
     * fresh instance here.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    private void setLastReadViewSettings() {
        lastReadTranslation = PreferenceUtil.getSelectedTranslations(context);
        lastReadAuthors = PreferenceUtil.getAuthors(context);
    }

    /**
     * Extras arrive as strings; a missing extra defaults to "1", and any non-numeric text makes
     * Integer.parseInt throw a NumberFormatException during onCreate.
     */
    private void initInputParams() {
        Intent intent = getIntent();
        if (intent != null) {
            String surahNo = intent.getStringExtra("surahNumber");
            String ayahNo = intent.getStringExtra("ayahNumber");
            this.surahNumber = Integer.parseInt((surahNo == null) ? "1" : surahNo);
            this.ayahNumber = Integer.parseInt((ayahNo == null) ? "1" : ayahNo);

            // selectedSurah supplies the ayah count that the go-to-ayah dialog and the playback
            // chain use as the last valid ayah.
            this.selectedSurah = textService.getSurahInfoBySurah(context, surahNumber);

            if (intent.hasExtra("queryDTO")) {
                this.queryDTO = (AyahQueryDTO) intent.getSerializableExtra("queryDTO");
            }
        }
    }

    /**
     * Re-reads the ayat and notes for the current surahNumber and then rebuilds the adapter. It is
     * needed whenever the surah or the displayed text settings change. updateRecyclerView alone
     * reuses the cached ayahList and notesMap.
     */
    private void loadDataAdapter() {
        ayahList = textService.getAyahListBySurah(context, surahNumber);
        notesMap = notesTextService.getCompleteNotesBySurah(context, surahNumber);
        updateRecyclerView();
    }

    private void initRecyclerView() {
        // Both settings objects read the preferences once here; later preference changes reach
        // them only through the setters called by the dialogs.
        settingsBuilder = new AyahListSettingsBuilder(context);
        wordSettings = new AyahUtil.WordSettings(context);

        // inflate or make the recycler view
        recyclerView = findViewById(R.id.ayah_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Sets the pending scroll position before attaching the new adapter, so the next layout of the
     * new list opens at the chosen ayah.
     */
    private void updateRecyclerView() {
        // Ayah 1 maps to position 0. In surahs 1 and 9, ayah n maps to n - 1. In every other
        // surah, ayah n maps to n, because those lists are offset by one leading row. For example,
        // surah 2 ayah 5 goes to position 5, while surah 9 ayah 5 goes to position 4.
        updateScrollPosition();
        final AyahListAdapter dataAdapter = new AyahListAdapter(getDataAdapterDTO());
        recyclerView.setAdapter(dataAdapter);
        // Clears the flag so a later onRestart does not treat an ordinary return as the end of an
        // audio session.
        audioInitiated = false;
    }

    /**
     * The DTO takes the field values as they are now, so a later change to playingAudio,
     * ayahNumber or the lists reaches the screen only through another updateRecyclerView or
     * loadDataAdapter.
     */
    private DataAdapterDTO getDataAdapterDTO() {
        return new DataAdapterDTO.Builder()
                .context(context)
                .toolbar(toolbar)
                .window(window)
                .ayahList(ayahList)
                .notesMap(notesMap)
                .queryDTO(queryDTO)
                .surahNumber(surahNumber)
                .playingAudio(playingAudio)
                .ayahNumber(ayahNumber)
                .wordSettings(wordSettings)
                .ayahListSettings(settingsBuilder)
                .build();
    }

    /** Updates current view position without updating reading position */
    private void updateScrollPosition() {
        // handle reading pos for bismillah as well
        layoutManager.scrollToPosition(ayahNumber.equals(1) ? 0 : (surahNumber.equals(9) || surahNumber.equals(1)) ? ayahNumber - 1 : ayahNumber);
    }

    /**
     * The title is hidden and the Up button is shown; onOptionsItemSelected answers
     * android.R.id.home by finishing this activity.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ayah_menu_view, menu);
        return true;
    }


    /* === on create methods end === */



    /* === on menu item click methods start === */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu action first stops playback (but the play items, which stop it themselves as
        // a toggle) and saves the visible ayah, so the screens it opens or restarts begin from the
        // current position.
        if (R.id.action_play_recitation != item.getItemId() && R.id.action_play_tafseer != item.getItemId()) stopAudio();
        updateAyahNumber();
        // Reset here so that only playSurahRecitation or playSurahTafseer, which set it back to
        // true, can make onRestart relaunch this screen.
        audioInitiated = false;

        int key = item.getItemId();
        // The chain below matches exactly one id. Any id not listed falls through to
        // MenuUtil.handleMainMenuClick.
        if (android.R.id.home == key) {
            finish();
        }

        // menu item click handling
        else if (R.id.action_goto_ayah == key) { showGoToAyahDialog(context); }
        else if (R.id.action_select_translation == key) { showChangeTranslationDialog(context); }
        else if (R.id.action_go_to_next_surah == key) { goToNextSurah(); }
        else if (R.id.action_read_continuous == key) { readInContinuousMode(); }
        else if (R.id.action_translation_mode == key) { readInTranslationMode(); }

        else if (R.id.action_share_multiple == key) { ShareUtil.shareMultipleAyat(this, selectedSurah); }
        else if (R.id.action_goto_ruku == key) { showGoToRukuDialog(context); }
        else if (R.id.search_surah == key) { searchAyat(); }
        else if (R.id.notes_manager == key) { openNotesManager(); }
        else if (R.id.action_change_layout == key) {
            // changeLayout has already finished this activity and started the slider screen; the
            // toast is still shown through the activity context.
            changeLayout();
            Toast.makeText(context, "Changed to " + Settings.Layout.SLIDER + " layout", Toast.LENGTH_LONG).show();
        }

        else if (R.id.action_change_words == key) { showChangeWordsDialog(context); }
        else if (R.id.action_change_ruku_parah_info == key) { changeRukuInfoPreference(); }
        else if (R.id.action_change_tajweed == key) { changeTajweedPreference(); }
        else if (R.id.action_change_theme == key) { showChangeThemesDialog(context); }

        else if (R.id.action_play_recitation == key) { playSurahRecitation(); }
        else if (R.id.action_play_tafseer == key) { playSurahTafseer(); }
        else if (R.id.action_download_recitation == key) { downloadSurahRecitation(); }
        else if (R.id.action_delete_recitation == key) { deleteSurahRecitation(); }
        else if (R.id.action_download_tafseer_audio == key) { downloadSurahTafseerAudio(); }
        else if (R.id.action_delete_tafseer_audio == key) { deleteSurahTafseerAudio();
        }

        // if none of customised menu is selected, delegate it to main menu util
        else { MenuUtil.handleMainMenuClick(context, key); }

        // Returns true for every id, the ones left to MenuUtil included, so the menu event is
        // always treated as handled.
        return true;
    }

    private void playSurahRecitation() {
        // On this branch the separate AudioActivity plays the audio. The translation settings are
        // snapshotted and audioInitiated is set, so onRestart will reopen this list at whatever
        // last-read position is saved on return. The extras are Integers here, unlike the String
        // extras used for the other screens.
        if (PreferenceUtil.isAndroidVersionGreaterThankitkat()) {
            setLastReadViewSettings();
            audioInitiated = true;
            Intent intent = new Intent(context, AudioActivity.class);
            intent.putExtra("surahNumber", surahNumber);
            intent.putExtra("ayahNumber", ayahNumber);
            intent.putExtra("playRecitation", true);
            intent.putExtra("exitOnComplete", false);
            intent.putExtra("playSurahIntroduction", false);
            startActivity(intent);
        } else {
            // Acts as a toggle: a second tap while audio is playing stops it and returns without
            // starting anything.
            if(!validateAudioPlay()) return;
            // The snackbar must exist before playAudio uses it. updateRecyclerView runs in between
            // so the adapter is rebuilt with playingAudio true and scrolled to the ayah about to
            // play.
            initAudioPlayerFields();
            updateRecyclerView();
            playAudio(snackbar, true);
        }
    }
    private void playSurahTafseer() {
        if (PreferenceUtil.isAndroidVersionGreaterThankitkat()) {
            setLastReadViewSettings();
            audioInitiated = true;
            Intent intent = new Intent(context, AudioActivity.class);
            intent.putExtra("surahNumber", surahNumber);
            intent.putExtra("ayahNumber", ayahNumber);
            intent.putExtra("playRecitation", false);
            intent.putExtra("exitOnComplete", false);
            intent.putExtra("playSurahIntroduction", false);
            startActivity(intent);
        } else {
            // Same toggle as for recitation: if audio is already playing, this tap only stops it.
            if(!validateAudioPlay()) return;

            // the non-NAK tafseer audio is only available up to surah 27
            if (!Settings.TafseerAudio.isNAKAudioSelected(context) && surahNumber > 27) {
                Toast.makeText(context, "Selected tafseer not available for this surah", Toast.LENGTH_LONG).show();
                return;
            }

            initAudioPlayerFields();
            updateRecyclerView();
            playAudio(snackbar, false);
        }
    }

    private void deleteSurahTafseerAudio() {
        DownloadUtil.deleteSurahTafseerAudio(context, surahNumber);
    }

    private void downloadSurahTafseerAudio() {
        DownloadUtil.downloadSurahTafseerAudio(context, surahNumber);
    }

    private void deleteSurahRecitation() {
        DownloadUtil.deleteSurahAudioRecitation(context, surahNumber);
    }

    private void downloadSurahRecitation() {
        DownloadUtil.downloadSurahAudioRecitation(context, surahNumber);
    }

    /**
     * bismillahPlayed starts true for surahs 1 and 9, so isPlayBismillah returns false and no
     * separate bismillah clip is queued. For every other surah it starts false, so the first clip
     * played is the bismillah.
     */
    private void initAudioPlayerFields() {
        this.playingAudio = true;
        this.bismillahPlayed = surahNumber.equals(1) || surahNumber.equals(9);
        initSnackbar();
    }

    private void initSnackbar() {
        // LENGTH_INDEFINITE keeps the snackbar up for the whole playback until stopAudio dismisses
        // it or its STOP action is tapped.
        snackbar = Snackbar.make(findViewById(android.R.id.content), "Buffering Audio...", Snackbar.LENGTH_INDEFINITE);

        int textColor = ContextCompat.getColor(context, Settings.Theme.isDarkTheme(context) ? R.color.wordByWordArabicDark : R.color.colorPrimary);
        snackbar.setActionTextColor(textColor);
    }

    private boolean validateAudioPlay() {
        // Counts as "playing" both while the flag is set and while the player is actually
        // sounding. This also covers the buffering gap after prepareAsync, when only the flag is
        // true.
        if(playingAudio || (mediaPlayer != null && mediaPlayer.isPlaying())) {
            stopAudio();
            return false;
        }
        return true;
    }

    private void openNotesManager() {
        Intent intent = new Intent(context, NoteHeadingsViewActivity.class);
        intent.putExtra("surahNumber", surahNumber.toString());
        startActivity(intent);
    }

    /**
     * The layout choice is saved first, so the slider screen and later launches use it. This
     * activity is then replaced by AyahViewActivity at the same surah and ayah.
     */
    private void changeLayout() {
        PreferenceUtil.setLayout(context, Settings.Layout.SLIDER.toString());
        Intent intent = new Intent(context, AyahViewActivity.class);
        intent.putExtra("surahNumber", surahNumber.toString());
        intent.putExtra("ayahNumber", ayahNumber.toString());
        forceRestartActivity(intent);
    }

    private void searchAyat() {
        Intent intent = new Intent(context, AyahSearchActivity.class);
        intent.putExtra("surahNumber", surahNumber.toString());
        startActivity(intent);
    }

    /**
     * Both mushaf modes always open at ayah 1, not the current ayah, and differ only in the "type"
     * extra.
     */
    private void readInTranslationMode() {
        Intent intent = new Intent(context, AyahMushafActivity.class);
        intent.putExtra("surahNumber", surahNumber.toString());
        intent.putExtra("ayahNumber", "1");
        intent.putExtra("type", Settings.Mushaf.TRANSLATION_SURAH.toString());
        startActivity(intent);
    }

    private void readInContinuousMode() {
        Intent intent = new Intent(context, AyahMushafActivity.class);
        intent.putExtra("surahNumber", surahNumber.toString());
        intent.putExtra("ayahNumber", "1");
        intent.putExtra("type", Settings.Mushaf.QURAN_SURAH.toString());
        startActivity(intent);
    }

    private void goToNextSurah() {
        // Surah 114 is the last surah, so there is no next one to open.
        if (surahNumber.equals(114)) {
            Toast.makeText(context, "You are viewing last surah", Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(context, AyahListActivity.class);
        // Increments the field itself before relaunching; for example, surah 2 becomes 3, and "3"
        // is sent as the extra.
        intent.putExtra("surahNumber", (surahNumber = surahNumber + 1).toString());
        intent.putExtra("ayahNumber", "1");
        forceRestartActivity(intent);
    }

    /**
     * After the preference is written, the three derived word flags are copied into
     * settingsBuilder. The builder took its values in initRecyclerView, and without these setters
     * the rebuilt list would keep the old word mode.
     */
    private void showChangeWordsDialog(Context context) {
        final CharSequence[] options = Settings.Words.getOptionsWithHide();

        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        alertDialog.setTitle("Select Option");
        alertDialog.setItems(options, (dialog, i) -> {
            final String option = options[i].toString();

            PreferenceUtil.setSelectedWords(context, option);
            boolean hideWords = Settings.Words.isWordsModeHide(context);
            Snackbar.make(findViewById(android.R.id.content), hideWords ? "Word by Word Hidden" : "Word by Word: " + option, Snackbar.LENGTH_LONG).show();
            settingsBuilder.setWordsModeHide(hideWords);
            settingsBuilder.setWordsModeNazar(Settings.Words.isWordsModeNazar(context));
            settingsBuilder.setEnglishWordsSelected(Settings.Words.isEnglishWordsSelected(context));
            loadDataAdapter();
        });
        alertDialog.show();
    }

    private void showChangeThemesDialog(Context context) {
        final CharSequence[] options = Settings.Theme.getOptionsAsArray();

        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        alertDialog.setTitle("Select Theme");
        alertDialog.setItems(options, (dialog, i) -> {
            final String chosenTheme = options[i].toString();
            // Choosing the theme already in use does nothing. Any other choice is saved, and the
            // activity restarts so onCreate applies it through AyahUtil.setupTheme.
            if (PreferenceUtil.getTheme(context).equalsIgnoreCase(chosenTheme)) return;
            PreferenceUtil.setTheme(context, chosenTheme);

            // Reuses this activity's own intent and overwrites its position extras, so the
            // restarted screen keeps any queryDTO extra and opens at the current ayah.
            Intent intent = getIntent();
            intent.putExtra("surahNumber", surahNumber.toString());
            intent.putExtra("ayahNumber", ayahNumber.toString());
            forceRestartActivity(intent);
        });
        alertDialog.show();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if(!audioInitiated) return;
        audioInitiated = false;

        String lastRead = PreferenceUtil.getLastReadAuto(context);
        String[] parts = lastRead.split(":");
        int surah = Integer.parseInt(parts[0]);
        int ayah = Integer.parseInt(parts[1]);

        PreferenceUtil.setSelectedTranslations(context, lastReadTranslation, lastReadAuthors);
        Intent intent = getIntent();
        intent.putExtra("surahNumber", Integer.toString(surah));
        intent.putExtra("ayahNumber", Integer.toString(ayah));
        forceRestartActivity(intent);
    }

    /**
     * finish() only schedules this activity to close, so the new one is started right after it
     * from the same intent.
     */
    private void forceRestartActivity(Intent intent) {
        finish();
        startActivity(intent);
    }

    /**
     * The preference is toggled and only the adapter is rebuilt; unlike the ruku and word options,
     * no settingsBuilder field is set here.
     */
    private void changeTajweedPreference() {
        PreferenceUtil.changeTajweedPreference(context);
        boolean showTajweed = Settings.AyahShowHide.showTajweed(context);
        Snackbar.make(findViewById(android.R.id.content), showTajweed ? "Tajweed Shown Now" : "Tajweed Hidden Now", Snackbar.LENGTH_LONG).show();
        updateRecyclerView();
    }

    private void changeRukuInfoPreference() {
        PreferenceUtil.changeRukuInfoPreference(context);
        boolean showRukuInfo = Settings.AyahShowHide.showRukuInfo(context);
        Snackbar.make(findViewById(android.R.id.content), showRukuInfo ? "Ruku/Parah Info Visible Now" : "Ruku/Parah Info Hidden", Snackbar.LENGTH_LONG).show();
        // settingsBuilder must get the new value, because the adapter takes ruku visibility from
        // the builder and not from the preference.
        settingsBuilder.setShowRukuInfo(showRukuInfo);
        updateRecyclerView();
    }

    /**
     * Inverse of updateScrollPosition: in surahs 1 and 9 list position p is ayah p + 1, and in
     * other surahs it is ayah p. For example, surah 9 position 4 becomes ayah 5, and surah 2
     * position 5 stays 5. The last-read preference is written even when no recycler view exists
     * yet.
     */
    private void updateAyahNumber() {
        if ((recyclerView != null) && recyclerView.getLayoutManager() != null) {
            ayahNumber = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            // update params
            if (surahNumber.equals(1) || surahNumber.equals(9)) { ayahNumber += 1; }
        }
        PreferenceUtil.setLastReadAuto(context, surahNumber, ayahNumber);
    }

    private void showGoToAyahDialog(Context context) {
        final EditText editText = new EditText(context);
        int color = getDialogTextColor(context);

        InputFilter[] FilterArray = new InputFilter[1];
        // Up to three digits, enough for the largest ayah count; digit-only input and a disabled
        // GO on empty text keep parseInt from seeing an empty string.
        FilterArray[0] = new InputFilter.LengthFilter(3);
        editText.setFilters(FilterArray);
        editText.setHint("1-" + selectedSurah.getAyahCount());
        editText.setHintTextColor(Color.GRAY);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setTextColor(color);

        AlertDialog dialog = AyahUtil.getAlertDialog(context)
                .setMessage("Enter Ayah Number")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("GO", (dialogInterface, i) -> {
                    int result = Integer.parseInt(editText.getText().toString());
                    if (result >= 1 && result <= selectedSurah.getAyahCount()) {
                        // Picking the ayah already stored does nothing. An out-of-range number
                        // shows a toast and opens a fresh dialog, so the user can retry.
                        if (result == ayahNumber) return;
                        ayahNumber = result;
                        updateRecyclerView();
                    } else {
                        Toast.makeText(context, "Invalid Input. Please Enter Ayah Number Between 1 and " + selectedSurah.getAyahCount(), Toast.LENGTH_LONG).show();
                        showGoToAyahDialog(context);
                    }
                })
                .setCancelable(true)
                .setView(editText)
                .create();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* nothing */ }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { /* nothing */ }
            @Override
            public void afterTextChanged(Editable s) { dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!s.toString().isEmpty()); }
        });
        dialog.show();
        // AlertDialog creates its buttons only when shown, so GO can be disabled only after
        // show(); it stays disabled until the watcher sees some text.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }

    private int getDialogTextColor(Context context) {
        return ContextCompat.getColor(context, Settings.Theme.isDarkTheme(context) ? R.color.white : R.color.colorPrimaryNight);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAudio();
        updateAyahNumber();
    }

    /**
     * Can be called any number of times. stop() is wrapped because it throws when the player is in
     * a state that cannot be stopped. The player is released and set to null so that no later call
     * touches a released instance.
     */
    private void stopAudio() {
        playingAudio = false;
        bismillahPlayed = false;

        if(mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception ignored) {}
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if(snackbar != null) {
            snackbar.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Plays exactly one clip for the current surahNumber and ayahNumber. The completion listener
     * calls this method again for the next clip, which forms the playback chain. Every failure
     * path ends in stopAudio, so the flags and snackbar are reset.
     */
    private void playAudio(final Snackbar snackbar, final boolean playRecitation) {
        try {
            // An empty path means DownloadUtil has no audio for this ayah, and nothing is played.
            String filepath = getAudioFilePath(playRecitation);
            if(TextUtil.isEmpty(filepath)) {
                Toast.makeText(context, "Audio is not available", Toast.LENGTH_LONG).show();
                return;
            }

            boolean isFileDownloaded = DownloadUtil.isFileDownloaded(filepath);

            // A clip that is not on disk must be streamed, so playback stops at once when there is
            // no network.
            if(!isFileDownloaded && !DownloadUtil.isNetworkAvailable(context)) {
                Toast.makeText(context, "You are not connected to Internet. Please connect to Internet to listen to Audio recitation", Toast.LENGTH_LONG).show();
                stopAudio();
                return;
            }

            initMediaPlayer(); // initialising it again since it becomes null on selecting another surah when it is in playing state

            // play bismillah first when required; the completion listener then calls play audio again
            if(isPlayBismillah()) {
                String recitationFilePath = DownloadUtil.getRecitationFilePath(context, 1, 1);
                isFileDownloaded = DownloadUtil.isFileDownloaded(recitationFilePath);
                String filePath = isFileDownloaded ? recitationFilePath : Settings.Reciter.getRecitationUrl(context, 1, 1);
                mediaPlayer.setDataSource(filePath);
            } else {
                setMediaPlayerDataSource(playRecitation, filepath, isFileDownloaded);
            }
            mediaPlayer.prepareAsync();

            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            snackbar.setAction("STOP", v -> stopAudio());
            if(!isFileDownloaded) textView.setText("Buffering Audio...");
            snackbar.show();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        // Recitation clips show a plain label, while tafseer clips also show their
                        // length.
                        if (playRecitation) textView.setText("Playing Now...");
                        else updateSnackbarTextWithTime(mp);
                        mp.start();
                    } catch(Exception e) {
                        stopAudio();
                        Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                    }
                }

                private void updateSnackbarTextWithTime(MediaPlayer mp) {
                    // getDuration is in milliseconds and is divided down to whole seconds; for
                    // example, 754000 ms becomes 754 s and is shown as "12:34".
                    final String timeElapsed = DateUtils.formatElapsedTime(mp.getDuration() / DateUtils.SECOND_IN_MILLIS);
                    textView.setText("Playing Now (" + timeElapsed + " min)");
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // If the clip that just ended was the bismillah, the flag is set and the same
                    // ayahNumber is played. Only a real ayah clip moves the position on.
                    if(!bismillahPlayed) {
                        bismillahPlayed = true;
                        playAudio(snackbar, playRecitation);
                        return;
                    }

                    // Advances to the next ayah. For example, in surah 1 with 7 ayat, finishing
                    // ayah 7 makes ayahNumber 8, which exceeds the count and moves playback to the
                    // next surah.
                    int lastAyah = ++ayahNumber;

                    // if not the last ayah, goto next ayah and play it
                    if(lastAyah <= selectedSurah.getAyahCount()) {
                        updateRecyclerView();
                        playAudio(snackbar, playRecitation);
                        return;
                    }

                    // goto next surah and return if playing the last ayah
                    if (!surahNumber.equals(114)) {
                        startNextSurahAudio();
                    } else {
                        // At the end of surah 114 the position goes back to ayah 1 and the list is
                        // reloaded before playback stops.
                        ayahNumber = 1;
                        bismillahPlayed = false;
                        loadDataAdapter();
                        stopAudio();
                    }
                }

                // Moves to ayah 1 of the following surah. bismillahPlayed is preset only for surah
                // 9, so every other next surah starts with the bismillah clip. Surah 1 is never
                // reached here, since the surah number only increases.
                private void startNextSurahAudio() {
                    surahNumber++;
                    ayahNumber = 1;

                    // getting selected surah information
                    selectedSurah = textService.getSurahInfoBySurah(context, surahNumber);
                    bismillahPlayed = surahNumber.equals(9);

                    loadDataAdapter();
                    playAudio(snackbar, playRecitation);
                }
            });

            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and continue the chain.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                stopAudio();
                Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                return true;
            });
        } catch(Exception e) {
            stopAudio();
            Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both paths use the current surahNumber and ayahNumber; the tafseer path always passes false
     * as its last argument.
     */
    private String getAudioFilePath(boolean playRecitation) {
        return playRecitation ? DownloadUtil.getRecitationFilePath(context, surahNumber, ayahNumber) :
                DownloadUtil.getTafseerFilePath(context, surahNumber, ayahNumber, false);
    }

    /**
     * A downloaded file is played from its local path; otherwise the same ayah is streamed from
     * its URL, from the reciter setting for recitation or from DownloadUtil for tafseer.
     */
    private void setMediaPlayerDataSource(boolean isRecitation, String filepath, boolean isFileDownloaded) throws IOException {
        // checked if audio file is downloaded or not and playing offline mode accordingly. Else play online mode
        if(isFileDownloaded) {
            mediaPlayer.setDataSource(filepath);
        } else {
            String audioUrl = isRecitation ? Settings.Reciter.getRecitationUrl(context, surahNumber, ayahNumber) :
                    DownloadUtil.getTafseerUrl(context, surahNumber, ayahNumber, false);
            mediaPlayer.setDataSource(audioUrl);
        }
    }

    // play bismillah only when it is not already played and surah number is not surah tawbah or fatiha
    private boolean isPlayBismillah() {
        return !(surahNumber.equals(1) || surahNumber.equals(9)) && !bismillahPlayed;
    }

    private void showChangeTranslationDialog(Context context) {
        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);

        final Settings.Translation[] translations = Settings.Translation.values();
        final String[] items = new String[translations.length];
        final boolean[] checkedItems = new boolean[translations.length];
        AyahUtil.initItems(context, translations, items, checkedItems);

        alertDialog.setTitle("Select Translations");
        // Each checkbox change is passed at once to AyahUtil.handleTranslationChange. DONE and
        // RESET then copy the English-text flag into settingsBuilder and reload the ayat, so the
        // list shows the new selection.
        alertDialog.setMultiChoiceItems(items, checkedItems, (dialog, which, isChecked) -> AyahUtil.handleTranslationChange(which, isChecked, context, items))
                .setPositiveButton("DONE", (dialog, whichButton) -> {
                    settingsBuilder.setEnglishText(PreferenceUtil.isEnglishTextSelected(context));
                    loadDataAdapter();
                })
                .setNeutralButton("RESET", (dialog, whichButton) -> {
                    // RESET writes the default translations and authors before the English-text
                    // flag is read again.
                    PreferenceUtil.setSelectedTranslations(context, Settings.Translation.getDefault(), Settings.Translation.getDefaultAuthors());
                    settingsBuilder.setEnglishText(PreferenceUtil.isEnglishTextSelected(context));
                    loadDataAdapter();
                });
        alertDialog.create().show();
    }

    private void showGoToRukuDialog(Context context) {
        // The map size is taken as the number of rukus; a surah with one ruku gets a toast and no
        // dialog.
        final Map<Integer, Integer> rukuMap = textService.getRukuInformation(context, surahNumber);
        final int rukuCount = rukuMap.size();

        if(rukuCount == 1) {
            Toast.makeText(context, "Current surah has 1 ruku only", Toast.LENGTH_LONG).show();
            return;
        }
        final EditText editText = new EditText(context);

        InputFilter[] FilterArray = new InputFilter[1];
        // Two digits are enough for any ruku count accepted by the range check below.
        FilterArray[0] = new InputFilter.LengthFilter(2);
        editText.setFilters(FilterArray);
        editText.setHint("1-" + rukuCount);
        editText.setHintTextColor(Color.GRAY);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setTextColor(getDialogTextColor(context));

        AlertDialog dialog = AyahUtil.getAlertDialog(context)
                .setMessage("Enter Ruku Number")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("GO", (dialogInterface, i) -> {
                    int result = Integer.parseInt(editText.getText().toString());
                    if (result >= 1 && result <= rukuCount) {
                        // Ruku 1 starts at ayah 1. Ruku r starts one after the value stored for
                        // ruku r - 1, which is treated as that ruku's last ayah. For example, if
                        // ruku 1 maps to 7, then ruku 2 starts at ayah 8.
                        if (result == 1) ayahNumber = 1;
                        else ayahNumber = rukuMap.get(result - 1) + 1;
                        updateRecyclerView();
                    } else {
                        Toast.makeText(context, "Invalid Input. Please enter ruku number between 1 and " + rukuCount, Toast.LENGTH_LONG).show();
                        showGoToRukuDialog(context);
                    }
                })
                .setCancelable(true)
                .setView(editText)
                .create();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* nothing */ }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { /* nothing */ }
            @Override
            public void afterTextChanged(Editable s) { dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!s.toString().isEmpty()); }
        });
        dialog.show();
        // As in the ayah dialog, GO can be disabled only once the dialog is shown, and it stays
        // disabled until some digits are entered.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }

    /**
     * Adds two typefaces to the inherited view settings. Both are loaded once in the constructor
     * from the current font settings, so a later font change shows only in a new instance.
     */
    public static class AyahListSettingsBuilder extends AyahViewActivity.AyahViewSettingsBuilder implements Serializable {

        private final Typeface arabicFont;
        private final Typeface montserratFont;

        public AyahListSettingsBuilder(Context context) {
            super(context);
            this.arabicFont = Settings.ArabicFont.getSelectedFont(context);
            this.montserratFont = Settings.EnglishFont.MONTSERRAT.getFont(context);
        }

        public Typeface getArabicFont() {
            return arabicFont;
        }
        public Typeface getMontserratFont() {
            return montserratFont;
        }
    }
}
