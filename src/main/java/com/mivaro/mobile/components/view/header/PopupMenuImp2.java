/*
 * Shows the menu as a full-width panel at the top of the Activity window, with items on
 * horizontally swiped pages of eight slots and a close button. show filters the visible items and
 * sets the badge of item id 0 from the user service's latest message. It then builds a fresh
 * adapter, sizes action_bar to the status bar height and shows the window at the top.
 * PagerSnapHelper snaps the horizontal RecyclerView one page at a time. Every dismissal restores
 * the Activity window alpha to full. The Context must be an Activity, and a SuningBaseActivity
 * when a message is pending.
 */
package com.mivaro.mobile.components.view.header;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.R;
import com.mivaro.mobile.components.view.NumDotTextView;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;

class PopupMenuImp2 implements IPopupMenu {

    private Context mContext;
    private List<MenuItem> mItems;
    private PopupWindow mPopupWindow;
    /**
     * RecyclerView with id items in the content view; each adapter position is one page.
     */
    private RecyclerView mItemsRvView;
    private View close;
    /**
     * Spacer view whose height show sets to the status bar height.
     */
    private View action_bar;

    private PopupMenu.OnItemSelectedListener mListener;
    private float mScale;
    private int mWidth = 180;
    private int mXoff = -143;
    private int mYoff = 8;
    private boolean isNewStyle = true;
    private boolean alphaNoChange = false;

    @SuppressLint("InflateParams")
    public PopupMenuImp2(Context context) {
        // Delegates with isNew false and alphaNoChange false.
        this(context,false);
    }

    @SuppressLint("InflateParams")
    public PopupMenuImp2(Context context, boolean isNew) {
        this(context, isNew, false);
    }

