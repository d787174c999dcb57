/*
 * Builds the full-screen pages for the album preview, one per entry of the list given to the
 * constructor; the activity passes the whole album here. Each page loads its photo from the
 * entry's path. A photo with a nonzero degree from BitmapUtils.readPictureDegree is decoded and
 * rotated on the spot, others are loaded through Meteor at screen size, and an empty path shows
 * the default background. A tap on a photo is passed with its page position to the
 * PreviewClickListener set by setPreviewClickListener.
 */
package com.mivaro.mobile.components.imageselector;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.components.R;
import com.mivaro.mobile.components.utils.BitmapUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.service.ebuy.view.photoview.PhotoView;
import com.mivaro.service.ebuy.view.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览相册适配器
 */
public class SNCPhotoAlbumPreviewTotalAdapter extends PagerAdapter {

    private SNCPhotoAlbumPreviewTotalActivity context;
    private ArrayList<SNCPhotoAlbumGridItemInfo> previewData;
    /**
     * Check box views that setCheckBoxVisibile shows or hides together.
     */
    private List<ImageView> checkBoxes;
    private PreviewClickListener clickListener;

    private int phoneWidth = 0;
    private int phoneHeight = 0;

    public SNCPhotoAlbumPreviewTotalAdapter(SNCPhotoAlbumPreviewTotalActivity context,
                                            ArrayList<SNCPhotoAlbumGridItemInfo> previewData) {
        this.context = context;
        this.previewData = previewData;
        checkBoxes = new ArrayList<ImageView>();
        iniSystemInfo();
    }

    private void iniSystemInfo() {
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        phoneWidth = metric.widthPixels;
        phoneHeight = metric.heightPixels;
    }

    @Override
    public int getCount() {
        // A null list yields no pages.
        return previewData == null ? 0 : previewData.size();
    }

    @Override
    public View instantiateItem(final ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.sn_c_photo_album_preview_total_item_layout, container, false);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.sn_c_photo_album_preview_photoview);
        final SNCPhotoAlbumGridItemInfo itemInfo = previewData.get(position);
        if (!TextUtils.isEmpty(itemInfo.getPhotoPath())) {
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A rotated photo is decoded and rotated inside instantiateItem before it is shown; an
            // unrotated one goes through Meteor instead.
            int rotate_degree = BitmapUtils.readPictureDegree(itemInfo.getPhotoPath());
            if (rotate_degree != 0) {
                Bitmap bitmap = BitmapUtils.getBitmapShowFromSd(itemInfo.getPhotoPath());
                Bitmap bitmap_rotated = BitmapUtils.rotaingImageView(rotate_degree, bitmap);
                photoView.setImageBitmap(bitmap_rotated);
            } else {
                // The load is requested at full screen size.
                Meteor.with(context).loadImage(itemInfo.getPhotoPath(), LoadOptions.with(photoView,
                        phoneWidth, phoneHeight, R.drawable.sn_c_default_backgroud));
            }
        } else {
            photoView.setImageResource(R.drawable.sn_c_default_backgroud);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // position is captured for each page, so the listener receives the page that was tapped;
        // with no listener set the tap does nothing.
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener(){
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (clickListener != null) {
                    clickListener.onClick(position);
                }
            }
        });
        // The page view is also returned as its own key, which isViewFromObject compares by
        // identity and destroyItem removes from the container.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setPreviewClickListener(PreviewClickListener listener) {
        this.clickListener = listener;
    }

    public void setCheckBoxVisibile(boolean isVisible) {
        int size = checkBoxes.size();
        for (int i = 0; i < size; i++) {
            // Applies the same visibility to every collected check box; an empty list does
            // nothing.
            checkBoxes.get(i).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * onClick receives photo taps from each page together with that page's position.
     */
    public interface PreviewClickListener {
        void onClick(int position);

        void onCheckedChanged(int position, boolean isChecked);
    }
}
