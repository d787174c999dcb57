/*
 * Turns one reservation response into display fields and works out whether the reservation is not
 * started, running or over. The constructor marks the data usable only when a name is present and
 * responseCode is "0"; only then does it split the price, convert the schedule times, choose an
 * image URL and set the current time. setNowTime stores a time and, for usable data, recomputes
 * statue by comparing it with the start and end stamps. statue stays "0" whenever the data isn't
 * usable or a stamp fails to parse.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2;

import android.text.TextUtils;

import com.mivaro.fwplus.memberlogin.myebuy.utils.TimeUtil;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import org.json.JSONObject;

/**
 * 我的预约信息
 */
public class MyReservationInfo {

    /**
     *商品名称
     * */
    private String goodsName;


    /**
     * 价格整数部分
     */
    private String priceInteger = "";

    /**
     * 价格小数部分
     */
    private String pricePoint = "";

    /**
     * 商品 code
     * */
    private String goodsCode;

    /**
     * 商品门店商
     * */
    private String shopCode;

    /**
     * 定金支付开始时间
     * */
    private String purchaseStarttime;

    /**
     * 定金支付结束时间
     * */
    private String purchaseEndtime;

    /**
     * 当前时间
     * */
    private String nowTime = null;

    /**
     * 商品图片链接
     * */
    private String imageUrl;

    /**
     * 去我的预约
     * */
    private String toMyReserUrl;

    /**
     *#说明：
     # 0：未登录；
     # 1：未开始；
     # 2：进行中；
     #返回order时如果非登录状态或者非预约商品，为0值；
     #返回cart时如果非预约商品为0值，如果已经开始预约，也认为在购物车中无状态，返回0，详情页加车按钮变灰，详情页价格模块展示预约结束。
     */
    private String statue = "0";

    /**
     * ： 下次刷新时间-统一为时间戳
     * **/
    private long nextRefreshTime;

    /**
     * 数据返回正常
     * */
    private boolean ioIsOk;


    /**
     * A null jo leaves every field at its default, with ioIsOk false and statue "0".
     */
    public MyReservationInfo(JSONObject jo){
        if (jo == null){
            ioIsOk = false;
            return;
        }
        goodsName = jo.optString("name");
        String responseCode = jo.optString("responseCode");
        // Either an empty name or a responseCode other than "0" counts as a failed response. Only
        // nextRefreshTime is still read, so the caller knows when to ask again.
        if (TextUtils.isEmpty(goodsName) || !"0".equals(responseCode)){
            ioIsOk = false;
            try {
                // Long.parseLong throws NumberFormatException on a null or non-numeric result, and
                // that case falls back to 0.
                nextRefreshTime = Long.parseLong(TimeUtil.dateToStamp(jo.optString("nextRefreshTime")));
            }catch (NumberFormatException e){
                nextRefreshTime = 0;
            }
        }else {
            String price = jo.optString("price");
            disposePrice(price);
            // goodsCode and shopCode must be set before disposeImageUrl runs below, because the
            // fallback image URL is built from them.
            goodsCode = jo.optString("partNumber");
            shopCode = jo.optString("vendorId");
            purchaseStarttime = TimeUtil.dateToStamp(jo.optString("scheduleStartTime"));
            purchaseEndtime = TimeUtil.dateToStamp(jo.optString("scheduleEndTime"));
            try {
                nextRefreshTime = Long.parseLong(TimeUtil.dateToStamp(jo.optString("nextRefreshTime")));
            }catch (NumberFormatException e){
                nextRefreshTime = 0;
            }
            toMyReserUrl = jo.optString("myAppointURL");
            disposeImageUrl(jo.optString("imageHostPcpsUrl"));
            // ioIsOk must be true before setNowTime runs, since setNowTime only computes statue
            // for usable data.
            ioIsOk = true;
            // The current time is in milliseconds, so the comparison in disposeStaute only holds
            // if dateToStamp yields stamps on the same scale.
            setNowTime(String.valueOf(System.currentTimeMillis()));
        }
    }


    /**
     * Splits the price on its first dot. For example, "12.50" gives "12" and ".50", "12" gives
     * "12" and "", and "1.2.3" keeps only "1" and ".2". An empty price leaves both parts as "".
     */
    private void disposePrice(String price){
        if (TextUtils.isEmpty(price)){
            return;
        }
        String pricestr[] = price.split("\\.");
        if (pricestr.length >= 2) {
            priceInteger = pricestr[0];
            pricePoint = "." + pricestr[1];
        } else {
            priceInteger = pricestr[0];
            pricePoint = "";
        }
    }

    private void disposeImageUrl(String imageUrl){
        if (TextUtils.isEmpty(imageUrl)){
            // With no image host URL in the response, the code builds one from the goods code and
            // shop code through ImageUrlBuilder.
            this.imageUrl = ImageUrlBuilder.buildImgMoreURI(goodsCode, shopCode, 1, 200, "");
        }else {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * With now=100, start=200 and end=300, statue is "1"; with now=200 it is still "1", because
     * the start bound is inclusive. With now=250 it is "2", and with now=300 or later it is "0". A
     * null or non-numeric time in any of the three also gives "0".
     */
    private void disposeStaute(){
        try {
            long nowTimel = Long.parseLong(nowTime);
            long purchaseStarttimel = Long.parseLong(purchaseStarttime);
            long purchaseEndtimel = Long.parseLong(purchaseEndtime);
            if (nowTimel <= purchaseStarttimel){
                statue = "1";
            }else if (nowTimel < purchaseEndtimel){
                statue = "2";
            }else {
                statue = "0";
            }
        }catch (NumberFormatException e){
            statue = "0";
        }

    }

    /**
     * Callers can pass a fresh time to refresh statue as the clock moves. For data that isn't
     * usable, the time is stored but statue is left unchanged.
     */
    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
        if (isIoIsOk()){
            disposeStaute();
        }
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPriceInteger() {
        return priceInteger;
    }

    public String getPricePoint() {
        return pricePoint;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getPurchaseStarttime() {
        return purchaseStarttime;
    }

    public String getPurchaseEndtime() {
        return purchaseEndtime;
    }

    public String getNowTime() {
        return nowTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getToMyReserUrl() {
        return toMyReserUrl;
    }

    public boolean isIoIsOk() {
        return ioIsOk;
    }

    /**
     * Overwrites the computed status and returns the value just set.
     */
    public String setStatue(String statue) {
        this.statue = statue;
        return this.statue;
    }

    public String getStatue() {
        return statue;
    }

    public long getNextRefreshTime() {
        return nextRefreshTime;
    }
}
