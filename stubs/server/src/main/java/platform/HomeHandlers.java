/*
 * The start, the main screen and its tabs: the home page (HomePageData: this month's waybills and income,
 * the waybill on the road, the banner and messages), the waybill code scanned at a place (bwbScancode.htm),
 * the epidemic registration (getDriverEpacInfo.htm, DriverEpacInfoData), my waybills by tab
 * (TBHasGetWaybillList, MyTranOrderData), the contract signature of a waybill (TBIsSign, SingUrlData), the
 * daily sign-in state (KYIsSign, SignStatusData: is_sign "1" when the driver's lastSignDate is today),
 * busy/idle (TBUpdateDriverStatus), the head picture (TBPictureUpload, kept as its path), the push token
 * (verificationToken) and the customer service number (customerServicePhoneNum, PhoneNumData).
 * Seed: "banners" {ingUrl, jumpUrl}, "messages" {messagId, messageInfo}, "epacInfos" {userId, status,
 * approveRemarks}, "placeScans" (the scans recorded); the tab of a waybill comes from its first car's
 * status: 9/10 "10" (计划), 15..39 "20" (在途), 40..59 "30" (完成), 60 and more "50" (已结清).
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import static platform.StandInServer.fail;
import static platform.StandInServer.loggedIn;
import static platform.StandInServer.ok;
import static platform.State.str;

class HomeHandlers {

	static void register(Map<String, StandInServer.RequestHandler> table, HttpServer http, State state) {
		// 首页: this month's waybills and income, the waybill on the road, banner, messages
		table.put("homePageDataInfo", req -> {
			JsonObject reply = ok();
			JsonArray banners = new JsonArray();
			for (JsonElement e : req.state.list("banners")) {
				JsonObject b = new JsonObject();
				for (String f : new String[] {"ingUrl", "jumpUrl"}) {
					String u = str(e.getAsJsonObject(), f);
					b.addProperty(f, u.startsWith("/") ? req.state.url + u : u);
				}
				banners.add(b);
			}
			reply.add("bannerList", banners);
			reply.add("messList", req.state.list("messages"));
			JsonObject driver = req.state.driverByToken(req.param("token"));
			if (driver == null) {
				return reply;
			}
			String month = new SimpleDateFormat("yyyy-MM").format(new Date());
			int count = 0;
			double amount = 0;
			JsonObject now = null;
			for (JsonElement e : req.state.list("waybills")) {
				JsonObject w = e.getAsJsonObject();
				if (!str(w, "userId").equals(str(driver, "userId"))) {
					continue;
				}
				if (str(w, "startTime").startsWith(month)) {
					count++;
					amount += number(str(w, "outPrice"));
				}
				String tab = tab(w);
				if (now == null && ("10".equals(tab) || "20".equals(tab))) {
					now = w;
				}
			}
			reply.addProperty("mouthCount", String.valueOf(count));
			reply.addProperty("mouthAmount", String.format("%.2f", amount));
			reply.addProperty("carNumberBlacklist", str(driver, "vehicle") + " 正常");
			if (now != null) {
				reply.addProperty("nowLoadNum", str(now, "waybillId"));
				reply.addProperty("nowLoadStatus", str(now, "carStatusNameNow"));
				reply.addProperty("nowLoadStartAddr", str(now, "startAddress"));
				reply.addProperty("nowLoadDistAddr", str(now, "endAddress"));
			}
			return reply;
		});
		// 我的运单: status (tab 10/20/30/40/50), pageNum, pageSize
		table.put("TBHasGetWaybillList", loggedIn((req, driver) -> {
			int page = Math.max(1, (int) number(req.param("pageNum")));
			int size = Math.max(1, (int) number(req.param("pageSize")));
			JsonArray all = new JsonArray();
			int onRoad = 0;
			for (JsonElement e : req.state.list("waybills")) {
				JsonObject w = e.getAsJsonObject();
				if (!str(w, "userId").equals(str(driver, "userId"))) {
					continue;
				}
				String tab = tab(w);
				if ("20".equals(tab)) {
					onRoad++;
				}
				if (tab.equals(req.param("status"))) {
					all.add(row(w));
				}
			}
			JsonArray rows = new JsonArray();
			for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
				rows.add(all.get(i));
			}
			JsonObject reply = ok();
			reply.addProperty("page", String.valueOf(page));
			reply.addProperty("size", String.valueOf(size));
			reply.addProperty("count", String.valueOf(all.size()));
			reply.addProperty("pagenum", String.valueOf((all.size() + size - 1) / size));
			reply.addProperty("vehicleCount", String.valueOf(onRoad));
			reply.add("waybillList", rows);
			return reply;
		}));
		// 运单合同签约: waybillId; isSign "1" once the waybill's contract is signed, else the page to sign at
		table.put("TBIsSign", loggedIn((req, driver) -> {
			JsonObject w = own(req.state, driver, req.param("waybillId"));
			if (w == null) {
				return fail("运单不存在");
			}
			JsonObject reply = ok();
			boolean signed = "1".equals(str(w, "signStatus"));
			reply.addProperty("isSign", signed ? "1" : "0");
			reply.addProperty("signUrl", signed ? "" : req.state.url + "/lp/sign.htm?waybillId=" + str(w, "waybillId"));
			return reply;
		}));
		// 今日是否签到
		table.put("KYIsSign", loggedIn((req, driver) -> {
			JsonObject reply = ok();
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			reply.addProperty("is_sign", today.equals(str(driver, "lastSignDate")) ? "1" : "0");
			return reply;
		}));
		// 繁忙/空闲: updateStatus 10 空闲, 20 繁忙
		table.put("TBUpdateDriverStatus", loggedIn((req, driver) -> {
			String status = req.param("updateStatus");
			if (!"10".equals(status) && !"20".equals(status)) {
				return fail("状态不正确");
			}
			driver.addProperty("busySpareMark", status);
			return ok();
		}));
		// 头像上传: the picture in the multipart body
		table.put("TBPictureUpload", loggedIn((req, driver) -> {
			if (req.files.isEmpty()) {
				return fail("请选择图片");
			}
			String url = req.state.path(req.files.values().iterator().next());
			driver.addProperty("imgSrc", url);
			JsonObject reply = ok();
			reply.addProperty("imgSrc", url);
			return reply;
		}));
		// 推送 token: pushtoken, machineCode
		table.put("verificationToken", loggedIn((req, driver) -> {
			if (req.param("pushtoken").isEmpty()) {
				return fail("pushtoken 为空");
			}
			driver.addProperty("pushToken", req.param("pushtoken"));
			driver.addProperty("machineCode", req.param("machineCode"));
			return ok();
		}));
		// 客服电话
		table.put("customerServicePhoneNum", req -> {
			JsonObject reply = ok();
			reply.addProperty("phoneNum", req.state.data.get("servicePhone").getAsString());
			return reply;
		});
		// 疫情防控登记: userId (query, or the JSON body of the POST)
		json(http, state, "/bggl-lyt/getDriverEpacInfo.htm", p -> {
			JsonObject driver = state.find("drivers", "userId", p.getOrDefault("userId", ""));
			if (driver == null) {
				return fail("用户不存在");
			}
			JsonObject reply = ok();
			JsonObject info = state.find("epacInfos", "userId", str(driver, "userId"));
			if (info != null) {
				JsonObject data = new JsonObject();
				data.addProperty("status", str(info, "status"));
				data.addProperty("approveRemarks", str(info, "approveRemarks"));
				reply.add("data", data);
			}
			return reply;
		});
		// 扫码: placecode (19 characters), log, lat, driverphone, userId; the scan is recorded
		json(http, state, "/bggl-lyt/bwbScancode.htm", p -> {
			JsonObject driver = state.find("drivers", "userId", p.getOrDefault("userId", ""));
			if (driver == null) {
				return fail("用户不存在");
			}
			String code = p.getOrDefault("placecode", "");
			if (code.length() != 19) {
				return fail("无效的二维码");
			}
			JsonObject scan = new JsonObject();
			scan.addProperty("userId", str(driver, "userId"));
			scan.addProperty("placecode", code);
			scan.addProperty("log", p.getOrDefault("log", ""));
			scan.addProperty("lat", p.getOrDefault("lat", ""));
			scan.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			state.list("placeScans").add(scan);
			return ok();
		});
	}

	/** The tab of "我的运单" a waybill is under, from its first car's status. */
	static String tab(JsonObject w) {
		JsonArray cars = w.has("cars") ? w.getAsJsonArray("cars") : new JsonArray();
		if (cars.size() == 0) {
			return "";
		}
		int status = (int) number(str(cars.get(0).getAsJsonObject(), "carStatus"));
		return status < 15 ? "10" : status < 40 ? "20" : status < 60 ? "30" : "50";
	}

	private static JsonObject own(State state, JsonObject driver, String waybillId) {
		for (JsonElement e : state.list("waybills")) {
			JsonObject w = e.getAsJsonObject();
			if (!waybillId.isEmpty() && str(w, "waybillId").equals(waybillId) && str(w, "userId").equals(str(driver, "userId"))) {
				return w;
			}
		}
		return null;
	}

	/** One row of the waybill list (MyTranOrderData.waybillList). */
	private static JsonObject row(JsonObject w) {
		JsonObject car = w.getAsJsonArray("cars").get(0).getAsJsonObject();
		JsonObject r = new JsonObject();
		r.addProperty("id", str(w, "tranOrderId"));
		r.addProperty("waybillId", str(w, "waybillId"));
		r.addProperty("wayBillId", str(w, "waybillId"));
		r.addProperty("tranOrderId", str(w, "tranOrderId"));
		r.addProperty("loadingBillId", str(w, "loadingBillId"));
		r.addProperty("loadingBillDId", str(w, "loadingBillId"));
		r.addProperty("startAddress", str(w, "startAddress"));
		r.addProperty("endAddress", str(w, "endAddress"));
		r.addProperty("startTime", str(w, "startTime"));
		r.addProperty("endTime", str(w, "endTime"));
		r.addProperty("carNumber", str(car, "number"));
		r.addProperty("driverId", str(car, "id"));
		r.addProperty("carStatus", str(car, "carStatus"));
		r.addProperty("statusName", str(w, "carStatusNameNow"));
		r.addProperty("productInfo", str(w, "productTypeName"));
		r.addProperty("orderTime", str(w, "startTime"));
		r.addProperty("custName", str(w, "custName"));
		r.addProperty("signStatus", str(w, "signStatus"));
		r.addProperty("transportStatus", str(w, "transportStatus"));
		return r;
	}

	static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A JSON page outside /steel56: parameters from the query, a form body or a JSON body. */
	private static void json(HttpServer http, State state, String path, Function<Map<String, String>, JsonObject> handler) {
		http.createContext(path, ex -> {
			try {
				Map<String, String> p = new LinkedHashMap<>();
				form(ex.getRequestURI().getRawQuery(), p);
				String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
				if (body.startsWith("{")) {
					for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
						p.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
					}
				} else {
					form(body, p);
				}
				JsonObject reply;
				synchronized (state) {
					reply = handler.apply(p);
				}
				byte[] out = StandInServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
				ex.sendResponseHeaders(200, out.length);
				OutputStream o = ex.getResponseBody();
				o.write(out);
				o.close();
			} finally {
				ex.close();
			}
		});
	}

	private static void form(String raw, Map<String, String> p) throws IOException {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			try {
				p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8"));
			} catch (IllegalArgumentException e) {
				p.put(pair, "");
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
