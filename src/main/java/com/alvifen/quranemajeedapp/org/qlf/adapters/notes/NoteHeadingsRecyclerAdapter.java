package com.alvifen.quranemajeedapp.org.qlf.adapters.notes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.models.Note;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.TextUtil;

import java.util.List;

/**
 * This class <b>NoteHeadingsRecyclerAdapter</b> is <i>Recycler Adapter</i> for the
 * <i>Notes Headings</i>.
 */
public class NoteHeadingsRecyclerAdapter extends RecyclerView.Adapter<NoteHeadingsRecyclerAdapter.ViewHolder> {
    private final List<Note> notesList;
    private final Typeface urduFont;
    private final int urduFontSize;
    private final boolean hideSurahNumber;

    /**
     * This constructor will create the <b>NoteHeadingsRecyclerAdapter</b> instance
     * with the <b>context</b> of the activity and the <i>list of notes</i>.
     * <br>
     * It will also fetch the <b>Urdu Font</b> from the <i>Settings</i> and the
     * <i>Urdu Font Size</i> which will be used to display the headings of the
     * <i>notes</i>.
     *
     * @param context        is the context of the activity
     * @param notesList      is the list of notes
     * @param hideSurahNumber is a boolean value which identifies Surah Numbers will be hidden or not
     */
    public NoteHeadingsRecyclerAdapter(Context context, List<Note> notesList, boolean hideSurahNumber) {
        // The list is kept by reference, not copied, so it must not shrink while the adapter is
        // attached without a matching notify call.
        this.notesList          = notesList;
        this.hideSurahNumber    = hideSurahNumber;
        // Font and size are read once here, so a change in settings takes effect only when the
        // adapter is rebuilt.
        this.urduFont           = Settings.UrduFont.getSelectedFont(context);
        this.urduFontSize       = PreferenceUtil.getUrduTextFontSize(context);
    }

    @NonNull
    @Override
    public NoteHeadingsRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup
                                                                             parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_heading_row,
                        parent, false);
        return new NoteHeadingsRecyclerAdapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull NoteHeadingsRecyclerAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // With the surah hidden, the text starts with a space and the heading follows a colon on
        // the same line; with it shown, the heading moves to a new line.
        Note note  = notesList.get(position);
        String surahSection = hideSurahNumber ? "" : "\u0633\u0648\u0631\u06c3 " + note.getSurahName() + " " + note.getSurahNumber();
        String message = surahSection + " \u0622\u06cc\u062a \u0646\u0645\u0628\u0631 " + note.getAyahNumber() + 
                (hideSurahNumber ? ": " : "\n") + note.getHeading();
        // Trimming drops the leading space left by an empty surah section, so hidden-surah rows do
        // not start with a blank.
        TextUtil.setTextWithFormattedNumbers(holder.name, message.trim());
        holder.name.setTypeface(urduFont);
        holder.name.setTextSize(urduFontSize);
        // Both views get a "surah:ayah" tag, e.g. "3:14", so a tap on the row or on the delete
        // icon can identify the note.
        holder.name.setTag(note.getSurahNumber() + ":" + note.getAyahNumber());
        holder.image.setTag(note.getSurahNumber() + ":" + note.getAyahNumber());
    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }

    /**
     * Provides a reference to the <i>Text View</i> and the <i>Image View</i>.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView  name;
        final ImageView image;

        ViewHolder(@NonNull View view) {
            super(view);
            this.name  = view.findViewById(R.id.name);
            this.image = view.findViewById(R.id.delete_note);
        }
    }
}
