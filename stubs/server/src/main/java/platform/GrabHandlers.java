/*
 * Part of the stand-in platform server: the plans a driver can grab (TBPlanList, GrabOrderGobackData),
 * a plan's detail with its return trip (TBPlanDetails, DriverGrabDetailsData), grabbing a plan
 * (TBPlanToWaybill), and the offered waybills of the seed's "grabOrders" (TBGrabOrderInfo,
 * GrabOrderInfoData; TBGetWaybill, DriverOrderData). Grabbing takes one car off the plan (or takes the
 * offered waybill) and adds the driver's waybill to "waybills".
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static platform.StandInServer.fail;
import static platform.StandInServer.loggedIn;
import static platform.StandInServer.ok;
import static platform.State.str;

class GrabHandlers {

	static void register(Map<String, StandInServer.RequestHandler> table) {
		// 可抢计划: the plans with cars left; isSuccess "1" when the driver has a vehicle, infoIsFull "1"
		// when the driver's identification has passed the audit
		table.put("TBPlanList", loggedIn((req, driver) -> {
			JsonObject reply = ok();
			reply.addProperty("isSuccess", canGrab(driver));
			reply.addProperty("infoIsFull", infoIsFull(req.state, driver));
			reply.addProperty("tbUrl", "");
			JsonArray list = new JsonArray();
			for (JsonElement e : req.state.list("plans")) {
				JsonObject plan = e.getAsJsonObject();
				if (Integer.parseInt(str(plan, "leftCars")) > 0) {
					list.add(copy(plan, "planId", "address", "time", "price", "product", "allCars", "leftCars",
							"leftProportion", "resultSign"));
				}
			}
			reply.add("planList", list);
			return reply;
		}));
		// 计划详情: planId; the return plan's fields as result*
		table.put("TBPlanDetails", loggedIn((req, driver) -> {
			JsonObject plan = req.state.find("plans", "planId", req.param("planId"));
			if (plan == null) {
				return fail("计划不存在");
			}
			JsonObject reply = ok();
			for (String f : new String[] {"planId", "startAddress", "endAddress", "productTypeName", "pertonPrice",
					"remark", "startTime", "endTime", "allCars"}) {
				reply.addProperty(f, str(plan, f));
			}
			JsonObject back = str(plan, "resultPlanId").isEmpty() ? null
					: req.state.find("plans", "planId", str(plan, "resultPlanId"));
			if (back != null) {
				for (String f : new String[] {"planId", "startAddress", "endAddress", "productTypeName", "pertonPrice",
						"remark", "startTime", "endTime", "allCars"}) {
					reply.addProperty("result" + Character.toUpperCase(f.charAt(0)) + f.substring(1), str(back, f));
				}
			}
			return reply;
		}));
		// 抢计划成单: planId; one car less on the plan, a new waybill for the driver
		table.put("TBPlanToWaybill", loggedIn((req, driver) -> {
			JsonObject plan = req.state.find("plans", "planId", req.param("planId"));
			if (plan == null) {
				return fail("计划不存在");
			}
			if (!"1".equals(canGrab(driver))) {
				return fail("请先补全车辆信息");
			}
			int left = Integer.parseInt(str(plan, "leftCars"));
			if (left <= 0) {
				return fail("该计划已被抢完");
			}
			left--;
			plan.addProperty("leftCars", String.valueOf(left));
			plan.addProperty("leftProportion", String.valueOf(left * 100 / Integer.parseInt(str(plan, "allCars"))));
			JsonObject waybill = addWaybill(req.state, driver, plan);
			waybill.addProperty("planId", str(plan, "planId"));
			JsonObject reply = ok();
			reply.addProperty("waybillId", str(waybill, "waybillId"));
			return reply;
		}));
		// 待抢运单详情: grabOrderId
		table.put("TBGrabOrderInfo", loggedIn((req, driver) -> {
			JsonObject order = req.state.find("grabOrders", "grabOrderId", req.param("grabOrderId"));
			if (order == null) {
				return fail("运单不存在");
			}
			JsonObject reply = ok();
			for (String f : new String[] {"waybillId", "quantity", "pertonPrice", "outPrice", "taxRate", "taxPrice",
					"truePrice", "startAddress", "endAddress", "productTypeName", "startTime", "endTime", "remark"}) {
				reply.addProperty(f, str(order, f));
			}
			return reply;
		}));
		// 抢运单: waybillId of an offered waybill; it becomes the driver's
		table.put("TBGetWaybill", loggedIn((req, driver) -> {
			JsonObject order = req.state.find("grabOrders", "waybillId", req.param("waybillId"));
			if (order == null) {
				return fail("运单不存在");
			}
			if (!str(order, "userId").isEmpty()) {
				return fail("该运单已被抢");
			}
			order.addProperty("userId", str(driver, "userId"));
			JsonObject waybill = addWaybill(req.state, driver, order);
			waybill.addProperty("waybillId", str(order, "waybillId"));
			waybill.addProperty("wayBillId", str(order, "waybillId"));
			JsonObject reply = ok();
			reply.addProperty("waybillId", str(order, "waybillId"));
			return reply;
		}));
	}

	static String canGrab(JsonObject driver) {
		return str(driver, "vehicle").isEmpty() ? "0" : "1";
	}

	static String infoIsFull(State state, JsonObject driver) {
		JsonObject ident = state.data.has("identifications")
				? state.find("identifications", "userId", str(driver, "userId")) : null;
		return ident != null && "20".equals(str(ident, "driverAuditStatus")) ? "1" : "0";
	}

	private static JsonObject copy(JsonObject from, String... fields) {
		JsonObject o = new JsonObject();
		for (String f : fields) {
			o.addProperty(f, str(from, f));
		}
		return o;
	}

	/**
	 * A new waybill of the driver in "waybills", built like the seed's from the plan or offered waybill: its
	 * ids of one new number, the driver's vehicle as its car, waiting for pick-up (9 待提货).
	 */
	private static JsonObject addWaybill(State state, JsonObject driver, JsonObject from) {
		if (!state.data.has("waybills")) {
			state.data.add("waybills", new JsonArray());
		}
		String n = state.nextId("waybills", "waybillId", "YD", 3001).substring(2);
		JsonObject waybill = new JsonObject();
		waybill.addProperty("waybillId", "YD" + n);
		waybill.addProperty("wayBillId", "YD" + n);
		waybill.addProperty("id", "OD" + n);
		waybill.addProperty("tranOrderId", "TO" + n);
		waybill.addProperty("loadingBillId", "LB" + n);
		waybill.addProperty("orderId", "OR" + n);
		waybill.addProperty("userId", str(driver, "userId"));
		waybill.addProperty("vehicle", str(driver, "vehicle"));
		waybill.addProperty("status", "20");
		waybill.addProperty("transportStatus", "20");
		waybill.addProperty("signStatus", "0");
		for (String f : new String[] {"startAddress", "endAddress", "productTypeName", "startTime", "endTime",
				"pertonPrice", "outPrice"}) {
			waybill.addProperty(f, str(from, f));
		}
		waybill.addProperty("note", str(from, "remark"));
		waybill.addProperty("carStatusNameNow", "待提货");
		waybill.addProperty("statusNew", "9");
		JsonObject trace = new JsonObject();
		trace.addProperty("9", WaybillStatusHandlers.now());
		waybill.add("trace", trace);
		JsonObject car = new JsonObject();
		car.addProperty("id", "C" + n);
		car.addProperty("number", str(driver, "vehicle"));
		car.addProperty("name", str(driver, "userName"));
		car.addProperty("mobile", str(driver, "mobile"));
		car.addProperty("carStatus", "9");
		JsonArray cars = new JsonArray();
		cars.add(car);
		waybill.add("cars", cars);
		state.list("waybills").add(waybill);
		return waybill;
	}
}
