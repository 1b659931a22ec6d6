/*
 * Lists the Parah Mushaf bookmarks, which are all stored in one preference string of entries
 * shaped "{parah:index}#". createBookmark appends an entry, getBookmarkList parses the string into
 * a sorted list, and the delete methods rewrite it. Each change made on this screen is followed by
 * loadBookmarks, so the RecyclerView is rebuilt from the stored string. Row views carry a
 * "parah:index" tag that openBookmark and deleteBookmark(View) split apart. onRestart recreates
 * the screen when the theme preference has changed since onCreate.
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
// This Activity will display list of bookmarks (for Quran Parah Mushaf).
//-------------------------------------------------------------------------------------
public class ParahMushafBookmarksActivity extends AppCompatActivity {

    /**
     * The activity itself, kept as a field so the dialog lambdas and toasts can use it as their
     * Context.
     */
    private final Context context = this;
    /**
     * Theme preference read in onCreate; onRestart compares the current preference against it to
     * detect a change made while this screen was in the background.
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
            actionBar.setTitle("Parah Bookmarks");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Called with a list row view whose tag is "parah:index", e.g. "3:12". It asks for
     * confirmation and, on YES, removes the matching stored entry and rebuilds the list.
     * Exceptions here are swallowed, so a view without a tag shows no dialog.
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

    private static void deleteBookmark(Context context, Integer parahNumber, Integer index) {
        try {
            // The trailing "#" is part of the key and the braces delimit the numbers, so deleting
            // 1:2 turns "{11:2}#{1:2}#" into "{11:2}#" without touching the longer entry; replace
            // removes every copy of the entry.
            String bookmark = "{" + parahNumber + ":" + index + "}#";
            PreferenceUtil.setParahMushafBookmarks(context,
                    PreferenceUtil.getParahMushafBookmarks(context).replace(bookmark, ""));
        } catch (Exception e) { // Do nothing.
        }
    }

    /**
     * Splits the stored string on "#", strips the braces and splits each piece on ":" into two
     * ints, e.g. "{5:3}#{2:7}#" gives (5,3),(2,7). Any parse failure makes the whole result an
     * empty list; this includes the empty string, whose single piece "" cannot be parsed.
     */
    public static List<MushafBookmark> getBookmarkList(Context context) {
        try {
            final String[] bookmarks = PreferenceUtil.getParahMushafBookmarks(context).split("#");
            final List<MushafBookmark> mushafBookmarkList = new ArrayList<>();
            for (String bookmark : bookmarks) {
                final String[] bm = bookmark.replace("{", "").replace("}", "").split(":");
                mushafBookmarkList.add(new MushafBookmark(Integer.parseInt(bm[0]), Integer.parseInt(bm[1])));
            }
            // Orders by the first number (the parah, read through getSurahNumber), so the example
            // above becomes (2,7),(5,3). Collections.sort is stable, so bookmarks within one parah
            // keep the order in which they were added.
            Collections.sort(mushafBookmarkList, (a, b) -> a.getSurahNumber() - b.getSurahNumber());
            return mushafBookmarkList;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Appends "{parah:index}#" unless the identical entry is already stored. For example, "{3:5}#"
     * plus (4,2) becomes "{3:5}#{4:2}#", while adding (3,5) again only shows the "already exist"
     * toast.
     */
    public static void createBookmark(Context context, Integer parahNumber, Integer index) {
        final String bookmark = "{" + parahNumber + ":" + index + "}";
        final String currentBookmarks = PreferenceUtil.getParahMushafBookmarks(context);
        if (checkBookmarkExist(context, bookmark, currentBookmarks)) {
            return;
        }
        PreferenceUtil.setParahMushafBookmarks(context, currentBookmarks + bookmark + "#");
        Toast.makeText(context, "Bookmark created", Toast.LENGTH_SHORT).show();
    }

    /**
     * Compares whole entries after splitting on "#", so "{3:5}" does not match "{13:5}". On a
     * match it shows the duplicate toast itself before returning true.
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
     * The tag's first part becomes the "parahNumber" extra and its second part the
     * "scrollPosition" extra; both are passed as strings, not ints.
     */
    public void openBookmark(View view) {
        final String[] bookmark = view.getTag().toString().split(":");
        Intent intent = new Intent(context, ParahMushafActivity.class);
        intent.putExtra("parahNumber", bookmark[0]);
        intent.putExtra("scrollPosition", bookmark[1]);
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bookmarks_menu, menu);
        return true;
    }

    /**
     * Up navigation finishes the screen, and the delete-all item opens a confirmation; super is
     * called for every item.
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
     * Shows a toast instead of the dialog when nothing is stored. On YES the whole preference is
     * set to the empty string and the list is reloaded, which then shows the info text.
     */
    private void deleteAllBookmark() {
        try {
            if (TextUtil.isEmpty(PreferenceUtil.getParahMushafBookmarks(context))) {
                Toast.makeText(context, "No bookmarks!", Toast.LENGTH_SHORT).show();
                return;
            }
            final AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
            alertDialog.setTitle("Delete All Bookmarks");
            alertDialog.setMessage("Are you sure?");
            alertDialog.setPositiveButton("YES", (dialog, which) -> {
                PreferenceUtil.setParahMushafBookmarks(context, "");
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
     * If the theme preference differs from the one read in onCreate, the activity finishes and
     * restarts with its own intent so that the new theme is applied.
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
     * Re-reads the preference each time and replaces the adapter, so it serves both the first load
     * and the refresh after deletions. The info text is visible only for an empty list. The
     * adapter's third argument is true here and false on the Surah bookmarks screen.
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
        recyclerView.setAdapter(new MushafBookmarksRecyclerAdapter(context, mushafBookmarkList, true));
    }

}
