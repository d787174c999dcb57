/*
 * Provides the common base for the app's screens. It can wrap each page layout under a header
 * built by HeaderBuilder, with a satellite action view on the right. The header back button, the
 * hardware back key and the loading dialog's back press all go through one onBackKeyPressed hook.
 * Dialogs go through showDialog, which holds them from onSaveInstanceState until onResume and then
 * shows them. The activity stays registered with ActivityManager from onCreate to onDestroy and
 * with the EventBus from onStart to onStop, so its onEvent handlers for cookie and version events
 * run only while it is started.
 */
package com.mivaro.fwplus.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.event.EventBus;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.custome.CustomDialog;
import com.mivaro.fwplus.custome.FWPDialogFragment;
import com.mivaro.fwplus.custome.LoadingDialog;
import com.mivaro.mobile.components.view.header.PopupMenu;
import com.mivaro.fwplus.custome.header.HeaderBuilder;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;
import com.mivaro.fwplus.my.model.UpdateVersionBean;
import com.mivaro.fwplus.network.event.CookieEnableEvent;
import com.mivaro.fwplus.utils.ActivityManager;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.fwplus.utils.NetConnectService;
import com.mivaro.fwplus.utils.StatusBarUtil;
import com.mivaro.fwplus.utils.ToastUtils;
import com.galvedor.lib.GalveDorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity基类,封装了公共页面部件，创建、事件销毁、弹框操作
 *
 */

public class BaseActivity extends FragmentActivity {

    /**
     * Dialogs held back after onSaveInstanceState; non-null only between that callback and the
     * next onResume, and that non-null state is also what showLoadingView checks to skip showing.
     */
    private List<FWPDialogFragment> mDialogList;
    /**
     * Set only when a titled content view is built; while null, every header setter below does
     * nothing and getHeaderTitleHeight returns 0.
     */
    private HeaderBuilder mHeaderBuilder;
    /**
     * Created lazily by the first showLoadingView call and reused by every later call, so options
     * fixed at creation (message, back listener) come from that first call.
     */
    private LoadingDialog.Controller mLoadingController;
    /**
     * Set in onDestroy and read by isFinishing and hideLoadingView, so both treat the activity as
     * gone once destruction starts.
     */
    private boolean isDestroyed;
    /**
     * Never assigned here; while it stays null, isNetworkAvailable reports false.
     */
    public NetConnectService mNetService;
    /**
     * Only read through getSource; subclasses are expected to set it themselves.
     */
    protected int mSource;
    private CustomDialog mForceUpdateAppDialog;
    /**
     * The right-hand action view added by onCreateHeader; stays null if no titled layout was built
     * or a subclass overrides onCreateHeader without calling super, and the satellite setters then
     * do nothing.
     */
    private View mStatelliteMenu;
    private HashMap<String, Dialog> bdRedDialogs=new HashMap<>();
    private String mSelect="";

    public String getmSelect() {
        return mSelect;
    }

