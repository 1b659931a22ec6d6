/*
 * Shows one surah ayah by ayah in a ViewPager, with audio and display options around it. onCreate
 * reads the surah and ayah from the intent, sets up the toolbar, the media player and the pager,
 * then loadViewPager builds a fresh adapter from a DataAdapterDTO. That rebuild also runs whenever
 * a setting or the position changes, and the page listener saves every selected ayah as the
 * last-read position. Menu items do one of three things: change a preference and reload the pager,
 * open another screen, or finish and restart this activity with new extras. Audio is handed to
 * AudioActivity when PreferenceUtil.isAndroidVersionGreaterThankitkat() is true, and on return
 * onRestart restores the saved translations and restarts here. Otherwise a MediaPlayer chain plays
 * the bismillah, then each following ayah, then the next surah, with playingAudio and
 * bismillahPlayed shared by its listeners and stopAudio.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities.quran;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.activities.audio.AudioActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.notes.NoteHeadingsViewActivity;
import com.alvifen.quranemajeedapp.org.qlf.adapters.quran.AyahPagerAdapter;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.DataAdapterDTO;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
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
import java.util.Map;

/**
 * Display flags live in the nested settings holder, and the menu handlers update it before
 * rebuilding the pager.
 */
public class AyahViewActivity extends AppCompatActivity {

    /**
     * Metadata for surahNumber; whenever the surah changes in place, ayahCount must be refreshed
     * with it, as startNextSurahAudio does.
     */
    private SurahInfo selectedSurah;
    /**
     * Parsed from a string extra and defaults to 1; it is compared with equals against 1, 9 and
     * 114 to choose bismillah and end-of-Quran behaviour.
     */
    private Integer surahNumber;
    /**
     * A 1-based ayah kept in step with the pager. onPageSelected writes it, and the dialogs and
     * playback set it before calling loadViewPager.
     */
    private Integer ayahNumber;
    /**
     * Cached count used to convert between an ayah number and a pager position, in both
     * directions.
     */
    private Integer ayahCount;
    private ViewPager pager;
    private PagerTabStrip pagerTabStrip;
    private Toolbar toolbar;
    /**
     * Passed to the adapter through DataAdapterDTO; handlers mutate it before loadViewPager so the
     * rebuilt pages see the new values.
     */
    private AyahViewSettingsBuilder settingsBuilder;
    private Window window;
    /**
     * The activity itself, held in a field so the anonymous listeners and lambdas can use it as a
     * Context.
     */
    private final Context context = this;
    /**
     * Used only for in-activity playback. It is null after stopAudio until initMediaPlayer builds
     * a new one.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Recreated by initSnackbar at the start of each playback session and dismissed by stopAudio.
     */
    private Snackbar snackbar;
    /**
     * Flag indicating whether audio is currently playing.
     * Set to true when audio playback starts, false when stopped.
     */
    private boolean playingAudio = false;
    /**
     * Flag indicating whether bismillah (opening phrase) has been played.
     * Reset to false when audio stops.
     */
    private boolean bismillahPlayed = false;
    /**
     * Flag set when audio activity is launched (API > KitKat).
     * Used to restore view settings when returning to this activity.
     */
    private boolean audioInitiated = false;

    /**
     * Saves the currently selected translations before launching audio activity.
     * These are restored when returning to ensure user's preferences are preserved.
     */
    private String lastReadTranslation;

    /**
     * Saves the currently selected authors before launching audio activity.
     * These are restored when returning to ensure user's preferences are preserved.
     */
    private String lastReadAuthors;

