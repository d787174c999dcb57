/*
 * Bottom-anchored, full-width sheet that lists payment choices in a RecyclerView. setData builds
 * two row lists from the bank cards plus added header, toggle and wallet rows, then passes both
 * lists and the ChangeZiPayClick callback to CodePayTypeAdapter. setZiPayClick must be called
 * before setData, because the callback is read only when the adapter is created. Tapping the root
 * view or the close icon dismisses the sheet, and the close icon also logs a click.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.dialog;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.adapter.CodePayTypeAdapter;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.BankCardInfo;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ShipCodePayTypeDialog extends Dialog {

    /**
     * Held as the activity type the constructor requires. Used to read string resources and passed
     * to the adapter and the layout manager.
     */
    private SuningBaseActivity mContext;
    private RecyclerView mRecyclerView;
    private ChangeZiPayClick ziPayClick;
    private ImageView closeImg;

    public ShipCodePayTypeDialog(SuningBaseActivity context) {
        super(context, R.style.fullscreen);
        mContext = context;
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.member_ship_code_type,null);
        setContentView(viewDialog);
        // Anchors the window to the bottom and sets match-parent width and height. This is skipped
        // when there is no window or no attributes.
        if (null != getWindow()) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            if (attributes != null) {
                attributes.gravity = Gravity.BOTTOM;
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
        }
        init(viewDialog);
        setCanceledOnTouchOutside(true);
    }

    private void init(View mView){

        // A tap anywhere on the root view dismisses the sheet. Because setCanceledOnTouchOutside
        // is also true, touches outside the sheet close it too.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.member_pay_type_recycler);
        closeImg = (ImageView) mView.findViewById(R.id.shipcode_open_image_close);

        StatistUtil.exposureClick("139","20","1392038");
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139","20","1392038");
                dismiss();
            }
        });

    }

    public void setZiPayClick(ChangeZiPayClick ziPayClick) {
        this.ziPayClick = ziPayClick;
    }

    /**
     * cardList must not be null. With defaultPay "01", the first card is marked default on the
     * caller's own object, so the list must not be empty; get(0) would throw. "02" marks the added
     * wallet row instead, and any other value marks nothing.
     */
    public void setData(List<BankCardInfo> cardList, boolean zfbIsQIanYue,String defaultPay) {
        List<BankCardInfo> mUnCardList = new ArrayList<>();
        List<BankCardInfo> mCardList = new ArrayList<>();

        // The two rows of type "99" carry their own pId and point. openCardInfo ends only the
        // short list and closeCardInfo ends only the full list.
        BankCardInfo openCardInfo = new BankCardInfo();
        openCardInfo.setCardType("99");
        openCardInfo.setPayChannelName(mContext.getResources().getString(R.string.member_code_open));
        openCardInfo.setpId("20");
        openCardInfo.setPoint("1392042");

        BankCardInfo closeCardInfo = new BankCardInfo();
        closeCardInfo.setCardType("99");
        closeCardInfo.setPayChannelName(mContext.getResources().getString(R.string.member_code_close));
        closeCardInfo.setpId("20");
        closeCardInfo.setPoint("1392043");

        // Header rows of type "100" have no pId or point, unlike the rows of type "99" and "101".
        BankCardInfo yfbtitle = new BankCardInfo();
        yfbtitle.setCardType("100");
        yfbtitle.setPayChannelName(mContext.getResources().getString(R.string.member_epp_pay));

        BankCardInfo zfbtitle = new BankCardInfo();
        zfbtitle.setCardType("100");
        zfbtitle.setPayChannelName(mContext.getResources().getString(R.string.member_alipay_pay));

        BankCardInfo zfbbankCard = new BankCardInfo();
        zfbbankCard.setCardType("101");
        zfbbankCard.setPayChannelName(mContext.getResources().getString(R.string.member_alipay));
        zfbbankCard.setLastCardNo(mContext.getResources().getString(R.string.member_use_alipay_pay));
        zfbbankCard.setpId("20");
        zfbbankCard.setPoint("1392037");

        if("01".equals(defaultPay)){
            cardList.get(0).setDefault(true);

        }else if("02".equals(defaultPay)){
            zfbbankCard.setDefault(true);

        }

        // Example with 6 cards: the short list is header, cards 0 to 3 and the open row (6 rows),
        // and the full list is header, all 6 cards and the close row (8 rows). Each list gets 2
        // more rows when zfbIsQIanYue is true. With 4 or fewer cards, the short list stays empty
        // and neither "99" row is added.
        if(cardList.size()>4){
            mUnCardList.add(yfbtitle);
            // subList gives a view, and addAll copies its element references into the new list, so
            // the short list shares card objects with cardList.
            mUnCardList.addAll(cardList.subList(0,4));
            mUnCardList.add(openCardInfo);

            mCardList.add(yfbtitle);
            mCardList.addAll(cardList);
            mCardList.add(closeCardInfo);

            if(zfbIsQIanYue){
                mUnCardList.add(zfbtitle);
                mUnCardList.add(zfbbankCard);

                mCardList.add(zfbtitle);
                mCardList.add(zfbbankCard);
            }

        }else{
            mCardList.add(yfbtitle);
            mCardList.addAll(cardList);
            if(zfbIsQIanYue){
                mCardList.add(zfbtitle);
                mCardList.add(zfbbankCard);
            }
        }

        // Both lists are always passed, even when the short one is empty, together with the same
        // zfbIsQIanYue flag used to build them.
        final CodePayTypeAdapter mCodePayTypeAdapter = new CodePayTypeAdapter(mContext,mUnCardList,mCardList,zfbIsQIanYue);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mCodePayTypeAdapter.setZiPayClick(ziPayClick);
        mRecyclerView.setAdapter(mCodePayTypeAdapter);
    }

    /**
     * The dialog only passes this callback to the adapter. It takes a pay type string and the
     * selected card row.
     */
    public interface ChangeZiPayClick{
        void changeZiPayType(String payType,BankCardInfo bankCardInfo);
    }
}
