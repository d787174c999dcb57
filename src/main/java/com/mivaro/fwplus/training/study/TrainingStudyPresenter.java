/*
 * Loads a lesson's study material for the study view and tracks reading progress.
 * queryLearningUrlList fetches the data on an IO thread and delivers it on the main thread.
 * Failures go to showNetErrorUI and the statistics log; success stores mLearnData and picks the
 * video or image screen. For images it derives the last image index and the saved page. During the
 * session the view reports pages through setCurrentCount, which keeps only the maximum.
 * saveLearnProgress uploads that maximum and a percentage unless it would not go beyond the saved
 * page.
 */
package com.mivaro.fwplus.training.study;

import android.text.TextUtils;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.network.api.TrainingPageApi;
import com.mivaro.fwplus.training.TrainingContract;
import com.mivaro.fwplus.training.bean.LearnMaterialBean;
import com.mivaro.fwplus.training.bean.TrainingLearnBean;
import com.mivaro.fwplus.training.bean.TrainingResponseBean;
import com.mivaro.fwplus.utils.FWPLogStatisticsUtils;
import com.mivaro.fwplus.utils.FWPlusLog;

import java.text.NumberFormat;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 培训详情 - 学习 视图界面 - P层
 */

public class TrainingStudyPresenter implements TrainingContract.TrainingStudyPresenter {
    /**
     * Cleared by detachView, after which isViewAttach returns false.
     */
    private TrainingContract.TrainingStudyView mView;

    private final TrainingPageApi mTrainingPageApi;
    /**
     * Null until a successful response arrives. The getters then return null or "" instead.
     */
    private LearnMaterialBean mLearnData;

    /**
     * Index of the last image, not the image count.
     */
    private int mTrainingStudyTotalCount = 0;
    /**
     * Highest image index viewed in this session. It never decreases.
     */
    private int mTrainingStudyCurrentCount = 0;
    /**
     * Saved page from the server, clamped to the last index. It is replaced by the uploaded page
     * after a successful save.
     */
    private int mLearnPage;

    private Subscription mQueryLearningUrlListSubscribe;

    public TrainingStudyPresenter(TrainingContract.TrainingStudyView view) {
        mView = view;
        // Registers this presenter back with the view.
        mView.setPresenter(this);
        mTrainingPageApi = new TrainingPageApi();
        mTrainingPageApi.initTrainingPageApi();
    }

