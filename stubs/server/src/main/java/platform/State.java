/*
 * The stand-in platform server's state (part of the stand-in for the platform server): the seed's
 * collections (drivers, vehicles, waybills, wallets and the rest of seed.json), the log-in tokens, the SMS
 * codes with their outbox (the stand-in for the SMS gateway), the picture captcha codes and the
 * uploaded files.
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

public class State {

	/** How long an SMS code stays good. */
	public long codeLifetimeMillis = 5 * 60 * 1000;

	/** The seed file's collections, changed in place: "drivers", "districtUpdates", ... */
	public final JsonObject data;
	/** The SMS codes sent: {"mobile", "code", "type" (the captchaType), "channel" (sms or voice), "time"}. */
	public final JsonArray outbox = new JsonArray();
	/** The picture codes drawn: {"uuId", "code"}, newest last. */
	public final JsonArray captchas = new JsonArray();

	final Map<String, String> tokens = new HashMap<>();
	final Map<String, JsonObject> smsCodes = new HashMap<>();
	final Map<String, String> imageCodes = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	final Random random = new Random();
	String url;

	private State(JsonObject data) {
		this.data = data;
	}

	static State load(String seed) throws IOException {
		return new State(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8)).getAsJsonObject());
	}

	public JsonArray list(String name) {
		return data.getAsJsonArray(name);
	}

	/** The first object of the collection whose field has the value, or null. */
	public JsonObject find(String name, String field, String value) {
		for (JsonElement e : list(name)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && o.get(field).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** A new id of the collection: the prefix and the highest number of its ids with that prefix + 1 (first when none). */
	public String nextId(String name, String field, String prefix, long first) {
		long max = -1;
		for (JsonElement e : data.has(name) ? list(name) : new JsonArray()) {
			String id = str(e.getAsJsonObject(), field);
			if (id.startsWith(prefix) && id.substring(prefix.length()).matches("\\d{1,18}")) {
				max = Math.max(max, Long.parseLong(id.substring(prefix.length())));
			}
		}
		return prefix + (max < 0 ? first : max + 1);
	}

	public static String str(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	public JsonObject driverByMobile(String mobile) {
		return find("drivers", "mobile", mobile);
	}

	public JsonObject driverByToken(String token) {
		String userId = tokens.get(token);
		return userId == null ? null : find("drivers", "userId", userId);
	}

	/** A new random token for the driver. */
	public String logIn(JsonObject driver) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, str(driver, "userId"));
		return token;
	}

	public void logOutAll(String userId) {
		tokens.values().removeIf(userId::equals);
	}

	/** Sends a new random 6-digit code to the mobile; it replaces the mobile's earlier code. */
	public String sendSms(String mobile, String type, String channel) {
		String code = String.format("%06d", random.nextInt(1000000));
		JsonObject sms = new JsonObject();
		sms.addProperty("mobile", mobile);
		sms.addProperty("code", code);
		sms.addProperty("type", type);
		sms.addProperty("channel", channel);
		sms.addProperty("time", System.currentTimeMillis());
		outbox.add(sms);
		smsCodes.put(mobile, sms);
		System.out.println("SMS to " + mobile + ": code " + code + " (" + channel + ", type " + type + ")");
		return code;
	}

	/** Checks the mobile's code and uses it up; null when good, else the reason. */
	public String checkSms(String mobile, String code) {
		JsonObject sms = smsCodes.get(mobile);
		if (sms == null || !str(sms, "code").equals(code)) {
			return "验证码错误";
		}
		smsCodes.remove(mobile);
		if (System.currentTimeMillis() - sms.get("time").getAsLong() > codeLifetimeMillis) {
			return "验证码已过期，请重新获取";
		}
		return null;
	}

	/** A new picture captcha; returns its uuId. */
	public String newImageCode() {
		String uuId = UUID.randomUUID().toString();
		putImageCode(uuId);
		return uuId;
	}

	private void putImageCode(String uuId) {
		String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			code.append(letters.charAt(random.nextInt(letters.length())));
		}
		imageCodes.put(uuId, code.toString());
		JsonObject c = new JsonObject();
		c.addProperty("uuId", uuId);
		c.addProperty("code", code.toString());
		captchas.add(c);
		System.out.println("Picture code for " + uuId + ": " + code);
	}

	/** Checks a picture code (case ignored); each check draws a new code for the uuId. Null when good, else the reason. */
	public String checkImageCode(String uuId, String rand) {
		String code = imageCodes.get(uuId);
		if (code == null) {
			return "图片验证码已失效，请刷新";
		}
		putImageCode(uuId);
		return code.equalsIgnoreCase(rand.trim()) ? null : "图片验证码错误";
	}

	static byte[] drawCode(String code) throws IOException {
		BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		Random r = new Random();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 100, 40);
		for (int i = 0; i < 8; i++) {
			g.setColor(new Color(r.nextInt(200), r.nextInt(200), r.nextInt(200)));
			g.drawLine(r.nextInt(100), r.nextInt(40), r.nextInt(100), r.nextInt(40));
		}
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
		for (int i = 0; i < code.length(); i++) {
			g.setColor(new Color(r.nextInt(150), r.nextInt(150), r.nextInt(150)));
			g.drawString(String.valueOf(code.charAt(i)), 8 + i * 22, 30 + r.nextInt(5) - 2);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** Keeps an uploaded file; returns the URL it is served at. */
	public String storeFile(String filename, byte[] bytes) {
		String name = (files.size() + 1) + "_" + filename.substring(filename.lastIndexOf('/') + 1);
		files.put(name, bytes);
		return url + "/files/" + name;
	}

	/** The path of a URL this server serves, as the app keeps it (it puts Config.PIC_DOMAIN in front). */
	public String path(String fileUrl) {
		return fileUrl.startsWith(url) ? fileUrl.substring(url.length()) : fileUrl;
	}
}
