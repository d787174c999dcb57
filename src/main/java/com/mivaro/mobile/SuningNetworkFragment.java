/*
 * Abstract fragment base that runs network tasks, routes their results to overridable hooks and
 * hands UI work to the host activity. It registers itself on the event bus in onCreate and
 * unregisters in onDestroy, so event callbacks arrive only between those two calls. executeNetTask
 * checks connectivity, then attaches a shared result listener and lifecycle callbacks before
 * starting the task. The lifecycle callbacks show and hide the loading view according to each
 * task's loading type. The result listener drops results once the fragment is no longer added,
 * then picks the onNetResult overload by task class. Toasts, dialogs, loading views and login are
 * forwarded to the host when it is a SuningBaseActivity and silently skipped otherwise, and
 * services are looked up by string key through BaseModule.
 */
package com.mivaro.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonArrayTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.statistics.StatisticsFragment;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.service.ebuy.service.user.UserService;

/**
 * 网络请求Fragment
 */
public abstract class SuningNetworkFragment extends StatisticsFragment implements
        EventBusSubscriber {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it the fragment could keep receiving
        // events after it is destroyed.
        EventBusProvider.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The getter returns null when the fragment is detached or the host is another Activity
        // type, so it is checked before use.
        if (getSuningBaseActivity() != null) {
            getSuningBaseActivity().checkIsAutoLoginFail();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from arriving while the base class
        // tears the fragment down.
        EventBusProvider.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSuningEvent(UserEvent event) {
    }

    @Override
    public void onSuningEvent(ExitAppEvent event) {
    }

    /**
     * One instance is shared by every task started through executeNetTask unless a subclass
     * overrides getTaskLifecycleCallbacks.
     */
    private SuningNetTask.LifecycleCallbacks mTaskLifecycleCallbacks = new SuningNetTask.LifecycleCallbacks() {

        // loading type 0: no loading view; 2: loading view stays after finish
        @Override
        public <T> void onStart(SuningNetTask<T> task) {
            if (task.getLoadingType() != 0) {
                showLoadingView(task.isLoadingCancelable());
            }
        }

        @Override
        public <T> void onCanceled(SuningNetTask<T> task) {
            if (task.getLoadingType() != 0) {
                hideLoadingView();
            }
        }

        @Override
        public <T> void onFinished(SuningNetTask<T> task) {
            // Trace: type 1 shows the view on start and hides it on finish; type 2 shows it on
            // start and leaves it after finish. onCanceled hides it for both types.
            if (task.getLoadingType() != 0 &&
                    task.getLoadingType() != 2) {
                hideLoadingView();
            }
        }
    };

    private SuningNetTask.OnResultListener mNetResultLitener = new SuningNetTask.OnResultListener() {

        @SuppressWarnings("rawtypes")
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // A response can arrive after the fragment has been removed, so it is dropped here and
            // subclass hooks never run against a fragment without an activity.
            if (!isAdded() || isDetached()) {
                return;
            }
            // Only these two task classes are dispatched; a result from any other SuningNetTask
            // subclass reaches no hook.
            if (task instanceof SuningJsonTask) {
                onNetResult((SuningJsonTask) task, result);
            } else if (task instanceof SuningJsonArrayTask) {
                onNetResult((SuningJsonArrayTask) task, result);
            }
        }
    };

    /**
     * Override point that lets a subclass substitute its own loading behaviour for every task it
     * executes.
     */
    protected SuningNetTask.LifecycleCallbacks getTaskLifecycleCallbacks() {
        return mTaskLifecycleCallbacks;
    }

    public final <T> void executeNetTask(SuningNetTask<T> task) {
        // When offline and the toast is enabled, the task is neither configured nor executed. When
        // a subclass disables the toast, the task runs whatever the connectivity.
        if (!isNetworkAvailable() && isNetErrorToastEnabled()) {
            showNetworkErrorToast();
            return;
        }
        if (task != null) {
            // Listener and callbacks are attached before execute() so the task has both when it
            // runs; a null task is ignored.
            task.setOnResultListener(mNetResultLitener);
            task.setLifecycleCallbacks(getTaskLifecycleCallbacks());
            task.execute();
        }
    }

    /**
     * Returning false skips the offline check entirely, not just the toast.
     */
    protected boolean isNetErrorToastEnabled() {
        return true;
    }

    /**
     * 页面提示网络错误Toast
     */
    public void showNetworkErrorToast() {
        SuningBaseActivity activity = getSuningBaseActivity();
        if (activity != null) {
            activity.showNetworkErrorToast();
        }
    }

    public void onNetResult(SuningJsonArrayTask task, SuningNetResult result) {
    }

    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
    }

    @Deprecated
    public void setSatelliteMenuVisible(boolean visible) {
    }

    /**
     * 显示加载提示
     */
    public void showLoadingView() {
        showLoadingView(true);
    }

    public void showLoadingView(boolean cancelable) {
        // Showing needs a resumed fragment, but hiding does not, so a hide after onPause still
        // reaches the activity.
        if (!isResumed()) {
            return;
        }
        SuningBaseActivity activity = getSuningBaseActivity();
        if (activity != null) {
            activity.showLoadingView(cancelable);
        }
    }

    /**
     * 隐藏加载提示
     */
    public void hideLoadingView() {
        SuningBaseActivity activity = getSuningBaseActivity();
        if (activity != null) {
            activity.hideLoadingView();
        }
    }

    /**
     * 前往登录页登录
     */
    public void gotoLogin() {
        gotoLogin(null);
    }

    public void gotoLogin(LoginListener loginListener) {
        SuningBaseActivity activity = getSuningBaseActivity();
        if (activity != null) {
            activity.gotoLogin(loginListener);
        } else {
            // With no host activity the listener is answered at once with result code 2 instead of
            // opening the login page.
            if (loginListener != null) {
                loginListener.onLoginResult(2);
            }
        }
    }

    /**
     * Returns null both when getActivity() is null and when the host is not a SuningBaseActivity;
     * every forwarding method here checks for that.
     */
    public final SuningBaseActivity getSuningBaseActivity() {
        Activity activity = getActivity();
        if (activity instanceof SuningBaseActivity) {
            activity = (SuningBaseActivity) activity;
        } else {
            activity = null;
        }
        return (SuningBaseActivity) activity;
    }

    /**
     * 点声采集事件统计
     */
    public void setClickEvent(String clickno) {
        if (!TextUtils.isEmpty(clickno)) {
            StatisticsTools.setClickEvent(clickno);
        }
    }

    /**
     * 是否已经登录
     *
     * @return 已经登录, 返回true; 未登录, 返回false
     */
    public boolean isLogin() {
        UserService userService = getUserService();
        // A missing user service counts as not logged in.
        return userService != null ? userService.isLogin() : false;
    }

    /**
     * The typed getters below cast this result, so whatever is registered under each key must be
     * of the matching type.
     */
    public SuningService getService(String service) {
        return BaseModule.getService(service);
    }

    /**
     * 获取用户信息服务.
     */
    public com.mivaro.service.ebuy.service.user.UserService getUserService() {
        return (com.mivaro.service.ebuy.service.user.UserService) getService("user");
    }

    /**
     * 获取设备信息服务.
     */
    public DeviceInfoService getDeviceInfoService() {
        return (DeviceInfoService) getService("device_info");
    }

    /**
     * 获取位置信息服务.
     */
    public LocationService getLocationService() {
        return (LocationService) getService("location");
    }

    public SaleService getSaleService() {
        return (SaleService) getService("SALE");
    }

    public int getScreenWidth() {
        return getDeviceInfoService().getScreenWidth(getActivity());
    }

    public int getScreenHeight() {
        return getDeviceInfoService().getScreenHeight(getActivity());
    }

    public String getCityId() {
        return getLocationService().getCityB2CCode();
    }

    /**
     * 判断网络是否可用.
     */
    public boolean isNetworkAvailable() {
        NetConnectService netService = (NetConnectService) getService("net_connect");
        return netService.isNetworkAvailable();
    }

    public void displayAlertMessag(int msgId) {
        SuningBaseActivity activity = getSuningBaseActivity();
        if (activity != null) {
            activity.displayAlertMessag(msgId);
        }
    }

    public void displayAlertMessag(CharSequence msg) {
        SuningBaseActivity activity = getSuningBaseActivity();
        if (activity != null) {
            activity.displayAlertMessag(msg);
        }
    }

    public void displayAlertMessag(CharSequence msg, CharSequence btnText) {
        SuningBaseActivity activity = getSuningBaseActivity();
        if (activity != null) {
            activity.displayAlertMessag(msg, btnText);
        }
    }

    public void displayAlertMessag(CharSequence msg, CharSequence btnText,
                                   View.OnClickListener btnClickListener) {
        SuningBaseActivity activity = getSuningBaseActivity();
        if (activity != null) {
            activity.displayAlertMessag(msg, btnText, btnClickListener);
        }
    }

    public void displayDialog(CharSequence title, CharSequence msg,
                              CharSequence leftBtnText, View.OnClickListener leftClickListener,
                              CharSequence rightBtnText, View.OnClickListener rightClickListener) {
        SuningBaseActivity activity = getSuningBaseActivity();
        if (activity != null) {
            activity.displayDialog(title, msg, leftBtnText, leftClickListener,
                    rightBtnText, rightClickListener);
        }
    }

    public void displayToast(int msgId) {
        SuningBaseActivity activity = getSuningBaseActivity();
        if (activity != null) {
            activity.displayToast(msgId);
        }
    }

    public void displayToast(CharSequence msg) {
        SuningBaseActivity activity = getSuningBaseActivity();
        if (activity != null) {
            activity.displayToast(msg);
        }
    }

    /**
     * Forwards message events to onMessageUpdate, which does nothing unless a subclass overrides
     * it.
     */
    public void onSuningEvent(MessageEvent msgEvent) {
        onMessageUpdate(msgEvent);
    }

    protected void onMessageUpdate(MessageEvent messageEvent){

    }

    /**
     * 获取当前页面统计页面，默认返回空串
     *
     * @return String
     */
    @Override
    public String getPagerStatistics() {
        // The empty string is the default page name for statistics; subclasses override it to
        // report their page.
        return "";
    }

}
