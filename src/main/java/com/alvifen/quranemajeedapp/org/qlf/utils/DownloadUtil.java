/*
 * Queues a surah's audio files, one ayah at a time, with the Android DownloadManager and deletes a
 * surah's downloaded audio after the user confirms. The public download entry points check
 * connectivity first. For tafseer they also check availability and ask for confirmation. Then they
 * start an AsyncTask that walks ayahs 1..ayahCount on a worker thread and calls the private
 * per-ayah helpers, which queue a file only when its local path does not exist yet. The local path
 * and the download destination are built separately: the destination file name is the last URL
 * segment, while the existence check rebuilds the name from the formatting helpers, so the two
 * must produce the same name. Recitation goes under the selected reciter's folder, translation
 * under a fixed reciter folder, and tafseer under nak or msk depending on the TafseerAudio
 * selection.
 */
package com.alvifen.quranemajeedapp.org.qlf.utils;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alvifen.quranemajeedapp.org.qlf.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings.Reciter;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings.TafseerAudio;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings.TafseerUrlNAK;
import com.alvifen.quranemajeedapp.org.qlf.models.SurahInfo;

import java.io.File;

public class DownloadUtil {

    /**
     * When offline this returns with a toast and nothing else happens. Otherwise the task's own
     * progress dialog appears, so the context must be able to show dialogs.
     */
    public static void downloadSurahAudioRecitation(final Context context, final int surahNumber) {
        if (!isNetworkAvailable(context)) {
            Toast.makeText(context, "You are not connected to Internet. Please connect to Internet to download audio recitation", Toast.LENGTH_LONG).show();
            return;
        }

        new DownloadAudioRecitationAsyncTask(context, surahNumber).execute();
    }

    public static void downloadSurahTafseerAudio(final Context context, final int surahNumber) {
        if (!isNetworkAvailable(context)) {
            Toast.makeText(context, "You are not connected to Internet. Please connect to Internet to download tafseer audio", Toast.LENGTH_LONG).show();
            return;
        }

        TafseerUrlNAK tafseerUrl = TafseerUrlNAK.getSelectedNAKTafseerUrl(surahNumber);
        // Refuses when the selected NAK entry for the surah has no token, or when the msk source
        // is selected and the surah is past 27, where getMSKAudioUrl returns a blank URL.
        if (TextUtil.isEmpty(tafseerUrl.getUrlToken()) || (!TafseerAudio.isNAKAudioSelected(context) && surahNumber > 27)) {
            Toast.makeText(context, "Selected audio tafseer not available for this surah", Toast.LENGTH_LONG).show();
            return;
        }

        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        alertDialog.setTitle("Download Tafseer Audio");
        alertDialog.setMessage("This action will download the selected audio tafseer (large mp3 files) of complete surah at once.\n\nThe downloading will be done in background and may take longer time to complete.\n\nDo you want to continue?");

        // The task starts only on YES; NO just closes the dialog with nothing queued.
        alertDialog.setPositiveButton("YES", (dialog, which) -> {
            new DownloadAudioTafseerAsyncTask(context, surahNumber).execute();
            dialog.dismiss();
        });

        alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /*
     * Audio translation is stored in the Shamshad_Ali_46 folder instead of the selected reciter's folder.
     */
    private static void downloadAudioRecitation(Context context, int surahNumber, int ayahNumber, boolean downloadTranslation) {
        // Recitation and translation are checked and queued independently, so a surah whose
        // recitation is already on disk can still get its missing translation files. The file name
        // is the text after the last '/', e.g. "a/b/001002.mp3" gives "001002.mp3".
        try {
            if (!isAudioRecitationDownloaded(context, surahNumber, ayahNumber)) {
                String downloadUrl = Reciter.getRecitationUrl(context, surahNumber, ayahNumber);
                String[] split = downloadUrl.split("/");
                String fileName = (split[split.length - 1]);

                DownloadManager.Request request = initDownloadManagerRequest(downloadUrl, fileName);
                // The destination is relative to the app's external files directory: the selected
                // reciter's folder, then the plain surah number (2, not 002).
                // getRecitationFilePath rebuilds the same folder from the external storage root
                // for the existence check.
                request.setDestinationInExternalFilesDir(context, "/" + PreferenceUtil.getSelectedReciter(context) + "/" + surahNumber, fileName);
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // A null manager skips the enqueue silently. enqueue returns at once and the
                // transfer happens later, so returning from here does not mean the file exists
                // yet.
                if (manager != null) manager.enqueue(request);
            }

            // Translation is skipped when it is not requested or is already on disk; it is saved
            // in the fixed translation folder that getTranslationFilePath checks, never in the
            // selected reciter's folder.
            if (!downloadTranslation || isAudioTranslationDownloaded(context, surahNumber, ayahNumber))
                return;

            String downloadUrl = Reciter.getTranslationUrl(context, surahNumber, ayahNumber);
            String[] split = downloadUrl.split("/");
            String fileName = (split[split.length - 1]);

            DownloadManager.Request request = initDownloadManagerRequest(downloadUrl, fileName);
            request.setDestinationInExternalFilesDir(context, "/" + Settings.Reciter.Shamshad_Ali_46 + "/" + surahNumber, fileName);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager != null) manager.enqueue(request);
        } catch (Exception e) {
        }
    }

