package com.weldevel.novellophotographie;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A JPEG of 1400x2000 pixels, larger than the 320x470 test screen */
    private File photo() throws Exception {
        File file = folder.newFile("photo.jpg");
        ImageIO.write(new BufferedImage(1400, 2000, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private ImageActivity image(File file) {
        Intent intent = new Intent();
        if (file != null) {
            intent.putExtra("imgFilePath", file.getPath());
        }
        return Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
    }

    private InfoActivity info() {
        return Robolectric.buildActivity(InfoActivity.class).setup().get();
    }

    @Test
    public void previewShowsPhotoSampledToScreen() throws Exception {
        ImageActivity activity = image(photo());

        assertEquals("Photo", activity.getSupportActionBar().getTitle());
        ImageView preview = activity.findViewById(R.id.image_preview);
        Bitmap bitmap = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(350, bitmap.getWidth());
        assertEquals(500, bitmap.getHeight());
    }

    @Test
    public void shareStartsChooserAroundJpegSend() throws Exception {
        File file = photo();
        ImageActivity activity = image(file);
        shadowOf(activity).clickMenuItem(R.id.action_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void missingPathShowsShareError() {
        image(null);
        assertEquals("Could not share", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutScreenLaysOutAgainOnConfigurationChange() {
        ActivityController<InfoActivity> controller = Robolectric.buildActivity(InfoActivity.class).setup();
        InfoActivity activity = controller.get();
        assertEquals("About", activity.getSupportActionBar().getTitle());
        ViewGroup content = activity.findViewById(android.R.id.content);
        Object layout = content.getChildAt(0);

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);

        assertSame(activity, controller.get());
        assertNotSame(layout, content.getChildAt(0));
    }

    @Test
    public void buttonsAndImprintOpenWebAddresses() {
        InfoActivity activity = info();
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        String[] addresses = {"photo-studio.example/app", "photo-studio.example", "software-maker.example",
                "photo-studio.example/impressum"};
        for (int i = 0; i < addresses.length; i++) {
            if (i < 3) {
                layout.getChildAt(i + 1).performClick();
            } else {
                shadowOf(activity).clickMenuItem(R.id.action_imprint);
            }
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www." + addresses[i]));
            assertTrue(view.filterEquals(shadowOf(activity).getNextStartedActivity()));
        }
    }

    @Test
    public void closeFinishesBothScreens() {
        for (Activity screen : new Activity[] {image(null), info()}) {
            shadowOf(screen).clickMenuItem(R.id.action_close);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void portraitLockedOnPhonesOnly() {
        assertEquals(SCREEN_ORIENTATION_PORTRAIT, image(null).getRequestedOrientation());
        assertEquals(SCREEN_ORIENTATION_PORTRAIT, info().getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("sw600dp");
        assertEquals(SCREEN_ORIENTATION_UNSPECIFIED, image(null).getRequestedOrientation());
        assertEquals(SCREEN_ORIENTATION_UNSPECIFIED, info().getRequestedOrientation());
    }
}
