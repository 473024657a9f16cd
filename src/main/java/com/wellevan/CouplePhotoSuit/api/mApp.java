/*
 * Application subclass that, when the app starts, opens the private MyPref10 preferences, keeps
 * one shared editor, initialises OneSignal push and records the default display's pixel size in
 * static fields. Static getters and setters then read and write single keys in those preferences.
 * Strings default to empty and the login flag defaults to false, and every setter commits at once.
 * Every static accessor depends on pref and editor, so none may run before onCreate has set them.
 * MultiDex is installed while the base context attaches.
 */
package com.wellevan.CouplePhotoSuit.api;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.onesignal.OneSignal;

import java.util.ArrayList;

public class mApp extends Application {
    /**
     * Set in onCreate and null before that, so any accessor called earlier throws
     * NullPointerException.
     */
    public static SharedPreferences pref;
    /**
     * One editor is shared by all setters; each setter commits right after its put, so no edit
     * stays pending.
     */
    public static SharedPreferences.Editor editor;
    public static ArrayList<String> isComplete;
    public static ArrayList<String> taskNameList;
    /**
     * Pixel size of the default display, captured once in onCreate.
     */
    public static int screenWidth, screenHeight;
    /**
     * Returns versionCode as a decimal string and rethrows a missing own package as an unchecked
     * exception.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {

            pref = getApplicationContext().getSharedPreferences("MyPref10", MODE_PRIVATE);
            editor = pref.edit();
            // Notifications that arrive while the app is in front are shown as system
            // notifications, and the device unsubscribes when the user disables notifications.
            OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        } catch (Exception e) {
            // One catch covers every step, so a failure skips the rest: if OneSignal init throws,
            // pref and editor are already set, but screenWidth and screenHeight keep their default
            // 0.
            e.printStackTrace();
        }

    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, as the base context attaches and before onCreate, so classes in
        // secondary dex files can load.
        MultiDex.install(this);
    }

    public static void ClearSharePref() {
        // Clears every key, including the login flag and user fields, through a fresh editor and
        // commits synchronously.
        pref.edit().clear().commit();
    }


    public static String getAdCounter() {
        return pref.getString("AdCounter", "");
    }

    /**
     * Puts the value through the shared editor and commits synchronously, so it is on disk when
     * the call returns; each setter below does the same for its own key.
     */
    public static void setAdCounter(String AdCounter) {
        editor.putString("AdCounter", AdCounter);
        editor.commit();
    }


    public static String getMoreApp() {
        return pref.getString("MoreApp", "");
    }

    public static void setMoreApp(String MoreApp) {
        editor.putString("MoreApp", MoreApp);
        editor.commit();
    }

    public static String getPrivacyPolicy() {
        return pref.getString("PrivacyPolicy", "");
    }

    public static void setPrivacyPolicy(String PrivacyPolicy) {
        editor.putString("PrivacyPolicy", PrivacyPolicy);
        editor.commit();
    }

    public static String getTernCondition() {
        return pref.getString("TernCondition", "");
    }

    public static void setTernCondition(String TernCondition) {
        editor.putString("TernCondition", TernCondition);
        editor.commit();
    }

    public static String getAdmobAppId() {
        return pref.getString("AdmobAppId", "");
    }

    public static void setAdmobAppId(String AdmobAppId) {
        editor.putString("AdmobAppId", AdmobAppId);
        editor.commit();
    }

    public static String getAdmobBanner() {
        return pref.getString("AdmobBanner", "");
    }
    public static void setAdmobBanner(String AdmobBanner) {
        editor.putString("AdmobBanner", AdmobBanner);
        editor.commit();
    }

    public static String getAdmobInterestitial() {
        return pref.getString("AdmobInterestitial", "");
    }
    public static void setAdmobInterestitial(String AdmobInterestitial) {
        editor.putString("AdmobInterestitial", AdmobInterestitial);
        editor.commit();
    }

    public static String getAdmobRewardedVideo() {
        return pref.getString("AdmobRewardedVideo", "");
    }
    public static void setAdmobRewardedVideo(String AdmobRewardedVideo) {
        editor.putString("AdmobRewardedVideo", AdmobRewardedVideo);
        editor.commit();
    }

    public static String getAdmobNative() {
        return pref.getString("AdmobNative", "");
    }
    public static void setAdmobNative(String AdmobNative) {
        editor.putString("AdmobNative", AdmobNative);
        editor.commit();
    }

    public static String getFBBanner() {
        return pref.getString("FBBanner", "");
    }
    public static void setFBBanner(String FBBanner) {
        editor.putString("FBBanner", FBBanner);
        editor.commit();
    }


    public static String getFBInterestitial() {
        // Read by Utils.showFacebookInterstitialAds as the Facebook placement id.
        return pref.getString("FBInterestitial", "");
    }
    public static void setFBInterestitial(String FBInterestitial) {
        editor.putString("FBInterestitial", FBInterestitial);
        editor.commit();
    }


    public static String getFBNative() {
        return pref.getString("FBNative", "");
    }
    public static void setFBNative(String FBNative) {
        editor.putString("FBNative", FBNative);
        editor.commit();
    }


    public static String getFBRewardedVideo() {
        return pref.getString("FBRewardedVideo", "");
    }
    public static void setFBRewardedVideo(String FBRewardedVideo) {
        editor.putString("FBRewardedVideo", FBRewardedVideo);
        editor.commit();
    }

    public static String getAdType() {
        return pref.getString("AdType", "");
    }
    public static void setAdType(String AdType) {
        editor.putString("AdType", AdType);
        editor.commit();
    }

    public static boolean getIsLogin(){
        // Returns false when the flag was never stored or after ClearSharePref.
        return pref.getBoolean("checkLogin", false);

    }
    public static void setIsLogin(boolean isLogin){
        editor.putBoolean("checkLogin",isLogin);
        editor.commit();
    }

    // Not getUserId, which Context already declares.
    public static String getSavedUserId() {
        // Empty until setUserId stores a value under the UserId key.
        return pref.getString("UserId", "");
    }

    public static void setUserId(String userId) {
        editor.putString("UserId", userId);
        editor.commit();
    }
    public static String getEmail() {
        return pref.getString("Email", "");
    }

    public static void setEmail(String Email) {
        editor.putString("Email", Email);
        editor.commit();
    }


    public static String getUserName() {
        // Stored under the lowercase key username, unlike the capitalised keys used elsewhere.
        return pref.getString("username", "");
    }

    public static void setUserName(String userName) {
        editor.putString("username", userName);
        editor.commit();
    }

    public static String getCreationFor() {
        return pref.getString("CreationFor", "");
    }

    public static void setCreationFor(String CreationFor) {
        editor.putString("CreationFor", CreationFor);
        editor.commit();
    }

    public static String getIsImageSelect() {
        return pref.getString("IsImageSelect", "");
    }

    public static void setIsImageSelect(String IsImageSelect) {
        editor.putString("IsImageSelect", IsImageSelect);
        editor.commit();
    }

}
