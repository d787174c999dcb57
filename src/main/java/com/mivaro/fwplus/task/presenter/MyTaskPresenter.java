/*
 * Acts as the presenter for the task screen view and only tracks that view. The constructor and
 * attachView store it, detachView sets it to null, and isViewAttach reports whether one is held.
 */
package com.mivaro.fwplus.task.presenter;

import com.mivaro.fwplus.task.TaskContract;

/**
 * Implements com.mivaro.fwplus.task.TaskContract through the import, not the same-named contract
 * in this package.
 */
public class MyTaskPresenter implements TaskContract.MyTaskPresenter {

    private TaskContract.MyTaskView mView;

    public MyTaskPresenter(TaskContract.MyTaskView view) {

        mView = view;

    }


    @Override
    public void attachView(TaskContract.MyTaskView view) {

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
    public TaskContract.MyTaskView getView() {

        return mView;

    }

}
