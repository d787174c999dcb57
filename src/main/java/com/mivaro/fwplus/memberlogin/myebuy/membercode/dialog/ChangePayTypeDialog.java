/*
 * Full-screen bottom dialog that lets the member switch the default payment type between the codes
 * 01 and 02, or start opening the EPP service. Callers configure it through setSign, setCusNum and
 * setSignClick before it is shown, because onCreate reads defaulePay, isEpp and promotionStr only
 * once while building the views. Tapping the option that is not the default asks the SignClick
 * callback to switch to the other code and then closes the dialog. The open button runs
 * GetSignUrlTask and forwards to the returned page.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.Tag;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.task.GetSignUrlTask;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;

public class ChangePayTypeDialog extends Dialog implements View.OnClickListener {
    private final SuningBaseActivity mContext;
    private ImageView eppChBox;
    private ImageView alipayChBox;
    private RelativeLayout rlEppSign;
    private RelativeLayout rlEppNoSign;

    private TextView goOpen;
    /**
     * Holds 01 or 02 for the current default; any other value, including null, leaves both icons
     * as the layout drew them and makes updatePayType pass an empty string.
     */
    private String defaulePay;
    private String promotionStr;
    private String cusNum;
    private SignClick signClick;
    private boolean isEpp;

    public ChangePayTypeDialog(SuningBaseActivity context) {
        // Uses the fullscreen style; onCreate then anchors the window to the bottom and makes it
        // match the parent in both directions.
        super(context, R.style.fullscreen);
        mContext = context;
    }

    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View shareView = inflater.inflate(R.layout.myebuy_change_paytype_dialog, null);
        setContentView(shareView);
        if(getWindow() != null){
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if(lp != null){
                lp.gravity = Gravity.BOTTOM;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
        }
        init(shareView);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Wires every clickable view to onClick, then shows either the signed or the not-signed EPP
     * block according to isEpp; promotionStr replaces the layout's description only when it is
     * non-empty.
     */
    private void init(View view) {
        // 139|20|1392037(埋点id)
        StatistUtil.exposureClick("139", "20", "1392037");
        // 139|20|1392038(埋点id)
        StatistUtil.exposureClick("139", "20", "1392038");
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.rl_dialog_parent).setOnClickListener(this);
        eppChBox = (ImageView) view.findViewById(R.id.selsect_epp);
        eppChBox.setOnClickListener(this);
        alipayChBox = (ImageView) view.findViewById(R.id.selsect_alipay);
        alipayChBox.setOnClickListener(this);
        TextView open_desc = (TextView) view.findViewById(R.id.open_desc);
        if(!TextUtils.isEmpty(promotionStr)){
            open_desc.setText(promotionStr);
        }
        view.findViewById(R.id.go_openepp).setOnClickListener(this);
        rlEppSign = (RelativeLayout) view.findViewById(R.id.rl_epp_sign);
        rlEppNoSign = (RelativeLayout) view.findViewById(R.id.rl_epp_nosign);
        // Exactly one of the two blocks is visible, and each branch sends its own exposure id,
        // 1392040 or 1392036, the same ids its click handler records.
        if (isEpp) {
            // 139|20|1392040(埋点id)
            StatistUtil.exposureClick("139", "20", "1392040");
            rlEppSign.setVisibility(View.VISIBLE);
            rlEppNoSign.setVisibility(View.GONE);
        } else {
            // 139|20|1392036(埋点id)
            StatistUtil.exposureClick("139", "20", "1392036");
            rlEppSign.setVisibility(View.GONE);
            rlEppNoSign.setVisibility(View.VISIBLE);
        }

        // Runs last because it needs eppChBox and alipayChBox already found.
        setDefaultPay(defaulePay);
    }

    /**
     * For any value other than 01 or 02 it does nothing, so the icons keep the background the
     * layout gave them.
     */
    private void setDefaultPay(String payType) {
        if ("01".equals(payType)) {
            defaulePay = "01";
            eppChBox.setBackgroundResource(R.drawable.myebuy_address_select_icon);
            alipayChBox.setBackgroundResource(R.drawable.myebuy_address_unselect_icon);
        } else if ("02".equals(payType)) {
            defaulePay = "02";
            eppChBox.setBackgroundResource(R.drawable.myebuy_address_unselect_icon);
            alipayChBox.setBackgroundResource(R.drawable.myebuy_address_select_icon);
        }
    }

    /**
     * Must be called before the dialog is first shown; values set after onCreate do not reach the
     * views.
     */
    public void setSign(String defaule, boolean epp) {
        defaulePay = defaule;
        isEpp = epp;
    }

    /**
     * A null tag leaves promotionStr unchanged, so the layout's own description stays.
     */
    public void setCusNum(String cusNum, Tag mDialogTag) {
        this.cusNum = cusNum;
        if (mDialogTag != null) {
            promotionStr = mDialogTag.getElementDesc();
        }
    }

    public void setSignClick(SignClick signClick) {
        this.signClick = signClick;
    }

    /**
     * Computes the opposite of the current code, so 01 gives 02 and 02 gives 01. defaulePay itself
     * is not updated, and the dialog closes whether or not a callback is set.
     */
    private void updatePayType() {
        String payType = "";
        if ("01".equals(defaulePay)) {
            payType = "02";
        } else if ("02".equals(defaulePay)) {
            payType = "01";
        }
        if(signClick != null) {
            signClick.changePayType(payType);
        }

        dismiss();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.iv_close || id == R.id.rl_dialog_parent) {
            StatistUtil.setSPMClick("139", "20", "1392038");
            dismiss();
        } else if (id == R.id.selsect_alipay) {
            // start 139|20|1392037(埋点id)
            if (!"02".equals(defaulePay)) {
                // Acts only when 02 is not already the default, so tapping the selected option
                // does nothing; with defaulePay 01 the callback receives 02.
                StatistUtil.setSPMClick("139", "20", "1392037");
                updatePayType();
            }
            // end 139|20|1392037(埋点id)
        } else if (id == R.id.selsect_epp) {
            // Mirrors the branch above: with defaulePay 02, a tap here sends 01.
            if (!"01".equals(defaulePay)) {
                StatistUtil.setSPMClick("139", "20", "1392040");
                updatePayType();
            }
        } else if (id == R.id.go_openepp) {
            // 139|20|1392036(埋点id)
            StatistUtil.setSPMClick("139", "20", "1392036");
            GetSignUrlTask getSignUrlTask = new GetSignUrlTask();
            getSignUrlTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    // A null task or a failed result does nothing; only a successful result with
                    // an empty URL shows the network-error toast.
                    if(task == null) {
                      return;
                    }
                    if(result.isSuccess()) {
                        String url = (String) result.getData();
                        if(!TextUtils.isEmpty(url)) {
                            ModuleMember.homeBtnForward(mContext, url);
                            dismiss();
                        }else {
                            SuningToaster.showMessage(mContext,R.string.member_network_error);
                        }
                    }
                }
            });
            getSignUrlTask.execute();
        }
    }

    /**
     * Implemented by the owner to carry out the change; it receives 01, 02, or an empty string
     * when defaulePay was neither.
     */
    public interface SignClick {
        void changePayType(String payType);
    }
}
