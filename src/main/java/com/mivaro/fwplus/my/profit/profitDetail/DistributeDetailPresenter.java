/*
 * Loads the distribution detail for a grant id through MyPageApi and passes successful responses
 * to the view. The constructor sets up the API and starts the request at once, so creating the
 * presenter is enough to load the screen. The request runs on the io scheduler and its results
 * arrive on the Android main thread, so showDetail can update views directly.
 */
package com.mivaro.fwplus.my.profit.profitDetail;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.my.MyPageContract;
import com.mivaro.fwplus.network.api.MyPageApi;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DistributeDetailPresenter implements MyPageContract.DistributeDetailPresenter {

    private MyPageContract.DistributeDetailView mView;
    private MyPageApi mApi;

    public DistributeDetailPresenter(MyPageContract.DistributeDetailView mView, String grantId) {
        this.mView = mView;
        mApi = new MyPageApi();
        // The API is set up before the constructor makes its first request.
        mApi.initMyHomeApi();
        getDistirbuteDetail(grantId);
    }
    @Override
    public void getDistirbuteDetail(String grantId) {
        mApi.paymentDetail(grantId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<DistributeDetail>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(DistributeDetail entity) {
                        super.onNext(entity);
                        // Only code 1 reaches the view. A response with any other code is dropped
                        // here, and errors and completion are left to BaseModel.
                        if (entity.getCode() == 1){
                            mView.showDetail(entity);
                        }
                    }
                });
    }
}
