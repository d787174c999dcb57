/*
 * Base activity that connects each page to the app's services, network tasks, dialogs and login
 * flow. Tasks go through executeNetTask, which attaches a shared lifecycle callback and a result
 * listener. The callback drives one lazily built loading dialog, and the listener forwards results
 * to the overridable onNetResult methods. Dialogs requested after the state is saved are queued
 * and shown on the next onResume. Login requests queue listeners that are answered when a
 * UserEvent arrives on the event bus, to which the activity is subscribed from onCreate to
 * onDestroy.
 */
package com.mivaro.mobile;

import android.support.v4.app.FragmentActivity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.mivaro.mobile.components.dialog.CustomDialog;
import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonArrayTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.mobile.pageroute.PRer;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.statistics.IPagerStatistics;
import com.mivaro.service.ebuy.service.statistics.StatisticsData;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.service.ebuy.service.user.UserService;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity base of the SDK: services, network tasks with a loading view, dialogs, toasts, login
 * and page statistics.
 */
public abstract class SuningNetworkActivity extends FragmentActivity implements EventBusSubscriber,
        IPagerStatistics {

    /**
     * Where the page was opened from (PRer.KEY_SOURCE): 1 DM, 2 push, 3 wap, 9 message.
     */
    protected int mSource;

    /**
     * One statistics record per activity, handed out by getPageStatisticsData for the page timing
     * calls.
     */
    private final StatisticsData mPageStatisticsData = new StatisticsData();
    /**
     * Created by the first showLoadingView and reused for the rest of the activity's life.
     */
    private Dialog mLoadingDialog;
    /**
     * Non-null only between onSaveInstanceState and the next onResume; while it is non-null,
     * showDialog queues dialogs instead of showing them.
     */
    private List<SuningDialogFragment> mPendingDialogs;
    /**
     * Listeners waiting for the next login or login-cancel event; null when none are waiting.
     */
    private List<LoginListener> mLoginListeners;
    /**
     * Set in onDestroy so that late task callbacks no longer touch the loading dialog.
     */
    private boolean mIsDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsDestroyed = false;
        if (getIntent() != null) {
            // Defaults to 0 when the intent carries no source.
            mSource = getIntent().getIntExtra(PRer.KEY_SOURCE, 0);
        }
        // Paired with unregister in onDestroy; until then UserEvent and ExitAppEvent reach the
        // onSuningEvent methods.
        EventBusProvider.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the page-view timing for this page; onPause ends it.
        StatisticsTools.pagerOnResume(this, this);
        if (mPendingDialogs != null) {
            // The field is cleared before the loop, so dialogs requested from now on show at once
            // instead of joining a list that is no longer read.
            List<SuningDialogFragment> dialogs = mPendingDialogs;
            mPendingDialogs = null;
            for (SuningDialogFragment dialog : dialogs) {
                dialog.show(getFragmentManager(), dialog.getName());
            }
        }
    }

    @Override
    protected void onPause() {
        StatisticsTools.pagerOnPause(this, this);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Dialogs asked for from here until onResume are kept and shown then.
        mPendingDialogs = new ArrayList<SuningDialogFragment>();
    }

    @Override
    protected void onDestroy() {
        // Marked first so that any hideLoadingView during teardown is skipped; the dialog is
        // instead dismissed here directly, before the activity goes away.
        mIsDestroyed = true;
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        EventBusProvider.unregister(this);
        super.onDestroy();
    }

    public int getSource() {
        return mSource;
    }

    // ---------------------------------------------------------------- statistics

    @Override
    public StatisticsData getPageStatisticsData() {
        return mPageStatisticsData;
    }

    /** Ends the page view now, as onPause does (a page whose content changed in place). */
    protected void pagerStatisticsOnPause() {
        StatisticsTools.pagerOnPause(this, this);
    }

    /** Starts a new page view, as onResume does. */
    protected void pagerStatisticsOnResume() {
        StatisticsTools.pagerOnResume(this, this);
    }

    @Override
    public String getPagerStatistics() {
        // The page name sent to statistics comes from getStatisticsTitle, which subclasses
        // override; the default is an empty string.
        return getStatisticsTitle();
    }

    public String getStatisticsTitle() {
        return "";
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    public void setClickEvent(String clickno) {
        // A null or empty click number is dropped without being recorded.
        if (!TextUtils.isEmpty(clickno)) {
            StatisticsTools.setClickEvent(clickno);
        }
    }

    // ---------------------------------------------------------------- network tasks

    private final SuningNetTask.LifecycleCallbacks mTaskLifecycleCallbacks = new SuningNetTask.LifecycleCallbacks() {

        // loading type 0: no loading view; 2: loading view stays after finish
        @Override
        public <T> void onStart(SuningNetTask<T> task) {
            // Any non-zero loading type shows the dialog, and the task decides whether back may
            // cancel it.
            if (task.getLoadingType() != 0) {
                showLoadingView(task.isLoadingCancelable());
            }
        }

        @Override
        public <T> void onCanceled(SuningNetTask<T> task) {
            // Cancelling hides the dialog for every non-zero type, type 2 included.
            if (task.getLoadingType() != 0) {
                hideLoadingView();
            }
        }

        @Override
        public <T> void onFinished(SuningNetTask<T> task) {
            // Trace: type 1 shows at start and hides at finish; type 2 shows at start and stays,
            // so the page must call hideLoadingView itself.
            if (task.getLoadingType() != 0 && task.getLoadingType() != 2) {
                hideLoadingView();
            }
        }
    };

    private final SuningNetTask.OnResultListener mNetResultListener = new SuningNetTask.OnResultListener() {

        @SuppressWarnings("rawtypes")
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // Results arriving after finish() are dropped, so onNetResult does not run on a
            // closing page.
            if (isFinishing()) {
                return;
            }
            // Only the two JSON task kinds are forwarded; a result from any other task type is
            // discarded here.
            if (task instanceof SuningJsonTask) {
                onNetResult((SuningJsonTask) task, result);
            } else if (task instanceof SuningJsonArrayTask) {
                onNetResult((SuningJsonArrayTask) task, result);
            }
        }
    };

    /**
     * Subclasses may return their own callbacks to change how tasks drive the loading view.
     */
    protected SuningNetTask.LifecycleCallbacks getTaskLifecycleCallbacks() {
        return mTaskLifecycleCallbacks;
    }

    public final <T> void executeNetTask(SuningNetTask<T> task) {
        // When offline with the toast enabled, the task is not started and none of its callbacks
        // fire. If a subclass turns the toast off, the task runs anyway. A null task still brings
        // up the toast when offline.
        if (!isNetworkAvailable() && isNetErrorToastEnabled()) {
            showNetworkErrorToast();
            return;
        }
        if (task != null) {
            // Both listeners are set before execute so that the start callback can show the
            // loading view.
            task.setOnResultListener(mNetResultListener);
            task.setLifecycleCallbacks(getTaskLifecycleCallbacks());
            task.execute();
        }
    }

    protected boolean isNetErrorToastEnabled() {
        return true;
    }

    /**
     * Overridden by pages to handle results; reached only while the activity is not finishing.
     */
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
    }

    public void onNetResult(SuningJsonArrayTask task, SuningNetResult result) {
    }

    public void showNetworkErrorToast() {
        displayToast(R.string.network_withoutnet);
    }

    // ---------------------------------------------------------------- loading view

    public void showLoadingView() {
        showLoadingView(true);
    }

    public void showLoadingView(boolean cancelable) {
        // No dialog is shown on a finishing activity.
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this);
            // A title-less dialog whose only content is a spinner on a transparent background.
            mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mLoadingDialog.setContentView(new ProgressBar(this));
            if (mLoadingDialog.getWindow() != null) {
                mLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Set once at creation, so it applies to every later showing of the reused dialog.
            mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Back cancels the dialog when it is cancelable; unless onBackKeyPressed
                    // consumes that, the whole page closes with it.
                    if (!onBackKeyPressed()) {
                        finish();
                    }
                }
            });
        }
        // Reapplied on each call because the dialog is shared: a non-cancelable task that follows
        // a cancelable one must not keep the old setting.
        mLoadingDialog.setCancelable(cancelable);
        // Touches outside do not cancel, so only back can reach the close-on-cancel path.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        // A second task starting while one is loading reuses the visible dialog instead of showing
        // it again.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoadingView() {
        // Has no effect after onDestroy or before the dialog exists.
        if (!mIsDestroyed && mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public boolean isLoadingViewShowing() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    /**
     * Return true to consume back; the page then does not close.
     */
    protected boolean onBackKeyPressed() {
        return false;
    }

    // ---------------------------------------------------------------- dialogs and toasts

    public void showDialog(SuningDialogFragment dialog) {
        // A null dialog, or a request on a finishing page, is ignored.
        if (dialog == null || isFinishing()) {
            return;
        }
        // Showing a fragment after the state is saved throws IllegalStateException, so the dialog
        // waits for onResume instead.
        if (mPendingDialogs != null) {
            mPendingDialogs.add(dialog);
        } else {
            dialog.show(getFragmentManager(), dialog.getName());
        }
    }

    public void displayAlertMessag(int msgId) {
        displayAlertMessag(getText(msgId));
    }

    public void displayAlertMessag(CharSequence msg) {
        // The single-button alert overloads chain down to the three-argument form, which defaults
        // the listener to null. This one defaults the button to the confirm text. Every alert they
        // build cannot be cancelled.
        displayAlertMessag(msg, getText(R.string.app_dialog_confirm));
    }

    public void displayAlertMessag(CharSequence msg, CharSequence btnText) {
        displayAlertMessag(msg, btnText, null);
    }

    public void displayAlertMessag(CharSequence msg, CharSequence btnText,
                                   View.OnClickListener btnClickListener) {
        showDialog(new CustomDialog.Builder().setMessage(msg)
                .setRightButton(btnText, btnClickListener).setCancelable(false).create());
    }

    public void displayAlertMessag(CharSequence title, CharSequence msg, CharSequence btnText,
                                   View.OnClickListener btnClickListener) {
        showDialog(new CustomDialog.Builder().setTitle(title).setMessage(msg)
                .setRightButton(btnText, btnClickListener).setCancelable(false).create());
    }

    public void displayDialog(CharSequence title, CharSequence msg) {
        showDialog(new CustomDialog.Builder().setTitle(title).setMessage(msg)
                .setRightButton(getText(R.string.app_dialog_confirm), null).create());
    }

    public void displayDialog(CharSequence title, CharSequence msg,
                              CharSequence leftBtnText, View.OnClickListener leftClickListener,
                              CharSequence rightBtnText, View.OnClickListener rightClickListener) {
        // This overload defaults cancelable to false.
        displayDialog(title, msg, false, leftBtnText, leftClickListener, rightBtnText, rightClickListener);
    }

    public void displayDialog(CharSequence title, CharSequence msg, boolean cancelable,
                              CharSequence leftBtnText, View.OnClickListener leftClickListener,
                              CharSequence rightBtnText, View.OnClickListener rightClickListener) {
        showDialog(new CustomDialog.Builder().setTitle(title).setMessage(msg)
                .setLeftButton(leftBtnText, leftClickListener)
                .setRightButton(rightBtnText, rightClickListener)
                .setCancelable(cancelable).create());
    }

    public void displayDialog(CharSequence title, CharSequence msg, boolean cancelable,
                              CharSequence leftBtnText, int leftTextColorResId, int leftBgResId,
                              View.OnClickListener leftClickListener,
                              CharSequence rightBtnText, int rightTextColorResId, int rightBgResId,
                              View.OnClickListener rightClickListener) {
        showDialog(new CustomDialog.Builder().setTitle(title).setMessage(msg)
                .setLeftButton(leftBtnText, leftTextColorResId, leftBgResId, leftClickListener)
                .setRightButton(rightBtnText, rightTextColorResId, rightBgResId, rightClickListener)
                .setCancelable(cancelable).create());
    }

    public void displayToast(int msgId) {
        SuningToaster.showMessage(this, msgId);
    }

    public void displayToast(CharSequence msg) {
        SuningToaster.showMessage(this, msg);
    }

    // ---------------------------------------------------------------- services and login

    public SuningService getService(String service) {
        // Services are looked up by name in BaseModule on every call; the typed getters below only
        // cast the result.
        return BaseModule.getService(service);
    }

    public UserService getUserService() {
        return (UserService) getService("user");
    }

    public DeviceInfoService getDeviceInfoService() {
        return (DeviceInfoService) getService("device_info");
    }

    public LocationService getLocationService() {
        return (LocationService) getService("location");
    }

    public SaleService getSaleService() {
        return (SaleService) getService("SALE");
    }

    public int getScreenWidth() {
        return getDeviceInfoService().getScreenWidth(this);
    }

    public int getScreenHeight() {
        return getDeviceInfoService().getScreenHeight(this);
    }

    public boolean isNetworkAvailable() {
        NetConnectService netService = (NetConnectService) getService("net_connect");
        // A missing connectivity service counts as online, so tasks then run without the offline
        // check.
        return netService == null || netService.isNetworkAvailable();
    }

    public boolean isLogin() {
        UserService userService = getUserService();
        // False when no user service is registered.
        return userService != null && userService.isLogin();
    }

    /**
     * Hook for pages that react to a failed automatic login; nothing by default.
     */
    public void checkIsAutoLoginFail() {
    }

    public void gotoLogin() {
        gotoLogin(null);
    }

    public void gotoLogin(LoginListener loginListener) {
        gotoLogin(loginListener, null, null);
    }

    public void gotoLogin(LoginListener loginListener, String loginId, String targetUrl) {
        // When already logged in, the listener is answered at once with 1 and no login page is
        // opened.
        if (isLogin()) {
            if (loginListener != null) {
                loginListener.onLoginResult(1);
            }
            return;
        }
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(loginId)) {
            bundle.putString("loginId", loginId);
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            bundle.putString("targetUrl", targetUrl);
        }
        // Listeners are queued once per call, so the same listener passed twice is answered twice.
        if (loginListener != null) {
            if (mLoginListeners == null) {
                mLoginListeners = new ArrayList<LoginListener>();
            }
            mLoginListeners.add(loginListener);
        }
        // Opens page code 1052 through the router, with the optional loginId and targetUrl extras.
        BaseModule.pageRouter(this, 0, 1052, bundle);
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        // Only login and login-cancel events answer the queue; other user events leave it waiting.
        if ((event.getEventType() == UserEvent.TYPE_LOGIN || event.getEventType() == UserEvent.TYPE_LOGIN_CANCEL)
                && mLoginListeners != null) {
            // The queue is detached before the loop, so a listener that calls gotoLogin again
            // starts a fresh queue instead of changing the list being iterated.
            List<LoginListener> listeners = mLoginListeners;
            mLoginListeners = null;
            for (LoginListener listener : listeners) {
                // Each listener gets 1 if the user is now logged in and 3 otherwise, e.g. 3 after
                // a cancelled login.
                listener.onLoginResult(isLogin() ? 1 : 3);
            }
        }
    }

    @Override
    public void onSuningEvent(ExitAppEvent event) {
        // The page closes on an exit-app event.
        finish();
    }
}
