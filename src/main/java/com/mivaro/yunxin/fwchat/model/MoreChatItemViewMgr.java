/*
 * Builds the grid of extra chat actions (picture, camera, invite-review, short video, quick reply)
 * and shows or hides the panel that holds it. A constructor binds the panel and grid views, either
 * from an Activity or from a parent View. It then calls initData, which picks one of six
 * index-aligned name, normal-icon and pressed-icon array trios from the contact type and two
 * feature flags. initData wraps each entry in an Item with a selector drawable and hands the list
 * to ItemButtonAdapter. The flags are read only inside initData, so changing them after
 * construction shows nothing until initData runs again.
 */
package com.mivaro.yunxin.fwchat.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.utils.SelectorUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreChatItemViewMgr {
    private static final String TAG = "MoreChatItemViewMgr";

    /**
     * Panel whose visibility show, dismiss and isShow set and read; assigned only by initView.
     */
    private View rlMoreItem;
    private GridView gvItems;

    /**
     * Each Supp name array lines up with the N array (normal drawables) and P array (pressed
     * drawables) of the same suffix; all three in a trio must keep equal length, because initData
     * reads them with the same index.
     */
    private static final String[] itemNameSupp = {"图片", "拍照", "邀评", "小视频", "快捷回复"};

    private static final int[] itemSourceIdSuppN = {
            R.drawable.chat_online_album_n,
            R.drawable.chat_online_camera_n,
            R.drawable.pingjia_nornal,
            R.drawable.vedio_nornal,
            R.drawable.chat_quick_reply_n
    };

    private static final int[] itemSourceIdSuppP = {
            R.drawable.chat_online_album_p,
            R.drawable.chat_online_camera_p,
            R.drawable.pingjia_pressed,
            R.drawable.vedio_pressed,
            R.drawable.chat_quick_reply_p
    };

    /**
     * Same labels as itemNameSupp; only the invite cell differs, getting pingjia_invalid for both
     * its normal and pressed drawable.
     */
    private static final String[] itemNameSupp1 = {"图片", "拍照", "邀评", "小视频", "快捷回复"};

    private static final int[] itemSourceIdSuppN1 = {
            R.drawable.chat_online_album_n,
            R.drawable.chat_online_camera_n,
            R.drawable.pingjia_invalid,
            R.drawable.vedio_nornal,
            R.drawable.chat_quick_reply_n
    };

    private static final int[] itemSourceIdSuppP1 = {
            R.drawable.chat_online_album_p,
            R.drawable.chat_online_camera_p,
            R.drawable.pingjia_invalid,
            R.drawable.vedio_pressed,
            R.drawable.chat_quick_reply_p
    };

    /**
     * Four-entry variant without 小视频, chosen for contact type "1" when video is off and invite is
     * on.
     */
    private static final String[] itemNameSupp0 = {"图片", "拍照", "邀评", "快捷回复"};

    private static final int[] itemSourceIdSuppN0 = {
            R.drawable.chat_online_album_n,
            R.drawable.chat_online_camera_n,
            R.drawable.pingjia_nornal,
            R.drawable.chat_quick_reply_n
    };

    private static final int[] itemSourceIdSuppP0 = {
            R.drawable.chat_online_album_p,
            R.drawable.chat_online_camera_p,
            R.drawable.pingjia_pressed,
            R.drawable.chat_quick_reply_p
    };


    /**
     * Four-entry variant without video whose invite cell uses pingjia_invalid for both states;
     * chosen for contact type "1" when both flags are false.
     */
    private static final String[] itemNameSupp2 = {"图片", "拍照", "邀评", "快捷回复"};

    private static final int[] itemSourceIdSuppN2 = {
            R.drawable.chat_online_album_n,
            R.drawable.chat_online_camera_n,
            R.drawable.pingjia_invalid,
            R.drawable.chat_quick_reply_n
    };

    private static final int[] itemSourceIdSuppP2 = {
            R.drawable.chat_online_album_p,
            R.drawable.chat_online_camera_p,
            R.drawable.pingjia_invalid,
            R.drawable.chat_quick_reply_p
    };

    /**
     * Three-entry set used for contact type "2" with video on, and as the fallback for any other
     * contact type, including null or empty.
     */
    private static final String[] itemNamePoint1 = {"图片", "拍照", "小视频"};

    private static final int[] itemSourceIdPointN1 = {
            R.drawable.chat_online_album_n,
            R.drawable.chat_online_camera_n,
            R.drawable.vedio_nornal
    };

    private static final int[] itemSourceIdPointP1 = {
            R.drawable.chat_online_album_p,
            R.drawable.chat_online_camera_p,
            R.drawable.vedio_nornal
    };

    /**
     * Two-entry set, picture and camera only, for contact type "2" with video off.
     */
    private static final String[] itemNamePoint2 = {"图片", "拍照"};

    private static final int[] itemSourceIdPointN2 = {
            R.drawable.chat_online_album_n,
            R.drawable.chat_online_camera_n
    };

    private static final int[] itemSourceIdPointP2 = {
            R.drawable.chat_online_album_p,
            R.drawable.chat_online_camera_p
    };

    /**
     * Defaults are video on and invite off; with these, contact type "1" resolves to the Supp1
     * arrays and type "2" to Point1.
     */
    private boolean isNeedVideo = true;
    private boolean isNeedInvite = false;

    /**
     * Binds views from the Activity's content and builds the grid as contact type "2", which with
     * the default flags gives picture, camera and video.
     */
    public MoreChatItemViewMgr(Activity context) {
        initView(context);
        initData(context, "2");
    }

    /**
     * Binds views under parent and builds the grid for contactType straight away, so flags set
     * afterwards need another initData call.
     */
    public MoreChatItemViewMgr(View parent, Context context, String contactType) {
        initView(parent);
        initData(context, contactType);
    }

    public void initView(View parent) {
        rlMoreItem = parent.findViewById(R.id.rl_more_item);
        gvItems = (GridView) parent.findViewById(R.id.gv_items);
    }

    public void initView(Activity parent) {
        rlMoreItem = parent.findViewById(R.id.rl_more_item);
        gvItems = (GridView) parent.findViewById(R.id.gv_items);
    }

    /**
     * Only stored; call initData afterwards to rebuild the grid with the new setting.
     */
    public void setNeedVideo(boolean needvideo) {
        this.isNeedVideo = needvideo;
    }

    public void setNeedInvite(boolean needinvite) {
        this.isNeedInvite = needinvite;
    }

    /**
     * Contact type "1" branches on both flags, "2" branches on video only, and anything else gets
     * Point1. The empty check runs first, so "1".endsWith matches only the string "1". Example:
     * type "1" with video false and invite true falls through to the final else and yields the
     * four Supp0 entries.
     */
    public void initData(Context mContext, String contactType) {
        if (mContext == null) return;

        List<Item> items = new ArrayList<>();
        String[] itemNameCur;
        int[] itemSourceIdNCur;
        int[] itemSourceIdPCur;

        if (!TextUtils.isEmpty(contactType) && "1".endsWith(contactType)) {
            if (isNeedVideo && isNeedInvite) {
                itemNameCur = itemNameSupp;
                itemSourceIdNCur = itemSourceIdSuppN;
                itemSourceIdPCur = itemSourceIdSuppP;
            } else if (isNeedVideo && !isNeedInvite) {
                itemNameCur = itemNameSupp1;
                itemSourceIdNCur = itemSourceIdSuppN1;
                itemSourceIdPCur = itemSourceIdSuppP1;
            } else if (!isNeedVideo && !isNeedInvite) {
                itemNameCur = itemNameSupp2;
                itemSourceIdNCur = itemSourceIdSuppN2;
                itemSourceIdPCur = itemSourceIdSuppP2;
            } else {
                itemNameCur = itemNameSupp0;
                itemSourceIdNCur = itemSourceIdSuppN0;
                itemSourceIdPCur = itemSourceIdSuppP0;
            }
        } else if (!TextUtils.isEmpty(contactType) && "2".endsWith(contactType)) {
            if (isNeedVideo) {
                itemNameCur = itemNamePoint1;
                itemSourceIdNCur = itemSourceIdPointN1;
                itemSourceIdPCur = itemSourceIdPointP1;
            } else {
                itemNameCur = itemNamePoint2;
                itemSourceIdNCur = itemSourceIdPointN2;
                itemSourceIdPCur = itemSourceIdPointP2;
            }
        } else {
            itemNameCur = itemNamePoint1;
            itemSourceIdNCur = itemSourceIdPointN1;
            itemSourceIdPCur = itemSourceIdPointP1;
        }

        // Item id is the array index, the same value getItemId returns, so a click at position 2
        // means 邀评 under the Supp sets but 小视频 under Point1; a listener has to know which set is
        // active.
        for (int i = 0; i < itemNameCur.length; i++) {
            // The selector gets the normal id as its first and last argument and the pressed id in
            // the three middle positions, all taken from index i.
            Item item = new Item(itemNameCur[i], SelectorUtils.newSelector(mContext, itemSourceIdNCur[i], itemSourceIdPCur[i], itemSourceIdPCur[i], itemSourceIdPCur[i], itemSourceIdNCur[i]), i);
            items.add(item);
        }
        // Each call installs a new adapter, so repeated initData calls rebuild the grid instead of
        // adding to it.
        gvItems.setAdapter(new ItemButtonAdapter(items, mContext));
    }

    public void show() {
        rlMoreItem.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        rlMoreItem.setVisibility(View.GONE);
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    public boolean isShow() {
        return rlMoreItem.getVisibility() == View.VISIBLE;
    }

    /**
     * Skipped when initView found no grid.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if (gvItems != null)
            gvItems.setOnItemClickListener(listener);
    }

    /**
     * One grid cell: its label, its selector drawable, and its index in the chosen arrays.
     */
    public static class Item {
        private String itemName;
        private Drawable drawable;
        private int id;

        public int getId() {
            return id;
        }

        public Item(String itemName, Drawable drawable, int id) {
            this.itemName = itemName;
            this.drawable = drawable;
            this.id = id;
        }
    }

    /**
     * Adapter over the Item list built by initData; the list is used as passed in.
     */
    public static class ItemButtonAdapter extends BaseAdapter {
        List<Item> items;
        Context context;

        public ItemButtonAdapter(List<Item> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new cell only when there is no view to recycle; the root is null, so the
            // inflated view is not attached here.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.yt_item_chat_online_gridview, null);
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.ivImg);
            TextView tv = (TextView) convertView.findViewById(R.id.tvStr);
            // Text and background are set on every call, so a recycled cell never keeps the
            // previous item's label or icon.
            tv.setText(items.get(position).itemName);
            iv.setBackgroundDrawable(items.get(position).drawable);
            return convertView;
        }

    }
}
