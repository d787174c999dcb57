/*
 * Builds one zoomable PhotoView page for each entry in the shared preview list, loads the image at
 * screen size and reports photo taps to a PreviewClickListener. Each page view is tagged with its
 * item and its position. After the list changes, getItemPosition uses these tags to tell the pager
 * which pages are stale.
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

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.R;
import com.mivaro.mobile.components.utils.BitmapUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.service.ebuy.view.photoview.PhotoView;
import com.mivaro.service.ebuy.view.photoview.PhotoViewAttacher;

import java.util.ArrayList;

/**
 * 类描述：预览图片适配器
 */
public class SNCPhotoAlbumPreviewAdapter extends PagerAdapter {
    
    private ArrayList<SNCPhotoAlbumGridItemInfo> previewData;
    private SuningBaseActivity context;
    
    /**
     * Screen size in pixels, read once when the adapter is built and used as the target size for
     * photos loaded through Meteor.
     */
    private int phoneWidth = 0;
    private int phoneHeight = 0;
    private PreviewClickListener clickListener;
    
    public SNCPhotoAlbumPreviewAdapter(SuningBaseActivity context, ArrayList<SNCPhotoAlbumGridItemInfo> previewData) {
        this.context = context;
        this.previewData = previewData;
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
        return previewData.size();
    }
    
    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.sn_c_photo_album_preview_item_layout,
                container, false);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.sn_c_photo_album_preview_photoview);
        SNCPhotoAlbumGridItemInfo itemInfo = previewData.get(position);
        // The default tag holds the item and the keyed tag holds the position; getItemPosition
        // reads both.
        view.setTag(itemInfo);
        view.setTag(R.id.sn_c_position, position);
        if (!TextUtils.isEmpty(itemInfo.getPhotoPath())) {
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Photos whose stored rotation is nonzero are decoded and rotated here directly. All
            // others go through Meteor at screen size, with a placeholder.
            int rotate_degree = BitmapUtils.readPictureDegree(itemInfo.getPhotoPath());
            if (rotate_degree != 0) {
                Bitmap bitmap = BitmapUtils.getBitmapShowFromSd(itemInfo.getPhotoPath());
                Bitmap bitmap_rotated = BitmapUtils.rotaingImageView(rotate_degree, bitmap);
                photoView.setImageBitmap(bitmap_rotated);
            } else {
                Meteor.with(context).loadImage(itemInfo.getPhotoPath(), //
                        LoadOptions.with(photoView, phoneWidth, phoneHeight, R.drawable.sn_c_default_backgroud));
            }

        } else {
            // An empty or null path gets the default background instead of a load.
            photoView.setImageResource(R.drawable.sn_c_default_backgroud);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (clickListener != null) {
                    // Passes the position captured when the page was built, which matches the list
                    // only until the list changes and the page is rebuilt.
                    clickListener.onClick(position);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    
    @Override
    public int getItemPosition(Object object) {
        // A page keeps its place only while the list still holds a photo with the same path at its
        // stored position. Otherwise POSITION_NONE makes the pager destroy and recreate it. For
        // example, after index 1 is removed from A, B, C, the page tagged B at 1 now finds C there
        // and is rebuilt.
        SNCPhotoAlbumGridItemInfo itemInfo = (SNCPhotoAlbumGridItemInfo) ((View) object).getTag();
        int position = (int) ((View) object).getTag(R.id.sn_c_position);
        if (previewData.size() > position && previewData.get(position).getPhotoPath().equals(itemInfo.getPhotoPath())) {
            return super.getItemPosition(object);
        } else {
            return POSITION_NONE;
        }
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object that instantiateItem returns.
        return view == object;
    }
    
    public void setPreviewClickListener(PreviewClickListener listener) {
        clickListener = listener;
    }
    
    public interface PreviewClickListener {
        /**
         * Never called by this adapter; only onClick is fired, from photo taps.
         */
        void onCheckedChanged(int position, boolean isChecked);
        
        void onClick(int position);
    }
}
