/*
 * Checks the share screen. A creation is saved at GirlPhotoEditorActivity.url, and a messaging
 * package is registered to accept image sends. That package's button must send it a content Uri
 * under the app's FileProvider authority, while the button for a package that is not installed
 * shows a toast and starts nothing. The upload button opens login or upload depending on
 * mApp.getIsLogin.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.wellevan.CouplePhotoSuit.Pictures;
import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.api.mApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void shareButtonsSendTheContentUriOrSayTheAppIsMissing() throws Exception {
        // Written into the same creation folder the app uses, and its path is handed to the share
        // screen through the editor's static url.
        Pictures.forgetFileProviderRoots();
        File saved = new File(MyCreationActivity.getCreationDir(RuntimeEnvironment.getApplication()), "Creation_1.png");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Pictures.redBlue(10, 10).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        GirlPhotoEditorActivity.url = saved.getAbsolutePath();
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ShareActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        // With activity checking on, starting an intent that resolves to nothing throws
        // ActivityNotFoundException, which is how the second button finds its target missing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        share.findViewById(R.id.ll_whatsapp).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.wellevan.CouplePhotoSuit.provider", stream.getAuthority());

        share.findViewById(R.id.ll_facebook).performClick();
        // No intent may be started; the user gets a toast instead.
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadAsksForLoginFirst() {
        // Built before the login flag is set, so the flag must be read at click time; toggling it
        // between the two clicks changes which screen opens.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        mApp.setIsLogin(false);
        share.findViewById(R.id.ic_upload).performClick();
        assertEquals(LoginWithGoogle.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        mApp.setIsLogin(true);
        share.findViewById(R.id.ic_upload).performClick();
        assertEquals(UploadActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }
}
