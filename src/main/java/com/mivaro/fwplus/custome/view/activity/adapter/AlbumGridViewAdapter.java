/*
 * Feeds a grid of album pictures. Each cell is built in code as a picture, a transparent
 * ToggleButton covering it, and a check-mark Button in the top end corner. A cell counts as
 * selected when selectedDataList contains its ImageItem, which sets both the toggle and the check
 * mark on every bind. Taps go to the listener with the toggle, the position, the new checked state
 * and the check button, and the caller changes the selection list. While locked, cells bind
 * without starting a picture load; showAlbumPhoto unlocks and rebinds so they load.
 */
package com.mivaro.fwplus.custome.view.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.mivaro.fwplus.custome.imagepicker.ImageItem;

import java.util.ArrayList;

/**
 * Grid of the album's pictures, each with a check toggle; pictures load only while the grid is
 * not scrolling (lockView / showAlbumPhoto).
 */
public class AlbumGridViewAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(ToggleButton view, int position, boolean isChecked, Button chooseBt);
    }

    private final Context mContext;
    private final ArrayList<ImageItem> dataList;
    private final ArrayList<ImageItem> selectedDataList;
    private OnItemClickListener mOnItemClickListener;
    private boolean mLocked;

    public AlbumGridViewAdapter(Context context, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedDataList) {
        mContext = context;
        this.dataList = dataList;
        this.selectedDataList = selectedDataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            FrameLayout cell = new FrameLayout(mContext);
            holder = new Holder();
            holder.image = new ImageView(mContext);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The picture is 240 pixels high, and the toggle below has the same size, so it covers
            // the whole picture.
            cell.addView(holder.image, new FrameLayout.LayoutParams(-1, 240));
            holder.toggle = new ToggleButton(mContext);
            holder.toggle.setTextOn("");
            holder.toggle.setTextOff("");
            // Empty texts and a transparent background make the toggle invisible over the picture,
            // while it still takes taps.
            holder.toggle.setBackgroundColor(0);
            cell.addView(holder.toggle, new FrameLayout.LayoutParams(-1, 240));
            holder.choose = new Button(mContext);
            holder.choose.setText("✓");
            // The check mark is not clickable, so its touches fall through to the toggle beneath
            // it.
            holder.choose.setClickable(false);
            cell.addView(holder.choose, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.TOP | android.view.Gravity.END));
            cell.setTag(holder);
            convertView = cell;
        } else {
            // Recycled cells carry their Holder in the tag, so their views are not built again.
            holder = (Holder) convertView.getTag();
        }
        final ImageItem item = dataList.get(position);
        // A locked grid leaves a recycled cell showing whatever picture it held before, until
        // showAlbumPhoto rebinds it.
        if (!mLocked) {
            Glide.with(mContext).load(item.getThumbnailPath()).into(holder.image);
        }
        // contains uses ImageItem equality, which is object identity here, so the selected list
        // must hold the same objects as dataList.
        boolean selected = selectedDataList != null && selectedDataList.contains(item);
        holder.toggle.setChecked(selected);
        holder.choose.setVisibility(selected ? View.VISIBLE : View.GONE);
        final Holder h = holder;
        // The listener is set again on every bind, so a recycled toggle reports its current
        // position rather than the one it was built for.
        holder.toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // By the time onClick runs the toggle has already flipped, so isChecked gives
                    // the new state.
                    mOnItemClickListener.onItemClick(h.toggle, position, h.toggle.isChecked(), h.choose);
                }
            }
        });
        return convertView;
    }

    /** Stops loading pictures while the grid scrolls. */
    public void lockView() {
        mLocked = true;
    }

    /** Loads the pictures from first to last (visible positions) again. */
    public void showAlbumPhoto(int first, int last) {
        mLocked = false;
        // notifyDataSetChanged runs getView again for the visible cells, which now load their
        // pictures.
        notifyDataSetChanged();
    }

    public void clearcache() {
        // Clears Glide's in-memory cache for the whole app, not only this grid's pictures.
        Glide.get(mContext).clearMemory();
    }

    private static class Holder {
        ImageView image;
        ToggleButton toggle;
        Button choose;
    }
}
