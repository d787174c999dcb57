/*
 * Pages through full-size zoomable PhotoView images built from a list of URLs, one view per page.
 * instantiateItem creates a PhotoView, loads the URL into it and adds it to the ViewPager. That
 * view is itself the page's key object: isViewFromObject matches it by identity, and destroyItem
 * finds it among the container's children and removes it. getItemPosition maps a page view back to
 * an index by comparing its tag with the URLs.
 */
package com.mivaro.fwplus.training.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.fwplus.utils.PictureUtils;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class TrainingStudyViewPagerAdapter extends PagerAdapter {
    private List<String> mTrainingStudyImageUrlList;
    private Context mContext;

    public TrainingStudyViewPagerAdapter(Context context, List<String> ImageUrlList) {
        mContext = context;
        mTrainingStudyImageUrlList = ImageUrlList;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of an exception.
        return mTrainingStudyImageUrlList != null ? mTrainingStudyImageUrlList.size() : 0;
    }

    /**
     * 根据View的tag在图片列表中查找其位置，找不到时返回0
     */
    @Override
    public int getItemPosition(Object object) {
        if (object != null && mTrainingStudyImageUrlList != null) {
            // Assumes every object passed in is a PhotoView whose tag, when set, is a String.
            String resId = (String) ((PhotoView) object).getTag();
            if (resId != null) {
                // Linear search that returns the first match, so duplicate URLs resolve to the
                // earlier index; a missing tag or no match falls through to 0.
                for (int i = 0; i < mTrainingStudyImageUrlList.size(); i++) {
                    if (resId.equals(mTrainingStudyImageUrlList.get(i))) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // For a null list or a position past the end, no view is added and null is returned.
        if (mTrainingStudyImageUrlList == null || position >= mTrainingStudyImageUrlList.size()) {
            return null;
        }
        String resId = mTrainingStudyImageUrlList.get(position);
        // A null URL entry likewise gets no view.
        if (resId != null) {
            PhotoView iv = new PhotoView(mContext);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FWPlusLog.d(this, "学习界面大图模块正在加载 " + mTrainingStudyImageUrlList.get(position));
            PictureUtils.showImage(mContext, iv, mTrainingStudyImageUrlList.get(position));
            ((ViewPager) container).addView(iv);
            return iv;
        }

        return null;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        if (object != null) {
            ViewGroup viewGroup = (ViewGroup) container;
            int count = viewGroup.getChildCount();
            // Compares by identity and stops after the first removal, so at most one child is
            // removed per call.
            for (int i = 0; i < count; i++) {
                View view = viewGroup.getChildAt(i);
                if (view == object) {
                    viewGroup.removeView(view);
                    return;
                }
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
