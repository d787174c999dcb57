/*
 * Declares the login and current-user endpoints as a Retrofit interface, so each method becomes
 * one HTTP request whose decoded response arrives through an Rx Observable. Relative paths such as
 * "ids/login" resolve against the Retrofit base URL. Three methods post form fields to that same
 * login path and differ only in which fields they send: password credentials with verify codes, an
 * authorization code with client id, secret and sign, and a credential-free automatic login.
 * needVerifyCode posts the user name to a separate path and returns a VerifyCode result, and
 * getUserInfo reads the logged-in user with a plain GET.
 */
package com.mivaro.fwplus.network.service;

import com.mivaro.fwplus.model.Login;
import com.mivaro.fwplus.model.UserInfo;
import com.mivaro.fwplus.model.VerifyCode;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginService {

    @FormUrlEncoded
    @POST("ids/login")
    Observable<Login> login(@Field("username") String userName,
                            @Field("password") String password,
                            @Field("password2") String password2,
                            @Field("service") String service,
                            @Field("jsonViewType") boolean jsonViewType,
                            @Field("rememberMe") boolean rememberMe,
                            @Field("rememberMeType")String rememberMeType,
                            @Field("client") String client,
                            @Field("loginChannel") String loginChannel,
                            @Field("slideVerifyCode") String slideVerifyCode,
                            @Field("verifyCode") String verifyCode,
                            @Field("uuid") String uuid,
                            @Field("loginTheme") String loginTheme,
                            @Field("dfpToken") String dfpToken,
                            @Field("version") String version,
                            @Field("sceneId") String sceneId,
                            @Field("detect") String detect,
                            @Field("appVersion") String appVersion,
                            @Field("terminal") String terminal
    );

    /**
     * Overload that logs in with an authorization code from an oauth_provider, posting to the same
     * path as the password login. Java tells the two apart by their parameter lists, 15 arguments
     * here against 19. In this overload jsonViewType is a String, so the caller supplies the exact
     * text, while rememberMe is still a boolean sent as "true" or "false".
     */
    @FormUrlEncoded
    @POST("ids/login")
    Observable<Login> login(@Field("service") String service,
                            @Field("client_id") String clientId,
                            @Field("client_secret") String clientSecret,
                            @Field("code") String code,
                            @Field("sign") String sign,
                            @Field("oauth_provider") String oauthProvider,
                            @Field("jsonViewType") String jsonViewType,
                            @Field("loginChannel") String loginChannel,
                            @Field("loginTheme") String loginTheme,
                            @Field("rememberMe") boolean rememberMe,
                            @Field("rememberMeType") String rememberMeType,
                            @Field("client") String client,
                            @Field("dfpToken") String dfpToken,
                            @Field("appVersion") String appVersion,
                            @Field("terminal") String terminal
    );

    /**
     * 免登陆
     *
     * @param service
     * @param jsonViewType
     * @param client
     * @param loginChannel
     * @param dfpToken
     * @return
     */
    @FormUrlEncoded
    @POST("ids/login")
    Observable<Login> autologin(@Field("service") String service,
                                @Field("jsonViewType") boolean jsonViewType,
                                @Field("client") String client,
                                @Field("loginChannel") String loginChannel,
                                @Field("dfpToken") String dfpToken,
                                @Field("detect") String detect,
                                @Field("appVersion") String appVersion,
                                @Field("terminal") String terminal
    );

    /**
     * 判断是否需要显示校验码
     *
     * @param userName
     * @param dfpToken
     * @return
     */
    @FormUrlEncoded
    @POST("ids/needVerifyCode")
    Observable<VerifyCode> needVerifyCode(@Header("X-Requested-With") String action,
                                          @Field("username") String userName,
                                          @Field("dfpToken") String dfpToken,
                                          @Field("loginTheme") String loginTheme,
                                          @Field("loginChannel") String loginChannel,
                                          @Field("detect") String detect,
                                          @Field("appVersion") String appVersion,
                                          @Field("terminal") String terminal
    );

    /**
     * 获取登录用户信息
     *
     * @return
     */
    @GET("api/user/get.do")
    Observable<UserInfo> getUserInfo();
}
