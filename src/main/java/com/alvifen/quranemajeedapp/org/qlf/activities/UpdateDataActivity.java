/*
 * Shows a fixed Urdu notice and rebuilds the app's database in the background when updateDatabase
 * runs, then returns to MainActivity. onCreate styles the notice with the stored Urdu font and
 * size. updateDatabase covers the screen with a non-cancelable progress dialog, then on a new
 * thread deletes the database and queries surah 1 through AyahTextService. Finally it dismisses
 * the dialog, starts MainActivity with a databaseUpdated extra and finishes.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.DatabaseHelper;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.qlf.utils.PreferenceUtil;

public class UpdateDataActivity extends AppCompatActivity {
    TextView updateTextView;
    ProgressDialog progressDialog;
    String text = "\u0646\u06cc\u0686\u06d2 \u062f\u06cc\u0626\u06d2 \u06af\u0626\u06d2 \u0628\u0679\u0646 \u06a9\u06d2 \u0630\u0631\u06cc\u0639\u06d2 \u0627\u06cc\u067e \u06a9\u0627 \u0679\u06cc\u06a9\u0633\u0679 \u0688\u06cc\u0679\u0627 \u0627\u067e\u0688\u06cc\u0679 \u06a9\u0631\u06cc\u06ba\u06d4";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AyahUtil.setupTheme(this, getWindow(), false);
        setContentView(R.layout.activity_update_data);
        loadToolbar();
        updateTextView = (TextView) findViewById(R.id.update_database_text);
        updateTextView.setTypeface(Settings.UrduFont.getSelectedFont(this));
        updateTextView.setTextSize(PreferenceUtil.getUrduTextFontSize(this));
        updateTextView.setText(text);
    }

    /**
     * Takes a View so it matches the signature Android uses for click handlers named in layout
     * XML. The dialog is made non-cancelable so it stays up while the thread works.
     */
    public void updateDatabase(View v){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("It will take few moments. Please wait...");
        progressDialog.setTitle("Updating Database");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setCancelable(false);
        new Thread( new Runnable() {
            @Override
            public void run() {
                // Any exception is only printed. Control always falls through to the dismiss and
                // navigation below, so MainActivity opens whether or not the rebuild succeeded.
                try {
                    // The database is deleted first, then a query for surah 1 is made through
                    // AyahTextService.
                    DatabaseHelper.deleteDatabase(UpdateDataActivity.this);
                    AyahTextService textService = new AyahTextService();
                    textService.getSurahInfoBySurah(UpdateDataActivity.this, 1);
                }catch (Exception e){
                    e.printStackTrace();
                }
                progressDialog.dismiss();
                Intent intent = new Intent(UpdateDataActivity.this, MainActivity.class);
                // The flag is sent as the string "true", not a boolean, so the receiver has to
                // read it with getStringExtra. CLEAR_TOP removes any activities above an existing
                // MainActivity in the task, and finish() closes this screen, so Back does not
                // return here.
                intent.putExtra("databaseUpdated", "true");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }).start();
    }

    private void loadToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Update Database");
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if( item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

}
