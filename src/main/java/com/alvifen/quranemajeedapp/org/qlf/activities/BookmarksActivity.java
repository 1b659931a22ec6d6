/*
 * Lists the saved bookmarks from TextService and lets the user open or delete them. deleteBookmark
 * and openBookmark receive the clicked view and read the bookmark id from its tag. Every change
 * reloads the whole list. onRestart restarts the screen after a theme change and otherwise
 * reloads, so the list reflects the latest bookmarks.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.adapters.BookmarksRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.qlf.data.TextService;
import com.alvifen.quranemajeedapp.org.qlf.data.Util;
import com.alvifen.quranemajeedapp.org.qlf.models.Bookmark;

import java.util.List;

public class BookmarksActivity extends AppCompatActivity{
    TextService textService = new TextService();
    Toolbar toolbar;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    /**
     * Theme name read in onCreate and compared in onRestart.
     */
    private String theme;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.setupTheme(this,getWindow(),false);
        theme = Util.getTheme(this);
        setContentView(R.layout.activity_bookmarks);
        loadToolbar();
        loadBookmarks();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    private void loadToolbar() {

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Bookmarks");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true); // show or hide the default home button
        }
    }

    public void deleteBookmark(View itemView){
        // The view's tag must carry the id; a null tag makes toString throw.
        String bookmarkId = itemView.getTag().toString();
        textService.deleteBookmark(this,bookmarkId);
        // Reloading rebuilds the adapter and updates the empty-list message.
        loadBookmarks();
    }

    public void openBookmark(View itemView){
        String bookMarkId = itemView.getTag().toString();
        Bookmark bookmark = textService.getBookmarkById(this,bookMarkId);
        // A layout setting of "Slider" opens ViewActivity; any other value opens AyahListActivity,
        // which parses both extras with Integer.parseInt.
        Intent intent = new Intent(BookmarksActivity.this,Util.getLayout(this).equals("Slider") ? ViewActivity.class: AyahListActivity.class);
        intent.putExtra("surahNumber", bookmark.getSurahNumber().toString());
        intent.putExtra("ayahNumber", bookmark.getAyahNumber().toString());
        // Tells the opened screen that it was reached from the bookmarks list.
        intent.putExtra("activity","bookmarks");
        startActivity(intent);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) { // the back button on toolbar
            finish();
        }
        // After finish() the item still goes to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // A changed theme restarts the screen with its own intent so the new theme is applied in
        // onCreate.
        if (!Util.getTheme(this).equals(theme)) {
            Intent intent = this.getIntent();
            this.finish();
            startActivity(intent);
        }else{
            loadBookmarks();
        }
    }

    private void loadBookmarks(){
        List<Bookmark> bookmarks = textService.getBookmarks(this);
        TextView no_bookmarks = (TextView) findViewById(R.id.no_bookmarks);
        no_bookmarks.setTypeface(Util.getRobotoFont(this));
        // The empty message is shown only when there are no bookmarks; it is hidden otherwise.
        if (bookmarks.size() == 0) {
            findViewById(R.id.no_bookmarks).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.no_bookmarks).setVisibility(View.GONE);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_bookmark);
        // A new layout manager and adapter are created on each load, so the list starts again from
        // the top.
        layoutManager = new LinearLayoutManager(BookmarksActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BookmarksRecyclerAdapter(this, bookmarks);
        recyclerView.setAdapter(adapter);
    }
}
