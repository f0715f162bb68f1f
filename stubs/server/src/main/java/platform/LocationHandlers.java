/*
 * Part of the stand-in platform server: the driver's location reports. /lp/steel56GPS?c=RECORD takes
 * one fix, the record GBK-encoded as the app sends it (user, 1, longitude, latitude, city, address, 1,
 * direction, speed, fix time, transId, ... , the time of sending), and files it under the seed's
 * "gpsReports" ({userId, longitude, latitude, city, address, speed, time}); a record of an unknown
 * user answers "false". getDlwl records the electronic-fence events ("fenceEvents" {userId, type, time}:
 * 0 entered, 1 left, -1 fence set). Replies carry BaseData.
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static platform.StandInServer.fail;
import static platform.StandInServer.loggedIn;
import static platform.StandInServer.ok;
import static platform.State.str;

class LocationHandlers {

	static void register(Map<String, StandInServer.RequestHandler> table, HttpServer http, State state) {
		http.createContext("/lp/steel56GPS", ex -> {
			try {
				String raw = ex.getRequestURI().getRawQuery();
				String c = "";
				for (String pair : raw == null ? new String[0] : raw.split("&")) {
					if (pair.startsWith("c=")) {
						c = URLDecoder.decode(pair.substring(2), Charset.forName("GBK"));
					}
				}
				JsonObject reply;
				synchronized (state) {
					reply = report(state, c);
				}
				byte[] body = StandInServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
				ex.sendResponseHeaders(200, body.length);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(body);
				}
			} finally {
				ex.close();
			}
		});
		// 电子围栏事件: type 0 entered, 1 left, -1 fence set
		table.put("getDlwl", loggedIn((req, driver) -> {
			String type = req.param("type");
			if (!type.equals("0") && !type.equals("1") && !type.equals("-1")) {
				return fail("未知的围栏事件");
			}
			JsonObject event = new JsonObject();
			event.addProperty("userId", str(driver, "userId"));
			event.addProperty("type", type);
			event.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			list(req.state, "fenceEvents").add(event);
			return ok();
		}));
	}

	private static JsonObject report(State state, String record) {
		String[] f = record.split(",", -1);
		if (f.length < 10) {
			return fail("定位数据格式不正确");
		}
		JsonObject driver = state.find("drivers", "mobile", f[0]);
		if (driver == null) {
			driver = state.find("drivers", "userName", f[0]);
		}
		if (driver == null) {
			return fail("用户不存在");
		}
		JsonObject fix = new JsonObject();
		fix.addProperty("userId", str(driver, "userId"));
		fix.addProperty("longitude", f[2]);
		fix.addProperty("latitude", f[3]);
		fix.addProperty("city", f[4]);
		fix.addProperty("address", f[5]);
		fix.addProperty("speed", f[8]);
		fix.addProperty("time", f[9]);
		list(state, "gpsReports").add(fix);
		return ok();
	}

	private static JsonArray list(State state, String name) {
		if (!state.data.has(name)) {
			state.data.add(name, new JsonArray());
		}
		return state.list(name);
	}
}
