/*
 * Fixed-size centered dialog, built on MemberPayBaseDialog, that prompts the member to open the
 * EPP service. It can be closed only with its own buttons. Its confirm button forwards to a fixed
 * page before dismissing.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;

/**
 *
 * 弹出满足条件，但是未开通任性付的弹窗
 *
 */

public class GoEppPopWindow extends MemberPayBaseDialog implements View.OnClickListener{

    @Override
    protected View getCurrentView(ViewGroup root) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View inflate = inflater.inflate(R.layout.member_code_goto_epp_layout, null);
        initView(inflate);
        // Applied during view creation, so back presses and outside taps do not close the dialog;
        // only the two buttons do.
        setCancelable(false);
        return inflate;
    }

    private void initView(View mRootView) {
        // 139|20|1392041(埋点id)
        StatistUtil.exposureClick("139", "20", "1392041");
        ImageView mClose = mRootView.findViewById(R.id.close_image);
        TextView mGotoEpp = mRootView.findViewById(R.id.goto_epp_know);
        mClose.setOnClickListener(this);
        mGotoEpp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.close_image) {
            dismiss();
        }else if(v.getId() == R.id.goto_epp_know) {
            // start 139|20|1392041(埋点id)
            StatistUtil.exposureClick("139", "20", "1392041");
            // end 139|20|1392041(埋点id)
            ModuleMember.homeBtnForward(getActivity(),"http://m.store.example?adTypeCode=230001&adId=0");
            // Dismisses after the forward starts; the confirm tap repeats the exposure call made
            // in initView.
            dismiss();
        }
    }

    @Override
    protected int getDialogHeight() {
        // Height and width come from dimension resources, and MemberPayBaseDialog.onStart applies
        // them as exact pixel sizes.
        return this.getResources().getDimensionPixelOffset(R.dimen.member_code_328px);
    }

    @Override
    protected int getDialogWidth() {
        return this.getResources().getDimensionPixelOffset(R.dimen.member_code_540px);
    }

}
