/*
 * Wraps a TrainingPageService for skill lists, skill unbinding, exam records, courseware progress
 * and learning content. initTrainingPageApi must be called before any request method, because it
 * fills the one field they all use. Each request method passes its arguments on unchanged and
 * returns the service's Observable, which sends the request only when subscribed.
 */
package com.mivaro.fwplus.network.api;

import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.fwplus.network.service.TrainingPageService;
import com.mivaro.fwplus.training.bean.SkillStudyBean;
import com.mivaro.fwplus.training.bean.TrainingCampBean;
import com.mivaro.fwplus.training.bean.TrainingCusExamRecordBean;
import com.mivaro.fwplus.training.bean.TrainingLearnBean;
import com.mivaro.fwplus.training.bean.TrainingResponseBean;
import com.mivaro.fwplus.training.bean.TrainingSkillBean;
import com.mivaro.fwplus.training.bean.TrainingSkillDisableBean;
import com.mivaro.fwplus.utils.NetworkUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class TrainingPageApi {
    /**
     * Null until initTrainingPageApi runs. A second call replaces it with a new service.
     */
    private TrainingPageService mTrainingService;

    public void initTrainingPageApi() {
        mTrainingService = new Retrofit.Builder()
                .baseUrl(NetworkConstants.API_FWP_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(NetworkUtils.getInstance().addCookieClient())
                .build()
                .create(TrainingPageService.class);
    }

    /**
     * 获取运营商技能列表
     */
    public Observable<TrainingCampBean> getSkills() {
        return mTrainingService.getSkills();
    }

    /**
     * 查询可解绑的技能列表
     */
    public Observable<TrainingSkillDisableBean> queryRelieveSkillList() {
        return mTrainingService.queryRelieveSkillList();
    }

    /**
     * 提交解绑申请
     */
    public Observable<Void> submitRelieveSkill() {
        // The response type is Void, so subscribers get no parsed bean. Only whether the call
        // completes or fails tells them the outcome.
        return mTrainingService.submitRelieveSkill();
    }

    /**
     * 查询客户技能培训、认证记录
     */
    public Observable<TrainingCusExamRecordBean> getCusExamRecord() {
        return mTrainingService.getCusExamRecord();
    }

    /**
     * 保存培训课件观看进度
     */
    public Observable<TrainingResponseBean> saveLearnProgress(String learnMaterialsId, String progressValue, String page) {
        // progressValue and page are strings, so the caller must turn numeric progress or page
        // numbers into text.
        return mTrainingService.saveLearnProgress(learnMaterialsId, progressValue, page);
    }

    /**
     * 查询培训内容列表
     *
     * @param skillId   技能Id
     * @param studyCode 学习模式
     */
    public Observable<TrainingSkillBean> queryLearnList(String skillId, String studyCode) {
        return mTrainingService.queryLearnList(skillId, studyCode);
    }

    /**
     * 查询课件地址
     */
    public Observable<TrainingLearnBean> queryLearningUrlList(String learnId, String skillId) {
        // The arguments go learnId first and skillId second, the reverse of queryLearnList, which
        // takes skillId first. Swapping them here sends the wrong ids.
        return mTrainingService.queryLearningUrlList(learnId, skillId);
    }

    /**
     * 查询技能学习数据
     */
    public Observable<SkillStudyBean> querySkillStudyData(String skillId) {
        return mTrainingService.querySkillStudyData(skillId);
    }
}
