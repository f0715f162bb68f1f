/*
 * Holds a parsed region response with two lists. Address entries carry a name, type, id, a name
 * abbreviation used for lookup, and a hot flag. District entries carry only name, type and id. The
 * outer class adds these two list fields to what it inherits from BaseData, and both inner classes
 * are plain holders whose getters and setters read and write their fields directly.
 */
package com.brinevan.driversec.data;

import com.brinevan.logistics.data.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * Both lists stay null until their setters run, so callers reading a fresh instance must expect
 * null rather than an empty list.
 */
public class CityOnlyData extends BaseData {

    /**
     * 地区列表
     */
    private List<AddressList> addressList;
    /**
     * 地区列表
     */
    private ArrayList<districtAddressList> districtAddressList;

    /**
     * Returns the stored list itself, so changes made through the returned reference are also seen
     * by this object.
     */
    public List<AddressList> getAddressList() {
        return addressList;
    }

    /**
     * Keeps the caller's list by reference; passing null clears it.
     */
    public void setAddressList(List<AddressList> addressList) {
        this.addressList = addressList;
    }

    /**
     * Typed as ArrayList rather than List, so callers of the setter must supply that concrete
     * class.
     */
    public ArrayList<districtAddressList> getDistrictAddressList() {
        return districtAddressList;
    }

    public void setDistrictAddressList(ArrayList<districtAddressList> districtAddressList) {
        this.districtAddressList = districtAddressList;
    }

    /**
     * A non-static inner class: each instance is tied to an enclosing CityOnlyData, so one can
     * only be created with new on an existing outer object.
     */
    public class AddressList {

        /**
         * 地址名称
         */
        private String addressName;
        /**
         * 地址类型
         */
        private String addessType;
        /**
         * 简拼
         */
        private String addressNameQuery;
        /**
         * 地址id
         */
        private String addressId;
        /**
         * 是否是热门
         */
        private String hotFlag;

        public String getAddressName() {
            return addressName;
        }

        public void setAddressName(String addressName) {
            this.addressName = addressName;
        }

        public String getAddessType() {
            return addessType;
        }

        public void setAddessType(String addessType) {
            this.addessType = addessType;
        }

        public String getAddressNameQuery() {
            return addressNameQuery;
        }

        public void setAddressNameQuery(String addressNameQuery) {
            this.addressNameQuery = addressNameQuery;
        }

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        /**
         * The hot flag is kept as a string, and this class does no parsing or checking of its
         * value.
         */
        public String getHotFlag() {
            return hotFlag;
        }

        public void setHotFlag(String hotFlag) {
            this.hotFlag = hotFlag;
        }
    }

    /**
     * Has the same name, type and id fields as AddressList but no abbreviation or hot flag. It is
     * also non-static, so it too needs an enclosing CityOnlyData instance.
     */
    public class districtAddressList {

        /**
         * 地址名称
         */
        private String addressName;
        /**
         * 地址类型
         */
        private String addessType;

        /**
         * 地址id
         */
        private String addressId;

        public String getAddressName() {
            return addressName;
        }

        public void setAddressName(String addressName) {
            this.addressName = addressName;
        }

        public String getAddessType() {
            return addessType;
        }

        public void setAddessType(String addessType) {
            this.addessType = addessType;
        }

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }
    }
}
