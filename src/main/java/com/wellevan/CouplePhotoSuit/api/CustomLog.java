package com.wellevan.CouplePhotoSuit.api;

import android.util.Log;

/**
 * The app's log calls, passed on to android.util.Log.
 */
public class CustomLog {

    /**
     * Tag and message pass to Log unchanged.
     */
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
