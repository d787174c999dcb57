/*
 * Renders the sticky header of the member page. initView inflates the layout with the background
 * at alpha 0 and the name and avatar hidden, and wires the settings click; the host then drives
 * the scroll effect through getFloatBg, getNameView and getIconView. bindView fills the name,
 * avatar, message badge and circle entry while the page is showing, and refreshBg decides whether
 * a promotion image covers the background. setmCtx must be called before the settings click can
 * open anything.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.base.model.TagItem;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.LocalSpPromotionInfo;
import com.mivaro.fwplus.memberlogin.myebuy.setting.ui.AccountSettingActivity;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;

/**
 * 我的易购吸顶标题栏：背景随滚动渐显，滚到一定位置显示头像和昵称；右侧为圈子、设置和消息入口.
 */
public class FloatingHeaderView extends FrameLayout {

    /**
     * Set only through setmCtx. While it is null, the settings click records its statistic but
     * opens nothing.
     */
    private SuningBaseActivity mCtx;
    private View mFloatBg;
    private ImageView mFloatBgImage;
    private ImageView mIconView;
    private TextView mNameView;
    private ImageView mQuanziView;
    private View mSettingView;
    /**
     * bindMessage shows at most one of mMessageNum and mMessageDot, or hides both.
     */
    private TextView mMessageNum;
    private View mMessageDot;

    public FloatingHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public FloatingHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatingHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View v = View.inflate(context, R.layout.myebuy_floating_header_view, null);
        mFloatBg = v.findViewById(R.id.rl_float_bg);
        mFloatBgImage = (ImageView) v.findViewById(R.id.iv_float_bg);
        mIconView = (ImageView) v.findViewById(R.id.iv_float_header);
        mNameView = (TextView) v.findViewById(R.id.tv_float_name);
        mQuanziView = (ImageView) v.findViewById(R.id.iv_float_quanzi);
        mSettingView = v.findViewById(R.id.iv_float_setting);
        mMessageNum = (TextView) v.findViewById(R.id.tv_float_message_num);
        mMessageDot = v.findViewById(R.id.iv_float_message_dot);
        // The header starts fully transparent with no name or avatar and stays that way until the
        // host changes these views through the getters.
        mFloatBg.setAlpha(0f);
        mNameView.setVisibility(INVISIBLE);
        mIconView.setVisibility(INVISIBLE);
        mSettingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StatistUtil.setSPMClick("139", "1", "1390102");
                if (mCtx != null) {
                    mCtx.startActivity(new Intent(mCtx, AccountSettingActivity.class));
                }
            }
        });
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setmCtx(SuningBaseActivity ctx) {
        mCtx = ctx;
    }

    public View getFloatBg() {
        return mFloatBg;
    }

    public TextView getNameView() {
        return mNameView;
    }

    public ImageView getIconView() {
        return mIconView;
    }

    /**
     * @param isOnShow    页面当前是否在前台，不在前台时不刷新
     * @param msgEvent    最近一次的消息数量事件，可为null
     * @param info        会员信息，未登录或未取到时为null
     * @param isNewPerson 新用户不显示圈子入口
     * @param quanziItem  圈子入口的CMS配置，可为null
     */
    public void bindView(boolean isOnShow, MessageEvent msgEvent, UserInfo info, boolean isNewPerson,
                         final TagItem quanziItem) {
        // A page that is not showing gets no updates at all, so the next bind while it is showing
        // must carry the latest data.
        if (!isOnShow) {
            return;
        }
        if (info != null) {
            // The nickname wins over logonIdTM. If both are empty, the previous text stays.
            if (!TextUtils.isEmpty(info.nickName)) {
                mNameView.setText(info.nickName);
            } else if (!TextUtils.isEmpty(info.logonIdTM)) {
                mNameView.setText(info.logonIdTM);
            }
            // The default avatar is passed to the loader, and it is also set directly when info is
            // null.
            Meteor.with(getContext()).loadImage(info.headImageUrl, mIconView, R.drawable.myebuy_header_default);
        } else {
            mNameView.setText("");
            mIconView.setImageResource(R.drawable.myebuy_header_default);
        }
        bindMessage(msgEvent);
        // The circle entry needs all three: not a new user, a config item, and a non-empty link.
        // For example, a new user with a full config still gets GONE.
        if (!isNewPerson && quanziItem != null && !TextUtils.isEmpty(quanziItem.getLinkUrl())) {
            mQuanziView.setVisibility(VISIBLE);
            // Without a picture URL, the view keeps whatever image it already has.
            if (!TextUtils.isEmpty(quanziItem.getPicUrl())) {
                Meteor.with(getContext()).loadImage(quanziItem.getPicUrl(), mQuanziView);
            }
            // The listener is replaced on each bind, so a click uses the link of the item from the
            // latest bind.
            mQuanziView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatistUtil.setSPMClick("139", "1", "1390103");
                    ModuleMember.homeBtnForward(getContext(), quanziItem.getLinkUrl());
                }
            });
        } else {
            mQuanziView.setVisibility(GONE);
        }
    }

    private void bindMessage(MessageEvent msgEvent) {
        // There are three cases. No event or TYPE_NONE hides both views; TYPE_NUMBER with text
        // shows the count; anything else, including TYPE_NUMBER with empty text, shows only the
        // dot.
        if (msgEvent == null || msgEvent.messageType == MessageEvent.TYPE_NONE) {
            mMessageNum.setVisibility(GONE);
            mMessageDot.setVisibility(GONE);
        } else if (msgEvent.messageType == MessageEvent.TYPE_NUMBER && !TextUtils.isEmpty(msgEvent.numText)) {
            mMessageNum.setVisibility(VISIBLE);
            mMessageNum.setText(msgEvent.numText);
            mMessageDot.setVisibility(GONE);
        } else {
            mMessageNum.setVisibility(GONE);
            mMessageDot.setVisibility(VISIBLE);
        }
    }

    /**
     * 活动期间用CMS配置的标题栏背景图，否则用默认背景色.
     */
    public void refreshBg(UserInfo info, LocalSpPromotionInfo promotionInfo) {
        // When the image is hidden, only mFloatBg's own background shows through.
        if (promotionInfo != null && !TextUtils.isEmpty(promotionInfo.getFloatHeadBg())) {
            mFloatBgImage.setVisibility(VISIBLE);
            Meteor.with(getContext()).loadImage(promotionInfo.getFloatHeadBg(), mFloatBgImage);
        } else {
            mFloatBgImage.setVisibility(GONE);
        }
    }
}
