/*
 * Holds one driver-and-vehicle identification record: identity and licence details, vehicle and
 * owner details, document photo references, audit and status values, and six option lists that
 * offer the codes for licence grade, body colour, vehicle colour, tailgate, emission standard and
 * GPS type. Every scalar value is a String behind a plain getter and setter, so nothing here
 * parses, validates or defaults a value, and an unset field reads as null. Each option list is an
 * ArrayList of a non-static nested class that pairs a code with a description. The chosen code and
 * its display name sit in separate String fields that this class never derives from the lists, so
 * callers must keep them in step.
 */
package com.brinevan.logistics.data;

import java.util.ArrayList;

/**
 * No constructor is declared, so the implicit one leaves every field null, the six option lists
 * included; code that iterates a list or compares a value must handle null first.
 */
public class IdentificationData extends BaseData {

    /**
     * The field and the nested class share the name licenseGradeList; Java keeps variable and type
     * names apart, so inside ArrayList<...> the name means the class. The other five lists follow
     * the same pattern, and the getters spell the type out as IdentificationData.licenseGradeList.
     */
    private ArrayList<licenseGradeList> licenseGradeList;

    /**
     * A non-static inner class, so each entry holds a hidden reference to an enclosing
     * IdentificationData, and outside code must build one as outer.new licenseGradeList() rather
     * than with a plain new; all five other entry classes here are declared the same way.
     */
    public class licenseGradeList{

        /**
         * codeValue is the entry's code and codeDesc its label; neither is checked, and duplicate
         * codes within one list are kept as given.
         */
        private String codeValue;
        private String codeDesc;

        public String getCodeValue() {
            return codeValue;
        }

        public void setCodeValue(String codeValue) {
            this.codeValue = codeValue;
        }

        public String getCodeDesc() {
            return codeDesc;
        }

        public void setCodeDesc(String codeDesc) {
            this.codeDesc = codeDesc;
        }
    }

    private ArrayList<vehicleBodyColorList> vehicleBodyColorList;

    /**
     * Unlike the five other entry classes, this one names its code codeSeq rather than codeValue,
     * so code written against getCodeValue() for the other lists does not work on body-colour
     * entries without change.
     */
    public class vehicleBodyColorList{

        private String codeSeq; //车辆颜色
        private String codeDesc; //车辆颜色描述

        public String getCodeSeq() {
            return codeSeq;
        }

        public void setCodeSeq(String codeSeq) {
            this.codeSeq = codeSeq;
        }

        public String getCodeDesc() {
            return codeDesc;
        }

        public void setCodeDesc(String codeDesc) {
            this.codeDesc = codeDesc;
        }
    }

    /**
     * Nothing links this list to the tailgate and tailgateName fields; a caller that picks an
     * entry must copy its codeValue and codeDesc into both fields itself, and the same holds for
     * every other option list.
     */
    private ArrayList<tailgateList> tailgateList;

    public class tailgateList{

        private String codeValue;//车尾板
        private String codeDesc;//车尾板描述

        public String getCodeValue() {
            return codeValue;
        }

        public void setCodeValue(String codeValue) {
            this.codeValue = codeValue;
        }

        public String getCodeDesc() {
            return codeDesc;
        }

        public void setCodeDesc(String codeDesc) {
            this.codeDesc = codeDesc;
        }
    }

    /**
     * Two independent pairs can hold an emission choice: emission with emissionName, and
     * emissionStandard with emissionStandardName. Setting one pair leaves the other unchanged, so
     * a caller filling from this list decides which pair it writes.
     */
    private ArrayList<emissionList>  emissionList;

    public class emissionList{

        private String codeValue;//排放标准
        private String codeDesc;//排放标准描述

        public String getCodeValue() {
            return codeValue;
        }

        public void setCodeValue(String codeValue) {
            this.codeValue = codeValue;
        }

        public String getCodeDesc() {
            return codeDesc;
        }

        public void setCodeDesc(String codeDesc) {
            this.codeDesc = codeDesc;
        }
    }

    private ArrayList<gpsTypeList> gpsTypeList;

