/*
 * Builds agreement-link text in a TextView, with four constructors choosing among three
 * setLinkRule builders. The two- and three-argument (int) constructors use the
 * prompt/user/yfb/ys3/yfb-private layout. The headerHint constructor starts with the caller's
 * hint, followed by the user-rule and yfb-rule links. The seven-argument constructor builds the
 * four-link layout with every phrase shaded. Every span is made with the single-text
 * MyClickableSpan constructor. Its onClick therefore reports the built-in event codes, then either
 * forwards a web address through ModuleMember.homeBtnForward or, for the ad-rule text, shows a
 * FloatUpWebViewDialog on a bundled asset page.
 */
package com.mivaro.fwplus.memberlogin.login.register.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.login.custom.view.FloatUpWebViewDialog;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

/**
 * 注册协议链接 B版
 *
 */
public class RegisterRuleB {

    private Context mContext;
    private TextView mTvLink;
    private int mUnionTye;
    private static final String REGISTER_USERRULE_URL = "file:///android_asset/register_user_rule.html";
    private static final String REGISTER_YIFUBAORULE_URL = "file:///android_asset/register_yifubao_rule.html";
    private static final String REGISTER_ADVERT_URL = "file:///android_asset/register_advert_rule.html";

    public RegisterRuleB(Context context, TextView tv) {

        mContext = context;
        mTvLink = tv;

        setLinkRule(mTvLink);
    }

    public RegisterRuleB(Context context, TextView tv, int unionType) {

        mContext = context;
        mTvLink = tv;
        mUnionTye = unionType;

        setLinkRule(mTvLink);
    }


    public RegisterRuleB(Context context, TextView tv, String headerHint) {
        mContext = context;
        mTvLink = tv;


        setLinkRule(mTvLink, headerHint);
    }

    public RegisterRuleB(Context context, TextView tv, String headerHint, String openRuleCallBackClick, String closeCallBackClick, String yfbOpenCallBackClick, String yfbCloseCallBackClick) {

        mContext = context;
        mTvLink = tv;

        setLinkRule(mTvLink, headerHint, openRuleCallBackClick, closeCallBackClick, yfbOpenCallBackClick, yfbCloseCallBackClick);
    }

