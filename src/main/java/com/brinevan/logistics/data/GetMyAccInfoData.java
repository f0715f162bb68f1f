/*
 * Holds an account listing split into three lists, along with a contact mobile number and four
 * paging values. Account entries carry per-waybill amounts and addresses. CanBilling and
 * HasBilling share the same settlement and invoice fields, and only HasBilling adds invoiceCode.
 * Every accessor reads or writes its field directly, with none of the null-to-"" fallback used by
 * the TextUtils-based classes beside it. The three lists start as empty ArrayLists, so their
 * getters return non-null values until a setter replaces them.
 */
package com.brinevan.logistics.data;

import java.util.ArrayList;

public class GetMyAccInfoData extends BaseData {

    private String settleClerkMobile;//交接人员手机号

    public String getSettleClerkMobile() {
        return settleClerkMobile;
    }

    public void setSettleClerkMobile(String settleClerkMobile) {
        this.settleClerkMobile = settleClerkMobile;
    }

    /**
     * The paging values are kept as raw strings and nothing here parses or checks them, so a
     * caller that needs a number must convert the text and handle null or non-numeric values
     * itself.
     */
    private String page;
    private String size;
    private String count;
    private String pagenum;

    /**
     * Starts as an empty list rather than null, so looping over getAccount() on a fresh object
     * runs zero times instead of throwing. Calling setAccount(null) removes that guarantee.
     */
    private ArrayList<Account> account = new ArrayList<Account>();

    /**
     * Starts as an empty list, the same as account.
     */
    private ArrayList<CanBilling> canBilling = new ArrayList<CanBilling>();

