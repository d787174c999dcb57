package com.mivaro.mobile.components.view.tabmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A tab of a TabMenu: shows the item's title, bold and coloured while selected, and reports taps.
 */
public class MenuItemView extends TextView {

    private int mIndex;
    private MenuItem mMenuItem;
    private OnMenuItemClick mOnMenuTabClick;
    private int mSelectedColor = 0xffff6600;
    private int mNormalColor = Color.DKGRAY;

    public MenuItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setMenuItem(MenuItem menuItem) {
        mMenuItem = menuItem;
    }

    public MenuItem getMenuItem() {
        return mMenuItem;
    }

    public void setColors(int normalColor, int selectedColor) {
        mNormalColor = normalColor;
        mSelectedColor = selectedColor;
    }

    public void setmOnMenuTabClick(OnMenuItemClick onMenuTabClick) {
        mOnMenuTabClick = onMenuTabClick;
    }

    /** Shows the item; call after setMenuItem. */
    public void buildView() {
        setText(mMenuItem == null || mMenuItem.getTitle() == null ? "" : mMenuItem.getTitle());
        setTextColor(mNormalColor);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMenuTabClick != null) {
                    mOnMenuTabClick.selectTab(mIndex, MenuItemView.this);
                }
            }
        });
    }

    public void onSelectChanged(boolean selected) {
        setSelected(selected);
        setTextColor(selected ? mSelectedColor : mNormalColor);
        getPaint().setFakeBoldText(selected);
        invalidate();
    }
}
