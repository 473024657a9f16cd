/*
 * Checks the gallery of saved creations. Files in the creation folder must be listed newest first
 * by modification time, and an empty folder must show the no-creation message. Tapping a file
 * stores its path in MyCreationActivity.pos and opens ShowCreationImageActivity. From that viewer,
 * sharing sends a content Uri for the same file, and the rate button opens the app's store
 * listing.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.wellevan.CouplePhotoSuit.Pictures;
import com.wellevan.CouplePhotoSuit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    /**
     * Writes a 20 by 20 PNG with the given name into the creation folder and sets its modification
     * time in milliseconds.
     */
    private static File save(String name, long modified) throws Exception {
        File file = new File(MyCreationActivity.getCreationDir(RuntimeEnvironment.getApplication()), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Pictures.redBlue(20, 20).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void withoutCreationsTheGridIsEmptyAndSaysSo() {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(0, ((GridView) activity.findViewById(R.id.gv_creation)).getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.tvNoCreation).isShown());
    }

    @Test
    public void creationsAreListedNewestFirstAndOpenToShare() throws Exception {
        Pictures.forgetFileProviderRoots();
        // The times 1, 3 and 2 million ms are written in a different order from the names, so the
        // grid passes only if it sorts by modification time; Creation_3 must come first.
        save("Creation_1.png", 1_000_000L);
        File newest = save("Creation_3.png", 3_000_000L);
        save("Creation_2.png", 2_000_000L);
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gv_creation);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(newest, grid.getAdapter().getItem(0));
        // Simulates a tap on position 0 with no row view and id 0.
        grid.performItemClick(null, 0, 0);
        // pos must hold the newest file's absolute path as a Uri whose string is that plain path.
        assertEquals(newest.getAbsolutePath(), MyCreationActivity.pos.toString());
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowCreationImageActivity.class.getName(), open.getComponent().getClassName());

        ShowCreationImageActivity show = Robolectric.buildActivity(ShowCreationImageActivity.class, open).setup().get();
        show.findViewById(R.id.ll_more).performClick();
        Intent chooser = shadowOf(show).getNextStartedActivity();
        // The share goes through a chooser, whose EXTRA_INTENT holds the actual send; its stream
        // must be a content Uri ending in the file's name.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("/Creation_3.png"));

        // The rate button must open the store page for the app's own package id.
        show.findViewById(R.id.iv_rate).performClick();
        assertEquals("market://details?id=com.wellevan.CouplePhotoSuit", shadowOf(show).getNextStartedActivity().getDataString());
    }
}
