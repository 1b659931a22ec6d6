/*
 * Shows the saved ayah bookmarks in a vertical list, with a title search box and a single "Delete
 * All" link. onCreateView loads the bookmarks through updateRecyclerView, which also sets the info
 * card, before it sets up the search field. That order matters because initializeSearchField reads
 * the same list to decide whether the search card is shown at all. Typing filters the loaded list
 * into the adapter. Confirming "Delete All" clears storage and then reloads the list and the
 * adapter, which brings back the empty-state message.
 */
package com.alvifen.quranemajeedapp.org.qlf.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.adapters.quran.AyahBookmarksRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.qlf.data.HidingScrollListener;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.gridview.LinksAdapter;
import com.alvifen.quranemajeedapp.org.qlf.models.AyahBookmark;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahBookmarkUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;

import java.util.ArrayList;
import java.util.List;

public class BookmarksIndexFragment extends Fragment {

    private Context context;
    private EditText editTextSearch;
    private TextView info;
    private RecyclerView recyclerView;
    private AyahBookmarksRecyclerAdapter adapter;
    /**
     * Full list as last loaded from storage. filter always searches this list and not the
     * adapter's filtered view, so clearing the query brings every bookmark back.
     */
    private List<AyahBookmark> bookmarks;
    private CardView searchCard;
    private CardView infoCard;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment attaches the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_index_with_info, container, false);

        context = getActivity();

        searchCard = view.findViewById(R.id.search_field_card);
        infoCard = view.findViewById(R.id.info_card);
        info = view.findViewById(R.id.info_text);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Must run before initializeSearchField, which calls bookmarks.isEmpty() and would fail
        // while the list is still null.
        updateRecyclerView();
        initializeSearchField(view);
        handleScrollForRecyclerView();
        setLinks(view);

        return view;
    }

    /**
     * Replaces both the bookmarks field and the adapter instead of changing the old adapter, so
     * later filter calls and the info card work on the freshly read list.
     */
    private void updateRecyclerView() {
        bookmarks = AyahBookmarkUtil.getBookmarkList(context);

        adapter = new AyahBookmarksRecyclerAdapter(context, bookmarks);
        recyclerView.setAdapter(adapter);

        handleInfoText();
    }

    private void handleInfoText() {
        // The info card is hidden when bookmarks exist and shown again once they are all deleted.
        if (bookmarks.isEmpty()) {
            infoCard.setVisibility(View.VISIBLE);
            info.setTypeface(Settings.EnglishFont.getSelectedFont(context));
            info.setText("Your bookmarks will appear here...");
            info.setTextSize(14);
            info.setVisibility(View.VISIBLE);
        } else {
            infoCard.setVisibility(View.GONE);
        }
    }

    /**
     * titles and iconResIds are parallel arrays, and each entry's index is the grid position that
     * addLinksListener switches on. A new link needs an entry in both arrays and a matching case.
     */
    private void setLinks(View view) {
        String[] titles = {"Delete All"};
        int[] iconResIds = {R.drawable.ic_clear_all_link};

        GridView linksGrid = view.findViewById(R.id.links_gridview);
        linksGrid.setAdapter(new LinksAdapter(context, titles, iconResIds));
        addLinksListener(linksGrid);
    }

    private void addLinksListener(GridView grid) {
        grid.setOnItemClickListener((adapterView, view, position, l) -> {
            switch (position) {
                case 0:
                    try {
                        // Reads storage again instead of using the field, so the empty check
                        // reflects what is stored now rather than what was loaded when the view
                        // was created.
                        bookmarks = AyahBookmarkUtil.getBookmarkList(context);
                        // With nothing to delete, a toast is shown and the handler returns before
                        // any confirmation dialog is built.
                        if (bookmarks.isEmpty()) {
                            Toast.makeText(context, "No bookmarks available.", Toast.LENGTH_LONG).show();
                            return;
                        }

                        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
                        alertDialog.setTitle("Delete All Bookmarks");
                        alertDialog.setMessage("Are you sure?");
                        // Only "YES" deletes. The reload afterwards sets bookmarks to the
                        // now-empty list, and handleInfoText then shows the info card again.
                        alertDialog.setPositiveButton("YES", (dialog, which) -> {
                            AyahBookmarkUtil.deleteAllBookmark(context);
                            updateRecyclerView();
                            Toast.makeText(context, "All bookmarks deleted.", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        });

                        alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
                        alertDialog.create().show();

                    } catch (Exception ignored) {
                    }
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
        // With no bookmarks the search card is hidden and editTextSearch is never looked up, so
        // the field stays null.
        if (bookmarks.isEmpty()) {
            searchCard.setVisibility(View.GONE);
        } else {
            searchCard.setVisibility(View.VISIBLE);
            editTextSearch = view.findViewById(R.id.editTextSearch);
            editTextSearch.setText("");
            editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
            editTextSearch.setTypeface(Settings.UrduFont.getSelectedFont(context));
            editTextSearch.setTextSize(15);
            editTextSearch.clearFocus();
            // Only afterTextChanged does work: it refilters on every edit, including deletions
            // back to an empty query.
            editTextSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    filter(s.toString());
                }
            });

            // The hint is cleared while the field has focus and restored, with the same Urdu text,
            // when focus leaves.
            editTextSearch.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    editTextSearch.setHint("");
                } else {
                    editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
                }
            });
        }
    }

    /**
     * Matches against getFormattedText with both it and the query folded to lower case; an empty
     * query matches every item.
     */
    private void filter(String text) {
        List<AyahBookmark> filteredList = new ArrayList<>();
        for (AyahBookmark item : bookmarks) {
            if (item.getFormattedText().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }
        // Each call passes a new list to the adapter, and bookmarks itself is never modified here.
        adapter.filterList(filteredList);
    }
}
