/*
 * Lets a logged-in user request staff verification: it shows the stored name and a masked ID
 * number, takes an employee number, and submits all three through its presenter. The presenter
 * calls back setSuningAuthorityData, which on code "0" toasts the server message and on code "1"
 * shows a success dialog. That dialog's button returns RESULT_OK with a "fragment" extra to the
 * host activity and finishes it. The host BaseActivity comes from the constructor or, failing
 * that, from getActivity in onCreateView.
 */
package com.mivaro.fwplus.my.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.base.BaseFragment;
import com.mivaro.fwplus.dao.db.LoginDb;
import com.mivaro.fwplus.model.User;
import com.mivaro.fwplus.my.MyPageContract;
import com.mivaro.fwplus.my.model.UpdateUserBean;
import com.mivaro.fwplus.utils.AesEncryptionUtil;
import com.mivaro.fwplus.utils.FWPlusLog;

/**
 * 我的页面-->内部员工认证Fragment
 */
public class SuningStaffFragment extends BaseFragment implements MyPageContract.SuningStaffFragmentView {
    private static final String TAG = "SuningStaffFragment";
    private static SuningStaffFragment mSuningStaffFragment;
    private MyPageContract.SuningStaffFragmentPresenter mPresenter;
    private Context mContext;
    private EditText mEmployNumberEv;
    private TextView mNameTv;
    private TextView mIDTv;
    private LinearLayout mSubmit;
    /**
     * The decrypted ID number, kept unmasked for submission while mIDTv shows the masked form; it
     * stays null when no user is stored.
     */
    private String mCardNum;
    private BaseActivity mBaseActivity;

    /**
     * The no-argument constructor lets the system re-create the fragment; mBaseActivity is then
     * filled in from the host in onCreateView.
     */
    public SuningStaffFragment() {

    }

    /**
     * This constructor sets mBaseActivity; onCreateView takes it from the host activity when it is
     * unset. setSuningAuthorityData needs it for the toast, the dialog and the activity result.
     */
    @SuppressLint("ValidFragment")
    public SuningStaffFragment(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
    }

    /**
     * Returns the static instance when it is set; this class never assigns it, so each call builds
     * a new fragment bound to the given activity.
     */
    public static SuningStaffFragment getInstance(BaseActivity baseActivity) {
        return (mSuningStaffFragment == null ? new SuningStaffFragment(baseActivity) : mSuningStaffFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Only a BaseActivity host is taken; any other host leaves mBaseActivity as it was.
        if (mBaseActivity == null && getActivity() instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) getActivity();
        }
        // A fresh presenter is set each time the view is created.
        setPresenter(new SuningStaffFragmentPresenter(this));
        // mView must be inflated before init, which looks up children in it, and init must run
        // before initData, which writes into those views.
        mView = inflater.inflate(R.layout.fragment_suning_staff, container, false);
        init();
        initData();
        return mView;
    }

    @Override
    public void init() {
        super.init();
        mNameTv = (TextView) mView.findViewById(R.id.txt_name);
        mIDTv = (TextView) mView.findViewById(R.id.txt_id);
        mEmployNumberEv = (EditText) mView.findViewById(R.id.edit_number);
        mSubmit = (LinearLayout) mView.findViewById(R.id.ll_submit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the name as displayed, the unmasked number from mCardNum and the typed
                // employee number; no input is checked here.
                mPresenter.suningEmployAuthority(mNameTv.getText().toString(), mCardNum, mEmployNumberEv.getText().toString());
            }
        });
    }

    /**
     * 初始化页面上的用户信息
     */
    private void initData() {
        User mUser = LoginDb.getInstance().getUserInfo();
        if (mUser != null) {
            // Both stored values are encrypted and are decrypted before use; with no stored user,
            // the labels stay as laid out and mCardNum stays null.
            mNameTv.setText(AesEncryptionUtil.decrypt((mUser.getCustName())));
            mCardNum = AesEncryptionUtil.decrypt((mUser.getCardNum()));
            if (TextUtils.isEmpty(mCardNum)){
                mIDTv.setText("");
            }else {
                // Shows the first 2 characters, 14 asterisks, then everything from index 16. An
                // 18-character number keeps characters 0–1 and 16–17, giving 2 + 14 + 2 = 18
                // characters. A value shorter than 16 characters shows no trailing characters.
                mIDTv.setText(mCardNum.substring(0, Math.min(2, mCardNum.length())) + "**************" + mCardNum.substring(Math.min(16, mCardNum.length())));
            }
        }
    }


    @Override
    public void setPresenter(MyPageContract.SuningStaffFragmentPresenter presenter) {
        this.mPresenter = presenter;

    }

    @Override
    public void setSuningAuthorityData(UpdateUserBean updateUserBean) {

        FWPlusLog.i(TAG, "#fun_setSuningAuthorityData:updateUserData=" + updateUserBean);
        // Only codes "0" and "1" are handled; any other code gives no visible feedback.
        if ("0".equals(updateUserBean.getCode())) {
            mBaseActivity.displayToast(updateUserBean.getMsg());
        } else if ("1".equals(updateUserBean.getCode())) {
            mBaseActivity.displayDialog(null, "恭喜，您已成功认证星河内部员工", null, null, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result intent names the personal info activity explicitly and carries
                    // "fragment"="suningstaff"; setResult followed by finish delivers it to the
                    // activity that started the host for a result.
                    Intent intent = new Intent();
                    intent.setClassName("com.mivaro.fwplus", "com.mivaro.fwplus.my.view.PersonnalInfoActivity");
                    intent.putExtra("fragment", "suningstaff");
                    mBaseActivity.setResult(Activity.RESULT_OK, intent);
                    mBaseActivity.finish();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
