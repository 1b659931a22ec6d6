/*
 * Formats, opens and saves collection items, each of which points at an ayah, a parah or a surah
 * through a numeric type code. Adding starts at handleAddToCollection. It asks CollectionService
 * for the existing collection names and then leads either to a picker of those collections or to a
 * dialog that creates a new one. Both paths set the item's collection name, store it with
 * createCollectionItem, fetch the newest stored item, and open a comment dialog that writes the
 * comment back with updateCollectionItem. openCollectionItem turns an item back into an Intent for
 * the matching reader screen.
 */
package com.alvifen.quranemajeedapp.org.qlf.utils;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.ParahMushafActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahMushafActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.qlf.data.CollectionService;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.models.CollectionItem;

import java.util.List;

public class CollectionUtil {

    /**
     * Items carry their type as a plain int, and every branch in this class compares it with
     * getTypeNumber. For example, an item whose getType returns 2 is handled as a parah.
     */
    public enum CollectionItemType {
        AYAH(1), PARAH(2), SURAH(3);

        private final int typeNumber;

        CollectionItemType(int typeNumber) {
            this.typeNumber = typeNumber;
        }

        public int getTypeNumber() {
            return typeNumber;
        }
    }

    /**
     * Picks one fixed format per type. An unmatched type leaves the name as an empty string, but
     * any comment is still appended to it.
     */
    public static String getFormattedCollectionItemName(CollectionItem item) {

        String name = "";

        if (CollectionItemType.AYAH.getTypeNumber() == item.getType()) {
            // The ayah format joins a fixed label, the item's label and surah number, a second
            // fixed label and the ayah number, with double spaces between parts.
            name = String.format("%s %s  %d  %s  %d", "\u0633\u0648\u0631\u06c3 ", item.getLabel(), item.getSurahNumber(), "\u0627\u0653\u06cc\u062a \u0646\u0645\u0628\u0631", item.getAyahNumber());
        } else if (CollectionItemType.PARAH.getTypeNumber() == item.getType()) {
            name = String.format("%s %d", "\u067e\u0627\u0631\u06c1 \u0646\u0645\u0628\u0631", item.getParahNumber());
        } else if (CollectionItemType.SURAH.getTypeNumber() == item.getType()) {
            name = String.format("%s %d", "\u0633\u0648\u0631\u06c3 \u0646\u0645\u0628\u0631", item.getSurahNumber());
        }

        // A comment goes on its own line, and only when TextUtil.isEmpty reports it non-empty. A
        // parah item numbered 5 with comment "note" yields the parah text ending in 5, then a
        // newline, then note.
        if (!TextUtil.isEmpty(item.getComments())) {
            name += "\n" + item.getComments();
        }

        return name;
    }

    /**
     * Chooses the target activity from the item type. Every extra is passed as a String, including
     * numbers such as surah 2, which is sent as "2".
     */
    public static void openCollectionItem(Context context, CollectionItem item) {

        Intent intent = null;

        if (CollectionItemType.AYAH.getTypeNumber() == item.getType()) {

            // The layout setting decides whether an ayah opens in the slider view or the list
            // view. Both receive the same two extras.
            intent = new Intent(context, Settings.Layout.isSliderLayout(context) ? AyahViewActivity.class : AyahListActivity.class);

            intent.putExtra("surahNumber", String.valueOf(item.getSurahNumber()));
            intent.putExtra("ayahNumber", String.valueOf(item.getAyahNumber()));

        } else if (CollectionItemType.PARAH.getTypeNumber() == item.getType()) {

            intent = new Intent(context, ParahMushafActivity.class);

            intent.putExtra("parahNumber", String.valueOf(item.getParahNumber()));
            // The saved parah location travels as the scrollPosition extra alongside the parah
            // number.
            intent.putExtra("scrollPosition", String.valueOf(item.getParahLocation()));

        } else if (CollectionItemType.SURAH.getTypeNumber() == item.getType()) {

            intent = new Intent(context, AyahMushafActivity.class);

            intent.putExtra("surahNumber", String.valueOf(item.getSurahNumber()));
            // A surah always opens in AyahMushafActivity at ayah "1", with its saved location and
            // the QURAN_SURAH mode string.
            intent.putExtra("ayahNumber", "1");
            intent.putExtra("scrollPosition", String.valueOf(item.getSurahLocation()));
            intent.putExtra("type", Settings.Mushaf.QURAN_SURAH.toString());
        }

        // If the type matches no constant, intent stays null and is passed to startActivity as is.
        context.startActivity(intent);
    }

    /**
     * Reached only after createCollectionItem succeeded, so the item already exists when this
     * dialog appears. DONE replaces its comment with the trimmed text, which may be empty, and
     * saves it with updateCollectionItem.
     */
    private static void addCollectionItemComments(Context context, CollectionItem item) {

        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final EditText edittext = new EditText(context);
        int textColor = ContextCompat.getColor(context, Settings.Theme.isDarkTheme(context) ? R.color.white : R.color.colorPrimaryNight);

        edittext.setTextColor(textColor);
        // The 300-character cap is enforced by the input filter and matches the limit shown in the
        // prompt label.
        edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        edittext.setGravity(Gravity.RIGHT);
        edittext.setLines(5);

        TextView tv = new TextView(context);
        tv.setText("\n   Enter Comment (Max 300 characters)");
        tv.setTextColor(textColor);

        linearLayout.addView(tv);
        linearLayout.addView(edittext);

        builder.setView(linearLayout);

        builder.setTitle("Add Comment");

        builder.setPositiveButton("DONE", (dialog, which) -> {

            // The service is created inside the click handler, so nothing is built until the user
            // presses DONE.
            CollectionService collectionService = new CollectionService();

            String userInput = edittext.getText().toString().trim();

            item.setComments(userInput);

            boolean status = collectionService.updateCollectionItem(context, item);

            // The toast text depends only on the boolean returned by updateCollectionItem.
            String message = status ? "Added to collection successfully" : "Some unknown error occured";

            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        });

        builder.setNegativeButton("SKIP", (dialog, which) -> {
            // SKIP leaves the stored item untouched, so it reports the earlier successful add and
            // closes the dialog.
            Toast.makeText(context, "Added to collection successfully", Toast.LENGTH_SHORT).show();
            dialog.cancel();
        });

        builder.show();
    }

