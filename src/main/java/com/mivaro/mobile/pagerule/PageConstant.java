/*
 * Groups six-digit page codes by module as constant interfaces. When a code is passed to
 * PRManager.route, its first two digits select the registered PRer list and the full code is
 * handed to those handlers as the page id. For example, 252013 is routed to module 25 and 110001
 * to module 11, the same pair that PRUtils.handleRedirectRouter writes for its web-page redirect.
 * Two groups reuse the names TRIAL_APPLY_INFO_PAGE_CODE and TRIAL_REPORT_EDIT_PAGE_CODE with
 * different values, so callers must qualify the name with its interface.
 */
package com.mivaro.mobile.pagerule;

/**
 * Holds only nested interfaces, whose fields are implicitly public static final, so the values are
 * compile-time constants that callers inline.
 */
public class PageConstant {

    /**
     * Codes here begin with 47, so they route to module 47; the Channel group's same-named codes
     * begin with 38 and route elsewhere.
     */
    public interface TrialPageCode {
        /**
         * 试用申请
         */
        int TRIAL_APPLY_INFO_PAGE_CODE = 470001;
        /**
         * 试用报告
         */
        int TRIAL_REPORT_EDIT_PAGE_CODE = 470002;
    }

    /**
     * Every code here begins with 10, so PRManager.route sends these to the handlers registered
     * under module 10.
     */
    public interface EbuyPageCode {
        /**
         * 首页
         */
        int PAGE_HOME = 100001;

        /**
         * 大首页个人中心
         */
        int PAGE_HOME_PERSONAL = 100002;

        /**
         * 新手引导页
         */
        int PAGE_GUIDE = 100003;
        /**
         * 设置页面
         */
        int PAGE_PERSONAL = 100005;
        /**
         * 企业设置页面
         */
        int PAGE_COMPANY_SETTING = 100006;
        /**
         * 分类页面
         */
        int PAGE_TO_CATEGORY = 100007;

        /**
         * 分享页
         */
        int PAGE_TO_SHARE = 100008;

        /**
         * PPTV页面
         */
        int PAGE_TO_PPTV = 100009;

        /**
         * 扫码加购
         */
        int PAGE_TO_SCAN_ADD_GOODS = 100010;

        /**
         * 大促图片预览页面
         */
        int PAGE_TO_DM_PREVIEW = 100011;

        /**
         * 闪屏页广告唤醒抢红包页面
         */
        int PAGE_PICK_BD_RED = 100012;

        /**
         * 小程序
         */
        int PAGE_MINI_PROGRAM = 100013;

        /**
         * 大首页 隐私设置
         */
        int PAGE_PRIVACY_SETTING = 100014;
    }

    /**
     * Prefix 28 sends these to module 28; the values are not consecutive, so 280003 and 280004
     * belong to no constant here.
     */
    public interface MemberPageCode {
        /**
         * 快捷登录
         */
        int PAGE_QUICKER_LOGIN = 280001;

        /**
         * 短信验证登录
         */
        int PAGE_DOUBLE_CHECK_LOGIN = 280002;

        /**
         * 条形码登录
         */
        int PAGE_BARCODE_LOGIN = 280005;
    }

    /**
     * Every code begins with 39; SHOP_CART_PAGE is 390001 although it is declared after 390009.
     */
    public interface PinBuyPageCode {
        /**
         * 拼购首页——推荐页
         */
        int HOME_RECCOMEND_PAGE = 390003;
        /**
         * 拼购搜索页——搜索词推荐
         */
        int PIN_GOU_SEARCH_RESULT_ACTIVITY = 390004;
        /**
         * 拼购搜索页——商品列表
         */
        int PIN_GOU_SEARCH_LIST_ACTIVITY = 390005;
        /**
         * 拼购发现主页
         */
        int IN_FIND_GOODS_ACTIVITY = 390006;
        /**
         * 拼购虚拟商品详情页
         */
        int PAGE_VIRTUAL = 390007;

