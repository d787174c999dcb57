/*
 * Pages through pre-built views, each holding a loading bar and a PhotoView whose tag carries an
 * image URL. instantiateItem starts an asynchronous load sized to the screen, then adds the page's
 * view to the pager right away and returns it as the page key. The callback fills in the image
 * later and hides the loading bar on success or failure. destroyItem removes the same view, so
 * identity comparison in isViewFromObject is enough.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.airbnb.lottie.R;
import com.mivaro.fwplus.utils.image.ImageLoaderCallback;
import com.mivaro.fwplus.utils.image.YXImageLoader;
import com.mivaro.fwplus.utils.image.YXImageUtils;
import com.mivaro.yunxin.fwchat.ui.view.zoom.PhotoView;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private static final String TAG = "ImagePagerAdapter";

    private ArrayList<View> mViewList;

    /**
     * Screen dimensions read once in the constructor, used as the target size of every load.
     */
    private int screenHeight;
    private int screenWidth;

    public ImagePagerAdapter(Context context, ArrayList<View> lv) {
        mViewList = lv;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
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

        YunTaiLog.w(TAG, "the image url position = " + position);

        Object imageUrlTag = YXImageUtils.getViewTag(imageView);
        // Only a String tag starts a load. A missing or different tag just hides the loading bar
        // and leaves the page as it is.
        if (imageUrlTag != null && imageUrlTag instanceof String) {
            final String imageUrl = (String) imageUrlTag;
            YunTaiLog.w(TAG, "the image url = " + imageUrlTag);
            // The URL is written back to the tag before loading so the success callback can
            // compare against it.
            YXImageUtils.putImageUrlToTag(imageView, imageUrl);
            YXImageLoader.getInstance().loadImage(imageUrl).with(container.getContext()).defaultRes(com.mivaro.fwplus.R.drawable
                .bg_transparent).targetHW(screenWidth, screenHeight).into(new ImageLoaderCallback() {
                @Override
                public void loadSuccess(Bitmap bitmap) {
                    if (imageView != null) {
                        if (!YXImageUtils.isImageUrlChanged(imageView, imageUrl)) {
                            YXImageUtils.putImageUrlToTag(imageView, imageUrl);
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void loadFail() {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // The page is attached without waiting for the load to finish.
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }
}
