/*
 * Shows a two-tab grid of customer service statistics, drawing first from data handed in through
 * the launching intent and then from a fresh server request. initData renders any JSON copy found
 * under SERVER_DATA, then requestServerData fetches new data on an io thread and delivers it on
 * the main thread. A successful response replaces mServerData, is set as the activity result so
 * the caller can keep it, and redraws the grid. The tab listeners and the response handler share
 * mCurrentPosition and mServerData and all redraw through updateView, which picks the seven-day or
 * thirty-day list for the single ServerAdapter.
 */
package com.mivaro.fwplus.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.dao.db.LoginDb;
import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.model.User;
import com.mivaro.fwplus.my.model.CustomerServerBean;
import com.mivaro.fwplus.my.model.ServerDataBean;
import com.mivaro.fwplus.my.view.CustomerServerView;
import com.mivaro.fwplus.network.api.MyPageApi;
import com.mivaro.fwplus.utils.AesEncryptionUtil;
import com.mivaro.fwplus.utils.FWPLogStatisticsUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerServerDataActivity extends BaseActivity {

    private GridView mGridView;
    private TextView mTabLeft;
    private TextView mTabRight;
    /**
     * Holds LEFT_POSITION or RIGHT_POSITION; updateView reads it to choose which list to show, and
     * initData resets it to the left tab.
     */
    private int mCurrentPosition;
    /**
     * Key used both for the incoming extra and for the result extra; in both places the value is
     * the Gson JSON form of a CustomerServerBean.
     */
    public static final String SERVER_DATA = "server_data";
    /**
     * Stays null until an intent extra or a successful response supplies data; while null,
     * updateView draws nothing, so both tabs stay in their layout state.
     */
    private CustomerServerBean mServerData;
    /**
     * Created on the first list shown and then reused, so tab switches only swap its list and
     * notify the grid.
     */
    private ServerAdapter mServerAdaper;
    public static final int LEFT_POSITION = 0;
    public static final int RIGHT_POSITION = 1;

    /**
     * initView must run before initData, because initData can call updateView at once, and that
     * touches the tab views and the grid.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_server_data, true);
        setHeaderTitle("数据看板");
        showTitleLine(false);
        setSatelliteMenuVisible(false);
        initView();
        initData();
    }

    private void initData() {
        mCurrentPosition = LEFT_POSITION;
        String data = getIntent().getStringExtra(SERVER_DATA);
        // With no extra the screen stays empty until the request below succeeds; with one, the
        // cached copy is shown straight away.
        if (data != null) {
            mServerData = new Gson().fromJson(data, CustomerServerBean.class);
            updateView();
        }
        // The request is made even when cached data was shown, so the cached copy is replaced by
        // the server's whenever a success arrives.
        requestServerData();
    }

    private void requestServerData() {
        User user = LoginDb.getInstance().getUserInfo();
        // Without a logged-in user no request is made and whatever the intent supplied stays on
        // screen.
        if (user == null) return;
        String custNum = user.getCustNum();
        MyPageApi myPageApi = new MyPageApi();
        myPageApi.initMyHomeApi();
        // The stored customer number is decrypted before being sent; callbacks are observed on the
        // main thread so onNext can touch views.
        myPageApi.getServerData(AesEncryptionUtil.decrypt(custNum))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<ServerDataBean>() {
                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        // A transport failure is logged with fixed code 10020 and leaves the
                        // current data and view unchanged.
                        FWPLogStatisticsUtils.doCommonLogStatisticsFail("数据看板",
                                CustomerServerDataActivity.class, "api/user/queryFrontpanel.do", 10020, "数据看板数据加载失败-网络错误");

                    }

                    @Override public void onNext(ServerDataBean serverDataBean) {
                        super.onNext(serverDataBean);
                        // A null body or a response whose isSuccess is false is treated as a
                        // failure: the server's message is logged with code 10019, or a fixed text
                        // when that message is null or empty.
                        if (null == serverDataBean || !serverDataBean.isSuccess()) {
                            String msg = "";
                            if (null != serverDataBean) {
                                msg = serverDataBean.getMsg();
                            }
                            if (TextUtils.isEmpty(msg)) {
                                msg = "数据看板数据加载失败-服务器返回错误";
                            }
                            FWPLogStatisticsUtils.doCommonLogStatisticsFail("数据看板",
                                    CustomerServerDataActivity.class, "api/user/queryFrontpanel.do", 10019, msg);
                            return;
                        }
                        CustomerServerBean data = serverDataBean.getData();
                        // A successful response with null data is ignored, so the last good data
                        // keeps showing.
                        if (data != null) {
                            mServerData = data;
                            // Sets the result on each success, so the caller receives the newest
                            // data as JSON under SERVER_DATA when this screen finishes.
                            Intent intent = new Intent().putExtra(SERVER_DATA, new Gson().toJson(mServerData));
                            setResult(RESULT_OK, intent);
                            updateView();
                        }
                    }
                });
    }

    /**
     * Redraws for the current tab; a position other than the two constants draws nothing.
     */
    private void updateView() {
        if (mServerData != null) {
            if (mCurrentPosition == LEFT_POSITION) {
                showLeftView();
            } else if (mCurrentPosition == RIGHT_POSITION) {
                showRightView();
            }
        }
    }

    private void initView() {
        mTabLeft = (TextView) findViewById(R.id.tab_left);
        mTabRight = (TextView) findViewById(R.id.tab_right);
        mGridView = (GridView) findViewById(R.id.gridView);
        mTabLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentPosition = LEFT_POSITION;
                updateView();
            }
        });
        mTabRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentPosition = RIGHT_POSITION;
                updateView();
            }
        });
    }

    /**
     * Styles the right tab as selected and makes it unclickable, so tapping it again cannot
     * trigger a needless redraw; the left tab becomes clickable. Then shows the thirty-day list.
     */
    private void showRightView() {
        mTabLeft.setTextColor(getResources().getColor(R.color.pub_color_orange));
        mTabLeft.setBackgroundResource(R.drawable.bg_study_record_tab_training);
        mTabLeft.setClickable(true);
        mTabRight.setTextColor(getResources().getColor(R.color.pub_color_white));
        mTabRight.setBackgroundResource(R.drawable.bg_exam_record_selected_tab_training);
        mTabRight.setClickable(false);
        updateServerList(mServerData.getThirtyDaysList());
    }

    /**
     * Mirror of showRightView: the left tab is selected and unclickable, and the seven-day list is
     * shown.
     */
    private void showLeftView() {
        mTabRight.setTextColor(getResources().getColor(R.color.pub_color_orange));
        mTabRight.setBackgroundResource(R.drawable.bg_exam_record_tab_training);
        mTabRight.setClickable(true);
        mTabLeft.setTextColor(getResources().getColor(R.color.pub_color_white));
        mTabLeft.setBackgroundResource(R.drawable.bg_study_record_selected_tab_training);
        mTabLeft.setClickable(false);
        updateServerList(mServerData.getSevenDaysList());
    }

    /**
     * The list is passed by reference and may be null; the adapter then reports zero items.
     */
    private void updateServerList(List<CustomerServerBean.ItemData> data) {

        if (mServerAdaper == null) {
            mServerAdaper = new ServerAdapter(data);
            mGridView.setAdapter(mServerAdaper);
        } else {
            mServerAdaper.setData(data);
            mServerAdaper.notifyDataSetChanged();
        }
    }

    private class ServerAdapter extends BaseAdapter {
        private List<CustomerServerBean.ItemData> mData;

        public ServerAdapter(List<CustomerServerBean.ItemData> data) {
            mData = data;
        }

        public void setData(List<CustomerServerBean.ItemData> data) {
            mData = data;
        }

        @Override public int getCount() {
            // A null list counts as empty, so the grid shows no cells instead of failing.
            return mData != null ? mData.size() : 0;
        }

        @Override public Object getItem(int position) {
            return mData.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled view only when it is already a CustomerServerView; any other view
         * type, or null, gets a new cell, which is then filled with the item at this position.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            CustomerServerView serverView;
            if (convertView instanceof CustomerServerView) {
                serverView = (CustomerServerView) convertView;
            } else {
                serverView = new CustomerServerView(CustomerServerDataActivity.this);
            }
            serverView.setData(mData.get(position));
            return serverView;
        }
    }
}