        /**
         * 拼购八大点商品详情页
         */
        int PAGE_EIGHT_SPECIAL = 390008;

        /**
         * 拼购优惠券列表
         */
        int PIN_COUPON_LIST = 390009;

        /**
         * 拼购购物车首页
         */
        int SHOP_CART_PAGE = 390001;

        /**
         * 我的拼购
         */
        int PIN_MY_PINBUY = 390011;

        /**
         * 收藏列表
         */
        int PIN_COLLECTION_LIST = 390012;
    }

    /**
     * Prefix 26 routes both codes to module 26.
     */
    public interface OverSeaPageCode {
        /**
         * 海外购
         */
        int PAGE_ROUTER_ID_HAIWAIGOU = 261150;

        /**
         * 品牌页
         */
        int PAGE_ROUTER_ID_BRAND = 261261;

    }

    /**
     * Prefix 34 routes all search codes to module 34; the declaration order is not the numeric
     * order.
     */
    public interface SearchPageCode {
        /**
         * 键入提示页-旧
         */
        int PAGE_ROUTER_ID_SEARCH = 340000;

        /**
         * 搜索结果页-旧
         */
        int PAGE_ROUTER_ID_SEARCH_INPUT = 340002;

        /**
         * 键入提示页-新
         */
        int PAGE_ROUTER_ID_CHANNEL_SEARCH = 340001;

        /**
         * 搜索结果页-新
         */
        int PAGE_ROUTER_ID_CHANNEL_SEARCH_INPUT = 340003;
        /**
         * 门店内搜索
         */
        int PAGE_ROUTER_ID_SEARCH_SHOP = 340004;
    }

    /**
     * Every code here begins with 23 and goes to module 23.
     */
    public interface WalletPageCode {
        /**
         * 聚合收款码
         */
        int PAYMENT_CODE_ACTIVITY = 230001;

        /**
         * 密码验证页
         */
        int PWD_CHECK_ACTIVITY = 230002;

        /**
         * 实名认证
         */
        int REAL_NAME_AUTH_ACTIVITY = 230003;
        /**
         * 二维码处理
         */
        int EPAPP_QRCODE_HANDLE_PAGE = 230004;

        /**
         * 快捷支付入口
         */
        int RXD_ENTRANCE_ACTIVITY = 230005;

        /**
         * 公共业务首页
         */
        int COMMON_FUNCTION_PAGE = 230006;
        /**
         * 钱包会员码
         */
        int MEMBER_CODE_PAGE = 230007;
    }

    /**
     * 252013 splits into module 25 and page 252013, the example traced in PRManager.route.
     */
    public interface CommodityPageCode {
        /**
         * 商品详情页
         */
        int PAGE_TO_COMMODITY = 252013;

        /**
         * 通过组件资源位打开商品详情页
         */
        int PAGE_TO_COMMODITY_FOR_RESOUNT = 252014;
    }

    /**
     * 110001 is the adTypeCode that PRUtils.handleRedirectRouter writes together with moduleId 11,
     * so a redirected ad lands on this page.
     */
    public interface WebViewPageCode {

        /**
         * WebView 页面
         */
        int PAGE_TO_WEBVIEW = 110001;
    }

    /**
     * Every code here, including the 271xxx to 274xxx cart and coupon codes, begins with 27, so
     * all of them reach module 27's handlers.
     */
    public interface TransactionPageCode {
        /**
         * 个人订单
         */
        int TS_ORDER_LAP_PAGE = 270001;

        /**
         * 物流追踪
         */
        int TS_ORDER_LWRP_PAGE = 270002;
        /**
         * Same module 27 prefix as its neighbours.
         */
        int TS_ORDER_LWPP_PAGE = 270003;

        /**
         * 订单详情
         */
        int TS_ORDER_DETAIL_PAGE = 270004;

        /**
         * 全部订单
         */
        int TS_ORDER_LLP_PAGE = 270005;

        /**
         * 待付款
         */
        int TS_ORDER_LDP_PAGE = 270006;

