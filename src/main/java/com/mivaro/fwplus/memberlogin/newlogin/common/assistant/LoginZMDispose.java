/*
 * Runs the account-and-password login screen. It wires callbacks onto the account and password
 * views and offers a dropdown of stored login history and email-domain completions as the account
 * is typed. It also starts a verify-need task when the account field loses focus or a history
 * entry is picked. That task's reply, handled in onResult, sets the inherited flags that
 * refreshFkLayout reads to show one verification widget or none, and that toLogin reads to pick
 * which Risk goes on the request. toLogin validates the fields, builds a request carrying an
 * RSA-encrypted password and hands it to the login service; onLoginResult then saves history and
 * finishes the activity on success, or clears the password for three listed error codes.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common.assistant;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.common.dao.LoginHistoryDao;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginHistory;
import com.mivaro.fwplus.memberlogin.login.common.model.MyMail;
import com.mivaro.fwplus.memberlogin.login.common.model.NeedVerifyCodeNewModel;
import com.mivaro.fwplus.memberlogin.login.common.task.GetIarVerifyCodeTicketTask;
import com.mivaro.fwplus.memberlogin.login.common.task.NeedVerifyCodeNewTask;
import com.mivaro.fwplus.memberlogin.login.common.ui.MailAdapterB;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomAccountView;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomPasswordView;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.memberservice.MemberService;
import com.mivaro.fwplus.memberlogin.memberservice.model.LoginRequestModel;
import com.mivaro.fwplus.memberlogin.memberservice.model.LoginResultModel;
import com.mivaro.fwplus.memberlogin.memberservice.model.Risk;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.fwplus.memberlogin.newlogin.common.adapter.HideNewArrayAdapter;
import com.mivaro.fwplus.memberlogin.newlogin.common.ui.LoginNewActivity;
import com.mivaro.fwplus.memberlogin.newlogin.common.view.CustomNewPicVerifyCodeView;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.mobile.components.view.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.fwplus.utils.SNEncryptionUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 账号登录事件处理
 */
public class LoginZMDispose extends LoginBaseDispose implements SuningNetTask.OnResultListener {
    /**
     * Short domain list used when the input ends in "@" with nothing after it; the loop in
     * dealMailAndLoginHistory reads indexes 0 to 4, so it must hold at least five entries.
     */
    private static final String[] mailArray = new String[] { "qq.com", "163.com", "126.com", "sina.com", "sohu.com" };
    /**
     * Full domain list, filtered by prefix once something has been typed after the "@".
     */
    private static final String[] allMailArray = new String[] { "qq.com", "163.com", "126.com", "sohu.com", "sina.com",
            "hotmail.com", "foxmail.com", "139.com", "189.cn", "tom.com", "hotmail.com.cn", "sina.cn", "vip.qq.com",
            "vip.sina.com", "vip.163.com", "wo.com.cn", "21cn.com", "yeah.net", "netease.com" };
    /**
     * onResult switches on these ids to tell the verify-need reply from the ticket reply, so the
     * two values must differ.
     */
    private static final int TASK_ID_NEW_NEEDVERIFY = 109;
    private static final int TASK_ID_GETIAR_TICKET = 110;
    private View mAccountViewLine;
    private View phoneVerifycodeLine;
    /**
     * Usernames shown in the history popup; refreshAccountPopWindow clears and refills this same
     * instance rather than replacing it, and the item-click handler reads it by list position.
     */
    private List<String> mLoginIdList;
    /**
     * History rows loaded once at construction; the clear-history button empties it in memory as
     * well as in the database.
     */
    private List<LoginHistory> mLoginHistoryList;
    public CustomAccountView mAccountView;
    private CustomPasswordView mPasswordView;
    private HideNewArrayAdapter<String> mAccountChooseAdapter;
    private PopupWindow mPWAccountChoose;
    /**
     * Set by the account view's layout callback; until then dealMailAndLoginHistory fills the
     * suggestion list for non-empty input but does not show the dropdown.
     */
    private boolean isAccountMailSetup = false;
    /**
     * True until the history popup is built; accountChoose dereferences mPWAccountChoose, so the
     * first layout callback must build it before the chooser can be tapped.
     */
    private boolean isAccountShowPop = true;
    private final int pwdMinLen = 6;
    private MailAdapterB mailAdapter;
    private String mPassword;
    /**
     * Stops a second ticket task from starting while one is in flight; onResult clears it when the
     * ticket task reports back, whether it succeeded or not.
     */
    private volatile boolean isIarRunning;
    /**
     * Once non-empty, initIarVertify starts no new ticket request, and showIarDialog no longer
     * takes its direct-login branch.
     */
    private String mIarTicket;

