package com.mivaro.fwplus.task.presenter;

/**
 * 我的任务fragment
 */

public class MyTaskFragmentPrsenter implements TaskContract.MyTaskFragmentPresenter {

    /**
     * Implements the TaskContract of this same package, not the one in com.mivaro.fwplus.task.
     * mView stays null after detachView.
     */
    private TaskContract.MyTaskFragmentView mView;

    public MyTaskFragmentPrsenter(TaskContract.MyTaskFragmentView view) {

        mView = view;

    }

    @Override
    public void attachView(TaskContract.MyTaskFragmentView view) {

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
    public TaskContract.MyTaskFragmentView getView() {

        return mView;

    }

}
