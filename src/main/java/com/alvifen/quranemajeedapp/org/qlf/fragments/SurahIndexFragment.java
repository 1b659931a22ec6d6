/*
 * Shows the surah list from the text service in a RecyclerView, with a text field that filters it
 * as the user types, a last-read button, and a grid of shortcut links whose count and actions
 * depend on the mode flag. onCreateView reads the mode from the arguments before building
 * anything, because the adapter, button title, links and last-read routing all branch on it. The
 * full list, the adapter and the search field are fields shared by the filter, the scroll listener
 * and the text watcher. Backups go through two activity-result launchers: the user picks a
 * document, and the returned URI is then written to or read from.
 */
package com.alvifen.quranemajeedapp.org.qlf.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.SurahMushafBookmarksActivity;
import com.alvifen.quranemajeedapp.org.qlf.adapters.quran.SurahInfoAdapter;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.HidingScrollListener;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.gridview.LinksAdapter;
import com.alvifen.quranemajeedapp.org.qlf.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.BackupUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.MenuUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

/**
 * Surah list screen used in two modes: mushafMode shows two mushaf links and mushaf last-read
 * positions, otherwise eight ayah-mode links and ayah last-read positions. The mode is given at
 * construction and kept in the arguments, so an instance the system rebuilds keeps it; one made
 * through the no-arg constructor runs in ayah mode.
 */
public class SurahIndexFragment extends Fragment {
    private final AyahTextService textService = new AyahTextService();
    private Context context;
    private RecyclerView recyclerView;
    private SurahInfoAdapter adapter;
    private EditText editTextSearch;
    /**
     * Holds the complete, unfiltered list; filter always scans this list and hands the adapter a
     * new subset, so deleting the search text brings every surah back.
     */
    private List<SurahInfo> surahInfoList;
    private ActivityResultLauncher<Intent> restoreBackupResultLauncher;
    private ActivityResultLauncher<Intent> createBackupResultLauncher;
    /**
     * Stays false until onCreateView reads it from the arguments, so it must not be used before
     * the view exists.
     */
    private boolean mushafMode;

    /**
     * Sets no arguments, so the null check in onCreateView leaves mushafMode false.
     */
    public SurahIndexFragment() {
    }

