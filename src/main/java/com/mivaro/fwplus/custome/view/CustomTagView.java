/*
 * A ViewGroup that places tag TextViews left to right and wraps to a new row when the width runs
 * out. addItemList inflates one tag per bean and styles it by the bean's checked flag. Tapping a
 * tag flips both the view and the bean, then reports the bean. onMeasure counts rows from the
 * children's measured widths; onLayout repeats the same wrapping walk using the width that
 * onMeasure saved in mFinalWidth. The horizontal and vertical gaps come from two styled
 * dimensions.
 */
package com.mivaro.fwplus.custome.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.model.JobIntentionListBean;

import java.util.List;

public class CustomTagView extends ViewGroup {
    private int mFinalWidth = 0;
    private int DIVIDER_WIDTH;
    private int DIVIDER_HEIGHT;
    private OnItemClickListener listener;

    public CustomTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomTagView);
        // Indices 0 and 1 are the first two attributes of the CustomTagView styleable, in
        // declaration order. Each falls back to 10 px when the attribute is not set in XML.
        DIVIDER_WIDTH = ta.getDimensionPixelSize(0, 10);
        DIVIDER_HEIGHT = ta.getDimensionPixelSize(1, 10);
        ta.recycle();
    }

    public CustomTagView(Context context) {
        this(context,null);
    }

    public CustomTagView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against this view's own specs. The measured width is always the
        // spec size, whatever the spec mode.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int height = 0;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);//得到高的模式
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        mFinalWidth = widthSize;

        // With an exact height the rows are not counted. Otherwise the computed height is used
        // even when it exceeds an AT_MOST limit.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            int childCount = getChildCount();
            if (childCount <= 0) {
                height = 0;
            } else {
                //根据封装子view的最大宽度，动态计算出横向可以显示的TextView标签的个数，以此来判断纵向有多少行就可以得出最大高度
                //for循环的目的就是通过最大宽度找出可以显示TextView标签的最大宽度（在没有英文的情况下不会出现横向超出屏幕宽度的情况）
                int totalRow = 1;
                int leftWidth = widthSize;//剩余宽度
                for (int i = 0; i < childCount; i++) {
                    View childView = getChildAt(i);
                    int childWidth = childView.getMeasuredWidth();
                    // Example with width 300, gap 10, and three 120 px tags: after tag 1, 170 px
                    // are left; after tag 2, 40 px are left. Tag 3 does not fit, so it starts row
                    // 2 and 170 px are left again. The result is 2 rows.
                    if (leftWidth >= childWidth) {//如果剩余宽度大于子view要显示的宽度，就在当前行继续显示child
                        leftWidth -= childWidth;
                    } else {//否则就显示在下一行
                        totalRow += 1;
                        leftWidth = widthSize - childWidth;
                    }
                    leftWidth -= DIVIDER_WIDTH;
                }

                // Every row is assumed to be as tall as the first child. Each row adds one
                // vertical gap.
                int standardChildHeight = getChildAt(0).getMeasuredHeight();
                height = standardChildHeight * totalRow + DIVIDER_HEIGHT * totalRow;
            }
        }

        setMeasuredDimension(widthSize, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int row = 0;
        int allViewWidth = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            allViewWidth += childWidth;
            // The wrap test matches onMeasure, because the gap is added after each tag. A first
            // tag wider than the whole view also moves to row 1 here, just as onMeasure counts an
            // extra row for it.
            if (allViewWidth > mFinalWidth) {
                row += 1;
                allViewWidth = childWidth;
            }

            // Row r spans from r*(h+gap)+10 to r*(h+gap)+h+10. With the default 10 px gap, the
            // last row ends exactly at the measured height.
            int top = row * (childHeight + DIVIDER_HEIGHT) + childHeight +10;
            int right = allViewWidth;
            int bottom = top;
            int left = right - childWidth;

            childView.layout(left, top - childHeight, right, bottom);
            allViewWidth += DIVIDER_WIDTH;
        }
    }

    /**
     * Tags are appended after any already present. Calling it again with the same list adds
     * duplicate tags. A null or empty list does nothing.
     */
    public void addItemList(List<JobIntentionListBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        for (int i = 0; i < list.size(); i++) {
            JobIntentionListBean item = list.get(i);

            // 填充子view 并且设置对应的属性。
            final TextView textView = (TextView) layoutInflater.inflate(R.layout.item_custom_tag, null);
            textView.setText(item.getName());

            // Only a checked value of exactly 1 counts as selected; any other value gets the
            // unselected style.
            if(item.getChecked()==1){  //选中
                textView.setSelected(true);
                textView.setBackgroundResource(R.drawable.bg_txt_work_red);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.pub_color_white));
            }else{
                textView.setSelected(false);
                textView.setBackgroundResource(R.drawable.bg_txt_work);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.pub_color_dull_gray));
            }

            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected state is flipped first. The branch below then reads the new
                    // state and writes it back into the bean, so the bean always matches what is
                    // shown.
                    textView.setSelected(!textView.isSelected());

                    if(textView.isSelected()){ //切换成红色
                        item.setChecked(1);
                        textView.setBackgroundResource(R.drawable.bg_txt_work_red);
                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.pub_color_white));
                    }else{
                        item.setChecked(0);
                        textView.setBackgroundResource(R.drawable.bg_txt_work);
                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.pub_color_dull_gray));
                    }

                    // setOnItemClickListener must be called before any tag is tapped, because the
                    // listener is used without a null check.
                    listener.onItemClick(item);
                }
            });

            addView(textView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        /**
         * 选中某个item 回调
         */
        void onItemClick(JobIntentionListBean bean);
    }
}
