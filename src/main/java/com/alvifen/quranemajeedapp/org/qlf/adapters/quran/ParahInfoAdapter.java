/*
 * Lists parahs in the same row layout the surah list uses, showing number, English name, verse
 * count and Arabic name. filterList replaces the whole list and redraws every row, and binding and
 * the click handler both read whichever list is current. Fonts are loaded once in the constructor
 * and reused for each bind. Tapping a row opens the mushaf screen for that parah, keyed by its
 * number.
 */
package com.alvifen.quranemajeedapp.org.qlf.adapters.quran;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.ParahMushafActivity;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.models.ParahInfo;

import java.util.List;

public class ParahInfoAdapter extends RecyclerView.Adapter<ParahInfoAdapter.ViewHolder> {
    private final Context context;
    /**
     * Not final because filterList swaps it; every read goes through this field, so a swap takes
     * effect at the next bind or tap.
     */
    private List<ParahInfo> parahInfoList;
    private final Typeface englishFont;
    private final Typeface numberFont;
    private final Typeface arabicFont;
    private final Typeface chaptersCountFont;

    public ParahInfoAdapter(Context context, List<ParahInfo> parahInfoList) {
        this.context = context;
        this.parahInfoList = parahInfoList;
        this.englishFont = Settings.EnglishFont.OPENSANS.getFont(context);
        this.numberFont = Settings.EnglishFont.getDefaultFont().getFont(context);
        this.arabicFont = Settings.ArabicFont.ALQALAM.getFont(context);
        // Verse counts share the number font rather than loading a separate typeface.
        this.chaptersCountFont = numberFont;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void filterList(List<ParahInfo> parahInfoList) {
        this.parahInfoList = parahInfoList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the surah row layout; its chapters_count view carries the verse count here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.surah_info_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ParahInfo parahInfo = parahInfoList.get(position);
        holder.number.setText(parahInfo.getParahNumber().toString());
        holder.number.setTypeface(numberFont);
        holder.name.setText(parahInfo.getNameEnglish());
        // A parah with 148 ayahs shows "Verses: 148".
        holder.chaptersCount.setText("Verses: " + parahInfo.getAyahCount());
        holder.nameArabic.setText(parahInfo.getParahName());
        holder.name.setTypeface(englishFont);
        holder.chaptersCount.setTypeface(chaptersCountFont);
        holder.nameArabic.setTypeface(this.arabicFont);
        // The Arabic name size is set on every bind, so recycled rows always use 24 regardless of
        // the layout's own size.
        holder.nameArabic.setTextSize(24);
    }

    @Override
    public int getItemCount() {
        return parahInfoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView name;
        final TextView chaptersCount;
        final TextView nameArabic;

        ViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            name = itemView.findViewById(R.id.name);
            chaptersCount = itemView.findViewById(R.id.chapters_count);
            nameArabic = itemView.findViewById(R.id.name_arabic);
            itemView.setOnClickListener(view -> {
                // A tap between a list change and the next layout has no position; it opens nothing.
                if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION)
                    return;
                // The intent is built with the adapter's context but started from the tapped
                // view's context.
                Intent intent = new Intent(context, ParahMushafActivity.class);
                // The parah number is sent as a string, and the position is read at click time.
                intent.putExtra("parahNumber", parahInfoList.get(getAbsoluteAdapterPosition()).getParahNumber().toString());
                view.getContext().startActivity(intent);
            });
        }
    }
}
