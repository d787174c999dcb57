/*
 * Shows one learning material inside TrainingStudyFragment and controls the button that leads on
 * to an exam. The extras give the skill name, the ids, the required study minutes and a flag. The
 * fragment later reports the exam code through onUpdateExam, which decides whether the exam
 * controls appear. When the study time is positive, a countdown keeps the button disabled until
 * the remaining time is used up. Progress is saved to LearnTimeDb in onStop and read back when the
 * first countdown is set up. With the flag set, the button returns to MainActivity instead of
 * opening an exam.
 */
package com.mivaro.fwplus.training.study;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.dao.db.LearnTimeDb;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.model.User;
import com.mivaro.fwplus.model.UserLearnTime;
import com.mivaro.fwplus.training.exam.TrainingExamActivity;
import com.mivaro.fwplus.utils.FWPlusLog;

import java.util.Locale;

/**
 * 具体某一个学习详情。
 */
public class TrainingStudyActivity extends BaseActivity implements TrainingStudyFragment.OnUpdateListener{
    /**
     * STUDY_TIME must be sent as a string of minutes, because parseStudyTime reads it with
     * getStringExtra.
     */
    public static final String MATERIAL_ID = "learnMaterialsId";
    public static final String STUDY_TIME = "studyTime";
    public static final String SKILL_NAME = "skillName";
    public static final String SKILL_ID = "skillId";
    public static final String HAS_FLAG ="hasFlag";
    private TextView mToExamTextView;
    private Button mToExamButton;
    private String mSkillName;
    private long mStudyTime;
    private String mMaterialId;
    private String mSkillId;
    /**
     * Milliseconds already studied; it comes from the stored record, from each timer tick, or
     * equals mStudyTime once studying is complete.
     */
    private long mHaveLearnTime;
    /**
     * Null until the fragment calls onUpdateExam.
     */
    private String mSchemaCode; //考试code
    private boolean mHasFlag;//闪考 标识

    private LearnTimeCountDown mLearnTime;
    /**
     * Becomes true once a countdown starts. After that, onStop saves progress, onRestart resumes
     * the countdown, and setExamButtonText no longer reads the database.
     */
    private boolean mStartCountDown;

