/*
 * Builds BaseApiService from RetrofitClient, using the base URL taken from the build
 * configuration.
 */
package com.wellevan.CouplePhotoSuit.api;

import com.wellevan.CouplePhotoSuit.BuildConfig;

public class UtilsApi {

    public static final String BASE_URL_API = BuildConfig.API;

    public static BaseApiService getAPIService(){

        return RetrofitClient.getClient(BASE_URL_API).create(BaseApiService.class);
    }

}
