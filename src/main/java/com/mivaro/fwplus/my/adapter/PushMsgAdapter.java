/*
 * Drives a RecyclerView of push messages. getItemViewType maps each message's template string to
 * one of five view types, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder hands the message to that holder's setData. Every holder extends
 * BaseViewHolder, which keeps the context, the long-click listener and the last bound message, and
 * offers helpers for expiry markers and comma-separated image lists. The message list is held as
 * passed in and read on each call, so later changes to it show only after the adapter is notified.
 */
package com.mivaro.fwplus.my.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.model.PushMsgEntity;

import java.util.List;

/**
 * 推送消息的主要显示列表适配器
 */
public class PushMsgAdapter extends RecyclerView.Adapter{
    /**信息告知、物流信息、客服信息*/
    private static final int NOTICE_SIGN = 1;
    /**服务批量通知信息*/
    private static final int NOTICE_SERVICE = 2;
    /**销售批量处理信息*/
    private static final int SALES_HANDLER = 3;
    /**销售推荐推广信息(左右各一个banner)*/
    private static final int SALES_PROMOTION = 4;
    /**销售推荐推广信息(上下结构)*/
    private static final int SALES_PUSHPROMOTION = 5;

    /**消息过期标识不可用*/
    private static final String EXPIRED_STYLE_DISABLE = "1";
    /**消息过期标识过期*/
    private static final String EXPIRED_STYLE_EXPIRED = "2";
    /**消息过期标识到期*/
    private static final String EXPIRED_STYLE_OVER = "3";

    /**上下文参数*/
    private Context mContext;
    /**消息列表*/
    private List<PushMsgEntity> mMsgList;
    /**条目长按监听器*/
    private OnItemLongClickListener mListener;

    /**
     * 构造器;设置相关参数
     * @param context 上下文参数
     * @param msgList 用户信息列表
     */
    public PushMsgAdapter(Context context, List<PushMsgEntity> msgList) {
        // The list is kept by reference and may be null, which getItemCount reports as empty. No
        // listener is taken here; setOnItemLongClickListener supplies it.
        mContext = context;
        mMsgList = msgList;
    }

