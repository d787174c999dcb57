/*
 * Fills a stacked sales item with time, title, content, one large image and a text overdue panel,
 * using view ids with the _h suffix. Its setData follows the same steps as SalesHeaderHolder. A
 * "0" result from PushUtils.getMsgIsExpired shows the panel with the expiry mark and switches
 * colours, and any other result hides it. The first comma-separated image, or the large default
 * drawable, fills the image view.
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
 * 销售推荐推广信息(上下结构)UI
 */
public class SalesPushPromotionHolder extends PushMsgAdapter.BaseViewHolder {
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
    SalesPushPromotionHolder(View itemView, Context context, PushMsgAdapter.OnItemLongClickListener listener) {
        super(itemView, context, listener);
        tvTime = itemView.findViewById(R.id.tv_time_h);
        tvTitle = itemView.findViewById(R.id.tv_notice_msg_title_h);
        ivImage = itemView.findViewById(R.id.iv_notice_goods_h);
        tvContent = itemView.findViewById(R.id.tv_notice_content_h);
        llOverDue = itemView.findViewById(R.id.ll_overdue_h);
        llOverDueContent = itemView.findViewById(R.id.tv_overdue_h);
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
        // Both branches set the title and content colours, keeping recycled items consistent
        // whichever state the previous message left.
        if ("0".equals(PushUtils.getMsgIsExpired(entity.getExpireTime()))) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.notice_text_nomal));
            tvContent.setTextColor(mContext.getResources().getColor(R.color.notice_text_overdue));
            //显示过期与否
            llOverDue.setVisibility(View.VISIBLE);
            // The label is cleared to "" when the mark is empty, so old text does not linger in a
            // reused view.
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
        // Only the first entry of the image list is shown: for "x.jpg,y.jpg" that is x.jpg. No
        // usable entry means the large default drawable.
        String imgURL = getMsgImage(entity.getMsgImgs());
        if (!TextUtils.isEmpty(imgURL)) {
            if (mContext != null) {
                PictureUtils.showImage(mContext, ivImage, imgURL,
                        R.drawable.default_notice_background_large);
            }
        } else {
            ivImage.setImageResource(R.drawable.default_notice_background_large);
        }
    }
}
