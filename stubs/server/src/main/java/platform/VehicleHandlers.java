/*
 * Part of the stand-in platform server: the driver's vehicles. The seed's "vehicles" are the
 * platform's vehicle records (by vehicleId and vehicleNum, with the IdentificationData field names:
 * heights, dates, option codes with their names, document photo paths); "vehicleRelations" bind a
 * vehicle to a driver ({relationId, vehicleId, driverId, status}, status "10" the driver's default
 * vehicle, "20" another). The default vehicle's plate is also the driver's "vehicle".
 * "vehicleIntegrals" are the score entries per vehicle ({vehicleId, typeName, integral}); the option
 * lists of the vehicle form are the seed's vehicleColourList, tailgateList, emissionList, gpsTypeList
 * and vehicleBodyColorList. Replies carry the Gson fields of CarData (myVehicle), ChangeCarData
 * (myVehicleDefault, myVehicleDefaultNew), AddCarData (myVehicleAdd), IdentificationData
 * (tBvVehicleDetailsAction), ScoreListData (ygAppointVehicleIntegral) and BaseData.
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import static platform.StandInServer.fail;
import static platform.StandInServer.loggedIn;
import static platform.StandInServer.ok;
import static platform.State.str;

class VehicleHandlers {

	/** The option lists of the vehicle form, with the code field and the vehicle field that keeps the name. */
	static final String[][] OPTION_LISTS = {
			{"vehicleColourList", "codeValue", "vehicleColour", "vehicleColourName"},
			{"tailgateList", "codeValue", "tailgate", "tailgateName"},
			{"emissionList", "codeValue", "emission", "emissionName"},
			{"gpsTypeList", "codeValue", "gpsType", "gpsTypeName"},
			{"vehicleBodyColorList", "codeSeq", "vehicleBodyColor", "vehicleBodyColorName"}};

	/** The save's parameters that are stored under another name (the photo paths). */
	private static final String[][] RENAMED = {
			{"drivingLicensePhoto", "travelLicenseImg"}, {"drivingLicenseBackphoto", "drivingLicenseBackImg"},
			{"headPhoto", "imagepathCt"}, {"bodyPhoto", "imagepathCs"}, {"tailPhoto", "imagepathCw"},
			{"insurancePhoto", "imagepathBx"}};

	/** The request's own parameters, never stored on a vehicle. */
	private static final String[] NOT_STORED = {"requestid", "timestamp", "ostype", "version", "token", "toProjectId",
			"userId", "userName", "carNumber", "addFromType", "carNumberNew", "vinNew", "driveCardDate",
			"drivercardYxtime", "limitBegDate", "limitEndDate"};

	static void register(Map<String, StandInServer.RequestHandler> table) {
		// 我的车辆 (CarData): the driver's vehicles, the default one with status "10"
		table.put("myVehicle", loggedIn((req, driver) -> {
			JsonArray list = new JsonArray();
			for (JsonObject relation : relations(req.state, driver)) {
				JsonObject vehicle = req.state.find("vehicles", "vehicleId", str(relation, "vehicleId"));
				if (vehicle == null) {
					continue;
				}
				JsonObject row = new JsonObject();
				row.addProperty("vehicleId", str(vehicle, "vehicleId"));
				row.addProperty("vehicleNum", str(vehicle, "vehicleNum"));
				row.addProperty("status", str(relation, "status"));
				row.addProperty("relationId", str(relation, "relationId"));
				row.addProperty("driverId", str(relation, "driverId"));
				row.addProperty("freightQty", str(vehicle, "freightQty"));
				row.addProperty("tailgateName", str(vehicle, "tailgateName"));
				row.addProperty("register", str(vehicle, "register"));
				list.add(row);
			}
			JsonObject reply = ok();
			reply.add("vehicleList", list);
			return reply;
		}));
		// 修改车牌号: id (vehicleId), oldVehicleNum, newVehicleNum
		table.put("updateVehicleNum", loggedIn((req, driver) -> {
			JsonObject vehicle = req.state.find("vehicles", "vehicleId", req.param("id"));
			if (vehicle == null || relation(req.state, driver, str(vehicle, "vehicleId")) == null) {
				return fail("未找到该车辆");
			}
			if (!str(vehicle, "vehicleNum").equals(req.param("oldVehicleNum"))) {
				return fail("原车牌号不符");
			}
			String plate = req.param("newVehicleNum").trim();
			if (plate.isEmpty()) {
				return fail("请输入车牌号");
			}
			JsonObject other = req.state.find("vehicles", "vehicleNum", plate);
			if (other != null && other != vehicle) {
				return fail("该车牌号已存在");
			}
			if (str(driver, "vehicle").equals(str(vehicle, "vehicleNum"))) {
				driver.addProperty("vehicle", plate);
			}
			vehicle.addProperty("vehicleNum", plate);
			return ok();
		}));
		// 设为默认车辆 (ChangeCarData): relationId, driverId
		StandInServer.RequestHandler makeDefault = loggedIn((req, driver) -> {
			JsonObject chosen = req.state.find("vehicleRelations", "relationId", req.param("relationId"));
			if (chosen == null || !str(chosen, "driverId").equals(str(driver, "userId"))
					|| !req.param("driverId").equals(str(driver, "userId"))) {
				return fail("未找到该车辆");
			}
			JsonObject vehicle = req.state.find("vehicles", "vehicleId", str(chosen, "vehicleId"));
			if (vehicle == null) {
				return fail("未找到该车辆");
			}
			setDefault(req.state, driver, chosen, vehicle);
			JsonObject reply = ok();
			reply.addProperty("isDefault", "10");
			return reply;
		});
		table.put("myVehicleDefault", makeDefault);
		table.put("myVehicleDefaultNew", makeDefault);
		// 解绑车辆: id (relationId); unbinding the default vehicle leaves the driver without one
		table.put("tBRelieveRelationshipAction", loggedIn((req, driver) -> {
			JsonObject relation = req.state.find("vehicleRelations", "relationId", req.param("id"));
			if (relation == null || !str(relation, "driverId").equals(str(driver, "userId"))) {
				return fail("未找到该车辆");
			}
			req.state.list("vehicleRelations").remove(relation);
			if ("10".equals(str(relation, "status"))) {
				driver.addProperty("vehicle", "");
			}
			return ok();
		}));
		// 新增车辆 (AddCarData): vehicleNum; a vehicle the platform knows is bound at once (isRelation "10"),
		// a new plate answers isRelation "20" and is registered with its documents (tBSaveVehicleTwoNew)
		table.put("myVehicleAdd", loggedIn((req, driver) -> {
			String plate = req.param("vehicleNum").trim();
			if (plate.isEmpty()) {
				return fail("请输入车牌号");
			}
			JsonObject vehicle = req.state.find("vehicles", "vehicleNum", plate);
			JsonObject reply = ok();
			if (vehicle == null) {
				reply.addProperty("isRelation", "20");
				return reply;
			}
			if (relation(req.state, driver, str(vehicle, "vehicleId")) != null) {
				return fail("该车辆已在您的车辆中");
			}
			bind(req.state, driver, vehicle);
			reply.addProperty("isRelation", "10");
			reply.addProperty("vehicleId", str(vehicle, "vehicleId"));
			reply.addProperty("travelLicenseImg", str(vehicle, "travelLicenseImg"));
			reply.addProperty("drivingLicenseBackImg", str(vehicle, "drivingLicenseBackImg"));
			return reply;
		}));
		// 新增车辆上传照片: vehicleNum, the form fields and the pictures (imagepath, imagepathXszfm, imagepathCt, ...)
		table.put("myVehicleImageNew", loggedIn((req, driver) -> {
			String plate = req.param("vehicleNum").trim();
			if (plate.isEmpty()) {
				return fail("请输入车牌号");
			}
			if (!req.files.containsKey("imagepath") || !req.files.containsKey("imagepathXszfm")) {
				return fail("请上传行驶证正反面照片");
			}
			JsonObject vehicle = vehicleFor(req.state, driver, plate);
			store(req, vehicle);
			for (Entry<String, String> f : req.files.entrySet()) {
				String field = f.getKey().equals("imagepath") ? "travelLicenseImg"
						: f.getKey().equals("imagepathXszfm") ? "drivingLicenseBackImg" : f.getKey();
				vehicle.addProperty(field, path(req.state, f.getValue()));
			}
			return ok();
		}));
		// 保存车辆信息 (CarRegisterActivity, AddCarInfoActivity, AddCarPicActivity): carNumber with the form fields
		// sent; the vehicle becomes the driver's default
		table.put("tBSaveVehicleNew", loggedIn((req, driver) -> {
			String plate = req.param("carNumber").trim();
			if (plate.isEmpty() || "null".equals(plate)) {
				return fail("请输入车牌号");
			}
			JsonObject vehicle = vehicleFor(req.state, driver, plate);
			store(req, vehicle);
			copyPhotos(req.state, driver, vehicle);
			setDefault(req.state, driver, relation(req.state, driver, str(vehicle, "vehicleId")), vehicle);
			return ok();
		}));
		// 提交车辆认证信息 (CarRegisterActivityNew, NormalCarRegister): carNumber with the long form; the
		// driving licence's front is needed, sent or uploaded before; the vehicle becomes the default one
		table.put("tBSaveVehicleTwoNew", loggedIn((req, driver) -> {
			String plate = req.param("carNumber").trim();
			if (plate.isEmpty() || "null".equals(plate)) {
				return fail("请输入车牌号");
			}
			JsonObject vehicle = vehicleFor(req.state, driver, plate);
			store(req, vehicle);
			copyPhotos(req.state, driver, vehicle);
			if (str(vehicle, "travelLicenseImg").isEmpty()) {
				return fail("请上传行驶证正面照片");
			}
			vehicle.addProperty("vehicleLogisticsStatus", "30");
			setDefault(req.state, driver, relation(req.state, driver, str(vehicle, "vehicleId")), vehicle);
			return ok();
		}));
		// 车辆详情 (IdentificationData): carNumber, vehicleId of one of the driver's vehicles
		table.put("tBvVehicleDetailsAction", loggedIn((req, driver) -> {
			JsonObject vehicle = req.state.find("vehicles", "vehicleId", req.param("vehicleId"));
			if (vehicle == null) {
				vehicle = req.state.find("vehicles", "vehicleNum", req.param("carNumber"));
			}
			if (vehicle == null || relation(req.state, driver, str(vehicle, "vehicleId")) == null) {
				return fail("未找到该车辆");
			}
			JsonObject reply = ok();
			for (Entry<String, JsonElement> e : vehicle.entrySet()) {
				reply.add(e.getKey(), e.getValue());
			}
			reply.addProperty("carNumber", str(vehicle, "vehicleNum"));
			return reply;
		}));
		// 车辆积分明细 (ScoreListData): the entries of the plate sent (vehicleNumber), else of the driver's default vehicle
		table.put("ygAppointVehicleIntegral", loggedIn((req, driver) -> {
			String plate = req.param("vehicleNumber");
			if (plate.isEmpty() || "null".equals(plate)) {
				plate = str(driver, "vehicle");
			}
			JsonObject vehicle = req.state.find("vehicles", "vehicleNum", plate);
			if (vehicle == null || relation(req.state, driver, str(vehicle, "vehicleId")) == null) {
				return fail("未找到该车辆");
			}
			JsonArray list = new JsonArray();
			for (JsonElement e : req.state.list("vehicleIntegrals")) {
				if (str(e.getAsJsonObject(), "vehicleId").equals(str(vehicle, "vehicleId"))) {
					JsonObject row = new JsonObject();
					row.addProperty("typeName", str(e.getAsJsonObject(), "typeName"));
					row.addProperty("integral", str(e.getAsJsonObject(), "integral"));
					list.add(row);
				}
			}
			JsonObject reply = ok();
			reply.add("vehicleIntegralList", list);
			return reply;
		}));
	}

	/** Upload imgType to the IdcardData field that carries the stored picture's path back to the vehicle forms. */
	private static final String[][] UPLOAD_NAMES = {
			{"XSZ", "drivingLicensePhoto"}, {"XSZFM", "drivingLicenseBackphoto"}, {"CT", "headPhoto"},
			{"CW", "tailPhoto"}, {"CS", "bodyPhoto"}, {"BX", "insurancePhoto"}, {"DLYSZ", "roadPermitPhoto"},
			{"CLDJZ", "registerPhoto"}, {"GCXSZ", "bodyDrivingImg"}, {"GCXSZFM", "bodyDrivingBackImg"},
			{"HBZ2", "environmentPhoto2"}, {"YYZZ", "businessLicensePhoto"}};

	/** Adds the uploaded picture's path (TBUpAuthenticationImage, tBUpAuthenticationImageNewAction) under its IdcardData name. */
	static void uploadReply(JsonObject reply, String imgType, String path) {
		for (String[] n : UPLOAD_NAMES) {
			if (n[0].equals(imgType)) {
				reply.addProperty(n[1], path);
			}
		}
	}

	/** The driver's default vehicle record, or null. */
	static JsonObject defaultVehicle(State state, JsonObject driver) {
		for (JsonObject relation : relations(state, driver)) {
			if ("10".equals(str(relation, "status"))) {
				return state.find("vehicles", "vehicleId", str(relation, "vehicleId"));
			}
		}
		return null;
	}

	private static java.util.List<JsonObject> relations(State state, JsonObject driver) {
		java.util.List<JsonObject> list = new java.util.ArrayList<>();
		for (JsonElement e : state.list("vehicleRelations")) {
			if (str(e.getAsJsonObject(), "driverId").equals(str(driver, "userId"))) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	private static JsonObject relation(State state, JsonObject driver, String vehicleId) {
		for (JsonObject r : relations(state, driver)) {
			if (str(r, "vehicleId").equals(vehicleId)) {
				return r;
			}
		}
		return null;
	}

	private static JsonObject bind(State state, JsonObject driver, JsonObject vehicle) {
		JsonObject r = new JsonObject();
		r.addProperty("relationId", String.valueOf(next(state, "vehicleRelations", "relationId")));
		r.addProperty("vehicleId", str(vehicle, "vehicleId"));
		r.addProperty("driverId", str(driver, "userId"));
		r.addProperty("status", "20");
		state.list("vehicleRelations").add(r);
		return r;
	}

	/** The vehicle with the plate, made when the platform does not know it, and bound to the driver. */
	private static JsonObject vehicleFor(State state, JsonObject driver, String plate) {
		JsonObject vehicle = state.find("vehicles", "vehicleNum", plate);
		if (vehicle == null) {
			vehicle = new JsonObject();
			vehicle.addProperty("vehicleId", String.valueOf(next(state, "vehicles", "vehicleId")));
			vehicle.addProperty("vehicleNum", plate);
			state.list("vehicles").add(vehicle);
		}
		if (relation(state, driver, str(vehicle, "vehicleId")) == null) {
			bind(state, driver, vehicle);
		}
		return vehicle;
	}

	private static void setDefault(State state, JsonObject driver, JsonObject chosen, JsonObject vehicle) {
		for (JsonObject r : relations(state, driver)) {
			r.addProperty("status", r == chosen ? "10" : "20");
		}
		driver.addProperty("vehicle", str(vehicle, "vehicleNum"));
	}

	/** Stores the form's fields that were sent (empty and "null" ones left as they were), with the option names. */
	private static void store(StandInServer.Request req, JsonObject vehicle) {
		for (Entry<String, String> p : req.params.entrySet()) {
			String v = p.getValue();
			if (v.isEmpty() || "null".equals(v) || java.util.Arrays.asList(NOT_STORED).contains(p.getKey())) {
				continue;
			}
			String field = p.getKey();
			for (String[] r : RENAMED) {
				if (r[0].equals(field)) {
					field = r[1];
				}
			}
			vehicle.addProperty(field, v);
		}
		for (String[] o : OPTION_LISTS) {
			String code = str(vehicle, o[2]);
			for (JsonElement e : req.state.list(o[0])) {
				if (str(e.getAsJsonObject(), o[1]).equals(code)) {
					vehicle.addProperty(o[3], str(e.getAsJsonObject(), "codeDesc"));
				}
			}
		}
		vehicle.addProperty("emissionStandard", str(vehicle, "emission"));
		vehicle.addProperty("emissionStandardName", str(vehicle, "emissionName"));
	}

	/** The document photos the driver uploaded for this plate (TBUpAuthenticationImage) that the vehicle lacks. */
	private static void copyPhotos(State state, JsonObject driver, JsonObject vehicle) {
		JsonObject ident = IdentificationHandlers.find(state, driver);
		if (ident == null) {
			return;
		}
		for (String f : new String[] {"travelLicenseImg", "drivingLicenseBackImg", "imagepathCt", "imagepathCw",
				"imagepathCs", "imagepathBx", "roadPermitPhoto", "registerPhoto", "environmentPhoto2",
				"businessLicensePhoto", "bodyDrivingImg", "bodyDrivingBackImg"}) {
			if (str(vehicle, f).isEmpty() && !str(ident, f).isEmpty()) {
				vehicle.addProperty(f, str(ident, f));
			}
		}
	}

	private static String path(State state, String url) {
		return url.startsWith(state.url) ? url.substring(state.url.length()) : url;
	}

	private static int next(State state, String list, String field) {
		int max = 0;
		for (Iterator<JsonElement> it = state.list(list).iterator(); it.hasNext();) {
			try {
				max = Math.max(max, Integer.parseInt(str(it.next().getAsJsonObject(), field)));
			} catch (NumberFormatException e) {
				// ids that are no number are skipped
			}
		}
		return max + 1;
	}
}
