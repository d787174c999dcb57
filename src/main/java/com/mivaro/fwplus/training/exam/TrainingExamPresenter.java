/*
 * Builds a fixed exam list of section titles and questions for the view, and handles attaching and
 * detaching that view. Each bean is tagged with one of the int type constants, for example 1 for a
 * title and 4 for a multiple-choice question. The list is a field that initExamList appends to, so
 * each call adds another twelve items to the items already there rather than replacing them.
 */
package com.mivaro.fwplus.training.exam;

import android.os.CountDownTimer;

import com.mivaro.fwplus.training.TrainingContract;
import com.mivaro.fwplus.training.bean.TrainingExamBean;
import com.mivaro.fwplus.training.bean.TrainingExamJudgmentBean;
import com.mivaro.fwplus.training.bean.TrainingExamSelectionBean;
import com.mivaro.fwplus.training.bean.TrainingExamTitleBean;

import java.util.ArrayList;
import java.util.List;

public class TrainingExamPresenter implements TrainingContract.TrainingExamPresenter {

    private TrainingContract.TrainingExamView mView;
    /**
     * Grows by twelve entries on each initExamList call and is never cleared here.
     */
    private List<TrainingExamBean> mTrainingExamList = new ArrayList<>();
    private CountDownTimer mTrainingExamCountDownTimer;

    // 考试参加Item Type =====>start=====
    private final int TYPE_TITLE = 1;
    /**
     * Type codes set on each bean so that consumers of the list can tell a section header from
     * each question kind.
     */
    private final int TYPE_JUDGMENT = 2;
    private final int TYPE_SINGLE = 3;
    private final int TYPE_MULTI = 4;

    // 考试参加Item Type =====<end=====

    public TrainingExamPresenter(TrainingContract.TrainingExamView mView) {
        this.mView = mView;
    }

    @Override
    public void attachView(TrainingContract.TrainingExamView view) {
        mView = view;
    }

    @Override
    public boolean isViewAttach() {
        // True from construction or attachView until detachView sets the view to null.
        return mView != null;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public TrainingContract.TrainingExamView getView() {
        return mView;
    }

    // 模拟接口获取的数据
    @Override
    public List<TrainingExamBean> initExamList() {
        // The list goes in three sections, each a title row followed by three question rows of
        // that section's kind.
        TrainingExamTitleBean titleBean1 = new TrainingExamTitleBean("判断题");
        titleBean1.setType(TYPE_TITLE);

        TrainingExamJudgmentBean judgmentBean = new TrainingExamJudgmentBean("题目", "TRUE", "FALSE");
        judgmentBean.setType(TYPE_JUDGMENT);

        TrainingExamTitleBean titleBean2 = new TrainingExamTitleBean("单选题");
        titleBean2.setType(TYPE_TITLE);

        TrainingExamSelectionBean singleTrainingExamBean = new TrainingExamSelectionBean("题目", "optionA", "optionA", "optionA", "optionA");
        singleTrainingExamBean.setType(TYPE_SINGLE);

        TrainingExamTitleBean titleBean3 = new TrainingExamTitleBean("多选题");
        titleBean3.setType(TYPE_TITLE);
        TrainingExamSelectionBean multiTrainingExamBean = new TrainingExamSelectionBean("题目", "optionA", "optionA", "optionA", "optionA");
        multiTrainingExamBean.setType(TYPE_MULTI);

        mTrainingExamList.add(titleBean1);
        mTrainingExamList.add(judgmentBean);
        // The same bean instance is added three times, so these three rows share one object, and
        // any state set on one shows on all three.
        mTrainingExamList.add(judgmentBean);
        mTrainingExamList.add(judgmentBean);
        mTrainingExamList.add(titleBean2);
        mTrainingExamList.add(singleTrainingExamBean);
        mTrainingExamList.add(singleTrainingExamBean);
        mTrainingExamList.add(singleTrainingExamBean);
        mTrainingExamList.add(titleBean3);
        mTrainingExamList.add(multiTrainingExamBean);
        mTrainingExamList.add(multiTrainingExamBean);
        mTrainingExamList.add(multiTrainingExamBean);
        // Returns the field itself rather than a copy, so changes the caller makes to it change
        // the presenter's list.
        return mTrainingExamList;
    }
}
