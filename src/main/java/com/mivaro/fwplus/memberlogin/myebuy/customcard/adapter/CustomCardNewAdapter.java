/*
 * Shows a user's custom cards as one scrolling list in two sections: cards already chosen and
 * cards that can still be added, each headed by a title row. Row positions are worked out from the
 * current sizes of the two lists passed in, so getItemCount, getItemViewType and the bind methods
 * must agree on the same layout. Tapping add moves a card at once from the unselected list to the
 * end of the selected list. Tapping delete asks for confirmation and then moves the card back.
 * Each move records a click statistic and redraws the whole list, and getSelectData and
 * getUnSelectData return the same list objects with the moves applied.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.CardNewBean;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定制卡展示-列表适配
 */

public class CustomCardNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Cards in the first section, shown at positions 1 through its size. A null or empty list
     * drops this section and its title row.
     */
    private CopyOnWriteArrayList<CardNewBean> mSelectCardList;
    /**
     * Cards offered for adding. The adapter removes cards from this list and appends cards to it
     * as the user taps, and getItemCount treats null as empty.
     */
    private CopyOnWriteArrayList<CardNewBean> mUnSelectCardList;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; no type 1
     * is used.
     */
    private final int TYPE_HOLDER_TITLE = 0;
    private final int TYPE_HOLDER_DEMO_SELECT = 2;
    private final int TYPE_HOLDER_DEMO_UNSELECT = 3;

    /**
     * Card flag values compared with getCardFlag in setClickStatistic to pick the statistic codes
     * for that kind of card.
     */
    private final String FLAG_QUESTION_CARD = "ask";// 问询卡

    private final String FLAG_ASSET_CARD = "asset";// 资产卡

    private final String FLAG_BABY_CARD = "myBaby";// 宝宝卡

    private final String FLAG_MANAGER_CARD = "myCustomerManager";// 我的客户经理卡

    private final String FLAG_READ_CARD = "myReading";// 我的阅读卡

    private final String FLAG_CHARITY_CARD = "myCharity";// 我的公益卡

    private final String FLAG_YZ_PARK = "pointPark";

    private final String FLAG_INVOICE_CARD = "invoice";// 发票卡

    private final String FLAG_SUPER_MEMBER = "superMember";// 超级会员卡

    public CustomCardNewAdapter(Context context, CopyOnWriteArrayList<CardNewBean> mSelectCardList,
                                CopyOnWriteArrayList<CardNewBean> mUnSelectCardList) {
        mContext = context;
        this.mSelectCardList = mSelectCardList;
        this.mUnSelectCardList = mUnSelectCardList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type other than the three below, but getItemViewType only ever
        // returns those three.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HOLDER_TITLE:
                holder = new TitleViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.myebuy_item_custom_new_title, parent, false));
                break;
            // SelectViewHolder looks up ids such as rl_item_select_delete in this layout, so the
            // layout and the holder must change together.
            case TYPE_HOLDER_DEMO_SELECT:
                holder = new SelectViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.myebuy_item_custom_unselect_demo, parent, false));
                break;
            case TYPE_HOLDER_DEMO_UNSELECT:
                holder = new DemoViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.myebuy_item_custom_new_demo, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TitleViewHolder) {
            // Position 0 gets the selected heading only when the selected section exists. Every
            // other title row, including the one at selected size plus one, gets the unselected
            // heading.
            if (position == 0 && mSelectCardList != null && !mSelectCardList.isEmpty()) {
                ((TitleViewHolder) holder).titleTv.setText(R.string.myebuy_custom_new_card_select);
            } else {
                ((TitleViewHolder) holder).titleTv.setText(R.string.myebuy_custom_new_card_unselect);
            }
        } else if (holder instanceof SelectViewHolder) {
            bindSelectDemoView((SelectViewHolder) holder, position);
        } else if (holder instanceof DemoViewHolder) {
            bindUnSelectDemoView((DemoViewHolder) holder, position);
        }
    }

    private void bindUnSelectDemoView(DemoViewHolder holder, final int position) {
        // Unselected rows follow one title when nothing is selected, or two titles plus the
        // selected cards. Example: with 3 selected cards, position 5 gives 5 - 3 - 2 = index 0;
        // with none selected, position 1 gives 1 - 0 - 1 = index 0.
        int marginFloor = (mSelectCardList == null || mSelectCardList.isEmpty()) ? 1 : 2;
        int selectSize = mSelectCardList == null ? 0 : mSelectCardList.size();
        if (mUnSelectCardList.get(position - selectSize - marginFloor) != null) {
            // 增加onclick事件
            final int currentIndex = position - selectSize - marginFloor;
            holder.actionBtn.setText(R.string.myebuy_custom_new_card_add);
            holder.actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CardNewBean currentCard = mUnSelectCardList.get(currentIndex);
                    // The add code for this card's flag is recorded before the lists change.
                    setClickStatistic(currentCard, false);
                    // The card goes to the end of the selected list, so it shows as the last
                    // selected row after the redraw. If this empties the unselected list,
                    // getItemCount drops that section and its title.
                    mSelectCardList.add(currentCard);
                    mUnSelectCardList.remove(currentIndex);
                    // A full refresh is used because one tap changes the row count of both
                    // sections and can add or remove a title row.
                    notifyDataSetChanged();
                    SuningToaster.showMessage(mContext, "添加成功", Gravity.CENTER, 0, 0, 0);
                }
            });
            // Only the last unselected card shows the bottom view.
            if(currentIndex == mUnSelectCardList.size() -1){
                holder.bottomView.setVisibility(View.VISIBLE);
            }else{
                holder.bottomView.setVisibility(View.GONE);
            }
            setCardType(holder, mUnSelectCardList.get(position - selectSize - marginFloor));
        }
    }

    private void bindSelectDemoView(SelectViewHolder holder, final int position) {
        // Selected cards start at position 1, right after the first title, so position 2 maps to
        // index 1.
        if (mSelectCardList.get(position - 1) != null) {
            // 增加onclick事件
            holder.rlSelectDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int currentIndex = position - 1;
                    // The move back waits for the confirm button of a dialog shown by the hosting
                    // activity, so mContext must be a SuningBaseActivity. The message includes the
                    // card name, and cancelling leaves both lists unchanged.
                    final CardNewBean currentCard = mSelectCardList.get(currentIndex);
                    ((SuningBaseActivity) mContext).displayDialog(null, mContext.getString(R.string.myebuy_custom_select_card_confirm_msg, currentCard.getCardName()), true, mContext.getString(R
                                    .string.myebuy_custom_card_cancel),
                            R.color.color_999999,
                            R.color.transparent,
                            null, mContext.getString(R
                                    .string.myebuy_custom_select_card_confirm),
                            R.color.color_ff6600,
                            R.color.transparent, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // On confirm, the delete code is recorded and the card is
                                    // appended to the unselected list. It is then removed from the
                                    // selected list by the index taken when delete was tapped.
                                    setClickStatistic(currentCard, true);
                                    mUnSelectCardList.add(currentCard);
                                    mSelectCardList.remove(currentIndex);
                                    notifyDataSetChanged();
                                }
                            });
                }
            });
            CardNewBean newBean = mSelectCardList.get(position - 1);
            // With no icon URL the default card drawable is set as the background. Otherwise
            // Meteor loads the URL with that drawable as the placeholder.
            if(!TextUtils.isEmpty(newBean.getIconUrl())){
                Meteor.with(mContext).loadImage(newBean.getIconUrl(),
                        holder.iconSelectImg, R.drawable.default_icon_card);
            }else{
                holder.iconSelectImg.setBackgroundResource(R.drawable.default_icon_card);
            }
            holder.selectName.setText(newBean.getCardName());
        }
    }

    /**
     * Fills an unselected row's name, subtitle, icon and demo image, and does nothing for a null
     * card.
     */
    private void setCardType(DemoViewHolder holder, CardNewBean cardNewBean) {
        if (cardNewBean != null) {
            holder.cardName.setText(cardNewBean.getCardName());
            holder.cardSubTitle.setText(cardNewBean.getSubTitle());
            Meteor.with(mContext).loadImage(cardNewBean.getIconUrl(), holder.cardIcon);
            Meteor.with(mContext).loadImage(cardNewBean.getImgUrl(), holder.demoImg);
        }
    }

    /**
     * 统计分析数据
     *
     * @param currentCard
     * @param isDelete
     */
    private void setClickStatistic(CardNewBean currentCard, boolean isDelete) {
        // Each of the nine known flags maps to a pair of codes under the same first two arguments.
        // isDelete picks the removal code, otherwise the add code is used. A flag matching none of
        // them records nothing.
        if (FLAG_QUESTION_CARD.equals(currentCard.getCardFlag())) {
            StatistUtil.setSPMClick("139","16",isDelete? "1391622": "1391607");
        } else if (FLAG_ASSET_CARD.equals(currentCard.getCardFlag())) {
            StatistUtil.setSPMClick("139","16",isDelete? "1391621": "1391606");
        } else if (FLAG_BABY_CARD.equals(currentCard.getCardFlag())) {
            StatistUtil.setSPMClick("139","16",isDelete? "1391625": "1391608");
        } else if (FLAG_MANAGER_CARD.equals(currentCard.getCardFlag())) {
            StatistUtil.setSPMClick("139","16",isDelete? "1391609": "1391610");
        } else if (FLAG_READ_CARD.equals(currentCard.getCardFlag())) {
            StatistUtil.setSPMClick("139","16",isDelete? "1391612": "1391611");
        } else if (FLAG_CHARITY_CARD.equals(currentCard.getCardFlag())) {
            StatistUtil.setSPMClick("139","16",isDelete? "1391624": "1391613");
        } else if (FLAG_YZ_PARK.equals(currentCard.getCardFlag())) {
            StatistUtil.setSPMClick("139","16",isDelete? "1391623": "1391615");
        } else if (FLAG_INVOICE_CARD.equals(currentCard.getCardFlag())) {
            StatistUtil.setSPMClick("139","16",isDelete? "1391626": "1391617");
        } else if (FLAG_SUPER_MEMBER.equals(currentCard.getCardFlag())) {
            StatistUtil.setSPMClick("139","16",isDelete? "1391627": "1391619");
        }
    }

    @Override
    public int getItemCount() {
        // Each non-empty list adds its size plus one title row. Example: 2 selected and 3
        // unselected cards give (2+1)+(3+1) = 7 rows, and two empty lists give 0.
        int count = 0;
        if (mSelectCardList != null && !mSelectCardList.isEmpty()) {
            // 增加一个标题
            count += mSelectCardList.size() + 1;
        }
        if (mUnSelectCardList != null && !mUnSelectCardList.isEmpty()) {
            count += mUnSelectCardList.size() + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Titles sit at position 0 and, when the selected section exists, at its size plus one.
        // With 2 selected cards: 0 is a title, 1 and 2 are selected rows, 3 is a title, and 4
        // onward are unselected rows.
        if (position == 0 || (mSelectCardList != null && !mSelectCardList.isEmpty() && position == mSelectCardList.size() + 1)) {
            return TYPE_HOLDER_TITLE;

        } else {
            // Size plus one was already taken as a title, so this covers positions 1 to the
            // selected size. With nothing selected, every non-zero position is an unselected row.
            if (mSelectCardList != null && !mSelectCardList.isEmpty() && position <= mSelectCardList.size() + 1) {
                return TYPE_HOLDER_DEMO_SELECT;
            } else {
                return TYPE_HOLDER_DEMO_UNSELECT;
            }
        }
    }

    /**
     * Holds the heading text view that onBindViewHolder fills for either section.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleTv;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.item_custom_title_tv);
        }
    }

    /**
     * Views of a selected card row, found by id in the layout passed in: the delete area, the icon
     * and the name.
     */
    private class SelectViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlSelectDelete;
        ImageView imgSelectDelete;
        ImageView iconSelectImg;
        TextView selectName;

        SelectViewHolder(View itemView) {
            super(itemView);
            rlSelectDelete = (RelativeLayout) itemView.findViewById(R.id.rl_item_select_delete);
            imgSelectDelete = (ImageView) itemView.findViewById(R.id.iv_item_select_delete);
            iconSelectImg = (ImageView) itemView.findViewById(R.id.iv_item_select_icon);
            selectName = (TextView) itemView.findViewById(R.id.tv_item_select_name);
        }
    }

    /**
     * Views of an unselected card row, where bottomView is shown only under the last card.
     */
    private class DemoViewHolder extends RecyclerView.ViewHolder {
        ImageView demoImg;
        Button actionBtn;
        TextView cardName;
        ImageView cardIcon;
        TextView cardSubTitle;
        private View bottomView;

        DemoViewHolder(View itemView) {
            super(itemView);
            demoImg = (ImageView) itemView.findViewById(R.id.iv_item_custom_demo);
            actionBtn = (Button) itemView.findViewById(R.id.btn_item_custom_action);
            cardName = (TextView) itemView.findViewById(R.id.tv_item_card_name);
            cardIcon = (ImageView) itemView.findViewById(R.id.iv_item_icon_url);
            cardSubTitle = (TextView) itemView.findViewById(R.id.tv_item_sub_title);
            bottomView = itemView.findViewById(R.id.bottom_view);
        }
    }

    /**
     * Returns the same list object given to the constructor, with every add and delete made
     * through the rows already applied.
     */
    public CopyOnWriteArrayList<CardNewBean> getSelectData() {
        return mSelectCardList;
    }

    public CopyOnWriteArrayList<CardNewBean> getUnSelectData() {
        return mUnSelectCardList;
    }
}