    /**
     * Entry point for adding an item. A null or empty list of collection names skips the option
     * menu, since there is nothing to pick from.
     */
    public static void handleAddToCollection(Context context, CollectionItem item) {

        CollectionService collectionService = new CollectionService();

        List<String> collectionList = collectionService.getAllCollectionOptions(context);

        if (collectionList == null || collectionList.isEmpty()) {
            showCreateCollectionDialog(context, item);
        } else {

            final CharSequence[] options = {"Add to existing collection", "Create new collection"};

            AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
            builder.setTitle("Select Option");

            builder.setItems(options, (dialog, which) -> {
                // The choice is matched by comparing option text, so the strings in the options
                // array and in these checks must change together.
                if (options[which].equals("Add to existing collection")) {
                    addToCollection(context, item);
                } else if (options[which].equals("Create new collection")) {
                    showCreateCollectionDialog(context, item);
                }
            });

            builder.show();
        }
    }

    /**
     * Queries the collection names again rather than reusing the list from handleAddToCollection.
     * An empty result ends with a long toast and no dialog.
     */
    private static void addToCollection(Context context, CollectionItem item) {

        CollectionService collectionService = new CollectionService();

        List<String> collectionList = collectionService.getAllCollectionOptions(context);

        if (collectionList == null || collectionList.isEmpty()) {
            Toast.makeText(context, "No collections found.\nPlease create a new collection first.", Toast.LENGTH_LONG).show();
        } else {

            // The array order matches the dialog rows, so the clicked index which maps straight
            // back to a collection name.
            final CharSequence[] items = collectionList.toArray(new String[collectionList.size()]);

            AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
            builder.setTitle("Select Collection");

            builder.setItems(items, (dialog, which) -> {

                String selectedCollection = items[which].toString();

                item.setCollectionName(selectedCollection);

                // The chosen name is set on the passed item before it is stored. The item object
                // is therefore changed even if storing fails.
                boolean status = collectionService.createCollectionItem(context, item);

                if (status) {

                    // The comment dialog gets whatever getLatestCollectionItem returns, not the
                    // item passed in, so the later update applies to that returned item.
                    CollectionItem latestCollectionItem = collectionService.getLatestCollectionItem(context);

                    addCollectionItemComments(context, latestCollectionItem);
                } else {
                    Toast.makeText(context, "Some unknown error occured", Toast.LENGTH_SHORT).show();
                }
            });

            builder.show();
        }
    }

    /**
     * Public, so callers can open collection creation directly. handleAddToCollection also uses it
     * when no collections exist or when the user picks creation.
     */
    public static void showCreateCollectionDialog(Context context, CollectionItem item) {

        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);

        CollectionService collectionService = new CollectionService();

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final EditText edittext = new EditText(context);
        int textColor = ContextCompat.getColor(context, Settings.Theme.isDarkTheme(context) ? R.color.white : R.color.colorPrimaryNight);

        edittext.setInputType(InputType.TYPE_CLASS_TEXT);
        edittext.setTextColor(textColor);
        // Collection names are capped at 100 characters by the filter and kept to one line by the
        // plain text input type.
        edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        edittext.setGravity(Gravity.RIGHT);

        TextView tv = new TextView(context);
        tv.setText("\n   Enter Collection Name (Max 100 characters)");
        tv.setTextColor(textColor);
        edittext.setHint("\u0646\u0627\u0645 \u06cc\u06c1\u0627\u06ba \u0679\u0627\u0626\u067e \u06a9\u0631\u06cc\u06ba");

        linearLayout.addView(tv);
        linearLayout.addView(edittext);

        builder.setView(linearLayout);

        builder.setTitle("Create Collection");


        builder.setPositiveButton("Create", (dialog, which) -> {

            String collectionName = edittext.getText().toString().trim();

            // An empty trimmed name shows a toast and opens a fresh copy of this dialog with the
            // same item. The user can retry until a name is accepted or Cancel is pressed.
            if (collectionName.isEmpty()) {
                Toast.makeText(context, "Invalid Input. Please Try again", Toast.LENGTH_LONG).show();
                showCreateCollectionDialog(context, item);
            } else {

                boolean status;

                // A non-null lookup by name counts as a duplicate. It is rejected the same way as
                // an empty name, by reopening the dialog.
                if (collectionService.getCollectionByName(context, collectionName) != null) {

                    Toast.makeText(context, "Collection with this name already exists", Toast.LENGTH_LONG).show();
                    showCreateCollectionDialog(context, item);

                } else {

                    // The collection is created first and the item second. A failure at either
                    // step shows the same generic toast, and the comment dialog opens only when
                    // both succeed.
                    status = collectionService.createCollection(context, collectionName);

                    if (status) {
                        item.setCollectionName(collectionName);
                        status = collectionService.createCollectionItem(context, item);

                        if (status) {

                            CollectionItem latestCollectionItem = collectionService.getLatestCollectionItem(context);

                            addCollectionItemComments(context, latestCollectionItem);

                        } else {
                            Toast.makeText(context, "Some unknown error occured", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Some unknown error occured", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Cancel only closes the dialog. Nothing is created and the item is not changed.
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());

        builder.show();
    }

}
