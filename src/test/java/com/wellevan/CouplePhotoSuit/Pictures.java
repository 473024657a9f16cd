package com.wellevan.CouplePhotoSuit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test pictures: the left half red, the right half blue.
 */
public final class Pictures {
    private Pictures() {
    }

    public static Bitmap redBlue(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Columns below width / 2 are red: 120 wide gives red 0-59 and blue 60-119; 5 wide
                // gives red 0-1 and blue 2-4.
                bitmap.setPixel(x, y, x < width / 2 ? Color.RED : Color.BLUE);
            }
        }
        return bitmap;
    }

    /**
     * FileProvider keeps the folders of its roots in a static cache, and each Robolectric test has
     * its own folders: a test that shares a file starts with the cache empty.
     */
    public static void forgetFileProviderRoots() throws Exception {
        // The field is reached by reflection, so this must match the library's private field name.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The picture as a PNG file, as a gallery pick hands it back.
     */
    public static Uri file(Bitmap bitmap) throws IOException {
        // Written in the app's cache folder, which the app under test can read.
        File file = File.createTempFile("pick", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colours come back exact; the quality value has no effect on
            // PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
