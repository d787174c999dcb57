/*
 * Declares string constants for statistics reporting: module labels and failure-detail texts for
 * the login and member-center calls, error codes in msi- and Login- formats, and fully qualified
 * class names of tasks, activities and a fragment. A module, detail and code that share a suffix
 * describe one failing call, for example MODULE_BONUS, DETAIL_BONUS and CODE_BONUS. Interface
 * fields are implicitly public, static and final, so callers read them directly or inherit them by
 * implementing the interface. There are no methods and no mutable state, and the order of
 * declarations carries no meaning.
 */
package com.mivaro.fwplus.memberlogin.myebuy.stats;

/**
 * 统计
 *
 */
public interface StatsConstants {

    /**
     * Module label for the one-key login step itself. Its two failure details, one per carrier,
     * have no CODE_ constant carrying the ONEKEY name in this interface.
     */
    String MODULE_ONEKEY_LOGIN = "会员线-一键登录-登录";
    String DETAIL_YD_ONEKEY = "移动使用token登录失败";
    String DETAIL_DX_ONEKEY = "电信使用token登录失败";

    /**
     * Token acquisition and number acquisition each get their own module. The number module has
     * two details: one for two lookups returning different numbers, and one for the lookup failing
     * outright. Their codes are declared further down, with the Login- prefix.
     */
    String MODULE_GETYDTOKEN = "会员线-一键登录-获取移动token sdk";
    String DETAIL_GETYDTOKEN = "移动获取token失败";
    String MODULE_GETYDNUM = "会员线-一键登录-获取移动手机号sdk";
    String DETAIL_GETYDNUM = "移动两次号码不一致异常";
    String DETAIL_GETYDNUM2 = "移动获取手机失败";

    /**
     * Mirrors the group above for the second carrier, with the same suffix scheme: GETDXTOKEN,
     * GETDXNUM and GETDXNUM2.
     */
    String MODULE_GETDXTOKEN = "会员线-一键登录-获取电信token sdk";
    String DETAIL_GETDXTOKEN = "电信获取token失败";
    String MODULE_GETDXNUM = "会员线-一键登录-获取电信手机号sdk";
    String DETAIL_GETDXNUM = "电信两次号码不一致异常";
    String DETAIL_GETDXNUM2 = "电信获取手机号失败";

    /**
     * From here on, the modules belong to the member-center pages. Most of their codes are
     * declared in the block starting at CODE_QUESTION rather than beside them.
     */
    String MODULE_QUESTION = "会员线-我的易购-查询问答信息接口";
    String DETAIL_QUESTUON = "我的易购首页查询问答信息接口失败";

    String MODULE_BABY = "会员线-我的易购-查询宝宝信息接口";
    String DETAIL_BABY = "我的易购首页查询宝宝信息接口失败";
    /**
     * The account-settings baby lookup is a separate module from the home-page one. It pairs with
     * CODE_SET_BABY and DETAIL_SET_BABY, whose suffix differs from the module's SETTING_BABY, so a
     * search by the module's suffix alone will not find them.
     */
    String MODULE_SETTING_BABY = "会员线-我的易购-个人设置查询宝宝信息接口";
    String CODE_SET_BABY = "msi-zhgl-2041";
    String DETAIL_SET_BABY = "账户设置页查询宝宝数量接口失败";

    String MODULE_BONUS = "会员线-我的易购-查询津贴数量接口";
    String DETAIL_BONUS = "查询用户津贴数量失败";

    String MODULE_CUSTOM = "会员线-我的易购-查询定制状态接口";
    String DETAIL_CUSTOM = "我的易购首页查询定制状态接口失败";

    String MODULE_POINTSNUM = "会员线-我的易购-查询云钻数量接口";
    String DETAIL_POINTSNUM = "会员码查询云钻数量接口失败";

    String MODULE_SERVICE = "会员线-我的易购-客户服务描述接口";
    String DETAIL_SERVICE = "查询客户服务描述接口失败";

    String MODULE_READ = "会员线-我的易购-查询悦读接口";
    String DETAIL_READ = "查询我的悦读接口失败";

