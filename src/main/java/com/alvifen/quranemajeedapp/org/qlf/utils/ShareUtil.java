/*
 * Builds plain text for sharing or copying one ayah or a range of ayat from a surah, and drives
 * the dialogs that ask the user what to share. For a single ayah, showShareAyahOptions and
 * showCopyOptions list labels from Settings.AyahCopyShare and pass the tapped label to
 * getContentForShare. The resulting text then goes out through a chooser intent or onto the
 * clipboard. For a range, shareMultipleAyat collects start and end numbers and reopens itself on
 * invalid input; it then shows a second option list whose choice picks between a send intent and
 * the clipboard, with text from getMultipleShareTextContent. Image sharing turns the ayah card
 * into a bitmap and hands it to FileUtils under a name with a timestamp.
 */
package com.alvifen.quranemajeedapp.org.qlf.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.models.Ayah;
import com.alvifen.quranemajeedapp.org.qlf.models.SurahInfo;

public class ShareUtil {

    /**
     * Builds the heading placed before single-ayah content. In English mode the surah name is left
     * out, so surah 2, ayah 255 gives "Al-Quran", a newline, then "Surah No. 2 - Ayah No. 255".
     * Otherwise the heading joins the localized R.string.al_quran, two fixed labels and the Arabic
     * surah name, with the ayah number on a second line.
     */
    private static String getShareInfo(Context context, String surahNameArabic, Integer surahNumber, Integer ayatNumber, boolean isEng) {
        if (isEng) {
            String shareInfo = "Al-Quran" + "\nSurah No. " + surahNumber;
            shareInfo = shareInfo + " - Ayah No. " + ayatNumber;
            return shareInfo;
        }
        return String.format("%s - %s %d %s\n%s %d", context.getString(R.string.al_quran), "\u0633\u0648\u0631\u06c3 \u0646\u0645\u0628\u0631", surahNumber, surahNameArabic, "\u0627\u0653\u06cc\u062a \u0646\u0645\u0628\u0631", ayatNumber);
    }

