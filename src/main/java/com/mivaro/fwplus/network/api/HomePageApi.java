/*
 * Builds one Retrofit service when constructed. It targets the app's API base URL, using Gson
 * conversion, RxJava call adapting and the OkHttp client from NetworkUtils.addCookieClient. It
 * exposes the task-hall and local-state requests as Observables that send when subscribed.
 */
package com.mivaro.fwplus.network.api;

import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.fwplus.homepage.HomeTask;
import com.mivaro.fwplus.homepage.StateLocation;
import com.mivaro.fwplus.network.service.HomePageService;
import com.mivaro.fwplus.utils.NetworkUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * 首页请求
 *
 */

public class HomePageApi {

    private HomePageService mHomeService;

    public HomePageApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NetworkConstants.API_FWP_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(NetworkUtils.getInstance().addCookieClient())
                .build();
        mHomeService = retrofit.create(HomePageService.class);
    }

    /** 任务大厅 */
    public Observable<HomeTask> getTaskHall(String pageNo) {
        // pageNo is passed through as a string, and the service interface decides how it is sent.
        return mHomeService.queryTaskHall(pageNo);
    }

    //当地状态和天气接口
    public Observable<StateLocation> stateLocation(){
        return mHomeService.stateLocation();
    }
}
