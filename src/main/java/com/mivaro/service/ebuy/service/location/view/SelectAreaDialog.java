/*
 * Shows a dialog that walks the user down the area tree: provinces first, then the cities of the
 * picked province, then its districts, and towns only when the area type is TYPE_TOWN or higher.
 * Each pick asks LocationService for the next level and refills the same adapter, until a district
 * or town ends the walk. finish then builds an SNAddress, passes it to the optional listener and
 * dismisses the dialog. The Builder sets the fields directly on a new instance before show.
 */
package com.mivaro.service.ebuy.service.location.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.location.model.Area;
import com.mivaro.service.ebuy.service.location.model.City;
import com.mivaro.service.ebuy.service.location.model.District;
import com.mivaro.service.ebuy.service.location.model.Province;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.service.ebuy.service.location.model.Town;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.List;

/**
 * Lets the user pick an area level by level (province, city, district and, for area type 4, town); the
 * listener gets the picked address.
 */
public class SelectAreaDialog extends DialogFragment {

    /**
     * Also the fragment tag used by Builder.show.
     */
    public static final String TAG = "SelectAreaDialog";

    public interface OnAreaSelectedListener {
        void onAreaSelected(SNAddress address);
    }

    public static class Builder {
        private SNAddress address;
        /**
         * Defaults to TYPE_DISTRICT, so the walk stops at districts unless setAreaType asks for
         * towns.
         */
        private int areaType = Area.TYPE_DISTRICT;
        private String displayTitle;
        private OnAreaSelectedListener listener;

        public Builder setAddress(SNAddress address) {
            this.address = address;
            return this;
        }

        public Builder setAreaType(int areaType) {
            this.areaType = areaType;
            return this;
        }

        public Builder setDisplayTitle(String displayTitle) {
            this.displayTitle = displayTitle;
            return this;
        }

        public Builder setOnAreaSelectedListener(OnAreaSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public SelectAreaDialog create() {
            SelectAreaDialog dialog = new SelectAreaDialog();
            dialog.mAddress = address;
            dialog.mAreaType = areaType;
            dialog.mTitle = displayTitle;
            dialog.mListener = listener;
            return dialog;
        }

        /**
         * Creates a new dialog on each call and adds it under TAG.
         */
        public SelectAreaDialog show(FragmentManager fm) {
            SelectAreaDialog dialog = create();
            dialog.show(fm, TAG);
            return dialog;
        }
    }

    private SNAddress mAddress;
    /**
     * Compared with >= TYPE_TOWN in onPicked; any value below 4 ends the walk at the district.
     */
    private int mAreaType = Area.TYPE_DISTRICT;
    private String mTitle;
    private OnAreaSelectedListener mListener;
    private AreaAdapter mAdapter;
    private TextView mTitleView;
    private LocationService mLocationService;
    /**
     * Remembered on each pick so the next query knows its parent; they are replaced if the user
     * picks again.
     */
    private Province mProvince;
    private City mCity;

    /**
     * The address the builder was given, possibly null; the dialog itself does not use it.
     */
    public SNAddress getInitialAddress() {
        return mAddress;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleView = new TextView(activity);
        int pad = DimenUtils.dip2px(activity, 12);
        mTitleView.setPadding(pad, pad, pad, pad);
        mTitleView.setText(mTitle == null ? "" : mTitle);
        root.addView(mTitleView);
        ListView list = new ListView(activity);
        mAdapter = new AreaAdapter(activity);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPicked(mAdapter.getItem(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DimenUtils.dip2px(activity, 360)));
        dialog.setContentView(root);
        // Without the app's own Application class the service stays null, so showProvinces does
        // nothing and the list stays empty.
        if (activity.getApplication() instanceof SNApplication) {
            mLocationService = ((SNApplication) activity.getApplication()).getLocationService();
        }
        // Called after the adapter exists because the query callback fills the adapter.
        showProvinces();
        return dialog;
    }

    private void showProvinces() {
        if (mLocationService == null) {
            return;
        }
        mLocationService.queryProvinceList(false, new LocationService.QueryProvinceCallback() {
            @Override
            public void onQueryResult(List<Province> list) {
                mAdapter.notify(list);
            }
        });
    }

    /**
     * The picked item's level decides the next step. For example, with the default type 3, picking
     * a province lists its cities, picking a city lists its districts, and picking a district ends
     * with that district's address.
     */
    private void onPicked(Area area) {
        switch (area.getType()) {
            case Area.TYPE_PROVINCE:
                mProvince = (Province) area;
                mLocationService.queryCityList(mProvince, false, new LocationService.QueryCityCallback() {
                    @Override
                    public void onQueryResult(List<City> list) {
                        mAdapter.notify(list);
                    }
                });
                break;
            case Area.TYPE_CITY:
                mCity = (City) area;
                mLocationService.queryDistrictList(mCity, false, new LocationService.QueryDistrictCallback() {
                    @Override
                    public void onQueryResult(List<District> list) {
                        mAdapter.notify(list);
                    }
                });
                break;
            case Area.TYPE_DISTRICT:
                final District district = (District) area;
                // Towns are queried only when asked for; if the district has none, the district
                // itself is returned rather than showing an empty list.
                if (mAreaType >= Area.TYPE_TOWN) {
                    mLocationService.queryTownList(district, new LocationService.QueryTownCallback() {
                        @Override
                        public void onQueryResult(List<Town> list) {
                            if (list == null || list.isEmpty()) {
                                finish(new SNAddress(district));
                            } else {
                                mAdapter.notify(list);
                            }
                        }
                    });
                } else {
                    finish(new SNAddress(district));
                }
                break;
            // Any other type is taken to be a town, the deepest level, so the walk ends with its
            // full address.
            default:
                finish(new SNAddress((Town) area));
                break;
        }
    }

    /**
     * The listener is optional; dismissAllowingStateLoss lets a query callback close the dialog
     * even after the activity has saved its state.
     */
    private void finish(SNAddress address) {
        if (mListener != null) {
            mListener.onAreaSelected(address);
        }
        dismissAllowingStateLoss();
    }
}
