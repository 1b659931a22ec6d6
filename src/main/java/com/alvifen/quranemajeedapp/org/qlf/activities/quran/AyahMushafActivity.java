/*
 * Shows one surah in a scrolling text view, either as Arabic mushaf text or as a translation,
 * starting at a given ayah, and lets the reader move between surahs, switch modes, jump by number,
 * save positions and play recitation. onCreate reads the intent, then loadAyatText rebuilds the
 * toolbar, text, colour and spacing from the shared fields surahNumber, ayahNumber and
 * arabicMushaf; each navigation action changes those fields and calls it again. Recitation plays
 * one ayah file at a time: playAudio prepares a MediaPlayer whose completion listener calls
 * playAudio again for the next ayah until the surah's last, while stopAudio releases the player
 * and resets the playback fields. onPause stops audio and stores the scroll offset as the last
 * read place for the current mode.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities.quran;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.activities.main.SettingsActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.RulesActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.SurahMushafBookmarksActivity;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.qlf.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.CollectionUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.DownloadUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.TextUtil;
import com.google.android.material.snackbar.Snackbar;

public class AyahMushafActivity extends AppCompatActivity {

    /**
     * The activity itself, kept as a Context for the helpers and lambdas below.
     */
    private final Context context = this;
    private final AyahTextService textService = new AyahTextService();

    private Integer surahNumber;
    /**
     * First ayah both shown and recited; every navigation to another surah resets it to 1.
     */
    private Integer ayahNumber = 1;
    private Settings.Translation translationMetadata;

    private TextView textView;
    private ScrollView scrollView;

    private Toolbar toolbar;
    private SurahInfo surahInfo;

    /**
     * True for Arabic mushaf text, false for translation; it decides content, font, colour,
     * spacing, toolbar title, whether audio may play and which last-read preference onPause
     * writes.
     */
    private boolean arabicMushaf = true;
    /**
     * Vertical scroll offset restored after layout in onCreate and refreshed in onPause; -1 when
     * the intent carries no scrollPosition.
     */
    private int scrollY = -1;

    // media player properties
    private MediaPlayer mediaPlayer;
    /**
     * Set when playback starts and cleared by stopAudio; a second press of the play item sees it
     * true and stops instead of restarting.
     */
    private boolean playingAudio = false;
    /**
     * True once the bismillah clip has played or is not needed, so the next completion advances to
     * the next ayah instead of replaying the bismillah.
     */
    private boolean bismillahPlayed = false;
    /**
     * Recitation range: from the shown starting ayah through the surah's ayah count, with
     * currentPlayingAyah advancing by one per finished clip.
     */
    private Integer surahStartingAyah;
    private Integer surahEndingAyah;
    private Integer currentPlayingAyah;
    /**
     * Shows playback status with a STOP action; a new one is built each time playback starts.
     */
    private Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AyahUtil.setupTheme(context, getWindow(), true);
        setContentView(R.layout.activity_ayah_mushaf);

        Intent intent = getIntent();

        // Missing extras fall back to surah 1, ayah 1.
        surahNumber = Integer.parseInt(AyahUtil.getInputParam(intent, "surahNumber", "1"));
        ayahNumber = Integer.parseInt(AyahUtil.getInputParam(intent, "ayahNumber", "1"));
        translationMetadata = Settings.Translation.getSelectedTranslation(context);
        // scrollPosition is parsed only when the extra is present; otherwise the offset stays -1.
        scrollY = intent.hasExtra("scrollPosition")
                ? Integer.parseInt(AyahUtil.getInputParam(intent, "scrollPosition", "-1"))
                : -1;
        String mushafType = intent.getStringExtra("type");

        // set layout fields
        textView = (TextView) findViewById(R.id.text);
        scrollView = (ScrollView) findViewById(R.id.content_scroll);

        arabicMushaf = Settings.Mushaf.isMushafArabic(mushafType);

        // Any translationMode extra forces translation mode, whatever its value and whatever the
        // type extra said.
        if(intent.hasExtra("translationMode")){
            arabicMushaf = false;
        }

        /*
         * Initialize content
         */
        loadAyatText();

        // scroll to last read position
        scrollView.post(() -> scrollView.scrollTo(0, scrollY));
    }

    private void setSurahStartingAndEndingAyah() {
        // surahInfo is refreshed on every load, so setContent reads the ayah count of the current
        // surah.
        surahInfo = textService.getSurahInfoBySurah(context, surahNumber);
        // Recitation starts at the same ayah the text starts at, e.g. opening at ayah 5 of a
        // 20-ayah surah recites 5 through 20.
        surahStartingAyah = ayahNumber;
        surahEndingAyah = surahInfo.getAyahCount();
    }

    /**
     * Load surah name, content, line spacing, text color
     */
    private void loadAyatText() {
        // The surah range and surahInfo must be set first, because setContent reads
        // surahInfo.getAyahCount().
        setSurahStartingAndEndingAyah();
        loadToolbar();
        setContent();
        setTextColor();
        setLineSpacing();
    }

    /**
     * Set line spacing depending on Arabic / Urdu mode applied
     */
    private void setLineSpacing() {
        // Only the Muhammadi and Qalam fonts change spacing; the spacing of the previous load is
        // cleared first, so other fonts get the view's plain spacing.
        textView.setLineSpacing(0f, 1f);
        if (arabicMushaf) {
            if (Settings.ArabicFont.isMuhammadiFontSelected(context)) {
                textView.setLineSpacing(1.3f, 1.3f);
            } else if (Settings.ArabicFont.isQalamFontSelected(context)) {
                textView.setLineSpacing(1.1f, 1.1f);
            }
        } else {
            // In translation mode spacing is changed only when the selected Urdu font setting asks
            // for it.
            if (Settings.UrduFont.applyLineSpacing(context)) {
                textView.setLineSpacing(TextUtil.URDU_LINE_SPACING, TextUtil.URDU_LINE_SPACING);
            }
        }
    }

    /**
     * Sets text color to dark theme, light theme, Arabic mushaf or Urdu Translation mode respectively
     */
    private void setTextColor() {
        // Dark theme uses one fixed colour for both modes; only light theme honours the user's
        // per-mode colour.
        if (Settings.Theme.isDarkTheme(context)) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.textColorDarkTheme));
        } else {
            if (arabicMushaf) {
                textView.setTextColor(Settings.TextColor.getSelectedArabicTextColor(context));
            } else {
                textView.setTextColor(Settings.TextColor.getSelectedUrduTextColor(context));
            }
        }
    }

    private void setContent() {
        /*
         * Set content according to the selected mushaf i.e. Arabic mushaf or Urdu translation
         */
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        if(arabicMushaf){
            // Get whole mushaf text
            String ayatMushaf = textService.getAyahMushafTextBetweenAyahNumbers(context, surahNumber, ayahNumber, surahInfo.getAyahCount(), 1);
            // Set typeface, text size
            textView.setTypeface(Settings.ArabicFont.getSelectedFont(context));
            textView.setTextSize(PreferenceUtil.getArabicTextFontSize(context));
            TextUtil.setArabicText(context, textView, ayatMushaf);
        } else {
            // Get surah translation
            boolean englishTranslation = translationMetadata.isEnglishTranslation();
            String ayatUrduTrans = textService.getAyahRukuTranslation(context, surahNumber, ayahNumber, surahInfo.getAyahCount(), 1, englishTranslation);

            // Set typeface, text size
            textView.setTypeface(englishTranslation
                    ? Settings.EnglishFont.getSelectedFont(context) : Settings.UrduFont.getSelectedFont(context));
            textView.setTextSize(englishTranslation
                    ? PreferenceUtil.getEnglishTextFontSize(context) : PreferenceUtil.getUrduTextFontSize(context));

            // English translation is left aligned
            if (englishTranslation) {
                textView.setGravity(Gravity.LEFT);
            }

            // Translation text is set as HTML, unlike the Arabic path.
            TextUtil.setHtmlText(textView, ayatUrduTrans);
        }
    }

    /**
     * load tool bar
     */
    private void loadToolbar() {
        SurahInfo surahInfo = textService.getSurahInfoBySurah(context, surahNumber);
        // setup the actionbar with toolbar
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            // The title follows the mode, so loadAyatText must run again after arabicMushaf flips,
            // as the mode-switch item does.
            actionBar.setTitle(arabicMushaf ? "Mushaf" : "Translation");
            actionBar.setSubtitle(surahInfo.getSurahNumber() + " - " + surahInfo.getNameEnglish());
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Same behaviour as the private no-argument overload, with a View parameter in the
     * click-handler form.
     */
    public void toggleFullScreen(View view) {
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            setFullscreen(true);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            setFullscreen(false);
        }
    }

    /**
     * Sets or clears only the FLAG_FULLSCREEN bit, leaving the other window flags as they were,
     * then reapplies the attributes.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // first stop any audio if playing; the play item stops it itself, as a toggle
        if (R.id.action_play_recitation != item.getItemId()) stopAudio();

        int id = item.getItemId();

        // Home finishes the activity; onPause then stores the last read position.
        if (android.R.id.home == id) {
            finish();
            return true;
        } else if (R.id.action_settings == id) {
            Intent intent = new Intent(context, SettingsActivity.class);
            context.startActivity(intent);
            return true;
        } else if (R.id.action_next_surah == id) {
            // Surah numbers run 1 to 114; next and previous stop at the ends with a toast instead
            // of wrapping.
            if (surahNumber.equals(114)) {
                Toast.makeText(context, "You are reciting last surah", Toast.LENGTH_LONG).show();
            } else {
                surahNumber = surahNumber + 1;
                // ayahNumber goes back to 1 so the new surah is shown and recited from its first
                // ayah.
                ayahNumber = 1;
                loadAyatText();
                scrollView.smoothScrollTo(0, 0);
            }

            return true;
        } else if (R.id.action_previous_surah == id) {
            if (surahNumber.equals(1)) {
                Toast.makeText(context, "You are reciting first surah", Toast.LENGTH_LONG).show();
            } else {
                surahNumber = surahNumber - 1;
                ayahNumber = 1;
                loadAyatText();
                scrollView.smoothScrollTo(0, 0);
            }
            return true;
        } else if (R.id.action_mushaf_switch == id) {
            // flip the mushaf type
            arabicMushaf = !arabicMushaf;
            scrollView.smoothScrollTo(0, 0);
            // The same surah and starting ayah are reloaded in the other mode.
            loadAyatText();
            return true;
        } else if (R.id.action_jump == id) {
            showGoToSurahDialog(context);
            return true;
        } else if (R.id.action_play_recitation == id) {
            // validateAudioPlay returns false both when audio is not offered and when it has just
            // stopped playback, so the play item works as a play/stop toggle.
            if (!validateAudioPlay()) return true;
            // play audio recitation
            initAudioPlayerFields();
            // first scroll to top
            scrollView.smoothScrollTo(0, 0);
            // The snackbar just built by initAudioPlayerFields is passed in and reused for every
            // later ayah.
            playAudio(snackbar);
            return true;
        } else if (R.id.action_tajweed_rules == id) {
            Intent intent = new Intent(context, RulesActivity.class);
            context.startActivity(intent);
            return true;
        } else if (R.id.action_download_recitation == id) {
            // Download and delete act on the whole current surah.
            DownloadUtil.downloadSurahAudioRecitation(context, surahNumber);
            return true;
        } else if (R.id.action_delete_recitation == id) {
            DownloadUtil.deleteSurahAudioRecitation(context, surahNumber);
        }
        return true;
    }

    private void initAudioPlayerFields() {
        playingAudio = true;
        // Surahs 1 and 9 start with bismillahPlayed true, so no separate bismillah clip is played
        // before their first ayah; other surahs play it first.
        bismillahPlayed = surahNumber.equals(1) || surahNumber.equals(9);
        // Playback begins at the first shown ayah, whatever the scroll position.
        currentPlayingAyah = surahStartingAyah;

        initSnackbar();
    }

    /**
     * Initialize snackbar properties
     */
    private void initSnackbar() {
        snackbar = Snackbar.make(findViewById(android.R.id.content), "Buffering Audio...", Snackbar.LENGTH_INDEFINITE);
        int actionTextColor = Settings.Theme.isDarkTheme(context)
                ? ContextCompat.getColor(context, R.color.wordByWordArabicDark) : ContextCompat.getColor(context, R.color.colorPrimary);
        snackbar.setActionTextColor(actionTextColor);
    }

    /**
     * Validates play button pressed conditions
     */
    private boolean validateAudioPlay() {
        // Translation mode offers no audio; the toast explains and the playing flag is cleared.
        if (!arabicMushaf) {
            Toast.makeText(context, "Audio is available only for Arabic Mushaf", Toast.LENGTH_LONG).show();
            playingAudio = false;
            return false;
        }

        // Either check means a session is active; stopping it and returning false turns this press
        // into a stop.
        if (playingAudio || (mediaPlayer != null && mediaPlayer.isPlaying())) {
            // stop playing data, release resources
            stopAudio();
            return false;
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ayah_menu_mushaf, menu);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio is stopped before the screen is left, then the scroll offset is read for saving.
        stopAudio();
        // save scroll position
        scrollY = scrollView.getScrollY();

        // save last read position
        if (arabicMushaf) {
            // Arabic mode saves an automatic last-read mushaf position; translation mode writes a
            // separate translation preference.
            PreferenceUtil.setLastReadMushafPositionAuto(context, surahNumber, scrollY);
        } else {
            PreferenceUtil.setLastReadSurahTranslationMode(context, surahNumber, scrollY);
        }
    }

    /**
     * First initialize mediaplayer if not or Reset if initialized
     */
    private void initMediaPlayer() {
        // The player is created once and reused: reset returns an existing player to the idle
        // state so a new data source can be set for the next ayah.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * first check if auido is already downloaded
     * 1. if not then network availability and set data source url using reciter's recitationUrl
     * 2. set data source - either by url or offline storage path
     * 3. start playing, if error then display error toast and stop audio
     * 4. on completion update flags and play again until current surah completed
     * 5. show snackbar with Stop button
     *
     * @param snackbar Snackbar object
     */
    private void playAudio(Snackbar snackbar) {
        // downloaded first reflects the current ayah's file; it is recomputed below for the file
        // actually played.
        boolean downloaded = false;
        String offlinePath = "";
        try {
            // first check if auido is already downloaded
            downloaded = DownloadUtil.isAudioRecitationDownloaded(context, surahNumber, currentPlayingAyah);

            // 1. if not then network availability and set data source url using reciter's recitationUrl
            if (!downloaded && !DownloadUtil.isNetworkAvailable(context)) {
                // Without a local file and without network the session ends at once.
                Toast.makeText(context, "You are not connected to Internet. Please connect to Internet to listen to Audio recitation", Toast.LENGTH_LONG).show();
                stopAudio();
                return;
            }
            initMediaPlayer();

            // 2. set data source - either by url or offline storage path
            if (isPlayBismillah()) {
                // The bismillah is the clip of surah 1, ayah 1, played from its local file when
                // present, otherwise from the reciter's URL.
                offlinePath = DownloadUtil.getRecitationFilePath(context, 1, 1);
                downloaded = DownloadUtil.isFileDownloaded(offlinePath);
                mediaPlayer.setDataSource(!downloaded ? Settings.Reciter.getRecitationUrl(context, 1, 1) : offlinePath);
            } else {
                // Otherwise the current ayah is played from its downloaded file, or streamed from
                // the reciter's URL when the file is missing.
                offlinePath = DownloadUtil.getRecitationFilePath(context, surahNumber, currentPlayingAyah);
                downloaded = DownloadUtil.isFileDownloaded(offlinePath);
                mediaPlayer.setDataSource(!downloaded ? Settings.Reciter.getRecitationUrl(context, surahNumber, currentPlayingAyah) : offlinePath);
            }

            // 3. start playing, if error then display error toast and stop audio
            mediaPlayer.prepareAsync();

            // snackbar text view showing the playback status
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);

            // 5. show snackbar with Stop button
            snackbar.setAction("STOP", view -> stopAudio());

            // Streamed clips show a buffering message until prepared; downloaded clips keep the
            // previous message.
            if (!downloaded) {
                textView.setText("Buffering Audio...");
            }

            snackbar.show();

            // Here textView is the snackbar's message view, not the activity's field of the same
            // name.
            mediaPlayer.setOnPreparedListener(mp -> {
                try {
                    textView.setText("Playing Now...");
                    mp.start();
                } catch (Exception ex) {
                    snackbar.dismiss();
                    Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                }
            });

            // 4. on completion checks and plays next ayah
            mediaPlayer.setOnCompletionListener(mp -> {
                // Completion chains playback. Trace for a 7-ayah surah other than 1 and 9: the
                // bismillah clip ends, bismillahPlayed becomes true and ayah 1 plays; later
                // completions advance to 2, 3 and on to 7; after ayah 7 the counter becomes 8,
                // exceeds surahEndingAyah and playback stops.
                if (!bismillahPlayed) {
                    bismillahPlayed = true;
                    playAudio(snackbar);
                } else {
                    currentPlayingAyah++;
                    if (currentPlayingAyah.compareTo(surahEndingAyah) <= 0) {
                        playAudio(snackbar);
                    } else {
                        snackbar.dismiss();
                        stopAudio();
                    }
                }
            });

            // set listener to error
            MediaPlayer.OnErrorListener errorListener = (mp, what, extra) -> {
                snackbar.dismiss();
                stopAudio();
                Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener and advance to the next ayah.
                return true;
            };

            mediaPlayer.setOnErrorListener(errorListener);
        } catch (Exception ex) {
            // stop playing data, release resources
            stopAudio();
            // A failure while setting up, for example from setDataSource, ends the session the
            // same way.
            Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
        }
    }

    private boolean isPlayBismillah() {
        // A separate bismillah clip is due only for surahs other than 1 and 9, and only until it
        // has played once.
        return !surahNumber.equals(1) && !surahNumber.equals(9) && !bismillahPlayed;
    }

    /**
     * stop playing data, release resources and reset to default properties
     */
    private void stopAudio() {
        // stop may throw if the player was never prepared; the catch swallows it, and the player
        // is released and nulled all the same.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception ex) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (snackbar != null) {
            snackbar.dismiss();
        }

        // Resetting to the starting ayah lets the next play press begin from the top of the shown
        // range.
        currentPlayingAyah = surahStartingAyah;
        playingAudio = false;
        bismillahPlayed = false;
    }

    public void showGoToSurahDialog(final Context context) {

        // display alert dialog to enter surah number
        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);

        // set alert dialog properties
        int textColor = ContextCompat.getColor(context,
                (Settings.Theme.isDarkTheme(context)) ? R.color.white : R.color.colorPrimaryNight);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(context);
        // At most three digits on a numeric keyboard, so the parsed value lies within 0 to 999.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        input.setHintTextColor(Color.GRAY);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setTextColor(textColor);

        TextView label = new TextView(context);
        label.setText("\n   Enter Surah Number");
        label.setHint("1-114");
        label.setTextColor(textColor);
        layout.addView(label);
        layout.addView(input);
        alertDialog.setView(layout);


        alertDialog.setTitle("Go to Surah");
        alertDialog.setPositiveButton("GO",
                (dialog, whichButton) -> {
                    // get input text, perform checks
                    String readerInput = input.getText().toString().trim();
                    // Empty input and numbers outside 1 to 114, such as 0 or 115, both show a
                    // toast and open a fresh dialog so the reader can try again.
                    if (!readerInput.isEmpty()) {
                        int number = Integer.parseInt(readerInput);
                        if (number >= 1 && number <= 114) {
                            // load screen with the selected surah
                            surahNumber = number;
                            ayahNumber = 1;
                            loadAyatText();
                            scrollView.smoothScrollTo(0, 0);
                        } else {
                            Toast.makeText(context, "Invalid Input: Enter Surah Number between 1 and 114", Toast.LENGTH_LONG).show();
                            showGoToSurahDialog(context);
                        }
                    } else {
                        Toast.makeText(context, "Invalid Input: Enter Surah Number between 1 and 114", Toast.LENGTH_LONG).show();
                        showGoToSurahDialog(context);
                    }
                }
        );

        // Cancel only closes the dialog; the shown surah stays.
        alertDialog.setNegativeButton("Cancel",
                (dialog, whichButton) -> dialog.cancel());
        alertDialog.show();
    }


    public void showOptions(View view) {
        // In translation mode a tap only toggles full screen; the position options below apply to
        // Arabic mode.
        if (!arabicMushaf) {
            toggleFullScreen();
            return;
        }
        final CharSequence[] options = {"Save Current Position as Bookmark", "Add Current Position to Collection", "Set Manual Last Read", "Toggle Full Screen"};
        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        alertDialog.setTitle("Select Option");
        alertDialog.setItems(options, (dialog, position) -> {
            // Choices are told apart by their label text, so renaming an entry in options needs
            // the same change here.
            if (options[position].equals("Toggle Full Screen")) {
                toggleFullScreen();
            } else if (options[position].equals("Add Current Position to Collection")) {
                addToCollection();
            } else if (options[position].equals("Set Manual Last Read")) {
                // Stores the scroll offset as a manual last-read point, separate from the
                // automatic one onPause writes.
                PreferenceUtil.setLastReadMushafPositionManual(this, surahNumber, scrollView.getScrollY());
                Toast.makeText(context, "Manual Last Read Updated", Toast.LENGTH_SHORT).show();
            } else if (options[position].equals("Save Current Position as Bookmark")) {
                // Bookmarks, like collection items, record a surah and a scroll offset rather than
                // an ayah number.
                SurahMushafBookmarksActivity.createBookmark(context, surahNumber, scrollView.getScrollY());
            }
        });
        alertDialog.show();
    }

    private void addToCollection() {
        CollectionItem collectionItem = new CollectionItem();
        collectionItem.setSurahNumber(surahNumber);
        collectionItem.setSurahLocation(scrollView.getScrollY());
        // Marked as a surah-type item so the collection knows the location is a scroll offset
        // within a surah.
        collectionItem.setType(CollectionUtil.CollectionItemType.SURAH.getTypeNumber());
        CollectionUtil.handleAddToCollection(context, collectionItem);
    }

    /**
     * Toggle full screen, i.e. hide or show the ActionBar
     */
    private void toggleFullScreen() {
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            setFullscreen(true);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            setFullscreen(false);
        }
    }

}
