/*
 * Builds the profile tab. init creates the presenter, binds the views and checks the network bar,
 * and every onResume asks the presenter to reload, which fills the header through the MyHomeView
 * setters. The seven-day figures are held in the presenter, and updateServerView reads them back
 * to lay out one cell per item. Tapping the data board sends those figures to
 * CustomerServerDataActivity as JSON. When the board returns RESULT_OK with JSON, the returned
 * figures are stored in the presenter and the row is redrawn. Current-month profit is also written
 * to shared preferences under currentProfit.
 */
package com.mivaro.fwplus.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseFragment;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.my.help.HelpCenterActivity;
import com.mivaro.fwplus.my.model.CustomerServerBean;
import com.mivaro.fwplus.my.profit.ProfitActivity;
import com.mivaro.fwplus.my.setttings.SettingsActivity;
import com.mivaro.fwplus.my.view.CustomerServerView;
import com.mivaro.fwplus.my.view.PersonnalInfoActivity;
import com.mivaro.fwplus.utils.StatusBarUtil;

import java.util.List;

/**
 * "我的" tab: header (avatar, name, ID, profit of this and last month, complete-profile prompt),
 * the seven-day service figures and the entries to profit, data board, personal info, push
 * messages, help and settings. Driven by MyHomePresenter.
 */
public class MyHomeFragment extends BaseFragment implements MyPageContract.MyHomeView, View.OnClickListener {

    /**
     * Request code that lets onActivityResult pick out the data board's return from any other
     * result.
     */
    private static final int REQUEST_SERVER_DATA = 101;

    private MyPageContract.MyHomePresenter mPresenter;
    /**
     * Taken from getContext in init; used for the status bar height, building intents and creating
     * the figure cells.
     */
    private Context mContext;

    private ImageView mHeadImage;
    private TextView mNickNameTv;
    private TextView mTalkIdTv;
    private TextView mCurrentProfitTv;
    private TextView mLastMonthProfitTv;
    private TextView mToCompleteTv;
    private LinearLayout mServerItemLayout;

    /**
     * 实例化"我的"fragment
     */
    public static MyHomeFragment newInstance() {
        return new MyHomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_home;
    }

    @Override
    public void init() {
        super.init();
        mContext = getContext();
        // MyHomePresenter does not register itself with the view.
        setPresenter(new MyHomePresenter(this));
        // The view setters dereference these fields, so initView has to run before anything calls
        // them and before getCurrentNetworkState looks up its view.
        initView();
        getCurrentNetworkState();
    }

    private void initView() {
        // On KitKat and later the root is padded down by the status bar height, so content starts
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View rootView = mView.findViewById(R.id.root_view);
            rootView.setPadding(0, StatusBarUtil.getStatusBarHeight(mContext), 0, 0);
        }
        mHeadImage = (ImageView) mView.findViewById(R.id.iv_my_head);
        mNickNameTv = (TextView) mView.findViewById(R.id.tv_my_nick_name);
        mTalkIdTv = (TextView) mView.findViewById(R.id.tv_my_talk_id);
        mCurrentProfitTv = (TextView) mView.findViewById(R.id.tv_my_current_profit);
        mLastMonthProfitTv = (TextView) mView.findViewById(R.id.tv_my_last_month_profit);
        mToCompleteTv = (TextView) mView.findViewById(R.id.tv_my_to_complete);
        mServerItemLayout = (LinearLayout) mView.findViewById(R.id.ll_my_server_items);

