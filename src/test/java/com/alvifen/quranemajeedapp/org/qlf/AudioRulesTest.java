/*
 * Robolectric tests of the audio rules: the URLs and local paths built for recitation, translation
 * and two tafseer sources; how tafseer downloads are queued; and how AudioActivity handles repeat,
 * translation, next and previous, seeking, a source that fails and playing offline. The tests rely
 * on AudioTest's static helpers. media registers the sources the shadow player may open, and
 * played, current and source read back what the activity actually played. Each player test starts
 * AudioActivity through player, so every case begins from the same set of extras.
 */
package com.alvifen.quranemajeedapp.org.qlf;

import static com.alvifen.quranemajeedapp.org.qlf.AudioTest.MSK;
import static com.alvifen.quranemajeedapp.org.qlf.AudioTest.NAK;
import static com.alvifen.quranemajeedapp.org.qlf.AudioTest.RECITER;
import static com.alvifen.quranemajeedapp.org.qlf.AudioTest.URDU;
import static com.alvifen.quranemajeedapp.org.qlf.AudioTest.current;
import static com.alvifen.quranemajeedapp.org.qlf.AudioTest.media;
import static com.alvifen.quranemajeedapp.org.qlf.AudioTest.played;
import static com.alvifen.quranemajeedapp.org.qlf.AudioTest.source;
import static com.alvifen.quranemajeedapp.org.qlf.Start.menu;
import static com.alvifen.quranemajeedapp.org.qlf.Start.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;

