/*
 * Builds request URLs for reading and saving driver details by joining a fixed domain, a request
 * id, a fresh millisecond timestamp, the client version, the saved login token and the project id,
 * then appending per-call query parameters read from PrefsUtils or passed in. A single shared
 * instance is handed out; it keeps no fields, so every call reads Config and PrefsUtils again and
 * yields a new URL.
 */
package com.brinevan.eorder.util;

import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.PrefsUtils;

public class EorderConfig {

    /**
     * Builds the shared query prefix. For "seeDriverDetails" it gives FACTORY_DOMAIN +
     * "/app?requestid=seeDriverDetails&timestamp=<ms>&ostype=1&version=<v>&token=<t>&toProjectId=<id>".
     * Values are appended without encoding, so each must already be valid inside a query string.
     */
    private String getURL_header(String requestId) {

        String urlHeader, token;

        String strTemp = Config.FACTORY_DOMAIN + "/app?requestid=" + requestId + "&timestamp="
                + System.currentTimeMillis() + "&ostype=1" + "&version=" + Config.getVersion();

        // Only the TBLogin request leaves out the token parameter entirely; every other request
        // carries &token=, empty when no usable token is stored.
        if (requestId.equals("TBLogin")) {
            token = "";
        } else {
            token = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.token");
            // Whitespace-only tokens count as missing, but a non-blank token is appended
            // untrimmed.
            if (token == null || "".equals(token.trim())) {
                token = "&token=";
            } else {
                token = "&token=" + token;
            }
        }
        urlHeader = strTemp + token + "&toProjectId=" + Config.getProject_Id();

        return urlHeader;
    }

    /**
     * Same layout as getURL_header but on the /appPhoto path and with no TBLogin case, so the
     * token parameter is always present.
     */
    private String getURL_headerUpLoad(String requestId) {

        String urlHeader, token;

        String strTemp = Config.FACTORY_DOMAIN + "/appPhoto?requestid=" + requestId + "&timestamp="
                + System.currentTimeMillis() + "&ostype=1" + "&version=" + Config.getVersion();

        token = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.token");
        if (token == null || "".equals(token.trim())) {
            token = "&token=";
        } else {
            token = "&token=" + token;
        }

        urlHeader = strTemp + token + "&toProjectId=" + Config.getProject_Id();

        return urlHeader;
    }

    private EorderConfig() {

    }

    private static EorderConfig sIntance = null;

    /**
     * Creates the instance on the first call and returns that one afterwards.
     */
    public static EorderConfig getInstance() {
        if (sIntance == null) {
            synchronized (EorderConfig.class) {
                sIntance = new EorderConfig();
            }
        }
        return sIntance;
    }

    //获取司机信息
    public String getRegisterDetail() {
        // The timestamp in the header makes each returned URL differ even when the stored user id,
        // name and phone are unchanged.
        return getURL_header("seeDriverDetails")
                + "&userId=" + PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
                + "&userName=" + PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername")
                + "&mobile=" + PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone");
    }

    //新增修改司机车辆信息
    public String saveRegisterInfo(String driverName,
                                   String vehicleNum,
                                   String dlsFacePhoto,
                                   String dlsPagePhoto,
                                   String cidFacePhoto,
                                   String cidBackPhoto,
                                   String desctransportType){
        // The seven arguments are appended raw after the upload header in this fixed order; a null
        // argument becomes the literal text null in the URL.
        String url = getURL_headerUpLoad("eBillDriverSave") +
                "&userId=" + PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId") +
                "&userName=" + PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername") +
                "&mobile=" + PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone") +
                "&driverName=" + driverName +
                "&vehicleNum=" + vehicleNum +
                "&dlsFacePhoto=" + dlsFacePhoto +
                "&dlsPagePhoto=" + dlsPagePhoto +
                "&cidFacePhoto=" + cidFacePhoto +
                "&cidBackPhoto=" + cidBackPhoto +
                "&desctransportType=" + desctransportType;
        return url;
    }
}
