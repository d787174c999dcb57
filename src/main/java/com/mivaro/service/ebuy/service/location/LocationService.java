/*
 * Keeps the user's chosen address, saved as JSON in shared preferences and restored in
 * onApplicationCreate, the latest location, and an in-memory cache of area lists fetched level by
 * level. Each area query goes through queryRaw, which answers from the cache keyed by level and
 * parent code or runs an AreaListTask and caches only successful results. The public queries then
 * wrap each raw JSON row in a Province, City, District or Town. correctAddress chains the
 * province, city and district lookups, each started from the previous callback, and matches names
 * by prefix.
 */
package com.mivaro.service.ebuy.service.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.BaseSuningService;
import com.mivaro.service.ebuy.service.location.localization.EBuyLocation;
import com.mivaro.service.ebuy.service.location.model.City;
import com.mivaro.service.ebuy.service.location.model.District;
import com.mivaro.service.ebuy.service.location.model.Province;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.service.ebuy.service.location.model.Town;
import com.mivaro.service.ebuy.service.location.task.AreaListTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's current address and location, and the area tree (provinces, cities, districts, towns) read from
 * the IP service and kept in memory.
 */
public class LocationService extends BaseSuningService {

    private static final String PREFS = "location_service";
    private static final String KEY_ADDRESS = "address";

    public interface QueryProvinceCallback {
        void onQueryResult(List<Province> list);
    }

    public interface QueryCityCallback {
        void onQueryResult(List<City> list);
    }

    public interface QueryDistrictCallback {
        void onQueryResult(List<District> list);
    }

    public interface QueryTownCallback {
        void onQueryResult(List<Town> list);
    }

    public interface QueryAddressCallback {
        void onQueryResult(SNAddress address);
    }

    /**
     * Carries the raw JSON rows before a public query turns them into model objects.
     */
    private interface RawCallback {
        void onResult(List<JSONObject> list);
    }

    /**
     * Keyed "level:parentCode", so the top level is "province:". All reads and writes lock on the
     * map itself.
     */
    private final Map<String, List<JSONObject>> mCache = new HashMap<String, List<JSONObject>>();
    /**
     * Used until a saved address is read in onApplicationCreate or setAddress replaces it.
     */
    private SNAddress mAddress = defaultAddress();
    private EBuyLocation mLocation = new EBuyLocation();
    /**
     * Null until onApplicationCreate; before that setAddress changes the address in memory only.
     */
    private SharedPreferences mPrefs;

    @Override
    public void onApplicationCreate(SNApplication application) {
        super.onApplicationCreate(application);
        mPrefs = application.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // No saved value keeps the default; saved text that does not parse also falls back to it.
        String saved = mPrefs.getString(KEY_ADDRESS, null);
        if (saved != null) {
            try {
                mAddress = new SNAddress(new JSONObject(saved));
            } catch (JSONException e) {
                mAddress = defaultAddress();
            }
        }
    }

    // ---------------------------------------------------------------- current address

    /** Until the user picks one, the address is the home city: 江苏省 南京市 玄武区. */
    private static SNAddress defaultAddress() {
        // Every level gets one code value for all three of its code slots.
        SNAddress a = new SNAddress();
        a.setProvince("江苏省", "100", "100", "100");
        a.setCity("南京市", "025", "025", "025");
        a.setDistrict("玄武区", "01", "01", "01");
        return a;
    }

    public SNAddress getAddress() {
        return mAddress;
    }

    /**
     * A null address is ignored, so getAddress never returns null from this path.
     */
    public void setAddress(SNAddress address) {
        if (address == null) {
            return;
        }
        mAddress = address;
        if (mPrefs != null) {
            // apply() writes in the background; the in-memory address is already updated.
            mPrefs.edit().putString(KEY_ADDRESS, toJson(address).toString()).apply();
        }
    }

    public String getCityPDCode() {
        return mAddress.getCityPDCode();
    }

    public String getCityB2CCode() {
        return mAddress.getCityB2CCode();
    }

    public EBuyLocation getLocation() {
        return mLocation;
    }

    /**
     * A null location is ignored, so getLatitude and getLongitude always have an object to read.
     */
    public void setLocation(EBuyLocation location) {
        if (location != null) {
            mLocation = location;
        }
    }

    public double getLatitude() {
        return mLocation.latitude;
    }

    public double getLongitude() {
        return mLocation.longitude;
    }

    // ---------------------------------------------------------------- area tree

