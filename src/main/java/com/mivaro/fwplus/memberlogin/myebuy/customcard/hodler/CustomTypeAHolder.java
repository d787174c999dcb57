/*
 * Fills an A-style card row from a CustomCardModel.CustomCardItemBean. The constructor finds the
 * icon, title and subtitle views once, and bindData sets them each time the holder is bound. The
 * icon loads through Meteor with the context given at construction. A click on the whole row
 * forwards to the item's link and records a click statistic.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.hodler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.CustomCardModel;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.fwplus.memberlogin.myebuy.utils.TextViewUtil;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;

/**
 * A 类的卡片
 */
public class CustomTypeAHolder extends RecyclerView.ViewHolder {
    private ImageView iconIv;
    private TextView titleTv;
    private TextView subTitleTv;
    private Context mCtx;

    public CustomTypeAHolder(Context ctx, View itemView) {
        super(itemView);
        mCtx = ctx;
        iconIv = (ImageView) itemView.findViewById(R.id.item_custom_icon);
        titleTv = (TextView) itemView.findViewById(R.id.item_custom_title);
        subTitleTv = (TextView) itemView.findViewById(R.id.item_custom_subtitle);
    }

    public void bindData(final CustomCardModel.CustomCardItemBean item){
        Meteor.with(mCtx).loadImage(item.getPicUrl(),iconIv);

        // Visibility is set in both branches because a reused holder may still show the previous
        // item's title. INVISIBLE keeps that space, so the row layout does not shift.
        if (!TextUtils.isEmpty(item.getTitle())){
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(item.getTitle());
        }else{
            titleTv.setVisibility(View.INVISIBLE);
        }

        String subTitle = item.getSubTitle();
        String subTitleHight = item.getSubTitleHight();
        if (!TextUtils.isEmpty(subTitle)){
            subTitleTv.setVisibility(View.VISIBLE);
            // Highlighting runs only when the highlight text is non-empty and appears in the
            // subtitle. For example, subtitle "Save 20" with highlight "20" goes to
            // TextViewUtil.setTextHighLight, while highlight "30" shows the plain subtitle.
            if (!TextUtils.isEmpty(subTitleHight) && subTitle.contains(subTitleHight)){
                TextViewUtil.setTextHighLight(subTitleTv,subTitleHight,subTitle);
            }else {
                subTitleTv.setText(item.getSubTitle());
            }
        }else{
            subTitleTv.setVisibility(View.INVISIBLE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {// 整个点击事件
            @Override
            public void onClick(View view) {
                // Without a link the click does nothing and no statistic is sent.
                if (!TextUtils.isEmpty(item.getLinkUrl())){
                    ModuleMember.homeBtnForward(mCtx, item.getLinkUrl());// 跳转至指定链接
                    StatistUtil.setSPMClick("139","15"
                            ,item.getPointStr());
                }

            }
        });
    }
}
