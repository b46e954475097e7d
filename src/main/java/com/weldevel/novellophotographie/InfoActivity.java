/*
 * Shows an information screen whose buttons and menu open web pages through ACTION_VIEW intents.
 * The orientation lock, layout and action bar title are applied in onCreate and again after each
 * configuration change, through one shared helper. The menu opens the imprint page or closes the
 * screen, and any other item goes to the superclass.
 */
package com.weldevel.novellophotographie;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Activity for showing information about developer
 */
public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadConfiguration();
    }

    /**
     * The orientation request comes before setContentView, so the lock is set before the layout is
     * inflated.
     */
    private void loadConfiguration(){

        // load portrait only
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_info);

        getSupportActionBar().setTitle(getText(R.string.info_activity_title));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Calling setContentView again inflates the layout variant that matches the new
        // configuration.
        loadConfiguration();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.info_activity_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.action_imprint:
                // Each link hands its URI to whichever app handles ACTION_VIEW, usually a browser.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.photo-studio.example/impressum")));
                break;
            case R.id.action_close:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Start browser with application website address
     */
    public void gotoPhotello(View v) {
        // Public with a single View parameter, the signature a layout onClick attribute needs to
        // bind a button to this method.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.photo-studio.example/app")));
    }

    /**
     * Start browser with photo studio website address
     */
    public void gotoNovelloPhotographie(View v) {
        // Same pattern as the method above, with a different address.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.photo-studio.example")));
    }

    /**
     * Start browser with developer website address
     */
    public void gotoWeldeVel(View v) {
        // Same pattern again, here for the developer address.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.software-maker.example")));
    }
}
