/*
 * Fetches the exam records for the record fragment and decides which view state to show. The
 * constructor ties itself to the view and prepares the network API. initExamRecordList sends the
 * request on an IO thread and handles the callbacks on the main thread. A response is treated as
 * usable only when it is non-null, its code is 1 and its data is non-empty. In that case the view
 * gets the list; in every other case, including errors, it gets the placeholder.
 */
package com.mivaro.fwplus.training.record;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.network.api.TrainingPageApi;
import com.mivaro.fwplus.training.TrainingContract;
import com.mivaro.fwplus.training.bean.TrainingCusExamRecordBean;
import com.mivaro.fwplus.training.bean.TrainingExamRecordBean;
import com.mivaro.fwplus.utils.FWPlusLog;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功能描述：
 * 验证记录列表 Fragment Presenter
 *
 */
public class TrainingRecordFragmentPresenter implements TrainingContract.TrainingRecordFragmentPresenter {

    /**
     * The callbacks read this field directly, so it must point to a live view when they fire.
     */
    private TrainingContract.TrainingRecordFragmentView mView;

    /** Server Api **/
    private final TrainingPageApi mTrainingPageApi;

    /**
     * Replaced by a new empty list at the start of each load, then set to the server's data when
     * records arrive.
     */
    private List<TrainingExamRecordBean> mTrainingExamRecordBeanList;

    public TrainingRecordFragmentPresenter(TrainingContract.TrainingRecordFragmentView view) {
        this.mView = view;
        this.mView.setPresenter(this);

        // The API has to be initialised here, before initExamRecordList can issue a request.
        mTrainingPageApi = new TrainingPageApi();
        mTrainingPageApi.initTrainingPageApi();
    }

    @Override
    public void attachView(TrainingContract.TrainingRecordFragmentView view) {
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
    public TrainingContract.TrainingRecordFragmentView getView() {
        return this.mView;
    }

    /**
     * Returns the empty list created at the start. The request finishes later, so its results
     * reach the view through the callbacks and never through this return value.
     */
    @Override
    public List<TrainingExamRecordBean> initExamRecordList() {
        mTrainingExamRecordBeanList = new ArrayList<>();

        // The subscription runs on Schedulers.io, and the main-thread observer lets the callbacks
        // change view visibility.
        mTrainingPageApi.getCusExamRecord().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<TrainingCusExamRecordBean>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                FWPlusLog.d(this, "请求服务端，获取考试记录数据完成");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                FWPlusLog.e(this, "请求服务端，获取考试记录数据发生错误，错误信息：" + e.toString());
                // A network or parsing error leaves the screen showing the placeholder.
                mView.showImageView();
            }

            @Override
            public void onNext(TrainingCusExamRecordBean cusExamRecordBean) {
                super.onNext(cusExamRecordBean);
                // Code 1 is the only success value. For example, code 1 with three records shows
                // those three rows, while code 0 goes to the else branch and shows the
                // placeholder.
                if (cusExamRecordBean != null && cusExamRecordBean.getCode() == 1) {
                    FWPlusLog.d(this, "请求服务端，获取考试记录数据，返回Code：" + cusExamRecordBean.getCode());
                    FWPlusLog.d(this, "请求服务端，获取考试记录数据，返回Msg：" + cusExamRecordBean.getMsg());
                    // A successful response that holds zero records is treated the same way as a
                    // failure.
                    if (cusExamRecordBean.getData().size() == 0) {
                        FWPlusLog.d(this, "请求服务端，获取考试记录数据为空");
                        mView.showImageView();
                    } else {
                        mTrainingExamRecordBeanList = cusExamRecordBean.getData();
                        mView.showRecyclerView(mTrainingExamRecordBeanList, true);
                    }
                } else {
                    FWPlusLog.e(this, "请求服务端，获取学习记录数据发生错误，返回Msg："
                            + (cusExamRecordBean != null ? cusExamRecordBean.getMsg() : null));
                    mView.showImageView();
                }
            }
        });
        // This is still the new, empty list at this point.
        return mTrainingExamRecordBeanList;
    }
}
