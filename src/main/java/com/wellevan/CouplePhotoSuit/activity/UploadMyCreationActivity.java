/*
 * Hosts a two-tab pager, "ALL" and "MY POST", and an upload button. Before routing, the button
 * sets the creation mode to "upload" and then opens MyCreationActivity when the user is logged in,
 * or LoginWithGoogle otherwise. If an interstitial is loaded it is shown first, and closing it
 * calls navigateClassAds. navigateClassAds picks the destination from numCheckAds, so that field
 * must be set before show(). Back finishes this screen and opens MainStartActivity.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.adapter.PagerAdapter;
import com.wellevan.CouplePhotoSuit.api.mApp;

public class UploadMyCreationActivity extends AppCompatActivity {

    private ImageView ivBack;
    private ImageView ivUpload;


    private InterstitialAd interstitialAd_ad;
    /**
     * Holds the action to take once an ad closes: 1 routes to upload, 2 returns to the main
     * screen, and 0 (the default) only reloads the ad.
     */
    private int numCheckAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_my_creation);
        // The ad is requested first, so it has time to load before the user taps upload.
        showInterstitialAds();

        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("ALL"));
        tabLayout.addTab(tabLayout.newTab().setText("MY POST"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(view -> {
            onBackPressed();
        });


        final ViewPager viewPager = findViewById(R.id.pager);
        // The adapter is given the tab count, 2 here, so pages and tabs line up by index.
        final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Together with the tab listener below, this keeps the pager and tabs in sync both ways:
        // swipes move the tab indicator and tab taps move the page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.w("msg", "tab :- " + tab.getPosition());
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        ivUpload = findViewById(R.id.ivUpload);
        ivUpload.setOnClickListener(view -> {
            // Set before show() so navigateClassAds, reached through onAdClosed, knows to route to
            // upload.
            numCheckAds = 1;

            try {
                // An ad that has not loaded yet skips straight to navigation. Any exception, such
                // as a null ad left by failed setup, falls back to the same routing in the catch.
                if (interstitialAd_ad.isLoaded()) {
                    interstitialAd_ad.show();
                } else {
                    mApp.setCreationFor("upload".toLowerCase());
                    if (mApp.getIsLogin()) {
                        startActivity(new Intent(UploadMyCreationActivity.this, MyCreationActivity.class));
                    } else {
                        startActivity(new Intent(UploadMyCreationActivity.this, LoginWithGoogle.class));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                mApp.setCreationFor("upload".toLowerCase());
                if (mApp.getIsLogin()) {
                    startActivity(new Intent(UploadMyCreationActivity.this, MyCreationActivity.class));
                } else {
                    startActivity(new Intent(UploadMyCreationActivity.this, LoginWithGoogle.class));
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back never shows an ad, and CLEAR_TOP makes MainStartActivity reuse an existing instance
        // in the stack.
        finish();
        startActivity(new Intent(UploadMyCreationActivity.this, MainStartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }


    private void showInterstitialAds() {
        try {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
            interstitialAd_ad = new InterstitialAd(UploadMyCreationActivity.this);
            interstitialAd_ad.setAdListener(new AdListener() {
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
     * Routing happens only for 1 and 2. Every call then loads a new interstitial, since a closed
     * one is not shown again.
     */
    public void navigateClassAds() {
        if (numCheckAds == 1) {
            mApp.setCreationFor("upload".toLowerCase());
            if (mApp.getIsLogin()) {
                startActivity(new Intent(UploadMyCreationActivity.this, MyCreationActivity.class));
            } else {
                startActivity(new Intent(UploadMyCreationActivity.this, LoginWithGoogle.class));
            }
        }

        if (numCheckAds == 2) {
            finish();
            startActivity(new Intent(UploadMyCreationActivity.this, MainStartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        showInterstitialAds();
    }


}
