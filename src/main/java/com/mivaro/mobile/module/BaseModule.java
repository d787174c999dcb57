/*
 * Shared routing helpers for business modules. They turn a link string into a page-router ID plus
 * a Bundle and pass both to Module.pageRouter, falling back to the home route. homeBtnForward
 * tries three cases in order: a product-detail link recognised by UrlUtil, an adTypeCode query
 * parameter, and a plain link without adId. getDirectionActivity handles only the adTypeCode case.
 * The PAGE_ROUTER_ID constants are numeric page-router IDs.
 */
package com.mivaro.mobile.module;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.util.UrlUtil;

import java.util.ArrayList;

/**
 * 业务模块共用常量及方法
 * 
 */
public abstract class BaseModule extends Module {

	/**
	 * Empty default, so subclasses are not forced to register routes.
	 */
	protected void registerRouter(ModuleManager moduleManager) {
	}

	/**
	 * pageRouter对应ID
	 */
	public static final int PAGE_ROUTER_ID_CSHOP = 20;
	public static final int PAGE_ROUTER_ID_CONTENT_FIND = 21;
	public static final int PAGE_ROUTER_ID_EBUY = 10;
	public static final int PAGE_ROUTER_ID_STORE = 22;
	public static final int PAGE_ROUTER_ID_WALLET = 23;
	public static final int PAGE_ROUTER_ID_YUNXIN = 24;
	public static final int PAGE_ROUTER_ID_COMMODITY = 25;
	public static final int PAGE_ROUTER_ID_OVERSEABUY = 26;
	public static final int PAGE_ROUTER_ID_TRANSACTION = 27;
	public static final int PAGE_ROUTER_ID_MEMBER = 28;
	public static final int PAGE_ROUTER_ID_MARKETING = 29;
	public static final int PAGE_ROUTER_ID_COMMUNITY = 30;
	public static final int PAGE_ROUTER_ID_MOTHERBABY = 31;
	public static final int PAGE_ROUTER_ID_FBRANDSALE = 32;
	public static final int PAGE_ROUTER_ID_BARCODE = 33;
	public static final int PAGE_ROUTER_ID_SEARCH = 34;
	public static final int PAGE_ROUTER_ID_CATEGORY = 35;//分类跳转
	public static final int PAGE_ROUTER_ID_PERSONAL = 36;
	public static final int PAGE_ROUTER_ID_HOME = 37;
	public static final int PAGE_ROUTER_ID_WEBVIEW = 11;
	public static final int PAGE_ROUTER_ID_CHANNEL = 38;
	public static final int PAGE_ROUTER_ID_PINGOU= 39;
	public static final int PAGE_ROUTER_ID_ALIVE = 40;
	public static final int PAGE_ROUTER_ID_NEARBY = 41;
	public static final int PAGE_ROUTER_ID_PGAME = 42;
    public static final int PAGE_ROUTER_ID_FANGCHAN = 43;
    public static final int PAGE_ROUTER_ID_RAVEL = 44;
    public static final int PAGE_ROUTER_ID_XD = 45;
	public static final int PAGE_ROUTER_ID_SXY =46;
    public static final int PAGE_ROUTER_ID_TRIAL =47;

	/**
	 * 根据链接跳转页面
	 */
	public static void homeBtnForward(Context context, String urlStr) {
		homeBtnForward(context, null, urlStr);
	}


	/**
	* 根据链接中的adTypeCode跳转页面，无adTypeCode时回到首页
	* */
	public static void getDirectionActivity(Context activity, String urlStr) {
		// Uses 7 as the biSource, where homeBtnForward always routes with 0.
		getDirectionActivity(activity,7, urlStr);
    }

	public static void getDirectionActivity(Context activity, int biSource, String urlStr) {
		// urlStr must be non-null. Example: "...?adTypeCode=1005&qiangId=7" yields adTypeCode
		// "1005", which pageRouter parses to ID 1005.
		if (urlStr.contains("adTypeCode=")) {
			Bundle bundle = UrlUtil.getParamsInBundle(urlStr);
			String adTypeCode = bundle.getString("adTypeCode");
			if (!TextUtils.isEmpty(adTypeCode)) {
				// qiangId is copied to activityTitle and chanId to activityRule, so the target
				// also receives them under those keys.
				bundle.putString("activityTitle", bundle.getString("qiangId"));
				bundle.putString("activityRule", bundle.getString("chanId"));
				pageRouter(activity, biSource, adTypeCode, bundle);
			} else {
				startHome(activity);
			}
		} else {
			startHome(activity);
		}
	}

	public static void homeBtnForward(Context context, String activityName, String urlStr) {
		homeBtnForward(context,activityName,urlStr,null);
	}
	/**
	 * 根据链接跳转页面
	 * 
	 * @param context
	 * @param activityName
	 * @param urlStr
	 * @param statisticTitle
	 */
	public static void homeBtnForward(Context context, String activityName, String urlStr,String statisticTitle) {
		// A list holds a type followed by codes: two entries give type and productCode, three give
		// type, shopCode and productCode. With more than three, shopCode stays null and
		// productCode stays "".
		ArrayList<String> list = UrlUtil.pcOrWapDetailUrl(urlStr);
		if(list != null && list.size() > 1) {
			String type = list.get(0);
			String shopCode = null;
			String productCode = "";
			if(list.size() == 2) {
				productCode = list.get(1);
			} else if(list.size() == 3) {
				shopCode = list.get(1);
				productCode = list.get(2);
			}
			Bundle bundle = new Bundle();
			bundle.putString("shopCode", shopCode);
			bundle.putString("productCode", productCode);
			// Type "1" maps to productType "0" and type "2" to "1"; any other type leaves
			// productType unset.
			if("1".equals(type)) {
				bundle.putString("productType", "0");
			} else if("2".equals(type)) {
				bundle.putString("productType", "1");
			}
			pageRouter(context, 0, 252013, bundle);
			
		} else if (urlStr.contains("adTypeCode=")) {
			Bundle bundle = UrlUtil.getParamsInBundle(urlStr);
			// If the query parses to a null bundle, this branch routes nowhere, not even home.
			if (bundle != null) {
				String adTypeCode = bundle.getString("adTypeCode");
				bundle.getString("adId");

				if (!TextUtils.isEmpty(adTypeCode)) {
					bundle.putString("activityTitle", bundle.getString("qiangId"));
					bundle.putString("activityRule", bundle.getString("chanId"));
					pageRouter(context, 0, adTypeCode, bundle);
				} else {
					startHome(context);
				}
			}

		} else if (!urlStr.contains("adId=")) {
			Bundle bundle = new Bundle();
			if(!TextUtils.isEmpty(activityName)){
				bundle.putString("activityName", activityName);
			}
			if(!TextUtils.isEmpty(statisticTitle)){
				bundle.putString("webview_source",statisticTitle);
			}
			bundle.putString("adId", urlStr);
			pageRouter(context, 0, 110001, bundle);
		} else {
			startHome(context);
		}
	}
	
	public static void startHome(Context context) {
		// Routes to 100001 with biSource 0 and a null bundle.
		pageRouter(context, 0, 100001, null);
	}
}
