/*
 * Serves login requests from a lazily created singleton that holds up to three Retrofit services.
 * One handles password login, code login and verify-code calls, one handles auto-login on the same
 * base with another client, and one fetches user info from the app's API base. Each service stays
 * null until its init method runs, so initLoginApi must precede login and needVerifyCode,
 * initLaunchApi must precede autoLogin, and initFwpApi must precede getUserInfo. The login methods
 * build a redirect target URL whose form depends on NetworkConstants.TYPE and add a Collector
 * fingerprint string and the app version.
 */
package com.mivaro.fwplus.network.api;

import com.mivaro.fwplus.MyApplication;
import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.fwplus.model.Login;
import com.mivaro.fwplus.model.UserInfo;
import com.mivaro.fwplus.model.VerifyCode;
import com.mivaro.fwplus.network.service.LoginService;
import com.mivaro.fwplus.utils.DeviceInfoUtils;
import com.mivaro.fwplus.utils.NetworkUtils;
import com.mivaro.fwplus.utils.SNEncryptionUtil;
import com.mivaro.fwplus.utils.StringUtils;
import com.mivaro.mmds.Collector;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * 登录相关的网络请求
 *
 */
public class LoginApi {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LoginApi loginApi;

    private LoginService mLoginService;
    private LoginService mFwpService;
    private LoginService mLaunchService;

