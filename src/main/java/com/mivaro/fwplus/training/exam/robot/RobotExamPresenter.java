/*
 * Runs one exam session in a chat style. requestExamQuestion fetches the question list so far;
 * answerQuestion posts an answer and then fetches again; commitExam submits the paper when the
 * server marks the last answer or the countdown ends. initParams must be called before any
 * request, because every call uses the stored user, bank and skill ids. The question being
 * answered is held in mLastQuestion, and its answer-state string changes at each step so the row
 * can show a spinner or a retry icon. remainTime works out the countdown from the exam duration
 * and the creation times of the first and last questions.
 */
package com.mivaro.fwplus.training.exam.robot;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.network.api.RobotExamApi;
import com.mivaro.fwplus.training.bean.BaseDataBean;
import com.mivaro.fwplus.training.bean.robot.CommitExamBean;
import com.mivaro.fwplus.training.bean.robot.RobotExamBean;
import com.mivaro.fwplus.training.bean.robot.RobotExamDataBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 考试详情页presenter
 *
 */

public class RobotExamPresenter implements RobotExamContract.IRobotExamPagePresenter {
    private final RobotExamApi mApi;
    private RobotExamContract.IRobotExamPageView mView;
    // 考试id
    private String mQuestionBankId;
    // 用户账号
    private String mUserName;
    /**
     * Sent with commitExam and returned by getSkillId.
     */
    private String mSkillId;
    /**
     * The latest successful response. Each fetch replaces it, and getQuestionList, isFinishAnswer
     * and remainTime all read it.
     */
    private RobotExamBean mRobotExamData;

    /**
     * The question whose answer is in flight. Set to null after a successful fetch, so later state
     * changes no longer touch an item from the old list.
     */
    private RobotExamBean.QuestionDetail mLastQuestion;

    public RobotExamPresenter(RobotExamContract.IRobotExamPageView view) {
        mApi = new RobotExamApi();
        mView = view;
    }


    @Override
    public void initParams(String userName, String questionBankId, String skillId) {
        mQuestionBankId = questionBankId;
        mUserName = userName;
        mSkillId = skillId;
    }

