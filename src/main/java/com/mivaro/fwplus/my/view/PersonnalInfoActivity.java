/*
 * Shows and edits the signed-in user's profile: name, phone, gender, masked ID number, address,
 * career, job intentions, skill count and verification status. onCreate asks the presenter for
 * user info, and setUserInfo fills the views either from the server's user (then stored encrypted)
 * or, when the response code is 0, from the locally stored user with its fields decrypted. The
 * address picker, career wheel dialog and job-intention tags write into shared fields (region
 * names and codes, mCareerCode, mJobIntentionCodes), which the 完成 button sends through
 * presenter.updateUser; on a success code setUpdateUserData copies them into the stored user. The
 * verification row opens AuthorityActivity, and its result refreshes the status label through
 * presenter callbacks and updateAuthState.
 */
package com.mivaro.fwplus.my.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lljjcoder.citypickerview.widget.CityPicker;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.custome.view.CustomTagView;
import com.mivaro.fwplus.custome.view.wheelview.ArrayWheelAdapter;
import com.mivaro.fwplus.custome.view.wheelview.OnWheelChangedListener;
import com.mivaro.fwplus.custome.view.wheelview.WheelView;
import com.mivaro.fwplus.dao.db.LoginDb;
import com.mivaro.fwplus.model.JobIntentionListBean;
import com.mivaro.fwplus.model.User;
import com.mivaro.fwplus.model.UserInfo;
import com.mivaro.fwplus.my.MyPageContract;
import com.mivaro.fwplus.my.auth.AuthorityActivity;
import com.mivaro.fwplus.my.help.HelperDeailActivity;
import com.mivaro.fwplus.my.model.CareerBean;
import com.mivaro.fwplus.my.model.SocietyAuthResult;
import com.mivaro.fwplus.my.model.UndergraduateResultBean;
import com.mivaro.fwplus.my.model.UpdateUserBean;
import com.mivaro.fwplus.my.presenter.PersonnalInfoPresenter;
import com.mivaro.fwplus.my.view.adapter.LearnAdapter;
import com.mivaro.fwplus.training.home.TrainingHomeActivity;
import com.mivaro.fwplus.utils.AesEncryptionUtil;
import com.mivaro.fwplus.utils.FWPlusLog;

import java.util.ArrayList;
import java.util.List;

