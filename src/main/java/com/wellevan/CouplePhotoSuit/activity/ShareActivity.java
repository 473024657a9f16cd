/*
 * Shows the finished picture from GirlPhotoEditorActivity and shares the saved file with a send
 * intent. Each share button targets one app package; the last one opens a general chooser. The
 * upload button shows a loaded interstitial first, or else goes to UploadActivity when logged in
 * and LoginWithGoogle otherwise. Closing the ad goes through navigateClassAds, which picks the
 * next screen from numCheckAds and then loads a new ad. Back replaces the whole task with
 * MainStartActivity.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.api.Utils;
import com.wellevan.CouplePhotoSuit.api.mApp;

import java.io.File;

public class ShareActivity extends BaseActivity implements  View.OnClickListener {

    private ImageView iv_shareimg,ic_upload;
    private LinearLayout ll_facebook,ll_whatsapp,ll_insta,ll_hike,ll_more;
    private LinearLayout fl_adplaceholder;
    /**
     * Rebuilt on each share click from GirlPhotoEditorActivity.url.
     */
    private Uri urishare;
    private InterstitialAd interstitialAd_ad;
    /**
     * Tells navigateClassAds where to go after the ad closes: 1 means upload or login, and 2 means
     * the start screen.
     */
    private int numCheckAds;

    private void bindView()
    {
        //Admob initSDK...
        try {
            //for initSdk....
            MobileAds.initialize(ShareActivity.this, mApp.getAdmobAppId());
            RelativeLayout adView_View = findViewById(R.id.adView_View);
            //for view .....
            AdView adView = new AdView(ShareActivity.this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(mApp.getAdmobBanner());
            AdRequest.Builder builder = new AdRequest.Builder();
            //inisialized test device
            builder.addTestDevice("YOUR_TEST_DEVICE_ID");
            //load ads ....
            adView.loadAd(builder.build());
            adView_View.addView(adView);
            //for load admob intrestitial Ads......
            showInterstitialAds();

            // When offline the banner is hidden; it stays hidden even if the connection returns
            // later.
            if (!Utils.checkInternet(ShareActivity.this)) {
                adView_View.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        iv_shareimg=findViewById(R.id.iv_shareimg);
        // Shows the static bitmap that GirlPhotoEditorActivity leaves for this screen.
        iv_shareimg.setImageBitmap(GirlPhotoEditorActivity.finaleditedbitmap);
        ll_facebook=findViewById(R.id.ll_facebook);
        ll_whatsapp=findViewById(R.id.ll_whatsapp);
        ll_insta=findViewById(R.id.ll_insta);
        ll_hike=findViewById(R.id.ll_hike);
        ll_more=findViewById(R.id.ll_more);
        ll_facebook.setOnClickListener(this);
        ll_whatsapp.setOnClickListener(this);
        ll_insta.setOnClickListener(this);
        ll_hike.setOnClickListener(this);
        ll_more.setOnClickListener(this);
        ic_upload = findViewById(R.id.ic_upload);
        ic_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before the ad may show, so onAdClosed routes to upload or login.
                numCheckAds = 1;
                try {
                    if (interstitialAd_ad.isLoaded()) {
                        interstitialAd_ad.show();
                    } else {
                        if (mApp.getIsLogin()){
                            Intent intent = new Intent(ShareActivity.this, UploadActivity.class);
                            startActivity(intent);

                        }else {
                            Intent intent = new Intent(ShareActivity.this, LoginWithGoogle.class);
                            startActivity(intent);
                        }
                    }
                } catch (Exception ex) {
                    // If the interstitial object is missing or show fails, the same login check
                    // runs here, so the button always leads on.
                    ex.printStackTrace();
                    if (mApp.getIsLogin()){
                        Intent intent = new Intent(ShareActivity.this, UploadActivity.class);
                        startActivity(intent);

                    }else {
                        Intent intent = new Intent(ShareActivity.this, LoginWithGoogle.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }


    /**
     * CLEAR_TASK together with NEW_TASK removes every activity in the task, leaving
     * MainStartActivity as its only entry; finish ends this one too.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(ShareActivity.this,MainStartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();


    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // One intent serves every button; each case below either restricts its package or wraps it
        // in a chooser.
        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // Share text is the app name plus a store link built from this package name.
        intent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.app_name)+" Create By : https://play.google.com/store/apps/details?id="+getPackageName());

        // From Marshmallow the file goes out as a content Uri, whose authority must match the
        // provider declared in the manifest. Earlier versions send a plain file Uri.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            urishare = FileProvider.getUriForFile(ShareActivity.this, "com.wellevan.CouplePhotoSuit.provider", new File(GirlPhotoEditorActivity.url));
        else urishare = Uri.fromFile(new File(GirlPhotoEditorActivity.url));
        intent.putExtra(Intent.EXTRA_STREAM, urishare);
        // setPackage limits the intent to one app. If that app is absent, startActivity throws
        // ActivityNotFoundException, and the catch shows a toast.
        switch (v.getId())
        {
            //FaceBook
            case R.id.ll_facebook:
                try {
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);

                }
                catch (Exception ex)
                {
                    Toast.makeText(ShareActivity.this,"Facebook doesn't installed",Toast.LENGTH_LONG).show();
                }
                break;
//Whatsapp
            case R.id.ll_whatsapp:
                try {

                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                }
                catch (Exception ex)
                {
                    Toast.makeText(ShareActivity.this,"WhatsApp doesn't installed",Toast.LENGTH_LONG).show();
                }
                break;

//Insta
            case R.id.ll_insta:
                try {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                }
                catch (Exception ex)
                {
                    Toast.makeText(ShareActivity.this,"Instagram doesn't installed",Toast.LENGTH_LONG).show();
                }
                break;
//Hike
            case R.id.ll_hike:
                try {
                    intent.setPackage("com.bsb.hike");
                    startActivity(intent);
                }
                catch (Exception ex)
                {
                    Toast.makeText(ShareActivity.this,"Hike doesn't installed",Toast.LENGTH_LONG).show();
                }
                break;

//More

            case R.id.ll_more:
                try {


                    // No package is set here, so the system chooser lists every app that takes
                    // image sends.
                    startActivity(Intent.createChooser(intent, "Share Image using"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share1);
        // Installing a policy built from an empty builder turns off all VM-level StrictMode checks
        // for the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        bindView();

    }

    /**
     * Creates a new InterstitialAd on each call and loads it only if the unit id is non-empty.
     */
    private void showInterstitialAds() {
        try {
            AdRequest interstial = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
            interstitialAd_ad = new InterstitialAd(ShareActivity.this);
            interstitialAd_ad.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    navigateClassAds();
                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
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
            if (!interstitialAd_ad.getAdUnitId().equals(""))
                interstitialAd_ad.loadAd(interstial);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after the interstitial closes. With numCheckAds 1 it repeats the login check from the
     * upload button; with 2 it returns to the start screen the same way onBackPressed does. Any
     * other value only reloads the ad.
     */
    @SuppressLint("WrongConstant")
    public void navigateClassAds(){

        if (numCheckAds == 1){
            if (mApp.getIsLogin()){
                startActivity(new Intent(ShareActivity.this, UploadActivity.class));
            }else {
                startActivity(new Intent(ShareActivity.this, LoginWithGoogle.class));
            }

        }else if (numCheckAds == 2){
            Intent intent = new Intent(ShareActivity.this,MainStartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
        // for reloading new ads
        showInterstitialAds();



    }
}
