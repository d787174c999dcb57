package com.mivaro.service.ebuy.service.location.localization;

/**
 * Where the device was last located: names of province, city and district and the coordinates.
 */
public class EBuyLocation {

    public String province = "";
    public String cityName = "";
    public String district = "";
    public String street = "";
    public double latitude;
    public double longitude;

    public EBuyLocation() {
    }

    public EBuyLocation(String province, String cityName, String district, double latitude, double longitude) {
        this.province = province;
        this.cityName = cityName;
        this.district = district;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
