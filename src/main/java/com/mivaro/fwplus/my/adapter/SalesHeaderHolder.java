/*
 * Fills a large-banner sales item with time, title and content text and a banner image taken from
 * the first entry of the message's image list. An overdue panel shows the message's expiry mark as
 * text. The state test is the same PushUtils.getMsgIsExpired check the notice holders use, but the
 * marker here is a text label inside a layout instead of an image style.
 */
package com.mivaro.fwplus.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.utils.PictureUtils;
import com.mivaro.yunxin.fwchat.model.PushMsgEntity;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.PushUtils;

/**
 * 销售信息大banner类型主要显示区
 */
public class SalesHeaderHolder extends PushMsgAdapter.BaseViewHolder {
    private TextView tvTime;
    private TextView tvTitle;
    private ImageView ivImage;
    private TextView tvContent;
    private LinearLayout llOverDue;
    private TextView llOverDueContent;

    /**
     * 构造器;View Holder 表示一个item对象
     *
     * @param itemView 整个item在主界面中的对象
     */
    SalesHeaderHolder(View itemView, Context context, PushMsgAdapter.OnItemLongClickListener listener) {
        super(itemView, context, listener);
        tvTime = itemView.findViewById(R.id.tv_time);
        tvTitle = itemView.findViewById(R.id.tv_notice_msg_title);
        ivImage = itemView.findViewById(R.id.iv_notice_goods);
        tvContent = itemView.findViewById(R.id.tv_notice_content);
        llOverDue = itemView.findViewById(R.id.ll_overdue);
        llOverDueContent = itemView.findViewById(R.id.tv_overdue);
    }

    /**
     * 执行信息填充
     *
     * @param entity 用户消息实体
     */
    @Override
    public void setData(PushMsgEntity entity) {
        super.setData(entity);
        if (entity == null || mContext == null) {
            return;
        }
        // Only a "0" result shows the panel. Each branch sets both colours, so a recycled item
        // does not keep the last message's look.
        if ("0".equals(PushUtils.getMsgIsExpired(entity.getExpireTime()))) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.notice_text_nomal));
            tvContent.setTextColor(mContext.getResources().getColor(R.color.notice_text_overdue));
            //显示过期与否
            llOverDue.setVisibility(View.VISIBLE);
            // The label is cleared explicitly when the mark is empty, so a reused panel does not
            // show a previous message's text.
            if (!TextUtils.isEmpty(entity.getMsgExpiredMark())) {
                llOverDueContent.setText(entity.getMsgExpiredMark());
            } else {
                llOverDueContent.setText("");
            }
        } else {
            llOverDue.setVisibility(View.GONE);
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.notice_text_title));
            tvContent.setTextColor(mContext.getResources().getColor(R.color.notice_text_nomal));
        }
        tvTime.setText(DataUtils.getMsgShowDate(entity.getMsgTime()));
        tvTitle.setText(entity.getMsgTitle());
        tvContent.setText(entity.getMsgContent());
        // Uses the first comma-separated image. An empty result, as from null or ",b.jpg", shows
        // the large default drawable instead.
        String imgURL = getMsgImage(entity.getMsgImgs());
        if (!TextUtils.isEmpty(imgURL)) {
            PictureUtils.showImage(mContext, ivImage, imgURL,
                    R.drawable.default_notice_background_large);
        } else {
            ivImage.setImageResource(R.drawable.default_notice_background_large);
        }
    }
}
