/*
 * Holds one history search entry as a city name and city ID pair, each stored and returned
 * unchanged.
 */
package com.brinevan.logistics.data;

/**
 * ${历史搜索}
 *
 */
public class HistoryCityData extends BaseData {
    //城市名称
    private String CityName;
    //城市ID
    private String CityId;

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }
}
