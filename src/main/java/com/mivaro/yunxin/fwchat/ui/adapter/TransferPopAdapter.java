/*
 * Shows pending conversation transfers in a popup list, one row per transfer, with the sender's
 * name, a reject button that carries a seconds countdown, and an accept button. A tap on either
 * button first checks the network. If the network is up, the tap takes the transfer off the
 * countdown kept by TransferTimerBusiness, builds a reply entity and sends it through ChatManager.
 * A statistics event is logged for every tap, whether or not anything was sent. The list is owned
 * by the caller and is swapped in through the constructor or setData.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.config.YunTaiCloudTraceConfig;
import com.mivaro.yunxin.fwchat.im.ChatManager;
import com.mivaro.yunxin.fwchat.im.biz.TransferTimerBusiness;
import com.mivaro.yunxin.fwchat.im.biz.entity.TransferEntity;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class TransferPopAdapter extends BaseAdapter {

    private YunTaiChatBaseActivity mContext;
    /**
     * The empty list set here is replaced by the constructor's argument, so the adapter reads the
     * caller's list object directly; getCount treats a null list as empty.
     */
    private List<TransferEntity>   mDatas = new ArrayList<TransferEntity>();

    public TransferPopAdapter(YunTaiChatBaseActivity context, List<TransferEntity> transferCacheList) {
        mContext = context;
        mDatas = transferCacheList;
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged so the popup redraws; changes the
     * caller makes to the list in place show only after a notify.
     */
    public void setData(List<TransferEntity> transferCacheList) {
        mDatas = transferCacheList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public TransferEntity getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holder pattern: the first bind inflates the row and caches its three TextViews in the
        // tag, and recycled rows reuse them without findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yt_popwindow_transfer_item, null);
            holder.tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);
            holder.tv_reject = (TextView) convertView.findViewById(R.id.tv_reject);
            holder.tv_agree = (TextView) convertView.findViewById(R.id.tv_agree);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TransferEntity item = getItem(position);

        holder.tv_hint.setText("" + item.name + " 转接了一个客户给您，是否接受？");

        // The countdown appears only while the remaining time is positive; a getRemainTime() of
        // 15, for example, gives the reject label followed by "(15s)".
        if (item.getRemainTime() > 0) {
            holder.tv_reject.setText("拒绝" + "(" + item.getRemainTime() + "s)");
        }
        // Listeners are replaced on every bind so that a recycled row acts on the item captured
        // for this position, not the one it showed before.
        holder.tv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The statistics event is recorded after sendRefuse returns, so it is logged even
                // when the no-network toast stopped the send.
                sendRefuse(item);
                StatisticsProcessor.setCustomEvent(mContext.getString(R.string.app_name), "拒绝会话转移$@$value", YunTaiCloudTraceConfig.transfer_refuse);
            }
        });

        holder.tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRecive(item);
                StatisticsProcessor.setCustomEvent(mContext.getString(R.string.app_name), "接受会话转移$@$value", YunTaiCloudTraceConfig.transfer_receive);
            }
        });
        return convertView;
    }

    /**
     * 拒绝转接
     */
    private void sendRefuse(TransferEntity item) {
        int networkState = NetworkUtil.getNetworkState(mContext);
        // A network state of 0 only shows a toast; the transfer is not removed from the countdown
        // list, so it stays pending and can be tapped again.
        if (networkState == 0) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_network_tip), Toast.LENGTH_SHORT).show();
        } else {
            // The transfer leaves the countdown list before the reply is sent, so its timer stops
            // counting it.
            TransferTimerBusiness.getInstance().removeTransferFromCountDownList(item, true);
            // The reply copies the session fields, takes channelID from the transfer's
            // targetBusinessID and preUserID from the transfer's userID, and sets userID to the
            // logged-in user, so the sender becomes the previous user.
            TransferEntity entity = new TransferEntity();
            entity.chatID = item.chatID;
            entity.commanyID = item.commanyID;
            entity.channelID = item.targetBusinessID;
            entity.name = item.name;
            entity.custNo = item.custNo;
            entity.sessionID = item.sessionID;
            entity.newChatID = item.newChatID;
            entity.preUserID = item.userID;
            entity.userID = mContext.getUserInfo().userID;

            ChatManager.getInstance().sendRefuseTransfer(entity);
        }
    }

    /**
     * 确定转接
     */
    private void sendRecive(TransferEntity item) {
        int networkState = NetworkUtil.getNetworkState(mContext);
        if (networkState == 0) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_network_tip), Toast.LENGTH_SHORT).show();
        } else {
            TransferTimerBusiness.getInstance().removeTransferFromCountDownList(item, true);
            TransferEntity entity = new TransferEntity();
            entity.chatID = item.chatID;
            entity.commanyID = item.commanyID;
            entity.channelID = item.targetBusinessID;
            entity.name = item.name;
            entity.custNo = item.custNo;
            entity.sessionID = item.sessionID;
            entity.newChatID = item.newChatID;
            entity.preUserID = item.userID;
            entity.userID = mContext.getUserInfo().userID;

            // The static isTransferPersonal flag is set only on this accept path and before the
            // send; refusing leaves it as it was.
            YunTaiChatBaseActivity.isTransferPersonal = true;
            ChatManager.getInstance().sendReciveTransfer(entity);
        }
    }

    //=============================================ViewHolder===============================================

    static class ViewHolder {
        private TextView tv_hint;
        private TextView tv_reject;
        private TextView tv_agree;
    }
}
