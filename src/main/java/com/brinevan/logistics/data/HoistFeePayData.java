/*
 * Carries a single resulCode string, stored and returned unchanged by its getter and setter.
 */
package com.brinevan.logistics.data;

public class HoistFeePayData extends BaseData {
    private String resulCode;

    public String getResulCode() {
        return resulCode;
    }

    public void setResulCode(String resulCode) {
        this.resulCode = resulCode;
    }
}
