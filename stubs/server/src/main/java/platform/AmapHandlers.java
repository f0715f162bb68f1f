/*
 * Stand-in for AMap's place search, as the stand-in search SDK (stubs com.amap.api.services.poisearch.PoiSearch)
 * asks it: /amap/place/around?keywords=&types=&location=lng,lat&radius=&page=&offset= answers
 * {"count", "pois": [{"id", "name", "type", "address", "lat", "lng", "tel", "distance"}]} from the seed's "pois":
 * those within radius metres whose name or address contains the keywords and whose type contains one of the
 * types ("|" between them), nearest first, page (from 1) of offset places.
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AmapHandlers {

	static void register(HttpServer http, State state) {
		http.createContext("/amap/place/around", ex -> {
			try {
				Map<String, String> p = new HashMap<>();
				String raw = ex.getRequestURI().getRawQuery();
				for (String pair : raw == null ? new String[0] : raw.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
				String[] at = p.getOrDefault("location", "0,0").split(",");
				double lng = Double.parseDouble(at[0]);
				double lat = Double.parseDouble(at[1]);
				double radius = Double.parseDouble(p.getOrDefault("radius", "3000"));
				String keywords = p.getOrDefault("keywords", "");
				String types = p.getOrDefault("types", "");
				int page = Integer.parseInt(p.getOrDefault("page", "1"));
				int offset = Integer.parseInt(p.getOrDefault("offset", "20"));
				List<JsonObject> found = new ArrayList<>();
				synchronized (state) {
					JsonArray pois = state.list("pois");
					for (JsonElement e : pois == null ? new JsonArray() : pois) {
						JsonObject poi = e.getAsJsonObject();
						long d = Math.round(distance(lat, lng, poi.get("lat").getAsDouble(), poi.get("lng").getAsDouble()));
						if (d > radius || !(State.str(poi, "name").contains(keywords) || State.str(poi, "address").contains(keywords))
								|| !typeMatches(State.str(poi, "type"), types)) {
							continue;
						}
						JsonObject item = poi.deepCopy();
						item.addProperty("distance", d);
						found.add(item);
					}
				}
				found.sort((a, b) -> Long.compare(a.get("distance").getAsLong(), b.get("distance").getAsLong()));
				JsonArray list = new JsonArray();
				for (int i = (page - 1) * offset; i < Math.min(found.size(), page * offset); i++) {
					list.add(found.get(i));
				}
				JsonObject reply = new JsonObject();
				reply.addProperty("count", found.size());
				reply.add("pois", list);
				byte[] body = StandInServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
				ex.sendResponseHeaders(200, body.length);
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			} finally {
				ex.close();
			}
		});
	}

	private static boolean typeMatches(String type, String types) {
		if (types.isEmpty()) {
			return true;
		}
		for (String t : types.split("\\|")) {
			if (!t.isEmpty() && type.contains(t)) {
				return true;
			}
		}
		return false;
	}

	/** Metres between two points (haversine). */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
