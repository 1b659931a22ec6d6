/*
 * Static helpers behind the ayah screens. showOptions builds a per-ayah option dialog and sends
 * each choice to notes, collections, sharing, bookmarks, audio, fullscreen, mushaf or website
 * handling. On some versions audio instead plays in place through playAudio. Word-by-word text
 * arrives as "arabic:translation" entries separated by '|' or newlines, and is turned into styled
 * spans. Those spans use preference values gathered once in WordSettings. Difficult-word marks are
 * kept in each ayah's note as one '|'-joined string. Translation choices are kept in preferences
 * as parallel comma-separated column and author lists. The two static services are shared by every
 * call.
 */
package com.alvifen.quranemajeedapp.org.qlf.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.InputType;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerTabStrip;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.activities.audio.AudioActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahMushafActivity;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.CustomTypefaceSpan;
import com.alvifen.quranemajeedapp.org.qlf.data.DataAdapterDTO;
import com.alvifen.quranemajeedapp.org.qlf.data.NotesTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.models.Ayah;
import com.alvifen.quranemajeedapp.org.qlf.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.qlf.models.Note;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AyahUtil {

    public static final String WEBSITE_URL = "http://translations.example/translation/maududi/1";
    public static final String FACEBOOK_PAGE_URL = "https://facebook.com/examplepage";
    public static final String SEARCH_FIELD_HINT = "\u0645\u0637\u0644\u0648\u0628\u06c1 \u0627\u0644\u0641\u0627\u0638 \u06cc\u06c1\u0627\u06ba \u0679\u0627\u0626\u067e \u06a9\u0631\u06cc\u06ba";
    public static final String GENERAL_URDU_SEARCH_HINT = "\u0639\u0646\u0648\u0627\u0646 \u06a9\u06d2 \u0630\u0631\u06cc\u0639\u06d2 \u062a\u0644\u0627\u0634 \u06a9\u0631\u06cc\u06ba";
    public static final String COLLECTION_NAME_HINT = "\u0646\u0627\u0645 \u06cc\u06c1\u0627\u06ba \u0679\u0627\u0626\u067e \u06a9\u0631\u06cc\u06ba";
    public static final String SEARCH_HINT = "Filter Surah List by Number or Name";
    public static final String SEARCH_PARAH_HINT = "Filter Parah List by Number or Name";

    /**
     * Shared ayah text service: showOptions loads the ayah with its translation, and
     * markDifficultWords loads English word lists.
     */
    private static final AyahTextService textService = new AyahTextService();

    /**
     * Shared notes service: showOptions only checks whether a note exists, while the
     * difficult-word methods read, create and update notes through it.
     */
    private static final NotesTextService notesTextService = new NotesTextService();

    public static void setClipboard(Context context, String text) {
        // Copies the text as a plain-text clip; when the clipboard service is unavailable the call
        // does nothing.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * A theme set through setTheme only affects views created afterwards, so this should run
     * before the caller inflates its layout; the keep-screen-on flag is only added here, never
     * cleared.
     */
    public static void setupTheme(Context context, Window window, Boolean keepScreenOn) {
        context.setTheme(Settings.Theme.getSelectedTheme(context));
        window.setNavigationBarColor(Settings.Theme.getSelectedThemeColor(context));

        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void showHelpText(Context context) {
        if (PreferenceUtil.isHelpTextShown(context)) {
            return;
        }
        AlertDialog alertDialog = AyahUtil.getAlertDialog(context).create();
        alertDialog.setMessage("\u0627\u0653\u06cc\u062a \u06a9\u0648 \u0628\u06a9 \u0645\u0627\u0631\u06a9 \u0633\u06cc\u0679 \u06a9\u0631\u0646\u06d2\u060c \u06a9\u0627\u067e\u06cc \u06cc\u0627 \u0634\u06cc\u0626\u0631 \u06a9\u0631\u0646\u06d2 \u0627\u0648\u0631 \u0622\u06cc\u062a \u0633\u06d2 \u0645\u062a\u0639\u0644\u0642 \u0645\u0632\u06cc\u062f \u0622\u067e\u0634\u0646\u0632 \u062f\u06cc\u06a9\u06be\u0646\u06d2 \u06a9\u06d2 \u0644\u0626\u06d2 \u0627\u0653\u06cc\u062a \u06a9\u06d2 \u0639\u0631\u0628\u06cc \u0645\u062a\u0646 (\u0627\u0644\u0641\u0627\u0638) \u067e\u0631 \u0679\u0686 \u06a9\u0631\u06cc\u06ba \u0627\u0648\u0631 \u0645\u06cc\u0646\u06cc\u0648 \u0645\u06cc\u06ba \u0633\u06d2 \u0627\u067e\u0646\u06d2 \u0645\u0637\u0644\u0648\u0628\u06c1 \u0627\u0653\u067e\u0634\u0646 \u06a9\u0648 \u0645\u0646\u062a\u062e\u0628 \u06a9\u0631\u06cc\u06ba\u06d4\n\u062c\u0632\u0627\u06a9 \u0627\u0644\u0644\u06c1 \u062e\u06cc\u0631");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", (dialog, which) -> dialog.dismiss());
        alertDialog.show();

        if (alertDialog.getWindow() != null) {
            // The message TextView only exists once show() has built the dialog's views, so it is
            // looked up after show() and then restyled with the chosen font, size and right
            // alignment.
            TextView textView = (TextView) alertDialog.getWindow().findViewById(android.R.id.message);
            textView.setTypeface(Settings.UrduFont.getSelectedFont(context));
            textView.setTextSize(PreferenceUtil.getUrduTextFontSize(context));
            textView.setGravity(Gravity.RIGHT);
            // The shown flag is stored only after the dialog window was found, so if getWindow()
            // returned null the help appears again on the next call.
            PreferenceUtil.setHelpTextShown(context);
        }
    }

    /**
     * The empty message makes the dialog create a message TextView, which is then filled through
     * WordSettings and the public showWordByWordTranslation.
     */
    private static void showWordByWordTranslation(Context context, Ayah ayah) {
        AlertDialog alertDialog = getAlertDialog(context).create();
        alertDialog.setMessage("");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Close", (dialog, which) -> dialog.dismiss());
        alertDialog.show();

        if (alertDialog.getWindow() != null) {
            TextView textView = alertDialog.getWindow().findViewById(android.R.id.message);
            AyahTextService textService = new AyahTextService();
            boolean englishWords = PreferenceUtil.isEnglishTextSelected(context);
            // English word lists come from the text service with entries separated by newlines;
            // otherwise the ayah's own words, separated by '|', are used. The flag passed to
            // setVariables then picks the matching span builder.
            String ayahWords = englishWords ?
                    textService.getWordsForAyah(context, ayah.getSurahNumber(), ayah.getAyahNumber()) :
                    ayah.getWords();

            WordSettings wordSettings = new WordSettings(context);
            wordSettings.setVariables(textView, ayahWords, englishWords);
            showWordByWordTranslation(wordSettings);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Works in two stages: it first gathers note, audio and card state to decide which option
     * labels appear. It then loads the ayah with its translation once, so every branch of the
     * click handler shares the same Ayah.
     */
    public static void showOptions(DataAdapterDTO dataAdapterDTO) {
        Context context = dataAdapterDTO.getContext();
        Integer surahNumber = dataAdapterDTO.getSurahNumber();
        Integer ayahNumber = dataAdapterDTO.getAyahNumber();
        boolean hasNote = notesTextService.getNote(context, surahNumber, ayahNumber) != null;
        boolean playingAudio = dataAdapterDTO.isPlayingAudio();
        boolean hasAyahCard = dataAdapterDTO.getAyahCard() != null;

        final CharSequence[] options = Settings.AyahOption.getOptions(context, hasNote, playingAudio, hasAyahCard, surahNumber, ayahNumber);
        Ayah ayah = textService.getAyahWithTranslation(context, surahNumber, ayahNumber);

        AlertDialog.Builder alertDialog = getAlertDialog(context);
        alertDialog.setTitle("Select Option");
        alertDialog.setItems(options, (dialogInterface, which) -> {
            // The clicked label is mapped back to its enum by its text, so each label built by
            // getOptions must be distinct and must match what getSelectedOption looks up.
            Settings.AyahOption option = Settings.AyahOption.getSelectedOption(options[which].toString());
            switch (option) {
                case MARK_LAST_READ:
                    PreferenceUtil.setLastReadManual(context, surahNumber, ayahNumber);
                    Toast.makeText(context, "Manual Last Read Updated", Toast.LENGTH_SHORT).show();
                    break;
                case SHOW_WORDS:
                    showWordByWordTranslation(context, ayah);
                    break;
                // Both note options open the same screen; hasNote, passed to getOptions, decides
                // which of the two labels is offered.
                case CREATE_NOTES:
                case EDIT_NOTES:
                    MenuUtil.goToNotesActivity(context, surahNumber, ayahNumber);
                    break;
                case ADD_TO_COLLECTION:
                    CollectionItem item = new CollectionItem();
                    item.setSurahNumber(surahNumber);
                    item.setAyahNumber(ayahNumber);
                    item.setLabel(ayah.getSurahName());
                    item.setType(CollectionUtil.CollectionItemType.AYAH.getTypeNumber());

                    CollectionUtil.handleAddToCollection(context, item);
                    break;
                case SHARE_AYAH_AS_TEXT:
                    ShareUtil.showShareAyahOptions(context, ayah);
                    break;
                case COPY_AYAH:
                    ShareUtil.showCopyOptions(context, ayah);
                    break;
                // On newer versions playback runs in AudioActivity, told by extras what to play
                // and to close when done; otherwise playAudio plays in place. The three audio
                // cases differ only in playRecitation/playSurahIntroduction: true/false,
                // false/false and false/true.
                case PLAY_AUDIO:
                    if (PreferenceUtil.isAndroidVersionGreaterThankitkat()) {
                        Intent audioIntent = new Intent(context, AudioActivity.class);
                        audioIntent.putExtra("surahNumber", surahNumber);
                        audioIntent.putExtra("ayahNumber", ayahNumber);
                        audioIntent.putExtra("playRecitation", true);
                        audioIntent.putExtra("exitOnComplete", true);
                        audioIntent.putExtra("playSurahIntroduction", false);
                        context.startActivity(audioIntent);
                    } else {
                        playAudio(context, surahNumber, ayahNumber, true, false);
                    }
                    break;
                case PLAY_TAFSEER:
                    if (PreferenceUtil.isAndroidVersionGreaterThankitkat()) {
                        Intent audioIntent = new Intent(context, AudioActivity.class);
                        audioIntent.putExtra("surahNumber", surahNumber);
                        audioIntent.putExtra("ayahNumber", ayahNumber);
                        audioIntent.putExtra("playRecitation", false);
                        audioIntent.putExtra("exitOnComplete", true);
                        audioIntent.putExtra("playSurahIntroduction", false);
                        context.startActivity(audioIntent);
                    } else {
                        playAudio(context, surahNumber, ayahNumber, false, false);
                    }
                    break;
                case PLAY_SURAH_INTRO:
                    if (PreferenceUtil.isAndroidVersionGreaterThankitkat()) {
                        Intent audioIntent = new Intent(context, AudioActivity.class);
                        audioIntent.putExtra("surahNumber", surahNumber);
                        audioIntent.putExtra("ayahNumber", ayahNumber);
                        audioIntent.putExtra("playRecitation", false);
                        audioIntent.putExtra("exitOnComplete", true);
                        audioIntent.putExtra("playSurahIntroduction", true);
                        context.startActivity(audioIntent);
                    } else {
                        playAudio(context, surahNumber, ayahNumber, false, true);
                    }
                    break;
                case MARK_DIFFICULT_WORDS:
                    markDifficultWords(context, ayah);
                    break;
                case SHARE_AYAH_AS_IMAGE:
                    ShareUtil.shareAyahAsImage(context, dataAdapterDTO.getAyahCard(), surahNumber, ayahNumber);
                    break;
                case SAVE_BOOKMARK:
                    AyahBookmarkUtil.createBookmark(context, surahNumber, ayahNumber);
                    break;
                // The toolbar must be non-null because toggleFullScreen reads its visibility,
                // while the pager strip may be null.
                case TOGGLE_FULLSCREEN:
                    toggleFullScreen(
                            context,
                            dataAdapterDTO.getToolbar(),
                            dataAdapterDTO.getWindow(),
                            dataAdapterDTO.getPagerTabStrip());
                    break;
                case OPEN_MUSHAF_MODE:
                    Intent mushafIntent = new Intent(context, AyahMushafActivity.class);
                    // Mushaf extras are sent as strings, unlike the Integer extras given to
                    // AudioActivity, so the receiver has to read them as string extras, for
                    // example through getInputParam.
                    mushafIntent.putExtra("surahNumber", surahNumber.toString());
                    mushafIntent.putExtra("ayahNumber", ayahNumber.toString());
                    mushafIntent.putExtra("type", Settings.Mushaf.QURAN_SURAH.toString());
                    context.startActivity(mushafIntent);
                    break;
                case OPEN_WEBSITE:
                    // The URL comes from the selected translation's settings and is opened by
                    // whichever app handles ACTION_VIEW.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getWebsiteUrl(context, surahNumber, ayahNumber))));
                    break;
            }
        });

        alertDialog.show();
    }

    private static String getWebsiteUrl(Context context, Integer surahNumber, Integer ayahNumber) {
        return Settings.Translation.getWebsiteUrl(context, surahNumber, ayahNumber);
    }

    /**
     * In-place player, which showOptions uses only when isAndroidVersionGreaterThankitkat is
     * false. It picks a local path and stops with a toast when there is no path, or when the file
     * is not downloaded and there is no network. It then plays from the file or a URL, with an
     * indefinite snackbar offering STOP.
     */
    private static void playAudio(
            Context context,
            Integer surahNumber,
            Integer ayahNumber,
            boolean playRecitation,
            boolean playSurahIntroduction) {
        // For tafseer the path also depends on whether the surah introduction or the ayah's own
        // tafseer is wanted.
        String filePath = playRecitation ? DownloadUtil.getRecitationFilePath(context, surahNumber, ayahNumber) :
                DownloadUtil.getTafseerFilePath(context, surahNumber, ayahNumber, playSurahIntroduction);

        if (TextUtil.isEmpty(filePath)) {
            Toast.makeText(context, "Audio is not available", Toast.LENGTH_LONG).show();
            return;
        }

        boolean fileDownloaded = DownloadUtil.isFileDownloaded(filePath);
        // A missing local file only blocks playback without network, since
        // setMediaPlayerDataSource then switches to the remote URL.
        if (!fileDownloaded && !DownloadUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, "You are not connected to Internet. Please connect to Internet to listen to Audio", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            MediaPlayer player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            setMediaPlayerDataSource(context, surahNumber, ayahNumber, playRecitation, filePath, fileDownloaded, player, playSurahIntroduction);
            // prepareAsync returns at once and playback begins only in onPrepared, so a remote
            // stream can buffer without blocking the caller's thread.
            player.prepareAsync();

            Snackbar snackbar = Snackbar.make(
                    ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content),
                    fileDownloaded ? "Playing Now..." : "Buffering Audio...",
                    Snackbar.LENGTH_INDEFINITE);

            // The snackbar's own text view is kept so onPrepared can replace the buffering label
            // with a playing label.
            TextView snackBarText = snackbar.getView().findViewById(R.id.snackbar_text);
            snackbar.setActionTextColor(Settings.Theme.isDarkTheme(context) ?
                    ContextCompat.getColor(context, R.color.wordByWordArabicDark) :
                    ContextCompat.getColor(context, R.color.colorPrimary));
            snackbar.show();
            // This first STOP action lets the user cancel while buffering; onPrepared installs a
            // new one for the same player.
            snackbar.setAction("STOP", v -> AyahUtil.stopAudio(player));

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        // Recitation shows a plain label, while tafseer shows its total length.
                        if (playRecitation) {
                            snackBarText.setText("Playing Now...");
                        } else {
                            updateSnackbarTextWithTime(mp);
                        }
                        mp.start();
                        snackbar.show();
                        snackbar.setAction("STOP", v -> AyahUtil.stopAudio(mp));
                    } catch (Exception e) {
                        snackbar.dismiss();
                        AyahUtil.stopAudio(mp);
                        Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                    }
                }

                private void updateSnackbarTextWithTime(MediaPlayer mp) {
                    // getDuration is in milliseconds, so dividing by SECOND_IN_MILLIS gives
                    // seconds; e.g. 95000 ms becomes 95 s, which formatElapsedTime renders as
                    // 01:35.
                    String elapsedTime = DateUtils.formatElapsedTime(mp.getDuration() / DateUtils.SECOND_IN_MILLIS);
                    String playingTime = "Playing Now (" + elapsedTime + " min)";
                    snackBarText.setText(playingTime);
                }
            });

            // Each player made by playAudio lives until completion, error or STOP, and any of
            // these stops it, releases it and removes the snackbar.
            player.setOnCompletionListener(mp -> {
                AyahUtil.stopAudio(mp);
                snackbar.dismiss();
            });

            player.setOnErrorListener((mp, what, extra) -> {
                AyahUtil.stopAudio(mp);
                Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
                snackbar.dismiss();

                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
        } catch (Exception e) {
            Toast.makeText(context, "Some error occured while playing audio", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the local file when it was found downloaded, otherwise the remote URL for recitation or
     * tafseer; an IOException from setDataSource reaches playAudio's catch and its error toast.
     */
    private static void setMediaPlayerDataSource(
            Context context,
            Integer surahNumber,
            Integer ayahNumber,
            boolean playRecitation,
            String filePath,
            boolean fileDownloaded,
            MediaPlayer player,
            boolean playSurahIntroduction) throws IOException {
        if (fileDownloaded) {
            player.setDataSource(filePath);
        } else {
            String recitationUrl = playRecitation ?
                    Settings.Reciter.getRecitationUrl(context, surahNumber, ayahNumber) :
                    DownloadUtil.getTafseerUrl(context, surahNumber, ayahNumber, playSurahIntroduction);
            player.setDataSource(recitationUrl);
        }
    }

    /**
     * The exception is ignored because stop() throws IllegalStateException when the player is in a
     * state that cannot be stopped, as while it is still buffering; the player is released anyway.
     */
    private static void stopAudio(MediaPlayer player) {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                // ignored
            }
            player.release();
        }
    }

    /**
     * Lets the user tick entries of the ayah's word list. Ticked entries are saved in the ayah's
     * note as one '|'-joined string, and that same string is split here to pre-tick them the next
     * time.
     */
    private static void markDifficultWords(
            Context context,
            Ayah ayah) {
        Note note = notesTextService.getCompleteNote(context, ayah.getSurahNumber(), ayah.getAyahNumber());

        // Check marked words
        List<String> alreadyMarkedWords = Arrays.asList(note == null || TextUtil.isEmpty(note.getMarkedWords()) ?
                new String[]{} :
                note.getMarkedWords().split("\\|"));

        // The language here comes from Settings.Words, while showWordByWordTranslation(context,
        // ayah) reads PreferenceUtil.isEnglishTextSelected instead.
        final boolean englishWords = Settings.Words.isEnglishWordsSelected(context);
        String ayahWords = ayah.getWords();

        if (englishWords) {
            // English lists separate entries with newlines; turning them into '|' lets both
            // languages split the same way and matches the stored format.
            ayahWords = textService.getWordsForAyah(context, ayah.getSurahNumber(), ayah.getAyahNumber()).replace("\n", "|");
        }

        // Each item is a whole entry between separators, so marks are matched by full entry text,
        // not by single words.
        final String[] words = ayahWords.split("\\|");

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list that throws on
        // add and remove.
        List<String> markedWords = new ArrayList<>(alreadyMarkedWords);
        boolean[] checkedArray = getCheckedArray(alreadyMarkedWords, words);

        builder.setTitle("Select Words");
        // Marks are added and removed by text. remove drops only the first equal entry and new
        // ticks are appended, so the saved order is old marks first, then new ones in tap order,
        // not ayah order.
        builder.setMultiChoiceItems(words, checkedArray, (dialog, which, isChecked) -> {
            if (isChecked) {
                markedWords.add(words[which]);
            } else {
                markedWords.remove(words[which]);
            }
        });

        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saving with nothing ticked clears the stored marks instead of writing an empty
                // string; without an existing note there is nothing to clear and no toast appears.
                if (markedWords.isEmpty()) {
                    clearExistingMarkedWords(context, note);
                    return;
                }

                String markedWordsParam = joinMarkedWords();
                createOrUpdateMarkedWords(context, ayah, markedWordsParam);
                Toast.makeText(context, "Words saved. Your saved words will appear when you recite/open this ayah next time.", Toast.LENGTH_LONG).show();
            }

            private String joinMarkedWords() {
                // get(0) needs no check because onClick has already returned on an empty list;
                // e.g. ["x:a", "y:b"] joins to "x:a|y:b".
                StringBuilder sb = new StringBuilder(markedWords.get(0));
                for (int i = 1; i < markedWords.size(); i++) {
                    sb.append("|").append(markedWords.get(i));
                }

                return sb.toString();
            }
        });

        // Cancel discards every tick, since markedWords exists only inside this call.
        builder.setNegativeButton("Cancel", (dialog, which) -> {
        });

        // Clear removes the stored marks whatever is ticked, using the note loaded when the dialog
        // opened.
        builder.setNeutralButton("Clear", (dialog, which) -> clearExistingMarkedWords(context, note));

        builder.create().show();
    }

    /**
     * Reloads the note rather than using the copy captured when the dialog opened, so later
     * changes to it are kept. When no note exists, a new one is built from surah, ayah and the
     * marks.
     */
    private static void createOrUpdateMarkedWords(Context context, Ayah ayah, String markedWordsParam) {
        Note note = notesTextService.getCompleteNote(context, ayah.getSurahNumber(), ayah.getAyahNumber());
        if (note == null) {
            final Note newNote = new Note(ayah.getSurahNumber(), ayah.getAyahNumber(), markedWordsParam);
            notesTextService.createNote(context, newNote);
        } else {
            note.setMarkedWords(markedWordsParam);
            notesTextService.updateNote(context, note);
        }
    }

    /**
     * Marks are set to null rather than to an empty string, and a null note means there is nothing
     * to clear.
     */
    private static void clearExistingMarkedWords(Context context, Note note) {
        if (note == null) {
            return;
        }

        note.setMarkedWords(null);
        notesTextService.updateNote(context, note);
        Toast.makeText(context, "Words cleared. Complete word by word will appear when you recite/open this ayah next time.", Toast.LENGTH_LONG).show();
    }

    /**
     * Position i is ticked when the i-th entry appears anywhere among the saved marks; e.g. words
     * [a, b, a] with marks [a] give [true, false, true].
     */
    private static boolean[] getCheckedArray(List<String> alreadyMarkedWords, String[] completeWords) {
        boolean[] checkedArray = new boolean[completeWords.length];
        for (int i = 0; i < completeWords.length; i++) {
            checkedArray[i] = alreadyMarkedWords.contains(completeWords[i]);
        }
        return checkedArray;
    }

    /**
     * setVariables must have been called first, since the text view, the words and the language
     * flag all come from it. If building the spans throws, the text is shown instead as
     * colour-tagged HTML in the pdms font.
     */
    public static void showWordByWordTranslation(WordSettings wordSettings) {
        final TextView textView = wordSettings.getTextView();
        final boolean englishWords = wordSettings.isEnglishWords();

        try {
            Spannable spannable = englishWords ? getEnglishAyahWordsSpannable(wordSettings) : getAyahWordsSpannable(wordSettings);
            textView.setText(spannable);

            // Inter-word justification exists only from Android Q; on those versions the shared
            // padding offset is also applied to both sides.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                textView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                textView.setPadding(TextUtil.PADDING_OFFSET, textView.getPaddingTop(), TextUtil.PADDING_OFFSET, textView.getPaddingBottom());
            }
        } catch (Exception e) {
            TextUtil.setHtmlText(textView, getColorizedAyahWords(wordSettings.getAyahWords(), wordSettings.getArabicWordByWordColor(), wordSettings.getUrduWordByWordColor()));
            textView.setTypeface(wordSettings.getPdmsFont());
        }

        // This size applies to all the text, but the AbsoluteSizeSpans from the English builder
        // take precedence inside their ranges.
        textView.setTextSize(wordSettings.getUrduFontSize());
        textView.setVisibility(View.VISIBLE);

        if (englishWords) {
            // English translations read left to right, so the direction is forced; for other text
            // the view keeps its own direction.
            textView.setTextDirection(View.TEXT_DIRECTION_LTR);
        }

        if (wordSettings.isApplyLineSpacing()) {
            textView.setLineSpacing(TextUtil.URDU_LINE_SPACING, TextUtil.URDU_LINE_SPACING);
        }
    }

    /**
     * Expects "arabic:translation" entries separated by '|'. When words are not combined, each '|'
     * first becomes a newline, so every entry gets its own line.
     */
    private static SpannableStringBuilder getAyahWordsSpannable(WordSettings wordSettings) {
        final boolean combinedWords = wordSettings.isCombinedWords();
        String ayahWords = wordSettings.getAyahWords();
        final int arabicWordByWordColor = wordSettings.getArabicWordByWordColor();
        final int urduWordByWordColor = wordSettings.getUrduWordByWordColor();
        if (!combinedWords) {
            ayahWords = ayahWords.replace("|", "\n");
        }
        // ':' and '|' are swapped for spaces one character for one, so every index found in
        // ayahWords also points at the same place in str.
        SpannableStringBuilder str = new SpannableStringBuilder(ayahWords.replace("|", " ").replace(":", " "));
        final Typeface urduFont = wordSettings.getUrduFont();
        final Typeface arabicFont = wordSettings.getArabicFont();
        int arabicWordEnd = 0, urduWordEnd = 0;
        // Each pass finds the first remaining ':', which ends an Arabic word, and the next
        // separator, which ends its translation. It styles both ranges and then blanks those two
        // characters, so the next pass finds the following pair.
        while (ayahWords.contains(":")) {
            arabicWordEnd = ayahWords.indexOf(":");
            if (arabicWordEnd != -1) {
                str.setSpan(new CustomTypefaceSpan(arabicFont), urduWordEnd, arabicWordEnd,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                str.setSpan(new ForegroundColorSpan(arabicWordByWordColor), urduWordEnd, arabicWordEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Example with combined "A:u|B:v": pass one styles Arabic 0-1 and translation 1-3.
            // Pass two styles Arabic 3-5 and finds no '|', so range 5-7 is left to the spans after
            // the loop.
            if (combinedWords) {
                urduWordEnd = ayahWords.indexOf("|");
            } else {
                urduWordEnd = ayahWords.indexOf("\n");
            }
            if (urduWordEnd != -1) {
                str.setSpan(new CustomTypefaceSpan(urduFont), arabicWordEnd, urduWordEnd,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                str.setSpan(new ForegroundColorSpan(urduWordByWordColor), arabicWordEnd, urduWordEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ayahWords = ayahWords.replaceFirst(":", " ");
            if (combinedWords) {
                ayahWords = ayahWords.replaceFirst("\\|", " ");
            } else {
                ayahWords = ayahWords.replaceFirst("\n", " ");
            }
        }

        // The last entry has no trailing separator, so its translation is styled from the last ':'
        // to the end; with no ':' at all both indices stay 0 and the whole text gets the
        // translation font and colour.
        str.setSpan(new CustomTypefaceSpan(urduFont), arabicWordEnd, ayahWords.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        str.setSpan(new ForegroundColorSpan(urduWordByWordColor), arabicWordEnd, ayahWords.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return str;
    }

    /**
     * Uses the same pass-by-pass scan as getAyahWordsSpannable, but translations end at a newline.
     * Here str keeps the original ':' and newline characters, and each range also gets an absolute
     * size.
     */
    private static SpannableStringBuilder getEnglishAyahWordsSpannable(WordSettings wordSettings) {
        String ayahWords = wordSettings.getAyahWords();
        final Integer urduWordByWordColor = wordSettings.getUrduWordByWordColor();
        SpannableStringBuilder str = new SpannableStringBuilder(ayahWords);
        final Typeface arabicFont = wordSettings.getArabicFont();
        final Typeface englishFont = wordSettings.getEnglishFont();
        // Sizes come from preferences: Arabic size 20 gives 2*20+4 = 44 and English size 14 gives
        // 2*14+10 = 38, in pixels because that is the unit of AbsoluteSizeSpan(int).
        int arabicWordSize = 2 * wordSettings.getArabicFontSize() + 4;
        int englishWordSize = 2 * wordSettings.getEnglishFontSize() + 10;
        int arabicWordEnd = 0;
        int urduWordEnd = 0;
        while (ayahWords.contains(":")) {
            arabicWordEnd = ayahWords.indexOf(":");
            if (arabicWordEnd != -1) {
                str.setSpan(new CustomTypefaceSpan(arabicFont), urduWordEnd, arabicWordEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                str.setSpan(new ForegroundColorSpan(wordSettings.getArabicWordByWordColor()), urduWordEnd, arabicWordEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(new AbsoluteSizeSpan(arabicWordSize), urduWordEnd, arabicWordEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            urduWordEnd = ayahWords.indexOf("\n");

            if (urduWordEnd != -1) {
                str.setSpan(new CustomTypefaceSpan(englishFont), arabicWordEnd, urduWordEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                str.setSpan(new ForegroundColorSpan(urduWordByWordColor), arabicWordEnd, urduWordEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(new AbsoluteSizeSpan(englishWordSize), arabicWordEnd, urduWordEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Replacing one character with one space keeps indices lined up with str, which was
            // built from the unmodified text.
            ayahWords = ayahWords.replaceFirst(":", " ");
            ayahWords = ayahWords.replaceFirst("\n", " ");
        }

        str.setSpan(new CustomTypefaceSpan(englishFont), arabicWordEnd, ayahWords.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        str.setSpan(new ForegroundColorSpan(urduWordByWordColor), arabicWordEnd, ayahWords.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new AbsoluteSizeSpan(englishWordSize), arabicWordEnd, ayahWords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return str;
    }

    /**
     * Builds HTML for the fallback path. Text starts in the Arabic colour, each ':' switches to
     * the translation colour, and each '|' or newline switches back. E.g. "A:u|B" with colours X
     * and Y becomes <font color="X">A</font><font color="Y"> :u</font><font
     * color="X">&nbsp;&nbsp;B. Colours are written as decimal integers.
     */
    private static String getColorizedAyahWords(String ayahWords, Integer arabicWordByWordColor, Integer urduWordByWordColor) {
        ayahWords = "<font color=\"" + arabicWordByWordColor + "\">" + ayahWords;
        // replace arabic word marker with urdu word
        ayahWords = ayahWords.replace(":", "</font><font color=\"" + urduWordByWordColor + "\"> :");
        // separate words with non-breaking spaces and start every word and line in the arabic color
        ayahWords = ayahWords.replace("|", "</font><font color=\"" + arabicWordByWordColor + "\">&nbsp;&nbsp;");
        ayahWords = ayahWords.replace("\n", "</font><font color=\"" + arabicWordByWordColor + "\">\n");
        // Newlines become <br/> only after the colour reset has been inserted, since HTML
        // rendering does not break lines on bare newlines.
        ayahWords = ayahWords.replace("\n", "<br/>");
        return ayahWords;
    }

    /**
     * The toolbar's visibility is the only record of the current mode, so a toolbar hidden by
     * other code makes the next call leave fullscreen. The pager strip's bottom padding follows
     * the mode.
     */
    private static void toggleFullScreen(
            Context context, Toolbar toolbar, Window window, PagerTabStrip pagerTabStrip) {
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            setFullscreen(window, true);

            if (pagerTabStrip != null) {
                setPagerTabStripStyle(context, pagerTabStrip,true);
            }
        } else {
            toolbar.setVisibility(View.VISIBLE);
            setFullscreen(window, false);

            if (pagerTabStrip != null) {
                setPagerTabStripStyle(context, pagerTabStrip,false);
            }
        }
    }

    /**
     * Changes only the FLAG_FULLSCREEN bit of the current attributes; setAttributes is what makes
     * the window apply it.
     */
    private static void setFullscreen(Window window, boolean enable) {
        WindowManager.LayoutParams params = window.getAttributes();
        if (enable) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        window.setAttributes(params);
    }

    public static String getFormattedRukuInfo(Integer currentSurahId, Integer verseId,
                                              String surahName, Integer currentParahId, Integer currentParahRukuId,
                                              Integer currentSurahRukuId) {

        final String surah = "\u0633\u0648\u0631\u06c3";
        final String ayahNumber = "\u0627\u0653\u06cc\u062a \u0646\u0645\u0628\u0631";
        final String parah = "\u067e\u0627\u0631\u06c1";
        final String ruku = "\u0631\u06a9\u0648\u0639";

        // Printed in this order: surah label, surah name and number, ayah label and number, parah
        // label and number, parah-ruku label and number, then surah-ruku label and number, with
        // wide runs of spaces between groups.
        return String.format("%s   %s  %d       %s %d       %s  %d       %s  %d       %s  %d", surah, surahName, currentSurahId,
                ayahNumber, verseId, parah, currentParahId, parah + "   " + ruku, currentParahRukuId, surah + "   " + ruku,
                currentSurahRukuId);
    }

    public static AlertDialog.Builder getAlertDialog(Context context) {
        // Dark themes build the dialog with R.style.AlertDialogStyle; other themes use the
        // builder's default style.
        return Settings.Theme.isDarkTheme(context) ?
                new AlertDialog.Builder(context, R.style.AlertDialogStyle) :
                new AlertDialog.Builder(context);
    }

    /**
     * The dark-blue theme is checked before the general dark theme, and each picks its own
     * indicator colour. Every TextView child then gets the typeface, size 16 and raw-pixel padding
     * of 8 above plus, in fullscreen, 4 below.
     */
    public static void setPagerTabStripStyle(Context context, PagerTabStrip pagerTabStrip, Typeface typeface, boolean fullScreen) {
        if (Settings.Theme.isDarkBlueTheme(context)) {
            pagerTabStrip.setTabIndicatorColor(ContextCompat.getColor(context, R.color.fabColorDusk));
        } else if (Settings.Theme.isDarkTheme(context)) {
            pagerTabStrip.setTabIndicatorColor(ContextCompat.getColor(context, R.color.backgroundDarkTheme));
        } else {
            pagerTabStrip.setTabIndicatorColor(Color.WHITE);
        }

        // Style every tab title of the strip
        for (int i = 0; i < pagerTabStrip.getChildCount(); ++i) {
            View nextChild = pagerTabStrip.getChildAt(i);
            if (nextChild instanceof TextView) {
                TextView textViewToConvert = (TextView) nextChild;
                textViewToConvert.setTypeface(typeface);
                textViewToConvert.setTextSize(16);

                textViewToConvert.setPadding(0, 8, 0, fullScreen ? 4 : 0);
            }
        }
    }

    public static void setPagerTabStripStyle(Context context, PagerTabStrip pagerTabStrip, boolean fullScreen) {
        // Tab titles use the ALQALAM Arabic font.
        setPagerTabStripStyle(context, pagerTabStrip, Settings.ArabicFont.ALQALAM.getFont(context), fullScreen);
    }

    /**
     * Snapshot of word-display preferences read once in the constructor, so later preference
     * changes are not seen by an existing instance; the text view, words and language flag are set
     * per call through setVariables.
     */
    public static class WordSettings implements Serializable {
        private final Integer arabicWordByWordColor;
        private final Integer urduWordByWordColor;
        private final Typeface arabicFont;
        private final Typeface urduFont;
        private final Typeface pdmsFont;
        private final boolean combinedWords;
        private final boolean applyLineSpacing;
        /**
         * Null until setVariables is called; showWordByWordTranslation reads it first.
         */
        private TextView textView;
        private String ayahWords;
        private boolean englishWords;
        private final int urduFontSize;
        private final Typeface englishFont;
        private final int arabicFontSize;
        private final int englishFontSize;

        public WordSettings(Context context) {
            this.arabicWordByWordColor = Settings.TextColor.getAyahWordArabicColor(context);
            this.urduWordByWordColor = Settings.TextColor.getAyahWordUrduColor(context);
            this.arabicFont = Settings.ArabicFont.ALQALAM.getFont(context);
            this.urduFont = Settings.UrduFont.getSelectedFont(context);
            this.pdmsFont = Settings.ArabicFont.PDMS.getFont(context);
            this.combinedWords = Settings.WordsStyle.isWordsStyleCombined(context);
            this.applyLineSpacing = Settings.UrduFont.applyLineSpacing(context);
            this.urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
            this.englishFont = Settings.EnglishFont.getSelectedFont(context);
            this.arabicFontSize = PreferenceUtil.getArabicTextFontSize(context);
            this.englishFontSize = PreferenceUtil.getEnglishTextFontSize(context);
        }

        public void setVariables(TextView textView, String ayahWords, boolean englishWords) {
            this.textView = textView;
            this.ayahWords = ayahWords;
            this.englishWords = englishWords;
        }

        public Typeface getArabicFont() {
            return arabicFont;
        }

        public Typeface getUrduFont() {
            return urduFont;
        }

        public Typeface getPdmsFont() {
            return pdmsFont;
        }

        public boolean isCombinedWords() {
            return combinedWords;
        }

        public Integer getArabicWordByWordColor() {
            return arabicWordByWordColor;
        }

        public Integer getUrduWordByWordColor() {
            return urduWordByWordColor;
        }

        public boolean isApplyLineSpacing() {
            return applyLineSpacing;
        }

        public TextView getTextView() {
            return textView;
        }

        public String getAyahWords() {
            return ayahWords;
        }

        public boolean isEnglishWords() {
            return englishWords;
        }

        public int getUrduFontSize() {
            return urduFontSize;
        }

        public Typeface getEnglishFont() {
            return englishFont;
        }

        public int getArabicFontSize() {
            return arabicFontSize;
        }

        public int getEnglishFontSize() {
            return englishFontSize;
        }
    }

    /**
     * Sets up a multi-line, right-aligned, scrollable editor in the chosen Urdu font and size.
     * Padding of 20 dp sideways and 10 dp vertically is scaled by density; e.g. density 2.0 gives
     * 40 px and 20 px.
     */
    public static void initialzeEditText(Context context, EditText editText, String text) {
        editText.setSingleLine(false);

        // The Urdu text colour set further down replaces this one, as the later setTextColor call
        // wins.
        editText.setTextColor(ContextCompat.getColor(context,
                Settings.Theme.isDarkTheme(context) ? R.color.white : R.color.colorPrimaryNight));

        editText.setHintTextColor(ContextCompat.getColor(context, R.color.separator));

        // With IME_FLAG_NO_ENTER_ACTION the Enter key inserts a newline instead of triggering an
        // editor action.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);

        editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT);

        editText.setVerticalScrollBarEnabled(true);

        editText.setMovementMethod(ScrollingMovementMethod.getInstance());

        editText.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);

        editText.setTypeface(Settings.UrduFont.getSelectedFont(context));

        int urduTextFontSize = PreferenceUtil.getUrduTextFontSize(context);
        editText.setTextSize(urduTextFontSize);

        editText.setTextColor(Settings.TextColor.getSelectedUrduTextColor(context));

        editText.setActivated(true);
        editText.setPressed(true);
        editText.setCursorVisible(true);

        float densityMultiplier = context.getResources().getDisplayMetrics().density;

        int leftRightPadding = (int) (20 * densityMultiplier);
        int topBottomPadding = (int) (10 * densityMultiplier);

        editText.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);

        editText.setGravity(Gravity.RIGHT);

        // A null text shows as an empty field.
        if (text == null) {
            text = "";
        }

        editText.setText(text);
    }

    /**
     * which indexes the label array given to the dialog. Unchecking is refused with a toast while
     * the stored list splits into one entry, e.g. "a", so this method does not remove the last
     * translation.
     */
    public static void handleTranslationChange(int which, boolean isChecked, Context context, String[] translations) {
        Settings.Translation translation = Settings.Translation.getTranslation(context, translations[which]);

        if (isChecked) {
            addTranslation(context, translation);
        } else {
            if (PreferenceUtil.getSelectedTranslations(context).split(",").length == 1) {
                Toast.makeText(context, "Atleast one translation must be selected", Toast.LENGTH_SHORT).show();
            } else {
                removeTranslation(context, translation);
            }
        }
    }

    /**
     * Columns and authors are parallel comma lists; the branch is chosen from the column's place,
     * and the same pattern is applied to the authors. E.g. from "a,b,c", removing a gives "b,c",
     * removing c gives "a,b", and removing b replaces ",b," with "," to give "a,c".
     */
    public static void removeTranslation(Context context, Settings.Translation translation) {
        String selectedTranslations = PreferenceUtil.getSelectedTranslations(context);
        String column = translation.getColumn();
        int numberOfSelectedTranslations = selectedTranslations.split(",").length;
        String selectedAuthors = PreferenceUtil.getAuthors(context);
        String author = translation.getAuthor();

        if (numberOfSelectedTranslations > 1 && selectedTranslations.startsWith(column + ",")) {
            PreferenceUtil.setSelectedTranslations(
                    context,
                    selectedTranslations.replace(column + ",", ""),
                    selectedAuthors.replace(author + ",", ""));
        } else if (numberOfSelectedTranslations > 1 && selectedTranslations.endsWith("," + column)) {
            PreferenceUtil.setSelectedTranslations(
                    context,
                    selectedTranslations.replace("," + column, ""),
                    selectedAuthors.replace("," + author, ""));
        } else {
            // With a single selection, ",column," is absent from the list, so this replacement
            // leaves both lists unchanged.
            PreferenceUtil.setSelectedTranslations(
                    context,
                    selectedTranslations.replace("," + column + ",", ","),
                    selectedAuthors.replace("," + author + ",", ","));
        }
    }

    /**
     * Appends the column and author with a leading comma, keeping the two lists parallel; a column
     * already selected is left as it is.
     */
    public static void addTranslation(Context context, Settings.Translation translation) {
        String selectedTranslations = PreferenceUtil.getSelectedTranslations(context);
        String column = translation.getColumn();

        if (Settings.Translation.isSelected(selectedTranslations, column)) {
            return;
        }

        PreferenceUtil.setSelectedTranslations(
                context,
                selectedTranslations + "," + column,
                PreferenceUtil.getAuthors(context) + "," + translation.getAuthor());
    }

    /**
     * Fills authors with selected translations first, then unselected ones, each group in array
     * order, and sets the first n flags to true. E.g. A, B, C with B selected gives authors B, A,
     * C with only the first flag set. Both arrays need translations.length slots, and flags past n
     * keep their old values.
     */
    public static void initItems(Context context, Settings.Translation[] translations, String[] authors, boolean[] selectedTranslations) {
        List<String> selectedTranslationsList = Arrays.asList(PreferenceUtil.getSelectedTranslations(context).split(","));

        List<String> tempAuthorList = new ArrayList<>();
        int authorsIndex = 0;

        for (Settings.Translation translation : translations) {
            if (selectedTranslationsList.contains(translation.getColumn())) {
                authors[authorsIndex] = translation.getAuthor();
                selectedTranslations[authorsIndex] = true;
                authorsIndex++;
            } else {
                tempAuthorList.add(translation.getAuthor());
            }
        }

        for (String author : tempAuthorList) {
            authors[authorsIndex] = author;
            authorsIndex++;
        }
    }

    public static String getInputParam(Intent intent, String paramName, String defaultValue) {
        String inputParam = intent.getStringExtra(paramName);

        // The default is returned when the extra is absent.
        return inputParam != null ? inputParam : defaultValue;
    }

    private static int getRukuEndInfoColor(Context context) {
        return ContextCompat.getColor(context,
                Settings.Theme.isDarkTheme(context) ? R.color.arabicTextColorDark : R.color.orangeTextColor);
    }

    private static int getRukuEndInfoNormalColor(Context context) {
        return ContextCompat.getColor(context,
                Settings.Theme.isDarkTheme(context) ? R.color.white : R.color.textColor);
    }

    /**
     * Ruku-end lines get the highlight colour and a size 8 below the Urdu size, and other lines
     * the normal colour and 9 below; e.g. size 20 gives 12 or 11.
     */
    public static void setRukuInfoStyle(Context context, TextView textView, int urduTextFontSize, boolean rukuEnd) {
        int color = rukuEnd ? getRukuEndInfoColor(context) : getRukuEndInfoNormalColor(context);

        textView.setTextColor(color);
        textView.setTextSize(rukuEnd ? urduTextFontSize - 8 : urduTextFontSize - 9);
    }
}
