/*
 * Part of the stand-in platform server: log-in (password, SMS code, one-tap), the SMS and voice codes with
 * the picture captcha check, passwords, the pay password, the user's info (its loadList: the driver's
 * waybills on the road, HomeHandlers.tab "20"), the app's settings asked for at the start (seed
 * "appSettings") and cancelling the account. Replies carry the Gson fields of DriverLoginData,
 * GetCaptchaData, GetChangePasswordData, GetUserInfoData, UpdateTipsData and PayPwdData.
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

class AccountHandlers {

	static void register(Map<String, StandInServer.RequestHandler> table) {
		// 密码登录: loginName, password
		table.put("TBLoginByPassword", req -> {
			JsonObject driver = req.state.driverByMobile(req.param("loginName"));
			if (driver == null) {
				return fail("该手机号未注册");
			}
			if (str(driver, "password").isEmpty()) {
				return fail("您还未设置密码，请使用验证码登录或设置密码");
			}
			if (!str(driver, "password").equals(req.param("password"))) {
				return fail("密码错误");
			}
			return login(req, driver);
		});
		// 验证码登录: mobile, verification; a mobile not yet known becomes a new driver
		table.put("TBLogin", req -> {
			String mobile = req.param("mobile");
			String reason = req.state.checkSms(mobile, req.param("verification"));
			if (reason != null) {
				return fail(reason);
			}
			JsonObject driver = req.state.driverByMobile(mobile);
			if (driver == null) {
				driver = newDriver(req.state, mobile);
			}
			return login(req, driver);
		});
		// 一键登录: the one-tap sign-in stand-in's loginToken is the phone's own number, taken as verified
		table.put("TBLoginAuto", req -> {
			String mobile = req.param("loginToken").replaceAll("\\D", "");
			mobile = mobile.length() > 11 ? mobile.substring(mobile.length() - 11) : mobile;
			if (!mobile.matches("1\\d{10}")) {
				return fail("一键登录失败，请使用验证码登录");
			}
			JsonObject driver = req.state.driverByMobile(mobile);
			return login(req, driver == null ? newDriver(req.state, mobile) : driver);
		});
		// 短信验证码: mobile (or the logged-in driver's), captchaType; with a uuId, rand must be its picture code
		table.put("getCaptcha", req -> {
			String mobile = req.param("mobile");
			if (mobile.isEmpty()) {
				JsonObject driver = req.state.driverByToken(req.param("token"));
				if (driver == null) {
					return fail("登录已失效，请重新登录");
				}
				mobile = str(driver, "mobile");
			}
			if (!mobile.matches("1\\d{10}")) {
				return fail("请输入正确的手机号");
			}
			if (!req.param("uuId").isEmpty()) {
				String reason = req.state.checkImageCode(req.param("uuId"), req.param("rand"));
				if (reason != null) {
					return fail(reason);
				}
			}
			req.state.sendSms(mobile, req.param("captchaType"), "sms");
			return ok();
		});
		// 语音验证码: mobile, captchaType
		table.put("getCaptchaVoice", req -> {
			String mobile = req.param("mobile");
			if (!mobile.matches("1\\d{10}")) {
				return fail("请输入正确的手机号");
			}
			req.state.sendSms(mobile, req.param("captchaType"), "voice");
			return ok();
		});
		// 忘记密码 / 设置密码: phoneNum, newPwd, surePwd, captcha
		table.put("TBForgetPassword", req -> {
			String mobile = req.param("phoneNum");
			JsonObject driver = req.state.driverByMobile(mobile);
			if (driver == null) {
				return fail("该手机号未注册");
			}
			String newPwd = req.param("newPwd");
			if (newPwd.isEmpty()) {
				return fail("请输入新密码");
			}
			if (!newPwd.equals(req.param("surePwd"))) {
				return fail("两次输入的密码不一致");
			}
			String reason = req.state.checkSms(mobile, req.param("captcha"));
			if (reason != null) {
				return fail(reason);
			}
			driver.addProperty("password", newPwd);
			driver.addProperty("forceChangePwd", "0");
			return ok();
		});
		// 修改密码: oldPassword, newPassword
		table.put("updPassword", loggedIn((req, driver) -> {
			if (!str(driver, "password").equals(req.param("oldPassword"))) {
				return fail("原密码错误");
			}
			if (req.param("newPassword").isEmpty()) {
				return fail("请输入新密码");
			}
			driver.addProperty("password", req.param("newPassword"));
			driver.addProperty("forceChangePwd", "0");
			return ok();
		}));
		// 用户信息 (GetUserInfoData)
		table.put("TBMySteel", loggedIn((req, driver) -> {
			JsonObject reply = ok();
			for (String field : new String[] {"userId", "userName", "mobile", "transId", "vehicle", "transName",
					"busySpareMark", "walletNewCount", "imgSrc", "score", "faceFlag", "businessType", "useNewPage",
					"answerRecordType"}) {
				reply.addProperty(field, str(driver, field));
			}
			// the waybills on the road (MOTWaybillData), which the keep-alive and the freight reporting follow
			JsonArray loads = new JsonArray();
			for (JsonElement e : req.state.list("waybills")) {
				JsonObject w = e.getAsJsonObject();
				if (str(w, "userId").equals(str(driver, "userId")) && "20".equals(HomeHandlers.tab(w))) {
					JsonObject load = new JsonObject();
					load.addProperty("waybillNum", str(w, "waybillId"));
					for (String field : new String[] {"serialNum", "startDistrictAreaId", "endDistrictAreaId"}) {
						load.addProperty(field, str(w, field));
					}
					loads.add(load);
				}
			}
			reply.add("loadList", loads);
			return reply;
		}));
		// 应用设置 (UpdateTipsData), asked for at the start: the seed's "appSettings"
		table.put("appUpdateTips", req -> {
			if (!req.state.data.has("appSettings")) {
				return fail("暂无应用设置");
			}
			JsonObject reply = ok();
			for (Map.Entry<String, JsonElement> e : req.state.data.getAsJsonObject("appSettings").entrySet()) {
				reply.add(e.getKey(), e.getValue());
			}
			return reply;
		});
		// 提现密码是否设置 (PayPwdData): passwordStatus 10 已设置, 20 未设置
		table.put("paymentPasswordSee", loggedIn((req, driver) -> {
			JsonObject reply = ok();
			reply.addProperty("mobile", str(driver, "mobile"));
			reply.addProperty("passwordStatus", str(driver, "payPassword").isEmpty() ? "20" : "10");
			return reply;
		}));
		// 设置提现密码: verification (sent to the driver's mobile), paymentPassword
		table.put("paymentPasswordSetUp", loggedIn((req, driver) -> {
			if (req.param("paymentPassword").isEmpty()) {
				return fail("请输入提现密码");
			}
			String reason = req.state.checkSms(str(driver, "mobile"), req.param("verification"));
			if (reason != null) {
				return fail(reason);
			}
			driver.addProperty("payPassword", req.param("paymentPassword"));
			return ok();
		}));
		// 注销账号: verification (sent to the driver's mobile); the driver and its log-ins are removed
		table.put("tBCancellationAccountAction", loggedIn((req, driver) -> {
			String reason = req.state.checkSms(str(driver, "mobile"), req.param("verification"));
			if (reason != null) {
				return fail(reason);
			}
			req.state.list("drivers").remove(driver);
			req.state.logOutAll(str(driver, "userId"));
			return ok();
		}));
	}

	/** The DriverLoginData reply with a new token. */
	private static JsonObject login(StandInServer.Request req, JsonObject driver) {
		JsonObject reply = ok();
		for (String field : new String[] {"userId", "userName", "mobile", "transId", "transName", "vehicle",
				"answerRecordType", "forceChangePwd"}) {
			reply.addProperty(field, str(driver, field));
		}
		reply.addProperty("token", req.state.logIn(driver));
		return reply;
	}

	/** A driver known only by the mobile, as an SMS log-in of a new number makes it. */
	private static JsonObject newDriver(State state, String mobile) {
		int max = 0;
		for (JsonElement e : state.list("drivers")) {
			max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "userId")));
		}
		JsonObject driver = new JsonObject();
		driver.addProperty("userId", String.valueOf(max + 1));
		driver.addProperty("mobile", mobile);
		driver.addProperty("userName", "");
		driver.addProperty("password", "");
		driver.addProperty("payPassword", "");
		driver.addProperty("transId", "");
		driver.addProperty("transName", "");
		driver.addProperty("vehicle", "");
		driver.addProperty("answerRecordType", "20");
		driver.addProperty("businessType", "10");
		driver.addProperty("forceChangePwd", "0");
		driver.addProperty("busySpareMark", "10");
		driver.addProperty("walletNewCount", "0");
		driver.addProperty("score", "0");
		state.list("drivers").add(driver);
		return driver;
	}
}
