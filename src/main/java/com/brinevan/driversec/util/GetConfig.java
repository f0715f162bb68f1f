/*
 * Builds GET request URLs for the driver services and holds the environment settings that these
 * URLs and PostConfig depend on. setEnvironmentFlag chooses the production or development base
 * domain, the pricing URL, and the system and project ids. It then asks PostConfig and
 * DataStatisticsConfig to rebuild their own base URLs. Each URL method starts from a shared header
 * made by getURL_header or getURL_headerUpLoad, which adds the request id, current time, OS type,
 * version, stored token and project id. The method then appends its own query parameters, some
 * percent-encoded through encode and some as given.
 */
package com.brinevan.driversec.util;

import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.DataStatisticsConfig;
import com.brinevan.logistics.util.PrefsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GetConfig {

    public static int getEnvironmentFlag() {
        return environmentFlag;
    }

    /**
     * Must run before any URL is built: until it does, DOMAIN is empty and the headers start with
     * the bare path. Any flag other than 1 selects the development hosts.
     */
    public static void setEnvironmentFlag(int environmentFlag, String sysid, String projectid) {
        GetConfig.environmentFlag = environmentFlag;
        if (GetConfig.environmentFlag == 1) {
            DOMAIN = Config.server("https://app.platform.example/lp");
        } else {
            DOMAIN = Config.server("http://dev.platform.example/ttlp");
        }
        oilPriceUrl = Config.server(GetConfig.environmentFlag == 1 ? "https://pricing.vendor.example/pricing-v2/"
                : "http://203.0.113.10:18084/pricing-v2/");
        sys_id = sysid;
        Project_Id = projectid;
        // Called after environmentFlag is assigned because PostConfig.setDomain reads the flag
        // back through getEnvironmentFlag to pick its own host.
        PostConfig.setDomain(sysid);
        DataStatisticsConfig.setDomain();
    }

    public static final String CITY_ORIGINAL_VERSION = "0";
    /**
     * Public and never assigned in this class; if nothing else sets it, every header carries
     * version=null.
     */
    public static String       version;
    private static String      DOMAIN                = "";
    private static String      sys_id                = "";
    /**
     * Default project id, sent as toProjectId until setEnvironmentFlag replaces it.
     */
    private static String      Project_Id            = "80";
    private static int         environmentFlag       = 1; //请求正式环境
    private static GetConfig   sIntance;
    /**
     * Static fields initialize in textual order, so environmentFlag is already 1 here and this
     * starting value is always the production pricing URL.
     */
    public static String       oilPriceUrl           = Config.server(environmentFlag == 1 ? "https://pricing.vendor.example/pricing-v2/"
            : "http://203.0.113.10:18084/pricing-v2/");

    private GetConfig() {

    }

    /**
     * A null value stays null and becomes the text null when concatenated. UTF-8 is a charset
     * every Java platform must support, so the fallback to the raw value is not expected to run.
     */
    private static String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Creates the single instance on first use; every URL method is an instance method and needs
     * it.
     */
    public static GetConfig getInstance() {
        if (sIntance == null) {
            synchronized (GetConfig.class) {
                sIntance = new GetConfig();
            }
        }
        return sIntance;
    }

    private String getURL_header(String requestid) {
        String token = "";
        // Login requests carry no token parameter. All other requests carry token=, which is left
        // empty when no token is stored or the stored one is blank.
        if (!requestid.equals("TBLogin")) {
            token = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.token");
            if (token == null || "".equals(token.trim())) {
                token = "&token=";
            } else {
                token = "&token=" + token;
            }
        } else {
            token = "";
        }
        // For example, with id TYTyreStoreDesc and token abc, the result is
        // DOMAIN/steel56?requestid=TYTyreStoreDesc&timestamp=<now>&ostype=1&version=<version>&token=abc&toProjectId=80.
        return DOMAIN + "/steel56?requestid=" + requestid + "&timestamp=" + System.currentTimeMillis() + "&ostype=1&version=" + version + token + "&toProjectId=" + Project_Id;
    }

    /**
     * Same as getURL_header, but on the steel56photo path and with the token parameter added for
     * every request id.
     */
    private String getURL_headerUpLoad(String requestid) {
        String token = "";
        token = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.token");
        if (token == null || "".equals(token.trim())) {
            token = "&token=";
        } else {
            token = "&token=" + token;
        }
        return DOMAIN + "/steel56photo?requestid=" + requestid + "&timestamp=" + System.currentTimeMillis() + "&ostype=1&version=" + version + token + "&toProjectId=" + Project_Id;
    }

    //维保站列表
    public String getMaintenceList(String lat, String lng) {
        return getURL_header("repairGasStationList") + "&lat=" + lat + "&lng=" + lng + "&userId=" + PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");

    }

    /**
     * 轮胎店列表
     */
    public String getURL_getScoreList(String city_name,String city_id,String type) {
        // The city_id argument is sent as the district parameter and type as serchCondition; all
        // three values are encoded.
        return getURL_header("TYTyreStoreList") + "&city=" + encode(city_name) + "&district=" + encode(city_id) + "&serchCondition=" + encode(type) ;

    }

    //轮胎详情
    public String TYTyreStoreDesc(String storeId) {
        // storeId is appended without encoding, so it must already be valid inside a query string.
        return getURL_header("TYTyreStoreDesc") + "&storeId=" + storeId;
    }

    //轮胎商品详情
    public String TYTyreGoodsDesc(String goodsId) {
        return getURL_header("TYTyreGoodsDesc") + "&goodsId=" + goodsId;
    }

    /**
     * 运单列表
     */
    public String getInsuranceList(String type) {
        return getURL_header("TBInsuranceWaybillList") + "&userId=" + PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId") + "&type=" + type;

    }

    /**
     * 保险-确认投保
     */
    public String submitInsuranceList(String waybillId, String loadingBillDId, String insuranceCompany, String goodsAmount, String cid, String type) {
        // None of these values pass through encode, so callers must supply text that needs no
        // escaping inside a query string.
        return getURL_header("TBInsuranceSave") + "&userId=" + PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId") + "&waybillId=" + waybillId + "&loadingBillDId=" + loadingBillDId + "&insuranceCompany=" + insuranceCompany + "&goodsAmount=" + goodsAmount + "&cid=" + cid + "&type=" + type;

    }

    /**
     * 获取保险公司列表
     */
    public String InsuranceList() {
        return getURL_header("TBInsuranceCompanyList") + "&userId=" + PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId") + "&codeType=INSURANCE_COMPANY";

    }

    /**
     * 钱包余额
     */
    public String TBMyWallet() {
        return getURL_header("TBMyWallet") + "&userId=" + PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");

    }

    /**
     * 保存订单
     */
    public String SurePay(String goodsId, String weight, String unitPrice, String amount, String driverId, String driverName, String driverMobile, String vehicleNum, String transId, String transName, String oilName, String Id,String baseType) {
        // Names, mobile, plate, trans name and oil name are encoded; ids, amounts and baseType are
        // appended as given, and Id becomes the userId parameter.
        return getURL_header("oilPreservation") + "&goodsId=" + goodsId + "&weight=" + weight + "&unitPrice=" + unitPrice + "&amount=" + amount + "&driverId=" + driverId + "&driverName=" + encode(driverName) + "&driverMobile=" + encode(driverMobile) + "&vehicleNum=" + encode(vehicleNum) + "&transId=" + transId + "&transName=" + encode(transName) + "&oilName=" + encode(oilName) + "&sys_id=" + sys_id + "&userId=" + Id+"&baseType="+baseType;

    }

    /**
     * 附近加油站列表
     */
    public String getNearStation(String lat, String lng) {
        // Despite its name, token holds the stored driver user id, which is sent as userId.
        String token = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
        String URLStr = getURL_header("nearbyGasStationList") + "&lat=" + lat + "&lng=" + lng + "&userId=" + token;

        return URLStr;

    }

    /**
     * 附近轮胎站列表
     */
    public String getNearbyTyreStationList(String lat, String lng) {
        String token = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
        return   getURL_header("nearbyTyreStationList") + "&lat=" + lat + "&lng=" + lng + "&userId=" + token;



    }
    

    /**
     * 司机保险
     */
    public String getcarInsurance(String vehicleNumber, String driverName, String driverPhone) {
        return getURL_header("carInsurance") + "&vehicleNumber=" + encode(vehicleNumber) + "&driverName=" + encode(driverName) + "&driverPhone=" + encode(driverPhone);
    }

    /**
     * 保存维保订单
     */
    public String SureMaintenance(String goodsId, String amount, String driverId, String driverName, String driverMobile, String vehicleNum, String transId, String transName, String Id) {
        // Uses the photo header, so this URL targets steel56photo and always carries the token.
        return getURL_headerUpLoad("repairPreservation") + "&goodsId=" + goodsId + "&amount=" + amount + "&driverId=" + driverId + "&driverName=" + encode(driverName) + "&driverMobile=" + encode(driverMobile) + "&vehicleNum=" + encode(vehicleNum) + "&transId=" + transId + "&transName=" + encode(transName) + "&sys_id=" + sys_id + "&userId=" + Id;

    }
}
