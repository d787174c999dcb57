/*
 * Lists photo album folders from AlbumActivity's static content list. Each cell shows a 100dp
 * square cover, the folder name and its image count. The list is fetched on every call rather than
 * stored, so the adapter reflects whatever that list holds at that moment. Covers come from a
 * BitmapCache, using the first image's thumbnail and full paths. A shared callback applies a
 * loaded bitmap only when its path still matches the ImageView's tag, so a recycled cell does not
 * show another folder's cover.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.yunxin.fwchat.ui.activity.AlbumActivity;
import com.mivaro.yunxin.fwchat.utils.imagepicker.BitmapCache;
import com.mivaro.fwplus.custome.imagepicker.ImageBucket;

import java.util.List;

/**
 * 相册文件夹列表（AlbumActivity.getContentList 的顺序）：封面、名称和张数
 */
public class FolderAdapter extends BaseAdapter {

    private final Context mContext;

    /**
     * One cache per adapter, created from the adapter's context.
     */
    private final BitmapCache cache;

    private final BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            // The first extra parameter is compared with the view's current tag; a mismatch means
            // the view has since been bound to another folder, so the bitmap is dropped.
            if (imageView != null && bitmap != null && params.length > 0) {
                String url = (String) params[0];
                if (url != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    };

    public FolderAdapter(Context context) {
        mContext = context;
        cache = new BitmapCache(context);
    }

    private List<ImageBucket> buckets() {
        return AlbumActivity.getContentList();
    }

    @Override
    public int getCount() {
        // A null content list counts as no folders.
        return buckets() == null ? 0 : buckets().size();
    }

    @Override
    public ImageBucket getItem(int position) {
        return buckets().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell;
        ImageView cover;
        TextView name;
        if (convertView instanceof LinearLayout) {
            cell = (LinearLayout) convertView;
            cover = (ImageView) cell.getChildAt(0);
            name = (TextView) cell.getChildAt(1);
        } else {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                    mContext.getResources().getDisplayMetrics());
            cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cover = new ImageView(mContext);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(cover, new LinearLayout.LayoutParams(size, size));
            name = new TextView(mContext);
            name.setTextColor(Color.parseColor("#333333"));
            name.setSingleLine(true);
            cell.addView(name);
        }
        ImageBucket bucket = getItem(position);
        // Label example: a bucket named Camera with count 12 shows "Camera(12)".
        name.setText(bucket.bucketName + "(" + bucket.count + ")");
        if (bucket.imageList != null && !bucket.imageList.isEmpty()) {
            String path = bucket.imageList.get(0).imagePath;
            // The tag is set before the load starts, so the callback can tell whether this cell
            // still wants this path.
            cover.setTag(path);
            cache.displayBmp(cover, bucket.imageList.get(0).thumbnailPath, path, callback);
        } else {
            // An empty folder clears the cover, so a recycled cell keeps no old image.
            cover.setImageBitmap(null);
        }
        return cell;
    }
}