    String MODULE_PRE_GET = "会员线-我的易购-查询预定接口";
    String DETAIL_PRE_GET = "查询我的预约接口失败";

    String MODULE_SUPERINFO = "会员线-我的易购-查询付费会员文案";
    String DETAIL_SUPERINFO = "查询付费会员文案接口失败";

    String MODULE_QUAN_LIST = "会员线-我的易购-查询优惠券列表";
    String DETAIL_QUAN_LIST = "查询优惠券列表接口失败";

    String MODULE_INVOICE = "会员线-我的易购-查询发票卡片接口";
    String DETAIL_INVOICE = "查询发票卡片接口失败";

    String MODULE_NEW_ASK = "会员线-我的易购-查询问答新接口";
    String DETAIL_NEW_ASK = "查询问答新接口失败";

    String MODULE_YZ_GAME = "会员线-我的易购-查询云钻乐园接口";
    String DETAIL_YZ_GAME = "我的易购首页查询云钻乐园接口失败";

    String MODULE_NEW_POINT = "会员线-我的易购-查询云钻新接口";
    String DETAIL_NEW_POINT = "查询云钻新接口失败";

    String MODULE_NEW_CHARITY = "会员线-我的易购-查询公益新接口";
    String DETAIL_NEW_CHARITY = "查询公益新接口失败";

    String MODULE_CHARITY = "会员线-我的易购-查询公益接口";
    String DETAIL_CHARITY = "查询公益接口失败";

    String MODULE_SUPER_FLOOR = "会员线-我的易购-查询super会员楼层接口";
    String DETAIL_SUPER_FLOOR = "查询super会员楼层接口失败";

    String MODULE_CODEUSERINFO = "会员线-我的易购-查询用户基本信息";
    String DETAIL_CODEUSERINFO = "查询用户基本信息接口失败";

    String MODULE_CODESNK = "会员线-我的易购-查询苏宁卡";
    String DETAIL_CODESNK = "查询苏宁卡接口失败";

    String MODULE_ERWEIMA = "会员线-我的易购-生成二维码接口";
    String DETAIL_ERWEIMA = "生成二维码接口失败";

    String MODULE_COUPONCOUNT = "会员线-我的易购-查询优惠券数量信息接口";
    String DETAIL_COUPONCOUNT = "会员码查询优惠券数量信息接口失败";

    String MODULE_ISSUPER = "会员线-我的易购-查询是否付费会员接口";
    String DETAIL_ISSUPER = "会员码查询是否付费会员接口失败";

    String MODULE_HYMCMS = "会员线-我的易购-CMS接口调用";
    String DETAIL_HYMCMS = "会员码CMS接口调用失败";

    String MODULE_PAYRESULT = "会员线-我的易购-查询支付结果";
    String DETAIL_PAYRESULT = "查询支付结果接口失败";

    String MODULE_TIMEPOLLING = "会员线-我的易购-查询轮询时间";
    String DETAIL_TIMEPOLLING = "查询轮询时间接口失败";

    String MODULE_DEFAULEPAY = "会员线-我的易购-查询默认支付方式";
    String DETAIL_DEFAULEPAY = "查询默认支付方式接口失败";

    String MODULE_UPDATEPAY = "会员线-我的易购-修改默认支付方式";
    String DETAIL_UPDATEPAY = "修改默认支付方式接口失败";

    String MODULE_RELEASEPAY = "会员线-我的易购-解约接口";
    String DETAIL_RELEASEPAY = "解约接口失败";

    String MODULE_EPPSIGN = "会员线-我的易购-易付宝签约接口";
    String DETAIL_EPPSIGN = "易付宝签约接口失败";

    String MODULE_EPPSIGNSTATE = "会员线-我的易购-查询易付宝签约关系";
    String DETAIL_EPPSIGNSTATE = "查询易付宝签约关系接口失败";

    String MODULE_ALIPAYSIGN = "会员线-我的易购-支付宝签约接口";
    String DETAIL_ALIPAYSIGN = "支付宝签约接口失败";

