/*
 * Fills a B-style card row from a CustomCardModel.CustomCardItemBean: a coloured name, a title,
 * and a subtitle with an optional highlighted part. All three views are looked up once in the
 * constructor and set in bindData on each bind. Clicking anywhere on the row forwards to the
 * item's link and records a click statistic, using the context given at construction.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.hodler;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.CustomCardModel;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.fwplus.memberlogin.myebuy.utils.TextViewUtil;

/**
 * B 类型的卡片
 */
public class CustomTypeBHolder extends RecyclerView.ViewHolder {
    private TextView nameTv;
    private TextView titleTv;
    private TextView subTitleTv;
    private Context mCtx;

    public CustomTypeBHolder(Context ctx, View itemView) {
        super(itemView);
        mCtx = ctx;
        nameTv = (TextView) itemView.findViewById(R.id.item_custom_name);
        titleTv = (TextView) itemView.findViewById(R.id.item_custom_title);
        subTitleTv = (TextView) itemView.findViewById(R.id.item_custom_subtitle);
    }

    public void bindData(final CustomCardModel.CustomCardItemBean item){
        /**
         * B卡片 加载Name
         */
        if (!TextUtils.isEmpty(item.getName())){
            nameTv.setVisibility(View.VISIBLE);
            nameTv.setText(item.getName());
            // An empty colour and an unparsable one end the same way. Color.parseColor throws
            // IllegalArgumentException for a string such as "abc", so both the catch and the else
            // branch apply "#FF5500". Setting a colour in every branch stops a reused holder
            // keeping the previous item's colour.
            if (!TextUtils.isEmpty(item.getNameColor())){
                try {
                    nameTv.setTextColor(Color.parseColor(item.getNameColor()));
                }catch (Exception e){
                    nameTv.setTextColor(Color.parseColor("#FF5500"));
                }
            }else {
                nameTv.setTextColor(Color.parseColor("#FF5500"));
            }

        }else{
            // INVISIBLE rather than GONE keeps the name's space, so rows without a name keep the
            // same layout.
            nameTv.setVisibility(View.INVISIBLE);
        }
        /**
         * B卡片 加载 Title
         */
        if (!TextUtils.isEmpty(item.getTitle())){
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(item.getTitle());
        }else{
            titleTv.setVisibility(View.INVISIBLE);
        }
        /**
         * B卡片 加载subTitle,变色处理
         */
        String subTitle = item.getSubTitle();
        String subTitleHight = item.getSubTitleHight();
        if (!TextUtils.isEmpty(subTitle)){
            subTitleTv.setVisibility(View.VISIBLE);
            // Highlighting needs a non-empty highlight that is contained in the subtitle;
            // otherwise the plain subtitle is shown.
            if (!TextUtils.isEmpty(subTitleHight) && subTitle.contains(subTitleHight)){
                TextViewUtil.setTextHighLight(subTitleTv,subTitleHight,subTitle);
            }else {
                subTitleTv.setText(item.getSubTitle());
            }
        }else{
            subTitleTv.setVisibility(View.INVISIBLE);
        }

        // The listener is replaced on every bind, so it always acts on the item last bound. An
        // empty link makes the click a no-op.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(item.getLinkUrl())){
                    ModuleMember.homeBtnForward(mCtx, item.getLinkUrl());
                    StatistUtil.setSPMClick("139","15"
                            ,item.getPointStr());
                }

            }
        });
    }

}
