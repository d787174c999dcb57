/*
 * Declares the training endpoints under api/learn as a Retrofit interface, with each method
 * returning an Rx Observable. Reads take their ids as query parameters, while saveLearnProgress
 * posts a form body that holds a material id, a progress value and a page.
 */
package com.mivaro.fwplus.network.service;

import com.mivaro.fwplus.training.bean.SkillStudyBean;
import com.mivaro.fwplus.training.bean.TrainingCampBean;
import com.mivaro.fwplus.training.bean.TrainingCusExamRecordBean;
import com.mivaro.fwplus.training.bean.TrainingLearnBean;
import com.mivaro.fwplus.training.bean.TrainingResponseBean;
import com.mivaro.fwplus.training.bean.TrainingSkillBean;
import com.mivaro.fwplus.training.bean.TrainingSkillDisableBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 培训技能列表
 */

public interface TrainingPageService {

    /**
     * 获取所有技能
     *
     * @return
     */
    @GET("api/learn/queryMySkillsList.do")
    Observable<TrainingCampBean> getSkills();

    /**
     * Fetches the learning URLs for one learn entry within a skill, sending both ids in the query
     * string. Retrofit omits a query parameter whose argument is null, so a null id changes the
     * request instead of sending an empty value.
     */
    @GET("api/learn/queryLearningUrlList.do")
    Observable<TrainingLearnBean> queryLearningUrlList(@Query("learnId") String learnId, @Query("skillId") String skillId);

    /**
     * 获取技能下的所有学习
     *
     * @param skillId
     * @return
     */
    @GET("api/learn/queryLeaningDetail.do")
    Observable<TrainingSkillBean> queryLearnList(@Query("skillId") String skillId, @Query("studyCode") String studyCode);

    /**
     * 获取可操作的所有技能
     *
     * @return
     */
    @GET("api/learn/queryRelieveSkillList.do")
    Observable<TrainingSkillDisableBean> queryRelieveSkillList();


    /**
     * The response is typed as Void, so Retrofit discards the body without decoding it. A
     * subscriber can therefore learn only whether the call succeeded or failed. The request is a
     * GET with no arguments.
     */
    @GET("api/learn/submitRelieveSkill.do")
    Observable<Void> submitRelieveSkill();

    /**
     * 获取客户考试记录
     *
     * @return
     */
    @GET("api/learn/queryMyExams.do")
    Observable<TrainingCusExamRecordBean> getCusExamRecord();

    /**
     * 保存学习进度
     *
     * @param materialId
     * @param learnProgress
     */
    @FormUrlEncoded
    @POST("api/learn/saveLearnProgress.do")
    Observable<TrainingResponseBean> saveLearnProgress(@Field("learnMaterialsId") String materialId,
                                                       @Field("progressValue") String learnProgress,
                                                       @Field("learnPage") String learnPage);

    /**
     * 获取技能学习数据
     *
     * @param skillId
     * @return
     */
    @GET("api/learn/queryskillStudyList.do")
    Observable<SkillStudyBean> querySkillStudyData(@Query("skillId") String skillId);

}
