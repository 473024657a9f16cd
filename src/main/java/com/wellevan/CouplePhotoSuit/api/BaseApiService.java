/*
 * Retrofit interface for the app's backend. Each method maps to one relative endpoint under the
 * base URL supplied by UtilsApi. The parameterless GET takes no arguments; every other method
 * sends its arguments as form-encoded POST fields. Each returns a Call whose raw ResponseBody the
 * caller must parse. Nothing is sent until the Call is executed or enqueued.
 */
package com.wellevan.CouplePhotoSuit.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface BaseApiService {


    // Api for MyPost List
    @FormUrlEncoded
    @POST("getPost/")
    Call<ResponseBody> getPost(@Field("email") String email
    );

    // Api for Post List
    @FormUrlEncoded
    @POST("getAllPost/")
    Call<ResponseBody> getAllPost(@Field("index") String index
    );

    // Api for Delete Post
    @FormUrlEncoded
    @POST("deletePost/")
    Call<ResponseBody> deletePost(@Field("post_id") String post_id,
                                  @Field("email") String email
    );

    /**
     * The photo travels as a plain string field, not as a multipart file, alongside its path.
     */
    @FormUrlEncoded
    @POST("uploadPost/")
    Call<ResponseBody> uploadPost(
                                  @Field("package_name") String package_name,
                                  @Field("photo") String photo,
                                  @Field("email") String email,
                                  @Field("photo_path") String photo_path
    );

    /**
     * The version code goes as a string, in the form Utils.getAppVersion produces.
     */
    @FormUrlEncoded
    @POST("packageName/")
    Call<ResponseBody> packageName(@Field("package_name") String package_name,
                                  @Field("version_code") String version_code
    );

    @FormUrlEncoded
    @POST("createUser/")
    Call<ResponseBody> createUser(
            @Field("name") String name,
            @Field("email") String email,
            @Field("photo") String photo,
            @Field("package_name") String package_name,
            @Field("app_name") String app_name,
            @Field("google_account_id") String google_account_id
    );

    @GET("getSpinPointList")
    Call<ResponseBody> getSpinPointList();

}
