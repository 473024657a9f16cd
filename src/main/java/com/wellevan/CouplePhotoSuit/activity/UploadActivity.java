/*
 * Shows one image and uploads it to a server as a base64 JPEG, together with the package name, the
 * stored email and a path string. onCreate picks the image from mApp.getCreationFor(): for
 * "upload" it decodes the file at MyCreationActivity.pos; otherwise it reuses
 * GirlPhotoEditorActivity.finaleditedbitmap and takes Globals.url as the path. Tapping the upload
 * label checks connectivity and calls uploadPost. uploadPost shows a progress dialog and enqueues
 * a Retrofit call; both callbacks hide the dialog, and a successful reply goes to parseResponse,
 * which turns the JSON into a toast. Banner and interstitial ads are set up alongside, and going
 * back reopens UploadMyCreationActivity as a fresh task.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.SubFile.Globals;
import com.wellevan.CouplePhotoSuit.api.BaseApiService;
import com.wellevan.CouplePhotoSuit.api.CustomLog;
import com.wellevan.CouplePhotoSuit.api.Utils;
import com.wellevan.CouplePhotoSuit.api.UtilsApi;
import com.wellevan.CouplePhotoSuit.api.mApp;
import com.wellevan.CouplePhotoSuit.https.DataLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadActivity extends AppCompatActivity {

    private ImageView ivUploadMyImage;
    private TextView tvUpload;
    String Path;

    private InterstitialAd interstitialAd_ad;
    /**
     * navigateClassAds navigates only when this equals 1; as an int field it starts at 0.
     */
    private int numCheckAds;

    /**
     * The image that is both displayed and encoded for upload, so onCreate must set it before
     * uploadPost or uploadPhotos run. BitmapFactory.decodeFile returns null when the file cannot
     * be decoded, and getBase64FromBitmap then returns "".
     */
    private Bitmap bitmap1 = null;

    BaseApiService mApiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        mApiService = UtilsApi.getAPIService();

        // All ad setup sits in one try, so an ad failure only prints a stack trace and the rest of
        // onCreate still shows the image and wires the upload button.
        try {
            MobileAds.initialize(this, mApp.getAdmobAppId());
            RelativeLayout adContainer = findViewById(R.id.adView_View);
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(mApp.getAdmobBanner());

            AdRequest.Builder ar = new AdRequest.Builder();
            ar.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            AdRequest adRequest = ar.build();
            mAdView.loadAd(adRequest);
            adContainer.addView(mAdView);
            showInterstitialAds();
            // The banner is still requested while offline; only its container is hidden.
            if (!Utils.checkInternet(UploadActivity.this)){
                adContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory of
        // the decoded photo, but the result has no alpha channel.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // "upload".toLowerCase() is just "upload", and equals is case-sensitive, so any other mode
        // string takes the editor branch.
        if (mApp.getCreationFor().equals("upload".toLowerCase())) {
            // Concatenating with "" turns pos into the String that is sent as the photo path.
            Path = MyCreationActivity.pos + "";

            ivUploadMyImage = findViewById(R.id.ivUploadMyImage);
            bitmap1 = BitmapFactory.decodeFile(Path, options);
            ivUploadMyImage.setImageBitmap(bitmap1);
        } else {
            Path = Globals.url + "";

            ivUploadMyImage = findViewById(R.id.ivUploadMyImage);
            ivUploadMyImage.setImageBitmap(GirlPhotoEditorActivity.finaleditedbitmap);
            bitmap1 = GirlPhotoEditorActivity.finaleditedbitmap;
        }

        tvUpload = findViewById(R.id.tvUpload);
        // Without a connection no request is made, and only the internet dialog is shown.
        tvUpload.setOnClickListener(view -> {

            if (Utils.checkInternet(UploadActivity.this)) {
                CustomLog.w("msg", "MyCreationActivity.pos :- " + Path);
                uploadPost();
            } else {
                Utils.showInternetDialog(UploadActivity.this);
            }
        });
    }

    /**
     * Compresses to JPEG at quality 20 and encodes with Base64.DEFAULT, which inserts line breaks
     * into the output. Any exception, such as a null bitmap, yields "", so the request is still
     * sent, with an empty photo field.
     */
    public String getBase64FromBitmap(Bitmap bitmap) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
            return encodedImage;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the mode back to "upload" before leaving, and the CLEAR_TASK flag drops this screen
        // and everything under it instead of returning to the previous activity.
        mApp.setCreationFor("upload".toLowerCase());
        Intent intent = new Intent(getApplicationContext(), UploadMyCreationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Both status branches toast the server's "message" when present. For example,
     * {"status":"error","message":"x"} shows "x", and {"status":"success"} shows nothing. A reply
     * that is not JSON, or has no "status", throws and shows "Try Again!!!".
     */
    private void parseResponse(String loginResponse) {
        try {
            JSONObject jsonObject = new JSONObject(loginResponse);
            String status = jsonObject.getString("status");
            if (status.equals("success")) {

                if (jsonObject.has("message")) {
                    String message = jsonObject.getString("message");
                    Toast.makeText(UploadActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            } else {
                if (jsonObject.has("message")) {
                    String message = jsonObject.getString("message");
                    Toast.makeText(UploadActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(UploadActivity.this, "Try Again!!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The progress dialog is opened here, and only the two callbacks below close it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void uploadPost() {

        try {
            Utils.showProgressDialog(UploadActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The call runs asynchronously, and Retrofit on Android delivers onResponse and onFailure
        // on the main thread, which is why they can show toasts directly.
        mApiService.uploadPost(getPackageName(), getBase64FromBitmap(bitmap1), mApp.getEmail(), Path).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Utils.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A non-2xx reply is only logged. The dialog is already hidden, and the user sees
                // no message.
                if (response.isSuccessful()) {
                    try {
                        // string() reads and consumes the body, so it can be read only once.
                        parseResponse(response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(UploadActivity.this, "Try Again!!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    CustomLog.w("msg", "SignUp Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    Utils.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A network error or a failure to convert the reply both arrive here.
                CustomLog.e("msg", "onFailure: ERROR > " + t.toString());
                Toast.makeText(UploadActivity.this, "Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Sends the same upload through Apache HTTP with form fields package_name, photo, email and
     * photo_path, posting to uri[0]. responseString carries the reply text from the background
     * thread to onPostExecute on the UI thread.
     */
    private class uploadPhotos extends AsyncTask<String, Void, Boolean> {
        private String responseString;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... uri) {
            try {
                HttpPost httppost = new HttpPost(uri[0]);

                httppost.setHeader("Accept", "application/json");

                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("package_name", getPackageName()));
                param.add(new BasicNameValuePair("photo", getBase64FromBitmap(bitmap1)));
                param.add(new BasicNameValuePair("email", mApp.getEmail()));
                param.add(new BasicNameValuePair("photo_path", Path));

                UrlEncodedFormEntity form = new UrlEncodedFormEntity(param);
                form.setContentType("application/x-www-form-urlencoded;charset=UTF-8");
                httppost.setHeader("Accept", "application/json");
                httppost.setEntity(form);

                // The response used is the one DataLoader.secureLoadData returns for uri[0] and
                // these parameters.
                HttpResponse response = new DataLoader().secureLoadData(uri[0], param);
                // A null entity or any exception gives false, which onPostExecute reports as
                // "Error - Server Error".
                if (response.getEntity() != null) {
                    responseString = EntityUtils.toString(response.getEntity());

                    Log.w("msg", "app_id check responseString :- " + responseString);
                    return true;
                }
                return false;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                parseResponse(responseString);
            } else {
                Toast.makeText(UploadActivity.this, "Error - Server Error", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds a new InterstitialAd on every call and requests an ad only when a non-empty unit id
     * is configured. Any exception leaves the field as it was.
     */
    private void showInterstitialAds() {
        try {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
            interstitialAd_ad = new InterstitialAd(UploadActivity.this);
            interstitialAd_ad.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the ad is the only place this listener hands control back to the
                    // activity.
                    navigateClassAds();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
            interstitialAd_ad.setAdUnitId(mApp.getAdmobInterestitial());
            if ((!interstitialAd_ad.getAdUnitId().equals("")))
                interstitialAd_ad.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With numCheckAds at 1 this goes to UploadMyCreationActivity in "upload" mode. In every case
     * it then calls showInterstitialAds, because a closed interstitial is not shown again and a
     * new one must be loaded.
     */
    public void navigateClassAds() {
        if (numCheckAds == 1) {
            mApp.setCreationFor("upload".toLowerCase());
            Intent intent = new Intent(getApplicationContext(), UploadMyCreationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        showInterstitialAds();
    }

}
