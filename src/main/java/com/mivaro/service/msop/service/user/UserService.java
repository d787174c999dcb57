/*
 * Keeps the two auto-login cookies, ids_r_me and sopTGC, available across restarts.
 * saveLoginCookie copies their current values out of the shared VolleyCaller cookie store into
 * encrypted preferences through CookieKeeper. Later, checkAndSetLoginCookie or setLoginCookie
 * reads them back and adds them to the store, scoped to the environment's base URL. clearTGCcookie
 * blanks the stored copies, and getCookieTGC asks TGCController for a fresh token and passes the
 * outcome to a TGCCallBack. One lazily created instance serves all callers.
 */
package com.mivaro.service.msop.service.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.VolleyCaller;
import com.mivaro.service.msop.config.OpenplatformConstants;
import com.mivaro.service.msop.service.user.callback.TGCCallBack;
import com.mivaro.service.msop.service.user.controller.TGCController;
import com.mivaro.service.msop.service.user.model.tgc.TGCModel;
import com.mivaro.service.msop.service.user.utils.CookieKeeper;
import com.mivaro.service.msop.utils.MsopEnvConfig;
import com.mivaro.service.msop.utils.OpenplatformLog;

/**
 * @用户信息操作实用类
 * 
 */
public class UserService {
    /**
     * volatile, so a thread that sees a non-null reference in the unlocked first check also sees a
     * fully built object.
     */
    private static volatile UserService ourInstance;

    private UserService() {

    }

    public static UserService getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating one.
        if (ourInstance == null) {
            synchronized (UserService.class) {
                if (ourInstance == null) {
                    ourInstance = new UserService();
                }
            }
        }
        return ourInstance;
    }

    /**
     * 获取Cookie数据并保存到本地
     * 
     * @param mContext
     *            Context 对象
     */
    public void saveLoginCookie(Context mContext) {

        String id_rm_me = VolleyCaller.getInstance().getCookieValue(OpenplatformConstants.KEY_IDS_R_ME);
        String tgc = VolleyCaller.getInstance().getCookieValue(OpenplatformConstants.KEY_TGC);

        OpenplatformLog.d("saveAccountInfo", "save id_rm_me and tgc");
        // Both values must be non-empty. If either cookie is missing, nothing is written and any
        // pair stored earlier stays as it was.
        if (!TextUtils.isEmpty(id_rm_me) && !TextUtils.isEmpty(tgc)) {
            CookieKeeper.saveCookies(mContext, id_rm_me, tgc);
        }
    }

    /**
     * 检测cookie是否存在，不存在则注入cookie
     * 
     * @param mContext
     *            Context
     * @return 存在返回true，否则返回false
     */
    public synchronized boolean checkAndSetLoginCookie(Context mContext) {

        // The method is synchronized, so concurrent callers cannot both find the cookies missing
        // and restore them at once. It returns true without reading storage when both cookies are
        // already in the store.
        if (VolleyCaller.getInstance().getCookie(OpenplatformConstants.KEY_IDS_R_ME) != null
                && VolleyCaller.getInstance().getCookie(OpenplatformConstants.KEY_TGC) != null) {
            OpenplatformLog.i("---auto login---", "cookie already exist");
            return true;
        } else {
            boolean ret = setLoginCookie(mContext);
            if (ret) {
                OpenplatformLog.i("---auto login---", "cookie setted");
            } else {
                OpenplatformLog.i("---auto login---", "cookie doesnt exist");
            }
            return ret;
        }
    }

    /**
     * 设置cookie
     * 
     * @param mContext
     *            Context 对象
     * @return boolean
     */
    public boolean setLoginCookie(Context mContext) {

        boolean result;

        // These start empty, so a null bundle gives false. A bundle with no keys, which getCookies
        // returns after an internal failure, makes getString return null, and isEmpty also treats
        // that as missing.
        String id_r_me = "";
        String tgc = "";

        Bundle bundle = CookieKeeper.getCookies(mContext);
        if (bundle != null) {
            id_r_me = bundle.getString(OpenplatformConstants.KEY_IDS_R_ME);
            tgc = bundle.getString(OpenplatformConstants.KEY_TGC);
            OpenplatformLog.d("---cookieLogin", "get id_rm_me and tgc");
        }

        if (!TextUtils.isEmpty(id_r_me) && !TextUtils.isEmpty(tgc)) {
            // Each cookie is registered for the current base URL, so both are sent on requests to
            // that environment.
            VolleyCaller.getInstance().addCookie(MsopEnvConfig.getInstance().getBaseUrl(mContext),
                    OpenplatformConstants.KEY_IDS_R_ME, id_r_me);
            VolleyCaller.getInstance().addCookie(MsopEnvConfig.getInstance().getBaseUrl(mContext),
                    OpenplatformConstants.KEY_TGC, tgc);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Only the stored copies for the current user and device are blanked. Cookies already in the
     * VolleyCaller store are left in place.
     */
    public void clearTGCcookie(Context context) {
        CookieKeeper.clearCookies(context);
    }

    /**
     * Wraps the caller's TGCCallBack in an AjaxCallBack<TGCModel>. In each branch super runs
     * first, and the caller is notified only when it is non-null, so a null callback simply
     * discards the result.
     */
    public void getCookieTGC(final Context context, final TGCCallBack tgcCallBack) {
        TGCController.getInstance().getCookieTGC(context, new AjaxCallBack<TGCModel>() {
            @Override
            public void onSuccess(TGCModel o) {
                super.onSuccess(o);
                if (tgcCallBack != null) {
                    tgcCallBack.onSuccess(o);
                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                if (tgcCallBack != null) {
                    tgcCallBack.onFailure(error);
                }
            }
        });
    }
}
