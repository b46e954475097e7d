package com.weldevel.novellophotographie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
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

    private ImageActivity imageActivity(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class);
        if (path != null) {
            intent.putExtra("imgFilePath", path);
        }
        return Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
    }

    @Test
    public void previewShowsPhotoSampledToScreen() throws Exception {
        ImageActivity activity = imageActivity(photo().getPath());

        assertEquals("Photo", activity.getSupportActionBar().getTitle().toString());
        ImageView preview = activity.findViewById(R.id.image_preview);
        Bitmap bitmap = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(350, bitmap.getWidth());
        assertEquals(500, bitmap.getHeight());
    }

    @Test
    public void shareStartsChooserAroundJpegSend() throws Exception {
        File file = photo();
        ImageActivity activity = imageActivity(file.getPath());

        shadowOf(activity).clickMenuItem(R.id.action_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void missingPathShowsShareError() {
        imageActivity(null);

        assertEquals("The photo could not be shared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutScreenLaysOutAgainOnConfigurationChange() {
        ActivityController<InfoActivity> controller = Robolectric.buildActivity(InfoActivity.class).setup();
        InfoActivity activity = controller.get();
        assertEquals("About", activity.getSupportActionBar().getTitle().toString());
        ViewGroup layout = activity.findViewById(android.R.id.content);
        Object firstChild = layout.getChildAt(0);

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);

        assertSame(activity, controller.get());
        assertNotSame(firstChild, layout.getChildAt(0));
    }

    @Test
    public void buttonsAndImprintOpenWebAddresses() {
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof Button) {
                layout.getChildAt(i).performClick();
                opened.add(shadowOf(activity).getNextStartedActivity().getDataString());
            }
        }
        shadowOf(activity).clickMenuItem(R.id.action_imprint);
        Intent imprint = shadowOf(activity).getNextStartedActivity();

        assertEquals(Arrays.asList("http://www.photo-studio.example/app", "http://www.photo-studio.example",
                "http://www.software-maker.example"), opened);
        assertEquals(Intent.ACTION_VIEW, imprint.getAction());
        assertEquals("http://www.photo-studio.example/impressum", imprint.getDataString());
    }

    @Test
    public void closeFinishesBothScreens() {
        ImageActivity image = imageActivity(null);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();

        shadowOf(image).clickMenuItem(R.id.action_close);
        shadowOf(info).clickMenuItem(R.id.action_close);

        assertTrue(image.isFinishing());
        assertTrue(info.isFinishing());
    }

    @Test
    public void phoneLocksBothScreensToPortrait() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, imageActivity(null).getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                Robolectric.buildActivity(InfoActivity.class).setup().get().getRequestedOrientation());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletMayRotate() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, imageActivity(null).getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
                Robolectric.buildActivity(InfoActivity.class).setup().get().getRequestedOrientation());
    }
}
