/*
 * Part of the stand-in platform server: a driver's identification (TBQueryAuthenticationInformation,
 * IdentificationData), the document and signature uploads (TBUpAuthenticationImage,
 * tBUpAuthenticationImageNewAction, IdcardData), the face-check token (tBAliyunFaceRecognitionAction,
 * TokenData), saving the driver registration (tBSaveDriverTwoNew) and the personal identification
 * (TBSaveAuthenticationInformation), and the certification contacts (getUserInfo, CertifivationData).
 * A driver's record is in the seed's "identifications" (by userId), made on the first upload or save;
 * its car number is the driver's "vehicle".
 */
package platform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import static platform.StandInServer.fail;
import static platform.StandInServer.loggedIn;
import static platform.StandInServer.ok;
import static platform.State.str;

class IdentificationHandlers {

	/** Upload imgType to the IdentificationData field that holds the picture. */
	private static final String[][] IMAGE_FIELDS = {
			{"XSZ", "travelLicenseImg"}, {"XSZFM", "drivingLicenseBackImg"},
			{"JSZ", "drivingLicenseImg"}, {"JSZFM", "driveCardBackImg"},
			{"SFZZM", "positiveIDCardImg"}, {"SFZFM", "sideIDCardImg"},
			{"CYZGZ", "certificateImg"}, {"DLYSZ", "roadPermitPhoto"}, {"QM", "signaturePic"},
			{"CT", "imagepathCt"}, {"CW", "imagepathCw"}, {"CS", "imagepathCs"}, {"BX", "imagepathBx"},
			{"CLDJZ", "registerPhoto"}, {"GCXSZ", "bodyDrivingImg"}, {"GCXSZFM", "bodyDrivingBackImg"},
			{"HBZ2", "environmentPhoto2"}, {"YYZZ", "businessLicensePhoto"}};

	/** The form fields the two saves store when sent. */
	private static final String[] FORM_FIELDS = {"oilType", "bridgeNum", "freightQty", "insuranceStartDate",
			"insuranceEndDate", "inspectionStartDate", "inspectionEndDate", "vehicleBottomHigh", "vehicleCarriageHigh",
			"driveCardDate", "drivercardYxtime", "limitBegDate", "limitEndDate", "driverLicenseGrade", "cid"};

