/*
 * Fills a basic notice item with time, title and content, and switches between two looks depending
 * on what PushUtils.getMsgIsExpired returns for the message's expiry time. NoticeServiceHolder
 * extends it, so this setData runs first there.
 */
package com.mivaro.fwplus.my.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.model.PushMsgEntity;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.PushUtils;

/**
 * 信息告知、物流信息相关UI
 */
public class NoticeSignHolder extends PushMsgAdapter.BaseViewHolder {
    private TextView tvTime;
    private TextView tvTitle;
    private TextView tvContent;
    private ImageView ivOverDue;

    /**
     * 构造器;设置Holder相关参数
     *
     * @param itemView 整个item在主界面中的对象
     * @param context  上下文参数
     */
    NoticeSignHolder(View itemView, Context context, PushMsgAdapter.OnItemLongClickListener listener) {
        super(itemView, context, listener);
        tvTime = itemView.findViewById(R.id.tv_time);
        tvTitle = itemView.findViewById(R.id.tv_notice_msg_title);
        tvContent = itemView.findViewById(R.id.tv_notice_content);
        ivOverDue = itemView.findViewById(R.id.iv_notice_overdue);
    }

    /**
     * 执行信息填充
     *
     * @param entity 用户消息实体
     */
    @Override
    public void setData(PushMsgEntity entity) {
        // The message is stored first, even when null, so a long press reports whatever message is
        // currently bound rather than one left over from a recycled item.
        super.setData(entity);
        if (entity == null || mContext == null) {
            return;
        }

        // A "0" result takes the marked branch: colours change and the marker image is styled by
        // setPushExpiredStyle. Any other result, including null, hides the marker. Both branches
        // set both colours, so recycled items never keep the previous message's look.
        if ("0".equals(PushUtils.getMsgIsExpired(entity.getExpireTime()))) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.notice_text_nomal));
            tvContent.setTextColor(mContext.getResources().getColor(R.color.notice_text_overdue));
            //显示过期与否
            ivOverDue.setVisibility(View.VISIBLE);
            String expiredMark = entity.getMsgExpiredMark();
            setPushExpiredStyle(ivOverDue, expiredMark);
        } else {
            ivOverDue.setVisibility(View.GONE);
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.notice_text_title));
            tvContent.setTextColor(mContext.getResources().getColor(R.color.notice_text_nomal));
        }
        tvTime.setText(DataUtils.getMsgShowDate(entity.getMsgTime()));
        tvTitle.setText(entity.getMsgTitle());
        tvContent.setText(entity.getMsgContent());
    }
}
