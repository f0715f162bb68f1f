/*
 * Holds one order along with a total count and the ids of the previous and next orders. Most
 * string accessors turn null or empty input into "" in both setter and getter. status,
 * outPriceType and the details list are passed through raw. Its nested details class has the same
 * content handling as GetGrabOrderInfoData.details but is a separate type.
 */
package com.brinevan.logistics.data;

import android.text.TextUtils;

import java.util.List;

public class GetNewestOrderData extends BaseData {
    private String status;
    /**
     * The count is kept as a string, and the getter returns "" rather than "0" when it is absent,
     * so a numeric parse fails unless the caller checks for empty first.
     */
    private String totalCount;
    /**
     * Missing neighbour ids read as "", so a caller detects an absent id with an empty check, not
     * a null check.
     */
    private String preOrderId;
    private String nextOrderId;
    private String id;
    private String startTime;
    private String endTime;
    private String startAddress;
    private String endAddress;
    private String note;
    private String pertonPrice;
    private String outPrice;
    private String outPriceType;
    private List<details> details;
    private String distance;
    private String receiveInfo;//接单信息

    public String getReceiveInfo() {
        return !TextUtils.isEmpty(receiveInfo) ? receiveInfo : "";
    }

    public void setReceiveInfo(String receiveInfo) {
        if (!TextUtils.isEmpty(receiveInfo)) {
            this.receiveInfo = receiveInfo;
        } else {
            this.receiveInfo = "";
        }
    }

    /**
     * Unlike GetGrabOrderInfoData.getOutPriceType, this returns the raw field, so it can be null.
     */
    public String getOutPriceType() {
        return outPriceType;
    }

    public void setOutPriceType(String outPriceType) {
        this.outPriceType = outPriceType;
    }

    /**
     * Also raw, so it returns null when status was never set.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return !TextUtils.isEmpty(id) ? id : "";
    }

    /**
     * setId(null) and setId("") both store "", so getId returns "" after either call.
     */
    public void setId(String id) {
        if (!TextUtils.isEmpty(id)) {
            this.id = id;
        } else {
            this.id = "";
        }
    }

    public String getTotalCount() {
        return !TextUtils.isEmpty(totalCount) ? totalCount : "";
    }

    public void setTotalCount(String totalCount) {
        if (!TextUtils.isEmpty(totalCount)) {
            this.totalCount = totalCount;
        } else {
            this.totalCount = "";
        }
    }

    public String getNextOrderId() {
        return !TextUtils.isEmpty(nextOrderId) ? nextOrderId : "";
    }

    public void setNextOrderId(String nextOrderId) {
        if (!TextUtils.isEmpty(nextOrderId)) {
            this.nextOrderId = nextOrderId;
        } else {
            this.nextOrderId = "";
        }
    }

    public String getPreOrderId() {
        return !TextUtils.isEmpty(preOrderId) ? preOrderId : "";
    }

    public void setPreOrderId(String preOrderId) {
        if (!TextUtils.isEmpty(preOrderId)) {
            this.preOrderId = preOrderId;
        } else {
            this.preOrderId = "";
        }
    }

    public String getStartAddress() {
        return !TextUtils.isEmpty(startAddress) ? startAddress : "";
    }

    public void setStartAddress(String startAddress) {
        if (!TextUtils.isEmpty(startAddress)) {
            this.startAddress = startAddress;
        } else {
            this.startAddress = "";
        }
    }

    public String getEndAddress() {
        return !TextUtils.isEmpty(endAddress) ? endAddress : "";
    }

    public void setEndAddress(String endAddress) {
        if (!TextUtils.isEmpty(endAddress)) {
            this.endAddress = endAddress;
        } else {
            this.endAddress = "";
        }
    }

    public String getStartTime() {
        return !TextUtils.isEmpty(startTime) ? startTime : "";
    }

    public void setStartTime(String startTime) {
        if (!TextUtils.isEmpty(startTime)) {
            this.startTime = startTime;
        } else {
            this.startTime = "";
        }
    }

    public String getEndTime() {
        return !TextUtils.isEmpty(endTime) ? endTime : "";
    }

    public void setEndTime(String endTime) {
        if (!TextUtils.isEmpty(endTime)) {
            this.endTime = endTime;
        } else {
            this.endTime = "";
        }
    }

    public String getDistance() {
        return !TextUtils.isEmpty(distance) ? distance : "";
    }

    public void setDistance(String distance) {
        if (!TextUtils.isEmpty(distance)) {
            this.distance = distance;
        } else {
            this.distance = "";
        }
    }

    public String getOutPrice() {
        return !TextUtils.isEmpty(outPrice) ? outPrice : "";
    }

    public void setOutPrice(String outPrice) {
        if (!TextUtils.isEmpty(outPrice)) {
            this.outPrice = outPrice;
        } else {
            this.outPrice = "";
        }
    }

    public String getPertonPrice() {
        return !TextUtils.isEmpty(pertonPrice) ? pertonPrice : "";
    }

    public void setPertonPrice(String pertonPrice) {
        if (!TextUtils.isEmpty(pertonPrice)) {
            this.pertonPrice = pertonPrice;
        } else {
            this.pertonPrice = "";
        }
    }

    public String getNote() {
        return !TextUtils.isEmpty(note) ? note : "";
    }

    public void setNote(String note) {
        if (!TextUtils.isEmpty(note)) {
            this.note = note;
        } else {
            this.note = "";
        }
    }

    /**
     * Returns the stored list reference, which is null when it was never set. setDetails keeps the
     * caller's list without copying it.
     */
    public List<details> getDetails() {
        return details;
    }

    public void setDetails(List<details> detailList) {
        this.details = detailList;
    }

    /**
     * As a non-static inner class, an instance needs an enclosing GetNewestOrderData. It is a
     * different type from GetGrabOrderInfoData.details, so a List of one cannot be assigned to a
     * field typed with the other.
     */
    public class details {
        private String content;

        public String getContent() {
            return !TextUtils.isEmpty(content) ? content : "";
        }

        /**
         * Null or empty input becomes "", so getContent's fallback only matters when this setter
         * was never called.
         */
        public void setContent(String content) {
            if (!TextUtils.isEmpty(content)) {
                this.content = content;
            } else {
                this.content = "";
            }
        }
    }
}
