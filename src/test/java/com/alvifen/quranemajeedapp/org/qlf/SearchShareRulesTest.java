/*
 * Checks the rules under searching and sharing. The hits helper calls
 * AyahTextService.getSearchResult directly with an AyahQueryDTO, so matching, term joining and the
 * surah filter are checked without any screen. The other tests build screens with Robolectric and
 * drive them through helpers imported from SearchShareTest and Start. They cover refused queries
 * and search history, share range checks in the reader, the web fallback for the store listing,
 * and highlighting of translation hits. Translation searches depend on the selection stored
 * through PreferenceUtil, so every test that searches translations sets that selection first.
 */
package com.alvifen.quranemajeedapp.org.qlf;

import static com.alvifen.quranemajeedapp.org.qlf.SearchShareTest.PKG;
import static com.alvifen.quranemajeedapp.org.qlf.SearchShareTest.assertViews;
import static com.alvifen.quranemajeedapp.org.qlf.SearchShareTest.chosen;
import static com.alvifen.quranemajeedapp.org.qlf.SearchShareTest.highlighted;
import static com.alvifen.quranemajeedapp.org.qlf.SearchShareTest.search;
import static com.alvifen.quranemajeedapp.org.qlf.SearchShareTest.shareRange;
import static com.alvifen.quranemajeedapp.org.qlf.Start.menu;
import static com.alvifen.quranemajeedapp.org.qlf.Start.pick;
import static com.alvifen.quranemajeedapp.org.qlf.Start.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.qlf.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahSearchActivity;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahSearchDTO;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.SearchSuggestionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the search and share jobs rest on: query parsing into SQL, the share range, the store fallback. */
@RunWith(RobolectricTestRunner.class)
public class SearchShareRulesTest {
    /**
     * Match mode labels passed as the third AyahQueryDTO argument; a label outside these two, such
     * as "Fuzzy", gives no hits at all.
     */
    private static final String EXACT = "Exact Match";
    private static final String PARTIAL = "Partial Match";
    /**
     * Robolectric's application context, used for the service, preferences and the search history.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void exactMatchTakesWholeWordsAnywherePartialTakesPartsAnUnknownModeNothing() {
        assertEquals("[112:1, 113:1, 114:1]", hits("قل", "Quran", EXACT, null));
        assertEquals("[1:1, 73:20, 96:14, 112:1, 112:2]", hits("الله", "Quran", EXACT, null));
        // Two space-separated words narrow the five hits of the first word alone to 112:2, so a
        // plain space acts as a requirement that both words appear.
        assertEquals("[112:2]", hits("الله الصمد", "Quran", EXACT, null));
        // A query that is only part of a word finds nothing in exact mode but finds 1:1 and 1:3 in
        // partial mode.
        assertEquals("[]", hits("الرحم", "Quran", EXACT, null));
        assertEquals("[1:1, 1:3]", hits("الرحم", "Quran", PARTIAL, null));
        assertEquals("[]", hits("الله", "Quran", "Fuzzy", null));
    }

    @Test
    public void andNeedsEveryTermOrAnyTermAndTheSurahFilterHoldsOverBoth() {
        // "&" keeps only ayat holding every term, while "+" keeps ayat holding any term: 112:2 has
        // one term and 112:3 has the other.
        assertEquals("[112:1]", hits("الله & أحد", "Quran", EXACT, null));
        assertEquals("[112:2, 112:3]", hits("الصمد + يولد", "Quran", EXACT, null));
        // With surah 112 as the filter, the "+" query loses every hit outside that surah, leaving
        // 112:1 and 112:2.
        assertEquals("[112:1, 112:2]", hits("الرحيم + الله", "Quran", EXACT, 112));
        assertEquals("[112:1]", hits("الله & أحد", "Quran", EXACT, 112));
    }

    @Test
    public void sourcesReadTheirColumnsAndOnlyQuranQueriesTakeArabicLetters() {
        // Keys and labels are parallel comma-separated lists, in the same order.
        PreferenceUtil.setSelectedTranslations(context, "saheehinternational,maududi", "Saheeh International,Maududi");
        assertEquals("[1:1, 1:3, 73:20]", hits("merciful", "Translation", PARTIAL, null));
        assertEquals("[73:4, 73:20]", hits("qur'an", "Translation", PARTIAL, null));
        // The same query finds nothing as Translation while two translations are selected, yet it
        // finds 1:6 in the Word by Word source.
        assertEquals("[]", hits("سیدھا", "Translation", EXACT, null));
        assertEquals("[1:6]", hits("سیدھا", "Word by Word", EXACT, null));

        PreferenceUtil.setSelectedTranslations(context, "maududi", "Maududi");
        assertEquals("[1:6]", hits("سیدھا", "Translation", EXACT, null));
        assertEquals("[112:1]", hits("یکتا", "Translation", EXACT, null));
        // A Quran query typed with the same letter forms as the translation queries above still
        // finds 112:3.
        assertEquals("[112:3]", hits("لم یلد", "Quran", EXACT, null));
    }

    @Test
    public void emptyOrRefusedQueriesStartNoSearchAndOnlyFoundQueriesJoinTheHistoryOnce() {
        AyahSearchActivity screen = Robolectric.buildActivity(AyahSearchActivity.class,
                new Intent(context, AyahSearchActivity.class).putExtra("source", "quran")).setup().get();
        // Blank input and SQL words leave the result count hidden, which means no search ran at
        // all.
        for (String refused : new String[]{"   ", "drop table ayah", "DELETE"})
            assertEquals(View.GONE, search(screen, refused).getVisibility());
        // A query that is accepted but finds nothing shows a zero count and is kept out of the
        // history, as the empty array on the next line shows.
        assertEquals("0 result(s)", search(screen, "xyz").getText().toString());
        assertEquals("[]", Arrays.toString(SearchSuggestionUtil.getAyahSearchSuggestionArray(context)));

        // The same found query is searched twice, yet the history holds it only once.
        search(screen, "الدين");
        assertEquals("1 result(s)", search(screen, "الدين").getText().toString());
        assertEquals("[الدين]", Arrays.toString(SearchSuggestionUtil.getAyahSearchSuggestionArray(context)));
    }

    @Test
    public void shareRangeRejectsEmptyOutsideAndReversedRangesAndTakesOneAyah() {
        // Surah 112 has four ayat, so the valid bounds are 1 to 4, as the toast text shows.
        AyahListActivity reader = Robolectric.buildActivity(AyahListActivity.class,
                new Intent(context, AyahListActivity.class).putExtra("surahNumber", "112")).setup().get();
        // Each row holds from, to, and the field the toast names. {"5", "2"} is blamed on the
        // starting number, so the start is checked before the end.
        String[][] rejected = {{"", "2", "Starting"}, {"0", "2", "Starting"}, {"5", "2", "Starting"},
                {"1", "", "Ending"}, {"1", "5", "Ending"}};
        for (String[] range : rejected) {
            Dialog asked = shareRange(reader, range[0], range[1]);
            assertEquals("Invalid Input: Enter " + range[2] + " Ayah Number between 1 and 4", ShadowToast.getTextOfLatestToast());
            // After a rejection the range dialog is no longer the latest dialog.
            assertNotSame(asked, Start.latestDialog());
        }
        // A reversed range gets its own message. The equal range 4–4 is accepted below, so only a
        // start greater than the end is refused.
        shareRange(reader, "3", "2");
        assertEquals("Invalid Input: Starting Ayah Number must be smaller than Ending Ayah Number", ShadowToast.getTextOfLatestToast());
        // None of the rejected or reversed ranges started a share.
        assertNull(shadowOf(reader).getNextStartedActivity());

        shareRange(reader, "4", "4");
        pick(Start.latestDialog(), 1);
        // The shared text labels the range as " 4-4".
        assertTrue(chosen(reader).getStringExtra(Intent.EXTRA_TEXT).contains(" 4-4"));
    }

    @Test
    public void rateAndFeedbackFallBackToTheWebListingWithoutAStoreApp() {
        // With checkActivities on, starting an intent that nothing resolves fails. Only the web
        // listing URL gets a resolver, here a fake browser, so the store intent cannot open and
        // the app has to fall back.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=" + PKG;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // The main screen is built after the resolver is registered, so its actions see it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        menu(main, R.id.action_rate_app);
        assertViews(main, web);
        // Tile 6, the feedback tile, takes the same fallback as the rate menu item.
        tile(main, 6);
        assertViews(main, web);
    }

    @Test
    public void translationHitsHighlightQueriesWithRegexCharactersAndAWordOfTheMarkup() {
        PreferenceUtil.setSelectedTranslations(context, "saheehinternational", "Saheeh International");
        // The search screen is limited to surah 96 and to the translation source.
        AyahSearchActivity screen = Robolectric.buildActivity(AyahSearchActivity.class, new Intent(context, AyahSearchActivity.class)
                .putExtra("source", "translation").putExtra("surahNumber", "96")).setup().get();
        // Bracket characters in the query are matched as text. The exact query highlights the
        // literal "[but]", and the unbalanced "[but" still works in partial mode, where it also
        // matches the capitalised "[But".
        assertEquals("[[but]]", highlighted(hit(screen, R.id.radioExactMatch, "[but]", 0)).toString());
        assertEquals("[[But]", highlighted(hit(screen, R.id.radioPartialMatch, "[but", 0)).toString());
        // Partial "a" hits the second row. Its shown text must still be the plain sentence, and
        // no-break spaces are replaced only so the comparison can be made.
        TextView shown = hit(screen, R.id.radioPartialMatch, "a", 1);
        assertEquals("Created man from a clinging substance", shown.getText().toString().replace('\u00a0', ' '));
    }

    /** Searches the screen with this match option and returns the text view of that hit, laid out. */
    private static TextView hit(AyahSearchActivity screen, int match, String query, int position) {
        ((RadioButton) screen.findViewById(match)).setChecked(true);
        // The search helper returns only after the search button is enabled again, so the rows
        // read next belong to this query.
        search(screen, query);
        return Start.row((RecyclerView) screen.findViewById(R.id.search_recycler_view), position).findViewById(R.id.text);
    }

    /**
     * Runs the search with no activity and gives the hits in service order as a list string, for
     * example "[1:1, 1:3]"; no hits gives "[]".
     */
    private String hits(String query, String source, String match, Integer surah) {
        List<String> found = new ArrayList<>();
        for (AyahSearchDTO hit : new AyahTextService().getSearchResult(context, new AyahQueryDTO(query, source, match, surah)))
            found.add(hit.getSurahNumber() + ":" + hit.getAyahNumber());
        return found.toString();
    }
}
