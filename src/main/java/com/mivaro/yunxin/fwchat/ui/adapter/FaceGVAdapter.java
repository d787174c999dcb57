/*
 * Supplies the cells of one emoji grid page from a list of GifResouseEntity items. Each cell is a
 * centred vertical LinearLayout built in code. It holds the item's image resource at child 0 and
 * the item's text in a hidden TextView at child 1, and getView fills both on every bind.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.yunxin.fwchat.model.GifResouseEntity;

import java.util.List;

/**
 * 一页表情：每格是 LinearLayout(图标, 隐藏的表情文本)，点击时按第二个子视图的文本取表情
 */
public class FaceGVAdapter extends BaseAdapter {

    private final Context mContext;

    /**
     * Kept by reference; it may be null, in which case the page has no cells.
     */
    private final List<GifResouseEntity> mList;

    public FaceGVAdapter(Context context, List<GifResouseEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public GifResouseEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout;
        ImageView iv;
        TextView tv;
        // Reuse depends on the child order set up below: image at index 0, text at index 1.
        if (convertView instanceof LinearLayout) {
            layout = (LinearLayout) convertView;
            iv = (ImageView) layout.getChildAt(0);
            tv = (TextView) layout.getChildAt(1);
        } else {
            // Cell height is 40dp, converted to pixels for the current screen density.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    mContext.getResources().getDisplayMetrics());
            layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The icon is three quarters of the cell height; for example, a 120 px cell gives a 90
            // px square icon.
            int icon = size * 3 / 4;
            layout.addView(iv, new LinearLayout.LayoutParams(icon, icon));
            tv = new TextView(mContext);
            // GONE keeps the text out of the layout, but it is still stored on the view for later
            // lookup.
            tv.setVisibility(View.GONE);
            layout.addView(tv);
        }
        GifResouseEntity item = getItem(position);
        iv.setImageResource(item.getPhotoRes());
        tv.setText(item.getGifContent());
        return layout;
    }
}