    /**
     * isFirst is false after an answer or a retry. In that case the answered question shows state
     * 1 while loading and state 4 on any failure. The first load has no answered question to mark.
     */
    @Override
    public void requestExamQuestion(final boolean isFirst) {
        if(!isFirst){
            changeAnswerState("1");
        }
        mApi.requestExamQuestion(mUserName,mQuestionBankId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<RobotExamDataBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showErrorToast("网络异常，请稍后重试");
                        if(!isFirst){
                            changeAnswerState("4");
                        }
                    }

                    @Override
                    public void onNext(RobotExamDataBean entity) {
                        super.onNext(entity);
                        if(entity.isSuccess() && entity.getData() != null){
                            mLastQuestion = null;
                            mRobotExamData = entity.getData();
                            // When the server flags the last answer, the paper is submitted
                            // straight away. The list is still refreshed so that the final
                            // exchange appears.
                            if(isFinishAnswer()){
                                commitExam();
                            }
                            if(getQuestionList() != null){
                                mView.updateUI();
                            }
                        }else{
                            mView.showErrorToast(entity.getMsg());
                            if(!isFirst){
                                changeAnswerState("4");
                            }
                        }
                    }
                });
    }

    /**
     * A null question does nothing. The question is stored before posting so both outcomes can
     * mark it: 0 while sending and 2 on failure. On success the next fetch runs with isFirst
     * false, which moves the state to 1.
     */
    @Override
    public void answerQuestion(RobotExamBean.QuestionDetail questionDetail) {
        mLastQuestion = questionDetail;
        if(mLastQuestion != null){
            changeAnswerState("0");
            mApi.answerQuestion(mQuestionBankId,mLastQuestion.getAnswer(),mLastQuestion.getCreateTime(),mLastQuestion.getExaminationQuestionId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseModel<BaseDataBean>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            mView.showErrorToast("网络异常，请稍后重试");
                            changeAnswerState("2");
                        }

                        @Override
                        public void onNext(BaseDataBean entity) {
                            super.onNext(entity);
                            if(entity.isSuccess()){
                                requestExamQuestion(false);
                            }else{
                                mView.showErrorToast(entity.getMsg());
                                changeAnswerState("2");
                            }
                        }
                    });
        }
    }

    /**
     * Only changes the item and asks the view to redraw. Does nothing when no answer is in flight.
     */
    private void changeAnswerState(String answerState) {
        if(mLastQuestion != null){
            mLastQuestion.setAnswerState(answerState);
            mView.notifyDataSetChanged();
        }
    }

    /**
     * Sends the bank id and skill id. On success the answer paper id goes to commitExamSuccess. A
     * failure only shows a toast and does not retry.
     */
    @Override
    public void commitExam() {
        mApi.commitExam(mQuestionBankId,mSkillId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<CommitExamBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showErrorToast("网络异常，提交考试失败");
                    }

                    @Override
                    public void onNext(CommitExamBean entity) {
                        super.onNext(entity);
                        if(entity.isSuccess() && entity.getData() != null){
                            mView.commitExamSuccess(entity.getData().getAnswerPaperId());
                        }else{
                            mView.showErrorToast(entity.getMsg());
                        }
                    }
                });
    }

    /**
     * Skips submission when the data already marks the last answer, because requestExamQuestion
     * submits the paper in that case. When the countdown ends, the local data is first flagged "Y"
     * as the last answer.
     */
    @Override
    public void commitExam(boolean isCountDownFinish) {
        if(!isFinishAnswer()){
            if(isCountDownFinish && mRobotExamData != null){
                mRobotExamData.setIsLastAnswer("Y");
            }
            commitExam();
        }
    }

    @Override
    public List<RobotExamBean.QuestionDetail> getQuestionList() {
        return mRobotExamData != null ? mRobotExamData.getQuestionDTOList() : null;
    }

    @Override
    public boolean isFinishAnswer() {
        return mRobotExamData != null ? mRobotExamData.isLastAnswer() : false;
    }

    /**
     * 获取倒计时的总时间
     */
    @Override
    public long remainTime(){
        // Countdown in ms: the full duration minus the time between the creation of the first
        // question and the last. Example: 30 minutes, with questions created at 10:00:00 and
        // 10:12:30, gives 1,800,000 − 750,000 = 1,050,000 ms. With zero or one question, or a null
        // first or last item, the full duration is used. With no data the result is 0.
        long maxTime = 0L;
        if(mRobotExamData != null){
            int answerDuration = mRobotExamData.getAnswerDuration();
            List<RobotExamBean.QuestionDetail> questionList = getQuestionList();
            if(questionList == null || questionList.size() == 0){
                maxTime = answerDuration * 60 * 1000;
            }else{
                int size = questionList.size();
                if(size > 1){
                    RobotExamBean.QuestionDetail firstQuestion = questionList.get(0);
                    RobotExamBean.QuestionDetail lastQuestion = questionList.get(size - 1);
                    if(firstQuestion != null && lastQuestion != null){
                        long startTime = formatDateToString(firstQuestion.getCreateTime());
                        long endTime = formatDateToString(lastQuestion.getCreateTime());
                        maxTime = answerDuration * 60 * 1000 - (endTime - startTime);
                    }else{
                        maxTime = answerDuration * 60 * 1000;
                    }
                }else{
                    maxTime = answerDuration * 60 * 1000;
                }
            }
        }
        return maxTime;
    }

    @Override
    public String getSkillId() {
        return mSkillId;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string into epoch milliseconds in the default time zone. A
     * parse failure prints the stack trace and returns 0, so remainTime then treats that time as
     * the epoch.
     */
    public static long formatDateToString(String date) {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            Date parse = format.parse(date);
            return parse.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0L;
    }
}
