/*
 * Long-press dialog for one receiver address that offers two buttons and passes each tap to an
 * optional NewAddressListAdapter.CallBack before closing. The left button's label and its
 * statistics id both depend on isDefault, while the right button's id always comes from the
 * 13904010 base. Exposure statistics for both buttons are sent once from the constructor. The
 * matching click statistic is sent after the callback and dismiss. Both paths report only list
 * positions below 19, and each id is derived from pos times four.
 */
package com.mivaro.fwplus.memberlogin.myebuy.receiver.ui2.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.base.BaseCDialog;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.ui2.NewAddressListAdapter;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.service.ebuy.service.user.model.SNReceiver;

/**
 * 地址管理长按弹出框
 */

public class AddrLongClickDialog extends BaseCDialog {

    private TextView mLeft;
    private TextView mRight;
    /**
     * Chooses the left button's label and statistics id, and can be flipped later through
     * setIsDefault.
     */
    private boolean isDefault;
    private SNReceiver mReceiver;

    private NewAddressListAdapter.CallBack mCallBack;

    public void setCallBack(NewAddressListAdapter.CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * pos is stored so spm can reuse it on click, while expuro takes it as a parameter and fires
     * the exposure statistics here, before the dialog is shown.
     */
    public AddrLongClickDialog(@NonNull Context context, boolean isDefault, SNReceiver itemDates, int pos) {
        super(context);
        this.isDefault = isDefault;
        mReceiver = itemDates;
        this.pos = pos;
        expuro(pos);
    }

    private void expuro(int pos) {
        if (pos < 19) {
            // Each position owns a block of four ids: for pos 2 the delete id is 13904018, and the
            // left id is 13904019 when not default or 13904020 when default.
            int deleteEleid = 13904010 + pos * 4;
            int setOrCancelEleid;
            if (isDefault) {
                setOrCancelEleid = 13904012 + pos * 4;
            } else {
                setOrCancelEleid = 13904011 + pos * 4;
            }
            StatistUtil.exposureClick("139", "4", setOrCancelEleid + "");
            StatistUtil.exposureClick("139", "4", deleteEleid + "");
        }
    }

    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping rl_content closes the dialog with no callback and no click statistic.
        findViewById(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mLeft = ((TextView) findViewById(R.id.btn_left));
        mRight = ((TextView) findViewById(R.id.btn_right));
        mLeft.setText(getContext().getResources().getText(isDefault ? R.string.myebuy_adnew_qxmr : R.string.myebuy_adnew_swmr));
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onLeftClick(isDefault, mReceiver);
                }
                dismiss();
                spm(true);
            }
        });
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onRightClick(mReceiver);
                }
                dismiss();
                spm(false);
            }
        });
    }

    private void spm(boolean isLeft) {
        if (pos < 19) {
            if (isLeft) {
                int setOrCancelEleid;
                if (isDefault) {
                    setOrCancelEleid = 13904012 + pos * 4;
                } else {
                    setOrCancelEleid = 13904011 + pos * 4;
                }
                StatistUtil.setSPMClick("139", "4", setOrCancelEleid + "");
            } else {
                int deleteEleid = 13904010 + pos * 4;
                StatistUtil.setSPMClick("139", "4", deleteEleid + "");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_addr_list_long_click;
    }

    /**
     * Call only after onCreate has run, since mLeft is assigned there; it updates the flag and
     * relabels the left button in place.
     */
    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
        mLeft.setText(getContext().getResources().getText(isDefault ? R.string.myebuy_adnew_qxmr : R.string.myebuy_adnew_swmr));
    }
}
