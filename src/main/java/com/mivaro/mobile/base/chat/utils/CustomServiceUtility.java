/*
 * Static entry points that open the customer service chat and related pages. Each launcher packs
 * fields from a pre-sale, after-sale or simple chat info object into a Bundle and passes it to
 * Module.pageRouter with a fixed page code. The three chat launchers share one page code and
 * differ only in which keys they fill. A null info object produces no navigation. getCanShowStatus
 * reads a remote switch to decide whether the chat entry should be shown at all.
 */
package com.mivaro.mobile.base.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.dl.ebuy.dynamicload.internal.DLPluginManager;
import com.mivaro.mobile.base.chat.model.AfterSaleInfo;
import com.mivaro.mobile.base.chat.model.PreSaleInfo;
import com.mivaro.mobile.base.chat.model.SimpleChatInfo;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

/**
 * @类名 CustomServiceUtility
 * @功能描述 在线客服入口工具类
 */
public class CustomServiceUtility {

    /**
     * Public, static and non-final, so any code can reassign these values.
     */
    public static String FOUR_GOODS_PAGE = "fourGoodpage"; //P302星期购页面
    public static String ORDER_CONSULT = "orderconsult";//订单咨询
    public static String SEND_A_D_CONSULT = "sendADCounsult";//送装一体咨询
    public static String RETURN_CONSULT = "returnCounsult";//我的退货
    public static String COMPLAINTS_PROPOSALS = "ComplaintsProposals";//投诉建议
    public static String AFTE_RSALE_SERVICE = "afterSaleService";//售后服务
    public static String B2C_THIRD_PARTY = "b2cThirdParty";//易购第三方
    public static String WAP_CUSTOM = "wapCustom";//触屏版在线客服

    /**
     * @param context 上下文
     * @功能描述 获取在线客服按钮开关状态
     */
    public static boolean getCanShowStatus(Context context) {

        // The application context is passed so that the switch manager is not tied to a
        // short-lived activity.
        String customerStatus = SwitchManager.getInstance(context.getApplicationContext()).getSwitchValue("showOnlineSer", "");

        // Only the exact value "0" hides the entry; a missing switch falls back to the default
        // given above, which is not "0", so the entry shows.
        return !"0".equals(customerStatus);

    }

    /**
     * @param activity   activity
     * @param preSaleInfo 商品详情信息
     * @功能描述 商品详情页入口
     */
    @SuppressWarnings("unchecked")
    public static void launchChatForPreSale(Activity activity,
                                            PreSaleInfo preSaleInfo) {
        if (preSaleInfo != null) {
            Bundle bundle = new Bundle();
            boolean iscShop = false;
            if (preSaleInfo.isLy && "1".equals(preSaleInfo.factorySendFlag)) {
                //自营且标志为工厂直送时按商家店铺处理
                iscShop = true;
            }
            // && binds tighter than ||. Trace: isLy false with a non-empty shopCode takes the shop
            // branch; isLy false with an empty shopCode takes the group branch; isLy true with
            // factorySendFlag "1" takes the shop branch through iscShop.
            if (!TextUtils.isEmpty(preSaleInfo.shopCode) && !preSaleInfo.isLy || iscShop) {
                bundle.putString("shopCode", preSaleInfo.shopCode);
                bundle.putBoolean("isCStore", true);
            } else {
                // The group fields are written only in this branch, so a shop chat never carries
                // b2cGroupId, groupmember, classCode or gId.
                bundle.putString("b2cGroupId", preSaleInfo.b2cGroupId);
                bundle.putBoolean("isCStore", false);

                bundle.putString("groupmember", preSaleInfo.groupmember);
                bundle.putString("classCode", preSaleInfo.classCode);
                bundle.putString("gId", preSaleInfo.gId);
            }
            // isSWL is written in both branches.
            bundle.putBoolean("isSWL", preSaleInfo.isSWL);

            // productUrl and productType are added only when non-empty; the other string fields
            // below are put even when they are null or empty.
            if (!TextUtils.isEmpty(preSaleInfo.productUrl)) {
                bundle.putString("productUrl", preSaleInfo.productUrl);
            }
            bundle.putString("productId", preSaleInfo.productId);
            bundle.putString("comeFrompage", preSaleInfo.comeFrompage);
            bundle.putString("goodsName", preSaleInfo.goodsName);
            bundle.putString("shopName", preSaleInfo.shopName);
            bundle.putString("factorySendFlag", preSaleInfo.factorySendFlag);
            bundle.putString("goods_price", preSaleInfo.goodsPrice);
            bundle.putString("brandId", preSaleInfo.brandId);
            if (!TextUtils.isEmpty(preSaleInfo.productType)) {
                bundle.putString("productType", preSaleInfo.productType);
            }
            // Same page code as the after-sale and simple chat launchers; the keys in the bundle
            // are what set these requests apart.
            com.mivaro.mobile.module.Module.pageRouter(activity, 0, 240002, bundle);
        }
    }

