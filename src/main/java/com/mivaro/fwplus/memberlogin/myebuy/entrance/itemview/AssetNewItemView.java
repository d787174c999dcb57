/*
 * Shows a two-slot asset summary card whose content needs two inputs that can arrive in either
 * order: a list of CMS floor entries and a map of per-service asset data, both passed through
 * bind. isNewAssetCmsOk checks the list and caches the four floor objects. updateDate then decides
 * from the map which services are open, fills the left and right slots in a fixed priority through
 * putToOrders and pads them with placeholder values. updateView writes the slots into the views
 * and wires their clicks. An eye button masks both amounts as "****" and saves that choice in the
 * SuningSP preference "should_hide_amount", which init reads back.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.MyEbuyBrandNewConstants;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.AssetBrandNewModule;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.AssetRxdModel;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.AssetSnkModel;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 总资产模块
 */
public class AssetNewItemView extends FrameLayout {
    private Context context;

    private ImageView mEyeView;
    private TextView tv_up_0;
    private TextView tv_middle_0;
    private TextView tv_end_0;
    private TextView tv_up_1;
    private TextView tv_middle_1;
    private TextView tv_end_1;
    private ImageView iv_up_0;
    private ImageView iv_up_1;

    private LinearLayout mLeft;
    private LinearLayout mRight;
    private TextView mTitle;
    private Button mSeeMore;
    private FrameLayout mTopTitle;
    /**
     * Left and right slots. A new array is made on each updateDate and filled first-empty-first by
     * putToOrders.
     */
    private AssetBrandNewModule[] orderAsset;
    /**
     * Holds the unmasked top strings while the amounts show "****", so revealing can restore them.
     */
    private String mLeftRealText;
    private String mRightRealText;
    /**
     * Asset data stored by a type-2 bind and kept across later binds, so a CMS list arriving
     * afterwards can still display it.
     */
    private HashMap<String, Object> mDate;
    /**
     * Result of the last type-0 bind's check. It starts false, so nothing shows until a valid
     * floor list has been bound.
     */
    private boolean isCmsOk;
    private List<AssetBrandNewModule> mAssetFloors;
    /**
     * Starts from the shared preference in init and afterwards changes only through the eye
     * button.
     */
    private boolean isHide;//是否需要隐藏资产

    /**
     * Floor objects cached by isNewAssetCmsOk. Each check resets them to null first, so a failed
     * check leaves no stale floors behind.
     */
    private AssetBrandNewModule lqbFloor;
    private AssetBrandNewModule rxfFloor;
    private AssetBrandNewModule snkFloor;
    private AssetBrandNewModule rxdFloor;


