/*
 * Shows a logged-in member's payment QR code together with profile, the signing state of two
 * payment channels (yfb and zfb), asset counts and CMS-configured benefit and ad tiles, and keeps
 * the code and payment status fresh by timed polling. onResume starts three network tasks, and
 * their results all return through the single onResult, dispatched by task id. The page is
 * rendered only once the CMS, user and sign-state maps are all non-null. A weak-referenced Handler
 * drives three timers: a 59-second code refresh while the page is in front, a payment-status poll
 * that stops when a total-time message fires, and a 3-second reset of the manual refresh button.
 * Changing the payment type goes through dialogs and update tasks, then a fresh sign-state query
 * that re-renders the page.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.base.utils.FastDoubleClick;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.adapter.QYInfoAdapter;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.BankCardInfo;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.MemberCodeCmsInfo;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.MemberInfo;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.OrderInfoBean;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.PayManangerCopyInfo;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.PollingInfo;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.Tag;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.dialog.ChangePayTypeDialog;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.dialog.GoEppPopWindow;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.dialog.ShipCodeDialog;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.dialog.ShipCodeOpenDialog;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.dialog.ShipCodePayTypeDialog;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.task.MemberCodeCmsDataTask;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.task.MemberCodeUserLuaTask;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.task.PayOrderDetailTask;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.task.QuerySignStateTask;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.task.TimePollingTask;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.task.UpdatePaySignTask;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.task.UpdateZiPaySignTask;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.utils.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.utils.QRCodeUtil;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.commonview.CircleImageView;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ucwv.ui.WebViewActivity;
import com.mivaro.mobile.ucwv.utils.WebviewUtils;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.user.LoginListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 会员码
 */
public class MembershipCodeAcitivty extends SuningBaseActivity implements View.OnClickListener, SuningNetTask.OnResultListener {

    // 更新二维码的时候
    private static final int UPDATE_BARCODE = 0;
    // 刷新支付成功的时候
    private static final int UPDATE_PAYSUCCESS = 1;
    // 恢复自动更新按钮
    private static final int UPDATE_ZHUANGTAI = 2;
    // 关闭轮询
    private static final int CLOSE_ZHUANGTAI = 3;
    // 获取的数据
    private Map<String, Object> cmsMap;
    // 用户数据
    private Map<String, Object> userMap;
    // 签约状态数据
    private Map<String, Object> signMap;
    // 支付成功之后的广告位数据
    private MemberCodeCmsInfo payScuessmodel;
    // 本地保存支付管理详情
    private PayManangerCopyInfo payManangerCopyInfo;
    // 是否已经签约
    private boolean isQianYue;
    // 默认的支付方式
    private String defaultPay;
    // 易付宝是否有签约
    private boolean yfbIsQIanYue = false;
    // 支付宝是否有签约
    private boolean zfbIsQIanYue = false;
    // 卡片跳转链接
    private String linkUrl;

    // 公共二维码地址
    private String pubCodeUrl;
    /**
     * True between onResume and onPause; setErWeiMaInfo schedules the next automatic code refresh
     * only while this is set, so the 59-second loop stops in the background.
     */
    private boolean isFront = false;

    // 是否弹出开通弹窗
    private boolean isShowVipDia = false;
    // 轮询时间间隔
    private int mIntervalTime = 1000;
    /**
     * Not read in the shown code; the payment poll delay comes from mIntervalTime instead.
     */
    private static final int UPDATE_PAYSUCCESS_TIME = 1000;
    /**
     * Fallback total polling time: 1,800,000 ms = 30 × 60 × 1000, used when the polling-time
     * request fails.
     */
    private static final int UPDATE_POLLING_TIME = 1800000;// 时间默认30分钟
    /**
     * Delay before the next automatic code refresh: 59,000 ms, so a fresh code is requested every
     * 59 seconds while in front.
     */
    private static final int UPDATE_GAP_TIME = 59000;// 时间默认59秒
    /**
     * How long the second update button stays shown after a manual refresh before UPDATE_ZHUANGTAI
     * restores the first.
     */
    private static final int UPDATE_ZHUANGTAI_TIME = 3000;
    // 关开关的tag
    private Tag mDialogTag = null;
    /**
     * First tag of the CMS "suningtckg" entry; an element description of "0" turns the open dialog
     * off in setV3OpenInfo.
     */
    private Tag mKaiguanTag = null;
    /**
     * First tag of the CMS "yifubaolianjie" entry; its link is opened when the pay_suning_ll area
     * is tapped, and it is null whenever that area is hidden.
     */
    private Tag mYifubaoTag = null;

    // 是否请求出数据
    private boolean isQueData = false;

    // 签约状态接口
    private static final int QUERY_TYPE_TASK_ID = 10004;
    // 签约状态接口
    private static final int QUERY_TYPE_TASK_ID2 = 10005;
    // 获取CMS内容的接口
    private static final int CMS_TASK_ID = 10001;
    // 刷新用户信息接口
    private static final int USER_LUA_TASK_ID = 10003;
    /**
     * Second user-info task id, used only on the payment-type switch path; its result opens the
     * pay dialog instead of only re-rendering.
     */
    private static final int USER_LUA_TASK_ID2 = 10007;
    // 轮询时间
    private static final int EDITPAY_TYPE_TASK_ID = 10002;
    // 支付成功后得数据
    private static final int PAYORDER_SUCCESS_TASK_ID = 10006;


    // 头部用户背景
    private RelativeLayout mUserBg;
    // 用户头像
    private CircleImageView mUserHeader;
    // 用户党冠
    private ImageView mUserVipCrown;
    // 用户名
    private TextView mUserName;
    // 用户生态值
    private TextView mUserShengTai;
    // 超级标签
    private ImageView mUserBiaoQian;
    // 二维码提示文案
    private TextView mZhiFuToast;
    // 二维码
    private ImageView mErWeiMa1;
    /**
     * First update button, the only one given a click listener; tapping it triggers an immediate
     * code refresh.
     */
    private TextView mZDupdate;
    /**
     * Shown in place of mZDupdate for UPDATE_ZHUANGTAI_TIME after a tap; it has no listener set
     * here, so taps during that window do nothing.
     */
    private TextView mZDupdateTwo;//两次自动更新按钮
    // 签约浮层
    private LinearLayout mZhiFuLL;
    /**
     * Container for the benefit list shown when neither channel is signed; setPayInfo toggles it
     * against mZhiFuLL.
     */
    private LinearLayout mQuanYiLL;
    // 签约文案
    private TextView mZhiFuText;
    // 签约箭头
    private TextView mZhiFuJtTV;
    // 签约银行文案
    private TextView mZhiFuBankTv;
    // 支付方式图标
    private ImageView mZhiFuImg;
    //未签约文案
    private TextView mOpenTitle;
    //未签约列表
    private RecyclerView qyRecycler;
    //易付宝的支付
    private RelativeLayout mPayCode;
    //管理
    private TextView mManagerTv;
    // 云钻
    private TextView mCloud;
    /**
     * Clickable row around the cloud count; the number itself is in mCloud.
     */
    private View mCloudLL;
    //优惠券
    private TextView mCoupon;
    /**
     * Clickable row around the coupon count.
     */
    private View mCouponLL;
    //购物卡
    private TextView mSuNingCard;
    /**
     * Card row; its click listener is attached only when the CMS "suningkatz" entry has a first
     * tag, see setAssest.
     */
    private View mSuNingCardLL;
    //广告位
    private CardView cardView;
    /**
     * Bottom ad grid inside cardView; filled from the CMS "huiyuanmagg" entry.
     */
    private RecyclerView adRecycler;

