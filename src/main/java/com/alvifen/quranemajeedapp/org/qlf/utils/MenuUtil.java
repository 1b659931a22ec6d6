/*
 * Static helpers that turn menu choices and "resume reading" requests into activity launches, plus
 * a few dialogs and sharing actions. Almost every method builds an Intent, passes positions as
 * string extras, and starts it from the caller's Context. The class keeps no state of its own:
 * saved positions come from PreferenceUtil, and layout, theme and font choices come from Settings.
 * The go-to-ayah dialog checks the typed surah and ayah numbers against surah data and reopens
 * itself on bad input. The intro dialog records in preferences that it has been shown, so later
 * calls skip it unless forced.
 */
package com.alvifen.quranemajeedapp.org.qlf.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.alvifen.quranemajeedapp.org.qlf.activities.main.AboutActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.main.SettingsActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.ParahMushafActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.mushaf.RulesActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.notes.NotesActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.notes.NotesViewActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahMushafActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahSearchActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.models.SurahInfo;

/**
 * None of the intents here set FLAG_ACTIVITY_NEW_TASK, so callers should pass an Activity context;
 * starting an activity from a non-Activity context without that flag is rejected by Android.
 */
public class MenuUtil {

	// menu item listener
	
		public static void handleMainMenuClick(final Context context, Integer action) {
			if (R.id.action_settings == action) {
				Intent intent = new Intent(context, SettingsActivity.class);
				context.startActivity(intent);
			} else if (R.id.action_jump == action) {
				MenuUtil.showGoToAyahDialog(context);
			} else if (R.id.action_about == action) {
				Intent intent = new Intent(context, AboutActivity.class);
				context.startActivity(intent);
			} else if (R.id.action_facebook_page == action) {
		        // Hands the https link to whatever app on the device handles ACTION_VIEW for it,
		        // such as a browser.
		        Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.com/exampleapp" ));
		        context.startActivity(facebookIntent);			
			}
			else if (R.id.action_tajweed_rules == action) {
				Intent intent = new Intent(context, RulesActivity.class);
				context.startActivity(intent);
			}
		}

