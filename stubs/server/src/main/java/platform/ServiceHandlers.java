/*
 * Part of the stand-in platform server: the services. Nearby gas stations, tyre goods and repair stations
 * (nearest first, with the driver's fuel balance), paying fuel, goods and repairs from that balance, the
 * station codes scanned at the fuel service (ScanCode, Registration, RepairScan, RepairConfirm, myQRCode on
 * /essp/app and /essp/appPhoto, whose fields come as the JSON form field requestParam), tyre stores and
 * tyres, car insurance and the insurance of waybills; and the fuel and repair records pages. Replies carry the Gson fields of StationListData,
 * HomeMaintenanceData, OilInforData, MaintenanceData, QrCodeData, StoreListData, StoresDetailsData,
 * TireDetailsData, InsuranceData, InsuranceListData and InsuranceDetailData.
 * Seed: gasStations, tyreGoods, repairStations (with lat/lng, and guid: the id in a station's code
 * "jy@guid" or "wx@guid"), oilVouchers (userId, balance), tyreStores (with tyres), tyres, insuranceCompanies
 * (rate per mille of the goods value), insuranceWaybills (userId, insured "0"/"1").
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static platform.StandInServer.fail;
import static platform.StandInServer.loggedIn;
import static platform.StandInServer.ok;
import static platform.State.str;

class ServiceHandlers {

	static void register(Map<String, StandInServer.RequestHandler> table, HttpServer http, State state) {
		// the records pages the app opens: fuel (driverOrderList.htm) and repairs (driverRepairOrderList.htm) of sysUserId
		recordsPage(http, state, "/essp/driverOrderList.htm", "加油记录", "oil", "oilRegistration");
		recordsPage(http, state, "/essp/driverRepairOrderList.htm", "维修记录", "repair", "repairRegistration");
		// 附近加油站 / 附近轮胎 / 附近维修站: lat, lng, userId
		table.put("nearbyGasStationList", req -> nearby(req, "gasStations"));
		table.put("nearbyTyreStationList", req -> nearby(req, "tyreGoods"));
		table.put("repairGasStationList", req -> nearby(req, "repairStations"));
		// 保存订单 (加油/加气/轮胎): goodsId, weight, unitPrice, amount, userId; paid from the fuel balance
		table.put("oilPreservation", loggedIn((req, driver) -> {
			JsonObject goods = req.state.find("gasStations", "goodsId", req.param("goodsId"));
			String kind = "oil";
			if (goods == null) {
				goods = req.state.find("tyreGoods", "goodsId", req.param("goodsId"));
				kind = "tyre";
			}
			if (goods == null) {
				return fail("商品不存在");
			}
			double weight = number(req.param("weight"));
			if (!(weight > 0)) {
				return fail("请输入正确的数量");
			}
			return pay(req, driver, goods, kind, weight, number(req.param("amount")));
		}));
		// 保存维保订单: goodsId, amount, userId; paid from the fuel balance
		table.put("repairPreservation", loggedIn((req, driver) -> {
			JsonObject station = req.state.find("repairStations", "goodsId", req.param("goodsId"));
			if (station == null) {
				return fail("维修站不存在");
			}
			return pay(req, driver, station, "repair", 0, number(req.param("amount")));
		}));
		// 扫码加油: guid of the station's code "jy@guid"
		table.put("ScanCode", loggedIn((req, driver) -> {
			JsonObject p = requestParam(req);
			JsonObject station = req.state.find("gasStations", "guid", str(p, "guid"));
			if (station == null) {
				return fail("无效的加油二维码");
			}
			JsonObject reply = ok();
			reply.addProperty("goods_id", str(station, "goodsId"));
			reply.addProperty("store_id", str(station, "guid"));
			reply.addProperty("store_name", str(station, "oilsStationName"));
			reply.addProperty("provider_name", str(station, "providerName"));
			reply.addProperty("oil_type", str(station, "oilType"));
			reply.addProperty("oil_type_name", str(station, "oilName"));
			reply.addProperty("unit_price", str(station, "unitPrice"));
			reply.addProperty("marketPrice", str(station, "marketPrice"));
			return reply;
		}));
		// 加油登记: goods_id, store_id, weight, oil_type, plate_number; with a photo on /essp/appPhoto
		table.put("Registration", loggedIn((req, driver) -> {
			JsonObject p = requestParam(req);
			JsonObject station = req.state.find("gasStations", "guid", str(p, "store_id"));
			if (station == null || !str(station, "goodsId").equals(str(p, "goods_id"))) {
				return fail("加油站不存在");
			}
			double weight = number(str(p, "weight"));
			if (!(weight > 0)) {
				return fail("请输入正确的加油量");
			}
			JsonObject order = order(req, driver, station, "oilRegistration", weight, weight * number(str(station, "unitPrice")));
			order.addProperty("vehicleNum", str(p, "plate_number"));
			return ok();
		}));
		// 扫码维修: guId of the station's code "wx@guId"
		table.put("RepairScan", loggedIn((req, driver) -> {
			JsonObject p = requestParam(req);
			JsonObject station = req.state.find("repairStations", "guid", str(p, "guId"));
			if (station == null) {
				return fail("无效的维修二维码");
			}
			JsonObject reply = ok();
			reply.addProperty("goodsId", str(station, "goodsId"));
			reply.addProperty("storeId", str(station, "guid"));
			reply.addProperty("storeName", str(station, "oilsStationName"));
			reply.addProperty("providerName", str(station, "providerName"));
			return reply;
		}));
		// 维修登记: goodsId, storeId, amount; with a photo on /essp/appPhoto
		table.put("RepairConfirm", loggedIn((req, driver) -> {
			JsonObject p = requestParam(req);
			JsonObject station = req.state.find("repairStations", "guid", str(p, "storeId"));
			if (station == null || !str(station, "goodsId").equals(str(p, "goodsId"))) {
				return fail("维修站不存在");
			}
			double amount = number(str(p, "amount"));
			if (!(amount > 0)) {
				return fail("请输入正确的维修金额");
			}
			JsonObject order = order(req, driver, station, "repairRegistration", 0, amount);
			order.addProperty("vehicleNum", str(p, "plateNumber"));
			return ok();
		}));
		// 我的二维码: the page showing the driver's code, under the fuel service's address
		table.put("myQRCode", loggedIn((req, driver) -> {
			JsonObject reply = ok();
			reply.addProperty("codeUrl", "driverQRCode.htm?code=sj@" + str(driver, "userId"));
			return reply;
		}));
		// 轮胎店列表: city, district, serchCondition (part of the name, brand or address)
		table.put("TYTyreStoreList", req -> {
			String city = req.param("city").replace("市", "");
			String district = req.param("district");
			String search = req.param("serchCondition");
			JsonArray stores = new JsonArray();
			for (JsonElement e : req.state.list("tyreStores")) {
				JsonObject s = e.getAsJsonObject();
				if (!city.isEmpty() && !str(s, "city").replace("市", "").equals(city)) {
					continue;
				}
				if (!district.isEmpty() && !str(s, "district").equals(district)) {
					continue;
				}
				if (!search.isEmpty() && !(str(s, "storeName") + str(s, "brandName") + str(s, "address")).contains(search)) {
					continue;
				}
				JsonObject item = new JsonObject();
				for (String f : new String[] {"id", "storeName", "imgUrl", "contactUser", "contactMobile", "address", "brandName", "storeType", "lat", "lng"}) {
					item.addProperty(f, str(s, f));
				}
				stores.add(item);
			}
			JsonObject reply = ok();
			reply.add("tyreStoreList", stores);
			return reply;
		});
		// 轮胎店详情: storeId; the store's tyres
		table.put("TYTyreStoreDesc", req -> {
			JsonObject store = req.state.find("tyreStores", "id", req.param("storeId"));
			if (store == null) {
				return fail("门店不存在");
			}
			JsonArray tyres = new JsonArray();
			for (JsonElement id : store.getAsJsonArray("tyres")) {
				JsonObject t = req.state.find("tyres", "id", id.getAsString());
				if (t != null) {
					JsonObject item = new JsonObject();
					for (String f : new String[] {"id", "goodsName", "imgUrl", "applyDesc", "performanceDesc", "price"}) {
						item.addProperty(f, str(t, f));
					}
					tyres.add(item);
				}
			}
			JsonObject reply = ok();
			reply.add("tyreList", tyres);
			return reply;
		});
		// 轮胎商品详情: goodsId
		table.put("TYTyreGoodsDesc", req -> {
			JsonObject t = req.state.find("tyres", "id", req.param("goodsId"));
			if (t == null) {
				return fail("商品不存在");
			}
			JsonObject reply = ok();
			for (String f : new String[] {"address", "brandName", "goodsType", "isHaveTube", "tyreSpecifications", "patternType",
					"patternDepth", "hierarchy", "inch", "steelOrVacuum", "service"}) {
				reply.addProperty(f, str(t, f));
			}
			JsonArray images = new JsonArray();
			if (t.has("images")) {
				for (JsonElement img : t.getAsJsonArray("images")) {
					JsonObject i = new JsonObject();
					i.addProperty("imgUrl", img.getAsString());
					images.add(i);
				}
			}
			reply.add("imageList", images);
			return reply;
		});
		// 司机保险 (测车险): vehicleNumber, driverName, driverPhone; the request is kept for a call back
		table.put("carInsurance", req -> {
			String vehicle = req.param("vehicleNumber").trim();
			String name = req.param("driverName").trim();
			String phone = req.param("driverPhone").trim();
			if (vehicle.isEmpty() || name.isEmpty()) {
				return fail("请填写车牌号和姓名");
			}
			if (!phone.matches("1\\d{10}")) {
				return fail("请输入正确的手机号");
			}
			JsonObject r = new JsonObject();
			r.addProperty("vehicleNumber", vehicle);
			r.addProperty("driverName", name);
			r.addProperty("driverPhone", phone);
			req.state.list("carInsuranceRequests").add(r);
			JsonObject reply = ok();
			reply.addProperty("errorstr", "已收到" + vehicle + "的车险报价申请，工作人员将联系" + phone);
			return reply;
		});
		// 我的保险: type "20" insured waybills, "10" not yet insured; cid is the ID number of the driver's identification
		table.put("TBInsuranceWaybillList", loggedIn((req, driver) -> {
			String type = req.param("type");
			if (!type.equals("10") && !type.equals("20")) {
				return fail("类型错误");
			}
			String insured = type.equals("20") ? "1" : "0";
			JsonArray list = new JsonArray();
			for (JsonElement e : req.state.list("insuranceWaybills")) {
				JsonObject w = e.getAsJsonObject();
				if (str(w, "userId").equals(str(driver, "userId")) && str(w, "insured").equals(insured)) {
					JsonObject item = new JsonObject();
					for (String f : new String[] {"waybillId", "loadingBillDId", "startAddress", "endAddress", "carNumber", "productInfo",
							"orderTime", "invoiceAmount", "amount"}) {
						item.addProperty(f, str(w, f));
					}
					list.add(item);
				}
			}
			JsonObject reply = ok();
			JsonObject ident = req.state.data.has("identifications") ? req.state.find("identifications", "userId", str(driver, "userId")) : null;
			reply.addProperty("cid", ident == null ? "" : str(ident, "cid"));
			reply.add("waybillList", list);
			return reply;
		}));
		// 保险公司列表
		table.put("TBInsuranceCompanyList", loggedIn((req, driver) -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : req.state.list("insuranceCompanies")) {
				JsonObject c = e.getAsJsonObject();
				JsonObject item = new JsonObject();
				item.addProperty("companyId", str(c, "companyId"));
				item.addProperty("companyName", str(c, "companyName"));
				list.add(item);
			}
			JsonObject reply = ok();
			reply.add("companyList", list);
			return reply;
		}));
		// 投保: waybillId, loadingBillDId, insuranceCompany, goodsAmount, cid, type "10" trial, "20" confirm
		table.put("TBInsuranceSave", loggedIn((req, driver) -> {
			JsonObject waybill = null;
			for (JsonElement e : req.state.list("insuranceWaybills")) {
				JsonObject w = e.getAsJsonObject();
				if (str(w, "waybillId").equals(req.param("waybillId")) && str(w, "loadingBillDId").equals(req.param("loadingBillDId"))
						&& str(w, "userId").equals(str(driver, "userId"))) {
					waybill = w;
				}
			}
			if (waybill == null) {
				return fail("运单不存在");
			}
			if (str(waybill, "insured").equals("1")) {
				return fail("该运单已投保");
			}
			JsonObject company = req.state.find("insuranceCompanies", "companyId", req.param("insuranceCompany"));
			if (company == null) {
				return fail("请选择投保公司");
			}
			double goods = number(req.param("goodsAmount"));
			if (!(goods > 0)) {
				return fail("请输入正确的货物价值");
			}
			String premium = money(Math.max(goods * number(str(company, "rate")) / 1000, number(str(company, "minPremium"))));
			String type = req.param("type");
			if (type.equals("20")) {
				String cid = req.param("cid").trim();
				if (!cid.matches("\\d{17}[\\dXx]")) {
					return fail("请输入正确的身份证号");
				}
				waybill.addProperty("insured", "1");
				waybill.addProperty("insuranceCompany", str(company, "companyId"));
				waybill.addProperty("invoiceAmount", money(goods));
				waybill.addProperty("amount", premium);
				waybill.addProperty("cid", cid);
			} else if (!type.equals("10")) {
				return fail("类型错误");
			}
			JsonObject reply = ok();
			reply.addProperty("amount", premium);
			return reply;
		}));
	}

	private static void recordsPage(HttpServer http, State state, String path, String title, String... kinds) {
		http.createContext(path, ex -> {
			try {
				String user = "";
				String raw = ex.getRequestURI().getRawQuery();
				for (String pair : raw == null ? new String[0] : raw.split("&")) {
					if (pair.startsWith("sysUserId=")) {
						user = URLDecoder.decode(pair.substring(10), "UTF-8");
					}
				}
				StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
						+ "</title></head><body><h1>" + title + "</h1><ul>");
				int n = 0;
				synchronized (state) {
					for (JsonElement e : state.list("serviceOrders")) {
						JsonObject o = e.getAsJsonObject();
						if (str(o, "userId").equals(user) && Arrays.asList(kinds).contains(str(o, "kind"))) {
							html.append("<li>").append(str(o, "orderId")).append(" ").append(str(o, "stationName")).append(" ")
									.append(str(o, "amount")).append("元</li>");
							n++;
						}
					}
				}
				html.append(n == 0 ? "</ul><p>暂无记录</p></body></html>" : "</ul></body></html>");
				byte[] body = html.toString().getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
				ex.sendResponseHeaders(200, body.length);
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			} finally {
				ex.close();
			}
		});
	}

	private static JsonObject nearby(StandInServer.Request req, String collection) {
		double lat;
		double lng;
		try {
			lat = Double.parseDouble(req.param("lat"));
			lng = Double.parseDouble(req.param("lng"));
		} catch (NumberFormatException e) {
			return fail("定位信息错误");
		}
		List<JsonObject> items = new ArrayList<>();
		for (JsonElement e : req.state.list(collection)) {
			JsonObject s = e.getAsJsonObject();
			JsonObject item = new JsonObject();
			for (String f : new String[] {"goodsId", "oilsStationName", "oilsStationAddr", "unitPrice", "oilName", "providerName",
					"storeType", "ret4", "mobile", "isMaterialsPrice"}) {
				if (s.has(f)) {
					item.addProperty(f, str(s, f));
				}
			}
			double d = distanceKm(lat, lng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
			item.addProperty("lat", str(s, "lat"));
			item.addProperty("lng", str(s, "lng"));
			item.addProperty("distance", String.format(Locale.US, "%.2f", d));
			items.add(item);
		}
		items.sort((a, b) -> Double.compare(number(str(a, "distance")), number(str(b, "distance"))));
		JsonArray list = new JsonArray();
		items.forEach(list::add);
		JsonObject reply = ok();
		reply.add("stationList", list);
		reply.addProperty("oilVoucher", money(balance(req.state, req.param("userId"))));
		return reply;
	}

	/** Pays an amount from the driver's fuel balance and keeps the order. */
	private static JsonObject pay(StandInServer.Request req, JsonObject driver, JsonObject goods, String kind, double weight, double amount) {
		if (!(amount > 0)) {
			return fail("请输入正确的金额");
		}
		double balance = balance(req.state, str(driver, "userId"));
		if (amount > balance + 1e-9) {
			return fail("您的余额不足！");
		}
		JsonObject account = req.state.find("oilVouchers", "userId", str(driver, "userId"));
		account.addProperty("balance", money(balance - amount));
		order(req, driver, goods, kind, weight, amount);
		return ok();
	}

	private static JsonObject order(StandInServer.Request req, JsonObject driver, JsonObject goods, String kind, double weight, double amount) {
		JsonArray orders = req.state.list("serviceOrders");
		JsonObject order = new JsonObject();
		order.addProperty("orderId", req.state.nextId("serviceOrders", "orderId", "SO", 1));
		order.addProperty("kind", kind);
		order.addProperty("userId", str(driver, "userId"));
		order.addProperty("goodsId", str(goods, "goodsId"));
		order.addProperty("stationName", str(goods, "oilsStationName"));
		order.addProperty("weight", money(weight));
		order.addProperty("amount", money(amount));
		if (!req.files.isEmpty()) {
			order.addProperty("photo", req.files.values().iterator().next());
		}
		orders.add(order);
		return order;
	}

	private static double balance(State state, String userId) {
		JsonObject account = state.find("oilVouchers", "userId", userId);
		return account == null ? 0 : number(str(account, "balance"));
	}

	/** The JSON fields of a fuel service request (the form field requestParam). */
	private static JsonObject requestParam(StandInServer.Request req) {
		try {
			return JsonParser.parseString(req.param("requestParam")).getAsJsonObject();
		} catch (RuntimeException e) {
			return new JsonObject();
		}
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return Double.NaN;
		}
	}

	private static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371.0;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}
}
