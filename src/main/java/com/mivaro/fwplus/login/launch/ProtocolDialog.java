/*
 * Shows a full-screen first-launch agreement dialog that neither the back key nor an outside touch
 * can close. Two bracketed markers in the layout's body text become coloured clickable spans, and
 * each opens FwpWebViewActivity with its own address. Cancel only shows a tip dialog on top and
 * leaves this one open, while OK calls the caller's sure callback and then dismisses. The Dialog
 * is already showing when it is returned.
 */
package com.mivaro.fwplus.login.launch;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.my.setttings.FwpWebViewActivity;

public class ProtocolDialog {

    public static Dialog showFistInView(final Context mContext, OnBtnClick onBtnClick) {
        final Dialog dialog = new Dialog(mContext, R.style.Dialog_Fullscreen_my);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_first_login, null);
        TextView contentTv = (TextView) view.findViewById(R.id.tv_content);
        setContent(contentTv);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        // The cast requires mContext to be a BaseActivity, because cancel shows its tip through
        // that class's displayDialog.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) mContext).displayDialog("", mContext.getString(R.string.login_first_protocol_tip), "", null, "确定", null);
            }
        });
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sure() runs before dismiss(), so the callback still sees the dialog open.
                onBtnClick.sure();
                dialog.dismiss();
            }
        });

        // Together with setCancelable(false) below, this leaves OK as the only button here that
        // closes the dialog.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }


    private static void setContent(TextView textView) {
        if (textView != null) {
            // LinkMovementMethod is what lets the ClickableSpans receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            String text = textView.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                String firstClickText = "[服务家报名协议]";
                int firstLength = firstClickText.length();
                // Each span covers the first occurrence of its marker, brackets included. For
                // example, this marker is 9 characters long, so if it starts at index 10 the span
                // runs from 10 to 19.
                int firstIndex = text.indexOf(firstClickText);
                String lastClickText = "[隐私政策链接]";
                int lastIndex = text.indexOf(lastClickText);
                int lastLength = lastClickText.length();
                final Context context = textView.getContext();
                SpannableString sb = new SpannableString(text);
                sb.setSpan(new MyClickableSpan() {
                    public void onClick(View view) {
                        startWebView(context,"file:///android_asset/wap-protocol.html");
                    }
                }, firstIndex, firstIndex + firstLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                sb.setSpan(new MyClickableSpan() {
                    public void onClick(View view) {
                        startWebView(context,"https://sale.shop.example/all/regProtocol/yssm.html");
                    }
                }, lastIndex, lastIndex + lastLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                textView.setText(sb);
            }
        }
    }

    public interface OnBtnClick {
        void sure();
    }

    /**
     * The address is passed to the web view activity under the "url" extra key.
     */
    private static void startWebView(Context mContext,String url){
        Intent intent = new Intent(mContext, FwpWebViewActivity.class);
        intent.putExtra("url",url);
        mContext.startActivity(intent);
    }

    /**
     * Shared look for both links: opaque colour 0xFFFF5500 and no underline, replacing the default
     * link style.
     */
    private static abstract class MyClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(0xFFFF5500);
            ds.setUnderlineText(false);
        }
    }
}