    // 定时器自动刷新
    private MyHandler mHandler = new MyHandler(this);

    // 银行卡列表
    private List<BankCardInfo> bankCardInfos;

    // 二维码弹窗
    private ShipCodeDialog mShipCodeDialog;
    // 二维码开通弹窗
    private ShipCodeOpenDialog mShipCodeOpenDialog;

    /**
     * Builds views only; no data is loaded here, because initData runs from onResume after a login
     * check, so every return to the page refetches.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_ship_code);
        // Marks the window secure, so Android keeps its content out of screenshots and non-secure
        // displays while the payment code is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        initHeader();
        initView();
        // Raises this window's brightness to 216/255 ≈ 0.85, a per-window override that does not
        // change the system setting.
        setLight(this);

        // Page statistics fields; the page name and layer 4 both come from the same string
        // resource.
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.myebuy_act_myebuy_new_mybarcode_layer4));
    }

    /**
     * Wires the title back button and the rule-page link to onClick and reports their exposure.
     */
    private void initHeader() {
        ImageView nackIv = (ImageView) findViewById(R.id.member_title_back);
        nackIv.setOnClickListener(this);
        TextView mRightText = (TextView) findViewById(R.id.member_title_right);
        mRightText.setOnClickListener(this);
        StatistUtil.exposureClick("139", "20", "1392002");
    }