    /**
     * Maps the displayed label to a Settings.AyahCopyShare choice and joins heading, fixed opening
     * lines, Arabic text, word-by-word text and translation in the order that choice needs. A
     * share label and the copy label of the same kind produce identical text. Any exception thrown
     * while building, including one from a null ayah, makes it return an empty string, so callers
     * go on to share or copy empty text.
     */
    public static String getContentForShare(Context context, Ayah ayah, String shareOption) {
        try {
            Integer surahNumber = ayah.getSurahNumber();
            Integer ayatNumber = ayah.getAyahNumber();
            // Translation language and word-by-word language are separate settings, so the two
            // headings below can be in different languages.
            boolean isEng = PreferenceUtil.isEnglishTextSelected(context);
            boolean isEngWords = Settings.Words.isEnglishWordsSelected(context);
            String translHeading = isEng ? "Translation:" : "\u062a\u0631\u062c\u0645\u06c1:";
            // In English words mode the words heading is empty, so the output has a blank line
            // where the heading would be.
            String wordsHeading = isEngWords ? "" : "\u0644\u0641\u0638\u06cc \u062a\u0631\u062c\u0645\u06c1:";
            String arabicText = ayah.getAyahTextForShare();
            String translText = ayah.getTranslationForShare();
            String wordsText = getWords(context, ayah, surahNumber, ayatNumber, isEngWords);
            String shareInfo = getShareInfo(context, ayah.getSurahName(), surahNumber, ayatNumber, isEng);
            String shareContent = shareInfo + "\n\n";
            // The separator puts a blank line after the fixed opening text; getStartText decides
            // whether that text has one line or two.
            String header = getStartText("\n\n", surahNumber, ayatNumber);
            switch (Settings.AyahCopyShare.getSelectedOption(shareOption)) {
                case SHARE_AYAH:
                case COPY_AYAH:
                    shareContent += header + arabicText;
                    break;
                case SHARE_AYAH_WITH_WORDS:
                case COPY_AYAH_WITH_WORDS:
                    shareContent += header + arabicText + "\n\n" + wordsHeading + "\n" + wordsText;
                    break;
                case SHARE_AYAH_WITH_TRANSLATION:
                case COPY_AYAH_WITH_TRANSLATION:
                    shareContent += header + arabicText + "\n\n" + translHeading + "\n" + translText;
                    break;
                // Translation-only options leave out the header and the Arabic text entirely.
                case SHARE_AYAH_TRANSLATION_ONLY:
                case COPY_AYAH_TRANSLATION_ONLY:
                    shareContent += translHeading + "\n" + translText;
                    break;
                case SHARE_COMPLETE_AYAH:
                case COPY_COMPLETE_AYAH:
                    shareContent += header + arabicText + "\n\n" + wordsHeading + "\n" + wordsText + "\n\n" + translHeading + "\n" + translText;
                    break;
            }
            // Line-break tags are turned into newlines before the catch-all tag removal, which
            // would otherwise delete them and run lines together. The non-greedy pattern removes
            // each tag on its own, so text lying between two tags is kept.
            return shareContent
                    .replace("<br/>", "\n")
                    .replace("<br>", "\n")
                    .replaceAll("<.*?>", "")
                    .trim();
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Uses the words text stored on the ayah unless English words are selected. In that case it
     * loads words for this surah and ayah from AyahTextService and removes every comma.
     */
    private static String getWords(Context context, Ayah ayah, Integer surahNumber, Integer ayatNumber, boolean isEngWords) {
        String wordsText = ayah.getWords();
        if (isEngWords) {
            wordsText = new AyahTextService().getWordsForAyah(context, surahNumber, ayatNumber).replace(",", "");
        }
        return wordsText;
    }

    /**
     * Returns one fixed Arabic line for ayah 1 of surah 1 or 9 and two fixed lines for any other
     * ayah, followed by the separator. Example: surah 9, ayah 1 gets only the first line; surah 9,
     * ayah 2 gets both. A null number throws here, which getContentForShare turns into an empty
     * result.
     */
    private static String getStartText(String separator, Integer surahNumber, Integer ayatNumber) {
        if ((surahNumber.equals(1) || surahNumber.equals(9)) && ayatNumber.equals(1)) {
            return "\u0623\u064e\u0639\u0640\u0648\u0630\u064f \u0628\u0650\u0627\u0644\u0644\u0647\u0650 \u0645\u0650\u0646\u064e \u0627\u0644\u0634\u0651\u064e\u064a\u0652\u0640\u0637\u0627\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062c\u064a\u0640\u0645" + separator;
        } else {
            return "\u0623\u064e\u0639\u0640\u0648\u0630\u064f \u0628\u0650\u0627\u0644\u0644\u0647\u0650 \u0645\u0650\u0646\u064e \u0627\u0644\u0634\u0651\u064e\u064a\u0652\u0640\u0637\u0627\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062c\u064a\u0640\u0645" + "\n" +
                    "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650" + separator;
        }
    }

    /**
     * Captures the card view as a bitmap through ViewUtils and passes it to FileUtils with a name
     * built from the surah and ayah numbers.
     */
    public static void shareAyahAsImage(Context context, CardView ayahCard, int surahNumber, int ayahNumber) {
        Bitmap screenshot = ViewUtils.viewToBitmap(ayahCard);
        FileUtils.shareImage(context, screenshot, getFileName(surahNumber, ayahNumber));
    }

    /**
     * Name is surah, ayah and epoch time in whole seconds. Example: surah 2, ayah 255 at
     * 1700000000500 ms gives "2-255-1700000000". Two shares of the same ayah within one second get
     * the same name.
     */
    private static String getFileName(int surahNumber, int ayahNumber) {
        String fileName = surahNumber + "-" + ayahNumber + "-";
        fileName += System.currentTimeMillis() / 1000;
        return fileName;
    }

    /**
     * The click handler reads the label at the tapped position, so the dialog items and the array
     * used for lookup are the same array and cannot drift apart.
     */
    public static void showShareAyahOptions(Context context, Ayah ayah) {
        CharSequence[] shareOptions = Settings.AyahCopyShare.getShareOptions();
        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        // Set the dialog title
        alertDialog.setTitle("Select Option");
        alertDialog.setItems(shareOptions, (dialog, pos) -> {
            // get the text for sharing
            String shareText = getContentForShare(context, ayah, shareOptions[pos].toString());
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Ayah");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            // Wrapping the intent in a chooser shows the app picker even when a default handler
            // for plain text exists.
            context.startActivity(Intent.createChooser(shareIntent, "Share Ayah"));
        });
        alertDialog.show();
    }

    /**
     * Same flow as sharing, but the text goes to the clipboard through AyahUtil and a short toast
     * confirms it. An empty result from getContentForShare is still copied and still confirmed.
     */
    public static void showCopyOptions(Context context, Ayah ayah) {
        CharSequence[] copyOptions = Settings.AyahCopyShare.getCopyOptions();
        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        alertDialog.setTitle("Select Option");
        alertDialog.setItems(copyOptions, (dialog, pos) -> {
            String textToCopy = getContentForShare(context, ayah, copyOptions[pos].toString());
            AyahUtil.setClipboard(context, textToCopy);
            Toast.makeText(context, "Ayah copied", Toast.LENGTH_SHORT).show();
        });
        alertDialog.show();
    }

    /**
     * Builds the range dialog in code: two number-only fields, each under a label whose hint shows
     * the range 1 to the surah's ayah count. Text colour follows the theme: white on the dark
     * theme, the night primary colour otherwise.
     */
    public static void shareMultipleAyat(Context context, SurahInfo surahInfo) {
        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int color = ContextCompat.getColor(context, Settings.Theme.isDarkTheme(context)
                ? R.color.white : R.color.colorPrimaryNight);
        final EditText startAyahText = new EditText(context);
        final EditText endAyahText = new EditText(context);
        final Integer ayahCount = surahInfo.getAyahCount();
        // One filter array is shared by both fields. Three digits allow values up to 999, so the
        // range checks in the OK handler still enforce the surah's real count.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(3);
        startAyahText.setFilters(filterArray);
        startAyahText.setHintTextColor(Color.GRAY);
        startAyahText.setInputType(InputType.TYPE_CLASS_NUMBER);
        startAyahText.setTextColor(color);
        endAyahText.setFilters(filterArray);
        endAyahText.setHintTextColor(Color.GRAY);
        endAyahText.setInputType(InputType.TYPE_CLASS_NUMBER);
        endAyahText.setTextColor(color);
        TextView textViewStart = new TextView(context);
        textViewStart.setText("\n   Starting Ayah Number");
        textViewStart.setHint("1-" + ayahCount);
        textViewStart.setTextColor(color);
        TextView textViewEnd = new TextView(context);
        textViewEnd.setText("\n   Ending Ayah Number");
        textViewEnd.setHint("1-" + ayahCount);
        textViewEnd.setTextColor(color);
        layout.addView(textViewStart);
        layout.addView(startAyahText);
        layout.addView(textViewEnd);
        layout.addView(endAyahText);
        alertDialog.setView(layout);
        alertDialog.setTitle("Share Multiple Ayat");
        // Checks run in order: start empty, start out of range, end empty, end out of range, start
        // after end. Each failure shows a long toast and opens a fresh dialog, because pressing OK
        // closes this one; the typed values are not carried over. Example: with 7 ayat, start 5
        // and end 3 pass the range checks but fail the last one. Start equal to end is accepted
        // and shares a single ayah.
        alertDialog.setPositiveButton("OK", (dialog, pos) -> {
            String startingAyahNum = startAyahText.getText().toString().trim();
            String endingAyahNum = endAyahText.getText().toString().trim();
            if (startingAyahNum.isEmpty()) {
                String error = "Invalid Input: Enter Starting Ayah Number between 1 and " + ayahCount;
                Toast toast = Toast.makeText(context, error, Toast.LENGTH_LONG);
                toast.show();
                shareMultipleAyat(context, surahInfo);   // start again
                return;
            }
            Integer start = Integer.parseInt(startingAyahNum);
            if (start < 1 || start > ayahCount) {
                String error = "Invalid Input: Enter Starting Ayah Number between 1 and " + ayahCount;
                Toast toast = Toast.makeText(context, error, Toast.LENGTH_LONG);
                toast.show();
                shareMultipleAyat(context, surahInfo);
                return;
            }
            if (endingAyahNum.isEmpty()) {
                String error = "Invalid Input: Enter Ending Ayah Number between 1 and " + ayahCount;
                Toast toast = Toast.makeText(context, error, Toast.LENGTH_LONG);
                toast.show();
                shareMultipleAyat(context, surahInfo);
                return;
            }
            Integer end = Integer.parseInt(endingAyahNum);
            if (end < 1 || end > ayahCount) {
                String error = "Invalid Input: Enter Ending Ayah Number between 1 and " + ayahCount;
                Toast toast = Toast.makeText(context, error, Toast.LENGTH_LONG);
                toast.show();
                shareMultipleAyat(context, surahInfo);
                return;
            }
            if (start > end) {
                Toast toast = Toast.makeText(context, "Invalid Input: Starting Ayah Number must be smaller than Ending Ayah Number", Toast.LENGTH_LONG);
                toast.show();
                shareMultipleAyat(context, surahInfo);
                return;
            }
            // The option list appears only once the range is valid; start and end are captured by
            // the inner handler.
            CharSequence[] shareOptions = Settings.CopyShareMultiple.getOptions();
            AlertDialog.Builder optionsDialog = AyahUtil.getAlertDialog(context);
            // Set the dialog title
            optionsDialog.setTitle("Select Option");
            optionsDialog.setItems(shareOptions, (optionDialog, optionPos) -> {
                String selectedOption = shareOptions[optionPos].toString();
                String shareText = getMultipleShareTextContent(context, surahInfo, start, end, selectedOption);
                // The label decides delivery: share labels open a chooser, copy labels go to the
                // clipboard. The text itself depends only on whether translation goes with the
                // Arabic.
                switch (Settings.CopyShareMultiple.getSelectedOption(selectedOption)) {
                    case SHARE_ARABIC_WITH_TRANSLATION:
                    case SHARE_TRANSLATION_ONLY:
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Ayah");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        context.startActivity(Intent.createChooser(shareIntent, "Share Multiple Ayat"));
                        break;
                    case COPY_ARABIC_WITH_TRANSLATION:
                    case COPY_TRANSLATION_ONLY:
                        AyahUtil.setClipboard(context, shareText);
                        Toast.makeText(context, "Multiple Ayat copied!", Toast.LENGTH_SHORT).show();
                        break;
                }
            });
            optionsDialog.show();
        });
        alertDialog.setNegativeButton("Cancel", (dialog, pos) -> {
            dialog.cancel();
        });
        alertDialog.show();
    }

    /**
     * Builds range text: a heading with surah number, Arabic name and range, then either an Arabic
     * block followed by a translation block, or the translation alone. When the range starts at
     * ayah 1 of surah 1 or 9, the second fixed Arabic line is left out, as in getStartText for
     * single ayat. In translation-only mode the fixed opening sentence is left out as well.
     * Example: surah 9, ayat 1-5 with translation gets only the first fixed line; surah 9, ayat
     * 2-5 gets both.
     */
    private static String getMultipleShareTextContent(Context context, SurahInfo surahInfo, Integer start, Integer end, String option) {
        AyahTextService service = new AyahTextService();
        String shareContent = getMultipleShareInfo(surahInfo, start, end) + "\n\n";
        boolean isEng = PreferenceUtil.isEnglishTextSelected(context);
        Integer surahNumber = surahInfo.getSurahNumber();
        boolean includeStartTextBismillah = surahNumber.equals(1) || surahNumber.equals(9);
        if (Settings.CopyShareMultiple.isCopyShareWithTranslation(option)) {
            // arabic with translation
            if (!includeStartTextBismillah || !start.equals(1)) {
                shareContent += "\u0623\u064e\u0639\u0640\u0648\u0630\u064f \u0628\u0650\u0627\u0644\u0644\u0647\u0650 \u0645\u0650\u0646\u064e \u0627\u0644\u0634\u0651\u064e\u064a\u0652\u0640\u0637\u0627\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062c\u064a\u0640\u0645" + "\n" +
                        "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650" + "\n\n";
            } else {
                shareContent += "\u0623\u064e\u0639\u0640\u0648\u0630\u064f \u0628\u0650\u0627\u0644\u0644\u0647\u0650 \u0645\u0650\u0646\u064e \u0627\u0644\u0634\u0651\u064e\u064a\u0652\u0640\u0637\u0627\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062c\u064a\u0640\u0645" + "\n\n";
            }
            shareContent += service.getMultipleAyahTextForShare(context, surahNumber, start, end);
            // The translation heading follows the English text setting, while the Arabic block
            // does not.
            shareContent += isEng ? "\n\nTranslation:\n" : "\n\n\u062a\u0631\u062c\u0645\u06c1:\n";
            shareContent += service.getMultipleAyahTranslationForShare(context, surahNumber, start, end);
        } else {
            // translation only
            if (!includeStartTextBismillah || !start.equals(1)) {
                // Translation-only output carries no Arabic lines; its fixed opening sentence is
                // picked by the English text setting.
                shareContent += isEng ?
                        "In the name of Allah, the Entirely Merciful, the Especially Merciful." :
                        "\u0634\u0631\u0648\u0639 \u0627\u0644\u0644\u0647 \u06a9\u0627 \u0646\u0627\u0645 \u0644\u06d2 \u06a9\u0631 \u062c\u0648 \u0628\u0691\u0627 \u0645\u06c1\u0631\u0628\u0627\u0646 \u0646\u06c1\u0627\u06cc\u062a \u0631\u062d\u0645 \u0648\u0627\u0644\u0627 \u06c1\u06d2";
                shareContent += "\n\n";
            }
            shareContent += service.getMultipleAyahTranslationForShare(context, surahNumber, start, end);
        }
        // Only outer whitespace is trimmed here; unlike the single-ayah path, no tags are removed.
        return shareContent.trim();
    }

    /**
     * The range heading uses fixed text for every part whatever the English setting is. Example:
     * surah 1, ayat 2-5 ends with "2-5" on its second line.
     */
    private static String getMultipleShareInfo(SurahInfo surahInfo, Integer start, Integer end) {
        return String.format("%s - %s %d %s\n%s %d-%d",
                "\u0627\u0644\u0642\u0631\u0627\u0653\u0646", "\u0633\u0648\u0631\u06c3 \u0646\u0645\u0628\u0631", surahInfo.getSurahNumber(), surahInfo.getNameArabic(),
                "\u0627\u0653\u06cc\u062a \u0646\u0645\u0628\u0631", start, end);
    }
}
