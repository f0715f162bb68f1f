/*
 * Carries one string value through a plain getter and setter; it is neither parsed nor
 * range-checked here.
 */
package com.brinevan.logistics.data;

public class CustomInsuranData extends BaseData {

    // 保费金额系数
    private String premiumRate;

    public String getPremiumRate() {
        return premiumRate;
    }

    public void setPremiumRate(String premiumRate) {
        this.premiumRate = premiumRate;
    }
}
