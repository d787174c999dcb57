/*
 * Shows a full-screen pager of zoomable PhotoViews, one for each int in the EXTRA_IMAGE_URLS
 * array, opening at EXTRA_IMAGE_INDEX. onCreate inflates a page for each entry and tags its
 * PhotoView with that int. It then hands the pages to ImagePager2Adapter and selects the start
 * page. Tapping any photo finishes the activity, and the current page is saved to the state
 * bundle.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.ui.adapter.ImagePager2Adapter;
import com.mivaro.yunxin.fwchat.ui.view.zoom.PhotoView;
import com.mivaro.yunxin.fwchat.ui.view.zoom.PhotoViewAttacher;
import com.mivaro.yunxin.fwchat.ui.view.zoom.ViewPagerFixed;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;

public class ImagePager2Activity extends YunTaiChatBaseActivity {
    /**
     * Bundle key under which onSaveInstanceState stores the current page index.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    /**
     * Despite the name, this extra is read as an int array with getIntArrayExtra.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private ViewPagerFixed mPager;
    private Context mContext;
    private YunTaiChatBaseActivity mActivity;

    private static final String TAG = "ImagePagerActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        YunTaiLog.i(TAG, "_fun#onCreate");
        setContentView(R.layout.yt_image_detail_pager);
        mContext = this;
        mActivity = this;

        // Defaults to the first page when the extra is absent.
        int pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        YunTaiLog.i(TAG, "pagerPosition = " + pagerPosition);

        int[] urls = getIntent().getIntArrayExtra(EXTRA_IMAGE_URLS);
        mPager = (ViewPagerFixed) findViewById(R.id.pager);
        // Pages are built before the adapter is created; a missing array yields no pages.
        ArrayList<View> mAdapterList = initImageViewList(urls);
        ImagePager2Adapter mAdapter = new ImagePager2Adapter(this, mAdapterList);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(pagerPosition);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The length is taken once, with null counted as 0, and each entry gets its own inflated
     * layout.
     */
    private ArrayList<View> initImageViewList(int[] urls) {
        YunTaiLog.i(TAG, "urls=" + urls);
        ArrayList<View> mList = new ArrayList<View>();

        for (int i = 0, len = urls == null ? 0 : urls.length; i < len; i++) {
            View imageLayout = LayoutInflater.from(this).inflate(R.layout.yt_image_detail, null);
            PhotoView photoView = (PhotoView) imageLayout.findViewById(com.airbnb.lottie.R.id.image);
            // The tag is the only per-page data; each page gets the matching array value.
            photoView.setTag(urls[i]);

            // A tap anywhere on a photo closes the viewer.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if (this != null) {
                        ImagePager2Activity.this.finish();
                    }
                }
            });
            mList.add(imageLayout);
        }
        return mList;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saves the page being viewed under STATE_POSITION.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
        YunTaiLog.i(TAG, "_fun#onSaveInstanceState: currentItem = " + mPager.getCurrentItem());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        YunTaiLog.i(TAG, "onKeyDown keyCode----" + keyCode);

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {

        YunTaiLog.i(TAG, "_fun#onDestroy");
        super.onDestroy();
    }
}
