/*
 * Lets the user choose which cards are shown. On creation it queries the current selected and
 * unselected cards, fills two lists that the adapter shares, and shows them in a RecyclerView.
 * Leaving through the back key or the header back action asks for confirmation only when the
 * selection differs from the one first loaded. The confirm action saves the selection through
 * SaveCardTask as dash-joined card ids and closes the page on success. Both tasks report to
 * onResult, which tells them apart by their ids.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.adapter.CustomCardAdapter;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.CardBean;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.CardsInfoBean;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.task.QueryCardTask;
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

/**
 * 定制二级页
 */
public class CustomCardActivity extends SuningBaseActivity implements SuningNetTask.OnResultListener {

    /**
     * Task ids that onResult switches on to route each result, so the two values must stay
     * distinct.
     */
    private final int TASK_QUERY_CARD = 0;
    private final int TASK_SAVE_CARD = 1;

    private RecyclerView mCardRc;

    private CustomDialog mConfirmDialog;

    /**
     * Created once in initView and shared by reference with the adapter. Because they are
     * CopyOnWriteArrayLists, they can be iterated while being modified without a
     * concurrent-modification error.
     */
    private CopyOnWriteArrayList<CardBean> mSelect;
    private CopyOnWriteArrayList<CardBean> mUnSelect;

    private CustomCardAdapter mAdapter;

