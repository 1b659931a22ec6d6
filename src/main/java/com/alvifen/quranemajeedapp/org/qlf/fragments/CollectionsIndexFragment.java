/*
 * Lists the user's collections with a name search box and a "Create Collection" link that opens a
 * naming dialog. onCreateView loads the collections through updateRecyclerView first, because
 * handleInfoText and initializeSearchField both branch on whether that list is empty. Search text
 * filters the loaded list by collection name into the adapter. Creating a collection asks
 * CollectionService whether the trimmed name already exists. If it does not, the collection is
 * saved and the list and adapter are reloaded. An empty or duplicate name shows a toast and opens
 * the dialog again.
 */
package com.alvifen.quranemajeedapp.org.qlf.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.activities.collections.CollectionsRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.qlf.data.CollectionService;
import com.alvifen.quranemajeedapp.org.qlf.data.HidingScrollListener;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.gridview.LinksAdapter;
import com.alvifen.quranemajeedapp.org.qlf.models.Collection;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionsIndexFragment extends Fragment {

    /**
     * Used to read all collections. showCreateCollectionDialog builds its own separate
     * CollectionService for the lookup and create calls.
     */
    private final CollectionService collectionService = new CollectionService();
    private Context context;
    private EditText editTextSearch;

    /**
     * Last list read from storage and the source for every filter pass. The adapter only ever
     * receives subsets built from it.
     */
    private List<Collection> collections;
    private RecyclerView recyclerView;
    private CollectionsRecyclerAdapter adapter;
    private CardView searchCard;
    private CardView infoCard;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_with_info, container, false);

        context = getActivity();

        searchCard = view.findViewById(R.id.search_field_card);
        infoCard = view.findViewById(R.id.info_card);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Must come before handleInfoText and initializeSearchField, which both call
        // collections.isEmpty() and need the list loaded.
        updateRecyclerView();

        handleInfoText(view);
        initializeSearchField(view);
        handleScrollForRecyclerView();

        setLinks(view);

        return view;
    }

    /**
     * Reads every collection again and installs a new adapter, so a collection just created
     * appears and later searches include it.
     */
    private void updateRecyclerView() {
        collections = collectionService.getAllCollections(context);

        adapter = new CollectionsRecyclerAdapter(context, collections);
        recyclerView.setAdapter(adapter);
    }

    private void handleInfoText(View view) {
        // When the list is empty, the info text is styled and filled in. Otherwise the whole info
        // card is hidden. The check runs once, in onCreateView.
        if (collections.isEmpty()) {

            TextView info = view.findViewById(R.id.info_text);
            info.setTypeface(Settings.EnglishFont.getSelectedFont(context));
            info.setText("Your collections will appear here...");
            info.setTextSize(14);
            info.setVisibility(View.VISIBLE);
        } else {
            infoCard.setVisibility(View.GONE);
        }
    }

    private void setLinks(View view) {
        String[] titles = {"Create Collection"};
        int[] iconResIds = {R.drawable.ic_add};

        GridView linksGrid = view.findViewById(R.id.links_gridview);
        linksGrid.setAdapter(new LinksAdapter(context, titles, iconResIds));
        addLinksListener(linksGrid);
    }

    private void addLinksListener(GridView grid) {
        // Only position 0 exists, matching the single entry in setLinks.
        grid.setOnItemClickListener((adapterView, view, position, l) -> {
            switch (position) {
                case 0:
                    showCreateCollectionDialog();
                    break;
            }
        });
    }

    private void handleScrollForRecyclerView() {
        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                // The search field is only set up when collections existed at start
                if (editTextSearch != null) {
                    editTextSearch.clearFocus();
                }
            }

            @Override
            public void onShow() {
            }
        });
    }

    private void initializeSearchField(View view) {
        if (collections.isEmpty()) {
            searchCard.setVisibility(View.GONE);
        } else {
            searchCard.setVisibility(View.VISIBLE);
            editTextSearch = view.findViewById(R.id.editTextSearch);
            editTextSearch.setText("");
            editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
            editTextSearch.setTypeface(Settings.UrduFont.getSelectedFont(context));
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
                    // Refilters after every edit, so an empty query passes every collection back
                    // to the adapter.
                    filter(s.toString());
                }
            });

            editTextSearch.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    editTextSearch.setHint("");
                } else {
                    editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
                }
            });
        }
    }

    private void filter(String text) {
        List<Collection> filteredList = new ArrayList<>();
        for (Collection item : collections) {
            // Case-insensitive substring match on the name: the query "notes" keeps a collection
            // named "My Notes" because "my notes" contains "notes".
            if (item.getCollectionName().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }
        adapter.filterList(filteredList);
    }

    /**
     * Builds the dialog body in code: a label above a single-line text field, stacked in a
     * vertical LinearLayout.
     */
    public void showCreateCollectionDialog() {
        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);

        CollectionService service = new CollectionService();

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText editText = new EditText(context);

        // Text colour follows the dark-theme setting: white for the dark theme, colorPrimaryNight
        // otherwise. It is applied to both the label and the input.
        int colorTxt = Settings.Theme.isDarkTheme(context) ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.colorPrimaryNight);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setTextColor(colorTxt);
        // LengthFilter stops input at 100 characters while typing, the same limit the label
        // states.
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(100);
        editText.setFilters(fArray);
        // Typed text is aligned to the right edge of the field.
        editText.setGravity(Gravity.RIGHT);

        TextView message = new TextView(context);
        message.setText("\n   Enter Collection Name (Max 100 characters)");
        message.setTextColor(colorTxt);

        layout.addView(message);
        layout.addView(editText);

        alertDialog.setView(layout);
        alertDialog.setTitle("Create Collection");
        alertDialog.setPositiveButton("Create", (dialog, which) -> {
            // Trimming makes a whitespace-only entry such as "   " become "", so it takes the
            // invalid-input branch.
            String input = editText.getText().toString().trim();
            if (!input.isEmpty()) {
                Collection col = service.getCollectionByName(context, input);
                // A null lookup result means no collection has this name yet, so it is safe to
                // create.
                if (col == null) {
                    service.createCollection(context, input);
                    // Reloads so the new collection shows in the list and takes part in later
                    // searches.
                    updateRecyclerView();
                } else {
                    Toast.makeText(context, "Collection with this name already exists", Toast.LENGTH_LONG).show();
                    // Opens a brand-new dialog, so the text typed before is not kept and must be
                    // entered again.
                    showCreateCollectionDialog();
                }
            } else {
                Toast.makeText(context, "Invalid Input. Please Try again", Toast.LENGTH_LONG).show();
                // An empty name shows a toast and opens the dialog again from scratch.
                showCreateCollectionDialog();
            }
        });

        // Cancel only closes the dialog. Nothing is saved.
        alertDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        alertDialog.show();
    }
}
