/*
 * Shows marking results as tabbed pages. onCreate sets the layout, creates the presenter, finds
 * the tab and pager views, and then fills the pager. initViewPager builds eight titles and one
 * error fragment per title. It gives both lists to TrainingResultAdapter and links the TabLayout
 * to the ViewPager.
 */
package com.mivaro.fwplus.training.result;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.training.TrainingContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：
 * 试卷批阅结果 Activity
 * TEST
 *
 */
public class TrainingResultActivity extends BaseActivity implements TrainingContract.TrainingResultView {

    /** 模块相关 **/
    private TrainingResultAdapter mTrainingResultAdapter;

    /** Presenter **/
    private TrainingContract.TrainingResultPresenter mTrainingResultPresenter;


    private TabLayout mTabLayout;
    private ViewPager mViewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_result);
        initData();
        initView();
        initViewPager();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // This presenter's constructor does not call setPresenter, so the activity stores the
        // presenter itself. This must happen before initViewPager uses it.
        setPresenter(new TrainingResultPresenter(this));
    }

    /**
     * 初始化View
     */
    private void initView() {
        mViewPager = (ViewPager) this.findViewById(R.id.training_result_viewpager);
        mTabLayout = (TabLayout) this.findViewById(R.id.training_result_tab);
    }

    /**
     * 初始化ViewPager数据
     */
    private void initViewPager() {
        // The returned list is not used, and this presenter returns null.
        mTrainingResultPresenter.initResultList();

        List<String> titles = new ArrayList<>();
        titles.add("1\n判断");
        titles.add("2\n判断");
        titles.add("3\n判断");
        titles.add("4\n判断");
        titles.add("5\n判断");
        titles.add("6\n判断");
        titles.add("7\n判断");
        titles.add("8\n判断");

        List<Fragment> fragments = new ArrayList<>();
        // Creates one fragment per title, so the page count matches the title count, eight here.
        for (int i=0; i<titles.size(); i++) {
            fragments.add(new TrainingResultErrorFragment());
        }

        mTrainingResultAdapter = new TrainingResultAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(mTrainingResultAdapter);

        // Each pass adds one blank tab and one titled tab, sixteen tabs for eight titles.
        for (int i=0; i<titles.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab());
            mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(i)));
        }

        // setupWithViewPager rebuilds the tab strip from the adapter's pages, replacing the tabs
        // added in the loop above.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void setPresenter(TrainingContract.TrainingResultPresenter presenter) {
        this.mTrainingResultPresenter = presenter;
    }
}
