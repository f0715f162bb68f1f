/*
 * Holds a list of ibototjList entries, each an id and heatNo pair plus an isChenked flag that
 * starts false.
 */
package com.brinevan.logistics.data;

import java.util.ArrayList;

public class IbototjActionData extends BaseData {
    private ArrayList<ibototjList> ibototjList;

    public ArrayList<IbototjActionData.ibototjList> getIbototjList() {
        return ibototjList;
    }

    public void setIbototjList(ArrayList<IbototjActionData.ibototjList> ibototjList) {
        this.ibototjList = ibototjList;
    }

    /**
     * A non-static inner class, so each entry needs an enclosing IbototjActionData instance to be
     * created.
     */
    public class ibototjList {
        private String id;
        private String heatNo;
        private boolean isChenked = false;

        public boolean isChenked() {
            return isChenked;
        }

        /**
         * The setter drops the is prefix while the getter keeps it, so callers must pair isChenked
         * with setChenked.
         */
        public void setChenked(boolean chenked) {
            isChenked = chenked;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHeatNo() {
            return heatNo;
        }

        public void setHeatNo(String heatNo) {
            this.heatNo = heatNo;
        }
    }

}
