/*
 * Holds the status of one transport order as text: a timeline of stage times and stage images, the
 * current status, oil-card figures, identifiers and lists of ImageData. The accessors are not
 * uniform. Most time and image accessors turn null or empty into "", but some images are
 * normalized only on write. The flag, amount, id and list accessors pass values through unchanged.
 * So whether a getter can return null depends on the field, as noted at each accessor.
 */
package com.brinevan.logistics.data;

import android.text.TextUtils;

import java.util.ArrayList;

public class GetCarStatusData extends BaseData {
    /**
     * Stage times are stored as text and never parsed. Each has a getter and a setter that both
     * map null or empty to "".
     */
    private String orderTime;
    private String waitLoadTime;
    private String loadTime;
    /**
     * These lists, and fdFileList, are stored and returned by reference with no null fallback. The
     * caller's list object is kept, so later changes to it show here.
     */
    private ArrayList<ImageData> leadSealOneImg;   //已上车铅封一
    private ArrayList<ImageData> leadSealTwoImg;   //已上车铅封二
    private String arriveCkTime;
    private String loadImg;
    private String transitTime;
    private String waitUnloadTime;
    private String unloadTime;
    private String unloadImg;
    private String evaluateTime;
    private String evaluate;
    private String currStatus;
    /**
     * Image fields here are single strings, unlike the ImageData lists. How each is normalized
     * differs per field, as noted at its accessors.
     */
    private String waitUnloadImg;
    private String arriveCkImg;
    private String transitImg;
    private String otherPriceImg;
    /**
     * Public, so code can write it directly without the setter; its accessors do no normalization.
     */
    public String loadingBillId;
    private String carId;  //车牌ID
    private String statusNew;   //装车状态
    private String unloadImgNew;   //卸车状态
    private String canSendOil; //是否能发油卡
    private String eCardFlag;  //是否电子卡
    private String alerdyOilAmount; //已发额度
    private String canSendAmount; //还可发额度
    /**
     * orderId, carId and the flag fields have plain accessors and read as null when never set.
     */
    private String orderId;
    private ArrayList<ImageData> fdFileList;
    private String fdTime;


    public ArrayList<ImageData> getLeadSealOneImg() {
        return leadSealOneImg;
    }

    public void setLeadSealOneImg(ArrayList<ImageData> leadSealOneImg) {
        this.leadSealOneImg = leadSealOneImg;
    }

    public ArrayList<ImageData> getLeadSealTwoImg() {
        return leadSealTwoImg;
    }

    public void setLeadSealTwoImg(ArrayList<ImageData> leadSealTwoImg) {
        this.leadSealTwoImg = leadSealTwoImg;
    }

    /**
     * Returned as stored; null when never set.
     */
    public String getStatusNew() {
        return statusNew;
    }

    public void setStatusNew(String statusNew) {
        this.statusNew = statusNew;
    }

    public String getCanSendOil() {
        return canSendOil;
    }

    public void setCanSendOil(String canSendOil) {
        this.canSendOil = canSendOil;
    }

    /**
     * The accessor names keep the field's lowercase e, as geteCardFlag and seteCardFlag, so
     * callers must use that spelling.
     */
    public String geteCardFlag() {
        return eCardFlag;
    }

    public void seteCardFlag(String eCardFlag) {
        this.eCardFlag = eCardFlag;
    }

    /**
     * Amounts stay text and are not checked against each other here.
     */
    public String getAlerdyOilAmount() {
        return alerdyOilAmount;
    }

    public void setAlerdyOilAmount(String alerdyOilAmount) {
        this.alerdyOilAmount = alerdyOilAmount;
    }

    public String getCanSendAmount() {
        return canSendAmount;
    }

