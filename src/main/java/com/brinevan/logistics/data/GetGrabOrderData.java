/*
 * Holds one page of grab-order results: a list of waybillList entries plus paging counters and
 * several result and qualification flags. The four paging fields page, size, count and pagenum are
 * normalized on read and write, so null or empty becomes "0". The flags, the url and the list pass
 * through unchanged. Entries are inner-class instances, so each needs an enclosing
 * GetGrabOrderData.
 */
package com.brinevan.logistics.data;

import android.text.TextUtils;

import java.util.List;

public class GetGrabOrderData extends BaseData {

    /**
     * Kept as text; this class never interprets it.
     */
    private String isSuccess;

    private String tbUrl;

    private String logisticRegister;
    //多车承运资质是否完善
    private String infoIsFull;

    /**
     * Paging values stay strings, with "0" replacing null or empty. So Integer.parseInt on a
     * getter result never sees null, but non-numeric text is kept and would still fail to parse.
     */
    private String page;
    private String size;
    private String count;
    private String pagenum;
    /**
     * The field and its element type share the name waybillList. Java tells them apart by context,
     * so List<waybillList> here refers to the inner class.
     */
    private List<waybillList> waybillList;

    /**
     * Every accessor returns or stores its field unchanged, so fields read as null until set.
     */
    public class waybillList {
        private String endTime;
        private String grabOrderId;
        private String waybillId;
        private String address;
        private String product;
        private String price;
        /**
         * The weights and the proportion are text, and no code here relates them to each other.
         */
        private String allWeight;
        private String leftWeight;
        private String leftProportion;

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }


        public String getGrabOrderId() {
            return grabOrderId;
        }

        public void setGrabOrderId(String grabOrderId) {
            this.grabOrderId = grabOrderId;
        }

        public String getWaybillId() {
            return waybillId;
        }

        public void setWaybillId(String waybillId) {
            this.waybillId = waybillId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getAllWeight() {
            return allWeight;
        }

        public void setAllWeight(String allWeight) {
            this.allWeight = allWeight;
        }

        public String getLeftWeight() {
            return leftWeight;
        }

        public void setLeftWeight(String leftWeight) {
            this.leftWeight = leftWeight;
        }

        public String getLeftProportion() {
            return leftProportion;
        }

        public void setLeftProportion(String leftProportion) {
            this.leftProportion = leftProportion;
        }
    }


    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getTbUrl() {
        return tbUrl;
    }

    public void setTbUrl(String tbUrl) {
        this.tbUrl = tbUrl;
    }

    /**
     * Returns the list as stored, possibly null; there is no empty-list fallback.
     */
    public List<waybillList> getWaybillList() {
        return waybillList;
    }

    public void setWaybillList(List<waybillList> waybillList) {
        this.waybillList = waybillList;
    }

    public String getInfoIsFull() {
        return infoIsFull;
    }

    public void setInfoIsFull(String infoIsFull) {
        this.infoIsFull = infoIsFull;
    }

    public String getLogisticRegister() {
        return logisticRegister;
    }

    public void setLogisticRegister(String logisticRegister) {
        this.logisticRegister = logisticRegister;
    }

    /**
     * Example: with page never set, or set to "", this returns "0"; after setPage("2") it returns
     * "2".
     */
    public String getPage() {
        if (!TextUtils.isEmpty(page)) {
            return page;
        } else {
            return "0";
        }
    }

    /**
     * Normalizing here as well as in the getter keeps the stored field non-null once any setter
     * has run.
     */
    public void setPage(String page) {
        if (!TextUtils.isEmpty(page)) {
            this.page = page;
        } else {
            this.page = "0";
        }
    }

    public String getSize() {
        if (!TextUtils.isEmpty(size)) {
            return size;
        } else {
            return "0";
        }
    }

    public void setSize(String size) {
        if (!TextUtils.isEmpty(size)) {
            this.size = size;
        } else {
            this.size = "0";
        }
    }

    public String getCount() {
        if (!TextUtils.isEmpty(count)) {
            return count;
        } else {
            return "0";
        }
    }

    public void setCount(String count) {
        if (!TextUtils.isEmpty(count)) {
            this.count = count;
        } else {
            this.count = "0";
        }
    }

    /**
     * Uses the same "0" fallback as page, size and count.
     */
    public String getPagenum() {
        if (!TextUtils.isEmpty(pagenum)) {
            return pagenum;
        } else {
            return "0";
        }
    }

    public void setPagenum(String pagenum) {
        if (!TextUtils.isEmpty(pagenum)) {
            this.pagenum = pagenum;
        } else {
            this.pagenum = "0";
        }
    }
}
