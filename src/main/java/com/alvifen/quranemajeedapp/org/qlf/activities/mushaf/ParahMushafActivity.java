/*
 * Shows one parah (1 to 30) in a single scrolling TextView, either as Arabic mushaf text or as a
 * translation, and can play the Arabic recitation one ayah after another. onCreate reads the parah
 * number, an optional scroll position and the mode from the intent, then calls loadAyatText.
 * loadAyatText rebuilds the toolbar, text, colour and line spacing on the same views, and the
 * next, previous, mode switch and go-to actions call it again. In Arabic mode the text service
 * also returns a map from ayah index to surah and ayah numbers, and that map drives playback:
 * playAudio prepares one ayah, and its completion listener advances ayahIndex and calls playAudio
 * again until the map runs out. stopAudio is the shared teardown for playback, and onPause saves
 * the scroll offset as the last-read position for the current mode.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities.mushaf;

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
import com.alvifen.quranemajeedapp.org.qlf.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.CollectionUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.DownloadUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.TextUtil;
import com.google.android.material.snackbar.Snackbar;

import java.util.Map;

public class ParahMushafActivity extends AppCompatActivity {

    /**
     * The activity itself, kept so lambdas and helpers can use it as a Context.
     */
    private final Context context = this;

    private final AyahTextService textService = new AyahTextService();

    private Toolbar toolbar;

    private ScrollView scrollView;

    private TextView textView;

    /**
     * Created afresh by initSnackbar for each play request and shown by playAudio. stopAudio
     * dismisses it.
     */
    private Snackbar snackbar;

    /**
     * Null until the first play. initMediaPlayer creates it or resets it for the next ayah, and
     * stopAudio releases it and sets it back to null, so a later play builds a new player.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Surah and ayah of the recitation being prepared. They are set from ayahInfoMap before each
     * playAudio call and select the downloaded file or the reciter URL.
     */
    private int currentPlayingSurah;

    private int currentPlayingAyah;

    /**
     * Read once in onCreate. setContent uses it to choose English or Urdu font, size and
     * alignment.
     */
    private Settings.Translation translationMetadata;

    /**
     * Next, Previous and the Go To dialog keep this within 1 to 30.
     */
    private Integer parahNumber;

    /**
     * True for Arabic text and false for translation. It chooses fonts and colours, which
     * last-read preference onPause writes, whether audio can play, and whether showOptions offers
     * its menu.
     */
    private boolean arabicMushaf = true;

    /**
     * -1 means no saved position. onCreate scrolls to this value once layout is done, and
     * ScrollView clamps -1 to the top.
     */
    private int scrollY = -1;

    // Specific to Play Audio
    private int ayahIndex = 0;
    /**
     * Set to true by initAudioPlayerFields and to false by stopAudio. While it is true, a further
     * play tap is treated as a request to stop. ayahIndex above is the map key of the ayah being
     * played and starts at 0.
     */
    private boolean playingAudio = false;
    /**
     * Keys are ayah positions within the parah, starting at 0. It is null in translation mode, and
     * setContent clears it on every load.
     */
    private Map<Integer, ParahAyahInfo> ayahInfoMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AyahUtil.setupTheme(context, getWindow(), true);
        setContentView(R.layout.activity_parah_mushaf);
        final Intent intent = getIntent();
        // Without a parahNumber extra, the screen opens at parah 1.
        this.parahNumber = Integer.parseInt(AyahUtil.getInputParam(intent, "parahNumber", "1"));
        // A scroll position is restored only when the extra is present. Otherwise -1 leaves the
        // view at the top.
        this.scrollY = intent.hasExtra("scrollPosition") ? Integer.parseInt(AyahUtil.getInputParam(intent, "scrollPosition", "1")) : -1;
        this.translationMetadata = Settings.Translation.getSelectedTranslation(context);
        this.scrollView = findViewById(R.id.content_scroll);
        // Translation mode depends only on whether the extra is present, not on its value.
        this.arabicMushaf = !intent.hasExtra("translationMode");
        loadAyatText();
        // post defers the scroll until the text has been laid out. Before layout the ScrollView
        // has no content height, so scrolling would have no effect.
        scrollView.post(() -> scrollView.scrollTo(0, scrollY));
    }

    /**
     * The order matters: setContent assigns textView, and setTextColor and setLineSpacing use it.
     * Running them first on the first load would dereference a null view.
     */
    private void loadAyatText() {
        loadToolbar();
        setContent();
        setTextColor();
        setLineSpacing();
    }

    /**
     * Line spacing is applied only for some fonts. The same TextView is reused across reloads, so
     * the spacing of the previous load is cleared first.
     */
    private void setLineSpacing() {
        // (0, 1) means no extra pixels and a multiplier of 1. Example: after Arabic with the
        // Muhammadi font (1.3, 1.3), switching to a translation whose Urdu font needs no spacing
        // leaves 0 and 1 instead of the old 1.3.
        textView.setLineSpacing(0F, 1F);
        if (this.arabicMushaf) {
            if (Settings.ArabicFont.isMuhammadiFontSelected(context)) {
                textView.setLineSpacing(1.3F, 1.3F);
            } else if (Settings.ArabicFont.isQalamFontSelected(context)) {
                textView.setLineSpacing(1.1F, 1.1F);
            }
        } else {
            if (Settings.UrduFont.applyLineSpacing(context)) {
                textView.setLineSpacing(1.15F, 1.15F);
            }
        }
    }

    /**
     * With the dark theme, the dark text colour replaces the user's chosen Arabic or Urdu colour
     * in both modes.
     */
    private void setTextColor() {
        if (Settings.Theme.isDarkTheme(context)) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.textColorDarkTheme));
        } else {
            if (this.arabicMushaf) {
                textView.setTextColor(Settings.TextColor.getSelectedArabicTextColor(context));
            } else {
                textView.setTextColor(Settings.TextColor.getSelectedUrduTextColor(context));
            }
        }
    }

    private void setContent() {
        this.textView = findViewById(R.id.text);
        // Centring is set again on each load because the English branch switches to LEFT and the
        // same view is reused.
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Cleared before loading, so a map from an earlier Arabic load cannot drive audio after
        // switching to translation. validateAudioPlay rejects a null map.
        this.ayahInfoMap = null;
        if (this.arabicMushaf) {
            // Load the arabic text
            final ParahTextDTO textDTO = textService.getAyahTextByParah(context, parahNumber);
            this.ayahInfoMap = textDTO.getAyahInfoMap();
            textView.setTypeface(Settings.ArabicFont.getSelectedFont(context));
            textView.setTextSize(PreferenceUtil.getArabicTextFontSize(context));
            TextUtil.setArabicText(context, textView, textDTO.getContent());
        } else {
            // Load the translation text
            final boolean isEnglishTranslation = translationMetadata.isEnglishTranslation();
            final String content = textService.getAyahTranslationByParah(context, parahNumber, isEnglishTranslation);
            // The English flag picks both the font family and the font size preference. Any
            // translation that is not English uses the Urdu settings.
            textView.setTypeface(isEnglishTranslation ? Settings.EnglishFont.getSelectedFont(context) : Settings.UrduFont.getSelectedFont(context));
            textView.setTextSize(isEnglishTranslation ? PreferenceUtil.getEnglishTextFontSize(context) : PreferenceUtil.getUrduTextFontSize(context));
            if (isEnglishTranslation) {
                textView.setGravity(Gravity.LEFT);
            }
            TextUtil.setHtmlText(textView, content);
        }
    }

    /**
     * Method called to load the toolbar
     */
    private void loadToolbar() {
        // Runs on every reload so the subtitle shows the current parahNumber after navigation.
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(arabicMushaf ? "Mushaf" : "Translation");
            actionBar.setSubtitle("Parah No. " + parahNumber);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Method called to toggle full screen on tap.
     *
     * @param view {@link View}
     */
    public void toggleFullScreen(View view) {
        toggleFullScreen();
    }

    /**
     * Method called to toggle fullscreen.
     */
    private void toggleFullScreen() {
        // Toolbar visibility serves as the full-screen state: a visible toolbar means the window
        // is not full screen.
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            setFullscreen(true);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            setFullscreen(false);
        }
    }

    /**
     * Method called to show/ hide status bar.
     *
     * @param status {@link boolean}
     */
    private void setFullscreen(boolean status) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (status) {
            // The bitwise OR sets, and the AND with the complement clears, only FLAG_FULLSCREEN,
            // so other window flags are kept. setAttributes then applies the change.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu action stops playback first, except play itself: validateAudioPlay then finds
        // playingAudio true and stops it, as a toggle.
        final int id = item.getItemId();
        if (R.id.action_play_recitation != id) stopAudio();
        if (android.R.id.home == id) {
            finish();
            return true;
        } else if (R.id.action_settings == id) {
            final Intent intent = new Intent(context, SettingsActivity.class);
            context.startActivity(intent);
            return true;
        } else if (R.id.action_next_surah == id) {
            // equals compares the boxed Integer by value. 30 is the last parah, so Next stops here
            // with a toast.
            if (this.parahNumber.equals(30)) {
                Toast.makeText(context, "You are reciting last parah", Toast.LENGTH_LONG).show();
                return true;
            }
            // The new parah is shown from the top. scrollY is not reset here because it is only
            // read in onCreate.
            this.parahNumber++;
            loadAyatText();
            scrollView.smoothScrollTo(0, 0);
        } else if (R.id.action_previous_surah == id) {
            if (this.parahNumber.equals(1)) {
                Toast.makeText(context, "You are reciting first parah", Toast.LENGTH_LONG).show();
                return true;
            }
            this.parahNumber--;
            loadAyatText();
            scrollView.smoothScrollTo(0, 0);
        } else if (R.id.action_mushaf_switch == id) {
            // Flips between Arabic and translation for the same parah. Audio was already stopped
            // above, because a translation has no recitation.
            this.arabicMushaf = !this.arabicMushaf;
            scrollView.smoothScrollTo(0, 0);
            loadAyatText();
        } else if (R.id.action_jump == id) {
            showGoToParahDialog(this.context);
            return true;
        } else if (R.id.action_tajweed_rules == id) {
            Intent intent = new Intent(context, RulesActivity.class);
            context.startActivity(intent);
            return true;
        } else if (R.id.action_play_recitation == id) {
            // A false result covers both invalid requests and the stop toggle. On success a fresh
            // snackbar is built before playAudio receives it.
            if (validateAudioPlay()) {
                initAudioPlayerFields();
                playAudio(snackbar);
            }
        }
        return true;
    }

    /**
     * Method used to validate audio play request.
     */
    private boolean validateAudioPlay() {
        // The checks run in order: translation mode first, then an active session, then the map.
        // Each rejection calls stopAudio so no half-started state is left.
        if (!this.arabicMushaf) {
            Toast.makeText(context, "Audio is available only for Arabic Mushaf", Toast.LENGTH_LONG).show();
            stopAudio();
            return false;
        }
        // isPlaying also catches a player that is still running after playingAudio was cleared.
        if (this.playingAudio || (this.mediaPlayer != null && this.mediaPlayer.isPlaying())) {
            stopAudio();
            return false;
        }
        if (this.ayahInfoMap == null || this.ayahInfoMap.isEmpty()) {
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
            stopAudio();
            return false;
        }
        return true;
    }

    /**
     * Method used to set play audio fields.
     */
    private void initAudioPlayerFields() {
        // Playback always starts at index 0, the first ayah of the parah. If the map has no entry
        // for 0, the surah and ayah values from the previous session remain.
        this.playingAudio = true;
        this.ayahIndex = 0;
        final ParahAyahInfo ayahInfo = this.ayahInfoMap.get(0);
        if (ayahInfo != null) {
            this.currentPlayingSurah = ayahInfo.getSurahNumber();
            this.currentPlayingAyah = ayahInfo.getAyahNumber();
        }
        // The view returns to the top to match playback starting from the first ayah.
        this.scrollView.smoothScrollTo(0, 0);
        initSnackbar();
    }

    /**
     * Method used to initialise Snackbar for audio playback
     */
    private void initSnackbar() {
        // LENGTH_INDEFINITE keeps the bar visible until stopAudio, the end of the parah or an
        // error dismisses it.
        snackbar = Snackbar.make(findViewById(android.R.id.content), "Buffering Audio...", Snackbar.LENGTH_INDEFINITE);
        final int themeColor = Settings.Theme.isDarkTheme(context)
                ? ContextCompat.getColor(context, R.color.wordByWordArabicDark)
                : ContextCompat.getColor(context, R.color.colorPrimary);
        snackbar.setActionTextColor(themeColor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ayah_menu_parah_mushaf, menu);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The offset is read here as well as saved, so scrollY reflects where the user left off.
        this.scrollY = scrollView.getScrollY();
        if (this.arabicMushaf) {
            // Arabic and translation keep separate last-read records. This automatic one is
            // written on every pause, while the manual one is set only from showOptions.
            PreferenceUtil.setLastReadParahPositionAuto(this, this.parahNumber, this.scrollY);
        } else {
            PreferenceUtil.setLastReadParahTranslationMode(this, this.parahNumber, this.scrollY);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback goes on while the screen is in the background, and ends with the screen.
        stopAudio();
    }

    // add to collection, add manual last read, bookmark, full screen
    public void showOptions(View view) {
        // In translation mode a tap only toggles full screen. Bookmarks, collections and manual
        // last read are offered only for the Arabic mushaf.
        if (!this.arabicMushaf) {
            toggleFullScreen();
            return;
        }
        // The click handler matches the chosen label by string, so each label here must equal the
        // one tested below.
        final CharSequence[] actions = new CharSequence[]{"Save Current Position as Bookmark", "Add Current Position to Collection", "Set Manual Last Read", "Toggle Full Screen"};
        final AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Select Option");
        builder.setItems(actions, (dialog, which) -> {
            if (actions[which].equals("Toggle Full Screen")) {
                toggleFullScreen();
            } else if (actions[which].equals("Save Current Position as Bookmark")) {
                // Each option saves the current pixel scroll offset together with the parah number
                // as the location.
                ParahMushafBookmarksActivity.createBookmark(context, parahNumber, scrollView.getScrollY());
            } else if (actions[which].equals("Add Current Position to Collection")) {
                CollectionItem collectionItem = new CollectionItem();
                collectionItem.setParahNumber(this.parahNumber);
                collectionItem.setParahLocation(scrollView.getScrollY());
                collectionItem.setType(CollectionUtil.CollectionItemType.PARAH.getTypeNumber());
                CollectionUtil.handleAddToCollection(context, collectionItem);
            } else if (actions[which].equals("Set Manual Last Read")) {
                PreferenceUtil.setLastReadParahPositionManual(context, this.parahNumber, scrollView.getScrollY());
                Toast.makeText(context, "Manual Last Read Updated", Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    /**
     * Method called to add play audio for ayat
     */
    private void playAudio(Snackbar snackbar) {
        try {
            // Playback goes ahead if this ayah is already downloaded or the device has a network
            // connection. Otherwise a toast is shown and the session is stopped.
            if (DownloadUtil.isAudioRecitationDownloaded(context, this.currentPlayingSurah, this.currentPlayingAyah) || DownloadUtil.isNetworkAvailable(context)) {
                initMediaPlayer();
                final String filePath = DownloadUtil.getRecitationFilePath(context, this.currentPlayingSurah, this.currentPlayingAyah);
                final boolean downloadedFileExist = DownloadUtil.isFileDownloaded(filePath);
                // A local file is preferred. Only when it is missing is the reciter URL streamed.
                final String recitationUrl = !downloadedFileExist ? Settings.Reciter.getRecitationUrl(context, this.currentPlayingSurah, this.currentPlayingAyah) : filePath;
                mediaPlayer.setDataSource(recitationUrl);
                // prepareAsync returns immediately, and playback starts in the prepared listener.
                // The calls after it only configure the snackbar and the listeners.
                mediaPlayer.prepareAsync();
                final View view = snackbar.getView();
                // snackbar_text is the message view inside the Material snackbar. This local
                // textView hides the activity field of the same name.
                final TextView textView = view.findViewById(R.id.snackbar_text);
                snackbar.setAction("STOP", v -> stopAudio());
                if (!downloadedFileExist) {
                    // For a local file the text is left as it was: "Buffering Audio..." from
                    // initSnackbar on the first ayah, or "Playing Now..." from the previous ayah.
                    textView.setText("Buffering Audio...");
                }
                snackbar.show();
                mediaPlayer.setOnPreparedListener(mp -> {
                    try {
                        textView.setText("Playing Now...");
                        mp.start();
                    } catch (Exception e) {
                        snackbar.dismiss();
                        Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                    }
                });

                // Play the next ayah when the current one completes
                mediaPlayer.setOnCompletionListener(mp -> {
                    // Example: with a map of 3 ayat (keys 0 to 2), the third completion raises
                    // ayahIndex to 3. 3 is not below 3, so the bar is dismissed and playback
                    // stops.
                    ayahIndex++;
                    if (ayahIndex < ayahInfoMap.size()) {
                        final ParahAyahInfo ayahInfo = this.ayahInfoMap.get(ayahIndex);
                        if (ayahInfo != null) {
                            this.currentPlayingSurah = ayahInfo.getSurahNumber();
                            this.currentPlayingAyah = ayahInfo.getAyahNumber();
                        }
                        // The same player is reused, because initMediaPlayer resets it to the idle
                        // state before the next data source is set.
                        playAudio(snackbar);
                    } else {
                        snackbar.dismiss();
                        stopAudio();
                    }
                });

                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and skip ahead to the next ayah.
                mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                    snackbar.dismiss();
                    stopAudio();
                    Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                    return true;
                });
            } else {
                Toast.makeText(context, "You are not connected to Internet. Please connect to Internet to listen to Audio recitation", Toast.LENGTH_LONG).show();
                stopAudio();
            }
        } catch (Exception e) {
            stopAudio();
            Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Method called to initialise Media Player
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // reset returns a used player to the idle state, which setDataSource requires.
            mediaPlayer.reset();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * Method used to stop media player
     */
    private void stopAudio() {
        if (mediaPlayer != null) {
            try {
                // stop can throw in some player states, for example when the player is idle after
                // a reset. The exception is swallowed, and the player is released all the same.
                mediaPlayer.stop();
            } catch (Exception ignore) {
            }
            // Releasing and nulling the player means the next initMediaPlayer builds a new one,
            // since a released player cannot be reused.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (snackbar != null) {
            snackbar.dismiss();
        }
        // Clearing these lets the next play tap pass validateAudioPlay and start again from index
        // 0.
        this.ayahIndex = 0;
        this.playingAudio = false;
    }

    /**
     * Method called to show Go To Parah dialog.
     *
     * @param context {@link Context}
     */
    public void showGoToParahDialog(Context context) {
        final AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        final int textColor = Settings.Theme.isDarkTheme(context) ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.colorPrimaryNight);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(context);
        // At most two digits, with a numeric keyboard. Example: "31" passes the filter but fails
        // the range check, so a toast is shown and the dialog opens again. "00" parses to 0 and is
        // rejected the same way.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        input.setHintTextColor(Color.GRAY);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setTextColor(textColor);
        TextView textView = new TextView(context);
        textView.setText("\n   Enter Parah Number");
        textView.setHint("1-30");
        textView.setTextColor(textColor);
        container.addView(textView);
        container.addView(input);
        alertDialog.setView(container);
        alertDialog.setTitle("Go to Parah");
        alertDialog.setPositiveButton("GO", (dialog, which) -> {
            final String enteredText = input.getText().toString().trim();
            if (!enteredText.isEmpty()) {
                final int parah = Integer.parseInt(enteredText);
                if (parah >= 1 && parah <= 30) {
                    parahNumber = parah;
                    // Setting scrollY to -1 clears any restored position for the newly chosen
                    // parah, which is shown from its top as Next and Previous do.
                    scrollY = -1;
                    loadAyatText();
                    scrollView.smoothScrollTo(0, 0);
                } else {
                    Toast.makeText(context, "Invalid Input: Enter Parah Number between 1 and 30", Toast.LENGTH_LONG).show();
                    // Builds a new dialog, because pressing the positive button has already closed
                    // this one.
                    showGoToParahDialog(context);
                }
            } else {
                Toast.makeText(context, "Invalid Input: Enter Parah Number between 1 and 30", Toast.LENGTH_LONG).show();
                showGoToParahDialog(context);
            }
        });
        // Cancel only closes the dialog and leaves the current parah unchanged.
        alertDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        alertDialog.show();
    }

    /**
     * Class used to store ayah info wrt Parah no
     */
    public static class ParahAyahInfo {
        /**
         * Surah and ayah number of one ayah at a given position in the parah. Playback reads these
         * to locate the recitation file.
         */
        private final int surahNumber;
        private final int ayahNumber;

        public ParahAyahInfo(int surahNumber, int ayahNumber) {
            this.surahNumber = surahNumber;
            this.ayahNumber = ayahNumber;
        }

        int getSurahNumber() {
            return surahNumber;
        }

        int getAyahNumber() {
            return ayahNumber;
        }
    }

    /**
     * Parah text DTO class
     */
    public static class ParahTextDTO {
        /**
         * Arabic text for the whole parah, passed to TextUtil.setArabicText, together with the map
         * that playback walks through by index.
         */
        private final String content;
        private final Map<Integer, ParahAyahInfo> ayahInfoMap; // ayah index -> ParahAyahInfo

        public ParahTextDTO(String content, Map<Integer, ParahAyahInfo> ayahInfoMap) {
            this.content = content;
            this.ayahInfoMap = ayahInfoMap;
        }

        String getContent() {
            return content;
        }

        Map<Integer, ParahAyahInfo> getAyahInfoMap() {
            return ayahInfoMap;
        }
    }
}
