/*
 * Overflow-menu facade: the constructor picks an IPopupMenu implementation, and every menu call
 * afterwards is passed straight to it. The convenience add overloads first turn resource ids into
 * a string or Drawable through mContext, and a title-only add passes an empty icon string.
 */
package com.mivaro.mobile.components.view.header;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * <p>溢出菜单。</p>
 */
public class PopupMenu {
    private Context mContext;
    /**
     * Field initializers run before the constructor body, so this is always true when checkUseNew
     * reads it during construction.
     */
    boolean isUseNew = true;

    private IPopupMenu popupMenuImp;

    /**
     * 构造函数
     *
     * @param context 上下文环境
     */

    @SuppressLint("InflateParams")
    public PopupMenu(Context context) {
        mContext = context;
        // With isUseNew true, this constructor ends up with PopupMenuImp2.
        checkUseNew(context);
    }

    /**
     * 构造函数
     *
     * @param context        上下文环境
     * @param isNew
     * @param alphaNoChange
     */
    @SuppressLint("InflateParams")
    public PopupMenu(Context context, boolean isNew, boolean alphaNoChange) {
        mContext = context;
        checkUseNew(context, isNew, alphaNoChange);
    }

    @SuppressLint("InflateParams")
    public PopupMenu(Context context, boolean isNew) {
        // alphaNoChange defaults to false here.
        this(context, isNew, false);
    }

    private void checkUseNew(Context context) {
        if (isUseNew) {
            popupMenuImp = new PopupMenuImp2(context);
        } else {
            popupMenuImp = new PopupMenuImp(context);
        }
    }

    /**
     * Both branches build PopupMenuImp with the same arguments, so the flag-taking constructors
     * always use PopupMenuImp.
     */
    private void checkUseNew(Context context, boolean isNew, boolean alphaNoChange) {
        if (isUseNew) {
            popupMenuImp = new PopupMenuImp(context, isNew, alphaNoChange);
        } else {
            popupMenuImp = new PopupMenuImp(context, isNew, alphaNoChange);
        }
    }

    protected void setContentView(View contentView) {
        popupMenuImp.setContentView(contentView);
    }

    public MenuItem add(int itemId, int titleId) {
        // Resolves the title through mContext, then falls through to the string overload with an
        // empty icon.
        return add(itemId, mContext.getString(titleId));
    }

    public MenuItem add(int itemId, String title) {
        return add(itemId, title, "");
    }

    public MenuItem add(int itemId, String title, String icon) {
        return popupMenuImp.add(itemId, title, icon);
    }

    public MenuItem add(int itemId, int titleId, int iconId) {
        // Loads the icon as a Drawable, so this reaches the implementation's Drawable overload
        // rather than the String one.
        return add(itemId, mContext.getString(titleId), mContext.getResources().getDrawable(iconId));
    }

    public MenuItem add(int itemId, String title, Drawable icon) {
        return popupMenuImp.add(itemId, title, icon);
    }

    /**
     * 移除所有的子view
     */
    public void removeAllMenuItems() {
        popupMenuImp.removeAllMenuItems();
    }

    /**
     * 更新Message数量
     *
     * @param id    更新的id
     * @param total 更新的数量
     */
    public void updateMessageItem(int id, String total) {
        // total is passed on as the item's new title.
        popupMenuImp.updateMessageItem(id, total);
    }

    public void setMenuItemVisible(int itemId, boolean visible) {
        popupMenuImp.setMenuItemVisible(itemId, visible);
    }


    public void show(View anchor) {
        popupMenuImp.show(anchor);
    }

    /**
     * 背景透明度
     *
     * @param bgAlpha 背景alpha值
     */
    public void backgroundAlpha(float bgAlpha) {
        popupMenuImp.backgroundAlpha(bgAlpha);
    }

    /**
     * 关闭菜单<p>
     */
    public void dismiss() {
        popupMenuImp.dismiss();
    }

    /**
     * 设置菜单宽度，单位：dp
     *
     * @param width
     */
    public void setWidth(int width) {
        popupMenuImp.setWidth(width);
    }

    /**
     * 设置菜单位置
     */
    public void setDropDownOff(int xoff, int yoff) {
        popupMenuImp.setDropDownOff(xoff, yoff);
    }


    /**
     * 菜单选中事件处理
     */
    public interface OnItemSelectedListener {
        public void onItemSelected(MenuItem item);
    }


    /**
     * 设置menu选中监听
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        // The listener is held by the current implementation, not by this class.
        popupMenuImp.setOnItemSelectedListener(listener);
    }

}
