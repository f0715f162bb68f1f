/*
 * Part of the stand-in platform server: the cars shown on the map screens. getMyCar lists the
 * vehicles bound to the driver (MyCarData.cars: id, number, name, driverId) with the driver's last
 * reported position (the "gpsReports" of LocationHandlers), when there is one.
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static platform.StandInServer.loggedIn;
import static platform.StandInServer.ok;
import static platform.State.str;

class MapHandlers {

	static void register(Map<String, StandInServer.RequestHandler> table) {
		table.put("getMyCar", loggedIn((req, driver) -> {
			JsonObject last = null;
			if (req.state.data.has("gpsReports")) {
				for (JsonElement e : req.state.list("gpsReports")) {
					if (str(e.getAsJsonObject(), "userId").equals(str(driver, "userId"))) {
						last = e.getAsJsonObject();
					}
				}
			}
			JsonArray cars = new JsonArray();
			for (JsonElement e : req.state.list("vehicleRelations")) {
				JsonObject r = e.getAsJsonObject();
				JsonObject v = req.state.find("vehicles", "vehicleId", str(r, "vehicleId"));
				if (v == null || !str(r, "driverId").equals(str(driver, "userId"))) {
					continue;
				}
				JsonObject car = new JsonObject();
				car.addProperty("id", str(v, "vehicleId"));
				car.addProperty("number", str(v, "vehicleNum"));
				car.addProperty("name", str(v, "vehicleNum"));
				car.addProperty("driverId", str(driver, "userId"));
				if (last != null) {
					car.addProperty("nowLatitude", str(last, "latitude"));
					car.addProperty("nowLongitude", str(last, "longitude"));
					car.addProperty("nowAddress", str(last, "address"));
				}
				cars.add(car);
			}
			JsonObject reply = ok();
			reply.add("cars", cars);
			return reply;
		}));
	}
}
