/*
 * Presenter that loads the ask-order detail for a task and reports it to the view. Constructing it
 * stores the view, prepares the API client and immediately calls statementDetail, which runs on
 * the IO scheduler with results observed on the main thread. Failures reach the view as
 * showDetail(null), which puts it in its empty state.
 */
package com.mivaro.fwplus.my.profit.profitDetail.task;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.my.MyPageContract;
import com.mivaro.fwplus.network.api.MyPageApi;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AskOrderDetailPresenter implements MyPageContract.AskOrderDetailPresenter {
    private MyPageApi mApi;
    private MyPageContract.AskOrderDetailView mView;

    public AskOrderDetailPresenter(MyPageContract.AskOrderDetailView view, String taskId) {
        this.mView = view;
        mApi = new MyPageApi();
        mApi.initMyHomeApi();
        getTaskProfitDetail(taskId);
    }

    @Override
    public void getTaskProfitDetail(String taskId) {

        mApi.statementDetail(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<AskOrderDetail>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showDetail(null);
                    }

                    @Override
                    public void onNext(AskOrderDetail entity) {
                        super.onNext(entity);
                        // Only a code of 1 is displayed. Any other code leaves the view unchanged:
                        // it is neither filled nor switched to the empty state.
                        if(entity.getCode()==1){
                            mView.showDetail(entity);
                        }
                    }
                });
    }
}
