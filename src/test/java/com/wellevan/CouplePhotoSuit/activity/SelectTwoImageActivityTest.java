/*
 * Checks that done on the two-photo picker refuses with a toast until both slots hold a picked
 * photo, and then starts FreeCropActivity for a result with request code 11.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.app.Activity;
import android.content.Intent;

import com.wellevan.CouplePhotoSuit.Pictures;
import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.SubFile.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectTwoImageActivityTest {

    /**
     * Taps a slot, answers its pick request with the file Uri of a 30 by 20 picture, and drains
     * the copy of the request that Robolectric also records in the plain started queue.
     */
    private static void pick(SelectTwoImageActivity activity, int slot) throws Exception {
        activity.findViewById(slot).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        Intent picked = new Intent().setData(Pictures.file(Pictures.redBlue(30, 20)));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, picked);
    }

    @Test
    public void doneAsksForBothPhotosThenOpensTheCrop() throws Exception {
        // The Globals are static and outlive a single test, so both are cleared for the toasts to
        // depend only on this test's picks.
        Globals.selectedBitmap1 = null;
        Globals.selectedBitmap2 = null;
        SelectTwoImageActivity activity = Robolectric.buildActivity(SelectTwoImageActivity.class).setup().get();
        activity.findViewById(R.id.ivDone).performClick();
        assertEquals("Select first image!!!", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.llImageSelect1);
        activity.findViewById(R.id.ivDone).performClick();
        assertEquals("Select second image!!!", ShadowToast.getTextOfLatestToast());
        // After the second refusal, no activity has been started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        pick(activity, R.id.llImageSelect2);
        assertNotNull(Globals.selectedBitmap2);
        activity.findViewById(R.id.ivDone).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FreeCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Request code 11 is the value the crop request must use.
        assertEquals(11, crop.requestCode);
    }
}
