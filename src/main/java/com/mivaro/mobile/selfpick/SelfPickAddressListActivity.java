/*
 * Lists pickup sites for the current district. The starting area is built from the location
 * service's address and preset into the embedded picker fragment; each list load is a network task
 * keyed by the district's code. When the picker completes a province, city and district, the list
 * is reloaded for that district. When it is dismissed with nulls, the picker goes back to the
 * located address without reloading. Tapping a site shows its address in a toast.
 */
package com.mivaro.mobile.selfpick;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.mivaro.mobile.R;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.location.model.City;
import com.mivaro.service.ebuy.service.location.model.District;
import com.mivaro.service.ebuy.service.location.model.Province;
import com.mivaro.service.ebuy.service.location.model.SNAddress;

import java.util.List;

/**
 * 门店自提地址选择
 */
public class SelfPickAddressListActivity extends SuningBaseActivity implements SelfPickAddressListAdapter.OnSelectPickSiteListener {
    private static final String KEY_PICK_ADDRESS = "key_pick_address";
    private View llEmptyStore;
    private SelfPickAddressFragment addressFragment;

    private List<SNSelfPickSiteModel> mPickUpSitesList;
    private SelfPickAddressListAdapter mSPickAddressAdapter;

    /**
     * The area used for site queries, replaced by a picker result or rebuilt by `resetAddress`.
     */
    private Province mProvince;
    private City mCity;
    private District mDistrict;
    private SNAddress mSNAddress;
    private LocationService mLocationService;
    private ListView mListView;

    @Override
    public String getStatisticsTitle() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpt_self_pick_sites_list, true);
        initView();
        initData();
    }

    private void initView() {
        setSatelliteMenuVisible(false);
        setHeaderTitle(R.string.cpt_self_new_pick_address);
        mListView = (ListView) findViewById(R.id.lv_self_pick_address);
        llEmptyStore = findViewById(R.id.ll_store_empty);
        // The empty-state view stays hidden until a query result comes back empty.
        llEmptyStore.setVisibility(View.GONE);

        //空状态门店列表取消&返回按钮处理
        findViewById(R.id.btn_ship).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Adapter, picker wiring and the first query all depend on the application being an
     * `SNApplication`; otherwise the list stays empty and the picker has no listener.
     */
    private void initData() {
        //初始化站点列表
        if (getApplication() != null) {
            if (getApplication() instanceof SNApplication) {
                mLocationService = ((SNApplication) getApplication()).getLocationService();
                mSNAddress = mLocationService.getAddress();
                // An empty selected-site code means no row is drawn as selected.
                mSPickAddressAdapter = new SelfPickAddressListAdapter(this, "");
                mSPickAddressAdapter.setOnSelectSiteListener(this);
                mListView.setAdapter(mSPickAddressAdapter);
                //初始化站点地址选择器
                initAddressView();
                queryPickSitesTask();
            }
        }
    }

    private void initAddressView() {
        // The fragment comes from the layout, so it already exists here; `resetAddress` calls into
        // it straight away.
        addressFragment = (SelfPickAddressFragment) getSupportFragmentManager().findFragmentById(R.id.cpt_pick_address_fragment);
        //默认显示当前省市区地址按钮
        resetAddress();
        addressFragment.setOnAreaSelectedListener(new SelfPickAddressFragment.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(Province province, City city, District district) {
                // Any null means the picker was dismissed; the tabs go back to the located address
                // while the site list keeps its last results.
                if (null == province || null == city || null == district) {
                    resetAddress();
                } else {
                    mProvince = province;
                    mCity = city;
                    mDistrict = district;
                    queryPickSitesTask();
                }
            }
        });
    }

    /**
     * 根据定位城市重置地址选择器
     */
    private void resetAddress() {
        // Builds the three levels from the located address's names and codes, filling the other
        // constructor arguments with empty strings and the current time. With no address, the
        // fragment keeps whatever it holds, and `initArguments(true)` then opens province
        // selection unless all three are set.
        if (mSNAddress != null) {
            mProvince = new Province(mSNAddress.getProvinceName(), "", mSNAddress.getProvincePDCode(), "", System.currentTimeMillis());
            mCity = new City(mProvince, mSNAddress.getCityName(), "", mSNAddress.getCityPDCode(), "", System.currentTimeMillis());
            mDistrict = new District(mCity, mSNAddress.getDistrictName(), "", mSNAddress.getDistrictlesCode(), "", System.currentTimeMillis());
            addressFragment.setProvince(mProvince);
            addressFragment.setCity(mCity);
            addressFragment.setDistrict(mDistrict);
        }
        addressFragment.initArguments(true);
    }


    private void queryPickSitesTask() {
        // No request is sent without a district code, and the list keeps whatever it showed.
        if (mDistrict != null) {
            if (!TextUtils.isEmpty(mDistrict.getLesCode())) {
                SelfPickSitesTask pickSitesTask = new SelfPickSitesTask(mDistrict.getLesCode());
                pickSitesTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                    @Override
                    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                        // Failed results, and results arriving while the activity is finishing,
                        // are dropped and the list is left unchanged.
                        if (result.isSuccess() && !isFinishing()) {
                            // Depends on the task's result data being a list of
                            // `SNSelfPickSiteModel`.
                            mPickUpSitesList = (List<SNSelfPickSiteModel>) result.getData();
                            updateData();
                        }
                    }
                });
                pickSitesTask.execute();
            }
        }
    }


    /**
     * A null or empty result shows the empty state but does not clear the adapter, so its previous
     * rows stay behind it.
     */
    private void updateData() {
        if (null == mPickUpSitesList || mPickUpSitesList.isEmpty()) {
            llEmptyStore.setVisibility(View.VISIBLE);
        } else {
            llEmptyStore.setVisibility(View.GONE);
            mSPickAddressAdapter.notify(mPickUpSitesList);
        }
    }

    @Override
    public void onSelectSPickSite(SNSelfPickSiteModel pickUpSite) {
        SuningToaster.showMessage(this, pickUpSite.siteAddress);

    }
}
