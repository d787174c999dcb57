/*
 * Shows the detail of one distribution, chosen by the "grantId" intent extra. init binds the views
 * and the list adapter, turns off pull-down refresh, and last creates a DistributeDetailPresenter,
 * whose constructor starts the request. When data arrives, the presenter calls showDetail, which
 * fills the adapter's task list and three summary fields. Tapping a row opens
 * TaskProfitDetailActivity with that task's id and type.
 */
package com.mivaro.fwplus.my.profit.profitDetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.custome.view.pullrefresh.SuperSwipeRefreshLayout;
import com.mivaro.fwplus.my.MyPageContract;

public class DistributeDetailActivity extends BaseActivity implements DistributeDetailAdapter.onItemClickListener, MyPageContract.DistributeDetailView {

    private DistributeDetailAdapter mDistributeAdapter;
    private RecyclerView mDistributeView;
    private TextView mProfitSum;
    private TextView mProfitTotal;
    private TextView mTaxRate;
    private SuperSwipeRefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribute_detail, true);
        init();
    }

    private void init() {
        setHeaderTitle(getString(R.string.distribute_detail));
        setSatelliteMenuVisible(false);

        mProfitSum = (TextView) findViewById(R.id.tv_profit_sum);
        mProfitTotal = (TextView) findViewById(R.id.tv_profit_total);
        mTaxRate = (TextView) findViewById(R.id.tv_taxRate);
        mDistributeView = (RecyclerView) findViewById(R.id.listview_distribute);
        mDistributeView.setLayoutManager(new LinearLayoutManager(this));
        mDistributeAdapter = new DistributeDetailAdapter(this);
        mDistributeView.setAdapter(mDistributeAdapter);
        mRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.refresh_distribute);
        // Pull-down is turned off, so the data is loaded only once, by the presenter created
        // below.
        mRefreshLayout.setCanDownPull(false);
        // This must run after every view and the adapter are assigned, because the response
        // arrives through showDetail and uses them. The presenter is not stored anywhere.
        new DistributeDetailPresenter(this, getIntent().getStringExtra("grantId"));
    }

    @Override
    public void onItemClick(String taskId, int type) {
        // The id and type reach the next screen as extras under the keys "taskId" and "taskType".
        Intent i = new Intent(this, TaskProfitDetailActivity.class);
        i.putExtra("taskId", taskId);
        i.putExtra("taskType", type);
        startActivity(i);
    }

    /**
     * Left empty, so the activity holds no reference to the presenter.
     */
    @Override
    public void setPresenter(MyPageContract.DistributeDetailPresenter presenter) {

    }

    @Override
    public void showDetail(DistributeDetail detail) {
        mDistributeAdapter.refreshData(detail);
        mProfitSum.setText(detail.getData().getTaskSumIncome());
        mProfitTotal.setText(detail.getData().getSum());
        mTaxRate.setText(detail.getData().getTaxRate());
    }
}
