/*
 * Stores a signing state and a signing link as plain strings, set and read back through accessors
 * without any checks.
 */
package com.brinevan.logistics.data;

public class SingUrlData extends BaseData {
    private String isSign;//是否签约
    private String signUrl;//签约连接

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getSignUrl() {
        return signUrl;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }
}