    /**
     * introOnly selects the surah-intro file instead of the ayah file. The existence check and the
     * URL builder get the same flag, so both name the same file.
     */
    private static void downloadAudioTafseer(Context context, int surahNumber, int ayahNumber, boolean introOnly) {
        try {
            if (!isAudioTafseerDownloaded(context, surahNumber, ayahNumber, introOnly)) {
                String tafseerUrl = getTafseerUrl(context, surahNumber, ayahNumber, introOnly);
                // A blank URL means no tafseer exists for this ayah (MSK beyond surah 27, or no
                // NAK token or intro), so nothing is queued.
                if (TextUtil.isEmpty(tafseerUrl)) return;
                String[] split = tafseerUrl.split("/");
                String fileName = (split[split.length - 1]);

                DownloadManager.Request request = initDownloadManagerRequest(tafseerUrl, fileName);
                // The folder follows the TafseerAudio selection at enqueue time, the same setting
                // getTafseerFilePath branches on.
                request.setDestinationInExternalFilesDir(context, (TafseerAudio.isNAKAudioSelected(context) ? "/nak/" : "/msk/") + surahNumber, fileName);
                DownloadManager manager =
                        (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (manager != null) manager.enqueue(request);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The request is hidden from the Downloads UI and from notifications, and may use mobile data
     * or Wi-Fi. Its title is the file name. Callers must still set a destination before
     * enqueueing.
     */
    private static DownloadManager.Request initDownloadManagerRequest(String downloadUrl, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setDescription("Downloading audio file");
        request.setTitle(title);
        request.setVisibleInDownloadsUi(false);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        return request;
    }

    /**
     * The positive button removes this surah's folder for every Reciter value, not only the
     * selected one. The toast appears only when deletion threw no exception.
     */
    public static void deleteSurahAudioRecitation(final Context context, final int surahNumber) {
        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        alertDialog.setTitle("Delete Audio");
        alertDialog.setMessage("Audio of all recitors downloaded for current surah will be deleted.\n\nAre you sure you want to delete?");

        alertDialog.setPositiveButton("YES", (dialog, which) -> {
            boolean deleted = deleteSurahAudioFolder(context, surahNumber);
            if (deleted) Toast.makeText(context, "Surah audio deleted", Toast.LENGTH_LONG).show();
            dialog.dismiss();
        });

        alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    public static void deleteSurahTafseerAudio(final Context context, final int surahNumber) {
        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        alertDialog.setTitle("Delete Tafseer Audio");
        alertDialog.setMessage("All tafseer audio downloaded for this surah will be deleted.\n\nAre you sure?");

        alertDialog.setPositiveButton("YES", (dialog, which) -> {
            boolean deleted = deleteTafseerAudioFolder(context, surahNumber);
            if (deleted) Toast.makeText(context, "Tafseer audio deleted", Toast.LENGTH_LONG).show();
            dialog.dismiss();
        });

        alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Loops over all Reciter values, which include the translation folder, and builds the same
     * external-storage path that the existence checks use. deleteRecursive ignores missing folders
     * and failed deletes, so true means only that no exception was thrown, not that anything was
     * removed.
     */
    private static boolean deleteSurahAudioFolder(Context context, int surahNumber) {
        try {
            for (Reciter reciter : Reciter.values()) {
                String surahFolderPath = Environment.getExternalStorageDirectory()
                        .toString() + "/Android/data/" + context.getPackageName()
                        + "/files/" + reciter.toString() + "/" + surahNumber;
                File file = new File(surahFolderPath);
                deleteRecursive(file);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Clears both the nak and msk folders for the surah whatever source is selected. As in
     * deleteSurahAudioFolder, true means only that no exception was thrown.
     */
    private static boolean deleteTafseerAudioFolder(Context context, int surahNumber) {
        try {
            // first delete nak tafseer
            String surahFolderPath = Environment.getExternalStorageDirectory()
                    .toString() + "/Android/data/" + context.getPackageName()
                    + "/files/nak/" + surahNumber;
            File file = new File(surahFolderPath);
            deleteRecursive(file);

            // next delete msk tafseer
            String surahTafseerFolderPath = Environment.getExternalStorageDirectory()
                    .toString() + "/Android/data/" + context.getPackageName()
                    + "/files/msk/" + surahNumber;

            File surahTafseerFolder = new File(surahTafseerFolderPath);
            deleteRecursive(surahTafseerFolder);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Works depth-first because File.delete fails on a non-empty directory. When listFiles returns
     * null, the directory delete is still attempted. The results of delete are ignored.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null)
                for (File child : children)
                    deleteRecursive(child);
        }

        fileOrDirectory.delete();
    }

    /**
     * Checks existence only, not size or completeness; any exception reads as not downloaded.
     */
    public static boolean isFileDownloaded(String filePath) {
        try {
            return new File(filePath).exists();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Depends on the currently selected reciter, so after switching reciter the same ayah reports
     * false until it is downloaded for the new one.
     */
    public static boolean isAudioRecitationDownloaded(Context context, int surah, int ayah) {
        try {
            return new File(getRecitationFilePath(context, surah, ayah)).exists();
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean isAudioTranslationDownloaded(Context context, int surah, int ayah) {
        try {
            return new File(getTranslationFilePath(context, surah, ayah)).exists();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * When getTafseerFilePath returns blank, the caller goes on to getTafseerUrl, which returns
     * blank in the same cases, so nothing is queued.
     */
    private static boolean isAudioTafseerDownloaded(Context context, int surah, int ayah, boolean introOnly) {
        try {
            return new File(getTafseerFilePath(context, surah, ayah, introOnly)).exists();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Example: surah 2, ayah 5 gives ".../files/<reciter>/2/002005.mp3". The folder uses the plain
     * surah number, while the file name uses both three-digit forms.
     */
    public static String getRecitationFilePath(Context context, int surah, int ayah) {
        String formattedSurah = getFormattedNumberForAudio(surah);
        String formattedAyah = getFormattedNumberForAudio(ayah);

        String surahFolderPath = Environment.getExternalStorageDirectory()
                .toString() + "/Android/data/" + context.getPackageName()
                + "/files/" + PreferenceUtil.getSelectedReciter(context) + "/" + surah;

        return surahFolderPath + "/" + formattedSurah + formattedAyah + ".mp3";
    }

    /**
     * Same layout as getRecitationFilePath, but always under the fixed translation reciter's
     * folder, whatever reciter is selected.
     */
    public static String getTranslationFilePath(Context context, int surah, int ayah) {
        String formattedSurah = getFormattedNumberForAudio(surah);
        String formattedAyah = getFormattedNumberForAudio(ayah);

        String surahFolderPath = Environment.getExternalStorageDirectory().toString() +
                "/Android/data/" + context.getPackageName() + "/files/" + Settings.Reciter.Shamshad_Ali_46 + "/" + surah;

        return surahFolderPath + "/" + formattedSurah + formattedAyah + ".mp3";
    }

    /**
     * Follows the same selection branch, blank cases and naming rules as getTafseerUrl, so the
     * local name should equal the last segment of the URL that was queued.
     */
    public static String getTafseerFilePath(Context context, int surah, int ayah, boolean introOnly) {
        if (TafseerAudio.isNAKAudioSelected(context)) {
            TafseerUrlNAK tafseerUrl = TafseerUrlNAK.getSelectedNAKTafseerUrl(surah);
            String urlToken = tafseerUrl.getUrlToken();
            if (TextUtil.isEmpty(urlToken)) return "";
            String surahFolderPath = Environment.getExternalStorageDirectory()
                    .toString() + "/Android/data/" + context.getPackageName()
                    + "/files/nak/" + surah + "/";

            String formattedAyah = getAdjustedTafseerAyahNumber(surah, ayah, tafseerUrl);
            // Surah 1 ayah numbers are shifted down by one (see getAdjustedTafseerAyahNumber), so
            // 1:1 would map to ayah 0; it is taken as the intro instead.
            Boolean isSurahIntro = introOnly || (surah == 1 && ayah == 1);

            String fileName = surahFolderPath + (isSurahIntro ? tafseerUrl.getSurahIntroUrl() : (urlToken + formattedAyah)) + ".mp3";
            // NAK names may contain escapes such as "%20" or "%27"; DownloadManager saves them
            // decoded, so the local path decodes them to match.
            return Uri.decode(fileName);
        }

        if (surah > 27) return "";
        String surahFolderPath = Environment.getExternalStorageDirectory()
                .toString() + "/Android/data/" + context.getPackageName()
                + "/files/msk/" + surah + "/";

        // In the msk layout, 1:1 is the surah intro file rather than an ayah file.
        if (surah == 1 && ayah == 1) return surahFolderPath + "/001000_Intro.mp3";

        String formattedSurah = getFormattedNumberForAudio(surah);
        // Later ayahs of surah 1 shift down by one, so 1:2 becomes "001001.mp3", as in
        // getMSKAudioUrl. Other surahs keep their number, e.g. 3:7 gives "003007.mp3".
        String formattedAyah = getFormattedNumberForAudio(surah == 1 ? ayah - 1 : ayah);

        return surahFolderPath + formattedSurah + formattedAyah + ".mp3";
    }

    /**
     * Surah 1 is numbered from 0 here, so 1:2 becomes 1. With isAddZeroBefore set, values below 10
     * get one leading zero ("5" becomes "05", "12" stays "12"); without it there is no padding.
     */
    private static String getAdjustedTafseerAyahNumber(int surah, int ayah, TafseerUrlNAK tafseerUrl) {
        if (surah == 1) ayah--;
        return (tafseerUrl.isAddZeroBefore() && ayah < 10) ? ("0" + ayah) : (ayah + "");
    }

    /**
     * Pads to three digits: 7 gives "007", 42 gives "042", 114 gives "114". A null Integer throws
     * when it is unboxed for the comparison.
     */
    public static String getFormattedNumberForAudio(Integer number) {
        if (number < 10) return "00" + number;
        if (number < 100) return "0" + number;
        return number + "";
    }

    /**
     * The source follows the current TafseerAudio setting. A blank result means there is nothing
     * to download, and downloadAudioTafseer relies on that.
     */
    public static String getTafseerUrl(Context context, int surah, int ayah, boolean introOnly) {
        if (TafseerAudio.isNAKAudioSelected(context)) {
            return getNAKTafseerUrl(surah, ayah, introOnly);
        }
        return getMSKAudioUrl(surah, ayah);
    }

    /**
     * Returns blank when the surah has no token, or when an intro is wanted but the entry has no
     * intro name. Otherwise the name is the intro name or token plus adjusted ayah, e.g. token
     * "<token>" with isAddZeroBefore and ayah 3 of surah 2 gives "<token>03.mp3".
     */
    private static String getNAKTafseerUrl(int surah, int ayah, boolean introOnly) {
        TafseerUrlNAK tafseerUrl = TafseerUrlNAK.getSelectedNAKTafseerUrl(surah);
        String urlToken = tafseerUrl.getUrlToken();
        if (TextUtil.isEmpty(urlToken)) return "";

        String formattedAyah = getAdjustedTafseerAyahNumber(surah, ayah, tafseerUrl);
        Boolean isSurahIntro = introOnly || (surah == 1 && ayah == 1);
        if (isSurahIntro && TextUtil.isEmpty(tafseerUrl.getSurahIntroUrl())) return "";

        return "https://archive.org/download/AyatByAyatQuranByNoumanAliKhan_986/"
                + (isSurahIntro ? tafseerUrl.getSurahIntroUrl() : (urlToken + formattedAyah)) + ".mp3";
    }

    private static String getMSKAudioUrl(int surah, int ayah) {
        /* MSK audio tafseer is only available up to surah 27.
         * For any later surah, return a blank url
         *  */
        if (surah > 27) return "";

        // Remote folders use the plain surah number and file names the three-digit forms, the same
        // rules getTafseerFilePath applies locally.
        if (surah == 1 && ayah == 1) return "http://www.seerat.net/Tafseer/Ayah_by_Ayah/" + surah + "/001000_Intro.mp3";

        String formattedSurah = getFormattedNumberForAudio(surah);
        String formattedAyah = getFormattedNumberForAudio(surah == 1 ? ayah - 1 : ayah);

        return "http://www.seerat.net/Tafseer/Ayah_by_Ayah/" + surah + "/" + formattedSurah + formattedAyah + ".mp3";
    }

    /**
     * Returns true only for an active network that reports itself connected. A missing
     * ConnectivityManager or any exception counts as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                isAvailable = activeNetwork != null && activeNetwork.isConnected();
            }
        } catch (Exception e) {
        }

        return isAvailable;
    }

    /**
     * Shows a progress dialog, then on the worker thread queues the Bismillah and each ayah of the
     * surah, publishing progress after each one. downloadTranslation is read once at construction,
     * so changing the preference mid-run has no effect. cancelled is volatile because the Cancel
     * button sets it on the main thread while doInBackground reads it on the worker.
     */
    static class DownloadAudioRecitationAsyncTask extends AsyncTask<String, Integer, Boolean> {
        final Context context;
        final SurahInfo surahInfo;
        ProgressDialog progressDialog;
        private volatile boolean cancelled;
        private final boolean downloadTranslation;
        /**
         * Counts the ayahs the loop finished; onPostExecute compares it with ayahCount to tell a
         * full run from a cancelled or failed one.
         */
        private int downloadCount;

        DownloadAudioRecitationAsyncTask(Context context, int surahNumber) {
            AyahTextService ayahTextService = new AyahTextService();
            this.context = context;
            // surahInfo is loaded before execute, because onPreExecute needs its ayah count as the
            // progress maximum.
            this.surahInfo = ayahTextService.getSurahInfoBySurah(context, surahNumber);
            this.downloadTranslation = PreferenceUtil.isPlayTranslation(context);
            this.downloadCount = 0;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Downloading audio");
            progressDialog.setMessage("Please wait...");
            progressDialog.setMax(surahInfo.getAyahCount());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            // The dialog cannot be dismissed by back or an outside touch, so the Cancel button is
            // the only early exit. Cancel just sets the flag: the loop stops at the next ayah, and
            // downloads already queued still run.
            progressDialog.setCancelable(false);

            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (dialogInterface, i) -> {
                cancelled = true;
                progressDialog.dismiss();
            });

            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... args) {
            try {
                int surahNumber = surahInfo.getSurahNumber();

                if (surahNumber != 1) // Bismillah (1:1) is downloaded separately for every surah except the first
                    downloadAudioRecitation(context, 1, 1, downloadTranslation);

                // Progress counts only this surah's ayahs; the Bismillah queued above is not
                // counted, so the maximum equals ayahCount.
                for (int ayah = 1; ayah <= surahInfo.getAyahCount(); ayah++) {
                    if (cancelled) break;

                    downloadAudioRecitation(context, surahNumber, ayah, downloadTranslation);
                    publishProgress(ayah);
                    downloadCount++;
                }
            } catch (Exception ex) {
                return false;
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            progressDialog.dismiss();
            // Succeeds only when every ayah was processed. For example, cancelling after 10 of 286
            // ayahs leaves downloadCount at 10 and shows "Finished". Surahs with more than 15
            // ayahs get the background message and shorter ones "Download completed", although in
            // both cases the files were only queued.
            if (isSuccess && downloadCount > 0 && surahInfo.getAyahCount().equals(downloadCount)) {
                String msg = surahInfo.getAyahCount() > 15 ? "Downloading in background" : "Download completed";
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                return;
            }

            Toast.makeText(context, "Finished", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the same dialog and cancel flow as the recitation task, but for each ayah it queues
     * tafseer. At ayah 1 it also queues the surah intro and the Bismillah recitation.
     */
    public static class DownloadAudioTafseerAsyncTask extends AsyncTask<String, Integer, Boolean> {
        final Context context;
        final SurahInfo surahInfo;
        ProgressDialog progressDialog;
        private volatile boolean cancelled;
        private int downloadCount;

        public DownloadAudioTafseerAsyncTask(Context context, int surahNumber) {
            AyahTextService ayahTextService = new AyahTextService();
            this.context = context;
            this.surahInfo = ayahTextService.getSurahInfoBySurah(context, surahNumber);
            this.downloadCount = 0;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Downloading audio");
            progressDialog.setMessage("Please wait...");
            progressDialog.setMax(surahInfo.getAyahCount());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);

            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (dialogInterface, i) -> {
                cancelled = true;
                progressDialog.dismiss();
            });

            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... args) {
            try {
                int surahNumber = surahInfo.getSurahNumber();
                for (int ayah = 1; ayah <= surahInfo.getAyahCount(); ayah++) {
                    if (cancelled) break;

                    if (ayah == 1) {
                        // Download surah Intro only at first Ayah
                        downloadAudioTafseer(context, surahNumber, ayah, true);

                        // Download Bismillah audio
                        boolean downloadBismillahTranslation = PreferenceUtil.isPlayTranslation(context);
                        downloadAudioRecitation(context, 1, 1, downloadBismillahTranslation);
                    }

                    downloadAudioTafseer(context, surahNumber, ayah, false);
                    publishProgress(ayah);
                    downloadCount++;
                }
            } catch (Exception ex) {
                return false;
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            progressDialog.dismiss();
            // Unlike the recitation task, a full run always reports the background message,
            // whatever the surah length.
            if (isSuccess && downloadCount > 0 && surahInfo.getAyahCount().equals(downloadCount)) {
                Toast.makeText(context, "Downloading in background", Toast.LENGTH_LONG).show();
                return;
            }

            Toast.makeText(context, "Finished", Toast.LENGTH_LONG).show();
        }
    }
}
