/*
 * Lists the items of a single collection, named by the "name" intent extra, and lets the user
 * search, open or delete them. onCreate applies the theme, then sets up the toolbar, the search
 * field and the list in that order. The search field's text watcher and the delete dialog both
 * call filter, which reads the full item list and the adapter that loadCollectionItems sets. Rows
 * carry item ids as view tags, which the public click handlers parse back to look up, open or
 * delete items through CollectionService.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities.collections;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.data.CollectionService;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionsItemViewActivity extends AppCompatActivity {

    /**
     * Same object as this activity, used wherever a Context is passed, including inside the
     * lambdas below.
     */
    private final Context context = this;
    private final CollectionService collectionService = new CollectionService();

    private String collectionName;
    private EditText editTextSearch;                        //Declaring an EditText
    private CollectionItemRecyclerAdapter adapter;          // recycler view adapter
    /**
     * Full, unfiltered items as last loaded; filter always searches this list rather than what the
     * adapter shows, so removing characters from the search widens the results again.
     */
    private List<CollectionItem> collectionItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so whatever it applies to the window is in place before the
        // layout is inflated.
        AyahUtil.setupTheme(context, this.getWindow(), false);
        setContentView(R.layout.activity_collections_item_view);
        // Read before loadToolbar, which shows it as the subtitle, and before loadCollectionItems,
        // which loads items by this name.
        collectionName = getIntent().getStringExtra("name");

        loadToolbar();
        // Attaches the text watcher before any adapter exists; this is harmless because no filter
        // call happens during onCreate, and typing can only come after loadCollectionItems has set
        // the adapter.
        initializeSearchField();
        loadCollectionItems();
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Collections");
            actionBar.setSubtitle(collectionName);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Also runs after each delete. It rebuilds the adapter from fresh data, so any filter in force
     * is dropped; the delete then filters again by the search text.
     */
    private void loadCollectionItems() {
        collectionItemList = collectionService.getCollectionItems(context, collectionName);

        final RelativeLayout collectionItemsLayout = findViewById(R.id.collection_items_layout);
        final CardView noItemsCard = findViewById(R.id.no_items_card);
        // An empty collection hides the list layout and shows the no-items card instead; a
        // non-empty one does the reverse.
        boolean hasCollectionItems = !collectionItemList.isEmpty();
        collectionItemsLayout.setVisibility(hasCollectionItems ? View.VISIBLE : View.GONE);
        noItemsCard.setVisibility(hasCollectionItems ? View.GONE : View.VISIBLE);

        RecyclerView recyclerView = findViewById(R.id.recycler_view_collections);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A fresh adapter is built on each call, so it shows the unfiltered list and picks up the
        // current font and size settings.
        adapter = new CollectionItemRecyclerAdapter(context, collectionItemList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Click handler bound to the row's name view. The tag holds the item id. Any failure (bad tag,
     * missing item, open error) is reported with a toast and nothing opens.
     */
    public void openCollectionItem(View view) {
        try {
            int id = Integer.parseInt(view.getTag().toString());
            CollectionItem collectionItem = collectionService.getCollectionItemById(context, id);
            CollectionUtil.openCollectionItem(context, collectionItem);
        } catch (Exception e) {
            Toast.makeText(context, "Error opening item", Toast.LENGTH_LONG).show();
        }
    }

    public void deleteCollectionItem(View view) {
        // Unlike openCollectionItem, this parse is not inside a try, so a non-numeric tag throws
        // before the dialog is built; the parsed id is captured by the YES lambda.
        int id = Integer.parseInt(view.getTag().toString());

        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        alertDialog.setTitle("Delete Item");
        // The leading newline leaves a blank line above the question.
        alertDialog.setMessage("\nAre you sure?");
        alertDialog.setPositiveButton("YES",
                (dialog, which) -> {
                    boolean deleteSuccess = collectionService.deleteCollectionItem(context, id);
                    Toast.makeText(context,
                            deleteSuccess ? "Item deleted" : "Error deleting item",
                            Toast.LENGTH_LONG).show();
                    // Reloads whether or not the delete succeeded, so the list always matches
                    // stored data, then applies the search text again.
                    loadCollectionItems();
                    filter(editTextSearch.getText().toString());
                });

        // NO only closes the dialog, leaving stored data and the shown list unchanged.
        alertDialog.setNegativeButton("NO",
                (dialog, which) -> dialog.dismiss());

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow closes this activity; the call still falls through to super, whose result
        // is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initializeSearchField() {
        editTextSearch = findViewById(R.id.editTextSearch);
        // Cleared here, before the watcher is attached below, so this does not trigger filter.
        editTextSearch.setText("");
        editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
        editTextSearch.setTypeface(Settings.UrduFont.getSelectedFont(context));
        // Fixed at 18 sp, unlike the list rows, which use the user's chosen Urdu font size.
        editTextSearch.setTextSize(18);

        // Starts unfocused so the hint set above stays visible until the user taps the field.
        editTextSearch.clearFocus();

        //Applying TextWatcher
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* ignore */ }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { /* ignore */ }

            // Filtering as the user types
            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, deletions included, and each call runs a full pass over
                // collectionItemList.
                filter(s.toString());
            }
        });

        // Hides the hint while the field has focus and restores the same hint when focus leaves.
        editTextSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editTextSearch.setHint("");
            } else {
                editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
            }
        });
    }

    /**
     * filter recycle view (while typing)
     *
     * @param text - filter text
     */
    private void filter(String text) {
        List<CollectionItem> filteredList = new ArrayList<>();

        // looping through existing elements
        for (CollectionItem item : collectionItemList) {
            // adding the element to filtered list if it contains the search text.
            if (item.getDisplayLabel().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }

        // A new list is built on each call, so collectionItemList stays whole for later searches.
        adapter.filterList(filteredList);
    }
}