//个人信息
public class PersonnalInfoActivity extends BaseActivity implements MyPageContract.PersonnalInfoView, View.OnClickListener {
    private static final String TAG = "PersonnalInfoActivity";
    /**
     * Holds the most recently built career dialog so the wheel's confirm and cancel handlers can
     * dismiss it.
     */
    private Dialog dialog;
    private Context mContext;
    private TextView mCompleteTv;
    private TextView mNameTv;
    private TextView mMobileTv;
    private TextView mSexTv;
    private TextView mIDTv;
    private TextView mSuningTv;
    private LinearLayout mAddressL;
    private TextView mAddressTv;
    private LinearLayout mCareerL;
    private TextView mCareerTv;
    private LinearLayout mAuthorityL;
    private TextView mAuthorityTitleTv;
    private TextView mAuthorityTv;
    private ImageView mAuthorityIv;
    private LinearLayout mSkillL;
    private TextView mSkillTv;
    private MyPageContract.PersonnalInfoPresenter mPresenter;
    //职业LIST
    private List<CareerBean.Data> mCareerList = new ArrayList<>();
    /**
     * Display names for the career wheel, appended by setCareerList from each career's name in
     * list order; a wheel index is used for both this list and mCareerList, so the two must stay
     * in step.
     */
    private List<String> mItemList = new ArrayList<>();
    //职业code
    private String mCareerCode;
    private TextView mLevelLabel, mLearnTargetTv;
    private RecyclerView mRecyclerView;
    private LearnAdapter mLearnAdpater;
    private RelativeLayout mLearnTargetLayout;
    private CustomTagView mCustomTagView;
    /**
     * Comma-separated codes of the checked job intentions, seeded from the loaded list and edited
     * by tag clicks; it can hold empty segments, which the 完成 handler drops before sending.
     */
    private String mJobIntentionCodes = "";
    private List<JobIntentionListBean> mJobIntentionListBeen = new ArrayList<>();
    //地址
    private String mProvince = "", mProvinceCode = "", mCity = "", mCityCode = "", mArea = "", mAreaCode = "";
    /**
     * Request code for the AuthorityActivity launch; onActivityResult acts only on results
     * carrying this code.
     */
    private int authority = 104;
    private int suningStaffAuthority = 105;
    // 滚动选择器
    private CityPicker mCityPicker = null;
    /**
     * Created lazily by chooseCareerDialog over mItemList and replaced whenever the wheel reports
     * a change.
     */
    private ArrayWheelAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personnal_info, true);
        setPresenter(new PersonnalInfoPresenter(this));
        mContext = this;
        initView();
        initData();
    }

    /**
     * Looks up the views and makes this activity the click listener of the 完成 button and the
     * address, career, authority and skill rows; onClick then dispatches on the view id.
     */
    private void initView() {
        setHeaderTitle(R.string.personnal_info_title);
        ImageView icon = (ImageView) findViewById(R.id.iv_action_icon);
        showTitleLine(true);
        icon.setVisibility(View.GONE);


        mCompleteTv = (TextView) findViewById(R.id.tv_complete);
        mCompleteTv.setVisibility(View.VISIBLE);
        mCompleteTv.setOnClickListener(this);
        mNameTv = (TextView) findViewById(R.id.txt_name);
        mMobileTv = (TextView) findViewById(R.id.txt_mobile);
        mSexTv = (TextView) findViewById(R.id.txt_sex);
        mIDTv = (TextView) findViewById(R.id.txt_id);
        mSuningTv = (TextView) findViewById(R.id.txt_suning);
        mAddressL = (LinearLayout) findViewById(R.id.ll_address);
        mAddressL.setOnClickListener(this);
        mAddressTv = (TextView) findViewById(R.id.txt_address);
        mAddressTv = (TextView) findViewById(R.id.txt_address);
        mCareerL = (LinearLayout) findViewById(R.id.ll_career);
        mCareerL.setOnClickListener(this);
        mCareerTv = (TextView) findViewById(R.id.txt_career);
        mAuthorityTitleTv = (TextView) findViewById(R.id.authoritytitle);
        mAuthorityL = (LinearLayout) findViewById(R.id.ll_authority);
        mAuthorityL.setOnClickListener(this);
        mAuthorityTv = (TextView) findViewById(R.id.txt_authority);
        mAuthorityIv = (ImageView) findViewById(R.id.img_authority);
        mSkillL = (LinearLayout) findViewById(R.id.ll_skill);
        mSkillL.setOnClickListener(this);
        mSkillTv = (TextView) findViewById(R.id.txt_skill);
        mLevelLabel = (TextView) findViewById(R.id.txt_level_label);
        mLearnTargetTv = (TextView) findViewById(R.id.learn_target_tv);
        mLearnTargetLayout = (RelativeLayout) findViewById(R.id.learn_target_layout);
        mCustomTagView = (CustomTagView) findViewById(R.id.learn_custom_tag);
    }


    private void initData() {
        mPresenter.getUserInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_address) {
            // The soft keyboard is hidden first so it does not cover the picker; the picker is
            // opened only inside the isActive check.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                selectAddress();
            }
        } else if (v.getId() == R.id.ll_career) {
            // With no career names loaded yet, the presenter is asked for them instead, and
            // setCareerList opens the dialog once they arrive.
            if (mItemList != null && mItemList.size() > 0) {
                chooseCareerDialog();
            } else {
                // 如果item条目为null,重新请求接口获取职业数据
                mPresenter.updateProfit();
            }
        } else if (v.getId() == R.id.ll_authority) {
            // Verification can be started only while the label reads 未认证 or 认证失败; under review or
            // approved states ignore the tap.
            boolean toAuthority = "未认证".equals(mAuthorityTv.getText().toString());
            boolean authorityFail = "认证失败".equals(mAuthorityTv.getText().toString());
            if (toAuthority || authorityFail) {
                mAuthorityIv.setVisibility(View.VISIBLE);
                Intent intent = new Intent(mContext, AuthorityActivity.class);
                // 参数告诉 认证页面  跳转页面
                intent.putExtra("clickFlag", "person");
                intent.putExtra("select", "left");
                // 认证失败标志
                intent.putExtra("authority_fail", authorityFail);
                // The result comes back through onActivityResult with this request code, where the
                // returned "fragment" extra picks which status to refresh.
                startActivityForResult(intent, authority);
            }
        } else if (v.getId() == R.id.ll_skill) {
            startActivity(new Intent(mContext, TrainingHomeActivity.class));
        } else if (v.getId() == R.id.tv_complete) {
            // 完成按钮，提交用户信息到后台
            String mCurJobCodes = "";
            FWPlusLog.i(TAG, "mJobIntentionCodes=" + mJobIntentionCodes);
            if (!TextUtils.isEmpty(mJobIntentionCodes)) {
                String[] mJobArray = mJobIntentionCodes.split(",");
                if (mJobArray != null && mJobArray.length > 0) {
                    // 如果有求职意向被选择
                    for (int i = 0; i < mJobArray.length; i++) {
                        if (!TextUtils.isEmpty(mJobArray[i])) {
                            mCurJobCodes = mCurJobCodes + mJobArray[i] + ",";
                        }
                    }
                }
                // Only a comma after index 0 is trimmed, so a list like "A," loses its comma while
                // an empty result stays empty.
                if (mCurJobCodes.lastIndexOf(",") > 0) {
                    mCurJobCodes = mCurJobCodes.substring(0, mCurJobCodes.lastIndexOf(","));
                }
            }
            FWPlusLog.i(TAG, "mCurJobCodes=" + mCurJobCodes);
            // 请求服务器
            mPresenter.updateUser(mProvinceCode, mProvince, mCityCode, mCity, mAreaCode, mArea, mCurJobCodes, mCareerCode);
        } else if (v.getId() == R.id.ll_level_label) {
            Intent i = new Intent(this, HelperDeailActivity.class);
            i.putExtra("problemType", 7);
            startActivity(i);
        }
    }

    /**
     * 地址三级联动控件
     */
    private void selectAddress() {
        FWPlusLog.i(TAG, "#fun_selectAddress");
        if (mCityPicker == null) {
            mCityPicker = new CityPicker.Builder(this)
                    .textSize(14)
                    .title("")
                    .titleBackgroundColor("#f7f7f7")
                    .confirTextColor("#444444")
                    .cancelTextColor("#ff4400")
                    .province("江苏省")
                    .city("南京")
                    .district("玄武区")
                    .textColor(Color.parseColor("#333333"))
                    .provinceCyclic(true)
                    .cityCyclic(false)
                    .districtCyclic(false)
                    .visibleItemsCount(7)
                    .itemPadding(10)
                    .onlyShowProvinceAndCity(false)
                    .backgroundPop(0x85000000)
                    .build();
        }
        if (!mCityPicker.isShow()) {
            mCityPicker.show();
        }
        // The selection listener is set again on every call, replacing the previous one on the
        // reused picker.
        mCityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // The picker hands back six values as name/code pairs for province, city and
                // district; a shorter array throws at the missing index, which is logged, and
                // fields assigned before that index keep their new values.
                try {
                    mProvince = citySelected[0].trim();
                    mProvinceCode = citySelected[1].trim();
                    mCity = citySelected[2].trim();
                    mCityCode = citySelected[3].trim();
                    mArea = citySelected[4].trim();
                    mAreaCode = citySelected[5].trim();
                    mAddressTv.setText(mProvince + "-" + mCity + "-" + mArea);
                } catch (Exception ex) {
                    FWPlusLog.i(TAG, "#fun_selectAddress:ex=" + ex);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void setPresenter(MyPageContract.PersonnalInfoPresenter presenter) {
        mPresenter = presenter;
    }


    @Override
    public void setCareerList(List<CareerBean.Data> careerDataList) {
        mCareerList = careerDataList;
        if (careerDataList != null && careerDataList.size() > 0) {
            FWPlusLog.i(TAG, "#fun_setCareerList:careerDataList.size()=" + careerDataList.size());
            for (int i = 0; i < careerDataList.size(); i++) {
                // item展示条目集合
                mItemList.add(careerDataList.get(i).getName());
            }
            // 弹窗展示
            chooseCareerDialog();
        }
    }

    @Override
    public void setUpdateUserData(UpdateUserBean updateUserData) {
        FWPlusLog.i(TAG, "#fun_setUpdateUserData:updateUserData=" + updateUserData);
        String mCode = updateUserData.getCode();
        if ("0".equals(mCode)) {
            displayToast("修改用户信息失败！");
        } else if ("1".equals(mCode)) {
            // 更新成功
            User user = LoginDb.getInstance().getUserInfo();
            if (user != null) {
                // 地址赋值
                user.setProvince(mProvince);
                user.setProvinceCode(mProvinceCode);
                user.setCity(mCity);
                user.setCityCode(mCityCode);
                user.setArea(mArea);
                user.setAreaCode(mAreaCode);

                user.setProfessionCode(mCareerCode);
                // The career name is read back from the label, which the wheel's confirm button or
                // setUserInfo filled.
                user.setProfession(mCareerTv.getText().toString());

                // 更新求职意向集合
                FWPlusLog.i(TAG, "#fun_setUpdateUserData:mJobIntentionListBeen=" + mJobIntentionListBeen);
                for (int i = 0; i < mJobIntentionListBeen.size(); i++) {
                    FWPlusLog.i(TAG, "kai=" + mJobIntentionListBeen.get(i).getName() + mJobIntentionListBeen.get(i).getCode());
                }
                // The stored intention list is the one loaded in setUserInfo, not rebuilt from
                // mJobIntentionCodes.
                user.setJobIntentionList(mJobIntentionListBeen);
                // 用户数据重新保存到数据库
                LoginDb.getInstance().saveUserInfo(user);
                displayToast("修改用户信息成功！");
            }
        }
    }

    /**
     * 职业弹窗选择器
     */
    private void chooseCareerDialog() {
        dialog = new Dialog(mContext, R.style.customShowdialog);
        dialog.setContentView(R.layout.item_career);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CLIP_HORIZONTAL);
        final WheelView loopView = (WheelView) dialogWindow.findViewById(R.id.loopView);
        loopView.setVisibleItems(5);
        // The adapter is created only once, so later dialogs reuse it unless the change listener
        // has replaced it.
        if (mAdapter == null) {
            mAdapter = new ArrayWheelAdapter(mContext, mItemList);
        }
        loopView.setViewAdapter(mAdapter);
        // The wheel opens on the second entry, not the first.
        loopView.setCurrentItem(1);
        TextView tv_sure = (TextView) dialogWindow.findViewById(R.id.txt_sure);
        // On every wheel change the adapter is rebuilt from mItemList and the current position is
        // restored, so the shown names follow the list's contents.
        OnWheelChangedListener yearListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int current = loopView.getCurrentItem();
                mAdapter = new ArrayWheelAdapter(mContext, mItemList);
                loopView.setViewAdapter(mAdapter);
                loopView.setCurrentItem(current);
            }
        };
        loopView.addChangingListener(yearListener);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same index selects the name from mItemList and the code from mCareerList.
                int index = loopView.getCurrentItem();
                mCareerTv.setText(mItemList.get(index));
                mCareerCode = mCareerList.get(index).getCode();
                FWPlusLog.i(TAG, "mCareerCode=" + mCareerCode);
                dialog.dismiss();
            }
        });
        TextView tv_cancel = (TextView) dialogWindow.findViewById(R.id.txt_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Width and height are applied after the content is set and before show, so the dialog
        // spans the screen width at the bottom.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }


    /**
     * startActivityForResult回调处理，根据返回的认证页面刷新认证状态
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == authority && data != null) {
            // "undergraduate" and "company" trigger a server lookup answered in
            // setStudentAuthResultMsg or setSocietyAuthResultMsg; any other value is ignored.
            String curFragment = data.getStringExtra("fragment");
            if ("undergraduate".equals(curFragment)) {
                // 返回至学生认证
                mPresenter.getUndergraduateResultMsg();
            } else if ("suningstaff".equals(curFragment)) {
                // 返回至员工认证
                mAuthorityTv.setText("已认证");
                mAuthorityIv.setVisibility(View.INVISIBLE);
                mAuthorityTv.setTextColor(ContextCompat.getColor(mContext, R.color.bg_tv));
                // 员工返回时,刷新本地用户信息
                User user = LoginDb.getInstance().getUserInfo();
                if (user != null) {
                    user.setInnerSnIdentity(1);
                    LoginDb.getInstance().saveUserInfo(user);
                }
            } else if ("company".equals(curFragment)) {
                // 返回至社会认证
                mPresenter.getSocietyResultMsg();
            }
        }
    }

    @Override
    public void setStudentAuthResultMsg(UndergraduateResultBean undergraduateResultBean) {
        FWPlusLog.i(TAG, "setStudentAuthResultMsg " + undergraduateResultBean.getData());
        String mCode = undergraduateResultBean.getCode();
        if ("0".equals(mCode)) {
            // 认证失败！
            mAuthorityTv.setText("认证失败");
            mAuthorityL.setFocusable(true);
        } else if ("1".equals(mCode)) {
            // 正在审核
            displayAlertMessag(getString(R.string.tips_authing), getString(R.string.finish));
            // Only the in-school flag is passed, with the other two states 0, so updateAuthState
            // uses its 0 to 3 mapping of the first argument.
            UndergraduateResultBean.Data mData = undergraduateResultBean.getData();
            if (mData != null) {
                // 更新认证状态显示
                updateAuthState(mData.getInschoolFlag(), 0, 0);
            }
        }
    }

    @Override
    public void setSocietyAuthResultMsg(SocietyAuthResult bean) {
        int code = bean.getCode();
        if (code == 0) {
            mAuthorityTv.setText("认证失败");
            mAuthorityL.setFocusable(true);
        } else if (1 == code) {
            // 正在审核
            displayAlertMessag(getString(R.string.tips_authing), getString(R.string.finish));
            SocietyAuthResult.DataBean mData = bean.getData();
            if (mData != null) {
                // 更新认证状态显示
                updateAuthState(mData.getSocialFlag(), 0, 0);
            }
        }
    }


    @Override
    public void setUserInfo(UserInfo userInfo) {
        FWPlusLog.i(TAG, "#fun_setUserInfo:userInfo=" + userInfo);
        int mCode = userInfo.getCode();
        if (mCode == 0) {
            // 如果网络请求失败,获取本地数据库用户信息展示
            User mUser = LoginDb.getInstance().getUserInfo();
            if (mUser != null) {
                mNameTv.setText(AesEncryptionUtil.decrypt(mUser.getCustName()));
                mMobileTv.setText(AesEncryptionUtil.decrypt(mUser.getPhone()));
                mSexTv.setText(mUser.getGender() == 0 ? ("女") : ("男"));
                String cardNum = AesEncryptionUtil.decrypt(mUser.getCardNum());
                FWPlusLog.i(TAG, "cardNum1 empty=" + TextUtils.isEmpty(cardNum));
                if (TextUtils.isEmpty(cardNum)) {
                    mIDTv.setText("");
                } else {
                    // Shows at most the first two characters, fourteen asterisks, then everything
                    // from index 16 on. An 18-character number displays as 2 + 14 + 2 characters.
                    mIDTv.setText(cardNum.substring(0, Math.min(2, cardNum.length())) + "**************" + cardNum.substring(Math.min(16, cardNum.length())));
                }
                mSuningTv.setText(AesEncryptionUtil.decrypt(mUser.getSnCardNum()));
                // The address is shown and taken for submission only when the province is non-null
                // and city and area are non-empty; otherwise the region fields keep their earlier
                // values.
                if (mUser.getProvince() != null && !TextUtils.isEmpty(mUser.getCity()) && !TextUtils.isEmpty(mUser.getArea())) {
                    mAddressTv.setText(mUser.getProvince() + "-" + mUser.getCity() + "-" + mUser.getArea());
                    takeUserAddress(mUser);
                }
                if (!TextUtils.isEmpty(mUser.getProfession())) {
                    mCareerTv.setText(mUser.getProfession());
                    mCareerCode = mUser.getProfessionCode();
                }
                // Shows the earned and total skill counts, for example 已获得3个(共10个).
                mSkillTv.setText("已获得" + mUser.getMySkill() + "个(共" + mUser.getTotalSkill() + "个)");
                mLevelLabel.setText(!TextUtils.isEmpty(mUser.getMyLevelTag()) ? mUser.getMyLevelTag() : getString(R.string.nothing));
                // The intention section is shown only when the list has entries; otherwise both
                // its title and tag layout are hidden.
                mJobIntentionListBeen = mUser.getJobIntentionList();
                // 求职意向
                if (mJobIntentionListBeen != null && mJobIntentionListBeen.size() != 0) {
                    mLearnTargetTv.setVisibility(View.VISIBLE);
                    mLearnTargetLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < mJobIntentionListBeen.size(); i++) {
                        JobIntentionListBean mJobIntentionListBean = mJobIntentionListBeen.get(i);
                        // Appends each checked entry's code plus a comma and then trims the last
                        // comma, so checked codes 3 and 7 give "3,7"; the appending starts from
                        // the current value of mJobIntentionCodes.
                        if (mJobIntentionListBean.getChecked() == 1) {
                            //表示已选择
                            mJobIntentionCodes = mJobIntentionCodes + mJobIntentionListBean.getCode() + ",";
                        }
                    }
                    if (mJobIntentionCodes.lastIndexOf(",") > 0) {
                        mJobIntentionCodes = mJobIntentionCodes.substring(0, mJobIntentionCodes.lastIndexOf(","));
                    }
                    mCustomTagView.addItemList(mJobIntentionListBeen);
                    // 添加点击事件监听
                    mCustomTagView.setOnItemClickListener(new CustomTagView.OnItemClickListener() {
                        @Override
                        public void onItemClick(JobIntentionListBean jobIntentionListBean) {
                            FWPlusLog.i("FWPlus", "自定义控件 jobIntentionListBean=" + jobIntentionListBean.getName() + " checked = " + jobIntentionListBean.getChecked());
                            String checked = String.valueOf(jobIntentionListBean.getChecked());
                            String jobCode = jobIntentionListBean.getCode();
                            if ("1".equals(checked)) {
                                // 勾选
                                if (!mJobIntentionCodes.contains(jobCode)) {
                                    // Adding uses a leading comma, so from an empty string
                                    // checking code 5 gives ",5"; the 完成 handler drops the empty
                                    // first segment.
                                    mJobIntentionCodes = mJobIntentionCodes + "," + jobCode;
                                }
                            } else {
                                // 取消勾选
                                if (mJobIntentionCodes.contains(jobCode)) {
                                    // Removing replaces the code text with nothing, so "3,7" with
                                    // 3 unchecked becomes ",7"; leftover empty segments are
                                    // removed at submit.
                                    mJobIntentionCodes = mJobIntentionCodes.replace(jobCode, "");
                                    FWPlusLog.i(TAG, "mJobIntentionCodes=" + mJobIntentionCodes);
                                }
                            }
                        }
                    });
                } else {
                    FWPlusLog.i("FWPlus", "隐藏求职意向");
                    mLearnTargetTv.setVisibility(View.GONE);
                    mLearnTargetLayout.setVisibility(View.GONE);
                }

                // With no staff identity the student status is fetched from the server; 1 shows
                // the row as verified and not focusable; other values leave the row as laid out.
                if (mUser.getInnerSnIdentity() == 0) {
                    mPresenter.getUndergraduateResultMsg();
                } else if (mUser.getInnerSnIdentity() == 1) {
                    // 已认证灰色
                    mAuthorityTv.setText("已认证");
                    mAuthorityL.setFocusable(false);
                    mAuthorityIv.setVisibility(View.INVISIBLE);
                    mAuthorityTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_time));
                }

            }
        } else {
            // 网络请求成功,拿取服务器数据
            User mUser = userInfo.getData();
            if (mUser != null) {
                mNameTv.setText(mUser.getCustName());
                mMobileTv.setText(mUser.getPhone());
                mSexTv.setText(mUser.getGender() == 0 ? ("女") : ("男"));
                String cardNum = mUser.getCardNum();
                FWPlusLog.i(TAG, "cardNum empty=" + TextUtils.isEmpty(cardNum));
                if (TextUtils.isEmpty(cardNum)) {
                    mIDTv.setText("");
                } else {
                    // Same masking as the local branch; a 10-character number shows its first two
                    // characters and fourteen asterisks, since substring from index 10 is empty.
                    mIDTv.setText(cardNum.substring(0, Math.min(2, cardNum.length())) + "**************" + cardNum.substring(Math.min(16, cardNum.length())));
                }
                mSuningTv.setText(mUser.getSnCardNum());
                if (mUser.getProvince() != null && !TextUtils.isEmpty(mUser.getCity()) && !TextUtils.isEmpty(mUser.getArea())) {
                    mAddressTv.setText(mUser.getProvince() + "-" + mUser.getCity() + "-" + mUser.getArea());
                    takeUserAddress(mUser);
                }
                if (!TextUtils.isEmpty(mUser.getProfession())) {
                    mCareerTv.setText(mUser.getProfession());
                    mCareerCode = mUser.getProfessionCode();
                }
                // 将按钮状态设置
                updateAuthState(mUser.getInnerSchool(), mUser.getInnerSnIdentity(), mUser.getInnerSocial());
                mSkillTv.setText("已获得" + mUser.getMySkill() + "个(共" + mUser.getTotalSkill() + "个)");
                mLevelLabel.setText(!TextUtils.isEmpty(mUser.getMyLevelTag()) ? mUser.getMyLevelTag() : getString(R.string.nothing));
                mJobIntentionListBeen = mUser.getJobIntentionList();
                // 求职意向
                if (mJobIntentionListBeen != null && mJobIntentionListBeen.size() != 0) {
                    mLearnTargetTv.setVisibility(View.VISIBLE);
                    mLearnTargetLayout.setVisibility(View.VISIBLE);
                    // 需要判断默认的求职意向
                    for (int i = 0; i < mJobIntentionListBeen.size(); i++) {
                        JobIntentionListBean mJobIntentionListBean = mJobIntentionListBeen.get(i);
                        if (mJobIntentionListBean.getChecked() == 1) {
                            //表示已选择
                            mJobIntentionCodes = mJobIntentionCodes + mJobIntentionListBean.getCode() + ",";
                        }
                    }
                    if (mJobIntentionCodes.lastIndexOf(",") > 0) {
                        mJobIntentionCodes = mJobIntentionCodes.substring(0, mJobIntentionCodes.lastIndexOf(","));
                    }
                    mCustomTagView.addItemList(mJobIntentionListBeen);
                    // 添加点击事件监听
                    mCustomTagView.setOnItemClickListener(new CustomTagView.OnItemClickListener() {
                        @Override
                        public void onItemClick(JobIntentionListBean jobIntentionListBean) {
                            FWPlusLog.i("FWPlus", "自定义控件 jobIntentionListBean=" + jobIntentionListBean.getName() + " checked = " + jobIntentionListBean.getChecked());
                            String checked = String.valueOf(jobIntentionListBean.getChecked());
                            String jobCode = jobIntentionListBean.getCode();
                            if ("1".equals(checked)) {
                                // 勾选
                                if (!mJobIntentionCodes.contains(jobCode)) {
                                    mJobIntentionCodes = mJobIntentionCodes + "," + jobCode;
                                }
                            } else {
                                // 取消勾选
                                if (mJobIntentionCodes.contains(jobCode)) {
                                    mJobIntentionCodes = mJobIntentionCodes.replace(jobCode, "");
                                    FWPlusLog.i(TAG, "mJobIntentionCodes=" + mJobIntentionCodes);
                                }
                            }
                        }
                    });
                } else {
                    FWPlusLog.i("FWPlus", "隐藏求职意向");
                    mLearnTargetTv.setVisibility(View.GONE);
                    mLearnTargetLayout.setVisibility(View.GONE);
                }
                // 将用户信息与认证信息加密存储
                LoginDb.getInstance().saveUserInfoAndEncrypt(mUser);
            }
        }

    }

    /** Takes the loaded user's address into the fields 完成 sends, as the region picker sets them. */
    private void takeUserAddress(User user) {
        mProvince = user.getProvince();
        mProvinceCode = user.getProvinceCode();
        mCity = user.getCity();
        mCityCode = user.getCityCode();
        mArea = user.getArea();
        mAreaCode = user.getAreaCode();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 根据认证状态更新认证项的显示
     * 社会认证 0 - 未认证, 1- 认证中, 2 - 认证完成, 3 - 认证失败
     * 学生认证 0 - 未认证, 1- 认证中, 2 - 认证完成, 3 - 认证失败
     *
     * @param studentState 学生认证状态
     * @param suningState  员工
     * @param societyState 社会认证状态
     */
    private void updateAuthState(int studentState, int suningState, int societyState) {
        if (suningState == 0 && societyState == 0) {
            if (studentState == 0) {
                // 未认证
                mAuthorityTv.setText("未认证");
                // Failed and unverified states keep the row focusable with its arrow visible,
                // matching the labels that onClick accepts for starting verification.
                mAuthorityL.setFocusable(true);
                mAuthorityIv.setVisibility(View.VISIBLE);
                mAuthorityTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_time));
            } else if (studentState == 1) {
                // 审核中
                mAuthorityTv.setText("正在审核");
                mAuthorityL.setFocusable(false);
                mAuthorityIv.setVisibility(View.INVISIBLE);
                mAuthorityTv.setTextColor(ContextCompat.getColor(mContext, R.color.bg_tv));
            } else if (studentState == 2) {
                // 认证通过
                mAuthorityTv.setText("认证通过");
                mAuthorityL.setFocusable(false);
                mAuthorityIv.setVisibility(View.INVISIBLE);
                mAuthorityTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_time));
            } else if (studentState == 3) {
                // 认证失败
                mAuthorityTv.setText("认证失败");
                mAuthorityL.setFocusable(true);
                mAuthorityIv.setVisibility(View.VISIBLE);
                mAuthorityTv.setTextColor(ContextCompat.getColor(mContext, R.color.bg_tv));
            }
        } else if (suningState == 1) {
            // 员工认证通过
            mAuthorityTv.setText("已认证");
            mAuthorityL.setFocusable(false);
            mAuthorityIv.setVisibility(View.INVISIBLE);
            mAuthorityTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_time));
        } else if (societyState == 0) {
            // 未认证
            mAuthorityTv.setText("未认证");
            mAuthorityL.setFocusable(true);
            mAuthorityIv.setVisibility(View.VISIBLE);
            mAuthorityTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_time));
        } else if (societyState == 1) {
            // 审核中
            mAuthorityTv.setText("正在审核");
            mAuthorityL.setFocusable(false);
            mAuthorityIv.setVisibility(View.INVISIBLE);
            mAuthorityTv.setTextColor(ContextCompat.getColor(mContext, R.color.bg_tv));
        } else if (societyState == 2) {
            // 认证通过
            mAuthorityTv.setText("认证通过");
            mAuthorityL.setFocusable(false);
            mAuthorityIv.setVisibility(View.INVISIBLE);
            mAuthorityTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_time));
        } else if (societyState == 3) {
            // 认证失败
            mAuthorityTv.setText("认证失败");
            mAuthorityL.setFocusable(true);
            mAuthorityIv.setVisibility(View.VISIBLE);
            mAuthorityTv.setTextColor(ContextCompat.getColor(mContext, R.color.bg_tv));
        }
        // 根据认证状态进行提示语切换
        if (studentState != 0) {
            mAuthorityTitleTv.setText(R.string.auth_tip_student);
        } else if (societyState != 0) {
            mAuthorityTitleTv.setText(R.string.auth_tip_society);
        } else if (suningState != 0) {
            mAuthorityTitleTv.setText(R.string.auth_tip_staff);
        } else {
            mAuthorityTitleTv.setText(R.string.auth_tip);
        }
    }
}
