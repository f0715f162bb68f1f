package com.brinevan.driversec.util;

import android.content.Context;
import android.util.Log;

import com.brinevan.driversec.net.MyOkHttpClient;
import com.brinevan.driversec.net.RequestData;
import com.brinevan.logistics.util.Config;

import java.util.HashMap;

import okhttp3.Callback;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Posts the fuel, repair, QR code and station requests to the essp service path, plus one
 * peripheral driver-info endpoint. setDomain, which GetConfig.setEnvironmentFlag calls, picks the
 * base URL from the environment flag and stores the system id. Before setDomain runs, both are
 * empty, so the request methods would post to a bare relative path. Each request method builds its
 * URL, creates a RequestData for its request id, and fills a map that starts with deviceTime. It
 * then serializes the map with JSONObject into the requestParam field and hands the body to
 * MyOkHttpClient with the 60-second default, so results arrive later on the callback.
 */
public class PostConfig {
  private static String OIL_PATH_URL = "";
  public static String OIL_LIST_URL = "";
  public static String ZY_LIST_URL = "";
  public static String MAINTENCE_LIST_URL="";
  public static String OIL_PIC_URL = "";
  private static String sys_id = "";
  

 /**
  * Reads the flag through GetConfig, so the flag must be assigned before this runs. Flag 1 selects
  * the production host; any other value selects the vendor host.
  */
 public static void setDomain(String sysid){
	 sys_id=sysid;
    if(GetConfig.getEnvironmentFlag() == 1)
      OIL_PATH_URL = Config.server("https://wx.platform.example/essp/");
    else OIL_PATH_URL = Config.server("http://www.vendor.example/essp/");
     
    // Each of the three order-list URLs ends with the system id as its sysId query value, so all
    // three must be rebuilt whenever the id changes.
    OIL_LIST_URL =  OIL_PATH_URL + "driverOrderList.htm?sysId="+sys_id;
    ZY_LIST_URL =  OIL_PATH_URL + "driverZywOrderList.htm?sysId="+sys_id;
    MAINTENCE_LIST_URL =  OIL_PATH_URL + "driverRepairOrderList.htm?sysId="+sys_id;
    // Picture URLs share the same base as all the essp request URLs.
    OIL_PIC_URL= OIL_PATH_URL;
  }  
  private static String get_oil_pathUrl(String appendUrl) {
    return OIL_PATH_URL + appendUrl;
  }

  /**
   * Returns a fresh map for each request, with deviceTime set to the current time in milliseconds;
   * callers add their own fields on top.
   */
  private static HashMap<String, String> getMap() {
    HashMap<String, String> map = new HashMap<>();
    map.put("deviceTime", System.currentTimeMillis() + "");
    return map;
  }


  public static void requestOil(String guid, String userId, String userName, String userMobile, String plateNumber, String transId, String transName, Callback callback, Context context) {
    // The request id appears three times: in the URL query, as the requestId form field added by
    // RequestData, and as requestid inside the JSON.
    String urlStr = get_oil_pathUrl("app?requestid=ScanCode");
    RequestData requestData = new RequestData(context, "ScanCode");
    HashMap<String, String> map = getMap();
    map.put("requestid", "ScanCode");
    map.put("ostype", "1");
    // This request uses snake_case keys such as sys_id and user_name, while the repair requests
    // below use camelCase keys, so each key set must match its endpoint.
    map.put("sys_id",sys_id);
    map.put("guid", guid);
    map.put("userId", userId);
    map.put("user_name", userName);
    map.put("user_mobile", userMobile);
    map.put("plate_number", plateNumber);
    map.put("trans_id", transId);
    map.put("trans_name", transName);
    JSONObject jsonObject = new JSONObject(map);
    RequestBody body = requestData.setBody(jsonObject.toString());
    MyOkHttpClient.startPostRequest(urlStr, callback, body);
  }

  public static void requestAddOil(String userId, String userName, String userMobile, String plateNumber, String transId, String transName, String goodsId, String storeId, String storeName, String oilType, String oilTypeName, String weight, Callback callback, Context context) {
    // Unlike the scan request, this URL also carries ostype, sys_id and its own timestamp, read
    // from the clock separately from the form timestamp.
    String urlStr = get_oil_pathUrl("app?requestid=Registration") + "&ostype=1&sys_id="+sys_id+"&timestamp=" + System.currentTimeMillis();
    RequestData requestData = new RequestData(context, "Registration");
    HashMap<String, String> map = getMap();
    map.put("requestid", "Registration");
    map.put("ostype", "1");
    map.put("sys_id", sys_id);
    map.put("goods_id", goodsId);
    map.put("store_id", storeId);
    map.put("store_name", storeName);
    map.put("weight", weight);
    map.put("userId", userId);
    map.put("user_name", userName);
    map.put("user_mobile", userMobile);
    map.put("plate_number", plateNumber);
    map.put("trans_id", transId);
    map.put("trans_name", transName);
    map.put("oil_type_name", oilTypeName);
    map.put("oil_type", oilType);
    JSONObject jsonObject = new JSONObject(map);
    RequestBody body = requestData.setBody(jsonObject.toString());
    MyOkHttpClient.startPostRequest(urlStr, callback, body);
  }

