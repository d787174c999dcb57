/*
 * Carries one batch of business events whose kind is fixed by the numeric type. Each constructor
 * stores its events in the single list field the type selects, and getBizInfos reads that same
 * field back, so both switches must map type codes identically: 1 page, 2/8/9/13 custom events, 3
 * search, 4 register, 11 order, 14/15/21 play, 17 launch start, 18 launch duration, 19 page-in, 20
 * login. Every other list stays null. The nested Info subclasses are plain records, and their
 * @SerializedName annotations give the short keys used when Gson serializes them.
 */
package com.mivaro.sastatistics.entity;

import com.google.gson.annotations.SerializedName;
import com.mivaro.sastatistics.tools.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 业务模块数据
 */
public class BizData {

    /** 操作类型 */
    private int type;
    /** 自定义事件数组 */
    private List<CustomEventInfo> customEventInfos;
    /** 搜索事件 */
    private List<SearchInfo> searchInfos;
    /** 注册事件 */
    private List<RegisterInfo> registerInfos;
    /** 页面信息数组 */
    private List<PageInfo> pageInfos;
    /** playInfo数据 */
    private List<PlayInfo> playInfos;
    /** 下单数据 */
    private List<OrderInfo> orderInfos;
    /** login数据 */
    private List<LoginInfo> loginInfos;
    /** 独立页面浏览事件 */
    public List<PageInInfo> pageInInfos;
    /** 冷启动开始采集结束时间 */
    public List<LaunchStartInfo> launchStartInfos;
    /** 冷启动耗时采集 */
    private List<LaunchInfo> launchInfos;

    /**
     * The elements' runtime class must match the subclass that type selects; the casts in addAll
     * are unchecked, so nothing here verifies it.
     */
    public BizData(int type, List<? extends Info> infos) {
        this.type = type;
        addAll(infos);
    }

    /**
     * A null info stores nothing, so getBizInfos then returns an empty list.
     */
    public BizData(int type, Info info) {
        this.type = type;
        add(info);
    }

    /**
     * Wraps the single event in a one-element list so it follows the same type routing as the list
     * constructor.
     */
    private void add(Info info) {
        if(info != null) {
            List<Info> infos = new ArrayList<Info>();
            infos.add(info);
            addAll(infos);
        }
    }

