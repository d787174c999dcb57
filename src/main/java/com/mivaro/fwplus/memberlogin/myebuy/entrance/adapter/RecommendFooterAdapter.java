/*
 * Supplies exactly one footer view for a vlayout DelegateAdapter, inflated from a fixed layout and
 * never bound to data. onCreateLayoutHelper returns the LayoutHelper passed to the constructor, so
 * the caller decides how the footer is placed. Item ids are the positions, so the single row
 * always has id 0.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.fwplus.R;
import com.mivaro.mobile.components.vlayout.DelegateAdapter;
import com.mivaro.mobile.components.vlayout.LayoutHelper;

public class RecommendFooterAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private final LayoutHelper layoutHelper;

    public RecommendFooterAdapter(LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myebuy_gyf_footer, parent, false);
        return new FooterHolder(convertView);
    }

    /**
     * Nothing to bind, because the footer's content comes entirely from its layout.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public class FooterHolder extends RecyclerView.ViewHolder{

        public FooterHolder(View convertView) {
            super(convertView);
        }
    }

}
