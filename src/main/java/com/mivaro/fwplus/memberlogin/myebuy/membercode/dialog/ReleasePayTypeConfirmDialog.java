/*
 * Confirmation dialog for releasing a pay type. It shows a message formatted with the type's name
 * and passes confirm taps to a listener set by the caller. On cancel it records a click id chosen
 * by the pay type code before dismissing. Instances come from getInstance, which stores the name
 * and code in the fragment arguments.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;

public class ReleasePayTypeConfirmDialog extends MemberPayBaseDialog {
    private String payType;
    private TextView mConfirmContentTv;
    private TextView confirmTv;
    private View.OnClickListener listener;

    /**
     * Both values go into a Bundle under the keys payType and name; initData reads them back when
     * the view is created.
     */
    public static ReleasePayTypeConfirmDialog getInstance(String payTypeName, String payType){
        Bundle bundle = new Bundle();
        bundle.putString("payType", payType);
        bundle.putString("name", payTypeName);
        ReleasePayTypeConfirmDialog instance = new ReleasePayTypeConfirmDialog();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Must be set before the view is created, because initView attaches the listener only once;
     * with a null listener, tapping confirm does nothing.
     */
    public void setConfirmReleaseListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View getCurrentView(ViewGroup container) {
        View mRoot = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_member_code_release_confirm, null);
        // initView runs before initData so that mConfirmContentTv exists when the message is set.
        initView(mRoot);
        initData();
        return mRoot;
    }

    private void initData() {
        if(getArguments()==null){
            return;
        }
        String mPayTypeName = getArguments().getString("name");
        payType = getArguments().getString("payType");
        // An empty name keeps the layout's default text; payType is stored before this check, so
        // the cancel handler can still use it.
        if(TextUtils.isEmpty(mPayTypeName) || mConfirmContentTv==null){
            return;
        }
        mConfirmContentTv.setText(getString(R.string.member_code_pay_type_release,mPayTypeName));
    }

    private void initView(View rootView) {
        mConfirmContentTv = rootView.findViewById(R.id.tv_member_code_pay_confirm);
        confirmTv = rootView.findViewById(R.id.tv_member_code_confirm);
        confirmTv.setOnClickListener(listener);
        TextView cancelTv = rootView.findViewById(R.id.tv_member_code_cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 01 records 1392209 and 02 records 1392207; any other code records nothing
                // but still dismisses.
                if("01".equals(payType)){
                    // 139|22|1392209(埋点id)
                    StatistUtil.setSPMClick("139", "22", "1392209");
                }else if("02".equals(payType)){
                    // 139|22|1392207(埋点id)
                    StatistUtil.setSPMClick("139", "22", "1392207");
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getDialogHeight() {
        return getResources().getDimensionPixelOffset(R.dimen.member_space_100dp);
    }

    @Override
    protected int getDialogWidth() {
        return getResources().getDimensionPixelOffset(R.dimen.member_space_270dp);
    }

}
