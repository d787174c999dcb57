/*
 * Collects the constants shared by the member-center and login code. They cover numeric page ids,
 * key strings, analytics module ids held as strings, fully qualified class names of request tasks,
 * and small codes that say which list a page was opened from. All values are constant expressions,
 * including yudingGap, so nothing here runs at startup.
 */
package com.mivaro.fwplus.memberlogin.myebuy;

public interface MyebuyConstants {
    /**无网络 error code**/
    int NO_NET_CODE = -20;

    int PAGE_MY_EBUY = 280001;
    /**商品详情跳转**/
    int PAGE_COMMODITY = 252013;
    int PAGE_WEB_ACTIVITY = 110001;
    int PAGE_NEWS = 1008;
    int PAGE_MEMBER_INFO = 280003;
    int PAGE_MYTICKET_DISCOUNT = 1028;
    int PAGE_BARCODE_LOGIN = 280002;
    int PAGE_BARCODE = 1218;
    /**全部订单**/
    int PAGE_ORDER_ALL = 1031;
    /**待付款**/
    int PAGE_ORDER_WAIT_PAY = 1032;
    /** 待收货 **/
    int PAGE_ORDER_WAIT_RECEIPT = 1034;
    /** 待评价 **/
    int PAGE_ORDER_WAIT_EVALUATE = 1036;
    /**
     * 公司设置
     **/
    int PAGE_COMPANY_SETTING = 100006;
    /**
     * 个人设置
     **/
    int PAGE_SETTING = 1051;
    /**
     * 个人新待收货
     **/
    int PAGE_WAIT_GET_LIST = 270002;
    /**晒单中心**/
    int PAGE_GOOD_EVALUATE = 1105;
    /** 个人新订单 */
    int PAGE_NEW_ORDER_DETAIL = 270004;
    /** 旧订单详情页PG类型 */
    int PAGE_ORDER_DETAIL = 270004;

    /**
     * Despite its name, the value is a fully qualified class name, not a package name.
     */
    String EBUYFRAGMENT_PKG_NAME = "com.mivaro.mobile.ebuy.myebuy.entrance.ui.MyEBuyNewFragment";

    /**
     * tab切换从哪个页面进入常量
     **/
    String ENTER_FROM_FLAG = "enter_from_flag";
    /**
     * These key strings are matched by exact text wherever they are written and read. Editing a
     * value breaks the link to anything saved under the old text.
     */
    String KEY_FLOORS_VERSION = "myebuy_floors_version";
    String ORDER_ID = "orderId";
    String OMS_ORDER_ID = "omsOrderId";
    String VENDOR_CODE = "vendorCode";
    String SP_HOME_GENDER = "sp_gender";
    String SP_NEED_SHOW_NEW_PERSON = "sp_need_show_new_person";
    String SP_HAS_SAVE_WISHLIST = "sp_has_save_wishlist";
    String SUNING_SHOP_CODE = "0000000000";
    /**
     * Thirty minutes in milliseconds: 30 * 60 * 1000 = 1,800,000.
     */
    long yudingGap = 30 * 60 * 1000;
    /**
     * Date-time pattern with a four-digit year, 24-hour hours (HH) and seconds, which gives
     * strings 19 characters long.
     */
    String date_formart01 = "yyyy-MM-dd HH:mm:ss";
    String PAGE_PARAM_REQUEST_CODE = "requestCode";
    String PAGE_PARAM_ADID = "adId";
    /**
     * The TASK_NAME values are fully qualified class names held as plain strings. Moving or
     * renaming a task class is not caught at compile time, so these strings must be edited to
     * match.
     */
    String TASK_NAME_MemberBasicInfoNewTask = "com.mivaro.fwplus.memberlogin.myebuy.setting.task.MemberBasicInfoNewTask";
    String TASK_NAME_ModifyMemberInfoTask = "com.mivaro.fwplus.memberlogin.myebuy.setting.task.ModifyMemberInfoTask";
    String TASK_NAME_QueryReceiverNewTask = "com.mivaro.fwplus.memberlogin.myebuy.receiver.task.QueryReceiverNewTask";
    String TASK_NAME_UpdateReceiverTask = "com.mivaro.fwplus.memberlogin.myebuy.receiver.task.UpdateReceiverTask";
    String TASK_NAME_InsertReceiverTask = "com.mivaro.fwplus.memberlogin.myebuy.receiver.task.InsertReceiverTask";
    String TASK_NAME_DeleteReceiverTask = "com.mivaro.fwplus.memberlogin.myebuy.receiver.task.DeleteReceiverTask";
    String TASK_NAME_AcceSettingTask = "com.mivaro.fwplus.memberlogin.myebuy.setting.task.AcceSettingTask";
    /**
     * The key says SetCipherTask, but the value names SetPasswordTask, so code that uses this key
     * reaches that class.
     */
    String TASK_NAME_SetCipherTask = "com.mivaro.fwplus.memberlogin.login.register.task.SetPasswordTask";
    /** 个人中心获取再来一单数据接口 **/
    String TASK_NAME_MyebuyWaitEvaTask = "com.mivaro.fwplus.memberlogin.myebuy.entrance.task.MyebuyWaitEvaTask";
    /** 个人中心快捷入口脚本差异化请求任务 TASK **/
    String TASK_NAME_EbuyFloorBrandNewTask = "com.mivaro.fwplus.memberlogin.myebuy.entrance.task.EbuyFloorBrandNewTask";//品牌
    /** 个人中心猜你喜欢数据接口 **/
    String TASK_NAME_GuessYourFavo2Task = "com.mivaro.fwplus.memberlogin.myebuy.entrance.task.GuessYourFavo2Task";
    /**校验楼层版本号 Task **/
    String TASK_NAME_EbuyFloorVersionTask = "com.mivaro.fwplus.memberlogin.myebuy.entrance.task.EbuyFloorVersionTask";