    /**
     * Entries have the same shape as licenseGradeList but belong to a distinct class, so an entry
     * of one type cannot be added to another list's ArrayList.
     */
    public class gpsTypeList{

        private String codeValue;//GPS类型
        private String codeDesc;//GPS类型描述

        public String getCodeValue() {
            return codeValue;
        }

        public void setCodeValue(String codeValue) {
            this.codeValue = codeValue;
        }

        public String getCodeDesc() {
            return codeDesc;
        }

        public void setCodeDesc(String codeDesc) {
            this.codeDesc = codeDesc;
        }
    }

    /**
     * Separate from vehicleBodyColorList: this list and vehicleColour/vehicleColourName are not
     * tied to vehicleBodyColor, so updating one colour field never changes the other.
     */
    private ArrayList<vehicleColourList> vehicleColourList;

    public class vehicleColourList{

        private String codeValue; //车辆颜色
        private String codeDesc; //车辆颜色描述

        public String getCodeValue() {
            return codeValue;
        }

        public void setCodeValue(String codeValue) {
            this.codeValue = codeValue;
        }

        public String getCodeDesc() {
            return codeDesc;
        }

        public void setCodeDesc(String codeDesc) {
            this.codeDesc = codeDesc;
        }
    }

    private String cid;//登录用户编码

    private String signaturePic; //签约图片

    private String driverLicenseGradeName;//准驾车型名称
    private String vehicleColourName;//车辆颜色名称
    private String tailgateName;//车尾板名称
    private String emissionName;//排放标准名称
    private String gpsTypeName;//GPS类型名称
    private String choiceMessage;//des选中值

    private String status;             //业务驾驶人禁用提示
    /**
     * The status code and its name are set by separate setters; setDriverAuditStatus does not
     * refresh driverAuditStatusName, so both must be written together to stay consistent.
     */
    private String driverAuditStatus; //业务驾驶人状态
    private String driverAuditStatusName; //业务驾驶人状态名称
    private String auditOpinion;//上一次未通过原因;

    //基本资料

    private String userName; //姓名

    private String carNumber;//身份证号码

    /**
     * Dates here and below are plain Strings with no parsing, so their format is whatever the
     * caller supplies; comparing two of them as text only orders correctly when both use the same
     * fixed-width, year-first layout.
     */
    private String drivercardYxtime; //驾照有效期

    private String driveCardDate; //驾照发照日期

    private String driverLicenseGrade;//准驾车型

    /**
     * No check keeps a start before its end; each setter writes only its own field, so an end
     * earlier than the start is stored as is. The inspection and limit date pairs behave the same
     * way.
     */
    private String insuranceStartDate;//保险生效日期

    private String insuranceEndDate;//保险结束日期

    private String inspectionStartDate;//年检开始日期

    private String inspectionEndDate;//年检结束日期
    /***专线合同共享 start ***/
    private String serviceCompany;//所属服务公司
    private String subordinateCompany;//所属分公司
    /***专线合同共享 end ***/

    //照片
    private String positiveIDCardImg;//：身份证正面
    /**
     * Photo fields only store a String reference; this class neither loads, checks nor clears
     * whatever it points to.
     */
    private String sideIDCardImg;//：身份证反面
    private String drivingLicenseImg;//：驾驶证正面
    private String drivingLicenseBackImg;//：驾驶证反面
    private String bodyDrivingImg; //主驾驶人身份证正面
    private String bodyDrivingBackImg; //主驾驶人驾驶证正面
    /**
     * travelLicenseImg and roadPermitPhoto carry the same note but are separate fields with
     * separate accessors; writing one leaves the other as it was.
     */
    private String travelLicenseImg;//：营运证或从业资格证（车）正面
    private String certificateImg;//：从业资格证(人)照片正面
    private String driveCardBackImg; //：从业资格证（人）照片反面
    private String businessLicensePhoto; //营业执照
    private String registerPhoto;//：车辆登记证照片
    private String environmentPhoto2; //：环保信息卡2（国三以下车辆）
    private String bridgeNum;//：ETC卡号
    private String oilType;//：用油
    private String engine;//：车辆引擎
    /**
     * emission and emissionStandard are likewise two unrelated fields despite the shared note;
     * nothing copies one to the other.
     */
    private String emission;//：车辆排放标准
    private String emissionStandard;//：车辆排放标准
    /**
     * Numeric values such as freightQty, vehicleWeight and the two height fields are Strings, so
     * arithmetic on them needs parsing that handles null, empty or non-numeric text.
     */
    private String freightQty;//：运输货用量
    private String register;//：车辆注册号
    private String brand;//：车辆的品牌
    private String bodyDrivingNum;//：车辆识别代码
    private String tailgate;//：车尾板
    /**
     * isTow, ifDangerou, ifSpareParts and ifOffEquipment are Strings rather than booleans. Whoever
     * fills them sets their encoding, so tests must compare text, and null means the flag was
     * never set.
     */
    private String isTow;//：是否牵引车
    private String ifDangerou;//：是否营运危险品
    private String gpsType;//：GPS类型
    private String ifSpareParts; //是否需要备班
    private String ifOffEquipment;//是否需要卸货设备

