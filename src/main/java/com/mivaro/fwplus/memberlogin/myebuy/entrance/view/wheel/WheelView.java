/*
 * Draws a vertical picker. The current item's neighbours are laid out as one multi-line
 * StaticLayout, the current item is drawn separately, and a center band plus top and bottom fades
 * are drawn over them. Measuring and drawing both go through calculateLayoutWidth, which creates
 * the layouts; any change of item or scroll state drops them so the next draw rebuilds them.
 * Touches feed a GestureDetector: drags and flings add up a pixel offset in scrollingOffset,
 * doScroll turns whole item heights into item steps, and justify snaps to the nearest item when
 * the finger lifts or a fling ends.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮：当前项画在中间，上下各画几项，可拖动和快速滑动选择.
 * 子类可替换画笔、中间高亮区、阴影和文字布局.
 */
public class WheelView extends View {

    private static final int ITEM_TEXT_COLOR = 0xFF999999;
    private static final int VALUE_TEXT_COLOR = 0xFF222222;
    private static final int TEXT_SIZE = 36;
    /**
     * Integer division gives 7 pixels; the canvas is shifted up by this amount before the text is
     * drawn.
     */
    private static final int ITEM_OFFSET = TEXT_SIZE / 5;
    /**
     * Added as extra spacing to every text line, and also used as slack in the width and height
     * calculations.
     */
    private static final int ADDITIONAL_ITEM_HEIGHT = 15;
    private static final int PADDING = 10;
    private static final int LABEL_OFFSET = 8;
    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * The same gray fading from opaque to fully transparent, so the shadows blend out toward the
     * middle.
     */
    private static final int[] SHADOWS_COLORS = new int[]{0xFFEEEEEE, 0x00EEEEEE};

    private WheelAdapter adapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Zero until it is measured from the items layout; once set, it is kept for the life of the
     * view.
     */
    private int itemHeight = 0;
    private String label;

