package com.mivaro.fwplus.network.service;

import com.mivaro.fwplus.my.model.NewsListBean;

import retrofit2.http.GET;

import rx.Observable;

/**
 * 产生Message的Service
 */

public interface MessageService {

    /**
     * 用户收益统计（公告，通知等）
     * @return
     */
    @GET("api/income/statistics.do")
    Observable<NewsListBean> getNewsList();
}