	static void register(Map<String, StandInServer.RequestHandler> table) {
		// 查询认证信息 (IdentificationData): addFromType 10 个人资料, 20 一般业务司机
		table.put("TBQueryAuthenticationInformation", loggedIn((req, driver) -> {
			JsonObject reply = ok();
			JsonObject ident = find(req.state, driver);
			if (ident != null) {
				for (Entry<String, JsonElement> e : ident.entrySet()) {
					if (!e.getKey().equals("userId") && !e.getKey().equals("faceToken")) {
						reply.add(e.getKey(), e.getValue());
					}
				}
				if (!str(ident, "driverAuditStatus").isEmpty()) {
					reply.addProperty("code", "200");
				}
			}
			if (str(reply, "userName").isEmpty()) {
				reply.addProperty("userName", str(driver, "userName"));
			}
			if (!str(driver, "vehicle").isEmpty()) {
				reply.addProperty("carNumber", str(driver, "vehicle"));
			}
			String grade = str(reply, "driverLicenseGrade");
			for (JsonElement e : req.state.list("licenseGrades")) {
				if (str(e.getAsJsonObject(), "codeValue").equals(grade)) {
					reply.addProperty("driverLicenseGradeName", str(e.getAsJsonObject(), "codeDesc"));
				}
			}
			reply.add("licenseGradeList", req.state.list("licenseGrades"));
			// the vehicle form's option lists, and the default vehicle's fields the record lacks
			for (String[] o : VehicleHandlers.OPTION_LISTS) {
				reply.add(o[0], req.state.list(o[0]));
			}
			JsonObject vehicle = VehicleHandlers.defaultVehicle(req.state, driver);
			if (vehicle != null) {
				for (Entry<String, JsonElement> e : vehicle.entrySet()) {
					if (str(reply, e.getKey()).isEmpty()) {
						reply.add(e.getKey(), e.getValue());
					}
				}
			}
			return reply;
		}));
		StandInServer.RequestHandler upload = loggedIn((req, driver) -> {
			String field = imageField(req.param("imgType"));
			if (field == null) {
				return fail("未知的图片类型 " + req.param("imgType"));
			}
			if (req.files.isEmpty()) {
				return fail("请选择图片");
			}
			JsonObject ident = findOrMake(req.state, driver);
			String url = req.files.values().iterator().next();
			ident.addProperty(field, url.startsWith(req.state.url) ? url.substring(req.state.url.length()) : url);
			// what the picture's side reads, as the platform has it on record (IdcardData)
			JsonObject reply = ok();
			VehicleHandlers.uploadReply(reply, req.param("imgType"), str(ident, field));
			reply.addProperty("cid", str(ident, "cid"));
			reply.addProperty("driverName", str(ident, "userName").isEmpty() ? str(driver, "userName") : str(ident, "userName"));
			for (String f : new String[] {"driveCardDate", "drivercardYxtime", "limitBegDate", "limitEndDate"}) {
				reply.addProperty(f, str(ident, f));
			}
			return reply;
		});
		// 上传认证图片: imgType, carNumber, the picture as the multipart file
		table.put("TBUpAuthenticationImage", upload);
		table.put("tBUpAuthenticationImageNewAction", upload);
		// 实人认证 token (TokenData): a new verifyToken for the face check, kept until the registration is saved
		table.put("tBAliyunFaceRecognitionAction", loggedIn((req, driver) -> {
			if (req.param("userName").isEmpty()) {
				return fail("请输入司机姓名");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			findOrMake(req.state, driver).addProperty("faceToken", token);
			JsonObject reply = ok();
			reply.addProperty("verifyToken", token);
			return reply;
		}));
		// 司机注册提交: addFromType 10 (ID, licence, signature) or 20 (licence); a driver who must pass the
		// face check (faceFlag 1) needs a token from tBAliyunFaceRecognitionAction first
		table.put("tBSaveDriverTwoNew", loggedIn((req, driver) -> {
			boolean full = "10".equals(req.param("addFromType"));
			if (req.param("userName").isEmpty()) {
				return fail("请输入司机姓名");
			}
			if (full && !req.param("cid").matches("\\d{17}[\\dXx]")) {
				return fail("请输入正确的身份证号");
			}
			if (full && req.param("driverLicenseGrade").isEmpty()) {
				return fail("请选择驾驶证等级");
			}
			if (full && (req.param("driveCardDate").isEmpty() || req.param("drivercardYxtime").isEmpty())) {
				return fail("请选择驾驶证有效期");
			}
			JsonObject ident = findOrMake(req.state, driver);
			String[][] needed = full
					? new String[][] {{"positiveIDCardImg", "身份证正面照片"}, {"sideIDCardImg", "身份证反面照片"},
							{"drivingLicenseImg", "驾驶证正面照片"}, {"driveCardBackImg", "驾驶证反面照片"}, {"signaturePic", "手写签名"}}
					: new String[][] {{"drivingLicenseImg", "驾驶证正面照片"}, {"driveCardBackImg", "驾驶证反面照片"}};
			for (String[] n : needed) {
				if (str(ident, n[0]).isEmpty()) {
					return fail("请上传" + n[1]);
				}
			}
			if ("1".equals(str(driver, "faceFlag")) && str(ident, "faceToken").isEmpty()) {
				return fail("请先完成人脸识别");
			}
			ident.remove("faceToken");
			save(req, driver, ident);
			ident.addProperty("driverAuditStatus", "30");
			ident.addProperty("driverAuditStatusName", "审核中");
			ident.addProperty("auditOpinion", "资料已提交，等待审核");
			return ok();
		}));
		// 提交身份信息: userName and carNumber, with the vehicle and licence fields when the long form sends them
		table.put("TBSaveAuthenticationInformation", loggedIn((req, driver) -> {
			String carNumber = req.param("carNumber");
			if (req.param("userName").isEmpty() || carNumber.isEmpty() || "null".equals(carNumber)) {
				return fail("请输入用户信息和车牌号");
			}
			JsonObject ident = findOrMake(req.state, driver);
			save(req, driver, ident);
			driver.addProperty("vehicle", carNumber);
			return ok();
		}));
		// 认证联系方式 (CertifivationData): the contacts for the driver's transport company (transId "" for drivers of none)
		table.put("getUserInfo", loggedIn((req, driver) -> {
			JsonObject company = req.state.find("certificationContacts", "transId", str(driver, "transId"));
			if (company == null) {
				return fail("未找到认证联系方式");
			}
			JsonObject reply = ok();
			for (String f : new String[] {"certifiedContact", "contactPhone", "contactQQ"}) {
				reply.addProperty(f, str(company, f));
			}
			return reply;
		}));
	}

	private static String imageField(String imgType) {
		for (String[] f : IMAGE_FIELDS) {
			if (f[0].equals(imgType)) {
				return f[1];
			}
		}
		return null;
	}

	static JsonObject find(State state, JsonObject driver) {
		return state.find("identifications", "userId", str(driver, "userId"));
	}

	static JsonObject findOrMake(State state, JsonObject driver) {
		JsonObject ident = find(state, driver);
		if (ident == null) {
			ident = new JsonObject();
			ident.addProperty("userId", str(driver, "userId"));
			state.list("identifications").add(ident);
		}
		return ident;
	}

	/** Stores the name and the form fields sent (empty ones left as they were). */
	private static void save(StandInServer.Request req, JsonObject driver, JsonObject ident) {
		ident.addProperty("userName", req.param("userName"));
		driver.addProperty("userName", req.param("userName"));
		for (String f : FORM_FIELDS) {
			if (!req.param(f).isEmpty() && !"null".equals(req.param(f))) {
				ident.addProperty(f, req.param(f));
			}
		}
	}
}
