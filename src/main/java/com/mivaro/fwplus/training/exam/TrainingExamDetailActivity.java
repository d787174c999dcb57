/*
 * Shows an exam result page in an embedded web view and lets that page, or the back key, drive
 * what happens next. onCreate checks for a logged-in user, restores login cookies, builds the pass
 * or no-pass URL from intent extras and loads it through AgentWeb. The web view client and the
 * title callback keep the current URL, the last title and the isExamFlag field up to date.
 * onBackKeyPressed reads that flag to decide whether to ask before leaving. Two JavaScript objects
 * let the page call goMainActivity or goBackTrainingStudy.
 */
package com.mivaro.fwplus.training.exam;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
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
import com.mivaro.fwplus.training.study.SkillStudyActivity;
import com.mivaro.fwplus.utils.AesEncryptionUtil;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.openplatform.sdk.net.volley.VolleyCaller;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;

import java.net.HttpCookie;

/**
 * 类名称：TrainingExamDetailActivity
 */
public class TrainingExamDetailActivity extends BaseActivity implements IJsForTrainingExam {
    /**
     * The page shown when the isPass extra is true; the no-pass page below is used in every other
     * case.
     */
    private static final String TRAINING_EXAM_RESULT_PASS_URL = NetworkConstants.API_FWP_BASE + "exam/getTestResultPass.do";
    private static final String TRAINING_EXAM_RESULT_NO_PASS_URL = NetworkConstants.API_FWP_BASE + "exam/getTestResultNopass.do";

    private String examCode   ;  //考试方案ID

    private AgentWeb mAgentWeb  ;
    private String currentUrl = "";
    private String mTitle = "";
    /**
     * Starts true, so a back press before any page callback has run still asks for confirmation.
     */
    private boolean isExamFlag = true;

    /**
     * Both callbacks apply the same test, so the flag follows both the start and the end of each
     * load.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            currentUrl = url;
            FWPlusLog.d(TrainingExamDetailActivity.this, "shouldOverrideUrlLoading " + url);
            // The page counts as an active exam only when its URL starts with the exam URL prefix
            // and the last received title holds none of the three error markers. A title such as
            // "Error 404" clears the flag, so back then leaves normally. mTitle is the title last
            // received, which may still belong to the previous page when a new load starts.
            if (url.startsWith(TrainingExamActivity.TRAINING_EXAM_URL) && !mTitle.contains("未获取") && !mTitle.contains("Error") && !mTitle.contains("无法打开")) {
                isExamFlag = true;
            } else {
                isExamFlag = false;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            currentUrl = url;
            FWPlusLog.d(TrainingExamDetailActivity.this, "shouldOverrideUrlLoading " + url);
            if (url.startsWith(TrainingExamActivity.TRAINING_EXAM_URL) && !mTitle.contains("未获取") && !mTitle.contains("Error") && !mTitle.contains("无法打开")) {
                isExamFlag = true;
            } else {
                isExamFlag = false;
            }
            super.onPageFinished(view, url);
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    };

    /**
     * Shows the page title in the header and stores it for the exam-page test in the web view
     * client.
     */
    private ChromeClientCallbackManager.ReceivedTitleCallback mCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            setHeaderTitle(title);
            mTitle = title;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_exam, true);
        setSatelliteMenuVisible(false);
        showTitleLine(true);
        User user = UserService.getInstance().getUser();
        // Without a user there is no examinee number for the URL, so the activity closes before it
        // loads anything.
        if (user == null) {
            Toast.makeText(this, "用户信息获取失败，暂时无法考试！", Toast.LENGTH_LONG).show();
            finish();
        } else {
            // Runs before the page loads, so the page request can carry the login cookies.
            seUserCookie();
            examCode = getIntent().getStringExtra("examSchemeId");
            String uniqueCode = getIntent().getStringExtra("uniqueCode");
            boolean isPass = getIntent().getBooleanExtra("isPass", false);
            String skillId = getIntent().getStringExtra("skillId");
            // userId is left empty and the examinee is sent as the decrypted customer number. The
            // other extras are added as given, so a missing extra appears as the text "null".
            String params = "?userId=&examineeId=" + AesEncryptionUtil.decrypt(user.getCustNum()) + "&examCode=" + examCode + "&uniqueCode=" + uniqueCode + "&skillId=" + skillId;
            String url;
            // isPass defaults to false, so a missing extra opens the no-pass page.
            if (isPass) {
                url = TRAINING_EXAM_RESULT_PASS_URL + params;
            } else {
                url = TRAINING_EXAM_RESULT_NO_PASS_URL + params;
            }
            FWPlusLog.d(this, url);
            mAgentWeb = AgentWeb.with(this)
                    .setAgentWebParent((LinearLayout) findViewById(R.id.container), new LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .defaultProgressBarColor()
                    .setReceivedTitleCallback(mCallback)
                    .setWebChromeClient(mWebChromeClient)
                    .setWebViewClient(mWebViewClient)
                    .createAgentWeb()
                    .ready()
                    .go(url);

            // These names are the global objects the page's JavaScript uses to reach
            // goMainActivity and goBackTrainingStudy on this activity.
            mAgentWeb.getJsInterfaceHolder().addJavaObject("trainingGoMain", new JSForTrainingGoMain(this));
            mAgentWeb.getJsInterfaceHolder().addJavaObject("trainingBackStudy", new JSForBackTrainingStudy(this));
        }
    }

    /**
     * Uses the "ids_r_me" cookie only if it is present and not empty. Otherwise it copies the
     * stored remember-me, TGC and authId values into the auth cookie domain. Without a stored
     * remember-me value the login counts as expired, and the activity shows a toast and finishes.
     * TGC and authId are added even when their stored values are null.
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

    /**
     * Opens the main screen on tab index 0 and closes this page.
     */
    @Override
    public void goMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("index", 0);
        startActivity(intent);
        finish();
    }

    /**
     * Opens skill study for the skill id this page was started with; this activity stays on the
     * back stack.
     */
    @Override
    public void goBackTrainingStudy() {
        Intent intent = new Intent(this, SkillStudyActivity.class);
        intent.putExtra("skillId", getIntent().getStringExtra("skillId"));
        startActivity(intent);
    }

    /**
     * Returning true consumes the back key. While the flag is set, a dialog asks first; confirming
     * calls the page's paper.SubmitExam function, and cancel just closes the dialog. Returning
     * false leaves the back key to the base class.
     */
    @Override
    protected boolean onBackKeyPressed() {
        if (isExamFlag) {
            displayDialog(null, getString(R.string.training_exam_activity_1), false, getString(R.string.app_dialog_confirm),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mAgentWeb.getJsEntraceAccess().quickCallJs("paper.SubmitExam");
                        }
                    }, getString(R.string.app_dialog_cancel), null);
            return true;
        }
        return false;
    }
}
