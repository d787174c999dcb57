/*
 * Draws a card-customisation list made of two blocks held in caller-owned CopyOnWriteArrayLists:
 * selected cards and unselected cards. Each block is shown only when it is non-empty and starts
 * with a title row. With S selected cards, the rows are: title at 0, selected cards at 1..S, title
 * at S+1, then unselected cards. With no selected cards, the unselected cards start at 1. A card's
 * button moves it to the other list, reports a statistics click and rebinds every row. The getters
 * return the same list objects, so the caller sees the result.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.CardBean;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;

import java.util.concurrent.CopyOnWriteArrayList;

public class CustomCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns only these two values, so onCreateViewHolder never falls through
     * with a null holder.
     */
    private final int TYPE_HOLDER_TITLE = 0;
    private final int TYPE_HOLDER_DEMO = 2;

    /**
     * These are matched against CardBean.getCardFlag(). pointPark matters only for statistics,
     * because setCardType styles it through its default branch.
     */
    private final String FLAG_QUESTION_CARD = "ask";
    private final String FLAG_ASSET_CARD = "asset";
    private final String FLAG_BABY_CARD = "myBaby";
    private final String FLAG_READ_CARD = "myReading";
    private final String FLAG_CHARITY_CARD = "myCharity";
    private final String FLAG_YZ_PARK = "pointPark";
    private final String FLAG_INVOICE_CARD = "invoice";

    private Context mContext;
    /**
     * These lists are shared with the caller and are changed in place by the button handlers.
     */
    private CopyOnWriteArrayList<CardBean> mSelectCardList;
    private CopyOnWriteArrayList<CardBean> mUnSelectCardList;

    public CustomCardAdapter(Context context, CopyOnWriteArrayList<CardBean> selectCardList,
                             CopyOnWriteArrayList<CardBean> unSelectCardList) {
        mContext = context;
        mSelectCardList = selectCardList;
        mUnSelectCardList = unSelectCardList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case TYPE_HOLDER_TITLE:
                view = LayoutInflater.from(mContext).inflate(R.layout.myebuy_item_custom_title, parent, false);
                holder = new TitleViewHolder(view);
                break;
            case TYPE_HOLDER_DEMO:
                view = LayoutInflater.from(mContext).inflate(R.layout.myebuy_item_custom_demo, parent, false);
                holder = new DemoViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TitleViewHolder) {
            // Position 0 gets the selected-block title only when that block exists. Otherwise the
            // title at 0, and the one at S+1, get the unselected text.
            if (position == 0 && mSelectCardList != null && !mSelectCardList.isEmpty()) {
                ((TitleViewHolder) holder).titleTv.setText(R.string.myebuy_custom_card_select);
            } else {
                ((TitleViewHolder) holder).titleTv.setText(R.string.myebuy_custom_card_unselect);
            }
        }
        if (holder instanceof DemoViewHolder) {
            bindDemoView((DemoViewHolder) holder, position);
        }
    }

    private void bindDemoView(DemoViewHolder holder, final int position) {
        // Title rows never reach this method, so with S > 0 this branch handles positions 1..S.
        // The card index is position - 1 because of the title at 0.
        if (mSelectCardList != null && !mSelectCardList.isEmpty() && position <= mSelectCardList.size() + 1) {
            holder.actionBtn.setText(R.string.myebuy_custom_card_delete);
            holder.actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound and is only valid while the
                    // lists stay unchanged. notifyDataSetChanged below rebinds every row so each
                    // listener gets fresh indexes.
                    CardBean cardBean = mSelectCardList.get(position - 1);
                    setClickStatistic(cardBean,true);
                    // A removed card is appended to the end of the unselected list, so it
                    // reappears as the last row.
                    mUnSelectCardList.add(cardBean);
                    mSelectCardList.remove(position - 1);
                    notifyDataSetChanged();
                }
            });
            String cardFlag = mSelectCardList.get(position - 1).getCardFlag();
            setCardType(cardFlag,holder);
        } else {
            // rows above the unselected cards: one title, plus the selected block when it exists
            int marginFloor = 1;
            int selectSize;
            if (mSelectCardList != null && !mSelectCardList.isEmpty()) {
                marginFloor = 2;
            }
            if (mSelectCardList == null) {
                selectSize = 0;
            } else {
                selectSize = mSelectCardList.size();
            }
            holder.actionBtn.setText(R.string.myebuy_custom_card_add);
            final int finalSelectSize = selectSize;
            final int finalMarginFloor = marginFloor;
            holder.actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An added card is appended to the end of the selected list. The index uses
                    // the same offset as the binding below, captured at bind time.
                    CardBean cardBean = mUnSelectCardList.get(position - finalSelectSize - finalMarginFloor);
                    setClickStatistic(cardBean,false);
                    mSelectCardList.add(cardBean);
                    mUnSelectCardList.remove(position - finalSelectSize - finalMarginFloor);
                    notifyDataSetChanged();
                }
            });
            // Example with S = 2: rows 0 title, 1–2 selected, 3 title, 4 onward unselected. Row 4
            // gives 4 - 2 - 2 = 0. With S = 0, row 1 gives 1 - 0 - 1 = 0.
            String cardFlag = mUnSelectCardList.get(position - selectSize - marginFloor).getCardFlag();
            setCardType(cardFlag,holder);
        }
    }


    /**
     * Sets the button's text colour and background and the demo image for the given flag. Any flag
     * not matched here, including pointPark and null, gets the last styling.
     */
    private void setCardType(String cardFlag,DemoViewHolder holder){
        if (FLAG_QUESTION_CARD.equals(cardFlag)) {//问大家
            holder.actionBtn.setTextColor(Color.parseColor("#ff5500"));
            holder.actionBtn.setBackgroundResource(R.drawable.myebuy_ff5500_radius);
            holder.demoImg.setImageResource(R.drawable.myebuy_custom_question_demo);
        } else if (FLAG_INVOICE_CARD.equals(cardFlag)) {//发票
            holder.actionBtn.setTextColor(Color.parseColor("#ff5500"));
            holder.actionBtn.setBackgroundResource(R.drawable.myebuy_invoice_radius);
            holder.demoImg.setImageResource(R.drawable.myebuy_custom_invoice_demo);
        } else if (FLAG_ASSET_CARD.equals(cardFlag)) {//我的资产
            holder.actionBtn.setTextColor(Color.parseColor("#247cf0"));
            holder.actionBtn.setBackgroundResource(R.drawable.myebuy_assets_radius);
            holder.demoImg.setImageResource(R.drawable.myebuy_custom_asset_demo);
        } else if (FLAG_BABY_CARD.equals(cardFlag)) {
            holder.actionBtn.setTextColor(Color.parseColor("#f46481"));
            holder.actionBtn.setBackgroundResource(R.drawable.myebuy_baby_radius);
            holder.demoImg.setImageResource(R.drawable.myebuy_custom_baby_demo);
        } else if (FLAG_READ_CARD.equals(cardFlag)) {//我的阅读卡片
            holder.actionBtn.setTextColor(Color.parseColor("#3199ff"));
            holder.actionBtn.setBackgroundResource(R.drawable.myebuy_3199ff_radius);
            holder.demoImg.setImageResource(R.drawable.myebuy_custom_read_demo);
        } else if (FLAG_CHARITY_CARD.equals(cardFlag)) {//公益
            holder.actionBtn.setTextColor(Color.parseColor("#E34B21"));
            holder.actionBtn.setBackgroundResource(R.drawable.myebuy_e34b21_radius);
            holder.demoImg.setImageResource(R.drawable.myebuy_demo_charity);
        } else {//云钻
            holder.actionBtn.setTextColor(Color.parseColor("#FF5500"));
            holder.actionBtn.setBackgroundResource(R.drawable.myebuy_ff5500_radius);
            holder.demoImg.setImageResource(R.drawable.myebuy_yzgame_floor);
        }
    }

    /**
     * isDelete picks the removal code over the addition code. A flag that matches none of the
     * branches sends no statistics.
     */
    private void setClickStatistic(CardBean cardBean,boolean isDelete){
        if (FLAG_QUESTION_CARD.equals(cardBean.getCardFlag())) {//问大家
            StatistUtil.setSPMClick("139", "16",isDelete?"1391604":"1391607" );
        } else if (FLAG_ASSET_CARD.equals(cardBean.getCardFlag())) {//我的资产
            StatistUtil.setSPMClick("139", "16", isDelete?"1391603":"1391606");
        } else if (FLAG_BABY_CARD.equals(cardBean.getCardFlag())) {//我的宝贝
            StatistUtil.setSPMClick("139", "16",isDelete?"1391605":"1391608" );
        } else if (FLAG_READ_CARD.equals(cardBean.getCardFlag())) {//我的阅读
            StatistUtil.setSPMClick("139", "16",isDelete?"1391612":"1391611" );
        } else if (FLAG_CHARITY_CARD.equals(cardBean.getCardFlag())) {//公益
            StatistUtil.setSPMClick("139", "16",isDelete?"1391614":"1391613" );
        } else if (FLAG_YZ_PARK.equals(cardBean.getCardFlag())) {//云钻电玩
            StatistUtil.setSPMClick("139", "16", isDelete?"1391616":"1391615");
        } else if ((FLAG_INVOICE_CARD.equals(cardBean.getCardFlag()))) {//发票
            StatistUtil.setSPMClick("139", "16",isDelete?"1391618":"1391617" );
        }
    }

    @Override
    public int getItemCount() {
        // Each non-empty list adds its size plus one title row. For example, 2 selected and 3
        // unselected give 3 + 4 = 7 rows, and two empty lists give 0.
        int totalCount = 0;
        if (mSelectCardList != null && !mSelectCardList.isEmpty()) {
            totalCount = totalCount + mSelectCardList.size() + 1;
        }
        if (mUnSelectCardList != null && !mUnSelectCardList.isEmpty()) {
            totalCount = totalCount + mUnSelectCardList.size() + 1;
        }
        return totalCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is always a title. The second title at S+1 exists only when the selected list is
        // non-empty; otherwise only row 0 is a title.
        if (position == 0 || (mSelectCardList != null && !mSelectCardList.isEmpty()
                && position == mSelectCardList.size() + 1)) {
            return TYPE_HOLDER_TITLE;
        } else {
            return TYPE_HOLDER_DEMO;
        }
    }

    /**
     * Holds the header text for either block.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.item_custom_title_tv);
        }
    }

    /**
     * Holds the demo image and the add or delete button for one card.
     */
    private class DemoViewHolder extends RecyclerView.ViewHolder {
        ImageView demoImg;
        Button actionBtn;

        DemoViewHolder(View itemView) {
            super(itemView);
            demoImg = (ImageView) itemView.findViewById(R.id.iv_item_custom_demo);
            actionBtn = (Button) itemView.findViewById(R.id.btn_item_custom_action);
        }
    }

    /**
     * Returns the live list, not a copy, so it reflects every move made through the buttons.
     */
    public CopyOnWriteArrayList<CardBean> getSelectData() {
        return mSelectCardList;
    }

    public CopyOnWriteArrayList<CardBean> getUnSelectData() {
        return mUnSelectCardList;
    }
}
