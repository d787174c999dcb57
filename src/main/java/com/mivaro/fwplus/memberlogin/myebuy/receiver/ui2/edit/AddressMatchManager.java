/*
 * Resolves a located province, city and district name into the location service's own area
 * records, then reports the district together with its single town, if it has one.
 * matchNewComponentWithLocation starts an asynchronous chain. Each query callback picks a matching
 * entry and launches the next level's query, ending in a town query that invokes OnMatchCallback.
 * getNewTownByDistrictCode jumps straight to the town step for an SNAddress the caller already
 * has. Both entry points write the shared mNewComponentTown field, so the town result that arrives
 * last wins, and the callback must be set before a query returns or the result is lost.
 */
package com.mivaro.fwplus.memberlogin.myebuy.receiver.ui2.edit;

import android.text.TextUtils;

import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.location.localization.EBuyLocation;
import com.mivaro.service.ebuy.service.location.model.City;
import com.mivaro.service.ebuy.service.location.model.District;
import com.mivaro.service.ebuy.service.location.model.Province;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.service.ebuy.service.location.model.Town;

import java.util.List;

public class AddressMatchManager {

    private OnMatchCallback onMatchCallback;
    private AddressArea mProvince, mCity, mDistrict, mTown;//新定位组件获取得省市区
    /**
     * Town from the most recent town query, shared by both town lookups and handed to the callback
     * right after it is set.
     */
    private Town mNewComponentTown;

    public void setOnMatchCallback(OnMatchCallback onMatchCallback){
        this.onMatchCallback=onMatchCallback;
    }

    /**
     * Nothing is reported when the located province name is null or empty. Each later level does
     * the same, so an empty name or a failed match at any step ends the chain without a callback.
     */
    public void matchNewComponentWithLocation(LocationService locationService, EBuyLocation eBuyLocation){
        if (!TextUtils.isEmpty(eBuyLocation.province)){
            locationService.queryProvinceList(false, new LocationService.QueryProvinceCallback() {
                @Override
                public void onQueryResult(List<Province> list) {
                    if (list!=null &&!list.isEmpty()){
                        for (Province province:list){
                            // Names match when either contains the other, so a located "Jiangsu
                            // Province" matches a list entry "Jiangsu", and the reverse also
                            // matches; entries with empty names are skipped.
                            if (!TextUtils.isEmpty(province.getName())
                                    && (eBuyLocation.province.contains(province.getName())||
                                    province.getName().contains(eBuyLocation.province))){
                                getNewCityByName(locationService,province,eBuyLocation);//从新组件中找对应得name，得到后获取对应得code
                                // Only the first matching entry in list order is followed, so list
                                // order decides between several entries that would match.
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    private void getNewCityByName(LocationService locationService,Province province,EBuyLocation eBuyLocation){
        if (!TextUtils.isEmpty(eBuyLocation.cityName)){
            // Cities are queried for the province record found in the service's list, not for the
            // located name, so each level works on the service's own records.
            locationService.queryCityList(province, false, new LocationService.QueryCityCallback() {
                @Override
                public void onQueryResult(List<City> list) {
                    if (list!=null &&!list.isEmpty()){
                        for (City city:list){
                            if (!TextUtils.isEmpty(city.getName())
                                    && (eBuyLocation.cityName.contains(city.getName())||
                                    city.getName().contains(eBuyLocation.cityName))){
                                getNewDistrictByName(locationService,city,eBuyLocation);//从新组件中找对应得name，得到后获取对应得code
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    private void getNewDistrictByName(LocationService locationService,City city,EBuyLocation eBuyLocation){
        if (!TextUtils.isEmpty(eBuyLocation.district)){
            locationService.queryDistrictList(city, false, new LocationService.QueryDistrictCallback() {
                @Override
                public void onQueryResult(List<District> list) {
                    if (list!=null &&!list.isEmpty()){
                        for (District district:list){
                            if (!TextUtils.isEmpty(district.getName())
                                    && (eBuyLocation.district.contains(district.getName())||
                                    district.getName().contains(eBuyLocation.district))){
                                // The district has no name to match at the town level, so this
                                // step only looks up the district's towns.
                                getNewTownByDistrict(locationService,district);
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    private void getNewTownByDistrict(LocationService locationService,District district){
        // Unlike the higher levels, the town step always reports once its query returns, even when
        // no single town is found.
        locationService.queryTownList(district, new LocationService.QueryTownCallback() {
            @Override
            public void onQueryResult(List<Town> list) {
                // A town is taken only when the district has exactly one. Otherwise
                // mNewComponentTown is cleared to null.
                if (list!=null && list.size()==1){
                    mNewComponentTown= list.get(0);
                } else {
                    mNewComponentTown= null;
                }
                // The reported address wraps the matched district record from the service.
                SNAddress snAddress=new SNAddress(district);
                // Without a registered callback, the result is kept in mNewComponentTown but never
                // reported.
                if (onMatchCallback!=null){
                    onMatchCallback.onMatchSuccess(snAddress,mNewComponentTown);
                }
            }
        });
    }

    /**
     * 通过区县的code，获取街道的SNAddress
     * @param locationService
     * @param snAddress
     */
    public void getNewTownByDistrictCode(LocationService locationService, final SNAddress snAddress){
        // Towns are looked up by the given address's district code, and the same SNAddress object
        // is passed back with the town result.
        locationService.queryTownList(snAddress.getDistrictlesCode(), new LocationService.QueryTownCallback() {
            @Override
            public void onQueryResult(List<Town> list) {
                if (list!=null && list.size()==1){
                    mNewComponentTown= list.get(0);
                } else {
                    mNewComponentTown= null;
                }
                if (onMatchCallback!=null){
                    onMatchCallback.onMatchSuccess(snAddress,mNewComponentTown);
                }
            }
        });
    }

    /**
     * Receives the district-level address and its sole town; town is null when the district does
     * not have exactly one.
     */
    public interface OnMatchCallback {
        void onMatchSuccess(SNAddress snAddress, Town town);
    }

    public static class Address {
        public Address(String provinceName, String cityName, String districtName) {
            this.provinceName = provinceName;
            this.cityName = cityName;
            this.districtName = districtName;
        }

        public String provinceName,cityName,districtName;

    }
}
