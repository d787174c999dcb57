/*
 * Supplies the thumbnail cells for a strip below the preview: each cell shows one entry of the
 * list passed in, loaded by path through Meteor, with a focus frame shown when that entry is
 * selected. Cell sizes are worked out once from the display width in the constructor and reused on
 * every bind. Every bound focus frame is also kept in focusList. setFocusItem can then show one
 * frame by list index and hide the rest, and removeAllFocusItem empties that list.
 */
package com.mivaro.mobile.components.imageselector;

import android.support.annotation.Nullable;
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
 * 预览界面下方切换图片适配器
 */
public class SNCPhotoAlbumPreviewSwitchAdapter extends BaseAdapter {

    private SuningBaseActivity context;
    /**
     * Held by reference, so entries the caller adds or removes appear after notifyDataSetChanged.
     */
    private ArrayList<SNCPhotoAlbumGridItemInfo> previewData;
    /**
     * Focus frames in the order getView bound them; a recycled cell adds its frame again.
     */
    private List<ImageView> focusList;

    private int phoneWidth = -1;
    private int phoneHeight = -1;

    private int headerWidth;

    public SNCPhotoAlbumPreviewSwitchAdapter(SuningBaseActivity context,
                                             ArrayList<SNCPhotoAlbumGridItemInfo> previewData) {
        this.context = context;
        this.previewData = previewData;
        focusList = new ArrayList<ImageView>();
        iniSystemInfo();
    }

    private void iniSystemInfo() {
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        phoneWidth = metric.widthPixels;
        phoneHeight = metric.heightPixels;
        // Five thumbnails share the width left after 80dp; for example a 1080px screen at density
        // 3 gives (1080 - 240) / 5 = 168px per side.
        headerWidth = ((phoneWidth) - DimenUtils.dip2px(context, 80)) / 5;
    }

    @Override
    public int getCount() {
        return previewData.size();
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return previewData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the corner radius are done only for a new cell; a recycled cell reuses the
        // holder stored in its tag.
        if (convertView == null) {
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

        final SNCPhotoAlbumGridItemInfo info = previewData.get(position);
        // Sizes are reapplied on every bind, so a recycled view always gets the square
        // headerWidth.
        holder.imageView.getLayoutParams().width = headerWidth;
        holder.imageView.getLayoutParams().height = headerWidth;

        // The load is requested at full screen size, not at headerWidth.
        Meteor.with(context).loadImage(info.getPhotoPath(), LoadOptions.with(holder.imageView, phoneWidth, phoneHeight,
                R.drawable.sn_c_default_backgroud));

        holder.focusView.setVisibility(info.isSelected() ? View.VISIBLE : View.GONE);
        // The frame is 3dp larger than the thumbnail so it can surround it; GONE here removes it
        // from layout, while setFocusItem uses INVISIBLE.
        holder.focusView.getLayoutParams().width = headerWidth + DimenUtils.dip2px(context, 3);
        holder.focusView.getLayoutParams().height = headerWidth + DimenUtils.dip2px(context, 3);
        // Appended on every bind, so indices in focusList follow bind order, not adapter
        // positions.
        focusList.add(holder.focusView);
        return convertView;
    }

    private class ViewHolder {
        private RoundImageView imageView;
        private ImageView focusView;
    }

    public void removeAllFocusItem() {
        if (focusList == null || focusList.isEmpty()) {
            return;
        }
        // Only drops the references; the frames keep their current visibility.
        focusList.clear();
    }

    public void setFocusItem(int position) {
        if (focusList == null || focusList.isEmpty()) {
            return;
        }
        int size = focusList.size();
        // Index i is a position in focusList; the others become INVISIBLE, so they keep their
        // space in the layout.
        for (int i = 0; i < size; i++) {
            if (position == i) {
                focusList.get(i).setVisibility(View.VISIBLE);
            } else {
                focusList.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }
}
