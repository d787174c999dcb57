/*
 * Fills an F-style question card row: a rounded, bordered icon, a title that may gain a small
 * leading image, a subtitle line and an answer-count line. bindData records the bound item in
 * mBoundItem before starting the asynchronous small-image load. The load callback checks that
 * field, so a result arriving after the holder is rebound is dropped. A click first runs an
 * UpdateQuestionTask when the item has a question id, then forwards to the link and records a
 * click statistic.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.hodler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.CustomCardModel;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.task.UpdateQuestionTask;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.commonview.shape.RoundImageView;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.service.ebuy.utils.DimenUtils;

/**
 * F 类卡片
 */
public class CustomTypeFHolder extends RecyclerView.ViewHolder {
    private RoundImageView iconIv;
    private TextView nameTv;
    private TextView titleTv;
    private TextView subTitleTv;
    private Context mCtx;
    private CustomCardModel.CustomCardItemBean mBoundItem;

    public CustomTypeFHolder(Context ctx, View itemView) {
        super(itemView);
        mCtx = ctx;
        iconIv = (RoundImageView) itemView.findViewById(R.id.item_custom_icon);
        nameTv = (TextView) itemView.findViewById(R.id.item_custom_name);
        titleTv = (TextView) itemView.findViewById(R.id.item_custom_title);
        subTitleTv = (TextView) itemView.findViewById(R.id.item_custom_subtitle);
    }

    public void bindData(final CustomCardModel.CustomCardItemBean item){
        iconIv.setRoundRadius(12);
        iconIv.setBorderWith(1);
        iconIv.setBorderColor("#DDDDDD");
        Meteor.with(mCtx).loadImage(item.getPicUrl(),iconIv);

        // Assigned before the small-image load starts, so the callback compares against this
        // bind's item and not the previous one.
        mBoundItem = item;
        if (!TextUtils.isEmpty(item.getTitle())){
            nameTv.setVisibility(View.VISIBLE);
            final int imgPx = DimenUtils.dip2px(mCtx,14);
            if (!TextUtils.isEmpty(item.getSmallPicUrl())){
                // The small image arrives asynchronously. nameTv shows the plain title until the
                // success callback replaces it with the icon version.
                nameTv.setText(item.getTitle());
                Meteor.with(mCtx).loadImage(item.getSmallPicUrl(), new LoadListener() {
                    @Override
                    public void onLoadCompleted(final View view, final ImageInfo imageInfo) {
                        // RecyclerView reuses holders, so by the time the image arrives this
                        // holder may be showing another item. The identity check skips the update
                        // in that case, and a failed load leaves the plain title in place.
                        if (imageInfo.isLoadSuccess() && mBoundItem == item) {
                            // Bounds of imgPx by imgPx give a square sized from 14 via
                            // DimenUtils.dip2px, whatever the picture's own size.
                            imageInfo.drawable.setBounds(0,0,imgPx,imgPx);
                            ImageSpan imageSpan = new ImageSpan(imageInfo.drawable,ImageSpan.ALIGN_BOTTOM);
                            // Two placeholder characters and a space are prepended, and the span
                            // covers indices 0 to 2. The image therefore replaces "dh" and a space
                            // separates it from the title, so "Why?" becomes image, space, "Why?".
                            SpannableString spannableString = new SpannableString("dh "+item.getTitle());
                            spannableString.setSpan(imageSpan,0,"dh".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            nameTv.setText(spannableString);
                        }
                    }
                });
            }else{
                nameTv.setText(item.getTitle());
            }

        }else{
            nameTv.setVisibility(View.INVISIBLE);
        }

        // The item's subtitle fills titleTv, and the answer-count title below fills subTitleTv.
        if (!TextUtils.isEmpty(item.getSubTitle())){
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(item.getSubTitle());
        }else{
            titleTv.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(item.getAnswerCntTitle())){
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setText(item.getAnswerCntTitle());
        }else{
            subTitleTv.setVisibility(View.INVISIBLE);
        }

        final String questionId = item.getQuestionId();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The question update runs on every click that has an id, even when there is no
                // link to follow.
                if (!TextUtils.isEmpty(questionId)){
                    updateQue(questionId);
                }
                if (!TextUtils.isEmpty(item.getLinkUrl())){
                    ModuleMember.homeBtnForward(mCtx, item.getLinkUrl());
                    StatistUtil.setSPMClick("139","15"
                            ,item.getPointStr());
                }

            }
        });
    }

    // 更新问题
    private void updateQue(String questionId){
        // A new task is made on each call, and setParams is given the id before execute starts it.
        UpdateQuestionTask questionTask = new UpdateQuestionTask();
        questionTask.setParams(questionId);
        questionTask.execute();
    }

}
