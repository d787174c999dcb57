/*
 * Activity-level presenter for the record screen. It holds the view, registers itself through
 * setPresenter and offers attach and detach. It has no loading logic of its own.
 */
package com.mivaro.fwplus.training.record;

import com.mivaro.fwplus.training.TrainingContract;

/**
 * 功能描述：
 * 验证记录列表 Activity Presenter
 *
 */
public class TrainingRecordPresenter implements TrainingContract.TrainingRecordPresenter {

    private TrainingContract.TrainingRecordView mView;

    /**
     * setPresenter is called as soon as the view is assigned, so the view's hook runs during
     * construction.
     */
    public TrainingRecordPresenter(TrainingContract.TrainingRecordView view) {
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void attachView(TrainingContract.TrainingRecordView view) {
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
    public TrainingContract.TrainingRecordView getView() {
        return this.mView;
    }
}