    private final AyahTextService textService = new AyahTextService();
    /**
     * Only set when the intent carries "queryDTO"; otherwise it stays null, and it is passed
     * unchanged to the adapter.
     */
    private AyahQueryDTO queryDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.window = getWindow();
        AyahUtil.setupTheme(context, window, true);
        // The order below matters: initInputParams supplies ayahCount and selectedSurah, and
        // initPager creates settingsBuilder and the pager. Both must exist before loadViewPager.
        // The translation snapshot is taken at once so onRestart always has values to write back.
        setContentView(R.layout.activity_ayah_view);
        initInputParams();
        initToolbar();
        initMediaPlayer();
        initPager();
        loadViewPager();
        setLastReadViewSettings();
        AyahUtil.showHelpText(context);
    }

    /**
     * The extras arrive as strings, which is why callers use toString(); a missing extra falls
     * back to "1". A non-numeric value makes parseInt throw.
     */
    private void initInputParams() {
        Intent intent = getIntent();
        if (intent != null) {
            String surahNo = intent.getStringExtra("surahNumber");
            String ayahNo = intent.getStringExtra("ayahNumber");

            this.surahNumber = Integer.parseInt(surahNo == null ? "1" : surahNo);
            this.ayahNumber = Integer.parseInt(ayahNo == null ? "1" : ayahNo);
            if (intent.hasExtra("queryDTO")) {
                this.queryDTO = (AyahQueryDTO) intent.getSerializableExtra("queryDTO");
            }
        }
        // Loaded only after surahNumber is settled, because the ayah count cached from it drives
        // all pager position arithmetic.
        this.selectedSurah = textService.getSurahInfoBySurah(context, this.surahNumber);
        ayahCount = selectedSurah.getAyahCount();
    }

    /**
     * setDataSource needs an idle player. A new player starts idle, and reset() brings a used one
     * back to idle, so each ayah can reuse this path.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * Up navigation is enabled here and handled by the android.R.id.home branch, which finishes
     * the activity; the title is hidden.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }

    }

    /**
     * Each call builds a new adapter, so every page is recreated with the current settingsBuilder
     * and surah, then the pager jumps to ayahNumber. For a surah of 7 ayat, ayah 3 maps to
     * position 7 - 3 = 4.
     */
    private void loadViewPager() {
        // pages are laid out in reverse ayah order
        int pagerPosition = this.ayahCount - this.ayahNumber;

        DataAdapterDTO dataAdapterDTO = getDataAdapterDTO();
        AyahPagerAdapter adapter = new AyahPagerAdapter(dataAdapterDTO);
        pager.setAdapter(adapter);
        pager.setCurrentItem(pagerPosition);
    }

    /**
     * Built fresh on every call, so it always carries the current surah, ayah, query and settings
     * rather than those from onCreate.
     */
    private DataAdapterDTO getDataAdapterDTO() {
        return new DataAdapterDTO.Builder()
                .context(context)
                .fragmentManager(getSupportFragmentManager())
                .selectedSurah(selectedSurah)
                .queryDTO(queryDTO)
                .surahNumber(surahNumber)
                .ayahNumber(ayahNumber)
                .pagerTabStrip(pagerTabStrip)
                .toolbar(toolbar)
                .window(window)
                .ayahViewSettings(settingsBuilder)
                .build();
    }

    /**
     * Must run before loadViewPager, since it creates settingsBuilder and attaches the page
     * listener that keeps ayahNumber current.
     */
    private void initPager() {

        pager = findViewById(R.id.pager);
        pagerTabStrip = findViewById(R.id.tab_heading);
        settingsBuilder = new AyahViewSettingsBuilder(context);
        AyahUtil.setPagerTabStripStyle(context, pagerTabStrip, false);
        addPageChangeListener();
    }

    /**
     * Adds a page change listener to update ayah number and save last read position.
     * Called from initPager() to set up the ViewPager's OnPageChangeListener.
     */
    private void addPageChangeListener() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This inverts the position mapping. With 7 ayat, position 4 gives ayah 3 and
                // position 0 gives ayah 7. Each selection is saved as last read, and onRestart
                // later parses that value.
                ayahNumber = ayahCount - position;
                PreferenceUtil.setLastReadAuto(context, surahNumber, ayahNumber);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ayah_menu_view, menu);
        return true;
    }

    /**
     * Handles overflow menu item selection.
     *
     * @param item the selected menu item
     * @return always true
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu selection first stops in-activity playback (but the play items, which stop it
        // themselves as a toggle) and clears audioInitiated, so a later onRestart does not reload
        // the saved view settings.
        if (R.id.action_play_recitation != item.getItemId() && R.id.action_play_tafseer != item.getItemId())
            stopAudio();
        audioInitiated = false;
        int id = item.getItemId();

        // Up navigation just finishes the activity.
        if (android.R.id.home == id) {
            finish();
            return true;
        }
        if (R.id.action_goto_ayah == id) {
            showGoToAyahDialog(context);

            return true;
        }
        if (R.id.action_select_translation == id) {
            showChangeTranslationDialog(context);
            return true;
        }
        // Surah 114 is the last one, so there is nothing further to open.
        if (R.id.action_go_to_next_surah == id) {
            if (surahNumber.equals(114)) {
                Toast.makeText(context, "You are viewing last surah", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(context, AyahViewActivity.class);
                // The field is incremented here, but only the string extra matters, because the
                // restarted instance reads it in initInputParams.
                surahNumber += 1;
                intent.putExtra("surahNumber", surahNumber.toString());
                intent.putExtra("ayahNumber", "1");
                forceRestartActivity(intent);
            }

            return true;
        }
        // Opens the continuous reader at ayah 1 of this surah, leaving this activity on the back
        // stack; the next branch does the same in translation mode.
        if (R.id.action_read_continuous == id) {
            Intent intent = new Intent(context, AyahMushafActivity.class);
            intent.putExtra("surahNumber", surahNumber.toString());
            intent.putExtra("ayahNumber", "1");
            intent.putExtra("type", Settings.Mushaf.QURAN_SURAH.toString());
            startActivity(intent);
            return true;
        }
        if (R.id.action_translation_mode == id) {
            Intent intent = new Intent(context, AyahMushafActivity.class);
            intent.putExtra("surahNumber", surahNumber.toString());
            intent.putExtra("ayahNumber", "1");
            intent.putExtra("type", Settings.Mushaf.TRANSLATION_SURAH.toString());
            startActivity(intent);
            return true;
        }
        if (R.id.action_share_multiple == id) {
            ShareUtil.shareMultipleAyat(this, selectedSurah);
            return true;
        }
        if (R.id.action_goto_ruku == id) {
            showGoToRukuDialog(context);
            return true;
        }
        if (R.id.search_surah == id) {
            Intent intent = new Intent(context, AyahSearchActivity.class);
            intent.putExtra("surahNumber", surahNumber.toString());
            startActivity(intent);
            return true;
        }
        if (R.id.notes_manager == id) {
            Intent notesIntent = new Intent(context, NoteHeadingsViewActivity.class);
            notesIntent.putExtra("surahNumber", surahNumber.toString());
            startActivity(notesIntent);
            return true;
        }


        // The list layout is saved as the preference and this activity is replaced, so the toast
        // names the layout that was just stored.
        if (R.id.action_change_layout == id) {
            changeLayout();
            Toast.makeText(context, "Changed to " + Settings.Layout.LIST + " layout", Toast.LENGTH_LONG).show();
            return true;
        }

        if (R.id.action_change_words == id) {
            showChangeWordsDialog(context);
            return true;
        }

        if (R.id.action_change_ruku_parah_info == id) {
            // Toggles the stored preference, then reads the new value back, copies it into
            // settingsBuilder and rebuilds the pager.
            PreferenceUtil.changeRukuInfoPreference(context);

            boolean showRukuInfo = Settings.AyahShowHide.showRukuInfo(context);

            String info = showRukuInfo ? "Ruku/Parah Info Visible Now" : "Ruku/Parah Info Hidden";
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), info, Snackbar.LENGTH_LONG);
            snackbar.show();
            settingsBuilder.setShowRukuInfo(showRukuInfo);
            loadViewPager();
            return true;

        }

        if (R.id.action_change_tajweed == id) {
            // Unlike the ruku toggle, no settingsBuilder field is updated here; only the
            // preference changes before the pager is rebuilt.
            PreferenceUtil.changeTajweedPreference(context);

            boolean showTajweed = Settings.AyahShowHide.showTajweed(context);
            String info = showTajweed ? "Tajweed Shown Now" : "Tajweed Hidden Now";
            Snackbar.make(findViewById(android.R.id.content), info, Snackbar.LENGTH_LONG).show();

            loadViewPager();
            return true;

        }

        if (R.id.action_change_theme == id) {
            showChangeThemesDialog(context);
            return true;
        }

        if (R.id.action_play_recitation == id) {

            // On this branch playback moves to AudioActivity. Translations are snapshotted and
            // audioInitiated is set so that onRestart brings this screen back at the last-read
            // ayah. The else branch plays here.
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

                // This doubles as a toggle: if audio is already playing or buffering, the tap
                // stops it and returns without starting again.
                if (!validateAudioPlay()) {
                    return true;
                }
                initAudioPlayerFields();
                playAudio(snackbar, true);

            }

            return true;
        }
        if (R.id.action_play_tafseer == id) {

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

                if (!validateAudioPlay()) {
                    return true;
                }

                // When the NAK audio is not selected, tafseer is only offered up to surah 27, so
                // surah 28 onwards gets the toast.
                if (!Settings.TafseerAudio.isNAKAudioSelected(context) && surahNumber > 27) {
                    Toast.makeText(context, "Selected tafseer not available for this surah", Toast.LENGTH_LONG).show();
                    return true;
                }

                initAudioPlayerFields();
                playAudio(snackbar, false);

            }

            return true;
        }
        // The four download and delete items all work per surah, using only surahNumber.
        if (R.id.action_download_recitation == id) {
            DownloadUtil.downloadSurahAudioRecitation(context, surahNumber);
            return true;
        }
        if (R.id.action_delete_recitation == id) {
            DownloadUtil.deleteSurahAudioRecitation(context, surahNumber);
            return true;
        }
        if (R.id.action_download_tafseer_audio == id) {
            DownloadUtil.downloadSurahTafseerAudio(context, surahNumber);
            return true;
        }
        if (R.id.action_delete_tafseer_audio == id) {
            DownloadUtil.deleteSurahTafseerAudio(context, surahNumber);
            return true;
        }

        // Any item not handled above goes to the shared main-menu handler.
        MenuUtil.handleMainMenuClick(context, id);

        return true;
    }

    /**
     * Snapshot of the translation and author preferences that onRestart writes back after
     * returning from AudioActivity.
     */
    private void setLastReadViewSettings() {
        lastReadTranslation = PreferenceUtil.getSelectedTranslations(context);
        lastReadAuthors = PreferenceUtil.getAuthors(context);
    }

    /**
     * Initializes audio playback flags and state.
     * Sets playingAudio to true and bismillahPlayed to true for first/ninth surah.
     */
    private void initAudioPlayerFields() {
        playingAudio = true;
        // do not play bismillah for first and ninth surah
        bismillahPlayed = surahNumber.equals(1) || surahNumber.equals(9);
        // A new indefinite snackbar is made for each session, and playAudio is handed this field.
        initSnackbar();
    }

    private void initSnackbar() {
        // It is indefinite so it stays up for the whole chain of ayat until stopAudio dismisses
        // it; the action colour follows the theme.
        snackbar = Snackbar.make(findViewById(android.R.id.content), "Buffering Audio...", Snackbar.LENGTH_INDEFINITE);

        int color;
        if (Settings.Theme.isDarkTheme(context))
            color = ContextCompat.getColor(context, R.color.wordByWordArabicDark);
        else
            color = ContextCompat.getColor(context, R.color.colorPrimary);
        snackbar.setActionTextColor(color);
    }

    /**
     * Validates if audio can be played; stops audio if already playing.
     *
     * @return true if audio can be played (not currently playing)
     */
    private boolean validateAudioPlay() {
        // Both checks are needed: during prepareAsync buffering isPlaying() is still false, but
        // playingAudio is already true.
        if (playingAudio || (mediaPlayer != null && mediaPlayer.isPlaying())) {
            stopAudio();
            return false;
        }
        return true;
    }

    /**
     * Plays one clip per call. The completion listener calls this again for the next clip, so a
     * session is a chain: bismillah, then the selected ayah, then each following ayah. The chain
     * moves into the next surah and ends after surah 114 or on stopAudio.
     */
    private void playAudio(final Snackbar snackbar, final boolean playRecitation) {

        try {

            // The path and availability check is for the selected ayah, even on a call that first
            // plays the bismillah.
            String filePath = getAudioFilePath(playRecitation);
            if (TextUtil.isEmpty(filePath)) {
                Toast.makeText(context, "Audio is not available", Toast.LENGTH_LONG).show();
                return;
            }

            boolean isFileDownloaded = DownloadUtil.isFileDownloaded(filePath);
            if (!isFileDownloaded && !DownloadUtil.isNetworkAvailable(context)) {
                Toast.makeText(context, "You are not connected to Internet. Please connect to Internet to listen to Audio recitation", Toast.LENGTH_LONG).show();
                stopAudio();
                return;
            }

            // After a clip completes, the player is in the completed state where setDataSource is
            // not allowed, so it is reset or rebuilt first.
            initMediaPlayer();
            if (isPlayBismillah()) {
                // The bismillah clip is always the recitation of surah 1 ayah 1, for tafseer
                // sessions as well.
                int surah = 1, ayah = 1;
                String recitationFilePath = DownloadUtil.getRecitationFilePath(context, surah, ayah);
                // Reassigning the flag here means the buffering text below reflects the bismillah
                // file, not the ayah file.
                isFileDownloaded = DownloadUtil.isFileDownloaded(recitationFilePath);
                String url = !isFileDownloaded ? Settings.Reciter.getRecitationUrl(context, surah, ayah) : recitationFilePath;
                mediaPlayer.setDataSource(url);
            } else {
                setMediaPlayerDataSource(playRecitation, filePath, isFileDownloaded);
            }

            // Preparation runs in the background and the callbacks come through the main thread's
            // looper, so the listeners attached later in this call are already in place when
            // onPrepared runs.
            mediaPlayer.prepareAsync();

            final TextView snackBarText = snackbar.getView().findViewById(R.id.snackbar_text);
            snackbar.setAction("STOP", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopAudio();
                }
            });

            // For a local file the label is left as it was, for example "Playing Now..." from the
            // previous ayah, until onPrepared rewrites it.
            if (!isFileDownloaded) {
                snackBarText.setText("Buffering Audio...");
            }

            snackbar.show();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        // Recitation clips get a plain label, while tafseer clips show their total
                        // length.
                        if (playRecitation) {
                            snackBarText.setText("Playing Now...");
                        } else {
                            updateSnackbarTextWithTime(mp);

                        }
                        mp.start();
                    } catch (Exception e) {
                        stopAudio();
                        Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                    }
                }

                private void updateSnackbarTextWithTime(MediaPlayer mp) {
                    // getDuration is in milliseconds and formatElapsedTime takes seconds. For
                    // example, 125000 ms becomes 125 s, shown as "02:05".
                    long totalDuration = mp.getDuration() / DateUtils.SECOND_IN_MILLIS;
                    String formattedElapsedTime = DateUtils.formatElapsedTime(totalDuration);
                    snackBarText.setText("Playing Now (" + formattedElapsedTime + " min)");
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The first completion after a fresh start is the bismillah, so the same ayah
                    // is played next. For surah 2 ayah 5, the bismillah plays, then ayah 5, then
                    // ayah 6, and so on.
                    if (!bismillahPlayed) {
                        bismillahPlayed = true;
                        playAudio(snackbar, playRecitation);// play first ayah or selected ayah
                    } else {
                        // increase ayah number
                        ayahNumber += 1;
                        if (ayahNumber <= selectedSurah.getAyahCount()) {
                            // The pager is rebuilt to follow the audio onto the ayah now playing.
                            loadViewPager();
                            playAudio(snackbar, playRecitation);
                        } else {
                            // if last surah then go back to its first ayah and stop
                            if (surahNumber.equals(114)) {
                                // After the last ayah of surah 114 the view returns to ayah 1 and
                                // the chain ends.
                                ayahNumber = 1;
                                bismillahPlayed = false;
                                loadViewPager();
                                stopAudio();
                            } else {
                                startNextSurahAudio();
                            }
                        }
                    }
                }

                // surahNumber, selectedSurah and ayahCount are changed together because
                // loadViewPager and getDataAdapterDTO read all three. The view switches surah
                // without a restart and without updating the intent extras.
                private void startNextSurahAudio() {
                    // last ayah of surah is completed, so go to next surah
                    surahNumber += 1;
                    ayahNumber = 1;
                    selectedSurah = textService.getSurahInfoBySurah(context, surahNumber);
                    ayahCount = selectedSurah.getAyahCount();
                    // Surah 9 is marked as already played so no bismillah is played; every other
                    // surah starts with one.
                    bismillahPlayed = surahNumber.equals(9);
                    loadViewPager();
                    playAudio(snackbar, playRecitation);
                }

            });

            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener and advance the chain.
            mediaPlayer.setOnErrorListener((mediaPlayer, what, extra) -> {
                stopAudio();
                Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                return true;
            });

        } catch (Exception e) {
            // setDataSource can throw IOException, and the player calls can throw
            // IllegalStateException. Any such failure ends the session.
            stopAudio();
            Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Gets the audio file path for the current surah and ayah.
     *
     * @param playRecitation true for recitation audio, false for tafseer audio
     * @return the file path for the audio (may not exist)
     */
    private String getAudioFilePath(boolean playRecitation) {
        // playAudio treats an empty result as audio that is not available.
        return playRecitation
                ? DownloadUtil.getRecitationFilePath(context, surahNumber, ayahNumber)
                : DownloadUtil.getTafseerFilePath(context, surahNumber, ayahNumber, false);
    }

    /**
     * Sets the data source for the media player based on file availability.
     *
     * @param playRecitation   true for recitation audio, false for tafseer
     * @param filePath         the local file path if downloaded
     * @param isFileDownloaded whether the file is available locally
     */
    private void setMediaPlayerDataSource(boolean playRecitation, String filePath, boolean isFileDownloaded) throws IOException {
        // A downloaded file is played from its local path; otherwise the recitation or tafseer URL
        // for the same surah and ayah is streamed.
        String url;
        if (isFileDownloaded) {
            url = filePath;// take from saved directory
            mediaPlayer.setDataSource(url);
        } else {
            if (playRecitation) {
                url = Settings.Reciter.getRecitationUrl(context, surahNumber, ayahNumber);
            } else {
                url = DownloadUtil.getTafseerUrl(context, surahNumber, ayahNumber, false);
            }
            mediaPlayer.setDataSource(url);
        }
    }

    /**
     * Checks if bismillah should be played before the ayah.
     *
     * @return true if bismillah needs to be played
     */
    private boolean isPlayBismillah() {
        // Surahs 1 and 9 never get a bismillah. For surah 2 it is true until the first clip
        // completes, and again after stopAudio clears the flag.
        return !this.surahNumber.equals(1) && !this.surahNumber.equals(9) && !this.bismillahPlayed;
    }

    /**
     * Shows a dialog for the user to select a word-by-word display mode.
     * Allows choosing between different word translation options or hiding them.
     *
     * @param context the {@link android.content.Context} in which this is requested
     */
    private void showChangeWordsDialog(final Context context) {
        // The chosen label is saved, then all three derived word flags are read back from
        // preferences into settingsBuilder. The snackbar therefore uses the stored hide state, not
        // the label.
        final CharSequence[] options = Settings.Words.getOptionsWithHide();
        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);

        alertDialog.setTitle("Select Option");
        alertDialog.setItems(options, (dialog, which) -> {
            String selectedItem = options[which].toString(); // Which is selected item's index

            PreferenceUtil.setSelectedWords(context, selectedItem);
            boolean wordsModeHide = Settings.Words.isWordsModeHide(context);

            String info = wordsModeHide ? "Word by Word Translation Hidden" : "Word by Word: " + selectedItem;

            Snackbar.make(findViewById(android.R.id.content), info, Snackbar.LENGTH_LONG).show();
            settingsBuilder.setWordsModeHide(wordsModeHide);
            settingsBuilder.setWordsModeNazar(Settings.Words.isWordsModeNazar(context));
            settingsBuilder.setEnglishWordsSelected(Settings.Words.isEnglishWordsSelected(context));
            loadViewPager();
        });
        alertDialog.show();
    }

    /**
     * Shows a dialog for the user to select an application theme.
     * Changing the theme will restart the activity.
     *
     * @param context the {@link Context} in which this is requested
     */
    private void showChangeThemesDialog(final Context context) {
        // The activity restarts only when the chosen theme differs from the saved one, ignoring
        // case. The current position goes into the reused intent, so the new instance, which sets
        // up its theme in onCreate, opens at the same ayah.
        final CharSequence[] options = Settings.Theme.getOptionsAsArray();
        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);

        alertDialog.setTitle("Select Theme");
        alertDialog.setItems(options, (dialog, which) -> {
            String selectedItem = options[which].toString(); // Which is selected item's index
            String savedTheme = PreferenceUtil.getTheme(context);
            if (!savedTheme.equalsIgnoreCase(selectedItem)) {
                PreferenceUtil.setTheme(context, selectedItem);

                Intent intent = getIntent();
                intent.putExtra("surahNumber", surahNumber.toString());
                intent.putExtra("ayahNumber", ayahNumber.toString());

                forceRestartActivity(intent);
            }

        });
        alertDialog.show();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Only a return from AudioActivity restarts the screen; the flag is cleared so later
        // restarts skip this.
        if (!audioInitiated) {
            return;
        }

        audioInitiated = false;
        String lastRead = PreferenceUtil.getLastReadAuto(context);

        // The last-read value is split at the colon, so "2:255" gives surah 2 and ayah 255.
        String[] lastReadAuto = lastRead.split(":");
        int surah = Integer.parseInt(lastReadAuto[0]);
        int ayah = Integer.parseInt(lastReadAuto[1]);

        // restore last read translations
        PreferenceUtil.setSelectedTranslations(context, lastReadTranslation, lastReadAuthors);

        // get current intent
        Intent intent = getIntent();
        // set new extras
        intent.putExtra("surahNumber", Integer.toString(surah));
        intent.putExtra("ayahNumber", Integer.toString(ayah));

        // Restarting makes the new instance read the restored translations and the position
        // through the normal onCreate path.
        forceRestartActivity(intent);
    }

    /**
     * The current instance finishes and the given intent starts a new one. When it is getIntent(),
     * that same intent object is relaunched with its updated extras.
     */
    private void forceRestartActivity(Intent intent) {
        finish();
        startActivity(intent);
    }

    /**
     * The layout preference is saved before the switch, and the list activity opens at the current
     * surah and ayah in place of this one.
     */
    private void changeLayout() {
        PreferenceUtil.setLayout(context, Settings.Layout.LIST.toString());
        Intent intent = new Intent(context, AyahListActivity.class);
        intent.putExtra("surahNumber", surahNumber.toString());
        intent.putExtra("ayahNumber", ayahNumber.toString());
        forceRestartActivity(intent);

    }


    /**
     * Toggles full screen mode by hiding/showing the toolbar and status bar.
     * Updates the PagerTabStrip style accordingly for readability.
     *
     * @param view the view that triggered the toggle
     */
    public void toggleFullScreen(View view) {
        // Toolbar visibility is the only fullscreen state, so each call flips between the two
        // modes and sets the tab strip style to match.
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            setFullscreen(true);
            AyahUtil.setPagerTabStripStyle(context, pagerTabStrip, true);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            setFullscreen(false);
            AyahUtil.setPagerTabStripStyle(context, pagerTabStrip, false);
        }
    }

    private void setFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = window.getAttributes();

        // OR sets only the fullscreen bit and AND with its complement clears only that bit,
        // leaving the other window flags unchanged; setAttributes then applies the change.
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }

        window.setAttributes(attrs);
    }

    /**
     * Shows the options menu in the overflow of toolbar
     *
     * @param view the view that triggered the options menu
     */
    public void showOptions(View view) {
        // A fresh DTO is built so the options act on the current surah, ayah and settings.
        DataAdapterDTO dataAdapterDTO = getDataAdapterDTO();
        AyahUtil.showOptions(dataAdapterDTO);
    }


    private void showGoToAyahDialog(final Context context) {
        final EditText inputView = new EditText(context);
        boolean darkTheme = Settings.Theme.isDarkTheme(context);
        int color = darkTheme ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.colorPrimaryNight);
        // The input takes at most 3 digits and only numbers, and GO stays disabled while it is
        // empty, so parseInt only ever sees digits.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        inputView.setHint("1-" + selectedSurah.getAyahCount());
        inputView.setHintTextColor(Color.GRAY);
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputView.setTextColor(color);

        final AlertDialog alertDialog = AyahUtil.getAlertDialog(context)
                .setMessage("Enter Ayah Number")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("GO", (dialog, whichButton) -> {
                    String enteredText = inputView.getText().toString();
                    Integer ayah = Integer.parseInt(enteredText);

                    // An out-of-range entry shows a toast and reopens the dialog. With 7 ayat,
                    // entering 9 asks again, while entering the current ayah changes nothing.
                    if (ayah < 1 || ayah > selectedSurah.getAyahCount()) {
                        Toast.makeText(context, "Invalid Input. Please Enter Ayah Number Between 1 and " + selectedSurah.getAyahCount(), Toast.LENGTH_LONG).show();
                        showGoToAyahDialog(context);

                        return;
                    }

                    if (!ayah.equals(ayahNumber)) {
                        ayahNumber = ayah;
                        loadViewPager();
                    }

                })
                .setCancelable(true)
                .setView(inputView)
                .create();

        inputView.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Enable/Disable OK button depending on whether a number was entered.
                boolean isTextPresent = !s.toString().isEmpty();
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isTextPresent);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });


        alertDialog.show();

        // getButton only returns the button once the dialog is shown, so GO is disabled after
        // show() and then enabled by the watcher when text appears.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setEnabled(false);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground, including when AudioActivity
        // or another screen opens.
        stopAudio();
    }

    /**
     * Clears both playback flags, so the next start is treated as fresh and replays the bismillah.
     * The player is released and nulled, and initMediaPlayer rebuilds it. A failure from stop, as
     * on a player still idle or buffering, is swallowed and the player released all the same, so
     * this can run repeatedly, from onPause and from the menu selections.
     */
    private void stopAudio() {
        playingAudio = false;
        bismillahPlayed = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                // error stopping audio
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }


        if (snackbar != null)
            snackbar.dismiss();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    private void showGoToRukuDialog(final Context context) {
        // The size of the map is taken as the number of rukus; a surah with a single ruku shows a
        // toast instead of the dialog.
        Map<Integer, Integer> rukuInfo = textService.getRukuInformation(context, surahNumber);
        final int rukus = rukuInfo.size();

        if (rukus == 1) {
            Toast.makeText(context, "Current surah has 1 ruku only", Toast.LENGTH_LONG).show();
            return;
        }

        final EditText inputView = new EditText(context);
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        inputView.setHint("1-" + rukus);
        inputView.setHintTextColor(Color.GRAY);
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        boolean darkTheme = Settings.Theme.isDarkTheme(context);
        int color = darkTheme ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.colorPrimaryNight);
        inputView.setTextColor(color);

        final AlertDialog alertDialog = AyahUtil.getAlertDialog(context)
                .setMessage("Enter Ruku Number")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("GO", (dialog, whichButton) -> {
                    String enteredText = inputView.getText().toString();
                    int rukuNo = Integer.parseInt(enteredText);

                    if (rukuNo < 1 || rukuNo > rukus) {
                        Toast.makeText(context,
                                "Invalid Input. Please enter ruku number between 1 and " + rukus,
                                Toast.LENGTH_LONG).show();
                        showGoToRukuDialog(context);
                        return;
                    }

                    // Ruku 1 starts at ayah 1. For later rukus, the value stored under rukuNo - 1
                    // plus one is the start: if key 1 maps to 7, ruku 2 opens at ayah 8.
                    if (rukuNo == 1) {
                        ayahNumber = 1;
                    } else {
                        Integer ayahNo = rukuInfo.get(rukuNo - 1);
                        ayahNo += 1;
                        ayahNumber = ayahNo;
                    }

                    loadViewPager();

                })
                .setCancelable(true)
                .setView(inputView)
                .create();

        inputView.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Enable/Disable OK button depending on whether a number was entered.
                boolean isTextPresent = !s.toString().isEmpty();
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isTextPresent);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

        });


        alertDialog.show();

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setEnabled(false);


    }

    /**
     * Shows a dialog for the user to select and change translations.
     * Allows multiple translation selection and updates the view upon confirmation.
     *
     * @param context the {@link Context} in which this is requested
     */
    private void showChangeTranslationDialog(final Context context) {
        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        Settings.Translation[] translations = Settings.Translation.values();
        int length = translations.length;

        String[] items = new String[length];
        boolean[] selected = new boolean[length];
        // items and selected are filled together from the enum, so index which in the callback
        // refers to the same translation in both arrays.
        AyahUtil.initItems(context, translations, items, selected);

        alertDialog.setTitle("Select Translations");
        // Each tick is passed straight to handleTranslationChange, but the pager is only rebuilt
        // by DONE or RESET; closing the dialog any other way does not reload the view.
        alertDialog.setMultiChoiceItems(items, selected, (dialog, which, isChecked) -> {
            // Which is selected item's index
            AyahUtil.handleTranslationChange(which, isChecked, context, items);
        }).setPositiveButton("DONE", (dialog, which) -> {
            settingsBuilder.setEnglishText(PreferenceUtil.isEnglishTextSelected(context));

            loadViewPager();
        }).setNeutralButton("RESET", (dialogInterface, i) -> {
            // RESET stores the default translations and authors, then refreshes the English-text
            // flag and rebuilds the pager, just as DONE does.
            PreferenceUtil.setSelectedTranslations(context, Settings.Translation.getDefault(), Settings.Translation.getDefaultAuthors());
            settingsBuilder.setEnglishText(PreferenceUtil.isEnglishTextSelected(context));

            loadViewPager();
        });

        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Holds the settings needed for displaying Ayat across fragments.
     */
    public static class AyahViewSettingsBuilder implements Serializable {

        protected final boolean showNotes;
        protected final boolean muhammadiFontSelected;
        protected final boolean qalamFontSelected;
        protected final int arabicTextColor;
        protected final int translationTextColor;
        protected boolean wordsModeHide;
        protected boolean wordsModeNazar;
        protected boolean englishWordsSelected;
        protected boolean englishText;
        protected boolean showRukuInfo;

        /**
         * Each preference is read once here, so a later change to the notes, fonts or colours only
         * shows in a new instance.
         */
        public AyahViewSettingsBuilder(Context context) {
            this.showNotes = Settings.AyahShowHide.showNotes(context);
            this.muhammadiFontSelected = Settings.ArabicFont.isMuhammadiFontSelected(context);
            this.qalamFontSelected = Settings.ArabicFont.isQalamFontSelected(context);
            this.wordsModeHide = Settings.Words.isWordsModeHide(context);
            this.wordsModeNazar = Settings.Words.isWordsModeNazar(context);
            this.englishWordsSelected = Settings.Words.isEnglishWordsSelected(context);
            this.englishText = PreferenceUtil.isEnglishTextSelected(context);
            this.showRukuInfo = Settings.AyahShowHide.showRukuInfo(context);

            this.arabicTextColor = Settings.TextColor.getSelectedArabicTextColor(context);
            // The translation colour is taken from the Urdu text colour setting.
            this.translationTextColor = Settings.TextColor.getSelectedUrduTextColor(context);
        }

        /**
         * Inverted getter: it returns true when notes are not to be shown.
         */
        public boolean isHideNotes() {
            return !showNotes;
        }

        public boolean isMuhammadiFontSelected() {
            return muhammadiFontSelected;
        }

        public boolean isQalamFontSelected() {
            return qalamFontSelected;
        }

        public boolean isWordsModeHide() {
            return wordsModeHide;
        }

        public void setWordsModeHide(boolean wordsModeHide) {
            this.wordsModeHide = wordsModeHide;
        }

        public boolean isEnglishWordsSelected() {
            return englishWordsSelected;
        }

        public void setEnglishWordsSelected(boolean englishWordsSelected) {
            this.englishWordsSelected = englishWordsSelected;
        }

        public boolean isWordsModeNazar() {
            return wordsModeNazar;
        }

        public void setWordsModeNazar(boolean wordsModeNazar) {
            this.wordsModeNazar = wordsModeNazar;
        }

        /**
         * The getter is inverted relative to its setter, so setShowRukuInfo(true) makes
         * isHideRukuInfo return false.
         */
        public boolean isHideRukuInfo() {
            return !showRukuInfo;
        }

        public void setShowRukuInfo(boolean showRukuInfo) {
            this.showRukuInfo = showRukuInfo;
        }

        public int getArabicTextColor() {
            return arabicTextColor;
        }

        public int getTranslationTextColor() {
            return translationTextColor;
        }

        public boolean isEnglishText() {
            return englishText;
        }

        public void setEnglishText(boolean englishText) {
            this.englishText = englishText;
        }
    }
}
