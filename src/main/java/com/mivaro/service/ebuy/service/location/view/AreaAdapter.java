/*
 * Backs the area picker's list by showing each area's name in a plain TextView. notify replaces
 * the whole contents and refreshes the view, so a single adapter can show provinces, then cities,
 * then districts in turn. Rows are built in code, not inflated, and are reused when possible.
 */
package com.mivaro.service.ebuy.service.location.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.service.ebuy.service.location.model.Area;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of areas shown by name.
 */
public class AreaAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The adapter's own list, so a caller who later changes the list it passed in does not alter
     * what is shown.
     */
    private final List<Area> mAreas = new ArrayList<Area>();

    public AreaAdapter(Context context) {
        mContext = context;
    }

    /** Shows these areas (none for null). */
    public void notify(List<? extends Area> areas) {
        // Clearing first means each call replaces rather than appends, and a null list empties the
        // view.
        mAreas.clear();
        if (areas != null) {
            mAreas.addAll(areas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAreas.size();
    }

    @Override
    public Area getItem(int position) {
        return mAreas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id because the rows have no stable key across notify calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // Only a recycled TextView is reused, and the padding, size and gravity are applied just
        // once, when a new view is made.
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = new TextView(mContext);
            int pad = DimenUtils.dip2px(mContext, 14);
            tv.setPadding(pad, pad, pad, pad);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setGravity(Gravity.CENTER_VERTICAL);
        }
        // Set on every call because a recycled view still shows the name of the row it last held.
        tv.setText(getItem(position).getName());
        return tv;
    }
}
