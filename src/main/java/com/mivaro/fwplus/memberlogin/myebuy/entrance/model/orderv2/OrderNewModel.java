/*
 * Parses one page of the order list, keeps at most its first order, and derives two display values
 * from it: a countdown in milliseconds and whether the total can be shown (canShow). For
 * reservation status "3", it measures the time from currTime to the balance start and returns
 * early. For status "4", it measures the time to the balance end and goes on to the button scan.
 * The scan looks at the last vendor's buttons and sets canShow when it finds a payment button,
 * unless the reservation status is "2" or "5". getListIsEmpty combines the parsed list with
 * totalPage.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderNewModel {
    private String currTime;                //	当前时间
    private String totalPage;                //	总页数
    private String recommendUrl;                //	推荐链接
    private List<OrderNewInfoModel> orderList;                //	父订单
    private String yudingTime;
    private long countDownTime;//剩余时间的毫秒数
    private boolean canShow = false;//判断是否可以显示


    /**
     * jo must not be null. Both currTime and the balance times are parsed with the pattern
     * yyyy-MM-dd HH:mm:ss.
     */
    public OrderNewModel(JSONObject jo) {
        currTime = jo.optString("currTime");
        totalPage = jo.optString("totalPage");
        recommendUrl = jo.optString("recommendUrl");

        JSONArray orderListArray = jo.optJSONArray("orderList");
        // orderList is always non-null, and holds at most one entry.
        orderList = new ArrayList<OrderNewInfoModel>();
        if (orderListArray != null && orderListArray.length() > 0){
            //只取第一个订单
            JSONObject orderJson = orderListArray.optJSONObject(0);
            if(orderJson != null){
                JSONArray vendorListArray =orderJson.optJSONArray("vendorList");
                // An order whose vendorList is missing or empty is dropped, so orderList stays
                // empty and no countdown or canShow is worked out.
                if (vendorListArray != null && vendorListArray.length() > 0) {
                    OrderNewInfoModel orderNewInfoModel = new OrderNewInfoModel(orderJson,vendorListArray);
                    orderList.add(orderNewInfoModel);
                }
            }
        }

        if (orderList.size() != 0) {
            OrderNewInfoModel orderNewInfoModel = orderList.get(0);
            int venderSize = orderNewInfoModel.getVendorList().size();
            // The vendor count can be 0 even with a non-empty array, when no entry is a JSON
            // object. This check then skips the reservation logic and the button scan.
            if(venderSize!=0){
                if (orderNewInfoModel.getYudingInfo() != null) {
                    //是预定中的订单
                    if ("3".equals(orderNewInfoModel.getYudingInfo().getYudingStatus())) {
                        try {
                            Date getSystemTimeDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(currTime);
                            Date getStartTimeDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                                    .parse(orderNewInfoModel.getYudingInfo().getBalanceStartTime());
                            long systemTime = getSystemTimeDate.getTime();
                            long startTime = getStartTimeDate.getTime();

                            // For a start at 20:00:00: with currTime 19:00:00 the gap is 3,600,000
                            // ms, which is above 1,800,000, so countDownTime is 1,800,000, the
                            // time until half an hour before the start. With currTime 19:45:00 the
                            // gap is 900,000 ms, which is used as is.
                            if (startTime - systemTime > 1000 * 60 * 30) {
                                //这种情况是指开始时间还有半个小时以上的
                                countDownTime = startTime - systemTime - 1000 * 60 * 30;
                            } else {//这种情况是指开始时间还有半个小时之内的
                                // The value can be zero or negative when currTime is already at or
                                // past the start time.
                                countDownTime = startTime - systemTime;
                                String[] times = orderNewInfoModel.getYudingInfo().getBalanceStartTime().split(" ");
                                if (times.length >1){
                                    String time = times[1];
                                    if (!TextUtils.isEmpty(time) && time.contains(":")){
                                        // Drops the seconds from the time part, so "20:00:00"
                                        // becomes "20:00". A time part without a colon leaves
                                        // yudingTime null and canShow false.
                                        yudingTime = time.substring(0,time.lastIndexOf(":"));
                                        canShow =true;
                                    }
                                }

                            }
                        } catch (Exception e) {
                            SuningLog.e("OrderNewModel", e);
                        }
                        // This return skips the button scan below, so for status "3" canShow comes
                        // only from the half-hour branch above. A parse failure leaves
                        // countDownTime at 0.
                        return;

                    } else if ("4".equals(orderNewInfoModel.getYudingInfo().getYudingStatus())) {
                        try {
                            Date getSystemTimeDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                    Locale.US).parse(currTime);
                            Date getEndTimeDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                                    .parse(orderNewInfoModel.getYudingInfo().getBalanceEndTime());
                            long systemTime = getSystemTimeDate.getTime();
                            long endTime = getEndTimeDate.getTime();
                            countDownTime = endTime - systemTime;
                        } catch (ParseException e) {
                            SuningLog.e("OrderNewModel", e);
                        }
                    }
                }
                //遍历sub中判断最后一单里边是否有包含付款的几种
                List<CommBtnModel> btnList=  orderNewInfoModel.getVendorList().get(venderSize-1).getVendorBtnList();
                for(CommBtnModel btnModel: btnList){
                    // These are the payment codes from CommBtnModel's _STRING constants: deposit,
                    // balance, the two wallet kinds, and the three newer codes.
                    if(btnModel.getBtnType().equals("1") || btnModel.getBtnType().equals("2")
                            || btnModel.getBtnType().equals("3") || btnModel.getBtnType().equals("4")
                            || btnModel.getBtnType().equals("31") || btnModel.getBtnType().equals("32") || btnModel.getBtnType().equals("36")){
                        if(orderNewInfoModel.getYudingInfo()!=null){
                            String status= orderNewInfoModel.getYudingInfo().getYudingStatus();
                            // A reservation order shows the total unless its status is "2" or "5".
                            // Orders without reservation info always show it once a payment button
                            // is found.
                            if(!"2".equals(status) && !"5".equals(status)){
                                canShow = true;
                            }
                        }else{
                            //展示总价
                            canShow = true;
                        }
                        // The first payment button settles canShow, so the later buttons aren't
                        // checked.
                        break;
                    }
                }
            }
        }
    }

    public String getCurrTime() {
        return currTime;
    }

    public String getYudingTime() {
        return yudingTime;
    }

    public long getCountDownTime() {
        return countDownTime;
    }

    public boolean isCanShow() {
        return canShow;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public List<OrderNewInfoModel> getOrderList() {
        return orderList;
    }

    public boolean getListIsEmpty(){
        // True only when no order was parsed and totalPage is at most 0 or not a number.
        int pages;
        try {
            // A null or non-numeric totalPage counts as 0 pages.
            pages = Integer.parseInt(totalPage);
        } catch (NumberFormatException e) {
            pages = 0;
        }
        return orderList.size() <=0 && pages <=0;
    }
}
