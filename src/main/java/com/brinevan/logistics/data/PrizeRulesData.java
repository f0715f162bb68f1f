/*
 * Wraps a single text field holding the activity rules, read and written through a plain getter
 * and setter.
 */
package com.brinevan.logistics.data;

public class PrizeRulesData extends BaseData {

    private String rulesDesc;      // 活动规则说明

    public String getRulesDesc() {
        return rulesDesc;
    }

    public void setRulesDesc(String rulesDesc) {
        this.rulesDesc = rulesDesc;
    }
}
