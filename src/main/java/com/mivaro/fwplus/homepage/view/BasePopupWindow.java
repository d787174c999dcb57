/*
 * Generic full-width drop-down popup that lays out a list of TextContent items in a four-column
 * grid and reports the tapped one. setData creates the inner adapter on the first call, and on
 * later calls swaps its list and refreshes it. Tapping a cell records its position as the
 * highlighted one, hands the item to the registered listener, then dismisses the popup. Dismissing
 * also fires the listener's onDismiss, because the same object is registered as the dismiss
 * listener.
 */
package com.mivaro.fwplus.homepage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.utils.DimenUtils;

import java.util.List;

public class BasePopupWindow<T extends BasePopupWindow.TextContent> extends PopupWindow {

    private GridView mGridView;

    private Context mContext;
    private OptionItemAdapter mAdapter;
    private OnItemClickListener mListener;

    /**
     * Focusable plus outside-touchable lets a tap outside the popup dismiss it. initView must run
     * after setContentView because it looks up the grid inside the inflated content.
     */
    public BasePopupWindow(Context context) {
        mContext = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_home_option_popup, null);
        setContentView(contentView);
        initView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView(View contentView) {
        mGridView = (GridView) contentView.findViewById(R.id.gridView);

        Context context = contentView.getContext();
        int screenWidth = DimenUtils.getScreenWidth(context);
        int dp75 = DimenUtils.dip2px(context, 75.0F);
        // four 75dp columns, remaining width split evenly into five gaps
        int space = (screenWidth - dp75 * 4) / 5;
        // Example: on a 1080px screen where 75dp is 225px, space is (1080 - 900) / 5 = 36px. That
        // value is used for both side margins and the three gaps between columns, so the row fills
        // the width apart from the integer-division remainder. The cast requires the grid's parent
        // in the layout to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mGridView.getLayoutParams();
        layoutParams.leftMargin = space;
        layoutParams.rightMargin = space;
        mGridView.setLayoutParams(layoutParams);
        mGridView.setNumColumns(4);
        mGridView.setHorizontalSpacing(space);
    }

    /**
     * The first call binds a new adapter to the grid. Later calls reuse that adapter, so the
     * highlighted position survives a data change.
     */
    public void setData(List<T> data) {
        if (mAdapter == null) {
            mAdapter = new OptionItemAdapter(data);
            mGridView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The listener doubles as the popup's dismiss listener, so one object receives both item taps
     * and dismissal.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        setOnDismissListener(listener);
        mListener = listener;
    }

    private class OptionItemAdapter extends BaseAdapter {

        private List<T> mData;
        /**
         * Position drawn as selected. It starts at 0, so the first cell is highlighted until a tap
         * changes it, and it is not reset when setData replaces the list.
         */
        private int mCurrentIndex;

        /**
         * @param _Data 数据，必须实现了TextContent接口，这样我们就可以从中取出显示文字
         */
        public OptionItemAdapter(List<T> _Data) {
            mData = _Data;
        }

        public void setData(List<T> data) {
            mData = data;
        }

        @Override
        public int getCount() {
            // A null list yields an empty grid instead of failing.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycles cell views: a new cell is inflated with a ViewHolder stored as its tag, and
            // a reused one gets its holder back from that tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.view_home_option_popup_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mOptionText.setText(mData.get(position).getText());
            holder.mOptionText.setSelected(mCurrentIndex == position);
            // The position is stored on the text view so the shared click handler knows which item
            // was tapped, even after the view is recycled.
            holder.mOptionText.setTag(position);
            return convertView;
        }

        private class ViewHolder implements View.OnClickListener {
            private TextView mOptionText;

            public ViewHolder(View convertView) {
                mOptionText = (TextView) convertView.findViewById(R.id.optionText);
                mOptionText.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // notifyDataSetChanged redraws the grid so the selected state moves to the new
                // cell. A null item is still highlighted but is not reported.
                int index = (int) v.getTag();
                mCurrentIndex = index;
                T data = mData.get(index);
                notifyDataSetChanged();
                if (data != null && mListener != null) {
                    mListener.onItemClick(data);
                }
                // The popup is dismissed even when no listener is set.
                dismiss();
            }
        }
    }

    public interface OnItemClickListener extends OnDismissListener {
        /**
         * Receives the tapped element typed only as TextContent, so callers tell item kinds apart
         * with instanceof.
         */
        void onItemClick(TextContent item);
    }


    /**
     * Items must supply display text and an id; the popup itself reads only getText.
     */
    public interface TextContent {
        String getId();

        String getText();
    }
}
