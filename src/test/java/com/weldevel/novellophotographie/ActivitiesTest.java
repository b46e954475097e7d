/*
 * Robolectric tests build ImageActivity and InfoActivity fully set up, act on them through menu
 * items, clicks and configuration changes, and check the titles, bitmap, intents, toasts and
 * orientation that result. A real JPEG written to a temp file lets the preview decode run on
 * actual bytes, and assertOpened matches each started intent against an expected browser view
 * intent. Qualifier changes made inside a test apply to activities built after them.
 */
package com.weldevel.novellophotographie;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    /** A JPEG larger than the 320x470 test screen */
    private String photo() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        // The temp file is removed when the JVM exits, so repeated runs leave no files behind.
        file.deleteOnExit();
        // A blank RGB image is enough because only its size matters, and 1400x2000 samples by 4 to
        // 350x500.
        ImageIO.write(new BufferedImage(1400, 2000, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }

    private ImageActivity image(String path) {
        Intent intent = new Intent().putExtra("imgFilePath", path);
        // setup() runs the lifecycle through create, start, resume and visible, so onCreate work
        // such as the decode is done before get returns.
        return Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
    }

    private InfoActivity info() {
        return Robolectric.buildActivity(InfoActivity.class).setup().get();
    }

    @Test
    public void previewShowsPhotoSampledToScreen() throws Exception {
        ImageActivity activity = image(photo());

        assertEquals("Photo", activity.getSupportActionBar().getTitle());
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image_preview)).getDrawable()).getBitmap();
        assertEquals(350, bitmap.getWidth());
        assertEquals(500, bitmap.getHeight());
    }

    @Test
    public void shareStartsChooserAroundJpegSend() throws Exception {
        String path = photo();
        ImageActivity activity = image(path);
        shadowOf(activity).clickMenuItem(R.id.action_share);

        // Reading the next started activity removes it from the queue; the chooser carries the
        // actual send intent under EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void missingPathShowsShareError() {
        // With a null path nothing can be shared, and the latest toast must carry the error text.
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

        // The qualifiers switch to landscape before configurationChange so the activity receives a
        // changed orientation.
        RuntimeEnvironment.setQualifiers("land");
        controller.configurationChange();

        // The same instance with a new content child shows the activity handled the change itself
        // and inflated its layout again instead of being recreated.
        assertSame(activity, controller.get());
        assertNotSame(layout, content.getChildAt(0));
    }

    @Test
    public void buttonsAndImprintOpenWebAddresses() {
        InfoActivity activity = info();
        // Child 0 of the inflated layout is skipped; children 1 to 3 are the clickable views,
        // matched in order to the addresses.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        String[] addresses = {"photo-studio.example/app", "photo-studio.example", "software-maker.example"};
        for (int i = 0; i < 3; i++) {
            layout.getChildAt(i + 1).performClick();
            assertOpened(activity, addresses[i]);
        }
        shadowOf(activity).clickMenuItem(R.id.action_imprint);
        assertOpened(activity, "photo-studio.example/impressum");
    }

    private static void assertOpened(Activity activity, String address) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www." + address));
        assertTrue(view.filterEquals(shadowOf(activity).getNextStartedActivity()));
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
        // sw600dp sets a tablet-sized smallest width; activities built after this call report no
        // locked orientation.
        RuntimeEnvironment.setQualifiers("sw600dp");
        assertEquals(SCREEN_ORIENTATION_UNSPECIFIED, image(null).getRequestedOrientation());
        assertEquals(SCREEN_ORIENTATION_UNSPECIFIED, info().getRequestedOrientation());
    }
}
