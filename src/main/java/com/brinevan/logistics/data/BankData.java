/*
 * Carries seven strings about a payment recipient: recipient and accounts, contact and mobile,
 * bank branch and account, and a display type. Each has a plain getter and setter with no checks,
 * so null or empty values pass through unchanged.
 */
package com.brinevan.logistics.data;

public class BankData extends BaseData {

    private String paymentRecipient;
    private String paymentRecipientAccounts;
    /**
     * Kept as free text: nothing in this class limits which display types are stored.
     */
    private String displayType;
    private  String payeeContact;
    private  String payeeMobile;
    private  String bankBranch ;
    private String bankAccount;



    public String getPaymentRecipient() {
        return paymentRecipient;
    }

    public void setPaymentRecipient(String paymentRecipient) {
        this.paymentRecipient = paymentRecipient;
    }

    public String getPaymentRecipientAccounts() {
        return paymentRecipientAccounts;
    }

    public void setPaymentRecipientAccounts(String paymentRecipientAccounts) {
        this.paymentRecipientAccounts = paymentRecipientAccounts;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getPayeeContact() {
        return payeeContact;
    }

    public void setPayeeContact(String payeeContact) {
        this.payeeContact = payeeContact;
    }

    public String getPayeeMobile() {
        return payeeMobile;
    }

    public void setPayeeMobile(String payeeMobile) {
        this.payeeMobile = payeeMobile;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }
}
