/*
 * Tests the casual-suit screen, which shows Globals.selectedBitmap1 and offers nine backgrounds.
 * Tapping done trims the composed frame to its drawn content into SelectCasualSuite.trimmedBitmap
 * and then starts the next screen; the test builds EraseActivity from that intent. A touch at the
 * eraser's centre must clear a spot in the bitmap handed on in Globals.selectedBitmap1 while
 * trimmedBitmap stays whole, and done then opens the editor.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.wellevan.CouplePhotoSuit.FakeServer;
import com.wellevan.CouplePhotoSuit.Pictures;
import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.SubFile.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectCasualSuiteTest {

    @Test
    public void aBackgroundTapShowsItsDrawable() {
        Globals.selectedBitmap1 = Pictures.redBlue(100, 50);
        SelectCasualSuite activity = Robolectric.buildActivity(SelectCasualSuite.class).setup().get();
        // assertSame requires the very Bitmap instance stored in Globals, not a decoded copy.
        assertSame(Globals.selectedBitmap1,
                ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivCameraGalleryImage)).getDrawable()).getBitmap());
        RecyclerView list = activity.findViewById(R.id.rv_wweStar);
        assertEquals(9, list.getAdapter().getItemCount());
        // Row 1 must show bg3, compared pixel by pixel with a fresh decode of the resource, and
        // must record 1 in selectedStarChange.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_ItemFrame).performClick();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivSelectedCasualSuite)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg3)));
        assertEquals(1, SelectCasualSuite.selectedStarChange);
    }

    @Test
    public void doneTrimsTheFrameToItsContentAndTheEraserHandsItToTheEditor() {
        Globals.selectedBitmap1 = Pictures.redBlue(100, 50);
        // Cleared so that assertNotNull proves this tap produced the trimmed bitmap.
        SelectCasualSuite.trimmedBitmap = null;
        SelectCasualSuite activity = Robolectric.buildActivity(SelectCasualSuite.class).setup().get();
        activity.findViewById(R.id.ivDone).performClick();
        // The frame's views are drawn on the UI thread, within the tap itself.
        assertNotNull(SelectCasualSuite.trimmedBitmap);
        // The start of the next screen comes after the tap, so the test waits; peek leaves the
        // intent in the queue for building EraseActivity below.
        FakeServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The photo is shown 200 x 100 (fitted into its 200 x 200 view) and nothing else is drawn.
        Bitmap trimmed = SelectCasualSuite.trimmedBitmap;
        assertEquals(200, trimmed.getWidth());
        assertEquals(100, trimmed.getHeight());
        // A red top-left corner and a blue bottom-right corner at (199, 99) show that no empty
        // border survived the trim.
        assertEquals(Color.RED, trimmed.getPixel(0, 0));
        assertEquals(Color.BLUE, trimmed.getPixel(199, 99));

        EraseActivity erase = Robolectric.buildActivity(EraseActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        View eraser = ((FrameLayout) erase.findViewById(R.id.fl_erase)).getChildAt(0);
        // One ACTION_DOWN at the centre of the eraser view, with down time, event time and meta
        // state all 0; the short idle lets the view react.
        eraser.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, eraser.getWidth() / 2f, eraser.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        erase.findViewById(R.id.ivDone).performClick();
        // The pixel (100, 50) under the touch must be transparent, while (60, 50), 40 pixels to
        // its left, is still red, so the erased spot reaches less than 40 pixels that way.
        assertEquals(Color.TRANSPARENT, Globals.selectedBitmap1.getPixel(100, 50));
        assertEquals(Color.RED, Globals.selectedBitmap1.getPixel(60, 50));
        // trimmedBitmap keeps its pixel, so the eraser wrote into a different bitmap.
        assertNotEquals(Color.TRANSPARENT, trimmed.getPixel(100, 50));
        assertEquals(GirlPhotoEditorActivity.class.getName(),
                shadowOf(erase).getNextStartedActivity().getComponent().getClassName());
    }
}