        /**
         * SLP_相关界面
         */
        int TS_ORDER_SLP_PAGE = 270007;

        /**
         * Module 27 like the rest of this group.
         */
        int TS_ORDER_ALWAYS_PAGE = 270008;

        /**
         * 电子券
         */
        int TS_ORDER_ESINFOS_PAGE = 270009;

        /***
         * 购物车1
         */
        int TS_CART1_M_PAGE = 271001;

        /**
         * 购物车2
         */
        int TS_CART2_M_PAGE = 273001;

        /**
         * Module 27; its value sits between TS_CART2_M_PAGE and the 274xxx codes.
         */
        int TS_CART_RSP_PAGE = 273002;

        /**
         * Module 27; 274002 is declared before 274001.
         */
        int TS_OTHER_PAY_PAGE = 274002;

        /***
         * 收银台
         */
        int TS_CART3_M_PAGE = 274001;

        /**
         * Module 27; this is the highest of the 274xxx codes.
         */
        int TS_CART4_RSP_PAGE = 274003;

        /***
         * WAP 支付页
         */
        int WAP_PAY_PAGE = 274004;

        /***
         * 优惠券补贴页
         */
        int TS_COUPON_ALLOWANCE_PAGE = 272407;

        /***
         * 领券中心页面
         */
        int TS_COUPON_CENTER_PAGE = 272401;

        /***
         * 我的优惠券页面
         */
        int TS_COUPON_MYCDP_PAGE = 272405;

        /***
         * 我的优惠券
         */
        int TS_COUPON_MYCP_PAGE = 272402;


        /**
         * 专题推荐优惠券页面
         */
        int TS_COUPON_SP_PAGE = 272403;

        /**
         * 搜索优惠券页面
         */
        int TS_COUPON_SRP_PAGE = 272404;


    }

    /**
     * Every code here begins with 29 and routes to module 29.
     */
    public interface SalesPageCode {
        /**
         * Module 29 prefix, like the other codes in this group.
         */
        int PAGE_GLOBAL_SALE = 290001;

        int PAGE_WHOLE_SALE = 290002;

        int PAGE_OVERSEA_SALE = 290003;

        /**
         * 品牌专题
         */
        int PAGE_BRAND_THEME_ACTIVITY = 290004;

        /**
         * 品牌抢购中间页面
         */
        int PAGE_ROBBRAND_GOODS_ACTIVITY = 290005;

    }

    /**
     * Prefix 43 routes both codes to module 43.
     */
    public interface FangchanCode {
        /**
         * 房产首页
         */
        int FC_HOME_ACTIVITY = 430001;
        /**
         * 基于webrtc实现打电话
         */
        int WEB_RTC_CALL_ACTIVITY = 430007;
    }

    /**
     * Every code begins with 24 and goes to module 24.
     */
    public interface YunXinPageCode {
        /**
         * 消息中心页
         */
        int PAGE_MSG_CENTER = 240001;

        /**
         * 在线客服
         */
        int PAGE_ONLINE_CUSTOMER = 240002;
        /**
         * 会员会话
         */
        int PAGE_POINT_CHAT = 240003;
        /**
         * 消息设置
         */
        int PAGE_MESSAGE_SETTING = 240004;

        /**
         * 非会员会话
         */
        int PAGE_STANDARD_POINT_CHAT = 240005;

        /**
         * 非会员群聊会话
         */
        int PAGE_STANDARD_GROUP_CHAT = 240006;
    }

    /**
     * 331001 has the prefix 33, so it routes to module 33.
     */
    public interface BarcodePageCode {
        /**
         * 条形码
         */
        int PAGE_TO_BARCODE = 331001;
    }

    /**
     * Every code begins with 22 and reaches module 22's handlers.
     */
    public interface SocialPageCode {
        /**
         * Module 22, like every code in this group.
         */
        int PAGE_TO_SOCIAL = 220001;
        int PAGE_TO_SOCIAL_ME = 220002;
        /**
         * 社区新首页
         */
        int PAGE_TO_SOCIAL_NEW_HOME = 220003;