    private TextPaint itemsPaint;
    private TextPaint valuePaint;
    private StaticLayout itemsLayout;
    private StaticLayout valueLayout;
    private StaticLayout labelLayout;
    private Drawable centerDrawable;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    private boolean isScrollingPerformed;
    /**
     * Pixel drag not yet converted into item steps. A positive value means the content was pulled
     * down, toward earlier items.
     */
    private int scrollingOffset;
    private GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * The last Scroller Y seen by the fling runnable, used to turn absolute positions into deltas.
     */
    private int lastScrollY;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    private void initData(Context context) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Clamps the selection into the new data; for example, item 9 with a 4-item adapter
        // becomes 3, and an empty adapter gives 0. Listeners are not told about this change.
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        invalidateLayouts();
        requestLayout();
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidate();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String newLabel) {
        // Any change drops all three layouts, because the label's width changes the space left for
        // the items.
        if (label == null || !label.equals(newLabel)) {
            label = newLabel;
            labelLayout = null;
            itemsLayout = null;
            valueLayout = null;
            requestLayout();
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy so listeners can add or remove listeners inside onChanged.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        // With no data the call is ignored, and currentItem stays where it was.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        if (index < 0) {
            index = 0;
        } else if (index >= adapter.getItemsCount()) {
            index = adapter.getItemsCount() - 1;
        }
        // Listeners fire only when the index really changes. invalidateLayouts also zeroes
        // scrollingOffset, which is why doScroll saves the offset before calling this.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            invalidateLayouts();
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    private void invalidateLayouts() {
        itemsLayout = null;
        valueLayout = null;
        scrollingOffset = 0;
    }

    protected TextPaint getItemsPaint() {
        return itemsPaint;
    }

    protected void setItemsPaint(TextPaint paint) {
        itemsPaint = paint;
    }

    protected TextPaint getValuePaint() {
        return valuePaint;
    }

    protected void setValuePaint(TextPaint paint) {
        valuePaint = paint;
    }

    protected Drawable getCenterDrawable() {
        return centerDrawable;
    }

    protected void setCenterDrawable(Drawable drawable) {
        centerDrawable = drawable;
    }

    protected StaticLayout getItemsLayout() {
        return itemsLayout;
    }

    protected void setItemsLayout(StaticLayout layout) {
        itemsLayout = layout;
    }

    protected StaticLayout getValueLayout() {
        return valueLayout;
    }

    protected void setValueLayout(StaticLayout layout) {
        valueLayout = layout;
    }

    protected StaticLayout getLabelLayout() {
        return labelLayout;
    }

    protected void setLabelLayout(StaticLayout layout) {
        labelLayout = layout;
    }

    protected boolean isScrollingPerformed() {
        return isScrollingPerformed;
    }

    protected int getItemOffset() {
        return ITEM_OFFSET;
    }

    protected int getItemTextColor() {
        return ITEM_TEXT_COLOR;
    }

    protected int getValueTextColor() {
        return VALUE_TEXT_COLOR;
    }

    private void initResourcesIfNecessary() {
        // Paints and drawables are created lazily, and only when a subclass has not already
        // supplied its own through the setters.
        if (itemsPaint == null) {
            itemsPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
            itemsPaint.setTextSize(TEXT_SIZE);
        }
        if (valuePaint == null) {
            valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG | Paint.DITHER_FLAG);
            valuePaint.setTextSize(TEXT_SIZE);
        }
        if (centerDrawable == null) {
            // Translucent black band drawn over the selected row.
            centerDrawable = new ColorDrawable(0x22000000);
        }
        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
        }
        if (bottomShadow == null) {
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
        }
    }

    /**
     * 当前项上下各 visibleItems/2+1 项，一行一项.
     *
     * @param useCurrentValue 为false时当前项留空，由值布局单独绘制
     */
    protected String buildText(boolean useCurrentValue) {
        StringBuilder itemsText = new StringBuilder();
        // For example, visibleItems 5 gives 3 extra items on each side, so 7 lines: current-3
        // through current+3. The lines just outside the visible window let partial rows show while
        // scrolling.
        int addItems = visibleItems / 2 + 1;
        for (int i = currentItem - addItems; i <= currentItem + addItems; i++) {
            if (useCurrentValue || i != currentItem) {
                // Indexes outside the data still get their newline, leaving an empty line so every
                // item keeps its fixed line position.
                String text = getTextItem(i);
                if (text != null) {
                    itemsText.append(text);
                }
            }
            if (i < currentItem + addItems) {
                itemsText.append("\n");
            }
        }
        return itemsText.toString();
    }

    private String getTextItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return null;
        }
        if (index < 0 || index >= adapter.getItemsCount()) {
            return null;
        }
        return adapter.getItem(index);
    }

    private int getMaxTextLength() {
        if (adapter == null) {
            return 0;
        }
        // Uses the adapter's hint when it is positive; otherwise it scans every item's text, which
        // costs one getItem call per item.
        int adapterLength = adapter.getMaximumLength();
        if (adapterLength > 0) {
            return adapterLength;
        }
        int max = 0;
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            String text = adapter.getItem(i);
            if (text != null && text.length() > max) {
                max = text.length();
            }
        }
        return max;
    }

    protected int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        } else if (itemsLayout != null && itemsLayout.getLineCount() > 2) {
            itemHeight = itemsLayout.getLineTop(2) - itemsLayout.getLineTop(1);
            return itemHeight;
        }
        // Before any layout exists, the current view height is split evenly, which gives 0 until
        // the view has a height.
        return visibleItems > 0 ? getHeight() / visibleItems : 0;
    }

    protected int getDesiredHeight(Layout layout) {
        if (layout == null) {
            return 0;
        }
        // For example, a line pitch of 60 with 5 visible items gives 300 - 14 - 15 = 271 pixels,
        // raised to the suggested minimum if that is larger.
        int desired = getItemHeight() * visibleItems - getItemOffset() * 2 - ADDITIONAL_ITEM_HEIGHT;
        return Math.max(desired, getSuggestedMinimumHeight());
    }

    private int calculateLayoutWidth(int widthSize, int mode) {
        initResourcesIfNecessary();
        int width = 0;
        int maxLength = getMaxTextLength();
        if (maxLength > 0) {
            // Text width is estimated as maxLength widths of the digit zero; for example, 2
            // characters at 20 pixels each give 40, plus 15 of slack.
            float textWidth = (float) Math.ceil(Layout.getDesiredWidth("0", itemsPaint));
            width = (int) (maxLength * textWidth);
        }
        width += ADDITIONAL_ITEM_HEIGHT;

        int widthLabel = 0;
        if (label != null && label.length() > 0) {
            widthLabel = (int) Math.ceil(Layout.getDesiredWidth(label, valuePaint));
        }

        boolean recalculate = false;
        // An exact spec wins outright. Otherwise padding and label space are added, and the result
        // is capped only by an AT_MOST limit.
        if (mode == MeasureSpec.EXACTLY) {
            width = widthSize;
            recalculate = true;
        } else {
            width += widthLabel + 2 * PADDING;
            if (widthLabel > 0) {
                width += LABEL_OFFSET;
            }
            width = Math.max(width, getSuggestedMinimumWidth());
            if (mode == MeasureSpec.AT_MOST && widthSize < width) {
                width = widthSize;
                recalculate = true;
            }
        }

        // When the width was imposed, item space is what remains after padding, label offset and
        // label. Otherwise it is the natural text width computed above; for example, an unforced
        // width of 55 text + 20 padding = 75 leaves 55 for items.
        int widthItems = width - LABEL_OFFSET - 2 * PADDING;
        if (recalculate && widthLabel > 0) {
            widthItems -= widthLabel;
        } else if (!recalculate) {
            widthItems = width - widthLabel - 2 * PADDING - (widthLabel > 0 ? LABEL_OFFSET : 0);
        }
        // If no space is left, items get one pixel and the label is dropped, so the layouts can
        // still be built.
        if (widthItems <= 0) {
            widthItems = 1;
            widthLabel = 0;
        }
        createLayouts(widthItems, widthLabel);
        return width;
    }

    protected void createLayouts(int widthItems, int widthLabel) {
        // A layout is rebuilt only when it is missing or wider than the space; a narrower one is
        // widened in place. With a label, text aligns to the opposite edge so values sit next to
        // the label.
        if (itemsLayout == null || itemsLayout.getWidth() > widthItems) {
            // While scrolling, the current item is part of itemsLayout so it moves with its
            // neighbours. When idle, its line is blank and valueLayout draws it instead.
            itemsLayout = new StaticLayout(buildText(isScrollingPerformed), itemsPaint, widthItems,
                    widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER,
                    1, ADDITIONAL_ITEM_HEIGHT, false);
        } else {
            itemsLayout.increaseWidthTo(widthItems);
        }

        if (!isScrollingPerformed && (valueLayout == null || valueLayout.getWidth() > widthItems)) {
            String text = adapter != null ? adapter.getItem(currentItem) : null;
            valueLayout = new StaticLayout(text != null ? text : "", valuePaint, widthItems,
                    widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER,
                    1, ADDITIONAL_ITEM_HEIGHT, false);
        } else if (isScrollingPerformed) {
            // While scrolling, the separate value layer is not drawn at all.
            valueLayout = null;
        } else {
            valueLayout.increaseWidthTo(widthItems);
        }

        if (widthLabel > 0) {
            if (labelLayout == null || labelLayout.getWidth() > widthLabel) {
                labelLayout = new StaticLayout(label, valuePaint, widthLabel, Layout.Alignment.ALIGN_NORMAL,
                        1, ADDITIONAL_ITEM_HEIGHT, false);
            } else {
                labelLayout.increaseWidthTo(widthLabel);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = calculateLayoutWidth(widthSize, widthMode);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // The height comes from the itemsLayout that calculateLayoutWidth has just created.
            // This order matters because getDesiredHeight returns 0 for a null layout.
            height = getDesiredHeight(itemsLayout);
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layouts dropped by a selection or scroll change are rebuilt here, using the current
        // width as an exact size.
        if (itemsLayout == null) {
            calculateLayoutWidth(getWidth(), MeasureSpec.EXACTLY);
        }
        if (getItemHeight() > 0 && itemsLayout != null) {
            canvas.save();
            // Shifts right by the padding and up by the item offset before both text layers are
            // drawn.
            canvas.translate(PADDING, -getItemOffset());
            drawItems(canvas);
            drawValue(canvas);
            canvas.restore();
        }
        drawCenterRect(canvas);
        drawShadows(canvas);
    }

    private void drawItems(Canvas canvas) {
        canvas.save();
        int top = itemsLayout.getLineTop(1);
        canvas.translate(0, -top + scrollingOffset);
        itemsPaint.setColor(getItemTextColor());
        itemsPaint.drawableState = getDrawableState();
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    private void drawValue(Canvas canvas) {
        valuePaint.setColor(getValueTextColor());
        valuePaint.drawableState = getDrawableState();
        Rect bounds = new Rect();
        // Bounds of the middle slot. Because the items are shifted up by one line, with equal line
        // heights the unshifted line visibleItems/2 matches where the current item's line appears.
        itemsLayout.getLineBounds(visibleItems / 2, bounds);
        if (labelLayout != null) {
            canvas.save();
            // The label sits to the right of the items on the middle row and ignores
            // scrollingOffset, so it stays still while the values move.
            canvas.translate(itemsLayout.getWidth() + LABEL_OFFSET, bounds.top);
            labelLayout.draw(canvas);
            canvas.restore();
        }
        if (valueLayout != null) {
            canvas.save();
            // The value moves with the drag offset, just like its neighbours.
            canvas.translate(0, bounds.top + scrollingOffset);
            valueLayout.draw(canvas);
            canvas.restore();
        }
    }

    protected void drawCenterRect(Canvas canvas) {
        if (centerDrawable == null) {
            return;
        }
        int center = getHeight() / 2;
        int offset = getItemHeight() / 2;
        // A band one item high, centered on the view's vertical middle.
        centerDrawable.setBounds(0, center - offset, getWidth(), center + offset);
        centerDrawable.draw(canvas);
    }

    protected void drawShadows(Canvas canvas) {
        if (topShadow == null || bottomShadow == null || visibleItems == 0) {
            return;
        }
        // Each fade covers one item's share of the height; for example, 300 pixels with 5 items
        // gives 60.
        topShadow.setBounds(0, 0, getWidth(), getHeight() / visibleItems);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - getHeight() / visibleItems, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always consumes touches so the wheel keeps the whole gesture, even when it has no data.
        if (adapter == null) {
            return true;
        }
        // A lift that is not handled as a fling snaps to the nearest item. A handled fling leaves
        // the snapping to the fling runnable.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    private void doScroll(int delta) {
        int itemH = getItemHeight();
        if (itemH <= 0 || adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Example with itemH 60 and currentItem 5: a delta of 130 makes count 2 and pos 3, and the
        // leftover becomes 130 - 120 = 10. A negative offset truncates toward zero, so -130 gives
        // count -2 and moves to later items.
        scrollingOffset += delta;
        int count = scrollingOffset / itemH;
        int pos = currentItem - count;
        // At either end the step is cut to the items available and the rest stays in the offset;
        // for example, currentItem 1 with count 2 steps once and keeps 70 of the 130.
        if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= adapter.getItemsCount()) {
            count = currentItem - adapter.getItemsCount() + 1;
            pos = adapter.getItemsCount() - 1;
        }
        // Saved here because setCurrentItem clears scrollingOffset through invalidateLayouts.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        } else {
            invalidate();
        }
        scrollingOffset = offset - count * itemH;
        // A positive leftover beyond the view height is wrapped back to between one and two
        // heights, which bounds how far the content can be pulled past the first item.
        if (scrollingOffset > getHeight()) {
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            // Dropping the layouts makes the next draw rebuild itemsLayout with the current item
            // included and the value layer off.
            invalidateLayouts();
        }
    }

    private void justify() {
        if (adapter == null) {
            return;
        }
        int itemH = getItemHeight();
        int offset = scrollingOffset;
        scrollingOffset = 0;
        // Steps at most one item, and only when the leftover exceeds half an item; for example,
        // with itemH 60, an offset of 35 selects the previous item and -20 stays put. A step past
        // either end is ignored.
        if (itemH > 0 && Math.abs(offset) > itemH / 2) {
            int target = offset > 0 ? currentItem - 1 : currentItem + 1;
            if (target >= 0 && target < adapter.getItemsCount()) {
                setCurrentItem(target, false);
            }
        }
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
        }
        // Leaves scroll mode and rebuilds the layouts so the value layer returns on the next draw.
        invalidateLayouts();
        invalidate();
    }

    private final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int currY = scroller.getCurrY();
                // Scroller Y grows toward later items, so a rising Y yields a negative delta,
                // matching doScroll's sign convention.
                int delta = lastScrollY - currY;
                lastScrollY = currY;
                if (delta != 0) {
                    doScroll(delta);
                }
                if (!scroller.isFinished()) {
                    // Reposts itself each animation frame until the scroller finishes, then snaps
                    // with justify.
                    postOnAnimation(this);
                    return;
                }
            }
            justify();
        }
    };

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch during a fling stops the fling where it is; the snap then waits for the lift
            // or a new fling.
            if (isScrollingPerformed) {
                scroller.forceFinished(true);
                removeCallbacks(flingRunnable);
                return true;
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the previous position minus the current one, so negating it makes a
            // downward drag positive.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (adapter == null || getItemHeight() <= 0) {
                return false;
            }
            startScrolling();
            // Maps the selection to an absolute scroll position in item heights, bounded from 0 to
            // count times the item height. For example, item 4 at height 60 with offset 10 starts
            // at 250.
            lastScrollY = currentItem * getItemHeight() + scrollingOffset;
            int maxY = adapter.getItemsCount() * getItemHeight();
            // The velocity is negated to match the position axis and halved to slow the fling.
            scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, 0, maxY);
            removeCallbacks(flingRunnable);
            postOnAnimation(flingRunnable);
            return true;
        }
    };
}
