/*
 * Part of the stand-in platform server: the wallet (balance, details by month, withdrawal progress),
 * withdrawals to a bank card (checked with the driver's pay password) or to a WeChat / Alipay account
 * (checked with the SMS code), the WeChat / Alipay accounts, bank cards, the bank list and the bank card
 * photo recognition. Replies carry the Gson fields of DriverMywalletData, DriveDrawMoneyData, BankData,
 * DriverSelectBankCardData, DriverMessageThreeData, BankListData, BankResultData, ReaminMoneyData and
 * MyWalletScheduleData. A withdrawal lowers the balance and leaves a "提现" record; a claimed red packet
 * raises it (credit).
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static platform.StandInServer.fail;
import static platform.StandInServer.loggedIn;
import static platform.StandInServer.ok;
import static platform.State.str;

class WalletHandlers {

	static void register(Map<String, StandInServer.RequestHandler> table, HttpServer http, State state) {
		// The face engine (/face/detect, /face/verify) that DriverBankCardFragment calls with its AccessKey
		http.createContext("/face/", ex -> face(ex, state));
		// 我的钱包 (DriverMywalletData)
		table.put("TBMyWallet", loggedIn((req, driver) -> {
			JsonObject w = wallet(req.state, driver);
			JsonObject reply = ok();
			reply.addProperty("balance", str(w, "balance"));
			reply.addProperty("isSign", str(w, "isSign"));
			reply.addProperty("signUrl", str(w, "signUrl"));
			// the driver's fuel card (货运宝), the entry to the gas stations
			JsonArray cards = new JsonArray();
			JsonObject voucher = req.state.find("oilVouchers", "userId", str(driver, "userId"));
			if (voucher != null) {
				JsonObject card = new JsonObject();
				card.addProperty("id", str(voucher, "cardNo"));
				card.addProperty("name", "货运宝油卡");
				card.addProperty("content", "加油、轮胎、维修可用");
				card.addProperty("sub_price", str(voucher, "balance"));
				cards.add(card);
			}
			reply.add("cards", cards);
			return reply;
		}));
		// 提现账户 (DriveDrawMoneyData): the first card, the WeChat / Alipay accounts, the balance
		table.put("TBGetBankAccount", loggedIn((req, driver) -> {
			JsonObject w = wallet(req.state, driver);
			JsonObject reply = ok();
			List<JsonObject> cards = BillHandlers.mine(req.state, "bankCards", str(driver, "userId"));
			if (!cards.isEmpty()) {
				for (Map.Entry<String, String> e : card(cards.get(0)).entrySet()) {
					reply.addProperty(e.getKey(), e.getValue());
				}
			}
			reply.addProperty("canGetMoney", str(w, "balance"));
			reply.addProperty("accessKeyId", str(w, "accessKeyId"));
			reply.addProperty("accessKeySecret", str(w, "accessKeySecret"));
			reply.addProperty("wNumber", str(w, "wNumber"));
			reply.addProperty("zNumber", str(w, "zNumber"));
			return reply;
		}));
		table.put("TBGetCardsList", loggedIn((req, driver) -> {
			JsonArray list = new JsonArray();
			for (JsonObject c : BillHandlers.mine(req.state, "bankCards", str(driver, "userId"))) {
				JsonObject o = new JsonObject();
				for (Map.Entry<String, String> e : card(c).entrySet()) {
					o.addProperty(e.getKey(), e.getValue());
				}
				list.add(o);
			}
			JsonObject reply = ok();
			reply.add("cardsList", list);
			return reply;
		}));
		// 收款信息 (BankData): the payee of the first card
		table.put("tBSeePayeeInformationAction", loggedIn((req, driver) -> {
			List<JsonObject> cards = BillHandlers.mine(req.state, "bankCards", str(driver, "userId"));
			if (cards.isEmpty()) {
				return fail("您还没有添加银行卡");
			}
			JsonObject reply = ok();
			reply.addProperty("paymentRecipient", str(cards.get(0), "userName"));
			reply.addProperty("paymentRecipientAccounts", str(cards.get(0), "cardNum"));
			reply.addProperty("bankBranch", str(cards.get(0), "branchName"));
			reply.addProperty("payeeMobile", str(driver, "mobile"));
			return reply;
		}));
		// 提现: toType 10 银行卡 (cardIdOrNumber the cardId, verification the pay password, or the SMS code with a face photo),
		// 20 支付宝 / 30 微信 (cardIdOrNumber the account, verification the SMS code); amount
		table.put("TBGetMoney", loggedIn((req, driver) -> {
			String toType = req.param("toType");
			String to;
			String bankName = "";
			if ("10".equals(toType)) {
				JsonObject c = req.state.find("bankCards", "cardId", req.param("cardIdOrNumber"));
				if (c == null || !str(c, "userId").equals(str(driver, "userId"))) {
					return fail("银行卡不存在");
				}
				if (!req.files.isEmpty()) {
					// with the face photo (multipart) the verification is the SMS code
					String reason = req.state.checkSms(str(driver, "mobile"), req.param("verification"));
					if (reason != null) {
						return fail(reason);
					}
				} else if (str(driver, "payPassword").isEmpty()) {
					return fail("您还没有设置交易密码");
				} else if (!str(driver, "payPassword").equals(req.param("verification"))) {
					return fail("交易密码错误");
				}
				bankName = str(c, "bankName");
				to = bankName + " 尾号" + tail(str(c, "cardNum"));
			} else if ("20".equals(toType) || "30".equals(toType)) {
				if (req.param("cardIdOrNumber").isEmpty()) {
					return fail("请输入提现账号");
				}
				String reason = req.state.checkSms(str(driver, "mobile"), req.param("verification"));
				if (reason != null) {
					return fail(reason);
				}
				to = ("20".equals(toType) ? "支付宝 " : "微信 ") + req.param("cardIdOrNumber");
			} else {
				return fail("未知的提现方式 " + toType);
			}
			BigDecimal amount;
			try {
				amount = new BigDecimal(req.param("amount"));
			} catch (NumberFormatException e) {
				return fail("请输入正确的提现金额");
			}
			JsonObject w = wallet(req.state, driver);
			BigDecimal balance = new BigDecimal(str(w, "balance"));
			if (amount.signum() <= 0) {
				return fail("请输入正确的提现金额");
			}
			if (amount.compareTo(balance) > 0) {
				return fail("超出可提现金额");
			}
			w.addProperty("balance", balance.subtract(amount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
			JsonObject r = record(req.state, str(driver, "userId"), "提现", to, amount, "20");
			r.addProperty("status", "10");
			r.addProperty("counterFee", "0.00");
			r.addProperty("bankName", bankName);
			return ok();
		}));
		// 余额明细 (ReaminMoneyData): the records grouped by month, newest first
		table.put("balanceDetails", loggedIn((req, driver) -> {
			Map<String, JsonArray> months = new LinkedHashMap<>();
			List<JsonObject> rows = BillHandlers.mine(req.state, "walletRecords", str(driver, "userId"));
			rows.sort((a, b) -> time(b).compareTo(time(a)));
			for (JsonObject r : rows) {
				LocalDate d = LocalDate.parse(time(r).substring(0, 10));
				JsonObject o = new JsonObject();
				for (String f : new String[] {"id", "title", "describe", "amount", "type", "appFailInfo"}) {
					o.addProperty(f, str(r, f));
				}
				o.addProperty("time", time(r));
				months.computeIfAbsent(d.getYear() + "年" + d.getMonthValue() + "月", k -> new JsonArray()).add(o);
			}
			JsonArray list = new JsonArray();
			for (Map.Entry<String, JsonArray> e : months.entrySet()) {
				JsonObject m = new JsonObject();
				m.addProperty("mouthDesc", e.getKey());
				m.add("detailsList", e.getValue());
				list.add(m);
			}
			JsonObject reply = ok();
			reply.add("mouthList", list);
			return reply;
		}));
		// 提现进度 (MyWalletScheduleData): id of a 提现 record; status 10 申请已提交, 20 处理中, 30 已到账
		table.put("withdrawalsDetails", loggedIn((req, driver) -> {
			JsonObject r = req.state.find("walletRecords", "id", req.param("id"));
			if (r == null || !str(r, "userId").equals(str(driver, "userId")) || !"提现".equals(str(r, "title"))) {
				return fail("提现记录不存在");
			}
			int status = Integer.parseInt(str(r, "status"));
			JsonArray steps = new JsonArray();
			String[] desc = {"提现申请已提交", "银行处理中", "已到账"};
			for (int i = 0; i < 3; i++) {
				JsonObject s = new JsonObject();
				s.addProperty("statusDesc", desc[i]);
				boolean reached = (i + 1) * 10 <= status;
				s.addProperty("status", reached ? "20" : "10");
				s.addProperty("time", i == 0 ? time(r) : "");
				steps.add(s);
			}
			JsonObject reply = ok();
			reply.addProperty("bankImg", "");
			reply.addProperty("getAmount", str(r, "amount"));
			reply.addProperty("counterFee", str(r, "counterFee"));
			reply.add("setbacksList", steps);
			return reply;
		}));
		// 账户管理 (DriverMessageThreeData): the WeChat and Alipay accounts
		table.put("TBAccountManagement", loggedIn((req, driver) -> {
			JsonObject w = wallet(req.state, driver);
			JsonObject reply = ok();
			reply.addProperty("wNumber", str(w, "wNumber"));
			reply.addProperty("zNumber", str(w, "zNumber"));
			return reply;
		}));
		// 修改微信 (wNumber) or 支付宝 (zNumber) 账号
		table.put("TBUpdateZWAccounts", loggedIn((req, driver) -> {
			String field = req.params.containsKey("wNumber") ? "wNumber" : req.params.containsKey("zNumber") ? "zNumber" : null;
			if (field == null || req.param(field).trim().isEmpty()) {
				return fail("请输入账号");
			}
			wallet(req.state, driver).addProperty(field, req.param(field).trim());
			return ok();
		}));
		table.put("bankList", loggedIn((req, driver) -> {
			JsonObject reply = ok();
			reply.add("bankList", req.state.list("banks").deepCopy());
			return reply;
		}));
		// 银行卡识别 (multipart, the card photo): the stand-in reads no number, so the driver types it
		table.put("bankCardDistinguish", loggedIn((req, driver) -> {
			if (req.files.isEmpty()) {
				return fail("请上传银行卡照片");
			}
			return fail("未能识别银行卡号，请手动输入");
		}));
		// 添加银行卡 (multipart, the ID photos): userName, bankId, branchName, cardNum, mobile, verification
		table.put("editMyBankCard", loggedIn((req, driver) -> {
			JsonObject bank = req.state.find("banks", "id", req.param("bankId"));
			if (bank == null) {
				return fail("请选择开户银行");
			}
			if (req.param("userName").isEmpty() || req.param("branchName").isEmpty()) {
				return fail("请完善您的银行卡信息！");
			}
			if (!req.param("cardNum").matches("\\d{12,19}")) {
				return fail("请输入正确的银行卡号");
			}
			String reason = req.state.checkSms(req.param("mobile"), req.param("verification"));
			if (reason != null) {
				return fail(reason);
			}
			if (req.state.find("bankCards", "cardNum", req.param("cardNum")) != null) {
				return fail("该银行卡已绑定");
			}
			JsonObject c = new JsonObject();
			c.addProperty("cardId", req.state.nextId("bankCards", "cardId", "", 5001));
			c.addProperty("userId", str(driver, "userId"));
			c.addProperty("bankId", str(bank, "id"));
			c.addProperty("bankName", str(bank, "bankName"));
			c.addProperty("cardNum", req.param("cardNum"));
			c.addProperty("cardType", "储蓄卡");
			c.addProperty("userName", req.param("userName"));
			c.addProperty("branchName", req.param("branchName"));
			c.addProperty("imgSrc", str(bank, "bankImg"));
			req.state.list("bankCards").add(c);
			return ok();
		}));
	}

	/**
	 * Stand-in for the face engine: a signed JSON POST ("Authorization: Dataplus id:sign"). detect
	 * (content, a base64 picture) finds one face in the middle of a picture it can decode; verify
	 * (content_1, content_2) compares two such pictures and answers a confidence above the thresholds.
	 * A picture that does not decode answers errno 1.
	 */
	private static void face(HttpExchange ex, State state) throws IOException {
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
			JsonObject reply = new JsonObject();
			boolean verify = ex.getRequestURI().getPath().endsWith("/verify");
			BufferedImage a = picture(req, verify ? "content_1" : "content");
			BufferedImage b = verify ? picture(req, "content_2") : a;
			if (!signed(ex, body, state)) {
				reply.addProperty("errno", "2");
				reply.addProperty("err_msg", "bad signature");
			} else if (a == null || b == null) {
				reply.addProperty("errno", "1");
				reply.addProperty("err_msg", "no picture");
			} else if (verify) {
				reply.addProperty("errno", "0");
				reply.addProperty("confidence", 90);
				reply.add("rectA", rect(a));
				reply.add("rectB", rect(b));
				reply.add("thresholds", StandInServer.GSON.toJsonTree(new float[] {60, 70, 80}));
			} else {
				reply.addProperty("errno", "0");
				reply.addProperty("face_num", "1");
				reply.add("face_rect", rect(a));
				reply.add("face_prob", StandInServer.GSON.toJsonTree(new float[] {0.99f}));
				reply.add("iris", StandInServer.GSON.toJsonTree(new float[] {0, 0, 10, 0, 0, 10}));
				reply.add("pose", StandInServer.GSON.toJsonTree(new float[] {0, 0, 0}));
			}
			byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		} catch (RuntimeException e) {
			ex.sendResponseHeaders(400, -1);
		} finally {
			ex.close();
		}
	}

	/** Whether the Authorization header carries a wallet's accessKeyId and the HMAC-SHA1 of the request with its secret. */
	private static boolean signed(HttpExchange ex, byte[] body, State state) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("Dataplus ") || auth.indexOf(':') < 0) {
			return false;
		}
		JsonObject w;
		synchronized (state) {
			w = state.find("wallets", "accessKeyId", auth.substring(9, auth.indexOf(':')));
		}
		if (w == null || str(w, "accessKeyId").isEmpty()) {
			return false;
		}
		try {
			String md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(body));
			String query = ex.getRequestURI().getRawQuery();
			String toSign = "POST\n" + ex.getRequestHeaders().getFirst("Accept") + "\n" + md5 + "\n"
					+ ex.getRequestHeaders().getFirst("Content-Type") + "\n" + ex.getRequestHeaders().getFirst("Date") + "\n"
					+ ex.getRequestURI().getRawPath() + (query == null ? "" : "?" + query);
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(str(w, "accessKeySecret").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			String sign = Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
			return auth.substring(auth.indexOf(':') + 1).equals(sign);
		} catch (Exception e) {
			return false;
		}
	}

	private static BufferedImage picture(JsonObject req, String field) {
		try {
			return ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(str(req, field))));
		} catch (IOException | IllegalArgumentException e) {
			return null;
		}
	}

	/** One face in the middle quarter of the picture: left, top, width, height. */
	private static JsonArray rect(BufferedImage image) {
		int w = Math.max(image.getWidth(), 200);
		int h = Math.max(image.getHeight(), 200);
		return StandInServer.GSON.toJsonTree(new int[] {w / 4, h / 4, w / 2, h / 2}).getAsJsonArray();
	}

	/** The driver's wallet, made with a zero balance when missing. */
	static JsonObject wallet(State state, JsonObject driver) {
		JsonObject w = state.find("wallets", "userId", str(driver, "userId"));
		if (w == null) {
			w = new JsonObject();
			w.addProperty("userId", str(driver, "userId"));
			w.addProperty("balance", "0.00");
			state.list("wallets").add(w);
		}
		return w;
	}

	/** Adds the amount to the driver's balance and records it (type 10, income). */
	static void credit(State state, String userId, String describe, String title, BigDecimal amount) {
		JsonObject driver = state.find("drivers", "userId", userId);
		JsonObject w = wallet(state, driver);
		w.addProperty("balance", new BigDecimal(str(w, "balance")).add(amount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
		record(state, userId, title, describe, amount, "10");
	}

	private static JsonObject record(State state, String userId, String title, String describe, BigDecimal amount, String type) {
		JsonObject r = new JsonObject();
		r.addProperty("id", state.nextId("walletRecords", "id", "", 7001));
		r.addProperty("userId", userId);
		r.addProperty("title", title);
		r.addProperty("describe", describe);
		r.addProperty("amount", amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
		r.addProperty("type", type);
		r.addProperty("appFailInfo", "");
		r.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		state.list("walletRecords").add(r);
		return r;
	}

	/** A record's time: its "date" (made at run time) or its seed date at noon. */
	private static String time(JsonObject r) {
		String d = BillHandlers.date(r);
		return d.length() > 10 ? d : d + " 12:00:00";
	}

	private static String tail(String cardNum) {
		return cardNum.length() > 4 ? cardNum.substring(cardNum.length() - 4) : cardNum;
	}

	/** A card's DriveDrawMoneyData / DriverSelectBankCardData fields. */
	private static Map<String, String> card(JsonObject c) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("cardId", str(c, "cardId"));
		m.put("bankName", str(c, "bankName"));
		m.put("cardNumDesc", "尾号" + tail(str(c, "cardNum")));
		m.put("cardType", str(c, "cardType"));
		m.put("imgSrc", str(c, "imgSrc"));
		return m;
	}
}
