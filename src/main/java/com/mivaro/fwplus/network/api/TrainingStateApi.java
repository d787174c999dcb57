/*
 * Builds a TrainStateService in its constructor and offers two calls. One reads the red-dot
 * reminder state, and the other clears it for a customer number.
 */
package com.mivaro.fwplus.network.api;

import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.fwplus.model.ClearIdentity;
import com.mivaro.fwplus.model.TrainingState;
import com.mivaro.fwplus.network.service.TrainStateService;
import com.mivaro.fwplus.utils.NetworkUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * description：查询培训过程
 */
public class TrainingStateApi {
    private TrainStateService mTrainStateService;

    /**
     * Because the constructor calls the init method, the service is ready once the object exists.
     * Calling initTrainingPageApi later rebuilds it.
     */
    public TrainingStateApi() {
        initTrainingPageApi();
    }

    public void initTrainingPageApi() {
        mTrainStateService = new Retrofit.Builder()
                .baseUrl(NetworkConstants.API_FWP_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(NetworkUtils.getInstance().addCookieClient())
                .build()
                .create(TrainStateService.class);
    }

    /**
     * 查询红点提醒状态
     */
    public Observable<TrainingState> getTrainingStatus() {
        // The public name differs from the service method it calls, which is queryRedRemind.
        return mTrainStateService.queryRedRemind();
    }

    /**
     * 清除红点提醒
     */
    public Observable<ClearIdentity> clearIdentity(String custNum) {
        return mTrainStateService.clearIdentity(custNum);
    }
}
