package com.brinevan.logistics;

import static com.brinevan.logistics.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static platform.State.str;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevan.eorder.activity.FactoryQrCodeActivity;
import com.brinevan.eorder.activity.IntoFactoryActivity;
import com.brinevan.eorder.activity.IntoFactoryHistoryActivity;
import com.brinevan.eorder.activity.RegisterStatusActivity;
import com.brinevan.logistics.util.PrefsUtils;
import com.dorvatra.driversec.activity.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import platform.State;

/** Signing in at the factory, the queue ticker, entering and leaving with the QR code, the history, the e-bill registration. */
@RunWith(RobolectricTestRunner.class)
public class FactoryEntryTest {

	private static State state;
	private static String url;

	@BeforeClass
	public static void pointAtThisMachine() throws Exception {
		platform.StandInServer server = TestServer.start();
		state = server.state();
		url = server.url();
	}

	@Before
	public void grantPermissions() {
		cameraAndStorage();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/** GPS on with a fix at the latitude and longitude. */
	private static void location(double lat, double lng) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** A new driver, logged in, with a copy of the seed's entry task FT9001 (to sign in at port P1); returns the task. */
	private static JsonObject driverWithTask(String status) {
		String n = String.valueOf(freeUserId(9500));
		JsonObject d = newDriver("13800000001", n, "1391000" + n);
		JsonObject t;
		synchronized (state) {
			t = state.find("factoryTasks", "orderId", "FT9001").deepCopy();
			t.addProperty("orderId", "FT" + n);
			t.addProperty("mobile", str(d, "mobile"));
			t.addProperty("status", status);
			state.list("factoryTasks").add(t);
		}
		logInAs(d);
		return t;
	}

	private static IntoFactoryActivity entry() throws Exception {
		IntoFactoryActivity a = Robolectric.buildActivity(IntoFactoryActivity.class).setup().get();
		settle();
		return a;
	}

	/** The row of the task list at the position, bound by the screen's adapter. */
	private static View row(Activity a, int position) {
		ListView lv = (ListView) a.findViewById(R.id.lv_money_list);
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + position, null, lv);
	}

	/** The gate's scan of the task's QR code: the same operation, sent by the gate for the task's present status. */
	private static void gateScan(JsonObject task) throws Exception {
		String token = PrefsUtils.getInstance().getValueFromKey(KEY + "token");
		try (InputStream in = new URL(url + "/lp/steel56?requestid=enterOutOperation&token=" + token + "&status="
				+ field(task, "status") + "&orderId=" + field(task, "orderId")).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"result\":\"true\""));
		}
	}

	@Test
	public void signInQueueEnterAndLeave() throws Exception {
		JsonObject task = driverWithTask("00");
		location(36.651, 117.121);
		IntoFactoryActivity a = entry();
		assertEquals("待签到", text(row(a, 0), R.id.tv_status));
		click(row(a, 0).findViewById(R.id.tv_sign));
		assertEquals("签到成功", toast());
		assertEquals("10", field(task, "status"));
		assertEquals("已签到", text(row(a, 0), R.id.tv_status));

		// the factory calls the truck 65 seconds ago: the row counts the time since the call
		synchronized (state) {
			task.addProperty("status", "20");
			task.addProperty("callTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 65000)));
		}
		a = entry();
		assertEquals("已叫号", text(row(a, 0), R.id.tv_status));
		String before = text(row(a, 0), R.id.tv_wait_time);
		assertTrue(before, before.startsWith("00:01:0"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(!before.equals(text(row(a, 0), R.id.tv_wait_time)));

		row(a, 0).findViewById(R.id.tv_qrcode).performClick();
		Intent qr = shadowOf(a).getNextStartedActivity();
		assertEquals(FactoryQrCodeActivity.class.getName(), qr.getComponent().getClassName());
		FactoryQrCodeActivity code = Robolectric.buildActivity(FactoryQrCodeActivity.class, qr).setup().get();
		String codeUrl = shadowOf((WebView) code.findViewById(R.id.iv_qrcode)).getLastLoadedUrl();
		assertEquals(field(task, "codeUrl"), codeUrl);
		try (InputStream in = new URL(codeUrl).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}

		gateScan(task);
		a = entry();
		assertEquals("已进厂", text(row(a, 0), R.id.tv_status));
		gateScan(task);
		a = entry();
		assertEquals(0, ((ListView) a.findViewById(R.id.lv_money_list)).getAdapter().getCount()
				- ((ListView) a.findViewById(R.id.lv_money_list)).getHeaderViewsCount()
				- ((ListView) a.findViewById(R.id.lv_money_list)).getFooterViewsCount());

		click(a.findViewById(R.id.tv_history));
		Intent history = shadowOf(a).getNextStartedActivity();
		IntoFactoryHistoryActivity h = Robolectric.buildActivity(IntoFactoryHistoryActivity.class, history).setup().get();
		settle();
		View done = row(h, 0);
		assertEquals("已出厂", text(done, R.id.tv_status));
		assertEquals(field(task, "outTime"), text(done, R.id.tv_out_date));
	}

	@Test
	public void signInFarFromTheFactoryIsRefused() throws Exception {
		JsonObject task = driverWithTask("00");
		location(31.23, 121.47);
		IntoFactoryActivity a = entry();
		click(row(a, 0).findViewById(R.id.tv_sign));
		assertEquals("不在签到范围内，请到达厂区附近后签到", toast());
		assertEquals("00", field(task, "status"));
	}

	@Test
	public void eBillRegistrationAndItsStatus() throws Exception {
		driverWithTask("00");
		location(36.651, 117.121);
		IntoFactoryActivity a = entry();
		assertEquals(View.VISIBLE, a.findViewById(R.id.liner_no_register).getVisibility());
		a.findViewById(R.id.tv_register).performClick();
		Intent start = shadowOf(a).getNextStartedActivity();
		RegisterStatusActivity r = Robolectric.buildActivity(RegisterStatusActivity.class, start).setup().get();

		((TextView) r.findViewById(R.id.et_person_name)).setText("李四");
		((TextView) r.findViewById(R.id.et_car_number)).setText("鲁A54321");
		click(r.findViewById(R.id.btn_sure));
		assertEquals("请选择类型", toast());

		r.findViewById(R.id.rb_rl_right).performClick();
		cameraPhoto(r, R.id.iv_car_card);
		cameraPhoto(r, R.id.iv_car_card_back);
		click(r.findViewById(R.id.btn_sure));
		assertEquals("保存成功", toast());
		assertTrue(r.isFinishing());
		JsonObject ident;
		synchronized (state) {
			ident = state.find("identifications", "userId", PrefsUtils.getInstance().getValueFromKey(KEY + "driveruserId"));
		}
		assertEquals("10", field(ident, "driverAuditStatus"));
		assertTrue(field(ident, "dlsPagePhoto").contains("/files/"));

		a = entry();
		assertEquals(View.VISIBLE, a.findViewById(R.id.liner_register).getVisibility());
		assertEquals("审核中", ((TextView) a.findViewById(R.id.tv_driver_status)).getText().toString());
	}
}
