/*
 * Shows one Quran ayah at a time, with its Arabic text, translation, ruku info and word-by-word
 * card, and plays audio for it through a MediaPlayer. The audio is the ayah recitation, followed
 * by the translation clip when that option is on, or tafseer audio when recitation is off.
 * onCreate reads the intent extras, builds styles and views, loads the ayah text and calls
 * playAudio. After that, each clip's completion listener chooses the next step: repeat the clip,
 * play the translation, play the owed Bismillah clip, advance to the next ayah or surah, or
 * finish. surahNumber, ayahNumber, bismillahPlayed, translationPlayed and repeatPlayCount carry
 * this state between clips, and the Next and Previous buttons reset it.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities.audio;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.models.Ayah;
import com.alvifen.quranemajeedapp.org.qlf.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.DownloadUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.TextUtil;

import java.io.IOException;

/**
 * Acts as its own SeekBar listener so that user drags on the progress bar seek the current clip;
 * only onProgressChanged does any work.
 */
public class AudioActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Kept as a field so the lambdas and anonymous listeners below can pass the activity as a
     * Context without qualifying this.
     */
    private final Context context = this;
    private final AyahTextService ayahTextService = new AyahTextService();
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * the seek bar refresh runnables it posts run there and may touch views.
     */
    private final Handler seekBarHandler = new Handler();

    private Ayah ayah;
    private TextView ayahTextView;
    private TextView ayahWordsTextView;
    private TextView translationTextView;
    private CardView startCardView;
    private CardView wordsCardView;
    private TextView rukuInfoTextView;
    private View separatorView;
    private Toolbar toolbar;

    private Typeface arabicFont;
    private Typeface urduFont;
    private Typeface alQalamFont;

    private Integer arabicTextColor;
    private Integer urduTextColor;
    private Integer arabicFontSize;
    private Integer urduFontSize;

    private SurahInfo selectedSurah;

    private Typeface englishFont;
    private Integer englishFontSize;

    private boolean exitOnComplete;
    private boolean playSurahIntroduction;
    private boolean playRecitation;
    private boolean showRukuInfo;
    private boolean showWords;
    private boolean applyLineSpacing;
    private boolean muhammadiFontSelected;
    private boolean qalamFontSelected;
    /**
     * True while a playback session is active. initAudioPlayerFields sets it, and initStyles and
     * stopAudio clear it. The pause, forward and rewind handlers check it before touching the
     * player.
     */
    private boolean playingAudio;

    private boolean englishText;
    private boolean englishWordByWord;

    private ImageButton buttonNext;
    private ImageButton buttonPrevious;
    private ImageButton buttonForward;
    private ImageButton buttonRewind;
    private ImageButton buttonRepeat;
    private ImageButton buttonTranslation;
    private ImageButton buttonPlay;
    private SeekBar seekBar;
    private TextView currentTime, totalTime, repeatText, infoText;

    /**
     * The ayah being shown and played, both 1-based. The completion listener and the Next and
     * Previous buttons move them, and adjustSurahAndAyahNumber pulls them back into range.
     */
    private int ayahNumber, surahNumber;
    /**
     * How many extra plays of the current clip have happened so far. It is compared against the
     * saved repeat count and cleared whenever a new ayah starts.
     */
    private int repeatPlayCount = 0;
    private int seekTime;
    /**
     * Null until the first playAudio call and again after stopAudio. While it is non-null, the
     * same player is reused across clips through reset.
     */
    private MediaPlayer mediaPlayer;
    /**
     * True from the moment playAudio commits to a clip until its prepared callback or stopAudio
     * runs. User seeks and Play presses are ignored during that time.
     */
    private boolean preparingAudio = false;
    /**
     * Set once the current ayah's translation clip has started, so the next completion advances
     * instead of playing the translation again.
     */
    private boolean translationPlayed = false;
    /**
     * False means a Bismillah clip is still owed before the next ayah recitation. Surahs 1 and 9
     * and exitOnComplete sessions start with it true, so no Bismillah is played for them.
     */
    private boolean bismillahPlayed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AyahUtil.setupTheme(context, this.getWindow(), true);
        setContentView(R.layout.activity_audio);
        loadToolbar();
        // The extras must be read before initViewComponents, because initTextComponents and
        // initTranslationButton branch on playRecitation.
        setInputParams();
        initViewComponents();
        adjustUrduTranslation();
        updateAyahText();

        // initStyles, run inside initViewComponents, clears playingAudio. This call must therefore
        // come after it to set the flag again before the first playAudio.
        initAudioPlayerFields();
        // The first clip is always a recitation or tafseer clip, because playTranslation is passed
        // as false.
        playAudio(infoText, playRecitation, false);
    }

    /**
     * Makes Jalandhari the selected text translation whenever recitation plays with translation
     * audio on. It runs at startup and again when the translation button is switched on. The
     * choice is stored through PreferenceUtil rather than in a field.
     */
    private void adjustUrduTranslation() {
        //If play recitation is selected and Urdu Translation is on for audio; then always override Jalandhari translation.
        if (playRecitation && PreferenceUtil.isPlayTranslation(context)) {
            PreferenceUtil.setSelectedTranslations(context,
                    Settings.Translation.JALANDHARI.getColumn(),
                    Settings.Translation.JALANDHARI.getAuthor());
        }
    }

    /**
     * Makes the toolbar the action bar with an Up arrow. That arrow reaches onOptionsItemSelected
     * as android.R.id.home and closes the activity.
     */
    private void loadToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * Starts a playback session: it marks audio as active and decides whether a Bismillah clip
     * must come first. For example, surah 2 gives false, so the next playAudio plays the Bismillah
     * clip. Surah 9, or any exitOnComplete launch, gives true and goes straight to the ayah.
     */
    private void initAudioPlayerFields() {
        playingAudio = true;
        bismillahPlayed = surahNumber == 1 || surahNumber == 9 || exitOnComplete;
    }

    /**
     * Reloads everything shown for the current surahNumber and ayahNumber after clamping them,
     * then records the ayah as last read. Any exception from loading or rendering shows a toast
     * and calls finish().
     */
    private void updateAyahText() {
        try {
            adjustSurahAndAyahNumber();
            ayah = ayahTextService.getAyahWithTranslation(context, surahNumber, ayahNumber);
            setAyahText();
            setTranslation();
            setRukuInfo();
            setStartCard();
            setWordByWord();
            setTextLineSpacing();
            saveLastRead();
        } catch (Exception e) {
            Toast.makeText(context, "Some unknown error occured", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Resets out-of-range numbers to 1; for example, ayahNumber 0, or one past selectedSurah's
     * ayah count, becomes 1. The ayah check relies on selectedSurah matching surahNumber, which is
     * why an invalid surah also reloads the info for surah 1.
     */
    private void adjustSurahAndAyahNumber() {
        //Just to be safe from exceptions. It will reach here if surahNumber passed in is wrong.
        if (surahNumber < 1 || surahNumber > 114) {
            surahNumber = 1;
            selectedSurah = ayahTextService.getSurahInfoBySurah(context, 1);
        }

        //Same in above condition. It will be here if ayahNumber passed is wrong.
        if (ayahNumber < 1 || ayahNumber > selectedSurah.getAyahCount()) {
            ayahNumber = 1;
        }
    }

    /**
     * Runs on every ayah change, including automatic advances during playback, so the stored
     * position follows the audio.
     */
    private void saveLastRead() {
        PreferenceUtil.setLastReadAuto(context, surahNumber, ayahNumber);
    }

    /**
     * Missing extras default to surah 1, ayah 1, recitation mode, no surah introduction and no
     * automatic exit. selectedSurah is looked up here with the raw surah number, before any range
     * check.
     */
    private void setInputParams() {
        Intent intent = getIntent();
        this.surahNumber = intent.getIntExtra("surahNumber", 1);
        this.ayahNumber = intent.getIntExtra("ayahNumber", 1);
        this.playRecitation = intent.getBooleanExtra("playRecitation", true);
        this.playSurahIntroduction = intent.getBooleanExtra("playSurahIntroduction", false);
        this.exitOnComplete = intent.getBooleanExtra("exitOnComplete", false);
        this.selectedSurah = ayahTextService.getSurahInfoBySurah(context, surahNumber);
        //if reciting then go forward/backward 5 seconds; else forward/backward 10 seconds.
        this.seekTime = playRecitation ? 5000 : 10000;
    }

    /**
     * Reads every display setting once into fields, and the text setup methods use those fields.
     * Only initViewComponents calls this, from onCreate, so the values are not refreshed while the
     * screen stays open.
     */
    private void initStyles() {
        arabicTextColor = Settings.TextColor.getSelectedArabicTextColor(context);
        urduTextColor = Settings.TextColor.getSelectedUrduTextColor(context);
        arabicFont = Settings.ArabicFont.getSelectedFont(context);
        urduFont = Settings.UrduFont.getSelectedFont(context);
        arabicFontSize = PreferenceUtil.getArabicTextFontSize(context);
        urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
        englishFont = Settings.EnglishFont.getSelectedFont(context);
        englishFontSize = PreferenceUtil.getEnglishTextFontSize(context);
        alQalamFont = Settings.ArabicFont.ALQALAM.getFont(context);
        showRukuInfo = Settings.AyahShowHide.showRukuInfo(context);
        showWords = !Settings.Words.isWordsModeHide(context);
        applyLineSpacing = Settings.UrduFont.applyLineSpacing(context);
        muhammadiFontSelected = Settings.ArabicFont.isMuhammadiFontSelected(context);
        qalamFontSelected = Settings.ArabicFont.isQalamFontSelected(context);
        englishText = PreferenceUtil.isEnglishTextSelected(context);
        englishWordByWord = Settings.Words.isEnglishWordsSelected(context);
        playingAudio = false;
    }

    /**
     * Order matters here. The styles must exist before initTextComponents applies them. The
     * controls must be looked up before listeners are attached or hideButtonsForExitOnComplete
     * hides them.
     */
    private void initViewComponents() {
        initStyles();
        initTextComponents();
        initAudioControls();
        addNextAyahChangeListener();
        addPreviousAyahChangeListener();
        addForwardButtonListerner();
        addRewindButtonListerner();
        addRepeatButtonListener();
        addTranslationButtonListener();
        addPlayButtonListerner();
        hideButtonsForExitOnComplete();
    }

    /**
     * An exitOnComplete session plays one ayah and then finishes, so manual ayah navigation is
     * removed.
     */
    private void hideButtonsForExitOnComplete() {
        if (exitOnComplete) {
            buttonNext.setVisibility(View.GONE);
            buttonPrevious.setVisibility(View.GONE);
        }
    }

    /**
     * Play does one of three things. It pauses a playing clip. It resumes a paused clip from its
     * position and restarts the seek bar updates. If stopAudio has released the player, it starts
     * a fresh session at the current ayah, which recomputes bismillahPlayed; in surah 2, for
     * example, the Bismillah clip then plays again before the ayah.
     */
    private void addPlayButtonListerner() {
        buttonPlay.setOnClickListener((view) -> {
            // A clip that is still preparing can be neither paused nor started, so the click only
            // shows a toast.
            if (preparingAudio) {
                Toast.makeText(context, "Buffering Audio...", Toast.LENGTH_SHORT).show();
                return;
            }

            if (playingAudio && mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                buttonPlay.setImageResource(R.drawable.ic_play);
                return;
            }

            if (mediaPlayer != null) {
                mediaPlayer.start();
                updateSeekBar();
                buttonPlay.setImageResource(R.drawable.ic_pause);
            } else {
                initAudioPlayerFields();
                playAudio(infoText, playRecitation, false);
            }
        });
    }

    /**
     * Each press steps the repeat count from 0 to 1, 3, 5 and back to off, saving it through
     * PreferenceUtil. The current value is read back from repeatText; an empty label fails to
     * parse and counts as 0. The completion listener reads the saved count at the end of every
     * clip, so a change applies to the clip already playing.
     */
    private void addRepeatButtonListener() {
        buttonRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int repeatValue = 0;
                try {
                    String repeatValueTxt = repeatText.getText().toString();
                    repeatValue = Integer.parseInt(repeatValueTxt);
                } catch (Exception ignored) {
                }

                switch (repeatValue) {
                    case 0:
                        setRepeatValue(1);
                        break;
                    case 1:
                        setRepeatValue(3);
                        break;
                    case 3:
                        setRepeatValue(5);
                        break;
                    case 5:
                        repeatText.setText("");
                        setRepeatIconTint(R.color.separator);
                        PreferenceUtil.setRepeatCount(context, 0);
                        break;
                    // Any other parsed value leaves the repeat state unchanged.
                    default:
                        break;
                }
            }

            private void setRepeatValue(Integer repeatValue) {
                repeatText.setText("" + repeatValue);

                // resolveAttribute turns the theme's icon_color attribute into a color resource
                // id, so the active tint follows the current theme, while the off state uses the
                // fixed separator color.
                TypedValue outValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.icon_color, outValue, true);
                int colorResResId = outValue.resourceId;
                setRepeatIconTint(colorResResId);

                PreferenceUtil.setRepeatCount(context, repeatValue);
            }

            private void setRepeatIconTint(int colorResResId) {
                int repeatIconColor = ContextCompat.getColor(context, colorResResId);
                ColorStateList colorStateList = ColorStateList.valueOf(repeatIconColor);
                ImageViewCompat.setImageTintList(buttonRepeat, colorStateList);
            }
        });
    }

    /**
     * Switching translation audio off only updates the preference and the tint. Switching it on
     * also forces the Jalandhari translation, reapplies the text styles so the translation view
     * switches to the Urdu font, and reloads the ayah text. Neither branch touches the player; the
     * completion listener reads the preference when the recitation ends.
     */
    private void addTranslationButtonListener() {
        buttonTranslation.setOnClickListener(v -> {
            if (PreferenceUtil.isPlayTranslation(context)) {
                PreferenceUtil.setPlayTranslation(context, false);
                Toast.makeText(context, "Play Translation: OFF", Toast.LENGTH_SHORT).show();
            } else {
                PreferenceUtil.setPlayTranslation(context, true);

                //Select the Jalandhari translation and refresh the text views.
                adjustUrduTranslation();
                initTextComponents();
                updateAyahText();
                Toast.makeText(context, "Play Translation: ON", Toast.LENGTH_SHORT).show();
            }
            initTranslationButton();
        });
    }

    /**
     * Looks up the text views and applies the cached styles. The translation view gets the English
     * font and size only when English text is selected and no translation audio accompanies a
     * recitation. For example, English text with recitation plus translation audio still gets the
     * Urdu font. The translation button calls this again so the choice follows the new preference.
     */
    private void initTextComponents() {
        ayahTextView = findViewById(R.id.ayah_text);
        ayahTextView.setTypeface(arabicFont);
        ayahTextView.setTextSize(arabicFontSize);
        ayahTextView.setTextColor(arabicTextColor);
        ayahWordsTextView = findViewById(R.id.ayah_words);
        wordsCardView = findViewById(R.id.words_card_view);
        startCardView = findViewById(R.id.start_card);
        rukuInfoTextView = findViewById(R.id.ruku_info_text);
        separatorView = findViewById(R.id.ruku_info_text_separator);

        Boolean playEnglish = (englishText && (!playRecitation || !PreferenceUtil.isPlayTranslation(context)));
        translationTextView = findViewById(R.id.ayah_translation);
        translationTextView.setTextColor(urduTextColor);
        translationTextView.setTypeface(playEnglish ? englishFont : urduFont);
        translationTextView.setTextSize(playEnglish ? englishFontSize : urduFontSize);
        TextView startCardTextView = findViewById(R.id.start_text);
        startCardTextView.setTypeface(arabicFont);
        startCardTextView.setTextSize(arabicFontSize);
        startCardTextView.setTextColor(arabicTextColor);

        translationTextView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Looks up the player controls and restores the saved repeat and translation states. These
     * views must be found here before any listener or changeButtonsEnabledState uses them.
     */
    private void initAudioControls() {
        buttonNext = findViewById(R.id.buttonNext);
        buttonPrevious = findViewById(R.id.buttonPrevious);
        buttonForward = findViewById(R.id.buttonFastNext);
        buttonRewind = findViewById(R.id.buttonFastPrevious);
        buttonRepeat = findViewById(R.id.buttonRepeat);
        buttonTranslation = findViewById(R.id.buttonUrduTranslation);
        buttonPlay = findViewById(R.id.buttonPlay);
        seekBar = findViewById(R.id.playerSeekBar);
        currentTime = findViewById(R.id.textCurrentTime);
        totalTime = findViewById(R.id.textTotalTime);
        infoText = findViewById(R.id.textInfo);

        initRepeatButton();
        initTranslationButton();
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * The translation button appears only in recitation mode and is hidden for tafseer sessions.
     * Its tint shows the saved preference: the theme icon color when on, the separator color when
     * off.
     */
    private void initTranslationButton() {
        if (!playRecitation) {
            buttonTranslation.setVisibility(View.GONE);
            return;
        } else {
            buttonTranslation.setVisibility(View.VISIBLE);
        }

        boolean playTranslation = PreferenceUtil.isPlayTranslation(context);
        TypedValue outValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.icon_color, outValue, true);
        int colorResResId = outValue.resourceId;

        if (playTranslation) {
            int translationIconColor = ContextCompat.getColor(context, colorResResId);
            ColorStateList colorStateList = ColorStateList.valueOf(translationIconColor);
            ImageViewCompat.setImageTintList(buttonTranslation, colorStateList);
        } else {
            int separatorColor = ContextCompat.getColor(context, R.color.separator);
            ColorStateList colorStateList = ColorStateList.valueOf(separatorColor);
            ImageViewCompat.setImageTintList(buttonTranslation, colorStateList);
        }
    }

    /**
     * Shows the saved repeat count with its tint, and clears repeatPlayCount so the first clip
     * starts a fresh repeat cycle.
     */
    private void initRepeatButton() {
        repeatText = findViewById(R.id.textRepeat);
        repeatPlayCount = 0;
        int repeatCount = PreferenceUtil.getRepeatCount(context);

        TypedValue outValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.icon_color, outValue, true);
        int colorResResId = outValue.resourceId;

        if (repeatCount > 0) {
            repeatText.setText(String.valueOf(repeatCount));
            int repeatIconColor = ContextCompat.getColor(context, colorResResId);
            ColorStateList colorStateList = ColorStateList.valueOf(repeatIconColor);
            ImageViewCompat.setImageTintList(buttonRepeat, colorStateList);
        } else {
            repeatText.setText("");
            int separatorColor = ContextCompat.getColor(context, R.color.separator);
            ColorStateList colorStateList = ColorStateList.valueOf(separatorColor);
            ImageViewCompat.setImageTintList(buttonRepeat, colorStateList);
        }
    }

    /**
     * Jumps back by seekTime, clamped at 0; for example, at 3000 ms into a recitation, where
     * seekTime is 5000, it seeks to 0. It does nothing while the clip is paused or preparing.
     */
    private void addRewindButtonListerner() {
        buttonRewind.setOnClickListener(view -> {
            if (playingAudio && mediaPlayer != null && mediaPlayer.isPlaying()) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.seekTo(Math.max(currentPosition - seekTime, 0));
            }
        });
    }

    /**
     * Jumps ahead by seekTime, clamped to the clip's duration; for example, at 58000 ms of a 60000
     * ms tafseer clip, where seekTime is 10000, it seeks to 60000.
     */
    private void addForwardButtonListerner() {
        buttonForward.setOnClickListener(view -> {
            if (playingAudio && mediaPlayer != null && mediaPlayer.isPlaying()) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.seekTo(Math.min(currentPosition + seekTime, mediaPlayer.getDuration()));
            }
        });
    }

    /**
     * Steps back one ayah, but only within the current surah; at ayah 1 it shows a toast instead
     * of moving to the previous surah. The new ayah gets fresh repeat and translation state.
     * playAudio reuses the player through reset, which drops the clip that was playing.
     * bismillahPlayed is left unchanged.
     */
    private void addPreviousAyahChangeListener() {
        buttonPrevious.setOnClickListener((view) -> {
            boolean firstAyah = ayahNumber == 1;
            if (firstAyah) {
                Toast.makeText(context, "Viewing first ayah of Surah", Toast.LENGTH_LONG).show();
            } else {
                ayahNumber = ayahNumber - 1;
                repeatPlayCount = 0;
                translationPlayed = false;
                resetTimeAndPlayButton(true);
                updateAyahText();
                playAudio(infoText, playRecitation, false);
            }
        });
    }

    /**
     * Clears the elapsed label and shows the Play icon. The total time is kept when the same clip
     * is about to repeat.
     */
    private void resetTimeAndPlayButton(boolean resetTotalTimeToo) {
        currentTime.setText(R.string.zero_time);
        if (resetTotalTimeToo) {
            totalTime.setText(R.string.zero_time);
        }
        buttonPlay.setImageResource(R.drawable.ic_play);
    }

    /**
     * Steps forward one ayah, crossing into the next surah after the last ayah and stopping with a
     * toast at the end of surah 114. Entering a new surah marks a Bismillah as owed unless that
     * surah is 9. Moving within a surah marks it done, so a skipped-to ayah never gets one. For
     * example, Next from the last ayah of surah 8 lands on 9:1 with no Bismillah clip.
     */
    private void addNextAyahChangeListener() {
        buttonNext.setOnClickListener((view) -> {
            boolean lastAyah = ayahNumber == selectedSurah.getAyahCount();

            if (lastAyah) {
                boolean isLastSurah = surahNumber == 114;
                if (isLastSurah) {
                    Toast.makeText(context, "Viewing last Surah", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    ayahNumber = 1;
                    surahNumber = surahNumber + 1;
                    selectedSurah = ayahTextService.getSurahInfoBySurah(context, surahNumber);
                    bismillahPlayed = this.surahNumber == 9;
                }
            } else {
                ayahNumber = ayahNumber + 1;
                //already played Bismillah for Surah (1-8 or 10 - 114)
                if (!bismillahPlayed) {
                    bismillahPlayed = true;
                }
            }
            // The new ayah gets its own repeats and translation.
            repeatPlayCount = 0;
            translationPlayed = false;
            resetTimeAndPlayButton(true);
            updateAyahText();
            playAudio(infoText, playRecitation, false);
        });
    }

    /**
     * The text comes from the translation loaded with ayah by getAyahWithTranslation, so this must
     * run after ayah is set.
     */
    private void setTranslation() {
        TextUtil.setTranslation(context, null, ayah.getTranslation(), translationTextView);
    }

    private void setAyahText() {
        TextUtil.setArabicText(context, ayahTextView, ayah.getAyahText(context));
    }

    /**
     * TextView.setLineSpacing(add, mult) takes extra pixels and a multiplier, so 1.3f, 1.3f adds
     * 1.3 px and scales the line height by 1.3. The Arabic spacing depends on which font is
     * selected; other fonts keep the default spacing.
     */
    private void setTextLineSpacing() {
        if (applyLineSpacing) {
            translationTextView.setLineSpacing(TextUtil.URDU_LINE_SPACING, TextUtil.URDU_LINE_SPACING);
        }

        if (muhammadiFontSelected) {
            ayahTextView.setLineSpacing(1.3f, 1.3f);
        } else if (qalamFontSelected) {
            ayahTextView.setLineSpacing(1.1f, 1.1f);
        }

        if (englishText) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The padding is in raw pixels, 38 on each side, and is applied only on API 26 and
                // later.
                translationTextView.setPadding(38, 38, 38, 38);
            }
        }
    }

    /**
     * The opening card shows on ayah 1 of every surah except 1 and 9, the same surahs for which
     * isPlayBismillah can return true. For example, 2:1 shows it, while 1:1 and 9:1 hide it.
     */
    private void setStartCard() {
        boolean firstAyahOfSurah = ayahNumber == 1 && surahNumber != 1 && surahNumber != 9;
        if (firstAyahOfSurah) {
            startCardView.setVisibility(View.VISIBLE);
        } else {
            startCardView.setVisibility(View.GONE);
        }
    }

    /**
     * Word-by-word mode either hides the words card and text, or fills the text through AyahUtil
     * with the words picked by getAyahWords.
     */
    private void setWordByWord() {
        if (!showWords) {
            wordsCardView.setVisibility(View.GONE);
            ayahWordsTextView.setVisibility(View.GONE);
        } else {
            String words = getAyahWords(englishWordByWord);
            AyahUtil.WordSettings wordSettings = new AyahUtil.WordSettings(context);
            wordSettings.setVariables(ayahWordsTextView, words, englishWordByWord);
            AyahUtil.showWordByWordTranslation(wordSettings);
        }
    }

    /**
     * English words come from a separate lookup keyed by the ayah's own surah and ayah numbers;
     * otherwise the words already loaded with the ayah are used.
     */
    private String getAyahWords(boolean englishWords) {
        return englishWords ? ayahTextService.getWordsForAyah(context, ayah.getSurahNumber(), ayah.getAyahNumber()) : ayah.getWords();
    }

    /**
     * The ruku text uses the ALQALAM font at 9 units below the Urdu size; for example, an Urdu
     * size of 24 gives 15. When ruku info is hidden, the separator line is hidden with it.
     */
    private void setRukuInfo() {
        if (showRukuInfo) {
            rukuInfoTextView.setText(ayah.getAyahInfo());
            rukuInfoTextView.setTypeface(alQalamFont);
            rukuInfoTextView.setTextSize(urduFontSize - 9);
        } else {
            rukuInfoTextView.setVisibility(View.GONE);
            separatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.audio_menu, menu);
        return true;
    }

    /**
     * Pauses a playing clip before handling the item. Home and the download or delete actions for
     * the current surah's recitation or tafseer audio return without resuming, so playback stays
     * paused after them. Only an item not handled here resumes the clip.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean stopped = false;

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            stopped = true;
        }

        int id = item.getItemId();
        if (android.R.id.home == id) {
            finish();
            return true;
        } else if (R.id.action_download_recitation == id) {
            DownloadUtil.downloadSurahAudioRecitation(context, surahNumber);
            return true;
        } else if (R.id.action_delete_recitation == id) {
            DownloadUtil.deleteSurahAudioRecitation(context, surahNumber);
            return true;
        } else if (R.id.action_download_tafseer_audio == id) {
            DownloadUtil.downloadSurahTafseerAudio(context, surahNumber);
            return true;
        } else if (R.id.action_delete_tafseer_audio == id) {
            DownloadUtil.deleteSurahTafseerAudio(context, surahNumber);
            return true;
        }

        if (stopped) {
            mediaPlayer.start();
        }

        return true;
    }

    /**
     * Ends the session: it clears the flags, re-enables the controls, then releases the player and
     * nulls it so the next Play builds a new one. stop() is wrapped because MediaPlayer throws
     * IllegalStateException in states such as idle; release still runs afterwards.
     */
    private void stopAudio() {
        playingAudio = false;
        bismillahPlayed = false;
        preparingAudio = false;
        buttonPlay.setImageResource(R.drawable.ic_play);
        // Controls are enabled again, as onResume does, so Play can start a new clip.
        changeButtonsEnabledState(true);

        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Picks the local path for the translation clip when playTranslation is set, otherwise for the
     * recitation, otherwise for the tafseer with playSurahIntroduction passed through. playAudio
     * treats an empty result as no audio and stops with a toast.
     */
    private String getAudioFilePath(boolean playRecitation, boolean playTranslation) {
        String path;
        if (playTranslation) {
            path = DownloadUtil.getTranslationFilePath(context, surahNumber, ayahNumber);
        } else if (playRecitation) {
            path = DownloadUtil.getRecitationFilePath(context, surahNumber, ayahNumber);
        } else {
            path = DownloadUtil.getTafseerFilePath(context, surahNumber, ayahNumber, playSurahIntroduction);
        }
        return path;
    }

    /**
     * The first call creates the player on the music stream. Later calls reset it to idle, which
     * clears its data source so a new one can be set. A failure at either step shows a toast and
     * calls finish().
     */
    private void initMediaPlayer() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                mediaPlayer.reset();
            }
        } catch (Exception e) {
            Toast.makeText(context, "Some unknown error occured", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * For example, 2:5 at the start of a session gives true, so the Bismillah recitation plays
     * first, while 9:5 gives false.
     */
    private boolean isPlayBismillah() {
        //BISMILLAH to be played if CURRENT SURAH is NOT 1 or 9; && BISMILLAH NOT already played.
        return surahNumber != 1 && surahNumber != 9 && !bismillahPlayed;
    }

    /**
     * A downloaded file plays from its local path. Otherwise the clip streams from the matching
     * URL, checking translation first, then recitation or tafseer, in the same order as
     * getAudioFilePath.
     */
    private void setMediaPlayerDataSource(boolean playRecitation, boolean playTranslation, String path, boolean downloaded) throws IOException {
        String url;

        if (downloaded)
            this.mediaPlayer.setDataSource(path);
        else if (playTranslation) {
            url = Settings.Reciter.getTranslationUrl(context, surahNumber, ayahNumber);
            this.mediaPlayer.setDataSource(url);
        } else {
            url = playRecitation ? Settings.Reciter.getRecitationUrl(context, surahNumber, ayahNumber) : DownloadUtil.getTafseerUrl(context, surahNumber, ayahNumber, playSurahIntroduction);
            this.mediaPlayer.setDataSource(url);
        }
    }

    /**
     * Loads one clip and starts it asynchronously; the listeners attached here decide what
     * follows. Inside this method, playRecitation is the parameter, which shadows the field, and
     * the listeners capture it along with playBismillah for their own clip.
     */
    private void playAudio(TextView infoText, boolean playRecitation, boolean playTranslation) {
        try {
            String path = getAudioFilePath(playRecitation, playTranslation);

            // This return happens before preparingAudio is set, so the controls keep their current
            // state.
            if (TextUtil.isEmpty(path)) {
                Toast.makeText(context, "Audio is not available", Toast.LENGTH_LONG).show();
                return;
            }

            preparingAudio = true;
            boolean downloaded = DownloadUtil.isFileDownloaded(path);
            if (!downloaded && !DownloadUtil.isNetworkAvailable(context)) {
                Toast.makeText(context, "You are not connected to Internet. Please connect to Internet to listen to Audio recitation", Toast.LENGTH_LONG).show();
                // stopAudio clears preparingAudio, which was set above.
                stopAudio();
                return;
            }

            // The controls are disabled while the clip loads; the prepared callback or stopAudio
            // enables them again.
            initMediaPlayer();
            changeButtonsEnabledState(false);
            boolean playBismillah = isPlayBismillah();

            // An owed Bismillah replaces the clip with recitation 1:1, played locally if
            // downloaded and streamed otherwise. Translation clips never get it, but tafseer clips
            // do, because isPlayBismillah ignores playRecitation.
            if (playBismillah && !playTranslation) {
                String bismillahPath = DownloadUtil.getRecitationFilePath(context, 1, 1);
                downloaded = DownloadUtil.isFileDownloaded(bismillahPath);
                String url = downloaded ? bismillahPath : Settings.Reciter.getRecitationUrl(context, 1, 1);
                mediaPlayer.setDataSource(url);
            } else {
                setMediaPlayerDataSource(playRecitation, playTranslation, path, downloaded);
            }

            // Preparation completes later through the main thread's message queue, so the
            // listeners attached after this call are in place before it finishes.
            mediaPlayer.prepareAsync();

            // downloaded now refers to the clip actually loaded, which is the Bismillah file when
            // that replaced the ayah.
            if (!downloaded) {
                infoText.setText("Buffering Audio...");
            }

            // Once prepared, the clip starts, the controls are re-enabled, and the seek bar's
            // range is set to the duration in milliseconds before the once-a-second refresh
            // starts.
            mediaPlayer.setOnPreparedListener(mp -> {
                try {
                    preparingAudio = false;
                    infoText.setText(R.string.playing_now);
                    mp.start();
                    changeButtonsEnabledState(true);
                    buttonPlay.setImageResource(R.drawable.ic_pause);
                    seekBar.setMax(mp.getDuration());
                    totalTime.setText(createTimerLabel(mp.getDuration()));
                    updateSeekBar();
                } catch (Exception ex) {
                    stopAudio();
                    Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The saved count means extra plays. With a count of 3, repeatPlayCount goes
                    // 0, 1, 2 across three repeats and the check fails at 3, so the clip is heard
                    // four times. The Bismillah clip is never repeated.
                    int repeatCount = PreferenceUtil.getRepeatCount(context);
                    boolean canRepeat = (repeatCount > 0 && repeatPlayCount < repeatCount && !playBismillah);

                    // When the clip repeats, the total time stays because the same clip plays
                    // again.
                    resetTimeAndPlayButton(!canRepeat);

                    if (canRepeat) {
                        mp.seekTo(0);
                        seekBar.setProgress(0);
                        mp.start();
                        buttonPlay.setImageResource(R.drawable.ic_pause);
                        repeatPlayCount = repeatPlayCount + 1;
                    } else if (exitOnComplete) {
                        finish();
                    } else if (playRecitation && !playBismillah && PreferenceUtil.isPlayTranslation(context) && !translationPlayed) {
                        playAudio(infoText, true, true);
                        translationPlayed = true;
                    } else {
                        repeatPlayCount = 0;
                        translationPlayed = false;
                        // Here a false bismillahPlayed means the clip that just ended was the
                        // Bismillah one, so the same ayah is played again with its own clip.
                        if (!bismillahPlayed) {
                            bismillahPlayed = true;
                            playAudio(infoText, playRecitation, false);
                        } else {
                            //Move to the next ayah.
                            ayahNumber = ayahNumber + 1;

                            // For example, in a 7-ayah surah, finishing ayah 7 makes ayahNumber 8,
                            // which fails this check and moves on to the next surah.
                            if (ayahNumber <= selectedSurah.getAyahCount()) {
                                updateAyahText();
                                playAudio(infoText, playRecitation, false);
                            } else if (surahNumber != 114) {
                                startNextSurahAudio();
                            } else {
                                //Last ayah of Quran played. Reset Fields, so if user presses PLAY, it will play Fatiha.
                                surahNumber = 1;
                                selectedSurah = ayahTextService.getSurahInfoBySurah(context, 1);
                                ayahNumber = 1;
                                bismillahPlayed = false;
                                updateAyahText();
                                stopAudio();
                            }
                        }
                    }
                }

                // Moves to ayah 1 of the next surah, marking a Bismillah as owed unless the new
                // surah is 9, then shows that ayah and plays it.
                private void startNextSurahAudio() {
                    surahNumber = surahNumber + 1;
                    ayahNumber = 1;
                    selectedSurah = ayahTextService.getSurahInfoBySurah(context, surahNumber);
                    bismillahPlayed = surahNumber == 9;
                    updateAyahText();
                    playAudio(infoText, playRecitation, false);
                }
            });

            // Returning true marks the error as handled, so the completion listener does not also
            // run; the session stops and Play starts over.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                stopAudio();
                Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                return true;
            });
        } catch (Exception ex) {
            // Any failure while setting up the clip, such as an IOException from setDataSource,
            // ends the session the same way a player error does.
            stopAudio();
            Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only Play, forward, rewind and the seek bar are toggled here; repeat, translation, Next and
     * Previous stay enabled while a clip prepares.
     */
    private void changeButtonsEnabledState(boolean enabled) {
        buttonPlay.setEnabled(enabled);
        buttonForward.setEnabled(enabled);
        buttonRewind.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Only user drags seek. The setProgress calls from updateSeekBar arrive with fromUser false
     * and are ignored, so they never seek the clip. Player exceptions are swallowed.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            if (fromUser && !preparingAudio && mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(progress);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Milliseconds become whole seconds by integer division before formatting; for example, 75400
     * ms gives 75 s, shown as 01:15.
     */
    private String createTimerLabel(int duration) {
        duration /= DateUtils.SECOND_IN_MILLIS;
        return DateUtils.formatElapsedTime(duration);
    }

    /**
     * Sets the progress now and, while the clip plays, schedules itself again one second later,
     * updating the elapsed label in the same step. The chain ends once the player pauses, stops or
     * is nulled. Each resume through Play starts a new chain.
     */
    private void updateSeekBar() {
        if (mediaPlayer != null) {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());

            if (mediaPlayer.isPlaying()) {
                Runnable run = () -> {
                    updateSeekBar();
                    if (mediaPlayer != null) {
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        currentTime.setText(createTimerLabel(currentPosition));
                    }
                };
                seekBarHandler.postDelayed(run, 1000);
            }
        }
    }

    /**
     * Leaving the screen releases the player entirely, so on return Play starts the current ayah
     * from the beginning.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopAudio();
    }

    /**
     * Toggles between showing the toolbar and hiding it together with the status bar, using the
     * window's fullscreen flag.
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
     * and writes the attributes back.
     */
    private void setFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(attrs);
    }

    /**
     * Enables the playback controls whenever the screen returns to the foreground, the same state
     * stopAudio leaves them in during onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        changeButtonsEnabledState(true);
    }
}
