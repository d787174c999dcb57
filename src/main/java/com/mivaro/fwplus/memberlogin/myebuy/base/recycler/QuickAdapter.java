/*
 * A generic RecyclerView adapter that leaves layout choice and binding to subclasses.
 * onCreateViewHolder inflates getLayoutRes(viewType) into a VH, and onBindViewHolder hands the
 * item at that position to update. A null list counts as zero items.
 */
package com.mivaro.fwplus.memberlogin.myebuy.base.recycler;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class QuickAdapter<T> extends RecyclerView.Adapter<VH> {

    /**
     * The list is kept by reference, not copied. Whoever changes it must notify the adapter.
     */
    List<T> datas;

    public QuickAdapter(List<T> datas) {
        this.datas = datas;
    }

    @LayoutRes
    public abstract int getLayoutRes(int viewType);

    public abstract void update(VH holder, T item, int pos);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return VH.get(parent, getLayoutRes(viewType));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        update(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
