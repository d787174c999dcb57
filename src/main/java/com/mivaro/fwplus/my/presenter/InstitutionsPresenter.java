/*
 * Loads a list for the institutions screen through MyPageApi and hands it to the attached view.
 * The constructor stores the view and prepares the API. attachView and detachView replace the
 * single view reference that both loaders read. getColleges and getCompany each send one request
 * on an IO thread and receive the result on the main thread. Both pass the response's data list to
 * the same view method, getList.
 */
package com.mivaro.fwplus.my.presenter;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.my.MyPageContract;
import com.mivaro.fwplus.my.model.CollegeBean;
import com.mivaro.fwplus.network.api.MyPageApi;
import com.mivaro.fwplus.utils.FWPlusLog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * function:院校-Presenter
 */
public class InstitutionsPresenter implements MyPageContract.InstitutionsPresenter {

    private static final String TAG = "InstitutionsPresenter";

    /**
     * Created and initialised once in the constructor and shared by both loaders.
     */
    private final MyPageApi mMyPageApi;

    /**
     * The only view reference; detachView sets it to null, and getCompany checks it before
     * delivering a result.
     */
    private MyPageContract.InstitutionsView mView;

    public InstitutionsPresenter(MyPageContract.InstitutionsView view) {
        mView = view;
        mMyPageApi = new MyPageApi();
        // Runs here, before any loader can be called, so every request goes through an initialised
        // API object.
        mMyPageApi.initMyHomeApi();
    }

    @Override
    public void attachView(MyPageContract.InstitutionsView view) {
        // Replaces the current view outright; there is no list of views, so the last one attached
        // is the one callbacks reach.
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
    public MyPageContract.InstitutionsView getView() {
        return mView;
    }

    @Override
    public void getColleges() {
        // The request runs on the IO scheduler and callbacks are moved to the main thread, which
        // lets getList update views directly.
        mMyPageApi.getColleges()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<CollegeBean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors are only logged; the view is not told, so whatever list it
                        // already shows stays in place.
                        FWPlusLog.i(TAG, "#fun_getColleges:e=" + e.getMessage());

                    }

                    @Override
                    public void onNext(CollegeBean entity) {
                        super.onNext(entity);
                        FWPlusLog.i(TAG, "#fun_getColleges:entity=" + entity);

                        // Only the data part of the response reaches the view; the wrapper's other
                        // fields are dropped here.
                        mView.getList(entity.getData());
                    }
                });
    }

    @Override
    public void getCompany() {
        mMyPageApi.getCompany()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<CollegeBean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure is only logged here, exactly as in getColleges, so the view
                        // gets no error signal.
                        FWPlusLog.i(TAG, "#fun_getColleges:e=" + e.getMessage());

                    }

                    @Override
                    public void onNext(CollegeBean entity) {
                        super.onNext(entity);
                        // Both view and response are null-checked, so a result that arrives after
                        // detachView, or an empty emission, is dropped.
                        if (mView != null && entity != null){
                            mView.getList(entity.getData());
                        }
                    }
                });
    }
}
