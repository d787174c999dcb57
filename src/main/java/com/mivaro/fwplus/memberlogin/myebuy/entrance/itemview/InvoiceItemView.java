/*
 * Shows a card with up to two entries taken from a CardModel, plus a title row and a more button
 * that both open the card's button link. bindView hides the whole view unless hasInVoice is true
 * and getDateSize finds at least one usable entry. It then fills the title and either the left
 * slot alone or both slots. Each filled slot and the two shared controls get listeners that log a
 * click and pass a link to floorUrlJump. Two exposure events are logged once at construction,
 * while the slot exposures are logged on each bindView.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.CardModel;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.commonview.CircleImageView;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;

import java.util.List;

/**
 * 发票信息
 */
public class InvoiceItemView extends LinearLayout implements View.OnClickListener {

    private View itemView;

    private TextView mTitle;

    private ImageView mTitleIcon;

    private TextView mLeftNumTv;

    private TextView mRightNumTv;

    private Button mMoreBtn;

    private CircleImageView mLeftProductIv;

    private CircleImageView mRightProductIv;

    private TextView mLeftTv;

    private TextView mRightTv;

    private LinearLayout mLeftLayout;

    private LinearLayout mRightLayout;

    private LinearLayout mTitleLayout;

    private Context mContext;

    public InvoiceItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
        setListener();
    }

    public InvoiceItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
        setListener();
    }

    private void initView(Context context) {
        StatistUtil.exposureClick("139", "15",
                "1391531");
        StatistUtil.exposureClick("139", "15",
                "1391534");
        // Inflated with no parent; the width and height are supplied by the addView call below.
        itemView = LayoutInflater.from(context).inflate(R.layout.myebuy_invoice_floors, null);
        mTitleLayout = (LinearLayout) itemView.findViewById(R.id.fl_title);
        mLeftLayout = (LinearLayout) itemView.findViewById(R.id.ll_invoice_left);
        mLeftProductIv = (CircleImageView) itemView.findViewById(R.id.iv_myebuy_invoice_product_left);
        mLeftTv = (TextView) itemView.findViewById(R.id.tv_myebuy_invoice_name_left);
        mLeftNumTv = (TextView) itemView.findViewById(R.id.tv_myebuy_invoice_num_left);

        mRightLayout = (LinearLayout) itemView.findViewById(R.id.ll_invoice_right);
        mRightProductIv = (CircleImageView) itemView.findViewById(R.id.iv_myebuy_invoice_product_right);
        mRightTv = (TextView) itemView.findViewById(R.id.tv_myebuy_invoice_name_right);
        mRightNumTv = (TextView) itemView.findViewById(R.id.tv_myebuy_invoice_num_right);

        mMoreBtn = (Button) itemView.findViewById(R.id.btn_more);

        mTitleIcon = (ImageView) itemView.findViewById(R.id.iv_title_icon);
        mTitle = (TextView) itemView.findViewById(R.id.tv_title);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(itemView, layoutParams);

    }

    private void setListener() {
        // These listeners route to onClick, which only logs. setCommonClick replaces both of them
        // with link-opening listeners once bindView runs with data.
        mMoreBtn.setOnClickListener(this);
        mTitleLayout.setOnClickListener(this);
    }

    public void bindView(boolean hasInVoice, final CardModel cardModel) {
        // Hiding returns before any text or listener changes, so the hidden view keeps its
        // previous content.
        if (!hasInVoice || cardModel == null || getDateSize(cardModel) <= 0) {
            setVisibility(GONE);
            return;
        }
        setCommonClick(cardModel);
        setVisibility(VISIBLE);
        String buttonTitle = cardModel.getButtonTitle();
        // An empty button title keeps the text from the layout; the top title below follows the
        // same rule.
        if (!TextUtils.isEmpty(buttonTitle)) {
            mMoreBtn.setText(buttonTitle);
        }

        Meteor.with(mContext)
                .loadImage(cardModel.getTopIconUrl(), mTitleIcon, R.drawable.myebuy_card_invoice_titleicon);
        String topTitle = cardModel.getTopTitle();
        if (!TextUtils.isEmpty(topTitle)) {
            mTitle.setText(topTitle);
        }

        // A count of 1 is read as the one usable entry.
        if (getDateSize(cardModel) == 1) {
            StatistUtil.exposureClick("139", "15",
                    "1391532");
            mRightLayout.setVisibility(GONE);
            // If index 0 is null or empty, the one counted entry must be index 1, so that entry is
            // used instead. Only the first data item of the chosen entry is shown.
            CardModel.CardItemBean usableItem = cardModel.getData().get(0);
            if (usableItem == null || usableItem.getData() == null || usableItem.getData().isEmpty()) {
                usableItem = cardModel.getData().get(1);
            }
            updateLeft(usableItem.getData().get(0));
        } else {
            StatistUtil.exposureClick("139", "15",
                    "1391533");
            mRightLayout.setVisibility(VISIBLE);
            // A count of 2 means that both index 0 and index 1 have non-empty data lists, so each
            // get(0) here has an item to return.
            updateLeft(cardModel.getData().get(0).getData().get(0));
            updateRight(cardModel.getData().get(1).getData().get(0));
        }
    }

    /**
     * Both listeners capture the cardModel from the latest bindView and open its button link, not
     * an entry link.
     */
    private void setCommonClick(final CardModel cardModel) {
        mTitleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139", "15",
                        "1391531");
                floorUrlJump(cardModel.getButtonLinkUrl());
            }
        });
        mMoreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139", "15",
                        "1391534");
                floorUrlJump(cardModel.getButtonLinkUrl());
            }
        });
    }

    /**
     * Counts at most two: index 0 and index 1, each when it is non-null and its data list non-empty.
     * Entries past index 1 are ignored.
     */
    private int getDateSize(CardModel cardModel) {
        int inVoiceSize = 0;
        List<CardModel.CardItemBean> items = cardModel.getData();
        if (items == null || items.size() == 0) {
            return inVoiceSize;
        }
        CardModel.CardItemBean cardItemBean0 = items.get(0);
        if (cardItemBean0 != null && cardItemBean0.getData() != null && !cardItemBean0.getData().isEmpty()) {
            inVoiceSize++;
        }
        if (items.size() > 1) {
            CardModel.CardItemBean cardItemBean1 = items.get(1);
            if (cardItemBean1 != null && cardItemBean1.getData() != null && !cardItemBean1.getData().isEmpty()) {
                inVoiceSize++;
            }
        }
        return inVoiceSize;
    }

    /**
     * The listener captures this bean, so a later bind replaces it with the new entry's link.
     */
    private void updateRight(final CardModel.CardDataBean cardItemBean) {
        Meteor.with(mContext).loadImage(cardItemBean.getPicUrl(), mRightProductIv);
        mRightTv.setText(cardItemBean.getTitle());
        mRightNumTv.setText(cardItemBean.getSubTitle());
        mRightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139", "15",
                        "1391533");
                floorUrlJump(cardItemBean.getLinkUrl());
            }
        });
    }

    private void updateLeft(final CardModel.CardDataBean cardItemBean) {
        Meteor.with(mContext).loadImage(cardItemBean.getPicUrl(), mLeftProductIv);
        mLeftTv.setText(cardItemBean.getTitle());
        mLeftNumTv.setText(cardItemBean.getSubTitle());
        mLeftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139", "15",
                        "1391532");
                floorUrlJump(cardItemBean.getLinkUrl());
            }
        });
    }

    /**
     * Logs a click event chosen by the view id and opens no link.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_invoice_left) {
            StatistUtil.setSPMClick("139", "15",
                    "1391506");
        } else if (v.getId() == R.id.ll_invoice_right) {
            StatistUtil.setSPMClick("139", "15",
                    "1391507");
        } else if (v.getId() == R.id.fl_title) {
            StatistUtil.setSPMClick("139", "15",
                    "1391505");
        } else if (v.getId() == R.id.btn_more) {
            StatistUtil.setSPMClick("139", "15",
                    "1391508");
        }
    }

    private void floorUrlJump(String linkUrl) {
        // An empty link or a null context makes the click do nothing.
        if (!TextUtils.isEmpty(linkUrl) && mContext != null) {
            ModuleMember.homeBtnForward(mContext, linkUrl);
        }
    }

}
