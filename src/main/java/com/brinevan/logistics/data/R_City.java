/*
 * One city in a province-to-city-to-district tree: it holds its own adrCode and name, the
 * provinceCode it is filed under, and its districts as R_District entries.
 */
package com.brinevan.logistics.data;

import java.util.List;

public class R_City {

    /**
     * An int, so an absent value reads as 0 rather than null.
     */
    private int provinceCode;
    private int adrCode;
    private String adrName;
    private List<R_District> districtList;

    public int getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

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

    public List<R_District> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<R_District> districtList) {
        this.districtList = districtList;
    }
}