    public void setmSelect(String mSelect) {
        this.mSelect = mSelect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the flag so that isFinishing falls back to the framework value for the new
        // instance.
        isDestroyed = false;
        GalveDorManager.onYXAppStart(this);
        // Pairs with popActivity in onDestroy, so ActivityManager holds this activity for its
        // whole lifetime.
        ActivityManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means the onEvent methods only receive
        // events while the activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception thrown while touch events are dispatched is logged and swallowed rather
        // than crashing the app.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            FWPlusLog.e("dispatchTouchEvent exception", e);
        }
        // Reached only after an exception and reports the event as not consumed.
        return false;
    }

    /**
     * 设置页面布局，可选择是否显示标题栏
     *
     * @param layoutResID 页面布局
     * @param isShowTitle 是否显示标题
     */
    public void setContentView(int layoutResID, boolean isShowTitle) {
        if (isShowTitle) {
            // Inflating with a null parent drops the layout_ attributes of the layout's root;
            // getTitleContentView then gives it MATCH_PARENT in both directions.
            View view = getLayoutInflater().inflate(layoutResID, null);
            setContentView(getTitleContentView(view));
        } else {
            setContentView(layoutResID);
        }
        // Both branches get a black status bar; the View overload below does not set the status
        // bar colour.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black));
    }

    /**
     * 设置页面布局，可选择是否显示标题栏
     *
     * @param view        页面布局
     * @param isShowTitle 是否显示标题
     * @param params      页面布局参数
     */
    public void setContentView(View view, boolean isShowTitle, ViewGroup.LayoutParams params) {
        if (isShowTitle) {
            if (params != null) {
                // The given params apply to the wrapping container, not to the inner page view,
                // which always fills the rest of the container.
                setContentView(getTitleContentView(view), params);
            } else {
                setContentView(getTitleContentView(view));
            }
        } else {
            setContentView(view);
        }
    }

    @SuppressLint("InflateParams")
    private View getTitleContentView(View view) {
        // A new container and a new HeaderBuilder are built on each call, so setting a titled
        // layout again replaces mHeaderBuilder and drops earlier header customisation.
        LinearLayout contentView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.activity_title_container, null);
        mHeaderBuilder = new HeaderBuilder(this);
        // Subclass hook: runs before the header view is read, so anything configured in
        // onCreateHeader is already part of the view that gets added.
        onCreateHeader(mHeaderBuilder);

        View headerView = mHeaderBuilder.getHeaderView();
        // The header goes in first with a fixed height from a dimension resource; the page view
        // follows and takes the remaining space.
        contentView.addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.ios_public_space_96px)));

        contentView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        return contentView;
    }

    /**
     * Default header setup; subclasses that override it must call super to keep the back behaviour
     * and the satellite menu.
     */
    protected void onCreateHeader(HeaderBuilder header) {
        header.setBackActionListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back button asks onBackKeyPressed first; only when that returns false does
                // it close the activity, matching the hardware back key in onKeyDown.
                if (!onBackKeyPressed()) {
                    finish();
                }
            }
        });
        mStatelliteMenu = createSatelliteMenu();
        header.addActionView(mStatelliteMenu);
    }

    private View createSatelliteMenu() {
        View actionView = LayoutInflater.from(this).inflate(R.layout.view_header_action_view, null);
        ImageView icon = (ImageView) actionView.findViewById(R.id.iv_action_icon);
        // The icon comes from getSatelliteMenuDrawable, so a subclass can choose it by overriding
        // that method, while setSatelliteMenuDrawable changes it later.
        icon.setImageResource(getSatelliteMenuDrawable());
        // Clicks on the action view are consumed by this listener; it performs no action of its
        // own.
        actionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        return actionView;
    }

    protected void onCreateSatelliteMenu(PopupMenu menu) {

    }

    public void setSatelliteMenuVisible(boolean visible) {
        if (mStatelliteMenu != null) {
            // GONE rather than INVISIBLE, so the hidden menu takes no space in the header.
            int i = visible ? View.VISIBLE : View.GONE;
            mStatelliteMenu.setVisibility(i);
        }
    }

    /**
     * 设置标题栏右侧文字
     *
     * @param text
     */
    public void setSatelliteMenuText(String text) {
        if (mStatelliteMenu != null) {
            TextView rightText = (TextView) mStatelliteMenu.findViewById(R.id.tv_complete);
            // Setting text always makes the text view visible, even after
            // setSatelliteMenuTextVisiable(false).
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(text);
        }

    }

    /**
     * 设置标题栏右侧文字是否显示
     */
    public void setSatelliteMenuTextVisiable(boolean visiable) {
        if (mStatelliteMenu != null) {
            TextView rightText = (TextView) mStatelliteMenu.findViewById(R.id.tv_complete);
            if (visiable) {
                rightText.setVisibility(View.VISIBLE);
            } else {
                rightText.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 设置标题栏右侧Drawable资源是否显示
     * @param visiable
     */
    public void setSatelliteMenuDrawableVisiable(boolean visiable) {
        if (mStatelliteMenu != null) {
            ImageView img = (ImageView) mStatelliteMenu.findViewById(R.id.iv_action_icon);
            if (visiable) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }
        }

    }

    public void setSatelliteMenuDrawable(int res) {
        if (mStatelliteMenu != null) {
            ImageView img = (ImageView) mStatelliteMenu.findViewById(R.id.iv_action_icon);
            img.setImageResource(res);
        }
    }

    protected int getSatelliteMenuDrawable() {
        return R.drawable.androidy;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled here (repeat count 0), so holding the key does
        // not call onBackKeyPressed again for each repeat.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (onBackKeyPressed()) {
                // Returning true consumes the key, so the default back handling that would finish
                // the activity is skipped.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back hook shared by the header back button, the hardware back key and the loading dialog;
     * returning true means the subclass handled back and the activity stays open.
     */
    protected boolean onBackKeyPressed() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    public int getSource() {
        return mSource;
    }

    /**
     * 设置标题颜色
     *
     * @param color
     */
    public void setHeaderBackgroundColor(int color) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setHeaderBackgroundColor(color);
        }
    }

    /**
     * 设置标题背景
     *
     * @param resid
     */
    public void setHeaderBackgroundResource(int resid) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setHeaderBackgroundResource(resid);
        }

    }

    /**
     * 设置标题背景
     *
     * @param bm
     */
    public void setHeaderBackgroundBitmap(Bitmap bm) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackgroundBitmap(bm);
        }
    }

    /**
     * 设置返回按钮图标
     *
     * @param bm
     */
    public void setHeaderBackActionBitmap(Bitmap bm) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackActionBitmap(bm);
        }
    }

    /**
     * 设置返回按钮图标
     *
     * @param drawable
     */
    public void setHeaderBackActionDrawable(Drawable drawable) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackActionDrawable(drawable);
        }
    }

    /**
     * 设置返回按钮图标
     *
     * @param resId
     */
    public void setHeaderBackActionImageResource(int resId) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackActionImageResource(resId);
        }
    }

    /**
     * 设置返回按钮监听
     *
     * @param listener
     */
    public void setHeaderBackClickListener(View.OnClickListener listener) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackActionListener(listener);
        }
    }

    /**
     * 设置标题栏左侧图标显示
     *  @param visible
     */
    public void setHeaderBackVisible(boolean visible) {
        if (mHeaderBuilder != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            mHeaderBuilder.setBackActionVisibility(visibility);
        }
    }

    /**
     * 设置标题栏中间文字
     *
     * @param titleResId
     */
    public void setHeaderTitle(int titleResId) {
        // Resolves the resource as styled text via getText, then goes through the CharSequence
        // overload and its null-header check.
        setHeaderTitle(getText(titleResId));
    }

    /**
     * 设置标题栏中间文字
     *
     * @param title
     */
    public void setHeaderTitle(CharSequence title) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitle(title);
        }
    }

    /**
     * 设置标题栏中间文字样式
     *
     * @param style
     */
    public void setHeaderTitleStyle(int style) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitleTextStyle(style);
        }
    }

    /**
     * 显示隐藏标题栏下面的分割线
     *
     * @param enable
     */
    public void showTitleLine(boolean enable) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.showTitleLine(enable);
        }
    }

    /**
     * 设置标题栏中间文字颜色
     *
     * @param color
     */
    public void setHeaderTitleTextColor(int color) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitleTextColor(color);
        }
    }

    /**
     * 设置标题栏中间文字大小
     *
     * @param size
     */
    public void setHeaderTitleTextSize(int size) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitleTextSize(size);
        }
    }

    /**
     * 设置标题栏中间文字显示
     *  @param visible
     */
    public void setHeaderTitleVisible(boolean visible) {
        if (mHeaderBuilder != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            mHeaderBuilder.setTitleVisibility(visibility);
        }
    }

    /**
     * 获得标题栏的高度px，无标题栏时为0
     */
    public int getHeaderTitleHeight() {
        if (mHeaderBuilder != null) {
            // Returns the measured height, so it is also 0 when called before the header has been
            // laid out.
            return mHeaderBuilder.getHeaderView().getHeight();
        }
        return 0;
    }

    /**
     * 显示加载状态
     */
    public void showLoadingView() {
        showLoadingView(true);
    }

    /**
     * 显示加载状态
     */
    public void showLoadingView(boolean cancelable) {
        // Does nothing once the activity is finishing or destroyed; see the isFinishing override.
        if (!isFinishing()) {
            if (mLoadingController == null) {
                mLoadingController = new LoadingDialog.Controller();
                mLoadingController.setOnBackPressedListener(
                        new LoadingDialog.OnBackPressedListener() {
                            @Override
                            public void onBackPressed() {
                                if (!onBackKeyPressed()) {
                                    finish();
                                }
                            }
                        });
            }
            // Cancelable is applied on every call, unlike the back listener, which is set only
            // when the controller is created.
            mLoadingController.getLoadingDialg().setCancelable(cancelable);

            // While dialogs are being held after onSaveInstanceState, the loading dialog is not
            // shown at all and is not queued for onResume.
            if (mDialogList == null && !isFinishing()) {
                mLoadingController.show(getFragmentManager());
            }
        }

    }

    /**
     * 显示加载状态
     */
    public void showLoadingView(boolean cancelable, String message) {
        if (!isFinishing()) {
            if (mLoadingController == null) {
                mLoadingController = new LoadingDialog.Controller();
                // The message is applied only when this call creates the controller; if an earlier
                // call already created it, the message passed here is not applied.
                mLoadingController.setMessage(message);
                mLoadingController.setOnBackPressedListener(
                        new LoadingDialog.OnBackPressedListener() {
                            @Override
                            public void onBackPressed() {
                                if (!onBackKeyPressed()) {
                                    finish();
                                }
                            }
                        });
            }
            mLoadingController.getLoadingDialg().setCancelable(cancelable);

            if (mDialogList == null && !isFinishing()) {
                mLoadingController.show(getFragmentManager());
            }
        }

    }

    /**
     * 显示加载状态
     *
     * @param cancelable
     * @param isWeex
     */
    public void showLoadingView(boolean cancelable, boolean isWeex) {
        if (!isFinishing()) {
            if (mLoadingController == null) {
                mLoadingController = new LoadingDialog.Controller();
                // The flag only matters on the call that creates the controller; if another
                // overload created it first, its back listener stays in place.
                if (!isWeex) {
                    // weex页面不设置返回键监听
                    mLoadingController.setOnBackPressedListener(
                            new LoadingDialog.OnBackPressedListener() {
                                @Override
                                public void onBackPressed() {
                                    if (!onBackKeyPressed()) {
                                        finish();
                                    }
                                }
                            });
                }
            }
            mLoadingController.getLoadingDialg().setCancelable(cancelable);
            if (mDialogList == null && !isFinishing()) {
                mLoadingController.show(getFragmentManager());
            }
        }

    }

    /**
     * 隐藏加载状态
     */
    public void hideLoadingView() {
        // Checks isDestroyed rather than isFinishing, so the loading dialog can still be dismissed
        // after finish() is called but before onDestroy.
        if (!isDestroyed && mLoadingController != null) {
            mLoadingController.dismiss();
        }
    }

    /**
     * 显示弹框信息
     *
     * @param msgId 消息文字ID
     */
    public void displayAlertMessag(int msgId) {
        displayAlertMessag(getText(msgId));
    }

    /**
     * 显示弹框信息
     *
     * @param msg 消息
     */
    public void displayAlertMessag(CharSequence msg) {
        // A single confirm button with a null listener, not cancelable, so the user must press the
        // button to close it.
        FWPDialogFragment dialog = new CustomDialog.Builder().setMessage(
                msg).setRightButton(getString(R.string.pub_confirm), null).setCancelable(false)
                .create();
        showDialog(dialog);
    }

    /**
     * 显示弹框信息
     *
     * @param msg 消息
     * @param btnText 确认按钮文字
     */
    public void displayAlertMessag(CharSequence msg, CharSequence btnText) {
        FWPDialogFragment dialog = new CustomDialog.Builder().setMessage(
                msg).setRightButton(btnText, null).setCancelable(false)
                .create();
        showDialog(dialog);
    }

    /**
     * 显示弹框信息
     *
     * @param msg               消息
     * @param btnText           确认按钮文字
     * @param btnClickListener  按钮点击事件
     */
    public void displayAlertMessag(CharSequence msg, CharSequence btnText,
                                             View.OnClickListener btnClickListener) {
        FWPDialogFragment dialog = new CustomDialog.Builder().setMessage(msg).setRightButton(
                btnText, btnClickListener).setCancelable(false).create();
        showDialog(dialog);
    }

    /**
     * 显示弹框信息
     *
     * @param title             标题
     * @param msg               消息
     * @param btnText           按钮文字
     * @param btnClickListener  按钮点击事件
     */
    public void displayAlertMsg(CharSequence title, CharSequence msg,
                                         CharSequence btnText, View.OnClickListener btnClickListener) {
        FWPDialogFragment dialog = new CustomDialog.Builder().setTitle(title)
                .setMessage(msg).setRightButton(btnText, btnClickListener).setCancelable(false)
                .create();
        showDialog(dialog);
    }

    /**
     * 显示双按钮弹框信息
     *
     * @param title              标题
     * @param msg                消息
     * @param leftBtnText        左按钮文字
     * @param leftClickListener  左按钮点击事件
     * @param rightBtnText       右按钮文字
     * @param rightClickListener 右按钮点击事件
     */
    public void displayDialog(CharSequence title,
                              CharSequence msg, CharSequence leftBtnText,
                              View.OnClickListener leftClickListener,
                              CharSequence rightBtnText, View.OnClickListener rightClickListener) {
        // Same two-button dialog as the overload below, with cancelable fixed to false.
        displayDialog(title, msg, false, leftBtnText, leftClickListener, rightBtnText,
                rightClickListener);
    }

    /**
     * 显示双按钮弹框信息
     *
     * @param title              标题
     * @param msg                消息
     * @param cancelable         是否可取消
     * @param leftBtnText        左按钮文字
     * @param leftClickListener  左按钮点击事件
     * @param rightBtnText       右按钮文字
     * @param rightClickListener 右按钮点击事件
     */
    public void displayDialog(CharSequence title, CharSequence msg,
                              boolean cancelable, CharSequence leftBtnText,
                              View.OnClickListener leftClickListener, CharSequence rightBtnText,
                              View.OnClickListener rightClickListener) {
        FWPDialogFragment dialog = new CustomDialog.Builder().setTitle(title)
                .setMessage(msg).setLeftButton(leftBtnText, leftClickListener)
                .setRightButton(rightBtnText, rightClickListener).setCancelable(cancelable)
                .create();
        showDialog(dialog);

    }

    /**
     * 产生双按钮弹框
     * @param title              标题
     * @param msg                消息
     * @param leftBtnText        左按钮文字
     * @param leftClickListener  左按钮点击事件
     * @param rightBtnText       右按钮文字
     * @param rightClickListener 右按钮点击事件
     */
    public CustomDialog genDisplayDialog(CharSequence title,
                                                   CharSequence msg, CharSequence leftBtnText,
                                                   View.OnClickListener leftClickListener, CharSequence rightBtnText,
                                                   View.OnClickListener rightClickListener) {
        // Builds the same non-cancelable two-button dialog but does not show it; the caller
        // decides when and how to show it.
        CustomDialog customDialog = new CustomDialog.Builder()
                .setTitle(title).setMessage(msg).setLeftButton(leftBtnText, leftClickListener)
                .setRightButton(rightBtnText, rightClickListener).setCancelable(false)
                .create();
        return customDialog;
    }

    /**
     * 显示双按钮弹框信息
     *
     * @param title               标题
     * @param msg                 消息
     * @param cancelable          是否可取消
     * @param leftBtnText         左按钮文字
     * @param lefeBgColorResId    左按钮背景色
     * @param leftClickListener   左按钮点击事件
     * @param rightBtnText        右按钮文字
     * @param rightBgColorResId   右按钮背景色
     * @param rightClickListener  右按钮点击事件
     */
    public void displayDialog(CharSequence title,
                              CharSequence msg, boolean cancelable,
                              CharSequence leftBtnText, int lefeBgColorResId,
                              View.OnClickListener leftClickListener,
                              CharSequence rightBtnText, int rightBgColorResId,
                              View.OnClickListener rightClickListener) {
        // Same as the earlier two-button dialog, but each button also takes a background colour
        // resource.
        FWPDialogFragment dialog = new CustomDialog.Builder().setTitle(title)
                .setMessage(msg).setLeftButton(leftBtnText, lefeBgColorResId, leftClickListener)
                .setRightButton(rightBtnText, rightBgColorResId, rightClickListener)
                .setCancelable(cancelable).create();
        showDialog(dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 显示保存状态后被暂存的弹框
        if (mDialogList != null) {
            // Shows the held dialogs in the order they were queued, each under the name returned
            // by its getName.
            for (FWPDialogFragment dialog : mDialogList) {
                dialog.show(getFragmentManager(), dialog.getName());
            }
            mDialogList.clear();
            // Resetting to null ends the holding window, so showDialog and showLoadingView show
            // things directly again.
            mDialogList = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so that code running during destruction already sees
        // isFinishing return true.
        isDestroyed = true;
        ActivityManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean isFinishing() {
        // After onDestroy this reports true even when the framework would not, so the checks in
        // showDialog and showLoadingView also block after destruction.
        if (isDestroyed) {
            return isDestroyed;
        }
        return super.isFinishing();
    }

    public HashMap<String,Dialog> getBdRedDialogs(){
        return bdRedDialogs;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Once state is saved, fragment transactions are no longer allowed; creating the list
        // switches showDialog to queue dialogs until onResume shows them.
        mDialogList = new ArrayList<FWPDialogFragment>();
    }

    public void showDialog(FWPDialogFragment dialog) {
        if (!isFinishing()) {
            // A non-null list means state has been saved and the activity has not resumed yet, so
            // the dialog is held back instead of shown.
            if (mDialogList != null) {
                mDialogList.add(dialog);
            } else {
                dialog.show(getFragmentManager(), dialog.getName());
            }
        }
    }

    /**
     * 显示吐司
     *
     * @param msgId 要显示的文字ID
     */
    public void displayToast(int msgId) {
        displayToast(getText(msgId));
    }

    /**
     * 显示吐司
     *
     * @param msg 要显示的文字信息
     */
    public void displayToast(CharSequence msg) {
        ToastUtils.showMessage(msg);
    }

    /**
     * 判断网络是否可用
     *
     * @return 是否可用
     */
    public boolean isNetworkAvailable() {
        // Reports false when no NetConnectService has been set.
        return mNetService != null ? mNetService.isNetworkAvailable() : false;
    }

    public void onEvent(CookieEnableEvent event) {
        // The login screen is started before the activity stack is cleared, and the local user
        // data is deleted last.
        startActivity(new Intent(this, LoginNewActivity.class));
        ActivityManager.getInstance().popAllActivity();
        UserService.getInstance().deleteLocalUserInfo();
    }

    /**
     * 收到版本更新事件时显示更新弹框
     *
     * @param version
     */
    public void onEvent(UpdateVersionBean.DataBean version) {
        if (version != null) {
            String title = "最新版本V" + version.getVersionNo();
            String desc = version.getVersionDesc();
            // If an update dialog is already showing, its text is updated in place instead of
            // showing a second dialog. For example, a second event with version 3.2 changes the
            // title of the open dialog to "最新版本V3.2".
            if (mForceUpdateAppDialog != null && mForceUpdateAppDialog.isVisible()) {
                mForceUpdateAppDialog.setTitle(title)
                        .setSecondTitle("主要更新：")
                        .setMessage(desc);
            } else {
                View.OnClickListener onClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The "立即更新" button opens the download page through an ACTION_VIEW intent;
                        // the dialog is not dismissed here.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("http://sj.qq.com/myapp/detail.htm?apkName=com.mivaro.fwplus");
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                };
                mForceUpdateAppDialog = new CustomDialog.Builder().setTitle(title)
                        .setSecondTitle("主要更新：").setMessage(desc)
                        .setLeftButton("立即更新", onClickListener)
                        .setRightButton("稍后提醒", null).setCancelable(false)
                        .create();
                // Goes through showDialog, so an event that arrives after state has been saved is
                // held until onResume.
                showDialog(mForceUpdateAppDialog);

            }
        }
    }

    public View getHeadView() {
        if (mHeaderBuilder != null) {
            return mHeaderBuilder.getHeaderView();
        }
        return null;
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any font scale other than 1 resets the configuration to defaults on each call. For
        // example, a system scale of 1.3 is brought back to 1, so text keeps its default size, and
        // later calls see 1 and skip this step.
        if (res.getConfiguration().fontScale != 1) {// 非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();// 设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
}
