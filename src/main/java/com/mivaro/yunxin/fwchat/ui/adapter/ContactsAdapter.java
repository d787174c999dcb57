/*
 * Binds contact rows that carry an alphabetical section header. Each row takes a key from the
 * first character of its pinyin, "#" when that character is a digit, and hides the header when the
 * key matches the row above, so normally only the first row of a group shows it. Row 0 is special:
 * a contactId of "-1" turns it into a fixed colleagues entry with a built-in icon and no header.
 * addData replaces the list and resets unknownPosition, which getView fills in while rendering.
 * Avatars go through loadImage, which requests a load only when the view's tag is empty or differs
 * from the row's image key.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.utils.image.YXImageUtils;
import com.mivaro.yunxin.fwchat.network.http.bean.UserContactBySeatDTO;
import com.mivaro.yunxin.fwchat.utils.StringUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ContactsAdapter extends BaseAdapter {
    private static final String TAG = ContactsAdapter.class.getSimpleName();
    private Context mContext; // 上下文对象
    /**
     * Null until addData; getItem and getView index it without a null check.
     */
    private List<UserContactBySeatDTO> mDatas; // 通讯录列表数据
    /**
     * Set only from getView, to the first "#" row drawn, so it depends on which rows have been
     * rendered. addData resets it with the list it replaces.
     */
    private int unknownPosition = -1;
    /**
     * Scratch flag shared across calls: getView sets it on every branch before using it for header
     * visibility, so it carries no meaning between calls.
     */
    private boolean isHide;

    public ContactsAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the contents rather than appending: an existing list is cleared first and the same
     * object is reused.
     */
    public void addData(List<UserContactBySeatDTO> result) {
        if (null == mDatas) {
            mDatas = new ArrayList<>();
        } else {
            mDatas.clear();
        }
        unknownPosition = -1;
        if (null != result) {
            mDatas.addAll(result);
        }

    }

    public List<UserContactBySeatDTO> getData() {
        return mDatas;
    }

    /**
     * Unlike addData, leaves unknownPosition as it is.
     */
    public void clear() {
        if (null != mDatas) {
            mDatas.clear();
        }
    }

    @Override
    public int getCount() {
        return null != mDatas ? mDatas.size() : 0;
    }

    @Override
    public UserContactBySeatDTO getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YunTaiLog.d(TAG, "getView:position=" + position);
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yt_item_contacts, null);
            holder.indexRootView = (RelativeLayout) convertView.findViewById(R.id.index_root);
            holder.indexView = (TextView) convertView.findViewById(R.id.index);
            holder.nameRootView = (RelativeLayout) convertView.findViewById(R.id.name_root);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = "";
        if (position == 0) {
            ///我的同事的头像处理
            String contactId = mDatas.get(position).getContactId();
            // The "-1" id marks the colleagues entry: a fixed icon, an image tag set to a fresh
            // random value in place of a URL, and a hidden header.
            if ("-1".equals(contactId)) {
                holder.imageView.setImageResource(R.drawable.icon_contacts);
                YXImageUtils.putImageUrlToTag(holder.imageView, UUID.randomUUID().toString());
                isHide = true;
                name = "我的同事";
            } else {
                isHide = false;
                name = mDatas.get(position).getDisplayName();
                String customPicUrl = mDatas.get(position).getCustPicPath();
                loadImage(customPicUrl, holder.imageView, customPicUrl);
                String customPinyin = mDatas.get(position).getPinyin();
                // 0 stands for an empty pinyin; whether it counts as a digit is up to
                // StringUtils.isNumber.
                char customPy = 0;
                if (!TextUtils.isEmpty(customPinyin)) {
                    customPy = customPinyin.charAt(0);
                }
                String customKey;
                // On row 0, a digit-led pinyin such as "3abc" gives "#" and records 0 as
                // unknownPosition if none is set yet; the header stays visible.
                if (StringUtils.isNumber(customPy)) {
                    customKey = "#";
                    if (unknownPosition == -1) {
                        unknownPosition = position;
                    }
                } else {
                    customKey = String.valueOf(customPy);
                }
                holder.indexView.setText(customKey);

            }
        } else if (position >= 1) {
            ///普通客户的头像处理
            String customPicUrl = mDatas.get(position).getCustPicPath();
            String customChannelId = mDatas.get(position).getChannelId();
            // The image key joins URL and channel id, so two contacts sharing a picture URL still
            // have different keys on a recycled view.
            loadImage(customPicUrl, holder.imageView, customPicUrl + customChannelId);
            String customPinyin = mDatas.get(position).getPinyin();
            char customPy = 0;
            if (!TextUtils.isEmpty(customPinyin)) {
                customPy = customPinyin.charAt(0);
            }
            // Only the row directly above is compared, so the data must be sorted by pinyin for
            // each group to show a single header.
            String customLastPinyin = getItem(position - 1).getPinyin();
            char customLastPy = 0;
            if (!TextUtils.isEmpty(customLastPinyin)) {
                customLastPy = customLastPinyin.charAt(0);
            }
            String customKey;
            // Two digit-led rows in a row, such as "1a" after "9b", hide the header even though
            // the digits differ, because both fall under "#".
            if (StringUtils.isNumber(customPy) && (!TextUtils.isEmpty(customLastPinyin) && StringUtils.isNumber(customLastPy))) {
                customKey = "#";
                isHide = true;
                if (unknownPosition == -1) {
                    unknownPosition = position;
                }
            } else if (StringUtils.isNumber(customPy)) {
                customKey = "#";
                isHide = customPy == customLastPy;
                if (unknownPosition == -1) {
                    unknownPosition = position;
                }
            } else {
                customKey = String.valueOf(customPy);
                // Letter rows: "wang" after "wu" hides the header, while "li" after "wu" shows
                // "l".
                isHide = customPy == customLastPy;
            }
            holder.indexView.setText(customKey);
            name = mDatas.get(position).getDisplayName();
        }
        holder.indexRootView.setVisibility(isHide ? View.GONE : View.VISIBLE);
        // An empty display name falls back to the contact id.
        if (!TextUtils.isEmpty(name)) {
            holder.nameView.setText(name);
        } else {
            holder.nameView.setText(mDatas.get(position).getContactId());
        }
        return convertView;
    }

    /**
     * Returns -1 when no "#" row has been rendered since the last addData.
     */
    public int getUnknownPosition() {
        return unknownPosition;
    }

    static class ViewHolder {
        private RelativeLayout rootView;

        private RelativeLayout indexRootView;
        private TextView indexView;

        private RelativeLayout nameRootView;
        private ImageView imageView;
        private TextView nameView;
    }

    /**
     * An empty URL sets the default head and a random tag. Otherwise the load is requested only
     * when the view has no tag or its tag differs from imageTag, so rebinding the same row does
     * not start it again.
     */
    private void loadImage(String photoUrl, ImageView iv, String imageTag) {
        if (TextUtils.isEmpty(photoUrl)) {
            iv.setImageResource(R.drawable.icon_default_contact_head);
            YXImageUtils.putImageUrlToTag(iv, UUID.randomUUID().toString());
        } else {
            if ((YXImageUtils.isTagNull(iv) || YXImageUtils.isImageUrlChanged(iv, imageTag))) {
                YXImageUtils.loadImage(mContext.getApplicationContext(), iv, photoUrl, R.drawable.icon_default_contact_head, imageTag, 60, 60);
            }
        }
    }

    /**
     * Removes the element at position - 1, so callers pass a position one above the list index and
     * must keep it at least 1.
     */
    public void del(int position) {
        if (null != mDatas && mDatas.size() > position - 1) {
            mDatas.remove(position - 1);
        }
    }
}
