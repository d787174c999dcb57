/*
 * Shows the logged-in user's name and a masked ID number, takes an employee number and submits all
 * three for staff verification through a presenter, then reacts to the reply. onCreateView ties
 * the fragment to a host BaseActivity, creates the presenter and inflates the layout. It then runs
 * init, which finds views and wires the submit button, before initData, which fills those views
 * from LoginDb. The presenter calls back into setSuningAuthorityData, where a success result sets
 * the host activity's result and closes it.
 */
package com.mivaro.fwplus.my.view;

import android.annotation.SuppressLint;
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
import com.mivaro.fwplus.my.presenter.SuningStaffFragmentPresenter;
import com.mivaro.fwplus.utils.FWPlusLog;

public class SuningStaffFragment extends BaseFragment implements MyPageContract.SuningStaffFragmentView{
    private static final String TAG="SuningStaffFragment";

    private MyPageContract.SuningStaffFragmentPresenter mPresenter;
    private static SuningStaffFragment mSuningStaffFragment;
    private TextView mNameTv,mIDTv;
    private EditText mEmployNumberEv;
    private LinearLayout mSubmit;
    private Context mContext;
    private String mCardNum;
    /**
     * The host is used for toasts, dialogs, setResult and finish. It is set by the one-argument
     * constructor or, failing that, taken from getActivity in onCreateView.
     */
    private BaseActivity mBaseActivity;

    public SuningStaffFragment(){}

    @SuppressLint("ValidFragment")
    public SuningStaffFragment(BaseActivity baseActivity ){
        mBaseActivity = baseActivity;
    }

    public static SuningStaffFragment getInstance(BaseActivity baseActivity){
        // Returns the static instance when one is held, otherwise a new fragment bound to the
        // given activity.
        return mSuningStaffFragment ==null? new SuningStaffFragment(baseActivity): mSuningStaffFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // The no-argument constructor leaves the host null, so it is recovered from the attached
        // activity when that activity is a BaseActivity.
        if (mBaseActivity == null && getActivity() instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) getActivity();
        }
        // A new presenter is made on each onCreateView, bound to this fragment as its view.
        setPresenter(new SuningStaffFragmentPresenter(this));
        mView = inflater.inflate(R.layout.fragment_suning_staff,container,false);
        init();
        initData();
        return mView;
    }

    @Override
    public void init() {
        super.init();
        mNameTv = (TextView)mView.findViewById(R.id.txt_name);
        mIDTv = (TextView)mView.findViewById(R.id.txt_id);
        mEmployNumberEv = (EditText)mView.findViewById(R.id.edit_number);
        mSubmit = (LinearLayout)mView.findViewById(R.id.ll_submit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the full card number from LoginDb, not the masked text shown in mIDTv. The
                // name comes from the on-screen label.
                mPresenter.suningEmployAuthority(mNameTv.getText().toString(),mCardNum,mEmployNumberEv.getText().toString());
            }
        });
    }

    private void initData() {
        User mUser = LoginDb.getInstance().getUserInfo();
        // With no stored user, the name and ID views keep their layout text and mCardNum stays
        // null.
        if(mUser!=null){
            mNameTv.setText(mUser.getCustName());
            mCardNum = mUser.getCardNum();
            // A number shorter than 16 characters shows no trailing characters after the
            // asterisks. An 18-character number shows as its first 2
            // characters, 14 asterisks and its last 2, so the length stays 18.
            if (TextUtils.isEmpty(mCardNum)){
                mIDTv.setText("");
            }else{
                // Show only the first two and the trailing characters of the card number
                mIDTv.setText(mCardNum.substring(0,Math.min(2,mCardNum.length())) + "**************" + mCardNum.substring(Math.min(16,mCardNum.length())));
            }
        }
    }

    @Override
    public void setPresenter(MyPageContract.SuningStaffFragmentPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void setSuningAuthorityData(UpdateUserBean updateUserBean) {
        FWPlusLog.i(TAG,"#fun_setSuningAuthorityData:updateUserData="+updateUserBean);
        // Code "0" shows the server message as a toast and leaves the screen open. Code "1" shows
        // the success dialog. Any other code does nothing.
        if("0".equals(updateUserBean.getCode())) {
            mBaseActivity.displayToast(updateUserBean.getMsg());
        }else if("1".equals(updateUserBean.getCode())){
            mBaseActivity.displayDialog(null
                    ,"恭喜，您已成功认证苏宁内部员工"
                    ,null
                    ,null
                    ,"确定",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // This intent only carries data back through setResult to whichever
                            // activity started the host; it does not start the named activity.
                            intent.setClassName("com.mivaro.fwplus", "com.mivaro.fwplus.my.view.PersonnalInfoActivity");
                            intent.putExtra("fragment", "suningstaff");
                            mBaseActivity.setResult(BaseActivity.RESULT_OK, intent);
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
