/*
 * Shows the signed-in member's account settings screen: avatar, display name, real-name label,
 * baby and size summaries, red-dot prompts and a logout button, and sends each row tap to another
 * page. The "personalt" switch, read once in onCreate, picks one of two loading paths. With "0",
 * separate base-info, size and baby-info tasks go through executeNetTask, and their results come
 * back to onNetResult keyed by task id. With any other value, onResume fires one combined
 * AcceSettingTask whose own listener unpacks a map into the same refresh methods. A tap made while
 * signed out starts login, remembers the view id and replays the click once login succeeds.
 */
package com.mivaro.fwplus.memberlogin.myebuy.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyConstants;
import com.mivaro.fwplus.memberlogin.myebuy.associatedaccount.ui.AssociatedAccountActivity;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.MemberExtendInfo;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.util.EbuyDialogUtils;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.util.MyEbuyActions;
import com.mivaro.fwplus.memberlogin.myebuy.mysize.model.PersonSize;
import com.mivaro.fwplus.memberlogin.myebuy.mysize.task.QuerySizeTask;
import com.mivaro.fwplus.memberlogin.myebuy.mysize.ui.EditorSizeMessageActivity;
import com.mivaro.fwplus.memberlogin.myebuy.mysize.ui.SizeMessageActivity;
import com.mivaro.fwplus.memberlogin.myebuy.setting.task.AcceSettingTask;
import com.mivaro.fwplus.memberlogin.myebuy.setting.task.MemberBasicInfoNewTask;
import com.mivaro.fwplus.memberlogin.myebuy.setting.task.MemberExtendInfoTask;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.BPSUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.commonview.CircleImageView;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.util.SuningTextUtil;
import com.mivaro.mobile.util.TimesUtils;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.custom.CustomLogManager;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * @see 帐号设置activity
 */

public class AccountSettingActivity extends SuningBaseActivity implements OnClickListener {

    /**
     * Ids set on tasks sent through executeNetTask, so onNetResult can tell which result arrived;
     * they must stay distinct. The combined task in requestAcctSetting uses its own listener and
     * needs no id.
     */
    private static final int TASK_MEMBER_BASE_INFO = 200;
    private static final int TASK_MEMBER_BABY_INFO = 207;
    private static final int TASK_MEMBER_SIZETASKID = 208;

    private CircleImageView circleImageView;
    private TextView userName;
    private ImageView mUnBindPrompt;
    private ImageView mUnAuthPrompt;
    private TextView mVatQlfctStat;
    private TextView mBabayInfo;
    private TextView mBabayInfoTwo;
    private TextView mSizeInfo;
    private TextView mSizeInfoTwo;
    private Button mButtonZhuxiao;
    private TextView authType;
    /**
     * Id of the row tapped while signed out. The value -1 means none, and whenLoginResult replays
     * only positive ids.
     */
    private int mLoginSuccessClickViewId;
    /**
     * Size list from the latest result of either loading path, or null before any arrives. The
     * size row in onClick uses it to choose between the editor page and the list page.
     */
    private List<PersonSize> mPersonSizeList;
    /**
     * Value of the "personalt" switch. "0", which is also the default when the switch is unset,
     * selects separate tasks; any other value selects the combined request.
     */
    private String mPersonalt = "0";


