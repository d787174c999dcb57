/*
 * Binds one Tag to an image-only row in a RecyclerView. setDataView loads the tag picture, reports
 * an exposure for section "139" with this holder's paid and the tag's trick point, and, when
 * isToUrl is set, makes the whole row clickable. A click records a click statistic and forwards to
 * the tag's link, but only when that link is non-empty.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.Tag;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

/**
 * 图片
 */
public class ImageADHolder extends RecyclerView.ViewHolder {
    public final ImageView ivAd;
    public String paid;

    public ImageADHolder(View itemView, String paid) {
        super(itemView);
        ivAd = (ImageView) itemView.findViewById(R.id.iv_ad);
        this.paid = paid;
    }

    /**
     * A null tag skips all work, so a recycled row keeps whatever image and listener an earlier
     * bind gave it.
     */
    public void setDataView(final Context mContext, final Tag tagBean, boolean isToUrl) {
        if(null != tagBean  ){
            // The image URL is the CMS image prefix plus the tag's relative picUrl.
            Meteor.with(mContext).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + tagBean.getPicUrl(), ivAd);
            // 版块曝光
            StatistUtil.exposureClick("139", paid, tagBean.getTrickPoint());
            // 打开子页面
            if(isToUrl) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link is checked when the row is clicked, not when it is bound; an
                        // empty link makes the click do nothing and records no statistic.
                        if (!TextUtils.isEmpty(tagBean.getLinkUrl())) {
                            StatistUtil.setSPMClick("139", paid, tagBean.getTrickPoint());
                            ModuleMember.homeBtnForward(mContext, tagBean.getLinkUrl());
                        }
                    }
                });
            }
        }
    }
}