    String MODULE_ALIPAYSIGNSTATE = "会员线-我的易购-查询支付宝签约关系";
    String DETAIL_ALIPAYSIGNSTATE = "查询支付宝签约关系接口失败";

    /**
     * From the card query onward, each code constant sits beside its module and detail, for
     * example CODE_CARD_QUREY next to MODULE_CARD_QUERY.
     */
    String MODULE_CARD_QUERY = "会员线-我的易购-二级页卡片信息查询接口";
    String DETAIL_CARD_QUREY = "定制页保存状态接口失败";
    String CODE_CARD_QUREY = "msi-dzye-20001";

    String MODULE_CARD_SAVE = "会员线-我的易购-二级页卡片信息保存接口";
    String DETAIL_CARD_SAVE = "定制页查询定制状态失败";
    String CODE_CARD_SAVE = "msi-dzye-20002";

    String MODULE_PGOUINFO = "会员线-我的易购-查询拼购成团接口";
    String DETAIL_PGOUINFO = "查询拼购成团接口失败";
    String CODE_PGOUINFO = "msi-pingou-20001";

    String MODULE_DELETE_USERINFO = "会员线-我的易购-删除个人信息";
    String DETAIL_DELETE_USERINFO = "删除个人信息接口失败";
    String CODE_DELETE_USERINFO = "msi-scgerenxinxi";

    String MODULE_MANAGER = "会员线-我的易购-查询客户经理接口";
    String DETAIL_MANAGER = "查询客户经理接口失败";
    String CODE_MMANAGER = "msi-kehu-20001";

    /**
     * These are the codes for the super-floor and super-info modules declared earlier. Both share
     * the msi-super- prefix.
     */
    String CODE_SUPER_FLOOR = "msi-super-20003";

    String CODE_SUPERINFO = "msi-super-20002";

    String MODULE_TAB_CATEGORY = "会员线-我的易购-查询猜你喜欢tab接口";
    String DETAIL_TAB_CATEGORY = "查询猜你喜欢tab切接口失败";
    String CODE_TAB_CATEGORY = "msi-cnxhtab-20001";

    String MODULE_TAB_REC = "会员线-我的易购-查询tab推荐商品接口";
    String DETAIL_TAB_REC = " 查询猜你喜欢tab切下商品数据接口失败";
    String CODE_TAB_REC = "msi-cnxhtab-20002";

    String MODULE_QIANMIAN = "会员线-我的易购-千人千面接口";
    String DETAIL_QIANMIAN = "查询千人千面解析接口失败";
    String CODE_QIANMIAN = "msi-qianmianjiexi-20001";


    /**
     * Codes for modules declared above that have no code beside them, matched by suffix, for
     * example CODE_TIMEPOLLING with MODULE_TIMEPOLLING. The msi-huiyuanma- prefix covers, among
     * others, every payment, signing, pay-result and polling code here.
     */
    String CODE_QUESTION = "msi-wenda-20001";
    String CODE_BABY = "msi-baby-20001";
    String CODE_TIMEPOLLING = "msi-huiyuanma-20006";
    String CODE_DEFAULEPAY = "msi-huiyuanma-20012";
    String CODE_UPDATEPAY = "msi-huiyuanma-20011";
    String CODE_RELEASEPAY = "msi-huiyuanma-20010";
    String CODE_PAYRESULT = "msi-huiyuanma-20005";
    String CODE_EPPSIGN = "msi-huiyuanma-20002";
    String CODE_EPPSIGNSTATE = "msi-huiyuanma-20003";
    String CODE_ALIPAYSIGN = "msi-huiyuanma-20001";
    String CODE_ALIPAYSIGNSTATE = "msi-huiyuanma-20004";
    /**
     * Login- codes for the two carriers' token and number steps. The variants ending in 2 share a
     * suffix with the number-lookup-failed details (DETAIL_GETDXNUM2, DETAIL_GETYDNUM2). The plain
     * number codes share one with the mismatch details.
     */
    String CODE_GETDXTOKEN = "Login-yjdlctcc-20003";
    String CODE_GETDXNUM = "Login-yjdlctcc-20001";
    String CODE_GETDXNUM2 = "Login-yjdlctcc-20002";
    String CODE_GETYDNUM2 = "Login-yjdlcmcc-20002";
    String CODE_GETYDTOKEN = "Login-yjdlcmcc-20003";
    String CODE_GETYDNUM = "Login-yjdlcmcc-20001";
    /**
     * Codes for the point-count, bonus, customization, customer-service, reading and reservation
     * modules, each paired with its module by suffix.
     */
    String CODE_POINTSNUM = "msi-huiyuanma-0007";
    String CODE_BONUS = "msi-jintie-20001";
    String CODE_CUSTOM = "msi-dz-20001";
    String CODE_SERVICE = "msi-kehufuwu-20001";
    String CODE_READ = "msi-yuedu-20001";
    String CODE_PRE_GET = "msi-yuyue-20001";

