/*
 * Customises the base WheelView into a three-row picker with its own fake-bold text paints sized
 * from dp constants, fixed item and value colours, and no shadows or background changes.
 * drawCenterRect paints the center drawable as two thin bars around the selected row.
 * createLayouts rebuilds StaticLayouts for the item list, the selected value and an optional
 * label, using ADDITIONAL_ITEM_HEIGHT as extra line spacing, and getDesiredHeight subtracts that
 * same amount from the wheel height.
 */
package com.mivaro.fwplus.memberlogin.myebuy.setting.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.view.wheel.WheelView;
import com.mivaro.service.ebuy.utils.DimenUtils;

/**
 * 自定义PushMessage类型选择器
 *
 */

public class PushMsgWheelView extends WheelView {

    /**
     * Extra pixels added after each line of every StaticLayout built here (the spacingAdd
     * argument), and subtracted once more from the desired height.
     */
    private static final int ADDITIONAL_ITEM_HEIGHT = 54;

    /**
     * Assigned in each constructor before init(), because getItemTextSize and getValueSize read it
     * during init.
     */
    private Context mContext;

    /**
     * Text sizes are in dp and converted to pixels with DimenUtils.dip2px; the colours are opaque
     * ARGB values for unselected items and for the selected value.
     */
    private static final int ITEM_TEXT_SIZE = 13;
    private static final int VALUE_TEXT_SIZE = 18;
    private static final int ITEM_TEXT_COLOR = 0xFF909090;
    private static final int VALUE_TEXT_COLOR = 0xFF353D44;

    /**
     * Constructor
     */
    public PushMsgWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * Constructor
     */
    public PushMsgWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Constructor
     */
    public PushMsgWheelView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * 初始化数据
     */
    private void init() {
        setVisibleItems(3);
        initResources();
        initCenterDrawable();
    }

    /**
     * Initializes resources
     */
    private void initResources() {
        // Paints are only created when the base class has none, so an existing paint keeps its
        // settings; the item paint is antialiased and fake-bold at 13 dp.
        if (getItemsPaint() == null) {
            setItemsPaint(new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG));
            getItemsPaint().setTextSize(getItemTextSize());
        }
        if (getValuePaint() == null) {
            // The value paint also dithers and gets a faint gray shadow offset 0.1 px downward.
            setValuePaint(new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG | Paint.DITHER_FLAG));
            getValuePaint().setTextSize(getValueSize());
            getValuePaint().setShadowLayer(0.1f, 0, 0.1f, 0xFFC0C0C0);
        }
    }

    /**
     * 忽略背景设置
     */
    @Override
    public void setBackgroundResource(int resid) {
    }

    /**
     * 初始化高亮区域资源
     */
    private void initCenterDrawable() {
        setCenterDrawable(getContext().getResources().getDrawable(R.drawable.push_msg_wheel_val));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void drawCenterRect(Canvas canvas) {
        // The same drawable is drawn twice as 4 px bars: one ends at the top edge of the selected
        // row, and one starts 7 px below its bottom edge. With height 300 and item height 100,
        // center is 150 and offset 50, giving bars at y 96 to 100 and 207 to 211.
        int center = getHeight() / 2;
        int offset = getItemHeight() / 2;
        getCenterDrawable().setBounds(0, center - offset - 4, getWidth(), center - offset);
        getCenterDrawable().draw(canvas);

        getCenterDrawable().setBounds(0, center + offset + 7, getWidth(), center + offset + 11);
        getCenterDrawable().draw(canvas);
    }

    @Override
    protected void drawShadows(Canvas canvas) {
        // 不画阴影
    }

    /**
     * 未选中item的字体大小
     *
     * @return item字体大小
     */
    private int getItemTextSize() {
        return DimenUtils.dip2px(mContext, ITEM_TEXT_SIZE);
    }

    /**
     * 选中的item的字体大小
     *
     * @return item字体大小
     */
    private int getValueSize() {
        return DimenUtils.dip2px(mContext, VALUE_TEXT_SIZE);
    }

    /**
     * Returns text color for the items
     *
     * @return the items text color
     */
    @Override
    protected int getItemTextColor() {
        return ITEM_TEXT_COLOR;
    }

    /**
     * Returns value color
     *
     * @return the value text color
     */
    @Override
    protected int getValueTextColor() {
        return VALUE_TEXT_COLOR;
    }

    /**
     * Creates text layouts
     *
     * @param widthItems the max layout width
     * @param widthLabel the max label width
     */
    @Override
    protected void createLayouts(int widthItems, int widthLabel) {
        // Holds the selected value's string for the value layout and stays null when there is no
        // adapter.
        String text = null;
        // Layouts are rebuilt only when missing or wider than the new width; otherwise
        // increaseWidthTo widens the existing one, so a narrower width always forces a rebuild.
        // Alignment is opposite when a label takes space and centered otherwise.
        if ((getItemsLayout() == null) || (getItemsLayout().getWidth() > widthItems)) {
            setItemsLayout(new StaticLayout(buildText(isScrollingPerformed()),
                    getItemsPaint(),
                    widthItems,
                    widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER,
                    1,
                    ADDITIONAL_ITEM_HEIGHT,
                    false));
        } else {
            getItemsLayout().increaseWidthTo(widthItems);
        }

        // The value layout exists only while not scrolling. During scrolling it is set to null;
        // once scrolling stops it is rebuilt from the adapter's current item, or from an empty
        // string when there is no adapter or the item is null.
        if (!isScrollingPerformed() && ((getValueLayout() == null) || (getValueLayout().getWidth() > widthItems))) {
            if (getAdapter() != null) {
                text = getAdapter().getItem(getCurrentItem());
            }

            setValueLayout(new StaticLayout(text != null ? text : "",
                    getValuePaint(),
                    widthItems,
                    widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER,
                    1,
                    ADDITIONAL_ITEM_HEIGHT,
                    false));
        } else if (isScrollingPerformed()) {
            setValueLayout(null);
        } else {
            // Reached only when not scrolling and the existing value layout already fits, so
            // getValueLayout() is non-null here.
            getValueLayout().increaseWidthTo(widthItems);
        }

        // A label layout is built or widened only when widthLabel is positive, and it uses the
        // value paint with normal alignment.
        if (widthLabel > 0) {
            if ((getLabelLayout() == null) || (getLabelLayout().getWidth() > widthLabel)) {
                setLabelLayout(new StaticLayout(getLabel(),
                        getValuePaint(),
                        widthLabel,
                        Layout.Alignment.ALIGN_NORMAL,
                        1,
                        ADDITIONAL_ITEM_HEIGHT,
                        false));
            } else {
                getLabelLayout().increaseWidthTo(widthLabel);
            }
        }
    }

    /**
     * Calculates desired height for layout
     *
     * @param layout the source layout
     * @return the desired layout height
     */
    @Override
    protected int getDesiredHeight(Layout layout) {
        // A null layout gives a desired height of 0.
        if (layout == null) {
            return 0;
        }
        // Example: item height 100, 3 visible items and item offset 10 give 300 - 20 - 54 = 226,
        // raised to the suggested minimum height if that is larger.
        int desired = getItemHeight() * getVisibleItems() - getItemOffset() * 2 - ADDITIONAL_ITEM_HEIGHT;
        return Math.max(desired, getSuggestedMinimumHeight());
    }
}