    @Override
    public void attachView(TrainingContract.TrainingStudyView view) {
        mView = view;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public TrainingContract.TrainingStudyView getView() {
        return mView;
    }

    @Override
    public void queryLearningUrlList(String learnId, String skillId) {
        // Kept so cancelRequest can unsubscribe it while the response is still pending.
        mQueryLearningUrlListSubscribe = mTrainingPageApi.queryLearningUrlList(learnId, skillId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new BaseModel<TrainingLearnBean>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Passing null makes the view skip the toast and just show its error layout.
                mView.showNetErrorUI(null);
                FWPLogStatisticsUtils.doCommonLogStatisticsFail("学习资料",
                        TrainingStudyActivity.class,
                        "api/learn/queryLearningUrlList.do",
                        10023,
                        "学习页面-请求学习资料-网络错误");
            }

            @Override
            public void onNext(TrainingLearnBean trainingLearnBean) {
                super.onNext(trainingLearnBean);
                // Only code 1 counts as success. A null bean or any other code is treated as a
                // server error.
                if (trainingLearnBean == null || trainingLearnBean.getCode() != 1) {
                    mView.showNetErrorUI(trainingLearnBean == null ? "" : trainingLearnBean.getMsg());
                    String logDetail = "";
                    if(trainingLearnBean != null){
                        logDetail = trainingLearnBean.getMsg();
                    }
                    // Uses the server message as the log detail, falling back to a fixed
                    // description when it is absent.
                    if(TextUtils.isEmpty(logDetail)){
                        logDetail = "学习页面-请求学习资料-服务器返回错误";
                    }
                    FWPLogStatisticsUtils.doCommonLogStatisticsFail("学习资料",
                            TrainingStudyActivity.class,
                            "api/learn/queryLearningUrlList.do",
                            10024,
                            logDetail);
                    return;
                }
                // Stored before updateUI, because every getter it calls reads mLearnData.
                mLearnData = trainingLearnBean.getData();
                updateUI();
            }
        });
    }

    @Override
    public void cancelRequest() {
        if (mQueryLearningUrlListSubscribe != null && !mQueryLearningUrlListSubscribe.isUnsubscribed()) {
            mQueryLearningUrlListSubscribe.unsubscribe();
        }
    }

    private void updateUI() {
        // The video branch sets no page counts, so progress stays at its defaults.
        if (isVideo()) {
            // 视频
            mView.updateVideoUI(getVideoUrl(),getCoverImg(), getSchemaCode());
        } else {
            List<String> learnMaterialUrlList = getLearnMaterialsUrlList();
            // A missing or empty list is sent to the view as null, which shows the empty screen.
            if (learnMaterialUrlList == null || learnMaterialUrlList.size() == 0) {
                // 空界面
                mView.updateUI(null, getSchemaCode());
            } else {
                // 有效数据界面
                int size = mLearnData.getLearnMaterialsUrlList().size();
                // For example, 8 images give a last index of 7.
                mTrainingStudyTotalCount = size - 1;
                FWPlusLog.d(this, "学习图片总图片数：" + mTrainingStudyTotalCount + "页");
                String studyPage = mLearnData.getLearnPage();
                FWPlusLog.d(this, "学习界面打开历史记录学习课程页数：" + studyPage);
                if (TextUtils.isEmpty(studyPage)) {
                    FWPlusLog.w(this, "studyPage 的值为空，设置为默认值 0");
                    mLearnPage = 0;
                } else {
                    try {
                        mLearnPage = Integer.parseInt(studyPage);
                        // A saved page beyond the last image is clamped. For example, "10" with 8
                        // images becomes 7.
                        if (mTrainingStudyTotalCount < mLearnPage) {
                            mLearnPage = mTrainingStudyTotalCount;
                        }
                    } catch (Exception e) {
                        // On a parse failure mLearnPage keeps its previous value, which is 0
                        // unless an earlier load set it.
                        FWPlusLog.w(this, "解析学习页数数据失败：" + e);
                    }
                }
                mView.updateUI(mLearnData.getLearnMaterialsUrlList(), getSchemaCode());
            }
        }
    }

    /**
     * 获取 当前学习页数（停留页数）
     */
    @Override
    public int getLearnPage() {
        return mLearnPage;
    }

    /**
     * 返回资料 图片地址list
     */
    @Override
    public List<String> getLearnMaterialsUrlList() {
        return mLearnData == null ? null : mLearnData.getLearnMaterialsUrlList();
    }

    /**
     * 获取  考试关键字
     */
    @Override
    public String getSchemaCode() {
        return mLearnData == null ? null : mLearnData.getSchemaCode();
    }

    /**
     * 判断本次资料 是否是视频
     * @return 视频 true；图片 false；
     */
    @Override
    public boolean isVideo() {
        // Only the exact string "1" means video. Null or any other value means images.
        return mLearnData != null && "1".equals(mLearnData.getIsVideo());
    }

    /**
     * 获取视频地址（如果学习资料是图片，视频地址为空）
     */
    @Override
    public String getVideoUrl() {
        return mLearnData != null ? mLearnData.getLearnMaterialsVideo() : "";
    }

    /**
     * 获取封面图地址（如果是图片资料，则值为空）
     */
    @Override
    public String getCoverImg() {
        return mLearnData != null ? mLearnData.getCoverImg() : "";
    }

    /**
     * 保存当前学习进度
     * 如果学习过程中没有翻页，则不进行翻页数上传操作
     */
    @Override
    public void saveLearnProgress() {
        // Nothing is uploaded before material has loaded.
        if (mLearnData != null) {
            FWPlusLog.d(this, "历史学习进度：" + mLearnPage + " 页");
            final int currentCount = getCurrentCount();
            // Skips the upload when a non-zero saved page already covers this session's maximum.
            // For example, saved 5 and reached 3 skips; reached 7 uploads. A saved page of 0
            // always uploads, even when the maximum is also 0.
            if(mLearnPage != 0 && mLearnPage >= getCurrentCount()){
                FWPlusLog.d(this, "本次学习进度：" + currentCount + "页，不上传学习进度数据");
                return;
            }

            String id = mLearnData.getLearnMaterialsId();
            FWPlusLog.d(this, "上传学习页数进度，课程ID：" + id);
            // A whole-number percentage string without the sign, computed from this session's
            // maximum page.
            String progress = calculateProgressValue();
            FWPlusLog.d(this, "上传学习进度：" + progress + "%");
            FWPlusLog.d(this, "上传学习页数：" + currentCount + "页");
            mTrainingPageApi
                    .saveLearnProgress(id, progress, String.valueOf(currentCount))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseModel<TrainingResponseBean>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            FWPlusLog.d(this, "上传学习页数进度数据完成");
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            FWPlusLog.e(this, "上传学习页数进度数据发生错误，错误信息：" + e.toString());
                        }

                        @Override
                        public void onNext(TrainingResponseBean bean) {
                            super.onNext(bean);
                            if (bean == null || bean.getCode() != 1) {
                                FWPlusLog.e(this, "上传学习页数进度数据发生错误，返回Msg：" + (bean == null ? "" : bean.getMsg()));
                            } else {
                                // After a successful upload of, say, 7, a later pause that has not
                                // gone past 7 is skipped.
                                mLearnPage = currentCount;
                                FWPlusLog.d(this, "上传学习页数进度数据，返回Msg：" + bean.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * 获取训练最后一张图片的索引（总图片数-1）
     */
    @Override
    public int getTotalCount() {
        return mTrainingStudyTotalCount;
    }

    /**
     * 获取本次学习浏览到的最大图片索引
     */
    @Override
    public int getCurrentCount() {
        return mTrainingStudyCurrentCount;
    }

    /**
     * 设置当前页，只保留本次学习到的最大值
     */
    @Override
    public void setCurrentCount(int currentCount) {
        // Keeps the larger value. For example, with 4 stored, setting 2 keeps 4 and setting 6
        // stores 6.
        mTrainingStudyCurrentCount = currentCount <= mTrainingStudyCurrentCount ? mTrainingStudyCurrentCount : currentCount;
        FWPlusLog.d(this, "本次学习最多学习到第 " + mTrainingStudyCurrentCount + " 页");
    }

    /**
     * 计算学习资料的学习进度
     *
     * @return 学习进度
     */
    private String calculateProgressValue() {
        // Both indexes are turned into counts. For example, maximum index 2 of last index 9 gives
        // 3/10 = 0.3, which formats to "30%" and returns "30". With a single image, 0 of 0 gives
        // "100".
        float v = (getCurrentCount() + 1) / (float) (getTotalCount() + 1);
        NumberFormat percentInstance = NumberFormat.getPercentInstance();
        percentInstance.setMinimumFractionDigits(0);
        return percentInstance.format(v).replaceAll("%", "");
    }
}
