/*
 * Feeds a grid with square picture cells built in code, one for each path in the list handed in.
 * The adapter reads the selection set on every bind but never changes it, so whoever owns the set
 * must update it and call notifyDataSetChanged before the check marks follow. Cells are reused:
 * the holder kept as the view tag lets a recycled cell skip rebuilding its image and check views.
 */
package com.mivaro.mobile.ucwv.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;
import java.util.Set;

/**
 * Grid of the pictures of one folder; selected ones carry a check mark.
 */
public class SelectPictureAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mImagePaths;
    private final Set<String> mSelected;

    /**
     * Both collections are kept by reference, not copied, so later changes to them show up on the
     * next redraw.
     */
    public SelectPictureAdapter(Context context, List<String> imagePaths, Set<String> selected) {
        mContext = context;
        mImagePaths = imagePaths;
        mSelected = selected;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing here.
        return mImagePaths == null ? 0 : mImagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return mImagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            FrameLayout cell = new FrameLayout(mContext);
            // The cell side is a quarter of the screen width, e.g. 1080 px wide gives 270 px
            // square cells.
            int size = mContext.getResources().getDisplayMetrics().widthPixels / 4;
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            holder = new Holder();
            holder.image = new ImageView(mContext);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(holder.image, new FrameLayout.LayoutParams(size, size));
            holder.check = new TextView(mContext);
            holder.check.setText("\u2713");
            holder.check.setTextColor(Color.WHITE);
            holder.check.setBackgroundColor(0xccff6600);
            holder.check.setGravity(Gravity.CENTER);
            // The check square is a quarter of the cell side with integer division, e.g. 67 px for
            // a 270 px cell, pinned to the top end corner.
            int mark = size / 4;
            cell.addView(holder.check, new FrameLayout.LayoutParams(mark, mark, Gravity.TOP | Gravity.END));
            cell.setTag(holder);
            convertView = cell;
        } else {
            // A recycled cell already has its views, so only the picture and the mark state are
            // refreshed below.
            holder = (Holder) convertView.getTag();
        }
        String path = mImagePaths.get(position);
        // The picture is loaded on every bind, reused cells included, and Glide replaces any
        // earlier load into the same view, so a cell does not keep the previous path's image.
        Glide.with(mContext).load(new File(path)).into(holder.image);
        // A null selection set hides the mark on every cell.
        holder.check.setVisibility(mSelected != null && mSelected.contains(path) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class Holder {
        ImageView image;
        TextView check;
    }
}
