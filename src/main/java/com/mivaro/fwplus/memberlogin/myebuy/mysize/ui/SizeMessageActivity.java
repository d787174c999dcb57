/*
 * Shows the user's saved size profiles and manages them. Each onResume queries the profiles, and
 * the reply either fills the adapter and shows the list with its add button, or shows the
 * recommend layout when there is none. The adapter calls back into onDelete, onEditor and onQuery.
 * They start, in turn, a delete after confirmation, EditorSizeMessageActivity with tag 1, and a
 * flag-only AddOrAlterSizeMessageTask. The add and recommend buttons open the editor with tags 2
 * and 3, and any RESULT_OK from the editor reloads the profiles. mPersonSizeList is shared with
 * the adapter and is changed in place on delete.
 */
package com.mivaro.fwplus.memberlogin.myebuy.mysize.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyApplication;
import com.mivaro.fwplus.memberlogin.myebuy.mysize.model.PersonSize;
import com.mivaro.fwplus.memberlogin.myebuy.mysize.task.AddOrAlterSizeMessageTask;
import com.mivaro.fwplus.memberlogin.myebuy.mysize.task.DeleteSizeMessageTask;
import com.mivaro.fwplus.memberlogin.myebuy.mysize.task.QuerySizeTask;
import com.mivaro.fwplus.memberlogin.myebuy.mysize.util.SizeMessageAdapter;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.dialog.CustomDialog;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 尺码信息**/
public class SizeMessageActivity extends SuningBaseActivity implements View.OnClickListener,
		SizeMessageAdapter.DeleteSizeListener {
	private ListView mListView;
	private LinearLayout mAddLayout;
	private LinearLayout mAddTuiJianLayout;
	private SizeMessageAdapter mAdapter;
	/**
	 * The same list instance is given to the adapter, so removals in the delete branch are what
	 * the adapter shows after notifyDataSetChanged; each query reply replaces it.
	 */
	private List<PersonSize> mPersonSizeList = new ArrayList<PersonSize>();
	private static final int SIZETASKID = 100;
	private static final int DELETESIZE_TASKID = 101;
	private static final int CHECK_TASKID = 12;
	/**
	 * Request codes for the three ways the editor is opened; onActivityResult reloads the profiles
	 * for each of them.
	 */
	private static final int EDITOR_REQUESTID = 10;
	private static final int ADD_REQUESTID = 11;
	private static final int TUIJIAN_ID = 13;
	/**
	 * Index of the profile matching a deleted sale number, or -1 when none matches.
	 */
	private int num;

	@Override
	public String getStatisticsTitle() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myebuy_baby_message_activity, true);
		setHeaderTitle(MyebuyApplication.getInstance().getAppInstance().getString(R.string.myebuy_m_size_message));
		initView();
		getPageStatisticsData().setPageName(getPagerStatistics());
		getPageStatisticsData().setLayer1("10009");
		getPageStatisticsData().setLayer3("null/null");
		getPageStatisticsData().setLayer4(getString(R.string.myebuy_size_message));
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.size_message_listview);
		mAddTuiJianLayout = (LinearLayout) findViewById(R.id.add_tuijian_layout);
		mAddLayout = (LinearLayout) findViewById(R.id.size_message_btn_layout);
		mAddLayout.setOnClickListener(this);
		TextView mTuiJian = (TextView) findViewById(R.id.add_size_message_tuijian);
		mTuiJian.setOnClickListener(this);
		mAdapter = new SizeMessageAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * The reply is routed by SIZETASKID in onNetResult.
	 */
	private void getQuerySizeTask() {
		QuerySizeTask task = new QuerySizeTask(getUserService().getCustNum());
		StatsUtils.setPageName(task, "com.mivaro.fwplus.memberlogin.myebuy.mysize.ui.SizeMessageActivity");
		task.setId(SIZETASKID);
		executeNetTask(task);
	}

	private void getDeleteSizeMessageTask(String saleNum) {
		DeleteSizeMessageTask task = new DeleteSizeMessageTask(getUserService().getCustNum(), saleNum);
		StatsUtils.setPageName(task, "com.mivaro.fwplus.memberlogin.myebuy.mysize.ui.SizeMessageActivity");
		task.setId(SizeMessageActivity.DELETESIZE_TASKID);
		executeNetTask(task);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the profiles on first display and on every return to this screen.
		getQuerySizeTask();
	}

	@Override
	public void onNetResult(SuningJsonTask task, SuningNetResult result) {
		if (task != null) {
			switch (task.getId()) {
			// Reply to the check flag sent by onQuery; success reloads the profiles so the shown
			// check state comes from the server.
			case CHECK_TASKID:
				if (result != null && result.isSuccess()) {
					getQuerySizeTask();
				} else {
					displayToast(getString(R.string.myebuy_ass_acc_query_result_code_decription_other));
				}
				break;
			case SIZETASKID:
				if (result != null && result.isSuccess()) {
					// The query result is expected to be a List of PersonSize. Null or empty data
					// hides the list and shows the recommend layout.
					mPersonSizeList = (List<PersonSize>) result.getData();
					if (mPersonSizeList != null && mPersonSizeList.size() > 0) {
						mListView.setVisibility(View.VISIBLE);
						mAddLayout.setVisibility(View.VISIBLE);
						mAddTuiJianLayout.setVisibility(View.GONE);
						mAdapter.setmList(mPersonSizeList);
						mAdapter.setDeleteListener(this);
						mAdapter.notifyDataSetChanged();
					} else {
						// Swaps null data for an empty list so the delete search and the
						// add-button size check never read a null list.
						mPersonSizeList = new ArrayList<PersonSize>();
						mAdapter.setmList(mPersonSizeList);
						mAdapter.notifyDataSetChanged();
						mListView.setVisibility(View.GONE);
						mAddLayout.setVisibility(View.GONE);
						mAddTuiJianLayout.setVisibility(View.VISIBLE);
					}
				} else {
					displayToast(getString(R.string.myebuy_ass_acc_query_result_code_decription_other));
				}
				break;
			case DELETESIZE_TASKID:
				if (result != null && result.isSuccess()) {
					// The server returns the deleted sale number, which is matched against the
					// loaded profiles by linear search.
					String mSaleNum = (String) result.getData();
					if (!TextUtils.isEmpty(mSaleNum)) {
						num = -1;
						for (int i = 0; i < mPersonSizeList.size(); i++) {
							if (mSaleNum.equals(mPersonSizeList.get(i).getSaleNum())) {
								num = i;
								break;
							}
						}
						// When nothing matches, the list stays unchanged but the adapter and the
						// visibility are still refreshed.
						if (num >= 0) {
							mPersonSizeList.remove(num);
						}
						mAdapter.setmList(mPersonSizeList);
						mAdapter.notifyDataSetChanged();
						if (mPersonSizeList.size() == 0) {
							mListView.setVisibility(View.GONE);
							mAddLayout.setVisibility(View.GONE);
							mAddTuiJianLayout.setVisibility(View.VISIBLE);
						} else {
							mListView.setVisibility(View.VISIBLE);
							mAddLayout.setVisibility(View.VISIBLE);
							mAddTuiJianLayout.setVisibility(View.GONE);
						}
						// Once the list is empty, the page statistics switch to the empty-state
						// page name.
						if(mAddTuiJianLayout.getVisibility() == View.VISIBLE){
							getPageStatisticsData().setPageName(getPagerStatistics());
							getPageStatisticsData().setLayer1("10009");
							getPageStatisticsData().setLayer3("null/null");
							getPageStatisticsData().setLayer4(getString(R.string.myebuy_size_message_null));
						}
					}
				} else {
					displayToast(getString(R.string.myebuy_ass_acc_query_result_code_decription_other));
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.add_size_message_tuijian) {
			StatisticsTools.setClickEvent("1302548");
			Intent intent = new Intent(this, EditorSizeMessageActivity.class);
			intent.putExtra("tag", 3);
			// Tag 3 makes the editor return RESULT_OK, and TUIJIAN_ID then triggers a reload.
			startActivityForResult(intent, TUIJIAN_ID);

		} else if (i == R.id.size_message_btn_layout) {
			StatisticsTools.setClickEvent("1302545");
			// Adding is allowed only with 1 to 7 saved profiles; with 8 the limit toast is shown,
			// and with none the add layout is hidden and the recommend entry is used instead.
			if (mPersonSizeList != null && mPersonSizeList.size() > 0 && mPersonSizeList.size() < 8) {
				Intent mintent = new Intent(SizeMessageActivity.this, EditorSizeMessageActivity.class);
				mintent.putExtra("tag", 2);
				startActivityForResult(mintent, ADD_REQUESTID);
			} else {
				SuningToaster.showMessage(this, getResources().getString(R.string.myebuy_only_more_eight_size_message));
			}
		}
	}

	@Override
	public void onDelete(final String saleNum) {
		CustomDialog dialog = new CustomDialog.Builder()
				.setMessage(getResources().getString(R.string.myebuy_delete_size_message_not_xiaogshou))
				.setLeftButton(getResources().getString(R.string.myebuy_cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						StatisticsTools.setClickEvent("1302546");
					}
				})
				.setRightButton(getResources().getString(R.string.myebuy_ok_delete), getResources()
						.getColor(R.color.white), getResources().getColor(R.color.cart1_text_ff6600),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								StatisticsTools.setClickEvent("1302547");
								if (!TextUtils.isEmpty(saleNum)) {
									getDeleteSizeMessageTask(saleNum);
								}
							}
						}).setCancelable(false).create();
		showDialog(dialog);
	}

	@Override
	public void onEditor(PersonSize mPersonSize, String saleNum) {
		Intent intent = new Intent(this, EditorSizeMessageActivity.class);
		intent.putExtra("mPersonSize", mPersonSize);
		intent.putExtra("saleNum", saleNum);
		intent.putExtra("tag", 1);
		startActivityForResult(intent, EDITOR_REQUESTID);

	}

	@Override
	public void onQuery(String saleNum, boolean isCheck, String saleName) {
		String flag;
		if (!TextUtils.isEmpty(saleNum) && !TextUtils.isEmpty(saleName)) {
			if (isCheck) {
				flag = "100000000010";
			} else {
				flag = "100000000020";
			}

			AddOrAlterSizeMessageTask task = new AddOrAlterSizeMessageTask(getUserService().getCustNum(), saleNum,
					flag, saleName, "", "", "", "", "");
			StatsUtils.setPageName(task, "com.mivaro.fwplus.memberlogin.myebuy.mysize.ui.SizeMessageActivity");
			task.setId(SizeMessageActivity.CHECK_TASKID);
			executeNetTask(task);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads; a cancelled editor leaves the list as it is.
		if (resultCode == RESULT_OK) {
			if (requestCode == EDITOR_REQUESTID || requestCode == ADD_REQUESTID || requestCode == TUIJIAN_ID) {
				getQuerySizeTask();
			}
		}
	}

	@Override
	protected boolean onBackKeyPressed() {
		// Records the back-key statistics event before the default back handling.
		StatisticsTools.setClickEvent("1302512");
		return super.onBackKeyPressed();
	}

}
