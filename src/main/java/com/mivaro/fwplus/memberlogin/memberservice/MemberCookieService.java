/*
 * Rebuilds and clears login-related HTTP cookies in the shared SuningCaller cookie store, using
 * values saved in SuningSP preferences and CookieKeeper. checkAndSetLoginCookie is the entry
 * point. It first restores tradeMA, then rolloutLdc if mBeforeInfo allows it. It then either
 * accepts an ids_r_me cookie that is already present, or rebuilds ids_r_me, TGC, authId and custno
 * from the saved bundle. clearAllCookies empties the store but snapshots a fixed list of names
 * first and re-adds them. clearTGCcookie calls CookieKeeper.clearCookies and blanks the remembered
 * account preferences. isIdRmeSetted records whether ids_r_me was left in place.
 */
package com.mivaro.fwplus.memberlogin.memberservice;

import android.os.Bundle;
import android.text.TextUtils;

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

public class MemberCookieService {
    //登录切换对应
    protected BeforeInfo mBeforeInfo;
    /**
     * Set true when checkAndSetLoginCookie ends with ids_r_me present or rebuilt; in this class
     * only clearTGCcookie sets it back to false.
     */
    protected boolean isIdRmeSetted = false;//ids_r_me

    /**
     * 清除新登录模块cookie
     */
    protected void clearTGCcookie() {
        CookieKeeper.clearCookies();
        // Cleared together with the stored cookies so the flag doesn't report a login cookie that
        // has just been removed.
        isIdRmeSetted = false;
        // Empty strings overwrite the remembered account names; the preference keys themselves
        // stay.
        SuningSP.getInstance().putPreferencesVal("logonAccount", "");
        SuningSP.getInstance().putPreferencesVal("logonNewAccount", "");
    }


    /**
     * 清除所有cookie
     */
    protected void clearAllCookies() {
        String[] keepArray = {"__snuotr", "_snmp", "_snmz", "_snmc", "_snml", "_snma", "_snmb", "_snsr", "_snms", "tradeMA", "rolloutLdc"};
        // Snapshots must be taken before removeAllCookies, because afterwards getUriCookie would
        // find nothing to keep.
        List<Map<URI, HttpCookie>> temList = new ArrayList<Map<URI, HttpCookie>>();
        for (int i = 0; i < keepArray.length; i++) {
            // A name missing from the store may yield null or an empty map; keepCookie skips
            // either.
            temList.add(SuningCaller.getInstance().getUriCookie(keepArray[i]));
        }

        // Example: tradeMA is in the keep list and so survives this wipe, while ids_r_me and TGC
        // are not and are gone afterwards.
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
        // Null or empty maps, and entries with a null URI or cookie, are skipped, so each cookie
        // is re-added under the URI it was read from.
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
        // tradeMA is restored on every call, whatever the login state.
        setTradeMaCookie();
        // rolloutLdc is restored only when a BeforeInfo was supplied and it does not ask for
        // deletion.
        if (mBeforeInfo != null && !mBeforeInfo.isDeleteRolloutLdc()) {
            setRolloutLdcCookie();
        }
        //环境初始化只判断ids_r_me,如果该cookie无那么用原来记住账号部分设置cookie
        if (SuningCaller.getInstance().getCookie("ids_r_me") != null) {
            ret = true;
            isIdRmeSetted = true;
        } else {
            // False means no saved ids_r_me could be read or a URI failed to parse; isIdRmeSetted
            // is then left unchanged.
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
     * Adds tradeMA only when the store lacks it and the tradeMACookie preference is non-empty,
     * scoped to the environment's parent domain with path /.
     */
    protected void setTradeMaCookie() {
        if (SuningCaller.getInstance().getCookie("tradeMA") == null) {
            String tradeMA = SuningSP.getInstance().getPreferencesVal("tradeMACookie", "");
            if (!TextUtils.isEmpty(tradeMA)) {
                String url = null;
                // ENVIRONMENT equal to "prd" selects the production domain; any other value, null
                // included, selects the other domain.
                if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                    url = ".mivaro.com";
                } else {
                    url = ".cnsuning.com";
                }
                URI tradeMAUri;
                try {
                    tradeMAUri = new URI(url);
                } catch (URISyntaxException e) {
                    // If the domain string fails to parse, the method returns without adding a
                    // cookie.
                    return;
                }
                HttpCookie tradeMACookie = new HttpCookie("tradeMA", tradeMA);
                // Version 0 makes this a Netscape-style cookie rather than an RFC 2965 one.
                tradeMACookie.setVersion(0);
                tradeMACookie.setDomain(url);
                tradeMACookie.setPath("/");
                SuningCaller.getInstance().addCookie(tradeMAUri, tradeMACookie);
            }
        }
    }

    /**
     * Same steps as setTradeMaCookie, for rolloutLdc read from the rolloutLdcCookie preference.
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

        // The idrmeNewCookie value serves only as a non-empty check; the cookie values themselves
        // come from CookieKeeper's bundle.
        String newIdCookie = SuningSP.getInstance().getPreferencesVal("idrmeNewCookie", "");
        if (!TextUtils.isEmpty(newIdCookie)) {
            bundle = CookieKeeper.getCookiesNew();
        }


        // Without a bundle the three values stay empty and the method returns false.
        if (bundle != null) {
            id_r_me = bundle.getString("idrme");
            tgc = bundle.getString("tgc");
            authId = bundle.getString("authId");
        }


        // Only ids_r_me is checked; TGC and authId are written with whatever the bundle held.
        if (!TextUtils.isEmpty(id_r_me)) {
            URI uri;
            try {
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
            // No domain is set, so ids_r_me and TGC are tied only to the passport URI they are
            // added under.
            cookie.setDomain(null);
            cookie.setPath("/");
            cookie.setSecure(true);

            HttpCookie tgcCookie = new HttpCookie("TGC", tgc);
            tgcCookie.setVersion(0);
            tgcCookie.setDomain(null);
            // TGC is limited to paths under /ids/, while ids_r_me covers /.
            tgcCookie.setPath("/ids/");
            tgcCookie.setSecure(true);

            HttpCookie authCookie = new HttpCookie("authId", authId);
            authCookie.setVersion(0);
            authCookie.setDomain(authUri.toString());
            authCookie.setPath("/");

            // custno gets an empty value when no customer number has been saved.
            String cust = SuningSP.getInstance().getPreferencesVal("logonCustnum", "");
            HttpCookie custNoCookie = new HttpCookie("custno", cust);
            custNoCookie.setVersion(0);
            custNoCookie.setDomain(authUri.toString());
            custNoCookie.setPath("/");
            // The cookies are added only after both URIs have parsed, so a parse failure adds none
            // of the four.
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

}