    public String getSignaturePic() {
        return signaturePic;
    }

    public void setSignaturePic(String signaturePic) {
        this.signaturePic = signaturePic;
    }

    //车主及车辆基本信息
    private String vin;  //VIN号
    /**
     * Owner name, id and mobile are set separately from the driver's userName and carNumber; no
     * method copies one set into the other.
     */
    private String ownersName;  //车主姓名
    private String ownersCid;  //车主身份证号
    private String ownersMobile;  //车主联系电话

    private String limitBegDate;  //限行开始日期
    private String limitEndDate;   //限行结束日期

    //车辆信息

    private String vehicleWeight; //：额定重量
    private String vehicleModel;//：车辆型号
    private String vehicleBodyColor;//：车身颜色
    private String vehicleColour;//：车辆颜色

    /**
     * These four fields are set independently, so a record can carry any subset of them, and unset
     * ones read as null.
     */
    private String imagepathCt;//：车头照片
    private String imagepathCs;//：侧方照片
    private String imagepathCw;//：车尾照片
    private String imagepathBx;//：保险照片

    //业务资料
    private String vehicleLogisticsStatus;//：车辆信息状态
    /**
     * Driver and vehicle status values are independent fields; neither setter changes the other or
     * the audit status fields above.
     */
    private String driverLogisticsStatus; //:司机信息状态
    private String roadPermitPhoto;//：营运证或从业资格证（车）正面

    //以下为资料修改使用
    private String archivesNum;//档案编号
    private String vehicleBottomHigh;//最低底盘距地面高度
    private String vehicleCarriageHigh;//货厢内最小高度

    /**
     * Returns only the stored label; it is not looked up from licenseGradeList by
     * driverLicenseGrade, so the two can disagree if a caller sets one without the other.
     */
    public String getDriverLicenseGradeName() {
        return driverLicenseGradeName;
    }

    public void setDriverLicenseGradeName(String driverLicenseGradeName) {
        this.driverLicenseGradeName = driverLicenseGradeName;
    }

    public String getVehicleColourName() {
        return vehicleColourName;
    }

