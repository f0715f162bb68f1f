package com.brinevan.logistics;

import static com.brinevan.logistics.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static platform.State.str;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevan.logistics.activity.AlarmReceiver;
import com.brinevan.logistics.activity.BatchLocationService;
import com.brinevan.logistics.activity.LocationService;
import com.brinevan.logistics.activity.RecordActivity;
import com.brinevan.logistics.activity.SettingActivity;
import com.brinevan.logistics.activity.test.TestActivity;
import com.brinevan.logistics.db.BatchLocationDB;
import com.brinevan.logistics.db.LocationDB;
import com.brinevan.logistics.db.LocationData;
import com.brinevan.logistics.manager.KeepLiveManager;
import com.brinevan.logistics.service.BackgroundLocationService;
import com.brinevan.logistics.service.CancelNoticeService;
import com.brinevan.logistics.util.PrefsUtils;
import com.dorvatra.driversec.activity.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.time.Duration;

import platform.State;

/** Location reports (sent, kept offline, resent), fence events, batch location with its alarm and records, settings and the test screen. */
@RunWith(RobolectricTestRunner.class)
public class LocationReportTest {

	private static State state;

	@BeforeClass
	public static void pointAtThisMachine() throws Exception {
		state = TestServer.start().state();
	}

	@Before
	public void logInAndStandSomewhere() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		PrefsUtils prefs = PrefsUtils.getInstance();
		synchronized (state) {
			JsonObject d = state.driverByMobile("13800000001");
			prefs.setValue(KEY + "token", state.logIn(d));
			prefs.setValue(KEY + "driveruserId", str(d, "userId"));
		}
		prefs.setValue(KEY + "driverusername", "13800000001");
		prefs.setValue(KEY + "isLogin", true);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		standAt(31.338, 121.49);
	}

	private static void standAt(double lat, double lng) {
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	private static void online(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connected) {
			shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
					android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
		} else {
			shadowOf(cm).setActiveNetworkInfo(null);
		}
	}

	private static int reports() {
		synchronized (state) {
			int n = 0;
			if (state.data.has("gpsReports")) {
				for (JsonElement e : state.list("gpsReports")) {
					n += "1001".equals(str(e.getAsJsonObject(), "userId")) ? 1 : 0;
				}
			}
			return n;
		}
	}

	private static int stored() {
		LocationDB db = new LocationDB(RuntimeEnvironment.getApplication());
		int n = db.getOptAllMsg().size();
		db.close();
		return n;
	}

	@Test
	public void backgroundServiceReportsTheFixAndDropsItOnceConfirmed() throws Exception {
		int before = reports();
		ServiceController<BackgroundLocationService> service = Robolectric.buildService(BackgroundLocationService.class).create();
		Intent notice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(CancelNoticeService.class.getName(), notice.getComponent().getClassName());
		await(() -> reports() == before + 1);
		await(() -> stored() == 0);
		synchronized (state) {
			JsonObject last = state.list("gpsReports").get(state.list("gpsReports").size() - 1).getAsJsonObject();
			assertEquals("31.338", str(last, "latitude"));
			assertEquals("121.49", str(last, "longitude"));
		}
		service.destroy();
	}

	private static void fixAt(String provider, double lat, double lng, long time) {
		android.location.Location fix = new android.location.Location(provider);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(time);
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	private static double lastSpeed() {
		synchronized (state) {
			return Double.parseDouble(str(state.list("gpsReports").get(state.list("gpsReports").size() - 1).getAsJsonObject(), "speed"));
		}
	}

	@Test
	public void speedIsTheDistanceOverTheTimeBetweenTwoFixes() throws Exception {
		// fixes 0.03° of latitude (3.336 km) and 3 minutes apart, due north at Jinan: 66.7 km/h
		double kmh = 6371.0 * Math.toRadians(0.03) / 3 * 60;
		long t = System.currentTimeMillis();
		int before = reports();
		fixAt(LocationManager.GPS_PROVIDER, 36.60, 117.0, t);
		ServiceController<BackgroundLocationService> service = Robolectric.buildService(BackgroundLocationService.class).create();
		await(() -> reports() == before + 1);
		fixAt(LocationManager.GPS_PROVIDER, 36.63, 117.0, t + 180000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		await(() -> reports() == before + 2);
		assertEquals(kmh, lastSpeed(), 0.01);
		service.destroy();
		// the location service measures from that fix too
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		fixAt(LocationManager.NETWORK_PROVIDER, 36.66, 117.0, t + 360000);
		ServiceController<LocationService> located = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		await(() -> reports() == before + 3);
		assertEquals(kmh, lastSpeed(), 0.01);
		located.destroy();
	}

	/** The direction (eighth field) of the newest record kept offline. */
	private static String lastDirection() throws Exception {
		LocationDB db = new LocationDB(RuntimeEnvironment.getApplication());
		String last = db.getOptAllMsg().get(db.getOptAllMsg().size() - 1).getContent();
		db.close();
		return URLDecoder.decode(last, "GBK").split(",", -1)[7];
	}

	@Test
	public void theDirectionIsTheMovesNorthEastAndSouthEast() throws Exception {
		// 0.02° north and east, then 0.02° south and east, 3 minutes apart, offline so the records stay
		online(false);
		long t = System.currentTimeMillis();
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		fixAt(LocationManager.NETWORK_PROVIDER, 36.60, 117.0, t);
		ServiceController<LocationService> located = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		await(() -> stored() == 1);
		fixAt(LocationManager.NETWORK_PROVIDER, 36.62, 117.02, t + 180000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		await(() -> stored() == 2);
		assertEquals("东北", lastDirection());
		fixAt(LocationManager.NETWORK_PROVIDER, 36.60, 117.04, t + 360000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		await(() -> stored() == 3);
		assertEquals("东南", lastDirection());
		located.destroy();
		// the background service labels them alike
		fixAt(LocationManager.GPS_PROVIDER, 36.62, 117.06, t + 540000);
		ServiceController<BackgroundLocationService> background = Robolectric.buildService(BackgroundLocationService.class).create();
		await(() -> stored() == 4);
		assertEquals("东北", lastDirection());
		fixAt(LocationManager.GPS_PROVIDER, 36.60, 117.08, t + 720000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		await(() -> stored() == 5);
		assertEquals("东南", lastDirection());
		background.destroy();
	}

	@Test
	public void keepAliveStartsAndStopsTheBackgroundLocationService() {
		Application app = RuntimeEnvironment.getApplication();
		KeepLiveManager.getInstance().init(app);
		KeepLiveManager.getInstance().startKeepLiveService();
		assertEquals(BackgroundLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		KeepLiveManager.getInstance().stopKeepLiveService();
		assertEquals(BackgroundLocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void fixesTakenOfflineAreKeptAndResentWithTheNextOne() throws Exception {
		int before = reports();
		online(false);
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		await(() -> stored() == 1);
		assertEquals(before, reports());

		online(true);
		standAt(31.34, 121.50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		await(() -> stored() == 0 && reports() == before + 2);
		service.destroy();
	}

	@Test
	public void enteringTheFenceIsReported() throws Exception {
		// a second start leaves one fence receiver, and the destroyed service none
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1).startCommand(0, 2);
		int fenceReceivers = 0;
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (w.intentFilter.hasAction(LocationService.GEOFENCE_BROADCAST_ACTION)) {
				assertEquals("only the app's own broadcasts", Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
				fenceReceivers++;
			}
		}
		assertEquals(1, fenceReceivers);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(LocationService.GEOFENCE_BROADCAST_ACTION).putExtra("status", 0));
		await(() -> {
			synchronized (state) {
				return state.data.has("fenceEvents") && state.list("fenceEvents").size() > 0
						&& "0".equals(str(state.list("fenceEvents").get(state.list("fenceEvents").size() - 1).getAsJsonObject(), "type"));
			}
		});
		service.destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(LocationService.GEOFENCE_BROADCAST_ACTION)));
	}

	@Test
	public void batchLocationRunsByItsAlarmAndItsRecordIsListed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		BatchLocationService.setNumberPlateAndOrderID("[A12345]", "T900");
		new AlarmReceiver().onReceive(app, new Intent());
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(BatchLocationService.class.getName(), start.getComponent().getClassName());
		ServiceController<BatchLocationService> service = Robolectric.buildService(BatchLocationService.class, start).create().startCommand(0, 1);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertNotNull(alarms.getNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		await(() -> true);
		// the next alarm's start leaves one stop receiver, and the destroyed service none
		service.startCommand(0, 2);
		Intent stop = new Intent("com.brinevan.location.bact.location.stop");
		assertEquals(1, shadowOf(app).getReceiversForIntent(stop).size());

		app.sendBroadcast(stop);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertEquals(null, alarms.getNextScheduledAlarm());
		service.destroy();
		assertFalse(shadowOf(app).hasReceiverForIntent(stop));

		RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
		ListView list = (ListView) records.findViewById(R.id.lv_record);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		String text = ((TextView) row.findViewById(R.id.record)).getText().toString();
		assertTrue(text, text.contains("车牌号：[A12345]") && text.contains("订单号:T900"));
	}

	@Test
	public void aStopRightAfterTheTenthFixKeepsTheRecordedTime() {
		// the tenth fix saved the batch (1 h 2 min 5 s); the stop that follows has no new fix to add
		BatchLocationService.setNumberPlateAndOrderID("[A0]", "T0"); // a fix still buffered by another test goes here
		Robolectric.buildService(BatchLocationService.class).create().destroy();
		BatchLocationService.setNumberPlateAndOrderID("[B12345]", "T901");
		BatchLocationDB db = new BatchLocationDB(RuntimeEnvironment.getApplication(), "B12345_T901");
		db.saveOptMsg(new LocationData("121.49,31.338,0.0,0.0,0,2026-03-05 08:00:00"));
		db.saveSummary("10,0.0,3725,[B12345],T901");
		Robolectric.buildService(BatchLocationService.class).create().destroy();
		assertEquals("10,0.0,3725,[B12345],T901", db.getContent());
		db.close();
	}

	@Test
	public void settingsOpenTheBackgroundPermissionDialogAndTheTestScreen() throws Exception {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("设置", ((TextView) a.findViewById(R.id.tv_title_content)).getText().toString());
		a.findViewById(R.id.activity_setting__background_permission__llt).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_request_daemon__next));

		a.findViewById(R.id.activity_setting__test).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(TestActivity.class.getName(), next.getComponent().getClassName());
		TestActivity t = Robolectric.buildActivity(TestActivity.class, next).setup().get();
		t.findViewById(R.id.activity_test__open).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("启动定位服务成功", ShadowToast.getTextOfLatestToast());
		t.findViewById(R.id.activity_test__handler_to_start_service).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BackgroundLocationService.class.getName(),
				shadowOf(t).getNextStartedService().getComponent().getClassName());
		t.findViewById(R.id.activity_test__stop_handler_to_start_service).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BackgroundLocationService.class.getName(),
				shadowOf(t).getNextStoppedService().getComponent().getClassName());
	}
}
