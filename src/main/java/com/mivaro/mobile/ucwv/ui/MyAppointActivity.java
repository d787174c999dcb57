/*
 * Hosts the "my appointments" web page on top of WebViewActivity and switches among three tab
 * URLs. onCreate writes the title and start URL into its own Intent before calling the parent's
 * onCreate, loads that URL and records a one-level source for sale statistics. The source is
 * cleared again on both exit paths, backRecycle and finishSelf. select swaps the URL, slides the
 * selection line and recolours the tab buttons only when the tab actually changes. A synchronized
 * list serves as a last-in, first-out stack of tab indexes.
 */
package com.mivaro.mobile.ucwv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mivaro.mobile.ucwv.R;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;

import java.util.ArrayList;
import java.util.List;

public class MyAppointActivity extends WebViewActivity implements View.OnClickListener {
    public static final String SELECT_INDEX = "select_index";
    //tab栏底部选中的线
    private View mLineSelected,mTabView;
    private Button mBtnAppointProduct, mBtnAppointVBuy, mBtnAppointStore;
    private String mLoadUrl = "";
    /**
     * Starts at 0 to match the URL loaded in onCreate, so selecting tab 0 first does nothing.
     */
    private int index = 0;//为0的时候为商品，为1的时候为威惠购，2为门店
    private int padding;
    /**
     * Used as a stack: pushTabIndex appends and popTabIndex removes from the end.
     */
    private List<Integer> mTabSequence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are put on the Intent and set back before super.onCreate, so they are already
        // present when the parent's onCreate runs.
        Intent i = getIntent();
        mTabSequence = new ArrayList<Integer>();
        String mTitle = getString(R.string.ucwv_myebuy_myappoint_title);
        mLoadUrl = SuningUrl.M_SUNING_COM  + "mts-web/appointment/private/my_appoint_1.do";
        i.putExtra("activityName", mTitle);
        i.putExtra("background", mLoadUrl);
        setIntent(i);
        super.onCreate(savedInstanceState);
        loadPage(mLoadUrl);
        // The statistic title becomes the one-level source; backRecycle and finishSelf reset it to
        // "" when leaving.
        getSaleService().setOneLevelSource(getStatisticTitle());
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Clears the source and finishes the activity, then reports false.
     */
    protected boolean backRecycle() {
        getSaleService().setOneLevelSource("");
        finish();
        return false;
    }
    @Override
    public void finishSelf() {
        getSaleService().setOneLevelSource("");
        super.finishSelf();
    }
    public String getStatisticTitle() {
        return getString(R.string.ucwv_myebuy_myappoint_title_statistic);
    }

    public String getVersionCode() {
        DeviceInfoService deviceInfoService = getDeviceInfoService();
        // The numeric version code is turned into a String by concatenation.
        return deviceInfoService.versionCode+"";
    }

    private void select(int selectIndex) {
        // Offset of the selection line, e.g. tab 2 with padding 120 slides it to 240.
        int moveWith = selectIndex * padding;
        boolean isNeedChange = false;
        // Each branch needs the requested tab to differ from the current one; reselecting a tab,
        // or an index outside 0–2, leaves isNeedChange false, so nothing reloads.
        if (selectIndex == 0 && index != 0) {
            mLoadUrl = SuningUrl.M_SUNING_COM + "mts-web/appointment/private/my_appoint_1.do";
            index = 0;
            isNeedChange = true;
        } else if (selectIndex == 1 && index != 1) {
            mLoadUrl = SuningUrl.M_SUNING_COM + "mts-web/vgou/myVgou.do";
            index = 1;
            isNeedChange = true;
        } else if (selectIndex == 2 && index != 2) {
            mLoadUrl = SuningUrl.SALE_M_SUNING_COM + "mtss-web/ticket/myTicket.html";
            index = 2;
            isNeedChange = true;
        }


        if (isNeedChange) {
            // If any tab view is null, the animation and recolouring are skipped, but the new page
            // still loads below.
            if (mLineSelected != null && mBtnAppointProduct != null && mBtnAppointVBuy != null && mBtnAppointStore != null) {
            mLineSelected.animate().translationX(moveWith).setDuration(200).start();
            // index already holds the new tab here, so the selected colour goes to the button just
            // chosen.
            switch (index) {
                case 0:
                    mBtnAppointProduct.setTextColor(getResources().getColor(R.color.search_tap_text_selected));
                    mBtnAppointVBuy.setTextColor(getResources().getColor(R.color.address_manager_address));
                    mBtnAppointStore.setTextColor(getResources().getColor(R.color.address_manager_address));
                    break;
                case 1:
                    mBtnAppointProduct.setTextColor(getResources().getColor(R.color.address_manager_address));
                    mBtnAppointVBuy.setTextColor(getResources().getColor(R.color.search_tap_text_selected));
                    mBtnAppointStore.setTextColor(getResources().getColor(R.color.address_manager_address));
                    break;
                case 2:
                    mBtnAppointProduct.setTextColor(getResources().getColor(R.color.address_manager_address));
                    mBtnAppointVBuy.setTextColor(getResources().getColor(R.color.address_manager_address));
                    mBtnAppointStore.setTextColor(getResources().getColor(R.color.search_tap_text_selected));
                    break;
            }
            }
            loadPage(mLoadUrl);
        }

    }


    public void selectTab(int index) {
        select(index);
    }

    private void pushTabIndex(Integer tabIndex) {
        synchronized (mTabSequence) {
            mTabSequence.add(tabIndex);
        }
    }

    /**
     * Returns the most recently pushed index, or null when the stack is empty.
     */
    public Integer popTabIndex() {
        synchronized (mTabSequence) {
            Integer tabIndex = null;
            int max = mTabSequence.size();
            if (max > 0) {
                tabIndex = mTabSequence.remove(max - 1);
            }
            return tabIndex;
        }
    }
}
