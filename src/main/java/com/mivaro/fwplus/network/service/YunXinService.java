package com.mivaro.fwplus.network.service;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 云信Service
 */

public interface YunXinService {

    /**
     * 云信账号绑定
     * @param channelId  云信AccId
     * @param sessionId  会话AccId
     */
    @GET("business/bindUserChannel.do")
    Observable<ResponseBody> bindUserChannel(@Query("sessionId") String sessionId,
                                      @Query("channelId")String channelId,
                                      @Query("startTime") String startTime,
                                      @Query("endTime") String endTime);
}
