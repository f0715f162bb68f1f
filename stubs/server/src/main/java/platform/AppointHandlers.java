/*
 * Part of the stand-in platform server: factory appointments. The seed's "appointments" are the
 * orders open for booking (by province, city and district), "appointOrders" the drivers' bookings
 * ({"appointOrderId", "appointId", "userId", "status" 20 待确认 / 30 已确认 / 40 已签到, "weight",
 * "driverAppointDate", "expectedArriveDate", "vehicleNumber", "planTime"}) and "appointAddresses" the
 * cities offered by the city grid. Requests: appointList (AppointmentData, with the grab plans of the
 * city as type "20"), appointDetials (AppointmentDetailsData), appointOrder (book: a pending order),
 * alerdyAppointOrders (MyAppointmentData, by status), cancelAppointApp (a pending order leaves),
 * sureAppointApp (sign a confirmed order in with a time), payeeInformation (BankData), appointAddress
 * and appointDistrictAddress (CityOnlyData).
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

class AppointHandlers {

	static void register(Map<String, StandInServer.RequestHandler> table) {
		// 预约列表: provinceName, cityName, districtName narrow the list where given
		table.put("appointList", loggedIn((req, driver) -> {
			String province = req.param("provinceName");
			String city = req.param("cityName");
			String district = req.param("districtName");
			JsonArray list = new JsonArray();
			for (JsonElement e : req.state.list("appointments")) {
				JsonObject a = e.getAsJsonObject();
				if (matches(province, a, "provinceName") && matches(city, a, "cityName")
						&& matches(district, a, "districtName")) {
					JsonObject item = new JsonObject();
					for (String f : new String[] {"appointId", "type", "custName", "address", "product", "price",
							"weight", "lassWeight", "lassPercentage", "orderDate"}) {
						item.addProperty(f, str(a, f));
					}
					item.addProperty("resultSign", "0");
					list.add(item);
				}
			}
			if (province.isEmpty() && district.isEmpty()) {
				for (JsonElement e : req.state.list("plans")) {
					JsonObject p = e.getAsJsonObject();
					if (matches(city, p, "cityName") && Integer.parseInt(str(p, "leftCars")) > 0) {
						JsonObject item = new JsonObject();
						item.addProperty("appointId", str(p, "planId"));
						item.addProperty("type", "20");
						item.addProperty("custName", "");
						item.addProperty("address", str(p, "address"));
						item.addProperty("product", str(p, "product"));
						item.addProperty("price", str(p, "price"));
						item.addProperty("weight", str(p, "allCars"));
						item.addProperty("lassWeight", str(p, "leftCars"));
						item.addProperty("lassPercentage", str(p, "leftProportion"));
						item.addProperty("orderDate", str(p, "time"));
						item.addProperty("resultSign", str(p, "resultSign"));
						list.add(item);
					}
				}
			}
			JsonObject reply = ok();
			reply.addProperty("isSuccess", GrabHandlers.canGrab(driver));
			reply.addProperty("infoIsFull", GrabHandlers.infoIsFull(req.state, driver));
			reply.add("appointList", list);
			return reply;
		}));
		// 预约详情: appointId; status 10 可预报, 20 this driver's booking waits, 30 confirmed or signed in
		table.put("appointDetials", loggedIn((req, driver) -> {
			JsonObject a = req.state.find("appointments", "appointId", req.param("appointId"));
			if (a == null) {
				return fail("预约单不存在");
			}
			JsonObject reply = ok();
			for (String f : new String[] {"appointId", "startAddr", "endAddr", "product", "weight", "price",
					"orderDate", "otherFeeInfo", "custName", "concatMobile", "defaultCharFlag"}) {
				reply.addProperty(f, str(a, f));
			}
			JsonObject order = orderOf(req.state, driver, str(a, "appointId"));
			reply.addProperty("status", order == null ? "10" : "20".equals(str(order, "status")) ? "20" : "30");
			reply.addProperty("appointWeight", order == null ? "" : str(order, "weight"));
			return reply;
		}));
		// 确认预报: appointId, weight, driverAppointDate, expectedArriveDate, vehicleNumber, lon, lat;
		// a pending booking (status 20) of the driver
		table.put("appointOrder", loggedIn((req, driver) -> {
			JsonObject a = req.state.find("appointments", "appointId", req.param("appointId"));
			if (a == null) {
				return fail("预约单不存在");
			}
			double weight;
			try {
				weight = Double.parseDouble(req.param("weight"));
			} catch (NumberFormatException e) {
				return fail("请输入正确的重量");
			}
			if (weight <= 0) {
				return fail("请输入正确的重量");
			}
			if (req.param("vehicleNumber").isEmpty()) {
				return fail("请先补全车辆信息");
			}
			if (orderOf(req.state, driver, str(a, "appointId")) != null) {
				return fail("您已经预报过该订单");
			}
			double left = Double.parseDouble(str(a, "lassWeight"));
			if (weight > left) {
				return fail("预报重量超过剩余重量" + str(a, "lassWeight") + "吨");
			}
			a.addProperty("lassWeight", trim(left - weight));
			a.addProperty("lassPercentage", String.valueOf((int) ((left - weight) * 100 / Double.parseDouble(str(a, "weight")))));
			JsonArray orders = req.state.list("appointOrders");
			JsonObject order = new JsonObject();
			order.addProperty("appointOrderId", req.state.nextId("appointOrders", "appointOrderId", "AO", 2001));
			order.addProperty("appointId", str(a, "appointId"));
			order.addProperty("userId", str(driver, "userId"));
			order.addProperty("status", "20");
			order.addProperty("weight", req.param("weight"));
			order.addProperty("driverAppointDate", req.param("driverAppointDate"));
			order.addProperty("expectedArriveDate", req.param("expectedArriveDate"));
			order.addProperty("vehicleNumber", req.param("vehicleNumber"));
			order.addProperty("planTime", "");
			orders.add(order);
			JsonObject reply = ok();
			reply.addProperty("jumpType", "");
			return reply;
		}));
		// 我的预约: status 20 待确认, 30 已确认
		table.put("alerdyAppointOrders", loggedIn((req, driver) -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : req.state.list("appointOrders")) {
				JsonObject o = e.getAsJsonObject();
				if (!str(o, "userId").equals(str(driver, "userId")) || !str(o, "status").equals(req.param("status"))) {
					continue;
				}
				JsonObject a = req.state.find("appointments", "appointId", str(o, "appointId"));
				JsonObject item = new JsonObject();
				for (String f : new String[] {"custName", "concatMobile", "appointId", "startAddr", "endAddr", "product",
						"weight", "orderDate", "otherFeeInfo", "price"}) {
					item.addProperty(f, a == null ? "" : str(a, f));
				}
				item.addProperty("appointOrderId", str(o, "appointOrderId"));
				item.addProperty("vehicleNumber", str(o, "vehicleNumber"));
				item.addProperty("appointWeight", str(o, "weight"));
				item.addProperty("status", str(o, "status"));
				list.add(item);
			}
			JsonObject reply = ok();
			reply.add("appointList", list);
			return reply;
		}));
		// 取消预约: appointOrderId, appointId; only a pending booking, its weight goes back
		table.put("cancelAppointApp", loggedIn((req, driver) -> {
			JsonObject o = req.state.find("appointOrders", "appointOrderId", req.param("appointOrderId"));
			if (o == null || !str(o, "userId").equals(str(driver, "userId"))
					|| !str(o, "appointId").equals(req.param("appointId"))) {
				return fail("预约不存在");
			}
			if (!"20".equals(str(o, "status"))) {
				return fail("只能取消待确认的预约");
			}
			JsonObject a = req.state.find("appointments", "appointId", str(o, "appointId"));
			if (a != null) {
				a.addProperty("lassWeight", trim(Double.parseDouble(str(a, "lassWeight")) + Double.parseDouble(str(o, "weight"))));
			}
			req.state.list("appointOrders").remove(o);
			return ok();
		}));
		// 签到派单: appointOrderId, appointId, lat, lon, planTime (the expected time in the factory);
		// a confirmed booking becomes signed in (status 40)
		table.put("sureAppointApp", loggedIn((req, driver) -> {
			JsonObject o = req.state.find("appointOrders", "appointOrderId", req.param("appointOrderId"));
			if (o == null || !str(o, "userId").equals(str(driver, "userId"))) {
				return fail("预约不存在");
			}
			if (!"30".equals(str(o, "status"))) {
				return fail("该预约还未确认");
			}
			o.addProperty("status", "40");
			o.addProperty("planTime", req.param("planTime"));
			o.addProperty("lat", req.param("lat"));
			o.addProperty("lon", req.param("lon"));
			JsonObject reply = ok();
			reply.addProperty("jumpType", "");
			return reply;
		}));
		// 收款信息: appointId; displayType 500 asks for the time on the sign-in screen
		table.put("payeeInformation", loggedIn((req, driver) -> {
			JsonObject a = req.state.find("appointments", "appointId", req.param("appointId"));
			if (a == null) {
				return fail("预约单不存在");
			}
			JsonObject reply = ok();
			for (String f : new String[] {"payeeContact", "payeeMobile", "bankBranch", "bankAccount", "displayType"}) {
				reply.addProperty(f, str(a, f));
			}
			reply.addProperty("paymentRecipient", str(a, "payeeContact"));
			reply.addProperty("paymentRecipientAccounts", str(a, "bankAccount"));
			return reply;
		}));
		// 预约城市
		table.put("appointAddress", loggedIn((req, driver) -> {
			JsonObject reply = ok();
			reply.add("addressList", req.state.list("appointAddresses").deepCopy());
			return reply;
		}));
		// 预约县区: addressName is the city; its districts that have appointments
		table.put("appointDistrictAddress", loggedIn((req, driver) -> {
			JsonArray list = new JsonArray();
			java.util.Set<String> seen = new java.util.HashSet<>();
			for (JsonElement e : req.state.list("appointments")) {
				JsonObject a = e.getAsJsonObject();
				if (str(a, "cityName").equals(req.param("addressName")) && seen.add(str(a, "districtName"))) {
					JsonObject item = new JsonObject();
					item.addProperty("addressName", str(a, "districtName"));
					item.addProperty("addessType", "3");
					item.addProperty("addressId", req.param("addressId") + "-" + seen.size());
					list.add(item);
				}
			}
			JsonObject reply = ok();
			reply.add("districtAddressList", list);
			return reply;
		}));
	}

	private static boolean matches(String wanted, JsonObject o, String field) {
		return wanted.isEmpty() || wanted.equals(str(o, field));
	}

	/** The driver's booking of the appointment that is still open (pending, confirmed or signed in), or null. */
	private static JsonObject orderOf(State state, JsonObject driver, String appointId) {
		for (JsonElement e : state.list("appointOrders")) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "userId").equals(str(driver, "userId")) && str(o, "appointId").equals(appointId)) {
				return o;
			}
		}
		return null;
	}

	private static String trim(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}
}