    /**
     * Sets screenBrightness on the given activity's window attributes; the value is a 0 to 1
     * fraction, here 216 divided by 255.
     */
    private void setLight(Activity context) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.screenBrightness = 216f / 255f;
        context.getWindow().setAttributes(lp);
    }

    /**
     * Starts the sign-state, CMS and polling-time requests in parallel; their results arrive in
     * any order, which is why setData waits for all three maps.
     */
    private void initData() {
        // 获取签约信息
        getQuerySignState();
        // 获取CMS的配置
        getCmsData();
        // 获取时间控制
        getTimePolling();
    }

    /**
     * Looks up every view and wires the fixed click targets; mManagerTv, mSuNingCardLL and
     * mZhiFuLL get or lose their listeners later, depending on the loaded data.
     */
    private void initView() {
        // 头部根布局
        mUserBg = (RelativeLayout) findViewById(R.id.member_user_rl_touxiang);
        // 头部布局
        mUserHeader = (CircleImageView) findViewById(R.id.member_user_header);
        //vip党冠
        mUserVipCrown = (ImageView) findViewById(R.id.member_user_vip_crown);
        //头部名字
        mUserName = (TextView) findViewById(R.id.member_code_user_name);
        //生态值
        mUserShengTai = (TextView) findViewById(R.id.member_code_user_shengtai);
        //超级标签
        mUserBiaoQian = (ImageView) findViewById(R.id.member_code_super_tubiao);
        // 易付宝管理
        mManagerTv = (TextView) findViewById(R.id.member_user_manager);
        // 二维码上方文案
        mZhiFuToast = (TextView) findViewById(R.id.member_code_top_tishi);
        //二维码
        mErWeiMa1 = (ImageView) findViewById(R.id.member_code_erweima_image);
        // Exposure for the yfb receipt-code entry is reported here at view setup, whether or not
        // that entry is later shown.
        StatistUtil.exposureClick("139", "20", "1392028");
        //自动更新//立即更新
        mZDupdate = (TextView) findViewById(R.id.member_code_zidong_update);
        mZDupdateTwo = (TextView) findViewById(R.id.member_code_zidong_update_two);
        // 支付
        mZhiFuLL = (LinearLayout) findViewById(R.id.zhifufangshi_ll);
        //支付方式图片
        mZhiFuImg = (ImageView) findViewById(R.id.member_code_zhifufangshi_image);
        //支付方式
        mZhiFuText = (TextView) findViewById(R.id.member_code_zhifu_text);
        //箭头
        mZhiFuJtTV = (TextView) findViewById(R.id.member_code_zhifu_jt);
        //支付方式中的银行
        mZhiFuBankTv = (TextView) findViewById(R.id.member_code_bank_text);
        // 权益卡
        mQuanYiLL = (LinearLayout) findViewById(R.id.member_code_quanyi_ll);
        //开启免密支付说明;
        mOpenTitle = (TextView) findViewById(R.id.open_quanyi_title);
        //列表
        qyRecycler = (RecyclerView) findViewById(R.id.member_code_qy_list);


        //开通免密支付
        TextView mOpenMianyi = (TextView) findViewById(R.id.open_mianmi_zhifu);
        //易付宝布局
        mPayCode = (RelativeLayout) findViewById(R.id.pay_suning_ll);

        //云钻
        mCloud = (TextView) findViewById(R.id.member_code_cloud_num);
        // The three asset rows are plain Views; only their ids are checked in onClick.
        mCloudLL = findViewById(R.id.cloud_ll);
        //优惠券
        mCoupon = (TextView) findViewById(R.id.member_code_coupon_num);
        mCouponLL = findViewById(R.id.coupon_ll);
        //购物卡
        mSuNingCard = (TextView) findViewById(R.id.member_code_suning_card_num);
        mSuNingCardLL = findViewById(R.id.suning_card_ll);
        //底部广告
        cardView = (CardView) findViewById(R.id.member_code_ad);
        // Both grids are given a layout manager and adapter only when their CMS entries exist.
        adRecycler = (RecyclerView) findViewById(R.id.member_code_ad_list);

        //生态值
        mUserShengTai.setOnClickListener(this);
        //免密支付
        mOpenMianyi.setOnClickListener(this);
        //应付宝跳转
        mPayCode.setOnClickListener(this);
        //支付方式
        mZhiFuLL.setOnClickListener(this);
        //云钻
        mCloudLL.setOnClickListener(this);
        //券
        mCouponLL.setOnClickListener(this);
        //二维码
        mErWeiMa1.setOnClickListener(this);
        //自动刷新
        mZDupdate.setOnClickListener(this);
    }

    /**
     * Single callback for every task that uses this activity as listener; the branch is chosen by
     * task id. Results after finishing, or with a null task or result, are dropped.
     */
    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Guards against updating views of a finishing activity when a request returns late.
        if (isFinishing() || task == null || result == null) return;
        if (task.getId() == CMS_TASK_ID) {
            if (result.isSuccess() && result.getData() != null) {
                // Unchecked cast: the CMS task is expected to deliver a string-keyed map of CMS
                // entries.
                cmsMap = (Map<String, Object>) result.getData();
                setData();
            }
        } else if (task.getId() == QUERY_TYPE_TASK_ID) {
            if (result.isSuccess() && result.getData() != null) {
                // Sign state must be stored and parsed before the user request, because
                // setUserInfo and setPayInfo read isQianYue, defaultPay and bankCardInfos, and the
                // user task is built with defaultPay.
                signMap = (Map<String, Object>) result.getData();
                setSignInfo();
                // 刷新用户信息
                getUserInfo();
            }
        } else if (task.getId() == QUERY_TYPE_TASK_ID2) {
            // Switch-payment path started from the zhifufangshi_ll click: fresh sign state, then a
            // fresh user request under USER_LUA_TASK_ID2, then the dialog. Any failure shows a
            // network-error toast and clears isQueData so the row can be tapped again.
            if (result.isSuccess() && result.getData() != null) {
                signMap = (Map<String, Object>) result.getData();
                setSignInfo();
                // Built with the defaultPay just parsed by setSignInfo.
                MemberCodeUserLuaTask codeUserLuaTask = new MemberCodeUserLuaTask(getCustNum(), defaultPay);
                codeUserLuaTask.setId(USER_LUA_TASK_ID2);
                codeUserLuaTask.setOnResultListener(this);
                codeUserLuaTask.execute();
            } else {
                SuningToaster.showMessage(this, R.string.member_code_network_error);
                isQueData = false;
            }
        } else if (task.getId() == USER_LUA_TASK_ID) {
            // Normal user refresh, also fired every 59 seconds by UPDATE_BARCODE and by the manual
            // update button; setData re-renders the whole page and the code.
            if (result.isSuccess() && result.getData() != null) {
                userMap = (Map<String, Object>) result.getData();
                setData();
            }
        } else if (task.getId() == USER_LUA_TASK_ID2) {
            if (result.isSuccess() && result.getData() != null) {
                userMap = (Map<String, Object>) result.getData();
                setData();
                // No choice to offer when zfb is unsigned and there is no bank list, so the guard
                // flag is cleared without a dialog; otherwise showPayDialog clears it after
                // showing.
                if (!zfbIsQIanYue && bankCardInfos == null) {
                    isQueData = false;
                } else {
                    showPayDialog();
                }
            } else {
                SuningToaster.showMessage(this, R.string.member_code_network_error);
                isQueData = false;
            }
        } else if (task.getId() == PAYORDER_SUCCESS_TASK_ID) {
            // One poll of the payment result. On "success" the poll chain ends here: the success
            // page is opened and getLunxun is not called, so polling resumes only after onResume
            // reruns initData.
            if (result.isSuccess() && result.getData() != null) {
                OrderInfoBean infoBean = (OrderInfoBean) result.getData();
                if ("success".equals(infoBean.getStatus())) {
                    Intent intent1 = new Intent();
                    // The success page receives the order bean, the after-payment ad model if
                    // loaded, the guide tag text if non-empty, and the yfb signing flag.
                    intent1.putExtra("paysuccess", infoBean);
                    if (payScuessmodel != null) {
                        intent1.putExtra("adsguanggao", payScuessmodel);
                    }
                    if (mDialogTag != null && !TextUtils.isEmpty(mDialogTag.getElementDesc())) {
                        intent1.putExtra("proment", mDialogTag.getElementDesc());
                    }
                    intent1.putExtra("yfbIsQIanYue", yfbIsQIanYue);
                    intent1.setClass(this, PaySuccessActivity.class);
                    startActivity(intent1);
                    return;
                } else {
                    // A "failure" status with isDelRedis set shows the GoEppPopWindow, but polling
                    // goes on in both branches.
                    if (infoBean.isDelRedis() && "failure".equals(infoBean.getStatus())) {
                        GoEppPopWindow popWindow = new GoEppPopWindow();
                        popWindow.show(this);
                        getLunxun();
                    } else {
                        getLunxun();
                    }

                }
            } else {
                // Failed poll requests are retried at the same interval as long as the total-time
                // stop message is pending.
                getLunxun();
            }

        } else if (task.getId() == EDITPAY_TYPE_TASK_ID) {
            // Reads the server's polling limits in milliseconds. If either field fails to parse,
            // both fall back to defaults: for example "900000" and "abc" end with 1,800,000 total
            // and 1000 interval.
            if (result.isSuccess() && result.getData() != null) {
                PollingInfo pollingInfo = (PollingInfo) result.getData();
                int mTotaltime = 1800000;
                try {
                    mTotaltime = Integer.parseInt(pollingInfo.getTotalTime());
                    mIntervalTime = Integer.parseInt(pollingInfo.getIntervalTime());
                } catch (Exception e) {
                    mTotaltime = 1800000;
                    mIntervalTime = 1000;
                }
                // 关掉轮询支付的
                if (mHandler.hasMessages(CLOSE_ZHUANGTAI)) {
                    mHandler.removeMessages(CLOSE_ZHUANGTAI);
                }
                // 到总时长后停止轮询
                mHandler.sendEmptyMessageDelayed(CLOSE_ZHUANGTAI, mTotaltime);
            } else {
                if (mHandler.hasMessages(CLOSE_ZHUANGTAI)) {
                    mHandler.removeMessages(CLOSE_ZHUANGTAI);
                }
                // 默认30分钟后停止轮询
                mHandler.sendEmptyMessageDelayed(CLOSE_ZHUANGTAI, UPDATE_POLLING_TIME);
            }
            // The first poll is started whether or not the limits loaded; later polls are chained
            // by getLunxun.
            getPayOrderData();
        }
    }

    /**
     * Requests the CMS entries; the result lands in onResult under CMS_TASK_ID.
     */
    private void getCmsData() {
        MemberCodeCmsDataTask cmsDataTask = new MemberCodeCmsDataTask();
        cmsDataTask.setId(CMS_TASK_ID);
        cmsDataTask.setOnResultListener(this);
        cmsDataTask.execute();
    }

    /**
     * Requests the current payment result for this customer; the result lands in the
     * PAYORDER_SUCCESS_TASK_ID branch.
     */
    private void getPayOrderData() {
        PayOrderDetailTask detailTask = new PayOrderDetailTask(getCustNum());
        detailTask.setId(PAYORDER_SUCCESS_TASK_ID);
        detailTask.setOnResultListener(this);
        detailTask.execute();
    }

    /**
     * Schedules the next poll after mIntervalTime, but only while the stop message is still
     * queued; after CLOSE_ZHUANGTAI fires or onStop removes it, the chain ends. The earlier
     * pending poll is removed first, so at most one poll message is queued.
     */
    private void getLunxun() {
        if (mHandler.hasMessages(CLOSE_ZHUANGTAI)) {
            mHandler.removeMessages(UPDATE_PAYSUCCESS);
            mHandler.sendEmptyMessageDelayed(UPDATE_PAYSUCCESS, mIntervalTime);
        }
    }

    /**
     * Refreshes profile, code and asset data using the current defaultPay; the result re-renders
     * through setData.
     */
    private void getUserInfo() {
        MemberCodeUserLuaTask codeUserLuaTask = new MemberCodeUserLuaTask(getCustNum(), defaultPay);
        codeUserLuaTask.setId(USER_LUA_TASK_ID);
        codeUserLuaTask.setOnResultListener(this);
        codeUserLuaTask.execute();
    }

    /**
     * Requests the polling total and interval; the result arms the stop timer and starts the first
     * poll.
     */
    private void getTimePolling() {
        TimePollingTask pollingTask = new TimePollingTask(getCustNum());
        pollingTask.setId(EDITPAY_TYPE_TASK_ID);
        pollingTask.setOnResultListener(this);
        pollingTask.execute();
    }

    /**
     * Requests signing state; on success it also triggers getUserInfo, so payment-type changes
     * re-render the whole page.
     */
    private void getQuerySignState() {
        QuerySignStateTask querySignStateTask = new QuerySignStateTask(getCustNum(), "1");
        querySignStateTask.setId(QUERY_TYPE_TASK_ID);
        querySignStateTask.setOnResultListener(this);
        querySignStateTask.execute();
    }

    /**
     * Submits a bank-card change for the sign. type 0 then switches the default pay type to "01"
     * through updatePayType; type 1 only re-queries sign state. A failure does nothing and shows
     * no message.
     */
    private void updateBank(BankCardInfo bankCardInfo, final int type) {
        final UpdateZiPaySignTask updateZiPaySignTask = new UpdateZiPaySignTask();
        updateZiPaySignTask.setParams(bankCardInfo);
        updateZiPaySignTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (isFinishing()) return;
                if (result.isSuccess()) {
                    if (type == 0) {
                        updatePayType("01");
                    } else if (1 == type) {
                        getQuerySignState();
                    }
                }
            }
        });
        updateZiPaySignTask.execute();
    }

    /**
     * Renders only once CMS, user and sign data are all present. CMS and user results both call
     * it, and sign state reaches it through the user request, so whichever arrives last draws the
     * page. Later user refreshes redraw every section and rebuild the payment-manager texts.
     */
    private void setData() {
        if (cmsMap != null && userMap != null && signMap != null) {
            setUserInfo();
            setErWeiMaInfo();
            setPayInfo();
            setV3OpenInfo();
            setAssest();
            setBottomAd();
            //支付成功后的广告位数据
            getPayScuessInfo();
            // 获取支付管理的文案
            getPayManagerInfo();
        }
    }

    /**
     * Parses sign state into fields. A relation value of "0" means signed for each channel;
     * missing keys mean unsigned. defaultPay falls back to "00", which matches neither "01" nor
     * "02" in setPayInfo, so the icon and text are then left unchanged.
     */
    private void setSignInfo() {
        if (signMap.containsKey("eppContractRelation")) {
            String mQianYue = (String) signMap.get("eppContractRelation");
            yfbIsQIanYue = "0".equals(mQianYue);
        } else {
            yfbIsQIanYue = false;
        }
        if (signMap.containsKey("aliPayContractRelation")) {
            String mQianYue = (String) signMap.get("aliPayContractRelation");
            zfbIsQIanYue = "0".equals(mQianYue);
        } else {
            zfbIsQIanYue = false;
        }
        if (signMap.containsKey("resPayType")) {
            defaultPay = (String) signMap.get("resPayType");
        } else {
            defaultPay = "00";
        }
        // Signed when either channel is signed; this drives the layout switch between the pay row
        // and the benefit list.
        isQianYue = yfbIsQIanYue || zfbIsQIanYue;

        // Null and empty are distinct here: null selects ChangePayTypeDialog in showPayDialog,
        // while any list, even an empty one, selects ShipCodePayTypeDialog.
        if (signMap.containsKey("branchPayFormInfo")) {
            bankCardInfos = (List<BankCardInfo>) signMap.get("branchPayFormInfo");
        } else {
            bankCardInfos = null;
        }

    }

    /**
     * Relies on setSignInfo having already run, because isQianYue decides whether the receipt-code
     * entry and the manager link are shown; the setData gate ensures this, since signMap is only
     * set right before setSignInfo.
     */
    private void setUserInfo() {
        if (userMap.containsKey("resMemberInfo")) {
            MemberInfo memberInfo = (MemberInfo) userMap.get("resMemberInfo");
            if (memberInfo != null) {
                // 用户名
                mUserName.setText(memberInfo.getAliasName());
                // Head picture URL is built from the member's picture flag, number, customer
                // number and customer type.
                String imageUrl = CUtils.generateHeadPic(memberInfo.getSysHeadPicFlag(), memberInfo.getSysHeadPicNum(), getCustNum(), memberInfo.getCustType());

                Meteor.with(this).loadImage(imageUrl, mUserHeader);
                String status = memberInfo.getEcologicalValue();
                // An ecological value of "0" or empty is shown as the upgrade text instead of a
                // number.
                if (!TextUtils.isEmpty(status) && !"0".equals(status)) {
                    mUserShengTai.setText(getString(R.string.member_code_shengtaizhi, status));
                } else {
                    mUserShengTai.setText(getString(R.string.member_code_upgrade_rights));
                }
                StatistUtil.exposureClick("139", "20", "1392001");
                mUserShengTai.setVisibility(View.VISIBLE);
                //是否有易付宝收款码图片
                if ("1".equals(memberInfo.getEppCodeIsShow()) && !isQianYue && cmsMap.containsKey("yifubaolianjie")) {
                    mPayCode.setVisibility(View.VISIBLE);
                    ArrayList<Tag> quanyiListWen = (ArrayList<Tag>) cmsMap.get("yifubaolianjie");
                    mYifubaoTag = quanyiListWen.get(0);
                } else {
                    mYifubaoTag = null;
                    mPayCode.setVisibility(View.GONE);
                }

            }
        }
        // The super flag is stored as a boxed Boolean and unboxed here; a missing key falls back
        // to the regular style.
        if (userMap.containsKey("resSupperInfo")) {
            boolean isSuper = (boolean) userMap.get("resSupperInfo");
            setIsSuper(isSuper);
        } else {
            setIsSuper(false);
        }

        // Manager link is visible and clickable only when signed; INVISIBLE keeps its layout space
        // and the listener is removed so taps do nothing.
        if (isQianYue) {
            StatistUtil.exposureClick("139", "20", "1392039");
            mManagerTv.setVisibility(View.VISIBLE);
            mManagerTv.setOnClickListener(this);
        } else {
            mManagerTv.setVisibility(View.INVISIBLE);
            mManagerTv.setOnClickListener(null);
        }


    }

    /**
     * Switches header background, crown, badge and manager link colors between the super and
     * regular styles.
     */
    private void setIsSuper(boolean isSuper) {
        if (isSuper) {
            mUserVipCrown.setVisibility(View.VISIBLE);
            mUserBiaoQian.setVisibility(View.VISIBLE);
            mUserBg.setBackgroundResource(R.drawable.member_code_super_bg);
            mManagerTv.setTextColor(getResources().getColor(R.color.member_color_FFFFFF));
            mManagerTv.setBackgroundResource(R.drawable.member_code_shiyongguize_fufei);
            mUserShengTai.setBackgroundResource(R.drawable.member_code_user_fei_member);
        } else {
            mUserVipCrown.setVisibility(View.GONE);
            mUserBiaoQian.setVisibility(View.GONE);
            mUserBg.setBackgroundResource(R.drawable.member_code_user_message_yellow);
            mManagerTv.setTextColor(getResources().getColor(R.color.member_color_FF6600));
            mManagerTv.setBackgroundResource(R.drawable.member_code_shiyongguize);
            mUserShengTai.setBackgroundResource(R.drawable.member_code_user_member);
        }
    }

    /**
     * Sets the tip above the code and draws the code. The CMS tip is used only when signed and
     * non-empty, passed through CUtils.interceptStr with 80; otherwise the default tip string is
     * shown.
     */
    private void setErWeiMaInfo() {
        if (cmsMap.containsKey("huiyuanmawenan")) {
            ArrayList<Tag> quanyiListWen = (ArrayList<Tag>) cmsMap.get("huiyuanmawenan");
            if (quanyiListWen.get(0) != null) {
                String mString = quanyiListWen.get(0).getElementDesc();
                if (!TextUtils.isEmpty(mString) && isQianYue) {
                    mZhiFuToast.setText(CUtils.interceptStr(mString, 80));
                } else {
                    mZhiFuToast.setText(R.string.member_code_top_tishi);
                }
            }
        }
        StatistUtil.exposureClick("139", "20", "1392005");
        Bitmap mLogoMap = BitmapFactory.decodeResource(getResources(), R.drawable.membercode_logo);
        // pubCodeUrl keeps the raw code text so the enlarged dialog shows the same code; without a
        // code from the server a placeholder code is drawn and pubCodeUrl is set to "".
        if (userMap.containsKey("resGetCodeNumber")) {
            String codeUrl = (String) userMap.get("resGetCodeNumber");
            pubCodeUrl = codeUrl;
            Bitmap mBitMaoCode = generateQRCode(codeUrl);
            Bitmap mBitMaoCodeLogo = QRCodeUtil.addLogo(mBitMaoCode, mLogoMap);
            mErWeiMa1.setImageBitmap(mBitMaoCodeLogo);
        } else {
            pubCodeUrl = "";
            Bitmap mBitMaoCode = generateQRCode("示例支付");
            Bitmap mBitMaoCodeLogo = QRCodeUtil.addLogo(mBitMaoCode, mLogoMap);
            mErWeiMa1.setImageBitmap(mBitMaoCodeLogo);
        }
        // Restarts the 59-second refresh timer on each render, replacing any pending one, so each
        // user refresh schedules the next; skipped while in the background.
        if (isFront) {
            // 重新计时自动刷新
            if (mHandler != null) {
                mHandler.removeMessages(UPDATE_BARCODE);
                mHandler.sendEmptyMessageDelayed(UPDATE_BARCODE, UPDATE_GAP_TIME);
            }
        }
    }

    /**
     * Chooses between the signed pay row and the unsigned benefit list.
     */
    private void setPayInfo() {
        /**
         *
         签约标示1:   0 ,已签约
         签约标识2:   非 0 , 未签约
         界面显示的支付方式以签约状态接口返回的默认支付方式为准
         */
        if (isQianYue) {
            //隐藏权益列表、显示已签约
            mZhiFuLL.setVisibility(View.VISIBLE);
            mQuanYiLL.setVisibility(View.GONE);
            mZhiFuBankTv.setVisibility(View.GONE);
            //判断下，如果是zfb 就显示zfb字样
            if ("01".equals(defaultPay)) {
                mZhiFuImg.setBackgroundResource(R.drawable.member_code_yfb_pay_small);
                mZhiFuText.setText(R.string.member_pay_recommend_epp);
                if (bankCardInfos != null && !bankCardInfos.isEmpty()) {
                    BankCardInfo bankCardInfo = bankCardInfos.get(0);
                    if (bankCardInfo != null && !TextUtils.isEmpty(bankCardInfo.getPayChannelName())) {
                        mZhiFuBankTv.setVisibility(View.VISIBLE);
                        mZhiFuBankTv.setText(bankCardInfo.getPayChannelName());
                    }
                }

            } else if ("02".equals(defaultPay)) {
                mZhiFuImg.setBackgroundResource(R.drawable.member_code_zfb_pay_small);
                mZhiFuText.setText(R.string.member_alipay_pay);
            }
            // Row is not tappable when yfb is signed, zfb is not and there is no bank list, since
            // there is nothing to switch to. For example yfb "0", zfb "1", no list: arrow hidden,
            // listener removed. Every other case makes it tappable.
            if (yfbIsQIanYue && !zfbIsQIanYue && bankCardInfos == null) {
                mZhiFuLL.setOnClickListener(null);
                mZhiFuJtTV.setVisibility(View.INVISIBLE);
            } else if (!yfbIsQIanYue && zfbIsQIanYue) {
                mZhiFuLL.setOnClickListener(this);
                mZhiFuJtTV.setVisibility(View.VISIBLE);
            } else {
                mZhiFuLL.setOnClickListener(this);
                mZhiFuJtTV.setVisibility(View.VISIBLE);
            }
        } else {
            // Unsigned: exposure is reported for the open entry, and the benefit list is filled.
            StatistUtil.exposureClick("139", "20", "1392008");
            //显示权益列表、隐藏签约
            mZhiFuLL.setVisibility(View.GONE);
            mQuanYiLL.setVisibility(View.VISIBLE);
            setQYInfo();

        }

    }

    /**
     * Fills the unsigned header text, using the CMS text passed through CUtils.interceptStr with
     * 80 or the default string, and the benefit grid.
     */
    private void setQYInfo() {
        if (cmsMap.containsKey("mianmizhifuwenan")) {
            ArrayList<Tag> quanyiListWen = (ArrayList<Tag>) cmsMap.get("mianmizhifuwenan");
            if (quanyiListWen.get(0) != null) {
                String mString = quanyiListWen.get(0).getElementDesc();
                if (!TextUtils.isEmpty(mString)) {
                    mOpenTitle.setText(CUtils.interceptStr(mString, 80));
                } else {
                    mOpenTitle.setText(R.string.member_mianmi_title);
                }
            }
        }
        //是否未签约列表
        if (cmsMap.containsKey("newquanyi")) {
            ArrayList<Tag> quanyiList = (ArrayList<Tag>) cmsMap.get("newquanyi");
            QYInfoAdapter mQyinfoAdapter = new QYInfoAdapter(this, quanyiList);
            mQyinfoAdapter.setPaid("20");
            mQyinfoAdapter.setDefaultType("2");
            mQyinfoAdapter.setIsToUrl(false);
            // Column count equals the list size, so every tag sits in one row; four tags give four
            // columns.
            GridLayoutManager mServicerGridLayoutManager = new GridLayoutManager(this, quanyiList.size());
            qyRecycler.setLayoutManager(mServicerGridLayoutManager);
            qyRecycler.setAdapter(mQyinfoAdapter);
        }
    }

    /**
     * 超级标签//超级开通
     */
    private void setV3OpenInfo() {
        boolean isVip3 = false;
        if ((getUserService().getUserInfo() != null) && ("161000000130".equals(getUserService().getUserInfo().custLevelNum) || "161000000140".equals(getUserService().getUserInfo().custLevelNum))) {
            isVip3 = true;
        }
        if (cmsMap.containsKey("suningtckg")) {
            ArrayList<Tag> quanyiListWen = (ArrayList<Tag>) cmsMap.get("suningtckg");
            mKaiguanTag = quanyiListWen.get(0);
        } else {
            mKaiguanTag = null;
        }
        // 获取引导文案s
        if (cmsMap.containsKey("yindaowenan")) {
            ArrayList<Tag> quanyiListWen = (ArrayList<Tag>) cmsMap.get("yindaowenan");
            mDialogTag = quanyiListWen.get(0);
        } else {
            mDialogTag = null;
        }


        // Switch is on by default; only a present tag with description "0" turns it off.
        boolean isKGUan = true;
        if (mKaiguanTag != null && "0".equals(mKaiguanTag.getElementDesc())) {
            isKGUan = false;
        }
        isShowVipDia = !isVip3 || !isKGUan || mDialogTag == null ? false : true;
    }

    /**
     * Fills cloud, coupon and card counts through the CUtils formatters; a missing key shows "0".
     */
    private void setAssest() {
        StatistUtil.exposureClick("139", "20", "1392015");
        StatistUtil.exposureClick("139", "20", "1392016");
        StatistUtil.exposureClick("139", "20", "1392017");
        if (userMap.containsKey("resGetPoints")) {
            String mPoints = (String) userMap.get("resGetPoints");
            mCloud.setText(CUtils.processNum99999(mPoints));
        } else {
            mCloud.setText("0");
        }

        if (userMap.containsKey("resSearchCouponInfo")) {
            String mCouponCount = (String) userMap.get("resSearchCouponInfo");
            mCoupon.setText(CUtils.processNum9999(mCouponCount));
        } else {
            mCoupon.setText("0");
        }

        if (userMap.containsKey("resquerySNCardInfo")) {
            String mEppAccount = (String) userMap.get("resquerySNCardInfo");
            mSuNingCard.setText(CUtils.processNumTwo99999(mEppAccount));
        } else {
            mSuNingCard.setText("0");
        }
        // The card link comes from the first "suningkatz" tag; the row gets its listener only when
        // that tag exists.
        if (cmsMap.containsKey("suningkatz")) {
            ArrayList<Tag> quanyiListWen = (ArrayList<Tag>) cmsMap.get("suningkatz");
            if (quanyiListWen.get(0) != null) {
                linkUrl = quanyiListWen.get(0).getLinkUrl();
                mSuNingCardLL.setOnClickListener(this);
            }
        }

    }

    /**
     * Shows the bottom ad grid, one row with a column per tag, when the CMS entry exists and hides
     * the card otherwise.
     */
    private void setBottomAd() {
        if (cmsMap.containsKey("huiyuanmagg")) {
            cardView.setVisibility(View.VISIBLE);
            ArrayList<Tag> quanyiList = (ArrayList<Tag>) cmsMap.get("huiyuanmagg");
            QYInfoAdapter mQyinfoAdapter = new QYInfoAdapter(this, quanyiList);
            mQyinfoAdapter.setPaid("20");
            mQyinfoAdapter.setDefaultType("1");
            GridLayoutManager mServicerGridLayoutManager = new GridLayoutManager(this, quanyiList.size());
            adRecycler.setLayoutManager(mServicerGridLayoutManager);
            adRecycler.setAdapter(mQyinfoAdapter);
        } else {
            cardView.setVisibility(View.GONE);
        }

    }

    /**
     * Only overwrites when the entry exists, so a value from an earlier render is kept if a later
     * CMS map lacks it.
     */
    private void getPayScuessInfo() {
        if (cmsMap.containsKey("ggneirong")) {
            payScuessmodel = (MemberCodeCmsInfo) cmsMap.get("ggneirong");
        }
    }

    /**
     * Rebuilds the payment-manager texts on every render from four CMS entries, each read from its
     * first tag; empty descriptions are skipped, leaving that text unset. The local payScuessmodel
     * variables shadow the field, which is not changed here.
     */
    private void getPayManagerInfo() {
        //支付管理的信息
        payManangerCopyInfo = new PayManangerCopyInfo();

        if (cmsMap.containsKey("zhifubaoedu")) {
            MemberCodeCmsInfo payScuessmodel = (MemberCodeCmsInfo) cmsMap.get("zhifubaoedu");
            Tag zfbErDuCope = payScuessmodel.getTags().get(0);
            if (zfbErDuCope != null && !TextUtils.isEmpty(zfbErDuCope.getElementDesc())){
                payManangerCopyInfo.setZfbErDuCope(zfbErDuCope.getElementDesc());
            }
        }
        if (cmsMap.containsKey("zhifubaozhifuwa")) {
            MemberCodeCmsInfo payScuessmodel = (MemberCodeCmsInfo) cmsMap.get("zhifubaozhifuwa");
            Tag zfbGuideCope = payScuessmodel.getTags().get(0);
            if (zfbGuideCope != null && !TextUtils.isEmpty(zfbGuideCope.getElementDesc())) {
                payManangerCopyInfo.setZfbGuideCope(zfbGuideCope.getElementDesc());
            }
        }
        if (cmsMap.containsKey("yifubaoedu")) {
            MemberCodeCmsInfo payScuessmodel = (MemberCodeCmsInfo) cmsMap.get("yifubaoedu");
            Tag yfbErDuCope = payScuessmodel.getTags().get(0);
            if (yfbErDuCope != null && !TextUtils.isEmpty(yfbErDuCope.getElementDesc())) {
                payManangerCopyInfo.setYfbErDuCope(yfbErDuCope.getElementDesc());
            }
        }
        if (cmsMap.containsKey("suningzhifuwa")) {
            MemberCodeCmsInfo payScuessmodel = (MemberCodeCmsInfo) cmsMap.get("suningzhifuwa");
            Tag yfbGuideCope = payScuessmodel.getTags().get(0);
            if (yfbGuideCope != null && !TextUtils.isEmpty(yfbGuideCope.getElementDesc())) {
                payManangerCopyInfo.setYfbGuideCope(yfbGuideCope.getElementDesc());
            }
        }
    }


    /**
     * Routes all clicks by view id, reporting a click statistic for most targets.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        //开通免密
        if (id == R.id.open_mianmi_zhifu) {
            StatistUtil.setSPMClick("139", "20", "1392008");
            // The open dialog is used only when setV3OpenInfo allowed it; any dialog still showing
            // is dismissed first so only one instance is open.
            if (isShowVipDia) {
                //跳出弹窗
                if (mShipCodeOpenDialog != null && mShipCodeOpenDialog.isShowing()) {
                    mShipCodeOpenDialog.dismiss();
                    mShipCodeOpenDialog = null;
                }
                mShipCodeOpenDialog = new ShipCodeOpenDialog(this, R.style.dialog_scale_in);
                mShipCodeOpenDialog.setData(mDialogTag, payManangerCopyInfo);
                mShipCodeOpenDialog.show();
            } else {
                toPayManager();
            }
        } else if (id == R.id.member_user_manager) {
            StatistUtil.setSPMClick("139", "20", "1392039");
            toPayManager();
        } else if (id == R.id.member_code_user_shengtai) {
            //会员生态值
            StatistUtil.setSPMClick("139", "20", "1392001");
            String ecologicalH5 = "";
            // Every environment except "prd" opens the pre-release page.
            if (!"prd".equals(SuningUrl.ENVIRONMENT)) {
                ecologicalH5 = "http://pre.shop.example/st_channel.html?bizCode=140000000010";
            } else {
                ecologicalH5 = "https://vip.shop.example/st_channel.html?bizCode=140000000010";
            }
            toWebview(ecologicalH5);
        } else if (id == R.id.pay_suning_ll) {
            if (mYifubaoTag != null && !TextUtils.isEmpty(mYifubaoTag.getLinkUrl())) {
                StatistUtil.setSPMClick("139", "20", "1392028");
                ModuleMember.homeBtnForward(this, mYifubaoTag.getLinkUrl());
            }
        } else if (id == R.id.cloud_ll) {
            StatistUtil.setSPMClick("139", "20", "1392015");
            String myCloud = SuningUrl.VIP_SUNING_COM + "m/toIndex.htm";
            toWebview(myCloud);
        } else if (id == R.id.coupon_ll) {
            StatistUtil.setSPMClick("139", "20", "1392016");
            String myCoupon = "https://m.shop.example?adTypeCode=1028";
            ModuleMember.homeBtnForward(this, myCoupon);
        } else if (id == R.id.suning_card_ll) {
            StatistUtil.setSPMClick("139", "20", "1392017");
            // Uses the CMS card link when present, otherwise the card list page under the
            // configured base URL.
            if (!TextUtils.isEmpty(linkUrl)) {
                ModuleMember.homeBtnForward(this, linkUrl);
            } else {
                String mKaUrl = SuningUrl.KA_M_SUNING_COM + "mycard/myCardList.htm";
                toWebview(mKaUrl);
            }
        } else if (id == R.id.member_code_erweima_image) {
            // 二维码放大弹窗
            StatistUtil.setSPMClick("139", "20", "1392004");
            // Dismisses any enlarged-code dialog still showing before opening a new full-screen
            // one with pubCodeUrl.
            if (mShipCodeDialog != null && mShipCodeDialog.isShowing()) {
                mShipCodeDialog.dismiss();
                mShipCodeDialog = null;
            }
            mShipCodeDialog = new ShipCodeDialog(this, R.style.fullscreen);
            mShipCodeDialog.setData(pubCodeUrl);
            mShipCodeDialog.show();
        } else if (id == R.id.member_code_zidong_update) {
            // 自动刷新
            StatistUtil.setSPMClick("139", "20", "1392005");
            // Manual refresh: requests new user data now and swaps to the second button for 3
            // seconds, after which UPDATE_ZHUANGTAI swaps back.
            getUserInfo();
            mZDupdate.setVisibility(View.GONE);
            mZDupdateTwo.setVisibility(View.VISIBLE);
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(UPDATE_ZHUANGTAI, UPDATE_ZHUANGTAI_TIME);
            }
        } else if (id == R.id.member_title_back) {
            finish();
        } else if (id == R.id.member_title_right) {
            StatistUtil.setSPMClick("139", "20", "1392002");
            String ruleUrl = "https://sale.shop.example/";
            // The rule page path depends on whether either channel is signed.
            if (isQianYue) {
                ruleUrl += "page/ruleWithPassword/index.html";
            } else {
                ruleUrl += "page/ruleNoPassword/index.html";
            }
            toWebview(ruleUrl);
        } else if (id == R.id.zhifufangshi_ll) {
            //支付方式切换
            if (!isQueData && !FastDoubleClick.isFastClick()) {
                isQueData = true;
                QuerySignStateTask querySignStateTask = new QuerySignStateTask(getCustNum(), "1");
                querySignStateTask.setId(QUERY_TYPE_TASK_ID2);
                querySignStateTask.setOnResultListener(this);
                querySignStateTask.execute();

            }
        }
    }

    /**
     * Offers the payment switch. Without a bank list the simpler type dialog is used; with one the
     * bank-aware dialog decides between a bank change, a bank change plus switch to "01", or a
     * switch to "02".
     */
    private void showPayDialog() {
        if (bankCardInfos == null) {
            ChangePayTypeDialog payTypeDialog = new ChangePayTypeDialog(this);
            payTypeDialog.setSign(defaultPay, yfbIsQIanYue);
            payTypeDialog.setCusNum(getCustNum(), mDialogTag);
            payTypeDialog.setSignClick(new ChangePayTypeDialog.SignClick() {
                @Override
                public void changePayType(String SignType) {
                    if (!TextUtils.isEmpty(SignType)) {
                        updatePayType(SignType);
                    }
                }
            });
            payTypeDialog.show();
        } else {
            final ShipCodePayTypeDialog payTypeDialog = new ShipCodePayTypeDialog(this);

            payTypeDialog.setZiPayClick(new ShipCodePayTypeDialog.ChangeZiPayClick() {
                @Override
                public void changeZiPayType(String SignType, BankCardInfo z_bankCardInfo) {
                    payTypeDialog.dismiss();
                    // Choosing the current type with a bank card only updates the card (type 1);
                    // choosing "01" updates the card and then the type (type 0).
                    if (SignType.equals(defaultPay)) {
                        updateBank(z_bankCardInfo, 1);
                    } else if ("01".equals(SignType)) {
                        updateBank(z_bankCardInfo, 0);
                    } else if ("02".equals(SignType)) {
                        updatePayType("02");
                    }
                }
            });
            payTypeDialog.setData(bankCardInfos, zfbIsQIanYue, defaultPay);
            payTypeDialog.show();
        }

        // Cleared right after the dialog is shown, so the guard covers only the request phase, not
        // the dialog's lifetime.
        isQueData = false;
    }

    /**
     * Sets the default pay type with a blocking, non-cancelable loading view. The view is hidden
     * before the finishing check so it never stays up; success re-queries sign state, which
     * re-renders everything.
     */
    private void updatePayType(String payType) {
        showLoadingView();
        final UpdatePaySignTask updatePaySignTask = new UpdatePaySignTask();
        updatePaySignTask.setParams(getCustNum(), payType);
        updatePaySignTask.setLoadingCancelable(false);
        updatePaySignTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                hideLoadingView();
                if (isFinishing()) return;
                if (result.isSuccess()) {
                    getQuerySignState();
                }
            }
        });
        updatePaySignTask.execute();
    }

    /**
     * Opens the payment manager with the CMS texts built by getPayManagerInfo; they are null until
     * the first full render.
     */
    private void toPayManager() {
        Intent mIntent = new Intent();
        mIntent.setClass(this, PayManageActivity.class);
        mIntent.putExtra("payManangerCopyInfo", payManangerCopyInfo);
        startActivity(mIntent);
    }

    /**
     * Opens the given URL in the web view, tagging the source with this page's statistics title.
     */
    private void toWebview(String url) {
        Intent webIntent = new Intent();
        webIntent.setClass(this, WebViewActivity.class);
        webIntent.putExtra("background", url);
        webIntent.putExtra("webview_source", WebviewUtils.genWapStatisticTitle(getStatisticsTitle()));
        this.startActivity(webIntent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 生成二维码
     */

    public Bitmap generateQRCode(String orderId) {
        return QRCodeUtil.Create2DCode(orderId, 300, 300);
    }


    /**
     * Customer number of the current login, passed to every customer-specific task.
     */
    private String getCustNum() {
        return getUserService().getCustNum();
    }

    /**
     * Runs the page timers on the thread that creates it. It holds the activity weakly so queued
     * delayed messages do not keep a destroyed page alive; messages arriving after collection are
     * ignored.
     */
    private static class MyHandler extends Handler {
        // activity引用，防止内存泄露用的
        WeakReference<MembershipCodeAcitivty> mActivity;

        public MyHandler(MembershipCodeAcitivty activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MembershipCodeAcitivty activity = mActivity.get();
            if (activity == null) return;
            switch (msg.what) {
                // Each code refresh re-requests user data, and setErWeiMaInfo reschedules the next
                // one.
                case UPDATE_BARCODE:
                    activity.getUserInfo();
                    break;
                // Fires one payment-status poll; the result decides whether to continue through
                // getLunxun.
                case UPDATE_PAYSUCCESS:
                    activity.getPayOrderData();
                    break;
                case UPDATE_ZHUANGTAI:
                    activity.mZDupdate.setVisibility(View.VISIBLE);
                    activity.mZDupdateTwo.setVisibility(View.GONE);
                    break;
                // End of total polling time: removes the queued poll. Since this message is no
                // longer pending, getLunxun stops rescheduling when an in-flight poll returns.
                case CLOSE_ZHUANGTAI:
                    if (activity.mHandler != null) {
                        activity.mHandler.removeMessages(UPDATE_PAYSUCCESS);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requires login. A login result of 3 closes the page; otherwise nothing is loaded until a
     * later resume finds the user logged in. When logged in, all three requests restart and
     * isFront is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isLogin()) {
            gotoLogin(new LoginListener() {
                @Override
                public void onLoginResult(int i) {
                    switch (i) {
                        // 登录结果为3时关闭页面
                        case 3:
                            finish();
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            initData();
            isFront = true;
        }

    }

    /**
     * Stops only the code refresh timer; payment polling keeps running until onStop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 关闭自动刷新
        if (mHandler != null) {
            mHandler.removeMessages(UPDATE_BARCODE);
        }
        isFront = false;
    }

    /**
     * Stops payment polling and its stop timer; the next onResume rebuilds both through
     * getTimePolling.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mHandler != null) {
            mHandler.removeMessages(CLOSE_ZHUANGTAI);
            mHandler.removeMessages(UPDATE_PAYSUCCESS);
        }


    }

    /**
     * Drops every queued message so no timer calls into the destroyed page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭自动刷新
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public String getStatisticsTitle() {
        return getResources().getString(R.string.myebuy_act_myebuy_new_mybarcode_layer4);
    }
}
