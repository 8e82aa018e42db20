package com.js.uangcash.net;

import com.js.uangcash.entity.AppConfigEntity;
import com.js.uangcash.entity.DeviceInfo;
import com.js.uangcash.entity.Home;
import com.js.uangcash.entity.NoticeEntity;
import com.js.uangcash.entity.ProductsEntity;
import com.js.uangcash.entity.Tracks;
import com.js.uangcash.entity.UserData;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Calls to the app's API server. Paths are relative to the base URL set in AppManager, which also
 * adds the common headers and gzips request bodies.
 */
public interface APIService {

    /** Splash ad and login / switch flags. */
    @GET("app/config")
    Call<AppConfigEntity> appConfig();

    /** Notices shown as local notifications. */
    @GET("notices")
    Call<ArrayList<NoticeEntity>> pullNotices();

    /** Exchanges a Facebook account kit code for the user and its token. */
    @FormUrlEncoded
    @POST("user/facebook_login")
    Call<UserData> facebookLogin(@Field("code") String code);

    /** Needs the auth header. */
    @GET("user/{uid}")
    Call<UserData> userInfo(@Path("uid") int uid);

    /** page starts at 1; an empty tag means every product. */
    @GET("home")
    Call<Home> home(@Query("tag") String tag, @Query("page_size") int pageSize, @Query("page") int page);

    /** page starts at 1; an empty tag id means every product. */
    @GET("products")
    Call<ProductsEntity> getProducts(@Query("tag_id") String tagId, @Query("page_size") int pageSize, @Query("page") int page);

    /** Download history of the logged in user; needs the auth header. */
    @GET("user/tracks")
    Call<Tracks> getTracks();

    /** Device id and installed packages, sent by InfoUploadService. */
    @POST("device/info")
    Call<ResponseBody> uploadDeviceInfo(@Body DeviceInfo info);
}
