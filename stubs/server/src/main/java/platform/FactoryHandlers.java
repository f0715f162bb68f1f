/*
 * Part of the stand-in platform server: factory entry and the driver's e-bill registration. The
 * seed's "factories" are the factories' loading and unloading ports ({portId, portName, gateName,
 * outGate, contacts, lng, lat, radiusKm}); "factoryTasks" are the drivers' entry tasks (by orderId,
 * for a driver's mobile, at a portId, with the IntoFactoryData row fields: ebillId, vehicleNum,
 * productName, zxType, planTime, status "00" to sign in, "10" signed in, "20" called, "30" entered,
 * "40" left, "90" cancelled). Signing in is allowed within the port's radius and gives the task its
 * place in the port's queue and its QR code (a picture served at /files/); the gate's scans of that
 * code move a called task in ("20" to "30") and an entered one out ("30" to "40"), through the same
 * enterOutOperation. The e-bill registration (eBillDriverSave) is kept on the driver's record in
 * "identifications", which TBQueryAuthenticationInformation answers with.
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static platform.StandInServer.fail;
import static platform.StandInServer.loggedIn;
import static platform.StandInServer.ok;
import static platform.State.str;

class FactoryHandlers {

	/** The row fields a task takes from its port. */
	private static final String[] PORT_FIELDS = {"portName", "gateName", "outGate", "contacts"};

	static void register(Map<String, StandInServer.RequestHandler> table) {
		// 进出厂任务 (IntoFactoryData): the driver's open tasks; with status "40" the finished ones (history)
		table.put("enterOutWarehouse", loggedIn((req, driver) -> {
			boolean history = "40".equals(req.param("status"));
			JsonArray rows = new JsonArray();
			for (JsonElement e : list(req.state, "factoryTasks")) {
				JsonObject task = e.getAsJsonObject();
				boolean done = "40".equals(str(task, "status")) || "90".equals(str(task, "status"));
				if (str(task, "mobile").equals(str(driver, "mobile")) && done == history) {
					rows.add(row(req.state, task));
				}
			}
			JsonObject reply = ok();
			reply.add("signTaskList", rows);
			return reply;
		}));
		// 签到 / 进厂 / 出厂: status is the task's present status, orderId the task, lng and lat the place
		table.put("enterOutOperation", loggedIn((req, driver) -> {
			JsonObject task = find(list(req.state, "factoryTasks"), "orderId", req.param("orderId"));
			if (task == null || !str(task, "mobile").equals(str(driver, "mobile"))) {
				return fail("任务不存在");
			}
			if (!str(task, "status").equals(req.param("status"))) {
				return fail("任务状态已变化，请刷新");
			}
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			switch (str(task, "status")) {
				case "00": {
					JsonObject port = find(list(req.state, "factories"), "portId", str(task, "portId"));
					double km = distanceKm(number(req.param("lat")), number(req.param("lng")),
							number(str(port, "lat")), number(str(port, "lng")));
					if (Double.isNaN(km) || km > number(str(port, "radiusKm"))) {
						return fail("不在签到范围内，请到达厂区附近后签到");
					}
					int ahead = 0;
					for (JsonElement e : list(req.state, "factoryTasks")) {
						JsonObject t = e.getAsJsonObject();
						if (str(t, "portId").equals(str(task, "portId")) && ("10".equals(str(t, "status")) || "20".equals(str(t, "status")))) {
							ahead++;
						}
					}
					task.addProperty("status", "10");
					task.addProperty("statusName", "已签到");
					task.addProperty("startDate", now);
					task.addProperty("frontNum", String.valueOf(ahead));
					task.addProperty("queuePosition", String.valueOf(ahead + 1));
					try {
						task.addProperty("codeUrl", req.state.storeFile("qr_" + str(task, "orderId") + ".png",
								State.drawCode(str(task, "orderId"))));
					} catch (IOException e) {
						throw new UncheckedIOException(e);
					}
					return ok();
				}
				case "20":
					task.addProperty("status", "30");
					task.addProperty("statusName", "已进厂");
					task.addProperty("enterTime", now);
					return ok();
				case "30":
					task.addProperty("status", "40");
					task.addProperty("statusName", "已出厂");
					task.addProperty("etime", now);
					task.addProperty("outTime", now);
					return ok();
				default:
					return fail("当前状态不能操作");
			}
		}));
		// 电子运单司机注册: driverName, vehicleNum, desctransportType and the photo parts; awaits the audit
		table.put("eBillDriverSave", loggedIn((req, driver) -> {
			if (req.param("driverName").trim().isEmpty() || req.param("vehicleNum").trim().isEmpty()) {
				return fail("请输入用户信息和车牌号");
			}
			String type = req.param("desctransportType");
			if (!type.matches("[1-4]0")) {
				return fail("请选择类型");
			}
			JsonObject ident = find(list(req.state, "identifications"), "userId", str(driver, "userId"));
			if (ident == null) {
				ident = new JsonObject();
				ident.addProperty("userId", str(driver, "userId"));
				list(req.state, "identifications").add(ident);
			}
			for (String part : new String[] {"dlsFacePhoto", "dlsPagePhoto", "cidFacePhoto", "cidBackPhoto"}) {
				if (req.files.containsKey(part)) {
					ident.addProperty(part, req.files.get(part));
				}
			}
			boolean needsId = "10".equals(type) || "20".equals(type);
			for (String part : needsId ? new String[] {"dlsFacePhoto", "dlsPagePhoto", "cidFacePhoto", "cidBackPhoto"}
					: new String[] {"dlsFacePhoto", "dlsPagePhoto"}) {
				if (str(ident, part).isEmpty()) {
					return fail("请上传全部证件照片");
				}
			}
			ident.addProperty("driverName", req.param("driverName").trim());
			ident.addProperty("vehicleNum", req.param("vehicleNum").trim());
			ident.addProperty("desctransportType", type);
			ident.addProperty("driverAuditStatus", "10");
			ident.addProperty("driverAuditStatusName", "审核中");
			ident.addProperty("auditOpinion", "等待审核");
			ident.addProperty("status", "10");
			return ok();
		}));
	}

	private static JsonArray list(State state, String name) {
		if (!state.data.has(name)) {
			state.data.add(name, new JsonArray());
		}
		return state.list(name);
	}

	private static JsonObject find(JsonArray list, String field, String value) {
		for (JsonElement e : list) {
			if (str(e.getAsJsonObject(), field).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A task's row: its fields with its port's names, the queue as "port-place". */
	private static JsonObject row(State state, JsonObject task) {
		JsonObject row = task.deepCopy();
		row.remove("mobile");
		JsonObject port = find(list(state, "factories"), "portId", str(task, "portId"));
		if (port != null) {
			for (String f : PORT_FIELDS) {
				row.addProperty(f, str(port, f));
			}
			row.addProperty("queueMember", str(port, "portName"));
		}
		row.addProperty("nowTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return row;
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	/** Great-circle distance in km. */
	private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