    private void queryRaw(final String level, final String parentCode, boolean forceUpdate, final RawCallback cb) {
        final String key = level + ":" + parentCode;
        List<JSONObject> cached;
        synchronized (mCache) {
            cached = mCache.get(key);
        }
        // forceUpdate only skips the cache read; a successful fetch still replaces the entry.
        if (cached != null && !forceUpdate) {
            // A cache hit answers synchronously, before queryRaw returns; a miss answers later
            // from the task's listener.
            cb.onResult(cached);
            return;
        }
        AreaListTask task = new AreaListTask(level, parentCode);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult result) {
                // A failed fetch yields an empty list and caches nothing, so the next query asks
                // the network again.
                List<JSONObject> list = result.isSuccess() ? (List<JSONObject>) result.getData()
                        : new ArrayList<JSONObject>();
                if (result.isSuccess()) {
                    synchronized (mCache) {
                        // The very list handed to the callback is stored, so callers share it with
                        // the cache.
                        mCache.put(key, list);
                    }
                }
                cb.onResult(list);
            }
        });
        task.execute();
    }

    public void queryProvinceList(boolean forceUpdate, final QueryProvinceCallback callback) {
        queryRaw("province", "", forceUpdate, new RawCallback() {
            @Override
            public void onResult(List<JSONObject> raw) {
                List<Province> list = new ArrayList<Province>();
                // One timestamp for the whole batch, so all items of a reply carry the same time.
                long now = System.currentTimeMillis();
                for (JSONObject o : raw) {
                    list.add(new Province(o, now));
                }
                if (callback != null) {
                    callback.onQueryResult(list);
                }
            }
        });
    }

    public void queryCityList(final Province province, boolean forceUpdate, final QueryCityCallback callback) {
        // A null province queries with an empty parent code, cached as "city:".
        queryRaw("city", province == null ? "" : province.getPdCode(), forceUpdate, new RawCallback() {
            @Override
            public void onResult(List<JSONObject> raw) {
                List<City> list = new ArrayList<City>();
                long now = System.currentTimeMillis();
                for (JSONObject o : raw) {
                    list.add(new City(province, o, now));
                }
                if (callback != null) {
                    callback.onQueryResult(list);
                }
            }
        });
    }

    public void queryDistrictList(final City city, boolean forceUpdate, final QueryDistrictCallback callback) {
        queryRaw("district", city == null ? "" : city.getPdCode(), forceUpdate, new RawCallback() {
            @Override
            public void onResult(List<JSONObject> raw) {
                List<District> list = new ArrayList<District>();
                long now = System.currentTimeMillis();
                for (JSONObject o : raw) {
                    list.add(new District(city, o, now));
                }
                if (callback != null) {
                    callback.onQueryResult(list);
                }
            }
        });
    }

    /**
     * Towns are looked up by the district's les code rather than its PD code, and never bypass the
     * cache.
     */
    public void queryTownList(final District district, final QueryTownCallback callback) {
        queryTowns(district, district == null ? "" : district.getLesCode(), callback);
    }

    public void queryTownList(String districtLesCode, final QueryTownCallback callback) {
        // With only a code, each Town is built with a null district.
        queryTowns(null, districtLesCode, callback);
    }

    private void queryTowns(final District district, String code, final QueryTownCallback callback) {
        queryRaw("town", code, false, new RawCallback() {
            @Override
            public void onResult(List<JSONObject> raw) {
                List<Town> list = new ArrayList<Town>();
                long now = System.currentTimeMillis();
                for (JSONObject o : raw) {
                    list.add(new Town(district, o, now));
                }
                if (callback != null) {
                    callback.onQueryResult(list);
                }
            }
        });
    }

    /**
     * Looks the address up in the area tree by its names and answers with the codes found there; levels not
     * found keep what the address had.
     */
    public void correctAddress(final SNAddress address, final QueryAddressCallback callback) {
        // A null address answers null at once, without any lookup.
        if (address == null) {
            if (callback != null) {
                callback.onQueryResult(null);
            }
            return;
        }
        queryProvinceList(false, new QueryProvinceCallback() {
            @Override
            public void onQueryResult(List<Province> provinces) {
                final Province province = find(provinces, address.getProvinceName());
                if (province == null) {
                    // A level that is not found ends the chain and returns the caller's address
                    // unchanged.
                    callback.onQueryResult(address);
                    return;
                }
                queryCityList(province, false, new QueryCityCallback() {
                    @Override
                    public void onQueryResult(List<City> cities) {
                        final City city = find(cities, address.getCityName());
                        if (city == null) {
                            callback.onQueryResult(address);
                            return;
                        }
                        queryDistrictList(city, false, new QueryDistrictCallback() {
                            @Override
                            public void onQueryResult(List<District> districts) {
                                District district = find(districts, address.getDistrictName());
                                if (district == null) {
                                    callback.onQueryResult(address);
                                    return;
                                }
                                // The province, city and district come from the matched tree
                                // entry; the town fields are copied from the input, since the
                                // lookup stops at district level.
                                SNAddress corrected = new SNAddress(district);
                                corrected.setTown(address.getTownName(), address.getTownB2CCode(),
                                        address.getTownPDCode(), address.getTownMDMCode());
                                callback.onQueryResult(corrected);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Returns the first item in list order whose name equals the query or where either name starts
     * with the other: "AB" matches an area named "ABC", and "ABC" matches "AB". A null list or an
     * empty name gives null.
     */
    private static <A extends com.mivaro.service.ebuy.service.location.model.Area> A find(List<A> list, String name) {
        if (list == null || TextUtils.isEmpty(name)) {
            return null;
        }
        for (A a : list) {
            if (name.equals(a.getName()) || name.startsWith(a.getName()) || a.getName().startsWith(name)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Writes every level's name and codes, including the district's les code, under fixed keys.
     */
    private static JSONObject toJson(SNAddress a) {
        JSONObject o = new JSONObject();
        try {
            o.put("provinceName", a.getProvinceName()).put("provinceB2CCode", a.getProvinceB2CCode())
                    .put("provincePDCode", a.getProvincePDCode()).put("provinceMDMCode", a.getProvinceMDMCode())
                    .put("cityName", a.getCityName()).put("cityB2CCode", a.getCityB2CCode())
                    .put("cityPDCode", a.getCityPDCode()).put("cityMDMCode", a.getCityMDMCode())
                    .put("districtName", a.getDistrictName()).put("districtB2CCode", a.getDistrictB2CCode())
                    .put("districtPDCode", a.getDistrictPDCode()).put("districtMDMCode", a.getDistrictMDMCode())
                    .put("districtLesCode", a.getDistrictlesCode()).put("townName", a.getTownName())
                    .put("townB2CCode", a.getTownB2CCode()).put("townPDCode", a.getTownPDCode())
                    .put("townMDMCode", a.getTownMDMCode());
        } catch (JSONException e) {
            // put never fails for strings
        }
        return o;
    }
}
