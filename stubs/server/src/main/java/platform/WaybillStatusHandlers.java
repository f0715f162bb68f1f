/*
 * A waybill's detail and status: the trace of its car step by step (updateOrderTrace: the car's current
 * status goes to the next, 9 (已派车) -> 10 到达仓库 -> 20 提货完成 -> 30 到达卸货点 -> 40 卸货完成, the time kept
 * under the status reached, the weights of a load or unload kept; 17 counts as 20; the waybill's status moves
 * with its car), cancelling the sign-off
 * (updateOrderTraceNew: 40 back to 30), the status page (getCarStatus, GetCarStatusData: the time of each
 * step reached, the photo sent at each step, the e-card flag), the return-slip code
 * (submitFdVerify: the waybill's fdVerifyCode), the fuel advance (sendOilAmount: at most canSendAmount,
 * which it lowers and adds to alerdyOilAmount), deleting a waybill not yet on the road (deleteBillAction)
 * the e-card application of an order loading (applyEcard: recorded as "eCardApplyTime", once)
 * and the car's line (getCarLine, GetCarLineData: start, end and the car's "gps" points).
 * The waybills are the seed's "waybills" (see WaybillTaskHandlers), each with "cars" [{id, number, name,
 * mobile, carStatus}], "carStatusNameNow" and "trace" {status: time}.
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static platform.StandInServer.fail;
import static platform.StandInServer.loggedIn;
import static platform.StandInServer.ok;
import static platform.State.str;

class WaybillStatusHandlers {

	private static final String[][] NEXT = {{"9", "10", "到达仓库"}, {"10", "20", "在途"}, {"17", "30", "到达卸货点"},
			{"20", "30", "到达卸货点"}, {"30", "40", "卸货完成"}};

	static void register(Map<String, StandInServer.RequestHandler> table) {
		// 更新运输状态: orderId (the waybill's id), carId, traceStatus (the status being left), weights
		table.put("updateOrderTrace", loggedIn((req, driver) -> {
			JsonObject w = byField(req.state, driver, "id", req.param("orderId"));
			JsonObject car = w == null ? null : car(w, req.param("carId"));
			if (car == null) {
				return fail("运单不存在");
			}
			String status = str(car, "carStatus");
			String trace = req.param("traceStatus");
			if (!trace.equals(status) && !("20".equals(trace) && "17".equals(status))) {
				return fail("运单状态已变更，请刷新");
			}
			for (String[] step : NEXT) {
				if (step[0].equals(status)) {
					if ("10".equals(status) || "30".equals(status)) {
						String prefix = "10".equals(status) ? "" : "end";
						w.addProperty(prefix.isEmpty() ? "carWgt" : "endCarWgt", req.param("carWeight"));
						w.addProperty(prefix.isEmpty() ? "grossWgt" : "endGrossWgt", req.param("allWeight"));
						w.addProperty(prefix.isEmpty() ? "netWgt" : "endNetWgt", req.param("netWeight"));
					}
					car.addProperty("carStatus", step[1]);
					w.addProperty("carStatusNameNow", step[2]);
					w.addProperty("statusNew", step[1]);
					w.addProperty("status", step[1]);
					trace(w).addProperty(step[1], now());
					return ok();
				}
			}
			return fail("当前状态不能提交");
		}));
		// 撤销签收: orderId; 卸货完成 (40) back to 到达卸货点 (30)
		table.put("updateOrderTraceNew", loggedIn((req, driver) -> {
			JsonObject w = byField(req.state, driver, "id", req.param("orderId"));
			if (w == null) {
				return fail("运单不存在");
			}
			JsonObject car = w.getAsJsonArray("cars").get(0).getAsJsonObject();
			if (!"40".equals(str(car, "carStatus"))) {
				return fail("当前状态不能撤销签收");
			}
			car.addProperty("carStatus", "30");
			w.addProperty("carStatusNameNow", "到达卸货点");
			w.addProperty("statusNew", "30");
			w.addProperty("status", "30");
			trace(w).remove("40");
			return ok();
		}));
		// 运输跟踪: tranOrderId, carId
		table.put("getCarStatus", loggedIn((req, driver) -> {
			JsonObject w = byField(req.state, driver, "tranOrderId", req.param("tranOrderId"));
			if (w == null) {
				return fail("运单不存在");
			}
			JsonObject car = w.getAsJsonArray("cars").get(0).getAsJsonObject();
			JsonObject t = trace(w);
			JsonObject reply = ok();
			reply.addProperty("carId", str(car, "id"));
			reply.addProperty("orderId", str(w, "id"));
			// loading (15..17) is shown as 到达仓库 (10) with the loading step in statusNew
			int status = (int) HomeHandlers.number(str(car, "carStatus"));
			reply.addProperty("currStatus", status >= 15 && status <= 17 ? "10" : str(car, "carStatus"));
			reply.addProperty("statusNew", str(car, "carStatus"));
			reply.addProperty("eCardFlag", str(w, "eCardFlag"));
			reply.addProperty("orderTime", str(w, "startTime"));
			reply.addProperty("waitLoadTime", str(t, "9"));
			reply.addProperty("arriveCkTime", str(t, "10"));
			reply.addProperty("loadTime", str(t, "20"));
			reply.addProperty("transitTime", str(t, "30"));
			reply.addProperty("waitUnloadTime", str(t, "40"));
			reply.addProperty("unloadTime", str(t, "40"));
			reply.addProperty("fdTime", str(t, "50"));
			reply.addProperty("canSendOil", str(w, "canSendOil"));
			reply.addProperty("alerdyOilAmount", str(w, "alerdyOilAmount"));
			reply.addProperty("canSendAmount", str(w, "canSendAmount"));
			// the photo sent at each step (the last one), as the path the page puts Config.PIC_DOMAIN before
			String[][] pictures = {{"9", "arriveCkImg"}, {"10", "loadImg"}, {"20", "transitImg"}, {"30", "waitUnloadImg"},
					{"50", "unloadImgNew"}};
			for (JsonElement e : w.has("uploads") ? w.getAsJsonArray("uploads") : new JsonArray()) {
				JsonObject up = e.getAsJsonObject();
				for (String[] p : pictures) {
					if (p[0].equals(str(up, "traceStatus"))) {
						reply.addProperty(p[1], req.state.path(str(up, "url")));
					}
				}
				if ("40".equals(str(up, "memo1"))) {
					reply.addProperty("otherPriceImg", req.state.path(str(up, "url")));
				}
			}
			reply.add("fdFileList", w.has("fdFiles") ? w.get("fdFiles") : new JsonArray());
			reply.add("leadSealOneImg", new JsonArray());
			reply.add("leadSealTwoImg", new JsonArray());
			return reply;
		}));
		// 返单验证码: waybillId, verifyCode
		table.put("submitFdVerify", loggedIn((req, driver) -> {
			JsonObject w = byField(req.state, driver, "waybillId", req.param("waybillId"));
			if (w == null) {
				return fail("运单不存在");
			}
			if (req.param("verifyCode").isEmpty() || !req.param("verifyCode").equals(str(w, "fdVerifyCode"))) {
				return fail("验证码错误");
			}
			w.addProperty("fdVerified", "1");
			return ok();
		}));
		// 预支油费: waybillId, oilAmount (at most canSendAmount)
		table.put("sendOilAmount", loggedIn((req, driver) -> {
			JsonObject w = byField(req.state, driver, "waybillId", req.param("waybillId"));
			if (w == null) {
				return fail("运单不存在");
			}
			double amount = HomeHandlers.number(req.param("oilAmount"));
			double can = HomeHandlers.number(str(w, "canSendAmount"));
			if (!(amount > 0) || amount > can) {
				return fail("预支金额超出可预支额度");
			}
			w.addProperty("canSendAmount", String.format("%.2f", can - amount));
			w.addProperty("alerdyOilAmount", String.format("%.2f", HomeHandlers.number(str(w, "alerdyOilAmount")) + amount));
			return ok();
		}));
		// 撤单: waybillNum; only until the goods are taken (car status 9 or 10)
		table.put("deleteBillAction", loggedIn((req, driver) -> {
			JsonObject w = byField(req.state, driver, "waybillId", req.param("waybillNum"));
			if (w == null) {
				return fail("运单不存在");
			}
			JsonArray cars = w.getAsJsonArray("cars");
			if (cars != null && cars.size() > 0 && HomeHandlers.number(str(cars.get(0).getAsJsonObject(), "carStatus")) > 10) {
				return fail("运输中的运单不能撤单");
			}
			req.state.list("waybills").remove(w);
			return ok();
		}));
		// 请求外出 (the e-card of an order loading, car status 15): waybillNum (waybillId), orderId (the waybill's
		// id); recorded once on the order, whose car goes on to 16 (装货完成) to wait for the card
		table.put("applyEcard", loggedIn((req, driver) -> {
			JsonObject w = byField(req.state, driver, "waybillId", req.param("waybillNum"));
			if (w == null || !str(w, "id").equals(req.param("orderId"))) {
				return fail("运单不存在");
			}
			if (!str(w, "eCardApplyTime").isEmpty()) {
				return fail("已申请出门证，请勿重复申请");
			}
			w.addProperty("eCardApplyTime", now());
			JsonObject car = w.getAsJsonArray("cars").get(0).getAsJsonObject();
			if ("15".equals(str(car, "carStatus"))) {
				car.addProperty("carStatus", "16");
				w.addProperty("carStatusNameNow", "装货完成");
				w.addProperty("statusNew", "16");
				w.addProperty("status", "16");
				trace(w).addProperty("16", now());
			}
			return ok();
		}));
		// 车辆路线: carId, orderId (the waybill's tranOrderId)
		table.put("getCarLine", loggedIn((req, driver) -> {
			JsonObject w = byField(req.state, driver, "tranOrderId", req.param("orderId"));
			if (w == null || car(w, req.param("carId")) == null) {
				return fail("运单不存在");
			}
			JsonObject reply = ok();
			for (String f : new String[] {"startLongitude", "startLatitude", "endLongitude", "endLatitude"}) {
				reply.addProperty(f, str(w, f));
			}
			reply.add("cargps", w.has("gps") ? w.get("gps") : new JsonArray());
			return reply;
		}));
	}

	private static JsonObject byField(State state, JsonObject driver, String field, String value) {
		for (JsonElement e : state.list("waybills")) {
			JsonObject w = e.getAsJsonObject();
			if (!value.isEmpty() && str(w, field).equals(value) && str(w, "userId").equals(str(driver, "userId"))) {
				return w;
			}
		}
		return null;
	}

	private static JsonObject car(JsonObject w, String carId) {
		if (!w.has("cars")) {
			return null;
		}
		for (JsonElement e : w.getAsJsonArray("cars")) {
			if (str(e.getAsJsonObject(), "id").equals(carId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject trace(JsonObject w) {
		if (!w.has("trace")) {
			w.add("trace", new JsonObject());
		}
		return w.getAsJsonObject("trace");
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
