/*
 * Shows member-code payment choices in a RecyclerView as three kinds of row, chosen by each
 * BankCardInfo's card type: title rows, an expand/collapse toggle row, and selectable card or
 * channel rows. The displayed list starts as unCardList when it is non-empty, or cardList
 * otherwise. The toggle row then swaps the displayed list between those two source lists. Tapping
 * a card row reports a choice, or a close request, through the ChangeZiPayClick set by
 * setZiPayClick. Each toggle and card bean is reported as exposed at most once.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.BankCardInfo;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.dialog.ShipCodePayTypeDialog;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员码支付列表
 */
public class CodePayTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Source for the displayed rows when the toggle row shows the open label; the displayed list
     * is refilled from it with addAll, so this list itself is not modified here.
     */
    private List<BankCardInfo> mCardList;
    /**
     * Source shown at start when non-empty, and again whenever the toggle row shows any label
     * other than the open one.
     */
    private List<BankCardInfo> mUnCardList;
    /**
     * Receives card-row taps; while it is null, tapping a card row does nothing.
     */
    private ShipCodePayTypeDialog.ChangeZiPayClick ziPayClick;

    /**
     * Both lists must be non-null, since the size of unCardList is read at once and both lists are
     * kept as sources for the toggle.
     */
    public CodePayTypeAdapter(Context context, List<BankCardInfo> unCardList, List<BankCardInfo> cardList,boolean isQianYue) {
        mContext = context;


        // A separate ArrayList is used so that clearing it on toggle leaves both source lists
        // intact; e.g. with 0 entries in unCardList and 5 in cardList, the adapter starts with
        // those 5.
        cardList2 = new ArrayList<>();
        if (unCardList.size()>0){
            cardList2.addAll(unCardList);
        }else {
            cardList2.addAll(cardList);
        }
        mCardList = cardList;
        mUnCardList = unCardList;
    }

    public void setZiPayClick(ShipCodePayTypeDialog.ChangeZiPayClick payClick) {
        ziPayClick = payClick;
    }


    /**
     * Card type "100" marks a title row and "99" the toggle row; any other value, null included,
     * gives a card row, because equals is called on the literal.
     */
    @Override
    public int getItemViewType(int position) {
        // 1: 标题, 2: 展开/收起按钮, 3: 银行卡
        return "100".equals(cardList2.get(position).getCardType()) ? 1 : "99".equals(cardList2.get(position).getCardType()) ? 2 : 3;
    }

    @Override
    public int getItemCount() {
        return cardList2.size();
    }
    /**
     * Rows currently displayed; every position lookup and the item count read this list, which the
     * toggle row rebuilds in place.
     */
    private List<BankCardInfo> cardList2;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            View engine = layoutInflater.inflate(R.layout.adapter_member_pay_title, parent, false);
            holder = new TitleHolder(engine);
        } else if (viewType == 2) {
            View engine = layoutInflater.inflate(R.layout.adapter_member_pay_open, parent, false);
            holder = new BtnHolder(engine);
        } else {
            View engine = layoutInflater.inflate(R.layout.adapter_member_pay_bank, parent, false);
            holder = new BankHolder(engine);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Captured as final so the click listeners below act on this row's own entry.
        final BankCardInfo bankCardInfo = cardList2.get(position);
        if (holder instanceof TitleHolder) {
            TitleHolder TitleHolder1 = (TitleHolder) holder;
            TitleHolder1.titleTv.setText(bankCardInfo.getPayChannelName());
        } else if (holder instanceof BtnHolder) {
            BtnHolder BtnHolder1 = (BtnHolder) holder;
            BtnHolder1.openTv.setText(bankCardInfo.getPayChannelName());
            // The toggle's own label picks the arrow: the open label gets the down arrow, any
            // other label the up arrow.
            if (mContext.getResources().getString(R.string.member_code_open).equals(bankCardInfo.getPayChannelName())){
                BtnHolder1.jtIv.setBackgroundResource(R.drawable.jt_down);
            }else {
                BtnHolder1.jtIv.setBackgroundResource(R.drawable.jt_up);
            }
            BtnHolder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing first makes the rows exactly one source list, never both;
                    // notifyDataSetChanged then rebinds everything, since positions and view types
                    // may all change.
                    cardList2.clear();
                    if (mContext.getResources().getString(R.string.member_code_open).equals(bankCardInfo.getPayChannelName())){
                        cardList2.addAll(mCardList);
                    }else {
                        cardList2.addAll(mUnCardList);
                    }
                    StatistUtil.setSPMClick("139",bankCardInfo.getpId(),bankCardInfo.getPoint());
                    notifyDataSetChanged();
                }
            });
            itemExposure(bankCardInfo);
        } else if (holder instanceof BankHolder) {
            BankHolder BankHolder1 = (BankHolder) holder;
            // The bean's default flag picks the selected or unselected check icon.
            if (bankCardInfo.isDefault()) {
                BankHolder1.bankCheck.setBackgroundResource(R.drawable.myebuy_address_select_icon);
            } else {
                BankHolder1.bankCheck.setBackgroundResource(R.drawable.myebuy_address_unselect_icon);
            }
            String payChannelCode = bankCardInfo.getPayChannelCode();
            final String cardType = bankCardInfo.getCardType();
            // Channels BOF and EPP hide the card number line; other channels show it, formatted as
            // debit for card type "1", credit for "2", and as the raw getLastCardNo value
            // otherwise.
            if ("BOF".equals(payChannelCode)
                    || "EPP".equals(payChannelCode)) {
                BankHolder1.bankCode.setVisibility(View.GONE);
            } else {
                BankHolder1.bankCode.setVisibility(View.VISIBLE);
                String lastCardNo = bankCardInfo.getLastCardNo();
                if ("1".equals(bankCardInfo.getCardType())) {//借记卡
                    lastCardNo = mContext.getResources().getString(R.string.member_code_jjk_card,bankCardInfo.getLastCardNo());
                } else if ("2".equals(bankCardInfo.getCardType())) {//信用卡
                    lastCardNo = mContext.getResources().getString(R.string.member_code_xyk_card,bankCardInfo.getLastCardNo());
                }
                BankHolder1.bankCode.setText(lastCardNo);
            }
            BankHolder1.bankName.setText(bankCardInfo.getPayChannelName());

            BankHolder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-default row sends "02" for card type "101" and "01" for any other
                    // type, and logs the click; the row already marked default sends "close" and
                    // is not logged.
                    if (ziPayClick!=null&&!bankCardInfo.isDefault()) {
                        if ("101".equals(cardType)) {
                            ziPayClick.changeZiPayType("02", bankCardInfo);
                        } else {
                            ziPayClick.changeZiPayType("01", bankCardInfo);
                        }
                        StatistUtil.setSPMClick("139",bankCardInfo.getpId(),bankCardInfo.getPoint());
                    }else if (ziPayClick != null) {
                        ziPayClick.changeZiPayType("close", bankCardInfo);
                    }
                }
            });
            itemExposure(bankCardInfo);
        }
    }

    /**
     * The exposure flag is stored on the bean, so a row rebound after scrolling or toggling is
     * reported only the first time; null beans are ignored.
     */
    private void itemExposure(BankCardInfo bankCardInfo) {
        if (null != bankCardInfo && !bankCardInfo.isExposure()) {
            bankCardInfo.setExposure(true);
            StatistUtil.exposureClick("139", bankCardInfo.getpId(), bankCardInfo.getPoint());
        }
    }

    /**
     * Holder for title rows, showing the entry's channel name.
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        public TextView titleTv;

        public TitleHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.pay_title);
        }
    }

    /**
     * Holder for the toggle row: a label plus an arrow image.
     */
    class BtnHolder extends RecyclerView.ViewHolder {

        public TextView openTv;

        public ImageView jtIv;


        public BtnHolder(View itemView) {

            super(itemView);

            openTv = (TextView) itemView.findViewById(R.id.pay_open);

            jtIv = (ImageView) itemView.findViewById(R.id.pay_jt);


        }
    }

    class BankHolder extends RecyclerView.ViewHolder {
        public TextView bankName, bankCode;
        public ImageView bankCheck;

        public BankHolder(View itemView) {
            super(itemView);
            bankName = (TextView) itemView.findViewById(R.id.bank_name);
            bankCode = (TextView) itemView.findViewById(R.id.bank_code);
            bankCheck = (ImageView) itemView.findViewById(R.id.bank_check);


        }
    }


}
