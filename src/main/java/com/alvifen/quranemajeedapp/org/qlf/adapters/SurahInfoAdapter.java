/*
 * Lists surahs in a RecyclerView, one row per SurahInfo, showing the number, the English and
 * Arabic names, the type and the verse count in fixed fonts. filterList swaps in another list and
 * redraws every row. Tapping a row opens that surah at ayah 1 in one of two screens, chosen by the
 * layout setting.
 */
package com.alvifen.quranemajeedapp.org.qlf.adapters;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.activities.AyahListActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.ViewActivity;
import com.alvifen.quranemajeedapp.org.qlf.data.Util;
import com.alvifen.quranemajeedapp.org.qlf.models.SurahInfo;

import java.util.List;

public class SurahInfoAdapter extends RecyclerView.Adapter<SurahInfoAdapter.ViewHolder> {

private List<SurahInfo> surahInfoList;
private Context context;

public SurahInfoAdapter(Context context, List<SurahInfo> surahInfoList) {
        this.context = context;
        this.surahInfoList = surahInfoList;
        }

/**
 * Replaces the reference rather than copying the list. notifyDataSetChanged rebinds all rows,
 * since no per-item change is tracked.
 */
public void filterList(List<SurahInfo> filteredList) {
        surahInfoList = filteredList;
        notifyDataSetChanged();
        }

@Override
public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
        R.layout.surah_info_row, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
        }

@Override
public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.number.setText(surahInfoList.get(i).getSurahNumber().toString());
        viewHolder.number.setTypeface(Util.getMontserratFont(context));
        // Double quotes in the English name become single quotes before display.
        viewHolder.name.setText(surahInfoList.get(i).getNameEnglish().replace("\"", "'"));
        // Shows the type and count as "<type> - Verses: <count>".
        viewHolder.chaptersCount.setText(surahInfoList.get(i).getType() + " - " +
        "Verses: " + surahInfoList.get(i).getAyahCount());
        viewHolder.nameArabic.setText(surahInfoList.get(i).getNameArabic().toString());
        viewHolder.name.setTypeface(Util.getRobotoFont(context));
        viewHolder.chaptersCount.setTypeface(Util.getRobotoFont(context));
        viewHolder.nameArabic.setTypeface(Util.getAlQalamFont(context));
        }

@Override
public int getItemCount() {
        return surahInfoList.size();
        }

class ViewHolder extends RecyclerView.ViewHolder {
    public TextView number;
    public TextView name;
    public TextView chaptersCount;
    public TextView nameArabic;

    public ViewHolder(final View itemView) {
        super(itemView);

        number = itemView.findViewById(R.id.number);
        name = itemView.findViewById(R.id.name);
        chaptersCount = itemView.findViewById(R.id.chapters_count);
        nameArabic = itemView.findViewById(R.id.name_arabic);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap between a list change and the next layout has no position; it opens nothing.
                if (getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;
                // The "Slider" layout setting opens ViewActivity, and any other value opens
                // AyahListActivity. The surah and ayah numbers are passed as strings, the ayah
                // always "1", and "fromMenu" is passed under the "activity" key.
                Intent intent = new Intent(view.getContext(), Util.getLayout(view.getContext()).equals("Slider") ?
                        ViewActivity.class : AyahListActivity.class);
                intent.putExtra("surahNumber", surahInfoList.get(getAdapterPosition()).getSurahNumber().toString());
                intent.putExtra("ayahNumber", "1");
                intent.putExtra("activity", "fromMenu");
                view.getContext().startActivity(intent);
                }
            });
        }
    }
}
