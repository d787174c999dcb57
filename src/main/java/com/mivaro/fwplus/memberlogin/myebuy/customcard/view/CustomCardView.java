/*
 * Renders one generic custom card: a title bar with icon, title and button text, and a grid of
 * items filled by CustomItemCardAdapter. bindView takes a CustomCardModel, sets up the bar, and
 * wires the bar's click to the model's button link. It then picks the grid layout from the model's
 * big type: only cardABB and cardD get a grid and item exposures, and any other type hides the
 * whole card. The card types myCharity, pointPark and ask each map to one statistics code, used
 * both for the click and for the exposure.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.adapter.CustomItemCardAdapter;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.CustomCardModel;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.utils.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;

import java.util.List;

public class CustomCardView extends LinearLayout {
    private RelativeLayout llCustomTitle;
    private ImageView customIcon;
    private TextView titleTv;
    private TextView moreTv;
    private RecyclerView customRv;
    private CustomItemCardAdapter cardAdapter;
    /**
     * Holds the context passed to the constructor, used for image loading, the adapter and
     * navigation.
     */
    private Context mContext;

    public CustomCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    public CustomCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }

    public void initView(Context context) {
        // The root is cast to CardView, so the layout's top element must be one. It is inflated
        // without a parent, hence the explicit params below.
        CardView itemView = (CardView) View.inflate(context, R.layout.myebuy_new_custom_card_floors, null);
        llCustomTitle = (RelativeLayout) itemView.findViewById(R.id.rl_custom_title);
        customIcon = (ImageView) itemView.findViewById(R.id.custom_icon);
        titleTv = (TextView) itemView.findViewById(R.id.custom_title);
        moreTv = (TextView) itemView.findViewById(R.id.custom_more);
        customRv = (RecyclerView) itemView.findViewById(R.id.rv_custom_detail);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        addView(itemView, layoutParams);
    }

    /**
     * 通用自定义卡片赋值
     *
     * @param cardModel 自定义卡片单个model数据
     */
    public void bindView(final CustomCardModel cardModel) {
        setVisibility(VISIBLE);
        Meteor.with(mContext).loadImage(cardModel.getTopIconUrl(), customIcon);
        // The top title is passed to CUtils.interceptStr with a limit of 14 and the button text
        // with a limit of 10. Empty values clear the text, so nothing from a previous bind stays.
        if (!TextUtils.isEmpty(cardModel.getTopTitle())) {
            titleTv.setText(CUtils.interceptStr(cardModel.getTopTitle(), 14));
        } else {
            titleTv.setText("");
        }
        if (!TextUtils.isEmpty(cardModel.getButtonTitle())) {
            moreTv.setText(CUtils.interceptStr(cardModel.getButtonTitle(), 10));
        } else {
            moreTv.setText("");
        }
        // The listener is set before the type check, so it stays in place even when an unknown
        // type hides the card.
        llCustomTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation happens only for a non-empty link, but the click code is still sent
                // for the three known card types.
                if (!TextUtils.isEmpty(cardModel.getButtonLinkUrl())) {
                    ModuleMember.homeBtnForward(mContext, cardModel.getButtonLinkUrl());
                }
                String cardType = cardModel.getCardType();
                if ("myCharity".equals(cardType)) {
                    StatistUtil.setSPMClick("139", "15", "1391519");
                } else if ("pointPark".equals(cardType)) {
                    StatistUtil.setSPMClick("139", "15", "1391523");
                } else if ("ask".equals(cardType)) {
                    StatistUtil.setSPMClick("139", "15", "1391504");
                }
            }
        });
        final String bigType = cardModel.getBigType();
        // The grid has 14 spans per row. For cardABB the first item takes 6 and the rest 4, so row
        // one holds three items (6+4+4=14). Each later row also holds three items using 12 spans,
        // since a fourth item would need 16.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 14);
        //样式cardABB：第一项占6格，其余各占4格
        if ("cardABB".equals(bigType)) {
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanSize;
                    if (position == 0) {
                        spanSize = 6;
                    } else {
                        spanSize = 4;
                    }
                    return spanSize;
                }
            });
            //样式cardD：每项占满一行
        } else if ("cardD".equals(bigType)) {
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Every item gets the full 14 spans, so cardD shows one item per row.
                    return 14;
                }
            });
            //如果有其他样式，那么设置为不显示
        } else {
            // Returning here leaves any adapter from an earlier bind on the list and sends no
            // exposure codes.
            setVisibility(GONE);
            return;
        }
        List<CustomCardModel.CustomCardItemBean> itemBeans = cardModel.getData();
        customRv.setLayoutManager(gridLayoutManager);
        // A new adapter is created on each bind rather than updating the previous one.
        cardAdapter = new CustomItemCardAdapter(mContext, itemBeans);
        customRv.setAdapter(cardAdapter);

        //逐项曝光埋点
        int size = itemBeans.size();
        // One exposure is sent per item using that item's own point string, and then one for the
        // card type below.
        for (int i = 0; i < size; i++) {
            StatistUtil.exposureClick("139", "15", itemBeans.get(i).getPointStr());
        }
        String cardType = cardModel.getCardType();
        if ("myCharity".equals(cardType)) {
            StatistUtil.exposureClick("139", "15", "1391519");
        } else if ("pointPark".equals(cardType)) {
            StatistUtil.exposureClick("139", "15", "1391523");
        } else if ("ask".equals(cardType)) {
            StatistUtil.exposureClick("139", "15", "1391504");
        }
    }
}
