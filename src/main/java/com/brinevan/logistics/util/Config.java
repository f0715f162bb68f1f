/*
 * Builds the request URLs the app sends to its back end. Nearly every instance method calls
 * getURL_header or getURL_headerUpLoad. These start from DOMAIN and add a servlet path, the
 * request id, a fresh timestamp, the OS type, the static version, the saved login token and the
 * project id. The method then appends its own name=value pairs, most of them read from PrefsUtils
 * at call time, such as the driver's user id, member id, phone or vehicle number. The domain
 * constants are fixed at class load through server(), which can swap their scheme and host for a
 * system property. getInstance hands the environment flag, the service and project ids and the
 * version to GetConfig on its first call, so setVersion has to run before that call. One overload
 * of getDriverEpacInfo sends a JSON POST itself instead of returning a URL.
 */
package com.brinevan.logistics.util;

import android.content.Context;
import android.util.Log;

import com.brinevan.driversec.net.MyOkHttpClient;
import com.brinevan.driversec.net.RequestData;
import com.brinevan.driversec.util.GetConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Callback;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Holds no instance fields. Every instance method reads only static fields, the clock and
 * PrefsUtils, so the instance from getInstance carries no state of its own. The first getInstance
 * call is where GetConfig receives its setup.
 */
public class Config {

	/** 环境标识，1 为正式环境 */
	public static int environmentFlag = 1;

	/** debug模式开关 */
	public static boolean DEBUG = environmentFlag != 1;
	/**版本号*/
	public static final String CITY_ORIGINAL_VERSION = "0";

	/** 域名 */
	public static final String DOMAIN = server(environmentFlag == 1 ? "https://app.logistics-app.example/lp" : "http://203.0.113.10:18084/ttlp");

	/** 其他 */
	public static final String Another_DOMAIN = server(environmentFlag == 1 ? "https://bggl.software-vendor.example/bggl-lyt" : "http://203.0.113.10:18084/bggl-lyt");
	/**图片域名环境切换*/
	public static final String PIC_DOMAIN = server(environmentFlag == 1 ? "https://pic.logistics-app.example" : "https://pic-test.logistics-app.example");
	/**阅读域名环境切换*/
	public static final String Read_DOMAIN = server(environmentFlag == 1 ? "https://www.logistics-app.example/lp" : "http://www.software-vendor.example/ttlp");
	/** 写清单 */
	public static final String WRITE_URL = server(environmentFlag == 1 ? "https://bgyqfk.logistics-app.example" : "http://bsul-test.logistics-app.example:12346/menjin");
	/** 工厂门禁 */
	public static final String FACTORY_DOMAIN = server(environmentFlag == 1 ? "https://bgapp.software-vendor.example/electron-bill" : "http://203.0.113.10:18084/electron-bill");
	/** 阅读授权书地址*/
	public static final String REQISTER_AGREEMENT_URL = server("https://static.logistics-app.example/app/app_private_zysx.html");
	/**
	 * Like the domain constants above, this value is computed once when the class initializes,
	 * because server() runs during static initialization. logistics.server must therefore be set
	 * before Config is first touched. Later changes to that property or to environmentFlag leave
	 * every such constant, and DEBUG, as they were. Fixed addresses such as this one are
	 * redirected too whenever the property is set, since server() wraps them regardless of the
	 * environment.
	 */
	public static final String PERSONL_URL = server("https://static.logistics-app.example/app/app_private_policy.html");
	/** 疫情防控地址 */
	public static final String YQFK_DOMAIN = server(environmentFlag == 1 ? "https://bgyqfk.logistics-app.example/info.html" : "http://bsul-test.logistics-app.example:12346/menjin/info.html");
	/** 文件.apk下载地址 */
	public static final String DOWNLOAD_DOMAIN = server("https://dl.logistics-app.example/");
	/**
	 * Assigned once by getInstance and never cleared, so GetConfig receives the environment
	 * settings only when this is first created.
	 */
	private static Config sIntance;

	/**
	 * The setting logistics.server (for example http://127.0.0.1:8765) replaces the scheme and host
	 * of a domain and keeps its path; unset, the domain stays.
	 */
	public static String server(String url) {
		// Read on each call; the constants above call this while the class initializes, so the
		// property's value at that moment decides every domain.
		String server = System.getProperty("logistics.server");
		// An unset or empty property returns the input unchanged, so without the setting each
		// domain keeps its built-in scheme and host.
		if (server == null || server.length() == 0) {
			return url;
		}
		// host is the index just past "://". With the scheme https the marker starts at index 5,
		// so host becomes 8. If the url has no "://" at all, indexOf gives -1, host becomes 2, and
		// the searches below start from index 2.
		int host = url.indexOf("://") + 3;
		// path is the first '/' after the host and marks where the kept tail begins. For an https
		// url whose host is two characters long, that slash sits at index 10, and substring(10)
		// keeps everything from the path on, for example /lp.
		int path = url.indexOf('/', host);
		int query = url.indexOf('?', host);
		// A '?' before any '/', or a '?' with no '/' at all, means the host is followed directly
		// by a query, so the cut moves to the '?' and the query survives. When neither character
		// is present, path ends up as -1.
		if (path < 0 || (query >= 0 && query < path)) {
			path = query;
		}
		// With path -1 only the override itself is returned. Otherwise the override is joined
		// directly to the kept tail, so the override should not end in '/' if the path is to keep
		// a single slash.
		return server + (path < 0 ? "" : url.substring(path));
	}

	/** 服务标识 **/
	private final static String sys_id = "BGGLHSJ";
	/** 项目标识 **/
	private final static String Project_Id = "83";
	/** 版本号 **/
	private static String version;

	/**
	 * Returns null until setVersion has been called.
	 */
	public static String getVersion() {
		return version;
	}
	/**
	 * Sets the version that getURL_header and getURL_headerUpLoad put into every URL built
	 * afterwards. GetConfig only receives it if this runs before the first getInstance call.
	 */
	public static void setVersion(String version) {
		Config.version = version;
	}
	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private Config() {
	}

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static Config getInstance() {
		// Only the first call enters this block. It copies the current environmentFlag, sys_id,
		// Project_Id and version into GetConfig before it creates the instance. Later calls return
		// the stored instance directly, so a version set after the first call reaches the URLs
		// built here but not GetConfig.version.
		if (sIntance == null) {
			synchronized (Config.class) {
				// Passes environmentFlag as it is now. If the flag has changed since class load,
				// this can differ from the value that DEBUG and the domain constants were built
				// from.
				GetConfig.setEnvironmentFlag(environmentFlag, sys_id, Project_Id);
				// Assigns the current String reference. A later setVersion rebinds only
				// Config.version, so GetConfig.version keeps the value present at this moment.
				GetConfig.version = version;
				sIntance = new Config();
			}
		}
		return sIntance;
	}

	/**
	 * Builds the common prefix for ordinary requests. For requestid getNewestOrder it yields
	 * DOMAIN, then /steel56?requestid=getNewestOrder, then &timestamp= with the current
	 * milliseconds, &ostype=1, &version= with the static version, the token pair, and
	 * &toProjectId= with Project_Id. Callers then append pairs that each start with '&'. requestid
	 * must not be null, because equals is called on it.
	 */
	private String getURL_header(String requestid) {
		String token;
		// The two login request ids get no token pair at all. Every other id, TBLoginAuto
		// included, gets one.
		if (requestid.equals("TBLogin") || requestid.equals("TBLoginByPassword")) {
			token = "";
		}else{
			// Reads the saved login token from preferences on every call, so a token stored after
			// login applies to the next URL built.
			token = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.token");
			// A null, empty or blank token still produces a "&token=" pair with nothing after it,
			// so the parameter is present for every id outside the two login ids. A non-blank
			// token is appended as stored, untrimmed.
			if(token != null && !"".equals(token.trim()) ){
				token = "&token=" + token;
			}else{
				token = "&token=";
			}
		}
		// The timestamp is taken from the clock at build time, so two URLs for the same request
		// differ. A null version is printed as the text null.
		return DOMAIN + "/steel56?requestid=" + requestid + "&timestamp="
				+ System.currentTimeMillis() + "&ostype=1&version=" + version + token + "&toProjectId=" + Project_Id;
	}

	/** 上传文件的 */
	private String getURL_headerUpLoad(String requestid){
		// Builds the same prefix as getURL_header but on the /steel56photo path, and the methods
		// that use it submit images or files. It has no login exemption, so the token pair is
		// always added.
		String token;
		token = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.token");
		if(token != null && !"".equals(token.trim()) ){
			token = "&token=" + token;
		}else{
			token = "&token=";
		}
		// Apart from the path segment, the query layout matches getURL_header. Both prefixes
		// therefore end with the project id, and callers append '&'-led pairs to either.
		return DOMAIN + "/steel56photo?requestid=" + requestid + "&timestamp="
				+ System.currentTimeMillis() + "&ostype=1&version=" + version + token + "&toProjectId=" + Project_Id;
	}

	/** userId,memberId必填 */
	public String getURL_MemberUserIds() {
		// Returns a query fragment, not a URL. The transId preference becomes memberId and the
		// driveruserId preference becomes userId. Both are read on each call and appended without
		// URL encoding, right after whatever the caller has built so far.
		return "&memberId=" + PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId")
				+ "&userId=" + PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}

	/**
	 * 获取最新订单状态
	 *
	 * @param grabOrderId
	 * @return
	 */
	public String getURL_GetNewestOrder(String grabOrderId) {
		// grabOrderId is appended as given, before the member and user ids.
		return getURL_header("getNewestOrder") + "&grabOrderId=" + grabOrderId + getURL_MemberUserIds();
	}