    public AssetNewItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AssetNewItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /***
     * 初始化方法
     */
    private void init() {
        // Inflated without a parent, then attached with explicit match_parent/wrap_content params
        // further down.
        View itemView = LayoutInflater.from(context).inflate(R.layout.myebuy_new_asset_floors_new, null);

        tv_up_0 = (TextView) itemView.findViewById(R.id.tv_up_0);
        tv_up_1 = (TextView) itemView.findViewById(R.id.tv_up_1);
        tv_middle_0 = (TextView) itemView.findViewById(R.id.tv_middle_0);
        tv_middle_1 = (TextView) itemView.findViewById(R.id.tv_middle_1);
        tv_end_0 = (TextView) itemView.findViewById(R.id.tv_end_0);
        tv_end_1 = (TextView) itemView.findViewById(R.id.tv_end_1);
        iv_up_0 = (ImageView) itemView.findViewById(R.id.iv_up_0);
        iv_up_1 = (ImageView) itemView.findViewById(R.id.iv_up_1);
        mEyeView = (ImageView) itemView.findViewById(R.id.iv_eye);
        mTitle = (TextView) itemView.findViewById(R.id.tv_asset_title);
        mLeft = (LinearLayout) itemView.findViewById(R.id.ll_0);
        mRight = (LinearLayout) itemView.findViewById(R.id.ll_1);
        mSeeMore = (Button) itemView.findViewById(R.id.btn_more);
        mTopTitle = (FrameLayout) itemView.findViewById(R.id.fl_title);

        // The title and the see-more button open the same page but report different click codes.
        mTopTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139", "15", "1391524");
                ModuleMember.homeBtnForward(context, MyEbuyBrandNewConstants.URL_MYPAG);
            }
        });

        mSeeMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139", "15", "1391529");
                ModuleMember.homeBtnForward(context, MyEbuyBrandNewConstants.URL_MYPAG);
            }
        });

        // Read once at construction, so the eye icon matches the choice saved by this or any
        // earlier card.
        isHide = SuningSP.getInstance().getPreferencesVal("should_hide_amount", false);
        if (isHide) {
            mEyeView.setImageResource(R.drawable.myebuy_eye_close);//闭眼
        } else {
            mEyeView.setImageResource(R.drawable.myebuy_eye_open);//睁眼
        }

        mEyeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that CUtils.isFastDoubleClick(200) reports as too close together are
                // ignored.
                if (!CUtils.isFastDoubleClick(200)) {
                    StatistUtil.setSPMClick("139", "15", "1391530");
                    // Reveal: restores the saved real texts, but only if both visible fields
                    // currently hold text.
                    if (isHide) {//此时是隐藏状态
                        if (TextUtils.isEmpty(tv_up_0.getText()) || TextUtils.isEmpty(tv_up_1.getText())) {
                            return;
                        }
                        isHide = false;
                        mEyeView.setImageResource(R.drawable.myebuy_eye_open);
                        SuningSP.getInstance().putPreferencesVal("should_hide_amount", false);
                        tv_up_0.setText(mLeftRealText);
                        tv_up_1.setText(mRightRealText);
                    } else {//此时是显示状态
                        if (TextUtils.isEmpty(tv_up_0.getText()) || TextUtils.isEmpty(tv_up_1.getText())) {
                            return;
                        }
                        isHide = true;
                        mEyeView.setImageResource(R.drawable.myebuy_eye_close);
                        SuningSP.getInstance().putPreferencesVal("should_hide_amount", true);
                        // The real values are captured from the views before they are overwritten
                        // with the mask.
                        mLeftRealText = tv_up_0.getText().toString();
                        mRightRealText = tv_up_1.getText().toString();
                        tv_up_0.setText("****");
                        tv_up_1.setText("****");
                    }
                }
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(itemView, layoutParams);

    }

    /**
     * Type 0 replaces the floor list and re-runs the check, and type 2 replaces the data map. Any
     * other type changes neither, but visibility is still re-evaluated. Example: a valid type-0
     * list arrives first while mDate is null, so the card is GONE. A later type-2 bind with a map
     * and hasCard true then shows it.
     */
    public void bind(int type, boolean hasCard, List<AssetBrandNewModule> assets, HashMap<String, Object> map) {
        if (type == 0) {
            this.mAssetFloors = assets;
            isCmsOk = isNewAssetCmsOk(assets);
        } else if (type == 2) {
            this.mDate = map;
        }
        if (isCmsOk && this.mDate != null && hasCard) {
            setVisibility(VISIBLE);
            updateDate();
        } else {
            setVisibility(GONE);
        }

    }

    /***
     *
     * @param assets
     * @return 判断新版总资产楼层是否都存在
     */
    private boolean isNewAssetCmsOk(List<AssetBrandNewModule> assets) {
        boolean isHaslqbFloor = false;
        boolean isHasrxfFloor = false;
        boolean isHassnkFloor = false;
        boolean isHasrxdFloor = false;
        lqbFloor = null;
        rxfFloor = null;
        snkFloor = null;
        rxdFloor = null;
        // Only the first four entries are examined, and any beyond them are ignored. A shorter
        // list or a null entry among the four fails at once. Each name is compared with four
        // resource strings. If one name appears twice, another flag stays false and the check
        // fails. An entry matching none of the strings is skipped.
        int floors = 4;
        if (assets == null || assets.size() < floors) {
            return false;
        }
        for (int i = 0; i < floors; i++) {
            if (assets.get(i) == null) {
                return false;
            }
            if (context.getResources().getString(R.string.myebuy_new_asset_lqb).equals(assets.get(i).getElementName())) {
                isHaslqbFloor = true;
                lqbFloor = assets.get(i);
            } else if (context.getResources().getString(R.string.myebuy_new_asset_rxf).equals(assets.get(i).getElementName())) {
                isHasrxfFloor = true;
                rxfFloor = assets.get(i);
            } else if (context.getResources().getString(R.string.myebuy_new_asset_snk).equals(assets.get(i).getElementName())) {
                isHassnkFloor = true;
                snkFloor = assets.get(i);
            } else if (context.getResources().getString(R.string.myebuy_new_asset_rxd).equals(assets.get(i).getElementName())) {
                isHasrxdFloor = true;
                rxdFloor = assets.get(i);
            }
        }
        if (isHaslqbFloor & isHasrxfFloor & isHassnkFloor & isHasrxdFloor) {
            return true;
        } else {
            return false;
        }
    }

    /***
     * 根据资产数据刷新
     */
    private void updateDate() {
        // A type-0 bind alone can reach here only after the map has been set, but the guard keeps
        // a null map from being read.
        if (mDate == null) {
            return;
        }
        if (rxdFloor == null || rxfFloor == null || lqbFloor == null || snkFloor == null) {
            setVisibility(GONE);
            return;
        }
        // Values are cast to the expected types by key: "rxd" and "snk" as models, the two
        // accountauth keys as Strings, "queryMemberBaseInfo" as UserInfo. Missing keys yield null
        // and count as not open.
        AssetRxdModel assetRxdModel = (AssetRxdModel) mDate.get("rxd");
        AssetSnkModel assetSnkModel = (AssetSnkModel) mDate.get("snk");
        String accountauthStatus = (String) mDate.get("accountauth_status");
        String rxfContent = (String) mDate.get("accountauth_availableAmount");
        // Formatted by CUtils.getMemberAsset with factor 1d, whereas income below uses 100d.
        rxfContent = CUtils.getMemberAsset(rxfContent, 1d);
        UserInfo userInfo = (UserInfo) mDate.get("queryMemberBaseInfo");

        boolean isOpenRxd = assetRxdModel == null ? false : assetRxdModel.isOpen();
        boolean isOpenSnk = assetSnkModel == null ? false : assetSnkModel.isOpen();
        // Only the status strings "00" and "03" count as open. Any other value, including null,
        // counts as closed.
        boolean isOpenRxf = "00".equals(accountauthStatus) || "03".equals(accountauthStatus);
        // Counts as open only when the income text parses to a number above zero.
        boolean isOpenLqb = userInfo == null ? false : isBigString0(userInfo.inCome);

        // Priority order is snk, lqb, rxf, rxd, and only the first two open ones get slots.
        // Example: snk closed and the other three open gives left lqb and right rxf. The rxd
        // strings are still set but not displayed.
        orderAsset = new AssetBrandNewModule[2];
        if (isOpenSnk) {
            putToOrders(snkFloor);
            snkFloor.setTopString(assetSnkModel == null ? "--" : assetSnkModel.getOldTopString());
            snkFloor.setClickNo("1391526");
            snkFloor.setBottomString(assetSnkModel == null ? "" : assetSnkModel.getBottomString());
        }
        if (isOpenLqb) {
            putToOrders(lqbFloor);
            lqbFloor.setTopString(userInfo == null ? "+0.00" : "+" + CUtils.getMemberAsset(userInfo.inCome, 100d));
            lqbFloor.setClickNo("1391525");
            lqbFloor.setBottomString(lqbFloor.getElementDesc());
        }
        if (isOpenRxf) {
            putToOrders(rxfFloor);
            rxfFloor.setTopString(TextUtils.isEmpty(rxfContent) ? "0.00" : rxfContent);
            rxfFloor.setClickNo("1391527");
            rxfFloor.setBottomString(rxfFloor.getElementDesc());
        }
        if (isOpenRxd) {
            putToOrders(rxdFloor);
            rxdFloor.setTopString(assetRxdModel == null ? "0.00" : assetRxdModel.getOldTopString());
            rxdFloor.setClickNo("1391528");
            rxdFloor.setBottomString(getRxdBottom(true));
        }

        // Pads the card to two slots. With nothing open, snk and lqb are shown with zero values.
        // With exactly one open, the second slot is lqb if snk was the open one, otherwise snk.
        // Example: only rxd open gives left rxd and right snk showing "0.00", or "--" when the snk
        // model is absent.
        if (orderAsset[0] == null || orderAsset[1] == null) {//开通的不足两个
            if (orderAsset[0] == null) {//此时四个楼都没有开通
                putToOrders(snkFloor);
                putToOrders(lqbFloor);
                snkFloor.setTopString(assetSnkModel == null ? "--" : "0.00");
                snkFloor.setClickNo("1391526");
                snkFloor.setBottomString(assetSnkModel == null ? "" : assetSnkModel.getBottomString());
                lqbFloor.setTopString("+0.00");
                lqbFloor.setClickNo("1391525");
                lqbFloor.setBottomString(getLqbEnd(false));
            } else if (isOpenSnk) {
                putToOrders(lqbFloor);
                lqbFloor.setTopString("+0.00");
                lqbFloor.setClickNo("1391525");
                lqbFloor.setBottomString(getLqbEnd(false));
            } else {
                putToOrders(snkFloor);
                snkFloor.setTopString(assetSnkModel == null ? "--" : "0.00");
                snkFloor.setClickNo("1391526");
                snkFloor.setBottomString(assetSnkModel == null ? "" : assetSnkModel.getBottomString());
            }
        }
        updateView();
    }

    /**
     * With isOpen false, a non-empty element description wins. Otherwise a fallback resource
     * string is used. Only false is passed in this class.
     */
    private String getLqbEnd(boolean isOpen) {
        if (isOpen) {
            return lqbFloor.getElementDesc();
        } else {
            if (TextUtils.isEmpty(lqbFloor.getElementDesc())) {
                return context.getResources().getString(R.string.myebuy_new_asset_qzq);
            } else {
                return lqbFloor.getElementDesc();
            }
        }
    }

    private void updateView() {
        // Hides the card rather than render a half-filled pair.
        if (orderAsset[0] == null || orderAsset[1] == null) {
            setVisibility(GONE);
            return;
        }
        // Each render reports exposure for the title, see-more and eye controls, plus each
        // displayed slot's tracking point.
        StatistUtil.exposureClick("139", "15", "1391524");
        StatistUtil.exposureClick("139", "15", "1391529");
        StatistUtil.exposureClick("139", "15", "1391530");
        StatistUtil.exposureClick("139", "15", orderAsset[0].getTrickPoint());
        StatistUtil.exposureClick("139", "15", orderAsset[1].getTrickPoint());
        // While masked, the new values go into the saved texts, so revealing shows this render's
        // data rather than an older one.
        if (isHide) {
            mLeftRealText = orderAsset[0].getTopString();
            mRightRealText = orderAsset[1].getTopString();
            tv_up_0.setText("****");
            tv_up_1.setText("****");
        } else {
            tv_up_0.setText(orderAsset[0].getTopString());
            tv_up_1.setText(orderAsset[1].getTopString());
        }
        tv_middle_0.setText(orderAsset[0].getElementName());
        tv_end_0.setText(orderAsset[0].getBottomString());
        // The listener reads orderAsset when clicked, so it follows whichever array the latest
        // updateDate built. The link is opened only when it is non-empty, but the click is always
        // reported.
        mLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139", "15", orderAsset[0].getClickNo());
                if (!TextUtils.isEmpty(orderAsset[0].getLinkUrl())) {
                    ModuleMember.homeBtnForward(context, orderAsset[0].getLinkUrl());
                }
            }
        });

        tv_middle_1.setText(orderAsset[1].getElementName());
        tv_end_1.setText(orderAsset[1].getBottomString());
        mRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139", "15", orderAsset[1].getClickNo());
                if (!TextUtils.isEmpty(orderAsset[1].getLinkUrl())) {
                    ModuleMember.homeBtnForward(context, orderAsset[1].getLinkUrl());
                }
            }
        });
    }

    /**
     * 用于将开通的业务放到要显示的两个中
     *
     * @param brandNewModule
     */
    private void putToOrders(AssetBrandNewModule brandNewModule) {
        // Ignores the module once both slots are full. It does not check for duplicates.
        if (orderAsset[0] != null && orderAsset[1] != null) {
            return;
        } else if (orderAsset[0] == null) {
            orderAsset[0] = brandNewModule;
        } else if (orderAsset[1] == null) {
            orderAsset[1] = brandNewModule;
        }
    }

    /**
     * Null or non-numeric text throws inside Double.valueOf and is caught, so it returns false.
     * Example: "0.00" gives false, "12.5" gives true.
     */
    private boolean isBigString0(String string) {
        try {
            Double aDouble = Double.valueOf(string);
            if (aDouble > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * A non-empty element description always wins. Otherwise one of two resource strings is chosen
     * by isOpen, and only true is passed here.
     */
    private String getRxdBottom(boolean isOpen) {
        if (TextUtils.isEmpty(rxdFloor.getElementDesc())) {
            return isOpen ? context.getResources().getString(R.string.myebuy_new_asset_ljjk) : context.getResources().getString(R.string.myebuy_new_asset_yjsq);
        } else {
            return rxdFloor.getElementDesc();
        }
    }

}
