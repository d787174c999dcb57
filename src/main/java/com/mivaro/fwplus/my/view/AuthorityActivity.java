/*
 * Hosts two verification tabs, a student tab and a staff tab, and swaps the matching fragment into
 * R.id.authority_layout. onCreate sets the layout, then initView wires the header and both tab
 * labels, then initData reads the intent extras, builds both fragments and shows one according to
 * the select extra. onClick restyles the tabs and replaces the shown fragment. mCurrentFragment
 * records which fragment is shown, so onActivityResult can forward results to it. initView must
 * run before initData because initData restyles the tab views that initView looks up.
 */
package com.mivaro.fwplus.my.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;

public class AuthorityActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AuthorityActivity";
    private Context mContext;
    private FragmentManager mFragmentManager;
    private UndergraduateAuthoirtyFragment mUndergraduateAuthoirtyFragment;
    private TextView mTabLeftTv, mTabRightTv;
    private SuningStaffFragment mSuningStaffFragment;
    /**
     * Holds one of two literal keys, the field names of the two fragments. onActivityResult
     * compares it against the student key and treats any other value as the staff tab.
     */
    private String mCurrentFragment;
    /**
     * clickFlag: passed on to the undergraduate fragment
     * select: "left" opens the undergraduate tab, anything else the staff tab
     */
    private String mClickFlag = "", mSelect = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before initView, which looks up views with findViewById and would get
        // null without a layout.
        setContentView(R.layout.activity_authority, true);
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        super.setHeaderTitle(R.string.authority_title);
        ImageView icon = (ImageView) findViewById(R.id.iv_action_icon);
        // The header's action icon and complete label are hidden, leaving only the title.
        icon.setVisibility(View.GONE);
        TextView mCompleteTv = (TextView)findViewById(R.id.tv_complete);
        mCompleteTv.setVisibility(View.GONE);
        mTabLeftTv = (TextView) findViewById(R.id.tab_left);
        mTabLeftTv.setText(R.string.undergraduate_authority);
        mTabLeftTv.setOnClickListener(this);
        mTabRightTv = (TextView) findViewById(R.id.tab_right);
        mTabRightTv.setText(R.string.staff_authority);
        mTabRightTv.setOnClickListener(this);
    }

    private void initData() {
        if (getIntent() != null) {
            mClickFlag = getIntent().getStringExtra("clickFlag");
            mSelect = getIntent().getStringExtra("select");
            // Defaults to the student key. The else branch below overwrites it when the staff tab
            // is chosen.
            mCurrentFragment = "mUndergraduateAuthoirtyFragment";
            mFragmentManager = getSupportFragmentManager();
            // Both fragments are created up front, so later tab switches reuse the same instances.
            // The click flag is passed only to the student fragment.
            mUndergraduateAuthoirtyFragment = UndergraduateAuthoirtyFragment.getInstance(mFragmentManager, this, mClickFlag);
            mSuningStaffFragment = SuningStaffFragment.getInstance(this);
            // With select "left", the student fragment is added and the tabs are not restyled. Any
            // other value, including a missing extra (null), shows the staff tab.
            if ("left".equals(mSelect)) {
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.authority_layout, mUndergraduateAuthoirtyFragment);
                fragmentTransaction.commit();
            } else {
                mCurrentFragment = "mSuningStaffFragment";
                mTabLeftTv.setTextColor(getResources().getColor(R.color.pub_color_orange));
                mTabLeftTv.setBackgroundResource(R.drawable.bg_study_record_tab_training);
                mTabLeftTv.setClickable(true);
                mTabRightTv.setTextColor(getResources().getColor(R.color.pub_color_white));
                mTabRightTv.setBackgroundResource(R.drawable.bg_exam_record_selected_tab_training);
                // The selected tab is made unclickable, so tapping it again cannot rerun the
                // replace. The other tab gets orange text and stays clickable.
                mTabRightTv.setClickable(false);
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                if (mSuningStaffFragment == null) {
                    mSuningStaffFragment = SuningStaffFragment.getInstance(this);
                }
                // This uses replace rather than add, so any fragment already in the container is
                // removed first.
                fragmentTransaction.replace(R.id.authority_layout, mSuningStaffFragment);
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_left) {
            mCurrentFragment = "mUndergraduateAuthoirtyFragment";
            mTabRightTv.setTextColor(getResources().getColor(R.color.pub_color_orange));
            mTabRightTv.setBackgroundResource(R.drawable.bg_exam_record_tab_training);
            mTabRightTv.setClickable(true);
            mTabLeftTv.setTextColor(getResources().getColor(R.color.pub_color_white));
            mTabLeftTv.setBackgroundResource(R.drawable.bg_study_record_selected_tab_training);
            // This mirrors the staff styling: the chosen tab gets white text on its selected
            // background and becomes unclickable.
            mTabLeftTv.setClickable(false);
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            if (mUndergraduateAuthoirtyFragment == null) {
                mUndergraduateAuthoirtyFragment = UndergraduateAuthoirtyFragment.getInstance(mFragmentManager, this, mClickFlag);
            }
            fragmentTransaction.replace(R.id.authority_layout, mUndergraduateAuthoirtyFragment);
            fragmentTransaction.commit();
            // Closes any keyboard left open for the previous tab's text fields.
            hideSoftInputFromWindow(v);
        } else if (v.getId() == R.id.tab_right) {
            mCurrentFragment = "mSuningStaffFragment";
            mTabLeftTv.setTextColor(getResources().getColor(R.color.pub_color_orange));
            mTabLeftTv.setBackgroundResource(R.drawable.bg_study_record_tab_training);
            mTabLeftTv.setClickable(true);
            mTabRightTv.setTextColor(getResources().getColor(R.color.pub_color_white));
            mTabRightTv.setBackgroundResource(R.drawable.bg_exam_record_selected_tab_training);
            mTabRightTv.setClickable(false);
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            if (mSuningStaffFragment == null) {
                mSuningStaffFragment = SuningStaffFragment.getInstance(this);
            }
            fragmentTransaction.replace(R.id.authority_layout, mSuningStaffFragment);
            fragmentTransaction.commit();
            hideSoftInputFromWindow(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result only to the fragment recorded as current, then calls super, so the
        // fragment sees the result first.
        if ("mUndergraduateAuthoirtyFragment".equals(mCurrentFragment)) {
            mUndergraduateAuthoirtyFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            mSuningStaffFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void hideSoftInputFromWindow(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the clicked tab's window token, which belongs to this activity's window. Flag 0
        // adds no special hide conditions.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }
}
