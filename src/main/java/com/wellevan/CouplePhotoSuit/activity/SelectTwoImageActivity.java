/*
 * Collects two photos from the gallery and then moves on to cropping. Each picture slot starts a
 * chooser with its own request code, 1 or 2. onActivityResult decodes the chosen image into
 * Globals.selectedBitmap1 or selectedBitmap2 and previews it. Done checks that both are set, then
 * either shows a loaded interstitial or opens FreeCropActivity at once. Closing the ad calls
 * navigateClassAds, which opens FreeCropActivity and loads a fresh ad. onCreate also adds a banner
 * ad and hides it when there is no connection.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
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
import com.wellevan.CouplePhotoSuit.SubFile.Globals;
import com.wellevan.CouplePhotoSuit.api.Utils;
import com.wellevan.CouplePhotoSuit.api.mApp;

import java.io.IOException;

public class SelectTwoImageActivity extends AppCompatActivity {

    private ImageView ivImageSelect1, ivImageSelect2,ivBack,ivDone;
    private LinearLayout llImageSelect1;

    private InterstitialAd interstitialAd_ad;
    private LinearLayout llImageSelect2;
    /**
     * Stays 0 until done is pressed with both images set. Once it is 1, closing the interstitial
     * leads on to FreeCropActivity.
     */
    private int numCheckAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_two_image);


        //Admob initSDK...
        try {
            //for initSdk....
            MobileAds.initialize(SelectTwoImageActivity.this, mApp.getAdmobAppId());
            RelativeLayout adView_View1 = findViewById(R.id.adView_View1);
            //for view .....
            AdView adView = new AdView(SelectTwoImageActivity.this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(mApp.getAdmobBanner());
            AdRequest.Builder builder = new AdRequest.Builder();
            //inisialized test device
            builder.addTestDevice("YOUR_TEST_DEVICE_ID");
            //load ads ....
            adView.loadAd(builder.build());
            adView_View1.addView(adView);
            //for load admob intrestitial Ads......
            showInterstitialAds();

            // The load request is made first; when offline the banner container is only hidden.
            if (!Utils.checkInternet(SelectTwoImageActivity.this)) {
                adView_View1.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any failure in ad setup is logged, and view binding below still runs, so the screen
            // works without ads.
            e.printStackTrace();
        }


        //ids find
        llImageSelect1 = findViewById(R.id.llImageSelect1);
        llImageSelect2 = findViewById(R.id.llImageSelect2);

        ivImageSelect1 = findViewById(R.id.ivImageSelect1);
        ivImageSelect2 = findViewById(R.id.ivImageSelect2);

        ivBack = findViewById(R.id.ivBack);
        ivDone = findViewById(R.id.ivDone);

        // Request code 0x01 routes the result into the first slot, and 0x02 into the second.
        llImageSelect1.setOnClickListener(view -> {
            Intent intent1 = new Intent();
            intent1.setAction(Intent.ACTION_PICK);
            intent1.setType("image/*");
            startActivityForResult(Intent.createChooser(intent1, "Select Picture"), 0x01);
        });

        llImageSelect2.setOnClickListener(view -> {
            Intent intent2 = new Intent();
            intent2.setAction(Intent.ACTION_PICK);
            intent2.setType("image/*");
            startActivityForResult(Intent.createChooser(intent2, "Select Picture"), 0x02);
        });
        ivDone.setOnClickListener(view -> {
            // The first slot is checked first, so with both empty only the first-image message
            // shows.
            if (Globals.selectedBitmap1 == null)
                Toast.makeText(SelectTwoImageActivity.this, "Select first image!!!", Toast.LENGTH_SHORT).show();
            else if (Globals.selectedBitmap2 == null)
                Toast.makeText(SelectTwoImageActivity.this, "Select second image!!!", Toast.LENGTH_SHORT).show();
            else {
                // Set before the ad is shown so onAdClosed knows to continue to cropping.
                numCheckAds = 1;

                try {
                    // If the interstitial was never created, this throws and the catch opens
                    // FreeCropActivity instead. Either way the user reaches cropping.
                    if (interstitialAd_ad.isLoaded()) {
                        interstitialAd_ad.show();
                    } else {
                        startActivityForResult(new Intent(SelectTwoImageActivity.this, FreeCropActivity.class), 11);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    startActivityForResult(new Intent(SelectTwoImageActivity.this, FreeCropActivity.class), 11);
                }
            }
        });
        ivBack.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1030) {
        }
        // Cancelled picks fail the RESULT_OK test and leave the slot as it was. A decode
        // IOException is logged, and the slot also keeps its previous bitmap.
        if (resultCode == RESULT_OK && requestCode == 0x01) {
            try {
                Globals.selectedBitmap1 = MediaStore.Images.Media.getBitmap(SelectTwoImageActivity.this.getContentResolver(), data.getData());
                ivImageSelect1.setImageBitmap(Globals.selectedBitmap1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (resultCode == RESULT_OK && requestCode == 0x02) {
            try {
                Globals.selectedBitmap2 = MediaStore.Images.Media.getBitmap(SelectTwoImageActivity.this.getContentResolver(), data.getData());
                ivImageSelect2.setImageBitmap(Globals.selectedBitmap2);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new InterstitialAd on every call, replacing the old one. It loads only when the
     * unit id is non-empty, so with an empty id isLoaded stays false and done goes straight to
     * cropping.
     */
    private void showInterstitialAds() {
        try {
            AdRequest interstial = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
            interstitialAd_ad = new InterstitialAd(SelectTwoImageActivity.this);
            interstitialAd_ad.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the ad is the only path from a shown interstitial onward to the next
                    // screen.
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
     * Called only from onAdClosed. The reload at the end readies a new ad, since each loaded
     * interstitial is shown once.
     */
    public void navigateClassAds(){

        if (numCheckAds == 1){
            startActivityForResult(new Intent(SelectTwoImageActivity.this, FreeCropActivity.class), 11);

        }
        // for reloading new ads
        showInterstitialAds();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
