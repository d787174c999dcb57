/*
 * Shows the result of one exam answer paper: the score, a pass or fail grade, and the answered and
 * total question counts. It also offers entry to a per-question analysis. onCreate binds views,
 * then listeners, then starts the detail request from the intent's skill id and paper id. The
 * reply arrives on the main thread and fills the screen in updateUI. updateUI also stores the
 * result that the analysis click later serialises to JSON for RobotExamResultAnalysisActivity.
 */
package com.mivaro.fwplus.training.result.robot;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.network.api.RobotExamApi;
import com.mivaro.fwplus.training.bean.robot.ExamResultDetailBean;
import com.mivaro.fwplus.utils.StatusBarUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RobotExamResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the skill id. It also decides whether the retake button may appear on a
     * failed result.
     */
    public static final String SKILL_ID = "skillId";
    /**
     * Intent extra key for the answer paper id sent with the detail query.
     */
    public static final String ANSWER_PAGER_ID = "answerPaperId";

    private ImageView mBackImage;
    private TextView mScoreText;
    private TextView mGradeText;
    private Button mEnterExamBT;
    private View mAnalysisLayout;
    private View mGradeLayout;
    private TextView mTotalQuestionText;

    /**
     * Read in initData and used both for the query and for the retake button's visibility in
     * updateUI.
     */
    private String mSkillId;

    /**
     * Set only by updateUI from a successful response. It stays null until then, which is why the
     * analysis click checks it.
     */
    private ExamResultDetailBean.ResultDetail mResultData;
    /**
     * Hidden in initView and shown only once non-null result data arrives, so no empty values are
     * displayed while the request is pending.
     */
    private View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The false flag is passed to BaseActivity's layout setup. This screen draws its own back
        // image instead of relying on a base header.
        setContentView(R.layout.robot_exam_activity_result, false);
        initView();
        initListener();
        // Must run after initView, because the reply handler writes into the views found there.
        initData();
    }

    private void initData() {
        String answerPaperId = getIntent().getStringExtra(ANSWER_PAGER_ID);
        mSkillId = getIntent().getStringExtra(SKILL_ID);
        // The request runs on the IO scheduler, and results are observed on the main thread so
        // updateUI and displayToast can touch views.
        new RobotExamApi().queryExamDetail(mSkillId, answerPaperId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseModel<ExamResultDetailBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // A network failure only shows a toast; the content view stays hidden.
                displayToast("网络异常，请稍后重试");

            }

            @Override
            public void onNext(ExamResultDetailBean entity) {
                super.onNext(entity);
                // A reply that arrives but reports failure shows the server's message instead of
                // updating the screen.
                if (entity.isSuccess()) {
                    updateUI(entity.getData());
                } else {
                    displayToast(entity.getMsg());
                }
            }
        });
    }

    private void initListener() {
        mBackImage.setOnClickListener(this);
        mEnterExamBT.setOnClickListener(this);
        mAnalysisLayout.setOnClickListener(this);
    }

    private void initView() {
        mGradeLayout = findViewById(R.id.gradeLayout);
        mBackImage = (ImageView) findViewById(R.id.backImage);
        mScoreText = (TextView) findViewById(R.id.scoreText);
        mGradeText = (TextView) findViewById(R.id.gradeText);
        mTotalQuestionText = (TextView) findViewById(R.id.totalQuestionText);
        mEnterExamBT = (Button) findViewById(R.id.enterExamBT);
        mAnalysisLayout = findViewById(R.id.analysisLayout);

        mContentView = findViewById(R.id.contentView);
        mContentView.setVisibility(View.GONE);

        // Makes the status bar translucent so the top grade area can draw beneath it.
        StatusBarUtil.setTransLucent(this, true);
    }

    private void updateUI(ExamResultDetailBean.ResultDetail data) {
        mResultData = data;
        if (mResultData != null) {
            mContentView.setVisibility(View.VISIBLE);

            String score = mResultData.getScore();
            // Whole-number scores drop their zero decimals. "85.0" and "85.00" both become "85",
            // while "85.5" is left as it is.
            if (!TextUtils.isEmpty(score) && (score.endsWith(".0") || score.endsWith(".00"))) { //去除".0"
                score = score.substring(0, score.lastIndexOf("."));
            }
            mScoreText.setText(score);
            boolean qualified = mResultData.isQualified();
            // A passed exam hides the retake button and uses the pass background. A failed one
            // shows the fail background and offers the button only when a skill id came in the
            // intent.
            if (qualified) {
                mGradeText.setText("合格");
                mEnterExamBT.setVisibility(View.GONE);
                mGradeLayout.setBackgroundResource(R.drawable.bg_my_home_top);
            } else {
                mGradeText.setText("不合格");
                mEnterExamBT.setVisibility(TextUtils.isEmpty(mSkillId) ? View.GONE : View.VISIBLE);
                mGradeLayout.setBackgroundResource(R.drawable.bg_robot_exam_fail);
            }
            // Shown as answered over total, so 18 answered of 20 gives 18/20.
            String questionText = "题数：" + mResultData.getAnswerNum() + "/" + mResultData.getQuestionNum();
            mTotalQuestionText.setText(questionText);
            List<ExamResultDetailBean.AnswerDetail> answerInfoDTOS = mResultData.getAnswerInfoDTOS();

            // The analysis entry is hidden when there are no per-question details to page through.
            mAnalysisLayout.setVisibility(answerInfoDTOS == null || answerInfoDTOS.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImage:
                onBackPressed();
                break;
            case R.id.enterExamBT:
                // The retake button only closes this screen, returning to whichever screen opened
                // it.
                finish();
                break;
            case R.id.analysisLayout:
                // Guards taps made before a successful response. The whole result is sent as a
                // JSON string extra and parsed back by the analysis screen.
                if (mResultData != null) {
                    Intent intent = new Intent(this, RobotExamResultAnalysisActivity.class);
                    intent.putExtra(RobotExamResultAnalysisActivity.RESULT_DATA, new Gson().toJson(mResultData));
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
