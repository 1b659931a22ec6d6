/*
 * Shows the user's saved collections in a list with a title search box, and lets the user create,
 * open and delete collections. onCreate sets the theme, toolbar and search field, then calls
 * loadCollections. That method fetches every collection from CollectionService into the shared
 * collections field and builds a fresh adapter. Creating or deleting a collection calls
 * loadCollections again to rebuild the list, and the search watcher filters the same field into
 * whichever adapter is current. openCollection and deleteCollection read the collection name or
 * key from the clicked view's tag, so they must be bound as click handlers on views that carry
 * that tag.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities.collections;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.data.CollectionService;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.models.Collection;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionsViewActivity extends AppCompatActivity {
    /**
     * Replaced as a whole on each loadCollections call; filter always searches the most recently
     * fetched list.
     */
    private List<Collection> collections;
    private final Context context = this;
    private EditText editTextSearch;
    /**
     * A new instance is created on every load, and filter pushes its results into whichever one is
     * current.
     */
    private CollectionsRecyclerAdapter adapter;
    private final CollectionService collectionService = new CollectionService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AyahUtil.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_collections_view);
        loadToolbar();
        initializeSearchField();
        // This runs after initializeSearchField. The text watcher calls filter, which needs both
        // collections and adapter, but it fires only once the user types.
        loadCollections();
    }

    private void loadToolbar() {
        Toolbar mToolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Collections");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * When the list is empty, the no-collections message shows and the search card hides; when it
     * is not empty, the reverse holds. The new adapter starts with the full list, whatever text is
     * still in the search field.
     */
    private void loadCollections() {
        collections = collectionService.getAllCollections(context);
        TextView noCollections = findViewById(R.id.no_collections);
        noCollections.setTypeface(Settings.EnglishFont.getDefaultFont().getFont(context));
        noCollections.setVisibility(collections.isEmpty() ? View.VISIBLE: View.GONE);

        RecyclerView recyclerView = findViewById(R.id.recycler_view_collections);
        CardView searchCard = findViewById(R.id.search_card);
        searchCard.setVisibility(collections.isEmpty() ? View.GONE: View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CollectionsRecyclerAdapter(context, collections);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The tag's text is passed as the "name" extra to CollectionsItemViewActivity. Any exception,
     * such as one caused by a null tag, is swallowed, and then nothing opens.
     */
    public void openCollection(View v) {
        try {
            String name = v.getTag().toString();
            Intent intent = new Intent(context, CollectionsItemViewActivity.class);
            intent.putExtra("name", name);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * The key is read from the tag before the dialog opens. The service deletes only when the user
     * taps YES. A toast then reports the result, and the list reloads whether or not the delete
     * succeeded.
     */
    public void deleteCollection(View v) {
        String key = v.getTag().toString();
        final AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        alertDialog.setTitle("Delete Collection");
        alertDialog.setMessage("The items added in this collection will also be deleted.\n\nAre you sure?");
        alertDialog.setPositiveButton("YES", (dialog, which) -> {
            boolean isDeleted = collectionService.deleteCollection(context, key);
            Toast.makeText(context, isDeleted ? "Collection deleted" : "Error deleting collection", Toast.LENGTH_LONG).show();
            loadCollections();
        });
        alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
        alertDialog.create().show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.add_menu, menu);
        return (true);
    }

    /**
     * Both handled items still fall through to super, and super's result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (android.R.id.home == id) {
            finish();
        } else if (R.id.action_add == id) {
            showCreateCollectionDialog(context);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Input is trimmed first, so a name like "  Duas  " is saved as "Duas". A blank result, such
     * as "   " trimming to "", shows a toast. A name that getCollectionByName already finds also
     * shows a toast. In both cases a new empty dialog reopens, so the user retries until they
     * cancel. Otherwise the collection is created and the list reloads. The context parameter
     * shadows the field of the same name.
     */
    public void showCreateCollectionDialog(Context context) {
        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);

        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        final EditText editText = new EditText(context);
        int textColor = ContextCompat.getColor(context,
                Settings.Theme.isDarkTheme(context) ? R.color.white : R.color.colorPrimaryNight);

        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setTextColor(textColor);
        // Keeps input within the 100-character limit stated in the label below.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
        editText.setGravity(Gravity.RIGHT);

        TextView label = new TextView(context);
        label.setText("\n   Enter Collection Name (Max 100 characters)");
        label.setTextColor(textColor);

        mainLayout.addView(label);
        mainLayout.addView(editText);
        alertDialog.setView(mainLayout);
        alertDialog.setTitle("Create Collection");
        alertDialog.setPositiveButton("Create", (dialog, which) -> {
            String name = editText.getText().toString().trim();
            if (!name.isEmpty()) {
                Collection collection = collectionService.getCollectionByName(context, name);
                if (collection != null) {
                    Toast.makeText(context, "Collection with this name already exists", Toast.LENGTH_LONG).show();
                    showCreateCollectionDialog(context);
                }
                else {
                    collectionService.createCollection(context, name);
                    loadCollections();
                }
            } else {
                Toast.makeText(context, "Invalid Input. Please Try again", Toast.LENGTH_LONG).show();
                showCreateCollectionDialog(context);
            }
        });
        alertDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        alertDialog.show();
    }

    private void initializeSearchField() {
        editTextSearch = findViewById(R.id.editTextSearch);
        // This runs before the text watcher is attached, so clearing the field here does not call
        // filter before collections and adapter exist.
        editTextSearch.setText("");
        editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
        editTextSearch.setTypeface(Settings.UrduFont.getSelectedFont(context));
        editTextSearch.setTextSize(18);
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
                filter(s.toString());
            }
        });

        // Hide the hint while the field has focus
        editTextSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editTextSearch.setHint("");
            } else {
                editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
            }
        });
    }

    /**
     * Matching is a case-insensitive substring test on the collection name. For example, "FAV"
     * matches "My Favourites". Empty text matches every collection, because contains("") is always
     * true, so clearing the box restores the full list.
     */
    private void filter(String text) {
        List<Collection> filteredList = new ArrayList<>();

        for (Collection collection : collections) {
            String title = collection.getCollectionName().toLowerCase();
            if (title.contains(text.toLowerCase())) {
                filteredList.add(collection);
            }
        }

        // The adapter is handed a new list each time; collections itself stays unchanged, so later
        // searches start again from the full set.
        adapter.filterList(filteredList);
    }
}