    public void setVehicleColourName(String vehicleColourName) {
        this.vehicleColourName = vehicleColourName;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getTailgateName() {
        return tailgateName;
    }

    public void setTailgateName(String tailgateName) {
        this.tailgateName = tailgateName;
    }

    public String getEmissionName() {
        return emissionName;
    }

    public void setEmissionName(String emissionName) {
        this.emissionName = emissionName;
    }

    public String getGpsTypeName() {
        return gpsTypeName;
    }

    public void setGpsTypeName(String gpsTypeName) {
        this.gpsTypeName = gpsTypeName;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getBodyDrivingNum() {
        return bodyDrivingNum;
    }

    public void setBodyDrivingNum(String bodyDrivingNum) {
        this.bodyDrivingNum = bodyDrivingNum;
    }

    public String getIsTow() {
        return isTow;
    }

    public void setIsTow(String isTow) {
        this.isTow = isTow;
    }

    public String getChoiceMessage() {
        return choiceMessage;
    }

    public void setChoiceMessage(String choiceMessage) {
        this.choiceMessage = choiceMessage;
    }

    public String getVehicleBodyColor() {
        return vehicleBodyColor;
    }

    public void setVehicleBodyColor(String vehicleBodyColor) {
        this.vehicleBodyColor = vehicleBodyColor;
    }

    public String getVehicleWeight() {
        return vehicleWeight;
    }

    public void setVehicleWeight(String vehicleWeight) {
        this.vehicleWeight = vehicleWeight;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getOwnersName() {
        return ownersName;
    }

    public void setOwnersName(String ownersName) {
        this.ownersName = ownersName;
    }

    public String getOwnersCid() {
        return ownersCid;
    }

    public void setOwnersCid(String ownersCid) {
        this.ownersCid = ownersCid;
    }

    public String getOwnersMobile() {
        return ownersMobile;
    }

    public void setOwnersMobile(String ownersMobile) {
        this.ownersMobile = ownersMobile;
    }

    public String getIfSpareParts() {
        return ifSpareParts;
    }

    public void setIfSpareParts(String ifSpareParts) {
        this.ifSpareParts = ifSpareParts;
    }

    public String getIfOffEquipment() {
        return ifOffEquipment;
    }

    public void setIfOffEquipment(String ifOffEquipment) {
        this.ifOffEquipment = ifOffEquipment;
    }

    public String getServiceCompany() {
        return serviceCompany;
    }

    public void setServiceCompany(String serviceCompany) {
        this.serviceCompany = serviceCompany;
    }

    public String getSubordinateCompany() {
        return subordinateCompany;
    }

    public void setSubordinateCompany(String subordinateCompany) {
        this.subordinateCompany = subordinateCompany;
    }

    public String getBusinessLicensePhoto() {
        return businessLicensePhoto;
    }

    public void setBusinessLicensePhoto(String businessLicensePhoto) {
        this.businessLicensePhoto = businessLicensePhoto;
    }

    public String getEnvironmentPhoto2() {
        return environmentPhoto2;
    }

    public void setEnvironmentPhoto2(String environmentPhoto2) {
        this.environmentPhoto2 = environmentPhoto2;
    }


    public String getBodyDrivingImg() {
        return bodyDrivingImg;
    }

    public void setBodyDrivingImg(String bodyDrivingImg) {
        this.bodyDrivingImg = bodyDrivingImg;
    }

    public String getBodyDrivingBackImg() {
        return bodyDrivingBackImg;
    }

    public void setBodyDrivingBackImg(String bodyDrivingBackImg) {
        this.bodyDrivingBackImg = bodyDrivingBackImg;
    }

    public String getRoadPermitPhoto() {
        return roadPermitPhoto;
    }

    public void setRoadPermitPhoto(String roadPermitPhoto) {
        this.roadPermitPhoto = roadPermitPhoto;
    }

    public String getEmissionStandard() {
        return emissionStandard;
    }

    public void setEmissionStandard(String emissionStandard) {
        this.emissionStandard = emissionStandard;
    }

    public String getIfDangerou() {
        return ifDangerou;
    }

    public void setIfDangerou(String ifDangerou) {
        this.ifDangerou = ifDangerou;
    }

    public String getArchivesNum() {
        return archivesNum;
    }

    public void setArchivesNum(String archivesNum) {
        this.archivesNum = archivesNum;
    }

    public String getRegisterPhoto() {
        return registerPhoto;
    }

    public void setRegisterPhoto(String registerPhoto) {
        this.registerPhoto = registerPhoto;
    }

    public String getDriverLogisticsStatus() {
        return driverLogisticsStatus;
    }

    public void setDriverLogisticsStatus(String driverLogisticsStatus) {
        this.driverLogisticsStatus = driverLogisticsStatus;
    }

    public String getVehicleLogisticsStatus() {
        return vehicleLogisticsStatus;
    }

    public void setVehicleLogisticsStatus(String vehicleLogisticsStatus) {
        this.vehicleLogisticsStatus = vehicleLogisticsStatus;
    }

    public String getDriverAuditStatus() {
        return driverAuditStatus;
    }

    public void setDriverAuditStatus(String driverAuditStatus) {
        this.driverAuditStatus = driverAuditStatus;
    }

    public String getEmissionStandardName() {
        return emissionStandardName;
    }

    public void setEmissionStandardName(String emissionStandardName) {
        this.emissionStandardName = emissionStandardName;
    }

    /**
     * Declared after its accessors; Java member order has no effect, so this field behaves like
     * those declared at the top.
     */
    private String emissionStandardName;

    public String getDriverLicenseGrade() {
        return driverLicenseGrade;
    }

    public void setDriverLicenseGrade(String driverLicenseGrade) {
        this.driverLicenseGrade = driverLicenseGrade;
    }

    public String getVehicleColour() {
        return vehicleColour;
    }

    public void setVehicleColour(String vehicleColour) {
        this.vehicleColour = vehicleColour;
    }

    public String getTailgate() {
        return tailgate;
    }

    public void setTailgate(String tailgate) {
        this.tailgate = tailgate;
    }

    public String getEmission() {
        return emission;
    }

    public void setEmission(String emission) {
        this.emission = emission;
    }

    public String getGpsType() {
        return gpsType;
    }

    public void setGpsType(String gpsType) {
        this.gpsType = gpsType;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * Returns the stored list itself, not a copy: adding or removing entries through the result
     * changes this object, and the result is null until setLicenseGradeList runs. Every list
     * getter below works the same way.
     */
    public ArrayList<IdentificationData.licenseGradeList> getLicenseGradeList() {
        return licenseGradeList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through this object; null is accepted.
     */
    public void setLicenseGradeList(ArrayList<IdentificationData.licenseGradeList> licenseGradeList) {
        this.licenseGradeList = licenseGradeList;
    }

    public ArrayList<IdentificationData.vehicleBodyColorList> getVehicleBodyColorList() {
        return vehicleBodyColorList;
    }

    public void setVehicleBodyColorList(ArrayList<IdentificationData.vehicleBodyColorList> vehicleBodyColorList) {
        this.vehicleBodyColorList = vehicleBodyColorList;
    }

    public ArrayList<IdentificationData.tailgateList> getTailgateList() {
        return tailgateList;
    }

    public void setTailgateList(ArrayList<IdentificationData.tailgateList> tailgateList) {
        this.tailgateList = tailgateList;
    }

    public ArrayList<IdentificationData.emissionList> getEmissionList() {
        return emissionList;
    }

    public void setEmissionList(ArrayList<IdentificationData.emissionList> emissionList) {
        this.emissionList = emissionList;
    }

    public ArrayList<IdentificationData.gpsTypeList> getGpsTypeList() {
        return gpsTypeList;
    }

    public void setGpsTypeList(ArrayList<IdentificationData.gpsTypeList> gpsTypeList) {
        this.gpsTypeList = gpsTypeList;
    }

    public ArrayList<IdentificationData.vehicleColourList> getVehicleColourList() {
        return vehicleColourList;
    }

    public void setVehicleColourList(ArrayList<IdentificationData.vehicleColourList> vehicleColourList) {
        this.vehicleColourList = vehicleColourList;
    }

    public String getCertificateImg() {
        return certificateImg;
    }

    public void setCertificateImg(String certificateImg) {
        this.certificateImg = certificateImg;
    }

    public String getLimitEndDate() {
        return limitEndDate;
    }

    public void setLimitEndDate(String limitEndDate) {
        this.limitEndDate = limitEndDate;
    }

    public String getLimitBegDate() {
        return limitBegDate;
    }

    public void setLimitBegDate(String limitBegDate) {
        this.limitBegDate = limitBegDate;
    }

    public String getVehicleBottomHigh() {
        return vehicleBottomHigh;
    }

    public void setVehicleBottomHigh(String vehicleBottomHigh) {
        this.vehicleBottomHigh = vehicleBottomHigh;
    }

    public String getVehicleCarriageHigh() {
        return vehicleCarriageHigh;
    }

    public void setVehicleCarriageHigh(String vehicleCarriageHigh) {
        this.vehicleCarriageHigh = vehicleCarriageHigh;
    }

    public String getDriveCardDate() {
        return driveCardDate;
    }

    public void setDriveCardDate(String driveCardDate) {
        this.driveCardDate = driveCardDate;
    }

    public String getDrivercardYxtime() {
        return drivercardYxtime;
    }

    public void setDrivercardYxtime(String drivercardYxtime) {
        this.drivercardYxtime = drivercardYxtime;
    }


    /**
     * status is a separate field from driverAuditStatus; reading one says nothing about the other,
     * and either may be null.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDriverAuditStatusName() {
        return driverAuditStatusName;
    }

    public void setDriverAuditStatusName(String driverAuditStatusName) {
        this.driverAuditStatusName = driverAuditStatusName;
    }

    public String getAuditOpinion() {
        return auditOpinion;
    }

    public void setAuditOpinion(String auditOpinion) {
        this.auditOpinion = auditOpinion;
    }


    public String getImagepathCt() {
        return imagepathCt;
    }

    public void setImagepathCt(String imagepathCt) {
        this.imagepathCt = imagepathCt;
    }

    public String getImagepathCs() {
        return imagepathCs;
    }

    public void setImagepathCs(String imagepathCs) {
        this.imagepathCs = imagepathCs;
    }

    public String getImagepathCw() {
        return imagepathCw;
    }

    public void setImagepathCw(String imagepathCw) {
        this.imagepathCw = imagepathCw;
    }

    public String getImagepathBx() {
        return imagepathBx;
    }

    public void setImagepathBx(String imagepathBx) {
        this.imagepathBx = imagepathBx;
    }

    public String getInsuranceStartDate() {
        return insuranceStartDate;
    }

    public void setInsuranceStartDate(String insuranceStartDate) {
        this.insuranceStartDate = insuranceStartDate;
    }

    public String getInsuranceEndDate() {
        return insuranceEndDate;
    }

    public void setInsuranceEndDate(String insuranceEndDate) {
        this.insuranceEndDate = insuranceEndDate;
    }

    public String getInspectionStartDate() {
        return inspectionStartDate;
    }

    public void setInspectionStartDate(String inspectionStartDate) {
        this.inspectionStartDate = inspectionStartDate;
    }

    public String getInspectionEndDate() {
        return inspectionEndDate;
    }

    public void setInspectionEndDate(String inspectionEndDate) {
        this.inspectionEndDate = inspectionEndDate;
    }

    public String getFreightQty() {
        return freightQty;
    }

    public void setFreightQty(String freightQty) {
        this.freightQty = freightQty;
    }

    public String getOilType() {
        return oilType;
    }

    public void setOilType(String oilType) {
        this.oilType = oilType;
    }

    public String getBridgeNum() {
        return bridgeNum;
    }

    public void setBridgeNum(String bridgeNum) {
        this.bridgeNum = bridgeNum;
    }

    public String getDriveCardBackImg() {
        return driveCardBackImg;
    }

    public void setDriveCardBackImg(String driveCardBackImg) {
        this.driveCardBackImg = driveCardBackImg;
    }

    public String getDrivingLicenseBackImg() {
        return drivingLicenseBackImg;
    }

    public void setDrivingLicenseBackImg(String drivingLicenseBackImg) {
        this.drivingLicenseBackImg = drivingLicenseBackImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getTravelLicenseImg() {
        return travelLicenseImg;
    }

    public void setTravelLicenseImg(String travelLicenseImg) {
        this.travelLicenseImg = travelLicenseImg;
    }

    public String getDrivingLicenseImg() {
        return drivingLicenseImg;
    }

    public void setDrivingLicenseImg(String drivingLicenseImg) {
        this.drivingLicenseImg = drivingLicenseImg;
    }

    public String getPositiveIDCardImg() {
        return positiveIDCardImg;
    }

    public void setPositiveIDCardImg(String positiveIDCardImg) {
        this.positiveIDCardImg = positiveIDCardImg;
    }

    public String getSideIDCardImg() {
        return sideIDCardImg;
    }

    /**
     * Like every setter in this class, this stores the argument unchanged, null or empty included;
     * the defaults that LoginResponseData applies do not happen here.
     */
    public void setSideIDCardImg(String sideIDCardImg) {
        this.sideIDCardImg = sideIDCardImg;
    }
}