  /**
   * Photo variant: the same fields, but posted to appPhoto as a multipart form with the bytes
   * attached as a PNG image part.
   */
  public static void requestAddOil(String userId, String userName, String userMobile, String plateNumber, String transId, String transName, String goodsId, String storeId, String storeName, String oilType, String oilTypeName, String weight, byte[] bytes, Callback callback, Context context) {
    String urlStr = get_oil_pathUrl("appPhoto?requestid=Registration") + "&ostype=1&sys_id="+sys_id+"&timestamp=" + System.currentTimeMillis();
    RequestData requestData = new RequestData(context, "Registration");
    HashMap<String, String> map = getMap();
    map.put("requestid", "Registration");
    map.put("ostype", "1");
    map.put("sys_id", sys_id);
    map.put("goods_id", goodsId);
    map.put("store_id", storeId);
    map.put("store_name", storeName);
    map.put("weight", weight);
    map.put("userId", userId);
    map.put("user_name", userName);
    map.put("user_mobile", userMobile);
    map.put("plate_number", plateNumber);
    map.put("trans_id", transId);
    map.put("trans_name", transName);
    map.put("oil_type_name", oilTypeName);
    map.put("oil_type", oilType);
    JSONObject jsonObject = new JSONObject(map);
    RequestBody body = requestData.setImageBody(jsonObject.toString(), bytes, "Registration");
    MyOkHttpClient.startPostRequest(urlStr, callback, body);
  }

  /**
   * Repair scan: uses the camelCase keys sysId and guId instead of the snake_case keys of
   * requestOil.
   */
  public static void requestWx(String guId, String userId, String userName, String userMobile, String plateNumber, String transId, String transName, Callback callback, Context context) {
    String urlStr = get_oil_pathUrl("app?requestid=RepairScan");
    RequestData requestData = new RequestData(context, "RepairScan");
    HashMap<String, String> map = getMap();
    map.put("requestid", "RepairScan");
    map.put("ostype", "1");
    map.put("sysId", sys_id);
    map.put("guId", guId);
    map.put("userId", userId);
    map.put("userName", userName);
    map.put("userMobile", userMobile);
    map.put("plateNumber", plateNumber);
    map.put("transId", transId);
    map.put("transName", transName);
    JSONObject jsonObject = new JSONObject(map);
    RequestBody body = requestData.setBody(jsonObject.toString());
    // Logs the whole JSON payload, including user name and mobile, at error level.
    Log.e("test", jsonObject.toString()+"222222222222222");
    MyOkHttpClient.startPostRequest(urlStr, callback, body);
  }

  public static void requestAddWx(String userId, String userName, String userMobile, String plateNumber, String transId, String transName, String goodsId, String storeId,
                                  String storeName, String amount, byte[] bytes, Callback callback, Context context) {
    // The system id goes into the URL as sysId here, matching the camelCase body keys.
    String urlStr = get_oil_pathUrl("appPhoto?requestid=RepairConfirm") + "&ostype=1&sysId="+sys_id+"&timestamp=" + System.currentTimeMillis();
    RequestData requestData = new RequestData(context, "RepairConfirm");
    HashMap<String, String> map = getMap();
    map.put("requestid", "RepairConfirm");
    map.put("ostype", "1");
    map.put("sysId", sys_id);
    map.put("goodsId", goodsId);
    map.put("storeId", storeId);
    map.put("storeName", storeName);
    map.put("amount", amount);
    map.put("userId", userId);
    map.put("userName", userName);
    map.put("userMobile", userMobile);
    map.put("plateNumber", plateNumber);
    map.put("transId", transId);
    map.put("transName", transName);
    JSONObject jsonObject = new JSONObject(map);
    RequestBody body = requestData.setImageBody(jsonObject.toString(), bytes, "RepairConfirm");
    MyOkHttpClient.startPostRequest(urlStr, callback, body);
  }


