/*
 * Holds one static helper that measures an image file, then decodes it at a power-of-two reduction
 * sized to the display.
 */
package com.weldevel.novellophotographie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public class Utils {

    /**
     * Decode a photo sampled down by the largest power of two that keeps it at least screen-sized
     */
    public static Bitmap decodeSampledBitmapFromResource(Context context, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, with no pixel memory allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        int inSampleSize = 1;
        // Example: 1400x2000 on a 320x470 screen passes at 2 and at 4 (350x500), then fails at 8
        // because 175 is under 320, so the factor stays 4.
        while (options.outWidth / (inSampleSize * 2) >= screen.widthPixels
                && options.outHeight / (inSampleSize * 2) >= screen.heightPixels) {
            inSampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