import com.alvifen.quranemajeedapp.org.qlf.activities.audio.AudioActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.utils.DownloadUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the prefix every expected local path is built on: the app's external files folder,
     * followed by the reciter, translation or tafseer folder.
     */
    private final String files = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/files/";

    @Test
    public void recitationUrlsAndFilesFollowTheSelectedReciter() {
        // With a reciter selected, the URL uses that reciter's server folder and the local file
        // uses a display-name folder plus a surah subfolder. Surah and ayah are each padded to
        // three digits, so surah 2, ayah 255 becomes 002255.
        PreferenceUtil.setReciter(context, Settings.Reciter.Abdul_Basit_Murattal_192.toString());
        assertEquals("http://www.everyayah.com/data/Abdul_Basit_Murattal_192kbps/002255.mp3", Settings.Reciter.getRecitationUrl(context, 2, 255));
        assertEquals(files + "Abdul Basit Murattal (192kbps)/114/114006.mp3", DownloadUtil.getRecitationFilePath(context, 114, 6));
        // The translation stays with the Urdu source whichever reciter is chosen. Its folder uses
        // the bare surah number (9), while the file name is padded (009010).
        assertEquals(URDU + "009010.mp3", Settings.Reciter.getTranslationUrl(context, 9, 10));
        assertEquals(files + "Shamshad Ali Khan (Urdu) (46kbps)/9/009010.mp3", DownloadUtil.getTranslationFilePath(context, 9, 10));

        // A stored reciter name that matches no entry falls back to the RECITER base.
        PreferenceUtil.setReciter(context, "no longer offered");
        assertEquals(RECITER + "001001.mp3", Settings.Reciter.getRecitationUrl(context, 1, 1));
    }

    @Test
    public void tafseerUrlsAndFilesFollowTheSelectedSource() {
        // With the default tafseer source, ayah 1 of surah 1 maps to an "Ayat0introduction" file,
        // and ayah 7 maps to "Ayat6". Ayah 7 of surah 4 is padded to "07". With the introduction
        // flag set, surah 112 uses an "intro" file.
        assertEquals(NAK + "Surah1.Al-fatihahAyat0introduction.mp3", DownloadUtil.getTafseerUrl(context, 1, 1, false));
        assertEquals(NAK + "Surah1.Al-fatihahAyat6.mp3", DownloadUtil.getTafseerUrl(context, 1, 7, false));
        assertEquals(NAK + "Surah4.An-nisaAyat07.mp3", DownloadUtil.getTafseerUrl(context, 4, 7, false));
        assertEquals(NAK + "Surah112.Al-ikhlasAyat0intro.mp3", DownloadUtil.getTafseerUrl(context, 112, 3, true));
        // Local names differ from server names: there is a space before "Ayat", and 3 stays
        // unpadded.
        assertEquals(files + "nak/5/Surah5.Al-maidah Ayat 3.mp3", DownloadUtil.getTafseerFilePath(context, 5, 3, false));
        // Concatenating the two results checks that both are empty, because surah 106 has no file
        // from this source.
        assertEquals("", DownloadUtil.getTafseerUrl(context, 106, 1, false) + DownloadUtil.getTafseerFilePath(context, 106, 1, false));
        // Surah 73 has no introduction from this source.
        assertEquals("", DownloadUtil.getTafseerUrl(context, 73, 1, true));

        // This source uses a folder per surah and a padded surah-and-ayah file name. The
        // introduction is ayah 000 with "_Intro", and ayah 7 of surah 1 again maps to 001006.
        PreferenceUtil.setSelectedTafseerAudio(context, Settings.TafseerAudio.MUFTI_SAEED.toString());
        assertEquals(MSK + "1/001000_Intro.mp3", DownloadUtil.getTafseerUrl(context, 1, 1, false));
        assertEquals(MSK + "1/001006.mp3", DownloadUtil.getTafseerUrl(context, 1, 7, false));
        assertEquals(MSK + "27/027093.mp3", DownloadUtil.getTafseerUrl(context, 27, 93, false));
        assertEquals(files + "msk/27/027093.mp3", DownloadUtil.getTafseerFilePath(context, 27, 93, false));
        // Surah 28 has neither a URL nor a local path from this source.
        assertEquals("", DownloadUtil.getTafseerUrl(context, 28, 1, false) + DownloadUtil.getTafseerFilePath(context, 28, 1, false));
    }

    @Test
    public void tafseerDownloadsLandWhereThePlayerLooksAndSkipWhatIsMissing() throws Exception {
        // The reader takes surahNumber as a String extra, unlike the int that player passes.
        AyahListActivity reader = Robolectric.buildActivity(AyahListActivity.class, new Intent().putExtra("surahNumber", "8")).setup().get();
        menu(reader, R.id.action_download_tafseer_audio);
        // The tafseer download waits for the confirm dialog, then runs in the background until
        // awaitToast sees its progress dialog close.
        AudioTest.confirm();
        AudioTest.awaitToast();
        List<String> requests = AudioTest.requests(reader);
        // Request URLs come percent-encoded (%20 for a space, %27 for an apostrophe), while the
        // destination uses the name from getTafseerFilePath. The introduction is queued first and
        // ayah 1 fourth.
        assertEquals(NAK + "Surah%208.%20Al-%27Anfal%200Introduction.mp3 /nak/8/" + new File(DownloadUtil.getTafseerFilePath(reader, 8, 1, true)).getName(), requests.get(0));
        assertEquals(NAK + "Surah%208.%20Al-%27Anfal%20Ayat%201.mp3 /nak/8/" + new File(DownloadUtil.getTafseerFilePath(reader, 8, 1, false)).getName(), requests.get(3));

        // Surah 73 has no introduction, so the first request it adds after surah 8's requests is
        // the recitation of surah 1, ayah 1, saved into the reciter's folder.
        DownloadUtil.downloadSurahTafseerAudio(reader, 73);
        AudioTest.confirm();
        AudioTest.awaitToast();
        assertEquals(RECITER + "001001.mp3 /Mishary Rashid Alafasy (64kbps)/1/001001.mp3", AudioTest.requests(reader).get(requests.size()));

        // For a surah the source lacks, no confirm step is reached; only the notice is shown.
        DownloadUtil.downloadSurahTafseerAudio(reader, 106);
        assertEquals("Selected audio tafseer not available for this surah", ShadowToast.getTextOfLatestToast());
        PreferenceUtil.setSelectedTafseerAudio(reader, Settings.TafseerAudio.MUFTI_SAEED.toString());
        DownloadUtil.downloadSurahTafseerAudio(reader, 28);
        assertEquals("Selected audio tafseer not available for this surah", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repeatPlaysEachAyahAgainAndTheQuranEndsBackAtFatiha() {
        // Only these three sources are registered: the 001001 clip that plays first, and the two
        // ayahs of surah 114.
        media(RECITER + "001001.mp3", RECITER + "114005.mp3", RECITER + "114006.mp3");
        AudioActivity audio = player(114, 5);
        // Turning translation off here means only recitation clips appear in played below.
        audio.findViewById(R.id.buttonUrduTranslation).performClick();
        assertEquals("Play Translation: OFF", ShadowToast.getTextOfLatestToast());
        List<String> labels = new ArrayList<>();
        // Five taps cycle the label through 1, 3, 5, blank and back to 1. With it left at 1, each
        // ayah plays twice.
        for (int i = 0; i < 5; i++) {
            audio.findViewById(R.id.buttonRepeat).performClick();
            labels.add(text(audio.getWindow().getDecorView(), R.id.textRepeat));
        }
        assertEquals(asList("1", "3", "5", "", "1"), labels);

        assertEquals(asList(RECITER + "001001.mp3", RECITER + "114005.mp3", RECITER + "114005.mp3", RECITER + "114006.mp3",
                RECITER + "114006.mp3"), played(5));
        // Once the last ayah of surah 114 finishes, last-read is saved as 1:1 and Play stays
        // enabled, so pressing it starts again from the beginning.
        assertEquals("1:1", PreferenceUtil.getLastReadAuto(audio));
        assertTrue(audio.findViewById(R.id.buttonPlay).isEnabled());
        audio.findViewById(R.id.buttonPlay).performClick();
        assertEquals(asList(RECITER + "001001.mp3", RECITER + "001001.mp3"), played(2));
    }

    @Test
    public void nextDuringTheTranslationGivesTheNewAyahItsRepeatAndTranslation() {
        // Translation is on by default, so the Urdu clips are registered too.
        media(RECITER + "001001.mp3", RECITER + "114005.mp3", URDU + "114005.mp3", RECITER + "114006.mp3", URDU + "114006.mp3");
        AudioActivity audio = player(114, 5);
        audio.findViewById(R.id.buttonRepeat).performClick();
        assertEquals(asList(RECITER + "001001.mp3", RECITER + "114005.mp3", RECITER + "114005.mp3"), played(3));
        Start.idle();
        // After the two recitation plays, the player has moved on to the translation clip.
        assertEquals(URDU + "114005.mp3", source(current()));
        // Pressing Next during the translation starts ayah 6 from its own recitation plays,
        // followed by its own translation.
        audio.findViewById(R.id.buttonNext).performClick();
        assertEquals(asList(RECITER + "114006.mp3", RECITER + "114006.mp3", URDU + "114006.mp3"), played(3));
    }

    /**
     * DevicePlayer replaces the usual shadow so that stop() throws before the player is prepared.
     */
    @Test
    @Config(shadows = DevicePlayer.class)
    public void aSourceThatCannotBeSetLeavesThePlayerReleased() {
        media(RECITER + "001001.mp3");
        // Setting the data source for ayah 2 throws IOException, so playback of ayah 2 can't
        // begin.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RECITER + "001002.mp3"), new IOException());
        player(1, 2);
        assertEquals("Some error occured while playing audio", ShadowToast.getTextOfLatestToast());
        // END means the player was released after the failure; a stop call in the wrong state
        // would have thrown under DevicePlayer.
        assertEquals(ShadowMediaPlayer.State.END, current().getState());
    }

    @Test
    public void nextPreviousSeekAndPauseStayWithinTheQuran() {
        media(RECITER + "001001.mp3", RECITER + "113005.mp3", RECITER + "114002.mp3", RECITER + "114001.mp3");
        // This clip lasts 20000 ms, long enough to test seeking within it. The others last CLIP.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RECITER + "114001.mp3"), new ShadowMediaPlayer.MediaInfo(20000, 0));
        // Starting at ayah 5 of surah 113, Next reaches surah 114 through the 001001 clip, Next
        // again reaches 114:2, and Previous returns to 114:1.
        AudioActivity audio = player(113, 5);
        List<String> sources = new ArrayList<>();
        for (int button : new int[]{R.id.buttonNext, R.id.buttonNext, R.id.buttonPrevious}) {
            audio.findViewById(button).performClick();
            Start.idle();
            sources.add(source(current()));
        }
        assertEquals(asList(RECITER + "001001.mp3", RECITER + "114002.mp3", RECITER + "114001.mp3"), sources);
        assertEquals(View.VISIBLE, audio.findViewById(R.id.start_card).getVisibility());

        // Two skips forward and one back end at 5000 ms, so each skip moves 5000 ms: 0 + 5000 +
        // 5000 - 5000. The check allows 100 ms either way.
        for (int button : new int[]{R.id.buttonFastNext, R.id.buttonFastNext, R.id.buttonFastPrevious}) {
            audio.findViewById(button).performClick();
            Start.idle();
        }
        assertEquals(5000, current().getCurrentPositionRaw(), 100);
        // Play toggles between pause and resume on the same player.
        audio.findViewById(R.id.buttonPlay).performClick();
        assertFalse(current().isReallyPlaying());
        audio.findViewById(R.id.buttonPlay).performClick();
        assertTrue(current().isReallyPlaying());

        // Previous from 114:1 and Next from 114:6 stay put and only show a notice.
        audio.findViewById(R.id.buttonPrevious).performClick();
        assertEquals("Viewing first ayah of Surah", ShadowToast.getTextOfLatestToast());
        player(114, 6).findViewById(R.id.buttonNext).performClick();
        assertEquals("Viewing last Surah", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineThePlayerUsesDownloadedFilesAndSaysWhatIsMissing() throws Exception {
        // Creates an empty file at the path where the player looks for the downloaded 1:1 clip.
        String local = AudioTest.downloaded(DownloadUtil.getRecitationFilePath(context, 1, 1));
        media(local);
        // A null active network makes the device read as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AudioActivity audio = player(1, 1);
        // The local clip plays, then the next clip has no file, so the notice appears and the
        // player ends. The controls stay enabled afterwards.
        assertEquals(asList(local), played(1));
        assertEquals("You are not connected to Internet. Please connect to Internet to listen to Audio recitation", ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaPlayer.State.END, current().getState());
        assertTrue(audio.findViewById(R.id.buttonPlay).isEnabled() && audio.findViewById(R.id.buttonFastNext).isEnabled());
    }

    /** A player whose stop() throws before it is prepared, as on a device. */
    @Implements(MediaPlayer.class)
    public static class DevicePlayer extends ShadowMediaPlayer {
        @Override
        @Implementation
        protected void _stop() {
            // States before preparation are where a real player rejects stop().
            if (getState() == State.IDLE || getState() == State.INITIALIZED || getState() == State.PREPARING)
                throw new IllegalStateException("stop() called in state " + getState());
            super._stop();
        }
    }

    /** The player as the reader's play-recitation item opens it. */
    private static AudioActivity player(int surah, int ayah) {
        // exitOnComplete is false so the activity stays open when playback ends, and the surah
        // introduction is skipped.
        Intent intent = new Intent().putExtra("surahNumber", surah).putExtra("ayahNumber", ayah).putExtra("playRecitation", true)
                .putExtra("exitOnComplete", false).putExtra("playSurahIntroduction", false);
        return Robolectric.buildActivity(AudioActivity.class, intent).setup().get();
    }
}
