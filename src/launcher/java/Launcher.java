/*
 * Drives the app screen by screen inside Robolectric. SplashActivity is built with a launcher
 * intent and brought to resumed with setup(), then the main looper is advanced until the current
 * activity starts another one. That intent names the next class, which is built the same way. The
 * loop ends at the first screen that starts nothing within its idle budget.
 */
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.wellevan.CouplePhotoSuit.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on the Robolectric host: launches SplashActivity as the phone's launcher would,
 * then starts each activity that the app asks for, letting the app's own delays run out. Prints
 * every screen reached and saves a screenshot of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * Idle rounds per screen: 200 rounds of 100 ms give 20 s of looper time, and the 50 ms sleeps
     * add up to 10 s of real time.
     */
    private static final int IDLE_STEPS = 200;

    @Test
    public void start() throws Exception {
        File screens = new File("target/screens");
        screens.mkdirs();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        for (int screen = 1; activity != null; screen++) {
            System.out.println("Screen " + screen + ": " + activity.getClass().getSimpleName());
            Intent next = null;
            for (int step = 0; step < IDLE_STEPS && next == null; step++) {
                Thread.sleep(50);
                // Runs the main looper's tasks due within the next 100 ms, so postDelayed timers
                // fire without waiting that long in real time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Takes the next intent the activity started, if any; a non-null result ends the
                // idle loop early.
                next = shadowOf(activity).getNextStartedActivity();
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
            }
            screenshot(activity, new File(screens, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // A view not yet laid out reports 0 width or height, which createBitmap rejects, so each
        // side is kept at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