    /**
     * gotoYFBAuth joins this header, the pay host and AUTH_URL into one string; because the header
     * ends with "adId=", the host and path become the adId value.
     */
    private static final String AUTH_URL_HEADER = "http://m.mivaro.com?adTypeCode=1206&adId=";
    private static final String AUTH_URL = "epwm/account/realNameAuthInfo.htm";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myebuy_activity_member_information, true);
        setHeaderTitle(R.string.myebuy_manager_account);

        // 获取是否改版状态
        mPersonalt = SwitchManager.getInstance(this).getSwitchValue("personalt", "0");
        // mPersonalt must already be set here, because init checks it to decide whether to start
        // the baby-info task.
        init();


        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.myebuy_layer4_myebuy_account));
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // Results that arrive after the activity starts finishing are dropped, so no views of a
        // closing screen are touched.
        if (task == null || isFinishing() || result == null) {
            return;
        }
        switch (task.getId()) {
            case TASK_MEMBER_BASE_INFO:
                CustomLogManager.get(AccountSettingActivity.this).collect(task, MemberStringUtil.getString(R.string.myebuy_module_name_member), MemberStringUtil.getString(R.string.myebuy_interface_desc_query_member_info));
                // A failed base-info call still goes through onRequestMemberBasicInfoResult, which
                // leaves the header as it was when isSuccess is false.
                if (result.isSuccess() && result.getData() != null) {
                    onRequestMemberBasicInfoResult(true, (UserInfo) result.getData());
                } else {
                    onRequestMemberBasicInfoResult(false, null);
                }
                break;
            case TASK_MEMBER_BABY_INFO:
                // Failed baby or size results are ignored, so the rows keep their earlier text.
                if (result.isSuccess() && result.getData() != null) {
                    refreshExtraInfo((MemberExtendInfo) result.getData());
                }
                break;
            case TASK_MEMBER_SIZETASKID:
                if (result.isSuccess() && result.getData() != null) {
                    refreshSizeInfo((List<PersonSize>) result.getData());
                }
                break;

            default:
                break;
        }
    }

    /**
     * @see 刷新母婴个人信息
     */
    private void refreshExtraInfo(MemberExtendInfo memberExtraInfo) {
        // Chooses the baby row text by the babyQty code. Null info, an empty code or an unlisted
        // code shows the add-info prompt and hides the second line. Two of the codes show the
        // two-baby string, and a third shows the first baby's name. In every non-prompt case the
        // second line shows the grow-up string.
        if (null == memberExtraInfo || TextUtils.isEmpty(memberExtraInfo.getBabyQty())) {
            mBabayInfo.setText(getResources().getString(R.string.myebuy_act_myebuy_add_info));
            mBabayInfoTwo.setVisibility(View.GONE);
        } else if ("177000000020".equals(memberExtraInfo.getBabyQty()) || "177000000030".equals(memberExtraInfo.getBabyQty())) {
            mBabayInfo.setText(getResources().getString(R.string.myebuy_two_baby));
            mBabayInfoTwo.setVisibility(View.VISIBLE);
            mBabayInfoTwo.setText(getResources().getString(R.string.myebuy_come_on_grow_up));
        } else if ("177000000010".equals(memberExtraInfo.getBabyQty())) {
            // When the first baby's name is empty, mBabayInfo keeps whatever text it already had,
            // while the second line is still shown.
            if (!TextUtils.isEmpty(memberExtraInfo.getName1stBaby())) {
                mBabayInfo.setText(memberExtraInfo.getName1stBaby());
            }
            mBabayInfoTwo.setVisibility(View.VISIBLE);
            mBabayInfoTwo.setText(getResources().getString(R.string.myebuy_come_on_grow_up));
        } else {
            mBabayInfo.setText(getResources().getString(R.string.myebuy_act_myebuy_add_info));
            mBabayInfoTwo.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the list, null included, for the size row in onClick. A null or empty list shows the
     * prompt and hides the second line. One size shows its sale name. With three sizes the text is
     * "3" followed by the myebuy_ge_size string.
     */
    private void refreshSizeInfo(List<PersonSize> personSizes) {
        mPersonSizeList = personSizes;
        if (mPersonSizeList == null || mPersonSizeList.isEmpty()) {
            mSizeInfo.setText(getResources().getString(R.string.myebuy_act_myebuy_size_info));
            mSizeInfoTwo.setVisibility(View.GONE);
        } else if (mPersonSizeList.size() == 1) {
            mSizeInfo.setText(mPersonSizeList.get(0).getSaleName());
            mSizeInfoTwo.setVisibility(View.VISIBLE);
        } else {
            String content = mPersonSizeList.size() + getResources().getString(R.string.myebuy_ge_size);
            mSizeInfo.setText(content);
            mSizeInfoTwo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.myebuy_statistic_title_meminfo);
    }

    private void init() {

        // Starts with no pending click to replay after login.
        mLoginSuccessClickViewId = -1;

        circleImageView = (CircleImageView) findViewById(R.id.hiv_member_info_header);
        // The colour "#00ffffff" has a zero alpha byte, so the one-pixel border is fully
        // transparent.
        circleImageView.setBorderWith(1f);
        circleImageView.setBorderColor("#00ffffff");
        userName = (TextView) findViewById(R.id.tv_member_info_header_title);
        // Each row records one exposure event under the same page and module codes. The event code
        // matches the one its click later logs in onClick.
        StatistUtil.exposureClick("139", "2", "1390202");
        mButtonZhuxiao = (Button) findViewById(R.id.setting_zhuxiao);
        LinearLayout mAddBaby = (LinearLayout) findViewById(R.id.add_baby_layout);
        mAddBaby.setOnClickListener(this);
        mBabayInfo = (TextView) findViewById(R.id.ebuy_add_baby_info);
        mBabayInfoTwo = (TextView) findViewById(R.id.ebuy_add_baby_info_two);
        StatistUtil.exposureClick("139", "2", "1390203");
        LinearLayout mAddSize = (LinearLayout) findViewById(R.id.add_size_layout);
        mAddSize.setOnClickListener(this);
        mSizeInfo = (TextView) findViewById(R.id.ebuy_add_size_info);
        mSizeInfoTwo = (TextView) findViewById(R.id.ebuy_add_size_info_two);
        StatistUtil.exposureClick("139", "2", "1390204");

        mUnBindPrompt = (ImageView) findViewById(R.id.iv_unbind_prompt);


        mUnAuthPrompt = (ImageView) findViewById(R.id.iv_unauth_prompt);

        mVatQlfctStat = (TextView) findViewById(R.id.tv_vatQlfctStat);

        StatistUtil.exposureClick("139", "2", "1390208");
        LinearLayout ll_ys_setting = (LinearLayout) findViewById(R.id.ll_ys_setting);
        View line_ys_setting = findViewById(R.id.line_ys_setting);
        // In "0" mode the baby info is requested once here. In the other mode the combined request
        // made in onResume carries it.
        if ("0".equals(mPersonalt)) {
            initMemberExtendInfoTask();
        }

        authType = (TextView) findViewById(R.id.ll_yfb_auth_type);
        StatistUtil.exposureClick("139", "2", "1390211");
        // 我的二维码
        String swMyQrcode = SwitchManager.getInstance(this).getSwitchValue("myQRcode", "0");
        // The barcode row stays hidden unless the "myQRcode" switch is "1", and its exposure is
        // logged only in that case.
        if ("1".equals(swMyQrcode)) {
            findViewById(R.id.ll_my_barcode).setVisibility(View.VISIBLE);
            StatistUtil.exposureClick("139", "2", "1390205");
        }
        StatistUtil.exposureClick("139", "2", "1390206");
        StatistUtil.setSPMClick("139", "2", "1390207");
        StatistUtil.exposureClick("139", "2", "1390209");
        StatistUtil.exposureClick("139", "2", "1390210");
        StatistUtil.exposureClick("139", "2", "1390212");
        StatistUtil.exposureClick("139", "2", "1390215");
        // The privacy row is shown when the preference is "1", which includes when it was never
        // set, because the default is "1".
        String isShowPrivacy = SuningSP.getInstance().getPreferencesVal("key_sp_show_privacy", "1");

        if ("1".equals(isShowPrivacy)) {
            ll_ys_setting.setVisibility(View.VISIBLE);
            line_ys_setting.setVisibility(View.VISIBLE);
            StatistUtil.exposureClick("139", "2", "1390214");
        } else {
            ll_ys_setting.setVisibility(View.GONE);
            line_ys_setting.setVisibility(View.GONE);
        }
        // Confirm action of the logout dialog. It shows loading and calls logout; the callback
        // hides loading and resets "safescore_showtime" to 0 whatever the result. On success, and
        // only if the user really is signed out, it clears the cached gender, hides the button,
        // opens login and finishes this screen. A failed logout records the error and shows a
        // toast.
        final OnClickListener posListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                getUserService().logout(new UserService.LogoutCallback() {
                    @Override
                    public void onLogoutResult(boolean result) {
                        hideLoadingView();
                        SuningSP.getInstance().putPreferencesVal("safescore_showtime", 0L);
                        if (result) {
                            BPSUtils.success(this.getClass().getName(), R.string.myebuy_new_bps_eb_quitlogin);
                            if (!isLogin()) {
                                //清除用户缓存性别信息
                                SuningSP.getInstance().putPreferencesVal("sp_gender", "");
                                mButtonZhuxiao.setVisibility(View.GONE);
                                new SuningBaseIntent(AccountSettingActivity.this).toLogin();
                                finish();
                            }
                        } else {
                            BPSUtils.fail(this.getClass().getName(), R.string.myebuy_new_bps_eb_quitlogin, R.string.myebuy_new_bps_eb_quitlogin_errcode, R.string.myebuy_new_bps_eb_quitlogin_errmes);
                            displayToast(R.string.myebuy_cancel_error);
                        }
                    }
                });
            }
        };
        // The cancel button's listener does nothing of its own.
        final OnClickListener negListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        // Whether the logout button shows is decided only here, during onCreate; later changes in
        // login state do not update it while this activity lives.
        if (!isLogin()) {
            mButtonZhuxiao.setVisibility(View.GONE);
        } else {
            StatistUtil.exposureClick("139", "2", "1390213");
            mButtonZhuxiao.setVisibility(View.VISIBLE);
            mButtonZhuxiao.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    StatistUtil.setSPMClick("139", "2", "1390213");
                    String posTitle = AccountSettingActivity.this.getString(R.string.myebuy_pub_confirm);
                    String negTitle = AccountSettingActivity.this.getString(R.string.myebuy_pub_cancel);
                    // The dialog has no title. It receives the cancel pair before the confirm
                    // pair.
                    EbuyDialogUtils.displayEbuyDialog(AccountSettingActivity.this, null, AccountSettingActivity.this.getString(R.string.myebuy_setting_logon_out_or_not_prompt2), false, negTitle, negListener, posTitle, posListener);
                }
            });
        }
    }

    /**
     * @see 初始化母婴用户信息任务
     */
    private void initMemberExtendInfoTask() {
        // The result comes back to onNetResult under TASK_MEMBER_BABY_INFO and is passed to
        // refreshExtraInfo.
        MemberExtendInfoTask memberExtendInfoTask = new MemberExtendInfoTask();
        StatsUtils.setPageName(memberExtendInfoTask, AccountSettingActivity.class.getName());
        memberExtendInfoTask.setId(TASK_MEMBER_BABY_INFO);
        executeNetTask(memberExtendInfoTask);
    }

    /**
     * 发起查询用户详细信息
     */
    private void requestAcctSetting() {
        // Makes one combined request for the current customer number, with EPP active status asked
        // as "1". It runs via execute() with its own listener instead of executeNetTask, so its
        // result never passes through onNetResult.
        AcceSettingTask acceSettingTask = new AcceSettingTask();
        StatsUtils.setPageName(acceSettingTask, AccountSettingActivity.class.getName());
        acceSettingTask.setQueryEppActiveStat("1");
        acceSettingTask.setCustNum(getUserService().getCustNum());
        acceSettingTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (task != null) {
                    CustomLogManager.get(AccountSettingActivity.this).collect(task, MemberStringUtil.getString(R.string.myebuy_module_name_member), MemberStringUtil.getString(R.string.myebuy_interface_desc_query_member_info));
                    if (result != null && result.isSuccess()) {
                        // On success the data is a map with the keys memberInfo, memberExtraInfo,
                        // personSizes and vatQlfctStat. Each part refreshes its view only when
                        // present, and a missing memberInfo counts as a base-info failure.
                        HashMap<String, Object> parseRes = (HashMap<String, Object>) result.getData();
                        UserInfo userInfo = (UserInfo) parseRes.get("memberInfo");
                        MemberExtendInfo memberExtendInfo = (MemberExtendInfo) parseRes.get("memberExtraInfo");
                        List<PersonSize> personSizes = (List<PersonSize>) parseRes.get("personSizes");
                        String vatQlfctStat = (String) parseRes.get("vatQlfctStat");
                        if (userInfo != null) {
                            onRequestMemberBasicInfoResult(true, userInfo);
                        } else {
                            onRequestMemberBasicInfoResult(false, null);
                        }

                        if (personSizes != null) {
                            refreshSizeInfo(personSizes);
                        }

                        if (memberExtendInfo != null) {
                            refreshExtraInfo(memberExtendInfo);
                        }
                        // An empty VAT status keeps the label's current text.
                        if (!TextUtils.isEmpty(vatQlfctStat)) {
                            mVatQlfctStat.setText(vatQlfctStat);
                        }
                    } else {
                        // When the combined request fails or returns no result, only the base info
                        // is fetched again through queryUserInfo; the baby, size and VAT views
                        // stay as they were.
                        getUserService().queryUserInfo(false, new UserService.QueryUserInfoCallback() {

                            @Override
                            public void onQuerySuccess(UserInfo userInfo) {
                                onRequestMemberBasicInfoResult(true, userInfo);
                            }

                            @Override
                            public void onQueryFail(int errorCode, String errorMessage) {
                                onRequestMemberBasicInfoResult(false, null);
                            }
                        });

                    }
                }
            }

        });
        acceSettingTask.execute();

    }

    /**
     * 请求个人尺码信息
     */
    private void getQuerySizeTask() {
        // Size query for the current customer number; its result comes back to onNetResult under
        // TASK_MEMBER_SIZETASKID.
        QuerySizeTask task = new QuerySizeTask(getUserService().getCustNum());
        StatsUtils.setPageName(task, AccountSettingActivity.class.getName());
        task.setId(TASK_MEMBER_SIZETASKID);
        executeNetTask(task);
    }

    @Override
    protected void onResume() {
        // Runs each time the screen comes back to the foreground, so the data is requested again
        // after any page opened from here closes.
        super.onResume();
        // 根据开关判断是否需要初始化母婴个人信息和个人尺码信息
        if ("0".equals(mPersonalt)) {
            initMemberInfo();
            getQuerySizeTask();
        } else {
            requestAcctSetting();
        }

    }

    @Override
    protected void onRestart() {
        // onRestart runs before onResume when returning from a stopped state. In "0" mode it
        // requests the baby info again, because onResume does not request it in that mode.
        super.onRestart();
        // 根据开关判断是否需要初始化母婴个人信息
        if ("0".equals(mPersonalt)) {
            initMemberExtendInfoTask();
        }
    }

    /**
     * Only a successful login acts. It reloads the base info and then re-clicks the remembered row
     * if its id is positive and the view exists, so the user lands where they first tapped.
     */
    private void whenLoginResult(boolean isSuccess) {
        if (isSuccess) {
            initMemberInfo();
            if (mLoginSuccessClickViewId > 0) {
                View v = findViewById(mLoginSuccessClickViewId);
                if (v != null) {
                    v.performClick();
                }
            }
        }
    }

    /**
     * @see 初始化个人信息
     */
    private void initMemberInfo() {
        // Does nothing when signed out. The result returns to onNetResult under
        // TASK_MEMBER_BASE_INFO.
        if (isLogin()) {
            // 请求用户详细信息
            MemberBasicInfoNewTask task = new MemberBasicInfoNewTask();
            StatsUtils.setPageName(task, AccountSettingActivity.class.getName());
            task.setParam("1");
            task.setId(TASK_MEMBER_BASE_INFO);
            executeNetTask(task);
        }
    }

    private void onRequestMemberBasicInfoResult(boolean isSuccess, UserInfo userInfo) {
        // Acts only on success with a user present. It marks "sp_show_is_reflush" as true and
        // fills the name, avatar, auth label and red dots.
        if (isSuccess && userInfo != null) {
            SuningSP.getInstance().putPreferencesVal("sp_show_is_reflush", true);
            showNickName(userInfo);
            // An empty avatar URL records a failure and shows the default head image; otherwise
            // the URL is loaded into the circle view.
            if (TextUtils.isEmpty(userInfo.headImageUrl)) {
                BPSUtils.fail(this.getClass().getName(), R.string.myebuy_new_bps_eb_asetting_icon, R.string.myebuy_new_bps_eb_icon_errcode, R.string.myebuy_new_bps_eb_aicon_errmes);
                circleImageView.setImageResource(R.drawable.login_default_head);
            } else {
                BPSUtils.success(this.getClass().getName(), R.string.myebuy_new_bps_eb_asetting_icon);
                Meteor.with(this).loadImage(userInfo.headImageUrl, circleImageView);
            }
            // When eppAuthStat is empty or "4", the label shows the renzhen hint, otherwise the
            // real-name hint. gotoYFBAuth later compares the label text with this hint to choose
            // its target.
            if (TextUtils.isEmpty(userInfo.eppAuthStat) || TextUtils.equals(userInfo.eppAuthStat, "4")) {
                authType.setText(getResources().getString(R.string.myebuy_act_setting_renzhen_hint));
            } else {
                authType.setText(getResources().getString(R.string.myebuy_act_setting_real_name_hint));
            }
            upDateRedPointState(userInfo);

        }

    }

    /**
     * @see 根据需求显示优先级 nickName > Username >logonId
     * @param userInfo
     */
    private void showNickName(UserInfo userInfo) {
        // Shows the first non-empty value among nickName, userName and logonIdTM; logonIdTM also
        // limits the view to 12 ems. If all three are empty it shows a single space, records a
        // failure and returns before the success record.
        if (!TextUtils.isEmpty(userInfo.nickName)) {
            userName.setText(userInfo.nickName);
        } else if (!TextUtils.isEmpty(userInfo.userName)) {
            userName.setText(userInfo.userName);
        } else {
            if (!TextUtils.isEmpty(userInfo.logonIdTM)) {
                userName.setMaxEms(12);
                userName.setText(userInfo.logonIdTM);
            } else {
                userName.setText(" ");
                BPSUtils.fail(this.getClass().getName(), R.string.myebuy_new_bps_eb_asetting_account, R.string.myebuy_new_bps_eb_account_errcode, R.string.myebuy_new_bps_eb_account_errmes);
                return;
            }

        }
        BPSUtils.success(this.getClass().getName(), R.string.myebuy_new_bps_eb_asetting_account);


    }

    @Override
    public void onClick(View view) {
        // A second tap within the fast-double-click window is ignored.
        if (TimesUtils.isFastDoubleClick()) {
            return;
        }

        // When signed out, the tap starts login and stores this view's id for whenLoginResult.
        // Result code 1 counts as success and 3 as failure; other codes are ignored.
        if (!isLogin()) {
            gotoLogin(new LoginListener() {
                @Override
                public void onLoginResult(int resultCode) {
                    if (resultCode == 1) {
                        whenLoginResult(true);
                    } else if (resultCode == 3) {
                        whenLoginResult(false);
                    }
                }
            });
            mLoginSuccessClickViewId = view.getId();
            return;
        } else {
            int vid = view.getId();
            // Each branch logs the row's SPM click code and then opens the row's page.
            if (vid == R.id.ll_member_info_header) {
                StatistUtil.setSPMClick("139", "2", "1390202");
                Intent intentPerson = new Intent();
                intentPerson.setClass(AccountSettingActivity.this, PersonActivity.class);
                startActivity(intentPerson);

            } else if (vid == R.id.ll_value_added_ticket) {
                StatistUtil.setSPMClick("139", "2", "1390208");
                SuningBaseIntent intent = new SuningBaseIntent(this);
                intent.toWebView(SuningUrl.MY_SUNING_COM + "msi-web/wap/personalVat1.do");

            } else if (vid == R.id.ll_account_safe) {
                StatistUtil.setSPMClick("139", "2", "1390207");
                // Sets "accountsafe" to false and hides the dot, so upDateRedPointState keeps the
                // unbind dot hidden from then on.
                SuningSP.getInstance().putPreferencesVal("accountsafe", false);
                mUnBindPrompt.setVisibility(View.GONE);
                // 跳转到帐号安全页面
                Bundle bundle = new Bundle();
                bundle.putString("activityName", getString(R.string.myebuy_account_safe));
                bundle.putBoolean("isShowTitle", true);
                bundle.putString("adId", MyEbuyActions.accountUrl);
                com.mivaro.mobile.module.Module.pageRouter(this, 280003, MyebuyConstants.PAGE_WEB_ACTIVITY, bundle);
            } else if (vid == R.id.ll_zhifu_auth) {
                StatistUtil.setSPMClick("139", "2", "1390209");
                ModuleMember.homeBtnForward(this, "http://m.mivaro.com?adTypeCode=230006&adId=0001");
            } else if (vid == R.id.ll_receiver_account) {
                StatistUtil.setSPMClick("139", "2", "1390206");
                ModuleMember.pageRouter(this, 0, 280006, null);
            } else if (vid == R.id.ll_yfb_auth) {
                StatistUtil.setSPMClick("139", "2", "1390211");
                // Sets "realnameauth" to false and hides the dot, so the auth dot stays hidden on
                // later refreshes.
                SuningSP.getInstance().putPreferencesVal("realnameauth", false);
                mUnAuthPrompt.setVisibility(View.GONE);
                gotoYFBAuth();
            } else if (vid == R.id.ll_my_barcode) {
                StatistUtil.setSPMClick("139", "2", "1390205");
                ModuleMember.pageRouter(this, 0, MyebuyConstants.PAGE_BARCODE, null);
            } else if (vid == R.id.ll_set_auth) {
                StatistUtil.setSPMClick("139", "2", "1390212");
                ModuleMember.pageRouter(this, 0, MyebuyConstants.PAGE_SETTING, null);
            } else if (vid == R.id.add_baby_layout) {
                StatistUtil.setSPMClick("139", "2", "1390203");
                SuningBaseIntent intent = new SuningBaseIntent(this);
                intent.toWebView(SuningUrl.C_M_SUNING_COM + "lovebabyV2017.html");

            } else if (vid == R.id.add_size_layout) {
                StatistUtil.setSPMClick("139", "2", "1390204");
                // With the "Sizewap" switch at "1" the sizes open as a web page over HTTPS.
                // Otherwise the app opens the size editor when no sizes are stored, or the size
                // list when at least one is.
                String swSizewap = SwitchManager.getInstance(this).getSwitchValue("Sizewap", "0");
                if ("1".equals(swSizewap)) {
                    SuningBaseIntent intent = new SuningBaseIntent(this);
                    String url = SuningTextUtil.toHttps(SuningUrl.C_M_SUNING_COM + "sizeList.html");
                    intent.toWebView(url);
                } else if (mPersonSizeList == null || mPersonSizeList.isEmpty()) {

                    Intent intent = new Intent(this, EditorSizeMessageActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SizeMessageActivity.class);
                    startActivity(intent);
                }
            } else if (vid == R.id.ll_link_auth) {
                StatistUtil.setSPMClick("139", "2", "1390210");
                startActivity(new Intent(this, AssociatedAccountActivity.class));
            } else if (vid == R.id.ll_ys_setting) {
                StatistUtil.setSPMClick("139", "2", "1390214");

                ModuleMember.pageRouter(this, 0, "100014", null);
            } else if (vid == R.id.ll_about) {
                StatistUtil.setSPMClick("139", "2", "1390215");

                ModuleMember.pageRouter(this, 0, "1113", null);
            }
        }


    }

    private void gotoYFBAuth() {
        // Picks the target from the label text. If it equals the renzhen hint, meaning eppAuthStat
        // was empty or "4", a web view opens a trust-login URL whose targetUrl is the URL-encoded
        // authUrl. Any other text forwards to the pay host's auth page.
        boolean isWebView = getResources().getString(R.string.myebuy_act_setting_renzhen_hint).equals(authType.getText().toString());
        if (isWebView) {
            SuningBaseIntent intent = new SuningBaseIntent(AccountSettingActivity.this);
            String urlSB = SuningUrl.PASSPORT_SUNING_COM + "ids/trustLogin?sysCode=epp&agentType=android&targetUrl="
                    + URLEncoder.encode(MyEbuyActions.authUrl) + "&mode=restrict&cancelOptimize=true";
            intent.toWebView(urlSB);

        } else {
            // The result is AUTH_URL_HEADER + pay host + AUTH_URL, one plain string concatenation.
            String urlSB = AUTH_URL_HEADER + SuningUrl.MPAY_SUNING_COM + AUTH_URL;
            ModuleMember.homeBtnForward(this, urlSB);

        }

    }

    /**
     * @see request和onResume刷新
     */
    private void upDateRedPointState(UserInfo userInfo) {
        // 解绑提示红点
        boolean unBindStat = SuningSP.getInstance().getPreferencesVal("accountsafe", true);
        // Both preferences default to true, so each dot can appear until its row is tapped once.
        // The unbind dot also needs mobileNumStat "0". The auth dot uses the same eppAuthStat test
        // as the auth label: empty or "4".
        boolean unAuthStat = SuningSP.getInstance().getPreferencesVal("realnameauth", true);
        mUnBindPrompt.setVisibility((unBindStat && "0".equals(userInfo.mobileNumStat)) ? View.VISIBLE : View.GONE);
        mUnAuthPrompt
                .setVisibility((unAuthStat && (TextUtils.isEmpty(userInfo.eppAuthStat) || "4".equals(userInfo.eppAuthStat))) ? View.VISIBLE : View.GONE);
    }
}
