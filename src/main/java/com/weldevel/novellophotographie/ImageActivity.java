/*
 * Shows one image whose file path arrives in the launching intent's "imgFilePath" extra, and in
 * onCreate also builds a send intent for that file. The options menu then uses that stored intent:
 * the share action opens a chooser with it, the close action finishes the activity, and any other
 * item goes to the superclass.
 */
package com.weldevel.novellophotographie;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

/**
 * Activity to show image preview
 */
public class ImageActivity extends AppCompatActivity {

    private ImageView previewImage;
    /**
     * Built once in onCreate and reused on every share tap; if building it throws, it stays null
     * and only the toast is shown.
     */
    private Intent share;
    private ShareActionProvider mShareActionProvider;
    private Intent mShareIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // load portrait only
        if (getResources().getBoolean(R.bool.portrait_only)) {
            // The flag is read from resources, so whether the screen is locked can differ by
            // device configuration.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_image);

        getSupportActionBar().setTitle(getText(R.string.image_activity_title));

        // get file path
        String imgFilePath = getIntent().getStringExtra("imgFilePath");

        // decode file from resource
        previewImage = findViewById(R.id.image_preview);
        // The raw path from the extra is passed straight to the decoder; when the extra is absent
        // this argument is null.
        previewImage.setImageBitmap(Utils.decodeSampledBitmapFromResource(this, imgFilePath));


        // share
        try {
            // A missing extra makes new File(null) throw NullPointerException, which the catch
            // below turns into an error toast.
            File file = new File(imgFilePath);
            share = new Intent(Intent.ACTION_SEND);
            // The MIME type is fixed as JPEG whatever the file actually holds, and the file is
            // attached as a file-scheme URI.
            share.setType("image/jpeg");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        } catch (Exception e) {
            Toast.makeText(this, R.string.error_share, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflate the menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_activity_actions, menu);
        return true;
    }

    /**
     * Handle actions (menu)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the two handled items; only unknown ids take the superclass result.
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.action_share:
                // The chooser wraps the stored intent so the user picks a target app each time.
                startActivity(Intent.createChooser(share, getText(R.string.share_with)));
                break;
            case R.id.action_close:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
