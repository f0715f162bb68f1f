/*
 * Holds a points value with its picture URL, a list of loading stations and one activePreInfo
 * record, using plain accessors throughout. Nothing is defaulted, so the list and activePreInfo
 * are null until set, and callers must check them before use.
 */
package com.brinevan.logistics.data;

import java.util.List;

public class PlaceListData extends BaseData {

    private String integralPicUrl;
    /**
     * Points are stored as a String, not a number, so arithmetic needs a parse first.
     */
    private String integral;
    /**
     * Despite its plural name, loadStationList is the element type; each element carries one
     * station id and one station name.
     */
    private List<loadStationList> loadStationList;
    /**
     * A single record, not a list, even though it sits beside the station list.
     */
    private activePreInfo activePreInfo;

    public String getIntegralPicUrl() {
        return integralPicUrl;
    }

    public void setIntegralPicUrl(String integralPicUrl) {
        this.integralPicUrl = integralPicUrl;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public PlaceListData.activePreInfo getActivePreInfo() {
        return activePreInfo;
    }

    public void setActivePreInfo(PlaceListData.activePreInfo activePreInfo) {
        this.activePreInfo = activePreInfo;
    }

    public List<PlaceListData.loadStationList> getLoadStationList() {
        return loadStationList;
    }

    public void setLoadStationList(List<PlaceListData.loadStationList> loadStationList) {
        this.loadStationList = loadStationList;
    }



    /**
     * Element type of the station list; a non-static inner class tied to an enclosing
     * PlaceListData.
     */
    public class loadStationList {

        private String loadStationId;   //装车站ID
        private String loadStationName;  //装车站名称

        public String getLoadStationId() {
            return loadStationId;
        }

        public void setLoadStationId(String loadStationId) {
            this.loadStationId = loadStationId;
        }

        public String getLoadStationName() {
            return loadStationName;
        }

        public void setLoadStationName(String loadStationName) {
            this.loadStationName = loadStationName;
        }
    }

    /**
     * One record about a driver, a vehicle and a loading plan. The snake_case field names are used
     * as they stand, and the dates are kept as strings, so any date parsing must happen outside
     * this class.
     */
    public class activePreInfo {
        private String driver_name;  // 司机名称
        private String driver_mobile; // 司机手机号
        private String vehicle_num;   // 车牌号
        private String pre_load_date;  //装车日期
        private String pre_load_area_name;  //装车地点
        private String pre_date;        // 有效期至

        public String getPre_load_area_name() {
            return pre_load_area_name;
        }

        public void setPre_load_area_name(String pre_load_area_name) {
            this.pre_load_area_name = pre_load_area_name;
        }

        public String getDriver_mobile() {
            return driver_mobile;
        }

        public void setDriver_mobile(String driver_mobile) {
            this.driver_mobile = driver_mobile;
        }

        public String getDriver_name() {
            return driver_name;
        }

        public void setDriver_name(String driver_name) {
            this.driver_name = driver_name;
        }

        public String getPre_load_date() {
            return pre_load_date;
        }

        public void setPre_load_date(String pre_load_date) {
            this.pre_load_date = pre_load_date;
        }

        public String getVehicle_num() {
            return vehicle_num;
        }

        public void setVehicle_num(String vehicle_num) {
            this.vehicle_num = vehicle_num;
        }

        public String getPre_date() {
            return pre_date;
        }

        public void setPre_date(String pre_date) {
            this.pre_date = pre_date;
        }

    }

}
