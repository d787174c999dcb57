/*
 * Shows an invoice card with a title row, a "more" button and up to two product tiles, and hides
 * it unless the model supplies at least one usable entry. Construction inflates the layout,
 * records two exposure statistics and makes the view itself the click listener of the title and
 * button. bindView then counts usable entries with getDateSize, fills one or two tiles through
 * updateLeft and updateRight, and replaces those listeners with ones that open the model's button
 * link. Each tile, title or button click set by bindView records a statistic before floorUrlJump
 * forwards a link.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.CardModel;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.utils.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.commonview.CircleImageView;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;

import java.util.List;

/**
 * 发票卡片
 *
 */

public class InvoiceNewItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Kept for image loading and for floorUrlJump, which skips forwarding when it is null.
     */
    private Context mContext;
    /**
     * Root of the inflated layout; every other view field is looked up inside it.
     */
    private View itemView;
    private TextView mMoreBtn;
    private LinearLayout mTitleLayout;
    private ImageView mTitleIcon;
    private TextView mTitle;

    private LinearLayout mLeftLayout;
    private CircleImageView mLeftProductIv;
    private TextView mLeftTv;
    private TextView mLeftNumTv;

    private LinearLayout mRightLayout;
    private CircleImageView mRightProductIv;
    private TextView mRightTv;
    private TextView mRightNumTv;

    public InvoiceNewItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // initView must run before setListener, since setListener uses views that initView looks
        // up.
        initView(context);
        setListener();
    }

    public InvoiceNewItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
        setListener();
    }

    private void initView(Context context) {
        StatistUtil.exposureClick("139", "15", "1391531");
        StatistUtil.exposureClick("139", "15", "1391534");
        // Inflated with a null parent, so the XML root's own layout params are dropped and the
        // params built below are used when it is added.
        itemView = LayoutInflater.from(context).inflate(R.layout.myebuy_invoice_new_floors, null);

        mTitleLayout = (LinearLayout) itemView.findViewById(R.id.fl_title);
        mLeftLayout = (LinearLayout) itemView.findViewById(R.id.ll_invoice_left);
        mLeftProductIv = (CircleImageView) itemView.findViewById(R.id.iv_myebuy_invoice_product_left);
        mLeftTv = (TextView) itemView.findViewById(R.id.tv_myebuy_invoice_name_left);
        mLeftNumTv = (TextView) itemView.findViewById(R.id.tv_myebuy_invoice_num_left);

        mRightLayout = (LinearLayout) itemView.findViewById(R.id.ll_invoice_right);
        mRightProductIv = (CircleImageView) itemView.findViewById(R.id.iv_myebuy_invoice_product_right);
        mRightTv = (TextView) itemView.findViewById(R.id.tv_myebuy_invoice_name_right);
        mRightNumTv = (TextView) itemView.findViewById(R.id.tv_myebuy_invoice_num_right);
        mMoreBtn = (TextView) itemView.findViewById(R.id.btn_more);

        mTitleIcon = (ImageView) itemView.findViewById(R.id.iv_title_icon);
        mTitle = (TextView) itemView.findViewById(R.id.tv_title);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(itemView, layoutParams);
    }

    private void setListener() {
        mMoreBtn.setOnClickListener(this);
        mTitleLayout.setOnClickListener(this);
    }

    public void bindView(final CardModel cardModel) {

        // A null model, or one whose first two entries both lack a non-empty inner list, hides the
        // whole card.
        if (cardModel != null && getDateSize(cardModel) > 0) {
            // Replaces the listeners set in setListener, so after the first valid bind this
            // class's onClick no longer receives title or button clicks.
            setCommonClick(cardModel);
            setVisibility(VISIBLE);
            String buttonTitle = cardModel.getButtonTitle();
            // A non-empty button title goes through CUtils.interceptStr with a limit of 10;
            // otherwise the fixed text is shown.
            if (!TextUtils.isEmpty(buttonTitle)) {
                mMoreBtn.setText(CUtils.interceptStr(buttonTitle, 10));
            } else {
                mMoreBtn.setText("更多");
            }
            // invoice_card is the fallback drawable passed along with the icon URL.
            Meteor.with(mContext).loadImage(cardModel.getTopIconUrl(), mTitleIcon, R.drawable.invoice_card);

            String topTitle = cardModel.getTopTitle();
            // An empty top title leaves whatever text the title view already has, such as the text
            // from a previous bind.
            if (!TextUtils.isEmpty(topTitle)) {
                mTitle.setText(CUtils.interceptStr(topTitle, 14));
            }
            if ((getDateSize(cardModel) == 1)) {

                StatistUtil.exposureClick("139", "15", "1391532");
                mRightLayout.setVisibility(GONE);
                // Entry 1 is read only when entry 0 has no items, and a count of 1 then means
                // entry 1 exists and has items. For [null, B] the tile shows B's first item.
                CardModel.CardItemBean single = hasItems(cardModel.getData().get(0))
                        ? cardModel.getData().get(0) : cardModel.getData().get(1);
                updateLeft(single.getData().get(0));

            } else {
                StatistUtil.exposureClick("139", "15", "1391533");

                // Set back to visible because an earlier one-entry bind may have hidden it.
                mRightLayout.setVisibility(VISIBLE);
                // With a count of 2 both entries have non-empty inner lists, so get(0) on each is
                // in range; items after the first are not shown.
                updateLeft(cardModel.getData().get(0).getData().get(0));
                updateRight(cardModel.getData().get(1).getData().get(0));
            }
        } else {
            setVisibility(GONE);
        }

    }

    /**
     * Both listeners capture the model of the current bind and open its button link; the title and
     * the button differ only in the statistic they record.
     */
    private void setCommonClick(final CardModel cardModel) {
        mTitleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139", "15", "1391531");
                floorUrlJump(cardModel.getButtonLinkUrl());
            }
        });

        mMoreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139", "15", "1391534");
                floorUrlJump(cardModel.getButtonLinkUrl());
            }
        });
    }

    /**
     * Returns 0 to 2 and looks only at entries 0 and 1. For example, [A with list, null] gives 1,
     * [null, B with list] gives 1, and three valid entries give 2. An empty inner list does not
     * count.
     */
    private int getDateSize(CardModel cardModel) {
        List<CardModel.CardItemBean> dataBeans = cardModel.getData();
        int dataSize = 0;
        if (dataBeans != null && dataBeans.size() != 0) {
            CardModel.CardItemBean goodsModelLeft = dataBeans.get(0);
            if (hasItems(goodsModelLeft)) {
                dataSize += 1;//只要不为空，就增加一个尺寸
            }
            if (dataBeans.size() > 1) {
                CardModel.CardItemBean goodsModelRight = dataBeans.get(1);
                if (hasItems(goodsModelRight)) {
                    dataSize += 1;
                }
            }
        }
        return dataSize;
    }

    private boolean hasItems(CardModel.CardItemBean bean) {
        // A null entry, a null list and an empty list all count as having no items.
        return bean != null && bean.getData() != null && !bean.getData().isEmpty();
    }


    /**
     * Fills the right tile from one item and ties its click to that item's own link rather than
     * the card's button link.
     */
    private void updateRight(final CardModel.CardDataBean cardItemBean) {
        Meteor.with(mContext).loadImage(cardItemBean.getPicUrl(), mRightProductIv);
        mRightTv.setText(cardItemBean.getTitle());
        mRightNumTv.setText(cardItemBean.getSubTitle());
        mRightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139", "15", "1391533");
                floorUrlJump(cardItemBean.getLinkUrl());
            }
        });
    }

    /**
     * Mirror of updateRight for the left tile, with its own click statistic.
     */
    private void updateLeft(final CardModel.CardDataBean cardItemBean) {
        Meteor.with(mContext).loadImage(cardItemBean.getPicUrl(), mLeftProductIv);
        mLeftTv.setText(cardItemBean.getTitle());
        mLeftNumTv.setText(cardItemBean.getSubTitle());

        mLeftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139", "15", "1391532");
                floorUrlJump(cardItemBean.getLinkUrl());
            }
        });
    }

    /**
     * Reached only for views that have this class as listener: the title and button get it in
     * setListener until bindView replaces it. Each id records a distinct statistic and none
     * navigates.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_invoice_left) {
            StatistUtil.setSPMClick("139", "15", "1391506");

        } else if (v.getId() == R.id.ll_invoice_right) {
            StatistUtil.setSPMClick("139", "15", "1391507");

        } else if (v.getId() == R.id.fl_title) {
            StatistUtil.setSPMClick("139", "15", "1391505");

        } else if (v.getId() == R.id.btn_more) {
            StatistUtil.setSPMClick("139", "15", "1391508");

        }

    }

    /**
     * Forwards only a non-empty address when a context exists; otherwise the click does nothing
     * beyond its statistic.
     */
    private void floorUrlJump(String pushAdress) {
        if (!TextUtils.isEmpty(pushAdress) && mContext != null) {
            ModuleMember.homeBtnForward(mContext, pushAdress);
        }
    }
}
