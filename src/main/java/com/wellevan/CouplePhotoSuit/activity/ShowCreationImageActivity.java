/*
 * Shows one saved creation, the image at MyCreationActivity.pos, and lets the user share it, rate
 * the app in the store or start the upload flow. onCreate relaxes StrictMode and then calls
 * bindView, which sets up a banner and an interstitial ad before wiring the views. Each share tap
 * builds a fresh ACTION_SEND intent carrying a content or file URI for the same image. The upload
 * button, numCheckAds and the interstitial's close callback work as one unit: when an ad is loaded
 * it is shown first, and navigateClassAds continues to upload or login once it closes, then loads
 * the next ad.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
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

public class ShowCreationImageActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_shareimg;
    private ImageView iv_rate;
    private LinearLayout ll_facebook, ll_whatsapp, ll_hike, ll_more, ll_insta;
    /**
     * URI of the image attached to the most recent share intent; onClick rebuilds it on every tap.
     */
    private Uri urishare;
    private ImageView ic_home, iv_Upload;
    /**
     * Null until showInterstitialAds assigns it; navigateClassAds replaces it with a new instance
     * after every close.
     */
    private InterstitialAd interstitialAd_ad;
    /**
     * Set to 1 by the upload button and never reset here; navigateClassAds only navigates when it
     * is 1, so an ad closed before any upload tap only triggers a reload.
     */
    private int numCheckAds;

    /**
     * All ad setup sits in one try, so an exception anywhere in it, for example from an mApp
     * getter, skips the rest of the ad setup, including the interstitial. The view wiring after
     * the catch still runs.
     */
    private void bindView() {

        try {
            MobileAds.initialize(ShowCreationImageActivity.this, mApp.getAdmobAppId());
            RelativeLayout mAdView = findViewById(R.id.adView_View);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(mApp.getAdmobBanner());

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // Requests from a registered test device receive test ads rather than live ones.
            adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

            adView.loadAd(adRequestBuilder.build());


            // The banner is still added and loaded when offline; the check below only hides its
            // container.
            mAdView.addView(adView);
            // Creates the interstitial that the upload button may show and starts loading it.
            showInterstitialAds();
            if (!Utils.checkInternet(this)) {
                mAdView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ic_home = findViewById(R.id.ic_home);
        ic_home.setOnClickListener(new BackClickListener(ShowCreationImageActivity.this));
        iv_shareimg = findViewById(R.id.iv_shareimg);
        // The share intents in onClick read the same MyCreationActivity.pos value, so the
        // displayed and the shared image stay the same.
        iv_shareimg.setImageURI(MyCreationActivity.pos);

        iv_rate = findViewById(R.id.iv_rate);
        iv_rate.setOnClickListener(new StoreClickListener(ShowCreationImageActivity.this));
        iv_rate.startAnimation(AnimationUtils.loadAnimation(ShowCreationImageActivity.this, R.anim.zoominout));

        ll_facebook = findViewById(R.id.ll_facebook);
        ll_whatsapp = findViewById(R.id.ll_whatsapp);
        ll_insta = findViewById(R.id.ll_insta);
        ll_hike = findViewById(R.id.ll_hike);
        ll_more = findViewById(R.id.ll_more);
        ll_facebook.setOnClickListener(this);
        ll_whatsapp.setOnClickListener(this);
        ll_insta.setOnClickListener(this);
        ll_hike.setOnClickListener(this);
        ll_more.setOnClickListener(this);

        iv_Upload = findViewById(R.id.iv_Upload);
        // If an ad is loaded, the tap only shows it, and navigation waits for onAdClosed.
        // Otherwise the tap navigates at once.
        iv_Upload.setOnClickListener(view -> {
            numCheckAds = 1;

            try {
                // If interstitialAd_ad is still null because ad setup threw, this call throws, and
                // the catch below runs the same navigation.
                if (interstitialAd_ad.isLoaded()) {
                    interstitialAd_ad.show();
                } else {
                    // Records "upload" as the purpose before leaving. Logged-in users go straight
                    // to UploadActivity; others go to LoginWithGoogle first.
                    mApp.setCreationFor("upload".toLowerCase());
                    if (mApp.getIsLogin()) {
                        Intent mIntent = new Intent(ShowCreationImageActivity.this, UploadActivity.class);

                        startActivity(mIntent);
                    } else {

                        Intent mIntent = new Intent(ShowCreationImageActivity.this, LoginWithGoogle.class);

                        startActivity(mIntent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                mApp.setCreationFor("upload".toLowerCase());
                if (mApp.getIsLogin()) {
                    Intent mIntent = new Intent(ShowCreationImageActivity.this, UploadActivity.class);

                    startActivity(mIntent);
                } else {

                    Intent mIntent = new Intent(ShowCreationImageActivity.this, LoginWithGoogle.class);

                    startActivity(mIntent);
                }
            }
        });

    }

    /**
     * Opens the given URI with ACTION_VIEW; if no installed app handles it, the user gets a toast
     * instead of a crash.
     */
    public void gotoStore(String market) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(market)));
        } catch (ActivityNotFoundException anfe) {
            //Google Play store not installed
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only defers to the default back behaviour; BackClickListener routes the home icon through
     * here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * One handler for all five share buttons. The intent and its image URI are built before the
     * switch, so every case shares the same payload and differs only in its target.
     */
    @Override
    public void onClick(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The text extra joins the app name with a store link built from this app's own package
        // name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : " + "https://play.google.com/store/apps/details?id=" + getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            urishare = FileProvider.getUriForFile(ShowCreationImageActivity.this, "com.wellevan.CouplePhotoSuit.provider", new File(String.valueOf(MyCreationActivity.pos)));
        } else
            urishare = Uri.fromFile(new File(String.valueOf(MyCreationActivity.pos)));
        shareIntent.putExtra(Intent.EXTRA_STREAM, urishare);

        // A view id with no case here launches nothing; the built intent is simply dropped.
        switch (view.getId()) {

            case R.id.ll_hike:
                try {
                    // setPackage limits the intent to that app. If it is not installed,
                    // startActivity throws ActivityNotFoundException and the toast is shown.
                    shareIntent.setPackage("com.bsb.hike");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(ShowCreationImageActivity.this, "Hike doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            // Same pattern as above: the intent is limited to one package, and any launch failure
            // becomes a toast.
            case R.id.ll_facebook:
                try {
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);

                } catch (Exception e) {

                    Toast.makeText(ShowCreationImageActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ll_whatsapp:
                try {
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(ShowCreationImageActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_insta:
                try {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(ShowCreationImageActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;


            // The chooser has no package limit, so the user picks any app that accepts images; a
            // failure is only logged.
            case R.id.ll_more:
                try {
                    startActivity(Intent.createChooser(shareIntent, "Share Image using"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;


        }
    }


    /**
     * Sends taps on the home icon to the activity's back handling.
     */
    class BackClickListener implements View.OnClickListener {
        final ShowCreationImageActivity activity;

        BackClickListener(ShowCreationImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }

    /**
     * Builds a market: URI for this app's own package; without an app to handle that scheme,
     * gotoStore shows its toast.
     */
    class StoreClickListener implements View.OnClickListener {
        final ShowCreationImageActivity activity;

        StoreClickListener(ShowCreationImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {


            activity.gotoStore("market://details?id=" + activity.getPackageName());

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_creation);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        bindView();
    }

    /**
     * Each call creates a fresh InterstitialAd with its own listener, so the previous instance is
     * dropped. Any exception is logged, which leaves the field null or holding an unloaded ad.
     */
    private void showInterstitialAds() {
        try {
            //Admob

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.devise_test_id))
                    .build();

            interstitialAd_ad = new InterstitialAd(this);
            interstitialAd_ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                // Closing the ad is the only route from a shown ad to the upload or login screen.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    navigateClassAds();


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
            // An empty unit id skips the load, so isLoaded stays false and the upload button
            // navigates directly. A null id makes equals throw, and that is caught below.
            if (!interstitialAd_ad.getAdUnitId().equals("")) {
                interstitialAd_ad.loadAd(adRequest);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called when the interstitial closes. It navigates only after an upload tap (numCheckAds ==
     * 1), using the same login check as the button.
     */
    public void navigateClassAds() {
        if (numCheckAds == 1) {
            mApp.setCreationFor("upload".toLowerCase());
            if (mApp.getIsLogin()) {
                Intent mIntent = new Intent(ShowCreationImageActivity.this, UploadActivity.class);

                startActivity(mIntent);
            } else {

                Intent mIntent = new Intent(ShowCreationImageActivity.this, LoginWithGoogle.class);

                startActivity(mIntent);
            }
        }
        // Starts loading a new ad so the next upload tap can show one.
        showInterstitialAds();
    }
}
