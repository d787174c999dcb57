/*
 * Abstract base for IUserInterface implementations that keeps login cookies in the shared
 * SuningCaller store in step with values persisted through SuningSP and CookieKeeper.
 * checkAndSetLoginCookie restores tradeMA and, when mBeforeInfo allows, rolloutLdc. If ids_r_me is
 * absent, it also restores the saved ids_r_me, TGC, authId and custno cookies. saveLoginCookie
 * works the other way, copying live cookie values back into CookieKeeper. For logout,
 * clearAllCookies empties the store except for a fixed list of names, and clearTGCcookie clears
 * CookieKeeper's copy and the account preferences.
 */
package com.mivaro.fwplus.memberlogin.memberservice.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.fwplus.memberlogin.memberservice.inter.IUserInterface;
import com.mivaro.fwplus.memberlogin.memberservice.model.BeforeInfo;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.user.util.CookieKeeper;

import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class IUserACookieImpl implements IUserInterface {
    //登录切换对应
    protected BeforeInfo mBeforeInfo;
    /**
     * True after a restore leaves ids_r_me in the store; only clearTGCcookie resets it here.
     */
    protected boolean isIdRmeSetted = false;//ids_r_me

    /**
     * 清除新登录模块cookie
     */
    protected void clearTGCcookie() {
        CookieKeeper.clearCookies();
        // Reset along with the cookie copy so subclasses don't treat a removed login as still
        // present.
        isIdRmeSetted = false;
        // Both account preferences are blanked, not deleted.
        SuningSP.getInstance().putPreferencesVal("logonAccount", "");
        SuningSP.getInstance().putPreferencesVal("logonNewAccount", "");
    }


    /**
     * 清除所有cookie
     */
    protected void clearAllCookies() {
        String[] keepArray = {"__snuotr", "_snmp", "_snmz", "_snmc", "_snml", "_snma", "_snmb", "_snsr", "_snms", "tradeMA", "rolloutLdc"};
        // Each name's URI-to-cookie map is captured before the wipe, since nothing could be read
        // back after removeAllCookies.
        List<Map<URI, HttpCookie>> temList = new ArrayList<Map<URI, HttpCookie>>();
        for (int i = 0; i < keepArray.length; i++) {
            temList.add(SuningCaller.getInstance().getUriCookie(keepArray[i]));
        }

        // Example: after this, tradeMA and rolloutLdc return, but ids_r_me, TGC and authId are not
        // in the list and stay removed.
        SuningCaller.getInstance().removeAllCookies();
        for (Map<URI, HttpCookie> cookieMap : temList) {
            keepCookie(cookieMap);
        }
    }

    /**
     * 保留指定的Cookie
     *
     * @param uriHttpCookieMap 需要保留的指定Cookie
     */
    protected void keepCookie(Map<URI, HttpCookie> uriHttpCookieMap) {
        // Tolerates a null or empty map and skips entries lacking a URI or a cookie.
        if (uriHttpCookieMap != null && !uriHttpCookieMap.isEmpty()) {
            Set<Map.Entry<URI, HttpCookie>> entry = uriHttpCookieMap.entrySet();
            for (Map.Entry<URI, HttpCookie> en : entry) {
                if (en != null && en.getKey() != null && en.getValue() != null) {
                    SuningCaller.getInstance().addCookie(en.getKey(), en.getValue());
                }
            }
        }
    }

    /**
     * 设置Cookie(tradeMa,rolloutLdc,登录信息)
     *
     * @return 是否成功设置登录cookie
     */
    protected synchronized boolean checkAndSetLoginCookie() {
        boolean ret = false;
        // tradeMA is restored unconditionally, before any login check.
        setTradeMaCookie();
        // A null mBeforeInfo means rolloutLdc is not restored at all.
        if (mBeforeInfo != null && !mBeforeInfo.isDeleteRolloutLdc()) {
            setRolloutLdcCookie();
        }
        //环境初始化只判断ids_r_me,如果该cookie无那么用原来记住账号部分设置cookie
        if (SuningCaller.getInstance().getCookie("ids_r_me") != null) {
            ret = true;
            isIdRmeSetted = true;
        } else {
            // Falls back to the saved values; on false, isIdRmeSetted keeps its previous value.
            ret = setLoginCookie();
            if (ret) {
                isIdRmeSetted = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Acts only when the store has no tradeMA and the tradeMACookie preference is non-empty; the
     * cookie gets the environment's domain and path /.
     */
    protected void setTradeMaCookie() {
        if (SuningCaller.getInstance().getCookie("tradeMA") == null) {
            String tradeMA = SuningSP.getInstance().getPreferencesVal("tradeMACookie", "");
            if (!TextUtils.isEmpty(tradeMA)) {
                String url = null;
                // Only the exact value "prd" picks the production domain.
                if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                    url = ".mivaro.com";
                } else {
                    url = ".cnsuning.com";
                }
                URI tradeMAUri;
                try {
                    tradeMAUri = new URI(url);
                } catch (URISyntaxException e) {
                    // A domain that fails to parse adds nothing and reports nothing.
                    return;
                }
                HttpCookie tradeMACookie = new HttpCookie("tradeMA", tradeMA);
                tradeMACookie.setVersion(0);
                tradeMACookie.setDomain(url);
                tradeMACookie.setPath("/");
                SuningCaller.getInstance().addCookie(tradeMAUri, tradeMACookie);
            }
        }
    }

    /**
     * Mirrors setTradeMaCookie for rolloutLdc, taken from the rolloutLdcCookie preference.
     */
    protected void setRolloutLdcCookie() {
        if (SuningCaller.getInstance().getCookie("rolloutLdc") == null) {
            String rolloutLdc = SuningSP.getInstance().getPreferencesVal("rolloutLdcCookie", "");
            if (!TextUtils.isEmpty(rolloutLdc)) {
                String url = null;
                if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                    url = ".mivaro.com";
                } else {
                    url = ".cnsuning.com";
                }
                URI rolloutLdcUri;
                try {
                    rolloutLdcUri = new URI(url);
                } catch (URISyntaxException e) {
                    return;
                }
                HttpCookie rolloutLdcCookie = new HttpCookie("rolloutLdc", rolloutLdc);
                rolloutLdcCookie.setVersion(0);
                rolloutLdcCookie.setDomain(url);
                rolloutLdcCookie.setPath("/");
                SuningCaller.getInstance().addCookie(rolloutLdcUri, rolloutLdcCookie);
            }
        }
    }

    /**
     * 设置登录时的Cookie
     */
    protected boolean setLoginCookie() {
        boolean ret = false;
        String id_r_me = "";
        String tgc = "";
        String authId = "";
        Bundle bundle = null;

        // Only emptiness of idrmeNewCookie matters; a non-empty value lets CookieKeeper's bundle
        // be read.
        String newIdCookie = SuningSP.getInstance().getPreferencesVal("idrmeNewCookie", "");
        if (!TextUtils.isEmpty(newIdCookie)) {
            bundle = CookieKeeper.getCookiesNew();
        }


        if (bundle != null) {
            id_r_me = bundle.getString("idrme");
            tgc = bundle.getString("tgc");
            authId = bundle.getString("authId");
        }


        // An empty or missing ids_r_me returns false; TGC and authId are not checked.
        if (!TextUtils.isEmpty(id_r_me)) {
            URI uri;
            try {
                // ids_r_me and TGC are both added under the passport login URI.
                uri = new URI(SuningUrl.PASSPORT_SUNING_COM + "ids/login");
            } catch (URISyntaxException e) {
                return ret;
            }
            URI authUri;
            try {
                if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                    authUri = new URI(".mivaro.com");
                } else {
                    authUri = new URI(".cnsuning.com");
                }

            } catch (URISyntaxException e) {
                SuningLog.e("setLoginCookie", e);
                ret = false;
                return ret;
            }

            HttpCookie cookie = new HttpCookie("ids_r_me", id_r_me);
            cookie.setVersion(0);
            cookie.setDomain(null);
            cookie.setPath("/");
            // Marked secure, so it is sent only over HTTPS.
            cookie.setSecure(true);

            HttpCookie tgcCookie = new HttpCookie("TGC", tgc);
            tgcCookie.setVersion(0);
            tgcCookie.setDomain(null);
            // Narrower path than ids_r_me: TGC applies only under /ids/.
            tgcCookie.setPath("/ids/");
            tgcCookie.setSecure(true);

            HttpCookie authCookie = new HttpCookie("authId", authId);
            authCookie.setVersion(0);
            // authId and custno use the environment domain rather than the passport URI.
            authCookie.setDomain(authUri.toString());
            authCookie.setPath("/");

            String cust = SuningSP.getInstance().getPreferencesVal("logonCustnum", "");
            HttpCookie custNoCookie = new HttpCookie("custno", cust);
            custNoCookie.setVersion(0);
            custNoCookie.setDomain(authUri.toString());
            custNoCookie.setPath("/");
            // All four cookies are added only after both URIs parsed, so either all or none of
            // them are written.
            SuningCaller.getInstance().addCookie(uri, cookie);
            SuningCaller.getInstance().addCookie(uri, tgcCookie);
            SuningCaller.getInstance().addCookie(authUri, authCookie);
            SuningCaller.getInstance().addCookie(authUri, custNoCookie);
            ret = true;

        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Copies the live ids_r_me, TGC, authId, tradeMA and rolloutLdc values into CookieKeeper, as
     * setLoginCookie reads them back later.
     */
    protected void saveLoginCookie() {
        String id_rm_me = SuningCaller.getInstance().getCookieValue("ids_r_me");
        String tgc = SuningCaller.getInstance().getCookieValue("TGC");
        String authId = SuningCaller.getInstance().getCookieValue("authId");
        String tradeMA = SuningCaller.getInstance().getCookieValue("tradeMA");
        String rolloutLdc = SuningCaller.getInstance().getCookieValue("rolloutLdc");
        // Persists only when ids_r_me has a value; the other four are saved as getCookieValue
        // returned them.
        if (!TextUtils.isEmpty(id_rm_me)) {
            CookieKeeper.saveCookiesNew(id_rm_me, tgc, authId, tradeMA, rolloutLdc);
        }
    }

}
