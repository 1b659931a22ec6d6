/*
 * Shows each note category name in a note_category_row, in the Urdu font and text size chosen in
 * settings. Both settings are read once when the adapter is built, so a change to them shows only
 * in an adapter created afterwards. Binding is position-for-position over the given list. The
 * category name itself, and not an id, is what the row's views carry.
 */
package com.alvifen.quranemajeedapp.org.qlf.adapters.notes;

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
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;

import java.util.List;

/**
 * Recycler adapter for the note categories. Both views of a row carry the category name as their
 * tag for the layout's onClick handlers in NotesViewActivity.
 */
public class NoteCategoriesRecyclerAdapter extends RecyclerView.Adapter<NoteCategoriesRecyclerAdapter.ViewHolder> {
    /**
     * Held by reference and read at bind time, so the caller must notify the adapter after
     * changing it.
     */
    private final List<String> categories;
    private final Typeface urduFont;
    private final int urduFontSize;

    public NoteCategoriesRecyclerAdapter(Context context, List<String> categories) {
        this.categories   = categories;
        this.urduFont     = Settings.UrduFont.getSelectedFont(context);
        // Read once; setTextSize below treats this number as scaled pixels (sp).
        this.urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
    }

    @NonNull
    @Override
    public NoteCategoriesRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_category_row,
                parent, false);
        return new NoteCategoriesRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoteCategoriesRecyclerAdapter.ViewHolder holder, int position) {
        String category = categories.get(position);
        holder.name.setText(category);
        // The typeface and size are set on every bind because recycled holders keep their previous
        // styling.
        holder.name.setTypeface(urduFont);
        holder.name.setTextSize(urduFontSize);
        // Because the name is the tag, two categories with the same text can't be told apart by a
        // click handler.
        holder.name.setTag(category);
        holder.image.setTag(category);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * The holder is static, so it holds no reference to the adapter and only caches the two views
     * of one row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView  name;
        final ImageView image;

        ViewHolder(@NonNull View view) {
            super(view);
            this.name  = view.findViewById(R.id.category_name);
            // The row's delete_category image is kept under the field name image.
            this.image = view.findViewById(R.id.delete_category);
        }
    }
}
