/*
 * Groups the view and presenter interfaces for the training screens into one holder class. Each
 * view extends BaseView with its paired presenter type, and the presenter sends its results back
 * through the view's methods: lists to show, an empty-state image, error messages, or a dialog.
 * Several presenters also declare attachView, detachView, isViewAttach and getView, so a presenter
 * can check that its view is still attached before calling it. The task-list and study presenters
 * also declare cancelRequest, which their screens call when they stop showing.
 */
package com.mivaro.fwplus.training;

import com.mivaro.fwplus.base.BasePresenter;
import com.mivaro.fwplus.base.BaseView;
import com.mivaro.fwplus.training.bean.SkillStudyBean;
import com.mivaro.fwplus.training.bean.TrainSkillDetailBean;
import com.mivaro.fwplus.training.bean.TrainingExamBean;
import com.mivaro.fwplus.training.bean.TrainingExamRecordBean;
import com.mivaro.fwplus.training.bean.TrainingStudyRecordBean;
import com.mivaro.fwplus.training.bean.TrainingTaskBean;

import java.util.List;

/**
 * 常规技能
 */
public class TrainingContract {

    /**培训技能首页*/
    public interface TrainingHomeView extends BaseView<TrainingHomePresenter> {
        /**
         * Receives the loaded tasks; TrainingFragment hides its placeholder image and shows them
         * in a three-column grid.
         */
        void showRecyclerView(List<TrainingTaskBean> trainingTasks);

        /**
         * Empty-state path: TrainingFragment hides the grid and shows a placeholder image instead.
         */
        void showImageView();

        /**
         * relieveContent is the message text of a one-button dialog, and that button leads back to
         * confirmDisableTip.
         */
        void showDisableTipDialog(String relieveContent);
    }

    public interface TrainingHomePresenter extends BasePresenter {
        /**
         * TrainingFragment calls this on every onResume and again on each pull-to-refresh, so it
         * must tolerate repeated calls.
         */
        void initTaskList();

        /**
         * Called from TrainingFragment.onPause to stop a load that is still in flight.
         */
        void cancelRequest();

        void attachView(TrainingHomeView view);

        void detachView();

        /**
         * Lets the presenter check whether a view is attached before it uses getView, since
         * detachView can run while a request is pending.
         */
        boolean isViewAttach();

        TrainingHomeView getView();

        /**
         * Invoked when the user taps the button of the dialog opened by showDisableTipDialog.
         */
        void confirmDisableTip();
    }

    /**技能详情*/
    public interface TrainingDetailView extends BaseView<TrainingDetailPresenter> {
        void updateUI(TrainSkillDetailBean trainSkillDetailBean);

        void showNerErrorUI(String msg);
    }

    public interface TrainingDetailPresenter extends BasePresenter {

        /**
         * Both keys identify the skill whose detail is fetched; the result goes to updateUI or, on
         * failure, showNerErrorUI.
         */
        void queryLearnList(String skillCode, String skillId);

        void cancelRequest();
    }

    /**培训记录Fragment*/
    public interface TrainingRecordFragmentView extends BaseView<TrainingRecordFragmentPresenter> {

        void showRecyclerView(List<TrainingStudyRecordBean> studyRecordList);

        /**
         * Overload for exam records; the extra flag carries the pass state alongside the list.
         */
        void showRecyclerView(List<TrainingExamRecordBean> examRecordList, boolean isExamPass);

        void showImageView();
    }

    public interface TrainingRecordFragmentPresenter extends BasePresenter {
        void attachView(TrainingRecordFragmentView view);

        void detachView();

        boolean isViewAttach();

        TrainingRecordFragmentView getView();

        /**
         * Returns the exam records list rather than pushing it to the view.
         */
        List<TrainingExamRecordBean> initExamRecordList();
    }

    /**培训记录Activity*/
    public interface TrainingRecordView extends BaseView<TrainingRecordPresenter> {
    }

    public interface TrainingRecordPresenter extends BasePresenter {
        void attachView(TrainingRecordView view);

        void detachView();

        boolean isViewAttach();

        TrainingRecordView getView();
    }

    /**培训考试*/
    public interface TrainingExamView extends BaseView<TrainingExamPresenter> {
    }

    public interface TrainingExamPresenter extends BasePresenter {
        void attachView(TrainingExamView view);

        void detachView();

        boolean isViewAttach();

        TrainingExamView getView();

    }

    /**培训结果*/
    public interface TrainingResultView extends BaseView<TrainingResultPresenter> {
    }

    public interface TrainingResultPresenter extends BasePresenter {
        void attachView(TrainingResultView view);

        void detachView();

        boolean isViewAttach();

        TrainingResultView getView();

        List<TrainingExamBean> initResultList();
    }

    public interface TrainingStudyView extends BaseView<TrainingStudyPresenter> {
        /**
         * Delivers the material URLs together with the cover image for display.
         */
        void updateUI(List<String> urlList, String coverImg);

        void updateVideoUI(String videoUrl, String coverImg, String titleName);

        void showNetErrorUI(String msg);
    }

    public interface TrainingStudyPresenter extends BasePresenter {
        void queryLearningUrlList(String schemaCode, String skillId);

        void cancelRequest();

        String getCoverImg();

        int getTotalCount();

        List<String> getLearnMaterialsUrlList();

        /**
         * The current position and total count describe progress through the learning material;
         * setCurrentCount lets the view report where the user has moved to.
         */
        int getCurrentCount();

        void setCurrentCount(int currentCount);

        String getVideoUrl();

        /**
         * Persists the progress tracked by the current-count accessors.
         */
        void saveLearnProgress();

        int getLearnPage();

        boolean isVideo();

        String getSchemaCode();

        void attachView(TrainingStudyView view);

        void detachView();

        boolean isViewAttach();

        TrainingStudyView getView();

    }

    public interface SkillStudyView extends BaseView<SkillStudyPresenter> {

        void updateUI(SkillStudyBean.SkillStudyDataBean data);

        void showNerErrorUI(String msg);
    }

    public interface SkillStudyPresenter extends BasePresenter {

        /**
         * Fetches the study data for one skill; the result goes to updateUI and failures go to
         * showNerErrorUI.
         */
        void querySkillStudyData(String skillId);

        void cancelRequest();
    }
}
