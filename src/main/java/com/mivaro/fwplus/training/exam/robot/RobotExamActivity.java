/*
 * Runs a chat-style exam in which the presenter loads questions and this view shows them as list
 * rows through RobotExamAdapter. The user types an answer to the newest question and sends it, and
 * the presenter calls back updateUI or notifyDataSetChanged to refresh the list. The first
 * updateUI starts a countdown built from the presenter's remaining time. The countdown shows the
 * time in the header and submits automatically when it reaches zero. Tapping complete submits at
 * once if every question is answered, otherwise it asks for confirmation. On success the result
 * screen opens.
 */
package com.mivaro.fwplus.training.exam.robot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.custome.CustomDialog;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.model.User;
import com.mivaro.fwplus.training.bean.robot.RobotExamBean;
import com.mivaro.fwplus.training.result.robot.RobotExamResultActivity;
import com.mivaro.fwplus.utils.AesEncryptionUtil;
import com.mivaro.yunxin.fwchat.ui.view.xlist.XListView;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;

import java.util.List;
import java.util.Locale;

/**
 * 类名称：RobotExamActivity
 */
public class RobotExamActivity extends BaseActivity implements RobotExamContract.IRobotExamPageView, View.OnClickListener {
    /**
     * Intent extra keys; SKILL_ID is also passed on to the result screen.
     */
    public static final String QUESTION_BANK_ID = "questionBankId";
    public static final String SKILL_ID = "skillId";
    private RobotExamContract.IRobotExamPagePresenter mPresenter;

    private XListView mListView;
    private RobotExamAdapter mAdapter;
    private InputMethodManager mInputMethodMgr;
    private CustomDialog mCommitDialog;

