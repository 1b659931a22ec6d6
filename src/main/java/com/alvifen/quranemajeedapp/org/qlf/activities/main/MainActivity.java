/*
 * Hosts the app's main screen: a toolbar, a bottom navigation bar and a frame container that shows
 * one index fragment at a time (surahs, mushaf, parahs, collections or bookmarks). Tab selections
 * go through the navigation listener, which records the shown fragment in selectedFragment and
 * calls loadFragment. loadFragment swaps the container and refreshes the toolbar title from that
 * same state. The public View handlers read each view's tag to open or delete a collection or
 * bookmark, and rebuild the affected fragment after a delete. The theme read at creation is
 * compared on restart so that a changed theme recreates the activity.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.activities.collections.CollectionsItemViewActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.qlf.data.CollectionService;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.fragments.BookmarksIndexFragment;
import com.alvifen.quranemajeedapp.org.qlf.fragments.CollectionsIndexFragment;
import com.alvifen.quranemajeedapp.org.qlf.fragments.ParahIndexFragment;
import com.alvifen.quranemajeedapp.org.qlf.fragments.SurahIndexFragment;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahBookmarkUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.MenuUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends AppCompatActivity {
    /**
     * Alias for this activity, used wherever a Context is needed, including inside the lambdas and
     * the anonymous listener.
     */
    private final Context context = this;
    private BottomNavigationView navigation;
    private Toolbar toolbar;
    private Fragment bookmarksIndexFragment = new BookmarksIndexFragment();
    private Fragment surahIndexFragment = new SurahIndexFragment();
    private Fragment collectionsIndexFragment = new CollectionsIndexFragment();
    /**
     * Starts as the surah index so the first title computed in onCreate is "QuranOne".
     */
    private Fragment selectedFragment = surahIndexFragment;
    /**
     * Theme value captured in onCreate; onRestart compares against it to detect a theme change
     * made elsewhere.
     */
    private String theme;
    /**
     * True only while the mushaf tab is active; the mushaf tab also shows a SurahIndexFragment, so
     * the class alone cannot tell the two tabs apart.
     */
    private boolean mushafFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before setupTheme and setContentView so the stored value matches the theme actually
        // applied to this instance.
        theme = PreferenceUtil.getTheme(context);
        AyahUtil.setupTheme(context, getWindow(), true);

        setContentView(R.layout.activity_main);

        // Must run before handleBottomNavigation, because loadFragment calls updateToolBarTitle,
        // which needs the toolbar field to be set.
        loadToolbar();
        handleBottomNavigation();

        MenuUtil.showIslamOneIntro(context, false);
    }

    private void loadToolbar() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        updateToolBarTitle();
    }

    private void updateToolBarTitle() {
        // mushafFragment is checked first; otherwise the mushaf tab would match the
        // SurahIndexFragment branch and show "QuranOne".
        if (mushafFragment)
            toolbar.setTitle("Mushaf");
        else if (selectedFragment instanceof SurahIndexFragment)
            toolbar.setTitle("QuranOne");
        else if (selectedFragment instanceof CollectionsIndexFragment)
            toolbar.setTitle("Collections");
        else if (selectedFragment instanceof ParahIndexFragment)
            toolbar.setTitle("Parah");
        else if (selectedFragment instanceof BookmarksIndexFragment)
            toolbar.setTitle("Bookmarks");
    }

    private void handleBottomNavigation() {
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(navigationItemSelectedListener);
        // The quran tab is marked as selected and the surah index is then loaded directly, so the
        // container is filled at startup.
        navigation.setSelectedItemId(R.id.navigation_quran);
        loadFragment(surahIndexFragment);
        adjustNavigationBackground();
    }

    private void adjustNavigationBackground() {
        // The first matching condition wins: when the version check passes, the plain shadow is
        // used whatever the theme, and the theme-specific shadows apply only when it fails.
        if (PreferenceUtil.isAndroidVersionGreaterThankitkat())
            navigation.setBackgroundResource(R.drawable.shadow);
        else if (Settings.Theme.isDarkBlueTheme(context))
            navigation.setBackgroundResource(R.drawable.shadow_dark_blue);
        else if (Settings.Theme.isDarkTheme(context))
            navigation.setBackgroundResource(R.drawable.shadow_dark);
        else if (Settings.Theme.isSepiaTheme(context))
            navigation.setBackgroundResource(R.drawable.shadow_sepia);
        else
            navigation.setBackgroundResource(R.drawable.shadow_light);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (R.id.action_jump == id) {
            // The jump dialog opens only on a SurahIndexFragment, which covers both the quran and
            // mushaf tabs, but the item counts as handled either way.
            if (selectedFragment instanceof SurahIndexFragment)
                MenuUtil.showGoToAyahDialog(context);
            return true;
        } else if (R.id.action_share_app == id) {
            MenuUtil.shareApp(context);
            return true;
        } else if (R.id.action_islamone == id) {
            MenuUtil.showIslamOneIntro(context, true);
            return true;
        } else if (R.id.action_rate_app == id) {
            final String appPackageName = context.getPackageName();
            // Tries the store app's market URI first; if no activity can handle it, it falls back
            // to the web URL for the same package name.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            return true;
        }

        // Ids not matched above are delegated to MenuUtil, and the method reports every item as
        // handled.
        MenuUtil.handleMainMenuClick(context, id);

        return true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        String currentTheme = PreferenceUtil.getTheme(context);
        // On a mismatch the activity finishes and restarts with its own intent, so the new theme
        // is applied when onCreate runs again.
        if (!currentTheme.equals(theme)) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ayah_menu_main, menu);
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    private void loadFragment(Fragment fragment) {
        // load fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is in the container, so only one index is attached at
        // a time.
        transaction.replace(R.id.frame_container, fragment);
        transaction.commit();
        // The title is derived from selectedFragment and mushafFragment, so callers set those
        // before calling this method.
        updateToolBarTitle();
    }

    private final BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            int id = item.getItemId();

            // Reset for every selection so that only the mushaf branch leaves it true.
            mushafFragment = false;
            if (R.id.navigation_quran == id) {
                // Quran and mushaf each build a fresh SurahIndexFragment, with the flag false for
                // quran and true for mushaf, and store it in surahIndexFragment. The parah tab
                // also builds a new fragment each time, while collections and bookmarks reuse
                // their fields.
                surahIndexFragment = new SurahIndexFragment(false);
                selectedFragment = surahIndexFragment;
                loadFragment(surahIndexFragment);
                return true;
            } else if (R.id.navigation_mushaf == id) {
                mushafFragment = true;
                surahIndexFragment = new SurahIndexFragment(true);
                selectedFragment = surahIndexFragment;
                loadFragment(surahIndexFragment);
                return true;
            } else if (R.id.navigation_collections == id) {
                selectedFragment = collectionsIndexFragment;
                loadFragment(collectionsIndexFragment);
                return true;
            } else if (R.id.navigation_parah == id) {
                selectedFragment = new ParahIndexFragment();
                loadFragment(selectedFragment);
                return true;
            } else if (R.id.navigation_bookmarks == id) {
                selectedFragment = bookmarksIndexFragment;
                loadFragment(bookmarksIndexFragment);
                return true;
            }

            // An unknown id returns false, so the tab is not selected and the container is left
            // unchanged.
            return false;
        }
    };

    @Override
    public void onBackPressed() {
        int id = navigation.getSelectedItemId();
        // Back from any other tab returns to the quran tab; only on the quran tab does it leave
        // the activity.
        if (R.id.navigation_quran != id)
            loadHomeFragment();
        else {
            super.onBackPressed();
            finish();
        }
    }

    private void loadHomeFragment() {
        navigation.setSelectedItemId(R.id.navigation_quran);
        // Loads whatever instance surahIndexFragment currently holds, which may have been replaced
        // by the last quran or mushaf selection.
        loadFragment(surahIndexFragment);
    }

    public void openCollection(View view) {
        try {
            // The view's tag carries the collection name, passed on as the "name" extra. Any
            // exception, such as a null tag, is caught and ignored, and the click then has no
            // effect.
            String collectionName = view.getTag().toString();

            Intent intent = new Intent(context, CollectionsItemViewActivity.class);
            intent.putExtra("name", collectionName);
            context.startActivity(intent);
        } catch (Exception ex) {
        }
    }

    public void deleteCollection(View view) {
        final String collectionName = view.getTag().toString();

        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        alertDialog.setTitle("Delete Collection");
        alertDialog.setMessage("The items added in this collection will also be deleted.\n\nAre you sure?");
        alertDialog.setPositiveButton("YES", (dialog, which) -> {
            // The list is reloaded whether or not deletion succeeded; only the toast text differs.
            boolean deleted = new CollectionService().deleteCollection(context, collectionName);
            String toastMsg = deleted ? "Collection deleted" : "Error deleting collection";
            Toast.makeText(context, toastMsg, Toast.LENGTH_LONG).show();

            // Reload the Collections page
            collectionsIndexFragment = new CollectionsIndexFragment();
            selectedFragment = collectionsIndexFragment;
            loadFragment(collectionsIndexFragment);
        });

        alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());

        alertDialog.create().show();
    }

    public void openBookmark(View view) {
        try {
            String tag = view.getTag().toString();
            // The tag is expected as "surah:ayah", e.g. "2:255", which gives surahNumber "2" and
            // ayahNumber "255" as strings. A tag without a colon throws on tagArr[1], which is
            // caught, and nothing opens.
            String tagArr[] = tag.split(":");
            // The slider layout setting decides whether the single-ayah view or the list view is
            // opened.
            Intent intent = new Intent(context, Settings.Layout.isSliderLayout(context) ? AyahViewActivity.class : AyahListActivity.class);
            intent.putExtra("surahNumber", tagArr[0]);
            intent.putExtra("ayahNumber", tagArr[1]);
            intent.putExtra("activity", "bookmarks");
            context.startActivity(intent);
        } catch (Exception ex) {
        }
    }

    public void deleteBookmark(View view) {
        try {
            final String tag = view.getTag().toString();
            AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(this);
            alertDialog.setTitle("Delete Bookmark");
            alertDialog.setMessage("Are you sure?");
            alertDialog.setPositiveButton("YES", (dialog, which) -> {
                // The whole "surah:ayah" tag is passed as the bookmark key. The bookmarks fragment
                // is then recreated and reloaded so the deleted entry disappears.
                AyahBookmarkUtil.deleteBookmark(context, tag);
                dialog.dismiss();
                bookmarksIndexFragment = new BookmarksIndexFragment();
                selectedFragment = bookmarksIndexFragment;
                loadFragment(bookmarksIndexFragment);
            });

            alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());

            alertDialog.create().show();
        } catch (Exception ex) {
        }
    }
}
