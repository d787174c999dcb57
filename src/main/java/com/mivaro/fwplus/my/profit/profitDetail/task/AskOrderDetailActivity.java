/*
 * Screen that lists an ask-order detail. onCreate builds the header and a vertical RecyclerView
 * backed by AskOrderAdapter. Each onResume creates a new AskOrderDetailPresenter for the task id
 * read from the "mTaskID" intent extra; that presenter's constructor starts the request and later
 * calls showDetail, which either shows the empty view or hands the data to the adapter. Row clicks
 * arrive in onItemClick and open the chat history for that entry.
 */
package com.mivaro.fwplus.my.profit.profitDetail.task;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.my.MyPageContract;
import com.mivaro.yunxin.fwchat.utils.CommonUtil;

public class AskOrderDetailActivity extends BaseActivity implements MyPageContract.AskOrderDetailView,AskOrderAdapter.onItemClickListener{

	private LinearLayout mNoDataView;
	private RecyclerView mListView;
	private AskOrderAdapter mAskAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_order_detail, true);
		init();
	}

	private void init(){
		setHeaderTitle("询单转换量明细");
		setSatelliteMenuVisible(false);
		mNoDataView=(LinearLayout)findViewById(R.id.ll_no_data);
		mListView=(RecyclerView) findViewById(R.id.listview_distribute);
		mListView.setLayoutManager(new LinearLayoutManager(this));
		mAskAdapter=new AskOrderAdapter(this);
		mListView.setAdapter(mAskAdapter);
	}

	/**
	 * Left empty: presenters are created in onResume and this activity does not keep them.
	 */
	@Override
	public void setPresenter(MyPageContract.AskOrderDetailPresenter presenter) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen reloads the list.
		new AskOrderDetailPresenter(this, getIntent().getStringExtra("mTaskID"));
	}

	@Override
	public void showDetail(AskOrderDetail problemDetail) {
		// A null result or a null data list shows the empty view. An empty but non-null list hides
		// it, and the adapter then shows zero rows.
		if(problemDetail==null||problemDetail.getData()==null){
			mNoDataView.setVisibility(View.VISIBLE);
		} else {
			mNoDataView.setVisibility(View.GONE);
			mAskAdapter.refreshData(problemDetail);
		}
	}

	@Override
	public void onItemClick(String chatId,String contactId,String contactNickname) {
		CommonUtil.getInstance(this).goToChatHistory(chatId,contactId,contactNickname,null);
	}
}
