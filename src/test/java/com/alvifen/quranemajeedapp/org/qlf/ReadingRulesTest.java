/*
 * Checks the refusals that the current screens' reading jobs depend on. A bad Go to Ayah or Go to
 * Ruku entry must toast, show the dialog again and open nothing. A menu item with nothing to do
 * must toast without any dialog. The reader checks walk surahs 73 and 114 through both layouts by
 * switching layout each round. The settings checks cover the translation list's last-one rule and
 * its reset, and which spinner choices finish the screen or show a notice.
 */
package com.alvifen.quranemajeedapp.org.qlf;

import static com.alvifen.quranemajeedapp.org.qlf.ReadingTest.choose;
import static com.alvifen.quranemajeedapp.org.qlf.ReadingTest.dialog;
import static com.alvifen.quranemajeedapp.org.qlf.ReadingTest.open;
import static com.alvifen.quranemajeedapp.org.qlf.ReadingTest.prefs;
import static com.alvifen.quranemajeedapp.org.qlf.Start.enter;
import static com.alvifen.quranemajeedapp.org.qlf.Start.laidOut;
import static com.alvifen.quranemajeedapp.org.qlf.Start.menu;
import static com.alvifen.quranemajeedapp.org.qlf.Start.pick;
import static com.alvifen.quranemajeedapp.org.qlf.Start.press;
import static com.alvifen.quranemajeedapp.org.qlf.Start.selectTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.alvifen.quranemajeedapp.org.qlf.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.main.SettingsActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The checks and refusals the reading jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ReadingRulesTest {

    /** Types into the latest number dialog; it is refused with this toast, asked again and nothing opens. */
    private static void refused(Activity screen, String toast, String... values) {
        // Kept so the check can prove the refusal replaced the dialog: after the toast, the latest
        // dialog must be a new one that is showing. Calls chain, each working on the dialog the
        // previous refusal left.
        AlertDialog asked = dialog();
        enter(dialog(), values);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNotSame(asked, dialog());
        assertTrue(dialog().isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** A menu item that is refused with a toast: no dialog, no other screen. */
    private static void toastOnly(Activity reader, int item, String toast) {
        // Captured so the check can prove the menu item opened no dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        menu(reader, item);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
        assertFalse(reader.isFinishing());
        assertNull(shadowOf(reader).getNextStartedActivity());
    }

    @Test
    public void goToAyahRefusesEmptyFieldsASurahOutOfRangeAndAnAyahPastTheSurahsEnd() {
        MainActivity main = Start.main();
        menu(main, R.id.action_jump);
        String surahs = "Invalid Input: Enter Surah Number between 1 and 114";
        // An empty surah field gets the same surah-range toast as 115 or 0.
        refused(main, surahs, "", "1");
        refused(main, surahs, "115", "1");
        refused(main, surahs, "0", "1");
        // Surah 1 has 7 ayahs, so 8, 0 and an empty field are refused, and 7, the last ayah, is
        // accepted.
        String ayahs = "Invalid Input: Enter Ayah Number between 1 and 7 for Surah No. 1 Al-Fatihah";
        refused(main, ayahs, "1", "");
        refused(main, ayahs, "1", "8");
        refused(main, ayahs, "1", "0");
        enter(dialog(), "1", "7");
        assertEquals("7", Start.follow(main, AyahListActivity.class).getIntent().getStringExtra("ayahNumber"));
    }

    @Test
    public void goToAyahMenuActsOnlyOnTheSurahListTabs() {
        MainActivity main = Start.main();
        // On the parah tab the menu item does nothing, so the latest dialog stays the same.
        selectTab(main, R.id.navigation_parah);
        Dialog before = ShadowDialog.getLatestDialog();
        menu(main, R.id.action_jump);
        assertSame(before, ShadowDialog.getLatestDialog());
        // The mushaf tab accepts the item, and its dialog opens the list reader.
        selectTab(main, R.id.navigation_mushaf);
        menu(main, R.id.action_jump);
        enter(dialog(), "112", "2");
        Start.follow(main, AyahListActivity.class);
    }

    @Test
    public void readerRefusesAnAyahOrRukuTheSurahLacksAndStopsAtTheLastSurah() {
        MainActivity main = Start.main();
        Activity reader = open(main, AyahListActivity.class, 73, 1);
        // Rounds 0 and 1 read surah 73 in the list and then in pages. Round 2 reopens surah 114 in
        // the list, since round 1 switched back, and round 3 reads it in pages.
        for (int layout = 0; layout < 4; layout++) {
            if (layout == 2)
                reader = open(main, AyahListActivity.class, 114, 1);
            if (layout < 2) {
                menu(reader, R.id.action_goto_ayah);
                assertFalse(dialog().getButton(DialogInterface.BUTTON_POSITIVE).isEnabled()); // nothing typed yet
                // Surah 73 has 20 ayahs and 2 rukus, so 21, 0 and ruku 3 are refused. dismiss
                // closes the dialog each refusal leaves.
                refused(reader, "Invalid Input. Please Enter Ayah Number Between 1 and 20", "21");
                refused(reader, "Invalid Input. Please Enter Ayah Number Between 1 and 20", "0");
                dialog().dismiss();
                menu(reader, R.id.action_goto_ruku);
                refused(reader, "Invalid Input. Please enter ruku number between 1 and 2", "3");
                dialog().dismiss();
            } else {
                // Surah 114 has one ruku and no next surah, so both items answer only with a
                // toast.
                toastOnly(reader, R.id.action_goto_ruku, "Current surah has 1 ruku only");
                toastOnly(reader, R.id.action_go_to_next_surah, "You are viewing last surah");
            }
            menu(reader, R.id.action_change_layout);
            // Even rounds leave the list for pages, and odd rounds go the other way.
            Class<? extends Activity> other = layout % 2 == 0 ? AyahViewActivity.class : AyahListActivity.class;
            reader = Start.follow(reader, other);
        }
    }

    @Test
    public void translationsKeepAtLeastOneAndResetRestoresTheDefault() {
        MainActivity main = Start.main();
        menu(main, R.id.action_settings);
        SettingsActivity settings = Start.follow(main, SettingsActivity.class);
        settings.findViewById(R.id.translations_options).performClick();
        // Two of the three default translations are unticked, leaving maududi. Unticking maududi
        // too is refused with a toast, and the stored list stays.
        pick(dialog(), "\u0645\u0648\u0644\u0627\u0646\u0627 \u0641\u062a\u062d \u0645\u062d\u0645\u062f \u062c\u0627\u0644\u0646\u062f\u06c1\u0631\u06cc"); // Jalandhari
        pick(dialog(), "\u0645\u0641\u062a\u06cc \u0645\u062d\u0645\u062f \u062a\u0642\u06cc \u0639\u062b\u0645\u0627\u0646\u06cc"); // Taqi
        assertEquals("maududi", prefs(main).getString("translations", ""));
        pick(dialog(), "\u0645\u0648\u0644\u0627\u0646\u0627 \u0633\u06cc\u062f \u0627\u0628\u0648\u0627\u0644\u0627\u0639\u0644\u06cc \u0645\u0648\u062f\u0648\u062f\u06cc"); // Maududi
        assertEquals("Atleast one translation must be selected", ShadowToast.getTextOfLatestToast());
        assertEquals("maududi", prefs(main).getString("translations", ""));
        // Adding Saheeh International appends it after maududi. The neutral button then restores
        // the default three.
        pick(dialog(), "Saheeh International");
        assertEquals("maududi,saheehinternational", prefs(main).getString("translations", ""));
        press(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("jalandhary,maududi,taqi", prefs(main).getString("translations", ""));
    }

    @Test
    public void settingsRestartOnlyOnANewThemeAndGiveTheTafseerNoticeOnlyWhenLeavingNak() {
        MainActivity main = Start.main();
        menu(main, R.id.action_settings);
        SettingsActivity settings = Start.follow(main, SettingsActivity.class);
        laidOut(settings.getWindow().getDecorView());
        Start.idle(); // every spinner reports its stored choice once
        Dialog before = ShadowDialog.getLatestDialog();
        // Picking the theme already in force does not finish the screen.
        choose(settings, R.id.theme_spinner, "Default");
        assertFalse(settings.isFinishing());

        // Choosing this tafseer audio shows a notice. After switching away and back, a new notice
        // has appeared again.
        choose(settings, R.id.tafseer_audio_options_spinner, "Mufti Muhammad Saeed Khan");
        assertNotSame(before, dialog());
        dialog().dismiss();
        before = dialog();
        choose(settings, R.id.tafseer_audio_options_spinner, "Ustadh Nouman Ali Khan");
        choose(settings, R.id.tafseer_audio_options_spinner, "Mufti Muhammad Saeed Khan");
        assertNotSame(before, dialog());
        dialog().dismiss();
        before = dialog();

        // A fresh settings screen with this audio already stored shows no notice when its spinner
        // first reports, and the stored value stays.
        menu(main, R.id.action_settings);
        settings = Start.follow(main, SettingsActivity.class);
        laidOut(settings.getWindow().getDecorView());
        Start.idle();
        assertSame("no notice when Mufti Saeed is already chosen", before, ShadowDialog.getLatestDialog());
        assertEquals("Mufti Muhammad Saeed Khan", prefs(main).getString("tafseerAudio", ""));
        assertFalse(settings.isFinishing());
    }
}
