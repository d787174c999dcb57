/*
 * Pages through a fixed list of pre-built views, each showing a local drawable named by an Integer
 * tag on its PhotoView. instantiateItem loads that drawable, hides the page's loading bar and adds
 * the page's own view to the pager. The same view is returned as the page key, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.airbnb.lottie.R;
import com.mivaro.yunxin.fwchat.ui.view.zoom.PhotoView;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;

public class ImagePager2Adapter extends PagerAdapter {

    private static final String TAG = "ImagePagerAdapter";

    private ArrayList<View> mViewList;

    private int screenHeight;
    private int screenWidth;

    public ImagePager2Adapter(Context context, ArrayList<View> lv) {
        mViewList = lv;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // The screen size is read once at construction and logged.
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();

        YunTaiLog.i(TAG, "Height = " + screenHeight + " Width = " + screenWidth);
    }

    @Override
    public int getCount() {
        return mViewList != null ? mViewList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        YunTaiLog.i(TAG, "destroyItem");
        container.removeView(mViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoView imageView = (PhotoView) mViewList.get(position).findViewById(R.id.image);
        final ProgressBar progressBar = (ProgressBar) mViewList.get(position).findViewById(com.mivaro.vfast.R.id.loading);

        // The tag must be a non-null Integer resource id set by whoever built the views. Anything
        // else throws on the cast or when unboxing.
        Integer imageUrl = (Integer) imageView.getTag();
        imageView.setImageResource(imageUrl);
        progressBar.setVisibility(View.GONE);

        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }
}