    /**
     * @param activity       activity
     * @param afterSaleInfo  售后服务相关信息
     */
    @SuppressWarnings("unchecked")
    public static void launchChatForAfterSale(Activity activity,
                                              AfterSaleInfo afterSaleInfo) {
        // Only the info object is checked for null here; the activity is passed to the router as
        // given.
        if (afterSaleInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("shopCode", afterSaleInfo.shopCode);
            // isCStore is copied straight from the info object instead of being derived from
            // shopCode and isLy as in the pre-sale path.
            bundle.putBoolean("isCStore", afterSaleInfo.isCShop);
            bundle.putBoolean("isSWL", afterSaleInfo.isSWL);

            bundle.putString("comeFrompage", afterSaleInfo.comeFrompage);
            bundle.putString("goodsName", afterSaleInfo.goodsName);
            bundle.putString("shopName", afterSaleInfo.shopName);
            bundle.putString("factorySendFlag", afterSaleInfo.factorySendFlag);
            bundle.putString("orderCode", afterSaleInfo.orderCode);
            bundle.putString("groupmember", afterSaleInfo.groupmember);
            bundle.putString("productId", afterSaleInfo.productId);
            bundle.putString("order_productCode", afterSaleInfo.productCode);//订单的商品编码order_productCode
            bundle.putString("order_cost",afterSaleInfo.orderCost);
            bundle.putString("order_datetime",afterSaleInfo.orderDatetime);
            bundle.putString("order_status",afterSaleInfo.orderStatus);
            bundle.putString("cityName",afterSaleInfo.cityName);
            bundle.putString("commodityCategory",afterSaleInfo.commodityCategory);
            bundle.putString("deliveryType",afterSaleInfo.deliveryType);
            bundle.putString("installType",afterSaleInfo.installType);
            // pageSource and gId are conditional, so the chat page may receive neither key.
            if (!TextUtils.isEmpty(afterSaleInfo.pageSource)) {
                bundle.putString("pageSource", afterSaleInfo.pageSource);
            }
            bundle.putString("order_productImage",afterSaleInfo.order_productImage);//订单图片
            if(!TextUtils.isEmpty(afterSaleInfo.gId)) {
                bundle.putString("gId", afterSaleInfo.gId);
            }
            bundle.putString("business",afterSaleInfo.business);
            bundle.putString("saleType",afterSaleInfo.saleType);
            com.mivaro.mobile.module.Module.pageRouter(activity, 0, 240002, bundle);
        }
    }

    /**
     * @param activity       activity
     * @param simpleChatInfo 简单聊天界面，不发送话单消息
     */
    @SuppressWarnings("unchecked")
    public static void launchSimpleChat(Activity activity,
                                        SimpleChatInfo simpleChatInfo) {
        // Both arguments must be non-null; the bundle carries only shop identity and source page,
        // with no product or order data.
        if (simpleChatInfo != null && activity != null) {
            Bundle bundle = new Bundle();
            bundle.putString("shopCode", simpleChatInfo.shopCode);
            bundle.putBoolean("isCStore", simpleChatInfo.isCShop);
            bundle.putString("comeFrompage", simpleChatInfo.comeFrompage);
            bundle.putString("shopName", simpleChatInfo.shopName);
            com.mivaro.mobile.module.Module.pageRouter(activity, 0, 240002, bundle);
        }
    }

    @SuppressWarnings("unchecked")
    public static void launcherNewsList(Activity activity) {
        // Opens a different page code with no bundle, so the target page gets no parameters.
        com.mivaro.mobile.module.Module.pageRouter(activity, 0, 240001, null);
    }

    @SuppressWarnings("unused")
    private static void launchPlugin(Activity activity, DLIntent intent,
                                     String apkName) {
        // The plugin manager is obtained with the application context, while the activity itself
        // is still the one the plugin is launched from.
        DLPluginManager pluginManager = DLPluginManager
                .getInstance(activity.getApplicationContext());
        pluginManager.launchPlugin(activity, intent, apkName);
    }

    /**
     * 网易跟踪设置入口
     * @param activity activity
     */
    @SuppressWarnings("unchecked")
    public static void launcherYunXinSetting(Activity activity) {
        // Like the news list launcher, this routes to its own page code with no bundle.
        com.mivaro.mobile.module.Module.pageRouter(activity, 0, 240004, null);
    }
}
