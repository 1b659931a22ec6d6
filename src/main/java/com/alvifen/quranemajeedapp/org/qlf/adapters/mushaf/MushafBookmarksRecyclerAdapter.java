/*
 * Shows a list of Mushaf bookmarks, one bookmark_row per entry, labelled with the row's place in
 * the list and the bookmark's surah number. The Arabic font and text size are read once in the
 * constructor and reused for every row, so a later change to the font size preference only takes
 * effect in a new adapter. Each row's text and delete icon carry a tag naming the bookmark, which
 * click handlers set on the layout can read.
 */
package com.alvifen.quranemajeedapp.org.qlf.adapters.mushaf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.data.MushafBookmark;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;

import java.util.List;

public class MushafBookmarksRecyclerAdapter extends RecyclerView.Adapter<MushafBookmarksRecyclerAdapter.ViewHolder> {
    /**
     * Kept by reference and never replaced, so a caller that edits this list must notify the
     * adapter itself.
     */
    private final List<MushafBookmark> bookmarks;
    private final Typeface         font;
    private final int              arabicFontSize;
    private final boolean          parahMushaf;

    public MushafBookmarksRecyclerAdapter(final Context context, final List<MushafBookmark> bookmarks, final boolean parahMushaf) {
        this.bookmarks      = bookmarks;
        this.font           = Settings.ArabicFont.ALQALAM.getFont(context);
        this.arabicFontSize = PreferenceUtil.getArabicTextFontSize(context);
        this.parahMushaf    = parahMushaf;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, int viewType) {
        final var view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_row, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, int position) {
        final var bookmark = bookmarks.get(position);
        // The label is a fixed prefix, then the 1-based row number (position 0 shows 1), then one
        // of two fixed labels picked by parahMushaf, then the surah number.
        holder.name.setText("\u0628\u06a9  \u0645\u0627\u0631\u06a9  \u0646\u0645\u0628\u0631  " + (position + 1) + (parahMushaf ? "     \u067e\u0627\u0631\u06c1  \u0646\u0645\u0628\u0631  " : "     \u0633\u0648\u0631\u06c3  \u0646\u0645\u0628\u0631  ") + bookmark.getSurahNumber());
        holder.name.setTypeface(font);
        // Eight units below the Arabic size setting, e.g. a setting of 30 gives 22.
        holder.name.setTextSize(arabicFontSize - 8);
        // Both views carry the same "surah:position" tag, e.g. "2:480", so a click on the text or
        // the delete icon can find the bookmark.
        holder.image.setTag(bookmark.getSurahNumber() + ":" + bookmark.getScrollPosition());
        holder.name.setTag(bookmark.getSurahNumber() + ":" + bookmark.getScrollPosition());
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView  name;
        final ImageView image;

        ViewHolder(final View view) {
            super(view);
            this.name  = view.findViewById(R.id.bookmark_name);
            this.image = view.findViewById(R.id.delete_bookmark);
        }
    }
}
