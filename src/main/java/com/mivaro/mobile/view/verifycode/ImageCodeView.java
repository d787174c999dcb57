/*
 * Displays an image verification code fetched from a configured URL, with loading and failure
 * overlays. setRequestUrl must be called before refreshCheckImg, which a tap on the view also
 * triggers. A refresh first checks connectivity, then shows the loading overlay and loads the
 * image through Meteor. On the result it switches the overlays and reports each stage to the
 * optional onRefreshState listener. After a successful load it also notifies RefreshImageOk.
 */
package com.mivaro.mobile.view.verifycode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.R;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.service.ebuy.service.system.NetConnectService;

import java.util.Date;

public class ImageCodeView extends FrameLayout {

    private ImageView mCodePic;

    /**
     * These overlays are toggled only through loading, fail and success, so at most one of them is
     * visible.
     */
    private final TextView mLoadingView;
    private final TextView mFailedView;
    private Context mContext;
    private String requestUrl;

    private boolean isAutoAddData = true;

    public ImageCodeView(@NonNull Context context) {
        super(context);
        mContext = context;
        View contentView = null;
        // The layout is inflated with no parent, so its root layout params are dropped; the
        // addView call below gives it MATCH_PARENT in both directions instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.cpt_image_code, null);

        mCodePic = (ImageView) contentView.findViewById(R.id.cpt_iv_image_code_pic);

        ImageView updateView = (ImageView) contentView.findViewById(R.id.cpt_iv_image_code_refresh);
        mLoadingView = (TextView) contentView.findViewById(R.id.cpt_tv_image_code_loading);
        mFailedView = (TextView) contentView.findViewById(R.id.cpt_tv_image_code_failed);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A tap anywhere on the view reloads the code, and it throws if no request URL has been
        // set yet.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshCheckImg();
            }
        });
        addView(contentView, lp);

    }


    private void loading() {
        mFailedView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void fail() {
        mLoadingView.setVisibility(View.GONE);
        mFailedView.setVisibility(View.VISIBLE);
    }

    private void success() {
        mLoadingView.setVisibility(View.GONE);
        mFailedView.setVisibility(View.GONE);
    }

    /**
     * 刷新验证码图片
     */
    public void refreshCheckImg() {
        // An empty or null URL is rejected with a RuntimeException before any overlay or listener
        // is touched.
        if (TextUtils.isEmpty(requestUrl)) {
            throw new RuntimeException("before refreshCheckImg, you must set requestUrl");
        }

        boolean isNetWorkConnected ;
        // A SuningBaseActivity answers through its "net_connect" service; any other context falls
        // back to the local ConnectivityManager check.
        if (mContext instanceof SuningBaseActivity) {
            isNetWorkConnected = ((NetConnectService) (((SuningBaseActivity) mContext).getService("net_connect"))).isNetworkAvailable();
        } else {
            isNetWorkConnected = isNetworkAvailable(mContext);
        }


        if (isNetWorkConnected) {

            loading();
            if (mOnRefreshState != null) {
                mOnRefreshState.loading();
            }
            Meteor.with(mContext).
                    loadImage(isAutoAddData ? requestUrl + "&yys=" + new Date().getTime() : requestUrl, new LoadListener() {
                        @Override
                        public void onLoadCompleted(View view, ImageInfo imageInfo) {
                            // A null bitmap counts as a failure: the failure overlay shows and the
                            // previous image stays in place.
                            if (imageInfo.getBitmap() != null) {
                                mCodePic.setImageBitmap(imageInfo.getBitmap());
                                success();
                                if (mOnRefreshState != null) {
                                    mOnRefreshState.loadSuccess();
                                }
                                // This fires after loadSuccess, and only for loads that returned a
                                // bitmap.
                                if(mRefreshImageOk != null){
                                    mRefreshImageOk.refreshed();
                                }
                            } else {
                                fail();
                                if (mOnRefreshState != null) {
                                    mOnRefreshState.loadFail();
                                }
                            }

                        }
                    });

        } else {
            // Without a network the overlays stay as they were, nothing is requested, and only
            // onNetUnAvailable is reported.
            if (mOnRefreshState != null) {
                mOnRefreshState.onNetUnAvailable();
            }
        }

    }

    /**
     * Returns true as soon as any network reports CONNECTED. A missing ConnectivityManager or a
     * null network array gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean bisConnFlag = false;
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager == null) {
            return false;
        }

        NetworkInfo[] networkInfo = conManager.getAllNetworkInfo();
        if (null == networkInfo) {
            return false;
        }
        for (int index = 0; index < networkInfo.length; index++) {
            if (networkInfo[index].getState() == NetworkInfo.State.CONNECTED) {
                bisConnFlag = true;
                break;
            }
        }
        return bisConnFlag;
    }

    private RefreshImageOk mRefreshImageOk;

    protected void setRefreshImageOk(RefreshImageOk refreshImageOk){
        mRefreshImageOk = refreshImageOk;
    }

    protected interface RefreshImageOk{
        void refreshed();
    }

    private onRefreshState mOnRefreshState;
    protected void setmOnRefreshStateListenter(onRefreshState onRefreshState) {
        mOnRefreshState = onRefreshState;
    }

    protected interface onRefreshState {
        void loading();

        void loadFail();

        void loadSuccess();

        void onNetUnAvailable();
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    /**
     * Passing false makes refreshCheckImg request requestUrl exactly as set, with no time
     * parameter.
     */
    protected void autoAddData(boolean autoAddData){
        isAutoAddData = autoAddData;
    }
}
