/*
 * Holds one driver's registration details as a flat BaseData bean: driver and vehicle identity,
 * separate audit states for vehicle and driver, an audit opinion, an overall status and four photo
 * references. Every field is a String that starts as null and is returned exactly as set; nothing
 * here checks or converts values.
 */
package com.brinevan.eorder.data;

import com.brinevan.logistics.data.BaseData;

public class RegisterDetailData extends BaseData{

    private String vehicleNum;

    private String driverName;

    /**
     * vehicleAuditStatus and driverAuditStatus are independent fields, and only the driver side
     * has a matching driverAuditStatusName field, which is set separately and not derived from the
     * status.
     */
    private String vehicleAuditStatus;

    private String auditOpinion;

    private String driverAuditStatus;

    private String status;

    /**
     * The four photo fields are plain strings; this class does not load, upload or check whatever
     * they refer to.
     */
    private String dlsFacePhoto;

    private String dlsPagePhoto;

    /**
     * Accessors are getDesctransportType and setDesctransportType, the same spelling
     * EorderConfig.saveRegisterInfo uses for its desctransportType query parameter.
     */
    private String desctransportType;

    private String cidFacePhoto;

    private String cidBackPhoto;

    private String driverAuditStatusName;

    public String getDriverAuditStatusName() {
        return driverAuditStatusName;
    }

    public void setDriverAuditStatusName(String driverAuditStatusName) {
        this.driverAuditStatusName = driverAuditStatusName;
    }

    public String getDesctransportType() {
        return desctransportType;
    }

    public void setDesctransportType(String desctransportType) {
        this.desctransportType = desctransportType;
    }

    public String getCidFacePhoto() {
        return cidFacePhoto;
    }

    public void setCidFacePhoto(String cidFacePhoto) {
        this.cidFacePhoto = cidFacePhoto;
    }

    public String getCidBackPhoto() {
        return cidBackPhoto;
    }

    public void setCidBackPhoto(String cidBackPhoto) {
        this.cidBackPhoto = cidBackPhoto;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getVehicleNum() {
        return vehicleNum;
    }

    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    public String getAuditOpinion() {
        return auditOpinion;
    }

    public void setAuditOpinion(String auditOpinion) {
        this.auditOpinion = auditOpinion;
    }

    public String getVehicleAuditStatus() {
        return vehicleAuditStatus;
    }

    public void setVehicleAuditStatus(String vehicleAuditStatus) {
        this.vehicleAuditStatus = vehicleAuditStatus;
    }

    public String getDriverAuditStatus() {
        return driverAuditStatus;
    }

    public void setDriverAuditStatus(String driverAuditStatus) {
        this.driverAuditStatus = driverAuditStatus;
    }

    public String getDlsFacePhoto() {
        return dlsFacePhoto;
    }

    public void setDlsFacePhoto(String dlsFacePhoto) {
        this.dlsFacePhoto = dlsFacePhoto;
    }

    public String getDlsPagePhoto() {
        return dlsPagePhoto;
    }

    public void setDlsPagePhoto(String dlsPagePhoto) {
        this.dlsPagePhoto = dlsPagePhoto;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
