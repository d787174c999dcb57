/*
 * Hosts three identity-verification tabs, each backed by a fragment placed in the authority_layout
 * container. On creation it may show a notice dialog, reads the clickFlag and select extras,
 * builds the three fragments and opens the tab picked by select. A tab click records the current
 * tab key, restyles the three tab labels, then hides the old fragment and shows or adds the new
 * one. The recorded key later decides which fragment receives onActivityResult, so it must be set
 * before each switch.
 */
package com.mivaro.fwplus.my.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
    private TextView mTabLeftTv;
    private TextView mTabMiddleTv;
    private TextView mTabRightTv;
    private Fragment mCurFragment;
    /**
     * Both come from intent extras in initData and are null when those extras are absent;
     * mClickFlag is handed to the student and society fragment factories, while mSelect only
     * chooses the starting tab.
     */
    private String mClickFlag = "";
    private String mSelect = "";
    /**
     * Key of the visible tab, one of the three constants below, used by onActivityResult to pick
     * the fragment that gets the result; it is only a routing key, not the fragment manager tag,
     * which switchFragment sets to the class name.
     */
    private String mCurrentFragment;
    private static final String STUDENT = "mUndergraduateAuthorityFragment";
    private static final String SUNING = "mSuningStaffFragment";
    private static final String SOCIAL = "SocietyFragment";
    private FragmentManager mFragmentManager;
    private UndergraduateAuthorityFragment mUndergraduateAuthorityFragment;
    private SuningStaffFragment mSuningStaffFragment;
    private SocietyAuthFragment mSocietyAuthFragment;
    /**
     * Intent extra key; when it is true the activity was opened after a failed verification and
     * the upload notice dialog is skipped.
     */
    public static final String AUTHORITY_FAIL = "authority_fail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority, true);
        // initView must run first because the tab switching in initData restyles the tab views
        // that initView looks up.
        initView();
        initData();
    }

    private void showUserInfoUploadDialog() {
        // A missing extra reads as false, so a plain launch shows the dialog; its cancel button
        // closes the activity, and its confirm button has no listener here.
        boolean aBoolean = getIntent().getBooleanExtra(AUTHORITY_FAIL, false);
        if (!aBoolean) {
            displayDialog(null, "用户信息上传仅用于在星河平台的身份认证审核使用", "取消",
                    view -> finish(), "确认", null);

        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setHeaderTitle(R.string.authority_title);
        ImageView icon = (ImageView) findViewById(R.id.iv_action_icon);
        icon.setVisibility(View.GONE);
        TextView mCompleteTv = (TextView) findViewById(R.id.tv_complete);
        mCompleteTv.setVisibility(View.GONE);
        mTabLeftTv = (TextView) findViewById(R.id.tab_left);
        mTabLeftTv.setText(R.string.undergraduate_authority);
        mTabLeftTv.setOnClickListener(this);
        mTabMiddleTv = (TextView) findViewById(R.id.tab_middle);
        mTabMiddleTv.setText(R.string.staff_authority);
        mTabMiddleTv.setOnClickListener(this);
        mTabRightTv = (TextView) findViewById(R.id.tab_right);
        mTabRightTv.setText(R.string.society_authority);
        mTabRightTv.setOnClickListener(this);
    }

    private void initData() {
        if (getIntent() != null) {
            //非认证失败进入时提示用户信息上传的用途
            showUserInfoUploadDialog();
            mClickFlag = getIntent().getStringExtra("clickFlag");
            mSelect = getIntent().getStringExtra("select");
            //默认选中"高校学生认证"Fragment
            mCurrentFragment = STUDENT;
            mFragmentManager = getSupportFragmentManager();
            mUndergraduateAuthorityFragment = UndergraduateAuthorityFragment.getInstance(mFragmentManager, this,mClickFlag);
            mSuningStaffFragment = SuningStaffFragment.getInstance(this);
            mSocietyAuthFragment = SocietyAuthFragment.getInstance(mFragmentManager,this,mClickFlag);
            // Only the literal values "left" and "middle" pick the first two tabs; any other
            // value, including null, opens the society tab.
            if ("left".equals(mSelect)) {
                switchFragment(mUndergraduateAuthorityFragment);
            } else if ("middle".equals(mSelect)) {
                mCurrentFragment = SUNING;
                switchTabView(false, true, false);
                if (mSuningStaffFragment == null) {
                    mSuningStaffFragment = SuningStaffFragment.getInstance(this);
                }
                switchFragment(mSuningStaffFragment);
            } else {
                mCurrentFragment = SOCIAL;
                switchTabView(false,false, true);
                if (mSocietyAuthFragment == null) {
                    mSocietyAuthFragment = SocietyAuthFragment.getInstance(mFragmentManager, this,mClickFlag);
                }
                switchFragment(mSocietyAuthFragment);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Each branch keeps the same order: set the routing key first so results go to the tab now
        // shown, restyle the tabs, create the fragment if it is still missing, switch to it, then
        // close the keyboard that a field in the previous tab may have opened.
        if (v.getId() == R.id.tab_middle) {
            mCurrentFragment = SUNING;
            switchTabView(false, true, false);
            if (mSuningStaffFragment == null) {
                mSuningStaffFragment = SuningStaffFragment.getInstance(this);
            }
            switchFragment(mSuningStaffFragment);
            this.hideSoftInputFromWindow(v);
        } else if (v.getId() == R.id.tab_right) {
            mCurrentFragment = SOCIAL;
            switchTabView(false, false, true);
            if (mSocietyAuthFragment == null) {
                mSocietyAuthFragment = SocietyAuthFragment.getInstance(mFragmentManager, this,mClickFlag);
            }
            switchFragment(mSocietyAuthFragment);
            this.hideSoftInputFromWindow(v);
        } else if (v.getId() == R.id.tab_left) {
            mCurrentFragment = STUDENT;
            switchTabView(true, false, false);
            if (mUndergraduateAuthorityFragment == null) {
                mUndergraduateAuthorityFragment = UndergraduateAuthorityFragment.getInstance(mFragmentManager, this,mClickFlag);
            }
            switchFragment(mUndergraduateAuthorityFragment);
            this.hideSoftInputFromWindow(v);
        }
    }

    /**
     * Every call here passes exactly one true flag; the selected tab gets white text on its
     * selected background, and the other two get orange text on their plain backgrounds, each
     * position using its own drawables.
     */
    private void switchTabView(boolean switchLeft, boolean switchMiddle, boolean switchRight) {
        if (switchLeft) {
            mTabLeftTv.setTextColor(getResources().getColor(R.color.pub_color_white));
            mTabLeftTv.setBackgroundResource(R.drawable.bg_study_record_selected_tab_training);
        } else {
            mTabLeftTv.setTextColor(getResources().getColor(R.color.pub_color_orange));
            mTabLeftTv.setBackgroundResource(R.drawable.bg_study_record_tab_training);
        }
        if (switchMiddle) {
            mTabMiddleTv.setTextColor(getResources().getColor(R.color.pub_color_white));
            mTabMiddleTv.setBackgroundResource(R.drawable.bg_exam_record_tab_training_middle_selected);
        } else {
            mTabMiddleTv.setTextColor(getResources().getColor(R.color.pub_color_orange));
            mTabMiddleTv.setBackgroundResource(R.drawable.bg_exam_record_tab_training_middle);
        }
        if (switchRight) {
            mTabRightTv.setTextColor(getResources().getColor(R.color.pub_color_white));
            mTabRightTv.setBackgroundResource(R.drawable.bg_exam_record_selected_tab_training);
        } else {
            mTabRightTv.setTextColor(getResources().getColor(R.color.pub_color_orange));
            mTabRightTv.setBackgroundResource(R.drawable.bg_exam_record_tab_training);
        }
    }

    /**
     * Fragments are hidden rather than replaced, so each tab keeps its view and typed input while
     * another tab is shown; isAdded decides whether the fragment is added once, tagged with its
     * class name, or just shown again.
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mCurFragment != null) {
            ft.hide(mCurFragment);
        }
        // Set before the commit so that the next switch hides this fragment.
        mCurFragment = fragment;
        if (!fragment.isAdded()) {
            ft.add(R.id.authority_layout, fragment, fragment.getClass().getName());
        } else {
            ft.show(fragment);
        }
        // commitAllowingStateLoss does not throw if the activity state has already been saved, at
        // the cost that this change can be lost when the state is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * 将返回结果交给当前显示的Fragment处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The else branch covers the middle-tab key and any other value; the result reaches the
        // fragment before the superclass call.
        if (STUDENT.equals(mCurrentFragment)) {
            mUndergraduateAuthorityFragment.onActivityResult(requestCode, resultCode, data);
        } else if (SOCIAL.equals(mCurrentFragment)) {
            mSocietyAuthFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            mSuningStaffFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInputFromWindow(View view) {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The clicked tab's window token identifies the window whose keyboard is closed, and flag
        // 0 asks for no special hiding behaviour.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
