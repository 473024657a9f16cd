/*
 * Runs the Google sign-in screen and the upload screen against a FakeServer, and checks the form
 * fields each request carries and how the login state held in mApp follows the reply.
 * chooseAccount taps sign in, checks that the account chooser is limited to Google accounts, and
 * returns a chosen account name as the activity result. The server's reply comes back
 * asynchronously, so the tests poll with FakeServer.waitFor before asserting. Network.set(false)
 * makes the app see no connection, and the check then happens before any request is sent.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.wellevan.CouplePhotoSuit.FakeServer;
import com.wellevan.CouplePhotoSuit.Network;
import com.wellevan.CouplePhotoSuit.Pictures;
import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.api.mApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginAndUploadTest {

    /**
     * Returns the sign-in activity after it has received the chooser's result; the account name
     * travels under AccountManager.KEY_ACCOUNT_NAME, as the platform chooser would send it.
     */
    private static LoginWithGoogle chooseAccount(String email) {
        LoginWithGoogle login = Robolectric.buildActivity(LoginWithGoogle.class).setup().get();
        login.findViewById(R.id.tvSignIn).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(login).getNextStartedActivityForResult();
        // The chooser intent must list the Google account type first among its allowed account
        // types.
        assertTrue(chooser.intent.getStringArrayExtra("allowableAccountTypes")[0].equals("com.google"));
        shadowOf(login).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@example.com"));
        return login;
    }

    @Test
    public void loginStoresTheAccountOnSuccessOnly() throws Exception {
        try (FakeServer server = new FakeServer()) {
            // First round: a fail reply must surface its message in an alert dialog, and the app
            // must stay logged out.
            server.answer("createUser/", "{\"status\":\"fail\",\"message\":\"Server is busy\"}");
            chooseAccount("ann@example.com");
            FakeServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("Server is busy", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertFalse(mApp.getIsLogin());

            // Second round: a success reply with user_id 7 must log in. Name, email and id are
            // then stored, and the name sent and saved is the part of the address before the at
            // sign.
            server.answer("createUser/", "{\"status\":\"success\",\"message\":\"Welcome\",\"user_id\":\"7\"}");
            LoginWithGoogle login = chooseAccount("ann@example.com");
            // Polls until mApp reports a login, which happens only after the success reply has
            // been handled.
            FakeServer.waitFor(mApp::getIsLogin);
            Map<String, String> form = server.forms.get("createUser/");
            assertEquals("ann", form.get("name"));
            assertEquals("ann@example.com", form.get("email"));
            assertEquals("com.wellevan.CouplePhotoSuit", form.get("package_name"));
            assertEquals("ann@example.com", mApp.getEmail());
            assertEquals("ann", mApp.getUserName());
            assertEquals("7", mApp.getSavedUserId());
            // A successful login closes the sign-in screen.
            assertTrue(login.isFinishing());
        }
    }

    @Test
    public void offlineLoginShowsTheInternetDialog() {
        // With no connection, the dialog is shown at once and no server is needed.
        Network.set(false);
        chooseAccount("ann@example.com");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please check your internet connection!!!", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void uploadSendsTheCreationAndShowsTheAnswer() throws Exception {
        try (FakeServer server = new FakeServer()) {
            server.answer("uploadPost/", "{\"status\":\"success\",\"message\":\"Your post is uploaded\"}");
            Uri picture = Pictures.file(Pictures.redBlue(40, 40));
            // pos is given the bare file path as a Uri with no scheme, and the form must carry
            // that same path as photo_path.
            MyCreationActivity.pos = Uri.parse(picture.getPath());
            mApp.setCreationFor("upload");
            mApp.setEmail("ann@example.com");
            UploadActivity upload = Robolectric.buildActivity(UploadActivity.class).setup().get();
            upload.findViewById(R.id.tvUpload).performClick();
            // The server's message must reach the user as a toast; waiting for its exact text also
            // waits for the request to finish.
            FakeServer.waitFor(() -> "Your post is uploaded".equals(ShadowToast.getTextOfLatestToast()));
            Map<String, String> form = server.forms.get("uploadPost/");
            assertEquals("com.wellevan.CouplePhotoSuit", form.get("package_name"));
            assertEquals("ann@example.com", form.get("email"));
            assertEquals(picture.getPath(), form.get("photo_path"));
            // The photo field is Base64 text, decoded with the MIME decoder so that line breaks
            // are tolerated; the first two bytes FF D8 are the JPEG start-of-image marker.
            byte[] jpeg = Base64.getMimeDecoder().decode(form.get("photo"));
            assertEquals((byte) 0xFF, jpeg[0]);
            assertEquals((byte) 0xD8, jpeg[1]);
        }
    }
}
