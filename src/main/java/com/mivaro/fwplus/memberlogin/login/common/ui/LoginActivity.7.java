package com.mivaro.fwplus.memberlogin.login.common.ui;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.common.dao.LoginHistoryDao;
import com.mivaro.fwplus.memberlogin.login.common.dao.LoginPhoneHistoryDao;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginHistory;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginPhoneHistory;
import com.mivaro.fwplus.memberlogin.login.common.task.SyncLoginTask;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomAccountViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomPasswordViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.VertifyCodeView;
import com.mivaro.fwplus.memberlogin.login.register.ui.RegisterSuccessBActivity;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.commonview.shape.RoundImageView;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.user.UserService;
import java.util.ArrayList;
import java.util.List;

/**
 * 登陆主页面
 */
public class LoginActivity extends SuningBaseActivity implements UserService.LoginCallback,
        SuningNetTask.OnResultListener {

    private boolean isAccountPasswordLogin; // 是否账号密码登录

    private Handler authHandler;
    private SuningDBHelper databaseHelper; // 数据库帮助类
    private HideArrayAdapter<String> mAccountChooseAdapter; // 账号选择适配器
    private HideArrayAdapter<String> mPhoneChooseAdapter; // 手机号选择适配器
    private List<String> mLoginIdList; // 登录账号列表
    private List<String> mLoginPhoneList;
    private List<LoginHistory> mLoginHistoryList; // 登录历史
    private List<LoginPhoneHistory> mLoginPhoneHistoryList;
    private PopupWindow mPWAccountChoose; // 账号选择弹框
    private PopupWindow mPWPhoneChoose; // 手机号选择弹框
    private ImageView mIvToRegister; // 注册按钮
    private RoundImageView mIvLoginLogo; // 登录页logo
    private TextView mTvHistory; // 历史记录
    private RelativeLayout mRlLayout;
    private LinearLayout mLoginAccountPasswordLayout; // 密码登录layout
    private LinearLayout mLoginIdentifyingCodeLayout; // 验证码登录layou
    private View mAccountViewLine;
    private VertifyCodeView mPhoneVerifyCodeView;
    private CustomPasswordViewB mPasswordView; // 密码输入框容器
    private CustomAccountViewB mAccountView; // 账号输入框容器
    private CustomAccountViewB mPhoneView; // 手机号输入框容器
    private View mAccountViewLineTwo;
    private TextView mTvTitle;
    private boolean mHasHistory;
    private boolean isToRister;
    private boolean isSuccessFromUnion;
    private boolean mIsUnionLogin;
    private RelativeLayout mRlLayoutFirst;
    private String passportLogo;
    private boolean isCmsSuccess;
    private String susNewgift;
    private String susYfbqian;
    private boolean isSucessFromRegister;

    private String eppUrl;
    private String eppUrlB;
    private String eppToken;
    private String susAd;
    private String susAdLinkUrl;
    private String susNewbutton;
    private String susNewbuttonLinkUrl;
    private boolean hasEnterSuccess;

    private String couponTicket;//领取的优惠券
    private boolean isAccountNeedVerifyCode;//账号是否需要验证码


    //弹出框
    private void initPhonePopWindow(List<LoginPhoneHistory> list, final int width, final int height, final ImageView ivHint) {
        View pwPhoneChooseView = initPhonePopWindowView(list);
        mPWPhoneChoose = new PopupWindow(pwPhoneChooseView, width, height);
        mPWPhoneChoose.setTouchable(true);
        mPWPhoneChoose.setFocusable(true);
        // A background drawable is set because PopupWindow needs one on older platform versions
        // for outside touches and back to dismiss it.
        mPWPhoneChoose.setBackgroundDrawable(new BitmapDrawable());// 设置背景图片
        mPWPhoneChoose.setOutsideTouchable(true);
        mPWPhoneChoose.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // On dismiss the arrow is reset to its closed state and focus returns to the phone
                // input, unless it already has it.
                ivHint.setImageResource(R.drawable.login_triangle_down_bg);
                if (!mPhoneView.getActvAccount().isFocused()) {
                    mPhoneView.getActvAccount().requestFocus();
                }
            }
        });

    }

    // 刷新账号弹框
    private void refreshAccountPopWindow(List<LoginHistory> list) {
        int iSize = 0;
        if (null != list) {
            iSize = list.size();
        }
        // Must run after initAccountPopWindowView, which creates mLoginIdList and the adapter. The
        // list is refilled in place because the adapter was built around this same instance. A
        // null list gives an empty chooser, and null entries are skipped.
        mLoginIdList.clear();
        for (int i = 0; i < iSize; i++) {
            if (null != list) {
                LoginHistory loginHistory = list.get(i);
                if (null != loginHistory) {
                    mLoginIdList.add(loginHistory.getUsername());
                }
            }
        }
        mAccountChooseAdapter.notifyDataSetChanged();
        mPWAccountChoose.update();
    }

    // 刷新手机号弹框
    private void refreshPhonePopWindow(List<LoginPhoneHistory> list) {
        int iSize = 0;
        if (null != list) {
            iSize = list.size();
        }
        // Same rules as the account refresh: call it only after initPhonePopWindowView, and the
        // list is refilled in place for the adapter built on it.
        mLoginPhoneList.clear();
        for (int i = 0; i < iSize; i++) {
            if (null != list) {
                LoginPhoneHistory loginHistory = list.get(i);
                if (null != loginHistory) {
                    mLoginPhoneList.add(loginHistory.getUsername());
                }
            }
        }
        mPhoneChooseAdapter.notifyDataSetChanged();
        mPWPhoneChoose.update();
    }

    /**
     * 初始化账号选择弹框
     *
     * @param list 历史记录
     */
    private View initAccountPopWindowView(List<LoginHistory> list) {
        // 获取自定义布局文件的视图
        View pwAccountChooseView = LayoutInflater.from(this).inflate(R.layout.login_view_accountchoose_b,
                null);
        // 监听键盘
        pwAccountChooseView.setFocusableInTouchMode(true);
        // Focusable-in-touch-mode lets the popup view receive keys. Menu and back dismiss it on
        // key down, and every key event is consumed so none reaches the activity while it is open.
        pwAccountChooseView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_MENU:
                        case KeyEvent.KEYCODE_BACK:
                            mPWAccountChoose.dismiss();
                            break;
                    }
                }
                return true;
            }
        });
        int iSize = 0;
        if (null != list) {
            iSize = list.size();
        }
        // A new list is created on each init and bound to the new adapter below. The refresh
        // methods later fill this same list.
        mLoginIdList = new ArrayList<>();
        for (int i = 0; i < iSize; i++) {
            if (null != list) {
                LoginHistory loginHistory = list.get(i);
                if (null != loginHistory) {
                    mLoginIdList.add(loginHistory.getUsername());
                }
            }
        }
        ListView lvLoginHistory = (ListView) pwAccountChooseView.findViewById(R.id.lv_loginhistory);
        mAccountChooseAdapter = new HideArrayAdapter<>(this,
                R.layout.login_view_accountchoose_item_b, android.R.id.text1, mLoginIdList);
        lvLoginHistory.setAdapter(mAccountChooseAdapter);
        lvLoginHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After an account is picked, the old password is cleared and focus moves to it.
                // The verify-code check then runs again, because the need for a code depends on
                // the account.
                mAccountView.setAccountText(mLoginIdList.get(position));
                mAccountView.getActvAccount().clearFocus();
                mPasswordView.setPasswordText("");
                mPasswordView.requestPasswordFocus();
                mPWAccountChoose.dismiss();
                requestNeedVerifyCode();
            }
        });

        TextView tv = (TextView) pwAccountChooseView.findViewById(R.id.history_clear);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing removes the history from the database and from memory, then hides the
                // chooser arrow and empties both inputs.
                LoginHistoryDao loginHistoryDao = new LoginHistoryDao(databaseHelper);
                loginHistoryDao.deleteAllHistoryUser();
                mLoginHistoryList.clear();
                mPWAccountChoose.dismiss();
                mAccountView.setChooseAccountLayoutVisibility(View.GONE);
                mAccountView.setAccountText("");
                mPasswordView.setPasswordText("");
                StatisticsTools.setClickEvent("8980114");// 登录账密页清除历史账号点击
                StatisticsTools.setSPMClick("MeOZ", "1", "13", null, null);
            }
        });
        return pwAccountChooseView;
    }

    /**
     * 初始化手机选择弹框
     *
     * @param list 历史记录
     */

    private View initPhonePopWindowView(List<LoginPhoneHistory> list) {
        // 获取自定义布局文件的视图
        View pwPhoneChooseView = LayoutInflater.from(this).inflate(R.layout.login_view_accountchoose_b,
                null);
        // 监听键盘
        pwPhoneChooseView.setFocusableInTouchMode(true);
        pwPhoneChooseView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_MENU:
                        case KeyEvent.KEYCODE_BACK:
                            mPWPhoneChoose.dismiss();
                            break;
                    }
                }
                return true;
            }
        });
        int iSize = 0;
        if (null != list) {
            iSize = list.size();
        }
        mLoginPhoneList = new ArrayList<>();
        for (int i = 0; i < iSize; i++) {
            if (null != list) {
                LoginPhoneHistory loginHistory = list.get(i);
                if (null != loginHistory) {
                    mLoginPhoneList.add(loginHistory.getUsername());
                }
            }
        }
        ListView lvLoginHistory = (ListView) pwPhoneChooseView.findViewById(R.id.lv_loginhistory);
        mPhoneChooseAdapter = new HideArrayAdapter<>(this,
                R.layout.login_view_accountchoose_item_b, android.R.id.text1, mLoginPhoneList);
        lvLoginHistory.setAdapter(mPhoneChooseAdapter);
        lvLoginHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a phone clears any typed code and moves focus to the code input before
                // re-checking whether a code is needed.
                mPhoneView.setAccountText(mLoginPhoneList.get(position));
                mPhoneView.getActvAccount().clearFocus();
                mPhoneVerifyCodeView.clearInput();
                mPhoneVerifyCodeView.requestItemFocus();
                mPWPhoneChoose.dismiss();
                requestNeedVerifyCode();
            }
        });
        TextView tv = (TextView) pwPhoneChooseView.findViewById(R.id.history_clear);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only phone history is deleted here; account history is left as it is.
                LoginPhoneHistoryDao loginHistoryDao = new LoginPhoneHistoryDao(databaseHelper);
                loginHistoryDao.deleteAllHistoryUser();
                mLoginPhoneHistoryList.clear();
                mPWPhoneChoose.dismiss();
                mPhoneView.setChooseAccountLayoutVisibility(View.GONE);
                mPhoneView.setAccountText("");
                mPhoneVerifyCodeView.clearInput();
                StatisticsTools.setClickEvent("1140112");// 手机验证页清空历史账号按钮，1140112
            }
        });
        return pwPhoneChooseView;
    }

    //隐藏输入法
    private void hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active; the view must be attached
        // for its window token to apply.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 处理Activity回调
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        Data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SuningLog.i("onActivityResult " + requestCode + " resultCode " + resultCode);

        // A result code of 0 equals Activity.RESULT_CANCELED. When screen 9 cancels with result
        // "cancle", the code input is cleared and the countdown stopped, and the method returns
        // before any branch below can run for this result.
        if (resultCode == 0 && data != null && requestCode == 9) {
            String cancle = data.getStringExtra("result");
            if ("cancle".equals(cancle)) {
                mPhoneVerifyCodeView.clearInput();
                cancelCountDown();
                return;
            }
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        if (data.hasExtra("code")) {
                            String code = data.getStringExtra("code");
                            if (code != null) {
                                if (authHandler != null) {
                                    // Message 7 carries the auth code as obj. If authHandler is
                                    // not set yet, the code is dropped.
                                    authHandler.sendMessage(authHandler.obtainMessage(7, code));
                                }
                            }

                        } else {
                            // login
                            isSucessFromRegister = true;

                            backToLogon(data);
                            // backToLogon only reads isSucessFromRegister and does not reset it,
                            // so whether the success screen opens here depends on isToRister
                            // alone.
                            if (isSucessFromRegister && !isToRister) {
                                Intent intent = new Intent(LoginActivity.this, RegisterSuccessBActivity.class);
                                intent.putExtra("isCmsSuccess", isCmsSuccess);
                                intent.putExtra("sus_yfbqian", susYfbqian);
                                intent.putExtra("sus_newgift", susNewgift);
                                intent.putExtra("sus_newbutton", susNewbutton);
                                intent.putExtra("sus_newbutton_link", susNewbuttonLinkUrl);
                                intent.putExtra("sus_ad", susAd);
                                intent.putExtra("sus_ad_link", susAdLinkUrl);
                                intent.putExtra("phone", data.getStringExtra("account"));
                                intent.putExtra("eppUrl", eppUrl);
                                intent.putExtra("eppNewUrl", eppUrlB);
                                intent.putExtra("eppToken", eppToken);
                                startActivity(intent);
                                hasEnterSuccess = true;
                            }

                        }
                    }
                    break;
                case 1:
                case 2:
                case 9:
                    backToLogon(data);
                    break;
                case 3:
                    // login (from union)
                    isSuccessFromUnion = true;
                    backToLogon(data);
                    break;
                case 6:
                    //银付宝登录
                    SuningLog.i("onActivityResult REQUEST_YFB_UNION_LOGON");
                    if (data != null) {
                        String code = data.getStringExtra("code");
                        if (code != null) {
                            if (authHandler != null) {
                                authHandler.sendMessage(authHandler.obtainMessage(7, code));
                            }
                        }
                    }
                    break;
                case 100:
                    if (data != null && data.getExtras() != null) {
                        String code = data.getExtras().getString("code");
                        if (code != null) {
                            if (authHandler != null) {
                                authHandler.sendMessage(authHandler.obtainMessage(7, code));
                            }
                        }

                    } else {
                        // With no code returned, the flow falls back to the web login.
                        toEppForWap();
                    }
                    break;
            }

        } else if (resultCode == 2) {
            switch (requestCode) {
                case 0:
                    // Clearing the flag sends this register result into the union, account or
                    // phone branch of backToLogon instead of the register one.
                    isSucessFromRegister = false;
                    backToLogon(data);
                    break;

                default:
                    break;
            }

        } else if (resultCode == 3) {
            // Results 3 and 4 read the account or phone from data, so the returning screen must
            // pass an Intent with these codes.
            updateLoginTab(true);
            mAccountView.setAccountText(data.getStringExtra("account"));
            resetState();
        } else if (resultCode == 4) {
            updateLoginTab(false);
            mPhoneView.setAccountText(data.getStringExtra("phone"));
            resetState();
        } else if (resultCode == Activity.RESULT_CANCELED
                && requestCode == 0) {
            // A cancelled register screen closes this activity only when it was opened to go
            // straight to register.
            if (isToRister) {
                finish();
            }
        }
    }

    //返回登录页
    private void backToLogon(Intent data) {
        // data must not be null. These four fields are overwritten on every call, so an extra
        // missing from this result turns the old value into null.
        couponTicket = data.getStringExtra("couponTicket");
        eppUrl = data.getStringExtra("eppUrl");
        eppUrlB = data.getStringExtra("eppNewUrl");
        eppToken = data.getStringExtra("eppToken");
        // Order matters: the register flag is checked first, then the union flag, then the current
        // tab. Only one branch runs, so a result that sets several flags follows the first one
        // that matches.
        if (isSucessFromRegister) {

            if (mRlLayoutFirst.getVisibility() == View.VISIBLE) {
                mRlLayoutFirst.setVisibility(View.GONE);
                mRlLayout.setVisibility(View.VISIBLE);
                mTvTitle.setVisibility(View.VISIBLE);
                mIvToRegister.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(passportLogo)) {
                Meteor.with(this).loadImage(passportLogo, mIvLoginLogo, 0);
            } else {
                // Resource 0 clears the logo when no passport logo URL is set.
                mIvLoginLogo.setImageResource(0);
            }

            // mHasHistory is reset so the history-to-input switch happens only once.
            if (mHasHistory) {
                mTvHistory.setVisibility(View.GONE);
                mAccountView.setVisibility(View.VISIBLE);
                mAccountViewLine.setVisibility(View.VISIBLE);
                mPhoneView.setVisibility(View.VISIBLE);
                mAccountViewLineTwo.setVisibility(View.VISIBLE);
                mHasHistory = false;
            }
            // Register results always land on the account-password tab, because that is where the
            // returned account and password are filled in.
            if (!isAccountPasswordLogin) {
                isAccountPasswordLogin = true;
                mLoginAccountPasswordLayout.setVisibility(View.VISIBLE);
                mLoginIdentifyingCodeLayout.setVisibility(View.GONE);
            }
            mAccountView.setAccountText(data.getStringExtra("account"));

            if (!TextUtils.isEmpty(data.getStringExtra("password"))) {
                mPasswordView.setPasswordText(data.getStringExtra("password"));
                //账号密码登录时判断是否需要验证码
                if (!isAccountNeedVerifyCode) {
                    confirmLogin();
                }
            }
        } else if (isSuccessFromUnion) {
            // The flag is cleared so a later result does not take the union path again;
            // mIsUnionLogin records that this login came through union.
            isSuccessFromUnion = false;
            mIsUnionLogin = true;
            if (data.getStringExtra("accessToken") != null && data.getStringExtra("scene") != null) {
                // The task is started only when both accessToken and scene are present. Id 108
                // lets the shared onResult callback tell this task apart from others.
                SyncLoginTask task = new SyncLoginTask(data.getStringExtra("accessToken"),
                        data.getStringExtra("scene"));
                StatsUtils.setPageName(task, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
                task.setLoadingType(1);
                task.setId(108);
                task.setOnResultListener(LoginActivity.this);
                task.execute();
            }
        } else if (isAccountPasswordLogin) {
            mAccountView.setAccountText(data.getStringExtra("account"));

            // This branch logs in as soon as a password is returned and does not consult
            // isAccountNeedVerifyCode.
            if (!TextUtils.isEmpty(data.getStringExtra("password"))) {
                mPasswordView.setPasswordText(data.getStringExtra("password"));
                confirmLogin();
            }
        } else {
            //验证成功，账号赋值
            mPhoneView.setAccountText(data.getStringExtra("phone"));
            if (!TextUtils.isEmpty(data.getStringExtra("phone"))) {
                // An empty phone number is not saved as the last logon account.
                getUserService().saveLogonAccount(data.getStringExtra("phone"));
            }

            // This key is read as "acessToken", not the "accessToken" used in the union branch.
            // The sending screen must use exactly this key, or phoneLogin is skipped.
            if (data.getStringExtra("acessToken") != null) {
                getUserService().phoneLogin(data.getStringExtra("acessToken"),
                        LoginActivity.this);
            }
        }
    }
}