	/**
	 * 获取抢单列表
	 *
	 * @param pageNum
	 * @return
	 */
	public String getURL_GetGrabOrder(String pageNum) {
		return getURL_header("TBWaybillList")
				+ "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}

	/**
	 * 获取抢单详情
	 *
	 * @param grabOrderId
	 * @return
	 */
	public String getURL_GetGrabOrderInfo(String grabOrderId) {
		// Has the same shape as getURL_GetNewestOrder under a different request id. grabOrderId
		// goes in unencoded.
		return getURL_header("getGrabOrderInfo") + "&grabOrderId=" + grabOrderId + getURL_MemberUserIds();
	}

	/**
	 * 获取抢单详情
	 *
	 * @param grabOrderId
	 * @return
	 */
	public String getURL_NewGetGrabOrderInfo(String grabOrderId) {
		// Differs from getURL_GetGrabOrderInfo only in the request id getGrabOrderInfoForPD.
		return getURL_header("getGrabOrderInfoForPD") + "&grabOrderId=" + grabOrderId + getURL_MemberUserIds();
	}

	/**
	 * 抢单
	 *
	 * @param grabOrderId
	 * @param transportDriver
	 * @param transportCar
	 * @return
	 */
	public String getURL_GeneGrabOrder(String grabOrderId,
									   String transportDriver, String transportCar) {
		// The member and user ids come before grabOrderId here. The driver and car values pass
		// through Tools.EncodetoGBK, while grabOrderId is appended as given.
		return getURL_header("geneGrabOrder") + getURL_MemberUserIds()
				+ "&grabOrderId=" + grabOrderId + "&name="
				+ Tools.EncodetoGBK(transportDriver) + "&memberName="
				+ Tools.EncodetoGBK(transportCar);
	}

	/**
	 * 抢单
	 *
	 * @param grabOrderId
	 * @param transportDriver
	 * @param transportCar
	 * @return
	 */
	public String getURL_GeneGrabOrder(String grabOrderId,
									   String transportDriver, String transportCar,String tradePrice) {
		// Builds the same URL as the three-argument overload, with a tradePrice pair appended raw
		// at the end.
		return getURL_header("geneGrabOrder") + getURL_MemberUserIds()
				+ "&grabOrderId=" + grabOrderId + "&name="
				+ Tools.EncodetoGBK(transportDriver) + "&memberName="
				+ Tools.EncodetoGBK(transportCar)+"&tradePrice="+tradePrice;
	}

	/**
	 * 抢单
	 * @param grabOrderId
	 * @param transportDriver
	 * @param transportCar
	 * @param isAttention
	 * @return
	 */
	public String getURL_GeneGrabOrder_gz(String grabOrderId, String transportDriver,String transportCar,String isAttention) {
		// Uses the same request id as the other getURL_GeneGrabOrder overloads, ending with
		// isAttention instead of tradePrice.
		return getURL_header("geneGrabOrder")
				+ getURL_MemberUserIds() + "&grabOrderId=" + grabOrderId + "&name="
				+ Tools.EncodetoGBK(transportDriver) + "&memberName="
				+ Tools.EncodetoGBK(transportCar)+"&isAttention="+isAttention;
	}


	/**
	 * 车源抢单
	 * @param genGrabOrders 抢单数据集合
	 * @param transportDriver 司机姓名
	 * @param transportCar 车辆信息
	 * @return
	 */
	public String getURL_NewGeneGrabOrder(String genGrabOrders,String transportDriver, String transportCar,String preType) {
		// Prints the raw collection string to standard output before it is encoded.
		System.out.println(genGrabOrders);
		try {
			// The collection string is percent-encoded in GBK because it travels as one query
			// value. An '&' or '=' left unencoded inside it would split it into separate
			// parameters.
			genGrabOrders = URLEncoder.encode(genGrabOrders,"GBK");
			return getURL_header("geneGrabOrderForPD")
					+ getURL_MemberUserIds() + "&genGrabOrders=" + genGrabOrders + "&name="
					+ Tools.EncodetoGBK(transportDriver) + "&memberName="
					+ Tools.EncodetoGBK(transportCar)+"&preType="+preType;
		}catch(UnsupportedEncodingException e){
			// If the runtime lacks the GBK charset, the caller receives an empty string instead of
			// a URL, so callers must check for "" before sending.
			return "";
		}
	}

	/**
	 * 车源抢单
	 * @param genGrabOrders 抢单数据集合
	 * @param transportDriver 司机姓名
	 * @param transportCar 车辆信息
	 * @param isAttention
	 * @return
	 */
	public String getURL_NewGeneGrabOrder_gz(String genGrabOrders,String transportDriver,String transportCar,String isAttention) {
		System.out.println(genGrabOrders);
		try {

			// Applies the same GBK encoding as getURL_NewGeneGrabOrder. This variant ends with
			// isAttention instead of preType.
			genGrabOrders = URLEncoder.encode(genGrabOrders, "GBK");

			return getURL_header("geneGrabOrderForPD")
					+ getURL_MemberUserIds() + "&genGrabOrders=" + genGrabOrders + "&name="
					+ Tools.EncodetoGBK(transportDriver) + "&memberName="
					+ Tools.EncodetoGBK(transportCar)+"&isAttention="+isAttention;

		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
			// As in getURL_NewGeneGrabOrder, an encoding failure returns "", here after the stack
			// trace has been printed.
			return "";
		}

	}

	/**
	 * 我的订单
	 *
	 * @param userId
	 * @param status
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	public String getURL_MyTranOrder(String userId, String status,
									 String pageNum, String pageSize) {
		return getURL_header("TBHasGetWaybillList")
				+ "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId") + "&status="
				+ status + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
	}

	/**
	 * 我的历史订单
	 *
	 * @param page
	 * @param size
	 * @return
	 */
	public String getURL_MyHisTranOrder(String page, String size, String type) {
		// page, size and type are appended raw after the member and user ids.
		return getURL_header("getMyHisTranOrder") + getURL_MemberUserIds()
				+ "&page=" + page + "&size=" + size + "&type=" + type;
	}

	/**
	 * 获取运货单详情 (运输详情)
	 *
	 * @param tranOrderId
	 * @return
	 */
	public String getURL_getTranOrderInfo(String tranOrderId, String carId, String orderType) {
		// The order ids come before the member ids, and the URL ends with getURL_Type, so every
		// URL from this overload carries type=9 after orderType.
		return getURL_header("getTranOrderInfo") + "&tranOrderId=" + tranOrderId + "&carId=" + carId
				+ "&orderType=" + orderType + getURL_MemberUserIds() + getURL_Type();
	}

	/**
	 * 获取运货单详情 (运输详情)
	 *
	 * @return
	 */
	public String getURL_getTranOrderInfomy(String loadingBilldId, String tranOrderId) {
		// Writes the type=9 pair inline instead of calling getURL_Type, so the resulting query
		// ends the same way.
		return getURL_header("getTranOrderInfo") + "&loadingBilldId=" + loadingBilldId + "&tranOrderId=" + tranOrderId
				+ getURL_MemberUserIds() + "&type=9";
	}

	/**
	 * 获取运货单详情 (运输详情)
	 *
	 * @param loadingBilldId
	 * @return
	 */
	public String getURL_getTranOrderInfo(String loadingBilldId) {
		// This single-argument overload sends only loadingBilldId, followed by the member ids and
		// the pair from getURL_Type.
		return getURL_header("getTranOrderInfo") + "&loadingBilldId=" + loadingBilldId + getURL_MemberUserIds() + getURL_Type();
	}

	/**
	 * 更新车辆运输状态
	 *
	 * @param loadingBillId
	 * @param orderId
	 * @param carId
	 * @param traceStatus
	 * @param carWeight
	 * @param allWeight
	 * @param netWeight
	 * @return
	 */
	public String getURL_updateOrderTrace(String loadingBillId, String orderId,
										  String carId, String traceStatus, String carWeight,
										  String allWeight, String netWeight) {
		// Appends a literal type=9 between the member ids and the three weight values, all of
		// which go in unencoded.
		return getURL_header("updateOrderTrace") + "&loadingBillId="
				+ loadingBillId + "&orderId=" + orderId + "&carId=" + carId
				+ "&traceStatus=" + traceStatus + getURL_MemberUserIds()
				+ "&type=9" + "&carWeight=" + carWeight + "&allWeight="
				+ allWeight + "&netWeight=" + netWeight;
	}

	/**
	 * 更新车辆运输状态
	 *
	 * @return
	 */
	public String getURL_updateOrderTraceNew(String orderId) {
		// traceStatus and type are fixed at 40 and 99 here. Only orderId comes from the caller.
		return getURL_header("updateOrderTraceNew") + "&orderId="
				+ orderId + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId") + "&traceStatus=40" + "&type=99";
	}


	/**
	 * 获取提货信息
	 *
	 * @param customerId
	 * @param userId
	 * @param waybillId
	 * @return
	 */
	public String getURL_getThInfo(String customerId, String userId,
								   String waybillId,String loadingBilldId) {
		// customerId, userId, waybillId and loadingBilldId are appended raw, followed by the
		// member ids and the type pair.
		return getURL_header("getThInfo") + "&customerId="
				+ customerId + "&userId=" + userId + "&waybillId=" + waybillId + "&loadingBilldId=" + loadingBilldId
				+ getURL_MemberUserIds() + getURL_Type();
	}

	/**
	 * 提交提货信息
	 *
	 * @param customerId
	 * @param userId
	 * @param waybillId
	 * @param data
	 * @param fdWeight
	 * @return
	 */
	public String getURL_submitThInfo(String customerId, String userId,
									  String waybillId, String loadingBilldId,String data, String fdWeight) {
		// data is appended without encoding, so any '&' or '=' inside it would split it into
		// further parameters. fdWeight follows it before the member ids.
		return getURL_header("submitThInfo") + "&customerId=" + customerId + "&userId="
				+ userId + "&waybillId=" + waybillId + "&loadingBilldId=" + loadingBilldId + "&data=" + data + "&fdWeight=" + fdWeight + getURL_MemberUserIds()
				+ getURL_Type();
	}

	/**
	 * 提货凭证
	 *
	 * @param customerId
	 * @param userId
	 * @param waybillId
	 * @param verifyCode
	 * @return
	 */
	public String getURL_submitFdVerify(String customerId, String userId,
										String waybillId, String loadingBilldId,String verifyCode) {
		// verifyCode comes last among the caller's values, ahead of the member ids and the type
		// pair.
		return getURL_header("submitFdVerify") + "&customerId=" + customerId
				+ "&userId=" + userId + "&waybillId=" + waybillId + "&loadingBilldId=" + loadingBilldId
				+ "&verifyCode=" + verifyCode + getURL_MemberUserIds() + getURL_Type();
	}

	/**
	 * 获取车辆状态
	 *
	 * @param loadingBillId
	 * @param tranOrderId
	 * @param carId
	 * @return
	 */
	public String getURL_getCarStatus(String loadingBillId, String tranOrderId,
									  String carId) {
		// Beyond the three ids, only the member ids are added. There is no type pair.
		return getURL_header("getCarStatus") + "&loadingBillId="
				+ loadingBillId + "&tranOrderId=" + tranOrderId + "&carId="
				+ carId + getURL_MemberUserIds();
	}

	/**
	 * 获取车辆行驶轨迹
	 *
	 * @param carId
	 * @param orderId
	 * @return
	 */
	public String getURL_getCarLine(String carId, String orderId) {
		// Adds no member ids, and gpsType is fixed to 1.
		return getURL_header("getCarLine") + "&carId="
				+ carId + "&orderId=" + orderId + "&gpsType=1";
	}

	/**
	 * 调度车辆前获取车辆信息
	 *
	 * @return
	 */
	public String getURL_getPlanCar() {
		// Takes no arguments. The prefix plus the stored member and user ids make up the whole
		// query.
		return getURL_header("planCar") + getURL_MemberUserIds();
	}

	/**
	 * 确认调度车辆
	 *
	 * @param tranOrderId
	 * @param carIds
	 * @param loadWeight
	 * @return
	 */
	public String getURL_getConfirmPlanCar(String tranOrderId, String carIds,
										   String loadWeight, String distance,String insuranceFee,String insuranceLimit) {
		// All six caller values go in raw. The member ids sit between loadWeight and distance.
		return getURL_header("confirmPlanCar") + "&tranOrderId=" + tranOrderId
				+ "&carIds=" + carIds + "&loadWeight=" + loadWeight + getURL_MemberUserIds() + "&distance=" + distance+"&insuranceFee="+insuranceFee+"&insuranceLimit="+insuranceLimit;
	}

	/**
	 * 重新调度车辆
	 *
	 * @param tranOrderId
	 * @return
	 */
	public String getURL_getRePlanCar(String tranOrderId) {
		return getURL_header("rePlanCar") + "&tranOrderId=" + tranOrderId
				+ getURL_MemberUserIds();
	}

	/**
	 * 确认重新调度车辆
	 *
	 * @param tranOrderId
	 * @param carIds
	 * @param loadWeight
	 * @return
	 */
	public String getURL_confirmRePlanCar(String tranOrderId, String carIds,
										  String loadWeight) {
		// Sends the same three values as getURL_getConfirmPlanCar, without distance or insurance,
		// under confirmRePlanCar.
		return getURL_header("confirmRePlanCar") + "&tranOrderId="
				+ tranOrderId + "&carIds=" + carIds + "&loadWeight="
				+ loadWeight + getURL_MemberUserIds();
	}

	/**
	 * 更新车辆信息（装货）
	 *
	 * @param loadingBillId
	 * @param isAdditional
	 * @param traceStatus
	 * @param carId
	 * @param orderId
	 * @param type
	 */

	public String getURL_getSubmitLoad(String loadingBillId,
									   String isAdditional, String traceStatus, String carId, String orderId,
									   String type) {
		// Uses the upload prefix. userId and memberId are written inline from the same preferences
		// that getURL_MemberUserIds reads, but in the opposite order.
		return getURL_headerUpLoad("submitLoad") + "&loadingBillId="
				+ loadingBillId + "&isAdditional=" + isAdditional
				+ "&traceStatus=" + traceStatus + "&carId=" + carId
				+ "&orderId=" + orderId + "&type=" + type + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+ "&memberId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId");
	}

