/*
 * Checks the home screen's navigation: each of three buttons starts its own activity. The
 * casual-suit button first asks for a photo, loads the returned picture into
 * Globals.selectedBitmap1, and only then opens SelectCasualSuite.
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainStartActivityTest {

    /**
     * Taps the view and returns the class of the next started activity; getNextStartedActivity
     * removes that intent from the shadow's queue, so the next call sees the following start.
     */
    private static String clickAndNext(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachButtonOpensItsFlow() {
        MainStartActivity home = Robolectric.buildActivity(MainStartActivity.class).setup().get();
        assertEquals(SelectTwoImageActivity.class.getName(), clickAndNext(home, R.id.tvStart));
        assertEquals(MyCreationActivity.class.getName(), clickAndNext(home, R.id.tvMyCreation));
        assertEquals(UploadMyCreationActivity.class.getName(), clickAndNext(home, R.id.tvPosts));
    }

    @Test
    public void casualSuitPicksAPhotoThenOpensTheCasualSuit() throws Exception {
        MainStartActivity home = Robolectric.buildActivity(MainStartActivity.class).setup().get();
        home.findViewById(R.id.tvCasualSuit).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // Robolectric records a start-for-result in the plain started queue as well, so that entry
        // is drained here; the last assertion then sees only the activity started after the
        // result.
        shadowOf(home).getNextStartedActivity();
        // Cleared so that the later assertNotNull proves the result handler filled it.
        Globals.selectedBitmap1 = null;
        Intent picked = new Intent().setData(Pictures.file(Pictures.redBlue(40, 30)));
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertNotNull(Globals.selectedBitmap1);
        assertEquals(SelectCasualSuite.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
