package com.brinevan.logistics;

import static com.brinevan.logistics.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static platform.State.str;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.brinevan.logistics.activity.CarDetailActivity;
import com.brinevan.logistics.activity.CarLocationActivity;
import com.brinevan.logistics.activity.CarLocationDriveActivity;
import com.brinevan.logistics.activity.LocationDriveActivity;
import com.brinevan.logistics.activity.LogisticsSteel;
import com.brinevan.logistics.activity.SelectPicPopupWindow;
import com.brinevan.logistics.plugin.activity.NavigeLinesActivity;
import com.brinevan.logistics.util.PrefsUtils;
import com.dorvatra.driversec.activity.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import platform.State;

/** A waybill's vehicle and route on the map, nearby services by category, navigating to a station. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	private static State state;

	@BeforeClass
	public static void pointAtThisMachine() throws Exception {
		state = TestServer.start().state();
	}

	/** The collections the tests change, put back afterwards so other test classes see the seed. */
	private static final String[] CHANGED = {"waybills", "gpsReports"};
	private java.util.Map<String, com.google.gson.JsonElement> saved;

	@Before
	public void keepTheSeed() {
		saved = keep(CHANGED);
	}

	@After
	public void putTheSeedBack() {
		putBack(saved);
	}

	private static void logIn(String mobile) {
		PrefsUtils prefs = PrefsUtils.getInstance();
		synchronized (state) {
			JsonObject d = state.driverByMobile(mobile);
			prefs.setValue(KEY + "token", state.logIn(d));
			prefs.setValue(KEY + "driveruserId", str(d, "userId"));
		}
	}

	private static void standAt(double lat, double lng) {
		LogisticsSteel app = (LogisticsSteel) RuntimeEnvironment.getApplication();
		app.setLatitude(lat);
		app.setLongitude(lng);
	}

	private static boolean hasMarker(AMap map, String title) {
		List<Marker> list = map.getMapScreenMarkers();
		for (Marker m : list == null ? java.util.Collections.<Marker>emptyList() : list) {
			if (title.equals(m.getTitle())) {
				return true;
			}
		}
		return false;
	}

	private static int markers(AMap map) {
		List<Marker> list = map.getMapScreenMarkers();
		return list == null ? 0 : list.size();
	}

	private static void addWaybill(String tranOrderId, boolean withCar) {
		synchronized (state) {
			if (!state.data.has("waybills")) {
				state.data.add("waybills", new JsonArray());
			}
			JsonObject w = new JsonObject();
			w.addProperty("waybillId", "W" + tranOrderId);
			w.addProperty("tranOrderId", tranOrderId);
			w.addProperty("loadingBillId", "L" + tranOrderId);
			w.addProperty("userId", "1001");
			w.addProperty("startAddress", "宝山钢厂");
			w.addProperty("endAddress", "苏州仓库");
			w.addProperty("startLatitude", "31.40");
			w.addProperty("startLongitude", "121.48");
			w.addProperty("endLatitude", "31.30");
			w.addProperty("endLongitude", "120.62");
			JsonArray cars = new JsonArray();
			if (withCar) {
				JsonObject car = new JsonObject();
				car.addProperty("id", "3001");
				car.addProperty("number", "鲁A12345");
				car.addProperty("name", "张三");
				car.addProperty("mobile", "13800000001");
				cars.add(car);
			}
			w.add("cars", cars);
			state.list("waybills").add(w);
		}
	}

	@Test
	public void waybillVehicleAndItsRouteShowOnTheMap() throws Exception {
		logIn("13800000001");
		addWaybill("TF001", true);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CarLocationActivity.class)
				.putExtra("tranOrderId", "TF001").putExtra("loadingBillId", "LTF001");
		CarLocationActivity a = Robolectric.buildActivity(CarLocationActivity.class, start).setup().get();
		AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
		// start, end and the vehicle, then the route's own start and end
		await(() -> markers(map) >= 5);
		assertEquals("规划路线", ((TextView) a.findViewById(R.id.tv_title_right)).getText().toString());

		int before = markers(map);
		a.findViewById(R.id.tv_title_right).performClick();
		await(() -> markers(map) > before);
	}

	@Test
	public void theSeedWaybillsMapShowsTheCarWhereItsDriverLastReported() throws Exception {
		logIn("13800000001");
		PrefsUtils.getInstance().setValue(KEY + "isLogin", true);
		PrefsUtils.getInstance().setValue(KEY + "use.newpage", "");
		synchronized (state) {
			JsonObject fix = new JsonObject();
			fix.addProperty("userId", "1001");
			fix.addProperty("latitude", "36.3");
			fix.addProperty("longitude", "118.5");
			if (!state.data.has("gpsReports")) {
				state.data.add("gpsReports", new JsonArray());
			}
			state.list("gpsReports").add(fix);
		}
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), CarDetailActivity.class).putExtra("loadingBillId", "LB9101")
				.putExtra("tranOrderId", "TO9101").putExtra("carId", "C9101").putExtra("carStatus", "9").putExtra("wayBillId", "YD9101");
		CarDetailActivity d = Robolectric.buildActivity(CarDetailActivity.class, detail).setup().get();
		settle();
		click(d, R.id.iv_location);
		CarLocationActivity a = Robolectric.buildActivity(CarLocationActivity.class, started(d)).setup().get();
		AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
		await(() -> {
			List<Marker> list = map.getMapScreenMarkers();
			for (Marker m : list == null ? java.util.Collections.<Marker>emptyList() : list) {
				if ("鲁A12345".equals(m.getTitle()) && Math.abs(m.getPosition().latitude - 36.3) < 1e-6) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void waybillWithoutVehicleSaysSoOnTheMap() throws Exception {
		logIn("13800000001");
		addWaybill("TF002", false);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CarLocationActivity.class)
				.putExtra("tranOrderId", "TF002").putExtra("loadingBillId", "LTF002");
		Robolectric.buildActivity(CarLocationActivity.class, start).setup();
		await(() -> "驾驶员数据暂时不全，无法跟踪状态！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void myCarsAreOfferedOnTheCarMap() throws Exception {
		logIn("13800000001");
		standAt(31.335, 121.49);
		CarLocationDriveActivity a = Robolectric.buildActivity(CarLocationDriveActivity.class).setup().get();
		Spinner cars = (Spinner) a.findViewById(R.id.spinnerdeep);
		await(() -> cars.getAdapter().getCount() > 0 && "鲁A12345".equals(cars.getAdapter().getItem(0)));
	}

	@Test
	public void theCarMapSearchesTheCategoryItWasOpenedFor() throws Exception {
		logIn("13800000001");
		standAt(31.335, 121.49);
		Intent gas = new Intent(RuntimeEnvironment.getApplication(), CarLocationDriveActivity.class).putExtra("rim", "4");
		CarLocationDriveActivity a = Robolectric.buildActivity(CarLocationDriveActivity.class, gas).setup().get();
		AMap map = ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		Spinner cars = (Spinner) a.findViewById(R.id.spinnerdeep);
		// the first search has put the station on the map, and the spinner reports the first car of the list
		await(() -> "鲁A12345".equals(cars.getSelectedItem()) && hasMarker(map, "宝山加油站"));
		settle();
		map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.335, 121.49)));
		a.findViewById(R.id.searchButton).performClick();
		// 宝山加油站, the only station within 2 km
		await(() -> Math.abs(map.getCameraPosition().target.latitude - 31.338) < 1e-4);
	}

	/** Opens the category window from the map, picks one there and hands the choice back. */
	private static void pickCategory(LocationDriveActivity a, int category) throws Exception {
		a.findViewById(R.id.rimButton).performClick();
		Intent window = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(SelectPicPopupWindow.class.getName(), window.getComponent().getClassName());
		SelectPicPopupWindow w = Robolectric.buildActivity(SelectPicPopupWindow.class, window).setup().get();
		w.findViewById(category).performClick();
		assertTrue(w.isFinishing());
		shadowOf(a).receiveResult(window, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
	}

	@Test
	public void nearbyGasStationsShowOnTheMapByCategory() throws Exception {
		logIn("13800000001");
		standAt(31.335, 121.49);
		LocationDriveActivity a = Robolectric.buildActivity(LocationDriveActivity.class).setup().get();
		AMap map = ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		pickCategory(a, R.id.rim_gas);
		// the stations found are put on the map and the camera moves onto them (宝山加油站 only, within 2 km)
		await(() -> Math.abs(map.getCameraPosition().target.latitude - 31.338) < 1e-4);
	}

	@Test
	public void noServiceOfTheCategoryNearbySaysSo() throws Exception {
		logIn("13800000001");
		standAt(45.0, 100.0);
		LocationDriveActivity a = Robolectric.buildActivity(LocationDriveActivity.class).setup().get();
		ShadowToast.reset();
		pickCategory(a, R.id.rim_bank);
		await(() -> "对不起，没有搜索到相关数据！".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Intent navigateTo(String station) {
		return new Intent(RuntimeEnvironment.getApplication(), NavigeLinesActivity.class)
				.putExtra("lan", 31.333).putExtra("lon", 121.49).putExtra("city", "上海")
				.putExtra("chufadi", "宝山区").putExtra("mudi", station);
	}

	@Test
	public void navigationDrivesToTheStationAndSpeaksTheGuidance() throws Exception {
		NavigeLinesActivity.endLat = 0;
		NavigeLinesActivity a = Robolectric.buildActivity(NavigeLinesActivity.class, navigateTo("宝山加油站")).setup().get();
		TextView lines = (TextView) a.findViewById(R.id.tv_navige_lines);
		assertTrue(lines.getText().toString().contains("目的地：宝山加油站"));
		await(() -> NavigeLinesActivity.endLat != 0);
		assertEquals(31.338, NavigeLinesActivity.endLat, 1e-6);
		assertEquals(121.49, NavigeLinesActivity.endLon, 1e-6);
		for (int i = 0; i < 60 && !lines.getText().toString().contains("到达目的地"); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertTrue(lines.getText().toString().contains("到达目的地"));
		List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
		assertTrue(spoken.contains("开始导航"));
		assertTrue(spoken.contains("到达目的地"));
	}

	@Test
	public void navigationToAnUnknownPlaceSaysItIsNotFound() throws Exception {
		NavigeLinesActivity a = Robolectric.buildActivity(NavigeLinesActivity.class, navigateTo("不存在的站")).setup().get();
		TextView lines = (TextView) a.findViewById(R.id.tv_navige_lines);
		await(() -> lines.getText().toString().contains("未找到目的地"));
		assertEquals("未找到目的地", ShadowToast.getTextOfLatestToast());
	}
}
