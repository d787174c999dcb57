/*
 * Feeds an AdapterView with the album's picture folders, one row per ImageBucket, reading the list
 * from AlbumActivity.getContentList() on every call instead of keeping a copy. Each row is a
 * vertical LinearLayout built in code: a cover picture loaded by Glide, above a line with the
 * folder's name and picture count.
 */
package com.mivaro.fwplus.custome.view.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivaro.fwplus.custome.imagepicker.ImageBucket;
import com.mivaro.fwplus.custome.view.activity.AlbumActivity;

import java.util.List;

/**
 * The album's folders: first picture, name and number of pictures.
 */
public class FolderAdapter extends BaseAdapter {

    private final Context mContext;

    public FolderAdapter(Context context) {
        mContext = context;
    }

    private List<ImageBucket> buckets() {
        return AlbumActivity.getContentList();
    }

    @Override
    public int getCount() {
        // A null list counts as no folders, so getItem and getView are not reached for any
        // position.
        return buckets() == null ? 0 : buckets().size();
    }

    @Override
    public Object getItem(int position) {
        return buckets().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        ImageView cover;
        TextView name;
        // Rows are built in code, so a recycled row is read back by child order: 0 is the cover
        // and 1 is the name. Adding a child before these would break the casts below.
        if (convertView == null) {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            cover = new ImageView(mContext);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // -1 is MATCH_PARENT, so the cover fills the row's width at 240 pixels high.
            row.addView(cover, new LinearLayout.LayoutParams(-1, 240));
            name = new TextView(mContext);
            row.addView(name);
        } else {
            row = (LinearLayout) convertView;
            cover = (ImageView) row.getChildAt(0);
            name = (TextView) row.getChildAt(1);
        }
        ImageBucket bucket = buckets().get(position);
        // For example, a bucket named Camera with count 12 shows Camera(12).
        name.setText(bucket.bucketName + "(" + bucket.count + ")");
        if (!bucket.imageList.isEmpty()) {
            Glide.with(mContext).load(bucket.imageList.get(0).getThumbnailPath()).into(cover);
        }
        return row;
    }
}
