/*
 * Lists note categories, limited to one surah when the optional "surahNumber" extra is given. From
 * this list the user can open a category's note headings or delete a category after confirmation.
 * The surah filter is forwarded as a string to NoteHeadingsViewActivity, so the headings stay
 * limited to the same surah. After a delete, the category list is read again from storage and the
 * adapter is replaced.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities.notes;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.adapters.notes.NoteCategoriesRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.qlf.data.NotesTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;

import java.util.List;

public class NotesViewActivity extends AppCompatActivity {
    private final Context context = this;
    private final NotesTextService notesTextService = new NotesTextService();
    /**
     * Null when the extra is absent, meaning categories from all surahs are listed.
     */
    private Integer surahNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AyahUtil.setupTheme(this.context, getWindow(),false);
        setContentView(R.layout.activity_notes_view);
        Intent intent = getIntent();

        if(intent.hasExtra("surahNumber")) {
            this.surahNumber = Integer.parseInt(AyahUtil.getInputParam(intent,"surahNumber","1"));
        }

        loadToolbar();
        loadNotesCategories();
    }

    private void  loadToolbar() {
        Toolbar toolBar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setTitle("Note Categories");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void loadNotesCategories() {
        // Passed straight through, so a null surahNumber reaches the service unchanged.
        final List<String> categoriesList = notesTextService.getCategoriesListBySurah(this.context,this.surahNumber);
        TextView noNotesTextView = findViewById(R.id.no_notes);
        noNotesTextView.setTypeface(Settings.EnglishFont.getDefaultFont().getFont(this.context));
        // The empty-state text shows only when no categories are returned.
        noNotesTextView.setVisibility(categoriesList.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView notesListRecyclerView = findViewById(R.id.recycler_view_notes);
        notesListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        notesListRecyclerView.setAdapter(new NoteCategoriesRecyclerAdapter(this.context,categoriesList));
    }

    public void openNotesCategory(View view) {
        try {
            // The tag of the tapped row holds the category name, used unchanged as the "category"
            // extra.
            String categoryName = view.getTag().toString();
            Intent intent = new Intent(context, NoteHeadingsViewActivity.class);
            intent.putExtra("category", categoryName);
            if(this.surahNumber != null) {
                // Sent as a string because NoteHeadingsViewActivity reads the extra with
                // getInputParam and Integer.parseInt.
                intent.putExtra("surahNumber", this.surahNumber.toString());
            }
            context.startActivity(intent);
        }catch (Exception ignored){}
    }

    public void deleteCategory(View view) {
        final List<String> categoriesList = notesTextService.getCategoriesList(this.context);
        // Drops the first entry, which is treated as the default category. This list is used only
        // to check whether any other category exists; the category to delete comes from the view's
        // tag.
        categoriesList.remove(0);

        if(categoriesList.isEmpty()) {
            Toast.makeText(this.context, "Only default category available", Toast.LENGTH_SHORT).show();
        } else {
            final String selectedCategory = view.getTag().toString();
            final AlertDialog.Builder deleteConfirmationBuilder = AyahUtil.getAlertDialog(this.context);
            deleteConfirmationBuilder.setTitle("Delete Category");
            deleteConfirmationBuilder.setMessage("The notes added in this category will be moved to default category.\n\nAre you sure?");
            deleteConfirmationBuilder.setPositiveButton("YES", (dialog,which)->{
                final boolean status = notesTextService.deleteCategory(this.context,selectedCategory);
                final Toast toast = Toast.makeText(this.context, status ? "Category deleted" : "Error deleting category",Toast.LENGTH_LONG);
                toast.show();
                // Reloading builds a new adapter from storage, whether or not the delete
                // succeeded, so the screen shows the current categories.
                loadNotesCategories();
            });
            deleteConfirmationBuilder.setNegativeButton("NO", (dialog,which)-> dialog.dismiss());
            AlertDialog deleteConfirmationDialog = deleteConfirmationBuilder.create();
            deleteConfirmationDialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up/home closes this screen, and the item is still handed to the superclass.
        if(id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
