/*
 * Fills a sales item that shows two images side by side, with shared time, title and content text.
 * When PushUtils.getMsgIsExpired returns "0", two overdue panels, one per side, show the same
 * expiry-mark text; otherwise both are hidden. The first two comma-separated entries of the image
 * list feed the left and right images. Each image falls back to the same default drawable when its
 * entry is missing.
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
 * 销售推荐推广信息(左右各一个banner)UI
 */
public class SalesPromotionHolder extends PushMsgAdapter.BaseViewHolder {
    private TextView tvTime;
    private TextView tvTitle;
    private TextView tvContent;
    private ImageView ivLeftImage;
    private ImageView ivRightImage;
    private LinearLayout llOverDue;
    private TextView llOverDueContent;
    /**
     * The second overdue panel. It is always shown, hidden and labelled together with llOverDue.
     */
    private LinearLayout ll1verDue;
    private TextView ll1verDueContent;

    /**
     * 构造器;View Holder 表示一个item对象
     *
     * @param itemView 整个item在主界面中的对象
     */
    SalesPromotionHolder(View itemView, Context context, PushMsgAdapter.OnItemLongClickListener listener) {
        super(itemView, context, listener);
        // This layout uses ids with _h, _l and _r suffixes, so it needs its own lookups rather
        // than the ids NoticeSignHolder and SalesHeaderHolder use.
        tvTime = itemView.findViewById(R.id.tv_time_h);
        tvTitle = itemView.findViewById(R.id.tv_notice_msg_title_h);
        tvContent = itemView.findViewById(R.id.tv_notice_content_h);
        ivLeftImage = itemView.findViewById(R.id.iv_notice_goods_l);
        ivRightImage = itemView.findViewById(R.id.iv_notice_goods_r);
        llOverDue = itemView.findViewById(R.id.ll_overdue_l);
        llOverDueContent = itemView.findViewById(R.id.tv_overdue_l);
        ll1verDue = itemView.findViewById(R.id.ll_overdue_h);
        ll1verDueContent = itemView.findViewById(R.id.tv_overdue_h);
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
        if ("0".equals(PushUtils.getMsgIsExpired(entity.getExpireTime()))) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.notice_text_nomal));
            tvContent.setTextColor(mContext.getResources().getColor(R.color.notice_text_overdue));
            //显示过期与否
            llOverDue.setVisibility(View.VISIBLE);
            ll1verDue.setVisibility(View.VISIBLE);
            // An empty mark clears both labels, so recycled panels lose old text.
            if (!TextUtils.isEmpty(entity.getMsgExpiredMark())) {
                llOverDueContent.setText(entity.getMsgExpiredMark());
                ll1verDueContent.setText(entity.getMsgExpiredMark());
            } else {
                llOverDueContent.setText("");
                ll1verDueContent.setText("");
            }
        } else {
            llOverDue.setVisibility(View.GONE);
            ll1verDue.setVisibility(View.GONE);
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.notice_text_title));
            tvContent.setTextColor(mContext.getResources().getColor(R.color.notice_text_nomal));
        }
        tvTime.setText(DataUtils.getMsgShowDate(entity.getMsgTime()));
        tvTitle.setText(entity.getMsgTitle());
        tvContent.setText(entity.getMsgContent());
        // getMsg2Images always returns two slots, so indexes 0 and 1 are in range. "a.jpg" alone
        // fills the left image and gives the right one the default drawable.
        String[] imgURLS = getMsg2Images(entity.getMsgImgs());
        if (!TextUtils.isEmpty(imgURLS[0])) {
            if (mContext != null) {
                PictureUtils.showImage(mContext, ivLeftImage, imgURLS[0],
                        R.drawable.default_notice_background_center);
            }
        } else {
            ivLeftImage.setImageResource(R.drawable.default_notice_background_center);
        }

        // The right side is handled separately, so a missing second URL does not affect the left
        // image.
        if (!TextUtils.isEmpty(imgURLS[1])) {
            if (mContext != null) {
                PictureUtils.showImage(mContext, ivRightImage, imgURLS[1],
                        R.drawable.default_notice_background_center);
            }
        } else {
            ivRightImage.setImageResource(R.drawable.default_notice_background_center);
        }
    }
}
