/*
 * Declares three presenter and view pairs for the task screens, and each view is typed to its
 * presenter through BaseView. Every presenter here has the same four methods: attachView,
 * detachView, getView and isViewAttach. None of the views adds methods, so implementations such as
 * MyTaskFragmentPrsenter only keep a view reference.
 */
package com.mivaro.fwplus.task.presenter;

import com.mivaro.fwplus.base.BasePresenter;
import com.mivaro.fwplus.base.BaseView;

/**
 * Several names here, such as MyTaskPresenter and MyTaskView, also exist in
 * com.mivaro.fwplus.task.TaskContract; the import decides which one a class uses.
 */
public class TaskContract {

    public interface MyTaskFragmentPresenter extends BasePresenter {

        void attachView(MyTaskFragmentView view);

        void detachView();

        MyTaskFragmentView getView();

        boolean isViewAttach();

    }

    public interface MyTaskFragmentView extends BaseView<MyTaskFragmentPresenter> {


    }

    public interface TaskHomeView extends BaseView<TaskHomePresenter> {


    }

    public interface TaskHomePresenter extends BasePresenter {

        void attachView(TaskHomeView view);

        void detachView();

        TaskHomeView getView();

        boolean isViewAttach();

    }

    public interface MyTaskPresenter extends BasePresenter {

        void attachView(MyTaskView view);

        void detachView();

        MyTaskView getView();

        boolean isViewAttach();

    }

    public interface MyTaskView extends BaseView<MyTaskPresenter> {


    }

}
