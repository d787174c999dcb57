/*
 * Builds the agreement line of the union-login form. The constructor fills the given TextView with
 * a lead-in string followed by four agreement titles, each styled and separated by a space. A tap
 * on a title is matched back to its resource string in MyClickableSpan.onClick. That method opens
 * the matching page through ModuleMember.homeBtnForward and, for three of the four titles, reports
 * the tap through the injected IUnionStatistSPMUtil. The view is written only once, during
 * construction.
 */
package com.mivaro.fwplus.memberlogin.newlogin.unionLogin.assistant;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.newlogin.unionLogin.Iinterface.IUnionStatistSPMUtil;

public class NewUnionRegisterRule {
    private TextView mTvLink;
    private int mUnionTye;
    private Context mContext;
    private IUnionStatistSPMUtil mStatistSPMUtil;

    /**
     * Rendering happens inside the constructor, so context and tvLink must be usable before this
     * call; statistSPMUtil is touched only later, when a title is tapped.
     */
    public NewUnionRegisterRule(Context context, TextView tvLink, int unionType, IUnionStatistSPMUtil statistSPMUtil) {
        mContext = context;
        mTvLink = tvLink;
        mUnionTye = unionType;
        mStatistSPMUtil = statistSPMUtil;
        setLinkRule(mTvLink);
    }

    /**
     * The parameter shadows the field of the same name; the constructor passes that field, so both
     * refer to the same view.
     */
    private void setLinkRule(TextView mTvLink) {

        String struser = mContext.getResources().getString(R.string.login_register_user_rule2); // 服务协议
        String stryfb = mContext.getResources().getString(R.string.login_register_yfb_rule);//易付宝协议
        String privacy = mContext.getResources().getString(R.string.login_register_ys3);//隐私政策
        String yfbPrivate = mContext.getResources().getString(R.string.login_register_ys_yfb);//易付宝隐私政策


        // Each title gets its own SpannableString so the spans below cover exactly that title and
        // none of the text around it.
        SpannableString spStruser = new SpannableString(struser);
        SpannableString spStryfb = new SpannableString(stryfb);
        SpannableString spPrivacy = new SpannableString(privacy);
        SpannableString spYfbPri = new SpannableString(yfbPrivate);

        //设置点击事件
        ClickableSpan clickSpanuser = new MyClickableSpan(struser);
        ClickableSpan clickSpanyfb = new MyClickableSpan(stryfb);
        ClickableSpan clickPrivacy = new MyClickableSpan(privacy);
        ClickableSpan clickYfbPri = new MyClickableSpan(yfbPrivate);

        // Click and colour spans run from 0 to the full length; INCLUSIVE_EXCLUSIVE lets text
        // inserted at the start join the span but not text added at the end.
        spStruser.setSpan(clickSpanuser, 0, struser.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spStryfb.setSpan(clickSpanyfb, 0, stryfb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spPrivacy.setSpan(clickPrivacy, 0, privacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spYfbPri.setSpan(clickYfbPri, 0, yfbPrivate.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //设置字体颜色
        ForegroundColorSpan colorSpanUser = new ForegroundColorSpan(Color.parseColor("#ff333333"));
        ForegroundColorSpan colorSpanYfb = new ForegroundColorSpan(Color.parseColor("#ff333333"));
        ForegroundColorSpan colorPrivacy = new ForegroundColorSpan(Color.parseColor("#ff333333"));
        ForegroundColorSpan colorYfbPrivacy = new ForegroundColorSpan(Color.parseColor("#ff333333"));
        spStruser.setSpan(colorSpanUser, 0, struser.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spStryfb.setSpan(colorSpanYfb, 0, stryfb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spPrivacy.setSpan(colorPrivacy, 0, privacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spYfbPri.setSpan(colorYfbPrivacy, 0, yfbPrivate.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //设置字体下划线
        spStruser.setSpan(new UnderlineSpan(), 1, struser.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spStryfb.setSpan(new UnderlineSpan(), 1, stryfb.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spPrivacy.setSpan(new UnderlineSpan(), 1, privacy.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spYfbPri.setSpan(new UnderlineSpan(), 1, yfbPrivate.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // setText replaces earlier content so the lead-in always starts the line; append keeps
        // each SpannableString's spans in the view's buffer.
        mTvLink.setText(mContext.getString(R.string.myebuy_cp_lottery_lottery_confirm));
        mTvLink.append(spStruser);
        mTvLink.append(" ");
        mTvLink.append(spStryfb);
        mTvLink.append(" ");
        mTvLink.append(spPrivacy);
        mTvLink.append(" ");
        mTvLink.append(spYfbPri);

        // Without LinkMovementMethod, taps on the text never reach the ClickableSpans, so onClick
        // would not fire.
        mTvLink.setMovementMethod(LinkMovementMethod.getInstance());
        mTvLink.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明
    }


    /**
     * 自定义类,(设置点击部分的文字颜色并按文本跳转对应协议页)
     */
    public class MyClickableSpan extends ClickableSpan {
        /**
         * Holds the title this span was built for; onClick works out which agreement it is by
         * comparing this text with the resource strings.
         */
        private String text;

        public MyClickableSpan(String text) {
            this.text = text;
        }

        /**
         * Overriding without calling super drops ClickableSpan's default link colour and
         * full-width underline. Only the colour is set here, so the separate UnderlineSpan alone
         * decides which characters are underlined.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.login_text_normal));
        }

        /**
         * Branches are tried in order with contains, so if an earlier resource string occurs
         * inside a later title, the earlier branch wins. A text matching none of the four does
         * nothing. The last branch opens its page but sends no statistics event.
         */
        @Override
        public void onClick(View widget) {
            //服务协议
            if (text.contains(mContext.getResources().getString(R.string.login_register_user_rule2))) {
                showDialog("https://sale.shop.example/all/regProtocol/snyghyzc.html");
                mStatistSPMUtil.setSnMemberOclick();
                //易付宝协议
            } else if (text.contains(mContext.getResources().getString(R.string.login_register_yfb_rule))) {
                showDialog("https://sale.shop.example/all/regProtocol/yfbxy.html");
                mStatistSPMUtil.setYFBAgreementOnclick();
                //隐私政策
            } else if (text.contains(mContext.getString(R.string.login_register_ys3))) {
                showDialog("https://sale.shop.example/all/regProtocol/yssm.html");
                mStatistSPMUtil.setPrivacyPolicyOnclick();
            } else if (text.contains(mContext.getString(R.string.login_register_ys_yfb))) { //易付宝隐私条款
                showDialog("https://sale.shop.example/all/regProtocol/yfbyszc.html");
            }
        }
    }


    /**
     * A non-empty URL is handed to ModuleMember.homeBtnForward with the stored context;
     * TextUtils.isEmpty turns a null or empty URL into a no-op.
     */
    private void showDialog(String url) {
        if (!TextUtils.isEmpty(url)) {
            ModuleMember.homeBtnForward(mContext, url);
        }
    }

}
