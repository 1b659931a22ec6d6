/*
 * Shows the splash layout while an AsyncTask runs one-time setup off the main thread, then opens
 * MainActivity and closes itself. When the stored version differs from 66, the database is deleted
 * and recreated, and the version, fonts, translations and word selection are reset to defaults. On
 * later launches the check matches and the task returns at once.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.DatabaseHelper;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;

public class Splash extends Activity {
    private final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // The background task's onPostExecute is what moves on to MainActivity, so the splash
        // stays visible until setup finishes.
        startHeavyProcessing();
    }

    private void startHeavyProcessing() {
        new LongOperation().execute("");
    }

    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // A version differing from 66 triggers the reset; otherwise this method does no work.
            if (!PreferenceUtil.getVersion(context).equals(66)) {
                DatabaseHelper.deleteDatabase(context);
                // Provoke db creation
                new AyahTextService().getSurahInfoBySurah(context, 1);

                // The version is stored right after the database is rebuilt, so the reset does not
                // repeat on the next launch.
                PreferenceUtil.setVersion(context);
                PreferenceUtil.setUrduFont(context, Settings.UrduFont.getDefaultFont().toString());
                PreferenceUtil.setEnglishFont(context, Settings.EnglishFont.getDefaultFont().toString());
                PreferenceUtil.setSelectedTranslations(context, Settings.Translation.getDefault(), Settings.Translation.getDefaultAuthors());
                PreferenceUtil.setSelectedWords(context, Settings.Words.BASHEER.toString());
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
            // Finishing removes the splash from the back stack, so pressing back in MainActivity
            // does not return here.
            finish();
        }

        @Override
        protected void onProgressUpdate(Void... values) {}
    }
}