    // 初始的数据
    private CardsInfoBean mInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myebuy_activity_custom_card, true);
        setSatelliteMenuVisible(false);
        // initView has to run first, because it creates the lists and adapter that the query's
        // result fills in onResult.
        initView();
        initData();
        this.getPageStatisticsData().setPageName(getPagerStatistics());
        this.getPageStatisticsData().setLayer1("10009");
        this.getPageStatisticsData().setLayer3("null/null");
        this.getPageStatisticsData().setLayer4(getString(R.string.myebuy_layer4_myebuy_custom));
    }

    @Override
    protected void onCreateHeader(HeaderBuilder header) {
        super.onCreateHeader(header);
        header.setTitle(getString(R.string.myebuy_custom_card_title));
        header.addTextAction(getString(R.string.myebuy_custom_confirm_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139", "16", "1391602");
                doConfirm();
            }
        });
        // Uses the same leave logic as onBackPressed: a changed selection opens the confirm
        // dialog, otherwise the page closes.
        header.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatistUtil.setSPMClick("139", "16", "1391601");
                if (isChange()) {
                    showConfirmDialog();
                } else {
                    finish();
                }
            }
        });
    }

    private void showConfirmDialog() {
        // The dialog is built in initView, so it is null only if this runs before that.
        if (mConfirmDialog != null) {
            mConfirmDialog.show(getFragmentManager(), "");
        }
    }

    /**
     * 有改变
     */
    private boolean isChange() {
        // Returns false until the query has returned, since mInfoBean stays null; the back action
        // then closes the page directly. CopyOnWriteArrayList.equals matches only a list with
        // equal elements in the same order, so reordering cards alone counts as a change.
        CopyOnWriteArrayList<CardBean> selectData = mAdapter.getSelectData();
        if (selectData != null && mInfoBean != null) {
            if (!selectData.equals(mInfoBean.getMySelectedCardsDto())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 提交
     */
    private void doConfirm() {
        // An unchanged selection closes the page without sending a request.
        if (!isChange()) {
            finish();
        } else {
            if (!isNetworkAvailable()) {
                SuningToaster.showMessage(this, "请检查网络");
            } else {
                // An empty customer number is sent when no user service is available.
                String s = getUserService() == null ? "" : getUserService().getCustNum();
                SaveCardTask cardTask = new SaveCardTask();
                StatsUtils.setPageName(cardTask , CustomCardActivity.class.getName());
                cardTask.setId(TASK_SAVE_CARD);
                cardTask.setParams(s, getSelectCardIds(), getUnSelectCardIds());
                cardTask.setLoadingType(1);
                cardTask.setOnResultListener(this);
                cardTask.execute();
            }
        }
    }

    /**
     * Joins the card ids in mSelect with dashes, skipping null beans and empty ids. For example,
     * ids 12, empty and 34 give "12-34". An empty list, or one with no usable id, gives "0".
     */
    private String getSelectCardIds() {
        if (mSelect.isEmpty()) {
            return "0";
        }
        StringBuilder builder = new StringBuilder();
        for (CardBean bean : mSelect) {
            if (bean != null && !TextUtils.isEmpty(bean.getCardId())) {
                builder.append(bean.getCardId()).append("-");
            }
        }
        if (builder.length() > 0) {
            // Drops the trailing dash the loop leaves after the last id.
            return builder.substring(0, builder.length() - 1);
        }
        return "0";
    }

    /**
     * Builds the same format as getSelectCardIds, from mUnSelect.
     */
    private String getUnSelectCardIds() {
        if (mUnSelect.isEmpty()) {
            return "0";
        }
        StringBuilder builder = new StringBuilder();
        for (CardBean bean : mUnSelect) {
            if (bean != null && !TextUtils.isEmpty(bean.getCardId())) {
                builder.append(bean.getCardId()).append("-");
            }
        }
        if (builder.length() > 0) {
            return builder.substring(0, builder.length() - 1);
        }
        return "0";
    }

    private void initView() {
        //数据监测
        StatistUtil.exposureClick("139", "16", "1391601");
        StatistUtil.exposureClick("139", "16", "1391602");

        mCardRc = findViewById(R.id.custom_card_rc);
        mCardRc.setLayoutManager(new LinearLayoutManager(this));
        mSelect = new CopyOnWriteArrayList<>();
        mUnSelect = new CopyOnWriteArrayList<>();
        // The adapter receives the same list instances that onResult fills and the id builders
        // read.
        mAdapter = new CustomCardAdapter(this, mSelect, mUnSelect);
        mCardRc.setAdapter(mAdapter);
        // The right button closes the page without saving, and the left button only dismisses the
        // dialog.
        mConfirmDialog = new CustomDialog.Builder()
                .setMessage(getString(R.string.myebuy_custom_card_confirm_msg))
                .setLeftButton(getString(R.string.myebuy_custom_card_cancel), R.color.black,
                        R.color.transparent, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mConfirmDialog.dismiss();
                            }
                        })
                .setRightButton(getString(R.string.myebuy_custom_card_confirm), R.color.color_ff6600,
                        R.color.transparent, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        })
                .create();
    }

    private void initData() {
        if (!isNetworkAvailable()) {
            SuningToaster.showMessage(this, "请检查网络");
        } else {
            // An empty customer number is queried when no user service is available.
            String s = getUserService() == null ? "" : getUserService().getCustNum();
            QueryCardTask cardTask = new QueryCardTask();
            StatsUtils.setPageName(cardTask , CustomCardActivity.class.getName());
            cardTask.setId(TASK_QUERY_CARD);
            cardTask.setParams(s);
            cardTask.setLoadingType(1);
            cardTask.setOnResultListener(this);
            cardTask.execute();
        }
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
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // On failure, the server's message is shown when present. An empty one falls back to a
        // save or query text chosen by task id, and any id other than the save id gets the query
        // text.
        if (!result.isSuccess()) {
            String err = result.getErrorMessage();
            if (TextUtils.isEmpty(err)) {
                if (task.getId() == TASK_SAVE_CARD) {
                    SuningToaster.showMessage(this, getString(R.string.myebuy_custom_card_task_fail));
                } else {
                    SuningToaster.showMessage(this, getString(R.string.myebuy_custom_card_query_fail));
                }
            } else {
                SuningToaster.showMessage(this, err);
            }
        } else {
            // 成功
            switch (task.getId()) {
                case TASK_QUERY_CARD:
                    // 查询成功
                    mInfoBean = (CardsInfoBean) result.getData();
                    // mSelect is cleared before it is refilled. Exposure is then recorded for each
                    // card before the adapter redraws.
                    mSelect.clear();
                    mSelect.addAll(mInfoBean.getMySelectedCardsDto());
                    mUnSelect.addAll(mInfoBean.getMyUnSelectedCardsDto());
                    exPoint();
                    mAdapter.notifyDataSetChanged();
                    break;
                case TASK_SAVE_CARD:
                    // 保存成功
                    SuningToaster.showMessage(getApplicationContext(), getString(R.string.myebuy_custom_card_task_success));
                    finish();
                    break;
            }
        }
    }

    /**
     * Records an exposure for each loaded card, passing true for selected cards and false for
     * unselected ones.
     */
    public void exPoint(){
        int sSize = mSelect.size();
        for(int i = 0; i < sSize; i++){
            exClick(mSelect.get(i).getCardFlag(), true);
        }
        int unSize = mUnSelect.size();
        for(int i = 0; i < unSize; i++){
            exClick(mUnSelect.get(i).getCardFlag(), false);
        }
    }

    /**
     * Maps a card flag to one of two exposure codes depending on isDelete. A flag not listed
     * records nothing.
     */
    private void exClick(String cardFlag, boolean isDelete){
        //数据监测
        if("ask".equals(cardFlag)){
            StatistUtil.exposureClick("139", "16", isDelete ? "1391604" : "1391607");
        } else if("asset".equals(cardFlag)){
            StatistUtil.exposureClick("139", "16", isDelete ? "1391603" : "1391606");
        } else if("myBaby".equals(cardFlag)){
            StatistUtil.exposureClick("139", "16", isDelete ? "1391605" : "1391608");
        } else if("myCustomerManager".equals(cardFlag)){
            StatistUtil.exposureClick("139", "16", isDelete ? "1391609" : "1391610");
        } else if("myReading".equals(cardFlag)){
            StatistUtil.exposureClick("139", "16", isDelete ? "1391612" : "1391611");
        } else if("myCharity".equals(cardFlag)){
            StatistUtil.exposureClick("139", "16", isDelete ? "1391614" : "1391613");
        } else if("pointPark".equals(cardFlag)){
            StatistUtil.exposureClick("139", "16", isDelete ? "1391616" : "1391615");
        } else if("invoice".equals(cardFlag)){
            StatistUtil.exposureClick("139", "16", isDelete ? "1391618" : "1391617");
        }

    }

}
