/*
 * Binds ayah search hits into rows, each showing a surah:ayah reference and the matched text with
 * the query highlighted as HTML through TextUtil. The query's search source picks the row form: a
 * Quran search shows the highlighted text plus a vowelled copy under a separator, while any other
 * source shows translation text alone. Fonts, sizes and the English-text choice are read once in
 * the constructor, so preference changes reach rows only through a new adapter. Tapping a row
 * opens that ayah in the slider or list activity and passes the same query object on.
 */
package com.alvifen.quranemajeedapp.org.qlf.adapters.quran;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahSearchDTO;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.TextUtil;

import java.util.List;

public class AyahSearchResultAdapter extends RecyclerView.Adapter<AyahSearchResultAdapter.ViewHolder> {
    private final Context context;
    /**
     * Held as given; getItemCount, binding and the click handler all index into this list.
     */
    private final List<AyahSearchDTO> results;
    /**
     * Supplies the search source, query and match mode for every row, and is forwarded whole to
     * the opened activity.
     */
    private final AyahQueryDTO queryDTO;

    private final Typeface arabicFont;
    private final Typeface translationFont;
    private final int arabicFontSize;
    private final int translationFontSize;
    private final Typeface numberFont;
    private final Typeface englishFont;
    private final int englishFontSize;
    /**
     * When true, translation rows use the English font, size and left alignment instead of the
     * translation font settings.
     */
    private final boolean englishText;

    public AyahSearchResultAdapter(Context context, List<AyahSearchDTO> results, AyahQueryDTO queryDTO) {
        this.context = context;
        this.results = results;
        this.queryDTO = queryDTO;

        // All typefaces and sizes are fetched here once rather than on every bind, which runs for
        // each recycled row.
        this.arabicFont = Settings.ArabicFont.ALQALAM.getFont(context);
        this.translationFont = Settings.UrduFont.getSelectedFont(context);
        this.arabicFontSize = PreferenceUtil.getArabicTextFontSize(context);
        this.translationFontSize = PreferenceUtil.getUrduTextFontSize(context);
        this.numberFont = Settings.EnglishFont.MONTSERRAT.getFont(context);
        this.englishFont = Settings.EnglishFont.getSelectedFont(context);
        this.englishFontSize = PreferenceUtil.getEnglishTextFontSize(context);
        this.englishText = PreferenceUtil.isEnglishTextSelected(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ayah_search_result_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AyahSearchDTO dto = results.get(position);

        String text = dto.getText();

        // Ayah 255 of surah 2 shows as "2:255".
        holder.surahAyahNumber.setText(dto.getSurahNumber() + ":" + dto.getAyahNumber());
        holder.surahAyahNumber.setTypeface(numberFont);
        // The text view carries the same reference string as its tag.
        holder.text.setTag(dto.getSurahNumber() + ":" + dto.getAyahNumber());

        // The check ignores case, so "Quran" also counts; a null or any other source takes the
        // translation path.
        if ("quran".equalsIgnoreCase(queryDTO.getSearchSource()))
            showQuranSearchResults(holder, text, dto.getTextWithAraab());
        else
            showTranslationSearchResults(holder, text);
    }

    private void showTranslationSearchResults(@NonNull ViewHolder holder, String text) {
        String finalText;

        // Pipe characters in stored translations become spaces before highlighting, so
        // highlighting and display both see plain words.
        text = text.replace("|", " ");
        String searchText = queryDTO.getSearchQuery();
        String searchMatch = queryDTO.getSearchMatch();
        // A query holding "&" or "+" goes to the multi-term highlighter, so "mercy&light" is
        // treated as two terms; anything else is highlighted as one query.
        if (searchText.contains("&") || searchText.contains("+")) {
            finalText = TextUtil.highlightSearchQueryWithAndOrCondition(this.context, text, searchText, searchMatch);
        } else
            finalText = TextUtil.highlightSearchQuery(this.context, text, searchText, searchMatch);
        TextUtil.setHtmlText(holder.text, finalText);
        holder.text.setTypeface(englishText ? englishFont : translationFont);
        holder.text.setTextSize(englishText ? englishFontSize : translationFontSize);
        // English is left-aligned; translation text in the other font is centred.
        holder.text.setGravity(englishText ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL);

        // Rows are recycled between both result forms, so the vowelled view and separator must be
        // hidden here or a Quran row's leftovers would show.
        holder.textWithAraab.setVisibility(View.GONE);
        holder.separator.setVisibility(View.GONE);
    }

    private void showQuranSearchResults(@NonNull ViewHolder holder, String text, String textWithAraab) {
        String finalText;
        String searchText = queryDTO.getSearchQuery();
        String searchMatch = queryDTO.getSearchMatch();
        if (searchText.contains("&") || searchText.contains("+")) {
            finalText = TextUtil.highlightSearchQueryWithAndOrCondition(this.context, text, searchText, searchMatch);
        } else
            finalText = TextUtil.highlightSearchQuery(this.context, text, searchText, searchMatch);
        TextUtil.setHtmlText(holder.text, finalText);

        // The vowelled text is formatted for the Al-Qalam font before being set as HTML.
        textWithAraab = Settings.ArabicFont.ALQALAM.formatAyah(textWithAraab, false, false);
        TextUtil.setHtmlText(holder.textWithAraab, textWithAraab);
        holder.text.setTypeface(arabicFont);
        // Both Arabic views scale from the saved Arabic size: with a size of 28 the highlighted
        // text gets 24 and the vowelled copy 26.
        holder.text.setTextSize(arabicFontSize - 4);
        holder.text.setLineSpacing(TextUtil.ARABIC_LINE_SPACING, TextUtil.ARABIC_LINE_SPACING);
        holder.textWithAraab.setTypeface(arabicFont);
        holder.textWithAraab.setTextSize(arabicFontSize - 2);
        holder.textWithAraab.setLineSpacing(TextUtil.ARABIC_LINE_SPACING, TextUtil.ARABIC_LINE_SPACING);

        // Turned back on because a recycled translation row left it hidden.
        holder.separator.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final TextView text;
        final TextView textWithAraab;
        final TextView surahAyahNumber;
        final View separator;

        ViewHolder(View itemView) {
            super(itemView);

            text = itemView.findViewById(R.id.text);
            textWithAraab = itemView.findViewById(R.id.textWithAraab);
            surahAyahNumber = itemView.findViewById(R.id.surahAyahNumber);
            separator = itemView.findViewById(R.id.text_araab_separator);
            itemView.setOnClickListener(view -> {
                try {
                    Context context = view.getContext();
                    // The position is read at tap time, so it reflects where the row sits now
                    // rather than where it was bound.
                    AyahSearchDTO ayahSearchDTO = results.get(getAbsoluteAdapterPosition());
                    // The layout preference is checked on every tap, so a change in settings
                    // applies without rebuilding the adapter.
                    Intent intent = new Intent(context, Settings.Layout.isSliderLayout(context) ? AyahViewActivity.class : AyahListActivity.class);
                    // Surah and ayah numbers travel as strings.
                    intent.putExtra("surahNumber", ayahSearchDTO.getSurahNumber().toString());
                    intent.putExtra("ayahNumber", ayahSearchDTO.getAyahNumber().toString());
                    intent.putExtra("queryDTO", queryDTO);
                    context.startActivity(intent);
                } catch (Exception ignore) {
                    // Nothing to do
                }
            });
        }
    }
}