    /**
     * Stores the views, puts a MailAdapterB on the account field with threshold 1 so suggestions
     * can appear after one typed character, attaches both listeners, then loads history and the
     * last account. The listener fields are initialised before this body runs, so they are ready
     * to be attached here.
     */
    public LoginZMDispose(LoginNewActivity activity, CustomAccountView accountView, CustomPasswordView passwordView,
                          View accountViewLine, View phoneVerifycodeLine, CustomNewPicVerifyCodeView picVerifyCodeView,
                          SlidingButtonLayout slidingButtonLayout,
                          LoginBaseDispose.OnShowPassWrongDialogListener onShowPassWrongDialogListener) {
        super(activity, picVerifyCodeView, slidingButtonLayout, true);
        this.mAccountViewLine = accountViewLine;
        this.phoneVerifycodeLine = phoneVerifycodeLine;
        setOnShowPassWrongDialogListener(onShowPassWrongDialogListener);
        this.mAccountView = accountView;
        this.mPasswordView = passwordView;
        mailAdapter = new MailAdapterB(mActivity);
        mAccountView.setAccountViewUi(1);
        mAccountView.getActvAccount().setAdapter(mailAdapter);
        mAccountView.getActvAccount().setThreshold(1);
        mAccountView.setLoginAccountListener(mAccountListener);
        passwordView.setLoginPasswordListener(mPasswordListener);
        initChooseAccount();
    }

    /**
     * Account field callbacks; they keep mAccount and mAccountIsPhone in step with the text and
     * start the verify-need check on blur.
     */
    private CustomAccountView.LoginAccountListener mAccountListener = new CustomAccountView.LoginAccountListener() {
        @Override
        public void accountChoose() {
            // The popup opens only when it is not already showing, so repeated taps do not log the
            // click statistics again. The arrow flips up here and back down in the dismiss
            // listener; the 22dp x-offset is half of the 44dp taken off the popup width below.
            if (!mPWAccountChoose.isShowing()) {
                mAccountView.getIvChooseAccount().setImageResource(R.drawable.login_triangle_up_bg);
                mPWAccountChoose.showAsDropDown(mAccountView, DimenUtils.dip2px(mActivity, 22), 0);
                StatistUtil.exposureClick("1Jej","zmdl", "zmdl3");
                StatistUtil.setSPMClick("1Jej","zmdl", "zmdl3");
                StatistUtil.exposureClick("1Jej","zmdl", "zmdl5");
            }
        }

        @Override
        public void accountGlobalLayout() {
            isAccountMailSetup = true;
        }

        @Override
        public void accountGlobalLayoutChoose() {
            // The first call builds the popup at screen width minus 44dp; at density 3 on a 1080px
            // screen that gives 1080 - 132 = 948px. Later calls only refill mLoginIdList, notify
            // the adapter and update the window.
            if (isAccountShowPop) {
                initAccountPopWindow(mLoginHistoryList, mActivity.getScreenWidth() - DimenUtils.dip2px(mActivity, 44),
                        ViewGroup.LayoutParams.WRAP_CONTENT, mAccountView.getIvChooseAccount());
                isAccountShowPop = false;
            } else {
                refreshAccountPopWindow(mLoginHistoryList);
                mAccountChooseAdapter.notifyDataSetChanged();
                mPWAccountChoose.update();
            }
        }

        @Override
        public void accountAfterTextChanged(Editable s) {
            // mAccount and the phone flag are recomputed on every edit, but suggestions are
            // rebuilt only while the field has focus, so text set while it lacks focus does not
            // open the dropdown.
            mAccount = mAccountView.getAccountText();
            mAccountIsPhone = isLegalPhone(mAccount);
            if (mAccountView.hasAccountFocus()) {
                dealMailAndLoginHistory();
            }
        }

        @Override
        public void accountOnFocusChange(boolean hasFocus) {
            // Leaving the account field triggers the verify-need check; requestNeedVerifyCode
            // itself does nothing for an empty account.
            if (!hasFocus) {
                requestNeedVerifyCode();
            }
            changeLine(hasFocus, mAccountViewLine);
        }
    };
    /**
     * Password field callbacks: cache the text, draw the underline on focus changes, and switch
     * between visible and masked input.
     */
    private CustomPasswordView.LoginPasswordListener mPasswordListener =
            new CustomPasswordView.LoginPasswordListener() {
                @Override
                public void passwordAfterTextChanged(Editable s) {
                    mPassword = mPasswordView.getPasswordText();
                }

                @Override
                public void passworOnFocusChange(boolean hasFocus) {
                    changeLine(hasFocus, phoneVerifycodeLine);
                }

                @Override
                public void passwordOnStateChanged(boolean isSelectLeft) {
                    // A left selection shows the password as plain text and the other side masks
                    // it; the two statistics ids swap roles between the branches.
                    if (isSelectLeft) {
                        mPasswordView.getEtPassword().setTransformationMethod(
                                HideReturnsTransformationMethod.getInstance());
                        StatistUtil.setSPMClick("1Jej", "zmdl", "zmdl8");
                        StatistUtil.exposureClick("1Jej", "zmdl", "zmdl7");
                    } else {
                        mPasswordView.getEtPassword().setTransformationMethod(
                                PasswordTransformationMethod.getInstance());
                        StatistUtil.setSPMClick("1Jej", "zmdl", "zmdl7");
                        StatistUtil.exposureClick("1Jej", "zmdl", "zmdl8");
                    }
                    // Puts the caret back at the end of the text after the transformation method
                    // changes.
                    mPasswordView.getEtPassword().setSelection(mPasswordView.getPasswordText().length());
                }
            };

