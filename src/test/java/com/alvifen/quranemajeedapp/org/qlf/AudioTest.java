/*
 * End-to-end Robolectric tests for audio started from the reader, the slider, the mushaf and the
 * parah screens. This class also holds the static helpers that AudioRulesTest uses. Media is faked
 * through ShadowMediaPlayer: media registers each allowed source with a CLIP-long duration and
 * records every player created. From those records, current is the newest player, and played
 * advances the main looper one clip at a time and notes each clip's source. Downloads are checked
 * through the requests queued on ShadowDownloadManager, and downloaded creates empty files where
 * the app looks for local audio.
 */
package com.alvifen.quranemajeedapp.org.qlf;

import static com.alvifen.quranemajeedapp.org.qlf.Start.menu;
import static com.alvifen.quranemajeedapp.org.qlf.Start.press;
import static com.alvifen.quranemajeedapp.org.qlf.Start.row;
import static com.alvifen.quranemajeedapp.org.qlf.Start.selectTab;
import static com.alvifen.quranemajeedapp.org.qlf.Start.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.alvifen.quranemajeedapp.org.qlf.activities.audio.AudioActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.ParahMushafActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahMushafActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.utils.DownloadUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    /**
     * This is the default reciter's server folder. Expected URLs are this base plus a three-digit
     * surah and ayah, as in 112001.mp3.
     */
    static final String RECITER = "http://www.everyayah.com/data/Alafasy_64kbps/";
    /**
     * Base for the Urdu translation clips.
     */
    static final String URDU = "http://www.everyayah.com/data/translations/urdu_shamshad_ali_khan_46kbps/";
    /**
     * Base for the first tafseer source, the default one.
     */
    static final String NAK = "https://archive.org/download/AyatByAyatQuranByNoumanAliKhan_986/";
    /**
     * Base for the MUFTI_SAEED tafseer source.
     */
    static final String MSK = "http://www.seerat.net/Tafseer/Ayah_by_Ayah/";
    /**
     * Each faked clip lasts this many milliseconds, and played advances the clock by exactly this
     * much to finish one clip.
     */
    static final int CLIP = 1000;

    /**
     * Every shadow player created since media was first called, in creation order. These lists are
     * static and only appended to.
     */
    private static final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * The registered source strings, used by source to turn a player's data source back into the
     * string a test expects.
     */
    private static final List<String> sources = new ArrayList<>();

    @Test
    public void recitationPlaysFromTheReaderWithTranslationIntoTheNextSurah() throws Exception {
        // Row 111 of the Quran tab opens surah 112, because rows count from 0.
        AyahListActivity reader = openRow(R.id.navigation_quran, 111, AyahListActivity.class);
        // Because 112:2 exists as a local file, its recitation plays from the file and not the
        // server.
        String local = downloaded(DownloadUtil.getRecitationFilePath(reader, 112, 2));
        media(RECITER + "001001.mp3", RECITER + "112001.mp3", URDU + "112001.mp3", local, URDU + "112002.mp3",
                RECITER + "112003.mp3", URDU + "112003.mp3", RECITER + "112004.mp3", URDU + "112004.mp3", RECITER + "113001.mp3");

        menu(reader, R.id.action_play_recitation);
        // follow returns the AudioActivity that the menu item started.
        AudioActivity audio = Start.follow(reader, AudioActivity.class);

        assertTrue(text(audio.getWindow().getDecorView(), R.id.ayah_text).endsWith("أَحَدٌ"));
        // The 11 clips are: the 001001 clip; then for each of four ayahs its recitation and its
        // translation, with ayah 2 coming from the local file; then surah 113 begins with 001001
        // and 113001.
        assertEquals(asList(RECITER + "001001.mp3", RECITER + "112001.mp3", URDU + "112001.mp3", local, URDU + "112002.mp3",
                RECITER + "112003.mp3", URDU + "112003.mp3", RECITER + "112004.mp3", URDU + "112004.mp3",
                RECITER + "001001.mp3", RECITER + "113001.mp3"), played(11));
        // The displayed ayah follows playback into surah 113.
        assertTrue(text(audio.getWindow().getDecorView(), R.id.ayah_text).endsWith("ٱلۡفَلَقِ"));
        assertEquals(audio.getString(R.string.playing_now), text(audio.getWindow().getDecorView(), R.id.textInfo));
        // Last-read is kept up to date with the ayah now playing.
        assertEquals("113:1", PreferenceUtil.getLastReadAuto(audio));
    }

    @Test
    public void tafseerPlaysForEitherSourceOrGivesTheNotice() {
        AyahListActivity reader = openRow(R.id.navigation_quran, 0, AyahListActivity.class);
        media(NAK + "Surah1.Al-fatihahAyat0introduction.mp3", NAK + "Surah1.Al-fatihahAyat1.mp3",
                MSK + "1/001000_Intro.mp3", MSK + "1/001001.mp3");

        menu(reader, R.id.action_play_tafseer);
        AudioActivity audio = Start.follow(reader, AudioActivity.class);
        // In tafseer mode the translation toggle is hidden.
        assertEquals(View.GONE, audio.findViewById(R.id.buttonUrduTranslation).getVisibility());
        assertEquals(asList(NAK + "Surah1.Al-fatihahAyat0introduction.mp3", NAK + "Surah1.Al-fatihahAyat1.mp3"), played(2));

        // Switching both the source and the layout means the same row now opens the slider screen,
        // which plays the MUFTI_SAEED files.
        PreferenceUtil.setSelectedTafseerAudio(reader, Settings.TafseerAudio.MUFTI_SAEED.toString());
        PreferenceUtil.setLayout(reader, Settings.Layout.SLIDER.toString());
        AyahViewActivity slider = openRow(R.id.navigation_quran, 0, AyahViewActivity.class);
        menu(slider, R.id.action_play_tafseer);
        Start.follow(slider, AudioActivity.class);
        assertEquals(asList(MSK + "1/001000_Intro.mp3", MSK + "1/001001.mp3"), played(2));

        // Surah 112 has no file from the MUFTI_SAEED source, so both opening the player and
        // pressing Play give the notice.
        AyahViewActivity ikhlas = openRow(R.id.navigation_quran, 111, AyahViewActivity.class);
        menu(ikhlas, R.id.action_play_tafseer);
        audio = Start.follow(ikhlas, AudioActivity.class);
        assertEquals("Audio is not available", ShadowToast.getTextOfLatestToast());
        audio.findViewById(R.id.buttonPlay).performClick();
        assertEquals("Audio is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mushafScreensReciteOnUntilTheEndOrStop() {
        AyahMushafActivity mushaf = openRow(R.id.navigation_mushaf, 111, AyahMushafActivity.class);
        media(RECITER + "001001.mp3", RECITER + "112001.mp3", RECITER + "112002.mp3", RECITER + "112003.mp3", RECITER + "112004.mp3");
        menu(mushaf, R.id.action_play_recitation);
        // The mushaf screen shows playback in a snackbar and not a separate player screen.
        assertEquals("Playing Now...", text(mushaf.getWindow().getDecorView(), R.id.snackbar_text));
        assertEquals(asList(RECITER + "001001.mp3", RECITER + "112001.mp3", RECITER + "112002.mp3", RECITER + "112003.mp3",
                RECITER + "112004.mp3"), played(5));
        // After the last ayah of surah 112 the player ends and does not carry on into surah 113.
        assertEquals(ShadowMediaPlayer.State.END, current().getState());

        ParahMushafActivity parah = openRow(R.id.navigation_parah, 0, ParahMushafActivity.class);
        media(RECITER + "001001.mp3", RECITER + "001002.mp3");
        menu(parah, R.id.action_play_recitation);
        // Parah 1 starts playing, and the snackbar's action stops it before the next clip.
        assertEquals(asList(RECITER + "001001.mp3"), played(1));
        assertTrue(current().isReallyPlaying());
        parah.findViewById(R.id.snackbar_action).performClick();
        assertEquals(ShadowMediaPlayer.State.END, current().getState());
    }

    @Test
    public void mushafPlayItemStopsWhatItStartedAndTheParahScreenEndsItsAudio() {
        AyahMushafActivity mushaf = openRow(R.id.navigation_mushaf, 111, AyahMushafActivity.class);
        media(RECITER + "001001.mp3");
        menu(mushaf, R.id.action_play_recitation);
        assertTrue(current().isReallyPlaying());
        // A second tap on the same item stops the playback that the first tap started.
        menu(mushaf, R.id.action_play_recitation);
        assertEquals(ShadowMediaPlayer.State.END, current().getState());

        // The parah screen takes parahNumber as a String extra.
        ActivityController<ParahMushafActivity> parah = Robolectric.buildActivity(ParahMushafActivity.class,
                new Intent().putExtra("parahNumber", "1")).setup();
        menu(parah.get(), R.id.action_play_recitation);
        Start.idle();
        assertTrue(current().isReallyPlaying());
        // Taking the screen through pause, stop and destroy must release its player.
        parah.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, current().getState());
    }

    @Test
    public void recitationDownloadsAndDeletesFromTheReaderMushafAndPlayerMenus() throws Exception {
        AyahListActivity reader = openRow(R.id.navigation_quran, 111, AyahListActivity.class);
        // A recitation download needs no confirmation; awaitToast waits for the background task to
        // finish.
        menu(reader, R.id.action_download_recitation);
        assertEquals("Download completed", awaitToast());

        String folder = "/Mishary Rashid Alafasy (64kbps)/", urdu = "/Shamshad Ali Khan (Urdu) (46kbps)/";
        // Expected queue order: the 001001 recitation and its translation first, then each ayah's
        // recitation followed by its translation. Each destination is given relative to the
        // package folder.
        List<String> expected = new ArrayList<>(asList(RECITER + "001001.mp3 " + folder + "1/001001.mp3", URDU + "001001.mp3 " + urdu + "1/001001.mp3"));
        for (int ayah = 1; ayah <= 4; ayah++) {
            expected.add(RECITER + "11200" + ayah + ".mp3 " + folder + "112/11200" + ayah + ".mp3");
            expected.add(URDU + "11200" + ayah + ".mp3 " + urdu + "112/11200" + ayah + ".mp3");
        }
        assertEquals(expected, requests(reader));

        // Both files are created before deleting, so that the delete removing both surah folders
        // can be checked.
        File recitation = new File(downloaded(DownloadUtil.getRecitationFilePath(reader, 112, 4)));
        File translation = new File(downloaded(DownloadUtil.getTranslationFilePath(reader, 112, 4)));
        media(RECITER + "001001.mp3");
        menu(reader, R.id.action_play_recitation);
        AudioActivity audio = Start.follow(reader, AudioActivity.class);
        menu(audio, R.id.action_delete_recitation);
        confirm();
        assertEquals("Surah audio deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(recitation.getParentFile().exists() || translation.getParentFile().exists());

        // With the device offline, the mushaf download shows the notice and queues nothing, so the
        // count stays at the 10 requests from before.
        shadowOf((ConnectivityManager) reader.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        menu(reader, R.id.action_read_continuous);
        AyahMushafActivity mushaf = Start.follow(reader, AyahMushafActivity.class);
        menu(mushaf, R.id.action_download_recitation);
        assertEquals("You are not connected to Internet. Please connect to Internet to download audio recitation", ShadowToast.getTextOfLatestToast());
        assertEquals(10, requests(reader).size());
    }

    @Test
    public void tafseerDownloadsAfterConfirmationAndDeletes() throws Exception {
        AyahListActivity reader = openRow(R.id.navigation_quran, 111, AyahListActivity.class);
        // With translation off, the queue below holds no Urdu clips. Nothing is queued until the
        // dialog is confirmed.
        PreferenceUtil.setPlayTranslation(reader, false);
        menu(reader, R.id.action_download_tafseer_audio);
        assertEquals(0, requests(reader).size());
        confirm();
        assertEquals("Downloading in background", awaitToast());
        // The introduction comes first, then the 001001 recitation, then ayahs 1 to 4.
        assertEquals(asList(NAK + "Surah112.Al-ikhlasAyat0intro.mp3 /nak/112/Surah112.Al-ikhlasAyat0intro.mp3",
                RECITER + "001001.mp3 /Mishary Rashid Alafasy (64kbps)/1/001001.mp3",
                NAK + "Surah112.Al-ikhlasAyat1.mp3 /nak/112/Surah112.Al-ikhlasAyat1.mp3",
                NAK + "Surah112.Al-ikhlasAyat2.mp3 /nak/112/Surah112.Al-ikhlasAyat2.mp3",
                NAK + "Surah112.Al-ikhlasAyat3.mp3 /nak/112/Surah112.Al-ikhlasAyat3.mp3",
                NAK + "Surah112.Al-ikhlasAyat4.mp3 /nak/112/Surah112.Al-ikhlasAyat4.mp3"), requests(reader));

        File tafseer = new File(downloaded(DownloadUtil.getTafseerFilePath(reader, 112, 1, false)));
        menu(reader, R.id.action_delete_tafseer_audio);
        confirm();
        assertEquals("Tafseer audio deleted", ShadowToast.getTextOfLatestToast());
        // Deleting removes the tafseer folder of the surah, not only the file.
        assertFalse(tafseer.getParentFile().exists());
    }

    /** Opens row {@code position} of the list on the given tab of the main screen, and the screen it starts. */
    static <T extends Activity> T openRow(int tab, int position, Class<T> screen) {
        MainActivity main = Start.main();
        // The tab is selected before the row is clicked, so that the recycler view being searched
        // is that tab's list.
        selectTab(main, tab);
        row(main.findViewById(R.id.recycler_view), position).performClick();
        return Start.follow(main, screen);
    }

    /** Stands in for the audio servers and the files on the device: every source plays for one CLIP. */
    static void media(String... names) {
        // The listener is set again on each call; it records every new player's shadow so current
        // can find the latest.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        for (String source : names) {
            sources.add(source);
            // Sources not registered this way have no media info in the shadow player.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(CLIP, 0));
        }
    }

    static ShadowMediaPlayer current() {
        // This throws IndexOutOfBoundsException if no player has been created yet.
        return players.get(players.size() - 1);
    }

    /** The sources of the next {@code clips} clips, each played to its end. */
    static List<String> played(int clips) {
        List<String> played = new ArrayList<>();
        // Each step idles so that pending work can start the next player, records that player's
        // source, then advances the clock by CLIP to finish it.
        for (int i = 0; i < clips; i++) {
            Start.idle();
            played.add(source(current()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CLIP));
        }
        return played;
    }

    static String source(ShadowMediaPlayer player) {
        // The comparison uses DataSource forms, so a source given as a URL or a path matches
        // however the player was set. An unregistered source falls back to its raw data source
        // text.
        for (String known : sources)
            if (DataSource.toDataSource(known).equals(player.getDataSource()))
                return known;
        return String.valueOf(player.getDataSource());
    }

    static String downloaded(String path) throws Exception {
        File file = new File(path);
        // The parent folders are created first. createNewFile leaves an existing file unchanged,
        // so the same path can be used twice.
        file.getParentFile().mkdirs();
        file.createNewFile();
        return path;
    }

    static void confirm() {
        // Presses the positive button of the most recently shown dialog.
        press(Start.latestDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    /** Waits for the background download task to close its progress dialog and post its closing message. */
    static String awaitToast() {
        Start.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    /** Each enqueued download as "url destination", the destination from the app's files folder on. */
    static List<String> requests(Context context) {
        ShadowDownloadManager manager = Shadow.extract(context.getSystemService(Context.DOWNLOAD_SERVICE));
        List<String> found = new ArrayList<>();
        // Requests are read by id from 0 up to the request count, in the order they were enqueued.
        for (long id = 0; id < manager.getRequestCount(); id++) {
            ShadowDownloadManager.ShadowRequest request = Shadow.extract(manager.getRequest(id));
            String destination = request.getDestination().getPath();
            // Only the part of the destination after the first occurrence of the package name is
            // kept, so expected values don't depend on the storage root.
            found.add(request.getUri() + " " + destination.substring(destination.indexOf(context.getPackageName()) + context.getPackageName().length()));
        }
        return found;
    }
}
