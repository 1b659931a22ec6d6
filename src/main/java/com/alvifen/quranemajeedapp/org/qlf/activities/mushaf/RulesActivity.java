/*
 * Shows the Tajweed rules screen. Six TextViews are filled from HTML string resources, parsed with
 * the flagged Html.fromHtml overload on Android N and later and with the one-argument form before
 * that. When the dark theme is on, each view gets the dark-theme primary colour as its background.
 * The up arrow closes the screen.
 */
package com.alvifen.quranemajeedapp.org.qlf.activities.mushaf;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvifen.quranemajeedapp.org.qlf.R;
import com.alvifen.quranemajeedapp.org.qlf.data.Settings;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;

//-------------------------------------------------------------------------------------
// This Activity will show the Tajweed rules.
//-------------------------------------------------------------------------------------
public class RulesActivity extends AppCompatActivity {

    /**
     * The activity itself, used as the Context for theme setup and the dark-theme check.
     */
    private final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme setup runs before setContentView, so the layout is inflated after it.
        AyahUtil.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_rules);

        loadToolbar();

        TextView ghunnaText = findViewById(R.id.ghunna_text);
        TextView ikhfaaText = findViewById(R.id.ikhfaa_text);
        TextView idhgamText = findViewById(R.id.idhgam_text);
        TextView idhgamWoText = findViewById(R.id.idhgam_wo_text);
        TextView iqlabText = findViewById(R.id.iqlab_text);
        TextView qalqalaText = findViewById(R.id.qalqala_text);

        // Html.fromHtml(String, int) exists only from API 24 (N); older devices need the
        // single-argument overload, so both branches render the same six resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ghunnaText.setText(Html.fromHtml(getResources().getString(R.string.gunnahtext), Html.FROM_HTML_MODE_COMPACT));
            ikhfaaText.setText(Html.fromHtml(getResources().getString(R.string.ikhfatext), Html.FROM_HTML_MODE_COMPACT));
            idhgamText.setText(Html.fromHtml(getResources().getString(R.string.idhghamtext), Html.FROM_HTML_MODE_COMPACT));
            idhgamWoText.setText(Html.fromHtml(getResources().getString(R.string.idhghamwgtext), Html.FROM_HTML_MODE_COMPACT));
            iqlabText.setText(Html.fromHtml(getResources().getString(R.string.iqlabtext), Html.FROM_HTML_MODE_COMPACT));
            qalqalaText.setText(Html.fromHtml(getResources().getString(R.string.qalqalatext), Html.FROM_HTML_MODE_COMPACT));
        } else {
            ghunnaText.setText(Html.fromHtml(getResources().getString(R.string.gunnahtext)));
            ikhfaaText.setText(Html.fromHtml(getResources().getString(R.string.ikhfatext)));
            idhgamText.setText(Html.fromHtml(getResources().getString(R.string.idhghamtext)));
            idhgamWoText.setText(Html.fromHtml(getResources().getString(R.string.idhghamwgtext)));
            iqlabText.setText(Html.fromHtml(getResources().getString(R.string.iqlabtext)));
            qalqalaText.setText(Html.fromHtml(getResources().getString(R.string.qalqalatext)));
        }

        // Only the dark theme changes the backgrounds; otherwise the views keep whatever
        // background the layout gives them.
        if (Settings.Theme.isDarkTheme(context)) {
            ghunnaText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDarkTheme));
            ikhfaaText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDarkTheme));
            idhgamText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDarkTheme));
            idhgamWoText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDarkTheme));
            iqlabText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDarkTheme));
            qalqalaText.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDarkTheme));
        }
    }

    /**
     * Installs the layout's toolbar as the action bar, titled "Tajweed Rules", with an up arrow
     * that onOptionsItemSelected handles.
     */
    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Tajweed Rules");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * The up arrow (android.R.id.home) finishes the activity; super is still called for every
     * item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (android.R.id.home == id) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only passes the change to the superclass; the screen is not rebuilt here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