    @SuppressLint("InflateParams")
    public PopupMenuImp2(Context context, boolean isNew, boolean alphaNoChange) {
        mContext = context;
        this.isNewStyle = isNew;
        this.alphaNoChange = alphaNoChange;
        mScale = 1f;

        mItems = new ArrayList<MenuItem>();
        mPopupWindow = new PopupWindow(context);

        // Runs on every dismissal and resets the alpha even when alphaNoChange stopped preShow
        // from lowering it.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }

        });
        setContentView(LayoutInflater.from(mContext).inflate(
                R.layout.cpt_layout_satellite_menu_new, null));
    }

    /**
     * The content view must contain items (a RecyclerView), close and action_bar; a close listener
     * is set here, so a missing close view throws. The snap helper is attached once per content
     * view.
     */
    @Override
    public void setContentView(View contentView) {
        mItemsRvView = (RecyclerView) contentView.findViewById(R.id.items);
        close = contentView.findViewById(R.id.close);
        action_bar = contentView.findViewById(R.id.action_bar);
        mPopupWindow.setContentView(contentView);

        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mItemsRvView);

        // Closes through dismiss(), which first checks that the popup is showing.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public MenuItem add(int itemId, int titleResId) {
        return add(itemId, mContext.getString(titleResId));
    }

    @Override
    public MenuItem add(int itemId, String title) {
        return add(itemId, title, "");
    }

    @Override
    public MenuItem add(int itemId, int titleResId, int iconResId) {
        return add(itemId, mContext.getString(titleResId), mContext
                .getResources().getDrawable(iconResId));
    }

    @Override
    public MenuItem add(int itemId, String title, Drawable icon) {
        MenuItem item = new MenuItem();
        item.setItemId(itemId);
        item.setTitle(title);
        item.setIcon(icon);
        mItems.add(item);
        return item;
    }

    @Override
    public MenuItem add(int itemId, String title, String iconUrl) {
        MenuItem item = new MenuItem();
        item.setItemId(itemId);
        item.setTitle(title);
        item.setIconUrl(iconUrl);
        mItems.add(item);
        return item;
    }

    @Override
    public void removeAllMenuItems() {
        mItems.clear();
    }

    /**
     * Every item with this id gets the mark text, not just the first; then the current adapter, if
     * any, is refreshed.
     */
    @Override
    public void updateMessageItem(int itemId, String markText) {
        if (mItems != null && !mItems.isEmpty()) {
            for (MenuItem item : mItems) {
                if (item.getItemId() == itemId) {
                    item.setMarkText(markText);
                }
            }
            if (mItemsRvView != null && mItemsRvView.getAdapter() != null) {
                mItemsRvView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Flags only the first item with this id and does not refresh the adapter; the next show picks
     * it up.
     */
    @Override
    public void setMenuItemVisible(int itemId, boolean visible) {
        if (mItems != null && !mItems.isEmpty()) {
            for (MenuItem item : mItems) {
                if (item.getItemId() == itemId) {
                    item.setVisible(visible);
                    return;
                }
            }
        }
    }

    @Override
    public void show(View anchor) {
        if (mItems.size() == 0) {
            if (SuningLog.logEnabled) {
                SuningLog.e("PopupMenu", "No menu to display.");
            }
            return;
        }
        preShow();
        List<MenuItem> items = new ArrayList<MenuItem>();
        for (MenuItem item : mItems) {
            if (item.isVisible())
                items.add(item);
        }
        // Runs after the filtered list is built, but that list holds the same MenuItem objects, so
        // the new badge text reaches the adapter created next.
        updateSatelliteMenuMessage();

        // Orientation 0 is horizontal, so pages sit side by side and the snap helper moves one
        // whole page per swipe.
        mItemsRvView.setLayoutManager(new LinearLayoutManager(mContext, 0, false));
        MenuItemAdapter adapter = new MenuItemAdapter(items);
        mItemsRvView.setAdapter(adapter);

        View parent = (((Activity) mContext).getWindow().getDecorView());
        // Used as the action_bar height so the content starts below the status bar while the
        // window itself starts at the top edge.
        int statusbar_height = getStatusBarHeight((Activity) mContext);

        action_bar.getLayoutParams().height = statusbar_height;
        action_bar.requestLayout();

        // Gravity.TOP with zero offsets pins the popup to the top; preShow disables clipping, so
        // the window may extend beyond the bounds it would otherwise be kept within.
        mPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);

    }

    /**
     * Derives the badge for menu item id 0. It is null, which hides the badge, when messageType is
     * 0 or the user is not logged in. Type 2 with numText "5" gives "5", and any other pending
     * case gives "". The SuningBaseActivity cast runs only when messageType is not 0.
     */
    private void updateSatelliteMenuMessage() {
        MessageEvent messageInfoEvent = com.mivaro.mobile.module.Module.getUserService().getLatestMessage();
        String num = null;
        if (messageInfoEvent.messageType != 0 && ((SuningBaseActivity) mContext).isLogin()) {
            if (messageInfoEvent.messageType == 2 && !TextUtils.isEmpty(messageInfoEvent.numText)) {
                num = messageInfoEvent.numText;
            } else {
                num = ""; // just show dot
            }
        }
        updateMessageItem(0,num);
    }

    /**
     * Returns the top of the decor view's visible display frame, the inset above the visible area
     * that the status bar takes up.
     */
    public int getStatusBarHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * Full width, wrapped height, focusable and outside-touchable, so an outside tap or Back
     * closes the popup. ColorDrawable(0) is fully transparent. Dimming uses the window alpha only,
     * without FLAG_DIM_BEHIND, and is skipped when alphaNoChange is set.
     */
    private void preShow() {
        int width = ViewGroup.LayoutParams.MATCH_PARENT ;
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setAnimationStyle(R.style.satelitPopupwindow2);
        if (!alphaNoChange) {
            backgroundAlpha(0.5f);
        }
    }

    @Override
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
    }

    @Override
    public void setWidth(int width) {
        this.mWidth = width;
    }

    @Override
    public void setDropDownOff(int xoff, int yoff) {
        this.mXoff = xoff;
        this.mYoff = yoff;
    }

    @Override
    public void setOnItemSelectedListener(PopupMenu.OnItemSelectedListener l) {
        this.mListener = l;
    }

    /**
     * Pages over the filtered visible list; each adapter position binds eight consecutive items.
     */
    private class MenuItemAdapter extends RecyclerView.Adapter<ViewHolder> {
        private List<MenuItem> list;

        public MenuItemAdapter(List<MenuItem> objects) {
            list = objects;
        }

        @Override
        public int getItemCount() {
            // 0 pages for a null list, 1 for up to 8 items and 2 above that: 8 visible items give
            // 1 page, 9 give 2.
            return list == null ? 0 : (list.size() > 8 ? 2 : 1);//每8个item作为一页单位
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.cpt_satellite_menu_list_item2, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The second row is shown only when the whole list has more than four items.
            holder.line2.setVisibility(list.size() > 4 ? View.VISIBLE : View.GONE);
            // Page 1 binds list indices 8 to 15 into slots 0 to 7 through i % 8. With 9 items,
            // slot 0 gets item 8 and setItemData hides slots 1 to 7.
            for (int i = position * 8; i < position * 8 + 8; i++) {//每8个item作为一页单位
                setItemData(i, holder.items[i % 8]);
            }
        }

        /**
         * position indexes the whole list, not the page; an out-of-range index leaves the slot
         * INVISIBLE, keeping its space.
         */
        private void setItemData(final int position, View v) {
            if (list == null || list.size() <= position) {
                v.setVisibility(View.INVISIBLE);
                return;
            }

            v.setVisibility(View.VISIBLE);
            ImageView icon = (ImageView) v.findViewById(R.id.icon);
            TextView mark = (TextView) v.findViewById(R.id.mark);
            TextView title = (TextView) v.findViewById(R.id.title);

            if (mark instanceof NumDotTextView) {
                ((NumDotTextView) mark).setStyleDot(11);
            }

            MenuItem item = list.get(position);
            // Same icon priority as the list version: drawable, then URL through Meteor, otherwise
            // removed from the layout.
            if (item.getIcon() != null) {
                icon.setImageDrawable(item.getIcon());
                icon.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(item.getIconUrl())) {
                Meteor.with(mContext).loadImage(item.getIconUrl(), icon);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }

            // null hides the badge but keeps its space.
            if (item.getMarkText() == null) {
                mark.setVisibility(View.INVISIBLE);
            } else {
                mark.setVisibility(View.VISIBLE);

                if (item.getMarkText() == "")
                    mark.setText("");
                else
                    mark.setText(item.getMarkText());
            }

            title.setText(item.getTitle());
            // The listener gets the item at the captured list index, re-checked against the list
            // size first. The popup is dismissed after every tap.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && mItemsRvView.getAdapter() != null && MenuItemAdapter.this.list != null && MenuItemAdapter.this.list.size() > position) {
                        MenuItem item = MenuItemAdapter.this.list.get(position);
                        mListener.onItemSelected(item);
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * Looks up the eight slot views once per holder; items[i] matches items_ids[i], and the page
     * binder addresses slots by i % 8.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View line2;
        int[] items_ids = new int[]{R.id.item0, R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6, R.id.item7};
        View[] items = new View[8];

        public ViewHolder(View itemView) {
            super(itemView);
            line2 = itemView.findViewById(R.id.line2);
            for (int i = 0; i < 8; i++) {
                items[i] = (itemView.findViewById(items_ids[i]));
            }
        }
    }
}
