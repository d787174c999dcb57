/*
 * Wallet screen with two tabs, unpaid and paid income. init builds a ProfitPresenter, which
 * fetches both lists as soon as it is constructed and calls back into showProfit. Each list has
 * its own adapter inside a refresh container with pull-down turned off. onResume reloads the
 * current and total figures from shared preferences. Tab clicks swap the text colours and the
 * visible container. Row taps from either adapter open a detail screen through the matching
 * onItemClick overload.
 */
package com.mivaro.fwplus.my.profit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.custome.view.pullrefresh.SuperSwipeRefreshLayout;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.my.MyPageContract;
import com.mivaro.fwplus.my.profit.profitDetail.DistributeDetailActivity;
import com.mivaro.fwplus.my.profit.profitDetail.TaskProfitDetailActivity;
import com.mivaro.fwplus.utils.StatusBarUtil;

/**
 * function: 我的钱包
 */
public class ProfitActivity extends BaseActivity implements UnDistributeAdapter.onItemClickListener, MyPageContract.ProfitView, View.OnClickListener, DistributeAdapter.onItemClickListener {

    private TextView mCurrentProfit;
    private TextView mTotalProfit;

    private TextView mUnDistribute;
    private TextView mDistribute;

    private RecyclerView mUnDistributeView;
    private RecyclerView mDistributeView;

    /**
     * The two adapters belong to separate tabs; each is fed by its own showProfit overload.
     */
    private UnDistributeAdapter mUnDistributeAdapter;
    private DistributeAdapter mDistributeAdapter;
    private SuperSwipeRefreshLayout mRefreshDistribute;
    private SuperSwipeRefreshLayout mRefreshUnDistribute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit, false);
        showTitleLine(true);
        init();
    }

    private void init() {

        StatusBarUtil.setTransLucent(this, true);

        // The presenter is not stored: it starts loading in its constructor and keeps this
        // activity as its view. Its results are posted through the main-thread scheduler, so they
        // are handled after init has created the adapters below.
        new ProfitPresenter(this);

        TextView title = findViewById(R.id.title_tv);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setText(getString(R.string.my_profit));

        mCurrentProfit = findViewById(R.id.tv_current_profit);
        mTotalProfit = findViewById(R.id.tv_total_profital);

        mUnDistribute = findViewById(R.id.tv_unDistribute);
        mDistribute = findViewById(R.id.tv_distribute);

        mUnDistributeView = findViewById(R.id.listview_un_distribute);
        mUnDistributeView.setLayoutManager(new LinearLayoutManager(this));
        mUnDistributeAdapter = new UnDistributeAdapter(this);
        mUnDistributeView.setAdapter(mUnDistributeAdapter);
        mRefreshUnDistribute = findViewById(R.id.refresh_un_distribute);


        mDistributeView = findViewById(R.id.listview_distribute);
        mDistributeView.setLayoutManager(new LinearLayoutManager(this));
        mDistributeAdapter = new DistributeAdapter(this);
        mDistributeView.setAdapter(mDistributeAdapter);
        mRefreshDistribute = findViewById(R.id.refresh_distribute);
        // Pull-down is disabled on both lists, so their data comes only from the load started when
        // the presenter is built.
        mRefreshDistribute.setCanDownPull(false);

        mRefreshUnDistribute = findViewById(R.id.refresh_un_distribute);
        mRefreshUnDistribute.setCanDownPull(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so values stored elsewhere show up when returning here; "0" is
        // used when nothing is stored.
        mCurrentProfit.setText(FWPlusSP.getInstance().getPreferencesVal("currentProfit", "0"));
        // The stored total is placed into the current_profit format string before display.
        mTotalProfit.setText(String.format(getString(R.string.current_profit), FWPlusSP.getInstance().getPreferencesVal("totalProfit", "0")));
    }

    /**
     * Called by UnDistributeAdapter and opens the task detail with both the id and the type as
     * extras.
     */
    @Override
    public void onItemClick(String taskId, int taskType) {
        Intent i = new Intent(this, TaskProfitDetailActivity.class);
        i.putExtra("taskId", taskId);
        i.putExtra("taskType", taskType);
        startActivity(i);
    }

    /**
     * Left empty; the presenter is created in init and already holds this view, so nothing is kept
     * here.
     */
    @Override
    public void setPresenter(MyPageContract.ProfitPresenter presenter) {

    }

    @Override
    public void showProfit(UnDistribute unDistribute) {
        // Makes the unpaid container visible whenever its data arrives, whichever tab is currently
        // selected.
        mRefreshUnDistribute.setVisibility(View.VISIBLE);
        mUnDistributeAdapter.refreshData(unDistribute);
    }

    @Override
    public void showProfit(Distribute dstribute) {
        // Paid data only refreshes the adapter; which container is visible is left to the tab
        // clicks.
        mDistributeAdapter.refreshData(dstribute);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_open:
                //开通易付宝
                startActivity(new Intent(this, SuningPayGuideActivity.class));
                break;
            case R.id.tv_unDistribute:
                // The selected tab text gets bg_tv and the other gets exam_question_color, and
                // only the matching container stays visible.
                mUnDistribute.setTextColor(getResources().getColor(R.color.bg_tv));
                mDistribute.setTextColor(getResources().getColor(R.color.exam_question_color));
                mRefreshUnDistribute.setVisibility(View.VISIBLE);
                mRefreshDistribute.setVisibility(View.GONE);
                break;
            case R.id.tv_distribute:
                mDistribute.setTextColor(getResources().getColor(R.color.bg_tv));
                mUnDistribute.setTextColor(getResources().getColor(R.color.exam_question_color));
                mRefreshUnDistribute.setVisibility(View.GONE);
                mRefreshDistribute.setVisibility(View.VISIBLE);
                break;
            case R.id.left_ll:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(String grantId) {
        Intent i = new Intent(this, DistributeDetailActivity.class);
        i.putExtra("grantId", grantId);
        startActivity(new Intent(i));
    }
}