    /**
     * Codes for the coupon list, invoice, new Q&A, point game, new points and both charity
     * modules. CODE_NEW_CHARITY and CODE_CHARITY name two distinct modules.
     */
    String CODE_QUAN_LIST = "msi-youhuiquan-20002";
    String CODE_INVOICE = "msi-fapiao-20001";
    String CODE_NEW_ASK = "msi-newwenda-20001";
    String CODE_YZ_GAME = "msi-yzly-20001";
    String CODE_NEW_POINT = "msi-newyunzuan-20001";
    String CODE_NEW_CHARITY = "msi-newgongyi-20001";
    String CODE_CHARITY = "msi-gongyi-20001";

    /**
     * Codes for the member-code page calls: coupon count, CMS, paid-member check, user info, card
     * and QR code. All of them use the msi-huiyuanma- prefix.
     */
    String CODE_COUPONCOUNT = "msi-huiyuanma-0009";
    String CODE_HYMCMS = "msi-huiyuanma-0015";
    String CODE_ISSUPER = "msi-huiyuanma-0005";
    String CODE_CODEUSERINFO = "msi-huiyuanma-20009";
    String CODE_CODESNK = "msi-huiyuanma-20008";
    String CODE_ERWEIMA = "msi-huiyuanma-20007";

    /**
     * Fully qualified class names of background tasks, held as strings so that referring to them
     * needs no import and loads no class. Renaming or moving a class does not update these values.
     * Each one must be edited by hand to stay equal to the class's getName().
     */
    String TASK_NAME_MyEbuySecondTask = "com.mivaro.fwplus.memberlogin.myebuy.entrance.task.MyEbuySecondTask";
    String PKG_SaveCardTask = "com.mivaro.fwplus.memberlogin.myebuy.customcard.task.SaveCardTask";
    String PKG_QueryCardTask = "com.mivaro.fwplus.memberlogin.myebuy.customcard.task.QueryCardTask";
    String PKG_MemberExtendInfoTask = "com.mivaro.fwplus.memberlogin.myebuy.setting.task.MemberExtendInfoTask";

