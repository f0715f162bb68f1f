/*
 * Holds one user's profile as plain string fields, plus one list of MOTWaybillData and three lists
 * of ThInfoData.ImageData, each read and written through its own getter and setter. Only the
 * mobile pair does more than pass values through: it turns null or empty input into an empty
 * string when writing and when reading. All other fields come back exactly as set, and null until
 * then. No field depends on another, and calls can come in any order.
 */
package com.brinevan.logistics.data;

import android.text.TextUtils;

import com.brinevan.logistics.db.MOTWaybillData;

import java.util.List;

/**
 * <p>
 * </p>
 * <dl>
 * <dt><b>Title:</b></dt>
 * <dd>
 * <p/>
 * 获取用户信息对应的data类
 * </dd>
 * </dl>
 */
public class GetUserInfoData extends BaseData {
    private String userId;// 用户ID
    private String userName;// 用户姓名
    private String mobile;// 用户手机号
    private String transId;// 运输公司id
    private String vehicle;// 车牌号
    private String transName;
    /**
     * busySpareMark, walletNewCount and score are kept as text with no parsing or range check, so
     * a caller doing arithmetic on them must convert and handle bad text itself.
     */
    private String busySpareMark;
    private String walletNewCount;
    private String imgSrc;
    private String score;
    /**
     * Holds the same list reference the setter received and returns it as is, so changes made
     * through either side show in both.
     */
    private List<MOTWaybillData> loadList;
    /**
     * The three image lists share one element type and are stored the same way; nothing links them
     * or checks their sizes.
     */
    private List<ThInfoData.ImageData> image10List;
    private List<ThInfoData.ImageData> image20List;
    private List<ThInfoData.ImageData> image30List;
    private String faceFlag;
    private String businessType;
    private String useNewPage;
    private String answerRecordType;

    public String getFaceFlag() {
        return faceFlag;
    }

    public void setFaceFlag(String faceFlag) {
        this.faceFlag = faceFlag;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getUseNewPage() {
        return useNewPage;
    }

    public void setUseNewPage(String useNewPage) {
        this.useNewPage = useNewPage;
    }

    public String getAnswerRecordType() {
        return answerRecordType;
    }

    public void setAnswerRecordType(String answerRecordType) {
        this.answerRecordType = answerRecordType;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getTransName() {
        return transName;
    }

    public void setTransName(String transName) {
        this.transName = transName;
    }

    public String getBusySpareMark() {
        return busySpareMark;
    }

    public void setBusySpareMark(String busySpareMark) {
        this.busySpareMark = busySpareMark;
    }

    public String getWalletNewCount() {
        return walletNewCount;
    }

    public void setWalletNewCount(String walletNewCount) {
        this.walletNewCount = walletNewCount;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<ThInfoData.ImageData> getImage10List() {
        return image10List;
    }

    public void setImage10List(List<ThInfoData.ImageData> image10List) {
        this.image10List = image10List;
    }

    public List<ThInfoData.ImageData> getImage20List() {
        return image20List;
    }

    public void setImage20List(List<ThInfoData.ImageData> image20List) {
        this.image20List = image20List;
    }

    public List<ThInfoData.ImageData> getImage30List() {
        return image30List;
    }

    public void setImage30List(List<ThInfoData.ImageData> image30List) {
        this.image30List = image30List;
    }

    /**
     * A fresh object returns "" here, while getUserName returns null; the check covers a field
     * that was never set, so this getter never returns null.
     */
    public String getMobile() {
        if (TextUtils.isEmpty(mobile))
            return "";
        return mobile;
    }

    /**
     * Null and "" are both stored as "", so the field is null only before the first call; " " with
     * one space has length 1, is not empty to TextUtils.isEmpty, and is kept.
     */
    public void setMobile(String mobile) {
        if (!TextUtils.isEmpty(mobile))
            this.mobile = mobile;
        else
            this.mobile = "";
    }

    public List<MOTWaybillData> getLoadList() {
        return loadList;
    }

    public void setLoadList(List<MOTWaybillData> loadList) {
        this.loadList = loadList;
    }
}