    private View mBottomLayout, mCommitText;
    private EditText mEtSendmessage;
    private Button mSendBtn;
    private ExamCountDown mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.robot_exam_activity_chat, true);
        setSatelliteMenuText("提交");
        showTitleLine(true);
        // The presenter must exist before init, and initView runs before init because a presenter
        // callback may touch the views.
        mPresenter = new RobotExamPresenter(this);
        mInputMethodMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//初始化输入法服务
        initView();
        init();
    }

    private void init() {
        User user = UserService.getInstance().getUser();
        // With no user nothing is requested, so the input bar and the complete button stay hidden.
        if (user != null) {
            String cusName = AesEncryptionUtil.decrypt(user.getCustName());
            mPresenter.initParams(cusName, getIntent().getStringExtra(QUESTION_BANK_ID), getIntent().getStringExtra(SKILL_ID));
            mPresenter.requestExamQuestion(true);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        mSendBtn = (Button) findViewById(R.id.send_btn);
        mListView = (XListView) findViewById(R.id.xlistview);
        mBottomLayout = findViewById(R.id.bottom_layout);
        mEtSendmessage = (EditText) findViewById(R.id.et_sendmessage);
        mCommitText = findViewById(R.id.tv_complete);

        mListView.setPullLoadEnable(false);//是否需要xListView分页
        mListView.setPullRefreshEnable(false);//是否需要XListView刷新

        mSendBtn.setOnClickListener(this);
        mCommitText.setOnClickListener(this);

        // The send button, input bar and complete button stay disabled or hidden until the first
        // updateUI, after questions have loaded.
        mSendBtn.setEnabled(false);
        mCommitText.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.GONE);

        // Returning false hides the keyboard on touch but still lets the list handle the touch and
        // scroll.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                return false;
            }
        });

        mListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    hideKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Uses the input field's window token, which is also valid while the field does not have
     * focus.
     */
    private void hideKeyboard() {
        if (mInputMethodMgr != null) {
            mInputMethodMgr.hideSoftInputFromWindow(mEtSendmessage.getWindowToken(), 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideKeyboard();
    }

    /**
     * Stopping the timer here keeps onFinish from submitting the exam after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * The timer is created once, so later updates after each answer do not restart the countdown.
     * This also re-enables the send button that sendAnswer disabled.
     */
    @Override
    public void updateUI() {
        mBottomLayout.setVisibility(View.VISIBLE);
        mCommitText.setVisibility(View.VISIBLE);
        notifyDataSetChanged();
        if (mTimer == null) {
            mTimer = new ExamCountDown();
            mTimer.start();
        }
        mSendBtn.setEnabled(true);
    }

    @Override
    public void commitExamSuccess(String answerPaperId) {
        startActivity(new Intent(RobotExamActivity.this, RobotExamResultActivity.class).putExtra("answerPaperId", answerPaperId)
                .putExtra(SKILL_ID, mPresenter.getSkillId()));
        finish();
    }

    @Override
    public void showErrorToast(String msg) {
        displayToast(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_btn:
                sendAnswer();
                break;
            case R.id.tv_complete:
                commitExam();
                break;
            default:
                break;
        }
    }

    /**
     * Submits directly when all questions are answered, otherwise asks first with the remaining
     * time shown.
     */
    private void commitExam() {
        if (mPresenter.isFinishAnswer()) {
            mPresenter.commitExam();
        } else {
            showCountDownDialog();
        }
    }

    /**
     * Counts down from the presenter's remaining milliseconds in one-second ticks and keeps the
     * latest formatted time for the confirm dialog.
     */
    private class ExamCountDown extends CountDownTimer {
        private String defaultText = "%02d:%02d:%02d";
        private String currentTime = "00:00:00";

        private ExamCountDown() {
            super(mPresenter.remainTime(), 1000);
        }

        /**
         * Example: 3,725,000 ms gives hour 3725000/3600000 = 1, minute 125000/60000 = 2 and second
         * 5000/1000 = 5, so the header shows "01:02:05".
         */
        @Override
        public void onTick(long millisUntilFinished) {
            int oneHour = 60 * 60 * 1000;
            int oneMinute = 60 * 1000;
            int hour = (int) (millisUntilFinished / oneHour);
            int minute = (int) ((millisUntilFinished % oneHour) / oneMinute);
            int second = (int) (millisUntilFinished % oneMinute / 1000);
            currentTime = String.format(Locale.getDefault(), defaultText, hour, minute, second);
            setHeaderTitle(currentTime);
            // Keeps an open confirm dialog showing the live remaining time.
            if (mCommitDialog != null && mCommitDialog.isVisible()) {
                mCommitDialog.setMessage(getCurrentTime());
            }
        }

        @Override
        public void onFinish() {
            setHeaderTitle("00:00:00");
            mPresenter.commitExam(true);
        }

        private String getCurrentTime() {
            return "距离考试结束还有" + currentTime + "，是否确定交卷";
        }
    }

    /**
     * The message stays empty if the timer has not started yet. Any dialog already showing is
     * dismissed, so only one confirm dialog is open at a time. "返回" has no listener and only
     * closes the dialog.
     */
    private void showCountDownDialog() {
        String msg = "";
        if (mTimer != null) {
            msg = mTimer.getCurrentTime();
        }
        if (mCommitDialog != null && mCommitDialog.isVisible()) {
            mCommitDialog.dismiss();
        }
        mCommitDialog = genDisplayDialog(null, msg, "返回", null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.commitExam();
            }
        });
        showDialog(mCommitDialog);
    }

    /**
     * Only the last question in the list can be answered, and only once: text sent when it already
     * has an answer is ignored. The send button stays disabled until the presenter calls updateUI
     * again. Sending does nothing offline, on an empty list or on blank input.
     */
    private void sendAnswer() {
        if (checkDeviceNetwork()) {
            List<RobotExamBean.QuestionDetail> questionList = mPresenter.getQuestionList();
            if (questionList == null || questionList.size() == 0) {
                return;
            }
            String text = mEtSendmessage.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                RobotExamBean.QuestionDetail lastQuestion = questionList.get(questionList.size() - 1);
                if (lastQuestion != null) {
                    String answer = lastQuestion.getAnswer();
                    if (TextUtils.isEmpty(answer)) {
                        lastQuestion.setAnswer(text);
                        mEtSendmessage.setText("");
                        mSendBtn.setEnabled(false);
                        mPresenter.answerQuestion(lastQuestion);
                    }
                }
            }
        }
    }

    /**
     * Shows a no-network toast and returns false when no network is available.
     */
    public boolean checkDeviceNetwork() {
        if (!NetworkUtil.isNetworkAvailable(RobotExamActivity.this)) {
            displayToast(R.string.network_withoutnet);
            return false;
        }
        return true;
    }

    /**
     * The adapter is created on the first call and bound to the presenter, so later calls only
     * redraw it.
     */
    @Override
    public void notifyDataSetChanged() {
        if (mAdapter == null) {
            mAdapter = new RobotExamAdapter(mPresenter, RobotExamActivity.this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }
}
