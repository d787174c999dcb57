/*
 * Lists the products a customer viewed, newest grouping decided by the data order, with a date
 * header above the first row of each day and a name, price, time and image in each row. addData
 * also records one product id and status. The row whose partnumber matches that id shows an invite
 * label when the status is "0" or "10". A tap on the label checks the network and the agent's
 * status, packs the product fields into a JSON object and hands it with the row position to the
 * IOrderListener set through setOrderListener. Like the other list adapters, mutating methods do
 * not notify; the activity does that.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.utils.image.YXImageUtils;
import com.mivaro.yunxin.fwchat.network.http.bean.ViewTrackListResp;
import com.mivaro.yunxin.fwchat.ui.activity.ViewTrackActivity;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewTrackAdapter extends BaseAdapter {

    private ViewTrackActivity      mContext;
    private List<ViewTrackListResp> mDatas = new ArrayList<>();
    /**
     * Receives the invite JSON; while it is unset, taps still pass the network and status checks
     * but nothing is sent.
     */
    private ViewTrackActivity.IOrderListener mListener;
    private String         mProductId;
    private String         mProductStatus;
    /**
     * Passed as both width and height to the image loader for product pictures.
     */
    private int            imageWH = 200;

    public ViewTrackAdapter(ViewTrackActivity context) {
        mContext = context;
    }

    /**
     * Product id and status are updated only when rows are supplied, so a null list keeps the
     * previous id and status.
     */
    public void addData(List<ViewTrackListResp> datas, String productId, String productStatus) {
        if (datas != null) {
            mDatas.addAll(datas);
            mProductId = productId;
            mProductStatus = productStatus;
        }
    }

    public List<ViewTrackListResp> getData() {
        return mDatas;
    }

    public void clear() {
        if (mDatas != null) {
            mDatas.clear();
        }
    }

    /**
     * Positions at or past the end are ignored; the caller must notify after a removal.
     */
    public void del(int position) {
        if (mDatas != null && mDatas.size() > position) {
            mDatas.remove(position);
        }
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public ViewTrackListResp getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yt_item_view_track, null);
            holder.rootView = (LinearLayout) convertView.findViewById(R.id.root);
            // This id comes from com.mivaro.vfast.R, not the app's R, so the layout must use that
            // id.
            holder.title = (TextView) convertView.findViewById(com.mivaro.vfast.R.id.title);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_view_time = (TextView) convertView.findViewById(R.id.tv_view_time);
            holder.order_TV = (TextView) convertView.findViewById(R.id.order_TV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ViewTrackListResp item = getItem(position);

        if (!TextUtils.isEmpty(item.getProductPic())) {
            // The picture is reloaded only when the view has no tag yet or YXImageUtils reports a
            // different URL, so rebinding the same row does not restart the load.
            if (YXImageUtils.isTagNull(holder.imageView) || YXImageUtils.isImageUrlChanged(holder.imageView, item.getProductPic())) {
                YXImageUtils.loadImage(mContext, holder.imageView, item.getProductPic(),
                        R.drawable.yt_bg_product, item.getProductPic(), imageWH, imageWH);
            }
        } else {
            holder.imageView.setImageResource(R.drawable.yt_bg_product);
        }

        holder.nameView.setText(item.getProductName());
        holder.tv_price.setText("¥ " + item.getPrice());
        holder.tv_view_time.setText(DataUtils.getHourMinite(item.getCollectionTime()));

        // Only the row whose partnumber equals mProductId can show the label; status "0" gives the
        // order invitation text and "10" the payment invitation text.
        if (!TextUtils.isEmpty(item.getPartnumber()) && item.getPartnumber().equals(mProductId)) {
            if ("0".equals(mProductStatus)) {
                // 邀请下单
                holder.order_TV.setText("邀请下单");
                holder.order_TV.setVisibility(View.VISIBLE);
            } else if ("10".equals(mProductStatus)) {
                // 邀请付款
                holder.order_TV.setText("邀请付款");
                holder.order_TV.setVisibility(View.VISIBLE);
            }
        } else {
            holder.order_TV.setVisibility(View.GONE);
        }
        // The listener reads mProductStatus at click time, so a later addData with a new status
        // changes what an already drawn row sends.
        holder.order_TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int networkState = NetworkUtil.getNetworkState(mContext);
                if (networkState == 0) {
                    Toast.makeText(mContext, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A userStatus of "4" shows the status_offline toast and stops the click; a null
                // user info skips this check.
                if (mContext.getUserInfo() != null && "4".equals(mContext.getUserInfo().userStatus)) {
                    Toast.makeText(mContext, R.string.status_offline, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both branches send the product name, price and picture; the "10" branch sets
                // invitationType "002" and adds the supplier code as vendorCode, while "0" sets
                // "001" without it.
                if ("0".equals(mProductStatus)) {
                    // 邀请下单
                    JSONObject orderJson = new JSONObject();
                    try {
                        if (mListener != null) {
                            orderJson.putOpt("cmmdtyName", item.getProductName());
                            orderJson.putOpt("cmmdtyPrice", item.getPrice());
                            orderJson.putOpt("cmmdtyImg", item.getProductPic());
                            orderJson.putOpt("invitationType", "001");
                            mListener.orderOrPay(orderJson, position);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("10".equals(mProductStatus)) {
                    // 邀请付款
                    JSONObject orderJson = new JSONObject();
                    try {
                        if (mListener != null) {
                            orderJson.putOpt("cmmdtyName", item.getProductName());
                            orderJson.putOpt("cmmdtyPrice", item.getPrice());
                            orderJson.putOpt("cmmdtyImg", item.getProductPic());
                            orderJson.putOpt("invitationType", "002");
                            orderJson.putOpt("vendorCode", item.getSupplierCode());
                            mListener.orderOrPay(orderJson, position);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Headers come from comparing neighbours, so each day gets one header only when rows of
        // the same date are adjacent.
        if (needTitle(position)) {
            holder.title.setText(DataUtils.getTrackShowDate(item.getCollectionTime()));
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Returns whether the row starts a new date group: position 0 always does, negative positions
     * never do, and other rows do when their date text differs from the previous row's.
     */
    private boolean needTitle(int position) {
        boolean isNeedTitle = true;
        if (position == 0) {
            return isNeedTitle;
        }
        if (position < 0) {
            return false;
        }

        ViewTrackListResp currentEntity = getItem(position);
        ViewTrackListResp previousEntity = getItem(position - 1);

        // A missing entry on either side suppresses the header instead of comparing.
        if (null == currentEntity || null == previousEntity) {
            return false;
        }
        // Compares formatted date strings rather than timestamps, so two times on the same day
        // give equal text and only the first of them gets the header.
        String currentTitle = DataUtils.getTrackShowDate(currentEntity.getCollectionTime());
        String previousTitle = DataUtils.getTrackShowDate(previousEntity.getCollectionTime());
        if (null != previousTitle && null != currentTitle) {
            if (currentTitle.equals(previousTitle)) {
                isNeedTitle = false;
            }
        } else {
            // If either date string is null no header is shown, even at a day boundary.
            isNeedTitle = false;
        }
        return isNeedTitle;
    }

    public void setOrderListener(ViewTrackActivity.IOrderListener orederListener) {
        mListener = orederListener;
    }

    static class ViewHolder {
        private LinearLayout rootView;
        private TextView     title;
        private ImageView    imageView;
        private TextView     nameView;
        private TextView     tv_price;
        private TextView     tv_view_time;
        private TextView     order_TV;
    }
}