    /**
     * Each matching case replaces its field with a new list filled from infos, so later changes to
     * the caller's list do not reach this object. A null list, or a type with no case, leaves
     * every field null.
     */
    private void addAll(List<? extends Info> infos) {
        switch(type) {
            case 2:
            case 8:
            case 9:
            case 13:
                if (infos != null) {
                    customEventInfos = new ArrayList<CustomEventInfo>();
                    // The cast only changes the static type; elements are copied by reference, not
                    // cloned.
                    customEventInfos.addAll((List<CustomEventInfo>) infos);
                }
                break;
            case 3:
                if(infos != null) {
                    searchInfos = new ArrayList<SearchInfo>();
                    searchInfos.addAll((List<SearchInfo>) infos);
                }
                break;
            case 4:
                if(infos != null) {
                    registerInfos = new ArrayList<RegisterInfo>();
                    registerInfos.addAll((List<RegisterInfo>) infos);
                }
                break;
            case 1:
                if(infos != null) {
                    pageInfos = new ArrayList<PageInfo>();
                    pageInfos.addAll((List<PageInfo>) infos);
                }
                break;
            case 14:
            case 15:
            case 21:
                if(infos != null) {
                    playInfos = new ArrayList<PlayInfo>();
                    playInfos.addAll((List<PlayInfo>) infos);
                }
                break;
            case 11:
                if(infos != null) {
                    orderInfos = new ArrayList<OrderInfo>();
                    orderInfos.addAll((List<OrderInfo>) infos);
                }
                break;
            case 20:
                if(infos != null) {
                    loginInfos = new ArrayList<LoginInfo>();
                    loginInfos.addAll((List<LoginInfo>) infos);
                }
                break;
            case 19:
                if(infos != null) {
                    pageInInfos = new ArrayList<PageInInfo>();
                    pageInInfos.addAll((List<PageInInfo>) infos);
                }
                break;
            case 17:
                if(infos != null) {
                    launchStartInfos = new ArrayList<LaunchStartInfo>();
                    launchStartInfos.addAll((List<LaunchStartInfo>) infos);
                }
                break;
            case 18:
                if(infos != null) {
                    launchInfos = new ArrayList<LaunchInfo>();
                    launchInfos.addAll((List<LaunchInfo>) infos);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new list on each call, so adding to or removing from the result leaves this object
     * unchanged, though the elements themselves are shared. For example, type 14, 15 or 21 returns
     * the playInfos events, while type 5 returns an empty list.
     */
    public List<Info> getBizInfos() {
        List<Info> bizInfos = new ArrayList<Info>();
        switch(type) {
            case 2:
            case 8:
            case 9:
            case 13:
                if(customEventInfos != null) {
                    bizInfos.addAll(customEventInfos);
                }
                break;
            case 3:
                if(searchInfos != null) {
                    bizInfos.addAll(searchInfos);
                }
                break;
            case 4:
                if(registerInfos != null) {
                    bizInfos.addAll(registerInfos);
                }
                break;
            case 1:
                if (pageInfos != null) {
                    bizInfos.addAll(pageInfos);
                }
                break;
            case 14:
            case 15:
            case 21:
                if(playInfos != null) {
                    bizInfos.addAll(playInfos);
                }
                break;
            case 11:
                if(orderInfos != null) {
                    bizInfos.addAll(orderInfos);
                }
                break;
            case 20:
                if(loginInfos != null) {
                    bizInfos.addAll(loginInfos);
                }
                break;
            case 19:
                if(pageInInfos != null) {
                    bizInfos.addAll(pageInInfos);
                }
                break;
            case 17:
                if(launchStartInfos != null) {
                    bizInfos.addAll(launchStartInfos);
                }
                break;
            case 18:
                if(launchInfos != null) {
                    bizInfos.addAll(launchInfos);
                }
                break;
            default:
                break;
        }
        return bizInfos;
    }

    public int getType() {
        return type;
    }

    /**
     * Common base that lets every event kind travel through the same List<Info> results.
     */
    public static class Info implements Cloneable {

        /**
         * Object.clone makes a shallow copy, so String and Map fields of the copy point to the
         * same objects as the original. Returns null if cloning throws.
         */
        @Override
        public Object clone() {
            Object value = null;
            try {
                value = super.clone();
            } catch (CloneNotSupportedException e) {
                Logger.error("BizData", "clone biz info error!");
            }
            return value;
        }
    }

    public static class CustomEventInfo extends Info {

        /** 时间*/
        @SerializedName("ct")
        public String time;
        /** event_name */
        @SerializedName("event_name")
        public String eventName;
        /** viewtp */
        @SerializedName("viewtp")
        public String viewtp;
        /** event_detail */
        @SerializedName("event_detail")
        public Map<String, String> eventDetail;

        /**
         * 是否是comclick事件
         */
        public boolean isComClick() {
            // Exact, case-sensitive match, as in isExposure and isStock; because equals is called
            // on the literal, a null eventName gives false.
            return "comclick".equals(eventName);
        }

        /**
         * 是否是曝光事件
         */
        public boolean isExposure() {
            return "exposure".equals(eventName);
        }

        /**
         * 是否是stock事件
         */
        public boolean isStock() {
            return "stock".equals(eventName);
        }
    }

    public static class RegisterInfo extends Info {

        /** 当前客户端的时间戳;<br>
         *  Client time */
        @SerializedName("ct")
        public String clientTime;
        /** Registration type<br>
         * 注册类型 */
        @SerializedName("reg")
        public String registration;

        /**
         * Serialized under the same sec key that the other event classes use for their sequence
         * number.
         */
        @SerializedName("sec")
        public String sequenceNum;
    }

    /**
     * Shares PageInfo's keys new_pg_nm, new_fpg_nm, it, viewtp and ext, but has no page-out time,
     * old page names or url.
     */
    public static class PageInInfo extends Info {

        /** unique id */
        @SerializedName("sec")
        public String sequenceNum;
        @SerializedName("new_pg_nm")
        public String newPageName;
        @SerializedName("new_fpg_nm")
        public String newFromPageName;
        @SerializedName("it")
        public String pageInTime;
        @SerializedName("viewtp")
        public String viewtp;
        @SerializedName("ext")
        public Map<String, String> extendPv;
    }

    public static class LoginInfo extends Info {

        /** 当前客户端的时间戳;<br>
         *  Client time */
        @SerializedName("ct")
        public String clientTime;

        /** 登录用户ID */
        @SerializedName("loginuid")
        public String loginUid;

        @SerializedName("sec")
        public String sequenceNum;
    }

    public static class OrderInfo extends Info {

        /** 当前客户端的时间戳;<br>
         *  Client time */
        @SerializedName("ct")
        public String clientTime;

        /** 订单编号 */
        @SerializedName("order_id")
        public String orderId;

        /** unique id */
        @SerializedName("sec")
        public String sequenceNum;

        /** item_id */
        @SerializedName("item_id")
        public String itemId;

        /** viewtp */
        @SerializedName("viewtp")
        public String viewtp;
    }

    public static class PlayInfo extends Info {

        /** viewID */
        public String id;

        /** 埋点附加字段，可能为空 */
        public Map<String, String> info;
        /** 埋点附加字段，可能为空 */
        public Map<String, String> ext;
        /** 事件发生时间 */
        public String clientTime;
        /** 类型 */
        public String viewtp;

    }

    /**
     * Every field is a String, including the result count, which is not held as a number.
     */
    public static class SearchInfo extends Info {

        /** 当前客户端的时间戳;<br>
         *  Client time */
        @SerializedName("ct")
        public String clientTime;

        /** <br>
         *  扩展 */
        @SerializedName("ext")
        public Map<String, String> extMap;

        /** 搜索关键字 */
        @SerializedName("keyword")
        public String searchWord;

        /** tg搜索关键字 */
        @SerializedName("tgkeyword")
        public String tgKeyWord;

        /** tg搜索类型 */
        @SerializedName("tgsearchType")
        public String tgSearchType;

        /** 用户搜索结果 */
        @SerializedName("resultnum")
        public String searchResultNum;

        /** unique id */
        @SerializedName("sec")
        public String sequenceNum;

        /** 搜索类型 */
        @SerializedName("searchType")
        public String searchType;


        /** ab_test */
        @SerializedName("ab_test")
        public String abTest;

        /** zs搜索关键字 */
        @SerializedName("zskeyWord")
        public String zsKeyWord;

        /** zs搜索类型 */
        @SerializedName("zssearchType")
        public String zsSearchType;

        /** viewtp */
        @SerializedName("viewtp")
        public String viewtp;
    }

    /**
     * 冷启动采集
     */
    public static class LaunchStartInfo extends Info {

        /** appStartType
         * 启动类型*/
        @SerializedName("apstp")
        public String appStartType;

        /** appStartTime
         * 启动时间*/
        @SerializedName("apst")
        public String appStartTime;
    }

    /**
     * 冷启动耗时采集
      */
    public static class LaunchInfo extends Info {

        /** appEndTime
          启动结束时间  */
        @SerializedName("apet")
        public String appEndTime;

        /** appStartTime
         启动开始时间 */
        @SerializedName("apst")
        public String appStartTime;

        /** 当前客户端的时间戳;<br>
         * clientTime */
        @SerializedName("ct")
        public String clientTime;
    }

    /**
     * isNet is transient, so it is left out of Gson output and Java serialization, while sa_data
     * and safp are serialized under safc and safp.
     */
    public static class PageInfo extends Info {

        /** pageName */
        @SerializedName("pg_nm")
        public String pageName;

        /** newPageName */
        @SerializedName("new_pg_nm")
        public String newPageName;

        /** pageInTime */
        @SerializedName("it")
        public String pageInTime;

        /** pageOutTime */
        @SerializedName("ot")
        public String pageOutTime;

        /** fromPageName */
        @SerializedName("fpg_nm")
        public String fromPageName;

        /** newFromPageName */
        @SerializedName("new_fpg_nm")
        public String newFromPageName;

        /** unique id */
        @SerializedName("sec")
        public String sequenceNum;

        /** abTest */
        @SerializedName("ab_test")
        public String abTest;

        /** clientTime */
        @SerializedName("ct")
        public String clientTime;

        /** extendPv */
        @SerializedName("ext")
        public Map<String, String> extendPv;

        /** url */
        @SerializedName("url")
        public String url;

        /** viewtp */
        @SerializedName("viewtp")
        public String viewtp;
        /** 是否是网络请求页面 */
        public transient boolean isNet;
        /** safc数据 */
        @SerializedName("safc")
        public Map<String, String> sa_data;

        /** safp标识 */
        @SerializedName("safp")
        public String safp;

        /**
         * Joins 12 fields with '|' in a fixed order, giving 11 separators; sa_data, safp and isNet
         * are left out. A null field is appended as the text "null" and extendPv through
         * Map.toString. For example, clientTime "100" with every other field null gives
         * "100|null|null|null|null|null|null|null|null|null|null|null".
         */
        public String copyInfo() {
            StringBuffer sb = new StringBuffer();
            sb.append(clientTime).append("|") //时间
                    .append(pageName).append("|") //pageName
                    .append(pageInTime).append("|")  //pageinTime
                    .append(pageOutTime).append("|") //outTime
                    .append(sequenceNum).append("|") //sec
                    .append(fromPageName).append("|") //fromPageName
                    .append(abTest).append("|") //abTest
                    .append(newPageName).append("|") //newPageName
                    .append(url).append("|") //url
                    .append(newFromPageName).append("|") //newFromPageName
                    .append(extendPv).append("|") //extendPv
                    .append(viewtp);  //viewtp
            return sb.toString();
        }

    }
}
