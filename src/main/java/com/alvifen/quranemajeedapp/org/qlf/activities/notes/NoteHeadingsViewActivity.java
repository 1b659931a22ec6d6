/*
 * Shows the headings of stored notes for one category, optionally limited to one surah, with both
 * filters read from the optional intent extras "category" and "surahNumber". onCreate reads the
 * extras and then builds the toolbar and the list, and the list is rebuilt from storage after each
 * delete. The row views passed to openNote and deleteNote carry a tag of the form surah:ayah.
 * openNote splits that tag to open the ayah in the reading screen, and deleteNote splits it to
 * remove that ayah's note after a confirmation dialog.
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
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.qlf.adapters.notes.NoteHeadingsRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.qlf.data.NotesTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.models.Note;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;

import java.util.List;

public class NoteHeadingsViewActivity extends AppCompatActivity {
    /**
     * The activity itself, held once so that dialog lambdas and helper calls all use the same
     * Context.
     */
    private final Context context = this;
    /**
     * Stays null when the intent has no "category" extra, and is then passed to the service as
     * null.
     */
    private String category;
    private Integer surahNumber;
    private final NotesTextService notesTextService = new NotesTextService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AyahUtil.setupTheme(this.context, getWindow(),false);
        setContentView(R.layout.activity_headings_view);
        Intent intent = getIntent();

        if(intent.hasExtra("category")) {
            this.category = intent.getStringExtra("category");
        }

        // Surah number stays null unless the extra is present; a number here tells the adapter
        // to leave the surah name and number out of each row.
        if(intent.hasExtra("surahNumber")) {
            this.surahNumber = Integer.parseInt(AyahUtil.getInputParam(intent,"surahNumber","1"));
        }

        loadToolbar();
        loadNoteHeadings();

    }

    private void  loadToolbar() {
        Toolbar toolBar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setTitle("Notes");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void loadNoteHeadings() {
        // Either filter may be null here; the returned list must not be null because isEmpty is
        // called on it next.
        List<Note> notesList = this.notesTextService.getNotesByCategoryOrSurahNumber(context,this.category,this.surahNumber);
        TextView noNotesTextView = findViewById(R.id.no_notes);
        noNotesTextView.setTypeface(Settings.EnglishFont.getDefaultFont().getFont(this.context));
        // The "no notes" text is visible only when the list is empty and is hidden otherwise, so
        // it can never show beside rows.
        noNotesTextView.setVisibility(notesList.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView notesListRecyclerView = findViewById(R.id.recycler_view_notes);
        notesListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A fresh adapter is built on every call, which is how a reload after a delete replaces
        // the old rows.
        notesListRecyclerView.setAdapter(new NoteHeadingsRecyclerAdapter(this.context,notesList, this.surahNumber != null));

    }

    public void openNote(View view) {
        try {
            // The tag must look like "2:255", which splits into ["2","255"]. A null tag or a tag
            // with no colon throws, and the catch below swallows it, so the tap does nothing.
            String noteName = view.getTag().toString();
            String[] params = noteName.split(":");
            // The layout setting decides which screen opens: the slider view when it is on, the
            // list view otherwise.
            Intent intent = new Intent(context, Settings.Layout.isSliderLayout(this.context) ? AyahViewActivity.class : AyahListActivity.class);
            // Both numbers are passed on as strings, exactly as they appear in the tag.
            intent.putExtra("surahNumber", params[0]);
            intent.putExtra("ayahNumber", params[1]);
            context.startActivity(intent);
        }catch (Exception ignored){}
    }

    public void deleteNote(View view) {
        try {
            String noteName = view.getTag().toString();
            String[] params = noteName.split(":");
            // The numbers are parsed before the dialog is built, so a non-numeric tag throws here
            // and no dialog appears.
            final Integer surahNum = Integer.parseInt(params[0]);
            final Integer ayahNum = Integer.parseInt(params[1]);
            final AlertDialog.Builder builder = AyahUtil.getAlertDialog(this.context);
            builder.setTitle("Delete Note");
            builder.setMessage("Are you sure?");

            // The lambda captures surahNum and ayahNum, so the dialog deletes the note for the row
            // that was tapped.
            builder.setPositiveButton("YES", (dialog,which)->{
                final boolean status = notesTextService.deleteNote(this.context,surahNum,ayahNum);
                final Toast toast = Toast.makeText(this.context, status ? "Note deleted" : "Error deleting note",Toast.LENGTH_LONG);
                toast.show();
                // Reloading builds a new adapter from the stored notes, whether or not the delete
                // succeeded.
                loadNoteHeadings();
            });

            builder.setNegativeButton("NO", (dialog,which)-> dialog.dismiss());

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception ignored) {}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up/home closes this screen, and the item is still handed to the superclass afterwards.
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