		/**
		 * Builds the dialog in code as a vertical stack of label, field, label, field. The
		 * AyahTextService created here is captured by the GO listener and used only after the user
		 * presses the button.
		 */
		public static void showGoToAyahDialog(final Context context) {
			AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
			AyahTextService ayahService = new AyahTextService();
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			final EditText surahInput = new EditText(context);
			final EditText ayahInput = new EditText(context);
			// text color depending on theme
			int color =
					ContextCompat.getColor(context,Settings.Theme.isDarkTheme(context) ? R.color.white : R.color.colorPrimaryNight);

			// One shared filter array caps both fields at 3 characters. With the number input
			// type, the largest value that can be typed is 999, so parseInt below cannot overflow.
			InputFilter[] filterArray = new InputFilter[1];
			filterArray[0] = new InputFilter.LengthFilter(3);
			surahInput.setFilters(filterArray);

			surahInput.setHintTextColor(Color.GRAY);
			surahInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			surahInput.setTextColor(color);

			ayahInput.setFilters(filterArray);

			ayahInput.setHintTextColor(Color.GRAY);
			ayahInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			ayahInput.setTextColor(color);

			final TextView tvSurahCount = new TextView(context);
			tvSurahCount.setText("\n   Enter Surah Number");
			tvSurahCount.setHint("1-114");
			tvSurahCount.setTextColor(color);

			final TextView tvAyahCount = new TextView(context);
			tvAyahCount.setText("\n   Enter Ayah Number");
			tvAyahCount.setTextColor(color);

			// Adding views in this order puts each label directly above its own input field.
			layout.addView(tvSurahCount);
			layout.addView(surahInput);
			layout.addView(tvAyahCount);
			layout.addView(ayahInput);
			// Set the LinearLayout as the content view
			builder.setView(layout);

			builder.setTitle("Go to Ayah");
			// Validation runs in a fixed order: empty surah, surah range, empty ayah, then ayah
			// range. Each failure shows a toast and builds a brand-new dialog with empty fields.
			// For example, surah "115" fails the range check, while "2" with ayah "0" fails the
			// ayah check.
			builder.setPositiveButton("GO",
					(dialog, which) -> {
						String surahText = surahInput.getText().toString().trim();
						String ayahText = ayahInput.getText().toString().trim();

						// An empty or blank surah field shows the same message as an out-of-range
						// number.
						if (!surahText.isEmpty()) {
							int surahNo = Integer.parseInt(surahText);
							// The surah info supplies the upper bound for the ayah check and the
							// surah number and English name used in the error toasts.
							SurahInfo surahInfo = ayahService.getSurahInfoBySurah(context, surahNo);

							if (surahNo < 1 || surahNo > 114) {
								Toast.makeText(context, "Invalid Input: Enter Surah Number between 1 and 114",
										Toast.LENGTH_LONG).show();
								// The GO button closes the current dialog, so calling this method
								// again shows a fresh dialog. The user can keep retrying until the
								// input is valid or they cancel.
								showGoToAyahDialog(context);
							} else {
								if (!ayahText.isEmpty()) {
									int ayahNo = Integer.parseInt(ayahText);
									// The ayah must lie between 1 and the surah's ayah count
									// inclusive. If the count is 7, then 7 is accepted and 8 is
									// rejected.
									if (ayahNo < 1 || ayahNo > surahInfo.getAyahCount().intValue()) {
										Toast.makeText(context, "Invalid Input: Enter Ayah Number between 1 and " + surahInfo.getAyahCount() +
												" for Surah No. " + surahInfo.getSurahNumber() + " " + surahInfo.getNameEnglish(), Toast.LENGTH_LONG).show();
										showGoToAyahDialog(context);
									} else {
										// The Settings layout choice picks the slider view or the
										// list view. Both numbers are sent as strings under the
										// same keys that goToLastReadAyah uses.
										Intent intent = new Intent(context, Settings.Layout.isSliderLayout(context) ? AyahViewActivity.class : AyahListActivity.class);
										intent.putExtra("surahNumber", Integer.toString(surahNo));
										intent.putExtra("ayahNumber", Integer.toString(ayahNo));
										context.startActivity(intent);
									}
								} else {
									Toast.makeText(context, "Invalid Input: Enter Ayah Number between 1 and " + surahInfo.getAyahCount()
											+ " for Surah No. " + surahInfo.getSurahNumber() + " " + surahInfo.getNameEnglish(), Toast.LENGTH_LONG).show();
									showGoToAyahDialog(context);
								}
							}
						} else {
							Toast.makeText(context, "Invalid Input: Enter Surah Number between 1 and 114", Toast.LENGTH_LONG).show();
							showGoToAyahDialog(context);
						}
					});
			builder.setNegativeButton("Cancel",
					(dialog, id) -> dialog.cancel());

			builder.show();
		}

		// reading-resuming

