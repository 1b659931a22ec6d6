/*
 * Lists the Surah Mushaf bookmarks, which are kept in their own preference string of entries
 * shaped "{surah:index}#", separate from the Parah ones. createBookmark appends an entry,
 * getBookmarkList parses and sorts the string, and the delete methods rewrite it. Each change made
 * on this screen is followed by loadBookmarks, so the list is rebuilt from storage. Row tags of
 * the form "surah:index" drive openBookmark, which opens AyahMushafActivity at that surah.
 * onRestart recreates the screen after a theme change.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities.mushaf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahMushafActivity;
import com.alvifen.quranemajeedapp.org.qlf.adapters.mushaf.MushafBookmarksRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.qlf.data.MushafBookmark;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//-------------------------------------------------------------------------------------
// This Activity will display list of bookmarks (for Quran Surah Mushaf).
//-------------------------------------------------------------------------------------
public class SurahMushafBookmarksActivity extends AppCompatActivity {

    /**
     * The activity itself, kept as a field so the lambdas and toasts can use it as their Context.
     */
    private final Context context = this;
    /**
     * Theme preference read in onCreate; onRestart compares the current preference against it to
     * detect a change made elsewhere.
     */
    private String theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        theme = PreferenceUtil.getTheme(context);
        AyahUtil.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_bookmarks_dua);

        loadToolbar();
        loadBookmarks();
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Surah Bookmarks");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Splits the stored string on "#", strips the braces and splits each piece on ":", e.g.
     * "{9:4}#{2:1}#" gives (9,4),(2,1). Any parse failure, including the empty string whose only
     * piece "" cannot be parsed, returns an empty list instead.
     */
    public static List<MushafBookmark> getBookmarkList(Context context) {
        try {
            final String[] bookmarks = PreferenceUtil.getSurahMushafBookmarks(context).split("#");
            final List<MushafBookmark> mushafBookmarkList = new ArrayList<>();
            for (String bookmark : bookmarks) {
                final String[] bm = bookmark.replace("{", "").replace("}", "").split(":");
                mushafBookmarkList.add(new MushafBookmark(Integer.parseInt(bm[0]), Integer.parseInt(bm[1])));
            }
            // Sorts by surah number, so the example above becomes (2,1),(9,4). The sort is stable,
            // so bookmarks in the same surah stay in the order they were added.
            Collections.sort(mushafBookmarkList, (a, b) -> a.getSurahNumber() - b.getSurahNumber());
            return mushafBookmarkList;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Appends "{surah:index}#" only when that exact entry is absent. For example, "{2:1}#" plus
     * (9,4) gives "{2:1}#{9:4}#", while (2,1) again only shows the duplicate toast.
     */
    public static void createBookmark(Context context, Integer surahNumber, Integer index) {
        final String bookmark = "{" + surahNumber + ":" + index + "}";
        final String currentBookmarks = PreferenceUtil.getSurahMushafBookmarks(context);
        if (checkBookmarkExist(context, bookmark, currentBookmarks)) {
            return;
        }
        PreferenceUtil.setSurahMushafBookmarks(context, currentBookmarks + bookmark + "#");
        Toast.makeText(context, "Bookmark created", Toast.LENGTH_SHORT).show();
    }

    /**
     * Matches whole "#"-separated entries, so "{2:1}" is not found inside "{12:1}". It shows the
     * "already exist" toast itself before returning true.
     */
    private static boolean checkBookmarkExist(Context context, String bookmark, String currentBookmarks) {
        String[] bmArray = currentBookmarks.split("#");
        for (String bm : bmArray) {
            if (bm.equals(bookmark)) {
                Toast.makeText(context, "Bookmark already exist", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    /**
     * The tag's first part becomes "surahNumber" and its second part "scrollPosition", both as
     * strings. "ayahNumber" is always "1", so the position within the surah comes only from
     * scrollPosition.
     */
    public void openBookmark(View view) {
        final String[] bookmark = view.getTag().toString().split(":");
        Intent intent = new Intent(context, AyahMushafActivity.class);
        intent.putExtra("surahNumber", bookmark[0]);
        intent.putExtra("ayahNumber", "1");
        // Tells AyahMushafActivity to show the Arabic text rather than the translation.
        intent.putExtra("type", Settings.Mushaf.QURAN_SURAH.toString());
        intent.putExtra("scrollPosition", bookmark[1]);
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bookmarks_menu, menu);
        return true;
    }

    /**
     * The up arrow finishes the screen and the delete-all item asks for confirmation; super is
     * called in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (android.R.id.home == id) {
            finish();
        } else if (R.id.action_delete_all == id) {
            deleteAllBookmark();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a toast instead of a dialog when nothing is stored. On YES the preference becomes the
     * empty string and the reload shows the info text.
     */
    private void deleteAllBookmark() {
        try {
            if (TextUtil.isEmpty(PreferenceUtil.getSurahMushafBookmarks(context))) {
                Toast.makeText(context, "No bookmarks!", Toast.LENGTH_SHORT).show();
                return;
            }
            final AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
            alertDialog.setTitle("Delete All Bookmarks");
            alertDialog.setMessage("Are you sure?");
            alertDialog.setPositiveButton("YES", (dialog, which) -> {
                PreferenceUtil.setSurahMushafBookmarks(context, "");
                Toast.makeText(context, "All bookmarks deleted!", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                loadBookmarks();
            });
            alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
            final AlertDialog alert = alertDialog.create();
            alert.show();
        } catch (Exception e) { // Do nothing.
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Restarts the activity with its own intent when the theme preference no longer matches the
     * one read in onCreate, so the layout picks up the new theme.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (!PreferenceUtil.getTheme(context).equals(theme)) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    /**
     * Re-reads storage and replaces the adapter on each call, which serves both the first load and
     * every refresh. The info text is visible only when the list is empty. The adapter's third
     * argument is false here, unlike the Parah screen.
     */
    private void loadBookmarks() {
        final List<MushafBookmark> mushafBookmarkList = getBookmarkList(context);
        final TextView infoText = findViewById(R.id.info_text);
        if (mushafBookmarkList.isEmpty()) {
            infoText.setTypeface(Settings.EnglishFont.getSelectedFont(context));
            findViewById(R.id.info_text).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.info_text).setVisibility(View.GONE);
        }

        final RecyclerView recyclerView = findViewById(R.id.recycler_view_bookmark);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MushafBookmarksRecyclerAdapter(context, mushafBookmarkList, false));
    }

    /**
     * Expects a row view tagged "surah:index". It confirms with a dialog and, on YES, deletes the
     * entry and reloads the list. Exceptions are swallowed, so a view without a tag just does
     * nothing.
     */
    public void deleteBookmark(View view) {
        try {
            final String[] bookmark = view.getTag().toString().split(":");
            final AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(this);
            alertDialog.setTitle("Delete Bookmark");
            alertDialog.setMessage("Are you sure?");
            alertDialog.setPositiveButton("YES", (dialog, which) -> {
                deleteBookmark(context, Integer.parseInt(bookmark[0]), Integer.parseInt(bookmark[1]));
                dialog.dismiss();
                loadBookmarks();
            });
            alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
            final AlertDialog alert = alertDialog.create();
            alert.show();
        } catch (Exception e) { // Do nothing.
        }
    }

    /**
     * Removes every occurrence of "{surah:index}#". Because the braces and the "#" are part of the
     * key, deleting 2:1 leaves "{12:1}#" untouched.
     */
    private static void deleteBookmark(Context context, Integer surahNumber, Integer index) {
        try {
            String bookmark = "{" + surahNumber + ":" + index + "}#";
            PreferenceUtil.setSurahMushafBookmarks(context,
                    PreferenceUtil.getSurahMushafBookmarks(context).replace(bookmark, ""));
        } catch (Exception e) { // Do nothing.
        }
    }

}