    /**
     * Class names of the login, registration, rebind and union-login screens. Each value is meant
     * to equal the activity's fully qualified name, so any package move or rename of those classes
     * must be copied here.
     */
    String LOGIN_LOGINACTIVITY = "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity";
    String LOGIN_RegisterSuccessBActivity = "com.mivaro.fwplus.memberlogin.login.register.ui.RegisterSuccessBActivity";
    String LOGIN_RegisterLoginActivity = "com.mivaro.fwplus.memberlogin.login.common.ui.RegisterLoginActivity";
    String LOGIN_FloatingLoginActivity = "com.mivaro.fwplus.memberlogin.login.floatinglogin.ui.FloatingLoginActivity";
    String LOGIN_RebindSetActivity = "com.mivaro.fwplus.memberlogin.login.register.rebind.ui.RebindSetPasswordActivity";
    String LOGIN_RegisterB3Activity = "com.mivaro.fwplus.memberlogin.login.register.ui.RegisterB3Activity";
    String LOGIN_RegisterBActivity = "com.mivaro.fwplus.memberlogin.login.register.ui.RegisterPasswordBActivity";
    String LOGIN_RegisterSuccessActivity = "com.mivaro.fwplus.memberlogin.login.common.ui.LOGIN_RegisterSuccessActivity";
    String LOGIN_RegisterB2Activity = "com.mivaro.fwplus.memberlogin.login.register.ui.RegisterB2Activity";
    String LOGIN_UnionLogonBindSuccessActivity = "com.mivaro.fwplus.memberlogin.login.unionLogin.ui.UnionLogonBindSuccessActivity";
    String LOGIN_RegisterB1Activity = "com.mivaro.fwplus.memberlogin.login.register.ui.RegisterB1Activity";
    String LOGIN_AssociatedAccountActivity = "com.mivaro.fwplus.memberlogin.login.common.ui.AssociatedAccountActivity";
    String LOGIN_RebindEmailRegisterActivity = "com.mivaro.fwplus.memberlogin.login.register.rebind.ui.RebindEmailRegisterActivity";
    String LOGIN_RebindVerifyPhoneActivity = "com.mivaro.fwplus.memberlogin.login.register.rebind.ui.RebindVerifyPhoneActivity";
    String LOGIN_UnionLogonBindPhoneActivity1 = "com.mivaro.fwplus.memberlogin.login.unionLogin.ui.UnionLogonBindPhoneActivity1";
    String LOGIN_EbuyAuthActivity = "com.mivaro.fwplus.memberlogin.login.common.ui.EbuyAuthActivity";

    /**
     * Class names of the member-center fragment and its activities.
     * MYEBUY_AssociatedAccountActivity and LOGIN_AssociatedAccountActivity point at two classes
     * with the same simple name in different packages. Only the full string tells them apart.
     */
    String MYEBUY_MAIN_FRAGMENT = "com.mivaro.fwplus.memberlogin.myebuy.entrance.ui.MyEbuyFragment";
    String MYEBUY_ReceiveAddrListActivity = "com.mivaro.fwplus.memberlogin.myebuy.receiver.ui.manager.ReceiveAddrListActivity";
    String MYEBUY_CARD_AC = "com.mivaro.fwplus.memberlogin.myebuy.customcard.ui.CustomCardActivity";
    String MYEBUY_MyBarCodeActivity = "com.mivaro.fwplus.memberlogin.myebuy.mybarcode.ui.MyBarCodeActivity";
    String MYEBUY_LogisticsActivity = "com.mivaro.fwplus.memberlogin.myebuy.logistics.ui.LogisticsActivity";
    String MYEBUY_MyRewardActivity = "com.mivaro.fwplus.memberlogin.myebuy.cpacps.ui.MyRewardActivity";
    String MYEBUY_CARD_NEW_AC = "com.mivaro.fwplus.memberlogin.myebuy.customcard.ui.CustomCardNewActivity";
    String MYEBUY_PersonActivity = "com.mivaro.fwplus.memberlogin.myebuy.setting.ui.PersonActivity";
    String MYEBUY_AccountSettingActivity = "com.mivaro.fwplus.memberlogin.myebuy.setting.ui.AccountSettingActivity";
    String MYEBUY_ModifyNickNameActivity = "com.mivaro.fwplus.memberlogin.myebuy.setting.ui.ModifyNickNameActivity";
    String MYEBUY_AssociatedAccountActivity = "com.mivaro.fwplus.memberlogin.myebuy.associatedaccount.ui.AssociatedAccountActivity";
    String MYEBUY_SizeMessageActivity = "com.mivaro.fwplus.memberlogin.myebuy.mysize.ui.SizeMessageActivity";
    String MYEBUY_EditorSizeMessageActivity = "com.mivaro.fwplus.memberlogin.myebuy.mysize.ui.EditorSizeMessageActivity";


    /**
     * Class names of the two recommendation tasks. Like the other PKG_ constants, they are plain
     * strings, so moving either class to another package leaves them stale until they are edited
     * here.
     */
    String PKG_RecommendCategoryGoodsTask = "com.mivaro.fwplus.memberlogin.myebuy.entrance.task.RecommendCategoryGoodsTask";
    String PKG_RecommendCategoryTask = "com.mivaro.fwplus.memberlogin.myebuy.entrance.task.RecommendCategoryTask";
}