    public void setCanSendAmount(String canSendAmount) {
        this.canSendAmount = canSendAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getUnloadImgNew() {
        return unloadImgNew;
    }

    public void setUnloadImgNew(String unloadImgNew) {
        this.unloadImgNew = unloadImgNew;
    }

    public String getLoadingBillId() {
        return loadingBillId;
    }

    public void setLoadingBillId(String loadingBillId) {
        this.loadingBillId = loadingBillId;
    }

    /**
     * Normalized on both read and write, so this getter never returns null.
     */
    public String getOtherPriceImg() {
        if (!TextUtils.isEmpty(otherPriceImg)) {
            return otherPriceImg;
        } else {
            return "";
        }
    }

    public void setOtherPriceImg(String otherPriceImg) {
        if (!TextUtils.isEmpty(otherPriceImg)) {
            this.otherPriceImg = otherPriceImg;
        } else {
            this.otherPriceImg = "";
        }
    }

    /**
     * Only the setter normalizes. Before any setArriveCkImg call this returns null; after one it
     * returns the value or "". transitImg and waitUnloadImg behave the same way.
     */
    public String getArriveCkImg() {
        return arriveCkImg;
    }

    public void setArriveCkImg(String arriveCkImg) {
        if (!TextUtils.isEmpty(arriveCkImg)) {
            this.arriveCkImg = arriveCkImg;
        } else {
            this.arriveCkImg = "";
        }
    }

    /**
     * Null only while setTransitImg has never run.
     */
    public String getTransitImg() {
        return transitImg;
    }

    public void setTransitImg(String transitImg) {
        if (!TextUtils.isEmpty(transitImg)) {
            this.transitImg = transitImg;
        } else {
            this.transitImg = "";
        }
    }

    /**
     * As with arriveCkImg, null is possible only before the first set.
     */
    public String getWaitUnloadImg() {
        return waitUnloadImg;
    }

    public void setWaitUnloadImg(String waitUnloadImg) {
        if (!TextUtils.isEmpty(waitUnloadImg)) {
            this.waitUnloadImg = waitUnloadImg;
        } else {
            this.waitUnloadImg = "";
        }
    }

    /**
     * Example: setEvaluateTime(null) stores "", and an unset field also reads as "".
     */
    public String getEvaluateTime() {
        if (!TextUtils.isEmpty(evaluateTime)) {
            return evaluateTime;
        } else {
            return "";
        }
    }

    public void setEvaluateTime(String evaluateTime) {
        if (!TextUtils.isEmpty(evaluateTime)) {
            this.evaluateTime = evaluateTime;
        } else {
            this.evaluateTime = "";
        }
    }

    /**
     * The read-side fallback matches setOrderTime below, so the field and the getter agree after a
     * set.
     */
    public String getOrderTime() {
        if (!TextUtils.isEmpty(orderTime)) {
            return orderTime;
        } else {
            return "";
        }
    }

    public String getWaitLoadTime() {
        if (!TextUtils.isEmpty(waitLoadTime)) {
            return waitLoadTime;
        } else {
            return "";
        }
    }

    public String getLoadTime() {
        if (!TextUtils.isEmpty(loadTime)) {
            return loadTime;
        } else {
            return "";
        }
    }

    public String getArriveCkTime() {
        if (!TextUtils.isEmpty(arriveCkTime)) {
            return arriveCkTime;
        } else {
            return "";
        }
    }

    public void setArriveCkTime(String arriveCkTime) {
        if (!TextUtils.isEmpty(arriveCkTime)) {
            this.arriveCkTime = arriveCkTime;
        } else {
            this.arriveCkTime = "";
        }
    }

    /**
     * The loading and unloading image paths are normalized on read, unlike arriveCkImg, transitImg
     * and waitUnloadImg.
     */
    public String getLoadImg() {
        if (!TextUtils.isEmpty(loadImg)) {
            return loadImg;
        } else {
            return "";
        }
    }

    public String getTransitTime() {
        if (!TextUtils.isEmpty(transitTime)) {
            return transitTime;
        } else {
            return "";
        }
    }

    public String getWaitUnloadTime() {
        if (!TextUtils.isEmpty(waitUnloadTime)) {
            return waitUnloadTime;
        } else {
            return "";
        }
    }

    /**
     * Example: an unset unloadTime reads as "", and setUnloadTime("") also stores "", so both
     * paths give the same result.
     */
    public String getUnloadTime() {
        if (!TextUtils.isEmpty(unloadTime)) {
            return unloadTime;
        } else {
            return "";
        }
    }

    public String getUnloadImg() {
        if (!TextUtils.isEmpty(unloadImg)) {
            return unloadImg;
        } else {
            return "";
        }
    }

    public String getEvaluate() {
        if (!TextUtils.isEmpty(evaluate)) {
            return evaluate;
        } else {
            return "";
        }
    }

    /**
     * Reads as "" when missing, so calling equals on the result never throws a
     * NullPointerException.
     */
    public String getCurrStatus() {
        if (!TextUtils.isEmpty(currStatus)) {
            return currStatus;
        } else {
            return "";
        }
    }

    /**
     * The timeline setters all follow one rule: non-empty text is kept, and null or "" becomes "".
     */
    public void setOrderTime(String orderTime) {
        if (!TextUtils.isEmpty(orderTime)) {
            this.orderTime = orderTime;
        } else {
            this.orderTime = "";
        }
    }

    public void setWaitLoadTime(String waitLoadTime) {
        if (!TextUtils.isEmpty(waitLoadTime)) {
            this.waitLoadTime = waitLoadTime;
        } else {
            this.waitLoadTime = "";
        }
    }

    public void setLoadTime(String loadTime) {
        if (!TextUtils.isEmpty(loadTime)) {
            this.loadTime = loadTime;
        } else {
            this.loadTime = "";
        }
    }

    public void setLoadImg(String loadImg) {
        if (!TextUtils.isEmpty(loadImg)) {
            this.loadImg = loadImg;
        } else {
            this.loadImg = "";
        }
    }

    public void setTransitTime(String transitTime) {
        if (!TextUtils.isEmpty(transitTime)) {
            this.transitTime = transitTime;
        } else {
            this.transitTime = "";
        }
    }

    public void setWaitUnloadTime(String waitUnloadTime) {
        if (!TextUtils.isEmpty(waitUnloadTime)) {
            this.waitUnloadTime = waitUnloadTime;
        } else {
            this.waitUnloadTime = "";
        }
    }

    public void setUnloadTime(String unloadTime) {
        if (!TextUtils.isEmpty(unloadTime)) {
            this.unloadTime = unloadTime;
        } else {
            this.unloadTime = "";
        }
    }

    public void setUnloadImg(String unloadImg) {
        if (!TextUtils.isEmpty(unloadImg)) {
            this.unloadImg = unloadImg;
        } else {
            this.unloadImg = "";
        }
    }

    public void setEvaluate(String evaluate) {
        if (!TextUtils.isEmpty(evaluate)) {
            this.evaluate = evaluate;
        } else {
            this.evaluate = "";
        }
    }

    public void setCurrStatus(String currStatus) {
        if (!TextUtils.isEmpty(currStatus)) {
            this.currStatus = currStatus;
        } else {
            this.currStatus = "";
        }
    }

    /**
     * Returned as stored and may be null. The fdTime field next to it is likewise not normalized.
     */
    public ArrayList<ImageData> getFdFileList() {
        return fdFileList;
    }

    public void setFdFileList(ArrayList<ImageData> fdFileList) {
        this.fdFileList = fdFileList;
    }

    public String getFdTime() {
        return fdTime;
    }

    public void setFdTime(String fdTime) {
        this.fdTime = fdTime;
    }

    /**
     * An inner class with public fields, so filepath and id can be set directly or through the
     * accessors. Instances need an enclosing GetCarStatusData.
     */
    public class ImageData {
        public String filepath;
        public String id;

        /**
         * Leaves id null; only the path is set.
         */
        public ImageData(String filepath) {
            this.filepath = filepath;
        }

        /**
         * Both fields start null.
         */
        public ImageData() {
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

    }
}
