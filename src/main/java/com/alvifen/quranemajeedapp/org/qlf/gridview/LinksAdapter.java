/*
 * Feeds a grid of links, pairing each name with the image at the same position in two parallel
 * arrays. The count comes from the names array, so the images array must be at least as long. The
 * theme and English font are read once in the constructor, so a settings change only reaches
 * adapters built afterwards. getView inflates a cell or reuses the one passed in, then sets its
 * text, font, icon and icon tint.
 */
package com.alvifen.quranemajeedapp.org.qlf.gridview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;

/**
 * <h1>Links Grid View Adapter</h1>
 * <p>
 * A simple Grid View adapter for links.
 *
 */

public class LinksAdapter extends BaseAdapter {
    private final Context context;
    private final String[] linkNames;
    private final int[] linkImages;
    private final Typeface englishFont;
    private final boolean darkTheme;

    /**
     * names[i] and images[i] describe the same cell, and images holds drawable resource ids.
     */
    public LinksAdapter(Context context, String[] names, int[] images) {
        this.context = context;
        this.darkTheme = Settings.Theme.isDarkTheme(context);
        linkNames = names;
        linkImages = images;
        englishFont = Settings.EnglishFont.getSelectedFont(context);
    }

    @Override
    public int getCount() {
        return linkNames.length;
    }

    @Override
    public Object getItem(int index) {
        // Returns null for every position, so callers must work from the index rather than the
        // item.
        return null;
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If the inflater service is unavailable and nothing is recycled, the view stays null and
        // getView returns null.
        if (view == null && li != null) {
            view = li.inflate(R.layout.gridview_layout, viewGroup, false);
        }
        // Bind recycled views too, so they show the item at this position
        if (view != null) {
            TextView linkText = view.findViewById(R.id.gridview_link_text);
            ImageView linkImage = view.findViewById(R.id.gridview_link_image);
            linkText.setText(linkNames[index]);
            linkText.setTypeface(englishFont);
            linkImage.setImageResource(linkImages[index]);
            // The icon tint comes from the theme read at construction: one color resource for
            // dark, another for light.
            ImageViewCompat.setImageTintList(linkImage, ColorStateList.valueOf(ContextCompat.getColor(context, darkTheme ? R.color.separator : R.color.fieldHint)));
        }
        return view;
    }
}