		public static void goToLastReadAyahAuto(Context context) {
			// Reads the automatically saved position; the manual variant below reads the
			// separately saved manual one.
			String lastRead = PreferenceUtil.getLastReadAuto(context);
			goToLastReadAyah(context, lastRead);
		}
		public static void goToLastReadAyahManual(Context context) {
			String lastRead = PreferenceUtil.getLastReadManual(context);
			goToLastReadAyah(context, lastRead);
		}
		/**
		 * Expects lastRead in "surah:ayah" form. For example, "2:255" sends surahNumber "2" and
		 * ayahNumber "255". A string without a colon makes the [1] index throw
		 * ArrayIndexOutOfBoundsException.
		 */
		private static void goToLastReadAyah(Context context, String lastRead) {
			Intent intent = new Intent(context, Settings.Layout.isSliderLayout(context) ? AyahViewActivity.class : AyahListActivity.class);
			intent.putExtra("surahNumber", lastRead.split(":")[0]);
			intent.putExtra("ayahNumber", lastRead.split(":")[1]);
			context.startActivity(intent);
		}
		public static void goToLastReadParahAuto(Context context) {
			String[] positionData = PreferenceUtil.getLastReadParahPositionAuto(context);
			goToLastReadParahPosition(context, positionData);
		}
		public static void goToLastReadParahManual(Context context) {
			String[] positionData = PreferenceUtil.getLastReadParahPositionManual(context);
			goToLastReadParahPosition(context, positionData);
		}
		/**
		 * positionData holds the parah number at index 0 and the scroll position at index 1. The
		 * type is passed as the QURAN_PARAH value itself, whereas the surah helpers put its
		 * toString form.
		 */
		private static void goToLastReadParahPosition(Context context, String[] positionData) {
			Intent parahIntent = new Intent(context, ParahMushafActivity.class);
			parahIntent.putExtra("parahNumber", positionData[0]);
			parahIntent.putExtra("scrollPosition", positionData[1]);
			parahIntent.putExtra("type", Settings.Mushaf.QURAN_PARAH);
			context.startActivity(parahIntent);
		}
		public static void goToLastReadMushafAuto(Context context) {
			String[] positionData = PreferenceUtil.getLastReadMushafPositionAuto(context);
			goToLastReadMushaf(context, positionData);
		}
		public static void goToLastReadMushafManual(Context context) {
			String[] positionData = PreferenceUtil.getLastReadMushafPositionManual(context);
			goToLastReadMushaf(context, positionData);
		}
		/**
		 * Always opens at ayah "1" and relies on the saved scroll position at index 1 to restore
		 * where reading stopped. The surah number comes from index 0.
		 */
		private static void goToLastReadMushaf(Context context, String[] positionData) {
			Intent intent = new Intent(context, AyahMushafActivity.class);
			intent.putExtra("surahNumber", positionData[0]);
			intent.putExtra("ayahNumber", "1");
			intent.putExtra("scrollPosition", positionData[1]);
			intent.putExtra("type", Settings.Mushaf.QURAN_SURAH.toString());
			context.startActivity(intent);
		}
		/**
		 * Opens notes for one specific ayah. Both numbers are converted with toString, so a null
		 * argument throws NullPointerException.
		 */
		public static void goToNotesActivity(Context context, Integer surahNo, Integer ayahNo) {
			Intent intent = new Intent(context, NotesActivity.class);
			intent.putExtra("surahNumber", surahNo.toString());
			intent.putExtra("ayahNumber", ayahNo.toString());
			context.startActivity(intent);
		}
		/**
		 * Builds a plain-text share message from a fixed intro, a blank line and a store link made
		 * from this app's package name. It then lets the user pick the target app through a
		 * chooser titled "Share App".
		 */
		public static void shareApp(Context context) {
			String packageName = context.getPackageName();
			String app_link = "http://play.google.com/store/apps/details?id=" + packageName;

			String intro = "\"\u0642\u0631\u0622\u0646 \u0648\u0646\" \u0627\u06cc\u0646\u0688\u0631\u0627\u0626\u0688 \u0627\u06cc\u067e: \u0627\u0631\u062f\u0648 \u0627\u0648\u0631 \u0627\u0646\u06af\u0644\u0634 \u0632\u0628\u0627\u0646 \u0645\u06cc\u06ba \u0642\u0631\u0622\u0646 \u06a9\u0631\u06cc\u0645 \u06a9\u06d2 \u0644\u0641\u0638\u06cc \u0627\u0648\u0631 \u0628\u0627\u0645\u062d\u0627\u0648\u0631\u06c1 \u062a\u0631\u0627\u062c\u0645 \u06a9\u0627 \u062e\u0648\u0628\u0635\u0648\u0631\u062a \u0645\u062c\u0645\u0648\u0639\u06c1\u06d4 \u062f\u0644\u06a9\u0634 \u0688\u06cc\u0632\u0627\u0626\u0646 \u0627\u0648\u0631 \u0645\u0646\u0641\u0631\u062f \u0641\u06cc\u0686\u0631\u0632 \u06a9\u06d2 \u0633\u0627\u062a\u06be \u0627\u0628 \u0642\u0631\u0622\u0646 \u067e\u0691\u06be\u0646\u0627 \u0627\u0648\u0631 \u0633\u0645\u062c\u06be\u0646\u0627 \u0627\u0646\u062a\u06c1\u0627\u0626\u06cc \u0622\u0633\u0627\u0646 \u0627\u0648\u0631 \u0628\u0627\u0633\u06c1\u0648\u0644\u062a\u06d4 \u0627\u06cc\u0646\u0688\u0631\u0627\u0626\u0688 \u0627\u06cc\u067e \u0627\u0646\u0633\u0679\u0627\u0644 \u06a9\u0631\u0646\u06d2 \u06a9\u06d2 \u0644\u0626\u06d2 \u0646\u06cc\u0686\u06d2 \u062f\u06cc\u0626\u06d2 \u06af\u0626\u06d2 \u0644\u0646\u06a9 \u067e\u0631 \u06a9\u0644\u06a9 \u06a9\u0631\u06cc\u06ba:";

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			String subject = "Share App";
			String shareText = intro + "\n\n" +app_link;
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			context.startActivity(Intent.createChooser(shareIntent, "Share App"));
		}
		/**
		 * The intro is shown once by default; passing forced as true shows it again regardless of
		 * the stored flag.
		 */
		public static void showIslamOneIntro(Context context, boolean forced) {

			if (forced || !PreferenceUtil.isIslamOneIntroShown(context)) {
				AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
				// The dialog is created from the builder so that its message and neutral button
				// can be set directly on the AlertDialog.
				AlertDialog alertDialog = builder.create();
				String message = "\u0627\u0644\u0633\u0644\u0627\u0645 \u0639\u0644\u06cc\u06a9\u0645 - \u0627\u0644\u062d\u0645\u062f\u0644\u0644\u06c1\u060c \u06c1\u0645 \u0646\u06d2 IslamOne \u06a9\u06d2 \u0646\u0627\u0645 \u0633\u06d2 \u0627\u06cc\u06a9 \u062c\u0627\u0645\u0639 \u0627\u0648\u0631 \u0645\u0633\u062a\u0646\u062f \u0627\u06cc\u067e \u062a\u06cc\u0627\u0631 \u06a9\u06cc \u06c1\u06d2 \u062c\u0633 \u0645\u06cc\u06ba \u0627\u0653\u067e \u062d\u0627\u0635\u0644 \u06a9\u0631 \u0633\u06a9\u062a\u06d2 \u06c1\u06cc\u06ba:\n\n* \u0642\u0631\u0627\u0653\u0646 \u0645\u062c\u06cc\u062f \u06a9\u06d2 \u0645\u0633\u062a\u0646\u062f \u0644\u0641\u0638\u06cc \u0648 \u0628\u0627\u0645\u062d\u0627\u0648\u0631\u06c1 \u062a\u0631\u0627\u062c\u0645 \u0627\u0648\u0631 \u062a\u0641\u0627\u0633\u06cc\u0631\n* \u0628\u06c1\u062a\u0631\u06cc\u0646 \u0642\u0631\u0627\u0654 \u06a9\u06cc \u0627\u0653\u0648\u0627\u0632 \u0645\u06cc\u06ba \u062a\u0644\u0627\u0648\u062a\u0650 \u0642\u0631\u0627\u0653\u0646\n* \u0645\u0633\u062a\u0646\u062f \u0627\u0648\u0631 \u0635\u062d\u06cc\u062d \u062a\u0631\u06cc\u0646 \u06a9\u062a\u0628\u0650 \u0627\u062d\u0627\u062f\u06cc\u062b\n* \u062c\u0627\u0645\u0639 \u0633\u06cc\u0631\u062a \u0627\u0644\u0646\u0628\u06cc \ufdfa \u0627\u0648\u0631 \u0633\u06cc\u0631\u062a \u0627\u0644\u0635\u062d\u0627\u0628\u06c1 \u06a9\u0631\u0627\u0645\u0613\n* \u062c\u0627\u0645\u0639 \u0627\u0648\u0631 \u0645\u06a9\u0645\u0644 \u0627\u0633\u0644\u0627\u0645\u06cc \u062a\u0627\u0631\u06cc\u062e\n* \u0631\u0648\u0632\u0645\u0631\u06c1 \u06a9\u06d2 \u0641\u0642\u06c1\u06cc \u0645\u0633\u0627\u0626\u0644 \u06a9\u06cc \u0645\u0639\u0644\u0648\u0645\u0627\u062a\n* \u0635\u0628\u062d \u0648 \u0634\u0627\u0645 \u06a9\u06d2 \u0627\u0630\u06a9\u0627\u0631\u060c \u0633\u0646\u062a\u06cc\u06ba \u0627\u0648\u0631 \u0645\u0633\u0646\u0648\u0646 \u062f\u0639\u0627\u0626\u06cc\u06ba\n* \u0646\u0645\u0627\u0632 \u06a9\u06d2 \u0627\u0648\u0642\u0627\u062a \u0627\u0648\u0631 \u0633\u0645\u062a\u0650 \u0642\u0628\u0644\u06c1\n* \u0627\u0633 \u06a9\u06d2 \u0639\u0644\u0627\u0648\u06c1 \u0627\u0648\u0631 \u0628\u06be\u06cc \u0628\u06c1\u062a \u06a9\u0686\u06be\u06d4\u06d4\u06d4\n\n\u0627\u0644\u062d\u0645\u062f \u0644\u0644\u06c1\u060c \u0628\u06c1\u062a \u0633\u06d2 \u0645\u0646\u0641\u0631\u062f \u0641\u06cc\u0686\u0631\u0632\u060c \u062e\u0648\u0628\u0635\u0648\u0631\u062a \u0688\u06cc\u0632\u0627\u0626\u0646 \u0627\u0648\u0631 \u0633\u06c1\u0648\u0644\u062a\u0650 \u0627\u0633\u062a\u0639\u0645\u0627\u0644 \u06a9\u06d2 \u0633\u0627\u062a\u06be IslamOne \u0627\u06cc\u06a9 \u0645\u06a9\u0645\u0644 \u0641\u06cc \u0633\u0628\u06cc\u0644 \u0627\u0644\u0644\u06c1 \u0641\u0631\u06cc \u0627\u06cc\u067e \u06c1\u06d2 \u062c\u0633 \u0645\u06cc\u06ba \u0627\u0634\u062a\u06c1\u0627\u0631\u0627\u062a \u0646\u06c1\u06cc\u06ba \u062f\u06a9\u06be\u0627\u0626\u06d2 \u062c\u0627\u062a\u06d2 \u0627\u0648\u0631 \u0646\u06c1 \u06c1\u06cc \u06a9\u0633\u06cc \u0642\u0633\u0645 \u06a9\u06d2 \u0686\u0627\u0631\u062c\u0632 \u06cc\u0627 \u0639\u0637\u06cc\u0627\u062a \u06a9\u0627 \u0645\u0637\u0627\u0644\u0628\u06c1 \u06a9\u06cc\u0627 \u062c\u0627\u062a\u0627 \u06c1\u06d2\u06d4\n\n\u0627\u06cc\u067e \u0627\u0646\u0633\u0679\u0627\u0644 \u06a9\u0631\u0646\u06d2 \u06a9\u06d2 \u0644\u0626\u06d2 Google \u06cc\u0627 PlayStore \u067e\u0631 IslamOne \u0633\u0631\u0686 \u06a9\u0631\u06cc\u06ba \u0627\u0648\u0631 \u0627\u067e\u0646\u06d2 \u0639\u0632\u06cc\u0632 \u0648 \u0627\u0642\u0627\u0631\u0628 \u0627\u0648\u0631 \u062f\u0648\u0633\u062a \u0627\u062d\u0628\u0627\u0628 \u06a9\u06d2 \u0633\u0627\u062a\u06be \u0634\u06cc\u0626\u0631 \u0628\u06be\u06cc \u06a9\u0631\u06cc\u06ba\u06d4 \u062c\u0632\u0627\u06a9 \u0627\u0644\u0644\u06c1 \u062e\u06cc\u0631";
				alertDialog.setMessage(message);
				alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Ok", (dialog, which) -> dialog.dismiss());
				// The dialog is shown before the message view is looked up, because AlertDialog
				// sets up its content views when it is first shown.
				alertDialog.show();
				// The preference flag is set only inside this check, so if the window is null the
				// intro is not marked as shown and will appear again on the next call.
				if (alertDialog.getWindow() != null) {
					TextView tv = (TextView) alertDialog.getWindow().findViewById(android.R.id.message);
					tv.setTypeface(Settings.UrduFont.getSelectedFont(context));
					// Uses the user's Urdu font size minus 2, passed to setTextSize as scaled
					// pixels. For example, a stored size of 20 gives 18sp. The message is also
					// right-aligned for the Urdu text.
					tv.setTextSize(PreferenceUtil.getUrduTextFontSize(context).intValue()-2);
					tv.setGravity(Gravity.RIGHT);
					PreferenceUtil.setIslamOneIntroShown(context);
				}
			}
		}
		// reading/resuming translation mode

