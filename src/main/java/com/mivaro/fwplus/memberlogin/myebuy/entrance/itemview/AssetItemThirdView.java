/*
 * Shows a three-column asset floor for a logged-in user, built from four CMS floor configs and a
 * map of asset data. bind stores either the config list (type 0) or the data map (type 2), and
 * shows the floor once both are usable. updateDate then picks which three of the four floors fill
 * the columns and sets their top, bottom and click-number text, and updateView writes them into
 * the views and wires the clicks. An eye button masks the top amounts with asterisks, keeps the
 * real text in fields so it can restore it, and persists the choice under the should_hide_amount
 * preference.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

public class AssetItemThirdView extends FrameLayout {
    private Context context;
    private TextView tv_up_0, tv_up_1, tv_up_2;
    private TextView tv_middle_0, tv_middle_1, tv_middle_2;
    private TextView tv_end_0, tv_end_1, tv_end_2;
    private ImageView iv_up_0, iv_up_1;
    private AssetBrandNewModule rxdFloor, rxfFloor, snkFloor, lqbFloor;
    private boolean isCmsOk;
    private List<AssetBrandNewModule> mAssetFloors;
    /**
     * Latest asset data map from a type 2 bind; updateDate reads the keys rxd, snk,
     * accountauth_status, accountauth_availableAmount and queryMemberBaseInfo from it.
     */
    private HashMap<String, Object> mDate;
    /**
     * The three floors shown left to right, rebuilt as a new array on each updateDate and filled
     * by putToOrders in call order.
     */
    private AssetBrandNewModule[] orderAsset;

    private ImageView mEyeView;
    /**
     * Whether the top amounts are currently masked; seeded from the stored preference in init and
     * flipped by the eye button.
     */
    private boolean isHide;
    private LinearLayout mLeft;
    private LinearLayout mRight;
    private LinearLayout mThird;
    private TextView mSeeMore;
    private TextView mTitle;
    private FrameLayout mTopTitle;
    /**
     * Unmasked top texts for the three columns, kept while the views show asterisks so that a
     * reveal can put them back.
     */
    private String mLeftRealText;
    private String mRightRealText;
    private String mThirdRealText;

    public AssetItemThirdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AssetItemThirdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {

        // Inflated without a parent, so the layout's root size attributes are not applied; the
        // params passed to addView at the end of init set width and height instead.
        View view = LayoutInflater.from(context).inflate(R.layout.myebuy_third_asset_floors, null);
        tv_up_0 = view.findViewById(R.id.tv_up_0);
        tv_up_1 = view.findViewById(R.id.tv_up_1);
        tv_up_2 = view.findViewById(R.id.tv_up_2);
        tv_middle_0 = view.findViewById(R.id.tv_middle_0);
        tv_middle_1 = view.findViewById(R.id.tv_middle_1);
        tv_middle_2 = view.findViewById(R.id.tv_middle_2);
        tv_end_0 = view.findViewById(R.id.tv_end_0);
        tv_end_1 = view.findViewById(R.id.tv_end_1);
        tv_end_2 = view.findViewById(R.id.tv_end_2);
        iv_up_0 = view.findViewById(R.id.iv_up_0);
        iv_up_1 = view.findViewById(R.id.iv_up_1);
        mEyeView = view.findViewById(R.id.iv_eye);
        mTitle = view.findViewById(R.id.tv_asset_title);
        mLeft = view.findViewById(R.id.ll_0);
        mRight = view.findViewById(R.id.ll_1);
        mThird = view.findViewById(R.id.ll_2);
        mSeeMore = view.findViewById(R.id.btn_more);
        mTopTitle = view.findViewById(R.id.fl_title);
        mTopTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139", "15","1391524");
                ModuleMember.homeBtnForward(context, MyEbuyBrandNewConstants.URL_MYPAG);
            }
        });

        mSeeMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139", "15","1391529");
                ModuleMember.homeBtnForward(context, MyEbuyBrandNewConstants.URL_MYPAG);
            }
        });

        // Read once at construction, so the mask choice carries over to a newly created view.
        isHide = SuningSP.getInstance().getPreferencesVal("should_hide_amount", false);
        if (isHide) {
            mEyeView.setImageResource(R.drawable.myebuy_eye_close);//金额隐藏时眼睛闭着
        } else {
            mEyeView.setImageResource(R.drawable.myebuy_eye_open);//金额显示时眼睛睁开
        }
        mEyeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap when CUtils.isFastDoubleClick(200) reports a repeat click.
                if (CUtils.isFastDoubleClick(200))
                    return;
                StatistUtil.setSPMClick("139", "15", "1391530");
                if (isHide) {
                    // Toggling does nothing while any of the three top texts is empty, so the
                    // icon, flag and preference all stay unchanged.
                    if (TextUtils.isEmpty(tv_up_0.getText()) || TextUtils.isEmpty(tv_up_1.getText()) || TextUtils.isEmpty(tv_up_2.getText()))
                        return;
                    isHide = false;
                    mEyeView.setImageResource(R.drawable.myebuy_eye_open);//不可见转换成睁开眼睛
                    SuningSP.getInstance().putPreferencesVal("should_hide_amount", false);
                    tv_up_0.setText(mLeftRealText);
                    tv_up_1.setText(mRightRealText);
                    tv_up_2.setText(mThirdRealText);
                } else {
                    if (TextUtils.isEmpty(tv_up_0.getText()) || TextUtils.isEmpty(tv_up_1.getText()) || TextUtils.isEmpty(tv_up_2.getText()))
                        return;
                    isHide = true;
                    mEyeView.setImageResource(R.drawable.myebuy_eye_close);//可见转换成闭着眼睛
                    SuningSP.getInstance().putPreferencesVal("should_hide_amount", true);
                    // The shown amounts are saved before masking so that the reveal branch can
                    // restore them.
                    mLeftRealText = tv_up_0.getText().toString();
                    mRightRealText = tv_up_1.getText().toString();
                    mThirdRealText = tv_up_2.getText().toString();
                    tv_up_0.setText("****");
                    tv_up_1.setText("****");
                    tv_up_2.setText("****");

                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        addView(view, params);

    }

    /**
     * type 0 更新楼层配置，type 2 更新资产数据；配置和数据齐全且满足条件时显示楼层
     */
    public boolean bind(int type, boolean isLogin, List<AssetBrandNewModule> data, HashMap<String, Object> map) {
        // Any other type leaves both stored inputs as they are and only re-checks visibility with
        // the new isLogin.
        if (type == 0) {
            this.mAssetFloors = data;
            isCmsOk = isNewAssetCmsOk(data);

        } else if (type == 2) {
            mDate = map;

        }
        // All three conditions are needed; for example, a valid config while logged in, but with
        // no type 2 bind yet, keeps the floor GONE and returns false. After a true return,
        // updateDate or updateView can still set GONE.
        if (isCmsOk && mDate != null && isLogin) {
            setVisibility(View.VISIBLE);
            updateDate();
            return true;
        } else {
            setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * 检测楼层的显示与隐藏
     * false:不显示楼层,隐藏,0个楼层
     * true:显示楼层，显示,4个楼层
     */
    private boolean isNewAssetCmsOk(List<AssetBrandNewModule> list) {
        // The four floor references are cleared first, so a failed check leaves none left over
        // from an earlier config.
        lqbFloor = null;
        rxfFloor = null;
        snkFloor = null;
        rxdFloor = null;
        boolean lqbCmsOk = false;
        boolean rxfCmsOk = false;
        boolean snkCmsOk = false;
        boolean rxdCmsOk = false;
        // Only the first four entries are examined: a null among them fails the check at once, and
        // entries after index 3 are ignored.
        if (list != null && list.size() >= 4) {
            for (int i = 0; i < 4; i++) {
                if (list.get(i) == null) {
                    return false;
                }
                // Each entry is matched by element name against four string resources; an entry
                // whose name matches none is skipped.
                if (context.getResources().getString(R.string.myebuy_new_asset_lqb).equals(list.get(i).getElementName())) {
                    lqbCmsOk = true;
                    lqbFloor = list.get(i);
                } else if (context.getResources().getString(R.string.myebuy_new_asset_rxf).equals(list.get(i).getElementName())) {
                    rxfCmsOk = true;
                    rxfFloor = list.get(i);
                } else if (context.getResources().getString(R.string.myebuy_new_asset_snk).equals(list.get(i).getElementName())) {
                    snkCmsOk = true;
                    snkFloor = list.get(i);
                } else if (context.getResources().getString(R.string.myebuy_new_asset_rxd).equals(list.get(i).getElementName())) {
                    rxdCmsOk = true;
                    rxdFloor = list.get(i);
                }
            }
            // True only when each of the four names was seen; for example, two entries with the
            // lqb name and none with the rxd name give false.
            return lqbCmsOk & rxfCmsOk & snkCmsOk & rxdCmsOk;
        } else {
            return false;
        }
    }

    private void updateDate() {
        if(mDate == null){
            return;
        }
        // All four floors must have been resolved by isNewAssetCmsOk; otherwise the view is hidden
        // and no column is touched.
        if (rxdFloor == null || rxfFloor == null || lqbFloor == null || snkFloor == null) {
            this.setVisibility(View.GONE);
            return;
        }
        AssetRxdModel finInforRXD = (AssetRxdModel) mDate.get("rxd");
        AssetSnkModel dataSNKSuccess = (AssetSnkModel) mDate.get("snk");
        String accountStatues = (String) mDate.get("accountauth_status");
        String accountRemain = (String) mDate.get("accountauth_availableAmount");
        // The raw available amount passes through CUtils.getMemberAssetNew before it becomes the
        // rxf top text.
        accountRemain = CUtils.getMemberAssetNew(accountRemain, 1.0);
        UserInfo memberBaseInfoData = (UserInfo) mDate.get("queryMemberBaseInfo");

        boolean isJSOpen = finInforRXD == null ? false : finInforRXD.isOpen();
        boolean isSNKOpen = dataSNKSuccess == null ? false : dataSNKSuccess.isOpen();
        // For example, a status of "00" or "03" counts as open, while "01", null or any other
        // value does not.
        boolean isRXFOpen = "00".equals(accountStatues) || "03".equals(accountStatues);
        // Open only when inCome parses to a number above zero; see isBigString0.
        boolean isQmOpen = memberBaseInfoData != null ? isBigString0(memberBaseInfoData.inCome) : false;

        // Slots fill in call order: open floors first (snk, lqb, rxf, rxd), then closed snk, lqb
        // and rxf. Because snk, lqb and rxf each get exactly one put either way, all three slots
        // end up filled. For example, with only rxd open the order is rxd, snk, lqb; with all four
        // open it is snk, lqb, rxf, and rxd is left out.
        orderAsset = new AssetBrandNewModule[3];
        if (isSNKOpen) {
            putToOrders(snkFloor);
            snkFloor.setTopString(dataSNKSuccess == null ? "--" : dataSNKSuccess.getOldTopString());
            snkFloor.setClickNo("1391526");
            snkFloor.setBottomString(dataSNKSuccess == null ? "" : dataSNKSuccess.getBottomString());
        }
        if (isQmOpen) {
            putToOrders(lqbFloor);
            lqbFloor.setTopString(memberBaseInfoData == null ? "+0.00" : "+" + CUtils.getMemberAsset(memberBaseInfoData.inCome, 100.0));
            lqbFloor.setClickNo("1391525");
            lqbFloor.setBottomString(lqbFloor.getElementDesc());
        }
        if (isRXFOpen) {
            putToOrders(rxfFloor);
            rxfFloor.setTopString(TextUtils.isEmpty(accountRemain) ? "0" : accountRemain);
            rxfFloor.setClickNo("1391527");
            rxfFloor.setBottomString(rxfFloor.getElementDesc());
        }
        if (isJSOpen) {
            putToOrders(rxdFloor);
            rxdFloor.setTopString(finInforRXD == null ? "0" : finInforRXD.getTopString());
            rxdFloor.setClickNo("1391528");
            rxdFloor.setBottomString(getRxdBottom(true));
        }
        // Closed floors get placeholder text; snk shows "--" when no snk model came back and
        // "0.00" otherwise. Strings are set even when putToOrders ignored the floor.
        if (!isSNKOpen) {//客户端制造数据放到数组中
            putToOrders(snkFloor);
            snkFloor.setTopString(dataSNKSuccess == null ? "--" : "0.00");
            snkFloor.setClickNo("1391526");
            snkFloor.setBottomString(dataSNKSuccess == null ? "" : dataSNKSuccess.getBottomString());
        }
        if (!isQmOpen) {
            putToOrders(lqbFloor);
            lqbFloor.setTopString("+0.00");
            lqbFloor.setClickNo("1391525");
            lqbFloor.setBottomString(getLqbEnd(false));
        }
        // There is no closed branch for rxd, so a closed rxd floor is never placed and keeps its
        // earlier strings.
        if (!isRXFOpen) {
            putToOrders(rxfFloor);
            rxfFloor.setTopString("0");
            rxfFloor.setClickNo("1391527");
            // Falls back to a string resource when the config gives no description.
            rxfFloor.setBottomString(TextUtils.isEmpty(rxfFloor.getElementDesc()) ? context.getResources().getString(R.string.myebuy_floor_desc_credit_not_open) : rxfFloor.getElementDesc());
        }
        updateView();
    }

    /**
     * Returns the floor's element description when it is non-empty, otherwise one of two string
     * resources chosen by isOpen; updateDate only calls it with true.
     */
    private String getRxdBottom(boolean isOpen) {
        return TextUtils.isEmpty(rxdFloor.getElementDesc()) ?
                isOpen ? context.getResources().getString(R.string.myebuy_new_asset_ljjk) : context.getResources().getString(R.string.myebuy_new_asset_yjsq) : rxdFloor.getElementDesc();
    }

    /**
     * When isOpen, the description is returned as is, even if empty; otherwise an empty
     * description falls back to a string resource. updateDate only calls it with false.
     */
    private String getLqbEnd(boolean isOpen) {
        return isOpen ? lqbFloor.getElementDesc() : (TextUtils.isEmpty(lqbFloor.getElementDesc()) ? context.getResources().getString(R.string.myebuy_new_asset_qzq) : lqbFloor.getElementDesc());
    }

    /**
     * Hides the floor if any slot is empty. Each call reports exposure for the title, more and eye
     * points plus each slot's trick point, and replaces all three column click listeners.
     */
    private void updateView() {
        if (orderAsset[0] == null || orderAsset[1] == null || orderAsset[2] == null) {
            setVisibility(View.GONE);
            return;
        }
        StatistUtil.exposureClick("139", "15", "1391524");
        StatistUtil.exposureClick("139", "15", "1391529");
        StatistUtil.exposureClick("139", "15", "1391530");
        StatistUtil.exposureClick("139", "15", orderAsset[0].getTrickPoint());
        StatistUtil.exposureClick("139", "15", orderAsset[1].getTrickPoint());
        StatistUtil.exposureClick("139", "15", orderAsset[2].getTrickPoint());
        // While masked, the new amounts go into the saved-text fields rather than the views, so a
        // later reveal shows these fresh values instead of older ones.
        if (isHide) {
            mLeftRealText = orderAsset[0].getTopString();
            mRightRealText = orderAsset[1].getTopString();
            mThirdRealText = orderAsset[2].getTopString();
            tv_up_0.setText("****");
            tv_up_1.setText("****");
            tv_up_2.setText("****");

        } else {
            tv_up_0.setText(orderAsset[0].getTopString());
            tv_up_1.setText(orderAsset[1].getTopString());
            tv_up_2.setText(orderAsset[2].getTopString());
        }
        tv_middle_0.setText(orderAsset[0].getElementName());
        tv_end_0.setText(orderAsset[0].getBottomString());
        // The listener reads the orderAsset field at tap time, so it uses the array built by the
        // latest updateDate; an empty link URL only records the click.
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
                StatistUtil.setSPMClick("139", "15",  orderAsset[1].getClickNo());
                if (!TextUtils.isEmpty(orderAsset[1].getLinkUrl())) {
                    ModuleMember.homeBtnForward(context, orderAsset[1].getLinkUrl());
                }

            }
        });

        tv_middle_2.setText(orderAsset[2].getElementName());
        tv_end_2.setText(orderAsset[2].getBottomString());
        mThird.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139", "15",  orderAsset[2].getClickNo());
                if (!TextUtils.isEmpty(orderAsset[2].getLinkUrl())) {
                    ModuleMember.homeBtnForward(context, orderAsset[2].getLinkUrl());
                }

            }
        });


    }

    /**
     * Places model in the first empty slot; once all three slots are set, further calls are
     * ignored.
     */
    private void putToOrders(AssetBrandNewModule model) {
        if (orderAsset[0] != null && orderAsset[1] != null && orderAsset[2] != null) {
            return;
        }
        if (orderAsset[0] == null) {
            orderAsset[0] = model;
        } else if (orderAsset[1] == null) {
            orderAsset[1] = model;
        } else
            orderAsset[2] = model;
    }


    /**
     * For example, "12.5" gives true, while "0.00" and "-3" give false; null or "abc" makes
     * parseDouble throw, which the catch turns into false.
     */
    private boolean isBigString0(String str) {
        try {
            Double temp = Double.parseDouble(str);
            if (temp > 0) {
                return true;
            } else return false;
        } catch (Exception e) {
            // not a number: treated as not greater than zero
        }
        return false;
    }
}
