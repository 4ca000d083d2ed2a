/*
 * Declares the login, token and user-profile endpoints for Retrofit. Most calls return an RxJava
 * Observable, but refreshToken returns a plain Call, which can be executed synchronously, for
 * example from inside an interceptor. Paths are written both with and without a leading slash.
 * Retrofit resolves a leading-slash path against the root of the base URL's host, and a path
 * without one relative to the base URL's path. So if the base URL has a path, login and
 * sendSmsCode reach a different prefix than the other calls. Form-encoded calls send @Field values
 * as a form body, and updateUser sends its map through the converter instead.
 */
package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;
import com.cn.jalnevel.entity.response.LoginResponseEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.HashMap;

/**
 * 登录、令牌与用户资料
 */
public interface UserAuthService {

    /**
     * 账号密码登录
     */
    @FormUrlEncoded
    @POST("auth/login")
    Observable<BaseResponseEntity<LoginResponseEntity>> login(@Field("username") String account,
                                                              @Field("password") String password);

    /**
     * 短信验证码登录, prefix 为国家/地区区号(+86 时为空)
     */
    @FormUrlEncoded
    @POST("/auth/directLogin")
    Observable<BaseResponseEntity<LoginResponseEntity>> directLogin(@Field("mobile") String phone,
                                                                    @Field("code") String smsCode,
                                                                    @Field("prefix") String prefix);

    /**
     * 同步刷新令牌, 由 TokenRefreshInterceptor 调用
     */
    @FormUrlEncoded
    @POST("/auth/refreshToken")
    Call<BaseResponseEntity<LoginResponseEntity>> refreshToken(@Field("grant_type") String grantType,
                                                               @Field("refresh_token") String refreshToken);

    /**
     * 发送验证码
     *
     * @param type 验证码类型, 如 "sms"
     */
    @GET("auth/code")
    Observable<BaseResponseEntity<DataEntity>> sendSmsCode(@Query("type") String type, @Query("mobile") String phone);

    /**
     * Looks up a user by mobile phone, sent as a query parameter, and returns a single
     * UserInfoEntity.
     */
    @GET("/api/users")
    Observable<BaseResponseEntity<UserInfoEntity>> getUser(@Query("mobilePhone") String mobilePhone);

    @FormUrlEncoded
    @PUT("/api/users/{id}/password")
    Observable<BaseResponseEntity<DataEntity>> updatePassword(@Path("id") String userId, @Field("password") String password);

    /**
     * Sends the avatar as a URL string in a form field, not as image bytes. Unlike updatePassword,
     * the reply carries the updated UserInfoEntity.
     */
    @FormUrlEncoded
    @PUT("/api/users/{id}/avatar")
    Observable<BaseResponseEntity<UserInfoEntity>> updateAvatar(@Path("id") String userId, @Field("avatar") String avatarUrl);

    /**
     * 修改用户资料, 如 nickName、sex
     */
    @PUT("/api/users/{id}")
    Observable<BaseResponseEntity<DataEntity>> updateUser(@Path("id") String userId, @Body HashMap<String, String> params);

    /**
     * 修改手机号, prefix 为国家/地区区号, idCard 为身份证号后六位
     */
    @FormUrlEncoded
    @PUT("/api/users/{id}/mobile")
    Observable<BaseResponseEntity<DataEntity>> updatePhoneNumber(@Path("id") String userId,
                                                                 @Field("mobile") String phone,
                                                                 @Field("prefix") String prefix,
                                                                 @Field("code") String smsCode,
                                                                 @Field("idCard") String idCardLastSix);

    /**
     * 新用户设置昵称和密码
     */
    @FormUrlEncoded
    @PUT("/api/users/{id}/nick-password")
    Observable<BaseResponseEntity<DataEntity>> setNickPassword(@Path("id") String userId,
                                                               @Field("nickName") String nickName,
                                                               @Field("password") String password);
}
