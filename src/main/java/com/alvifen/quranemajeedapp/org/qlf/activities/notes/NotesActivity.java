/*
 * Creates, edits or deletes the note for one ayah, chosen by the "surahNumber" and "ayahNumber"
 * extras, and manages the list of note categories. onCreate looks up any stored note to pick
 * create or update mode, fills the heading and text fields, and selects the note's category in the
 * spinner. Spinner choices are copied into the category field through onItemSelected, and that
 * field is saved with the note. The category dialogs add or remove categories and then rebuild the
 * spinner. The two service objects are static, so every instance of this screen shares them.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities.notes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.NotesTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.models.Note;
import com.alvifen.quranemajeedapp.org.qlf.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.TextUtil;

import java.util.List;

public class NotesActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private final Context context = this;
    /**
     * Set only in onCreate. It fixes the button label, the delete button's visibility and the
     * toolbar title, and is not updated afterwards.
     */
    private boolean ayahHasNotes;
    private Integer surahNumber;
    private Integer ayahNumber;
    private EditText notesEditText;
    private EditText headingEditText;
    /**
     * Starts as the default category, is replaced by the stored note's category if one exists, and
     * then follows spinner selections.
     */
    private String category = NotesTextService.DEFAULT_CATEGORY;
    private static final NotesTextService notesTextService = new NotesTextService();
    private static final AyahTextService ayahTextService = new AyahTextService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AyahUtil.setupTheme(this.context, getWindow(),false);
        setContentView(R.layout.activity_notes);
        Intent intent = getIntent();
        // A missing extra falls back to "1", so with no extras the screen works on surah 1, ayah
        // 1. A non-numeric value throws NumberFormatException during onCreate.
        this.surahNumber = Integer.parseInt(AyahUtil.getInputParam(intent,"surahNumber","1"));
        this.ayahNumber = Integer.parseInt(AyahUtil.getInputParam(intent,"ayahNumber","1"));

        // A null result means the ayah has no note yet, which puts the screen in create mode.
        Note note = notesTextService.getNote(this.context,this.surahNumber,this.ayahNumber);
        if(note != null) {
            this.ayahHasNotes = true;
            this.category = note.getCategory();
        }

        Button createUpdateButton = findViewById(R.id.create_update_button);
        createUpdateButton.setText(this.ayahHasNotes ? "Update" : "Create");

        Button deleteButton = findViewById(R.id.delete_note_button);
        deleteButton.setVisibility(this.ayahHasNotes ? View.VISIBLE : View.GONE);

        this.notesEditText = findViewById(R.id.notes);
        this.notesEditText.setHint(R.string.note_hint);

        this.headingEditText = findViewById(R.id.note_heading);
        this.headingEditText.setHint(R.string.heading_hint);

        // Each field is pre-filled with the stored text, or with an empty string when there is no
        // note.
        AyahUtil.initialzeEditText(this.context, notesEditText, note != null ? note.getNote() : "");
        AyahUtil.initialzeEditText(this.context, headingEditText, note != null ? note.getHeading() : "");
        loadToolbar(this.ayahHasNotes);
        // This runs after the stored category has been read, so the spinner opens on the note's
        // own category.
        initializeCategorySpinner(this.category);
    }

    private void  loadToolbar(final boolean update) {
        Toolbar toolBar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setTitle(update ? "Update Note" : "Create Note");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void initializeCategorySpinner(String selectedVal) {
        final Spinner spinner = findViewById(R.id.category_spinner);
        // The listener is set before the adapter and selection, so every selection, including the
        // initial one, flows into the category field.
        spinner.setOnItemSelectedListener(this);

        final List<String> categoriesList = notesTextService.getCategoriesList(this.context);
        final ArrayAdapter<String> categoriesAdapter = new ArrayAdapter<>(this, PreferenceUtil.isAndroidVersionGreaterThankitkat() ? R.layout.spinner_item_white_bg : R.layout.spinner_item, categoriesList);
        categoriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(categoriesAdapter);
        // The row is chosen by exact string equality with selectedVal.
        spinner.setSelection(categoriesList.indexOf(selectedVal));
    }

    /**
     * Both inputs are trimmed, and the heading is checked before the note text, so an empty
     * heading is reported first. The screen closes only after a successful save, and on a
     * validation failure it stays open with a toast.
     */
    public void createOrUpdateNote(View view) {
        final String heading = this.headingEditText.getText().toString().trim();
        final String note = this.notesEditText.getText().toString().trim();
        if(TextUtil.isEmpty(heading)){
            Toast toast = Toast.makeText(this.context, "Please enter note heading", Toast.LENGTH_LONG);
            toast.show();
        } else if(TextUtil.isEmpty(note)){
            Toast toast = Toast.makeText(this.context, "Please enter the note", Toast.LENGTH_LONG);
            toast.show();
        } else {
            createOrUpdateNote(heading,note);
            finish();
        }
    }

    /**
     * The note is read again from storage here rather than relying on ayahHasNotes, so the choice
     * between create and update follows what is stored at save time. In both branches the surah's
     * Arabic name is stored with the note.
     */
    private void createOrUpdateNote(String heading, String noteText) {
        SurahInfo surahInfo = ayahTextService.getSurahInfoBySurah(this.context,this.surahNumber);
        Note dbNote = notesTextService.getCompleteNote(this.context,this.surahNumber,this.ayahNumber);
        if(dbNote == null) {
            // A new record is built from the two numbers, the text, the current category, the
            // heading and the surah name.
            Note note = new Note(this.surahNumber,this.ayahNumber,noteText,this.category,heading,surahInfo.getNameArabic());
            notesTextService.createNote(this.context,note);
            Toast toast = Toast.makeText(this.context, "Note created", Toast.LENGTH_LONG);
            toast.show();
        } else {
            // Only the text, heading, category and surah name are overwritten, and every other
            // field keeps its stored value.
            dbNote.setNote(noteText);
            dbNote.setHeading(heading);
            dbNote.setCategory(this.category);
            dbNote.setSurahName(surahInfo.getNameArabic());
            notesTextService.updateNote(this.context,dbNote);
            Toast toast = Toast.makeText(this.context, "Note updated", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Builds the dialog in code: a vertical layout holds a prompt above a text box for the new
     * category name.
     */
    public void createCategory(View view) {
        final AlertDialog.Builder builder = AyahUtil.getAlertDialog(this.context);

        LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.VERTICAL);

        EditText categoryEditText = new EditText(this.context);
        // White text in the dark theme, colorPrimaryNight otherwise, applied to both the prompt
        // and the input.
        final int color = ContextCompat.getColor(this.context, Settings.Theme.isDarkTheme(this.context) ? R.color.white : R.color.colorPrimaryNight);
        categoryEditText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        categoryEditText.setTextColor(color);

        TextView infoTextView = new TextView(this.context);
        infoTextView.setText("\nPlease enter new category name");
        infoTextView.setPadding(40,0,40,0);
        infoTextView.setTextColor(color);


        layout.addView(infoTextView);
        layout.addView(categoryEditText);

        builder.setView(layout);
        builder.setTitle("Create New Category");

        builder.setPositiveButton("Create", (dialogInterface, i)->{
            try
            {
                final String newCategoryName = categoryEditText.getText().toString().trim();
                final List<String> categoriesList = notesTextService.getCategoriesList(this.context);
                // The duplicate check is an exact, case-sensitive match against the current list,
                // using the trimmed name.
                if(categoriesList.contains(newCategoryName)) {
                    Toast.makeText(this.context, "Category already exist", Toast.LENGTH_SHORT).show();
                } else {
                    final boolean status = notesTextService.createCategory(this.context,newCategoryName);
                    if(status) {
                        Toast.makeText(this.context, "New category created", Toast.LENGTH_SHORT).show();
                        // Rebuilding the spinner with the new name selected also makes that name
                        // this note's category through onItemSelected.
                        initializeCategorySpinner(newCategoryName);
                    } else {
                        Toast.makeText(this.context, "Error occured while creating category", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (ActivityNotFoundException anf) {
                Toast.makeText(this.context, "Error occured while creating category", Toast.LENGTH_SHORT).show();
            }
        });

        builder.setNegativeButton("Cancel", (dialogInterface,i)-> dialogInterface.cancel());
        builder.show();
    }

    public void deleteCategory(View view) {
        final List<String> categoriesList = notesTextService.getCategoriesList(this.context);
        // Drops the first entry, which is treated as the default category, so the default is never
        // offered for deletion. The list is expected to hold at least that one entry.
        categoriesList.remove(0);
        final CharSequence[] categories = categoriesList.toArray(new CharSequence[categoriesList.size()]);

        // When nothing remains after the default is dropped, only a toast is shown and no dialog
        // opens.
        if(categoriesList.isEmpty()) {
            Toast.makeText(this.context, "Only default category available", Toast.LENGTH_SHORT).show();
        } else {
            final AlertDialog.Builder builder = AyahUtil.getAlertDialog(this.context);
            builder.setTitle("Select Category");
            // The index of the tapped item selects the matching name from the array built above.
            builder.setItems(categories, (dialog,item)->{
                final String selectedCategory = categories[item].toString().trim();

                final AlertDialog.Builder deleteConfirmationBuilder = AyahUtil.getAlertDialog(this.context);
                deleteConfirmationBuilder.setTitle("Delete Category");
                deleteConfirmationBuilder.setMessage( "The notes added in this category will be moved to default category.\n\nAre you sure?");
                deleteConfirmationBuilder.setPositiveButton("YES", (dialog1,which)->{
                    final boolean status = notesTextService.deleteCategory(this.context,selectedCategory);
                    // If the category being deleted is the one chosen for this note, fall back to
                    // the default so a later save does not use a deleted name; the spinner is
                    // rebuilt either way so the deleted name is no longer offered.
                    if(this.category.equals(selectedCategory)) {
                        this.category = NotesTextService.DEFAULT_CATEGORY;
                    }
                    initializeCategorySpinner(this.category);
                    final Toast toast = Toast.makeText(this.context, status ? "Category deleted" : "Error deleting category",Toast.LENGTH_LONG);
                    toast.show();
                });
                deleteConfirmationBuilder.setNegativeButton("NO", (dialog1,which)-> dialog1.dismiss());
                AlertDialog deleteConfirmationDialog = deleteConfirmationBuilder.create();
                deleteConfirmationDialog.show();
            });
            builder.show();
        }
    }

    /**
     * Closes the screen without saving anything typed.
     */
    public void cancel(View view) {
        finish();
    }

    /**
     * After confirmation, deletes the note for this screen's ayah and closes the screen whether or
     * not the delete succeeded, with the toast reporting the result.
     */
    public void deleteNote(View view) {
        try {
            final AlertDialog.Builder builder = AyahUtil.getAlertDialog(this.context);
            builder.setTitle("Delete Note");
            builder.setMessage("Are you sure?");

            builder.setPositiveButton("YES", (dialog,which)->{
                final boolean status = notesTextService.deleteNote(this.context,this.surahNumber,this.ayahNumber);
                final Toast toast = Toast.makeText(this.context, status ? "Note deleted" : "Error deleting note",Toast.LENGTH_LONG);
                toast.show();
                finish();
            });

            builder.setNegativeButton("NO", (dialog,which)-> dialog.dismiss());

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception ignored){}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the category spinner is handled; selections from any other view leave the fields
        // unchanged.
        String selectedItem = parent.getItemAtPosition(position).toString();
        switch(parent.getId()){
            case R.id.category_spinner:
                this.category = selectedItem;
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // not used
    }
}