	/**
	 * Extends the six-argument overload with an image path and two seal values, which are sent
	 * under the capitalised names LeadSealOne and LeadSealTwo.
	 */
	public String getURL_getSubmitLoad(String loadingBillId,
									   String isAdditional, String traceStatus, String carId, String orderId,
									   String type, String imagePath , String leadSealOne, String leadSealTwo) {
		return getURL_headerUpLoad("submitLoad") + "&loadingBillId="
				+ loadingBillId + "&isAdditional=" + isAdditional
				+ "&traceStatus=" + traceStatus + "&carId=" + carId
				+ "&orderId=" + orderId + "&type=" + type + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+ "&memberId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId")+"&imagePath="+imagePath+"&LeadSealOne="+leadSealOne+"&LeadSealTwo="+leadSealTwo;
	}

	/**
	 * 更新车辆信息（装货）
	 *
	 * @param loadingBillId
	 * @param traceStatus
	 * @param carId
	 * @param orderId
	 * @param type
	 * @return
	 */
	public String getURL_getSubmitLoad1(String loadingBillId,
										String traceStatus, String carId, String orderId, String type) {
		// Like the short getURL_getSubmitLoad, but without isAdditional and without memberId. Only
		// userId is read from preferences.
		return getURL_headerUpLoad("submitLoad") + "&loadingBillId="
				+ loadingBillId + "&traceStatus=" + traceStatus + "&carId="
				+ carId + "&orderId=" + orderId + "&type=" + type + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}

	/**
	 * Adds imagePath and the two seal values to the pairs of the five-argument
	 * getURL_getSubmitLoad1.
	 */
	public String getURL_getSubmitLoad1(String loadingBillId,
										String traceStatus, String carId, String orderId, String type, String imagePath ,
										String leadSealOne, String leadSealTwo) {
		return getURL_headerUpLoad("submitLoad") + "&loadingBillId="
				+ loadingBillId + "&traceStatus=" + traceStatus + "&carId="
				+ carId + "&orderId=" + orderId + "&type=" + type + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId") +
				"&imagePath="+imagePath+"&LeadSealOne="+leadSealOne+"&LeadSealTwo="+leadSealTwo;
	}

	/**
	 * 我的司机
	 *
	 * @param type
	 * @return
	 */
	public String getURL_getMyDriver(String type) {
		// type goes last, after the member ids.
		return getURL_header("getMyDriver") + getURL_MemberUserIds() + "&type="
				+ type;
	}

	/**
	 * "半成单凭证"图片上传
	 *
	 * @param waybillId
	 * @param loadingBilldId
	 * @param uploadedFile
	 * @param delImage
	 * @return
	 */
	public String getURL_getSubmitLoad(String waybillId,
									   String loadingBilldId, String uploadedFile, String delImage) {
		// Overload resolution by argument count picks the request id. Three or four Strings reach
		// uploadThInfoImages, while six or nine reach submitLoad. The uploaded_file and delImage
		// values go in raw.
		return getURL_headerUpLoad("uploadThInfoImages") + "&waybillId="
				+ waybillId + "&loadingBilldId=" + loadingBilldId
				+ "&uploaded_file=" + uploadedFile + "&delImage="
				+ delImage + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+ "&memberId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId");
	}

	/**
	 * 成单凭证图片上传
	 *
	 * @param waybillId
	 * @param loadingBilldId
	 * @param uploadedFile
	 * @return
	 */
	public String getURL_getSubmitLoad(String waybillId,
									   String loadingBilldId, String uploadedFile) {
		// This three-argument form omits delImage and otherwise matches the four-argument upload
		// above.
		return getURL_headerUpLoad("uploadThInfoImages") + "&waybillId="
				+ waybillId + "&loadingBilldId=" + loadingBilldId
				+ "&uploaded_file=" + uploadedFile + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+ "&memberId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId");
	}

	/**
	 * 确认接收订单
	 *
	 * @param waybillId
	 * @return
	 */
	public String getURL_sure_receive(String waybillId) {
		// The waybill confirmation here and the refusal below differ only in their request ids.
		return getURL_header("TCSureWaybill")
				+ "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+ "&waybillId=" + waybillId;
	}

	/**
	 * 取消接收订单
	 *
	 * @param waybillId
	 * @return
	 */
	public String getURL_cancle_receive(String waybillId) {
		return getURL_header("TCRefuseWaybill")
				+ "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+ "&waybillId=" + waybillId;
	}

	/**
	 * 上传企业资质
	 *
	 * @param fileType
	 * @param delImage
	 * @return
	 */
	public String getURL_submitEnterpriseCertificate(String fileType,
													 String delImage) {
		// Sends the transId preference under the name customerId, not memberId, on the upload
		// prefix.
		return getURL_headerUpLoad("submitEnterpriseCertificate")
				+ "&fileType=" + fileType + "&delImage=" + delImage + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+ "&customerId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId");
	}

	/**
	 * 上传企业资质
	 *
	 * @param fileType
	 * @return
	 */
	public String getURL_submitEnterpriseCertificate(String fileType) {
		// Builds the same URL as the two-argument form, without delImage.
		return getURL_headerUpLoad("submitEnterpriseCertificate")
				+ "&fileType=" + fileType + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+ "&customerId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId");
	}


	/**
	 * 我的车辆
	 *
	 * @return
	 */
	public String getURL_getMyVehicle() {
		return getURL_header("getMyVehicle") + getURL_MemberUserIds();
	}

	/**
	 * 调度车辆接口新增参数）
	 *
	 * @return
	 */
	public String getURL_getUpdateCarDriver(String carId, String driverId, String type, String oldCarId) {
		// oldCarId is written before driverId, unlike the argument order. Only the parameter names
		// tie the values to their meaning.
		return getURL_header("updateCarDriver") + getURL_MemberUserIds() + "&carId=" + carId
				+ "&oldCarId=" + oldCarId + "&driverId=" + driverId + "&type=" + type;
	}
	/**
	 * 回单确认接口
	 *
	 * @return
	 */
	public String getURL_getSubmitOtherPrice(String carId, String orderId, String otherPrice, String type) {
		// Uses the upload prefix and adds no member or user ids. The token in the prefix is the
		// only identity sent.
		return getURL_headerUpLoad("submitOtherPrice") + "&carId="
				+ carId + "&orderId=" + orderId + "&otherPrice=" + otherPrice + "&type=" + type;
	}

	/**
	 * 回单确认接口
	 *
	 * @param carId
	 * @param orderId
	 * @param type
	 * @return
	 */

	public String getURL_SubmitUnLoad(String carId, String orderId, String type){
		// Like getURL_getSubmitOtherPrice, this carries no member or user ids, only the prefix's
		// token.
		return getURL_headerUpLoad("submitUnLoad") + "&carId="
				+ carId + "&orderId=" + orderId + "&type=" + type;
	}

	/**
	 * 抢单大厅新接口
	 *
	 * @return
	 */

	public String getURL_getGrabOrderShow(String longitude, String latitude){
		// Always requests the first page of 30 items near the given coordinates. Longitude comes
		// before latitude.
		return getURL_header("getGrabOrderShow") + "&longitude="
				+ longitude + "&latitude=" + latitude + "&page=1&size=30";
	}

	/**
	 * 注册接口
	 *
	 * @return
	 */

	public String getURL_Register(String cellphone, String password, String checkcode){
		// The password is percent-encoded as UTF-8 so that characters such as '&', '+' or '%' stay
		// inside one value. UTF-8 is a charset every Java platform must support, so the catch does
		// not run in practice. cellphone and checkcode go in raw.
		try {
			password = URLEncoder.encode(password, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return getURL_header("register") + "&cellphone="
				+ cellphone + "&password=" + password + "&checkcode=" + checkcode;
	}

	/**
	 * 获取验证码接口
	 *
	 * @return
	 */
	public String getURL_CheckCode(String cellphone) {
		return getURL_header("getCheckcode") + "&cellphone="
				+ cellphone ;
	}

	/**
	 * 获取APP最新版本信息
	 *
	 * @return
	 */
	public String getURL_versionss() {
		// Takes no parameters. The prefix alone forms the query.
		return getURL_header("version");
	}
	/**
	 * 获取帮助
	 *
	 * @return
	 */
	public String getURL_help() {
		return getURL_header("help");
	}

	/**
	 * 获取个人信息
	 *
	 * @param memberId
	 * @return
	 */
	public String getURL_getMyInfoData(String memberId, String userId) {
		// memberId and userId come from the caller here, not from preferences.
		return getURL_header("getMyInfo") + "&memberId=" + memberId
				+ "&userId=" + userId;
	}

	/**
	 * 我的车辆 (带入type +id 参数)
	 *
	 * @return
	 */
	public String getURL_getMyCar(String type) {
		// type follows the stored member and user ids.
		return getURL_header("getMyCar") + getURL_MemberUserIds()
				+ "&type=" + type;
	}

	/**
	 * 我的车辆考核列表
	 *
	 * @return
	 */
	public String getURL_queryMyAssessmentPoint(String page, String  size,Date date) {
		// A new formatter is created on each call, so no SimpleDateFormat instance is shared
		// between threads. The yyyyMM pattern turns a date in month 7 of a year Y into Y followed
		// by 07, using the default time zone. date must not be null.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");
		return getURL_header("queryMyAssessmentPoint") +getURL_MemberUserIds()+ "&page=" + page + "&size=" + size + "&scoreDate=" + dateFormat.format(date);
	}

	/**
	 * 创建车辆信息
	 *
	 * @param carId
	 * @param driverId
	 * @param name
	 * @param mobile
	 * @param card
	 * @param driveCard
	 * @param number    车牌号码
	 * @param info
	 * @param length
	 * @param owner
	 * @return
	 */
	public String getURL_addCar(String carId, String driverId, String name,
								String mobile, String card, String driveCard, String number,
								String info, String length, String owner, String tipCar, String tailgate) {
		// The four encoded values start as empty strings. If encoding failed partway, the values
		// not yet encoded would be sent empty rather than raw.
		String ownerStr = "";
		String nameStr = "";
		String driveCardStr = "";
		String numberStr = "";
		try {
			// name, driveCard, number and owner are encoded as UTF-8, and URLEncoder throws if any
			// of them is null. card, mobile, tipCar, tailgate, info and length go in unencoded.
			nameStr = URLEncoder.encode(name, "utf-8");
			driveCardStr = URLEncoder.encode(driveCard, "utf-8");
			numberStr = URLEncoder.encode(number, "utf-8");
			ownerStr = URLEncoder.encode(owner, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Uses the upload prefix, with the member ids placed right after it.
		return getURL_headerUpLoad("addCar") + getURL_MemberUserIds()
				+ "&carId=" + carId + "&driverId=" + driverId + "&card="
				+ card + "&driveCard=" + driveCardStr + "&number="
				+ numberStr + "&name=" + nameStr + "&mobile="
				+ mobile + "&tipCar=" + tipCar + "&tailgate=" + tailgate + "&info=" + info + "&length=" + length
				+ "&owner=" + ownerStr;
	}

	/**
	 * 更改车辆状态
	 *
	 * @param userId
	 * @param memberId
	 * @param carId
	 * @param status
	 * @return
	 */
	public String getURL_setCarStatus(String userId, String memberId,
									  String carId, String status) {
		// A null carId drops the carId pair entirely instead of sending the text null. userId and
		// memberId come from the caller.
		return getURL_header("updateCarStatus") + "&userId=" + userId
				+ "&memberId=" + memberId + "&status=" + status
				+ (carId == null ? "" : ("&carId=" + carId));
	}

	/**
	 * 删除车辆
	 *
	 * @param carId
	 * @return
	 */
	public String getURL_delCar(String carId, String driverId) {
		return getURL_header("delCar") + "&carId=" + carId
				+ getURL_MemberUserIds() + "&driverId=" + driverId;
	}

	/**
	 * 获取用户信息
	 *
	 * @return
	 */
	public String getURL_getUserInfo() {
		// Only userId is added, taken from the driveruserId preference.
		return getURL_header("TBMySteel")+ "&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}

	/**
	 * 编辑用户信息
	 *
	 * @return
	 */
	public String getURL_updateUserInfo(String memberId, String userId,
										String username, String password, String mobile, String name,
										String card, String memberName) {
		// All eight values, password included, are joined exactly as given, with no encoding in
		// this method.
		return getURL_header("updateUserInfo") + "&memberId=" + memberId
				+ "&userId=" + userId + "&username=" + username + "&password="
				+ password + "&mobile=" + mobile + "&name=" + name + "&card="
				+ card + "&memberName=" + memberName;
	}

	/**
	 * 获取账户资金
	 * @return
	 */
	public String getURL_getMyAccInfo() {
		// This no-argument form sends just the member ids. The four-argument overload below uses
		// the same request id and adds paging and filter values.
		return getURL_header("getMyAccInfo") + getURL_MemberUserIds();
	}

	/**
	 * 获取驾驶的月结记录
	 *
	 * @return
	 */
	public String getURL_getMyMonthAccInfo(int monthType, int page, int size) {
		// The int arguments print as decimal digits, so page 2 and size 20 give &page=2&size=20.
		return getURL_header("getMyMonthAccInfo") + getURL_MemberUserIds()
				+ "&monthType=" + monthType + "&page=" + page + "&size=" + size;
	}

	/**
	 * 获取我的司机的积分
	 *
	 * @param memberId
	 * @param userId
	 * @return
	 */
	public String getURL_getMyScoreInfo(String page, String size, String memberId, String userId) {
		return getURL_header("getMyScore") + "&memberId=" + memberId + "&userId=" + userId +
				"&page=" + page + "&size=" + size;
	}

	/**
	 * 登出
	 *
	 * @param memberId
	 * @param userId
	 * @return
	 */
	public String getURL_logout(String memberId, String userId) {
		return getURL_header("logout") + "&memberId=" + memberId + "&userId="
				+ userId;
	}

	/**
	 * 推送接口
	 *
	 * @param isPush
	 * @return
	 */
	public String getURL_push(String isPush) {
		// isPush is appended raw after the member ids.
		return getURL_header("push") + getURL_MemberUserIds() + "&isPush="
				+ isPush;
	}

	/**
	 * 获取gps信息
	 *
	 * @param gpsCode
	 * @return
	 */
	public String getURL_GPS(String gpsCode) {
		// Bypasses getURL_header, so the URL carries only the c parameter, with no token,
		// timestamp, version or project id.
		return DOMAIN + "/steel56GPS?c=" + gpsCode;
	}

	/**
	 * 获取代理物流公司
	 *
	 * @param type
	 * @return
	 */
	public String getURL_getDlwl(String type) {
		return getURL_header("getDlwl") + getURL_MemberUserIds() + "&type=" + type;
	}

	/**
	 * 编辑用户密码
	 *
	 * @param oldPassword
	 * @param newPassword
	 * @return
	 */
	public String getURL_updPassword(String oldPassword, String newPassword) {
		// Both passwords are UTF-8 encoded before joining, so reserved characters stay inside
		// their values. URLEncoder throws if either is null.
		try {
			oldPassword = URLEncoder.encode(oldPassword, "UTF-8");
			newPassword = URLEncoder.encode(newPassword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return getURL_header("updPassword") + getURL_MemberUserIds() + "&oldPassword=" + oldPassword + "&newPassword=" + newPassword;
	}

	/**
	 * 获取账户明细
	 */
	public String getURL_getMyAccInfo(String page, String size, String balanceState, String balanceType) {
		// balanceState is sent as type and balanceType as queryType.
		return getURL_header("getMyAccInfo") + getURL_MemberUserIds()
				+ "&page=" + page + "&size=" + size + "&type=" + balanceState
				+ "&queryType=" + balanceType;
	}

	/**
	 * 获取账户明细的详情
	 *
	 * @param settleId
	 * @param type
	 * @return
	 */
	public String getURL_getMyAccDetailInfo(String settleId, String type) {
		return getURL_header("getMyAccDetailInfo") + getURL_MemberUserIds() + "&settleId=" + settleId + "&type=" + type;
	}

	/**
	 * 上传发票
	 *
	 * @param settleId
	 * @param invoiceCode
	 * @param type
	 * @return
	 */
	public String getURL_uploadInvoice(String settleId, String invoiceCode, String type) {
		// Uses the upload prefix, then the member ids, then settleId, type and invoiceCode in that
		// order.
		return getURL_headerUpLoad("uploadInvoice") + getURL_MemberUserIds() + "&settleId=" + settleId
				+ "&type=" + type + "&invoiceCode=" + invoiceCode;
	}

	/**
	 * 装卸费支付
	 *
	 * @param totalAmount
	 * @param weight
	 * @param busiId
	 * @param waybillId
	 * @return
	 */
	public String getURL_hoistFeePay(String totalAmount, String weight, String busiId, String waybillId) {
		// The type value is read from the stored type preference rather than passed in, and the
		// member ids come last.
		return getURL_header("hoistFeePay") + "&totalAmount=" + totalAmount + "&weight=" + weight
				+ "&busiId=" + busiId + "&waybillId=" + waybillId
				+ "&type=" + PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.type") + getURL_MemberUserIds();
	}

	/**
	 * 获取验证码
	 *
	 * @param mobile
	 * @param captchaType
	 * @return
	 */
	public String getURL_getCaptcha(String mobile, String captchaType) {
		return getURL_header("getCaptcha") + "&mobile=" + mobile + "&captchaType="
				+ captchaType;
	}

	/**
	 * Four overloads share the request id getCaptcha. The two-argument form sends mobile and
	 * captchaType, this one adds rand and uuId, another adds waybillId, and the one-argument form
	 * sends userId from preferences instead of a mobile number.
	 */
	public String getURL_getCaptcha(String mobile, String captchaType, String rand, String uuId) {
		return getURL_header("getCaptcha") + "&mobile=" + mobile + "&captchaType="
				+ captchaType + "&rand=" + rand + "&uuId=" + uuId;
	}

	//语音验证码
	public String getURL_getVoiceCaptcha(String mobile, String captchaType) {
		// Sends the same pairs as the two-argument getCaptcha, under getCaptchaVoice.
		return getURL_header("getCaptchaVoice") + "&mobile=" + mobile + "&captchaType="
				+ captchaType;
	}

	/**
	 * 获取验证码
	 *
	 * @param mobile
	 * @param captchaType
	 * @return
	 */
	public String getURL_getCaptcha(String mobile, String captchaType, String waybillId) {
		return getURL_header("getCaptcha") + "&mobile=" + mobile + "&captchaType="
				+ captchaType + "&waybillId=" + waybillId;
	}


	/**
	 * 物流注册
	 *
	 * @param mobile
	 * @param verificationCode
	 * @return
	 */
	public String getLogisticRegister(String mobile, String verificationCode, String userName, String customerName, String logisticType, String password) {
		// The names and the password go in raw. logisticType is sent under the underscore name
		// logistic_type.
		return getURL_header("logisticRegister") + "&mobile=" + mobile + "&verificationCode="
				+ verificationCode + "&userName=" + userName + "&customerName=" + customerName
				+ "&logistic_type=" + logisticType + "&password=" + password;
	}






	/**
	 * 重置交易密码
	 *
	 * @param mobile
	 * @param captchaType
	 * @param newPassword
	 * @param customerId
	 * @param userId
	 * @return
	 */
	public String resetTransPassword(String mobile, String captchaType, String newPassword, String customerId, String userId) {
		// The captchaType argument is sent under the name captcha, and the password goes in
		// unencoded.
		return getURL_header("resetTransPassword") + "&mobile=" + mobile + "&captcha="
				+ captchaType + "&newPassword=" + newPassword + "&customerId=" + customerId + "&userId=" + userId;
	}


	/**
	 * 获取验证码
	 *
	 * @param mobile
	 * @param type
	 * @return
	 */
	public String getURL_getVerification(String mobile, String type) {
		return getURL_header("getVerification") + "&mobile=" + mobile + "&type="
				+ type;
	}

	/**
	 * 获取运力
	 *
	 * @param startDistrict
	 * @param endDistrict
	 * @param isQueryAll
	 * @return
	 */
	public String getURL_getTCMyTransportCapacity(String startDistrict, String endDistrict, String isQueryAll) {
		// These capacity requests send the memberId preference as customerId, whereas many other
		// methods send transId as memberId.
		return getURL_header("TCMyTransportCapacity") + "&startDistrict=" + startDistrict
				+ "&endDistrict=" + endDistrict + "&isQueryAll=" + isQueryAll
				+ "&userId=" + PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+ "&customerId=" + PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.memberId");
	}

	/**
	 * 删除我的运力
	 *
	 * @param transportId
	 * @return
	 */
	public String getURL_getTCDeleteTransportCapacity(String transportId) {
		return getURL_header("TCDeleteTransport") + "&transportId=" + transportId
				+ "&userId=" + PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+ "&customerId=" + PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.memberId");
	}

	/**
	 * 更新城市区县
	 *
	 * @param
	 * @return
	 */
	public String getURL_updateCityDistrict(String maxId) {
		// maxId is the only value added to the prefix.
		return getURL_header("updateCityDistrict")+"&maxId="+maxId;
	}

	//评论列表接口
	public String getURL_getMyComment(String page,String labelType){
		return getURL_header("TBEvaluateList") + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&labelType="+labelType;
	}

	/**
	 * 查询运力详情
	 * @param transportId
	 * @return
	 */
	public String getcapicatyinfo(String transportId){
		return getURL_header("TCQueryTransportCapacityDesc")
				+"&transportId="+transportId;
	}

	/**
	 * Looks up by productType alone. No user ids are attached.
	 */
	public String getcapicatytype(String productType){
		return getURL_header("TCQuryProductType")
				+"&productType="+productType;
	}

	public String getcapicatylines(String isQueryAll, String startDistrict){
		return getURL_header("TCQueryHasLine")
				+"&customerId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.memberId")
				+ "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}

	/**
	 * Only startTime, endTime and stTypeList are UTF-8 encoded. The remaining values go in raw.
	 * weight is sent as maxWeight, name as isInvoice and transportId as transportCapacityId.
	 */
	public String savecapicaty(String endDistrictList, String type, String startTime, String endTime, String weight, String name , String stTypeList, String transportId){
		try {
			startTime = URLEncoder.encode(startTime, "UTF-8");
			endTime = URLEncoder.encode(endTime, "UTF-8");
			stTypeList = URLEncoder.encode(stTypeList, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return getURL_header("TCSaveTransportCapacity")
				+"&customerId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.memberId")
				+ "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+ "&startTime="+startTime+"&endTime="+endTime+"&maxWeight="+weight+"&isInvoice="+name+"&transportCapacityId="+transportId
				+ "&endDistrictList="+endDistrictList+"&type="+type+"&stTypeList="+stTypeList;
	}

	public String getUserInfo(String vehicleNum){
		return getURL_header("getUserInfo")
				+"&memberId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.memberId")
				+ "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}

	/**
	 * Sends the memberId preference as customerId together with the stored user id.
	 */
	public String TCRevenueCharts(){
		return getURL_header("TCRevenueCharts")
				+ "&customerId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.memberId")
				+ "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}

	/**
	 * Uses the same two stored ids as TCRevenueCharts under a different request id.
	 */
	public String TCRecommendation(){
		return getURL_header("TCRecommendation")+
				"&customerId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.memberId")
				+ "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");

	}

	/**
	 * Sends only customerId, from the memberId preference, with no userId.
	 */
	public String TCRecommendationRules(){
		return getURL_header("TCRecommendationRules")
				+ "&customerId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.memberId");
	}

	/**
	 * The start-address request here and the end-address request below carry just the member and
	 * user ids.
	 */
	public String TCStartAddress(){
		return getURL_header("TCStartAddress")+
				getURL_MemberUserIds();
	}

	public String TCEndAddress(){
		return getURL_header("TCEndAddress")+
				getURL_MemberUserIds();
	}

	/**
	 * 费用提现钱包
	 *
	 * @param stTypeId
	 * @return
	 */
	public String getURL_getMyWallet(String stTypeId) {
		return getURL_header("myWallet") + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}
	/**
	 * 提现明细
	 *
	 * @param
	 * @return
	 */
	public String getURL_getMyWalletSchedule(String stTypeId,String currentPage) {
		// currentPage is sent under the name id.
		return getURL_header("withdrawalsDetails") + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&id="+currentPage;
	}
	/**
	 * 我的司机列表
	 *
	 * @param
	 * @return
	 */
	public String getURL_getMyDriverList(String stTypeId, String transportBid, String mseasurement) {
		// The memberId preference is sent as custId, and the last argument becomes queryCondition.
		return getURL_header("getMyDriverNew") + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&custId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.memberId") +"&queryCondition="+mseasurement;
	}

	/**
	 * 请求充值
	 *
	 * @param
	 * @param
	 * @return
	 */
	public String getURL_requestChange(String stTypeId, String isQueryAll, String startPlace, String startCityId, String transportEId) {
		return getURL_header("withdrawalsEdit") + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId") +"&driverUserId="+isQueryAll+"&liftLimit="
				+startPlace+"&quota="+startCityId +"&type="+transportEId;
	}
	/**
	 * 资金明细
	 *
	 * @param
	 * @return
	 */
	public String getURL_getRemainMoneyDetail(String stTypeId) {
		return getURL_header("balanceDetails") + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}

	/**
	 * 提交签单份数
	 *
	 * @param
	 * @return
	 */
	public String getURL_Submit_Fandan_number(String stTypeId, String uid, String signnumber) {
		return getURL_header("submitFd") + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId") +"&fdWeight="+uid
				+"&loadingBilldId="+signnumber;
	}

	/**
	 *更换车辆
	 *
	 * @param
	 * @return
	 */
	public String getURL_Changecar(String stTypeId, String newcarid, String billId , String newWeight) {
		// newcarid is sent as vehicleId, billId as loadingBillId and newWeight as loadingWeight.
		return getURL_header("changeCar") + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId") +"&vehicleId="+newcarid
				+"&loadingBillId="+billId+"&loadingWeight="+newWeight;
	}

	/**
	 * 获取运费险费率
	 */
	public String queryPremiumRate(String kilos) {
		// kilos is sent as kilometers, followed by the stored user id.
		return getURL_header("queryPremiumRate") + "&kilometers=" + kilos + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}

	/**
	 * 获取银行列表
	 */
	public String bankList() {
		return getURL_header("bankList") + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}

	/**
	 * 获取银行卡列表
	 */
	public String myBankCard(){
		return getURL_header("myBankCard")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}

	/**
	 * 提现
	 * @param withdrawalsBalance 持卡人姓名
	 * @param information 银行卡Id
	 * @param stTypeId 密码
	 * @param monyge 提现金额
	 * */
	public String withdrawalsBalance(String withdrawalsBalance,String information,String stTypeId,String monyge){
		// The holder name, bank id, password and amount are appended without encoding.
		return getURL_header("withdrawalsBalance")+"&userName="+withdrawalsBalance+"&bankId="+information
				+"&password="+stTypeId+"&amount="+monyge+"&userId="+PrefsUtils.getInstance()
				.getValueFromKey("com.brinevan.logistics.driveruserId");
	}


	/**
	 * 删除及添加银行卡
	 * @param cardOperate 新银行卡持卡人姓名
	 * @param newCardType 新银行卡Id
	 * @param cardKaihuhang 开户行
	 * @param cardNumber  新银行卡卡号
	 * @param password  密码
	 * @param oldCardType    删除银行卡Id
	 * @param stTypeId  定义类型
	 * */
	public String editMyBankCard(String cardOperate,String newCardType,String cardKaihuhang,String
			cardNumber,String password,String oldCardType,String stTypeId){
		return getURL_header("editMyBankCard")+"&userName="+cardOperate+"&bankId="
				+newCardType+"&branchName="+cardKaihuhang+"&cardNum="+cardNumber+"&password="
				+password+"&cardId="+oldCardType+"&type="+stTypeId+"&userId="+PrefsUtils.getInstance()
				.getValueFromKey("com.brinevan.logistics.driveruserId");
	}

	/**
	 * 更新PushToken接口
	 *
	 * @param pushtoken
	 * @param machineCode
	 * @return
	 */
	public String verificationToken(String pushtoken, String machineCode) {
		// The push token and machine code follow the member ids.
		return getURL_header("verificationToken") + getURL_MemberUserIds() + "&pushtoken=" + pushtoken +
				"&machineCode=" + machineCode;
	}

	/**
	 * TB-登录接口（随机码登录）
	 *
	 * @param
	 */
	public String TBLogin(String mobile, String verification,String machineCode) {
		// Reads the push token saved in preferences instead of taking it as an argument. Because
		// TBLogin is exempt in getURL_header, this URL carries no token pair.
		String pushToken=PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.pushToken");
		return getURL_header("TBLogin") + "&mobile=" + mobile + "&verification=" + verification+ "&pushtoken=" + pushToken+
				"&machineCode=" + machineCode;
	}

	/**
	 * TB-登录接口（自动登录）
	 *
	 * @param
	 */
	public String TBLoginAuto(String loginToken,String machineCode) {
		// Unlike the other two logins, TBLoginAuto is not exempt in getURL_header, so the stored
		// token pair is sent alongside loginToken.
		String pushToken=PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.pushToken");
		return getURL_header("TBLoginAuto") + "&loginToken=" + loginToken + "&pushtoken=" + pushToken+
				"&machineCode=" + machineCode;
	}

	/**
	 * TB登录接口(密码登录)
	 * @param loginName
	 * @param password
	 * @param machineCode
	 * @return
	 */
	public String tbLoginByPassword(String loginName,String password,String machineCode){

		// Reads the same stored push token as TBLogin.
		String pushToken=PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.pushToken");
		try {
			// The password is UTF-8 encoded, and captchaType is fixed at 70. As with TBLogin, no
			// token pair is added.
			password = URLEncoder.encode(password, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return getURL_header("TBLoginByPassword")+"&loginName="
				+loginName+"&password="+password+"&pushtoken="+pushToken+"&machineCode="+machineCode+"&captchaType=70";
	}
	/**
	 * 抢单接口
	 *
	 * @param
	 */
	public String getURL_requestGrabOrder(String userId,String waybillId){
		return getURL_header("TBGetWaybill")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&waybillId="+waybillId;
	}
	/**
	 * TB-图片上传接口
	 *
	 * @param imgSrc
	 */
	public String TBPictureUpload(String imgSrc){
		// Uses the upload prefix. imgSrc is appended unencoded, unlike in TBUpAuthenticationImage.
		return getURL_headerUpLoad("TBPictureUpload")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&imgSrc="+imgSrc;
	}
	/**
	 * TB-运单详情&抢单详情
	 *
	 * @param
	 */
	public String TBGetWaybill(String waybillId){
		// Builds the same URL shape as getURL_requestGrabOrder, which also uses the TBGetWaybill
		// request id.
		return getURL_header("TBGetWaybill")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&waybillId="+waybillId;
	}

	/**
	 * TB-上传认证图片
	 * @param imgSrc
	 * @param imgType
	 * @param carNumber
	 * @return
	 */
	public String TBUpAuthenticationImage(String imgSrc,String imgType,String carNumber){
		// Both values default to empty, so a null or empty carNumber or imgSrc is sent as an empty
		// pair rather than as the text null.
		String str = "";
		String str2= "";
		try {
			// The empty check runs first and the null check second. "".equals(null) is false, so a
			// null value still reaches carNumber != null and is skipped without an exception.
			if(!"".equals(carNumber)&&carNumber !=null){

				str = URLEncoder.encode(carNumber, "UTF-8");
			}
			if(!"".equals(imgSrc)&&imgSrc !=null){
				str2 = URLEncoder.encode(imgSrc, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// imgType is appended raw between the two encoded values.
		return getURL_headerUpLoad("TBUpAuthenticationImage")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+
				"&imgSrc="+str2+"&imgType="+imgType+"&carNumber="+str;
	}

	/**
	 * TB-上传图片接口
	 * @param imgSrc
	 * @param imgType
	 * @param carNumber
	 * @return
     */
	public String tBUpAuthenticationImageNewAction(String imgSrc,String imgType,String carNumber){
		// Follows the same encoding rules as TBUpAuthenticationImage. Only the request id differs.
		String str = "";
		String str2= "";
		try {
			if(!"".equals(carNumber)&&carNumber !=null){

				str = URLEncoder.encode(carNumber, "UTF-8");
			}
			if(!"".equals(imgSrc)&&imgSrc !=null){
				str2 = URLEncoder.encode(imgSrc, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return getURL_headerUpLoad("tBUpAuthenticationImageNewAction")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+
				"&imgSrc="+str2+"&imgType="+imgType+"&carNumber="+str;
	}

	/**
	 * TB-查询提交认证图片
	 * @param addFromType
	 * @return
     */
	public String TBQueryAuthentication(String addFromType){
		// addFromType is appended raw after the stored user id.
		return getURL_header("TBQueryAuthenticationInformation")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&addFromType="+addFromType;
	}

	/**
	 * 查询接口
	 * @param licenseNumber
	 * @param carNumberPlate
	 * @return
     */
	public String getDriverEpacInfo(String licenseNumber, String carNumberPlate) {
		// Bypasses the header and targets Another_DOMAIN, so there is no token, timestamp, version
		// or project id. The first argument is sent as idCardNo and the second as driverMobile.
		return Another_DOMAIN + "/getDriverEpacInfo.htm?userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+ "&idCardNo=" + licenseNumber
				+ "&driverMobile=" + carNumberPlate;
	}

	/**
	 * Starts each JSON request map with deviceTime, the current milliseconds as a decimal string.
	 */
	private static HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<>();
		map.put("deviceTime", System.currentTimeMillis() + "");
		return map;
	}

	/**
	 * Sends the request itself and returns nothing. The map becomes a JSON object, RequestData
	 * turns its text into a body, and MyOkHttpClient posts it to Another_DOMAIN, with the result
	 * delivered to callback.
	 */
	public void getDriverEpacInfo(String number, String s, Callback callback, Context mContext) {

		RequestData data = new RequestData(mContext, "getDriverEpacInfo.htm");

		// The map from getMap already holds deviceTime. The puts below add the request id, the OS
		// type, the service id and the caller's values.
		final HashMap<String, String> map = getMap();
		map.put("requestid", "getDriverEpacInfo.htm");
		map.put("ostype", "1");
		// Writes the same literal value that the sys_id constant holds.
		map.put("sys_id", "BGGLHSJ");
		map.put("idCardNo", number);
		map.put("userId", PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId"));
		map.put("driverMobile", s);

		// The map is a HashMap, so key order in the JSON text is not fixed.
		JSONObject jsonObject = new JSONObject(map);
		RequestBody body = data.setBody(jsonObject.toString());
		// Logs the full JSON, including the id card number and the user id, at info level under
		// the tag test.
		Log.i("test","oilInforCallback ... onResponse() response=请求参数============" + jsonObject.toString());
		// The target is Another_DOMAIN followed by the same name used as requestid in the body.
		MyOkHttpClient.startPostRequest(Another_DOMAIN +"/"+ "getDriverEpacInfo.htm",
				callback,body);

	}

	/**
	 * TB-查询车辆信息
	 *
	 * @param carNumber
	 * @param vehicleId
     */
	public String tBvVehicleDetailsAction(String carNumber,String vehicleId){
		// carNumber and vehicleId go in raw after the stored user id.
		return getURL_header("tBvVehicleDetailsAction")+"&userId="
				+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&carNumber="+carNumber
				+"&vehicleId="+vehicleId;
	}


	/**
	 * TB-提交车辆认证信息
	 *
	 * @param
	 */
	public String TBSaveAuthenticationInformation(String userName, String carNumber, String oilType, String bridgeNum,String freightQty,
												  String insuranceStartDate, String insuranceEndDate, String inspectionStartDate, String inspectionEndDate,
												  String vehicleBottomHigh, String vehicleCarriageHigh, String driveCardDate, String drivercardYxtime,
												  String limitBegDate, String limitEndDate , String addFromType){
		// The copies start from the raw values, so a failed encoding falls back to them. Only
		// userName and carNumber are encoded; the dates and measures go in raw.
		String str1 = userName;
		String str2 = carNumber;
		try {
			str1 = URLEncoder.encode(userName,"UTF-8");
			str2 = URLEncoder.encode(carNumber,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// vehicleCarriageHigh is written before vehicleBottomHigh, unlike the argument order. Only
		// the names tie each value to its meaning.
		return getURL_header("TBSaveAuthenticationInformation")+"&userId=" +
				PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&userName="+str1+
				"&carNumber="+str2+"&oilType="+oilType+"&bridgeNum="+bridgeNum+"&freightQty="+freightQty+
				"&insuranceStartDate="+insuranceStartDate+"&insuranceEndDate="+insuranceEndDate+"&inspectionStartDate="+inspectionStartDate
				+"&inspectionEndDate="+inspectionEndDate+"&vehicleCarriageHigh="+vehicleCarriageHigh+"&vehicleBottomHigh="+vehicleBottomHigh
				+"&driveCardDate="+driveCardDate+"&drivercardYxtime="+drivercardYxtime+"&limitBegDate="+limitBegDate+"&limitEndDate="+limitEndDate+"&addFromType="+addFromType;
	}

	/**
	 * 添加司机
	 * @param userName
	 * @param carNumber
	 * @param oilType
	 * @param bridgeNum
	 * @param freightQty
	 * @param insuranceStartDate
     * @param insuranceEndDate
     * @param inspectionStartDate
     * @param inspectionEndDate
     * @param vehicleBottomHigh
     * @param vehicleCarriageHigh
     * @param driveCardDate
     * @param drivercardYxtime
     * @param limitBegDate
     * @param limitEndDate
     * @param addFromType
     * @return
     */
	public String TBSaveDriver(String userName, String carNumber, String oilType, String bridgeNum,String freightQty,
													  String insuranceStartDate, String insuranceEndDate, String inspectionStartDate, String inspectionEndDate,
													  String vehicleBottomHigh, String vehicleCarriageHigh, String driveCardDate, String drivercardYxtime,
													  String limitBegDate, String limitEndDate , String addFromType){
		// Only userName is encoded here. carNumber goes in raw, unlike in
		// TBSaveAuthenticationInformation.
		String str1 = userName;

		try {
			str1 = URLEncoder.encode(userName,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Carries the same pairs as the long TBSaveAuthenticationInformation, under
		// tBSaveDriverNew.
		return getURL_header("tBSaveDriverNew")+"&userId=" +
				PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&userName="+str1+
				"&carNumber="+carNumber+"&oilType="+oilType+"&bridgeNum="+bridgeNum+"&freightQty="+freightQty+
				"&insuranceStartDate="+insuranceStartDate+"&insuranceEndDate="+insuranceEndDate+"&inspectionStartDate="+inspectionStartDate
				+"&inspectionEndDate="+inspectionEndDate+"&vehicleCarriageHigh="+vehicleCarriageHigh+"&vehicleBottomHigh="+vehicleBottomHigh
				+"&driveCardDate="+driveCardDate+"&drivercardYxtime="+drivercardYxtime+"&limitBegDate="+limitBegDate+"&limitEndDate="+limitEndDate+"&addFromType="+addFromType;
	}

	/**
	 * 添加司机
	 * @param userName
	 * @param carNumber
	 * @param oilType
	 * @param bridgeNum
	 * @param freightQty
	 * @param insuranceStartDate
	 * @param insuranceEndDate
	 * @param inspectionStartDate
	 * @param inspectionEndDate
	 * @param vehicleBottomHigh
	 * @param vehicleCarriageHigh
	 * @param driveCardDate
	 * @param drivercardYxtime
	 * @param limitBegDate
	 * @param limitEndDate
	 * @param addFromType
	 * @param driverLicenseGrade
	 * @return
	 */
	public String tBSaveDriverTwoNew(String userName, String carNumber, String oilType, String bridgeNum,String freightQty,
									  String insuranceStartDate, String insuranceEndDate, String inspectionStartDate, String inspectionEndDate,
									  String vehicleBottomHigh, String vehicleCarriageHigh, String driveCardDate, String drivercardYxtime,
									  String limitBegDate, String limitEndDate , String addFromType,String driverLicenseGrade,String cid){
		// Encodes userName the same way as TBSaveDriver, and the URL adds driverLicenseGrade and
		// cid at the end.
		String str1 = userName;
		try {
			str1 = URLEncoder.encode(userName,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return getURL_header("tBSaveDriverTwoNew")+"&userId=" +
				PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&userName="+str1+
				"&carNumber="+carNumber+"&oilType="+oilType+"&bridgeNum="+bridgeNum+"&freightQty="+freightQty+
				"&insuranceStartDate="+insuranceStartDate+"&insuranceEndDate="+insuranceEndDate+"&inspectionStartDate="+inspectionStartDate
				+"&inspectionEndDate="+inspectionEndDate+"&vehicleCarriageHigh="+vehicleCarriageHigh+"&vehicleBottomHigh="+vehicleBottomHigh
				+"&driveCardDate="+driveCardDate+"&drivercardYxtime="+drivercardYxtime+"&limitBegDate="+limitBegDate+"&limitEndDate="+limitEndDate+"&addFromType="+addFromType
				+"&driverLicenseGrade="+driverLicenseGrade+"&cid="+cid;
	}

	/**
	 * 生成唯一验证码
	 * @param userName
	 * @param carNumber
	 * @param oilType
	 * @param bridgeNum
	 * @param freightQty
	 * @param insuranceStartDate
	 * @param insuranceEndDate
	 * @param inspectionStartDate
	 * @param inspectionEndDate
	 * @param vehicleBottomHigh
	 * @param vehicleCarriageHigh
	 * @param driveCardDate
	 * @param drivercardYxtime
	 * @param limitBegDate
	 * @param limitEndDate
	 * @param addFromType
	 * @param driverLicenseGrade
	 * @param cid 身份证号码
	 * @return
	 */
	public String tBGetToken(String userName, String carNumber, String oilType, String bridgeNum,String freightQty,
									 String insuranceStartDate, String insuranceEndDate, String inspectionStartDate, String inspectionEndDate,
									 String vehicleBottomHigh, String vehicleCarriageHigh, String driveCardDate, String drivercardYxtime,
									 String limitBegDate, String limitEndDate , String addFromType,String driverLicenseGrade,String cid){
		// Builds the same query as tBSaveDriverTwoNew. Only the request id differs.
		String str1 = userName;
		try {
			str1 = URLEncoder.encode(userName,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return getURL_header("tBAliyunFaceRecognitionAction")+"&userId=" +
				PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&userName="+str1+
				"&carNumber="+carNumber+"&oilType="+oilType+"&bridgeNum="+bridgeNum+"&freightQty="+freightQty+
				"&insuranceStartDate="+insuranceStartDate+"&insuranceEndDate="+insuranceEndDate+"&inspectionStartDate="+inspectionStartDate
				+"&inspectionEndDate="+inspectionEndDate+"&vehicleCarriageHigh="+vehicleCarriageHigh+"&vehicleBottomHigh="+vehicleBottomHigh
				+"&driveCardDate="+driveCardDate+"&drivercardYxtime="+drivercardYxtime+"&limitBegDate="+limitBegDate+"&limitEndDate="+limitEndDate+"&addFromType="+addFromType
				+"&driverLicenseGrade="+driverLicenseGrade+"&cid="+cid;
	}

	/**
	 * 添加车辆
	 * @param userName
	 * @param carNumber
	 * @param oilType
	 * @param bridgeNum
	 * @param freightQty
	 * @param insuranceStartDate
	 * @param insuranceEndDate
	 * @param inspectionStartDate
	 * @param inspectionEndDate
	 * @param vehicleBottomHigh
	 * @param vehicleCarriageHigh
	 * @param driveCardDate
	 * @param drivercardYxtime
	 * @param limitBegDate
	 * @param limitEndDate
	 * @param addFromType
	 * @return
	 */
	public String TBSaveVehicle(String userName, String carNumber, String oilType, String bridgeNum,String freightQty,
										String insuranceStartDate, String insuranceEndDate, String inspectionStartDate, String inspectionEndDate,
										String vehicleBottomHigh, String vehicleCarriageHigh, String driveCardDate, String drivercardYxtime,
										String limitBegDate, String limitEndDate , String addFromType){
		// Only carNumber is encoded. userName goes in raw, the reverse of TBSaveDriver.
		String str2 = carNumber;
		try {
			str2 = URLEncoder.encode(carNumber,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return getURL_header("tBSaveVehicleNew")+"&userId=" +
				PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&userName="+userName+
				"&carNumber="+str2+"&oilType="+oilType+"&bridgeNum="+bridgeNum+"&freightQty="+freightQty+
				"&insuranceStartDate="+insuranceStartDate+"&insuranceEndDate="+insuranceEndDate+"&inspectionStartDate="+inspectionStartDate
				+"&inspectionEndDate="+inspectionEndDate+"&vehicleCarriageHigh="+vehicleCarriageHigh+"&vehicleBottomHigh="+vehicleBottomHigh
				+"&driveCardDate="+driveCardDate+"&drivercardYxtime="+drivercardYxtime+"&limitBegDate="+limitBegDate+"&limitEndDate="+limitEndDate+"&addFromType="+addFromType;
	}

	/**
	 * 提交车辆认证信息（新）
	 * 参数依次对应请求中同名字段
	 * @return
	 */
	public String TBSaveVehicleNew(String userName, String carNumber, String oilType, String bridgeNum, String freightQty,
								   String insuranceStartDate, String insuranceEndDate, String inspectionStartDate, String inspectionEndDate,
								   String vehicleBottomHigh, String vehicleCarriageHigh, String driveCardDate, String drivercardYxtime,
								   String limitBegDate, String limitEndDate, String addFromType, String vehicleColour, String tailgate,
								   String emission, String gpsType, String isTow, String bodyDrivingNum, String vin, String brand,
								   String engine, String register, String drivingLicensePhoto, String drivingLicenseBackphoto,
								   String headPhoto, String bodyPhoto, String tailPhoto, String insurancePhoto, String roadPermitPhoto,
								   String carNumberNew, String vinNew, String registerPhoto, String archivesNum, String ifDangerou,
								   String bodyDrivingImg, String bodyDrivingBackImg, String environmentPhoto2, String vehicleWeight,
								   String vehicleModel, String ownersName, String ownersCid, String ownersMobile, String ifSpareParts,
								   String ifOffEquipment, String serviceCompany, String subordinateCompany, String businessLicensePhoto,
								   String vehicleBodyColor){
		// None of the arguments is encoded here. The query order differs from the argument order:
		// for example, bodyDrivingImg is written before carNumberNew, and roadPermitPhoto after
		// vinNew.
		return getURL_header("tBSaveVehicleTwoNew")+"&userId=" +
				PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&userName="+userName+
				"&carNumber="+carNumber+"&oilType="+oilType+"&bridgeNum="+bridgeNum+"&freightQty="+freightQty+
				"&insuranceStartDate="+insuranceStartDate+"&insuranceEndDate="+insuranceEndDate+"&inspectionStartDate="+inspectionStartDate
				+"&inspectionEndDate="+inspectionEndDate+"&vehicleCarriageHigh="+vehicleCarriageHigh+"&vehicleBottomHigh="+vehicleBottomHigh
				+"&driveCardDate="+driveCardDate+"&drivercardYxtime="+drivercardYxtime
				+ "&limitBegDate="+limitBegDate+"&limitEndDate="+limitEndDate
				+ "&addFromType="+addFromType+"&vehicleColour="+vehicleColour+"&tailgate="+tailgate
				+ "&emission="+emission+"&gpsType="+gpsType+"&isTow="+isTow
				+ "&bodyDrivingNum="+bodyDrivingNum+"&vin="+vin+"&brand="+brand
				+ "&engine="+engine+"&register="+register+"&drivingLicensePhoto="+drivingLicensePhoto
				+ "&drivingLicenseBackphoto="+drivingLicenseBackphoto+"&headPhoto="+headPhoto
				+ "&bodyPhoto="+bodyPhoto+"&tailPhoto="+tailPhoto+"&insurancePhoto="+insurancePhoto
				+ "&bodyDrivingImg="+bodyDrivingImg+"&carNumberNew="+carNumberNew
				+ "&vinNew="+vinNew+"&registerPhoto="+registerPhoto
				+ "&archivesNum="+archivesNum+"&ifDangerou="+ifDangerou
				+ "&roadPermitPhoto="+roadPermitPhoto+"&bodyDrivingBackImg="+bodyDrivingBackImg
				+ "&environmentPhoto2="+environmentPhoto2
				+ "&vehicleWeight="+vehicleWeight+"&vehicleModel="+vehicleModel+"&ownersName="+ownersName+
				"&ownersCid="+ownersCid+"&ownersMobile="+ownersMobile+"&ifSpareParts="+ifSpareParts+"&ifOffEquipment="+ifOffEquipment+
				"&serviceCompany="+serviceCompany+"&subordinateCompany="+subordinateCompany+"&businessLicensePhoto="+businessLicensePhoto+
				"&vehicleBodyColor="+vehicleBodyColor;
	}

	/**
	 * TB-提交身份信息
	 *
	 * @param
	 */
	public String TBSaveAuthenticationInformation(String userName, String carNumber, String addFromType){
		// This three-argument overload shares the request id of the long
		// TBSaveAuthenticationInformation but sends only userName, carNumber and addFromType, with
		// both names UTF-8 encoded in place.
		try {

			userName= URLEncoder.encode(userName,"UTF-8");
			carNumber= URLEncoder.encode(carNumber,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return getURL_header("TBSaveAuthenticationInformation")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&userName="+userName+"&carNumber="+carNumber+"&addFromType="+addFromType;
	}
	/**
	 * 我的钱包（账户信息）
	 *
	 * @param
	 */
	public String TBMyWallet(){
		// Only the stored user id follows the prefix.
		return getURL_header("TBMyWallet")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}
	/**
	 * 抢单详情接口
	 *
	 * @param
	 */
	public String TBGrabOrderInfo(String grabOrderId){
		// grabOrderId is appended raw after the stored user id.
		return getURL_header("TBGrabOrderInfo")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&grabOrderId="+grabOrderId;
	}

	//账户管理接口
	public String TBAccountManagement(){
		return getURL_header("TBAccountManagement")+"&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}

	/**
	 * 解除银行卡绑定接口
	 *
	 * @param cardId
	 */
	public String TBRelieveBankCardBinding(String cardId){
		// cardId is appended raw after the stored user id.
		return getURL_header("TBRelieveBankCardBinding")+"&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&cardId="+cardId;
	}

	//更改支付宝账号接口
	public String TBUpdateZWAccounts(String zNumber){
		// TBUpdateZWAccounts and TBUpdateWnumber send the same request id and differ only in the
		// parameter name, zNumber or wNumber.
		return getURL_header("TBUpdateZWAccounts")+"&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&zNumber="+zNumber;
	}
	/**
	 * 更改微信账号接口
	 */
	public String TBUpdateWnumber(String wNumber){
		return getURL_header("TBUpdateZWAccounts")+"&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&wNumber="+wNumber;

	}
	/**
	 * 获取银行卡接口
	 */
	public String TBGetBankAccount(){
		return getURL_header("TBGetBankAccount")+"&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}
	/**
	 * 提现接口
	 * 上传图片
	 */
	public String TBGetMoney(String toType, String cardIdOrNumber, String amount,String verification){
		// The four-argument TBGetMoney uses the upload prefix and adds verification. The
		// three-argument overload below uses the plain prefix.
		return getURL_headerUpLoad("TBGetMoney")+"&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&toType="+toType+"&cardIdOrNumber="+cardIdOrNumber+"&amount="+amount+"&verification="+verification;
	}

	/**
	 * 提现接口
	 */
	public String TBGetMoney(String toType, String cardIdOrNumber, String amount){
		return getURL_header("TBGetMoney")+"&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&toType="+toType+"&cardIdOrNumber="+cardIdOrNumber+"&amount="+amount;
	}


	/**
	 * 运单重新提现接口
	 *
	 * @param toType
	 * @param cardIdOrNumber
	 * @param amount
	 * @param verification
	 * @return
	 */
	public String SingleGetMoney(String toType, String cardIdOrNumber, String amount,String verification,String waybillId){
		// Splits the same way as TBGetMoney: the overload with verification uses the upload
		// prefix, and the one without uses the plain prefix.
		return getURL_headerUpLoad("TBGetMoneyByWaybillId")+"&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&toType="+toType+"&cardIdOrNumber="+cardIdOrNumber+"&amount="+amount+"&verification="+verification+"&waybillId="+waybillId;
	}

	/**
	 * 运单重新提现接口(不上传图片)
	 *
	 * @param toType
	 * @param cardIdOrNumber
	 * @param amount
	 * @param waybillId
	 * @return
	 */
	public String SingleGetMoney(String toType, String cardIdOrNumber, String amount,String waybillId){
		return getURL_header("TBGetMoneyByWaybillId")+"&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&toType="+toType+"&cardIdOrNumber="+cardIdOrNumber+"&amount="+amount+"&waybillId="+waybillId;
	}

	/**
	 * 运单重新提现接口
	 * @param toType
	 * @param cardIdOrNumber
	 * @param amount
	 * @param verification
	 * @param waybillId
     * @return
     */
	public String SingleMoneyTwo(String toType, String cardIdOrNumber, String amount,String verification,String waybillId){
		// Has the same pairs as the five-argument SingleGetMoney but on the plain prefix.
		// TBGetMoneyTwo does the same for the four-argument TBGetMoney.
		return getURL_header("TBGetMoneyByWaybillId")+"&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&toType="+toType+"&cardIdOrNumber="+cardIdOrNumber+"&amount="+amount+"&verification="+verification+"&waybillId="+waybillId;
	}

	/**
	 * 提现接口Two
	 * @return
     */
	public String TBGetMoneyTwo(String toType, String cardIdOrNumber, String amount,String verification){
		return getURL_header("TBGetMoney")+"&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&toType="+toType+"&cardIdOrNumber="+cardIdOrNumber+"&amount="+amount+"&verification="+verification;
	}

	//获取验证码
	public String getURL_getCaptcha(String captchaType) {
		// The one-argument getCaptcha sends userId from preferences in place of a mobile number.
		return getURL_header("getCaptcha") + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId") + "&captchaType=" + captchaType;
	}

	//领取银行卡列表接口
	public String TBGetCardsList(){
		return getURL_header("TBGetCardsList")+"&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}
	//计划详情
	public String getGrabDetail(String planId){
		// planId is appended after the stored user id.
		return getURL_header("TBPlanDetails")+"&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&planId="+planId;
	}

	//抢计划成单
	public String getSingleGrab(String planId){
		return getURL_header("TBPlanToWaybill")+"&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&planId="+planId;
	}
	//更改空闲/繁忙
	public String getBusyChange(String updateStatus){
		// updateStatus is appended raw after the stored user id.
		return getURL_header("TBUpdateDriverStatus")+"&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&updateStatus="+updateStatus;
	}
	public String getPlanGrabOrder(){
		return getURL_header("TBPlanList")+"&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}

	public String getAuthImage(){
		// Returns a fixed path on DOMAIN with no query at all, so no token or timestamp is sent.
		return DOMAIN+"/AuthImage/uuId.htm";
	}

	//获取车辆费用记录
	public String getCarExpense(String page,String size){
		// memberId comes from the transId preference, and page and size come last.
		return getURL_header("getCostList")+"&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&memberId="+
				PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId")+"&page="+page+"&size="+size;

	}
	//保存车辆费用
	public String saveAccounts(String costMoney,String costName,String costId,String remark){
		return getURL_header("putCost")+"&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&memberId="+
				PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId")+"&costMoney="+costMoney+"&costName="+costName+"&costId="+costId+"&remark="+remark;

	}
	public String saveAccountsPic(String costMoney,String costName,String costId,String remark){
        // Builds the same pairs as saveAccounts under putCost, but on the upload prefix.
        return getURL_headerUpLoad("putCost")+"&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&memberId="+
				PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId")+"&costMoney="+costMoney+"&costName="+costName+"&costId="+costId+"&remark="+remark;

	}

	//回退提交回单
	public String getFandanInfo(String page,String size,String status){
		return getURL_header("showPic")+"&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&memberId="+
				PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId")+"&time="+page+"&page="+size+"&size="+status;

	}
	//获取车辆费用类型

	public String getCostType(){
		return getURL_header("getCostType")+"&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&memberId="+
				PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId");

	}
	//提交图片
	public String submitFandanInfo(String ordernumber,String filesnumber){
		// Reads three preferences, including the saved driver name, and sends transId as
		// customerId.
		return getURL_headerUpLoad("submitPic")+"&userId="+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&customerId="+
				PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId")+"&driverName="+PrefsUtils.getInstance().getValueFromKey
				("com.brinevan.driver.name.save")+"&picNum="+ordernumber+"&uploadBatchId="+filesnumber;

	}


	public String RequestSign(String ordernumber,String filesnumber){
		// ordernumber is sent as lon and filesnumber as lat.
		return getURL_header("KYSign")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&lon="+ordernumber+"&lat="+filesnumber;
	}
	public String GetMoney(String id){
		// id is sent as redId.
		return getURL_header("KYGetRedPackage")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&redId="+id;

	}
	public String GetSignStatus(){
		return getURL_header("KYIsSign")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}


	/**
	 * 我的红包列表
	 *
	 */
	public String getMyRedPacket(String page,String size){
		// page and size follow the stored user id.
		return getURL_header("KYRedPackageList")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&page="+page+"&size="+size;
	}

	//获取预约信息
	public String getAppointList(){
		// Adds the saved driver phone as mobile next to userId.
		return getURL_header("appointList")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&mobile="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone");
	}

	//获取预约信息
	public String getAppointList(String province,String city,String weilan){
		return getURL_header("appointList")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&mobile="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone")
				+"&provinceName="+province+"&cityName="+city+"&districtName="+weilan;

	}

	//获取预约信息
	public String getAppointListNew(String province,String city,String weilan){
		// Builds exactly the URL of the three-argument getAppointList.
		return getURL_header("appointList")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&mobile="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone")
				+"&provinceName="+province+"&cityName="+city+"&districtName="+weilan;

	}

	//预约详情
	public String getAppointDetail(String appId){

		return getURL_header("appointDetials")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&appointId="+appId;
	}

	//确认预约
	public String sureAppoint(String appid,String weight,String time,String name,String phone,String carnum,
							  String gudingtime,String string,String string1){
		// Unlike most methods, this one takes userId from the name argument and mobile from phone,
		// not from preferences.
		return getURL_header("appointOrder")+"&userId="+name+"&mobile="+phone
				+"&appointId="+appid+"&weight="+weight+"&driverAppointDate="+time
				+"&vehicleNumber="+carnum+"&expectedArriveDate="+gudingtime+"&lon="+string+"&lat="+string1;
	}

	//已预约订单
	public String myAppoint(String status){
		// status is appended after the stored user id and phone.
		return getURL_header("alerdyAppointOrders")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&mobile="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone")+"&status="+status;

	}

	//取消预约
	public String cancleAppoint(String id,String appointId){
		// id is sent as appointOrderId, followed by appointId.
		return getURL_header("cancelAppointApp")+"&userId="+PrefsUtils.getInstance().getValueFromKey(
				"com.brinevan.logistics.driveruserId")+"&appointOrderId="+id+"&appointId="+appointId;
	}

	//确认到达
	public String sureAppoint(String id,String appidnum,String lon,String lat, String time){
		return getURL_header("sureAppointApp")+"&userId="+PrefsUtils.getInstance().getValueFromKey
				("com.brinevan.logistics.driveruserId")+"&appointOrderId="+id+"&appointId="+appidnum+"&lat="+lon+"&lon="+lat+"&planTime="+time;
	}

	//获取车辆
	public String getURL_getMyCarList(){
		return getURL_header("myVehicle") + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}

	//解绑车辆
	public String getURL_getRemoveCar(String id){
		return getURL_header("tBRelieveRelationshipAction") + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&id="+id;
	}

	//更改车牌号
	public String getURL_changeCarNumber(String carid,String oldCarnumber,String newCarNumber){
		// The old and new vehicle numbers go in raw.
		return getURL_header("updateVehicleNum") + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&id="+carid+"&oldVehicleNum="+oldCarnumber+"&newVehicleNum="+newCarNumber;
	}

	//新增车辆
	public String getURL_getAddCar(String carNumber){
		return getURL_header("myVehicleAdd") + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId") + "&vehicleNum="
				+ carNumber;
	}

	//更改默认车辆
	public String getURL_getchangeCar(String relationId, String driverId){
		return getURL_header("myVehicleDefault") + "&relationId=" + relationId+ "&driverId=" + driverId + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}

	//更改默认车辆
	public String getURL_getchangeCarNew(String relationId, String driverId){
		// Differs from getURL_getchangeCar only in the request id.
		return getURL_header("myVehicleDefaultNew") + "&relationId=" + relationId+ "&driverId=" + driverId + "&userId="
				+ PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}

	//上传图片
	public String TBUpImage(String imgSrc, String vehicleNum, String oilType, String bridgeNum,String freightQty,
							String insuranceStartDate, String insuranceEndDate, String inspectionStartDate, String inspectionEndDate,
							String imagepath,String imagepathXszfm,String imagepathCt,String imagepathCw,String imagepathCs ,String imagepathBx){
		return getURL_headerUpLoad("myVehicleImageNew")+"&userId="+
				PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&imgSrc="+imgSrc+"&vehicleNum="+vehicleNum
				+"&orderId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&oilType="+oilType+"&bridgeNum="+bridgeNum+
				"&freightQty="+freightQty+"&"+
				"insuranceStartDate="+insuranceStartDate+"&insuranceEndDate="+insuranceEndDate+"&inspectionStartDate="+
				inspectionStartDate+"&inspectionEndDate="+inspectionEndDate+"&imagepath="+imagepath+
				"&imagepathXszfm="+imagepathXszfm+"&imagepathCt="+imagepathCt+"&imagepathCs="+imagepathCs+"&imagepathCw="+imagepathCw+"&imagepathBx="+imagepathBx;
	}




	/**
	 * Encodes only the holder name and the branch as UTF-8 and sends the rest raw on the upload
	 * prefix. push is sent as paymentCid, and the two business images as paymentCidPic and
	 * paymentCidBPic.
	 */
	public String editMyBankCardTwo(String cardOperate, String newCardType, String cardKaihuhang, String cardNumber,
						   String password, String oldCardType, String stTypeId, String stMoblie, String cardPay,
						   String stPaySelect, String push, String businessP, String businessPBack){
		try {
			cardOperate= URLEncoder.encode(cardOperate,"UTF-8");
			cardKaihuhang= URLEncoder.encode(cardKaihuhang,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return getURL_headerUpLoad("editMyBankCard")+"&userName="+cardOperate+"&bankId="
				+newCardType+"&branchName="+cardKaihuhang+"&cardNum="+cardNumber+"&password="
				+password+"&cardId="+oldCardType+"&type="+stTypeId+"&userId="+PrefsUtils.getInstance()
				.getValueFromKey("com.brinevan.logistics.driveruserId")+"&mobile="+stMoblie+"&verification="+cardPay
				+"&paymentMobile="+stPaySelect+"&paymentCid="+push+"&paymentCidPic="+businessP
				+"&paymentCidBPic="+businessPBack;
	}

	//获取加油站信息
	public String getNearStation(String lng,String lat){
		// lat is written before lng in the query, although lng is the first argument.
		return getURL_header("nearbyStationList")+"&lat="+lat+"&lng="+lng;
	}

	//更新
	public String getUpdateMessage(){
		String pusthToken = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.pushToken");
		// Sends the stored push token. No user id is added.
		return getURL_header("appUpdateTips")+"&pushtoken="+pusthToken;
	}

	//获取工厂列表
	public String getFactoryList(){
		// Reads four preferences: the user id, transId as memberId, the phone, and the saved
		// vehicle number.
		return getURL_header("enterOutWarehouse")+"&userId="+PrefsUtils.getInstance()
				.getValueFromKey("com.brinevan.logistics.driveruserId")+"&memberId="+PrefsUtils.getInstance()
				.getValueFromKey("com.brinevan.logistics.transId")+"&mobile="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone")
				+ "&vehicleNum="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.drivevechile");
	}

	//获取二维码
	public String getQrCodeInfo(String type,String uuid){
		// type is sent as status and uuid as orderId.
		return getURL_header("enterOutQRCode")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&status="+type+"&orderId="+uuid;
	}

	/**
	 * 请求进出场
	 * @param type
	 * @param uuid
	 * @param lrlong
	 * @param lrlat
	 * @param driverPhone
	 * @param carn
	 * @return
	 */
	public String RequestEnterOut(String type,String uuid, String lrlong, String lrlat, String driverPhone, String carn){
		// lrlong and lrlat become lng and lat. Here the driver phone and vehicle number come from
		// the caller.
		return getURL_header("enterOutOperation")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&memberId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId")
				+"&status="+type+"&orderId="+uuid+"&lng=" + lrlong + "&lat=" + lrlat + "&driverMobile=" + driverPhone + "&vehicleNo=" + carn;
	}

	/**
	 * 获取红线工厂进出场工厂列表
	 * @return
	 */
	public String getFactoryList(String type){
		// Builds the same URL as the no-argument getFactoryList, plus a fixed status=40 pair.
		return getURL_header("enterOutWarehouse")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&memberId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId")
				+"&mobile="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone")
				+ "&vehicleNum="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.drivevechile") + "&status=40";
	}


	//获取进出场历史
	public String getFactoryHistory(){
		// Adds the stored user id, member id and phone, with no vehicle number.
		return getURL_header("enterOutRecord")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&memberId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId")
				+"&mobile="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone");
	}

	public String getPhoneNum(){
		// The text passed as the request id already contains a second pair. The URL therefore
		// holds requestid followed by a sys_id pair, then the usual timestamp and the other header
		// pairs.
		return getURL_header("customerServicePhoneNum&sys_id=BGGLHSJ");
	}

	//发放油卡
	public String sendOil(String id,String oilNum){
		// oilNum is sent as oilAmount, after the waybill id.
		return getURL_header("sendOilAmount")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&waybillId="+id+"&oilAmount="+oilNum;
	}

	//获取银行卡信息
	public String getBankMsg(String cmzbh){
		// cmzbh is sent as appointId, after the stored user name and phone.
		return getURL_header("payeeInformation")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&userName="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername")
				+"&mobile="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone")
				+"&appointId="+cmzbh;
	}

	//根据提货单号查询
	public String getOouGateCardDetail(String cpcmzbh){
		return getURL_header("eCardCmzxx")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&userName="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername")
				+"&mobile="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone")
				+"&cpcmzbh="+cpcmzbh;
	}

	//首地址
	public String getAppointAddress(){
		return getURL_header("appointAddress")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}

	//获取县区信息
	public String getTownList(String addressId,String addressName, String queryType){
		return getURL_header("appointDistrictAddress")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+ "&addressId="+addressId+"&addressName="+addressName+ "&addressNameQuery="+queryType;
	}

	//获取乡镇信息
	public String getSecond(String addressId,String addressName, String queryType){
		// Matches getTownList, plus a fixed addressType=3 pair.
		return getURL_header("appointDistrictAddress")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&addressId="+addressId+"&addressName="+addressName+"&addressNameQuery="+queryType+"&addressType=3";
	}

	//获取签字URL
	public String getSignUrl(String id){
		return getURL_header("TBIsSign")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&waybillId="+id;

	}

	//检验是否有已扫码
	public String getCheckWorkUrl(String id,String orderId,String vehicleNum,String erpLoadNum){
		return getURL_header("queryERPLoadNum")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&orderId="+orderId+"&vehicleNum="+vehicleNum+"&erpLoadNum="+erpLoadNum+"&waybillNum="+id;
	}

	//保存单号
	public String getSaveWorkUrl(String id,String orderId,String vehicleNum,String erpLoadNum){
		// Builds the same pairs as getCheckWorkUrl under erpLoadNumSave. id is sent last as
		// waybillNum.
		return getURL_header("erpLoadNumSave")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&orderId="+orderId+"&vehicleNum="+vehicleNum+"&erpLoadNum="+erpLoadNum
				+"&waybillNum="+id;
	}

	//请求外出
	public String getRequestWork(String id,String orderId){
		return getURL_header("applyEcard")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&orderId="+orderId+"&waybillNum="+id;
	}

	public String getCarHeight(){
		return getURL_header("tBVehicleBottomCarriageHighAction")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");

	}

	public String getSaveCarHeight(String bottomHeight,String viewHeight,String vechile){
		// bottomHeight and viewHeight become vehicleBottomHigh and vehicleCarriageHigh, and
		// vechile becomes vehicleNumber.
		return getURL_header("tBVehicleBottomCarriageHighSaveAction")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&vehicleBottomHigh="+bottomHeight+"&vehicleCarriageHigh="+viewHeight+"&vehicleNumber="+vechile;
	}

	//获取预约信息
	public String getAppointInfo(){
		return getURL_header("ygAppointInfo")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&vehicleNumber="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.drivevechile")
				+ "&mobile="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone");
	}
	//预约
	public String requestAppointSubmit(String name,String name1){
		// name is sent as loadStationId and name1 as loadDate, after the stored vehicle number and
		// phone.
		return getURL_header("ygAppointSub")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&vehicleNumber="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.drivevechile")
				+ "&mobile="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone")+"&loadStationId="+name+"&loadDate="+name1;
	}

	public String getRegisterDetail(){
		return getURL_header("seeDriverExamine")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+ "&userName="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername")
				+"&mobile="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone");
	}

	public String deleteBillAction(String bgbm){
		return getURL_header("deleteBillAction")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+ "&userName="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername")
				+"&mobile="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone")+"&waybillNum="+bgbm;
	}

	public String BankCardVerification(){
		return getURL_header("bankCardVerification")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}

	public String BankCardDistinguish(String cardPic){
		// Uses the upload prefix, with bankCardPic written before the stored user and member ids.
		return getURL_headerUpLoad("bankCardDistinguish")+"&bankCardPic="+cardPic+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+"&memberId="
				+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId");

	}

	public String paymentPasswordSee(){
		return getURL_header("paymentPasswordSee")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
	}

	public String paymentPasswordSetUp(String code,String password){
		// code is sent as verification and password as paymentPassword, both unencoded.
		return getURL_header("paymentPasswordSetUp")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&verification="+code+"&paymentPassword="+password;
	}

	//获取积分列表
	public String getScoreList(){
		return getURL_header("ygAppointVehicleIntegral")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+ "&userName="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername")
				+"&mobile="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone")
				+"&vehicleNumber="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.drivevechile");
	}

	/**
	 * 获取首页信息
	 * @return
     */
	public String getMainData(){
		// Reads four preferences: the user id, user name, phone and vehicle number.
		return getURL_header("homePageDataInfo")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+ "&userName="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername")
				+"&mobile="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone")
				+"&vehicleNumber="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.drivevechile");
	}

	/**
	 * 修改密码
	 *
	 * @param localPhoneNumber
	 * @param stPassword1
	 * @param stPassword2
	 * @return
	 */
	public String changePwd(String localPhoneNumber, String stPassword1, String stPassword2, String codeText) {
		// Encodes both passwords and includes userId. TBForgetPassword below shares the request id
		// but omits userId.
		try {
			stPassword1 = URLEncoder.encode(stPassword1, "UTF-8");
			stPassword2 = URLEncoder.encode(stPassword2, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return getURL_header("TBForgetPassword") + "&userId=" + PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+ "&phoneNum=" + localPhoneNumber + "&newPwd=" + stPassword1
				+ "&surePwd=" + stPassword2 + "&captcha=" + codeText;
	}

	/**
	 * 忘记密码
	 */
	public String TBForgetPassword(String localPhoneNumber, String stPassword1, String stPassword2, String codeText){
		try {
			stPassword1 = URLEncoder.encode(stPassword1, "UTF-8");
			stPassword2 = URLEncoder.encode(stPassword2, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return getURL_header("TBForgetPassword")+"&phoneNum="+localPhoneNumber
				+"&newPwd="+stPassword1+"&surePwd="+stPassword2+"&captcha="+codeText;
	}

	public String tBCancellationAccountAction(String codeText,String phone){
		// codeText is sent as verification and phone as mobile.
		return getURL_header("tBCancellationAccountAction")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")+
				"&verification="+codeText+"&mobile="+phone;
	}

	public String getScanData(String cpcmzbh,String log, String lat,String driverPhone){
		// Bypasses the header and targets Another_DOMAIN, so there is no token or timestamp.
		// cpcmzbh is sent as placecode.
		return Another_DOMAIN+"/bwbScancode.htm?userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+"&placecode="+cpcmzbh+"&log="+log+"&lat="+lat+"&driverphone="+driverPhone;
	}

	public String getMoneyBankMsg(){
		return getURL_header("tBSeePayeeInformationAction")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+ "&userName="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername")
				+"&mobile="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone");
	}

	public String getMoneyBankMsg(String id){
		// Same as the no-argument getMoneyBankMsg, plus a waybillId pair.
		return getURL_header("tBSeePayeeInformationAction")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+ "&userName="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername")
				+"&mobile="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone")
				+"&waybillId="+id;
	}
	public String getURL_QueryIbototjAction(String cpcmzbh) {
		return getURL_header("queryIbototj")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+ "&userName="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername")
				+"&mobile="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone")
				+"&loadNum="+cpcmzbh;
	}

	public String getURL_RequestOutGate(String cpcPhutuz, String tiguozd,String remarks,String weight) {
		// cpcPhutuz is sent as orderId, tiguozd as waybillNum and remarks as heatsList.
		return getURL_header("applyEcardGP")+"&userId="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId")
				+ "&userName="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername")
				+"&mobile="+PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone")
				+"&orderId="+cpcPhutuz+"&waybillNum="+tiguozd+"&heatsList="+remarks+"&weight="+weight;
	}

	public static String getProject_Id() {
		// Exposes the project id that getURL_header sends as toProjectId and that getInstance
		// passes to GetConfig.
		return Project_Id;
	}

	public String getURL_Type() {
		// Supplies the type=9 fragment appended by several order and pickup URLs. Methods that
		// write the same pair inline do not go through this method.
		return "&type="+9;
	}

	public String submitFeiYong(String filesnumber){
		return "";
	}



}
