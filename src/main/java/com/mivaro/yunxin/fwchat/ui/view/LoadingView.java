/*
 * Fills a RelativeLayout with the inflated loading layout, which holds a hint text area and a
 * retry button. Each show variant makes the text area visible and hides the progress bar.
 * showRetryBtn toggles the button and then calls show(). Pressing retry hides the button again
 * before passing the click to the registered LoadEvent.
 */
package com.mivaro.yunxin.fwchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;

/**
 * @description 当页面加载数据时显示此控件，显示正在加载时的状态
 */
public class LoadingView extends RelativeLayout implements View.OnClickListener {

    private LoadEvent loadEvent;
    private Button nextPageRetry;
    private View mView;
    private View layoutLoading;
    private TextView mTextView;
    private ProgressBar loadprogressbar;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added as the only child before initView, because
        // initView's findViewById lookups search this view's children.
        mView = inflater.inflate(R.layout.yt_loadingview, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        addView(mView, params);
        initView();
    }

    private void initView() {
        layoutLoading = findViewById(R.id.layout_loading_text);
        mTextView = (TextView) findViewById(R.id.hite_text);
        loadprogressbar = (ProgressBar) findViewById(R.id.load_progressbar);
        nextPageRetry = (Button) findViewById(R.id.retry);
        nextPageRetry.setOnClickListener(this);
        // The retry button starts hidden. This also runs show(), so the text area is visible from
        // construction.
        showRetryBtn(false);
    }

    public void show() {
        show(null);
    }

    public void show(String msg) {
        // A null message keeps whatever text is already shown.
        if (msg != null && mTextView != null) {
            layoutLoading.setVisibility(View.VISIBLE);
            loadprogressbar.setVisibility(GONE);
            mTextView.setText(msg);
        } else {
            layoutLoading.setVisibility(View.VISIBLE);
            loadprogressbar.setVisibility(GONE);
        }
    }

    public void show(int msgResId) {
        layoutLoading.setVisibility(View.VISIBLE);
        loadprogressbar.setVisibility(GONE);
        mTextView.setText(msgResId);
    }

    public interface LoadEvent {
        /**
         * @param resView 点击“重试”按钮后的操作事件
         */
        void retryAgain(View resView);
    }

    @Override
    public void onClick(View v) {
        // The button is hidden before the callback runs, so a handler whose retry fails can bring
        // it back with showRetryBtn(true).
        showRetryBtn(false);
        if (loadEvent != null) {
            loadEvent.retryAgain(v);
        }
    }

    /**
     * @param show 是否显示“重试”按钮
     */
    public void showRetryBtn(boolean show) {
        if (show) {
            nextPageRetry.setVisibility(View.VISIBLE);
            show();
        } else {
            nextPageRetry.setVisibility(View.GONE);
            show();
        }
    }

    public LoadEvent getLoadEvent() {
        return loadEvent;
    }

    /**
     * @param loadEvent “重试”事件处理者
     */
    public void setLoadEvent(LoadEvent loadEvent) {
        this.loadEvent = loadEvent;
    }

    /**
     * 不让圈圈转，只显示文本
     */
    public void showTextOnly() {
        // Through show(), this hides the retry button and the progress bar and keeps the text area
        // visible.
        showRetryBtn(false);
        if (null != loadprogressbar) {
            loadprogressbar.setVisibility(View.GONE);
        }
        if (null != mTextView) {
            mTextView.setVisibility(View.VISIBLE);
        }
    }
}
