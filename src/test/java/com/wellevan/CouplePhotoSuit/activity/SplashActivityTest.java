package com.wellevan.CouplePhotoSuit.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.wellevan.CouplePhotoSuit.FakeServer;
import com.wellevan.CouplePhotoSuit.Network;
import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.api.mApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void offlineSplashOpensHomeAfterItsDelay() {
        Network.set(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(2400);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainStartActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void reverseTimerCountsDownThenOpensHome() {
        Network.set(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        TextView counter = splash.findViewById(R.id.tvCounter);
        splash.reverseTimer(75, counter);
        idle(1000);
        assertEquals("TIME : 01:14", counter.getText().toString());
        idle(2000);
        // The offline splash has opened home by now; the timer opens it again at its end.
        shadowOf(splash).getNextStartedActivity();
        idle(72000);
        assertEquals("Completed", counter.getText().toString());
        assertEquals("Thank you for impression task.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainStartActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedConfigRequestOpensHomeAsOffline() throws Exception {
        Network.set(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        FakeServer.waitFor(() -> {
            idle(500);
            return shadowOf(splash).getNextStartedActivity() != null;
        });
        try (FakeServer server = new FakeServer()) {
            server.status = 500;
            SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
            FakeServer.waitFor(() -> server.forms.containsKey("packageName/"));
            FakeServer.waitFor(() -> {
                idle(500);
                return shadowOf(again).getNextStartedActivity() != null;
            });
        }
    }

    @Test
    public void successStoresTheConfigurationAndOpensHome() throws Exception {
        try (FakeServer server = new FakeServer()) {
            server.answer("packageName/", "{\"status\":\"success\",\"data\":{\"banner\":\"b\",\"interstitial\":\"i\","
                    + "\"reward_video\":\"r\",\"native\":\"n\",\"app_id\":\"a\",\"ad_counter\":\"3\",\"more_app\":\"m\","
                    + "\"privacy_policy\":\"p\",\"terms\":\"t\",\"facebook_banner\":\"fb\",\"facebook_interstitial\":\"fi\","
                    + "\"facebook_native\":\"fn\"}}");
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            FakeServer.waitFor(() -> mApp.getAdmobBanner().equals("b"));
            assertEquals("com.wellevan.CouplePhotoSuit", server.forms.get("packageName/").get("package_name"));
            assertEquals("i", mApp.getAdmobInterestitial());
            assertEquals("a", mApp.getAdmobAppId());
            assertEquals("t", mApp.getTernCondition());
            assertEquals("fi", mApp.getFBInterestitial());
            assertEquals("fn", mApp.getFBRewardedVideo());
            idle(1000);
            assertEquals(MainStartActivity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void failShowsTheMessageAndStays() throws Exception {
        try (FakeServer server = new FakeServer()) {
            server.answer("packageName/", "{\"status\":\"fail\",\"message\":\"Unknown package\"}");
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            FakeServer.waitFor(() -> "Unknown package".equals(ShadowToast.getTextOfLatestToast()));
            idle(5000);
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    @Test
    public void updateShowsInstallAndExit() throws Exception {
        try (FakeServer server = new FakeServer()) {
            server.answer("packageName/", "{\"status\":\"update\",\"message\":\"Please update\","
                    + "\"package_name\":\"https://play.google.com/store/apps/details?id=x\"}");
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            FakeServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Please update", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(0);
            Intent store = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=x", store.getDataString());
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(0);
            assertEquals("No app can open https://play.google.com/store/apps/details?id=x", ShadowToast.getTextOfLatestToast());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle(0);
            assertTrue(splash.isFinishing());
        }
    }
}
