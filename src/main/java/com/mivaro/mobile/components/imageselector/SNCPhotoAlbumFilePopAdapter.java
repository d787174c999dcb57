/*
 * Builds the folder-list rows in code and binds one SNCPhotoAlbumInfo to each. On first use
 * getView creates a horizontal row with a square thumbnail and a weighted label and stores a
 * Holder in the row's tag. A reused row gives that Holder back so it can be refilled. The
 * constructor keeps the given list itself. getCount treats a null list as empty, while getItem and
 * getView index into it directly.
 */
package com.mivaro.mobile.components.imageselector;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * Rows of the folder list: the folder's first picture, its name and picture count.
 */
public class SNCPhotoAlbumFilePopAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<SNCPhotoAlbumInfo> mList;

    public SNCPhotoAlbumFilePopAdapter(Context context, List<SNCPhotoAlbumInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            float density = mContext.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Sizes are dp scaled by density. At density 3 the padding is 30 px and the thumbnail
            // 180 px square.
            int pad = (int) (10 * density);
            row.setPadding(pad, pad, pad, pad);
            holder = new Holder();
            holder.image = new ImageView(mContext);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = (int) (60 * density);
            row.addView(holder.image, new LinearLayout.LayoutParams(size, size));
            holder.name = new TextView(mContext);
            // Width 0 with weight 1 lets the label take all the width left after the thumbnail and
            // padding.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.leftMargin = pad;
            row.addView(holder.name, lp);
            // The else branch below casts this tag back, so it holds only for rows this adapter
            // built.
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        SNCPhotoAlbumInfo info = mList.get(position);
        // Example: a folder named Camera with 12 pictures reads "Camera (12)".
        holder.name.setText(info.getFolderName() + " (" + info.getImageNum() + ")");
        if (info.getImageShow() != null) {
            // Glide loads the cover from the local file path into the row's ImageView.
            Glide.with(mContext).load(new File(info.getImageShow())).into(holder.image);
        }
        return convertView;
    }

    private static class Holder {
        ImageView image;
        TextView name;
    }
}
