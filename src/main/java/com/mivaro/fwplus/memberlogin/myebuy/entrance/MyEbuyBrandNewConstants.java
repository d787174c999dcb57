/*
 * Shared constants for the member-center screens: list view-type ids, keys for JSON content
 * blocks, short keys for an in-memory map, and page URLs. Only field initializers run here; some
 * URLs are built by joining base URL constants with a path or query.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance;

import com.mivaro.service.ebuy.config.SuningUrl;

public interface MyEbuyBrandNewConstants {


    /**
     * View-type ids run from 5 to 15 with no gaps and no repeats. An adapter can switch on them,
     * so a new type needs a value that is not already used.
     */
    int ITEM_TYPE_HEAD = 5;
    int ITEM_TYPE_PROMOTION = 6;//超级会员权益信息
    int ITEM_TYPE_BRANDNEW_PERSON_ENTRANCE = 7;//个人中心菜单
    int ITEM_TYPE_BRANDNEW_PERSON_RIGHTS = 8;//新会员权益信息
    int ITEM_TYPE_QUAN = 9;
    int ITEM_TYPE_ASSET = 10;//我的资产、光亲友控件type
    int ITEM_TYPE_ESSENTIAL_TOOLS = 11;   //必备工具
    int ITEM_TYPE_AD = 12;//广告type
    int ITEM_TYPE_RCMD_HEADER = 13; //猜你喜欢头
    int ITEM_TYPE_RCMD = 14;//推荐商品item
    int ITEM_TYPE_STORE = 15;//店铺楼层

    /**
     * String values name the content blocks to read. JSON_FUNC's value "app_con" also appears as a
     * literal in EssentialToolsAdapter's jump check, so changing one without the other breaks
     * their match.
     */
    String JSON_ASSET = "app_assets";
    String JSON_FUNC = "app_con";
    String JSON_PULL = "myapp_pullsur";
    String JSON_PROMOTION_TITLE = "msi_great_title";
    String JSON_PROMOTION_CONTENT = "msi_promotion";
    String JSON_COUPON = "msi_voucher";
    String JSON_NOPAY_AD = "RecAd";
    String JSON_PAY_AD = "PayRecAd";
    String JSON_BIAOTI_AD = "biaotiad";
    String JSON_GAME_AD = "msi_game";
    String JSON_HEAD_MIDDLE = "msi_cloud_drill";
    String JSON_HEAD_IDADS = "cainixihaunguang";
    String JSON_HEAD_HUIYUANMA = "xinhuiyuanma";
    String JSON_HEAD_BCIDADS = "buchang";
    String JSON_HEAD_ZHONGCHAO = "zhongchaoicon";
    String JSON_QIYE_INFO = "qiyehuiyuan";
    String JSON_QUANZI = "near1";
    String JSON_OTHER_AD = "adscertain";
    String JSON_OTHER_AD_TITLE = "adstitle";
    String JSON_SUPER_IMAGE = "fufeihuiyuan";
    String JSON_SUPER_DESC = "ffhuiyuanwenan";
    String JSON_NEW = "NewPrivilege";
    String SHOULD_HIDE_AMOUNT="should_hide_amount";


    /**
     * Map keys are short strings that are each distinct, so entries stored under different
     * constants never overwrite each other.
     */
    String MAP_QueryMemChannels = "queryMemChannels";
    String MAP_QueryFirstIconTitle = "queryFirstIconTitle";
    String MAP_QuerySuperDocLetters = "querySuperDocLetters";
    String MAP_PROMOTION = "mp";
    String MAP_PULL = "mpr";
    String MAP_ASSET = "ma";
    String MAP_FUNC = "mf";
    String MAP_COUPON = "mc";
    String MAP_UNPAY_AD = "mua";
    String MAP_PAY_AD = "mpa";
    String MAP_BIAOTI_AD = "mba";
    String MAP_GAME_AD = "mga";
    String MAP_HEAD_MIDDLE = "mhd";
    String MAP_OTHER_AD = "moa";
    String MAP_QUANZI_ITEM = "mq_item";

    String MAP_NEW = "me";

    /**
     * Fixed page addresses that differ only in their adTypeCode query value. URL_MYPAG instead
     * joins a base URL constant with its query.
     */
    String URL_QUAN_DETAIL = "http://m.mivaro.com?adTypeCode=1177";
    String URL_MYPAG = SuningUrl.M_SUNING_COM + "?adTypeCode=1079&adId=0";
    String URL_MY_QUAN = "http://m.mivaro.com?adTypeCode=1028";


    /*
    * 头部楼层地址
    * */
    String URL_HEAD_ESSENTIAL_TOOLS = SuningUrl.C_M_SUNING_COM + "myactivity6.3.html";
    String URL_HEAD_MIDDLE_CLOUND = SuningUrl.VIP_SUNING_COM + "m/toIndex.htm";
    String URL_HEAD_MIDDLE_FAVI = SuningUrl.FAVORITE_SUNING_COM + "ajax/getProductFavoritesClientJsonp.do?entrance=app";
    String URL_HEAD_MIDDLE_FOOT = "http://m.mivaro.com?adTypeCode=1139";
}
