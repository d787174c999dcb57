/*
 * Drives the second registration step. The user types the code sent to the phone number taken from
 * the intent, and the code is checked before moving on to RegisterB3Activity. SMS and voice code
 * requests go through executeNetTask and return in onNetResult under a single task id. Code
 * checking instead runs a ValcodeAndCheckUniqueTask with its own result listener. A
 * RegetCodeButton countdown decides when the voice-code link is shown or hidden. handlerError maps
 * check errors to toasts or dialogs, some of which start a union login, another activity or a web
 * login, and onActivityResult passes their RESULT_OK upward and finishes.
 */
package com.mivaro.fwplus.memberlogin.login.register.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.fwplus.memberlogin.login.custom.view.VertifyCodeView;
import com.mivaro.fwplus.memberlogin.login.register.rebind.ui.CustomRebindDialog;
import com.mivaro.fwplus.memberlogin.login.register.rebind.ui.RebindVerifyOldinfoActivity;
import com.mivaro.fwplus.memberlogin.login.register.task.CheckAndSendNewTask;
import com.mivaro.fwplus.memberlogin.login.register.task.TaskModel;
import com.mivaro.fwplus.memberlogin.login.register.task.ValcodeAndCheckUniqueTask;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.login.util.GifUtil;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.ebuy.snsdk.cache.drawable.gif.GifImageView;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.statistics.custom.CustomLogManager;
import com.mivaro.service.ebuy.service.user.UserService;

/**
 * @Description 注册2
 */
public class RegisterB2Activity extends SuningBaseActivity implements View.OnClickListener{

