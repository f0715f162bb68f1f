/*
 * Part of the stand-in platform server: the city/district updates (UpdateCityDistrictData) from the
 * seed's "districtUpdates", each {"id", "changeType" (A/U/D), "district"}.
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static platform.StandInServer.ok;

class CityHandlers {

	static void register(Map<String, StandInServer.RequestHandler> table) {
		// 更新城市区县: maxId is the version the app has; the reply lists the newer changes, flag "1" when any
		table.put("updateCityDistrict", req -> {
			long since = Long.parseLong(req.param("maxId"));
			long maxId = since;
			JsonArray data = new JsonArray();
			for (JsonElement e : req.state.list("districtUpdates")) {
				JsonObject update = e.getAsJsonObject();
				long id = update.get("id").getAsLong();
				if (id > since) {
					JsonObject item = new JsonObject();
					item.add("changeType", update.get("changeType"));
					item.add("district", update.get("district"));
					data.add(item);
					maxId = Math.max(maxId, id);
				}
			}
			JsonObject reply = ok();
			reply.addProperty("flag", data.size() > 0 ? "1" : "0");
			reply.addProperty("maxId", String.valueOf(maxId));
			reply.add("data", data);
			return reply;
		});
	}
}
