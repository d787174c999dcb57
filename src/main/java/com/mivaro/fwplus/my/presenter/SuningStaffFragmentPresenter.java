/*
 * Sends the staff-verification request and returns the server reply to the attached view. The
 * constructor stores the view and prepares a MyPageApi, and attachView and detachView swap or
 * clear that one view reference. suningEmployAuthority runs the call on an RxJava IO thread and
 * delivers the result on the Android main thread, where onNext hands the bean to
 * setSuningAuthorityData.
 */
package com.mivaro.fwplus.my.presenter;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.my.MyPageContract;
import com.mivaro.fwplus.my.model.UpdateUserBean;
import com.mivaro.fwplus.network.api.MyPageApi;
import com.mivaro.fwplus.utils.FWPlusLog;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SuningStaffFragmentPresenter implements MyPageContract.SuningStaffFragmentPresenter {

    private static final String TAG = "SuningStaffFragmentPresenter";
    private MyPageContract.SuningStaffFragmentView mView;
    private final MyPageApi mMyPageApi;
    private List<String> list = new ArrayList<>();

    public SuningStaffFragmentPresenter(MyPageContract.SuningStaffFragmentView view) {
        this.mView = view;
        // The API object is created and initialised once per presenter, before any request method
        // can use it.
        mMyPageApi = new MyPageApi();
        mMyPageApi.initMyHomeApi();
    }

    @Override
    public void attachView(MyPageContract.SuningStaffFragmentView view) {
        this.mView = view;
    }

    @Override
    public boolean isViewAttach() {
        return this.mView != null;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    @Override
    public MyPageContract.SuningStaffFragmentView getView() {
        return this.mView;
    }

    @Override
    public void suningEmployAuthority(String name, String cardNum,String customerNum) {
        // The three strings go to the API unchanged. subscribeOn(io) moves the network work off
        // the caller's thread, and observeOn(mainThread) lets onNext reach widgets through the
        // view.
        mMyPageApi.suningEmployAuthority(name,cardNum,customerNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<UpdateUserBean>(){
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failures are only logged after the base handling, so the view is not
                        // told about them.
                        FWPlusLog.e(TAG, "#fun_suningEmployAuthority:e=" + e.getMessage());
                    }

                    @Override
                    public void onNext(UpdateUserBean entity) {
                        super.onNext(entity);
                        FWPlusLog.i(TAG, "#fun_suningEmployAuthority:entity="+entity);
                        mView.setSuningAuthorityData(entity);

                    }
                });
    }
}