    /**
     * Id set on both the SMS and the voice CheckAndSendNewTask, so both requests come back through
     * the same branch of onNetResult.
     */
    private final int TASK_CHECK_AND_SEND = 101;
    private final int TASK_SET_PASSWORD = 102;
    private final int TASK_GET_SMSCONTENT = 103;
    private final int TASK_INDENTIFICATION_SMS = 104;
    /**
     * Filled from the "isNeedVerifyCode" extra, with false when the extra is absent.
     */
    private Boolean isNeedVerifyCode = false;
    /**
     * Phone number the codes go to. It is shown at the top, sent with every task and forwarded to
     * later steps. When it is empty, next() sends nothing.
     */
    private String mAccount;
    private TextView voiceVerifyCodeView;//获取语音验证码
    private LinearLayout voiceVerifyCodeViewSuccess;
    private RegetCodeButton mBtnGetCheckCode;
    private GifImageView dialingIcon;
    private VertifyCodeView vc_code;
    private TextView tv_error_vertify;
    private TextView tv_hint;
    /**
     * Code from the previous step, read from the "code" extra. Together with uuid it selects the
     * five-argument CheckAndSendNewTask constructor.
     */
    private String picVerifyCode;
    /**
     * Only read when the server reports a picture-code error, where "0" and "1" each pick a
     * different toast.
     */
    private String verifyCodeType;
    private String uuid;
    /**
     * Counts resend taps on this screen. It is raised before each request and handed to the button
     * on every successful send.
     */
    private int frequency;
    /**
     * Text placed at the top of the exit dialog. showExitDialog stores a default string here when
     * it is empty, and toRegisB3 forwards whatever is stored.
     */
    private String mSrsBack;
    /**
     * go2GrabAuth starts its activity with the literal 3, which matches this value.
     * onActivityResult treats this code the same way as REQUEST_YFB_UNION_LOGON.
     */
    public static final int REQUEST_GRAB_AUTH = 3;//抢红包
    /**
     * Request code for RegisterB3Activity. On an OK result, data is forwarded upward only when it
     * is non-null.
     */
    private static final int REQUEST_REGISTER_B3 = 2;
    public static final int REQUEST_YFB_UNION_LOGON = 6;//易付宝联合登陆

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_register_b2, true);
        setSatelliteMenuVisible(false);
        setHeaderTitle(R.string.login_statistic_bp_register1);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        // Intent data must be read first because findView writes mAccount into the phone field.
        // findView must run before initView, which uses the button and voice view that findView
        // looks up.
        getIntentData();
        findView();
        initView();
        getPageStatisticsData().setPageName(getStatisticsTitle());// 统计使用
        getPageStatisticsData().setLayer1("10009");// 统计使用
        getPageStatisticsData().setLayer3("null/null");// 统计使用

        /**
         * 用户注册-验证手机 加载的埋点
         */
        getPageStatisticsData().setLayer4(getString(R.string.login_b_layer4_register_vertify));//统计使用

    }

    /**
     * 获得界面中的输入框，按钮等视图
     */
    private void findView() {
        //手机号显示
        ((TextView) findViewById(R.id.tv_phone)).setText(mAccount);
        //语音验证码文本
        dialingIcon = (GifImageView) findViewById(R.id.register_dialing_icon);
        voiceVerifyCodeView = (TextView) findViewById(R.id.get_voice_verifycode_view);
        voiceVerifyCodeViewSuccess = (LinearLayout) findViewById(R.id.get_voice_verifycode_view_success);
        mBtnGetCheckCode = (RegetCodeButton) findViewById(R.id.get_phone_check_code_again_register);
        mBtnGetCheckCode.setGetAgainColor(R.color.color_222222);
        vc_code = (VertifyCodeView) findViewById(R.id.vc_code);
        // A completed input goes straight to next(), so the code is checked as soon as the view
        // reports that every cell is filled.
        vc_code.setOnInputFinishedListener(new VertifyCodeView.OnInputFinishedListener() {
            @Override
            public void onInputFinish(String inputText) {
                next(inputText);
            }
            @Override
            public void onNotInputFinish() {

            }
        });
        // These callbacks read tv_error_vertify and tv_hint, which are assigned a few lines below,
        // so they must not fire before findView returns. Typing hides both the error and the hint;
        // emptying the input brings back only the hint.
        vc_code.addTextInputingListener(new VertifyCodeView.TextInputing() {
            @Override
            public void inputing() {
                tv_error_vertify.setVisibility(View.GONE);
                tv_hint.setVisibility(View.GONE);
            }
            @Override
            public void emptying() {
                tv_hint.setVisibility(View.VISIBLE);
            }
        });
        vc_code.requestItemFocus();
        tv_error_vertify = (TextView) findViewById(R.id.tv_error_vertify);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
    }

    /**
     * 设置界面信息
     */
    private void initView() {
        // Each resend tap hides the last error, raises frequency and sends a new SMS request. The
        // countdown restarts only in onSendSMSSuccess, after the server accepts the request.
        mBtnGetCheckCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_error_vertify.setVisibility(View.GONE);
                frequency++;
                getCheckCode();
            }
        });
        //初始界面，开始倒计时
        mBtnGetCheckCode.setTime(90);
        // The countdown starts as soon as the screen opens, using the length 90 set just above;
        // setTime has to come before startCount.
        mBtnGetCheckCode.startCount();
        // The listener's two callbacks drive the visibility of the voice-code link through the two
        // update methods below.
        mBtnGetCheckCode.setCountDownListener(countDownListener);
        // Only the voice link is routed through this activity's onClick; the resend button has its
        // own listener above.
        voiceVerifyCodeView.setOnClickListener(this);
    }

    /**
     * 监听实现类
     */
    private RegetCodeButton.CountDownListener countDownListener = new RegetCodeButton.CountDownListener() {
        // Passes the int reported by RegetCodeButton unchanged to
        // updateVoiceVerifyCodeViewFinished.
        @Override
        public void countDownFinished(int time) {
            updateVoiceVerifyCodeViewFinished(time);
        }

        // Passes the reported int unchanged to updateVoiceVerifyCodeViewTwentyFinished.
        @Override
        public void countDownTwentyFinished(int time) {
            updateVoiceVerifyCodeViewTwentyFinished(time);
        }
    };
    @Override
    public String getStatisticsTitle() {
        return getString(R.string.login_b_register_2_statis);
    }

    /**
     * 得到Intent中的数据
     */
    private void getIntentData() {
        // Keys must match the extras set by the previous step. A missing string extra comes back
        // null, which the TextUtils.isEmpty checks below treat as empty.
        isNeedVerifyCode = getIntent().getBooleanExtra("isNeedVerifyCode", false);
        mAccount = getIntent().getStringExtra("mAccount");
        picVerifyCode = getIntent().getStringExtra("code");
        uuid = getIntent().getStringExtra("uuid");
        verifyCodeType = getIntent().getStringExtra("verifycodetype");
        mSrsBack = getIntent().getStringExtra("srs_back");
    }

    /**
     * 重新获取验证码
     */
    private void getCheckCode() {
        StatisticsTools.setClickEvent("9000101");//埋点
        StatisticsTools.setSPMClick("B9mA", "1", "1", null, null);
        CheckAndSendNewTask getCodeprocessor;
        // Both picVerifyCode and uuid must be non-empty for them to be sent. For example, a code
        // with an empty uuid falls back to the three-argument constructor, which sends neither.
        if (!TextUtils.isEmpty(picVerifyCode) && !TextUtils.isEmpty(uuid)) {
            getCodeprocessor = new CheckAndSendNewTask(mAccount, "REG_NORMAL_EPP",
                    true, picVerifyCode, uuid);
            getCodeprocessor.setShouldSetDetectAndDfp(true);
        } else {
            getCodeprocessor = new CheckAndSendNewTask(mAccount, "REG_NORMAL_EPP", true);
            getCodeprocessor.setShouldSetDetectAndDfp(true);
        }
        // Tags the task with this class's canonical name for StatsUtils.
        StatsUtils.setPageName(getCodeprocessor, RegisterB2Activity.class.getCanonicalName());
        getCodeprocessor.setId(TASK_CHECK_AND_SEND);
        // executeNetTask delivers the result to onNetResult, where it is matched by
        // TASK_CHECK_AND_SEND.
        executeNetTask(getCodeprocessor);
    }

    /**
     * 倒计时结束后更新语音验证码视图
     */
    private void updateVoiceVerifyCodeViewFinished(int time) {
        // Hides both voice views only when time is above 4. For example, 5 hides them, while 4 or
        // lower leaves them as they are.
        if (time > 4) {
            voiceVerifyCodeView.setVisibility(View.GONE);
            voiceVerifyCodeViewSuccess.setVisibility(View.GONE);
        }
    }

    /**
     * 倒计时20秒钟准备获取语音验证码
     *
     * @param time
     */
    protected void updateVoiceVerifyCodeViewTwentyFinished(int time) {
        // Shows the voice link only when time is below 4; otherwise both views are hidden. For
        // example, 3 shows the link, while 4 or 20 hides it. The success row is hidden in both
        // cases.
        if (time < 4) {
            voiceVerifyCodeView.setVisibility(View.VISIBLE);
            voiceVerifyCodeViewSuccess.setVisibility(View.GONE);
        } else {
            voiceVerifyCodeView.setVisibility(View.GONE);
            voiceVerifyCodeViewSuccess.setVisibility(View.GONE);
        }
    }

    /**
     * 短信验证码发送成功
     */
    private void onSendSMSSuccess() {
        // Runs for any successful TASK_CHECK_AND_SEND result. A successful voice request therefore
        // also shows this toast and restarts the countdown.
        displayToast(R.string.login_alreadySendVerificationCode);
        mBtnGetCheckCode.startCount();
        mBtnGetCheckCode.setFrequency(frequency);
    }

    /**
     * 处理短信发送结果
     *
     * @param result
     */
    private void dealSendVoiceCode(SuningNetResult result) {
        // Reached only when result.isSuccess() is false, so even the voice-success case here
        // arrives as an error code. Codes not listed below do nothing.
        switch (result.getErrorCode()) {
            case 2://网络异常
                displayToast(R.string.login_network_error);
                break;
            case CheckAndSendNewTask.GET_VOICE_VERIFY_CODE_SUCCESS://发送校验码
                // Shows the "calling" row and starts the gif; showGif hides both views again after
                // its delay.
                voiceVerifyCodeViewSuccess.setVisibility(View.VISIBLE);
                showGif();
                break;
            case CheckAndSendNewTask.GET_VOICE_VERIFY_CODE_FAIL://获取语音验证码失败
                displayToast(R.string.login_get_voice_verify_code_failed);
                break;
            case CheckAndSendNewTask.GET_VOICE_VERIFY_CODE_TIME_USED_UP://语音验证码获取次数用完
                displayToast(R.string.login_get_voice_verify_code_time_used_up);
                break;
            case CheckAndSendNewTask.GET_VOICE_VERIFY_CODE_NOT_IN_RIGHT_TIME://处于免打扰时段
                displayToast(R.string.login_get_voice_verify_code_not_in_right_time);
                break;
            case CheckAndSendNewTask.MSG_REGISTER_GET_CODE_FAIL://判断否需要校验语音验证码
                // The server's message is shown only if it is non-empty.
                onVerifyCodeFail(result);
                break;
            case CheckAndSendNewTask.MSG_PIC_CODE_ERROR://校验码错误
                // For "0" and "1" the matching toast is shown. Any other type shows no toast, but
                // the screen still closes.
                if ("0".equals(verifyCodeType)) {
                    displayToast(R.string.login_get_voice_verify_code_pic_code_error);
                } else if ("1".equals(verifyCodeType)) {
                    displayToast(R.string.login_get_voice_verify_code_siller_code_error);
                }
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 校验验证码错误
     *
     * @param result
     */
    private void onVerifyCodeFail(SuningNetResult result) {
        // A null or empty message from the server produces no toast.
        String msg = result.getErrorMessage();
        if (!TextUtils.isEmpty(msg)) {
            displayToast(msg);
        }
    }

    /**
     * 显示拨打电话的图片
     */
    private void showGif() {
        // If GifUtil returns no bytes for the asset name, both the animation and the delayed hide
        // are skipped, so the voice views stay as they are.
        byte[] gifByte = GifUtil.getGif(this, "register_dialing_white.gif");
        if (gifByte == null) {
            return;
        }
        dialingIcon.setBytes(gifByte);
        dialingIcon.startAnimation();
        // new Handler() binds to the calling thread's Looper. After 20000 ms (20 seconds) it stops
        // the animation and hides both voice views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialingIcon.clearAnimation();
                //获取语音验证码倒计时20秒结束后隐藏获取语音验证码按钮
                voiceVerifyCodeView.setVisibility(View.GONE);
                voiceVerifyCodeViewSuccess.setVisibility(View.GONE);
            }
        }, 20000L);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the gif view's content when the screen is destroyed; the null check covers a
        // view that was never assigned.
        if (dialingIcon != null) {
            dialingIcon.clear();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the voice link id is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.get_voice_verifycode_view:
                StatisticsTools.setClickEvent("9000102");//埋点
                StatisticsTools.setSPMClick("B9mA", "1", "2", null, null);
                getVoiceCode();
                break;
            default:
                break;
        }
    }

    /**
     * 获取语音验证码
     */
    private void getVoiceCode() {
        // Hides the keyboard, using the first code cell, before the confirmation dialog opens.
        CUtils.hideSoftInput(this, vc_code.getItem(0));
        // The decline button only records a click; the accept button sends the voice request.
        displayDialog(getString(R.string.login_voice_title),
                getString(R.string.login_voice_content), true,
                getString(R.string.login_voice_no), R.color.login_text_222222, R.color.white, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsTools.setClickEvent("9000104");//埋点
                        StatisticsTools.setSPMClick("B9mA", "1", "4", null, null);
                    }
                }, getString(R.string.login_voice_yes), R.color.act_myebuy_text_ff6600, R.color.white, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsTools.setClickEvent("9000103");//埋点
                        StatisticsTools.setSPMClick("B9mA", "1", "3", null, null);


                        // Hides the link at once while the request runs. A later voice-success
                        // code shows the success row instead.
                        voiceVerifyCodeView.setVisibility(View.GONE);
                        CheckAndSendNewTask getVoiceCodeProcessor;
                        // Follows the same rule as getCheckCode, where both values must be
                        // non-empty, but uses the scene "REG_NORMAL_VOICE" instead of the SMS
                        // scene.
                        if (!TextUtils.isEmpty(picVerifyCode) && !TextUtils.isEmpty(uuid)) {
                            getVoiceCodeProcessor = new CheckAndSendNewTask(mAccount, "REG_NORMAL_VOICE",
                                    true, picVerifyCode, uuid);
                            getVoiceCodeProcessor.setShouldSetDetectAndDfp(true);
                        } else {
                            getVoiceCodeProcessor = new CheckAndSendNewTask(mAccount, "REG_NORMAL_VOICE", true);
                            getVoiceCodeProcessor.setShouldSetDetectAndDfp(true);
                        }
                        // Uses the same id as the SMS request, so the result takes the same path
                        // in onNetResult.
                        getVoiceCodeProcessor.setId(TASK_CHECK_AND_SEND);
                        executeNetTask(getVoiceCodeProcessor);
                    }

                });
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // Only TASK_CHECK_AND_SEND is handled; results from any other id are dropped.
        switch (task.getId()) {
            case TASK_CHECK_AND_SEND:
                // Logs the task before its result is examined, so failed requests are logged too.
                CustomLogManager.get(this).collect(task, MemberStringUtil.getString(R.string.login_module_name_member), MemberStringUtil.getString(R.string.login_interface_desc_send_message));
                if (result.isSuccess()) {
                    onSendSMSSuccess();
                } else {
                    dealSendVoiceCode(result);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 验证码输入完成之后做的操作
     * @param verifyCode
     */
    private void next(String verifyCode) {
        // Rejects null, empty or short input. For example, "123" (length 3) shows a toast and
        // sends nothing, while "1234" passes. There is no upper bound here.
        if (TextUtils.isEmpty(verifyCode) ||
                verifyCode.length() < 4) {
            displayToast(R.string.login_pls_input_correct_code);
            return;
        }
        // With an empty account nothing is sent and no message is shown.
        if (!TextUtils.isEmpty(mAccount)) {
            checkVertifyCode(verifyCode);
        }
    }

    private void checkVertifyCode(final String verifyCode) {
        // Checks the typed code under "REG_NORMAL_EPP", the same scene the SMS send uses.
        ValcodeAndCheckUniqueTask valcodeAndCheckUniqueTask = new ValcodeAndCheckUniqueTask(mAccount, "REG_NORMAL_EPP", verifyCode);
        valcodeAndCheckUniqueTask.setShouldSetDetectAndDfp(true);
        StatsUtils.setPageName(valcodeAndCheckUniqueTask, RegisterB2Activity.class.getCanonicalName());
        // The result arrives in this listener rather than in onNetResult, because the task runs
        // through execute() and not executeNetTask.
        valcodeAndCheckUniqueTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Hides the loading view before any check, so every return path below leaves it
                // dismissed.
                hideLoadingView();
                final TaskModel data;
                // A null result or missing data ends with the generic toast. The cast below
                // assumes that data is a TaskModel.
                if (result == null || result.getData() == null) {
                    displayToast(R.string.myebuy_save_meminfo_err_common_error);
                    return;
                }
                data = (TaskModel) result.getData();
                // Success alone is not enough. An empty token also ends with the generic toast,
                // because toRegisB3 passes the token on to the next step.
                if (result.isSuccess()) { // 校验成功
                    // token为空时提示错误
                    if (TextUtils.isEmpty(data.getToken())) {
                        displayToast(R.string.myebuy_save_meminfo_err_common_error);
                        return;
                    }
                    // 进入下一步
                    toRegisB3(data, verifyCode);
                } else {
                    // Only error code -1 hands the server's error string to handlerError, whose
                    // return value decides whether the keyboard is toggled back. Any other code
                    // gets the generic toast and the keyboard toggle.
                    if (result.getErrorCode() == -1) {
                        boolean isShowSoft = handlerError(data.getErrorMessage(), data.getToken(), data, verifyCode);
                        if (isShowSoft) {
                            CUtils.toggleSoftInput(RegisterB2Activity.this, vc_code.getItem(0));
                        }
                    } else {
                        displayToast(R.string.myebuy_save_meminfo_err_common_error);
                        CUtils.toggleSoftInput(RegisterB2Activity.this, vc_code.getItem(0));
                    }
                }
            }
        });
        showLoadingView();
        valcodeAndCheckUniqueTask.execute();
    }

    /**
     * picVerifyCode travels as "picVerifyCode", while "code" now carries the SMS code just typed.
     * The activity starts for result, so an OK result from RegisterB3Activity closes this screen.
     */
    private void toRegisB3(final TaskModel data, final String verifyCode) {
        Intent intent = new Intent(RegisterB2Activity.this, RegisterB3Activity.class);
        intent.putExtra("token", data.getToken());
        intent.putExtra("picVerifyCode", picVerifyCode);
        intent.putExtra("uuid", uuid);
        intent.putExtra("account", mAccount);
        intent.putExtra("code", verifyCode);
        intent.putExtra("srs_back", mSrsBack);
        startActivityForResult(intent, REQUEST_REGISTER_B3);
    }

    /**
     * 注册2错误处理
     *  @param errorMessage
     */
    private boolean handlerError(String errorMessage, final String token, final TaskModel data, final String verifyCode) {
        // Logs the raw error string before any mapping.
        SuningLog.i(TAG, "errorMessage:" + errorMessage);
        SuningDialogFragment dialog;
        // Stays true when only a toast or inline error is shown. It becomes false in the dialog
        // branches, so the caller toggles the keyboard only when no dialog is open.
        boolean rtn = true;
        // Every error clears the typed code, so the user must enter all digits again.
        vc_code.clearInput();

        // Shows an inline error under the input instead of a toast.
        if ("1101".equals(errorMessage)) {
            tv_error_vertify.setVisibility(View.VISIBLE);
            vc_code.clearInput();
        } else if ("srsapp1001".equals(errorMessage)) {//该阶段不缺失任何信息
            displayToast(R.string.login_b_regis1_err_toast_1);
        } else if ("srsapp1002".equals(errorMessage) || "srsapp1007".equals(errorMessage)
                || "srsapp1004".equals(errorMessage) || "srsapp1003".equals(errorMessage) || "R0001".equals(errorMessage)
                || "E4700461".equals(errorMessage) || "E4700740".equals(errorMessage)
                || "E001_AlaisNull".equals(errorMessage)) {
            displayToast(R.string.myebuy_save_meminfo_err_common_error);
        } else if ("srsapp1005".equals(errorMessage)) {//当前处于无网状态
            displayToast(R.string.login_b_regis1_err_toast_3);
        } else if ("R0099".equals(errorMessage)) {//访问服务‘注册’协议失败
            displayToast(R.string.login_b_regis1_err_toast_8);
        } else if ("E4700A26".equals(errorMessage)) {//手机号码有误
            displayToast(R.string.login_b_regis1_err_toast_9);
        } else if ("E4700000".equals(errorMessage)) {//请重新获取并输入验证码后重试
            displayToast(R.string.login_b_regis1_err_toast_10);
        } else if ("cmf_offline".equals(errorMessage)) {//弹先登录领取红包Dialog
            // Cancel closes the screen. The other button continues to RegisterB3Activity with the
            // token and code from this failed check.
            displayDialog(null,
                    getString(R.string.login_b_regis1_dialog_mes_offline),
                    false,
                    getText(R.string.app_dialog_cancel), R.color.login_text_222222, R.color.white, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticsTools.setClickEvent("9000114");//埋点
                            finish();
                        }
                    },
                    getText(R.string.login_register_continue_get_red_packet), R.color.act_myebuy_text_ff6600, R.color.white, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticsTools.setClickEvent("9000113");//埋点
                            toRegisB3(data, verifyCode);
                        }
                    });
            rtn = false;
        } else if ("cmf_online".equals(errorMessage) || "E007_aliasNotNull".equals(errorMessage)
                || "E4700A05".equals(errorMessage)) {//弹登录失败请单独登录Dialog
            displayDialog(null,
                    getString(R.string.login_b_regis1_dialog_mes_online),
                    false,
                    getText(R.string.app_dialog_cancel), R.color.login_text_222222, R.color.white, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticsTools.setClickEvent("9000107");//埋点
                            StatisticsTools.setSPMClick("B9mA", "1", "7", null, null);
                            finish();
                        }
                    },
                    getText(R.string.login_go_login), R.color.act_myebuy_text_ff6600, R.color.white, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticsTools.setClickEvent("9000108");//埋点
                            StatisticsTools.setSPMClick("B9mA", "1", "8", null, null);

                            // Without a token no login is attempted; a toast is shown instead.
                            if (TextUtils.isEmpty(token)) {
                                displayToast(getString(R.string.login_b_error_));
                            } else {
                                // Logs in with the check's token under the scene "REG_NORMAL", not
                                // the EPP scene.
                                requestSynclogin(token, "REG_NORMAL");
                            }
                        }
                    });
            rtn = false;
        } else if ("cmf_cangrap".equals(errorMessage)) {//弹出带有抢红包Style的Dialog
            View.OnClickListener leftListenter = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsTools.setClickEvent("9000110");//埋点
                    StatisticsTools.setSPMClick("B9mA", "1", "10", null, null);

                    // Hands the token to the verification screen and closes this one.
                    go2GrabAuth(token);
                }
            };
            View.OnClickListener rightListenter = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsTools.setClickEvent("9000109");//埋点
                    StatisticsTools.setSPMClick("B9mA", "1", "9", null, null);

                    if (TextUtils.isEmpty(token)) {
                        displayToast(getString(R.string.login_b_error_));
                    } else {
                        requestSynclogin(token, "REG_NORMAL");
                    }
                }
            };
            // The dialog is built with setCancelable(false), so the user has to choose one of the
            // two buttons.
            dialog = new CustomRebindDialog.Builder().setTitle(null).setMessage(
                    getString(R.string.login_b_regis1_dialog_mes))
                    .setLeftButton(getString(R.string.login_register_continue_get_red_packet),
                            R.color.login_text_222222, R.drawable.login_bg_continue_rebind,
                            leftListenter)
                    .setRightButton(getString(R.string.login_go_login), R.color.white,
                            R.drawable.login_bg_go_login, rightListenter)
                    .setCancelable(false).create();
            showDialog(dialog);
            rtn = false;
        } else if ("EI9999".equals(errorMessage) || "E4700051".equals(errorMessage)
                || "E006_cardNoNull".equals(errorMessage) || "E001001".equals(errorMessage)
                || "E001002".equals(errorMessage)) {//根据该Error展示Toast码
            displayToast(R.string.login_b_regis1_err_toast_11);
        } else if ("E4700456".equals(errorMessage)) {//当前帐号已与个人时账户关联
            displayToast(R.string.login_b_regis1_err_toast_12);
        } else if ("E4700451".equals(errorMessage)) {//当前帐号已与另外的财务关联
            displayToast(R.string.login_b_regis1_err_toast_13);
        } else if ("E4700443".equals(errorMessage)) {//当前帐号已被其他用户关联
            displayToast(R.string.login_b_regis1_err_toast_14);
        } else if ("E4700464".equals(errorMessage) || "E001_commerceExit".equals(errorMessage)) {//当前手机号码已绑定帐号
            displayToast(R.string.login_b_regis1_err_toast_15);
        } else if ("E4700452".equals(errorMessage)) {//当前帐号与另一帐号关联
            displayToast(R.string.login_b_regis1_err_toast_16);
        } else if ("E4700N07".equals(errorMessage)) {//该账户已被禁用
            displayToast(R.string.login_b_regis1_err_toast_17);
        } else if ("E4700N08".equals(errorMessage)) {//该易付宝账户未成功注册
            displayToast(R.string.login_b_regis1_err_toast_18);
        } else if ("E4700487".equals(errorMessage)) {//账户未激活
            displayToast(R.string.login_b_regis1_err_toast_21);
        } else if ("E001_EPPAlaisExit".equals(errorMessage)) {//易付宝账户名已存在
            // The positive button of this dialog starts the web login in yfbLoginClicked.
            showEppErrorDialog(getResources().getString(R.string.login_act_register_epp_exist), getResources().getString(R.string.login_union_login));
            rtn = false;
        } else {
           // Any string not matched above, including null (equals never matches null), gets the
           // second generic toast.
           displayToast(R.string.myebuy_save_meminfo_err_common_error2);
        }
        return rtn;
    }

    /**
     * 请求联合登录
     */
    private void requestSynclogin(String accessToken, String scene) {
        // On success it sets RESULT_OK with no data and closes, so the caller sees the step as
        // finished. On failure the user stays here and sees a toast.
        getUserService().unionLogin(accessToken, scene, new UserService.LoginCallback() {
            @Override
            public void onLoginResult(boolean isSuccess, Bundle bundle) {
                SuningLog.e(TAG, " isSuccess: " + isSuccess + " bundle:" + bundle);
                if (isSuccess) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    displayToast(R.string.login_b_error_);
                }
            }
        });
    }

    /**
     * 抢红包前先进行进行验证旧手机号
     *
     * @param token
     */
    private void go2GrabAuth(String token) {
        // Passes the account, the token and isFromNew=true to RebindVerifyOldinfoActivity.
        Intent to = new Intent(this, RebindVerifyOldinfoActivity.class);
        to.putExtra("mAccount", mAccount);
        to.putExtra("token", token);
        to.putExtra("isFromNew", true);
        // The literal 3 equals REQUEST_GRAB_AUTH. This activity finishes right after starting the
        // verification screen.
        startActivityForResult(to, 3);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, and the user stays on this step.
        if (resultCode == RESULT_OK) {
            // Results from grab-auth and the union web login are passed upward as they are, even
            // when data is null.
            if (requestCode == REQUEST_GRAB_AUTH || requestCode == REQUEST_YFB_UNION_LOGON) {
                setResult(RESULT_OK, data);
                finish();
            } else if (requestCode == REQUEST_REGISTER_B3) {
                // With null data, the activity finishes without setting a result here.
                if (data != null) {
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        }

    }

    /**
     * 显示易付宝Dialog
     *
     * @param msg
     * @param posText
     */
    private void showEppErrorDialog(String msg, String posText) {
        // The cancel button only records a click.
        View.OnClickListener negListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsTools.setClickEvent("9000112");//埋点
                StatisticsTools.setSPMClick("B9mA", "1", "12", null, null);
            }
        };
        View.OnClickListener posListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("9000111");//埋点
                StatisticsTools.setSPMClick("B9mA", "1", "11", null, null);

                yfbLoginClicked();
            }
        };
        // Cancel uses black text on white. The positive button uses the passed text with white
        // text on the tab-line color.
        displayDialog(null, msg, false, getText(R.string.app_dialog_cancel), R.color.black,
                R.color.white, negListener, posText, R.color.white, R.color.login_tab_select_line, posListener);
    }

    /**
     * 去易付宝登录
     */
    private void yfbLoginClicked() {
        // Builds an OAuth 2.0 authorization-code request. The redirect_uri value is appended
        // already percent-encoded, so it must not be encoded again.
        String url = SuningUrl.PAYPASSPORT_SUNING_COM + "ids/oauth20/authorize?client_id=suning_01&response_type=code"
                + "&redirect_uri=" + SuningUrl.PASSPORT_SUNING_COM
                + "ids%2Flogin%3Foauth_provider%3DEppProvider%26rememberMe%3Dtrue%26agentType%3Dwap&state=state"
                + "&theme=wap";
        // The web view class comes from LoginApplication. If none is set, the tap does nothing.
        // The URL travels in the "background" extra, and the result returns as
        // REQUEST_YFB_UNION_LOGON.
        if (LoginApplication.getInstance().getWebViewClass() != null) {
            Intent intent = new Intent();
            intent.setClassName(this, LoginApplication.getInstance().getWebViewClass());
            intent.putExtra("background", url);
            startActivityForResult(intent, REQUEST_YFB_UNION_LOGON);
        }
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Returning true consumes the back key, so leaving the screen needs the exit button in the
        // dialog.
        CUtils.hideSoftInput(this, vc_code.getItem(0));
        showExitDialog();
        return true;
    }

    private void showExitDialog() {

        View.OnClickListener leftOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("9000105");//埋点
                StatisticsTools.setSPMClick("B9mA", "1", "5", null, null);

                finish();

            }
        };
        // The default text is stored back into the field, so a later toRegisB3 forwards the
        // default rather than an empty value.
        if (TextUtils.isEmpty(mSrsBack)) {
            mSrsBack = getString(R.string.login_b_regis3_back_default);
        }
        // The message is the exit text, a newline and a fixed prompt. The right button only
        // records a click.
        displayDialog(null,
                mSrsBack + "\n" + getString(R.string.login_b_register_back_),
                true,
                getString(R.string.myebuy_app_menu_exit), R.color.login_text_222222, R.color.white, leftOnclick,
                getString(R.string.login_register_continue_get_red_packet), R.color.act_myebuy_text_ff6600, R.color.white, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsTools.setClickEvent("9000106");//埋点
                        StatisticsTools.setSPMClick("B9mA", "1", "6", null, null);

                    }
                });

    }

    @Override
    public void displayToast(int mes) {
        // Routes toasts given by resource id through CUtils.showToast; string messages still use
        // the inherited displayToast.
        CUtils.showToast(this, mes);
    }
}
