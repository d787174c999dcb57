package com.mivaro.fwplus.network.service;

import com.mivaro.fwplus.homepage.HomeTask;
import com.mivaro.fwplus.homepage.StateLocation;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 首页Service
 */

public interface HomePageService {

    /**
     * 查询任务大厅列表
     * @param param
     * @return
     */
    @GET("api/task/queryTaskHall.do")
    Observable<HomeTask> queryTaskHall(@Query("param") String param);

    /**
     * 查询定位信息
     * @return
     */
    @GET("api/task/stateLocation.do")
    Observable<StateLocation> stateLocation();

}
