/*
 * Binds one Tag to a vertical row, with the image on top, then a title from elementName and a
 * description from elementDesc. It also shows a divider line only in the first position. Like the
 * other holders, it reports the section "139" exposure on every bind. When isToUrl is set, a row
 * listener sends the click statistic and forwards to the tag link, but only if the link is
 * non-empty when clicked.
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
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

/**
 * 竖着  图片在上面 文字在下面
 */
public class ImageTextADNewHolder extends RecyclerView.ViewHolder {
    private ImageView ivAd;
    private TextView tvAd;
    private TextView tvAdDesc;
    private String paid;
    private View line;
    public ImageTextADNewHolder(View itemView, String paid) {
        super(itemView);
        ivAd = (ImageView) itemView.findViewById(R.id.iv_ad);
        tvAd = (TextView) itemView.findViewById(R.id.tv_ad);
        tvAdDesc = (TextView) itemView.findViewById(R.id.tv_ad_desc);
        line = itemView.findViewById(R.id.line);
        this.paid = paid;
    }

    /**
     * postion is the adapter position. It is used only to decide whether the divider line is
     * shown.
     */
    public void setDataView(final Context mContext, final Tag tagBean, boolean isToUrl, int postion) {
        if(null != tagBean  ){
            Meteor.with(mContext).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + tagBean.getPicUrl(), ivAd);
            // 版块曝光
            StatistUtil.exposureClick("139", paid, tagBean.getTrickPoint());
            // 标题
            if (!TextUtils.isEmpty(tagBean.getElementName())) {
                tvAd.setText(tagBean.getElementName());
            } else {
                // Both text fields are reset to "" when empty, so a recycled row never shows the
                // previous tag's title or description.
                tvAd.setText("");
            }
            // 内容文案
            if (!TextUtils.isEmpty(tagBean.getElementDesc())) {
                tvAdDesc.setText(tagBean.getElementDesc());
            } else {
                tvAdDesc.setText("");
            }
            // Position 0 shows the line and every other position hides it. Setting it in both
            // branches keeps reused rows correct.
            if(postion == 0){
                line.setVisibility(View.VISIBLE);
            }else{
                line.setVisibility(View.GONE);
            }
            // 打开子页面
            if(isToUrl) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link is read when the click happens; an empty link sends no
                        // statistic and opens nothing.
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