    /**
     * Starts as an empty list, the same as account and canBilling.
     */
    private ArrayList<HasBilling> hasBilling = new ArrayList<HasBilling>();

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPagenum() {
        return pagenum;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    /**
     * Returns the live list, not a copy, so adding to the result changes this object's contents.
     */
    public ArrayList<Account> getAccount() {
        return account;
    }

    /**
     * Replaces the list reference outright, dropping the previous list and keeping the argument
     * without copying it.
     */
    public void setAccount(ArrayList<Account> account) {
        this.account = account;
    }

    public ArrayList<CanBilling> getCanBilling() {
        return canBilling;
    }

    public void setCanBilling(ArrayList<CanBilling> canBilling) {
        this.canBilling = canBilling;
    }

    public ArrayList<HasBilling> getHasBilling() {
        return hasBilling;
    }

    public void setHasBilling(ArrayList<HasBilling> hasBilling) {
        this.hasBilling = hasBilling;
    }

    /**
     * As a non-static inner class, creating one needs an enclosing GetMyAccInfoData instance. All
     * seven fields are plain strings with direct accessors, and each reads as null until it is
     * set.
     */
    public class Account {
        private String waybillId;
        /**
         * The amount is kept as text, so summing across entries means parsing each value first and
         * handling a null entry separately.
         */
        private String settleAmount;
        private String feeTypeName;
        private String createDate;
        private String startAddress;
        private String destAddress;
        /**
         * Stored as a string like every other field, so no quantity arithmetic or range check
         * happens here.
         */
        private String purchaseQuantity;


        public String getStartAddress() {
            return startAddress;
        }

        public void setStartAddress(String startAddress) {
            this.startAddress = startAddress;
        }

        public String getDestAddress() {
            return destAddress;
        }

        public void setDestAddress(String destAddress) {
            this.destAddress = destAddress;
        }

        public String getPurchaseQuantity() {
            return purchaseQuantity;
        }

        public void setPurchaseQuantity(String purchaseQuantity) {
            this.purchaseQuantity = purchaseQuantity;
        }

        public String getWaybillId() {
            return waybillId;
        }

        public void setWaybillId(String waybillId) {
            this.waybillId = waybillId;
        }

        public String getSettleAmount() {
            return settleAmount;
        }

        public void setSettleAmount(String settleAmount) {
            this.settleAmount = settleAmount;
        }

        public String getFeeTypeName() {
            return feeTypeName;
        }

        public void setFeeTypeName(String feeTypeName) {
            this.feeTypeName = feeTypeName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }

    /**
     * A non-static inner class with eleven string fields, each of which also appears in
     * HasBilling. Because they are separate types, a CanBilling cannot be put in the hasBilling
     * list even when every value matches.
     */
    public class CanBilling {
        private String invoiceTitle;
        private String settleId;
        private String createDate;
        private String settleWayName;
        /**
         * The rate and both amounts are strings, and no relation between taxRate, settleAmount and
         * taxAmount is computed or enforced here.
         */
        private String taxRate;
        private String invoiceCustAccount;
        private String invoiceCustBank;
        private String settleAmount;
        private String taxAmount;
        private String paymentCode;
        private String paymentStatus;//是否开过发票

        public String getInvoiceTitle() {
            return invoiceTitle;
        }

        public void setInvoiceTitle(String invoiceTitle) {
            this.invoiceTitle = invoiceTitle;
        }

        public String getSettleId() {
            return settleId;
        }

        public void setSettleId(String settleId) {
            this.settleId = settleId;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getSettleWayName() {
            return settleWayName;
        }

        public void setSettleWayName(String settleWayName) {
            this.settleWayName = settleWayName;
        }

        public String getTaxRate() {
            return taxRate;
        }

        public void setTaxRate(String taxRate) {
            this.taxRate = taxRate;
        }

        public String getInvoiceCustAccount() {
            return invoiceCustAccount;
        }

        public void setInvoiceCustAccount(String invoiceCustAccount) {
            this.invoiceCustAccount = invoiceCustAccount;
        }

        public String getInvoiceCustBank() {
            return invoiceCustBank;
        }

        public void setInvoiceCustBank(String invoiceCustBank) {
            this.invoiceCustBank = invoiceCustBank;
        }

        public String getSettleAmount() {
            return settleAmount;
        }

        public void setSettleAmount(String settleAmount) {
            this.settleAmount = settleAmount;
        }

        public String getTaxAmount() {
            return taxAmount;
        }

        public void setTaxAmount(String taxAmount) {
            this.taxAmount = taxAmount;
        }

        public String getPaymentCode() {
            return paymentCode;
        }

        public void setPaymentCode(String paymentCode) {
            this.paymentCode = paymentCode;
        }

        public String getPaymentStatus() {
            return paymentStatus;
        }

        public void setPaymentStatus(String paymentStatus) {
            this.paymentStatus = paymentStatus;
        }
    }

    /**
     * Carries every CanBilling field plus invoiceCode. The fields are declared in a different
     * order, which has no effect on the accessors.
     */
    public class HasBilling {
        private String settleWayName;
        private String invoiceTitle;
        private String settleId;
        private String createDate;
        private String taxRate;
        private String invoiceCustAccount;
        private String invoiceCustBank;
        /**
         * The only field that CanBilling lacks.
         */
        private String invoiceCode;
        private String settleAmount;
        private String taxAmount;
        private String paymentCode;
        /**
         * Has the same name as CanBilling's paymentStatus, but nothing here links the two or
         * converts one into the other.
         */
        private String paymentStatus;

        public String getInvoiceTitle() {
            return invoiceTitle;
        }

        public void setInvoiceTitle(String invoiceTitle) {
            this.invoiceTitle = invoiceTitle;
        }

        public String getSettleId() {
            return settleId;
        }

        public void setSettleId(String settleId) {
            this.settleId = settleId;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getSettleWayName() {
            return settleWayName;
        }

        public void setSettleWayName(String settleWayName) {
            this.settleWayName = settleWayName;
        }

        public String getTaxRate() {
            return taxRate;
        }

        public void setTaxRate(String taxRate) {
            this.taxRate = taxRate;
        }

        public String getInvoiceCustAccount() {
            return invoiceCustAccount;
        }

        public void setInvoiceCustAccount(String invoiceCustAccount) {
            this.invoiceCustAccount = invoiceCustAccount;
        }

        public String getInvoiceCustBank() {
            return invoiceCustBank;
        }

        public void setInvoiceCustBank(String invoiceCustBank) {
            this.invoiceCustBank = invoiceCustBank;
        }

        public String getSettleAmount() {
            return settleAmount;
        }

        public void setSettleAmount(String settleAmount) {
            this.settleAmount = settleAmount;
        }

        public String getTaxAmount() {
            return taxAmount;
        }

        public void setTaxAmount(String taxAmount) {
            this.taxAmount = taxAmount;
        }

        public String getPaymentCode() {
            return paymentCode;
        }

        public void setPaymentCode(String paymentCode) {
            this.paymentCode = paymentCode;
        }

        /**
         * A direct getter that returns null until setInvoiceCode is called.
         */
        public String getInvoiceCode() {
            return invoiceCode;
        }

        public void setInvoiceCode(String invoiceCode) {
            this.invoiceCode = invoiceCode;
        }

        public String getPaymentStatus() {
            return paymentStatus;
        }

        public void setPaymentStatus(String paymentStatus) {
            this.paymentStatus = paymentStatus;
        }
    }
}
