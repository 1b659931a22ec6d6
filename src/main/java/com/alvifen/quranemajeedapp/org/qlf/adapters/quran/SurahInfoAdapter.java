/*
 * Lists surahs with number, English name, type with verse count and Arabic name, and opens the
 * chosen surah on tap. The mushafMode flag, fixed at construction, decides the target: the mushaf
 * screen at ruku 1, ayah 1, or the slider or list ayah screen at ayah 1. filterList replaces the
 * list and redraws every row, and binding and taps both read the current list. Fonts are loaded
 * once and reused for each bind.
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
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahMushafActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.models.SurahInfo;

import java.util.List;

public class SurahInfoAdapter extends RecyclerView.Adapter<SurahInfoAdapter.ViewHolder> {
    private final Context context;
    /**
     * Not final because filterList swaps it; reads go through this field, so a swap takes effect
     * at the next bind or tap.
     */
    private List<SurahInfo> surahInfoList;
    private final Typeface englishFont;
    private final Typeface numberFont;
    private final Typeface arabicFont;
    private final Typeface chaptersCountFont;
    /**
     * Chosen once per adapter; it decides which screen a tap opens, not how rows are drawn.
     */
    private final boolean mushafMode;

    public SurahInfoAdapter(Context context, List<SurahInfo> surahInfoList, boolean mushafMode) {
        this.context = context;
        this.surahInfoList = surahInfoList;
        this.englishFont = Settings.EnglishFont.OPENSANS.getFont(context);
        this.numberFont = Settings.EnglishFont.getDefaultFont().getFont(context);
        this.arabicFont = Settings.ArabicFont.ALQALAM.getFont(context);
        this.chaptersCountFont = numberFont;
        this.mushafMode = mushafMode;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void filterList(List<SurahInfo> surahInfoList) {
        this.surahInfoList = surahInfoList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.surah_info_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SurahInfo surahInfo = surahInfoList.get(position);
        holder.number.setText(surahInfo.getSurahNumber().toString());
        holder.number.setTypeface(numberFont);
        holder.name.setText(surahInfo.getNameEnglish());
        // A surah of 7 ayahs shows its type text followed by " - Verses: 7".
        holder.chaptersCount.setText(surahInfo.getType() + " - Verses: " + surahInfo.getAyahCount());
        holder.nameArabic.setText(surahInfo.getNameArabic());
        holder.name.setTypeface(englishFont);
        holder.chaptersCount.setTypeface(chaptersCountFont);
        holder.nameArabic.setTypeface(this.arabicFont);
    }

    @Override
    public int getItemCount() {
        return surahInfoList.size();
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
                if (mushafMode) {
                    // Mushaf mode always starts at ruku 1, ayah 1, and tells the activity the
                    // request is a surah through the QURAN_SURAH name.
                    Intent intent = new Intent(context, AyahMushafActivity.class);
                    intent.putExtra("surahNumber", surahInfoList.get(getAbsoluteAdapterPosition()).getSurahNumber().toString());
                    intent.putExtra("rukuNumber", "1");
                    intent.putExtra("ayahNumber", "1");
                    intent.putExtra("type", Settings.Mushaf.QURAN_SURAH.toString());
                    view.getContext().startActivity(intent);
                } else {
                    // The slider or list screen is picked from the layout preference at tap time
                    // and always starts at ayah 1.
                    Intent intent = new Intent(view.getContext(), Settings.Layout.isSliderLayout(context) ? AyahViewActivity.class : AyahListActivity.class);
                    intent.putExtra("surahNumber", surahInfoList.get(getAbsoluteAdapterPosition()).getSurahNumber().toString());
                    intent.putExtra("ayahNumber", "1");
                    view.getContext().startActivity(intent);
                }
            });

        }
    }
}
