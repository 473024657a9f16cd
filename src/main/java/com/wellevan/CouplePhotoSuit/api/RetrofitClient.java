package com.wellevan.CouplePhotoSuit.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

public class RetrofitClient {

    /**
     * The last client built; a call with a different base URL replaces it.
     */
    private static Retrofit retrofit;

    /**
     * One client per base URL; callbacks are delivered on the main thread, where the screens
     * show their answers.
     */
    public static Retrofit getClient(String baseUrl) {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
