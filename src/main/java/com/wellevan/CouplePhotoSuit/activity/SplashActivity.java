/*
 * Splash screen that loads remote ad and link settings into mApp before opening MainStartActivity.
 * When the device is online, onCreate posts the app's package name through a Retrofit service and
 * branches on the JSON "status" field. On success it copies every ad id and link into mApp and
 * moves on. On "update" it shows a blocking install dialog, and on "fail" or any other status it
 * only shows a toast and stays put. Parse errors move on quickly, while HTTP errors, network
 * failures and the offline path use the slower timer. The countdown timer, the progress animation
 * and the progress formatter are further ways to reach the home screen.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.adsplashexit.views.circleprogressbar.CircleProgressBar;
import com.wellevan.CouplePhotoSuit.api.BaseApiService;
import com.wellevan.CouplePhotoSuit.api.CustomLog;
import com.wellevan.CouplePhotoSuit.api.Utils;
import com.wellevan.CouplePhotoSuit.api.UtilsApi;
import com.wellevan.CouplePhotoSuit.api.mApp;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Splash screen. Online, it fetches the ad and link configuration and moves on 1 second after
 * success. Offline, or when the request fails, it moves on after 2.5 seconds.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * The circular progress view that ProgressUpdateListener writes to.
     */
    private CircleProgressBar adSkipProgress;
    BaseApiService mApiService;
    private TextView tvCounter;
    /**
     * Last progress value passed to ProgressTextFormatter.format.
     */
    int progressn;
    /**
     * Holds the timer started by reverseTimer.
     */
    private CountDownTimer countDownTimer1;

    /**
     * Opens the home screen without extra flags and finishes the splash, so Back does not return
     * to it.
     */
    private void HomeScreen() {
        Intent intent = new Intent(SplashActivity.this, MainStartActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Animates an int from 0 to 100 over 7000 ms. Each frame goes to adSkipProgress through
     * ProgressUpdateListener.
     */
    private void simulateProgress() {
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(new ProgressUpdateListener(this));
        animator.setDuration(7000);
        animator.start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fullscreen flags are set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_first_splash);
        mApiService = UtilsApi.getAPIService();
        tvCounter = findViewById(R.id.tvCounter);

        // Connectivity picks the path. Online waits for the config request; offline goes straight
        // to the 2.5 s timer.
        if (Utils.checkInternet(this))
            packageNameAPI(getPackageName(), "1");
        else
            display();
    }

    /**
     * Counts down Seconds seconds, ticking once a second. The int product Seconds * 1000 wraps for
     * values above 2147483.
     */
    public void reverseTimer(int Seconds, final TextView tv) {

        countDownTimer1 = new CountDownTimer(Seconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {

                try {
                    // For example, 75000 ms left gives 75 seconds, so minutes 1 and seconds 15,
                    // shown as "TIME : 01:15".
                    int seconds = (int) (millisUntilFinished / 1000);
                    int minutes = seconds / 60;
                    seconds = seconds % 60;
                    tv.setText("TIME : " + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                    CustomLog.w("msg", "Second :- " + String.format("%02d", seconds));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // The text is set and then compared case-insensitively with the same word. The match
            // leads to a toast and the home screen, opened with NEW_TASK | CLEAR_TOP, after which
            // the splash finishes.
            public void onFinish() {
                tv.setText("Completed");
                if (tv.getText().toString().toUpperCase().equals("Completed".toUpperCase())) {
                    Toast.makeText(SplashActivity.this, "Thank you for impression task.", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(SplashActivity.this, MainStartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            }
        };

        countDownTimer1.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the package name and status "1" asynchronously; on Android, Retrofit delivers both
     * callbacks on the main thread, so they can touch views and start activities.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void packageNameAPI(String packageName, String status) {
        mApiService.packageName(packageName, status).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx response, like onFailure, moves on as the offline path does.
                if (response.isSuccessful()) {
                    {
                        try {
                            // The body can be read only once. An IOException while reading it, or
                            // malformed JSON, goes to the catch, which still moves on after 1 s.
                            JSONObject jBody = new JSONObject(response.body().string());

                            if (jBody.getString("status").equals("success")) {
                                JSONObject data = jBody.getJSONObject("data");

                                // Every key is read before the first mApp setter runs, so a single
                                // missing key throws JSONException and leaves all stored settings
                                // unchanged.
                                String BannerAdd = data.getString("banner");
                                CustomLog.w("msg", "B :- " + BannerAdd);

                                String InterestitialAdd = data.getString("interstitial");
                                String RewardVideoAdd = data.getString("reward_video");
                                String NativeAds = data.getString("native");
                                String AppId = data.getString("app_id");
                                String AdCount = data.getString("ad_counter");
                                String MoreApp = data.getString("more_app");
                                String PrivacyPolicy = data.getString("privacy_policy");
                                String Terms = data.getString("terms");

                                String BannerAddFB = data.getString("facebook_banner");
                                String InterestitialAddFB = data.getString("facebook_interstitial");
                                String NativeAdsFB = data.getString("facebook_native");

                                // Logs the privacy policy stored before this response, because the
                                // new value is only saved a few lines later.
                                CustomLog.w("msg", "Privacy Policy :- " + mApp.getPrivacyPolicy());

                                mApp.setAdmobBanner(BannerAdd);
                                mApp.setAdmobInterestitial(InterestitialAdd);
                                mApp.setAdmobRewardedVideo(RewardVideoAdd);
                                mApp.setAdmobNative(NativeAds);
                                mApp.setAdmobAppId(AppId);
                                mApp.setAdCounter(AdCount);
                                mApp.setMoreApp(MoreApp);
                                mApp.setPrivacyPolicy(PrivacyPolicy);
                                mApp.setTernCondition(Terms);

                                mApp.setFBBanner(BannerAddFB);
                                mApp.setFBInterestitial(InterestitialAddFB);
                                mApp.setFBRewardedVideo(NativeAdsFB);

                                // Navigation is scheduled only after all values are stored, so the
                                // next screens read the fresh settings.
                                display1000();

                            } else if (jBody.getString("status").equals("fail")) {
                                String error_message = jBody.getString("message");
                                Toast.makeText(SplashActivity.this, error_message,
                                        Toast.LENGTH_SHORT).show();
                            } else if (jBody.getString("status").equals("update")) {

                                // The "package_name" field is used as the URI that the Install
                                // button opens.
                                final String packageurl = jBody.getString("package_name");


                                // The dialog cannot be cancelled, so the user must pick Install or
                                // Exit.
                                new AlertDialog.Builder(SplashActivity.this).setIcon(R.drawable.ic_update).
                                        setTitle("Update")
                                        .setCancelable(false)
                                        .setMessage(jBody.getString("message"))
                                        .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent i = new Intent(Intent.ACTION_VIEW, Uri
                                                        .parse(packageurl));

                                                // The first attempt opens the link as a separate
                                                // document task that is kept out of history.
                                                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                                try {
                                                    startActivity(i);
                                                } catch (ActivityNotFoundException ae) {
                                                    try {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                                .parse(packageurl)));
                                                    } catch (ActivityNotFoundException e) {
                                                        Toast.makeText(SplashActivity.this, "No app can open " + packageurl,
                                                                Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }
                                        }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                    // Exit closes the splash without opening the home screen.
                                    public void onClick(DialogInterface dialog, int id) {
                                        finish();

                                    }
                                }).show();
                            } else {

                                // Any other status behaves like "fail": a toast, and no
                                // navigation.
                                String error_message = jBody.getString("message");
                                Toast.makeText(SplashActivity.this, error_message,
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException | IOException e) {
                            display1000();
                            e.printStackTrace();

                        }
                    }


                } else {

                    CustomLog.w("msg", "SignUp Resp FAIL ");
                    display();

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                CustomLog.e("msg", "onFailure: ERROR > " + t.toString());
                display();

            }
        });
    }


    /**
     * Feeds each animated value from simulateProgress into adSkipProgress.
     */
    class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final SplashActivity activity;

        ProgressUpdateListener(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The cast holds because the animator was built with ofInt, so each animated value is
            // an Integer.
            activity.adSkipProgress.setProgress((Integer) animation.getAnimatedValue());
        }
    }

    /**
     * Formats the progress label and uses the moment it reaches 100 as the trigger to leave the
     * splash.
     */
    class ProgressTextFormatter implements CircleProgressBar.ProgressFormatter {
        final SplashActivity activity;

        ProgressTextFormatter(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public CharSequence format(int progress, int max) {
            activity.progressn = progress;

            // HomeScreen runs on every call with progress 100, not just the first one.
            if (progress == 100) {
                activity.HomeScreen();
            }
            // For example, progress 42 is shown as "42 " with a trailing space.
            return String.valueOf(progress) + " ";
        }
    }

    /**
     * Offline path, also taken when the config request fails: waits 2500 ms, then opens the home
     * screen with CLEAR_TOP.
     */
    private void display() {
        // A Handler created this way binds to the calling thread's looper, here the main thread.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            startActivity(new Intent(SplashActivity.this, MainStartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();

        }, 2500);
    }

    /**
     * Success path: waits 1000 ms, then opens the home screen with CLEAR_TOP.
     */
    private void display1000() {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            // Finishing after the start removes the splash, and CLEAR_TOP clears any activities
            // above an existing MainStartActivity.
            startActivity(new Intent(SplashActivity.this, MainStartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();

        }, 1000);
    }


}
