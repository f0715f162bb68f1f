package com.brinevan.logistics;

import static com.brinevan.logistics.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static platform.State.str;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.brinevan.logistics.activity.AboutBanksteelActivity;
import com.brinevan.logistics.activity.ActivityActivity;
import com.brinevan.logistics.activity.ChangeMobileActivity;
import com.brinevan.logistics.activity.ChangePwdActivity;
import com.brinevan.logistics.activity.DriverLoginActivity;
import com.brinevan.logistics.activity.DriverLoginUpwActivity;
import com.brinevan.logistics.activity.ForgetPasswordActivity;
import com.brinevan.logistics.activity.SetPasswordActivity;
import com.brinevan.logistics.activity.SetPayPasswordActivity;
import com.brinevan.logistics.activity.WebviewActivity;
import com.brinevan.logistics.activity.WithdrawActivity;
import com.brinevan.logistics.data.DriverLoginData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.PrefsUtils;
import com.dorvatra.driversec.activity.R;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import platform.State;

/** Log-in, passwords, the pay password, cancelling the account and the pages they open. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	private static String url;
	private static State state;

	@BeforeClass
	public static void pointAtThisMachine() throws Exception {
		url = TestServer.start().url();
		state = TestServer.start().state();
	}

	private static String pref(String key) {
		return PrefsUtils.getInstance().getValueFromKey(KEY + key);
	}

	/** The newest code sent to the mobile, after checking its captchaType and channel. */
	private static String code(String mobile, String type, String channel) {
		synchronized (state) {
			for (int i = state.outbox.size() - 1; i >= 0; i--) {
				JsonObject sms = state.outbox.get(i).getAsJsonObject();
				if (mobile.equals(str(sms, "mobile"))) {
					assertEquals(type, str(sms, "type"));
					assertEquals(channel, str(sms, "channel"));
					return str(sms, "code");
				}
			}
		}
		fail("no code sent to " + mobile);
		return null;
	}

	/** The picture code most recently drawn. */
	private static String pictureCode() {
		synchronized (state) {
			return str(state.captchas.get(state.captchas.size() - 1).getAsJsonObject(), "code");
		}
	}

	/** A driver of its own for a test that changes it, so no test depends on another's changes. */
	private static JsonObject addDriver(String mobile, String password, String forceChangePwd) {
		JsonObject d = newDriver("13800000001", String.valueOf(maxUserId() + 1), mobile);
		synchronized (state) {
			d.addProperty("password", password);
			d.addProperty("payPassword", "");
			d.addProperty("forceChangePwd", forceChangePwd);
			return d;
		}
	}

	/** The session the log-in screens leave behind, for the screens that need a driver logged in. */
	private static void logIn(String mobile) {
		JsonObject d;
		synchronized (state) {
			d = state.driverByMobile(mobile);
		}
		logInAs(d);
	}

	private static String loggedInMobile() {
		synchronized (state) {
			return str(state.driverByToken(pref("token")), "mobile");
		}
	}

	@Test
	public void passwordLoginKeepsTheRememberedPassword() throws Exception {
		DriverLoginUpwActivity a = Robolectric.buildActivity(DriverLoginUpwActivity.class).setup().get();
		type(a, R.id.et_account, "13800000001");
		type(a, R.id.et_yanzm, "abc12345");
		((CheckBox) a.findViewById(com.hdgq.locationlib.R.id.checkbox)).setChecked(true);
		click(a, R.id.bt_login);
		assertEquals("登录成功!", toast());
		assertTrue(a.isFinishing());
		assertEquals("13800000001", loggedInMobile());
		assertEquals("upw", pref("dorvatra.login.model.change"));
		assertEquals("abc12345", pref("password"));
		assertTrue(PrefsUtils.getInstance().getBoolVFromKey(KEY + "isLogin"));

		DriverLoginUpwActivity again = Robolectric.buildActivity(DriverLoginUpwActivity.class).setup().get();
		assertEquals("13800000001", text(again, R.id.et_account));
		assertEquals("abc12345", text(again, R.id.et_yanzm));
		assertTrue(((CheckBox) again.findViewById(com.hdgq.locationlib.R.id.checkbox)).isChecked());
	}

	@Test
	public void smsLoginWithPictureCodeAndVoiceCodeSignsUpANewNumber() throws Exception {
		String mobile = "13900000001";
		DriverLoginActivity a = Robolectric.buildActivity(DriverLoginActivity.class).setup().get();
		settle();
		type(a, R.id.et_account, mobile);
		assertFalse(a.findViewById(R.id.bt_yzm).isEnabled());
		type(a, R.id.et_authyanzm, pictureCode());
		assertTrue(a.findViewById(R.id.bt_yzm).isEnabled());
		click(a, R.id.bt_yzm);
		code(mobile, "90", "sms");
		click(a, R.id.tv_voice_captcha);
		assertEquals("语音验证码获取成功", toast());
		type(a, R.id.et_yanzm, code(mobile, "90", "voice"));
		click(a, R.id.bt_login);
		assertEquals("登录成功!", toast());
		assertTrue(a.isFinishing());
		assertEquals(mobile, loggedInMobile());
		assertEquals(mobile, pref("driverphone"));
		assertEquals("yzm", pref("dorvatra.login.model.change"));
	}

	@Test
	public void forgottenPasswordIsResetByCodeAndTheNewOneLogsIn() throws Exception {
		String mobile = "13900000002";
		JsonObject driver = addDriver(mobile, "old12345", "0");
		DriverLoginUpwActivity login = Robolectric.buildActivity(DriverLoginUpwActivity.class).setup().get();
		click(login, R.id.tv_forget_password);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());

		ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
		type(a, R.id.et_account, mobile);
		assertTrue(a.findViewById(R.id.bt_yzm).isEnabled());
		click(a, R.id.bt_yzm);
		type(a, R.id.et_yanzm, code(mobile, "90", "sms"));
		type(a, R.id.et_password, "new12345");
		type(a, R.id.et_sure_password, "new12345");
		click(a, R.id.bt_login);
		assertEquals("设置成功!", toast());
		assertTrue(a.isFinishing());
		assertEquals("new12345", str(driver, "password"));
		assertEquals("", pref("password"));

		DriverLoginUpwActivity b = Robolectric.buildActivity(DriverLoginUpwActivity.class).setup().get();
		type(b, R.id.et_account, mobile);
		type(b, R.id.et_yanzm, "new12345");
		click(b, R.id.bt_login);
		assertTrue(b.isFinishing());
		assertEquals(mobile, loggedInMobile());
	}

	@Test
	public void setPasswordByCodeThenGoesToPasswordLogin() throws Exception {
		String mobile = "13900000003";
		JsonObject driver = addDriver(mobile, "", "0");
		SetPasswordActivity a = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
		type(a, R.id.et_account, mobile);
		click(a, R.id.bt_yzm);
		type(a, R.id.et_yanzm, code(mobile, "100", "sms"));
		type(a, R.id.et_password, "set12345");
		type(a, R.id.et_passwords, "set12345");
		click(a, R.id.bt_confirm);
		assertEquals("设置成功!", toast());
		assertEquals(DriverLoginUpwActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertEquals("set12345", str(driver, "password"));
	}

	/** Characters that mean something in an address (+ & # % =) stay part of the password as typed. */
	@Test
	public void passwordWithAddressCharactersIsSetChangedAndLogsIn() throws Exception {
		String mobile = "13900000009";
		JsonObject driver = addDriver(mobile, "", "0");
		SetPasswordActivity a = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
		type(a, R.id.et_account, mobile);
		click(a, R.id.bt_yzm);
		type(a, R.id.et_yanzm, code(mobile, "100", "sms"));
		type(a, R.id.et_password, "a+b&c#1%");
		type(a, R.id.et_passwords, "a+b&c#1%");
		click(a, R.id.bt_confirm);
		assertEquals("a+b&c#1%", str(driver, "password"));

		logIn(mobile);
		ChangePwdActivity c = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		type(c, R.id.old_psd, "a+b&c#1%");
		type(c, R.id.new_psd, "x=y&z+2 #");
		type(c, R.id.indent_startaddress, "x=y&z+2 #");
		click(c, R.id.Update_Acknowledge);
		assertEquals("x=y&z+2 #", str(driver, "password"));

		DriverLoginUpwActivity login = Robolectric.buildActivity(DriverLoginUpwActivity.class).setup().get();
		type(login, R.id.et_account, mobile);
		type(login, R.id.et_yanzm, "x=y&z+2 #");
		click(login, R.id.bt_login);
		assertEquals("登录成功!", toast());
		assertEquals(mobile, loggedInMobile());
	}

	@Test
	public void forcedPasswordChangeAfterLogin() throws Exception {
		String mobile = "13900000004";
		JsonObject driver = addDriver(mobile, "init1234", "1");
		PrefsUtils.getInstance().setValue(KEY + "isLogin", false);
		DriverLoginUpwActivity login = Robolectric.buildActivity(DriverLoginUpwActivity.class).setup().get();
		type(login, R.id.et_account, mobile);
		type(login, R.id.et_yanzm, "init1234");
		click(login, R.id.bt_login);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(ChangePwdActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(PrefsUtils.getInstance().getBoolVFromKey(KEY + "isLogin"));

		ChangePwdActivity a = Robolectric.buildActivity(ChangePwdActivity.class, next).setup().get();
		click(a, R.id.rlayout_back);
		assertEquals("请先修改密码!", toast());
		assertFalse(a.isFinishing());
		type(a, R.id.old_psd, "init1234");
		type(a, R.id.new_psd, "chg12345");
		type(a, R.id.indent_startaddress, "chg12345");
		click(a, R.id.Update_Acknowledge);
		assertTrue(ShadowDialog.getLatestDialog() instanceof GeneralDialogWithImage);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(PrefsUtils.getInstance().getBoolVFromKey(KEY + "isLogin"));
		assertEquals("chg12345", str(driver, "password"));
		assertEquals("0", str(driver, "forceChangePwd"));
	}

	@Test
	public void payPasswordIsSetByCodeAndThenShownAsSet() throws Exception {
		String mobile = "13900000005";
		JsonObject driver = addDriver(mobile, "pay12345", "0");
		logIn(mobile);
		SetPayPasswordActivity a = Robolectric.buildActivity(SetPayPasswordActivity.class).setup().get();
		settle();
		assertEquals("设置提现密码", text(a, R.id.tv_title_content));
		assertEquals("此手机号用于接收验证码:" + mobile, text(a, R.id.tv_phone));
		click(a, R.id.bt_yzm);
		type(a, R.id.et_authyanzm, "654321");
		type(a, R.id.et_pwd_sure, "654321");
		type(a, R.id.et_yanzm, code(mobile, "100", "sms"));
		click(a, R.id.bt_login);
		assertEquals("设置成功!", toast());
		assertTrue(a.isFinishing());
		assertEquals("654321", str(driver, "payPassword"));

		SetPayPasswordActivity again = Robolectric.buildActivity(SetPayPasswordActivity.class).setup().get();
		settle();
		assertEquals("重置提现密码", text(again, R.id.tv_title_content));
	}

	@Test
	public void changeMobileConfirmsWithTheCodeSentToTheStoredNumber() throws Exception {
		String mobile = "13900000006";
		addDriver(mobile, "mob12345", "0");
		logIn(mobile);
		ChangeMobileActivity a = Robolectric.buildActivity(ChangeMobileActivity.class).setup().get();
		settle();
		assertEquals("此手机号用于接收验证码:" + mobile, text(a, R.id.tv_phone));
		click(a, R.id.bt_yzm);
		type(a, R.id.et_old_mobile, mobile);
		type(a, R.id.et_pwd_sure, "13900000016");
		type(a, R.id.et_yanzm, code(mobile, "100", "sms"));
		click(a, R.id.bt_sure);
		assertEquals("设置成功!", toast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void changeMobileStillConfirmsAfterACodeRequestFailed() throws Exception {
		String mobile = "13900000008";
		addDriver(mobile, "mob12345", "0");
		logIn(mobile);
		ChangeMobileActivity a = Robolectric.buildActivity(ChangeMobileActivity.class).setup().get();
		settle();
		String token = pref("token");
		PrefsUtils.getInstance().setValue(KEY + "token", "lapsed");
		PrefsUtils.getInstance().setValue(KEY + "driverphone", "");
		click(a, R.id.bt_yzm);
		assertEquals("登录已失效，请重新登录", toast());
		PrefsUtils.getInstance().setValue(KEY + "token", token);
		PrefsUtils.getInstance().setValue(KEY + "driverphone", mobile);
		click(a, R.id.bt_yzm);
		type(a, R.id.et_old_mobile, mobile);
		type(a, R.id.et_pwd_sure, "13900000018");
		type(a, R.id.et_yanzm, code(mobile, "100", "sms"));
		click(a, R.id.bt_sure);
		assertEquals("设置成功!", toast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void cancellingTheAccountClearsTheSessionAndGoesBackToLogin() throws Exception {
		String mobile = "13900000007";
		addDriver(mobile, "del12345", "0");
		logIn(mobile);
		String token = pref("token");
		WithdrawActivity a = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		assertEquals(mobile, text(a, R.id.et_account));
		click(a, R.id.bt_yzm);
		type(a, R.id.et_yanzm, code(mobile, "100", "sms"));
		click(a, R.id.bt_confirm);
		assertEquals("注销成功!", toast());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(DriverLoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("special"));
		assertTrue(a.isFinishing());
		assertEquals("", pref("token"));
		assertEquals("", pref("driverphone"));
		assertFalse(PrefsUtils.getInstance().getBoolVFromKey(KEY + "isLogin"));
		synchronized (state) {
			assertNull(state.driverByMobile(mobile));
			assertNull(state.driverByToken(token));
		}
	}

	private static String loadedUrl(Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	@Test
	public void agreementPrivacyAboutAndPrizePagesLoadFromTheServer() throws Exception {
		DriverLoginActivity login = Robolectric.buildActivity(DriverLoginActivity.class).setup().get();
		settle();
		int[] ids = { R.id.tv_person_xy, R.id.tv_person_url };
		String[] titles = { "货物运输协议", "隐私政策" };
		String[] pages = { "/driver_carrie_contract_bt.jsp", "/app_private.html" };
		for (int i = 0; i < ids.length; i++) {
			click(login, ids[i]);
			Intent next = shadowOf(login).getNextStartedActivity();
			WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, next).setup().get();
			assertEquals(titles[i], text(page, R.id.tv_title));
			String loaded = loadedUrl(page, R.id.progress_webview);
			assertTrue(loaded, loaded.startsWith(url) && loaded.endsWith(pages[i]));
		}
		AboutBanksteelActivity about = Robolectric.buildActivity(AboutBanksteelActivity.class).setup().get();
		assertEquals(url + "/lp/web/one_show.jsp", loadedUrl(about, R.id.about_View));
		ActivityActivity prize = Robolectric.buildActivity(ActivityActivity.class).setup().get();
		assertTrue(loadedUrl(prize, R.id.about_View).startsWith(url + "/lp/fromWx.htm?openId="));
	}

	@Test
	public void loginScreensRejectBadInputAndShowTheServersRefusal() throws Exception {
		DriverLoginUpwActivity upw = Robolectric.buildActivity(DriverLoginUpwActivity.class).setup().get();
		type(upw, R.id.et_account, "");
		click(upw, R.id.bt_login);
		assertEquals("你输入的为非法账号，请核对！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		type(upw, R.id.et_account, "13800000001");
		type(upw, R.id.et_yanzm, "");
		click(upw, R.id.bt_login);
		assertEquals("密码不能为空！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		type(upw, R.id.et_yanzm, "wrong999");
		click(upw, R.id.iv_is_read);
		click(upw, R.id.bt_login);
		assertEquals("请阅读并勾选货物运输协议", toast());
		click(upw, R.id.iv_is_read);
		click(upw, R.id.bt_login);
		assertEquals("密码错误", toast());
		assertFalse(upw.isFinishing());

		DriverLoginActivity sms = Robolectric.buildActivity(DriverLoginActivity.class).setup().get();
		settle();
		click(sms, R.id.tv_voice_captcha);
		assertEquals("请先输入手机号", toast());
		type(sms, R.id.et_account, "1380000");
		type(sms, R.id.et_authyanzm, pictureCode());
		click(sms, R.id.bt_yzm);
		assertEquals("请输入正确的手机号", toast());
		assertEquals("获取验证码", text(sms, R.id.bt_yzm));
		type(sms, R.id.et_yanzm, "");
		click(sms, R.id.bt_login);
		assertEquals("验证码不能为空！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void wrongPictureCodeWrongSmsCodeAndExpiredCode() throws Exception {
		String mobile = "13800000003";
		DriverLoginActivity a = Robolectric.buildActivity(DriverLoginActivity.class).setup().get();
		settle();
		type(a, R.id.et_account, mobile);
		type(a, R.id.et_authyanzm, "0000");
		click(a, R.id.bt_yzm);
		assertEquals("图片验证码错误", toast());
		type(a, R.id.et_authyanzm, pictureCode());
		click(a, R.id.bt_yzm);
		String code = code(mobile, "90", "sms");
		type(a, R.id.et_yanzm, code.equals("000000") ? "111111" : "000000");
		click(a, R.id.bt_login);
		assertEquals("验证码错误", toast());
		assertFalse(a.isFinishing());
		long lifetime = state.codeLifetimeMillis;
		state.codeLifetimeMillis = -1;
		try {
			type(a, R.id.et_yanzm, code);
			click(a, R.id.bt_login);
			assertEquals("验证码已过期，请重新获取", toast());
			assertFalse(a.isFinishing());
		} finally {
			state.codeLifetimeMillis = lifetime;
		}
	}

	@Test
	public void passwordScreensCheckTheirFieldsAndShowTheServersRefusal() throws Exception {
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		type(forget, R.id.et_password, "abc12345");
		type(forget, R.id.et_sure_password, "abc12346");
		click(forget, R.id.bt_login);
		assertEquals("两次输入的新密码不同,请修改.", toast());
		type(forget, R.id.et_password, "abc12");
		type(forget, R.id.et_sure_password, "abc12");
		click(forget, R.id.bt_login);
		assertEquals("新密码长度为6位到20位.", toast());

		SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
		type(set, R.id.et_account, "1390000");
		click(set, R.id.bt_confirm);
		assertEquals("请输入正确的手机号", toast());

		logIn("13800000001");
		ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		type(change, R.id.old_psd, "nope1234");
		type(change, R.id.new_psd, "abc12345");
		type(change, R.id.indent_startaddress, "abc12345");
		click(change, R.id.Update_Acknowledge);
		assertEquals("原密码错误", toast());

		SetPayPasswordActivity pay = Robolectric.buildActivity(SetPayPasswordActivity.class).setup().get();
		settle();
		type(pay, R.id.et_authyanzm, "12345");
		click(pay, R.id.bt_login);
		assertEquals("提现密码需为六位数字", toast());

		PrefsUtils.getInstance().setValue(KEY + "token", "expired");
		Robolectric.buildActivity(SetPayPasswordActivity.class).setup();
		settle();
		assertEquals("登录已失效，请重新登录", toast());
	}

	@Test
	public void getDataThreadReportsDataRefusalAndFailure() throws Exception {
		final List<Message> got = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		};
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		String[] urls = { Config.getInstance().tbLoginByPassword("13800000001", "abc12345", "m"),
				url + "/lp/steel56?requestid=noSuchRequest", url + "/lp/nothing.do",
				"http://127.0.0.1:" + closed + "/lp/steel56?requestid=TBLogin" };
		for (String u : urls) {
			new GetDataThread(RuntimeEnvironment.getApplication(), handler, u, new DriverLoginData(), "7").start();
			settle();
		}
		assertEquals(4, got.size());
		assertEquals(1001, got.get(0).what);
		assertEquals(7, got.get(0).arg2);
		assertEquals("1001", ((DriverLoginData) got.get(0).obj).getUserId());
		assertEquals(1002, got.get(1).what);
		assertEquals("unknown requestid noSuchRequest", got.get(1).obj);
		assertEquals(2, got.get(2).what);
		assertEquals("服务器错误:404", got.get(2).obj);
		assertEquals(2, got.get(3).what);
		assertEquals(Constants.CONN_TIMEOUT, got.get(3).obj);
	}
}
