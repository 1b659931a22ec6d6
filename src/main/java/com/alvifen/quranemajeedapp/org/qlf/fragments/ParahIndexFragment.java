/*
 * Shows the parah index as a filterable list and offers ways into reading: a floating button to
 * reopen the last-read parah, and links to parah bookmarks and translation mode. The parah list is
 * loaded once in onCreateView from AyahTextService and kept as the source for every filter pass,
 * while the adapter receives each filtered subset. The last-read button opens the automatic
 * position directly while the stored manual position is "1:1". Otherwise it asks whether to open
 * the automatic position, open the manual position, or clear the manual one.
 */
package com.alvifen.quranemajeedapp.org.qlf.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.ParahMushafBookmarksActivity;
import com.alvifen.quranemajeedapp.org.qlf.adapters.quran.ParahInfoAdapter;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.HidingScrollListener;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.gridview.LinksAdapter;
import com.alvifen.quranemajeedapp.org.qlf.models.ParahInfo;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.MenuUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class ParahIndexFragment extends Fragment {

    private final AyahTextService textService = new AyahTextService();
    private Context context;
    private EditText editTextSearch;
    /**
     * Full list loaded once and never modified. filter builds new sublists from it.
     */
    private List<ParahInfo> parahInfoList;
    private RecyclerView recyclerView;
    private ParahInfoAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parah_mushaf_index, container, false);

        context = getActivity();

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The adapter is created before initializeSearchField, because the text watcher calls
        // filter, which hands results to this adapter.
        parahInfoList = textService.getParahInfoList(context);
        adapter = new ParahInfoAdapter(context, parahInfoList);
        recyclerView.setAdapter(adapter);

        initializeSearchField(view);
        handleScrollForRecyclerView();
        setLastReadButton(view);
        setLinks(view);

        return view;
    }

    private void setLastReadButton(View view) {
        FloatingTextButton lastReadBtn = view.findViewById(R.id.open_last_read_button);
        lastReadBtn.setTitle("Open Last Read Parah");
        lastReadBtn.setOnClickListener(v -> {
            String parahPosition = PreferenceUtil.getManualLastReadParahPosition(context);
            // "1:1" is exactly what the clear option writes, so it is treated as having no manual
            // position, and the automatic last-read parah opens without a dialog.
            if (parahPosition.equals("1:1")) {
                MenuUtil.goToLastReadParahAuto(context);
            } else {
                showLastReadOptionsInDialog();
            }
        });
    }

    private void showLastReadOptionsInDialog() {
        String autoStr = context.getString(R.string.open_auto_last_read_button);
        String manualStr = context.getString(R.string.open_manual_last_read_button);
        String clearStr = context.getString(R.string.clear_manual_last_read_button);

        CharSequence[] items = new CharSequence[]{autoStr, manualStr, clearStr};
        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        alertDialog.setTitle("Select Option");
        // The chosen item is identified by comparing its label to the three strings, not by its
        // index, so reordering items keeps the same actions.
        alertDialog.setItems(items, (dialog, which) -> {
            String choice = items[which].toString();

            if (choice.equalsIgnoreCase(manualStr)) {
                MenuUtil.goToLastReadParahManual(context);
            } else {
                if (choice.equalsIgnoreCase(clearStr))
                    PreferenceUtil.setLastReadParahPositionManual(context, 1, 1);

                MenuUtil.goToLastReadParahAuto(context);
            }
        }).setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        alertDialog.show();
    }

    private void setLinks(View view) {
        // Parallel arrays: index 0 is bookmarks and index 1 is translation, matching the cases in
        // addLinksListener.
        String[] titles = {"Parah Bookmarks", "Translation"};
        int[] iconResIds = {R.drawable.ic_bookmark_link_icon, R.drawable.ic_history};

        GridView linksGrid = view.findViewById(R.id.links_gridview);
        linksGrid.setAdapter(new LinksAdapter(context, titles, iconResIds));
        addLinksListener(linksGrid);
    }

    private void addLinksListener(GridView grid) {
        grid.setOnItemClickListener((adapterView, view, position, l) -> {
            switch (position) {
                case 0:
                    // Opens the parah bookmarks screen as a separate activity.
                    Intent intent = new Intent(context, ParahMushafBookmarksActivity.class);
                    context.startActivity(intent);
                    break;
                case 1:
                    // Opens the last-read parah in translation mode.
                    MenuUtil.goToLastReadParahTranslationMode(context);
                    break;
                default:
                    break;
            }
        });
    }

    private void handleScrollForRecyclerView() {
        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                editTextSearch.clearFocus();
            }

            @Override
            public void onShow() {
            }
        });
    }

    private void initializeSearchField(View view) {
        editTextSearch = view.findViewById(R.id.editTextSearch);
        editTextSearch.setText("");
        editTextSearch.setHint("Filter Parah List by Number or Name");
        // The search field always uses the ROBOTO English font rather than the user's selected
        // font.
        editTextSearch.setTypeface(Settings.EnglishFont.ROBOTO.getFont(context));
        editTextSearch.setTextSize(15);
        editTextSearch.clearFocus();
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refilters after every edit, so an empty query restores the whole list.
                filter(s.toString());
            }
        });

        editTextSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editTextSearch.setHint("");
            } else {
                editTextSearch.setHint("Filter Parah List by Number or Name");
            }
        });
    }

    /**
     * Keeps a parah when the query occurs in its English name or its parah name, both compared in
     * lower case, or in its number written as digits. For example, the query "2" matches number 2
     * and also number 12 by substring.
     */
    private void filter(String text) {
        List<ParahInfo> filteredList = new ArrayList<>();
        for (ParahInfo item : parahInfoList) {
            if (item.getNameEnglish().toLowerCase().contains(text.toLowerCase())
                    || item.getParahName().toLowerCase().contains(text.toLowerCase())
                    || item.getParahNumber().toString().contains(text)) {
                filteredList.add(item);
            }
        }
        adapter.filterList(filteredList);
    }
}
