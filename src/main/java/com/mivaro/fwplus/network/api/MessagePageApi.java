/*
 * Wraps the message-list request. initNewsListApi builds a Retrofit service on the app's API base
 * with Gson, RxJava and the NetworkUtils cookie client, and getNewsList returns that service's
 * Observable.
 */
package com.mivaro.fwplus.network.api;

import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.fwplus.my.model.NewsListBean;
import com.mivaro.fwplus.network.service.MessageService;
import com.mivaro.fwplus.utils.NetworkUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class MessagePageApi {

    private MessageService messageService;


    /**
     * Builds a new service on every call. It must run before getNewsList, which throws while
     * messageService is still null.
     */
    public void initNewsListApi(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NetworkConstants.API_FWP_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(NetworkUtils.getInstance().addCookieClient())
                .build();
        messageService = retrofit.create(MessageService.class);
    }

    //消息列表接口
    public Observable<NewsListBean> getNewsList(){
        return messageService.getNewsList();
    }
}
