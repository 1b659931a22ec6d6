/*
 * Shows the list of collections as rows, each with the collection's name in the Urdu font and size
 * read once from settings at construction. filterList swaps in a new list and redraws all rows.
 * Instead of an id, each row's name view and delete icon are tagged with the collection name
 * itself, so click handlers get the name string directly. It inflates the collection_row layout
 * but looks up the same collection_name and delete_collection view ids as the item adapter.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities.collections;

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
import com.alvifen.quranemajeedapp.org.qlf.models.Collection;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;

import java.util.List;

public class CollectionsRecyclerAdapter extends RecyclerView.Adapter<CollectionsRecyclerAdapter.ViewHolder> {

    /**
     * Not final because filterList replaces it; held by reference, so the caller's list is what
     * getItemCount and onBindViewHolder read.
     */
    private List<Collection> collections;
    private final Typeface urduFont;
    private final int urduFontSize;

    public CollectionsRecyclerAdapter(Context context, List<Collection> collections) {
        this.collections = collections;
        this.urduFont = Settings.UrduFont.getSelectedFont(context);
        this.urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void filterList(List<Collection> filteredList) {
        collections = filteredList;
        // Every row is rebound, since the replacement list may differ from the old one anywhere.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The name is read once and used both as the shown text and as the tag below.
        String collectionName = collections.get(position).getCollectionName();
        holder.name.setText(collectionName);
        holder.name.setTypeface(urduFont);
        // setTextSize with a plain number treats the preference value as scaled pixels (sp).
        holder.name.setTextSize(urduFontSize);

        // Set on every bind because holders are recycled; a reused row would otherwise keep the
        // previous collection's name.
        holder.name.setTag(collectionName);
        holder.image.setTag(collectionName);
    }

    @Override
    public int getItemCount() {
        return collections.size();
    }

    // Provide a reference to the views for each data item
    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView name;
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.collection_name);
            image = itemView.findViewById(R.id.delete_collection);
        }
    }
}
