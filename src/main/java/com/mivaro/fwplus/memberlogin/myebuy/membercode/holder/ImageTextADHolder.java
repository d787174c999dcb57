/*
 * Binds one Tag to a row with the image on the left and text on the right. It follows the same
 * steps as the image-only holder: load the picture from the CMS prefix plus picUrl, then report
 * the section "139" exposure. In between it sets tvAd from the tag description. When isToUrl is
 * set, a row listener records the click statistic and forwards to the link, only if the link is
 * non-empty at click time.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.Tag;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.utils.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

/**
 * 左边图片 ，右边文字
 */
public class ImageTextADHolder extends RecyclerView.ViewHolder {

    public final ImageView ivAd;
    public final TextView tvAd;
    public String paid;
    public ImageTextADHolder(View itemView, String paid) {
        super(itemView);
        ivAd = (ImageView) itemView.findViewById(R.id.iv_ad);
        tvAd = (TextView) itemView.findViewById(R.id.tv_ad);
        this.paid = paid;
    }

    public void setDataView(final Context mContext, final Tag tagBean, boolean isToUrl) {
        // With a null tag nothing is bound, and the text and image from any earlier bind of this
        // recycled row stay visible.
        if(null != tagBean  ){
            Meteor.with(mContext).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + tagBean.getPicUrl(), ivAd);
            // 版块曝光
            StatistUtil.exposureClick("139", paid, tagBean.getTrickPoint());
            // 版块文案
            if (!TextUtils.isEmpty(tagBean.getElementDesc())) {
                // The description is passed through CUtils.interceptStr with a limit argument of
                // 10 before it is shown.
                tvAd.setText(CUtils.interceptStr(tagBean.getElementDesc(), 10));
            } else {
                // The text is cleared explicitly so that a reused row does not keep the previous
                // tag's description.
                tvAd.setText("");
            }
            // 打开子页面
            if(isToUrl) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty link makes the click a no-op, and no click statistic is sent.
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
