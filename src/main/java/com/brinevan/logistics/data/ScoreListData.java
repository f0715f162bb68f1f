/*
 * Holds a list of vehicleIntegralList entries, each pairing a type name with a points value, both
 * kept as strings.
 */
package com.brinevan.logistics.data;

import java.util.ArrayList;

public class ScoreListData extends BaseData {

    private ArrayList<vehicleIntegralList> vehicleIntegralList;

    public ArrayList<ScoreListData.vehicleIntegralList> getVehicleIntegralList() {
        return vehicleIntegralList;
    }

    public void setVehicleIntegralList(ArrayList<ScoreListData.vehicleIntegralList> vehicleIntegralList) {
        this.vehicleIntegralList = vehicleIntegralList;
    }

    /**
     * Element type of the list despite its plural name; non-static, so creating one with new needs
     * an enclosing ScoreListData.
     */
    public class vehicleIntegralList {
        private String typeName; // 类型名称 也就是收入类型
        private String integral;  // 积分
        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

    }

}