        /**
         * 大图
         */
        int PAGE_TO_SOCIAL_DT = 220004;
        int PAGE_TO_SOCIAL_MAP = 220005;
    }

    /**
     * Every code begins with 21; there is no constant for 210006.
     */
    public interface FindPageCode {
        int FIND_MY_ATTENTION = 210001;
        int SN_JW = 210002;
        int FIND_V_BUY_VIDEO = 210003;
        int FIND_HHFY = 210004;
        int SN_TOP_NEWS = 210005;
        int WELFARE_TODAY = 210007;
    }

    /**
     * Prefix 36 routes this code to module 36.
     */
    public interface PersonalPageCode {
        /**
         * 主页
         */
        int PERSONAL_MAIN_PAGE_CODE = 360001;
    }

    /**
     * Every code begins with 38, including the two trial codes, which share names with
     * TrialPageCode but route to module 38 instead of 47.
     */
    public interface ChannelPageCode {
        /**
         * 生鲜首页
         */
        int NEW_FRESH = 380006;
        /**
         * 生鲜分类列表页
         */
        int NEWFRESH_PAGE_CATEGORY = 380011;
        /**
         * 超级市场新首页
         */
        int SN_MARKET_PAGE_NEW_HOME = 380012;
        /**
         * 超级市场有料页面
         */
        int SN_MARKET_PAGE_GRASS = 380013;

        /**
         * 频道下的二级页面
         */
        int HOUSEHOLD_PAGE_SUBCHANNEL = 380001;
        /**
         * 品牌街
         */
        int HOUSEHOLD_PAGE_BRAND = 380002;
        /**
         * 品类页面
         */
        int HOUSEHOLD_PAGE_CATEGORY = 380003;
        /**
         * 排行榜
         */
        int HOUSEHOLD_PAGE_RANKINGLIST = 380004;
        /**
         * 多入口页
         */
        int HOUSEHOLD_PAGE_PACKAGES = 380005;


        /**
         * 我的厨房
         */
        int HOMEAPP_PAGE_HOME = 380007;
        /**
         * 分类
         */
        int HOMEAPP_PAGE_CATEGORY = 380008;

        /**
         * 订阅
         */
        int CHANNEL_BOOK = 380010;
        /**
         * 抢购展示
         */
        int HOMEAPP_PAGE_PANIC = 380014;
        /**
         * 试用报告
         */
        int TRIAL_REPORT_EDIT_PAGE_CODE = 380016;
        /**
         * 试用申请
         */
        int TRIAL_APPLY_INFO_PAGE_CODE = 380015;
    }

    /**
     * Prefix 41 routes all four codes to module 41.
     */
    public interface NearbyPageCode {
        /**
         * 导购介绍页
         */
        int PAGE_MY_GUIDEN = 410001;

        /**
         * 到店购
         */
        int PAGE_STORE_BUY = 410002;
        /**
         * 服务记录
         */
        int PAGE_SERVICE = 410003;
        /**
         * 到店购订单
         */
        int PAGE_ORDER = 410004;
    }

    /**
     * Every code begins with 44; 440003 has no constant here.
     */
    public interface CarPageCode {
        int PAGE_CAR = 440001;
        int SECOND_HAND_CAR_ACTIVITY = 440002;
        int PAGE_TRAVEL_MAIN_ACTIVITY = 440004;
        int AFTER_CAR_MARKET_ACTIVITY = 440005;
        int PAGE_TRAVEL_O2O_LIST = 440006;
    }

    /**
     * Prefix 42 routes both codes to module 42.
     */
    public interface ARVideoPageCode {
        /**
         * ar短视频录制
         */
        int AR_SHORT_VIDEO_RECORD = 420004;

        /**
         * 同款
         */
        int AR_SHORT_VIDEO_RECORD_SAME = 420007;
    }
}
