/*
 * Shows the simulated certification exam as a web page and links it to native navigation. onCreate
 * checks for a user, restores login cookies, builds the exam URL from the decrypted customer
 * number and the intent extras, loads it, and registers two script bridges. The WebViewClient and
 * the title callback keep currentUrl, mTitle and isExamFlag up to date. back() reads these fields
 * to decide whether to ask for exam submission or to close with a result that says whether the
 * pass result page was reached.
 */
package com.mivaro.fwplus.training.exam;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.fwplus.custome.webview.AgentWeb;
import com.mivaro.fwplus.custome.webview.ChromeClientCallbackManager;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.model.User;
import com.mivaro.fwplus.training.study.TrainingStudyActivity;
import com.mivaro.fwplus.utils.AesEncryptionUtil;
import com.mivaro.fwplus.utils.FWPLogStatisticsUtils;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.openplatform.sdk.net.volley.VolleyCaller;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;

import java.net.HttpCookie;

/***
 * @desc 模拟发证考试页面
 */
public class TrainingExamActivity extends BaseActivity implements IJsForTrainingExam {

    /**
     * Pages whose URL starts with this prefix count as the running exam for isExamFlag.
     */
    public static final String TRAINING_EXAM_URL = NetworkConstants.API_FWP_BASE + "exam/getTestPaper.do";
    /**
     * When currentUrl starts with this prefix, back() adds hasFlag=true to the RESULT_OK data.
     */
    public static final String TRAINING_EXAM_RESULT_PASS_URL = NetworkConstants.API_FWP_BASE + "exam/getTestResultPass.do";

