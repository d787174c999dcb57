/*
 * Result presenter that only holds its view reference and offers attach, detach and query methods.
 * It does not register itself with the view; TrainingResultActivity calls setPresenter itself.
 */
package com.mivaro.fwplus.training.result;

import com.mivaro.fwplus.training.TrainingContract;
import com.mivaro.fwplus.training.bean.TrainingExamBean;

import java.util.List;

/**
 * 功能描述：
 * 批阅结果 Activity Presenter
 * TEST
 *
 */
public class TrainingResultPresenter implements TrainingContract.TrainingResultPresenter {

    private TrainingContract.TrainingResultView mView;

    /**
     * Unlike the record presenters, this one does not call view.setPresenter here.
     */
    public TrainingResultPresenter(TrainingContract.TrainingResultView view) {
        mView = view;
    }

    @Override
    public void attachView(TrainingContract.TrainingResultView view) {
        this.mView = view;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    @Override
    public TrainingContract.TrainingResultView getView() {
        return this.mView;
    }

    /**
     * Always returns null, and the shown caller ignores the result.
     */
    @Override
    public List<TrainingExamBean> initResultList() {
        return null;
    }
}
