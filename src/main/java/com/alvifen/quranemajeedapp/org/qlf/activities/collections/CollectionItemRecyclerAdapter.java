/*
 * Shows the items of one collection as a scrolling list of rows, each with the item's display
 * label in the Urdu font and size that are read once from settings when the adapter is built. The
 * hosting activity passes the full list at first and later swaps in filtered lists through
 * filterList, which redraws every row. Each bound row carries the item's id as a string tag on
 * both its name view and its delete icon, and the activity's open and delete handlers parse that
 * tag back into an int.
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
import com.alvifen.quranemajeedapp.org.qlf.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.TextUtil;

import java.util.List;

public class CollectionItemRecyclerAdapter extends RecyclerView.Adapter<CollectionItemRecyclerAdapter.ViewHolder> {

    /**
     * Not final because filterList replaces it; the list is held by reference, so whatever list
     * the caller passed is what getItemCount and onBindViewHolder read.
     */
    private List<CollectionItem> collectionItemList;
    private final Typeface urduFont;
    private final int urduFontSize;

    public CollectionItemRecyclerAdapter(Context context, List<CollectionItem> collectionItemList) {
        this.collectionItemList = collectionItemList;
        this.urduFont = Settings.UrduFont.getSelectedFont(context);
        this.urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void filterList(List<CollectionItem> filteredList) {
        collectionItemList = filteredList;
        // Since the whole list may have changed, every row is rebound instead of reporting single
        // inserts or removals.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_item_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CollectionItem collectionItem = collectionItemList.get(position);
        TextUtil.setTextWithFormattedNumbers(holder.name, collectionItem.getDisplayLabel());
        holder.name.setTypeface(urduFont);
        // setTextSize with a plain number treats it as scaled pixels (sp), so the preference value
        // is an sp size.
        holder.name.setTextSize(urduFontSize);

        String id = String.valueOf(collectionItem.getId());
        // Tags are set on every bind because RecyclerView reuses holders; without this a recycled
        // row would still carry the previous item's id and open or delete the wrong item.
        holder.name.setTag(id);
        holder.image.setTag(id);
    }

    @Override
    public int getItemCount() {
        return collectionItemList.size();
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
