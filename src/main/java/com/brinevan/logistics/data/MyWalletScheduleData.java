/*
 * Holds a bank image, an amount, a fee and a list of status steps, each a setbacksList entry with
 * a description, time and status, all kept as Strings. Accessors pass values through unchanged,
 * and the list getter returns the stored reference rather than a copy.
 */
package com.brinevan.logistics.data;

import java.util.ArrayList;

public class MyWalletScheduleData extends BaseData {

    private String bankImg;
    private String getAmount;
    private String counterFee;
    private ArrayList<setbacksList> setbacksList;

    public String getBankImg() {
        return bankImg;
    }

    public void setBankImg(String bankImg) {
        this.bankImg = bankImg;
    }

    /**
     * Named getGetAmount because the field itself is called getAmount.
     */
    public String getGetAmount() {
        return getAmount;
    }

    public void setGetAmount(String getAmount) {
        this.getAmount = getAmount;
    }

    public String getCounterFee() {
        return counterFee;
    }

    public void setCounterFee(String counterFee) {
        this.counterFee = counterFee;
    }

    public ArrayList<setbacksList> getSetbacksList() {
        return setbacksList;
    }

    public void setSetbacksList(ArrayList<setbacksList> setbacks) {
        this.setbacksList = setbacks;
    }

    /**
     * Non-static inner class, so each entry needs an enclosing MyWalletScheduleData instance to be
     * created.
     */
    public class setbacksList {
        private String statusDesc;
        private String time;
        private String status;

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }

}
