/*
 * Holds a mobile number, a password status and a payment password as strings, each with a plain
 * getter and setter that neither checks nor converts the value.
 */
package com.brinevan.logistics.data;

public class PayPwdData extends BaseData {

    private String mobile;
    private String passwordStatus;
    private String paymentPassword;

    public String getPasswordStatus() {
        return passwordStatus;
    }

    public void setPasswordStatus(String passwordStatus) {
        this.passwordStatus = passwordStatus;
    }

    public String getPaymentPassword() {
        return paymentPassword;
    }

    public void setPaymentPassword(String paymentPassword) {
        this.paymentPassword = paymentPassword;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