    public static LoginApi getInstance() {
        // The first check avoids locking once the instance exists. The second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if(loginApi == null) {
            synchronized (LoginApi.class) {
                if(loginApi == null) {
                    loginApi = new LoginApi();
                }
            }
        }
        return loginApi;
    }

    private LoginApi() {

    }

    /**
     * Returns this so calls can be chained, as in getInstance().initLoginApi().login(...).
     * Repeated calls reuse the first service.
     */
    public LoginApi initLoginApi() {
        if(mLoginService == null) {
            Retrofit loginRetrofit = new Retrofit.Builder()
                    .baseUrl(NetworkConstants.PASSPORT_SUNING_COM)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(NetworkUtils.getInstance().genericLoginClient())
                    .build();
            mLoginService = loginRetrofit.create(LoginService.class);
        }

        return this;
    }

    public LoginApi initLaunchApi() {
        if(mLaunchService == null) {
            Retrofit launchRetrofit = new Retrofit.Builder()
                    .baseUrl(NetworkConstants.PASSPORT_SUNING_COM)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(NetworkUtils.getInstance().genericAutoLoginClient())
                    .build();
            mLaunchService = launchRetrofit.create(LoginService.class);
        }
        return this;
    }

    /**
     * Unlike the other init methods, this returns nothing, so it cannot be chained.
     */
    public void initFwpApi() {
        if(mFwpService == null) {
            Retrofit fwpRetrofit = new Retrofit.Builder()
                    .baseUrl(NetworkConstants.API_FWP_BASE)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(NetworkUtils.getInstance().addCookieClient())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            mFwpService = fwpRetrofit.create(LoginService.class);
        }
    }

    /**
     * 密码登录
     */
    public Observable<Login> login(String username, String password, String passwordEncypt, String slideVerifyCode, String verifyCode, String uuid, String dfpToken){
        StringBuilder sb = new StringBuilder();
        sb.append(NetworkConstants.API_M_SUNING_COM).append("asc/auth?targetUrl=");
        // TYPE 3 and TYPE 1 point the target at the member base-info path, differing only in the
        // msi-web prefix. Any other TYPE restarts the builder from another base and targets
        // myAuth.do instead.
        if(3  == NetworkConstants.TYPE) {
            sb.append(NetworkConstants.MY_API_SUNING_COM);
            sb.append("msi-web/api/member/queryMemberBaseInfo.do");
        }
        else if(1  == NetworkConstants.TYPE){
            sb.append(NetworkConstants.MY_API_SUNING_COM);
            sb.append("api/member/queryMemberBaseInfo.do");
        }else{
            sb = new StringBuilder();
            sb.append(NetworkConstants.AQ_SUNING_COM);
            sb.append("asc/auth?targetUrl=").append(NetworkConstants.MY_API_SUNING_COM).append("api/member/myAuth.do");
        }
        String MMDS = Collector.getInstance().getMMDS(Collector.SCENE.LOGIN);
        // The two calls differ only in the verify-code argument: an empty verifyCode is sent as
        // null, and anything else is passed through.
        if(StringUtils.isEmpty(verifyCode)){
            return mLoginService.login(username, password,passwordEncypt,sb.toString(), true, true, "app","app", "208000202107", slideVerifyCode, null,uuid,"b2c", dfpToken,"1.0", "logonImg", MMDS,DeviceInfoUtils.getVersion(MyApplication.getContext()), "MOBILE");
        }else{
            return mLoginService.login(username, password,passwordEncypt,sb.toString(), true, true, "app","app", "208000202107", slideVerifyCode, verifyCode,uuid,"b2c", dfpToken,"1.0", "logonImg", MMDS,DeviceInfoUtils.getVersion(MyApplication.getContext()), "MOBILE");
        }
    }

    /** 免密登录 */
    public  Observable<Login> login(String code){
        StringBuilder sb = new StringBuilder();
        sb.append(NetworkConstants.API_M_SUNING_COM).append("asc/auth?targetUrl=");
        if(3  == NetworkConstants.TYPE) {
            sb.append(NetworkConstants.MY_API_SUNING_COM);
            sb.append("msi-web/api/member/queryMemberBaseInfo.do");
        }
        else if(1  == NetworkConstants.TYPE){
            sb.append(NetworkConstants.MY_API_SUNING_COM);
            sb.append("api/member/queryMemberBaseInfo.do");
        }else{
            sb = new StringBuilder();
            sb.append(NetworkConstants.AQ_SUNING_COM);
            sb.append("asc/auth?targetUrl=").append(NetworkConstants.MY_API_SUNING_COM).append("api/member/myAuth.do");
        }

        String clientId, clientServiceId;
        // Only TYPE 1 selects the prd client id, service id and key; every other TYPE uses the
        // test ones.
        boolean isPrd = (1 == NetworkConstants.TYPE);
        clientId = isPrd ? "YOUR_PRD_CLIENT_ID" : "YOUR_TEST_CLIENT_ID";
        clientServiceId = isPrd ? "YOUR_PRD_CLIENT_SERVICE_ID" : "YOUR_TEST_CLIENT_SERVICE_ID";

        String sign = null;
        try {
            // The signed text is the client id, client service id and code joined in that order.
            // If signing throws, the stack trace is printed and null is sent as the signature.
            sign = SNEncryptionUtil.sign(clientId + clientServiceId + code, isPrd ? "YOUR_PRD_PRIVATE_KEY" : "YOUR_TEST_PRIVATE_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mLoginService.login(sb.toString(), clientId, clientServiceId, code, sign, "SuningPassportProvider", "json", "208000202107", "b2c", true, "app", "app", MyApplication.getInstance().getDfpToken() ,DeviceInfoUtils.getVersion(MyApplication.getContext()), "MOBILE");
    }

    /**
     * 自动登录
     */
    public Observable<Login> autoLogin(){
        // The fingerprint token comes from the application object instead of a parameter, as in
        // the code-login variant.
        String dfpToken = MyApplication.getInstance().getDfpToken();
        String MMDS = Collector.getInstance().getMMDS(Collector.SCENE.LOGIN);
        StringBuilder sb = new StringBuilder();
        sb.append(NetworkConstants.AQ_SUNING_COM).append("asc/auth?targetUrl=");
        if(3  == NetworkConstants.TYPE) {
            sb.append(NetworkConstants.MY_API_SUNING_COM);
            sb.append("msi-web/api/member/myAuth.do");
        }
        else if(1  == NetworkConstants.TYPE){
            sb.append(NetworkConstants.MY_API_SUNING_COM);
            sb.append("api/member/myAuth.do");
        }else{
            // For other TYPE values, the path is appended directly after the prefix, with no
            // member API base in between.
            sb.append("api/member/myAuth.do");
        }
        return mLaunchService.autologin(sb.toString(), true, "app", "208000202107", dfpToken, MMDS,DeviceInfoUtils.getVersion(MyApplication.getContext()), "MOBILE");
    }

    /**
     * 是否需要验证码
     */
    public Observable<VerifyCode> needVerifyCode(String username, String dfpToken){
        String MMDS = Collector.getInstance().getMMDS(Collector.SCENE.LOGIN);
        return mLoginService.needVerifyCode("XMLHttpRequest", username, dfpToken,
                "b2c", "208000202107", MMDS, DeviceInfoUtils.getVersion(MyApplication.getContext()), "MOBILE");
    }

    /** 获取用户信息 */
    public Observable<UserInfo> getUserInfo() {
        // Needs initFwpApi to have run first; otherwise mFwpService is null and this call throws.
        return mFwpService.getUserInfo();
    }

}
