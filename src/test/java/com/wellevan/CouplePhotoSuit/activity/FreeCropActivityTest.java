/*
 * Robolectric test of the free-crop screen over two photos. The first photo gets a drawn outline
 * and Done, which must replace selectedBitmap1 with the cut-out. The second gets Done with no
 * outline, which must keep selectedBitmap2 as the same object and move on to EditActivity.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.wellevan.CouplePhotoSuit.Pictures;
import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.SubFile.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreeCropActivityTest {

    /**
     * Draws through the given points of the photo, mapped to the view as it shows the photo.
     */
    private static void draw(View view, Bitmap photo, float... points) {
        // The photo is fitted to the view and centred. For example, a 400x400 view and a 200x100
        // photo give scale 2, dx 0 and dy 100, so photo point (60,20) becomes (120,140).
        float scale = Math.min(view.getWidth() / (float) photo.getWidth(), view.getHeight() / (float) photo.getHeight());
        float dx = (view.getWidth() - photo.getWidth() * scale) / 2, dy = (view.getHeight() - photo.getHeight() * scale) / 2;
        for (int i = 0; i < points.length; i += 2) {
            // The first point starts the stroke and the rest extend it. Each event time is the
            // point's index in the array.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action, dx + points[i] * scale, dy + points[i + 1] * scale, 0));
        }
        // Ends the stroke at (0,0) instead of at the last point.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void outlineCropsTheFirstPhotoAndNoOutlineKeepsTheSecond() {
        Bitmap first = Pictures.redBlue(200, 100);
        Bitmap second = Pictures.redBlue(80, 80);
        Globals.selectedBitmap1 = first;
        Globals.selectedBitmap2 = second;
        FreeCropActivity activity = Robolectric.buildActivity(FreeCropActivity.class).setup().get();
        View cropView = ((FrameLayout) activity.findViewById(R.id.fl_crop)).getChildAt(0);
        // A triangle over both colours: (60,20), (160,20), (60,80).
        draw(cropView, first, 60, 20, 160, 20, 60, 80, 60, 20);
        // The first Done cuts the first photo along the outline.
        activity.findViewById(R.id.ivDone).performClick();

        Bitmap cut = Globals.selectedBitmap1;
        // The triangle spans x 60 to 160 and y 20 to 80, so the cut should be 100 by 60, within 1
        // px.
        assertEquals(100, cut.getWidth(), 1);
        assertEquals(60, cut.getHeight(), 1);
        // Cut point (5,5) is photo point (65,25), in the red half. Cut point (60,5) is (120,25),
        // in the blue half and still inside the triangle.
        assertEquals(Color.RED, cut.getPixel(5, 5));
        assertEquals(Color.BLUE, cut.getPixel(60, 5));
        // A point near the bottom-right corner of the cut lies outside the triangle's slanted
        // side, so it must be transparent.
        assertEquals(Color.TRANSPARENT, cut.getPixel(cut.getWidth() - 3, cut.getHeight() - 3));

        // A second Done with nothing drawn must leave the second photo untouched and open the
        // editor.
        activity.findViewById(R.id.ivDone).performClick();
        assertSame(second, Globals.selectedBitmap2);
        assertEquals(EditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
