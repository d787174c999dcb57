/*
 * Two parameterless-path GETs under api/learn: one reads the training red-reminder state, the
 * other clears identity.
 */
package com.mivaro.fwplus.network.service;

import com.mivaro.fwplus.model.ClearIdentity;
import com.mivaro.fwplus.model.TrainingState;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 系统服务
 */

public interface TrainStateService {

    @GET("api/learn/queryRedRemind.do")
    Observable<TrainingState> queryRedRemind();

    /**
     * custNum is sent as a query parameter.
     */
    @GET("api/learn/clearIdentity.do")
    Observable<ClearIdentity> clearIdentity(@Query("custNum") String custNum);

}
