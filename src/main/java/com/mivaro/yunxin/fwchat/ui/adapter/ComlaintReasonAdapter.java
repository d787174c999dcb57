/*
 * Backs a single-choice list of complaint reasons, with one CheckedTextView per row built in code.
 * The chosen position lives only in this adapter: setSelected records it and getView ticks the
 * matching row. Neither setter refreshes the list, so the caller must call notifyDataSetChanged
 * after changing the reasons or the selection.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.mivaro.yunxin.fwchat.model.ComplaintEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉原因单选列表，getSelected 为 -1 表示未选
 */
public class ComlaintReasonAdapter extends BaseAdapter {

    private final Context mContext;

    private List<ComplaintEntity> mCmpTypes = new ArrayList<>();

    /**
     * Position of the chosen reason, or -1 when nothing is chosen.
     */
    private int mSelected = -1;

    public ComlaintReasonAdapter(Context context, List<ComplaintEntity> cmpTypes) {
        mContext = context;
        setCmpTypes(cmpTypes);
    }

    public void setCmpTypes(List<ComplaintEntity> cmpTypes) {
        // A null list is replaced by an empty one, so getCount needs no null check; a non-null
        // list is kept by reference, not copied.
        mCmpTypes = cmpTypes == null ? new ArrayList<ComplaintEntity>() : cmpTypes;
        // A selection past the end of the new list is cleared: selected 5 with a new list of 3
        // resets to -1. A selection still in range is kept even if it now points at a different
        // reason.
        if (mSelected >= mCmpTypes.size()) {
            mSelected = -1;
        }
    }

    public int getSelected() {
        return mSelected;
    }

    public void setSelected(int selected) {
        mSelected = selected;
    }

    @Override
    public int getCount() {
        return mCmpTypes.size();
    }

    @Override
    public ComplaintEntity getItem(int position) {
        return mCmpTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView tv;
        // Only a CheckedTextView is reused; any other convertView is ignored and a new row is
        // created and styled once.
        if (convertView instanceof CheckedTextView) {
            tv = (CheckedTextView) convertView;
        } else {
            tv = new CheckedTextView(mContext);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    mContext.getResources().getDisplayMetrics());
            tv.setPadding(pad, pad, pad, pad);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
        }
        tv.setText(getItem(position).getCmpName());
        boolean checked = position == mSelected;
        tv.setChecked(checked);
        // The check-mark drawable is set on every bind because a recycled row may still show the
        // previous item's state.
        tv.setCheckMarkDrawable(checked ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
        return tv;
    }
}