    private AgentWeb mAgentWeb;
    private String currentUrl = "";
    private String mTitle = "";
    /**
     * Starts as true, so a back press before any page finishes still brings up the submission
     * prompt.
     */
    private boolean isExamFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_training_exam, true);
        setSatelliteMenuVisible(false);
        showTitleLine(true);
        User user = UserService.getInstance().getUser();
        if (user == null) {
            Toast.makeText(this, "用户信息获取失败，暂时无法考试！", Toast.LENGTH_LONG).show();
            finish();
        } else {
            seUserCookie();
            String schemaCode = getIntent().getStringExtra("schemaCode");
            String skillId = getIntent().getStringExtra("skillId");
            // The stored customer number is encrypted; the decrypted value is used as both userId
            // and examineeId.
            String custNum = AesEncryptionUtil.decrypt(user.getCustNum());

            // Extras are appended as they are, so a missing extra becomes the text null in the
            // query.
            String url = TRAINING_EXAM_URL + "?userId=" + custNum + "&examineeId="+custNum+"&schemaCode=" + schemaCode + "&skillId=" + skillId;
            // The Cookie header comes from saved preferences and is null when nothing was stored.
            // The three callbacks declared below are attached here.
            mAgentWeb = AgentWeb.with(this)
                    .setAgentWebParent((LinearLayout) findViewById(R.id.container), new LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .defaultProgressBarColor()
                    .setReceivedTitleCallback(mCallback)
                    .setWebChromeClient(mWebChromeClient)
                    .setWebViewClient(mWebViewClient)
                    .additionalHttpHeader("Cookie", FWPlusSP.getInstance().getPreferencesVal("Cookie", null))
                    .createAgentWeb()
                    .ready()
                    .go(url);
            // Page script calls these objects by these names; for example,
            // trainingGoMain.goToWork() returns to the main screen.
            mAgentWeb.getJsInterfaceHolder().addJavaObject("trainingGoMain", new JSForTrainingGoMain(this));
            mAgentWeb.getJsInterfaceHolder().addJavaObject("trainingBackStudy", new JSForBackTrainingStudy(this));
        }
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            currentUrl = url;
            FWPlusLog.d(TrainingExamActivity.this, "shouldOverrideUrlLoading " + url);
            // Sets the flag only for exam URLs whose current title contains none of the three
            // error markers. Any other URL clears the flag, so leaving the exam ends the submit
            // prompt.
            if (url.startsWith(TRAINING_EXAM_URL) && !mTitle.contains("未获取") && !mTitle.contains("Error") && !mTitle.contains("无法打开")) {
                isExamFlag = true;
            } else {
                isExamFlag = false;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Repeats the same check once loading ends, using the URL that finished and the title
            // as known at that moment.
            currentUrl = url;
            FWPlusLog.d(TrainingExamActivity.this, "shouldOverrideUrlLoading " + url);
            if (url.startsWith(TRAINING_EXAM_URL) && !mTitle.contains("未获取") && !mTitle.contains("Error") && !mTitle.contains("无法打开")) {
                isExamFlag = true;
            } else {
                isExamFlag = false;
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            String logDetail = "考试页面加载错误";
            // getDescription exists only from API 23 (M). Older devices, and a null error, keep
            // the default message.
            if (error != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                logDetail = error.getDescription().toString();
            }
            logLoadError(view, logDetail);
        }

        // Shared by both onReceivedError forms, so each failure is logged under code 10026 with
        // the page URL. The URL is empty when view is null.
        private void logLoadError(WebView view, String logDetail) {
            String url = "";

            if (view != null) {
                url = view.getUrl();
            }
            //10026 考试页面加载错误
            FWPLogStatisticsUtils.doLogStatisticsFail("考试页面", TrainingExamActivity.class, url, FWPLogStatisticsUtils.getFWPLogCode("yxhh", 10026), logDetail);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            logLoadError(view, description);
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    };

    private ChromeClientCallbackManager.ReceivedTitleCallback mCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            setHeaderTitle(title);
            mTitle = title;
        }
    };

    /**
     * When the client has no usable ids_r_me cookie, copies ids_r_me, TGC and authId from
     * preferences into its cookie store. Without a saved ids_r_me, it shows a re-login message and
     * finishes instead.
     */
    private void seUserCookie() {
        HttpCookie cookie = VolleyCaller.getInstance().getCookie("ids_r_me");
        if (cookie == null || TextUtils.isEmpty(cookie.getValue())) {
            String rem_me = FWPlusSP.getInstance().getPreferencesVal("ids_r_me", null);
            String tgc = FWPlusSP.getInstance().getPreferencesVal("TGC", null);
            String auth_id = FWPlusSP.getInstance().getPreferencesVal("authId", null);
            if (TextUtils.isEmpty(rem_me)) {
                Toast.makeText(this, "登录已失效，请退出重新登录", Toast.LENGTH_LONG).show();
                finish();
            } else {
                VolleyCaller.getInstance().addCookie(YunTaiEnvConfig.chatTimelyYunTaiAuthCookie, "ids_r_me", rem_me);
                VolleyCaller.getInstance().addCookie(YunTaiEnvConfig.chatTimelyYunTaiAuthCookie, "TGC", tgc);
                VolleyCaller.getInstance().addCookie(YunTaiEnvConfig.chatTimelyYunTaiAuthCookie, "authId", auth_id);
            }
        }
    }

    @Override
    public void goMainActivity() {
        // Passes index 0 as an extra, then finishes so this screen leaves the back stack.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("index", 0);
        startActivity(intent);
        finish();
    }

    @Override
    public void goBackTrainingStudy() {
        // RESULT_CODE_CLOSE_TRAINING_STUDY tells the caller to return to the training list; back() uses
        // RESULT_OK instead.
        setResult(TrainingStudyActivity.RESULT_CODE_CLOSE_TRAINING_STUDY);
        finish();
    }

    @Override
    protected boolean onBackKeyPressed() {
        return back();
    }

    /**
     * Returns true to consume the back press while the exam is running. Confirming the dialog
     * calls the page's paper.SubmitExam rather than leaving.
     */
    private boolean back() {
        if (isExamFlag) {
            displayDialog(null, getString(R.string.training_exam_activity_1), false, getString(R.string.app_dialog_confirm),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mAgentWeb.getJsEntraceAccess().quickCallJs("paper.SubmitExam");
                        }
                    }, getString(R.string.app_dialog_cancel), null);
            return true;
        } else {
            Intent data = new Intent();
            if (currentUrl.startsWith(TRAINING_EXAM_RESULT_PASS_URL)) {
                data.putExtra("hasFlag", true);
            }
            setResult(RESULT_OK, data);
        }
        return false;
    }

}
