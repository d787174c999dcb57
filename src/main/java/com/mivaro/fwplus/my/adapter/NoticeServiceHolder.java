/*
 * Binds a service-notice list item. It reuses the parent holder's time, title, content and expiry
 * handling, then fills one extra image view with the first picture listed in the message.
 */
package com.mivaro.fwplus.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.utils.PictureUtils;
import com.mivaro.yunxin.fwchat.model.PushMsgEntity;

/**
 * 服务批量通知信息显示UI
 */
public class NoticeServiceHolder extends NoticeSignHolder {
    private ImageView ivImage;

    /**
     * 构造器;View Holder 表示一个item对象
     *
     * @param itemView 整个item在主界面中的对象
     */
    NoticeServiceHolder(View itemView, Context context, PushMsgAdapter.OnItemLongClickListener listener) {
        super(itemView, context, listener);
        ivImage = itemView.findViewById(R.id.iv_notice_goods);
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
        // Only the first comma-separated entry is used: "a.jpg,b.jpg" shows a.jpg. An empty or
        // missing list falls back to the small default drawable.
        String imgURL = getMsgImage(entity.getMsgImgs());
        if (!TextUtils.isEmpty(imgURL)) {
            PictureUtils.showImage(mContext, ivImage, imgURL,
                    R.drawable.default_notice_background_small);
        } else {
            ivImage.setImageResource(R.drawable.default_notice_background_small);
        }
    }
}
