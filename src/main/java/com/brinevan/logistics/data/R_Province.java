/*
 * Top level of the region tree: a province code and name with its R_City list. Unlike the BaseData
 * subclasses here, it extends nothing.
 */
package com.brinevan.logistics.data;

import java.util.List;

public class R_Province {

    private int adrCode;
    private String adrName;
    private List<R_City> cityList;

    public int getAdrCode() {
        return adrCode;
    }

    public void setAdrCode(int adrCode) {
        this.adrCode = adrCode;
    }

    public String getAdrName() {
        return adrName;
    }

    public void setAdrName(String adrName) {
        this.adrName = adrName;
    }

    public List<R_City> getCityList() {
        return cityList;
    }

    public void setCityList(List<R_City> cityList) {
        this.cityList = cityList;
    }
}
