/*
 * Stand-in for the logistics platform's HTTP server (the domains in com.brinevan.logistics.util.Config
 * and the other *Config classes, reached through the setting logistics.server). It binds 127.0.0.1,
 * keeps its state in memory (State, loaded from stubs/server/seed.json) and answers:
 *   /lp/steel56?requestid=X       one handler per requestid, in one table
 *   /lp/steel56photo?requestid=X  the same table, after the multipart files are stored
 *   /essp/app, /essp/appPhoto     the fuel service (requestid in the query, the fields as JSON in requestParam), same table
 *   /lp/AuthImage/uuId.htm        a new picture captcha (AuthImageData), the picture at /lp/AuthImage/code.png
 *   /files/NAME                   the uploaded files
 *   /outbox, /captchas            the SMS codes sent and the picture codes drawn, as JSON
 *   *.html, *.jsp, *.htm          a small HTML page for the pages the app opens
 *   /amap/place/around            places near a point from the seed's "pois" (AmapHandlers)
 */
package platform;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

	/** Computes one request's reply from the request and the state, changing the state where the request means a change. */
	public interface RequestHandler {
		JsonObject handle(Request req);
	}

	/** A handler for a request that needs a logged-in driver (found by the request's token). */
	public interface DriverHandler {
		JsonObject handle(Request req, JsonObject driver);
	}

	/** One request: its parameters (query, form fields), its uploaded files (part name to URL) and the state. */
	public static class Request {
		public final State state;
		public final Map<String, String> params;
		public final Map<String, String> files = new LinkedHashMap<>();

		Request(State state, Map<String, String> params) {
			this.state = state;
			this.params = params;
		}

		/** The parameter's value, "" when it is missing. */
		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** requestid to handler; each *Handlers class adds its handlers here. */
	final Map<String, RequestHandler> table = new HashMap<>();
	private final State state;
	private final HttpServer http;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		System.out.println("Stand-in server at " + start(port).url());
	}

	/** Starts a server on the port (0 for a free one), state loaded from stubs/server/seed.json. */
	public static StandInServer start(int port) throws IOException {
		System.setProperty("java.awt.headless", "true");
		return new StandInServer(port, "stubs/server/seed.json");
	}

	private StandInServer(int port, String seed) throws IOException {
		state = State.load(seed);
		AccountHandlers.register(table);
		CityHandlers.register(table);
		IdentificationHandlers.register(table);
		VehicleHandlers.register(table);
		GrabHandlers.register(table);
		AppointHandlers.register(table);
		BillHandlers.register(table);
		WaybillTaskHandlers.register(table);
		FactoryHandlers.register(table);
		VehiclePictureHandlers.register(table);
		MapHandlers.register(table);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		AmapHandlers.register(http, state);
		ServiceHandlers.register(table, http, state);
		WalletHandlers.register(table, http, state);
		LocationHandlers.register(table, http, state);
		HomeHandlers.register(table, http, state);
		WaybillStatusHandlers.register(table);
		http.setExecutor(executor);
		http.start();
		state.url = url();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public State state() {
		return state;
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** A reply with result "true"; the handler adds the fields its data class parses. */
	public static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("result", "true");
		o.addProperty("errorstr", "");
		return o;
	}

	/** A reply with result "false" and the reason. */
	public static JsonObject fail(String reason) {
		JsonObject o = new JsonObject();
		o.addProperty("result", "false");
		o.addProperty("errorstr", reason);
		return o;
	}

	/** Wraps a handler that needs the driver logged in: a missing or unknown token answers "false". */
	public static RequestHandler loggedIn(DriverHandler h) {
		return req -> {
			JsonObject driver = req.state.driverByToken(req.param("token"));
			return driver == null ? fail("登录已失效，请重新登录") : h.handle(req, driver);
		};
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> params = new LinkedHashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Request req = new Request(state, params);
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
			} else if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.UTF_8), params);
			}
			if (path.equals("/outbox")) {
				send(ex, 200, "application/json;charset=UTF-8", json(state.outbox));
			} else if (path.equals("/captchas")) {
				send(ex, 200, "application/json;charset=UTF-8", json(state.captchas));
			} else if (path.endsWith("/AuthImage/uuId.htm")) {
				JsonObject reply = ok();
				synchronized (state) {
					reply.addProperty("imageURL", "AuthImage/code.png");
					reply.addProperty("uuId", state.newImageCode());
				}
				send(ex, 200, "application/json;charset=UTF-8", json(reply));
			} else if (path.endsWith("/AuthImage/code.png")) {
				String code;
				synchronized (state) {
					code = state.imageCodes.get(req.param("uuId"));
				}
				if (code == null) {
					send(ex, 404, "text/plain", "unknown uuId".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "image/png", State.drawCode(code));
				}
			} else if (path.startsWith("/files/")) {
				byte[] file;
				synchronized (state) {
					file = state.files.get(path.substring(7));
				}
				if (file == null) {
					send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream", file);
				}
			} else if (path.endsWith("/steel56") || path.endsWith("/steel56photo") || path.endsWith("/essp/app") || path.endsWith("/essp/appPhoto") || path.endsWith("/electron-bill/appPhoto")) {
				send(ex, 200, "application/json;charset=UTF-8", json(dispatch(req)));
			} else if (path.endsWith(".html") || path.endsWith(".jsp") || path.endsWith(".htm")) {
				send(ex, 200, "text/html;charset=UTF-8", page(path));
			} else {
				send(ex, 404, "text/plain", ("no page " + path).getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private JsonObject dispatch(Request req) {
		String id = req.param("requestid");
		RequestHandler h = table.get(id);
		if (h == null) {
			return fail("unknown requestid " + id);
		}
		synchronized (state) {
			try {
				return h.handle(req);
			} catch (RuntimeException e) {
				e.printStackTrace();
				return fail("stand-in server error in " + id + ": " + e);
			}
		}
	}

	/** The plain pages the app opens: agreement, privacy, about and the rest, by their file name. */
	private static byte[] page(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> titles = new HashMap<>();
		titles.put("driver_carrie_contract_bt.jsp", "货物运输协议");
		titles.put("app_private.html", "隐私政策");
		titles.put("app_private_policy.html", "隐私政策");
		titles.put("app_private_zysx.html", "授权书");
		titles.put("one_show.jsp", "关于我们");
		titles.put("fromWx.htm", "活动");
		String title = titles.containsKey(name) ? titles.get(name) : name;
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
	}

	private static void parseForm(String raw, Map<String, String> params) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (IllegalArgumentException | IOException e) {
				params.put(name, value);
			}
		}
	}

	/** Files (parts with a filename) are stored and named in req.files; other parts are parameters. */
	private void parseMultipart(byte[] body, String boundary, Request req) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		int at = text.indexOf(delimiter);
		while (at >= 0) {
			int start = at + delimiter.length();
			if (text.startsWith("--", start)) {
				break;
			}
			int next = text.indexOf(delimiter, start);
			if (next < 0) {
				break;
			}
			String part = text.substring(start, next);
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd >= 0) {
				String head = part.substring(0, headEnd);
				String content = part.substring(headEnd + 4);
				if (content.endsWith("\r\n")) {
					content = content.substring(0, content.length() - 2);
				}
				String name = headerValue(head, "name");
				String filename = headerValue(head, "filename");
				byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
				if (filename != null) {
					synchronized (state) {
						req.files.put(name, state.storeFile(filename, bytes));
					}
				} else if (name != null) {
					req.params.put(name, new String(bytes, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
	}

	private static String headerValue(String head, String key) {
		for (String piece : head.split("[;\r\n]")) {
			piece = piece.trim();
			if (piece.startsWith(key + "=")) {
				return piece.substring(key.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	private static byte[] json(JsonElement e) {
		return GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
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

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
