/*
 * Keeps two ordered lists of MenuItem, top entries and ordinary entries, and turns them into a
 * full-width PopupWindow each time show is called. show builds a new view tree from the visible
 * items, one weighted text view per item so each row splits its width evenly, and stores the new
 * window. A click goes to the one listener and then dismisses the window. Changes to the lists or
 * marks appear at the next show, since an open window keeps the views it was built with.
 */
package com.mivaro.mobile.components.view.header;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu dropped from the top of the page: a row of up to two top entries (share, refresh ...)
 * above the list of the usual entries.
 */
public class TopPopupMenu {

    public interface OnItemSelectedListener {
        void onItemSelected(MenuItem item);
    }

    private final Context mContext;
    /**
     * Both lists keep insertion order, which is the order of the items in their rows.
     */
    private final List<MenuItem> mTopItems = new ArrayList<MenuItem>();
    private final List<MenuItem> mItems = new ArrayList<MenuItem>();
    private OnItemSelectedListener mListener;
    private PopupWindow mPopupWindow;

    public TopPopupMenu(Context context) {
        mContext = context;
    }

    /**
     * Resource entries resolve their title and icon drawable now, when added; url entries keep the
     * url and load it when the menu is shown.
     */
    public MenuItem addTop(int itemId, int titleResId, int iconResId) {
        return addItem(mTopItems, itemId, mContext.getString(titleResId),
                mContext.getResources().getDrawable(iconResId), null);
    }

    public MenuItem addTop(int itemId, String title, String iconUrl) {
        return addItem(mTopItems, itemId, title, null, iconUrl);
    }

    public MenuItem add(int itemId, int titleResId, int iconResId) {
        return addItem(mItems, itemId, mContext.getString(titleResId),
                mContext.getResources().getDrawable(iconResId), null);
    }

    public MenuItem add(int itemId, String title, String iconUrl) {
        return addItem(mItems, itemId, title, null, iconUrl);
    }

    /**
     * Used by every add method; the item is returned so the caller can set its mark or visibility
     * before show. Ids are not checked for duplicates.
     */
    private MenuItem addItem(List<MenuItem> list, int itemId, String title, Drawable icon, String iconUrl) {
        MenuItem item = new MenuItem();
        item.setItemId(itemId);
        item.setTitle(title);
        item.setIcon(icon);
        item.setIconUrl(iconUrl);
        list.add(item);
        return item;
    }

    /**
     * Clears both lists but leaves an open window as it is.
     */
    public void removeAllMenuItems() {
        mTopItems.clear();
        mItems.clear();
    }

    /**
     * Sets the mark on every entry with this id in both lists, so duplicate ids are all updated;
     * an open window does not change until the next show.
     */
    public void updateMessageItem(int itemId, String markText) {
        for (MenuItem item : mTopItems) {
            if (item.getItemId() == itemId) {
                item.setMarkText(markText);
            }
        }
        for (MenuItem item : mItems) {
            if (item.getItemId() == itemId) {
                item.setMarkText(markText);
            }
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * False before the first show.
     */
    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Shows below the anchor, or at the top of the page without one.
     */
    public void show(View anchor) {
        // With both lists empty nothing is shown and any earlier window is left as it is.
        if (mTopItems.isEmpty() && mItems.isEmpty()) {
            return;
        }
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // The top row is added only when top entries exist; if all of them are hidden it is still
        // added, empty.
        if (!mTopItems.isEmpty()) {
            LinearLayout topRow = new LinearLayout(mContext);
            topRow.setOrientation(LinearLayout.HORIZONTAL);
            for (MenuItem item : mTopItems) {
                if (item.isVisible()) {
                    // Width 0 with weight 1 splits the row equally: three visible items get a
                    // third each.
                    topRow.addView(createItemView(item), new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
            }
            content.addView(topRow);
        }
        // The ordinary entries also go in a single horizontal row, which is added even when none
        // of them is visible.
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (MenuItem item : mItems) {
            if (item.isVisible()) {
                row.addView(createItemView(item), new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        content.addView(row);

        // A new window is made on each call and replaces the stored one; focusable lets it take
        // the back key and outside touches.
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        // PopupWindow needs a background for outside touches and the back key to dismiss it on
        // older platform versions; transparent leaves the white content as the only visible fill.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (anchor != null) {
            mPopupWindow.showAsDropDown(anchor);
        } else if (mContext instanceof Activity) {
            mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                    Gravity.TOP, 0, 0);
        }
    }

    private View createItemView(final MenuItem item) {
        final TextView view = new TextView(mContext);
        // A null title becomes empty and a mark is appended in brackets, so title "Messages" with
        // mark "3" reads "Messages(3)"; a null or empty mark adds nothing.
        String title = item.getTitle() == null ? "" : item.getTitle();
        view.setText(TextUtils.isEmpty(item.getMarkText()) ? title : title + "(" + item.getMarkText() + ")");
        view.setGravity(Gravity.CENTER);
        // 8dp of padding on every side, converted by density: 24px at density 3.
        int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        if (item.getIcon() != null) {
            // The icon sits above the text at its intrinsic size.
            view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
        } else if (!TextUtils.isEmpty(item.getIconUrl())) {
            // The url icon loads asynchronously and is set above the text when it arrives; on
            // failure the item stays text-only.
            Meteor.with(mContext).loadImage(item.getIconUrl(), new LoadListener() {
                @Override
                public void onLoadCompleted(View v, ImageInfo imageInfo) {
                    if (imageInfo.isLoadSuccess()) {
                        view.setCompoundDrawablesWithIntrinsicBounds(null, imageInfo.getDrawable(), null, null);
                    }
                }
            });
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemSelected(item);
                }
                // The listener runs before dismiss, so it sees the window still open.
                dismiss();
            }
        });
        return view;
    }
}
