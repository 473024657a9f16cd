package com.wellevan.CouplePhotoSuit.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.wellevan.CouplePhotoSuit.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void validatorsAndDataEmptyFollowTheirRules() {
        assertTrue(Utils.iscontactvalid("9876543210"));
        assertFalse(Utils.iscontactvalid("987654321"));
        assertFalse(Utils.iscontactvalid("98765432a0"));
        assertTrue(Utils.isValidPassword("abc#1234"));
        assertFalse(Utils.isValidPassword("abc1234"));
        assertFalse(Utils.isValidPassword("abcd 1234"));
        assertFalse(Utils.isValidPassword(""));
        assertFalse(Utils.dataEmpty(null));
        assertTrue(Utils.dataEmpty(""));
        EditText text = new EditText(context);
        text.setText("   ");
        assertTrue(Utils.isEmpty(text));
        text.setText(" a ");
        assertFalse(Utils.isEmpty(text));
    }

    @Test
    public void dpSizesScaleByDensityAndNeverRoundANonZeroSizeToZero() {
        float density = context.getResources().getDisplayMetrics().densityDpi / 160f;
        assertEquals(10 * density, Utils.convertDpToPixel(10, context), 0.001f);
        assertEquals(Math.round(10.4f * density), Utils.convertDpToPixelSize(10.4f, context));
        assertEquals(1, Utils.convertDpToPixelSize(0.1f, context));
        assertEquals(-1, Utils.convertDpToPixelSize(-0.1f, context));
        assertEquals(0, Utils.convertDpToPixelSize(0, context));
    }

    @Test
    public void networkChecksFollowTheDevice() {
        Network.set(true);
        assertTrue(Utils.checkInternet(context));
        assertTrue(Utils.isOnline(context));
        assertEquals(1, Utils.getNetworkType(context));
        Network.set(false);
        assertFalse(Utils.checkInternet(context));
        assertFalse(Utils.isOnline(context));
        assertEquals(0, Utils.getNetworkType(context));
        // A device without a mobile radio has no mobile network info at all.
        Network.set(true);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertTrue(Utils.checkInternet(context));
    }

    @Test
    public void theCustomTypefaceLoadsFromAssets() {
        assertTrue(Utils.customTypeface(context) != null);
    }
}
