/*
 * Gives the robot exam screens one object for queue checks, question requests, answer submission,
 * exam commit, result lookups, enrolment lookups and question-bank lookups. The constructor builds
 * the RobotExamService right away, so an instance is ready to use as soon as it exists. Each
 * method passes its arguments unchanged to the service method of the same name and returns the
 * resulting Observable. The class keeps no state between calls and does not enforce the order in
 * which they are made.
 */
package com.mivaro.fwplus.network.api;

import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.fwplus.network.service.RobotExamService;
import com.mivaro.fwplus.training.bean.BaseDataBean;
import com.mivaro.fwplus.training.bean.robot.CommitExamBean;
import com.mivaro.fwplus.training.bean.robot.ExamResultDetailBean;
import com.mivaro.fwplus.training.bean.robot.QuestionBankBean;
import com.mivaro.fwplus.training.bean.robot.RobotExamDataBean;
import com.mivaro.fwplus.training.bean.robot.TrainingInfoBean;
import com.mivaro.fwplus.utils.NetworkUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * description：机器人考试 接口类
 */
public class RobotExamApi {

    private RobotExamService mRobotExamService;

    /**
     * Unlike the API classes that need a separate init call, this constructor makes the field
     * non-null for the object's whole life. Each instance builds its own Retrofit and its own
     * service.
     */
    public RobotExamApi() {
        mRobotExamService = new Retrofit.Builder()
                .baseUrl(NetworkConstants.API_FWP_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(NetworkUtils.getInstance().addCookieClient())
                .build()
                .create(RobotExamService.class);
    }

    /**
     * 查询用户是否还可参与排队
     */
    public Observable<BaseDataBean> checkOnlineCount(String questionBankId) {
        return mRobotExamService.checkOnlineCount(questionBankId);
    }

    /**
     * 参与排队
     */
    public Observable<RobotExamDataBean> requestExamQuestion(String userName, String questionBankId) {
        return mRobotExamService.requestExamQuestion(userName, questionBankId);
    }

    /**
     * 开始答题
     */
    public Observable<BaseDataBean> answerQuestion(String questionBankId, String answer, String createTime, String examinationQuestionId) {
        // createTime and examinationQuestionId are plain strings, so the caller must produce them
        // in whatever format the request needs.
        return mRobotExamService.answerQuestion(questionBankId, answer, createTime, examinationQuestionId);
    }

    /**
     * 结束答题
     */
    public Observable<CommitExamBean> commitExam(String questionBankId, String skillId) {
        return mRobotExamService.commitExam(questionBankId, skillId);
    }

    /**
     * 查看考试结果详情
     */
    public Observable<ExamResultDetailBean> queryExamDetail(String skillId, String answerPaperId) {
        return mRobotExamService.queryExamDetail(skillId, answerPaperId);
    }

    /**
     * 查询报名状态
     */
    public Observable<TrainingInfoBean> queryTrainingInfo(String postSkillId) {
        return mRobotExamService.queryTrainingInfo(postSkillId);
    }

    /**
     * 查询考试试卷
     */
    public Observable<QuestionBankBean> queryQuestionBank(String postSkillId) {
        return mRobotExamService.queryQuestionBank(postSkillId);
    }

}