    /**个人中心我的易购待收货待付款任务类 **/
    String TASK_NAME_MyYiGou2Task = "com.mivaro.fwplus.memberlogin.myebuy.entrance.task.MyYiGou2Task";
    /** 图形验证码登录  **/
    String TASK_NAME_VerifyCodeLoginTaskB = "com.mivaro.fwplus.memberlogin.login.common.task.VerifyCodeLoginTaskB";
    /** 判断是否需要新注册登录输入验证码  **/
    String TASK_NAME_NeedVerifyCodeTask = "com.mivaro.fwplus.memberlogin.login.common.task.NeedVerifyCodeTask";
    /**
     * Distinct from TASK_NAME_NeedVerifyCodeTask above: this one names a class in the register
     * package, while the other is in the common package.
     */
    String TASK_NAME_CheckNeedVerifyCodeTask = "com.mivaro.fwplus.memberlogin.login.register.task.CheckNeedVerifyCodeTask";
    /** 发送图形验证码语音请求认证接口 **/
    String TASK_NAME_SendVoiceVerifyCodeTaskB = "com.mivaro.fwplus.memberlogin.login.register.task.SendVoiceVerifyCodeTaskB";
    /** 处理图形验证码和校验是否唯一接口（新注册登录和快速注册登录） **/
    String TASK_NAME_ValcodeAndCheckUniqueTask = "com.mivaro.fwplus.memberlogin.login.register.task.ValcodeAndCheckUniqueTask";
    String TASK_NAME_CheckAndSendNewTask = "com.mivaro.fwplus.memberlogin.login.register.task.CheckAndSendNewTask";
    /** 注册检查邮箱激活接口 **/
    String TASK_NAME_CheckAndSendEmailTask = "com.mivaro.fwplus.memberlogin.login.register.task.CheckAndSendEmailTask";
    /** 注册请求接口 **/
    String TASK_NAME_RegisterValidateTask = "com.mivaro.fwplus.memberlogin.login.register.task.RegisterValidateTask";

