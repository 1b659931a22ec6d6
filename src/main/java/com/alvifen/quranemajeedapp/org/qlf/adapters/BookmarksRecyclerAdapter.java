/*
 * Binds each saved bookmark to a bookmark_row view and labels it with its surah's number, English
 * name and ayah number. The constructor loads the surah info list once, so each bind only looks up
 * an index in it. Because the bookmark id is the tag on both row views, the click handlers can
 * find a row's bookmark without searching the list.
 */
package com.alvifen.quranemajeedapp.org.qlf.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.data.TextService;
import com.alvifen.quranemajeedapp.org.qlf.data.Util;
import com.alvifen.quranemajeedapp.org.qlf.models.Bookmark;
import com.alvifen.quranemajeedapp.org.qlf.models.SurahInfo;

import java.util.List;

/**
 * Lists the bookmarks saved in the database. Both views of a row carry the bookmark id as their
 * tag, which BookmarksActivity's openBookmark and deleteBookmark read.
 */
public class BookmarksRecyclerAdapter extends RecyclerView.Adapter<BookmarksRecyclerAdapter.ViewHolder> {

    /**
     * Rows are read from this list each time one is bound, so it must stay in step with what the
     * adapter has been told about inserts and removals.
     */
    private List<Bookmark> bookmarks;
    /**
     * Ordered by surah, so the entry for surah n sits at index n - 1.
     */
    private List<SurahInfo> surahInfoList;
    private Typeface robotoFont;

    public BookmarksRecyclerAdapter(Context context, List<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
        this.robotoFont = Util.getRobotoFont(context);
        // Loaded in the constructor so scrolling never reloads it. A new adapter is needed to see
        // any change.
        this.surahInfoList = new TextService().getSurahInfoList(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bookmark_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Bookmark bookmark = bookmarks.get(i);
        // Surah numbers start at 1 and list indexes at 0, so surah 2 reads index 1. A surah number
        // outside 1 to the list size throws IndexOutOfBoundsException.
        SurahInfo surahInfo = surahInfoList.get(bookmark.getSurahNumber() - 1);
        // For surah 2, ayah 255 this reads "2. " followed by the surah's English name, then " -
        // Ayah 255".
        viewHolder.name.setText(surahInfo.getSurahNumber() + ". " + surahInfo.getNameEnglish() + " - Ayah " + bookmark.getAyahNumber());
        // The font is set again on every bind because a recycled holder keeps whatever state it
        // was last given.
        viewHolder.name.setTypeface(robotoFont);
        viewHolder.name.setTag(bookmark.getId());
        viewHolder.delete.setTag(bookmark.getId());
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView delete;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.bookmark_name);
            // The lookups are made once per holder, so binding never searches the view tree.
            delete = itemView.findViewById(R.id.delete_bookmark);
        }
    }
}