  /**
   * Same fields as the photo variant above, but posted to the app path as a plain form with no
   * image.
   */
  public static void requestAddWx(String userId, String userName, String userMobile, String plateNumber, String transId, String transName, String goodsId, String storeId,
                                  String storeName, String amount, Callback callback, Context context) {
    String urlStr = get_oil_pathUrl("app?requestid=RepairConfirm") + "&ostype=1&sysId="+sys_id+"&timestamp=" + System.currentTimeMillis();
    RequestData requestData = new RequestData(context, "RepairConfirm");
    HashMap<String, String> map = getMap();
    map.put("requestid", "RepairConfirm");
    map.put("ostype", "1");
    map.put("sysId", sys_id);
    map.put("goodsId", goodsId);
    map.put("storeId", storeId);
    map.put("storeName", storeName);
    map.put("amount", amount);
    map.put("userId", userId);
    map.put("userName", userName);
    map.put("userMobile", userMobile);
    map.put("plateNumber", plateNumber);
    map.put("transId", transId);
    map.put("transName", transName);
    JSONObject jsonObject = new JSONObject(map);
    RequestBody body = requestData.setBody(jsonObject.toString());
    MyOkHttpClient.startPostRequest(urlStr, callback, body);
  }

  public static void requestQrcode(String userId, String userName, String userMobile, String plateNumber, String transId, String transName, Callback callback, Context context) {
    String urlStr = get_oil_pathUrl("app?requestid=myQRCode");
    RequestData requestData = new RequestData(context, "myQRCode");
    HashMap<String, String> map = getMap();
    map.put("requestid", "myQRCode");
    map.put("ostype", "1");
    // Both keys carry the same system id, so the payload holds it under both spellings.
    map.put("sys_id", sys_id);
    map.put("sysId", sys_id);
    map.put("userId", userId);
    map.put("userName", userName);
    map.put("userMobile", userMobile);
    map.put("plateNumber", plateNumber);
    map.put("transId", transId);
    map.put("transName", transName);
    JSONObject jsonObject = new JSONObject(map);
    RequestBody body = requestData.setBody(jsonObject.toString());
    MyOkHttpClient.startPostRequest(urlStr, callback, body);
  }

  /**
   * The argument order is lng then lat, the reverse of GetConfig's lat, lng methods.
   */
  public static void requestStation(String lng, String lat, String userid, Callback callback, Context context) {
    String urlStr = get_oil_pathUrl("app?requestid=nearbyStationList");
    RequestData requestData = new RequestData(context, "nearbyStationList");
    HashMap<String, String> map = getMap();
    map.put("requestid", "nearbyStationList");
    map.put("ostype", "1");
    map.put("sys_id", sys_id);
    map.put("lng", lng);
    map.put("lat", lat);
    map.put("userId", userid);
    JSONObject jsonObject = new JSONObject(map);
    RequestBody body = requestData.setBody(jsonObject.toString());
    MyOkHttpClient.startPostRequest(urlStr, callback, body);
  }
  
  /**
   * Unlike requestStation, this request sends no user id.
   */
  public static void requestMaintenance(String lng, String lat, Callback callback, Context context) {
	String urlStr = get_oil_pathUrl("app?requestid=repairStoreList");
    RequestData requestData = new RequestData(context, "repairStoreList");
    HashMap<String, String> map = getMap();
    map.put("requestid", "repairStoreList");
    map.put("ostype", "1");
    map.put("sys_id", sys_id);
    map.put("lng", lng);
    map.put("lat", lat);
    JSONObject jsonObject = new JSONObject(map);
    RequestBody body = requestData.setBody(jsonObject.toString());
    MyOkHttpClient.startPostRequest(urlStr, callback, body);
  }
  

	public static void getNewDriverEpacInfoByGuard(String driverMobile, String vehicleNo, Callback callback,
			Context context) {
		// This URL is fixed and does not use OIL_PATH_URL, so setDomain and the environment flag
		// do not change where this request goes; it still passes through Config.server.
		String urlStr = Config.server("http://203.0.113.20:12346/lpApi/peripheral/driverEpacInfo/getNewDriverEpacInfoByGuard");
		RequestData requestData = new RequestData(context, "getNewDriverEpacInfoByGuard");
		HashMap<String, String> map = getMap();
		map.put("requestid", "getNewDriverEpacInfoByGuard");
		map.put("ostype", "1");
		map.put("sys_id", sys_id);
		map.put("driverMobile", driverMobile);
		map.put("vehicleNo", vehicleNo);
		JSONObject jsonObject = new JSONObject(map);
		RequestBody body = requestData.setBody(jsonObject.toString());
		MyOkHttpClient.startPostRequest(urlStr, callback, body);

	}

}