    /**
     * The SMS tasks live in the floatinglogin package, unlike the register tasks above.
     */
    String TASK_NAME_SMSRegisterTask="com.mivaro.fwplus.memberlogin.login.floatinglogin.task.SMSRegisterTask";
    String TASK_NAME_SMSVerifyCodeTask="com.mivaro.fwplus.memberlogin.login.floatinglogin.task.SMSVerifyCodeTask";
    String TASK_NAME_SMSVoiceVerifyCodeTask="com.mivaro.fwplus.memberlogin.login.floatinglogin.task.SMSVoiceVerifyCodeTask";
    String TASK_NAME_SMSSyncLoginTask="com.mivaro.fwplus.memberlogin.login.floatinglogin.task.SMSSyncLoginTask";
    /**
     * The rebind tasks sit in the register.rebind package. RebindQueryCustInfoTask below is one
     * level deeper, in rebind.task.register.
     */
    String TASK_NAME_RebindValidateCustInfoTask="com.mivaro.fwplus.memberlogin.login.register.rebind.task.RebindValidateCustInfoTask";
    String TASK_NAME_VerifyMobileCodeTask="com.mivaro.fwplus.memberlogin.login.register.rebind.task.VerifyMobileCodeTask";
    String TASK_NAME_EbuyAuthTask="com.mivaro.fwplus.memberlogin.login.common.task.EbuyAuthTask";
    String TASK_NAME_UnionLoginTask="com.mivaro.fwplus.memberlogin.login.unionLogin.task.UnionLoginTask";
    String TASK_NAME_UnionValLogoinTask="com.mivaro.fwplus.memberlogin.login.unionLogin.task.UnionValLogoinTask";
    String TASK_NAME_RebindQueryCustInfoTask ="com.mivaro.fwplus.memberlogin.login.register.rebind.task.register.RebindQueryCustInfoTask";

    /**
     * 查看物流
     */
    String SPM_MODID_MYEBUY_15 = "15";

    /**
     * SPM ids are strings, not ints, so they must be compared with equals. Leading zeros, as in
     * "004", are part of the value and matter.
     */
    String SPM_PAGEID_LOGISTICS_DETAIL = "775";     //订单物流详情
    String SPM_MODID_LOGISTICS_DETAIL = "004";    //商品列表项
    String SPM_PAGEID_MYEBUY_139 = "139";
    /**
     * The member-center module ids are bare numbers as strings with no padding, unlike the
     * zero-padded logistics id.
     */
    String SPM_MODID_MYEBUY_1 = "1";
    String SPM_MODID_MYEBUY_2 = "2";
    String SPM_MODID_MYEBUY_3 = "3";
    String SPM_MODID_MYEBUY_4 = "4";
    String SPM_MODID_MYEBUY_5 = "5";
    String SPM_MODID_MYEBUY_6 = "6";
    String SPM_MODID_MYEBUY_7 = "7";
    String SPM_MODID_MYEBUY_9 = "9";
    /**
     * 申请售后
     */
    String SPM_MODID_MYEBUY_11 = "11";
    /**
     * 取消订单
     */
    String SPM_MODID_MYEBUY_12 = "12";
    /**
     * 去付款
     */
    String SPM_MODID_MYEBUY_13 = "13";
    /**
     * 确认收货
     */
    String SPM_MODID_MYEBUY_14 = "14";

    /**
     * 晒单
     */
    String SPM_MODID_MYEBUY_16 = "16";

    /**
     * 删除订单
     */
    String SPM_MODID_MYEBUY_17 = "17";

    String SPM_MODID_MYEBUY_18 = "18";

    /**
     * 联系供应商
     */
    String SPM_MODID_MYEBUY_20 = "20";

    /**
     * 再次申请售后
     */
    String SPM_MODID_MYEBUY_21 = "21";

    /**
     * 售后进度
     */
    String SPM_MODID_MYEBUY_22 = "22";
    /**
     * 售后退款
     */
    String SPM_MODID_MYEBUY_23 = "23";

    String SPM_MODID_MYEBUY_27 = "27";

    /**
     * 易购管家
     */
    String SPM_MODID_MYEBUY_8 = "8";

    /**
     * 来自哪个页面的常量
     **/
    int FROM_ALL = 0;
    /**
     * The from-codes run from 0 to 3 with FROM_ALL as 0, so an int field left at its default of 0
     * reads as FROM_ALL.
     */
    int FROM_WAIT_PAY = 1;
    int FROM_WAIT_RECEIVE = 2;
    int FROM_SEARCH = 3;

}
