/*
 * Shows a centered, full-width dialog with the registration-agreement notice, a confirm button, a
 * close icon and a row of four tappable agreement titles. onCreate inflates the layout, fills the
 * notice from the HTML built by getShowString, wires both buttons and calls setLinkRule to build
 * the titles. Each title's MyClickableSpan matches its own text back to a string resource and
 * opens a fixed page through ModuleMember.homeBtnForward. The close icon and the back key go to
 * the OnCloseListener instead of dismissing, while confirm dismisses and then forwards to the
 * listener given to setOkBtListener. StatistUtil records an exposure for each tracked control on
 * creation and a click for each tap.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common2.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;

/**
 * 登录方案 dialog
 */

public class LoginSchemeDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for inflating the layout, reading resources and navigating from the inner span class.
     */
    private Context mContext;

    /**
     * Single slot: the close icon and the back key both call this listener, and a later
     * setCloseListener call replaces it.
     */
    private OnCloseListener onCloseListener;
    private View.OnClickListener okListener;

    /**
     * Uses R.style.dialog_scale_in as the default theme.
     */
    public LoginSchemeDialog(@NonNull Context context) {
        super(context, R.style.dialog_scale_in);
        mContext = context;
    }

    public LoginSchemeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }


    /**
     * The listener runs after the dialog has already been dismissed, and it receives the confirm
     * button as its view.
     */
    public void setOkBtListener(View.OnClickListener listener) {
        okListener = listener;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.login_login_scheme_dialog, null);
        setContentView(view);
        // The window attributes are changed after setContentView so that the dialog sits centered
        // and spans the full screen width.
        getWindow().getAttributes().gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        TextView mContent = (TextView) view.findViewById(R.id.tv_content);
        // Html.fromHtml turns the <b> and <br> tags from getShowString into bold runs and line
        // breaks.
        mContent.setText(Html.fromHtml(getShowString()));
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.button_sure).setOnClickListener(this);
        // Looked up through the dialog rather than the inflated view, which works only because
        // setContentView has already attached that view.
        TextView mTvLink = (TextView) findViewById(R.id.tv_link);
        setLinkRule(mTvLink);
        // Touches outside the dialog do not cancel it, so only the two buttons and the back key
        // can end it.
        setCanceledOnTouchOutside(false);
        // One exposure for each control that can later report a click, fired every time onCreate
        // runs.
        StatistUtil.exposureClick("kkrp1","ndxdlsc","ndxdlsc4");
        StatistUtil.exposureClick("kkrp1", "ndxdlsc", "ndxdlsc5");
        StatistUtil.exposureClick("kkrp1", "ndxdlsc", "ndxdlsc6");
        StatistUtil.exposureClick("kkrp1", "ndxdlsc", "ndxdlsc7");
        StatistUtil.exposureClick("kkrp1", "ndxdlsc", "ndxdlsc8");
        StatistUtil.exposureClick("kkrp1", "ndxdlsc", "ndxdlsc10");
    }


    @Override
    public void onClick(View v) {
        // The dialog itself is the click listener for both buttons, so the branch is chosen by
        // view id.
        int id = v.getId();
        if(id == R.id.iv_close){
            StatistUtil.setSPMClick("kkrp1", "ndxdlsc", "ndxdlsc5");
            // close only notifies the listener and does not dismiss; dismissing the dialog is left
            // to that listener.
            close();

        }else if(id == R.id.button_sure) {
            StatistUtil.setSPMClick("kkrp1","ndxdlsc","ndxdlsc4");
            // Dismissed before the callback runs, so the callback sees the dialog already closed.
            dismiss();
            if (okListener != null) {
                okListener.onClick(v);
            }
        }
    }

    public void setCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    /**
     * Does nothing when no close listener is set, which leaves the close icon with no effect.
     */
    private void close() {
        if (onCloseListener != null) {
            onCloseListener.close();
        }
    }

    /**
     * Builds the notice as an HTML fragment: <b> marks the bold passages and <br> ends each line,
     * and the last sentence has no trailing break.
     */
    private String getShowString() {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<b>【审慎阅读】</b>");
        stringBuilder.append("您在申请注册流程中点击同意前，应当认真阅读以下协议。<br>");
        stringBuilder.append("<b>请您务必审慎阅读、充分理解协议中相关条款内容，其中包括：</b><br>");
        stringBuilder.append("<b>1. 与您约定免除或限制责任的条款；</b><br>");
        stringBuilder.append("<b>2. 与您约定法律适用和管辖的条款；</b><br>");
        stringBuilder.append("<b>3. 其他以粗体下划线标识的重要条款。</b><br>");
        stringBuilder.append("如您对协议有任何疑问，可向平台客服咨询。<br>");
        stringBuilder.append("<b>【特别提示】</b>");
        stringBuilder.append("当您按照注册页面提示填写信息、阅读并同意协议且完成全部注册程序后，即表示您已充分阅读、理解并接受协议的全部内容。<br>");
        stringBuilder.append("<b>阅读协议的过程中，如果您不同意相关协议或其中任何条款约定，您应立即停止注册程序。</b>");

        return stringBuilder.toString();
    }

    /**
     * With a close listener set while showing, the back key goes to that listener and the dialog
     * stays open unless the listener dismisses it; otherwise the default back handling cancels the
     * dialog.
     */
    @Override
    public void onBackPressed() {
        if (onCloseListener != null && isShowing()) {
            onCloseListener.close();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 专用于H5跳转
     *
     * @param url 跳转地址
     */
    private void floorUrlJump(String url) {
        if (!TextUtils.isEmpty(url)) {
            ModuleMember.homeBtnForward(mContext, url);
        }
    }

    /**
     * Holds the title it was created for, and onClick uses that text to pick which page to open.
     */
    public class MyClickableSpan extends ClickableSpan {
        private String text;

        public MyClickableSpan(String text) {
            this.text = text;
        }

        /**
         * The empty body skips ClickableSpan's default link color and underline, so the
         * UnderlineSpan added in setLinkRule is the only styling.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }

        /**
         * Checks the titles with contains in a fixed order and stops at the first match, so a
         * title containing an earlier title's text would open the earlier page; text that matches
         * none does nothing.
         */
        @Override
        public void onClick(View widget) {
            if (text.contains(mContext.getResources().getString(R.string.login_register_user_rule2))) {
                showDialog("https://terms.shop.example/all/regProtocol/user-agreement.html");
                StatistUtil.setSPMClick("kkrp1","ndxdlsc","ndxdlsc6");
            } else if (text.contains(mContext.getResources().getString(R.string.login_register_yfb_rule))) {
                showDialog("https://terms.shop.example/all/regProtocol/pay-agreement.html");
                StatistUtil.setSPMClick("kkrp1","ndxdlsc","ndxdlsc7");
            } else if (text.contains(mContext.getString(R.string.login_register_ys3))) {
                showDialog("https://terms.shop.example/all/regProtocol/privacy.html");
                StatistUtil.setSPMClick("kkrp1", "ndxdlsc", "ndxdlsc8");
            } else if (text.contains(mContext.getString(R.string.login_register_ys_yfb))) {
                showDialog("https://terms.shop.example/all/regProtocol/pay-privacy.html");
                StatistUtil.setSPMClick("kkrp1","ndxdlsc","ndxdlsc10");
            }
        }
    }

    /**
     * Appends four clickable titles after whatever text the TextView already holds, in the same
     * order that onClick checks them.
     */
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
        ClickableSpan clickPrivacy = new MyClickableSpan(privacy);
        ClickableSpan clickYfbPri = new MyClickableSpan(yfbPrivate);
        // Each click span covers its whole title, so a tap anywhere on it, first and last
        // character included, opens the page.
        spStruser.setSpan(clickSpanuser, 0, struser.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spStryfb.setSpan(clickSpanyfb, 0, stryfb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spPrivacy.setSpan(clickPrivacy, 0, privacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spYfbPri.setSpan(clickYfbPri, 0, yfbPrivate.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The underline runs from index 1 to length-1 and leaves out the first and last character;
        // for an 8-character title, indices 1 to 6 are underlined. A title shorter than two
        // characters would give an end before the start, which setSpan rejects.
        spStruser.setSpan(new UnderlineSpan(), 1, struser.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spStryfb.setSpan(new UnderlineSpan(), 1, stryfb.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spPrivacy.setSpan(new UnderlineSpan(), 1, privacy.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spYfbPri.setSpan(new UnderlineSpan(), 1, yfbPrivate.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvLink.append(spStruser);
        mTvLink.append(spStryfb);
        mTvLink.append(spPrivacy);
        mTvLink.append(spYfbPri);
        // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans.
        mTvLink.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a colored background from flashing over a title when it is
        // pressed.
        mTvLink.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Navigates through ModuleMember.homeBtnForward rather than showing a dialog; a null or empty
     * URL is ignored.
     */
    private void showDialog(String url) {
        if (!TextUtils.isEmpty(url)) {
            ModuleMember.homeBtnForward(mContext, url);
        }
    }


    public interface OnCloseListener {
        public void close();
    }
}
