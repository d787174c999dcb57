/*
 * A three-level province, city and district picker for choosing a pickup area. Tapping a header
 * tab clears the shared list and asks the location service for that level's areas, which arrive in
 * a callback. Tapping a list item stores it, writes its code into the tab's tag and posts a click
 * on the next tab. The chain ends at a district, which goes to the listener with the stored
 * province and city. The tab tags are the state that decides what a later tap may open.
 * `onCreateView` must run before anything else, and presets and the listener should be set before
 * `initArguments`.
 */
package com.mivaro.mobile.selfpick;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.R;
import com.mivaro.mobile.SuningBaseFragment;
import com.mivaro.mobile.components.view.BetterImageSpan;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.location.model.Area;
import com.mivaro.service.ebuy.service.location.model.City;
import com.mivaro.service.ebuy.service.location.model.District;
import com.mivaro.service.ebuy.service.location.model.Province;
import com.mivaro.service.ebuy.service.location.view.AreaAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店自提地址选择
 */
public class SelfPickAddressFragment extends SuningBaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String KEY_PROVINCE = "area_province";
    private static final String KEY_CITY = "area_city";
    private static final String KEY_DISTRICT = "area_district";

    /**
     * The current selection at each level; resetting a tab sets its field and every lower field
     * back to null.
     */
    private Province mProvince;
    private City mCity;
    private District mDistrict;

    private Activity mActivity;
    /**
     * Set only in `onCreateView`, and only when the application is an `SNApplication`; every
     * `select` method calls it for its queries.
     */
    private LocationService mLocationService;
    private OnAreaSelectedListener mAreaSelectedListener;

    /**
     * Area panel and blank backdrop, always shown or hidden together by `showAddressView` and
     * `hideAddressView`.
     */
    private View flArea;
    private View vBottomEmpty;
    private TextView tvProvince;
    private TextView tvCity;
    private TextView tvDistrict;
    private ListView lvArea;
    private AreaAdapter mAdapter;

    /**
     * 选择完整省-市-县后回调
     */
    public interface OnAreaSelectedListener {
        void onAreaSelected(Province province, City city, District district);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cpt_fragment_picksite_select_area, container, false);
        flArea = view.findViewById(R.id.fl_address_area);
        vBottomEmpty = view.findViewById(R.id.v_address_bottom_empty);
        vBottomEmpty.setOnClickListener(this);

        //省地址
        tvProvince = (TextView) view.findViewById(R.id.tv_fragment_sa_province);
        tvProvince.setOnClickListener(this);
        //市地址
        tvCity = (TextView) view.findViewById(R.id.tv_fragment_sa_city);
        tvCity.setOnClickListener(this);
        //区地址
        tvDistrict = (TextView) view.findViewById(R.id.tv_fragment_sa_district);
        tvDistrict.setOnClickListener(this);

        mAdapter = new AreaAdapter(getActivity());
        lvArea = (ListView) view.findViewById(R.id.lv_fragment_select_area);
        lvArea.setOnItemClickListener(this);
        // The empty view is what shows between clearing the adapter and a query's results
        // arriving, and stays if a query returns nothing.
        lvArea.setEmptyView(view.findViewById(R.id.view_fragment_sa_empty));
        lvArea.setAdapter(mAdapter);

        mActivity = getActivity();
        if (null != mActivity) {
            if (!mActivity.isFinishing() && null != mActivity.getApplication()) {
                if (mActivity.getApplication() instanceof SNApplication) {
                    mLocationService = ((SNApplication) mActivity.getApplication()).getLocationService();
                }
            }
        }
        return view;
    }


    /**
     * With a full preset, writes the three names and codes onto the tabs. If `isInit` is true the
     * picker collapses; otherwise it reopens at a level chosen by which tab holds a String code.
     * Without a full preset it falls through to open province selection.
     */
    public void initArguments(boolean isInit) {
        if (isDetached() || isRemoving()) {
            return;
        }
        if (null != mProvince && null != mCity && null != mDistrict) {
            //省
            updateView(0, mProvince.getName(), false);
            tvProvince.setTag(mProvince.getPdCode());
            //市
            updateView(1, mCity.getName(), false);
            tvCity.setTag(mCity.getPdCode());
            //县区
            updateView(2, mDistrict.getName(), false);
            tvDistrict.setTag(mDistrict.getLesCode());
            if (isInit) {
                hideAddressView();
            } else {
                showAddressView();
                if (tvProvince.getTag() instanceof String) {
                    selectCity((String) tvProvince.getTag());
                } else if (tvCity.getTag() instanceof String) {
                    selectDistrict((String) tvProvince.getTag());
                } else {
                    selectProvince();
                }
            }
            return;
        }
        // `check` only posts the click, so `resetProvinceButton` below puts the prompts up first,
        // and the posted click then shows the panel and loads provinces.
        check(tvProvince);//省市区默认为空显示省级选择
        resetProvinceButton();
    }

    /**
     * Posts `performClick` on the tab so it runs after the current event, going through `onClick`
     * exactly as a user tap would: show the panel and query that level.
     */
    private void check(final TextView v) {
        if (null != v) {
            v.post(new Runnable() {
                @Override
                public void run() {
                    v.performClick();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Area area = mAdapter.getItem(position);
        switch (area.getType()) {
            case 1:
                mProvince = (Province) area;
                tvProvince.setTag(mProvince.getPdCode());
                updateView(0, area.getName(), false);
                check(tvCity);
                break;
            case 2:
                mCity = (City) area;
                tvCity.setTag(mCity.getPdCode());
                updateView(1, area.getName(), false);
                check(tvDistrict);
                break;
            case 3:
                mDistrict = (District) area;
                tvDistrict.setTag(mDistrict.getLesCode());
                updateView(2, area.getName(), false);
                // With no listener set, the district is stored but the panel stays open.
                if (null != mAreaSelectedListener) {
                    mAreaSelectedListener.onAreaSelected(mProvince, mCity, mDistrict);
                    hideAddressView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets all three tabs to prompts, empties the list and loads provinces; a null or empty
     * result, or a detached fragment, leaves the list empty.
     */
    private void selectProvince() {
        resetProvinceButton();
        mAdapter.notify((List<Area>) null);
        mLocationService.queryProvinceList(false, new LocationService.QueryProvinceCallback() {
            @Override
            public void onQueryResult(List<Province> provinceList) {
                if (null == provinceList || provinceList.isEmpty() || hasDetached()) {
                    return;
                }
                // Setting the adapter again brings the list back to its first row for the new
                // level.
                lvArea.setAdapter(mAdapter);
                int size = provinceList.size();
                // Copies into a `List<Area>` because the adapter takes that type and a
                // `List<Province>` cannot be passed as one.
                List<Area> list = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    list.add(provinceList.get(i));
                }
                mAdapter.notify(list);
            }
        });

    }

    /**
     * Only acts while the province tab is `VISIBLE`; it clears the code, shows the prompt in
     * required style, and cascades to city and district.
     */
    private void resetProvinceButton() {
        if (isShow(tvProvince)) {
            tvProvince.setTag(null);
            updateView(0, getString(R.string.cpt_req_chooseProvince), true);  //选择省份
            mProvince = null;
            resetCityButton();//重置按钮
        }
    }

    /**
     * The query uses `mProvince`, not the code argument. A single returned city is picked
     * automatically and its tab disabled, so a province with one city goes straight on to the
     * district list.
     */
    private void selectCity(String provinceCode) {
        resetCityButton();
        mAdapter.notify((List<Area>) null);
        mLocationService.queryCityList(mProvince, false, new LocationService.QueryCityCallback() {
            @Override
            public void onQueryResult(List<City> cityList) {
                if (hasDetached() || null == cityList || cityList.isEmpty()) {
                    return;
                }
                if (cityList.size() == 1) {
                    // Nothing else to choose, so the city tab stops taking taps; the branch for
                    // several cities switches it back on.
                    tvCity.setEnabled(false);
                    mCity = cityList.get(0);
                    updateView(1, mCity.getName(), false);
                    tvCity.setTag(mCity.getPdCode());
                    check(tvDistrict);
                } else {
                    tvCity.setEnabled(true);
                    lvArea.setAdapter(mAdapter);
                    List<Area> list = new ArrayList<>();
                    int size = cityList.size();
                    for (int i = 0; i < size; i++) {
                        list.add(cityList.get(i));
                    }
                    mAdapter.notify(list);
                }
            }
        });
    }

    /**
     * Clears the city code and prompt, then cascades to the district tab, only while the city tab
     * is `VISIBLE`.
     */
    private void resetCityButton() {
        if (isShow(tvCity)) {
            tvCity.setTag(null);
            updateView(1, getString(R.string.cpt_req_chooseCity), true); //选择市
            mCity = null;
            resetDistrictButton();//重置按钮
        }
    }


    /**
     * Queries with `mCity`. A single returned district completes the choice at once, the same way
     * a tap on a district item does in `onItemClick`.
     */
    private void selectDistrict(String code) {
        resetDistrictButton();
        mAdapter.notify((List<Area>) null);
        mLocationService.queryDistrictList(mCity, false, new LocationService.QueryDistrictCallback() {
            @Override
            public void onQueryResult(List<District> districtList) {
                if (hasDetached() || null == districtList || districtList.isEmpty()) {
                    return;
                }
                if (districtList.size() == 1) {
                    mDistrict = districtList.get(0);
                    tvDistrict.setTag(mDistrict.getLesCode());
                    updateView(2, mDistrict.getName(), false);
                    if (null != mAreaSelectedListener) {
                        mAreaSelectedListener.onAreaSelected(mProvince, mCity, mDistrict);
                        hideAddressView();
                    }
                } else {
                    lvArea.setAdapter(mAdapter);
                    List<Area> list = new ArrayList<>();
                    int size = districtList.size();
                    for (int i = 0; i < size; i++) {
                        list.add(districtList.get(i));
                    }
                    mAdapter.notify(list);
                }
            }
        });
    }

    private void resetDistrictButton() {
        if (isShow(tvDistrict)) {
            tvDistrict.setTag(null);
            updateView(2, getString(R.string.cpt_req_chooseDistrict), true);//选择区/县
            mDistrict = null;
        }
    }

    /**
     * Maps `pos` 0, 1 or 2 to a tab and does nothing for other values or an empty name. The text
     * is `name + "  #"` with an icon span over the `#`. For example, "Hubei" (5 chars) gives an
     * 8-char string and the span runs from 7 to 8. `isRequired` picks the prompt icon and colour,
     * otherwise the normal ones.
     */
    private void updateView(int pos, String areaName, boolean isRequired) {
        TextView view = null;
        switch (pos) {
            case 0:
                view = tvProvince;
                break;
            case 1:
                view = tvCity;
                break;
            case 2:
                view = tvDistrict;
                break;
            default:
                break;
        }
        if (null != view && !TextUtils.isEmpty(areaName)) {
            view.setText("");

            String defaultFlag = areaName + "  #";
            SpannableStringBuilder sb = new SpannableStringBuilder();
            SpannableString spanFlag = new SpannableString(defaultFlag);
            Drawable mDrawable;
            if (isRequired) {
                mDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.cpt_self_pick_address_sel);
            } else {
                mDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.cpt_self_pick_address_nor);
            }
            // Gives the drawable its intrinsic size as bounds so the span has a size to draw at.
            mDrawable.setBounds(0, 0,
                    mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
            spanFlag.setSpan(new BetterImageSpan(mDrawable, BetterImageSpan.normalizeAlignment(2)),
                    areaName.length() + 2, defaultFlag.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append(spanFlag);
            view.setText(sb);
            if (isRequired) {
                view.setTextColor(ContextCompat.getColor(getActivity(), R.color.cpt_self_text_ff6600));
            } else {
                view.setTextColor(ContextCompat.getColor(getActivity(), R.color.cpt_self_text_area_color));
            }
        }
    }

    /**
     * Checked by every query callback, since results can arrive after the fragment has left its
     * activity.
     */
    private boolean hasDetached() {
        return isDetached() || getActivity() == null;
    }

    /**
     * The city and district tabs need a String code in the tab above; without it they fall back to
     * province selection and log an error.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_fragment_sa_province) {
            showAddressView();
            selectProvince();
        } else if (id == R.id.tv_fragment_sa_city) {
            showAddressView();
            if (tvProvince.getTag() instanceof String) {
                String provinceCode = (String) tvProvince.getTag();
                selectCity(provinceCode);
            } else {
                selectProvince();
                SuningLog.e("selectCity", "province is null.");
            }
        } else if (id == R.id.tv_fragment_sa_district) {
            showAddressView();
            if (tvCity.getTag() instanceof String) {
                String cityCode = (String) tvCity.getTag();
                selectDistrict(cityCode);
            } else {
                selectProvince();
                SuningLog.e("selectDistrict", "City is null.");
            }

        } else if (id == R.id.v_address_bottom_empty) {
            // Without a listener, a tap on the blank area does nothing and the panel stays open.
            if (null == mAreaSelectedListener) {
                return;
            }
            //点击空白隐藏地址选择
            mAreaSelectedListener.onAreaSelected(null, null, null);
            hideAddressView();
        }
    }

    /**
     * Tabs that are not `VISIBLE` are never reset by the reset methods.
     */
    private boolean isShow(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Only switches `VISIBLE` to `GONE` (and `showAddressView` only the reverse), so an
     * `INVISIBLE` view is left untouched.
     */
    private void hideAddressView() {
        if (vBottomEmpty.getVisibility() == View.VISIBLE) {
            vBottomEmpty.setVisibility(View.GONE);
        }
        if (flArea.getVisibility() == View.VISIBLE) {
            flArea.setVisibility(View.GONE);
        }
    }

    private void showAddressView() {
        if (vBottomEmpty.getVisibility() == View.GONE) {
            vBottomEmpty.setVisibility(View.VISIBLE);
        }
        if (flArea.getVisibility() == View.GONE) {
            flArea.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The three setters below only store values; they reach the tabs on the next `initArguments`
     * call.
     */
    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        mAreaSelectedListener = listener;
    }

    /**
     * 设置省
     *
     * @param province
     */
    public void setProvince(Province province) {
        mProvince = province;
    }

    /**
     * 设置市
     *
     * @param City
     */
    public void setCity(City City) {
        mCity = City;
    }

    /**
     * 设置区县
     *
     * @param District
     */
    public void setDistrict(District District) {
        mDistrict = District;
    }

}
