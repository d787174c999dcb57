/*
 * Fills a TextView with agreement text: a leading prompt, then the user-rule and yfb-rule resource
 * strings, each made tappable, joined by an "and" string. Each constructor does all the work, so
 * the view is filled as soon as the object exists. A tap lands in MyClickableSpan.onClick. It
 * matches the span's text against the resource strings, reports a click event picked by the union
 * type, and opens a FloatUpWebViewDialog on a bundled asset page.
 */
package com.mivaro.fwplus.memberlogin.login.register.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.custom.view.FloatUpWebViewDialog;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

/**
 * 用户协议
 */
public class RegisterRule {

	private Context mContext;
	private TextView mTvLink;
	/**
	 * Picks the statistics code onClick reports: 0, 1, 2 and 3 each have their own code, and any
	 * other value reports nothing but still opens the page. The two-argument constructor leaves it
	 * at 0.
	 */
	private int mUnionTye;
	private static final String REGISTER_USERRULE_URL = "file:///android_asset/register_user_rule.html";
	private static final String REGISTER_YIFUBAORULE_URL = "file:///android_asset/register_yifubao_rule.html";
	private static final String REGISTER_ADVERT_URL = "file:///android_asset/register_advert_rule.html";

	public RegisterRule(Context context, TextView tv) {

		mContext = context;
		mTvLink = tv;

		setLinkRule(mTvLink);
	}

	public RegisterRule(Context context, TextView tv, int unionType) {

		mContext = context;
		mTvLink = tv;
		mUnionTye = unionType;

		setLinkRule(mTvLink);
	}

	private void setLinkRule(TextView mTvLink) {

		String struser = mContext.getResources().getString(
				R.string.login_register_user_rule);
		String stryfb = mContext.getResources().getString(
				R.string.login_register_yfb_rule);
		String strad = mContext.getResources().getString(
				R.string.login_register_ad_rule);

		// Each span runs from 0 to the string's length, so the whole phrase is tappable and
		// shaded.
		SpannableString spStruser = new SpannableString(struser);
		SpannableString spStryfb = new SpannableString(stryfb);
		SpannableString spStrad = new SpannableString(strad);
		ClickableSpan clickSpanuser = new MyClickableSpan(struser);
		ClickableSpan clickSpanyfb = new MyClickableSpan(stryfb);
		ClickableSpan clickSpanad = new MyClickableSpan(strad);
		spStruser.setSpan(clickSpanuser, 0, struser.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spStryfb.setSpan(clickSpanyfb, 0, stryfb.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spStrad.setSpan(clickSpanad, 0, strad.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		BackgroundColorSpan colorSpanUser = new BackgroundColorSpan(
				Color.parseColor("#fff2f2f2"));
		BackgroundColorSpan colorSpanYfb = new BackgroundColorSpan(
				Color.parseColor("#fff2f2f2"));
		spStruser.setSpan(colorSpanUser, 0, struser.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spStryfb.setSpan(colorSpanYfb, 0, stryfb.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// setText replaces any earlier content, and append keeps the spans. The result reads:
		// prompt, user rule, "and", yfb rule.
		mTvLink.setText(mContext.getString(R.string.myebuy_cp_lottery_lottery_confirm));
		mTvLink.append(spStruser);
		mTvLink.append(mContext.getString(R.string.login_and));
		mTvLink.append(spStryfb);

		// Without LinkMovementMethod the spans are drawn but taps never reach
		// MyClickableSpan.onClick.
		mTvLink.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * A new dialog is built for every tap, loading the given URL.
	 */
	private void showDialog(String text, String url) {

		FloatUpWebViewDialog mRuleDialog = new FloatUpWebViewDialog(mContext,
				url);
		mRuleDialog.show();

	}

	public class MyClickableSpan extends ClickableSpan {

		private String text;

		public MyClickableSpan(String text) {
			super();
			this.text = text;
		}

		/**
		 * super is not called, so the default link colour and underline are not applied; only the
		 * login_text_normal colour is set.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {

			ds.setColor(mContext.getResources().getColor(
					R.color.login_text_normal));
		}

		@Override
		public void onClick(View widget) {

			// Routing checks with contains, in this order, and the first match wins. A span whose
			// text holds both the user-rule and yfb-rule strings goes to the user branch.
			if (text.contains(mContext.getResources().getString(
					R.string.login_register_user_rule))) {

				if (mUnionTye == 0) {
					StatisticsTools.setClickEvent("1160226");
				} else if (mUnionTye == 1) {
					StatisticsTools.setClickEvent("1170226");
				} else if (mUnionTye == 3) {
					StatisticsTools.setClickEvent("1040226");
				} else if (mUnionTye == 2) {
					StatisticsTools.setClickEvent("1170326");
				}

				showDialog(text, REGISTER_USERRULE_URL);
			} else if (text.contains(mContext.getResources().getString(
					R.string.login_register_yfb_rule))) {

				if (mUnionTye == 0) {
					StatisticsTools.setClickEvent("1160227");
				} else if (mUnionTye == 1) {
					StatisticsTools.setClickEvent("1170227");
				} else if (mUnionTye == 3) {
					StatisticsTools.setClickEvent("1040227");
				} else if (mUnionTye == 2) {
					StatisticsTools.setClickEvent("1170327");
				}

				showDialog(text, REGISTER_YIFUBAORULE_URL);
			} else if (text.contains(mContext.getResources().getString(
					R.string.login_register_ad_rule))) {

				showDialog(text, REGISTER_ADVERT_URL);
			}

		}
    }

}
