/*
 * Static helpers shared across the app: network checks, alert and progress dialogs, device-id
 * lookups, input validation, dp-to-pixel conversion, and loading AdMob and Facebook interstitial
 * and banner ads. Two static fields carry state between calls. progressDialog links
 * showProgressDialog to hideProgressDialog. interstitialAd holds the Facebook ad that
 * showFacebookInterstitialAds creates and that its own load listener reads back. The Facebook
 * placement id is read from mApp's preferences, so mApp.onCreate must already have opened them.
 */
package com.wellevan.CouplePhotoSuit.api;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.wellevan.CouplePhotoSuit.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * The one progress dialog currently tracked; showProgressDialog replaces it and
     * hideProgressDialog cancels it.
     */
    private static Dialog progressDialog;
    public static boolean list_backPressed = false;
    /**
     * Most recent Facebook interstitial built by showFacebookInterstitialAds; each call overwrites
     * it.
     */
    public static InterstitialAd interstitialAd;


    public static Boolean isOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final android.net.NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();

        // Returns true as soon as the active network reports connected or connecting; every later
        // path ends in false.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting() || (activeNetwork != null && activeNetwork.isConnected() && connMgr.getActiveNetworkInfo().isAvailable())) {
            return true;
        } else if (activeNetwork != null && activeNetwork.isConnected()) {

            try {
                URL url = new URL("http://www.google.com");
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                urlc.setConnectTimeout(3000);
                urlc.connect();
                urlc.getResponseCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else if (connMgr != null) {
            NetworkInfo[] netInfo = connMgr.getAllNetworkInfo();
            for (NetworkInfo ni : netInfo) {
                System.out.println("get network type :::" + ni.getTypeName());
            }
        }
        return false;
    }

    public static Typeface customTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/Mukta-Regular.ttf");
    }

    public static Typeface customTypeface_hindi(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/Mukta-Regular.ttf");
    }

    /**
     * The package is looked up with no flags. NameNotFoundException is the not-installed answer,
     * so any other exception still propagates.
     */
    public static boolean isAppInstalled(Context mContext, String packageName) {
        try {
            mContext.getApplicationContext().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whitespace-only text counts as empty because the text is trimmed before its length is
     * checked.
     */
    public static boolean isEmpty(EditText etText) {
        return etText.getText().toString().trim().length() == 0;
    }

    /**
     * Returns false only for null; an empty or blank string still returns true.
     */
    public static boolean dataEmpty(String data) {
        boolean flag = true;
        if (data == null) {
            flag = false;
        }
        return flag;
    }

    public static boolean checkInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either getNetworkInfo call returns null on devices without that radio.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only the CONNECTED state counts, so a radio that is still connecting gives false.
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }

    public static void showInternetDialog(Activity context) {
        // The dialog is not cancelable, so the back key cannot close it; the empty OK handler
        // leaves the default button behaviour to dismiss it.
        new AlertDialog.Builder(context)
                .setIcon(R.drawable.ic_wifi)
                .setTitle("Network Info.").setCancelable(false)
                .setMessage("Please check your internet connection!!!")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    public static void showInfoDialog(Activity context, String message) {
        // Same dialog shape as showInternetDialog, but with the caller's message.
        new AlertDialog.Builder(context)
                .setIcon(R.drawable.ic_alert)
                .setTitle("Alert Me").setCancelable(false)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    public static void showInfoClickTOClose(final Activity context, String message) {
        new AlertDialog.Builder(context)
                .setIcon(R.drawable.ic_alert)
                .setTitle("Alert Me").setCancelable(false)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Pressing OK also finishes the calling activity, and OK is the only way
                        // out since the dialog cannot be cancelled.
                        context.finish();
                    }
                }).show();
    }

    // Get Internet Network Type
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns 1 for Wi-Fi, 2 for mobile data, and 0 when there is no active network or it is
        // any other type, such as Ethernet.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == cm.TYPE_WIFI) {
                CustomLog.w("msg", "WIFI");
                return 1;
            }
            if (info.getType() == cm.TYPE_MOBILE) {
                CustomLog.w("msg", "MOBILE");
                return 2;
            }
        }
        return 0;
    }

    // Returns the device id, or an error text when no permission is granted
    @SuppressLint("MissingPermission")
    public static String getPhoneNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        // This default is kept when the lookup below throws, because the empty catch swallows the
        // exception; a missing permission returns a different error text instead.
        String IMEI = "Error!!";
        try {
            // Either permission on its own is enough to reach the getDeviceId call.
            if ((ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED)
                    || (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                telephonyManager.getLine1Number();
                IMEI = telephonyManager.getDeviceId();
            } else {
                return "ERROR!!!";
            }
        } catch (Exception e) {
        }
        CustomLog.w("msg", "getPhoneNumber() IMEI :- " + IMEI);
        return IMEI;
    }

    @SuppressLint("MissingPermission")
    public static String getIMEIno(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only READ_PHONE_STATE is checked here. Its absence yields null, rather than the error
        // text that getPhoneNumber returns.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return telephonyManager.getDeviceId();
    }

    public static String getAppVersion(Context context) {
        try {
            // The integer versionCode becomes its decimal string, so 12 becomes the string 12. A
            // missing own package is rethrown as an unchecked exception.
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static boolean iscontactvalid(String contact) {
        // Exactly ten ASCII digits and nothing else, since matches() tests the whole string:
        // 0123456789 passes, +910123456789 fails, and a null contact throws from matcher().
        final String EMAIL_PATTERN = "[0-9]{10}";
        Pattern pattern;
        Matcher matcher;
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(contact);
        return matcher.matches();
    }

    public static boolean isValidPassword(final String pass) {

        Pattern pattern;

        // Eight to 24 characters taken only from letters, digits and ! @ # $. For example,
        // abcd1234 passes, abc 1234 fails on the space, and abc123 is too short.
        final String PASSWORD_PATTERN = "[a-zA-Z0-9\\!\\@\\#\\$]{8,24}";
        pattern = Pattern.compile(PASSWORD_PATTERN);

        // TextUtils.isEmpty handles null and empty input before the pattern runs, so null returns
        // false instead of throwing.
        return !TextUtils.isEmpty(pass) && pattern.matcher(pass).matches();

    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float convertDpToPixel(float dp, Context context) {
        // densityDpi divided by the 160 dpi baseline gives the scale: at 480 dpi it is 3.0, so 16
        // dp becomes 48 px.
        float logicalDensity = getDisplayMetrics(context).densityDpi / 160f;
        float px = dp * logicalDensity;
        return px;
    }


    public static int convertDpToPixelSize(float dp, Context context) {
        float px = convertDpToPixel(dp, context);
        // Adding 0.5 and truncating rounds positive values to the nearest integer: 2.4 px gives 2,
        // and 2.6 px gives 3.
        int res = (int) (px + 0.5f);
        if (res != 0)
            return res;
        // A nonzero size that rounds to zero is pushed to 1 or -1 so it never vanishes: 0.3 px
        // gives 1, and -0.3 px gives (int)0.2 = 0, then -1.
        if (px == 0)
            return 0;
        if (px > 0)
            return 1;
        else
            return -1;
    }

    public static float getTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    public static void showInterstitialAds(Context context, String InterstitialAd_ID) {
        try {
            // Each call builds a fresh request that marks the device id from the devise_test_id
            // string resource as a test device.
            AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                    .addTestDevice(context.getString(R.string.devise_test_id)).build();

            // A new AdMob interstitial is created on every call, and its listener captures it so
            // it can show itself the moment loading finishes.
            final com.google.android.gms.ads.InterstitialAd mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }


                // The remaining callbacks only defer to AdListener's default behaviour.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
            mInterstitialAd.setAdUnitId(InterstitialAd_ID);
            // No load is requested when the unit id is empty, so the listener never fires and
            // nothing is shown.
            if (!mInterstitialAd.getAdUnitId().equals(""))
                mInterstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            // Any exception while building or loading is printed and otherwise ignored, so a
            // failure simply shows no ad.
            e.printStackTrace();
        }
    }

    @SuppressLint("ResourceType")
    public static void showFacebookInterstitialAds(final Activity context, final boolean showAds) {
        try {
            // The placement id comes from mApp's stored FBInterestitial preference, and the new ad
            // replaces whatever the static field held before.
            Utils.interstitialAd = new InterstitialAd(context, mApp.getFBInterestitial());
            // Set listeners for the Interstitial Ad
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    CustomLog.e("msg", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    CustomLog.e("msg", "Interstitial ad dismissed.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    CustomLog.e("msg", "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    CustomLog.d("msg", "Interstitial ad is loaded and ready to be displayed!");
                    // This checks the ad held in the static field at callback time, not the
                    // callback's ad argument.
                    if ((Utils.interstitialAd).isAdLoaded()) {
                        // With showAds false, the ad still loads but is only left in
                        // Utils.interstitialAd and not shown.
                        if(showAds) {
                            Utils.interstitialAd.show();
                        }
                    }

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    CustomLog.d("msg", "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    CustomLog.d("msg", "Interstitial ad impression logged!");
                }
            });

            // Loading is asynchronous; its outcome arrives only through the listener set above.
            Utils.interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //show custom  Dialog
    public static Dialog showProgressDialog(Context context) {
        // A dialog still showing from an earlier call is closed first, so none is left orphaned.
        try {
            hideProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The new dialog becomes the tracked one before it is shown, so hideProgressDialog can
        // reach it.
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        progressDialog.setContentView(R.layout.progress);
        // The transparent window background leaves only the progress layout's own drawing visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key may cancel the dialog; cancel is also how hideProgressDialog closes it.
        progressDialog.setCancelable(true);
        // The layout params start as a copy of the window's current attributes, change only to
        // wrap content, and are applied after show().
        LayoutParams params = new LayoutParams();
        params.copyFrom(progressDialog.getWindow().getAttributes());
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        progressDialog.show();
        progressDialog.getWindow().setAttributes(params);

        return progressDialog;
    }

    //show Hide Dialog
    public static void hideProgressDialog() {
        // Does nothing when no dialog was ever shown or the tracked one is already closed, so
        // extra calls have no effect.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    public static AdView getAdview(Context context, RelativeLayout mbanner, String self_Unit_id, AdRequest request) {
        // Builds a standard BANNER ad for the given unit id, laid out centred horizontally at the
        // bottom of the container.
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(self_Unit_id);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        adView.setLayoutParams(params);
        // The view is attached before loadAd runs with the caller's request, and it is returned so
        // the caller holds a reference.
        mbanner.addView(adView);
        adView.loadAd(request);
        return adView;
    }

}