    /**
     * 历史登录信息的
     *
     * @param loginHistoryList
     * @param width
     * @param height
     * @param imageView
     */
    private void initAccountPopWindow(List<LoginHistory> loginHistoryList, int width, int height,
                                      final ImageView imageView) {
        // The content view is built first because building it also creates the list adapter. The
        // empty BitmapDrawable gives the window a background, which PopupWindow uses together with
        // outside-touchable to dismiss on outside taps.
        View pwAccountChooseView = initAccountPopWindowView(loginHistoryList);
        mPWAccountChoose = new PopupWindow(pwAccountChooseView, width, height);
        mPWAccountChoose.setTouchable(true);
        mPWAccountChoose.setFocusable(true);
        mPWAccountChoose.setBackgroundDrawable(new BitmapDrawable());
        // 设置允许在外点击消失
        mPWAccountChoose.setOutsideTouchable(true);
        // On dismiss the arrow points down again, and focus returns to the account field unless
        // the password field holds it, as it does after a history pick.
        mPWAccountChoose.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imageView.setImageResource(R.drawable.login_triangle_down_bg);
                if (!mPasswordView.isPasswordFocus()) {
                    mAccountView.getActvAccount().requestFocus();
                }
            }
        });

    }

    /**
     * 历史登录信息的view
     *
     * @param loginHistoryList
     * @return
     */
    private View initAccountPopWindowView(List<LoginHistory> loginHistoryList) {
        // Inflated with no parent and made focusable in touch mode so that its key listener
        // receives keys. The listener consumes every key by returning true, but only a key-down of
        // back or menu closes the popup.
        View pwAccountChooseView = LayoutInflater.from(mActivity).inflate(R.layout.login_view_accountchoose_new, null);
        pwAccountChooseView.setFocusableInTouchMode(true);
        pwAccountChooseView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                        case KeyEvent.KEYCODE_MENU:
                            mPWAccountChoose.dismiss();
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        });
        // mLoginIdList must be filled, and created if it is still null, before the adapter is
        // built on it.
        refreshAccountPopWindow(loginHistoryList);
        ListView lvLoginHistory = (ListView)pwAccountChooseView.findViewById(R.id.lv_loginhistory);
        mAccountChooseAdapter =
                new HideNewArrayAdapter<String>(mActivity, R.layout.login_view_accountchoose_item_new,
                        android.R.id.text1, mLoginIdList);
        lvLoginHistory.setAdapter(mAccountChooseAdapter);
        lvLoginHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an entry fills in the account, drops its focus, empties the password and
                // moves focus there, closes the popup, then checks whether the chosen account
                // needs verification.
                mAccountView.setAccountText(mLoginIdList.get(position));
                mAccountView.getActvAccount().clearFocus();
                mPasswordView.setPasswordText("");
                mPasswordView.requestPasswordFocus();
                mPWAccountChoose.dismiss();
                requestNeedVerifyCode();
            }
        });

        TextView tv = (TextView)pwAccountChooseView.findViewById(R.id.history_clear);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every stored history row and empties the in-memory list, then hides the
                // chooser toggle and blanks both fields.
                new LoginHistoryDao(databaseHelper).deleteAllHistoryUser();
                mLoginHistoryList.clear();
                mPWAccountChoose.dismiss();
                mAccountView.setChooseAccountLayoutVisibility(View.GONE);
                mAccountView.setAccountText("");
                mPasswordView.setPasswordText("");
                StatistUtil.setSPMClick("1Jej","zmdl", "zmdl5");
            }
        });
        return pwAccountChooseView;
    }

    @Override
    public void requestNeedVerifyCode() {
        mAccount = mAccountView.getAccountText();
        if (!TextUtils.isEmpty(mAccount)) {
            NeedVerifyCodeNewTask needVerifyCodeNewTask = new NeedVerifyCodeNewTask(mAccount);
            StatsUtils.setPageName(needVerifyCodeNewTask,"com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
            needVerifyCodeNewTask.setId(TASK_ID_NEW_NEEDVERIFY);
            needVerifyCodeNewTask.setOnResultListener(this);
            needVerifyCodeNewTask.execute();
        }
    }

    @Override
    public void refreshFkLayout() {
        // Modes are checked in order: the Iar flag first, then slide, then picture, so if both Iar
        // and slide are set, Iar wins. Slide mode resets the widget and clears mSliderCode, so
        // toLogin demands a fresh slide. Picture mode reloads the image.
        if (isNeedVerifyCode) {
            if (isIarVertifycode) {
                initIarVertify();
                mSlidingLayout.setVisibility(View.GONE);
                mPicVerifyCodeView.setVisibility(View.GONE);
            } else if (isSlideVerifycode) {
                mSlidingLayout.setVisibility(View.VISIBLE);
                mSlidingLayout.refreshToInitStatus();
                mSliderCode = "";
                mPicVerifyCodeView.setVisibility(View.GONE);
            } else {
                mPicVerifyCodeView.setVisibility(View.VISIBLE);
                mPicVfyCodeView.refreshCheckImg();
                mSlidingLayout.setVisibility(View.GONE);
            }
        } else {
            mSlidingLayout.setVisibility(View.GONE);
            mPicVerifyCodeView.setVisibility(View.GONE);
            mPicVerifyCodeView.setVisibility(View.GONE);

        }
    }

    /**
     * 处理登录帐号
     */
    private void initChooseAccount() {
        // In both branches the chooser toggle is visible exactly when the history list is non-null
        // and non-empty.
        mLoginHistoryList = new LoginHistoryDao(databaseHelper).getTop5LoginHistory();
        mLastLoginAccount = MemberService.get().getUserService().getLogonAccount();
        if (TextUtils.isEmpty(mLastLoginAccount)) {
            if (mLoginHistoryList != null && !mLoginHistoryList.isEmpty()) {
                mAccountView.setChooseAccountLayoutVisibility(View.VISIBLE);
            } else {
                mAccountView.setChooseAccountLayoutVisibility(View.GONE);
            }
        } else {
            if (mLoginHistoryList != null && !mLoginHistoryList.isEmpty()) {
                mAccountView.setChooseAccountLayoutVisibility(View.VISIBLE);
            } else {
                mAccountView.setChooseAccountLayoutVisibility(View.GONE);
            }
            // The last account pre-fills the field only when the stored login type is 1, which
            // onLoginResult saves after a successful login here; the phone flag is set from the
            // last account either way.
            if (LoginNewUtil.getLoginType() == 1) {
                mAccountView.getActvAccount().setText(mLastLoginAccount);
                mAccount = mLastLoginAccount;
            }
            if (isLegalPhone(mLastLoginAccount)) {
                mAccountIsPhone = true;
                mPhone = mLastLoginAccount;
            } else {
                mAccountIsPhone = false;
            }
        }
    }

    private void refreshAccountPopWindow(List<LoginHistory> loginHistoryList) {
        // A null list counts as size zero, so mLoginIdList is simply emptied; null rows are
        // skipped, so positions follow mLoginIdList and not the history list.
        int listSize = 0;
        if (loginHistoryList != null) {
            listSize = loginHistoryList.size();
        }
        if (mLoginIdList == null) {
            mLoginIdList = new ArrayList<String>();
        }
        mLoginIdList.clear();
        for (int i = 0; i < listSize; i++) {
            LoginHistory loginHistory = loginHistoryList.get(i);
            if (loginHistory != null) {
                mLoginIdList.add(loginHistory.getUsername());
            }
        }
    }

    /**
     * 模糊匹配登录历史和邮件提示
     */
    private void dealMailAndLoginHistory() {
        // Suggestions are rebuilt from scratch on every keystroke. Empty input shows the now-empty
        // dropdown, and any exception from the dropdown calls is swallowed.
        mailAdapter.getmList().clear();
        String input = mAccountView.getAccountText();
        if (input.length() < 1) {
            if (mActivity != null && !mActivity.isFinishing()) {
                try {
                    mailAdapter.notifyDataSetChanged();
                    mAccountView.getActvAccount().setDropDownAnchor(R.id.custom_login_account_number);
                    mAccountView.getActvAccount().setDropDownVerticalOffset(1);
                    mAccountView.getActvAccount().showDropDown();
                } catch (Exception e) {

                }

            }
        } else {
            // The input must start with a word character or hyphen, followed only by word
            // characters, dots, "@" or hyphens; "ab@x" matches, while "a b" fails and nothing is
            // added.
            String regex = "[\\w-][\\w.@-]*$";
            Pattern pattern;
            Matcher matcher;
            pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            matcher = pattern.matcher(input);
            if (matcher.matches()) {
                // Stored usernames containing the input come first in the suggestion list.
                List<LoginHistory> loginHistoryList =
                        new LoginHistoryDao(databaseHelper).getContainsInputLoginHistory(input);
                int listSize = 0;
                if (loginHistoryList != null && !loginHistoryList.isEmpty()) {
                    listSize = loginHistoryList.size();
                }
                for (int i = 0; i < listSize; i++) {
                    LoginHistory loginHistory = loginHistoryList.get(i);
                    mailAdapter.getmList().add(loginHistory.getUsername());
                }
                // Domain completion needs more than one character, at least one "@" and no "@@".
                // "tom@" splits into ["tom"] because split drops trailing empty strings, so size 1
                // appends each short-list domain to the input. "tom@x" gives size 2 and offers
                // full-list domains that start with "x" without equalling it. Two separate "@"
                // signs give size 3, and nothing is added.
                if (input.length() > 1 && input.contains("@") && !input.contains("@@")) {
                    String[] arr = input.split("\\@");
                    int size = arr.length;
                    if (size < 2) {
                        for (int x = 0; x < 5; x++) {
                            String mailStr = arr[0] + "@" + mailArray[x];
                            if (!mailAdapter.getmList().contains(mailStr)) {
                                mailAdapter.getmList().add(new MyMail(input + mailArray[x]));
                            }
                        }
                    } else {
                        if (size == 2)
                            for (int x = 0; x < allMailArray.length; x++) {
                                String mailStr = arr[0] + "@" + allMailArray[x];
                                if (!mailAdapter.getmList().contains(mailStr)
                                        && allMailArray[x].startsWith(arr[1])
                                        && !allMailArray[x].equals(arr[1])) {
                                    mailAdapter.getmList().add(new MyMail(mailStr));
                                }
                            }
                    }
                } else {
                    // With no "@" and no matching history, the dropdown is closed so stale
                    // suggestions do not stay on screen.
                    if (loginHistoryList == null || loginHistoryList.isEmpty()) {
                        if (mActivity != null && !mActivity.isFinishing()) {
                            try {
                                mAccountView.getActvAccount().dismissDropDown();
                            } catch (Exception e) {

                            }
                        }
                    }
                }
                // The dropdown is shown only after the account view's layout callback has fired.
                if (isAccountMailSetup) {
                    mailAdapter.notifyDataSetChanged();
                    if (mActivity != null && !mActivity.isFinishing()) {
                        mAccountView.getActvAccount().setDropDownAnchor(R.id.custom_login_account_number);
                        mAccountView.getActvAccount().setDropDownVerticalOffset(1);
                        mAccountView.getActvAccount().showDropDown();
                    }
                }
            }
        }
    }

    private void initIarVertify() {
        // Starts at most one ticket request at a time, and only while no ticket is held; the reply
        // is handled in onResult under TASK_ID_GETIAR_TICKET.
        if (!isIarRunning && TextUtils.isEmpty(mIarTicket)) {
            GetIarVerifyCodeTicketTask getIarVerifyCodeTicketTask =
                    new GetIarVerifyCodeTicketTask(mAccountView.getAccountText());
            StatsUtils.setPageName(getIarVerifyCodeTicketTask,"com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
            getIarVerifyCodeTicketTask.setId(TASK_ID_GETIAR_TICKET);
            getIarVerifyCodeTicketTask.setOnResultListener(this);
            getIarVerifyCodeTicketTask.execute();
            isIarRunning = true;
        }
    }

    private void showIarDialog(LoginRequestModel model) {
        // With no ticket yet, the login goes ahead at once with an OTHER-type Risk carrying the
        // base class's common verify code.
        if (TextUtils.isEmpty(mIarTicket)) {
            model.setmRisk(new Risk(Risk.Type.OTHER, getCommonVerifyCode()));
            mActivity.showLoadingView();
            MemberService.get().getLoginService().login(model, this);
        } else {
            String environment = SuningUrl.ENVIRONMENT;
            if ("prexg".equals(environment)) {
            }
        }
    }

    @Override
    public void toLogin() {
        // Logs the click, hides the keyboard and stops if validation fails. The Risk is chosen in
        // the same order refreshFkLayout uses, and the reply reaches onLoginResult.
        StatistUtil.setSPMClick("1Jej","zmdl", "zmdl11");
        CUtils.hideSoftKey(mActivity);
        if (!beforeLoginCheckOk()) {
            return;
        }
        LoginRequestModel model = createRequestModel();
        if (isNeedVerifyCode) {
            if (isIarVertifycode) {
                showIarDialog(model);
            } else if (isSlideVerifycode) {// 滑动登录
                // In slide mode with no slider code, only a toast is shown and no request is sent.
                if (TextUtils.isEmpty(mSliderCode)) {
                    CUtils.showToast(mActivity, R.string.login_act_login_slide_to_right);
                } else {
                    model.setmRisk(new Risk(Risk.Type.SLIDE, mSliderCode));
                    mActivity.showLoadingView();
                    MemberService.get().getLoginService().login(model, this);
                }
            } else {
                // In picture mode the request is sent only if the image-code check passes; the
                // Risk carries the typed code and the image uuid.
                if (mPicVfyCodeView.checkImgCode()) {
                    model.setmRisk(new Risk(Risk.Type.IMAGE, mPicVfyCodeView.getPicCode(), mPicVfyCodeView.getUuid()));
                    mActivity.showLoadingView();
                    MemberService.get().getLoginService().login(model, this);
                }
            }
        } else {
            // No verification needed: the request goes out with no Risk set.
            mActivity.showLoadingView();
            MemberService.get().getLoginService().login(model, this);
        }

    }

    /**
     * 创建登录请求实体
     */
    private LoginRequestModel createRequestModel() {
        LoginRequestModel model = new LoginRequestModel();
        // The RSA public key depends on the environment: "prd" gets the first key and every other
        // environment the second, and local then overrides both.
        String lpeKey = "";
        if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            lpeKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQComqoAyvbCqO1EGsADwfNTWFQIUbm8CLdeb9TgjGLcz95mAo204SqTYdSEUxFsOnPfROOTxhkhfjbRxBV4/xjS06Y+kkUdiMGFtABIxRQHQIh0LrVvEZQs4NrixxcPI+b1bpE0gO/GAFSNWm9ejhZGj7UnqiHphnSJAVQNz2lgowIDAQAB";
        } else {
            lpeKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCg5GY06W8u7Xj5gxlz0VgDchu1NMHCG34RVuJmOVKRnkelMmfXviUxAsn0Nv+Vg7vI4BNGHoIuidxmfQ5CODk77/S1gslWlDLCHLoO1M7cSHwAo42oxdz4cjfnHEkPfCj8Dne2yGL6ZQKMGZaBUlEvv3yoUXjRU+L8hRlXIA9gTQIDAQAB";
        }
        if (SuningUrl.ENV_LOCAL.equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            // the stand-in passport of the local environment has its own key pair
            lpeKey = NetworkConstants.RSA_KEY;
        }
        // Encryption errors are swallowed, leaving the encrypted field as an empty string.
        String encrypedPassport = "";
        try {
            encrypedPassport = SNEncryptionUtil.encryptRSA(mPassword, lpeKey);
        } catch (Exception e) {
        }
        model.setmVersion("1.0").setLoginName(mAccount).setPassword(mPassword)
                .setEncrypedPassword(encrypedPassport).setmLocation(LoginApplication.getInstance().getLocationService());
        // The app version is set only when the device info service exists.
        DeviceInfoService deviceInfoService = LoginApplication.getInstance().getDeviceInfoService();
        if (deviceInfoService != null) {
            model.setAppVersion(deviceInfoService.versionName);
        }

        return model;
    }

    private boolean beforeLoginCheckOk() {
        // Checks run in order: network, then account, then password length from 6 to 20 inclusive.
        // A 5- or 21-character password gets the error toast, while 6 or 20 pass. The fields are
        // refreshed here, so createRequestModel reads the current text.
        boolean checkOk = false;
        if (!mActivity.isNetworkAvailable()) {
            mActivity.showNetworkErrorToast();
            return checkOk;
        }
        mAccount = mAccountView.getAccountText();
        mPassword = mPasswordView.getPasswordText();
        if (TextUtils.isEmpty(mAccount)) {
            CUtils.showToast(mActivity, R.string.login_act_logon_no_username);
            return checkOk;
        }
        if (TextUtils.isEmpty(mPassword) || mPassword.length() < 6 || mPassword.length() > 20) {
            CUtils.showToast(mActivity, R.string.login_act_logon_pwd_error_tip1);
            return checkOk;
        }

        checkOk = true;
        return checkOk;
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Results are ignored once the activity is gone or finishing, or the task was cancelled.
        if (mActivity == null || task.isCanceled() || mActivity.isFinishing()) {
            return;
        }
        switch (task.getId()) {
        case TASK_ID_NEW_NEEDVERIFY:
            // Only a successful reply with a non-null payload updates the three flags and redraws
            // the widgets; a failed reply leaves the previous mode in place.
            if (result.isSuccess()) {
                NeedVerifyCodeNewModel data = (NeedVerifyCodeNewModel)result.getData();
                if (data != null) {
                    isNeedVerifyCode = data.isNeedVerifyCode();
                    isIarVertifycode = data.isUseIarVertifycode();
                    isSlideVerifycode = data.isUseSlideVerifycode();
                    refreshFkLayout();
                }
            }
            break;
        case TASK_ID_GETIAR_TICKET:
            // The running flag is cleared before the success check, so a later refreshFkLayout can
            // try again after a failure; the ticket is stored only on success.
            isIarRunning = false;
            if (result.isSuccess()) {
                mIarTicket = (String)result.getData();
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void onLoginResult(LoginResultModel loginResultModel) {
        // The base class handles the result first; this override acts only while the activity is
        // still alive.
        super.onLoginResult(loginResultModel);
        if (mActivity != null && !mActivity.isFinishing()) {
            if (loginResultModel.isSuccess()) {
                // Saving login type 1 makes initChooseAccount pre-fill this account on the next
                // visit. A caller that came from auth gets result code 1 before the activity
                // finishes.
                LoginNewUtil.saveLoginType(1);
                saveLoginHistory();
                if (mActivity.isFromAuth) {
                    mActivity.setResult(1);
                }
                mActivity.finish();
            } else {
                String errorCode = loginResultModel.getErrorCode();
                // For these three error codes a non-empty password is cleared; other failures keep
                // it.
                if (("E4700440".equalsIgnoreCase(errorCode) || "E4700456".equalsIgnoreCase(errorCode) || "E4700A37"
                        .equalsIgnoreCase(errorCode))
                        && (mPasswordView != null) && mPasswordView.getPasswordText().length() > 0) {
                    mPasswordView.setPasswordText("");
                }
            }
        }
    }

    /**
     * 存登陆历史
     */
    private void saveLoginHistory() {
        // An empty account writes nothing; otherwise the row is created or updated with the
        // current local time formatted as "yyyy-MM-dd HH:mm:ss".
        if (!TextUtils.isEmpty(mAccount)) {
            LoginHistoryDao loginDao = new LoginHistoryDao(databaseHelper);
            LoginHistory loginHistory = new LoginHistory();
            loginHistory.setUsername(mAccount);
            loginHistory.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            loginDao.createOrUpdateLoginHistory(loginHistory);
        }
    }
}
