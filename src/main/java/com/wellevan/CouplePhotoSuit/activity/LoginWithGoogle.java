/*
 * Signs the user in with a Google account picked on the device. Tapping sign-in opens the system
 * account chooser, limited to Google accounts. onActivityResult takes the chosen account name as
 * the email, stops with a dialog when there is no connection, and makes a user name from the part
 * before '@'. createUser sends both to the server. On a "success" status it stores the login in
 * mApp and closes the screen; any other outcome leaves the user here with a dialog.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.api.CustomLog;
import com.wellevan.CouplePhotoSuit.api.Utils;
import com.wellevan.CouplePhotoSuit.api.UtilsApi;
import com.wellevan.CouplePhotoSuit.api.mApp;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in: the user picks a Google account on the device, and the account is registered with the
 * app's server through createUser/.
 */
public class LoginWithGoogle extends AppCompatActivity {
    /**
     * Links the chooser's answer back to onActivityResult; results that arrive under any other
     * request code are ignored.
     */
    private static final int RC_CHOOSE_ACCOUNT = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_google);
        findViewById(R.id.ivBack).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.tvSignIn).setOnClickListener(view -> startActivityForResult(
                AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                        null, null, null, null), RC_CHOOSE_ACCOUNT));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, or a result for another request, returns here without doing
        // anything.
        if (requestCode != RC_CHOOSE_ACCOUNT || resultCode != RESULT_OK || data == null) return;
        String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (!Utils.checkInternet(this)) {
            Utils.showInternetDialog(this);
            return;
        }
        createUser(email.contains("@") ? email.substring(0, email.indexOf('@')) : email, email);
    }

    private void createUser(final String name, final String email) {
        // The dialog is hidden at the start of both onResponse and onFailure, so every finished
        // call removes it.
        Utils.showProgressDialog(this);
        UtilsApi.getAPIService().createUser(name, email, "", getPackageName(), getString(R.string.app_name), email)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Utils.hideProgressDialog();
                        try {
                            // A non-2xx answer has its error body parsed the same way, so the
                            // server's own "message" can still be shown.
                            JSONObject jBody = new JSONObject(response.isSuccessful()
                                    ? response.body().string() : response.errorBody().string());
                            // Only "success" logs the user in. A missing user_id does not fail the
                            // login, because optString does not throw.
                            if (jBody.getString("status").equals("success")) {
                                mApp.setIsLogin(true);
                                mApp.setEmail(email);
                                mApp.setUserName(name);
                                mApp.setUserId(jBody.optString("user_id"));
                                finish();
                            } else {
                                Utils.showInfoDialog(LoginWithGoogle.this, jBody.getString("message"));
                            }
                        } catch (Exception e) {
                            // A body that is not JSON, a missing "status" or "message" key, or an
                            // unreadable body all end here with a generic message.
                            Utils.showInfoDialog(LoginWithGoogle.this, "Try Again!!!");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Utils.hideProgressDialog();
                        CustomLog.e("msg", "onFailure: ERROR > " + t);
                        // A transport failure, such as no route to the server, shows the
                        // throwable's text to the user.
                        Utils.showInfoDialog(LoginWithGoogle.this, t.toString());
                    }
                });
    }
}
