/*
 * Checks the server for a newer app version and announces it over EventBus when the update is
 * forced. A lazily created singleton owns a Retrofit client for MyPageService. requestVersionInfo
 * builds the response handler, and initVersion runs the request on an IO thread and delivers the
 * result on the main thread. getVersion supplies the installed version name for the comparison.
 */
package com.mivaro.fwplus.my;

import android.content.pm.PackageInfo;

import com.mivaro.event.EventBus;
import com.mivaro.fwplus.MyApplication;
import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.my.model.UpdateVersionBean;
import com.mivaro.fwplus.network.service.MyPageService;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.mobile.util.ApkUtil;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateAppService {

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static UpdateAppService mInstance;
    private MyPageService mMyHomeService;
    /**
     * Last version request, kept so that a new request can cancel one still running.
     */
    private Subscription mVersionSubscription;

    public static UpdateAppService getInstance() {
        if (mInstance == null) {
            synchronized (UpdateAppService.class) {
                if (mInstance == null) {
                    mInstance = new UpdateAppService();
                }
            }
        }
        return mInstance;
    }

    private UpdateAppService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NetworkConstants.API_FWP_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mMyHomeService = retrofit.create(MyPageService.class);
    }

    public void requestVersionInfo() {
        BaseModel<UpdateVersionBean> model = new BaseModel<UpdateVersionBean>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(UpdateVersionBean entity) {
                super.onNext(entity);
                // Only a response whose code is 1 and whose first data entry exists is considered.
                if (entity != null && entity.getCode() == 1) {
                    List<UpdateVersionBean.DataBean> list = entity.getData();
                    if (list != null && list.size() > 0) {
                        UpdateVersionBean.DataBean bean = list.get(0);
                        // The bean is posted only when compareVersion of the installed version
                        // against the remote versionNo is negative and the entry is marked as a
                        // forced update; otherwise nothing is sent.
                        if (bean != null && ApkUtil.compareVersion(getVersion(), bean.getVersionNo()) < 0 && bean.isForceUpdate()) {
                            EventBus.getDefault().post(bean);
                        }
                    }
                }
            }
        };
        initVersion(model);
    }

    private void initVersion(BaseModel<UpdateVersionBean> model) {
        if (mMyHomeService != null) {
            // Any running request is unsubscribed first, so only the latest call's result reaches
            // its model.
            if (mVersionSubscription != null && !mVersionSubscription.isUnsubscribed()){
                mVersionSubscription.unsubscribe();
            }
            mVersionSubscription = mMyHomeService.getVersion(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model);
        }
    }

    //    获取当前应用的版本号
    public static String getVersion() {
        // Returned when the package lookup throws, so a failure falls back to this default instead
        // of propagating.
        String version = "0.0.0";
        try {
            PackageInfo pi = MyApplication.getContext().getPackageManager().getPackageInfo(MyApplication.getContext().getPackageName(), 0);
            version = pi.versionName;
            FWPlusLog.d("Version", "当前版本：" + version);
        } catch (Exception e) {
            FWPlusLog.e("Version", "获取版本号出现异常：" + e.toString());
        }
        return version;
    }
}
