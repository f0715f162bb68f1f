/*
 * Carries one isDefault flag as a string, with no fixed set of accepted values.
 */
package com.brinevan.logistics.data;

public class ChangeCarData extends BaseData {
    private String isDefault;

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
