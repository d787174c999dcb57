/*
 * Shows an invoice card with up to two entries, each with a picture, title and subtitle, under a
 * title bar and a more button. bindView hides the card unless the caller reports invoices and the
 * model holds at least one usable entry, as counted by getDateSize. It then fills the left slot,
 * and the right one only when two entries are usable. The title bar, the more button and each slot
 * send a statistics code and open a link through floorUrlJump. The constructors register this
 * class as the bar and button listener, and bindView replaces those listeners with ones that also
 * navigate.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.CardModel;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.commonview.CircleImageView;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;

import java.util.List;

public class CustomInvoiceView extends LinearLayout implements View.OnClickListener {
    private RelativeLayout mTitleLayout;
    private LinearLayout mLeftLayout;
    private CircleImageView mLeftProductIv;
    private TextView mLeftTv;
    private TextView mLeftNumTv;
    private LinearLayout mRightLayout;
    private CircleImageView mRightProductIv;
    private TextView mRightTv;
    private TextView mRightNumTv;
    private TextView mMoreBtn;
    /**
     * Holds the context used for image loading and by floorUrlJump.
     */
    private Context mContext;
    private ImageView mTitleIcon;
    private TextView mTitle;

    public CustomInvoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
        // setListener must follow initView because it uses the button and the bar found there.
        setListener();
    }

    public CustomInvoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
        setListener();
    }

    private void initView(Context context) {
        // These two exposure codes are sent when the view is built, not on each bind, so rebinding
        // does not repeat them.
        StatistUtil.exposureClick("139", "15", "1391531");//自定义热区
        StatistUtil.exposureClick("139", "15", "1391534");//更多查看按钮
        View itemView = LayoutInflater.from(context).inflate(R.layout.myebuy_custom_invoice_floors, null);
        mTitleLayout = (RelativeLayout) itemView.findViewById(R.id.fl_title);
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

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        addView(itemView, layoutParams);
    }

    private void setListener() {
        mMoreBtn.setOnClickListener(this);
        mTitleLayout.setOnClickListener(this);
    }

    /**
     * 自定义卡片发票页面赋值
     *
     * @param hasInVoice  是否有发票
     * @param cardModel 自定义卡片单个model数据
     */
    public void bindView(boolean hasInVoice,final CardModel cardModel) {
        // A false flag or a null model hides the card before anything else is touched, including
        // the listeners.
        if(!hasInVoice||cardModel==null){
            setVisibility(GONE);
            return;
        }
        // Zero usable entries among the first two also hides the card.
        if(getDateSize(cardModel)<=0){
            setVisibility(GONE);
            return;
        }
        // Replaces the constructor's listeners with ones that send the bar or button code and then
        // follow the model's button link.
        setCommonClick(cardModel);
        setVisibility(View.VISIBLE);
        String buttonTitle = cardModel.getButtonTitle();
        // An empty button title or top title leaves the current text in place rather than clearing
        // it.
        if (!TextUtils.isEmpty(buttonTitle)) {
            mMoreBtn.setText(buttonTitle);
        }
        // The loader is given a drawable fallback for the title icon.
        Meteor.with(mContext).loadImage(cardModel.getTopIconUrl(), mTitleIcon,R.drawable.myebuy_card_invoice_titleicon);
        String topTitle = cardModel.getTopTitle();
        if (!TextUtils.isEmpty(topTitle)) {
            mTitle.setText(topTitle);
        }
        // With one usable entry, the right slot is hidden and the left slot shows whichever of the
        // first two entries is usable. Example: data [null, entry with items] gives size 1, and
        // because the first entry is null, index 1 is shown.
        if(getDateSize(cardModel)==1){
            StatistUtil.exposureClick("139", "15", "1391532");//自定义中心点（一个发票）
            mRightLayout.setVisibility(GONE);
            CardModel.CardItemBean first = cardModel.getData().get(0);
            int index = (first!=null&&first.getData()!=null&&!first.getData().isEmpty()) ? 0 : 1;
            // Only the first item of the chosen entry's inner list is shown.
            updateLeft(cardModel.getData().get(index).getData().get(0));
        }else {
            StatistUtil.exposureClick("139", "15", "1391533");//自定义中心点（2个发票）
            // Size 2 means both of the first two entries have items, so each is read at index 0
            // without further checks.
            mRightLayout.setVisibility(View.VISIBLE);
            updateLeft(cardModel.getData().get(0).getData().get(0));
            updateRight(cardModel.getData().get(1).getData().get(0));
        }
    }

    private void setCommonClick(final CardModel cardModel) {
        mTitleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139", "15", "1391531");//自定义热区
                floorUrlJump(cardModel.getButtonLinkUrl());
            }
        });
        mMoreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139", "15", "1391534");//更多查看按钮
                floorUrlJump(cardModel.getButtonLinkUrl());
            }
        });
    }

    /**
     * Counts how many of the first two entries are non-null and have a non-empty inner list. The
     * result is 0, 1 or 2, and later entries are ignored. Example: [entry with list, null] gives
     * 1.
     */
    private int getDateSize(CardModel cardModel){
        List<CardModel.CardItemBean> data = cardModel.getData();
        if(data==null||data.size()==0){
            return 0;
        }
        int size=0;
        CardModel.CardItemBean cardItemBean0 = data.get(0);
        if(cardItemBean0!=null){
            if(cardItemBean0.getData()!=null&&!cardItemBean0.getData().isEmpty()){
                size++;
            }
        }
        if(data.size()<=1){
            return size;
        }
        CardModel.CardItemBean cardItemBean1 = data.get(1);
        if(cardItemBean1!=null){
            if(cardItemBean1.getData()!=null&&!cardItemBean1.getData().isEmpty()){
                size++;
            }
        }
        return size;
    }

    /**
     * 右边的发票
     * @param cardItemBean
     */
    private void updateRight(final CardModel.CardDataBean cardItemBean) {
        // Each click reports the right-slot code and opens this item's own link, not the card's
        // button link.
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
     * 左边的发票
     * @param cardItemBean
     */
    private void updateLeft(final CardModel.CardDataBean cardItemBean) {
        // Each click reports the left-slot code and opens this item's own link, not the card's
        // button link.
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


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_invoice_left) {//发票1
            StatistUtil.setSPMClick("139", "15", "1391506");
        } else if (v.getId() == R.id.ll_invoice_right) {//发票2
            StatistUtil.setSPMClick("139", "15", "1391507");
        } else if (v.getId() == R.id.fl_title) {
            StatistUtil.setSPMClick("139", "15", "1391505");//自定义热区
        } else if (v.getId() == R.id.btn_more) {//更多查看按钮
            StatistUtil.setSPMClick("139", "15", "1391508");
        }
    }

    /**
     * 跳转链接
     */
    private void floorUrlJump(String url) {
        // Empty links and a null context are ignored, so a click on a card without links still
        // sends its code but opens nothing.
        if (!TextUtils.isEmpty(url) && mContext != null) {
            ModuleMember.homeBtnForward(mContext, url);
        }
    }
}
