/*
 * Fills a TextView with a consent sentence. The sentence is a fixed lead-in followed by four
 * agreement labels (user agreement, yfb agreement, yfb privacy and privacy statement), joined by
 * commas and a resource "and" word. Each label is a clickable, colored span. Tapping a label may
 * record a statistics click event chosen by mUnionTye, and then opens that label's page through
 * ModuleMember.homeBtnForward. All of this work happens in the constructors, so the TextView is
 * ready once the object exists.
 */
package com.mivaro.fwplus.memberlogin.login.register.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

/**
 * 联合注册协议
 */
public class UnionRegisterRule {
    private Context mContext;
    private TextView mTvLink;
    /**
     * Selects which statistics codes the first two labels record. Only 0 to 3 have codes, and the
     * two-argument constructor leaves the value at 0.
     */
    private int mUnionTye;

    public UnionRegisterRule(Context context, TextView tv) {

        this.mContext = context;
        mTvLink = tv;
        setLinkRule(mTvLink);
    }
    public UnionRegisterRule(Context context, TextView tv,int unionType) {

        this.mContext = context;
        mTvLink = tv;
        mUnionTye = unionType;
        setLinkRule(mTvLink);
    }

    private void setLinkRule(TextView mTvLink) {

        String struser = mContext.getResources().getString(R.string.login_register_user_rule2);
        String stryfb = mContext.getResources().getString(R.string.login_register_yfb_rule);
        String privacy = mContext.getResources().getString(R.string.login_register_ys3);
        String yfbPrivate = mContext.getResources().getString(R.string.login_register_ys_yfb);

        SpannableString spStruser = new SpannableString(struser);
        SpannableString spStryfb = new SpannableString(stryfb);
        SpannableString spPrivacy = new SpannableString(privacy);
        SpannableString spYfbPri = new SpannableString(yfbPrivate);



        ClickableSpan clickSpanuser = new MyClickableSpan(struser);
        ClickableSpan clickSpanyfb = new MyClickableSpan(stryfb);
        ClickableSpan clickPrivacy= new MyClickableSpan(privacy);
        ClickableSpan clickYfbPri= new MyClickableSpan(yfbPrivate);


        // Each span covers its whole label, so a tap anywhere on the label reaches its
        // MyClickableSpan.
        spStruser.setSpan(clickSpanuser, 0, struser.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spStryfb.setSpan(clickSpanyfb, 0, stryfb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spPrivacy.setSpan(clickPrivacy, 0, privacy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spYfbPri.setSpan(clickYfbPri, 0, yfbPrivate.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        ForegroundColorSpan colorSpanUser = new ForegroundColorSpan(Color.parseColor("#ff333333"));
        ForegroundColorSpan colorSpanYfb = new ForegroundColorSpan(Color.parseColor("#ff333333"));
        ForegroundColorSpan colorPrivacy = new ForegroundColorSpan(Color.parseColor("#ff333333"));
        ForegroundColorSpan colorYfbPrivacy = new ForegroundColorSpan(Color.parseColor("#ff333333"));

        spStruser.setSpan(colorSpanUser, 0, struser.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spStryfb.setSpan(colorSpanYfb, 0, stryfb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spPrivacy.setSpan(colorPrivacy, 0, privacy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spYfbPri.setSpan(colorYfbPrivacy, 0, yfbPrivate.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // setText replaces any earlier content before the labels are appended. The commas and the
        // "and" word between labels carry no spans.
        mTvLink.setText(mContext.getString(R.string.myebuy_cp_lottery_lottery_confirm));
        mTvLink.append(spStruser);
        mTvLink.append(",");
        mTvLink.append(spStryfb);
        mTvLink.append(",");
        mTvLink.append(spYfbPri);
        mTvLink.append(mContext.getString(R.string.login_and));
        mTvLink.append(spPrivacy);


        // LinkMovementMethod is what delivers taps to the ClickableSpans, and the transparent
        // highlight hides the pressed-link background.
        mTvLink.setMovementMethod(LinkMovementMethod.getInstance());
        mTvLink.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Click handler for one label. It stores the label text and later uses that text to decide
     * which page to open.
     */
    public class MyClickableSpan extends ClickableSpan {

        private String text;

        public MyClickableSpan(String str) {
            super();
            this.text = str;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the color is set and super is not called, so the default link underline is not
            // drawn.
            ds.setColor(mContext.getResources().getColor(R.color.login_text_normal));
        }

        @Override
        public void onClick(View widget) {

            // Labels are matched with contains, in this order. A label whose text contains an
            // earlier label's text would take the earlier branch, and a text matching no label
            // does nothing.
            if (text.contains(mContext.getResources().getString(R.string.login_register_user_rule2))) {
                // A mUnionTye value outside 0 to 3 still opens the page but records no event.
                if (mUnionTye == 0){
                    StatisticsTools.setClickEvent("1160226");
                } else if (mUnionTye == 1){
                    StatisticsTools.setClickEvent("1170226");
                } else if (mUnionTye == 3){
                    StatisticsTools.setClickEvent("1040226");
                } else if (mUnionTye == 2){
                    StatisticsTools.setClickEvent("1170326");
                }
                showDialog("https://sale.mivaro.com/all/regProtocol/snyghyzc.html");//用户注册协议
            } else if (text.contains(mContext.getResources().getString(R.string.login_register_yfb_rule))) {
                if (mUnionTye == 0){
                    StatisticsTools.setClickEvent("1160227");
                } else if (mUnionTye == 1){
                    StatisticsTools.setClickEvent("1170227");
                } else if (mUnionTye == 3){
                    StatisticsTools.setClickEvent("1040227");
                } else if (mUnionTye == 2){
                    StatisticsTools.setClickEvent("1170327");
                }
                showDialog("https://sale.mivaro.com/all/regProtocol/yfbxy.html");//易付宝协议
            } else if (text.contains(mContext.getString(R.string.login_register_ys3))) { //隐私声明
                showDialog("https://sale.mivaro.com/all/regProtocol/yssm.html");
            }else if (text.contains(mContext.getString(R.string.login_register_ys_yfb))){//易付宝隐私政策
                showDialog("https://sale.mivaro.com/all/regProtocol/yfbyszc.html");
            }
        }
    }

    /**
     * Despite its name, this shows no dialog: it forwards a non-empty URL to
     * ModuleMember.homeBtnForward and ignores an empty one.
     */
    private void showDialog(String url) {
        if (!TextUtils.isEmpty(url)){
            ModuleMember.homeBtnForward(mContext, url);
        }
    }

}