		public static void goToLastReadParahTranslationMode(Context context) {
			String[] lastRead = PreferenceUtil.getLastReadParahTranslationMode(context);
			Intent parahIntent = new Intent(context, ParahMushafActivity.class);
			parahIntent.putExtra("parahNumber", lastRead[0]);
			parahIntent.putExtra("scrollPosition", lastRead[1]);
			parahIntent.putExtra("type", Settings.Mushaf.QURAN_PARAH);
			// The extra's value is simply the string "translationMode".
			parahIntent.putExtra("translationMode", "translationMode");
			context.startActivity(parahIntent);
		}
		public static void goToLastReadSurahTranslationMode(Context context) {
			String[] lastRead = PreferenceUtil.getLastReadSurahTranslationMode(context);
			Intent intent = new Intent(context, AyahMushafActivity.class);
			intent.putExtra("surahNumber", lastRead[0]);
			intent.putExtra("ayahNumber", "1");
			intent.putExtra("scrollPosition", lastRead[1]);
			// Uses the TRANSLATION_SURAH type in string form, where the plain mushaf resume uses
			// QURAN_SURAH. It always starts at ayah "1", with the scroll position taken from index
			// 1.
			intent.putExtra("type", Settings.Mushaf.TRANSLATION_SURAH.toString());
			intent.putExtra("translationMode", "translationMode");
			context.startActivity(intent);
		}
		/**
		 * Tries the market: scheme first, which the store app handles. If no app can handle it,
		 * ActivityNotFoundException is caught and the same page is opened as an https link
		 * instead.
		 */
		public static void openPlayStoreLinkForFeedback(Context context)   {
			final String appPackageName = context.getPackageName();
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
			} catch (ActivityNotFoundException anfe) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
			}
		}
		public static void gotoSearchActivity(Context context) {
			Intent searchIntent = new Intent(context, AyahSearchActivity.class);
			// Marks the search as coming from the Quran screens through the "source" extra.
			searchIntent.putExtra("source", "quran");
			context.startActivity(searchIntent);
		}
	    /**
	     * Unlike goToNotesActivity above, this opens NotesViewActivity without any surah or ayah
	     * extras.
	     */
	    public static void gotoNotesActivity(Context context) {
			Intent intent = new Intent(context, NotesViewActivity.class);
			context.startActivity(intent);
	    }
	}
