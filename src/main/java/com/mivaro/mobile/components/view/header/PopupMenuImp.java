/*
 * Shows a list of MenuItems in a PopupWindow, either below an anchor view or centered on the
 * Activity window, and reports taps to a single OnItemSelectedListener. The add overloads collect
 * items, and the by-id methods edit them in place. Only show filters the visible items into a
 * fresh adapter, so visibility changes made later wait for the next show. In the new style,
 * preShow dims the Activity by lowering its window alpha and adding FLAG_DIM_BEHIND, and the
 * dismiss listener undoes both. alphaNoChange turns off both sides. The Context must be an
 * Activity, because several paths cast it.
 */
package com.mivaro.mobile.components.view.header;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.components.R;
import com.mivaro.mobile.components.view.NumDotTextView;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.ArrayList;
import java.util.List;

class PopupMenuImp implements IPopupMenu {

    /**
     * Cast to Activity in backgroundAlpha, in the dismiss listener and in show with a null anchor,
     * so a context that is not an Activity throws ClassCastException on those paths.
     */
    private Context mContext;
    /**
     * Every added item in insertion order, hidden ones included; show copies only the visible ones
     * into the adapter's list.
     */
    private List<MenuItem> mItems;
    private PopupWindow mPopupWindow;
    /**
     * The ListView with id items from the current content view; setContentView replaces it.
     */
    private ListView mItemsView;

    private PopupMenu.OnItemSelectedListener mListener;
    /**
     * Display scaledDensity, multiplied into mWidth in preShow and into mXoff in show; mYoff is
     * not scaled.
     */
    private float mScale;
    /**
     * Unscaled width and x offset. With scaledDensity 2.0 the defaults give a 360 px wide popup
     * shifted by -286 px. The old-style constructor replaces these with 145, -106 and 9.
     */
    private int mWidth = 180;
    private int mXoff = -143;
    private int mYoff = 8;
    /**
     * Picks the popup and row layouts and the animation, and decides whether preShow dims the
     * window.
     */
    private boolean isNewStyle = true;
    /**
     * When true, neither preShow nor the dismiss listener touches the window alpha or the dim
     * flag.
     */
    private boolean alphaNoChange = false;

