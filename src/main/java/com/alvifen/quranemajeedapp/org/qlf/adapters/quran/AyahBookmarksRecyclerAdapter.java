/*
 * Lists Ayah bookmarks in the shared bookmark_row layout, showing each bookmark's preformatted
 * text in the Al Qalam Arabic font at a size read once from preferences. filterList lets the
 * caller replace the shown entries at any time and redraws every row. The text and the delete icon
 * of each row carry the same "surah:ayah" tag, so click handlers can tell which bookmark was
 * touched.
 */
package com.alvifen.quranemajeedapp.org.qlf.adapters.quran;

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
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.models.AyahBookmark;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;

import java.util.List;

public class AyahBookmarksRecyclerAdapter extends RecyclerView.Adapter<AyahBookmarksRecyclerAdapter.ViewHolder> {
    private final Typeface arabicFont;
    private final int arabicFontSize;
    /**
     * Not final because filterList replaces it; getItemCount and onBindViewHolder always read the
     * current list.
     */
    private List<AyahBookmark> bookmarks;

    public AyahBookmarksRecyclerAdapter(final Context context, final List<AyahBookmark> bookmarks) {
        this.bookmarks      = bookmarks;
        this.arabicFont     = Settings.ArabicFont.ALQALAM.getFont(context);
        this.arabicFontSize = PreferenceUtil.getArabicTextFontSize(context);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void filterList(List<AyahBookmark> bookmarks) {
        this.bookmarks = bookmarks;
        // The new list is not compared with the old one, so every row is rebound rather than only
        // the rows that changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, int viewType) {
        final var view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_row,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final var bookmark = bookmarks.get(position);
        final var ayahNumber = bookmark.getAyahNumber();
        final var surahNumber = bookmark.getSurahNumber();

        holder.name.setText(bookmark.getFormattedText());
        holder.name.setTypeface(arabicFont);
        // Eight units below the Arabic size setting, e.g. 30 becomes 22, the same as the Mushaf
        // bookmark rows.
        holder.name.setTextSize(arabicFontSize - 8);
        // e.g. surah 2, Ayah 255 gives the tag "2:255" on both views.
        holder.image.setTag(surahNumber + ":" + ayahNumber);
        holder.name.setTag(surahNumber + ":" + ayahNumber);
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
            this.name = view.findViewById(R.id.bookmark_name);
            this.image = view.findViewById(R.id.delete_bookmark);
        }
    }
}
