/*
 * Lets the signed-in user choose which custom cards are selected and which are unselected, then
 * save that choice. initView builds the list, the adapter and the leave-confirmation dialog.
 * initData then starts a query whose result fills the two lists the adapter shows. The query and
 * the save both report to onResult, which tells them apart by task id. Leaving by the back key or
 * the header back action, or confirming, compares the adapter's selection with the queried one,
 * then finishes, asks through the dialog, or saves.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.adapter.CustomCardNewAdapter;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.CardNewBean;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.CardsInfoNewBean;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.task.QueryCardNewTask;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.task.SaveCardTask;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.dialog.CustomDialog;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.components.view.header.HeaderBuilder;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;

import java.util.concurrent.CopyOnWriteArrayList;

public class CustomCardNewActivity extends SuningBaseActivity implements
		SuningNetTask.OnResultListener {


    /**
     * Ids set on each task so the shared onResult callback can tell a query result from a save
     * result.
     */
    private final int TASK_QUERY_CARD = 0;
	private final int TASK_SAVE_CARD  = 1;
	private RecyclerView mCardRc;
	/**
	 * The same list objects are handed to the adapter in initView and refilled in onResult;
	 * doConfirm sends the card ids they hold.
	 */
	private CopyOnWriteArrayList<CardNewBean> mSelect;
	private CopyOnWriteArrayList<CardNewBean> mUnSelect;
	private CustomCardNewAdapter mAdapter;
	/**
	 * Last successful query result; isChange compares against its selected list, so while it is
	 * null nothing counts as changed.
	 */
	private CardsInfoNewBean mInfoBean;
	private CustomDialog mConfirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myebuy_activity_custom_card,true);
		setSatelliteMenuVisible(false);
		// initView must run first, because it creates the lists and adapter that the query result
		// fills in onResult.
		initView();
		initData();
		getPageStatisticsData().setPageName(getPagerStatistics());
		getPageStatisticsData().setLayer1("10009");
		getPageStatisticsData().setLayer3("null/null");
		getPageStatisticsData().setLayer4(getString(R.string.myebuy_layer4_myebuy_custom));
	}

	@Override
	protected void onCreateHeader(HeaderBuilder header) {
		super.onCreateHeader(header);
		header.setTitle(getString(R.string.myebuy_custom_new_card_title));
		header.setTitleTextColor(Color.parseColor("#222222"));
		header.setTitleTextSize(17);
		header.setTitleTextStyle(Typeface.BOLD);
		// Confirm saves only when the selection differs from the loaded one; otherwise doConfirm
		// just closes the page.
		header.addTextAction(getString(R.string.myebuy_custom_confirm_title), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				StatistUtil.setSPMClick("139", "16", "1391602");
				doConfirm();
			}
		}).setTextColor(Color.parseColor("#FF5500"));;
		header.setBackActionListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatistUtil.setSPMClick("139", "16", "1391601");
				// Same leave logic as onBackPressed, so unsaved changes prompt before the page
				// closes.
				if (isChange()) {
					showConfirmDialog();
				} else {
					finish();
				}
			}
		});
	}

	private void showConfirmDialog() {
		// The dialog is null only before initView has run.
		if (mConfirmDialog != null) {
			mConfirmDialog.show(getFragmentManager(), "");
		}
	}
	private boolean isChange() {
		CopyOnWriteArrayList<CardNewBean> cur = mAdapter.getSelectData();
		// CopyOnWriteArrayList.equals compares element by element in order, so a different order
		// alone also counts as a change; a null adapter selection or a missing query result counts
		// as no change.
		return cur != null && mInfoBean != null && !cur.equals(mInfoBean.getMySelectedCardsDto());
	}
	private void doConfirm() {
		if (!isChange()) {
			finish();
			return;
		}
		if (!isNetworkAvailable()) {
			SuningToaster.showMessage(this, "请检查网络");
			return;
		}

		// With no user service, the customer number is sent as an empty string.
		String useid = getUserService()==null?"":getUserService().getCustNum();
		SaveCardTask task = new SaveCardTask();
		StatsUtils.setPageName(task,"com.mivaro.fwplus.memberlogin.myebuy.customcard.ui.CustomCardNewActivity");
		task.setId(TASK_SAVE_CARD);
		// The save result arrives in onResult under TASK_SAVE_CARD.
		task.setParams(useid,getSelectCardIds(), getUnSelectCardIds());
		task.setLoadingType(1);
		task.setOnResultListener(this);
		task.execute();
	}

	private String getSelectCardIds() {
		// Joins card ids with dashes, skipping null cards and empty ids; for ids 3, 7 and 9 the
		// result is "3-7-9". An empty list, or one with no usable id, yields "0".
		if (mSelect.isEmpty()) {
			return "0";
		}
		StringBuilder sb = new StringBuilder();
		for (CardNewBean cardBean : mSelect) {
			if (cardBean != null && !TextUtils.isEmpty(cardBean.getCardId())) {
				sb.append(cardBean.getCardId());
				sb.append("-");
			}
		}
		// Drops the trailing dash left by the loop.
		return sb.length() <= 0? "0" :sb.substring(0, sb.length() - 1);
	}
	/**
	 * Same format and "0" fallback as getSelectCardIds, built from the unselected list.
	 */
	private String getUnSelectCardIds() {
		if (mUnSelect.isEmpty()) {
			return "0";
		}
		StringBuilder sb = new StringBuilder();
		for (CardNewBean cardBean : mUnSelect) {
			if (cardBean != null && !TextUtils.isEmpty(cardBean.getCardId())) {
				sb.append(cardBean.getCardId());
				sb.append("-");
			}
		}
		return sb.length() <= 0? "0" :sb.substring(0, sb.length() - 1);
	}

	private void initView(){
		// Reports exposure of the header's back and confirm actions, using the same codes their
		// clicks send in onCreateHeader.
		StatistUtil.exposureClick("139", "16", "1391601");
		StatistUtil.exposureClick("139", "16", "1391602");
		mCardRc = (RecyclerView) findViewById(R.id.custom_card_rc);
		mCardRc.setLayoutManager(new LinearLayoutManager(this));
		mSelect = new CopyOnWriteArrayList<>();
		mUnSelect = new CopyOnWriteArrayList<>();
		mAdapter = new CustomCardNewAdapter(this,mSelect, mUnSelect);
		mCardRc.setAdapter(mAdapter);
		// The left button discards changes and closes the page; the right button goes through
		// doConfirm, which saves and closes only on success.
		mConfirmDialog =  new CustomDialog.Builder()
				.setMessage(getString(R.string.myebuy_custom_new_card_confirm_msg))
				.setLeftButton(getString(R.string.myebuy_custom_new_card_cancel), R.color.color_999999, R.color.transparent, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mConfirmDialog.dismiss();
						finish();
					}
				}).setRightButton(getString(R.string.myebuy_custom_new_card_confirm), R.color.color_ff5500, R.color.transparent, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doConfirm();
					}
				}).create();

	}
	private void initData() {
		// Without a network the query is skipped, so the lists stay empty and mInfoBean stays
		// null.
		if (!isNetworkAvailable()) {
			SuningToaster.showMessage(this, "请检查网络");
			return;
		}
		String useid = getUserService()==null?"":getUserService().getCustNum();
		QueryCardNewTask task = new QueryCardNewTask();
		StatsUtils.setPageName(task,"com.mivaro.fwplus.memberlogin.myebuy.customcard.ui.CustomCardNewActivity");
		task.setId(TASK_QUERY_CARD);
		task.setParams(useid);
		task.setLoadingType(1);
		task.setOnResultListener(this);
		task.execute();
	}
	@Override
	public void onBackPressed() {
		if (isChange()) {
			showConfirmDialog();
		} else {
			finish();
		}
	}

	@Override
	public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
		// Results that arrive after the page has started finishing are dropped.
		if (!isFinishing()) {
			if (!result.isSuccess()) {
				String msg = result.getErrorMessage();
				// A server message wins; otherwise the default text depends on which task failed.
				if (TextUtils.isEmpty(msg)) {
					if (task.getId() == TASK_SAVE_CARD) {
						SuningToaster.showMessage(this, getString(R.string.myebuy_custom_card_task_fail));
					} else {
						SuningToaster.showMessage(this, getString(R.string.myebuy_custom_card_query_fail));
					}
				} else {
					SuningToaster.showMessage(this, msg);
				}
				return;
			}
			switch (task.getId()) {
				case TASK_QUERY_CARD:
					mInfoBean = (CardsInfoNewBean) result.getData();
					// Refills the lists shared with the adapter, reports one exposure per card,
					// then redraws the list.
					mSelect.clear();
					mSelect.addAll(mInfoBean.getMySelectedCardsDto());
					mUnSelect.addAll(mInfoBean.getMyUnSelectedCardsDto());
					exPoint();
					mAdapter.notifyDataSetChanged();
					break;
				case TASK_SAVE_CARD:
					// The toast uses the application context because the activity finishes on the
					// next line.
					SuningToaster.showMessage(getApplicationContext(), getString(R.string.myebuy_custom_card_task_success));
					finish();
					break;
			}
		}
	}

	/**
	 * Selected cards are reported with isDelete true and unselected cards with false.
	 */
	public void exPoint(){
		for(int i=0;i<mSelect.size();i++){
			exClick(mSelect.get(i).getCardFlag(),true);
		}
		for(int i=0;i<mUnSelect.size();i++){
			exClick(mUnSelect.get(i).getCardFlag(),false);
		}
	}
	/**
	 * Maps a card flag and its selection state to an exposure code; each known flag has one code
	 * per state, and unknown or null flags report nothing.
	 */
	private void exClick(String cardFlag,boolean isDelete){
		if("ask".equals(cardFlag)){
			String clickPoint="";
			if(isDelete){
				clickPoint="1391622";
			}else{
				clickPoint="1391607";
			}
			StatistUtil.exposureClick("139", "16", clickPoint);
		}else if("asset".equals(cardFlag)){
			String clickPoint="";
			if(isDelete){
				clickPoint="1391621";
			}else{
				clickPoint="1391606";
			}
			StatistUtil.exposureClick("139", "16", clickPoint);
		}else if("myBaby".equals(cardFlag)){
			String clickPoint="";
			if(isDelete){
				clickPoint="1391625";
			}else{
				clickPoint="1391608";
			}
			StatistUtil.exposureClick("139", "16", clickPoint);
		}else if("myCustomerManager".equals(cardFlag)){
			String clickPoint="";
			if(isDelete){
				clickPoint="1391609";
			}else{
				clickPoint="1391610";
			}
			StatistUtil.exposureClick("139", "16", clickPoint);
		} else if("myReading".equals(cardFlag)){
			String clickPoint="";
			if(isDelete){
				clickPoint="1391612";
			}else{
				clickPoint="1391611";
			}
			StatistUtil.exposureClick("139", "16", clickPoint);
		}  else if("myCharity".equals(cardFlag)){
			String clickPoint="";
			if(isDelete){
				clickPoint="1391624";
			}else{
				clickPoint="1391613";
			}
			StatistUtil.exposureClick("139", "16", clickPoint);
		}  else if("pointPark".equals(cardFlag)){
			String clickPoint="";
			if(isDelete){
				clickPoint="1391623";
			}else{
				clickPoint="1391615";
			}
			StatistUtil.exposureClick("139", "16", clickPoint);
		}else if("invoice".equals(cardFlag)){
			String clickPoint="";
			if(isDelete){
				clickPoint="1391626";
			}else{
				clickPoint="1391617";
			}
			StatistUtil.exposureClick("139", "16", clickPoint);
		}else if("superMember".equals(cardFlag)){
			String clickPoint="";
			if(isDelete){
				clickPoint="1391627";
			}else{
				clickPoint="1391619";
			}
			StatistUtil.exposureClick("139", "16", clickPoint);
		}
	}

	@Override
	public String getStatisticsTitle() {
		// The statistics title comes from a string resource.
		return getResources().getString(R.string.myebuy_card_page_custom_static);
	}
}
