/*
 * Provides static helpers that write BusyStatistic records, keyed by a module name and a page or
 * class name. The resource-id overloads first resolve the name, code and message through
 * MemberStringUtil, while the string overloads pass their values straight through. Most helpers
 * issue start immediately before success or fail. failLocal and the last three helpers do not pair
 * the calls, which leaves the caller to decide when start happens. canJump also serves as the URL
 * check made before navigating.
 */
package com.mivaro.fwplus.memberlogin.myebuy.utils;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.statistics.BusyStatistic;

/**
 * BPS工具类
 *
 */

public class BPSUtils {
    /**
     * 成功回调.
     * @param pageName 包名
     * @param resId 模块名字
     */
    public static void success(String pageName, @StringRes int resId) {
        // The module label and page name are recorded with an empty URL, an empty extra field and
        // no task.
        String name = MemberStringUtil.getString(resId);
        BusyStatistic.start(name, pageName);
        BusyStatistic.success(name, pageName, "", "", null);
    }

    /**
     * 失败回调.
     *
     * @param pageName  包名
     * @param resName 模块名字
     * @param failCode 失败错误码
     * @param failMsg  失败原因
     */
    public static void fail(String pageName, @StringRes int resName, @StringRes int failCode, @StringRes int failMsg) {
        String name = MemberStringUtil.getString(resName);
        BusyStatistic.start(name, pageName);
        BusyStatistic.fail(name, pageName, "", MemberStringUtil.getString(failCode), MemberStringUtil.getString(failMsg), null);
    }

    /**
     * 本地校验失败回调.
     *
     * @param pageName  包名
     * @param resName 模块名字
     * @param failCode 失败错误码
     * @param failMsg  失败原因
     */
    public static void failLocal(String pageName, @StringRes int resName, @StringRes int failCode, @StringRes int failMsg) {
        // Unlike fail, this issues no start, so the caller is responsible for any matching start.
        String name = MemberStringUtil.getString(resName);
        BusyStatistic.fail(name, pageName, "", MemberStringUtil.getString(failCode), MemberStringUtil.getString(failMsg), null);
    }

    /**
     * 跳转回调.
     *
     * @param jumpUrl 跳转的url.
     * @param extStr 扩展字段，父项名或子项名
     * @param modelFullCode 模块id
     * @param object 当前object
     * @return jump跳转判断
     */
    public static boolean canJump(String jumpUrl, String extStr, String modelFullCode, Object object) {
        boolean canJump = false;
        // The record name is the localized jump-URL label plus extStr. It is filed under a fixed
        // fragment class name, so every jump check groups under one page.
        BusyStatistic.start(MemberStringUtil.getString(R.string.myebuy_bps_name_jumpurl) + extStr,
                "com.mivaro.mobile.ebuy.myebuy.entrance.ui.MyEBuyNewFragment");

        // A null or empty jumpUrl fails the check. The detail string joins the empty-URL label,
        // modelFullCode and the stored floors version, which defaults to "-1" when none is saved.
        if (TextUtils.isEmpty(jumpUrl)) {
            String floorVersion = SuningSP.getInstance().getPreferencesVal("myebuy_floors_version", "-1");
            BusyStatistic.fail(MemberStringUtil.getString(R.string.myebuy_bps_name_jumpurl) + extStr,
                    "com.mivaro.mobile.ebuy.myebuy.entrance.ui.MyEBuyNewFragment",
                    MemberStringUtil.getString(R.string.myebuy_bps_name_jump_interface),
                    MemberStringUtil.getString(R.string.myebuy_bps_errcode_jump_interface),
                    MemberStringUtil.getString(R.string.myebuy_bps_empty_url)
                            + MemberStringUtil.getString(R.string.myebuy_bps_modelFullCode) + modelFullCode
                            + MemberStringUtil.getString(R.string.myebuy_bps_floor_version) + floorVersion, null);

        } else {
            // Any non-empty URL counts as jumpable, and its content is not examined.
            canJump = true;
            BusyStatistic.success(MemberStringUtil.getString(R.string.myebuy_bps_name_jumpurl) + extStr,
                    "com.mivaro.mobile.ebuy.myebuy.entrance.ui.MyEBuyNewFragment", "", "", null);
        }
        return canJump;
    }

    /**
     * task must be non-null here because its URL is read directly. The StatsUtils versions, by
     * contrast, check the task for null.
     */
    public static void fail(String interFace, String code, String msg, SuningJsonTask task, String simpleName) {
        BusyStatistic.start(interFace, simpleName);
        BusyStatistic.fail(interFace, simpleName, task.getUrl(), code, msg, task);
    }

    public static void success(String interFace, SuningJsonTask task, String simpleName) {
        BusyStatistic.start(interFace, simpleName);
        BusyStatistic.success(interFace, simpleName, task.getUrl(), "", task);
    }

    /**
     * This issues a bare start, for callers that later close the record with the URL-taking fail
     * or success below.
     */
    public static void start(String name, String simpleName) {
        BusyStatistic.start(name, simpleName);
    }

    public static void fail(String name, String simpleName, String url, String errcode, String errMsg) {
        BusyStatistic.fail(name, simpleName, url, errcode, errMsg, null);
    }

    public static void success(String name, String simpleName, String url) {
        BusyStatistic.success(name, simpleName, url, "", null);
    }
}
