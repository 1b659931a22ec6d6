/*
 * Shows the saved ayah bookmarks as a list and lets the user open one, delete one or delete all.
 * onCreate applies the stored theme, sets up the toolbar and fills the RecyclerView through
 * loadBookmarks, which runs again after every confirmed delete so the list and the empty-list text
 * match storage. openBookmark and deleteBookmark read the bookmark key from the tapped view's tag.
 * The theme read at creation is kept so onRestart can relaunch the activity if the preference
 * changed while it was in the background.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities.quran;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.alvifen.quranemajeedapp.org.qlf.adapters.quran.AyahBookmarksRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.models.AyahBookmark;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahBookmarkUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;

import java.util.List;

public class AyahBookmarksActivity extends AppCompatActivity {

    /**
     * Holds the activity itself so the dialog lambdas and helper calls can use it as their
     * Context.
     */
    private final Context context = this;
    /**
     * Theme preference as it was in onCreate; onRestart compares the current preference against
     * it.
     */
    private String theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        theme = PreferenceUtil.getTheme(context);

        AyahUtil.setupTheme(context, getWindow(), false);

        setContentView(R.layout.activity_ayah_bookmarks);

        loadToolbar();
        loadBookmarks();
    }

    private void loadToolbar() {
        final Toolbar toolBar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle("Quran Bookmarks");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * The tag is passed unchanged to AyahBookmarkUtil.deleteBookmark, and only after YES; the list
     * is then rebuilt. If the view has no tag, the exception is swallowed and no dialog appears.
     */
    public void deleteBookmark(View view) {
        try {
            final String tag = view.getTag().toString();
            AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(this);
            alertDialog.setTitle("Delete Bookmark");
            alertDialog.setMessage("Are you sure?");
            alertDialog.setPositiveButton("YES", (dialog, which) -> {
                AyahBookmarkUtil.deleteBookmark(context, tag);
                dialog.dismiss();
                loadBookmarks();
            });
            alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
            alertDialog.create().show();
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * A tag such as "2:255" splits into data[0] = "2" and data[1] = "255", sent as string extras.
     * The target screen depends on the slider layout setting. A tag without ":" makes data[1]
     * throw, which is caught, so nothing opens.
     */
    public void openBookmark(View view) {
        try {
            final String tag = view.getTag().toString();
            final String[] data = tag.split(":");
            final Intent viewIntent = new Intent(context, Settings.Layout.isSliderLayout(context) ? AyahViewActivity.class : AyahListActivity.class);
            viewIntent.putExtra("surahNumber", data[0]);
            viewIntent.putExtra("ayahNumber", data[1]);
            viewIntent.putExtra("activity", "bookmarks");
            context.startActivity(viewIntent);
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();

        // The up arrow just finishes this activity. Handled items return true; anything else goes
        // to the superclass.
        if (android.R.id.home == id) {
            this.finish();
        } else if (R.id.action_delete_all == id) {
            deleteAllBookmark();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    private void deleteAllBookmark() {
        try {
            // Checks for an empty store first, so the user sees a toast instead of confirming a
            // delete that would do nothing.
            if (AyahBookmarkUtil.isAyahBookmarksEmpty(context)) {
                Toast.makeText(context, "No bookmarks!", Toast.LENGTH_SHORT).show();
                return;
            }

            AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
            alertDialog.setTitle("Delete All Bookmarks");
            alertDialog.setMessage("Are you sure?");
            alertDialog.setPositiveButton("YES", (dialog, which) -> {
                AyahBookmarkUtil.deleteAllBookmark(context);
                Toast.makeText(context, "All bookmarks deleted!", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                loadBookmarks();
            });
            alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
            alertDialog.create().show();
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        //after coming back to this activity if there is change in theme then recreate the activity
        if (!PreferenceUtil.getTheme(context).equals(theme)) {
            // Finishing and starting the same intent runs onCreate again, which reads and applies
            // the new theme.
            final Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    /**
     * Each call builds a new layout manager and adapter from the stored list instead of updating
     * the old adapter. The info text is shown only when the list is empty.
     */
    private void loadBookmarks() {
        List<AyahBookmark> ayahBookmarks = AyahBookmarkUtil.getBookmarkList(context);
        ((TextView) findViewById(R.id.info_text)).setTypeface(Settings.EnglishFont.getDefaultFont().getFont(context));
        findViewById(R.id.info_text).setVisibility(ayahBookmarks.isEmpty() ? View.VISIBLE : View.GONE);

        RecyclerView recyclerView = findViewById(R.id.recycler_view_bookmark);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.Adapter adapter = new AyahBookmarksRecyclerAdapter(context, ayahBookmarks);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only delegates to the superclass; the activity adds no handling of its own here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // This menu supplies action_delete_all, which onOptionsItemSelected routes to
        // deleteAllBookmark.
        inflater.inflate(R.menu.bookmarks_menu, menu);
        return true;
    }
}
