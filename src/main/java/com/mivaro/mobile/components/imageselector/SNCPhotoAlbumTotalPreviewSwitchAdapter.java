/*
 * Supplies the thumbnail strip of a photo preview screen: each row shows one photo from
 * previewData as a rounded square, plus a focus frame when the item is selected. The constructor
 * reads the screen size once and derives the square side from it, and getView reuses that size on
 * every bind. getView also appends each row's focus view to focusList. setFocusItem then walks
 * focusList and pairs index i with previewData entry i to show the frame only on the photo whose
 * path matches.
 */
package com.mivaro.mobile.components.imageselector;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.commonview.shape.RoundImageView;
import com.mivaro.mobile.components.R;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片预览切换适配器
 *
 */
public class SNCPhotoAlbumTotalPreviewSwitchAdapter extends BaseAdapter{

    /**
     * Rows come from this list, held by reference; getCount treats null as empty, and setFocusItem
     * indexes it in step with focusList.
     */
    private ArrayList<SNCPhotoAlbumGridItemInfo> previewData;
    private SuningBaseActivity context;
    /**
     * The screen size in pixels is passed as the image load size, and headerWidth is the side of
     * each square thumbnail.
     */
    private int phoneWidth = -1, phoneHeight = -1, headerWidth;
    /**
     * Focus views are appended as getView runs and are toggled by index in setFocusItem.
     */
    private List<ImageView> focusList;

    public SNCPhotoAlbumTotalPreviewSwitchAdapter(SuningBaseActivity context, ArrayList<SNCPhotoAlbumGridItemInfo> previewData){
        this.context = context;
        this.previewData = previewData;
        focusList = new ArrayList<>();
        iniSystemInfo();
    }

    private void iniSystemInfo() {
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        phoneWidth = metric.widthPixels;
        phoneHeight = metric.heightPixels;
        // The screen width minus 80dp is split into five columns with integer division; if
        // dip2px(context, 80) gives 240 on a 1080-pixel screen, headerWidth is (1080 - 240) / 5 =
        // 168.
        headerWidth = (phoneWidth - DimenUtils.dip2px(context, 80)) / 5;
    }

    @Override
    public int getCount() {
        return null == previewData ? 0 : previewData.size();
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        // There is no null check here, so this relies on callers staying below getCount.
        return previewData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder stored as the tag; a recycled row brings its holder
        // back through getTag.
        if(null == convertView){
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.sn_c_photo_album_preview_switch_item_layout, parent, false);
            holder.imageView = (RoundImageView) convertView.findViewById(R.id.sn_c_photo_album_preview_switch_header);
            holder.imageView.setRoundRadius(DimenUtils.dip2px(context, 3));
            holder.focusView = (ImageView) convertView.findViewById(R.id.sn_c_photo_album_preview_switch_focus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SNCPhotoAlbumGridItemInfo info = previewData.get(position);
        // The size is set again on every bind, because a recycled row may come from any position.
        holder.imageView.getLayoutParams().width = headerWidth;
        holder.imageView.getLayoutParams().height = headerWidth;
        Meteor.with(context).loadImage(info.getPhotoPath(), LoadOptions.with(holder.imageView, phoneWidth, phoneHeight,
                R.drawable.sn_c_default_backgroud));

        holder.focusView.setVisibility(info.isSelected() ? View.VISIBLE : View.GONE);
        // The frame is 3dp larger than the thumbnail on each side count, so it surrounds the
        // image.
        holder.focusView.getLayoutParams().width = headerWidth + DimenUtils.dip2px(context, 3);
        holder.focusView.getLayoutParams().height = headerWidth + DimenUtils.dip2px(context, 3);
        // The view is appended on each call, whether it was newly inflated or recycled.
        focusList.add(holder.focusView);
        return convertView;
    }

    public void setFocusItem(String filePath){
        // Before any row has been bound the list is empty and nothing changes.
        if( focusList == null || focusList.isEmpty())
            return;
        int size = focusList.size();
        for( int i = 0; i < size ; i++){
            // TextUtils.equals treats two nulls as equal, so a null filePath matches an entry with
            // a null path.
            if(TextUtils.equals(previewData.get(i).getPhotoPath(), filePath)){
                focusList.get(i).setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the frame's layout space, while getView uses GONE for unselected
                // items.
                focusList.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    private class ViewHolder {
        private RoundImageView imageView;
        private ImageView focusView;
    }
}
