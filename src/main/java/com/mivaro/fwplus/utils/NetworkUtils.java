/*
 * A lazily created singleton that builds three OkHttp clients for the login flow. The clients
 * share cookie state only through FWPlusSP preferences under the keys "Cookie", "ids_r_me", "TGC"
 * and "authId". The login client captures Set-Cookie headers and stores them; the auto-login and
 * cookie clients read "Cookie" back and attach it to each request. A login, or the no-argument
 * setLoginCookie, must therefore store cookies before the other clients can send any, and
 * clearLoginCookie empties all four keys.
 */
package com.mivaro.fwplus.utils;

import com.google.gson.Gson;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.model.Login;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 登录帮助类
 * 提供登录相关的请求客户端及cookie管理
 */

public class NetworkUtils {

    private static NetworkUtils mUtil;


    public static NetworkUtils getInstance(){

        if (mUtil == null){

            synchronized(NetworkUtils.class){
                if (mUtil == null){
                    mUtil = new NetworkUtils();
                }
            }

        }
        return mUtil;
    }

    private NetworkUtils(){

    }

    public OkHttpClient genericLoginClient(){
        // Every call builds a new client with a new LocalCookieJar, so cookies held in one jar are
        // never seen by another client.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .cookieJar(new LocalCookieJar());

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);

                // As an application interceptor this sees the final response after redirects, so
                // only Set-Cookie headers on that response reach the preferences.
                setCookie(response.headers("Set-Cookie"));

