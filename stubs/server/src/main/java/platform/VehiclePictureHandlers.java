/*
 * Part of the stand-in platform server: picture lists, car heights, my drivers and putting a vehicle
 * on a driver. Pictures sent for a waybill (uploadThInfoImages) go into the waybill's "uploads"
 * ({memo1: the uploaded_file kind, url, fileId}); return-slip pictures (submitPic) into "returnSlips"
 * ({userId, uploadBatchId, time, pics}); certificate pictures (submitEnterpriseCertificate) into
 * "enterpriseCertificates" ({userId, fileType, fileId, url}). The seed's "fleets" are the drivers a
 * fleet owner manages ({ownerId, canWithdrawFlag, drivers: [{driverUserId, liftLimit, quota,
 * withdrawFlag}]}). Replies carry the Gson fields of ThInfoData/BaseData (the uploads), CarHeightData,
 * MyDriverData, GetMyVehicleData and UpdateCarDriverData. Pictures are kept as their paths (/files/NAME).
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import static platform.StandInServer.fail;
import static platform.StandInServer.loggedIn;
import static platform.StandInServer.ok;
import static platform.State.str;

class VehiclePictureHandlers {

	static void register(Map<String, StandInServer.RequestHandler> table) {
		// 运单图片: waybillId (and loadingBilldId) of the driver's waybill, uploaded_file the picture kind,
		// the new pictures as parts, delImage the JSON list [{fileId, filepath}] of pictures to drop
		table.put("uploadThInfoImages", loggedIn((req, driver) -> {
			JsonObject waybill = null;
			for (JsonElement e : list(req.state, "waybills")) {
				JsonObject w = e.getAsJsonObject();
				if (!req.param("waybillId").isEmpty() && str(w, "waybillId").equals(req.param("waybillId"))
						&& str(w, "userId").equals(str(driver, "userId"))) {
					waybill = w;
				}
			}
			if (waybill == null) {
				return fail("运单不存在");
			}
			if (!waybill.has("uploads")) {
				waybill.add("uploads", new JsonArray());
			}
			JsonArray uploads = waybill.getAsJsonArray("uploads");
			int dropped = drop(uploads, req.param("delImage"));
			if (req.files.isEmpty() && dropped == 0) {
				return fail("没有图片");
			}
			for (String url : req.files.values()) {
				JsonObject pic = new JsonObject();
				pic.addProperty("memo1", req.param("uploaded_file"));
				pic.addProperty("url", req.state.path(url));
				pic.addProperty("fileId", String.valueOf(next(req.state)));
				uploads.add(pic);
			}
			return ok();
		}));
		// 返单图片: picNum pictures as parts, into the batch uploadBatchId (a new batch when it is empty)
		table.put("submitPic", loggedIn((req, driver) -> {
			if (req.files.isEmpty()) {
				return fail("没有图片");
			}
			JsonObject slip = null;
			String batch = req.param("uploadBatchId");
			if (!batch.isEmpty()) {
				for (JsonElement e : list(req.state, "returnSlips")) {
					JsonObject s = e.getAsJsonObject();
					if (str(s, "uploadBatchId").equals(batch) && str(s, "userId").equals(str(driver, "userId"))) {
						slip = s;
					}
				}
				if (slip == null) {
					return fail("批次不存在");
				}
			} else {
				slip = new JsonObject();
				slip.addProperty("userId", str(driver, "userId"));
				slip.addProperty("uploadBatchId", String.valueOf(next(req.state)));
				slip.add("pics", new JsonArray());
				list(req.state, "returnSlips").add(slip);
			}
			slip.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			for (String url : req.files.values()) {
				slip.getAsJsonArray("pics").add(req.state.path(url));
			}
			return ok();
		}));
		// 证件图片: uploaded_file the kind, the new pictures as parts, delImage the pictures to drop
		table.put("submitEnterpriseCertificate", loggedIn((req, driver) -> {
			JsonArray mine = new JsonArray();
			for (JsonElement e : list(req.state, "enterpriseCertificates")) {
				if (str(e.getAsJsonObject(), "userId").equals(str(driver, "userId"))) {
					mine.add(e);
				}
			}
			int dropped = drop(mine, req.param("delImage"));
			if (req.files.isEmpty() && dropped == 0) {
				return fail("没有图片");
			}
			Iterator<JsonElement> it = list(req.state, "enterpriseCertificates").iterator();
			while (it.hasNext()) {
				JsonElement e = it.next();
				if (str(e.getAsJsonObject(), "userId").equals(str(driver, "userId")) && !mine.contains(e)) {
					it.remove();
				}
			}
			for (String url : req.files.values()) {
				JsonObject pic = new JsonObject();
				pic.addProperty("userId", str(driver, "userId"));
				pic.addProperty("fileType", req.param("uploaded_file"));
				pic.addProperty("fileId", String.valueOf(next(req.state)));
				pic.addProperty("url", req.state.path(url));
				list(req.state, "enterpriseCertificates").add(pic);
			}
			return ok();
		}));
		// 车底高车厢高: the driver's default vehicle
		table.put("tBVehicleBottomCarriageHighAction", loggedIn((req, driver) -> {
			JsonObject vehicle = VehicleHandlers.defaultVehicle(req.state, driver);
			if (vehicle == null) {
				return fail("请检查当前司机是否绑定车辆");
			}
			JsonObject reply = ok();
			reply.addProperty("vehicleBottomHigh", str(vehicle, "vehicleBottomHigh"));
			reply.addProperty("vehicleCarriageHigh", str(vehicle, "vehicleCarriageHigh"));
			return reply;
		}));
		// 保存车底高车厢高: vehicleNumber (a plate bound to the driver), vehicleBottomHigh, vehicleCarriageHigh
		table.put("tBVehicleBottomCarriageHighSaveAction", loggedIn((req, driver) -> {
			JsonObject vehicle = myVehicle(req.state, driver, "vehicleNum", req.param("vehicleNumber"));
			if (vehicle == null) {
				return fail("车辆不存在");
			}
			if (!number(req.param("vehicleBottomHigh")) || !number(req.param("vehicleCarriageHigh"))) {
				return fail("请输入正确的高度");
			}
			vehicle.addProperty("vehicleBottomHigh", req.param("vehicleBottomHigh"));
			vehicle.addProperty("vehicleCarriageHigh", req.param("vehicleCarriageHigh"));
			return ok();
		}));
		// 我的司机: the owner's drivers whose name or mobile contains queryCondition
		table.put("getMyDriverNew", loggedIn((req, driver) -> {
			JsonObject fleet = req.state.find("fleets", "ownerId", str(driver, "userId"));
			JsonObject reply = ok();
			JsonArray rows = new JsonArray();
			reply.addProperty("canWithdrawFlag", fleet == null ? "0" : str(fleet, "canWithdrawFlag"));
			if (fleet != null) {
				for (JsonElement e : fleet.getAsJsonArray("drivers")) {
					JsonObject member = e.getAsJsonObject();
					JsonObject d = req.state.find("drivers", "userId", str(member, "driverUserId"));
					if (d == null) {
						continue;
					}
					String q = req.param("queryCondition");
					if (!q.isEmpty() && !str(d, "userName").contains(q) && !str(d, "mobile").contains(q)) {
						continue;
					}
					JsonObject row = new JsonObject();
					row.addProperty("id", str(member, "driverUserId"));
					row.addProperty("driverUserId", str(member, "driverUserId"));
					row.addProperty("name", str(d, "userName"));
					row.addProperty("mobile", str(d, "mobile"));
					row.addProperty("liftLimit", str(member, "liftLimit"));
					row.addProperty("quota", str(member, "quota"));
					row.addProperty("withdrawFlag", str(member, "withdrawFlag"));
					rows.add(row);
				}
			}
			reply.add("driverList", rows);
			return reply;
		}));
		// 司机提现设置: driverUserId of the owner's driver, liftLimit, quota, type "20" on / "10" off
		table.put("withdrawalsEdit", loggedIn((req, driver) -> {
			JsonObject fleet = req.state.find("fleets", "ownerId", str(driver, "userId"));
			if (fleet == null || !"1".equals(str(fleet, "canWithdrawFlag"))) {
				return fail("很抱歉,您暂未开通此功能权限");
			}
			JsonObject member = null;
			for (JsonElement e : fleet.getAsJsonArray("drivers")) {
				if (str(e.getAsJsonObject(), "driverUserId").equals(req.param("driverUserId"))) {
					member = e.getAsJsonObject();
				}
			}
			if (member == null) {
				return fail("司机不存在");
			}
			if (!number(req.param("liftLimit")) || !number(req.param("quota"))) {
				return fail("请输入正确的金额");
			}
			member.addProperty("liftLimit", req.param("liftLimit"));
			member.addProperty("quota", req.param("quota"));
			member.addProperty("withdrawFlag", "20".equals(req.param("type")) ? "1" : "0");
			return ok();
		}));
		// 我的车辆: the vehicles bound to the driver
		table.put("getMyVehicle", loggedIn((req, driver) -> {
			JsonObject reply = ok();
			JsonArray rows = new JsonArray();
			for (JsonElement e : req.state.list("vehicleRelations")) {
				JsonObject r = e.getAsJsonObject();
				JsonObject v = req.state.find("vehicles", "vehicleId", str(r, "vehicleId"));
				if (v == null || !str(r, "driverId").equals(str(driver, "userId"))) {
					continue;
				}
				JsonObject row = new JsonObject();
				row.addProperty("carId", str(v, "vehicleId"));
				row.addProperty("infoName", str(v, "tailgateName"));
				row.addProperty("number", str(v, "vehicleNum"));
				row.addProperty("status", "10".equals(str(v, "vehicleLogisticsStatus")) ? "空闲" : "在途");
				rows.add(row);
			}
			reply.add("vehicle", rows);
			return reply;
		}));
		// 调配车辆: carId (one of the owner's vehicles) goes to driverId (one of the owner's drivers),
		// replacing the driver's oldCarId when it is given
		table.put("updateCarDriver", loggedIn((req, driver) -> {
			JsonObject vehicle = myVehicle(req.state, driver, "vehicleId", req.param("carId"));
			if (vehicle == null) {
				return fail("车辆不存在");
			}
			JsonObject fleet = req.state.find("fleets", "ownerId", str(driver, "userId"));
			boolean mine = false;
			if (fleet != null) {
				for (JsonElement e : fleet.getAsJsonArray("drivers")) {
					mine |= str(e.getAsJsonObject(), "driverUserId").equals(req.param("driverId"));
				}
			}
			if (!mine) {
				return fail("司机不存在");
			}
			Iterator<JsonElement> it = req.state.list("vehicleRelations").iterator();
			while (it.hasNext()) {
				JsonObject r = it.next().getAsJsonObject();
				if (str(r, "driverId").equals(req.param("driverId"))
						&& (str(r, "vehicleId").equals(req.param("oldCarId")) || str(r, "vehicleId").equals(req.param("carId")))) {
					it.remove();
				}
			}
			JsonObject r = new JsonObject();
			r.addProperty("relationId", String.valueOf(next(req.state)));
			r.addProperty("vehicleId", str(vehicle, "vehicleId"));
			r.addProperty("driverId", req.param("driverId"));
			r.addProperty("status", "10");
			req.state.list("vehicleRelations").add(r);
			JsonObject reply = ok();
			reply.addProperty("number", str(vehicle, "vehicleNum"));
			reply.addProperty("load", str(vehicle, "freightQty"));
			reply.addProperty("info", str(vehicle, "tailgateName"));
			reply.addProperty("tailgate", str(vehicle, "tailgate"));
			reply.addProperty("vin", str(vehicle, "vin"));
			reply.addProperty("engine", str(vehicle, "engine"));
			reply.addProperty("model", str(vehicle, "brand"));
			reply.addProperty("owner", str(driver, "userName"));
			return reply;
		}));
	}

	/** A vehicle bound to the driver whose field has the value, or null. */
	private static JsonObject myVehicle(State state, JsonObject driver, String field, String value) {
		JsonObject v = value.isEmpty() ? null : state.find("vehicles", field, value);
		if (v == null) {
			return null;
		}
		for (JsonElement e : state.list("vehicleRelations")) {
			JsonObject r = e.getAsJsonObject();
			if (str(r, "driverId").equals(str(driver, "userId")) && str(r, "vehicleId").equals(str(v, "vehicleId"))) {
				return v;
			}
		}
		return null;
	}

	/** Drops the pictures named in the JSON list [{fileId, filepath}]; how many went. */
	private static int drop(JsonArray pics, String delImage) {
		if (delImage.isEmpty()) {
			return 0;
		}
		int n = 0;
		for (JsonElement d : JsonParser.parseString(delImage).getAsJsonArray()) {
			Iterator<JsonElement> it = pics.iterator();
			while (it.hasNext()) {
				JsonObject p = it.next().getAsJsonObject();
				if (str(p, "fileId").equals(str(d.getAsJsonObject(), "fileId"))
						|| str(p, "url").equals(str(d.getAsJsonObject(), "filepath"))) {
					it.remove();
					n++;
				}
			}
		}
		return n;
	}

	private static boolean number(String s) {
		try {
			return Double.parseDouble(s) >= 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static JsonArray list(State state, String name) {
		if (!state.data.has(name)) {
			state.data.add(name, new JsonArray());
		}
		return state.list(name);
	}

	private static long lastId = 90000;

	/** A new id for the records this class makes (called with the state locked). */
	private static long next(State state) {
		return ++lastId;
	}
}