    public SurahIndexFragment(boolean mushafMode) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("mushafMode", mushafMode);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_surah_index, container, false);

        context = getActivity();
        // A missing bundle or a missing key both give false, which selects ayah mode.
        mushafMode = getArguments() != null && getArguments().getBoolean("mushafMode");

        // Registered before any link can be tapped, since both backup paths launch through these
        // launchers.
        initResultLaunchers();

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Assigned before the search field is set up, because the text watcher's filter reads this
        // list and the adapter.
        surahInfoList = textService.getSurahInfoList(context);
        adapter = new SurahInfoAdapter(context, surahInfoList, mushafMode);
        recyclerView.setAdapter(adapter);

        initializeSearchField(view);

        // Must run after initializeSearchField, since the listener's onHide uses editTextSearch.
        handleScrollForRecyclerView();

        setLastReadButton(view);

        setLinks(view);

        return view;
    }

    private void setLastReadButton(final View view) {
        FloatingTextButton lastReadButton = view.findViewById(R.id.open_last_read_button);
        lastReadButton.setTitle(mushafMode ? "Open Last Read Surah" : "Open Last Read Ayah");
        lastReadButton.setOnClickListener(v -> {
            // In mushaf mode the mushaf manual position is read, otherwise the ayah one; both are
            // strings in surah:ayah form.
            String lastOpenedPosition = mushafMode ? PreferenceUtil.getManualMushafLastReadPosition(context)
                    : PreferenceUtil.getLastReadManual(context);

            // A manual position of "1:1", the value left after clearing, skips the dialog and
            // opens the automatic last-read position; any other value, such as "2:5", offers the
            // three choices.
            if (lastOpenedPosition.equals("1:1"))
                gotoAutoLastRead();
            else
                showLastReadOptionsInDialog();
        });
    }

    private void showLastReadOptionsInDialog() {
        final String autoLastRead = context.getString(R.string.open_auto_last_read_button);
        final String manualLastRead = context.getString(R.string.open_manual_last_read_button);
        final String clearManualLastRead = context.getString(R.string.clear_manual_last_read_button);

        final CharSequence[] items = new CharSequence[]{autoLastRead, manualLastRead, clearManualLastRead};

        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Select Option");
        // The choice is matched by its label text rather than its index; the clear option resets
        // the manual position and then falls through to the automatic one, and the auto option
        // opens the automatic one directly.
        builder.setItems(items, (dialog, item) -> {
            String selectedItem = items[item].toString();

            if (selectedItem.equalsIgnoreCase(manualLastRead)) {
                gotoManualLastRead();
            } else {
                if (selectedItem.equalsIgnoreCase(clearManualLastRead)) clearManualLastReadPositions();

                gotoAutoLastRead();
            }
        }).setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.cancel());

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void gotoManualLastRead() {
        if (mushafMode)
            MenuUtil.goToLastReadMushafManual(context);
        else
            MenuUtil.goToLastReadAyahManual(context);
    }

    private void gotoAutoLastRead() {
        if (mushafMode)
            MenuUtil.goToLastReadMushafAuto(context);
        else
            MenuUtil.goToLastReadAyahAuto(context);
    }

    /**
     * Resets only the current mode's manual position to surah 1, ayah 1, which makes the button
     * skip the dialog next time; the other mode's position is untouched.
     */
    private void clearManualLastReadPositions() {
        if (mushafMode)
            PreferenceUtil.setLastReadMushafPositionManual(context, 1, 1);
        else
            PreferenceUtil.setLastReadManual(context, 1, 1);
    }

    /**
     * Names and images are parallel arrays that LinksAdapter pairs by index, and their order must
     * match the positions handled in addLinksListener.
     */
    private void setLinks(View view) {
        //Set list of menu links to display
        String[] linkNames = new String[]{"Surah Bookmarks", "Translation"};
        int[] linkImages = new int[]{R.drawable.ic_bookmark_link_icon, R.drawable.ic_history};

        if (!mushafMode) {
            linkNames = new String[]{"Go to Ayah", "Search", "Notes", "Backup",
                    "IslamOne", "Website", "Feedback", "Share App"};

            linkImages = new int[]{R.drawable.ic_goto_icon, R.drawable.ic_search_link_icon,
                    R.drawable.ic_notes_link_icon, R.drawable.ic_backup, R.drawable.ic_islamone,
                    R.drawable.ic_read_online, R.drawable.ic_feedback, R.drawable.ic_share_link_icon};
        }

        GridView gridView = view.findViewById(R.id.links_gridview);
        gridView.setAdapter(new LinksAdapter(context, linkNames, linkImages));
        // Two columns for the two mushaf links; four for the eight ayah links, which gives two
        // rows of four.
        gridView.setNumColumns(mushafMode ? 2 : 4);
        addLinksListener(gridView);
    }

    private void addLinksListener(GridView gridView) {
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // The mushaf grid holds only two cells and both positions return here, so the switch
            // below is reached only in ayah mode.
            if(mushafMode) {
                if(position == 0) {
                    Intent mushafBookmarksIntent = new Intent(context, SurahMushafBookmarksActivity.class);
                    context.startActivity(mushafBookmarksIntent);
                    return;
                } if(position == 1) {
                    MenuUtil.goToLastReadSurahTranslationMode(context);
                    return;
                }
            }

            switch (position) {
                case 0:
                    MenuUtil.showGoToAyahDialog(context);
                    break;
                case 1:
                    MenuUtil.gotoSearchActivity(context);
                    break;
                case 2:
                    MenuUtil.gotoNotesActivity(context);
                    break;
                case 3:
                    // Passes the tapped grid cell, which showBackupAndRestoreOptions does not use.
                    showBackupAndRestoreOptions(view);
                    break;
                case 4:
                    MenuUtil.showIslamOneIntro(context, true);
                    break;
                case 5:
                    // Opens the web page with an ACTION_VIEW intent, which hands it to whatever
                    // app handles the URL.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://reading-portal.example/translation/maududi/1"));
                    context.startActivity(intent);
                    break;
                case 6:
                    MenuUtil.openPlayStoreLinkForFeedback(context);
                    break;
                case 7:
                    MenuUtil.shareApp(context);
                    break;
            }
        });
    }

    private void handleScrollForRecyclerView() {
        // Only the hide callback acts; onShow is left empty, so scrolling back does not refocus
        // the field.
        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                // Dropping focus also brings the hint back through the focus listener set in
                // initializeSearchField.
                editTextSearch.clearFocus();
            }

            @Override
            public void onShow() {

            }
        });
    }

    private void initializeSearchField(View view) {
        editTextSearch = view.findViewById(R.id.editTextSearch);
        // The text is cleared before the watcher is attached, so this does not call filter.
        editTextSearch.setText("");
        editTextSearch.setHint("Filter Surah List by Number or Name");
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
            public void afterTextChanged(Editable textEntered) {
                filter(textEntered.toString());
            }
        });

        // The hint is removed while the field has focus so it does not sit beside typed text, and
        // put back when focus leaves.
        editTextSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) editTextSearch.setHint("");
            else editTextSearch.setHint("Filter Surah List by Number or Name");
        });
    }

    /**
     * Matches case-insensitively on the English and Arabic names and on the surah number's decimal
     * text; "1" therefore keeps surahs 1, 10 to 19, 21 and so on, and empty text keeps every item
     * because contains("") is true.
     */
    private void filter(String text) {
        List<SurahInfo> filteredList = new ArrayList<>();

        for (SurahInfo item : surahInfoList) {
            if (item.getNameEnglish().toLowerCase().contains(text.toLowerCase()) ||
                    item.getNameArabic().toLowerCase().contains(text.toLowerCase()) ||
                    item.getSurahNumber().toString().contains(text))
                filteredList.add(item);
        }
        adapter.filterList(filteredList);
    }

    private void initResultLaunchers() {
        restoreBackupResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only RESULT_OK acts, so backing out of the picker does nothing; the inner
                    // getData is the URI of the chosen file.
                    if (result.getResultCode() == Activity.RESULT_OK)
                        restoreBackup(result.getData().getData());
                });

        createBackupResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // The whole result intent is passed on, and createBackup(Intent) checks it for
                    // null itself and reports an error if no URI came back.
                    if (result.getResultCode() == Activity.RESULT_OK)
                        createBackup(result.getData());
                });
    }

    private void restoreBackup(final Uri uri) {
        // Restoring runs off the UI thread; the result is posted back with runOnUiThread because
        // dialogs and toasts must be shown on the main thread.
        // The activity is taken now, as getActivity() returns null if the fragment has been
        // detached by the time the restore finishes; a finished activity can show no dialog.
        final Activity activity = getActivity();
        AsyncTask.execute(() -> {
            // Runs on the background thread; BackupUtil reports success or failure as a boolean,
            // which decides between the dialog and the toast.
            final boolean restored = BackupUtil.restoreBackup(context, uri);

            activity.runOnUiThread(() -> {
                if (activity.isFinishing())
                    return;
                if (restored)
                    showAlertDialogWithText(context, "Backup Restored Successfully!");
                else
                    Toast.makeText(activity, "Error occured while restoring backup", Toast.LENGTH_SHORT).show();
            });
        });
    }

    /**
     * Static and driven only by its arguments, so it shows a one-button message dialog for
     * whatever context it is given; both backup outcomes use it.
     */
    public static void showAlertDialogWithText(final Context context, final String text) {
        AlertDialog alertDialog = AyahUtil.getAlertDialog(context).create();

        alertDialog.setMessage(text);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> dialog.dismiss());

        alertDialog.show();
    }

    /**
     * Called from the create launcher's result callback, after the user has chosen where the
     * backup file goes.
     */
    private void createBackup(Intent data) {
        if (data != null && data.getData() != null) {
            // The stream is a resource of the try, so it is closed when writing fails too.
            try (OutputStream outputStream = getActivity().getApplicationContext()
                    .getContentResolver().openOutputStream(data.getData())) {
                // The backup text is encoded with the platform's default charset; closing the
                // writer also closes the stream, so the try's own close has nothing more to do.
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
                bufferedWriter.write(BackupUtil.getBackupContent(context));
                bufferedWriter.flush();
                bufferedWriter.close();

                // The success dialog carries usage tips for the backup file that was just written.
                getActivity().runOnUiThread(() -> {
                    showAlertDialogWithText(context,
                            "Backup created successfully!\n\n" +
                                    "Tip # 1: You can share the backup file with other app users so they can have " +
                                    "the same bookmarks, collections and notes as you have.\n\n" +
                                    "Tip # 2: Restoring backup does not affect your existing bookmarks, " +
                                    "collections and notes. New ones will be added and nothing will be deleted on restore.");
                });
            } catch (IOException e) {
                getActivity().runOnUiThread(() -> {
                    Toast.makeText(getActivity(), "Error occured while creating backup", Toast.LENGTH_SHORT).show();
                });
            }
        } else {
            // A result with no intent or no URI gets the same error toast as a failed write.
            getActivity().runOnUiThread(() -> {
                Toast.makeText(getActivity(), "Error occured while creating backup", Toast.LENGTH_SHORT).show();
            });
        }
    }

    /**
     * The switch compares the tapped label with string literals, so the labels in items and in the
     * cases must stay word for word the same.
     */
    public void showBackupAndRestoreOptions(View view) {
        final CharSequence[] items = new CharSequence[]{"Create (Bookmarks, Collections, Notes)", "Restore (Bookmarks, Collections, Notes)"};

        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Select Backup Option");
        builder.setItems(items, (dialog, item) -> {
            String selectedItem = items[item].toString();

            switch (selectedItem) {
                case "Create (Bookmarks, Collections, Notes)":
                    // This overload only asks where to save; the content is written later in
                    // createBackup(Intent), once the launcher returns a URI.
                    createBackup();
                    break;
                case "Restore (Bookmarks, Collections, Notes)":
                    // GET_CONTENT limited to text/plain and wrapped in a chooser; the picked URI
                    // comes back through restoreBackupResultLauncher and on to restoreBackup.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("text/plain");

                    intent = Intent.createChooser(intent, "Choose a backup text file");
                    restoreBackupResultLauncher.launch(intent);
                    break;
            }
        }).setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void createBackup() {
        // Captured before the work starts so the error path below has an activity to post the
        // toast to.
        final Activity activity = getActivity();
        AsyncTask.execute(() -> {
            try {
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("text/plain");

                // Builds the suggested file name from the app name with spaces turned into
                // underscores and lowercased; an app named "My App" would suggest
                // "my_app_backup.txt".
                String backupFileName = getResources().getString(R.string.app_name).replace(" ", "_").toLowerCase() + "_backup.txt";
                intent.putExtra(Intent.EXTRA_TITLE, backupFileName);

                // The launch happens on a background thread; a failure is reported as for a
                // failed backup.
                createBackupResultLauncher.launch(intent);
            } catch (Exception e) {
                activity.runOnUiThread(() -> Toast.makeText(activity, "Error occured while creating backup", Toast.LENGTH_SHORT).show());
            }
        });
    }
}