    /**
     * Resulting order: the login_b_register_xieyi_left prompt, the user-rule2 link, the yfb link,
     * the ys3 text, then the yfb-private link. Only the user and yfb phrases get a white
     * background.
     */
    private void setLinkRule(TextView mTvLink) {

        String struser = mContext.getResources().getString(
                R.string.login_register_user_rule2);
        String stryfb = mContext.getResources().getString(
                R.string.login_register_yfb_rule);
        String strad = mContext.getResources().getString(
                R.string.login_register_ys3);
        String yfbPrivate = mContext.getResources().getString(
                R.string.login_register_ys_yfb);


        SpannableString spStruser = new SpannableString(struser);
        SpannableString spStryfb = new SpannableString(stryfb);
        SpannableString spStrad = new SpannableString(strad);
        SpannableString spYfbPri = new SpannableString(yfbPrivate);

        // The text passed to each span is what onClick later matches with contains, so it must
        // come from the same resource strings onClick checks.
        ClickableSpan clickSpanuser = new MyClickableSpan(struser);
        ClickableSpan clickSpanyfb = new MyClickableSpan(stryfb);
        ClickableSpan clickSpanad = new MyClickableSpan(strad);

        ClickableSpan clickYfbPri = new MyClickableSpan(yfbPrivate);
        spStruser.setSpan(clickSpanuser, 0, struser.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spStryfb.setSpan(clickSpanyfb, 0, stryfb.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spStrad.setSpan(clickSpanad, 0, strad.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spYfbPri.setSpan(clickYfbPri, 0, spYfbPri.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        BackgroundColorSpan colorSpanUser = new BackgroundColorSpan(
                Color.parseColor("#ffffffff"));
        BackgroundColorSpan colorSpanYfb = new BackgroundColorSpan(
                Color.parseColor("#ffffffff"));
        spStruser.setSpan(colorSpanUser, 0, struser.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spStryfb.setSpan(colorSpanYfb, 0, stryfb.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // setText clears the view before the appends, so building twice on the same TextView does
        // not duplicate the links.
        mTvLink.setText(mContext
                .getString(R.string.login_b_register_xieyi_left));
        mTvLink.append(spStruser);
        mTvLink.append(spStryfb);
        mTvLink.append(strad);
        mTvLink.append(spYfbPri);

        // This is needed for the ClickableSpans to receive taps.
        mTvLink.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 以传入的提示语开头，后接两个协议链接
     * @param mTvLink
     * @param headerHint
     */
    private void setLinkRule(TextView mTvLink, String headerHint) {


        String struser = mContext.getResources().getString(
                R.string.login_register_user_rule);
        String stryfb = mContext.getResources().getString(
                R.string.login_register_yfb_rule);


        SpannableString spStruser = new SpannableString(struser);
        SpannableString spStryfb = new SpannableString(stryfb);
        ClickableSpan clickSpanuser = new MyClickableSpan(struser);
        ClickableSpan clickSpanyfb = new MyClickableSpan(stryfb);
        spStruser.setSpan(clickSpanuser, 0, struser.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spStryfb.setSpan(clickSpanyfb, 0, stryfb.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // White backgrounds here cover only the two link phrases; the hint stays unshaded.
        BackgroundColorSpan colorSpanUser = new BackgroundColorSpan(
                Color.parseColor("#ffffffff"));
        BackgroundColorSpan colorSpanYfb = new BackgroundColorSpan(
                Color.parseColor("#ffffffff"));
        spStruser.setSpan(colorSpanUser, 0, struser.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spStryfb.setSpan(colorSpanYfb, 0, stryfb.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvLink.setText(headerHint);
        mTvLink.append(spStruser);
        mTvLink.append(spStryfb);

        mTvLink.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Same layout as the one-argument builder, but the ys3 and yfb-private phrases are also
     * wrapped in SpannableStrings. All four phrases get both a clickable span and a white
     * background.
     */
    private void setLinkRule(TextView mTvLink, String headerHint, String openRuleCallBackClick, String closeCallBackClick, String yfbOpenCallBackClick, String yfbCloseCallBackClick) {

        String struser = mContext.getResources().getString(
                R.string.login_register_user_rule2);
        String stryfb = mContext.getResources().getString(
                R.string.login_register_yfb_rule);
        String strad = mContext.getResources().getString(
                R.string.login_register_ys3);
        String yfbPrivate = mContext.getResources().getString(
                R.string.login_register_ys_yfb);

        SpannableString spStruser = new SpannableString(struser);
        SpannableString spStryfb = new SpannableString(stryfb);
        SpannableString spStrad = new SpannableString(strad);
        SpannableString spYfbPri = new SpannableString(yfbPrivate);

        ClickableSpan clickSpanuser = new MyClickableSpan(struser);
        ClickableSpan clickSpanyfb = new MyClickableSpan(stryfb);
        ClickableSpan clickSpanad = new MyClickableSpan(strad);

        ClickableSpan clickYfbPri = new MyClickableSpan(yfbPrivate);
        spStruser.setSpan(clickSpanuser, 0, struser.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spStryfb.setSpan(clickSpanyfb, 0, stryfb.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spStrad.setSpan(clickSpanad, 0, strad.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spYfbPri.setSpan(clickYfbPri, 0, spYfbPri.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        BackgroundColorSpan colorSpanUser = new BackgroundColorSpan(
                Color.parseColor("#ffffffff"));
        BackgroundColorSpan colorSpanYfb = new BackgroundColorSpan(
                Color.parseColor("#ffffffff"));
        spStruser.setSpan(colorSpanUser, 0, struser.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spStryfb.setSpan(colorSpanYfb, 0, stryfb.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        BackgroundColorSpan backgroundColorSpanAd = new BackgroundColorSpan(
                Color.parseColor("#ffffffff"));
        BackgroundColorSpan backgroundColorSpanYfb = new BackgroundColorSpan(
                Color.parseColor("#ffffffff"));
        spStrad.setSpan(backgroundColorSpanAd, 0, strad.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spYfbPri.setSpan(backgroundColorSpanYfb, 0, yfbPrivate.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The prompt comes from the resource, not from a header hint, even though this builder is
        // reached through the constructor that takes one.
        mTvLink.setText(mContext
                .getString(R.string.login_b_register_xieyi_left));
        mTvLink.append(spStruser);
        mTvLink.append(spStryfb);
        mTvLink.append(spStrad);
        mTvLink.append(spYfbPri);

        mTvLink.setMovementMethod(LinkMovementMethod.getInstance());

    };

    /**
     * Opens a bundled asset page in an in-app dialog; onClick reaches it only from the ad-rule
     * branch.
     */
    private void showDialog(String text, String url) {
        FloatUpWebViewDialog mRuleDialog = new FloatUpWebViewDialog(mContext,
                url);
        mRuleDialog.show();

    }

    /**
     * 跳转到协议页面
     * @param text
     * @param url
     * @param closeEvent
     */
    private void showDialog(String text, String url, String closeEvent) {
        // A null or empty URL does nothing; anything else goes to ModuleMember.homeBtnForward with
        // this context.
        if (!TextUtils.isEmpty(url)) {
            ModuleMember.homeBtnForward(mContext, url);
        }
    }

    /**
     * 点击去披露
     * @param url
     */
    private void showDialogNew(String url) {
        // Same empty-URL guard as the three-argument showDialog, without the extra parameters.
        if (!TextUtils.isEmpty(url)) {
            ModuleMember.homeBtnForward(mContext, url);
        }
    }


    private class MyClickableSpan extends ClickableSpan {

        private String text;
        /**
         * Optional event codes: when openEvent is null or empty, onClick falls back to the fixed
         * code for that branch.
         */
        private String openEvent;
        private String closeEvent;

        public MyClickableSpan(String text) {
            super();
            this.text = text;
        }

        /**
         * Lets a caller supply its own open and close event codes in place of the built-in ones.
         */
        public MyClickableSpan(String text, String openEvent, String closeEvent) {
            super();
            this.text = text;
            this.openEvent = openEvent;
            this.closeEvent = closeEvent;
        }

        @Override
        public void updateDrawState(TextPaint ds) {

            // Every link is drawn in login_text_normal. Since super is skipped, there is no
            // underline and no default link colour.
            ds.setColor(mContext.getResources().getColor(
                    R.color.login_text_normal));
        }


        @Override
        public void onClick(View widget) {

            // Branches are tried in order with contains, and only the first match runs. The
            // user-rule2 check comes first, so any text containing that string goes there even if
            // it also holds a later one.
            if (text.contains(mContext.getResources().getString(
                    R.string.login_register_user_rule2))) {

                //事件上报
                if (TextUtils.isEmpty(openEvent)) {
                    //用户协议
                    StatisticsTools.setClickEvent("8990104");
                } else {
                    StatisticsTools.setClickEvent(openEvent);
                }

                // Besides the click event, an SPM click is recorded; its third argument is "4"
                // here and "5" in the yfb branch.
                StatisticsTools.setSPMClick("Ovjv", "2", "4", null, null);
                //去披露
                showDialogNew("https://sale.mall.example/all/regProtocol/snyghyzc.html");


            } else if (text.contains(mContext.getResources().getString(
                    R.string.login_register_yfb_rule))) {

                // Same fallback as the user branch: use the fixed code unless openEvent has a
                // value.
                if (TextUtils.isEmpty(openEvent)) {
                    StatisticsTools.setClickEvent("8990105");
                } else {
                    StatisticsTools.setClickEvent(openEvent);
                }

                StatisticsTools.setSPMClick("Ovjv", "2", "5", null, null);
                //去披露
                showDialog(text, "https://sale.mall.example/all/regProtocol/yfbxy.html", closeEvent);
            } else if (text.contains(mContext.getResources().getString(
                    R.string.login_register_ad_rule))) {
                // Only this branch uses the in-app dialog, loading the bundled advert asset page.
                showDialog(text, REGISTER_ADVERT_URL);

            } else if (text.contains(mContext.getResources().getString(
                    R.string.login_register_ys3))) {

                // The ys3 and yfb-private branches forward their addresses without reporting any
                // statistics event.
                showDialogNew("https://sale.mall.example/all/regProtocol/yssm.html");

            } else if (text.contains(mContext.getResources().getString(
                    R.string.login_register_ys_yfb
            ))) {
                showDialogNew("https://sale.mall.example/all/regProtocol/yfbyszc.html");
            }

        }
    }


}
