/*
 * Shows the paid-membership card of the member page in a FrameLayout. setData picks a TagItem from
 * the given maps according to userInfo.orgUserType, falls back to setDefaultData when nothing
 * usable is found, and passes the result to setSuperData. setSuperData stores it in dataTagItem,
 * reports an exposure and fills the text and icon. The click handler set in initView reports a
 * click and opens dataTagItem's link, or a fixed fallback link when no item or link has been set
 * yet.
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
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.base.model.TagItem;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.SuperInfoModel;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.utils.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: super会员
 */

public class SuperItemView extends FrameLayout {
    private Context mCtx;
    private ImageView ivSuper;
    private TextView tvSuperDesc;
    private TextView tvGoSuper;
    /**
     * Set only by setSuperData and read by the click handler; until the first setSuperData call it
     * is null and clicks use the fallback link.
     */
    private TagItem dataTagItem;
    private View itemView;

    public SuperItemView(@NonNull Context context) {
        super(context);
        mCtx = context;
        initView();
    }

    public SuperItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        initView();
    }

    private void initView() {
        itemView = LayoutInflater.from(mCtx).inflate(R.layout.myebuy_floor_item_super, null);
        // The listener sits on the inflated child, which fills this view, so the whole card is
        // tappable.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //我的苏宁：点击标记
                StatistUtil.setSPMClick("139", "1", "1390115");
                // The item's link is used only when it is non-empty; otherwise the fixed
                // membership link is opened.
                if (dataTagItem != null && !TextUtils.isEmpty(dataTagItem.getLinkUrl())) {
                    ModuleMember.homeBtnForward(mCtx, dataTagItem.getLinkUrl());
                }else {
                    ModuleMember.homeBtnForward(mCtx , "https://vip.company.example/m/toIndex.do");
                }
            }
        });
        ivSuper = (ImageView) itemView.findViewById(R.id.super_iv);
        tvSuperDesc = (TextView) itemView.findViewById(R.id.tv_super_desc);
        tvGoSuper = (TextView) itemView.findViewById(R.id.tv_go_super);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(itemView, layoutParams);
    }

    /**
     * userInfo, datas and mapDatas are all dereferenced, so none may be null. orgUserType "1"
     * reads the "qiyehuiyuan" item; other values prefer a SuperInfoModel from mapDatas, then the
     * "ffhuiyuanwenan" item. The picture from "fufeihuiyuan" overrides the chosen item's picture
     * when it is non-empty.
     */
    public void setData(UserInfo userInfo, Map<String, Object> datas, HashMap<String, Object> mapDatas) {
        SuperInfoModel superInfoModel = (SuperInfoModel) mapDatas.get("querySuperDocLetters");
        TagItem superIconTagItem = (TagItem) datas.get("fufeihuiyuan");
        TagItem qyTagItem = (TagItem) datas.get("qiyehuiyuan");
        TagItem superQueTagItem = null;
        if ("1".equals(userInfo.orgUserType)) {
            superQueTagItem = qyTagItem;
            // An item whose isDataNull2 is true counts as absent, which sends the "1" path to the
            // default data.
            if (superQueTagItem != null && superQueTagItem.isDataNull2()) {
                superQueTagItem = null;
            }
        } else {
            superQueTagItem = (TagItem) datas.get("ffhuiyuanwenan");
            // A SuperInfoModel found under "querySuperDocLetters" wins over the "ffhuiyuanwenan"
            // item and is wrapped in a new TagItem.
            if (superInfoModel != null) {
                superQueTagItem = new TagItem(superInfoModel);
                if (superIconTagItem != null && !TextUtils.isEmpty(superIconTagItem.getPicUrl())) {
                    superQueTagItem.setPicUrl(superIconTagItem.getPicUrl());
                }
            } else if (superQueTagItem == null || superQueTagItem.isDataNull()) {
                superQueTagItem = null;
            } else {
                if (superIconTagItem != null && !TextUtils.isEmpty(superIconTagItem.getPicUrl())) {
                    superQueTagItem.setPicUrl(superIconTagItem.getPicUrl());
                } else {
                    // The picture is cleared when no icon URL exists, so setSuperData shows the
                    // local drawable instead of this item's own picUrl.
                    superQueTagItem.setPicUrl(null);
                }
            }
        }
        // Reached with null whenever the chosen source is missing or judged empty, so setSuperData
        // always receives an item.
        if (superQueTagItem == null) {
            superQueTagItem = setDefaultData(userInfo.orgUserType, superIconTagItem);
        }
        setSuperData(superQueTagItem, userInfo.orgUserType);

    }

    /**
     * 如果本身的数据不存在，则加载默认数据
     *
     * @param userType
     */
    private TagItem setDefaultData(String userType, TagItem superIconTagItem) {
        // Builds an item from string resources and a fixed link. Type "1" gets the enterprise
        // texts and link and no picture. Other types get the membership texts and copy the icon
        // URL only when it is non-empty.
        TagItem superTagItem = new TagItem();
        //账户类型 1-企业
        if ("1".equals(userType)) {
            superTagItem.setElementDesc(getResources().getString(R.string.myebuy_super_qy_desc));
            superTagItem.setElementName(getResources().getString(R.string.myebuy_super_qy_name));
            superTagItem.setLinkUrl("http://m.company.example/qy.html");
        } else {
            if (superIconTagItem != null && !TextUtils.isEmpty(superIconTagItem.getPicUrl())) {
                superTagItem.setPicUrl(superIconTagItem.getPicUrl());
            }
            superTagItem.setElementDesc(getResources().getString(R.string.myebuy_super_desc));
            superTagItem.setElementName(getResources().getString(R.string.myebuy_super_name));
            superTagItem.setLinkUrl("https://vip.company.example/m/toIndex.do");
        }
        return superTagItem;
    }

    /**
     * Public, so callers may bypass setData; an exposure is reported on every call, without the
     * once-only flag used elsewhere.
     */
    public void setSuperData(TagItem superItem, String userTyoe) {
        dataTagItem = superItem;
        //我的苏宁：曝光标记
        StatistUtil.exposureClick("139", "1", "1390115");
        tvSuperDesc.setText(superItem.getElementDesc());
        // The name passes through CUtils.interceptStr with the argument 8, while the description
        // is shown as given.
        tvGoSuper.setText(CUtils.interceptStr(superItem.getElementName(), 8));

        // A non-empty picUrl is loaded with the CMS prefix; otherwise a bundled icon is chosen by
        // user type, "1" selecting the enterprise one.
        if (!TextUtils.isEmpty(superItem.getPicUrl())) {
            Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + superItem.getPicUrl(), ivSuper);
        } else if ("1".equals(userTyoe)) {
            ivSuper.setImageResource(R.drawable.member_floor_super_qy_icon);
        } else {
            ivSuper.setImageResource(R.drawable.member_floor_super_icon);
        }
    }
}
