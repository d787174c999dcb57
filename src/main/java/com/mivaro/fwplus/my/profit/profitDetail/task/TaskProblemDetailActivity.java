/*
 * Screen listing a task's problem entries. onCreate sets the header, hides the satellite menu and
 * wires a vertical RecyclerView to TaskProblemAdapter. Each onResume builds a
 * TaskProblemDetailPresenter for the "mTaskID" intent extra, and its constructor starts the load.
 * Results come back through showDetail, which either shows the empty view or passes the data to
 * the adapter, and row taps open chat history through onItemClick.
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

public class TaskProblemDetailActivity extends BaseActivity implements TaskProblemAdapter.onItemClickListener,MyPageContract.TaskProblemDetailView{

	private LinearLayout mNoDataView;
	private RecyclerView mListView;
	private TaskProblemAdapter mTaskAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_problem_detail,true);
		init();
	}

	private void init(){
		setHeaderTitle("问题明细");
		setSatelliteMenuVisible(false);
		mNoDataView=(LinearLayout)findViewById(R.id.ll_no_data);
		mListView=(RecyclerView) findViewById(R.id.listview_distribute);
		mListView.setLayoutManager(new LinearLayoutManager(this));
		mTaskAdapter=new TaskProblemAdapter(this);
		mListView.setAdapter(mTaskAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new presenter on each resume means the list is requested again whenever the screen
		// returns to the front. The presenter is not stored, since setPresenter is empty.
		new TaskProblemDetailPresenter(this, getIntent().getStringExtra("mTaskID"));
	}

	@Override
	public void onItemClick(String chatId,String contactId,String contactNickname) {
		// Forwards the ids and nickname to the chat-history helper, with null as the last
		// argument.
		CommonUtil.getInstance(this).goToChatHistory(chatId,contactId,contactNickname,null);
	}

	@Override
	public void setPresenter(MyPageContract.TaskProblemDetailPresenter presenter) {

	}

	@Override
	public void showDetail(TaskProblemDetail problemDetail) {
		// A null detail or a null list shows the empty view. A non-null empty list hides it and
		// yields zero rows.
		if(problemDetail==null||problemDetail.getData()==null){
			mNoDataView.setVisibility(View.VISIBLE);
		} else {
			mNoDataView.setVisibility(View.GONE);
			mTaskAdapter.refreshData(problemDetail);
		}
	}
}