    /**
     * 创建ViewHolder实例
     * @param viewGroup ViewHolder父容器，即RecyclerView自身
     * @param viewType ViewHolder的类型
     * @return ViewHolder对象
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder holder = null;
        // viewType comes from getItemViewType, so it is normally one of the five constants. The
        // default branch uses the basic notice layout for any other value.
        switch (viewType) {
            case NOTICE_SIGN:
                // Each holder receives mListener as it is at this moment, so a listener set later
                // does not reach holders already created.
                holder = new NoticeSignHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_notice_sign, viewGroup, false), mContext, mListener);
                break;
            case NOTICE_SERVICE:
                holder = new NoticeServiceHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_notice_service, viewGroup, false), mContext, mListener);
                break;
            case SALES_HANDLER:
                holder = new SalesHeaderHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_sales_handler, viewGroup, false), mContext, mListener);
                break;
            case SALES_PROMOTION:
                holder = new SalesPromotionHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_sales_promotion, viewGroup, false), mContext, mListener);
                break;
            case SALES_PUSHPROMOTION:
                holder = new SalesPushPromotionHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_sales_pushpromotion, viewGroup, false), mContext, mListener);
                break;
            default:
                //其他类型UI默认显示原始推送消息UI
                holder = new NoticeSignHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_notice_sign, viewGroup, false), mContext, mListener);
                break;
        }
        return holder;
    }

    /**
     * 将数据更新到每一条条目中
     * @param viewHolder ViewHolder实例
     * @param position 数据位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PushMsgEntity pushMsgEntity = mMsgList.get(position);
        int type = getItemViewType(position);
        // getItemViewType types a null entry as NOTICE_SIGN, so its holder is a NoticeSignHolder.
        // setData(null) clears the stored message and returns before touching the views, leaving
        // them as last bound.
        if (pushMsgEntity == null) {
            ((NoticeSignHolder) viewHolder).setData(null);
        } else {
            // The instanceof checks skip binding when holder and type disagree instead of throwing
            // on a cast.
            switch (type) {
                case NOTICE_SERVICE:
                    if (viewHolder instanceof NoticeServiceHolder) {
                        ((NoticeServiceHolder) viewHolder).setData(pushMsgEntity);
                    }
                    break;
                case SALES_HANDLER:
                    if (viewHolder instanceof SalesHeaderHolder) {
                        ((SalesHeaderHolder) viewHolder).setData(pushMsgEntity);
                    }
                    break;
                case SALES_PROMOTION:
                    if (viewHolder instanceof SalesPromotionHolder) {
                        ((SalesPromotionHolder) viewHolder).setData(pushMsgEntity);
                    }
                    break;
                case SALES_PUSHPROMOTION:
                    if (viewHolder instanceof SalesPushPromotionHolder) {
                        ((SalesPushPromotionHolder) viewHolder).setData(pushMsgEntity);
                    }
                    break;
                // Reached for NOTICE_SIGN, the only other value getItemViewType returns.
                default:
                    if (viewHolder instanceof NoticeSignHolder) {
                        ((NoticeSignHolder) viewHolder).setData(pushMsgEntity);
                    }
                    break;
            }
        }
    }

    /**
     * 获取列表中的数据数量
     * @return 列表中item的数据数量
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks for a position in it.
        if (mMsgList == null) {
            return 0;
        }
        return mMsgList.size();
    }

    /**
     * 获取指定位置ViewHolder的类型
     * @param position 位置索引
     * @return ViewHolder的类型
     */
    @Override
    public int getItemViewType(int position) {
        // Template strings "1" to "5" map one-to-one onto the five type constants. A null entry or
        // any other string, such as "6" or "", stays NOTICE_SIGN.
        PushMsgEntity pushMsgEntity = mMsgList.get(position);
        int result = NOTICE_SIGN;
        if (pushMsgEntity != null) {
            switch (pushMsgEntity.getMsgTemplet()) {
                case "1":
                    result = NOTICE_SIGN;
                    break;
                case "2":
                    result = NOTICE_SERVICE;
                    break;
                case "3":
                    result = SALES_HANDLER;
                    break;
                case "4":
                    result = SALES_PROMOTION;
                    break;
                case "5":
                    result = SALES_PUSHPROMOTION;
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * 普通类型RecyclerView的条目ViewHolder
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        /**上下文参数*/
        Context mContext;
        /**条目长按监听器*/
        OnItemLongClickListener mListener;
        /**推送消息实体*/
        PushMsgEntity mPushMsg;

        /**
         * 构造器;设置初始化参数
         * @param itemView 条目显示view
         * @param context 上下文参数
         * @param listener 条目长按监听器
         */
        BaseViewHolder(View itemView, Context context, OnItemLongClickListener listener) {
            super(itemView);
            mContext = context;
            mListener = listener;
            // The holder itself handles long clicks on the whole item view, so every subclass
            // reports long presses without extra code.
            itemView.setOnLongClickListener(this);
        }

        /**
         * 设置过期标识的显示样式
         * @param imageView 过期标识图片引用
         * @param expiredMark 过期标识符
         */
        void setPushExpiredStyle(ImageView imageView, String expiredMark) {
            // The marks "1", "2" and "3" each map to their own drawable, set as the image's
            // background. An empty, null or unknown mark sets background colour 0, which is fully
            // transparent, so a reused view drops the previous marker.
            if (TextUtils.isEmpty(expiredMark)) {
                imageView.setBackgroundColor(0);
            } else if (EXPIRED_STYLE_DISABLE.equals(expiredMark)) {
                imageView.setBackgroundResource(R.drawable.push_disable);
            } else if (EXPIRED_STYLE_EXPIRED.equals(expiredMark)) {
                imageView.setBackgroundResource(R.drawable.push_expired);
            } else if (EXPIRED_STYLE_OVER.equals(expiredMark)) {
                imageView.setBackgroundResource(R.drawable.push_over);
            } else {
                imageView.setBackgroundColor(0);
            }
        }

        /**
         * 获取消息图片URL
         * @param msgstr 原始字符串
         * @return 消息图片URL
         */
        String getMsgImage(String msgstr) {
            // Returns the first comma-separated entry, or "": "a.jpg,b.jpg" gives "a.jpg".
            // ",b.jpg" gives "" because split keeps a leading empty field, and null gives "".
            // Callers treat "" as no image.
            String msgURL = "";
            if (!TextUtils.isEmpty(msgstr)) {
                String[] imageUrls = msgstr.split(",");
                if (imageUrls.length > 0) {
                    msgURL = imageUrls[0];
                }
            }
            return msgURL;
        }

        /**
         * 获取消息图片URL
         * @param msgstr 原始字符串
         * @return 消息图片URL(最多2个)
         */
        String[] getMsg2Images(String msgstr) {
            // Always two slots, with missing ones left null: "a,b,c" gives [a, b], "a" gives [a,
            // null], and null or "" gives [null, null]. Callers test each slot with
            // TextUtils.isEmpty, which accepts null.
            String[] msgURLS = new String[2];
            if (!TextUtils.isEmpty(msgstr)) {
                String[] imageUrls = msgstr.split(",");
                if (imageUrls.length > 1) {
                    msgURLS[0] = imageUrls[0];
                    msgURLS[1] = imageUrls[1];
                } else if (imageUrls.length == 1) {
                    msgURLS[0] = imageUrls[0];
                }
            }
            return msgURLS;
        }

        /**
         * 数据填充
         * @param pushMsgEntity 消息实体
         */
        @CallSuper
        void setData(PushMsgEntity pushMsgEntity) {
            // Subclasses must call this first (CallSuper), so mPushMsg tracks the item shown;
            // onLongClick reports that value.
            mPushMsg = pushMsgEntity;
        }

        @Override
        public boolean onLongClick(View v) {
            // A null listener means long presses are ignored. The method returns false, so the
            // event counts as not consumed even when the listener ran.
            if (mListener != null) {
                mListener.onLongClick(mPushMsg);
            }
            return false;
        }
    }

    /**
     * 消息条目长按时间监听器
     */
    public interface OnItemLongClickListener {
        /**
         * 长按时间监听
         * @param pushMsgEntity 消息实体
         */
        void onLongClick(PushMsgEntity pushMsgEntity);
    }

    /**
     * 设置条目长按时间句柄
     * @param onItemLongClickListener 监听器对象
     */
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        // Holders read the listener only when they are constructed, so it must be set before the
        // list creates its items.
        this.mListener = onItemLongClickListener;
    }
}
