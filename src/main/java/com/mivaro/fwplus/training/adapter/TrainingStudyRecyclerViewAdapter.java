/*
 * Binds a list of image URLs to thumbnail rows, loading each image through PictureUtils and giving
 * only the row whose index equals the stored selection the selected background. A tap on a row is
 * handed to the OnRecyclerViewClickListener as that row's position. The caller moves the highlight
 * with setBackground, which stores the new index and rebinds every row.
 */
package com.mivaro.fwplus.training.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.training.study.OnRecyclerViewClickListener;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.fwplus.utils.PictureUtils;

import java.util.List;

public class TrainingStudyRecyclerViewAdapter extends RecyclerView.Adapter<TrainingStudyRecyclerViewAdapter.ViewHolder> {
    /**
     * Held by reference, so counts and binding read whatever the list holds at that moment; it
     * must not be null because getItemCount calls size() on it directly.
     */
    private List<String> mTrainingStudyImageUrlList;
    private Context mContext;
    private OnRecyclerViewClickListener mRecyclerViewListener;
    /**
     * Index of the highlighted row; as an int field it starts at 0, so the first row is
     * highlighted until setBackground is called.
     */
    private int mPosition;


    public TrainingStudyRecyclerViewAdapter(Context context, List<String> ImageUrlList, OnRecyclerViewClickListener listener) {
        mTrainingStudyImageUrlList = ImageUrlList;
        mRecyclerViewListener = listener;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_training_study_recyclerview, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both branches set a drawable because a recycled holder keeps the background from the
        // position it showed before.
        if (position == mPosition) {
            holder.layout.setBackgroundResource(R.drawable.bg_training_study_recyclerview_selected);
        } else {
            holder.layout.setBackgroundResource(R.drawable.bg_training_study_recyclerview);
        }
        FWPlusLog.d(this, "学习界面小图模块正在加载 " + mTrainingStudyImageUrlList.get(position));
        PictureUtils.showImage(mContext, holder.imageView, mTrainingStudyImageUrlList.get(position));
        // The listener captures the position passed to this bind, so a tap reports the index the
        // row had when it was last bound.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerViewListener.onClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTrainingStudyImageUrlList.size();
    }

    /**
     * Rebinding all rows is what clears the old highlight and draws the new one; e.g. moving from
     * 0 to setBackground(3) repaints row 0 plain and row 3 selected.
     */
    public void setBackground(int pos) {
        mPosition = pos;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private RelativeLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            // The item layout's root view must be a RelativeLayout, because it is cast to one
            // here.
            layout = (RelativeLayout) itemView;
            imageView = (ImageView) itemView.findViewById(R.id.training_study_tab_img);
        }
    }
}
