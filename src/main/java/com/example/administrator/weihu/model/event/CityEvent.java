/*
 * Holds a chosen city's name and id plus the id of its province. All three are set once in the
 * constructor and read through getters.
 */
package com.example.administrator.weihu.model.event;

/**
 * 携带选中的城市及其省份
 */
public class CityEvent {
    private String cityName;
    private String cityId;
    private String provinceId;

    public CityEvent(String cityName, String cityId, String provinceId){
        this.cityName = cityName;
        this.cityId = cityId;
        this.provinceId = provinceId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getProvinceId() {
        return provinceId;
    }
}