                return response;
            }

        });


        return httpClient.build();
    }

    public OkHttpClient genericAutoLoginClient(){
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Only the connect timeout is shortened, to 3 seconds; read and write keep the OkHttp
        // defaults.
        httpClient.connectTimeout(3000, TimeUnit.MILLISECONDS);

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                String cookie = FWPlusSP.getInstance().getPreferencesVal("Cookie", null);
                if (cookie != null) {
                    builder.addHeader("Cookie", cookie);
                }

                Response response =  chain.proceed(builder.build());

                // priorResponse is non-null only when a redirect was followed.
                if(response.priorResponse() == null && response.isSuccessful()){
                    //没有出现重定向且请求成功，直接返回原响应
                    return response;
                }else{
                    //出现302重定向视为登录成功，其他情况视为失败
                    ResponseBody body;
                    Gson gson = new Gson();
                    Login login = new Login();
                    // Example: a 302 that leads to a 200 gives {"success":true}-style JSON, while
                    // a direct 500 or a followed 301 gives success false. The exact JSON depends
                    // on Login's fields.
                    if(response.priorResponse() != null && response.priorResponse().code() == 302){
                        login.setSuccess(true);
                    }else{
                        login.setSuccess(false);
                    }
                    // The original body is discarded and replaced with the serialized Login, with
                    // no media type, and the status code stays as received.
                    body = ResponseBody.create(null,gson.toJson(login));
                    response = response.newBuilder().body(body).build();
                }

                return response;
            }

        });


        return httpClient.build();
    }

    /**
     * 为请求添加cookie
     */
    public OkHttpClient addCookieClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                String cookie = FWPlusSP.getInstance().getPreferencesVal("Cookie", null);
                if (cookie != null) {
                    builder.addHeader("Cookie", cookie);
                }
                /**
                 * cookie失效，用户需要重新登录，throw nullPointException终止异步事务
                 */
                Response response = chain.proceed(builder.build());
                // The flag header is checked on the final response after redirects. When it is
                // present, the call fails with this exception instead of returning a response.
                if (response.header("passport.login.flag") != null){
                    throw new NullPointerException("Redirect");
                }
                return response;
            }
        });
        return httpClient.build();
    }

    /**
     * Holds only the cookies of the most recent response: each save replaces the list, and only
     * the cookies matching a URL's domain and path are sent to it.
     */
    class LocalCookieJar implements CookieJar{
        List<Cookie> cookies;

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<Cookie>();
            if (cookies != null) {
                for (Cookie cookie : cookies) {
                    if (cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
            }
            return result;
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            this.cookies = cookies;
        }

    }

    /**
     * Only a non-empty list writes anything, so a response without Set-Cookie leaves every stored
     * value in place.
     */
    private void setCookie(List<String> cookies) {

        if (cookies != null && cookies.size()>0){
            StringBuilder sb = new StringBuilder();
            HashMap<String, String> CookieContiner = new HashMap<String, String>();

            for (String string : cookies) {
                // The raw headers are joined with ";" and stored whole. For example, "TGC=abc;
                // Path=/" is stored as "TGC=abc; Path=/;".
                sb.append(string).append(";");
                String[] cooki = string.split(";");
                if (cooki != null && cooki.length > 0){
                    for (int i = 0; i < cooki.length; i++) {
                        String[] split = cooki[i].split("=");
                        String key = split[0].trim();
                        // Every "name=value" segment, attributes included, becomes a map entry,
                        // and a later header overwrites an earlier one with the same name. A
                        // segment without "=" maps to "".
                        CookieContiner.put(key, split.length > 1?split[1].trim():"");
                    }
                }

            }
            FWPlusSP.getInstance().putPreferencesVal("Cookie", sb.toString());

            setLoginCookie(CookieContiner.get("ids_r_me"),
                    CookieContiner.get("TGC"),
                    CookieContiner.get("authId"));
        }
    }


    /**
     * 设置登录cookie
     */
    public void setLoginCookie(String ids_r_me, String TGC, String authId){

        // Only non-empty values are written, so a null or empty argument keeps whatever was stored
        // before.
        if (!StringUtils.isEmpty(ids_r_me)){
            FWPlusSP.getInstance().putPreferencesVal("ids_r_me", ids_r_me);
        }

        if (!StringUtils.isEmpty(TGC)){
            FWPlusSP.getInstance().putPreferencesVal("TGC", TGC);
        }

        if (!StringUtils.isEmpty(authId)){
            FWPlusSP.getInstance().putPreferencesVal("authId", authId);
        }

    }

    /**
     * 清除登录相关cookie
     */
    public void clearLoginCookie(){
        // Writing null for all four keys makes checkHasCookie return false and stops the
        // cookie-attaching clients from adding a header.
        FWPlusSP.getInstance().putPreferencesVal("ids_r_me", null);
        FWPlusSP.getInstance().putPreferencesVal("TGC", null);
        FWPlusSP.getInstance().putPreferencesVal("authId", null);
        FWPlusSP.getInstance().putPreferencesVal("Cookie", null);
    }

    /**
     * 设置登录cookie
     */
    public void setLoginCookie(){
        // Rebuilds "Cookie" from the SDK caller's cookie store using only the three login cookies.
        // For example, if only TGC=x is found, "Cookie" becomes "TGC=x;".
        StringBuilder sb = new StringBuilder();

        HttpCookie ids_r_me = SuningCaller.getInstance().getCookie("ids_r_me");
        if (ids_r_me != null){
            FWPlusSP.getInstance().putPreferencesVal("ids_r_me", ids_r_me.getValue());
            sb.append("ids_r_me").append("=").append(ids_r_me.getValue()).append(";");
        }

        HttpCookie TGC = SuningCaller.getInstance().getCookie("TGC");
        if (TGC != null){
            FWPlusSP.getInstance().putPreferencesVal("TGC", TGC.getValue());
            sb.append("TGC").append("=").append(TGC.getValue()).append(";");
        }

        HttpCookie authId = SuningCaller.getInstance().getCookie("authId");
        if (authId != null){
            FWPlusSP.getInstance().putPreferencesVal("authId", authId.getValue());
            sb.append("authId").append("=").append(authId.getValue()).append(";");
        }

        // Written unconditionally, so when none of the three is found, "Cookie" becomes "" and the
        // clients still attach an empty header.
        FWPlusSP.getInstance().putPreferencesVal("Cookie", sb.toString());

    }

    /**
     * True when any one of the three login values is non-empty. The joined "Cookie" string is not
     * consulted.
     */
    public boolean checkHasCookie(){

        if (!StringUtils.isEmpty(FWPlusSP.getInstance().getPreferencesVal("ids_r_me", null))){
            return true;
        }
        if (!StringUtils.isEmpty(FWPlusSP.getInstance().getPreferencesVal("TGC", null))){
            return true;
        }
        if (!StringUtils.isEmpty(FWPlusSP.getInstance().getPreferencesVal("authId", null))){
            return true;
        }

        return false;

    }


}
