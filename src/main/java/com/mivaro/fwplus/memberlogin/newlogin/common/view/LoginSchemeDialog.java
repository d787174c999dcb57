/*
 * Shows a centered, full-width modal dialog containing a bold-formatted HTML notice, a row of four
 * tappable agreement links, a close icon and a confirm button. Callers set an OK listener and a
 * close listener before showing it. Confirm dismisses the dialog and then runs the OK listener,
 * while the close icon and the back key only hand off to the close listener. Each link is a
 * MyClickableSpan that matches its own text against the string resources to pick a page, then
 * forwards it through ModuleMember.homeBtnForward.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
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

public class LoginSchemeDialog extends Dialog implements View.OnClickListener{
    /**
     * Stored context used for inflation, resource strings and link navigation, instead of the
     * dialog's own context.
     */
    private Context mContext;
    /**
     * Optional; when null the confirm button only dismisses the dialog.
     */
    private View.OnClickListener okListener;
    /**
     * Optional; when null the close icon does nothing and the back key falls back to the default
     * cancel.
     */
    private OnCloseListener onCloseListener;

    public LoginSchemeDialog(@NonNull Context context) {
        super(context, R.style.dialog_scale_in);
        mContext = context;
    }

    public LoginSchemeDialog(@NonNull Context context,int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public void setOkBtListener(View.OnClickListener okListener){
        this.okListener = okListener;
    }

    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent because setContentView attaches it to the dialog window.
        View view = LayoutInflater.from(mContext).inflate(R.layout.login_login_scheme_dialog,null);
        setContentView(view);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        TextView mContent = (TextView)view.findViewById(R.id.tv_content);
        mContent.setText(Html.fromHtml(getShowString()));
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.button_sure).setOnClickListener(this);
        // Looked up on the dialog rather than on view, which works only because setContentView has
        // already run.
        TextView mTvLink = (TextView)findViewById(R.id.tv_link);
        setLinkRule(mTvLink);
        // Outside touches do not cancel, so the dialog leaves only through confirm, the close
        // listener or back handling. The exposure codes dxdlsc4 to dxdlsc8 below pair with the
        // click codes for confirm, close and the first three links, and are sent again on every
        // onCreate.
        setCanceledOnTouchOutside(false);
        // 按钮曝光统计
                StatistUtil.exposureClick("1Jej","dxdlsc","dxdlsc4");
                StatistUtil.exposureClick("1Jej","dxdlsc","dxdlsc5");
                StatistUtil.exposureClick("1Jej","dxdlsc","dxdlsc6");
                StatistUtil.exposureClick("1Jej","dxdlsc","dxdlsc7");
                StatistUtil.exposureClick("1Jej","dxdlsc","dxdlsc8");
    }

    @Override
    public void onClick(View v) {
        // Close only notifies onCloseListener; the dialog stays open unless that listener
        // dismisses it.
        if(v.getId() == R.id.iv_close) {
            //snmetric统计，审慎协议关闭按钮点击点位
            StatistUtil.setSPMClick("1Jej","dxdlsc","dxdlsc5");
            close();
        } else if(v.getId() == R.id.button_sure){
            //snmetric统计，已阅读并同意审慎协议点击点位
            StatistUtil.setSPMClick("1Jej","dxdlsc","dxdlsc4");
            // Dismissal happens before okListener runs, and the listener receives the confirm
            // button as its view.
            dismiss();
            if (okListener != null) {
                okListener.onClick(v);
            }
        }
    }

    public void setCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    private void close() {
        if (null != this.onCloseListener) {
            this.onCloseListener.close();
        }
    }

    /**
     * Builds markup for Html.fromHtml, where <b> marks the bold headings and clauses and <br>
     * breaks lines.
     */
    private String getShowString(){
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

   @Override
    public void onBackPressed() {
        // With a close listener set and the dialog showing, back goes to the listener and super is
        // skipped, so back alone does not cancel; otherwise default handling cancels the dialog.
        if(onCloseListener!=null && this.isShowing())
            onCloseListener.close();
        else
        super.onBackPressed();
    }

    public interface OnCloseListener{
        void close();
    }

    private void floorUrlJump(String url) {
        if (!TextUtils.isEmpty(url)) {
            ModuleMember.homeBtnForward(mContext, url);
        }
    }

    /**
     * Appends four resource strings to mTvLink in fixed order, each fully covered by one
     * MyClickableSpan. The underline runs from index 1 to length - 1, leaving the first and last
     * character plain: a 6-character string gets indices 1 to 4 underlined. A 1-character string
     * would give end 0 before start 1, which setSpan rejects with an exception.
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

        spStruser.setSpan(clickSpanuser, 0, struser.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spStryfb.setSpan(clickSpanyfb, 0, stryfb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spPrivacy.setSpan(clickPrivacy, 0, privacy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spYfbPri.setSpan(clickYfbPri, 0, yfbPrivate.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spStruser.setSpan(new UnderlineSpan(), 1, struser.length() - 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spStryfb.setSpan(new UnderlineSpan(), 1, stryfb.length() - 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spPrivacy.setSpan(new UnderlineSpan(), 1, privacy.length() - 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spYfbPri.setSpan(new UnderlineSpan(), 1, yfbPrivate.length() - 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        mTvLink.append(spStruser);
        mTvLink.append(spStryfb);
        mTvLink.append(spPrivacy);
        mTvLink.append(spYfbPri);

        // LinkMovementMethod routes taps to the ClickableSpans, which get no onClick without it;
        // the transparent highlight hides the tap background.
        mTvLink.setMovementMethod(LinkMovementMethod.getInstance());
        mTvLink.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Opens no dialog itself: a non-empty url is forwarded to ModuleMember.homeBtnForward, and a
     * null or empty one is ignored.
     */
    private void showDialog(String url) {

        if (!TextUtils.isEmpty(url)) {
            ModuleMember.homeBtnForward(mContext, url);
        }

    }

    /**
     * Keeps the full text of the string it covers so onClick can tell which link was tapped.
     */
    public class MyClickableSpan extends ClickableSpan {

        private String text;

        public MyClickableSpan(String text) {
            this.text = text;
        }

        /**
         * Left empty so no default link color or underline is applied; the only underline is the
         * UnderlineSpan from setLinkRule.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // 不套用默认的链接颜色和下划线
        }

        @Override
        public void onClick(View widget) {
            // Branches are tested in order with contains, so the first resource string found
            // inside text wins. The first three matches also send the click code paired with their
            // exposure event.
            if(text.contains(mContext.getResources().getString(R.string.login_register_user_rule2))){
                showDialog("https://sale.shop.example/all/regProtocol/hyzc.html");
                StatistUtil.setSPMClick("1Jej","dxdlsc","dxdlsc6");
            }else if(text.contains(mContext.getResources().getString(R.string.login_register_yfb_rule))){
                showDialog("https://sale.shop.example/all/regProtocol/yfbxy.html");
                StatistUtil.setSPMClick("1Jej","dxdlsc","dxdlsc7");
            }else if(text.contains(mContext.getString(R.string.login_register_ys3))) {
                showDialog("https://sale.shop.example/all/regProtocol/yssm.html");
                StatistUtil.setSPMClick("1Jej","dxdlsc","dxdlsc8");
            }else if(text.contains(mContext.getString(R.string.login_register_ys_yfb))){
                // The fourth link navigates without sending a click event.
                showDialog("https://sale.shop.example/all/regProtocol/yfbyszc.html");
            }
        }

    }
}
