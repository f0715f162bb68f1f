/*
 * Holds a fuel and maintenance result: a list of nearby station entries plus an oil voucher
 * string, on top of what BaseData carries. Each entry describes a station and its supplier.
 * Distance, coordinates and price package are all kept as strings, so callers must parse them
 * before doing arithmetic.
 */
package com.brinevan.logistics.plugin.data;

import com.brinevan.logistics.data.BaseData;

import java.util.ArrayList;

/**
 * 加油和保养
 */
public class HomeMaintenanceData extends BaseData {
    /**
     * Stays null until setStationList is called; getStationList returns this same list, not a
     * copy.
     */
    private ArrayList<stationList> stationList;
    private String oilVoucher;

    public ArrayList<stationList> getStationList() {
        return stationList;
    }

    public void setStationList(ArrayList<stationList> stationList) {
        this.stationList = stationList;
    }

    public String getOilVoucher() {
        return oilVoucher;
    }

    public void setOilVoucher(String oilVoucher) {
        this.oilVoucher = oilVoucher;
    }

    /**
     * As a non-static inner class, each entry holds a reference to an enclosing
     * HomeMaintenanceData and can only be created through one.
     */
    public class stationList {
        private String distance; //距离
        private String goodsId; //供应商ID
        private String isMaterialsPrice; //供应商类型1-二级，否则一级
        /**
         * Latitude and longitude are strings, so they need parsing before use in any map or
         * distance calculation.
         */
        private String lat; //纬度
        private String lng; //经度
        private String oilsStationAddr; //油站地址
        private String oilsStationName; //油站名字
        private String providerName; //工厂名称
        /**
         * Holds whatever the source supplies as text; no getter here converts it to a number.
         */
        private String ret4; //金额套餐


        public String getIsMaterialsPrice() {
            return isMaterialsPrice;
        }

        public void setIsMaterialsPrice(String isMaterialsPrice) {
            this.isMaterialsPrice = isMaterialsPrice;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getOilsStationName() {
            return oilsStationName;
        }

        public void setOilsStationName(String oilsStationName) {
            this.oilsStationName = oilsStationName;
        }

        public String getOilsStationAddr() {
            return oilsStationAddr;
        }

        public void setOilsStationAddr(String oilsStationAddr) {
            this.oilsStationAddr = oilsStationAddr;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getRet4() {
            return ret4;
        }

        public void setRet4(String ret4) {
            this.ret4 = ret4;
        }

        public String getProviderName() {
            return providerName;
        }

        public void setProviderName(String providerName) {
            this.providerName = providerName;
        }
    }
}
