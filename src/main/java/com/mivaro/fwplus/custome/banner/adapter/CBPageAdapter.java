/*
 * Supplies ViewPager pages from a list. Each page gets a fresh view, built by a new Holder from
 * the creator and filled with that position's data. Pages are added to the container in
 * instantiateItem and removed in destroyItem. The view itself is the key object, so
 * isViewFromObject compares by identity. A tap on a page reports its position to whichever
 * listener is set at tap time.
 */
package com.mivaro.fwplus.custome.banner.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.fwplus.custome.banner.holder.CBViewHolderCreator;
import com.mivaro.fwplus.custome.banner.listener.OnItemClickListener;

import java.util.List;

/**
 * Pages of a banner; each page is built by a Holder from the creator and filled with its data.
 */
public class CBPageAdapter<T> extends PagerAdapter {

    public interface Holder<T> {
        View createView(android.content.Context context);

        void UpdateUI(android.content.Context context, int position, T data);
    }

    private final CBViewHolderCreator holderCreator;
    private final List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public CBPageAdapter(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The creator must return a Holder. The cast is unchecked, so a mismatched data type shows
        // up only when UpdateUI runs.
        Holder<T> holder = (Holder<T>) holderCreator.createHolder();
        View view = holder.createView(container.getContext());
        holder.UpdateUI(container.getContext(), position, mDatas.get(position));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so a listener set after the page was built
                // still gets the tap.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
