/*
 * Builds and shows a drop-down list of MenuItems under an anchor view. Items are added first
 * through the add overloads, which return the new item for further setup. show then builds one
 * text row per item in add order, from scratch each time, so changes to items appear on the next
 * show. Tapping a row closes the popup before the listener gets that item. updateMsgNum marks the
 * items that carry a count or dot and keeps updating them afterwards.
 */
package com.mivaro.mobile.ucwv.ui.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
 * The web page's drop-down menu.
 */
public class WebViewPopupMenu {

    /**
     * Called after the popup has closed, with the tapped item.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(MenuItem item);
    }

    private final Context mContext;
    /**
     * Items in display order; getItems returns this list itself, so callers can change it.
     */
    private final List<MenuItem> mItems = new ArrayList<MenuItem>();
    /**
     * Items once reached by updateMsgNum; they stay here, so later calls keep updating them even
     * after their count flag was turned off.
     */
    private final List<MenuItem> mMsgNumItems = new ArrayList<MenuItem>();
    private OnItemSelectedListener mListener;
    private PopupWindow mPopupWindow;

    public WebViewPopupMenu(Context context) {
        mContext = context;
    }

    /**
     * Each call appends a new item, even for an id already in the list.
     */
    public MenuItem add(int itemId) {
        MenuItem item = new MenuItem(itemId);
        mItems.add(item);
        return item;
    }

    public MenuItem add(int itemId, int titleResId) {
        return add(itemId).setTitle(mContext.getString(titleResId));
    }

    public MenuItem add(int itemId, int titleResId, boolean showCircle) {
        return add(itemId, titleResId).setShowCircle(showCircle);
    }

    public MenuItem add(int itemId, int titleResId, boolean showNum, String num) {
        return add(itemId, titleResId).setShowMsgNum(showNum, num);
    }

    public int size() {
        return mItems.size();
    }

    public List<MenuItem> getItems() {
        return mItems;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /** Updates the message count of the items that show one. */
    public void updateMsgNum(boolean show, String num) {
        for (MenuItem item : mItems) {
            // An item qualifies when it shows a count or a dot, or did before, e.g. after
            // updateMsgNum(false, "") a later updateMsgNum(true, "3") still reaches it; dot items
            // get the count flag too, so they then show "(3)".
            if (item.isShowMsgNum() || item.isShowCircle() || mMsgNumItems.contains(item)) {
                if (!mMsgNumItems.contains(item)) {
                    mMsgNumItems.add(item);
                }
                item.setShowMsgNum(show, num);
            }
        }
    }

    public void show(View anchor) {
        LinearLayout list = new LinearLayout(mContext);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
        for (final MenuItem item : mItems) {
            final TextView row = new TextView(mContext);
            String title = item.getTitle() == null ? "" : item.getTitle();
            // A count wins over the dot: "Msg" with count "3" shows "Msg (3)"; with an empty count
            // and the dot set it shows "Msg •".
            if (item.isShowMsgNum() && !TextUtils.isEmpty(item.getMsgNum())) {
                title = title + " (" + item.getMsgNum() + ")";
            } else if (item.isShowCircle()) {
                title = title + " \u2022";
            }
            row.setText(title);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 10 dp padding with double on the right, e.g. 30 px and 60 px at density 3.
            row.setPadding(pad, pad, pad * 2, pad);
            row.setCompoundDrawablePadding(pad);
            if (item.getIcon() != null) {
                row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            } else if (!TextUtils.isEmpty(item.getIconStr())) {
                // A remote icon is set only if it loads successfully, and it may arrive after the
                // row is already on screen.
                Meteor.with(mContext).loadImage(item.getIconStr(), new LoadListener() {
                    @Override
                    public void onLoadCompleted(View v, ImageInfo imageInfo) {
                        if (imageInfo.isLoadSuccess()) {
                            row.setCompoundDrawablesWithIntrinsicBounds(imageInfo.getDrawable(), null, null, null);
                        }
                    }
                });
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the listener runs, so the listener can open other
                    // UI.
                    dismiss();
                    if (mListener != null) {
                        mListener.onItemSelected(item);
                    }
                }
            });
            list.addView(row);
        }
        // The popup is focusable, and the background drawable, though transparent, lets outside
        // touches close it.
        mPopupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        // False before the first show.
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