    /**
     * Builds a new-style menu with dimming on; isNewStyle true and alphaNoChange false come from
     * the field defaults.
     */
    @SuppressLint("InflateParams")
    public PopupMenuImp(Context context) {
        mContext = context;

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        mScale = metrics.scaledDensity;

        mItems = new ArrayList<MenuItem>();
        mPopupWindow = new PopupWindow(context);
        // A touch outside the popup dismisses it and is consumed by returning true; every other
        // touch passes on to the popup content.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Restores full window alpha and clears the dim flag, so the Activity is not left dimmed
        // however the popup closes: outside tap, item tap or dismiss().
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!alphaNoChange) {
                    backgroundAlpha(1.0f);
                    ((Activity) mContext).getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                }
            }

        });
        // The inflated layout must hold a ListView with id items, which setContentView looks up.
        setContentView(LayoutInflater.from(mContext).inflate(
                R.layout.cpt_layout_satellite_menu, null));
    }

    @SuppressLint("InflateParams")
    public PopupMenuImp(Context context, boolean isNew) {
        this(context, isNew, false);
    }

    /**
     * Same setup as the one-argument constructor. isNew picks the layout and, for the old style, a
     * smaller width and offsets. alphaNoChange can switch dimming off.
     */
    @SuppressLint("InflateParams")
    public PopupMenuImp(Context context, boolean isNew, boolean alphaNoChange) {
        mContext = context;
        this.isNewStyle = isNew;
        this.alphaNoChange = alphaNoChange;

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        mScale = metrics.scaledDensity;

        mItems = new ArrayList<MenuItem>();
        mPopupWindow = new PopupWindow(context);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Qualified with the outer instance so it reads the field and not the constructor
                // parameter of the same name.
                if (!PopupMenuImp.this.alphaNoChange) {
                    backgroundAlpha(1.0f);
                    ((Activity) mContext).getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            }
        });

        if (isNew) {
            setContentView(LayoutInflater.from(mContext).inflate(
                    R.layout.cpt_layout_satellite_menu, null));
        } else {
            mWidth = 145;
            mXoff = -106;
            mYoff = 9;
            setContentView(LayoutInflater.from(mContext).inflate(
                    R.layout.cpt_layout_satellite_menu_old, null));
        }
    }

    /**
     * Swaps the popup content and rebinds mItemsView. The new view must contain a ListView with id
     * items, or show will call setAdapter on null.
     */
    @Override
    public void setContentView(View contentView) {
        mItemsView = (ListView) contentView.findViewById(R.id.items);
        mPopupWindow.setContentView(contentView);
    }

    @Override
    public MenuItem add(int itemId, int titleResId) {
        return add(itemId, mContext.getString(titleResId));
    }

    @Override
    public MenuItem add(int itemId, String title) {
        // The empty URL, together with the null drawable, makes the adapter hide the icon, because
        // TextUtils.isEmpty returns true.
        return add(itemId, title, "");
    }

    @Override
    public MenuItem add(int itemId, int titleResId, int iconResId) {
        return add(itemId, mContext.getString(titleResId), mContext
                .getResources().getDrawable(iconResId));
    }

    /**
     * Appends without checking for an existing id, so duplicate ids can coexist; the by-id methods
     * below act only on the first match.
     */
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
     * Sets the badge text on the first item with this id, then refreshes the current adapter so an
     * open popup redraws. The adapter's list holds the same MenuItem objects, so no rebuild is
     * needed. A null markText hides the badge in getView.
     */
    @Override
    public void updateMessageItem(int itemId, String markText) {
        if (mItems != null && !mItems.isEmpty()) {
            for (MenuItem item : mItems) {
                if (item.getItemId() == itemId) {
                    item.setMarkText(markText);
                    break;
                }
            }
            if (mItemsView != null && mItemsView.getAdapter() != null) {
                ((ArrayAdapter<?>) mItemsView.getAdapter())
                        .notifyDataSetChanged();
            }
        }
    }

    /**
     * Flags only the first matching item and does not refresh the adapter, so the change appears
     * at the next show.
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
        // Only logs and returns when nothing was added; if every item is hidden, the popup still
        // opens with an empty list.
        if (mItems.size() == 0) {
            if (SuningLog.logEnabled) {
                SuningLog.e("PopupMenu", "No menu to display.");
            }
            return;
        }
        // Runs first so size, focus, animation and dimming are applied before the window appears.
        preShow();
        // Adapter positions index this filtered copy and not mItems, which is why the click
        // handler reads the item from the adapter.
        List<MenuItem> items = new ArrayList<MenuItem>();
        for (MenuItem item : mItems) {
            if (item.isVisible())
                items.add(item);
        }
        MenuItemAdapter adapter = new MenuItemAdapter(mContext, items);
        mItemsView.setAdapter(adapter);
        mItemsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed after every tap, whether or not a listener is set.
                if (mListener != null && mItemsView.getAdapter() != null) {
                    Object item = mItemsView.getAdapter().getItem(position);
                    if (item != null && item instanceof MenuItem)
                        mListener.onItemSelected((MenuItem) item);
                }
                mPopupWindow.dismiss();
            }
        });

        if (anchor == null) {// Location is the center
            View parent = (((Activity) mContext).getWindow().getDecorView());
            mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            // Only the x offset is scaled: mXoff -143 at scaledDensity 3.0 gives -429 px, while
            // mYoff 8 stays 8 px.
            mPopupWindow.showAsDropDown(anchor, (int) (mXoff * mScale), mYoff);
        }

    }

    /**
     * Reapplies size and window behavior before each show; the width is mWidth times mScale and
     * the height wraps the list. Being focusable and outside-touchable lets an outside tap or Back
     * close the popup.
     */
    private void preShow() {
        int width = (int) (mWidth * mScale);
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.cpt_transparent));
        if (isNewStyle) {
            mPopupWindow.setAnimationStyle(R.style.satelitPopupwindow);
            // Only the new style dims the window; the dismiss listener restores it.
            if (!alphaNoChange) {
                backgroundAlpha(0.5f);
                ((Activity) mContext).getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        } else {
            mPopupWindow.setAnimationStyle(android.R.style.Widget_PopupWindow);
        }
    }

    /**
     * Changes the alpha of the whole Activity window; the attributes have to be set back on the
     * window to take effect.
     */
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

    /**
     * Used from the next show on, in unscaled units that preShow multiplies by mScale.
     */
    @Override
    public void setWidth(int width) {
        this.mWidth = width;
    }

    /**
     * Used from the next show on; show scales xoff by mScale and uses yoff as pixels.
     */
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
     * Builds rows from the filtered list passed in by show; the resource id is 0 because getView
     * inflates its own row layout.
     */
    private class MenuItemAdapter extends ArrayAdapter<MenuItem> {
        public MenuItemAdapter(Context context, List<MenuItem> objects) {
            super(context, 0, objects);
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // convertView is not reused; each call inflates a fresh row from the layout that
            // matches the style.
            View v;
            if (isNewStyle) {
                v = LayoutInflater.from(mContext).inflate(
                        R.layout.cpt_list_item_satellite_menu, parent, false);
            } else {
                v = LayoutInflater.from(mContext).inflate(
                        R.layout.cpt_list_item_satellite_menu_old, parent, false);
            }
            ViewHolder holder = new ViewHolder();
            holder.icon = (ImageView) v.findViewById(R.id.icon);
            holder.mark = (TextView) v.findViewById(R.id.mark);
            holder.title = (TextView) v.findViewById(R.id.title);

            // The dot style of 11 is applied only when the layout's mark view is a NumDotTextView.
            if (holder.mark instanceof NumDotTextView) {
                ((NumDotTextView) holder.mark).setStyleDot(11);
            }

            MenuItem item = getItem(position);
            // A null item keeps its row but hides the icon, badge and title.
            if (item == null) {
                holder.icon.setVisibility(View.GONE);
                holder.mark.setVisibility(View.GONE);
                holder.title.setVisibility(View.GONE);
            } else {
                // Icon priority: a drawable wins, then a non-empty URL loaded through Meteor;
                // otherwise the icon is removed from the layout.
                if (item.getIcon() != null) {
                    holder.icon.setImageDrawable(item.getIcon());
                    holder.icon.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(item.getIconUrl())) {
                    Meteor.with(mContext).loadImage(item.getIconUrl(),holder.icon);
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }

                if (item.getMarkText() == null) {
                    // INVISIBLE keeps the badge's space in the row, unlike GONE.
                    holder.mark.setVisibility(View.INVISIBLE);
                } else {
                    holder.mark.setVisibility(View.VISIBLE);

                    if (item.getMarkText() == "")
                        holder.mark.setText("");
                    else
                        holder.mark.setText(item.getMarkText());
                }

                holder.title.setText(item.getTitle());
            }
            return v;
        }

    }

    /**
     * View lookups for one row, used only within a single getView call.
     */
    static class ViewHolder {
        ImageView icon;
        TextView mark;
        TextView title;
    }
}