        // The head image, the complete-profile prompt and the info row all open the same personal
        // info screen in onClick.
        mHeadImage.setOnClickListener(this);
        mToCompleteTv.setOnClickListener(this);
        mView.findViewById(R.id.ll_my_profit).setOnClickListener(this);
        mView.findViewById(R.id.ll_my_server_data).setOnClickListener(this);
        mView.findViewById(R.id.rl_my_info).setOnClickListener(this);
        mView.findViewById(R.id.rl_my_push_message).setOnClickListener(this);
        mView.findViewById(R.id.rl_my_help).setOnClickListener(this);
        mView.findViewById(R.id.rl_my_settings).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so the tab's data is asked for again each
        // time it comes back into view.
        mPresenter.initMyPageData();
    }

    @Override
    public void setPresenter(MyPageContract.MyHomePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setCurrentProfitTv(String curMonthProfit) {
        // An empty or null profit shows as 0; for example null gives "0". The same normalised text
        // is what gets stored.
        String profit = TextUtils.isEmpty(curMonthProfit) ? "0" : curMonthProfit;
        mCurrentProfitTv.setText(profit);
        // ProfitActivity shows the month's profit from here.
        FWPlusSP.getInstance().putPreferencesVal("currentProfit", profit);
    }

    @Override
    public void setLastMonthProfitTv(String lastMonthProfit) {
        // Uses the same empty-to-0 rule as the current month, but nothing is stored.
        mLastMonthProfitTv.setText(TextUtils.isEmpty(lastMonthProfit) ? "0" : lastMonthProfit);
    }

    @Override
    public void setHeadImage(int resId) {
        mHeadImage.setImageResource(resId);
    }

    @Override
    public void setNickName(String name) {
        // A null name clears the text instead of showing the word null.
        mNickNameTv.setText(name == null ? "" : name);
    }

    @Override
    public void setTalkID(String account) {
        // An empty or null account blanks the line; otherwise the account is inserted into the
        // my_home_talk_id format string.
        mTalkIdTv.setText(TextUtils.isEmpty(account) ? "" : getString(R.string.my_home_talk_id, account));
    }

    @Override
    public void showToComplete() {
        mToCompleteTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideToComplete() {
        mToCompleteTv.setVisibility(View.GONE);
    }

    @Override
    public void updateServerView() {
        // Old cells are cleared first, so a repeat call replaces the row instead of appending to
        // it. If the data or its seven-day list is null, the row stays empty.
        mServerItemLayout.removeAllViews();
        CustomerServerBean data = mPresenter.getServerData();
        List<CustomerServerBean.ItemData> items = data == null ? null : data.getSevenDaysList();
        if (items == null) {
            return;
        }
        for (CustomerServerBean.ItemData item : items) {
            CustomerServerView serverView = new CustomerServerView(mContext);
            serverView.setData(item);
            // Width 0 with weight 1 splits the row evenly; for example, four items each get a
            // quarter of the width.
            mServerItemLayout.addView(serverView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // These three ids fall through to one shared case.
            case R.id.iv_my_head:
            case R.id.tv_my_to_complete:
            case R.id.rl_my_info:
                startActivity(new Intent(mContext, PersonnalInfoActivity.class));
                break;
            case R.id.ll_my_profit:
                startActivity(new Intent(mContext, ProfitActivity.class));
                break;
            case R.id.ll_my_server_data:
                Intent intent = new Intent(mContext, CustomerServerDataActivity.class);
                // The figures go along only when the presenter has them; otherwise the board
                // starts with no extra.
                CustomerServerBean data = mPresenter.getServerData();
                if (data != null) {
                    intent.putExtra(CustomerServerDataActivity.SERVER_DATA, new Gson().toJson(data));
                }
                // Started for a result so the board can send back the figures it loads.
                startActivityForResult(intent, REQUEST_SERVER_DATA);
                break;
            case R.id.rl_my_push_message:
                startActivity(new Intent(mContext, PushMessageActivity.class));
                break;
            case R.id.rl_my_help:
                startActivity(new Intent(mContext, HelpCenterActivity.class));
                break;
            case R.id.rl_my_settings:
                startActivity(new Intent(mContext, SettingsActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data board hands back the figures it loaded, so the tab does not ask again.
        if (requestCode == REQUEST_SERVER_DATA && resultCode == Activity.RESULT_OK && data != null) {
            String json = data.getStringExtra(CustomerServerDataActivity.SERVER_DATA);
            // A result without the extra leaves the stored figures as they were.
            if (json != null) {
                // The presenter's figures are overwritten before redrawing, because
                // updateServerView reads from the presenter and not from this intent.
                mPresenter.setServerData(new Gson().fromJson(json, CustomerServerBean.class));
                updateServerView();
            }
        }
    }

    @Override
    public void getCurrentNetworkState() {
        // Whether the error bar shows is decided by BaseFragment's showNetworkStateView.
        RelativeLayout networkErrorView = (RelativeLayout) mView.findViewById(R.id.rl_to_network_setting);
        showNetworkStateView(networkErrorView);
    }
}