    private static final int TRAINING_EXAM_CODE = 2;
    /**
     * When the exam screen returns this code, onActivityResult finishes this activity.
     */
    public static final int RESULT_CODE_CLOSE_TRAINING_STUDY = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before setHeaderTitle so that mSkillName is already read from the intent.
        init();
        setContentView(R.layout.activity_training_study, true);
        setHeaderTitle(mSkillName);
        showTitleLine(true);
        setSatelliteMenuVisible(false);
        initView();
    }

    public void init(){
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        mHasFlag = intent.getBooleanExtra(HAS_FLAG,false);
        if(TextUtils.isEmpty(mSchemaCode)){
            FWPlusLog.w(this,"schemaCode 的值为空");
        }
        mSkillName = intent.getStringExtra(SKILL_NAME);
        mSkillId = intent.getStringExtra(SKILL_ID);
        mMaterialId = intent.getStringExtra(MATERIAL_ID);
        mStudyTime = parseStudyTime(intent.getStringExtra(STUDY_TIME));
    }

    /**
     * For "30" the result is 30 × 60 × 1000 = 1,800,000 ms; an empty, null or non-numeric value
     * gives 0, which means no countdown.
     */
    private long parseStudyTime(String time){
        long result = 0;
        if(!TextUtils.isEmpty(time)){
            try {
                result = Long.parseLong(time) * 60 * 1000;
            } catch (Exception e) {
            }
        }
        return result;
    }

    private void initView(){
        mToExamTextView = (TextView) findViewById(R.id.training_study_to_exam_txt);
        mToExamButton = (Button) findViewById(R.id.training_study_to_exam_btn);
        mToExamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at click time, so a value changed in onActivityResult applies
                // to the next click.
                if(mHasFlag){
                    goMainActivity();
                }else{
                    toTrainingExamActivity();
                }
            }
        });
        addStudyFragment();
    }

    private void addStudyFragment(){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        String tag = TrainingStudyFragment.class.getName();
        Fragment fragment = fm.findFragmentByTag(tag);
        // A fragment already found by its tag, for example after recreation, is reused, and only a
        // new fragment gets arguments.
        if(fragment ==null){
            fragment = TrainingStudyFragment.newInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString("learnId", mMaterialId);
            bundle.putString("skillId", mSkillId);
            fragment.setArguments(bundle);
        }
        if(fragment.isAdded()){
            ft.show(fragment);
        }else {
            ft.add(R.id.learnContentLayout,fragment,tag);
        }
        // This commit is allowed even after the state is saved, but it may be lost if that state
        // is restored.
        ft.commitAllowingStateLoss();
    }

    private void initExamButton(boolean needCountDown){
        if(mHasFlag){
            mToExamTextView.setVisibility(View.GONE);
            mToExamButton.setVisibility(View.VISIBLE);
            mToExamButton.setEnabled(true);
            mToExamButton.setText(R.string.training_detail_activity_10);
        }else if(!TextUtils.isEmpty(mSchemaCode) && !"0".equals(mSchemaCode)){
            mToExamTextView.setVisibility(View.VISIBLE);
            mToExamButton.setVisibility(View.VISIBLE);
            setExamButtonText(needCountDown);
        }else{
            mToExamTextView.setVisibility(View.GONE);
            mToExamButton.setVisibility(View.GONE);
        }
    }

    private void setExamButtonText(boolean needCountDown){
        // When no countdown is asked for or no study time is set, the button is enabled at once,
        // as after an exam returns RESULT_OK.
        if(!needCountDown || mStudyTime <= 0){
            finishLearn();
            return;
        }

        // Once a countdown has run, the remaining time comes from mHaveLearnTime in memory, not
        // from the database.
        if(mStartCountDown){
            startLearnCountDown();
        }else{
            User user = UserService.getInstance().getUser();
            // With no user there is no record to look up, so the button is enabled immediately.
            if(user==null){
                finishLearn();
            }else{
                UserLearnTime learnTime = LearnTimeDb.getInstance()
                        .queryCurrentLearnTime(user.getCustNum(),mMaterialId);
                if(learnTime==null){//该学习任务没有学习记录
                    mHaveLearnTime = 0;
                }else if(learnTime.isCompleteLearn()){
                    // A record marked complete counts as the full study time, so the countdown
                    // ends at once.
                    mHaveLearnTime = mStudyTime;
                }else{
                    mHaveLearnTime = learnTime.getLearnTime();
                }
                startLearnCountDown();
            }
        }
    }

    private void finishLearn(){
        mToExamButton.setEnabled(true);
        mToExamButton.setText(R.string.training_study_activity_2);
    }

    /**
     * 开始倒计时
     */
    private void startLearnCountDown(){
        // With mStudyTime 1,800,000 and mHaveLearnTime 600,000, a countdown of 1,200,000 ms
        // starts; a result of zero or less enables the button.
        long leaveTime =mStudyTime - mHaveLearnTime;
        if(leaveTime <=0){
            finishLearn();
        }else{
            mToExamButton.setEnabled(false);
            mStartCountDown = true;
            mLearnTime = new LearnTimeCountDown(leaveTime);
            mLearnTime.start();
        }
    }

    private void goMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("index", 0);
        startActivity(intent);
        finish();
    }

    private void toTrainingExamActivity(){
        Intent intent = new Intent(this, TrainingExamActivity.class);
        intent.putExtra("schemaCode", mSchemaCode);
        intent.putExtra("skillId", mSkillId);
        startActivityForResult(intent, TRAINING_EXAM_CODE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop cancelled the timer, so a countdown that started but has not finished is rebuilt
        // here from the saved progress.
        if(!TextUtils.isEmpty(mSchemaCode) && mHaveLearnTime < mStudyTime && mStartCountDown){
            initExamButton(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling stops ticks from advancing mHaveLearnTime while the screen is stopped.
        if(mLearnTime != null){
            mLearnTime.cancel();
            mLearnTime=null;
        }

        if(mStartCountDown){
            UserLearnTime time = new UserLearnTime();
            // Status 1 is saved once the full time is reached; with no user the record is stored
            // under user id "-1".
            time.setCompleteStatus(mHaveLearnTime >= mStudyTime ? 1 : 0);
            User user = UserService.getInstance().getUser();
            time.setUserId(user == null ? "-1" : user.getCustNum());
            time.setLearnId(mMaterialId);
            time.setLearnTime(mHaveLearnTime);
            LearnTimeDb.getInstance().insertOrReplace(time);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == TRAINING_EXAM_CODE){
            switch (resultCode){
                // Other result codes are ignored.
                case RESULT_CODE_CLOSE_TRAINING_STUDY :
                    finish();
                    break;

                case RESULT_OK:
                    updateExamButton(data);
                    break;
            }
        }
    }

    private void updateExamButton(Intent data){
        if(data != null){
            // A missing HAS_FLAG extra keeps the current flag; the button is then rebuilt without
            // a countdown.
            mHasFlag = data.getBooleanExtra(HAS_FLAG,mHasFlag);
            initExamButton(false);
        }
    }

    @Override
    public void onUpdateExam(String schemaCode) {
        this.mSchemaCode = schemaCode;
        initExamButton(true);
    }

    @Override
    public void onScreenChange(boolean isFullScreen) {
        // Full screen hides the header and both exam controls. Leaving full screen shows the
        // header again and each exam control only where initExamButton shows it for this state.
        if(isFullScreen){
            getHeadView().setVisibility(View.GONE);
            mToExamTextView.setVisibility(View.GONE);
            mToExamButton.setVisibility(View.GONE);
        }else{
            boolean hasExam = !TextUtils.isEmpty(mSchemaCode) && !"0".equals(mSchemaCode);
            getHeadView().setVisibility(View.VISIBLE);
            mToExamTextView.setVisibility(!mHasFlag && hasExam ? View.VISIBLE : View.GONE);
            mToExamButton.setVisibility(mHasFlag || hasExam ? View.VISIBLE : View.GONE);
        }
    }

    private class LearnTimeCountDown extends CountDownTimer{
        /**
         * Fills in hours, minutes and seconds, each as two digits.
         */
        private String DEFAULT_TEXT = "立即去考试（必须在%02d:%02d:%02d后开始）";

        private LearnTimeCountDown(long millisInFuture){
            // Ticks once every 1000 ms.
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed time is the total minus the time remaining: 1,800,000 − 1,199,000 = 601,000
            // ms studied.
            mHaveLearnTime = mStudyTime - millisUntilFinished;
            int oneHour = 60 * 60 * 1000;
            int oneMinute = 60 * 1000;

            // For 3,725,000 ms the result is hour 1, minute 2 and second 5, shown as 01:02:05.
            int hour = (int) (millisUntilFinished/oneHour);
            int minute = (int) ((millisUntilFinished % oneHour) / oneMinute);
            int second = (int) (( millisUntilFinished % oneMinute) / 1000);
            mToExamButton.setText(String.format(Locale.getDefault(),DEFAULT_TEXT,hour,minute,second));
        }

        @Override
        public void onFinish() {
            // Setting the full time makes onStop save the record as complete.
            mHaveLearnTime = mStudyTime;
            finishLearn();
        }
    }
}
