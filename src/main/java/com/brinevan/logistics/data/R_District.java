package com.brinevan.logistics.data;

/**
 * Bottom level of the address tree, under R_City. adrCode defaults to 0 when never set.
 */
public class R_District {

    private int adrCode;
    private String adrName;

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
}
