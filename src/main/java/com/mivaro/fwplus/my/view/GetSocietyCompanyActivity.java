/*
 * Lets the user pick a company by typing into a search field and returns the chosen name and code
 * to the calling screen as the activity result. onCreate asks the presenter for the company list,
 * then builds the views, then reads the incoming name and wires up the adapter. The presenter
 * hands the list back through getList, which stores it in mDataList. Each edit of the field runs
 * the watcher, which filters mDataList by substring and shows the result list, the no-data view,
 * or neither. Tapping a result fills the field, hides the keyboard, sets the result and finishes.
 */
package com.mivaro.fwplus.my.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.custome.recycler.DividerItemDecoration;
import com.mivaro.fwplus.custome.view.DelImgView;
import com.mivaro.fwplus.my.MyPageContract;
import com.mivaro.fwplus.my.model.CollegeBean;
import com.mivaro.fwplus.my.presenter.InstitutionsPresenter;
import com.mivaro.fwplus.my.view.adapter.InstitutionsAdapter;
import com.mivaro.fwplus.utils.FWPlusLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the institutions view contract so InstitutionsPresenter can hand the fetched list
 * back through getList.
 */
public class GetSocietyCompanyActivity extends BaseActivity implements
        View.OnClickListener, MyPageContract.InstitutionsView {
    private static final String TAG = "GetSocietyCompanyActivity";
    private TextView mCompleteTv;
    private EditText mCollegeEv;
    private String mCollegeName;
    private String mCollegeCode;
    private RecyclerView mCollegeRecyclerView;
    private InstitutionsAdapter mInstitutionsAdapter;
    /**
     * Starts empty and is replaced, never appended to, by getList; while it is empty the watcher
     * changes nothing on screen.
     */
    private List<CollegeBean.Data> mDataList = new ArrayList<>();
    private MyPageContract.InstitutionsPresenter mPresenter;
    private DelImgView mImgDel;
    private LinearLayout lineNodata;
    /**
     * Assigned only inside the delayed timer task in initData, so it is null for roughly the first
     * 800 ms after start.
     */
    private InputMethodManager mInputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institutions, true);
        setPresenter(new InstitutionsPresenter(this));
        // getList only stores the list, so the request can start before initView has created the
        // views.
        mPresenter.getCompany();//获得公司列表
        initView();
        initData();
    }

    private void initView() {
        setHeaderTitle(R.string.company_title);
        ImageView image = (ImageView) findViewById(R.id.iv_action_icon);
        showTitleLine(true);
        image.setVisibility(View.GONE);
        mCompleteTv = (TextView) findViewById(R.id.tv_complete);
        mCompleteTv.setVisibility(View.GONE);
        mCompleteTv.setOnClickListener(this);
        mCollegeEv = (EditText) findViewById(R.id.edit_college);
        mCollegeEv.setHint(R.string.company_exam);
        mImgDel = (DelImgView) findViewById(R.id.img_delete_mark);
        mCollegeEv.addTextChangedListener(watcher);
        mCollegeRecyclerView = (RecyclerView) findViewById(R.id.rcy_college);
        mCollegeRecyclerView.setVisibility(View.GONE);
        lineNodata = (LinearLayout) findViewById(R.id.line_nodata);
    }

    private void initData() {

        if (getIntent() != null) {
            mCollegeName = getIntent().getStringExtra("company");
            // An incoming name equal to the literal "去填写" is not copied into the field, which
            // stays empty; setting the text here also runs the watcher once.
            if (!"去填写".equals(mCollegeName)) {
                mCollegeEv.setText(mCollegeName);
            }
            mCollegeEv.setFocusable(true);
            mCollegeEv.setFocusableInTouchMode(true);
            mCollegeEv.requestFocus();
            //获取删除所需的接口实例
            mImgDel.setOperEditText(mCollegeEv);
            // The keyboard is requested 800 ms later on the Timer's own background thread rather
            // than at once, and the manager fetched there is the one later used to hide the
            // keyboard.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    mInputManager = (InputMethodManager) mCollegeEv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mInputManager.showSoftInput(mCollegeEv, 0);
                }
            }, 800);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mCollegeRecyclerView.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mCollegeRecyclerView.addItemDecoration(new DividerItemDecoration(
                    this, 1));
            mInstitutionsAdapter = new InstitutionsAdapter(this);
            mCollegeRecyclerView.setAdapter(mInstitutionsAdapter);
            mInstitutionsAdapter.setOnItemClickListener(new InstitutionsAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(String schoolName, String schoolCode) {
                    // setText fires the watcher, which may show the result list again for the
                    // chosen name, so the list and the no-data view are hidden after it.
                    mCollegeEv.setText(schoolName);
                    mCollegeCode = schoolCode;
                    mCollegeRecyclerView.setVisibility(View.GONE);
                    lineNodata.setVisibility(View.GONE);
                    //隐藏键盘
                    View v = getCurrentFocus();
                    if (v != null) {
                        mInputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    //带回公司名称、id
                    Intent intent = new Intent();
                    intent.putExtra("companyName", mCollegeEv.getText().toString());
                    intent.putExtra("companyCode", mCollegeCode);
                    intent.setClassName("com.mivaro.fwplus", "com.mivaro.fwplus.my.auth.AuthorityActivity");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void setPresenter(MyPageContract.InstitutionsPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void getList(List<CollegeBean.Data> collegeDataList) {
        // A null or empty reply keeps the previous list instead of clearing it.
        if (collegeDataList != null && collegeDataList.size() > 0) {
            mDataList = collegeDataList;
        }
    }

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Matching is a case-sensitive substring test on the trimmed text, e.g. " Tech "
            // becomes "Tech" and matches "Alpha Tech" and "Beta Tech" but not "alpha tech".
            String str = mCollegeEv.getText().toString().trim();
            // Edits made before the list has arrived change no visibility, and the filter runs
            // again only on the next edit.
            if (mDataList.size() == 0) {
                return;
            }
            List<CollegeBean.Data> searchList = new ArrayList<>();
            for (CollegeBean.Data collegeBean : mDataList) {
                if (!TextUtils.isEmpty(str) && collegeBean.getName().contains(str)) {
                    searchList.add(collegeBean);
                }
            }
            FWPlusLog.i(TAG, "#afterTextChanged:searchList=" + searchList.size());
            // Empty text hides both views, text with no match shows only the no-data view, and any
            // match shows the list filled with just the matches.
            if (TextUtils.isEmpty(str)) {
                mCollegeRecyclerView.setVisibility(View.GONE);
                lineNodata.setVisibility(View.GONE);
            } else {
                if (searchList.size() == 0) {
                    mCollegeRecyclerView.setVisibility(View.GONE);
                    lineNodata.setVisibility(View.VISIBLE);
                } else {
                    FWPlusLog.i(TAG, "#afterTextChanged查到数据并显示");
                    mCollegeRecyclerView.setVisibility(View.VISIBLE);
                    lineNodata.setVisibility(View.GONE);
                    mInstitutionsAdapter.setContacts(searchList);
                    mInstitutionsAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected boolean onBackKeyPressed() {
        // The null check on mInputManager covers a back press that comes before the delayed
        // keyboard task has run.
        View v = getCurrentFocus();
        if (v != null && mInputManager != null) {
            mInputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }
}
