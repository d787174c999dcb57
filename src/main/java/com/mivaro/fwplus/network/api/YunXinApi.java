/*
 * Wraps a YunXinService built against NetworkConstants.API_YUNXIN_BASE rather than the base URL
 * the other API classes use. It passes one channel-binding request on to that service.
 */
package com.mivaro.fwplus.network.api;

import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.fwplus.network.service.YunXinService;
import com.mivaro.fwplus.utils.NetworkUtils;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class YunXinApi {

    private YunXinService mYunXinService;

    /**
     * Must run before bindUserChannel, which otherwise dereferences a null service.
     */
    public void initYunXinApi() {

        mYunXinService = new Retrofit.Builder()
                .baseUrl(NetworkConstants.API_YUNXIN_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(NetworkUtils.getInstance().addCookieClient())
                .build()
                .create(YunXinService.class);
    }

    /**
     * Returns the raw ResponseBody, so Gson does not parse it. The subscriber must read the body
     * and close it to release the connection.
     */
    public Observable<ResponseBody> bindUserChannel(String sessionId, String channelId, String startTime,
            String endTime) {
        return mYunXinService.bindUserChannel(sessionId, channelId, startTime, endTime);
    }

}
