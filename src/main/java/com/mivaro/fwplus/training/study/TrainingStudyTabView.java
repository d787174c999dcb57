/*
 * Shows a horizontal row of numbered tabs, one per learning-material item, and reports the
 * selected item to a listener. notifyDataChange stores the list and selects a default tab, and a
 * tap on a tab goes through the same changeTab path. That path stores the new index, rebinds the
 * adapter, scrolls to the tab and calls the listener. setOnTabClickListener must be called before
 * notifyDataChange, because changeTab does nothing while the listener is null.
 */
package com.mivaro.fwplus.training.study;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.training.bean.LearnMaterialBean;

import java.util.List;

/**
 * 题目Tab切换View
 */
public class TrainingStudyTabView extends RecyclerView {
    //当前选中次tab
    private int mCurrentIndex = -1;
    /**
     * Created lazily on the first successful tab change, so the view shows no items until a
     * selection has been made.
     */
    private TabAdapter mAdapter;
    /**
     * Supplies both the item count and the bean handed to the listener; null yields zero items.
     */
    private List<LearnMaterialBean> mLearnData;
    private OnTabClickListener mListener;

    public TrainingStudyTabView(Context context) {
        this(context, null);
    }

    public TrainingStudyTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so initView runs once per instance however it is
     * created.
     */
    public TrainingStudyTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(manager);
        //添加间距：每项右侧留白，首项左侧也留白
        addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.android_public_space_30px)));
    }

    /**
     * 聚合数据，通知页面刷新
     *
     * @param learnData    学习资料实体
     * @param defCheckItem 默认选中次
     */
    public void notifyDataChange(List<LearnMaterialBean> learnData, int defCheckItem) {
        mLearnData = learnData;
        // Resetting to -1 lets the following changeTab run even when defCheckItem equals the
        // previous selection, so a new list is always bound and reported.
        mCurrentIndex = -1;
        changeTab(defCheckItem);
    }

    /**
     * Tab切换
     *
     * @param index 当前选中的Tab坐标
     */
    private void changeTab(int index) {
        // Ignores a tap on the already selected tab; with no listener or list, the index is not
        // stored and nothing is bound.
        if (mCurrentIndex == index || mListener == null || mLearnData == null) {
            return;
        }
        // Stored before notifyUIChange so that onBindViewHolder compares positions against the new
        // selection.
        mCurrentIndex = index;
        //通知刷新
        notifyUIChange();
        // index must lie in 0..size-1, or List.get throws IndexOutOfBoundsException; for example,
        // an empty list with default index 0 throws.
        LearnMaterialBean learnData = mLearnData.get(index);
        //平滑移动到当前选中tab
        smoothScrollToPosition(index);
        mListener.onTabChange(learnData, mCurrentIndex);
    }

    /**
     * 刷新UI
     */
    private void notifyUIChange() {
        // The first call installs the adapter, which binds every item; later calls rebind all
        // items so the old and new tabs both update their selected state.
        if (mAdapter == null) {
            mAdapter = new TabAdapter();
            setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mListener = listener;
    }


    /**
     * Tab Adapter
     */
    private class TabAdapter extends RecyclerView.Adapter<TabViewHolder> {

        @Override
        public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_training_study_tab_item, parent, false);
            return new TabViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(TabViewHolder holder, int position) {
            // Labels are 1-based, so position 0 shows "1".
            String text = String.valueOf(position + 1);
            holder.mTextView.setText(text);
            // Only the tab at mCurrentIndex is selected, which lets the item layout style it
            // through its selected state.
            holder.mTextView.setSelected(mCurrentIndex == position);
            // The position is kept in the tag for the click listener set up in TabViewHolder.
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return mLearnData == null ? 0 : mLearnData.size();
        }
    }

    /**
     * Tab ViewHolder
     */
    private class TabViewHolder extends ViewHolder {
        private TextView mTextView;

        private TabViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tabItemTextView);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is rewritten on every bind, so it always holds the holder's current
                    // position.
                    int index = (int) v.getTag();
                    changeTab(index);
                }
            });
        }
    }

    /**
     * Tab space divider
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        private SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // Every item gets the gap on its right, and only position 0 also gets it on its left;
            // with a gap s, the row starts s in and neighbours sit s apart.
            outRect.right = space;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = space;
            }
        }
    }

    /**
     * Tab点击事件监听
     */
    public interface OnTabClickListener {
        /**
         * Receives the newly selected bean and its index.
         */
        void onTabChange(LearnMaterialBean materialBean, int from);
    }
}
