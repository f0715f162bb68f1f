package com.brinevan.logistics;

import static com.brinevan.logistics.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevan.logistics.activity.CarDetailActivity;
import com.brinevan.logistics.activity.DriverLoginActivity;
import com.brinevan.logistics.activity.MainActivity;
import com.brinevan.logistics.activity.WelcomeActivity;
import com.brinevan.logistics.activity.web.AdActivity;
import com.brinevan.logistics.plugin.activity.DefGasStationActivity;
import com.brinevan.logistics.service.MOTRequestWaybillService;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.PrefsUtils;
import com.dorvatra.driversec.activity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import platform.State;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static platform.State.str;

/** The start, the main screen and its tabs, the profile, push messages and the keep-alive page. */
@RunWith(RobolectricTestRunner.class)
public class StartAndMainTest {

	private static State state;

	@BeforeClass
	public static void pointAtThisMachine() throws Exception {
		state = TestServer.start().state();
	}

	/** The launcher's intent: the screen the system starts from the home screen. */
	private static Intent launcher() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		assertNotNull("no launcher activity", info);
		return main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
	}

	private static int next = 0;

	/** A new driver, logged in, with a copy of the seed's waybill YD9101 of its own; returns that waybill. */
	static JsonObject driverWithWaybill() {
		JsonObject w;
		String n = String.valueOf(9700 + next++);
		JsonObject d = newDriver("13800000001", n, "1360000" + n);
		synchronized (state) {
			w = state.find("waybills", "waybillId", "YD9101").deepCopy();
			w.addProperty("userId", n);
			w.addProperty("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			for (String f : new String[] {"waybillId", "wayBillId", "id", "tranOrderId", "loadingBillId", "orderId"}) {
				w.addProperty(f, str(w, f) + "_" + n);
			}
			state.list("waybills").add(w);
		}
		logInAs(d);
		PrefsUtils.getInstance().setValue(KEY + "isLogin", true);
		return w;
	}

	/** The main screen as the launcher opens it (under the log-in screen when logged out). */
	private static MainActivity main() throws Exception {
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();
		settle();
		Intent next = shadowOf(w).getNextStartedActivity();
		if (next.getComponent().getClassName().startsWith(DriverLoginActivity.class.getName())) {
			next = shadowOf(w).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity m = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		settle();
		return m;
	}

	@Test
	public void homePageShowsTheWaybillOnTheRoad() throws Exception {
		JsonObject w = driverWithWaybill();
		MainActivity m = main();
		assertEquals(field(w, "waybillId"), text(m, R.id.tv_waybillId));
		assertEquals("济南钢厂二号库", text(m, R.id.tv_content_startname));
		assertEquals("月任务：1单", text(m, R.id.tv_month_task));
		assertEquals("月收入：3000.00元", text(m, R.id.tv_month_money));
		assertEquals("冬季路面结冰，请注意行车安全。", text(m, R.id.tv_news));
		// the main screen starts the waybill reporting service, which asks for the waybills on the road and stops
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MOTRequestWaybillService.class.getName(), service.getComponent().getClassName());
		MOTRequestWaybillService s = Robolectric.buildService(MOTRequestWaybillService.class, service).create()
				.startCommand(0, 1).get();
		settle();
		assertTrue(shadowOf(s).isStoppedBySelf());
	}

	@Test
	public void launcherOpensMainScreenAndLogInWhenLoggedOut() throws Exception {
		PrefsUtils.getInstance().setValue(KEY + "isLogin", false);
		PrefsUtils.getInstance().setValue(KEY + "dorvatra.login.model.change", "yzm");
		Intent start = launcher();
		assertEquals(WelcomeActivity.class.getName(), start.getComponent().getClassName());
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class, start).setup().get();
		settle();
		// the log-in screen opens on top of the main screen
		assertEquals(DriverLoginActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		Intent next = shadowOf(w).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(w.isFinishing());
		MainActivity m = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		settle();
		assertEquals("首页", text(m, R.id.tv_qiangdan));
	}

	/** The start stores the app's settings for the screens that read them and the main screen shows the tip; a failed request keeps them. */
	@Test
	public void startStoresTheAppSettingsAndShowsTheTip() throws Exception {
		driverWithWaybill();
		PrefsUtils prefs = PrefsUtils.getInstance();
		prefs.setValue("background_service_flag", 0);
		prefs.setValue("background_service_interval", 0);
		prefs.setValue("is_use_jpush_one_key_login", 0);
		main();
		assertEquals(1, prefs.getIntVFromKey("background_service_flag"));
		assertEquals(60, prefs.getIntVFromKey("background_service_interval"));
		assertEquals(1, prefs.getIntVFromKey("is_use_jpush_one_key_login"));
		assertEquals("0", prefs.getValueFromKey(KEY + "is.forcedupdate"));
		assertEquals("1.0", prefs.getValueFromKey(KEY + "update.version"));
		String tip = field(state.data.getAsJsonObject("appSettings"), "tips");
		boolean shown = false;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			shown |= d instanceof android.app.AlertDialog && d.isShowing()
					&& "更新提示".equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getTitle()))
					&& tip.equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage()));
		}
		assertTrue(shown);
		// without a settings record the request fails: the main screen opens all the same, the settings stay
		java.util.Map<String, com.google.gson.JsonElement> saved = keep("appSettings");
		synchronized (state) {
			state.data.remove("appSettings");
		}
		MainActivity m;
		try {
			m = main();
		} finally {
			putBack(saved);
		}
		assertEquals(null, m.getIntent().getStringExtra("tips"));
		assertEquals(1, prefs.getIntVFromKey("background_service_flag"));
		assertEquals(60, prefs.getIntVFromKey("background_service_interval"));
		assertEquals(1, prefs.getIntVFromKey("is_use_jpush_one_key_login"));
	}

	/** The services started (or stopped) since the last look, by class name. */
	private static java.util.List<String> services(boolean started) {
		java.util.List<String> names = new java.util.ArrayList<String>();
		org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		for (Intent i; (i = started ? app.getNextStartedService() : app.getNextStoppedService()) != null;) {
			names.add(i.getComponent().getClassName());
		}
		return names;
	}

	/** The waybill reporting service the main screen started, run to its end; returns the waybills reported to the freight platform. */
	private static java.util.List<String> freightReporting() throws Exception {
		Robolectric.buildService(MOTRequestWaybillService.class).create().startCommand(0, 1);
		settle();
		java.util.List<String> numbers = new java.util.ArrayList<String>();
		for (com.brinevan.logistics.db.MOTWaybillData d : com.brinevan.logistics.db.DataManager.getAllMOTWaybillData(RuntimeEnvironment.getApplication())) {
			numbers.add(d.getWaybillNum() + " " + d.getSerialNum() + " " + d.getStartDistrictAreaId() + " " + d.getEndDistrictAreaId());
		}
		return numbers;
	}

	/** With keep-alive on, a waybill on the road starts the background location service and the freight reporting; delivered, both stop. */
	@Test
	public void waybillOnTheRoadStartsTheLocationServiceAndFreightReporting() throws Exception {
		JsonObject w = driverWithWaybill();
		synchronized (state) {
			w.getAsJsonArray("cars").get(0).getAsJsonObject().addProperty("carStatus", "20");
		}
		main();
		java.util.List<String> started = services(true);
		assertTrue(started.toString(), started.contains(com.brinevan.logistics.service.BackgroundLocationService.class.getName()));
		assertTrue(started.contains(MOTRequestWaybillService.class.getName()));
		assertEquals(java.util.Arrays.asList(field(w, "waybillId") + " 0000 370112 370202"), freightReporting());

		synchronized (state) {
			w.getAsJsonArray("cars").get(0).getAsJsonObject().addProperty("carStatus", "40");
		}
		main();
		assertTrue(services(false).contains(com.brinevan.logistics.service.BackgroundLocationService.class.getName()));
		assertTrue(freightReporting().isEmpty());
	}

	@Test
	public void waybillTabListsTheDriversWaybills() throws Exception {
		JsonObject w = driverWithWaybill();
		MainActivity m = main();
		click(m, R.id.linear_task);
		android.widget.ListView list = (android.widget.ListView) m.findViewById(R.id.list);
		com.brinevan.logistics.adapter.MyTranOrderAdapter adapter = (com.brinevan.logistics.adapter.MyTranOrderAdapter)
				((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(1, adapter.getCount());
		View row = adapter.getView(0, null, list);
		assertEquals(field(w, "waybillId"), ((TextView) row.findViewById(R.id.tv_content_danhao)).getText().toString());
		// a row opens the waybill's detail
		row.findViewById(R.id.relayout_view).performClick();
		Intent detail = shadowOf(m).getNextStartedActivity();
		assertEquals(CarDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(field(w, "tranOrderId"), detail.getStringExtra("tranOrderId"));
	}

	/** After a second page, a return to the waybill tab lists each waybill once, from the first page. */
	@Test
	public void waybillTabReloadsFromTheFirstPageOnReturn() throws Exception {
		JsonObject w = driverWithWaybill();
		synchronized (state) {
			for (int i = 0; i < 11; i++) {
				JsonObject c = w.deepCopy();
				c.addProperty("waybillId", str(w, "waybillId") + "_" + i);
				state.list("waybills").add(c);
			}
		}
		MainActivity m = main();
		click(m, R.id.linear_task);
		ListView list = (ListView) m.findViewById(R.id.list);
		android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(10, rows.getCount());
		// the list's "加载更多" footer
		click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
		assertEquals(12, rows.getCount());
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(m);
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(m);
		settle();
		assertEquals(10, rows.getCount());
	}

	@Test
	public void walletTabAsksToLogInFirst() throws Exception {
		PrefsUtils.getInstance().setValue(KEY + "isLogin", false);
		PrefsUtils.getInstance().setValue(KEY + "dorvatra.login.model.change", "yzm");
		MainActivity m = main();
		click(m, R.id.linear_wallet);
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("去登录", ((TextView) d.findViewById(R.id.tv_button_text)).getText().toString());
		d.findViewById(R.id.tv_button_text).performClick();
		assertEquals(DriverLoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void walletTabShowsTheFuelCardThatOpensTheGasStations() throws Exception {
		JsonObject w = driverWithWaybill();
		synchronized (state) {
			JsonObject card = state.find("oilVouchers", "userId", "1001").deepCopy();
			card.addProperty("userId", str(w, "userId"));
			card.addProperty("balance", "321.00");
			state.list("oilVouchers").add(card);
		}
		MainActivity m = main();
		click(m, R.id.linear_wallet);
		assertEquals(View.VISIBLE, m.findViewById(R.id.layout_card).getVisibility());
		assertEquals("321.00", text(m, R.id.tv_remain_money));
		assertEquals("HY6001001", text(m, R.id.tv_card_id));
		click(m, R.id.layout_card);
		Intent stations = shadowOf(m).getNextStartedActivity();
		assertEquals(DefGasStationActivity.class.getName(), stations.getComponent().getClassName());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		DefGasStationActivity g = Robolectric.buildActivity(DefGasStationActivity.class, stations).setup().get();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.34);
		fix.setLongitude(121.48);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		ListView list = (ListView) g.findViewById(R.id.lv_gas_station);
		waitFor(() -> list.getAdapter().getCount() == 3);
	}

	@Test
	public void profileSwitchesBusyAndIdle() throws Exception {
		JsonObject w = driverWithWaybill();
		String user = PrefsUtils.getInstance().getValueFromKey(KEY + "driveruserId");
		MainActivity m = main();
		click(m, R.id.linear_order);
		assertEquals("10", field(state.find("drivers", "userId", user), "busySpareMark"));
		click(m, R.id.liner_is_busy);
		assertEquals("20", field(state.find("drivers", "userId", user), "busySpareMark"));
		assertTrue(m.findViewById(R.id.iv_Isbusy).isSelected());
		click(m, R.id.liner_is_busy);
		assertEquals("10", field(state.find("drivers", "userId", user), "busySpareMark"));
	}

	@Test
	public void openedPushStartsTheAppAndRegistrationSendsTheToken() throws Exception {
		driverWithWaybill();
		String user = PrefsUtils.getInstance().getValueFromKey(KEY + "driveruserId");
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
				.putExtra("cn.jpush.android.EXTRA", "{\"type\":\"10\"}");
		app.sendBroadcast(opened);
		settle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("{\"type\":\"10\"}", started.getStringExtra("cn.jpush.android.EXTRA"));
		boolean refresh = false;
		for (Intent b : shadowOf(app).getBroadcastIntents()) {
			refresh |= "com.brinevan.logistics.broadcast.grabordersubmit".equals(b.getAction());
		}
		assertTrue(refresh);
		app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").setPackage(app.getPackageName())
				.putExtra("cn.jpush.android.REGISTRATION_ID", "reg-42"));
		settle();
		assertEquals("reg-42", PrefsUtils.getInstance().getValueFromKey(KEY + "pushToken"));
		assertEquals("reg-42", field(state.find("drivers", "userId", user), "pushToken"));
	}

	@Test
	public void screenOffOpensTheOnePixelPage() throws Exception {
		driverWithWaybill();
		MainActivity m = main();
		com.brinevan.logistics.manager.KeepLiveManager.getInstance().startKeepLiveService();
		android.app.Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		settle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(com.brinevan.logistics.activity.SinglePixelActivity.class.getName(), started.getComponent().getClassName());
		com.brinevan.logistics.activity.SinglePixelActivity p = Robolectric.buildActivity(
				com.brinevan.logistics.activity.SinglePixelActivity.class, started).setup().get();
		assertEquals(1, p.getWindow().getAttributes().width);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		settle();
		assertTrue(p.isFinishing());
		com.brinevan.logistics.manager.KeepLiveManager.getInstance().stopKeepLiveService();
	}

	@Test
	public void profileShowsTheSignInAndOpensThePersonalData() throws Exception {
		driverWithWaybill();
		String user = PrefsUtils.getInstance().getValueFromKey(KEY + "driveruserId");
		synchronized (state) {
			state.find("drivers", "userId", user).addProperty("lastSignDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		}
		MainActivity m = main();
		click(m, R.id.linear_order);
		assertEquals("已签到", text(m, R.id.tv_sign));
		click(m, R.id.liner_my_res);
		Intent data = shadowOf(m).getNextStartedActivity();
		assertEquals(com.brinevan.logistics.activity.DriverMyMaterial.class.getName(), data.getComponent().getClassName());
		com.brinevan.logistics.activity.DriverMyMaterial d = Robolectric.buildActivity(
				com.brinevan.logistics.activity.DriverMyMaterial.class, data).setup().get();
		assertEquals("我的资料", text(d, R.id.tv_title_content));
		d.findViewById(R.id.relat_mycar).performClick();
		assertEquals(com.brinevan.logistics.activity.MyCarActivityNew.class.getName(),
				shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	/** The profile's 轨迹记录 opens the stored location records, its 客服电话 dials the service number. */
	@Test
	public void profileOpensTheLocationRecordsAndDialsTheServiceNumber() throws Exception {
		driverWithWaybill();
		MainActivity m = main();
		click(m, R.id.linear_order);
		View profile = null;
		for (android.support.v4.app.Fragment f : m.getSupportFragmentManager().getFragments()) {
			profile = f instanceof com.brinevan.logistics.fragment.UserMatrixFragment ? f.getView() : profile;
		}
		assertEquals("轨迹记录", text(profile, R.id.tv_title_right));
		click(profile, R.id.tv_title_right);
		Intent records = started(m);
		assertEquals(com.brinevan.logistics.activity.RecordActivity.class.getName(), records.getComponent().getClassName());
		Robolectric.buildActivity(com.brinevan.logistics.activity.RecordActivity.class, records).setup();
		click(profile, R.id.rlayout_phone);
		Intent dial = started(m);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + m.getString(R.string.service_tel), dial.getDataString());
	}

	/** The feedback page (the ad screen with the phone bridge) follows links of its own site; others open in the browser. */
	@Test
	public void adPageKeepsItsOwnSiteAndOpensOtherSitesInTheBrowser() throws Exception {
		String flag = (Config.DOMAIN + "/feedbackQuestion.htm?waybillNum=&projectId=83&userId=1").replace("http://", "");
		AdActivity a = Robolectric.buildActivity(AdActivity.class, new Intent(RuntimeEnvironment.getApplication(), AdActivity.class)
				.putExtra("flag", flag).putExtra("position", 102)).setup().get();
		settle();
		WebView web = a.findViewById(R.id.webview);
		String own = a.getUrl() + "&page=2";
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own);
		assertEquals(own, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/offer");
		assertEquals(own, shadowOf(web).getLastLoadedUrl());
		Intent browser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.example.com/offer", browser.getDataString());
	}

	/** The home page's scan: identification, then the epidemic registration, then the scanner when it is approved. */
	private static void scan(MainActivity m, String epacStatus) throws Exception {
		String user = PrefsUtils.getInstance().getValueFromKey(KEY + "driveruserId");
		synchronized (state) {
			JsonObject ident = state.list("identifications").get(0).getAsJsonObject().deepCopy();
			ident.addProperty("userId", user);
			state.list("identifications").add(ident);
			JsonObject epac = new JsonObject();
			epac.addProperty("userId", user);
			epac.addProperty("status", epacStatus);
			epac.addProperty("approveRemarks", "照片不清晰");
			state.list("epacInfos").add(epac);
		}
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
				android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		click(m, R.id.tv_scan);
	}

	@Test
	public void scanningAPlaceCodeIsRecorded() throws Exception {
		driverWithWaybill();
		String user = PrefsUtils.getInstance().getValueFromKey(KEY + "driveruserId");
		MainActivity m = main();
		scan(m, "2");
		org.robolectric.shadows.ShadowActivity.IntentForResult scanner = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(com.zxing.activity.CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
		java.util.ArrayList<String> result = new java.util.ArrayList<String>();
		result.add("1234567890123456789");
		shadowOf(m).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", result));
		settle();
		assertEquals("查询成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		boolean recorded = false;
		synchronized (state) {
			for (com.google.gson.JsonElement e : state.list("placeScans")) {
				recorded |= user.equals(str(e.getAsJsonObject(), "userId"))
						&& "1234567890123456789".equals(str(e.getAsJsonObject(), "placecode"));
			}
		}
		assertTrue(recorded);
	}

	@Test
	public void scanIsRefusedWithoutAnApprovedRegistration() throws Exception {
		driverWithWaybill();
		MainActivity m = main();
		scan(m, "3");
		// no scanner: the dialog tells why the registration was sent back
		boolean shown = false;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			TextView title = (TextView) d.findViewById(R.id.tv_title);
			if (d.isShowing() && title != null && "审核退回".equals(title.getText().toString())) {
				assertEquals("照片不清晰", ((TextView) d.findViewById(R.id.tv_dialog_bottom)).getText().toString());
				shown = true;
			}
		}
		assertTrue(shown);
		for (org.robolectric.shadows.ShadowActivity.IntentForResult r; (r = shadowOf(m).getNextStartedActivityForResult()) != null;) {
			assertTrue(r.intent.getComponent() == null
					|| !com.zxing.activity.CaptureActivity.class.getName().equals(r.intent.getComponent().getClassName()));
		}
	}

	@Test
	public void homePageOpensTheAppointableGoods() throws Exception {
		driverWithWaybill();
		MainActivity m = main();
		click(m, R.id.liner_goods_list);
		Intent list = shadowOf(m).getNextStartedActivity();
		assertEquals(com.brinevan.logistics.activity.NewAppointActivity.class.getName(), list.getComponent().getClassName());
		org.robolectric.android.controller.ActivityController<com.brinevan.logistics.activity.NewAppointActivity> c =
				Robolectric.buildActivity(com.brinevan.logistics.activity.NewAppointActivity.class, list).setup();
		Activity a = c.get();
		settle();
		android.widget.ListView goods = (android.widget.ListView) a.findViewById(R.id.listview);
		assertTrue(goods.getAdapter().getCount() > 1);
		// closing it lets go of its tradepath receiver
		Intent tradepath = new Intent("com.brinevan.logistics.broadcast.tradepath");
		int receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(tradepath).size();
		c.pause().stop().destroy();
		assertEquals(receivers - 1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(tradepath).size());
	}

	/** The profile's one-tap login: logged out, the head's log-in prompt signs in with the phone's own number. */
	@Test
	public void profileLogsInWithThePhonesOwnNumber() throws Exception {
		PrefsUtils.getInstance().setValue(KEY + "isLogin", false);
		// the switch for one-tap login (the start stores it from the app's settings; the pre-login keeps it on)
		PrefsUtils.getInstance().setValue("is_use_jpush_one_key_login", 1);
		shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setLine1Number("+8613800000001");
		MainActivity m = main();
		click(m, R.id.linear_order);
		assertEquals("登录/注册", text(m, R.id.tv_userphone));
		click(m, R.id.iv_person_head);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_text));
		assertTrue(PrefsUtils.getInstance().getBoolVFromKey(KEY + "isLogin"));
		assertEquals("13800000001", field(state.driverByToken(PrefsUtils.getInstance().getValueFromKey(KEY + "token")), "mobile"));
		assertEquals("yzm", PrefsUtils.getInstance().getValueFromKey(KEY + "dorvatra.login.model.change"));
		assertEquals("13800000001", text(m, R.id.tv_userphone));
	}

	@Test
	public void profileLogInFallsBackToTheSmsScreenWithoutALineNumber() throws Exception {
		PrefsUtils.getInstance().setValue(KEY + "isLogin", false);
		PrefsUtils.getInstance().setValue(KEY + "dorvatra.login.model.change", "yzm");
		PrefsUtils.getInstance().setValue("is_use_jpush_one_key_login", 1);
		MainActivity m = main();
		click(m, R.id.linear_order);
		click(m, R.id.iv_person_head);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_text));
		assertEquals(DriverLoginActivity.class.getName(), started(m).getComponent().getClassName());
		assertFalse(PrefsUtils.getInstance().getBoolVFromKey(KEY + "isLogin"));
	}
}
