package com.mivaro.fwplus.network.service;

import com.mivaro.fwplus.training.bean.BaseDataBean;
import com.mivaro.fwplus.training.bean.robot.CommitExamBean;
import com.mivaro.fwplus.training.bean.robot.ExamResultDetailBean;
import com.mivaro.fwplus.training.bean.robot.QuestionBankBean;
import com.mivaro.fwplus.training.bean.robot.RobotExamDataBean;
import com.mivaro.fwplus.training.bean.robot.TrainingInfoBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 考试机器人
 */

public interface RobotExamService {
    /**
     * 抽取答案提交接口
     * @param questionBankId
     * @param answer
     */
    @FormUrlEncoded
    @POST("api/train/examinationAnwserSend.do")
    Observable<BaseDataBean> answerQuestion(@Field("questionBankId") String questionBankId,
                                            @Field("answer") String answer,
                                            @Field("createTime") String createTime,
                                            @Field("examinationQuestionId") String questionId);


    /**
     * 在线用户检查接口
     * @param questionBankId
     */
    @FormUrlEncoded
    @POST("api/train/checkOnlineCount.do")
    Observable<BaseDataBean> checkOnlineCount(@Field("questionBankId")String questionBankId);


    /**
     * 提交答案
     * @param questionBankId
     * @param skillId
     * @return
     */
    @FormUrlEncoded
    @POST("api/train/anwserSubmit.do")
    Observable<CommitExamBean> commitExam(@Field("questionBankId") String questionBankId,
                                          @Field("skillId") String skillId);


    /**
     * 抽取答案考试题目详情
     * @param skillId
     * @param answerPaperId
     */
    @FormUrlEncoded
    @POST("api/train/testrecords.do")
    Observable<ExamResultDetailBean> queryExamDetail(@Field("skillId") String skillId, @Field("answerPaperId") String answerPaperId);


    /**
     * 根据pv获取题库
     * @param postSkillId
     * @return
     */
    @FormUrlEncoded
    @POST("api/train/queryQuestionBank.do")
    Observable<QuestionBankBean> queryQuestionBank(@Field("postSkillId") String postSkillId);


    /**
     * 根据pvID获取培训介绍
     * @param postSkillId
     * @return
     */
    @FormUrlEncoded
    @POST("api/train/queryPostSkill.do")
    Observable<TrainingInfoBean> queryTrainingInfo(@Field("postSkillId") String postSkillId);

    /**
     * 请求考试答案抽取题目
     * @param custName
     * @param questionBankId
     * @return
     */
    @FormUrlEncoded
    @POST("api/train/QueryQuestionPaper.do")
    Observable<RobotExamDataBean> requestExamQuestion(@Field("custName") String custName, @Field("questionBankId") String questionBankId);
}
