package com.brinevan.logistics;

import static com.brinevan.logistics.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static platform.State.str;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinevan.driversec.activity.CityOnlyActivity;
import com.brinevan.logistics.activity.AppointDetailsActivity;
import com.brinevan.logistics.activity.AppointmentActivity;
import com.brinevan.logistics.activity.CityActivity;
import com.brinevan.logistics.activity.DriverGrabDetailsActivity;
import com.brinevan.logistics.activity.DriverGrabOrderActivity;
import com.brinevan.logistics.activity.DriverOrderDetails;
import com.brinevan.logistics.activity.MainActivity;
import com.brinevan.logistics.activity.MyAppointActivity;
import com.brinevan.logistics.activity.SureAppointDetailsActivity;
import com.brinevan.logistics.adapter.GetGrabOrderAdapter;
import com.brinevan.logistics.data.AppointmentData;
import com.brinevan.logistics.data.GetGrabOrderData;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.StrJson;
import com.dorvatra.driversec.activity.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import platform.State;

/** Grabbing plans and offered waybills, booking appointments, my appointments, the city pickers. */
@RunWith(RobolectricTestRunner.class)
public class GrabAndAppointTest {

	private static State state;
	private static int next = 0;

	@BeforeClass
	public static void pointAtThisMachine() throws Exception {
		state = TestServer.start().state();
	}

	/** True when a text view under the view shows the text. */
	private static boolean shows(View v, String s) {
		if (v instanceof TextView) {
			return s.equals(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), s)) {
					return true;
				}
			}
		}
		return false;
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** A new logged-in driver with vehicle, its identification audited when asked. */
	private static JsonObject driver(boolean audited) {
		JsonObject d = newDriver("13800000001", String.valueOf(9300 + next), "1370000" + String.format("%04d", next++));
		synchronized (state) {
			if (audited) {
				JsonObject ident = state.find("identifications", "userId", "1001").deepCopy();
				ident.addProperty("userId", str(d, "userId"));
				state.list("identifications").add(ident);
			}
		}
		logInAs(d);
		PrefsUtils.getInstance().setValue(KEY + "isLogin", true);
		PrefsUtils.getInstance().setValue(KEY + "drivevechile", str(d, "vehicle"));
		return d;
	}

	/** A booking of the driver with the status (20 pending, 30 confirmed). */
	private static JsonObject booking(JsonObject driver, String id, String appointId, String status) {
		JsonObject o = new JsonObject();
		o.addProperty("appointOrderId", id);
		o.addProperty("appointId", appointId);
		o.addProperty("userId", str(driver, "userId"));
		o.addProperty("status", status);
		o.addProperty("weight", "20");
		o.addProperty("vehicleNumber", str(driver, "vehicle"));
		synchronized (state) {
			state.list("appointOrders").add(o);
		}
		return o;
	}

	private static JsonObject waybillOf(JsonObject driver) {
		synchronized (state) {
			if (state.data.has("waybills")) {
				for (JsonElement e : state.list("waybills")) {
					if (str(e.getAsJsonObject(), "userId").equals(str(driver, "userId"))) {
						return e.getAsJsonObject();
					}
				}
			}
			return null;
		}
	}

	/** The location: GPS on with a fix in Jinan, or every provider off (the fix fails). */
	private static void location(boolean fix) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, fix);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		if (fix) {
			Location l = new Location(LocationManager.GPS_PROVIDER);
			l.setLatitude(36.65);
			l.setLongitude(117.12);
			l.setTime(System.currentTimeMillis());
			shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		}
	}

	private static <T extends Activity> T started(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	@Test
	public void grabAPlanFromTheListMakesTheDriversWaybill() throws Exception {
		JsonObject driver = driver(true);
		location(true);
		DriverGrabOrderActivity list = Robolectric.buildActivity(DriverGrabOrderActivity.class).setup().get();
		settle();
		ListView lv = (ListView) list.findViewById(R.id.listview);
		assertEquals(2, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		DriverGrabDetailsActivity details = started(list, DriverGrabDetailsActivity.class);
		settle();
		assertEquals("JH1001", text(details, R.id.tv_waybillId));
		assertEquals("5车", text(details, R.id.tv_outPrice));
		assertEquals("JH1002", text(details, R.id.tv_waybillId_1));
		assertEquals(View.VISIBLE, details.findViewById(R.id.layout2).getVisibility());

		click(details.findViewById(R.id.bt_agree));
		click(dialog().findViewById(R.id.tv_button_right));
		assertEquals("抢单成功！", toast());
		assertTrue(details.isFinishing());
		assertEquals("JH1001", str(waybillOf(driver), "planId"));
		// the time the car was put on it, shown as 已派车 on the status page
		assertTrue(!str(waybillOf(driver).getAsJsonObject("trace"), "9").isEmpty());
		synchronized (state) {
			assertEquals("2", str(state.find("plans", "planId", "JH1001"), "leftCars"));
		}
	}

	@Test
	public void grabbingNeedsTheIdentificationComplete() throws Exception {
		driver(false);
		DriverGrabOrderActivity list = Robolectric.buildActivity(DriverGrabOrderActivity.class).setup().get();
		settle();
		((ListView) list.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		assertTrue(shows(dialog().getWindow().getDecorView(), "补全认证信息才能抢单哦"));
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void grabbingAPlanWithNoCarsLeftShowsTheServersReason() throws Exception {
		JsonObject driver = driver(true);
		location(true);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DriverGrabDetailsActivity.class)
				.putExtra("planId", "JH1003").putExtra("resultSign", "0");
		DriverGrabDetailsActivity details = Robolectric.buildActivity(DriverGrabDetailsActivity.class, i).setup().get();
		settle();
		assertEquals(View.GONE, details.findViewById(R.id.layout2).getVisibility());
		click(details.findViewById(R.id.bt_agree));
		click(dialog().findViewById(R.id.tv_button_right));
		assertEquals("该计划已被抢完", toast());
		assertNull(waybillOf(driver));
	}

	@Test
	public void grabAnOfferedWaybill() throws Exception {
		JsonObject driver = driver(true);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DriverOrderDetails.class)
				.putExtra("grabOrderId", "GO1001").putExtra("waybillId", "YD2001");
		DriverOrderDetails details = Robolectric.buildActivity(DriverOrderDetails.class, i).setup().get();
		settle();
		assertEquals("YD2001", text(details, R.id.tv_waybillId));
		assertEquals("1920.00元", text(details, R.id.tv_outPrice));
		click(details.findViewById(R.id.bt_agree));
		click(dialog().findViewById(R.id.tv_button_right));
		assertEquals("抢单成功！", toast());
		assertEquals("YD2001", str(waybillOf(driver), "waybillId"));
	}

	@Test
	public void grabOrderRowsWithAndWithoutARemainingPercentage() throws Exception {
		GetGrabOrderData data = new Gson().fromJson("{\"result\":\"true\",\"waybillList\":["
				+ "{\"waybillId\":\"YD2001\",\"leftWeight\":\"20\",\"leftProportion\":\"65%\"},"
				+ "{\"waybillId\":\"YD2002\",\"leftWeight\":\"30\"}]}", GetGrabOrderData.class);
		Context app = RuntimeEnvironment.getApplication();
		GetGrabOrderAdapter adapter = new GetGrabOrderAdapter(app, data.getWaybillList(), "", "1001", null);
		ListView lv = new ListView(app);
		assertEquals(65, ((ProgressBar) adapter.getView(0, null, lv).findViewById(R.id.progressBar)).getProgress());
		View row = adapter.getView(1, null, lv);
		assertEquals(0, ((ProgressBar) row.findViewById(R.id.progressBar)).getProgress());
		assertEquals("30吨", ((TextView) row.findViewById(R.id.tv_goods_remain_number)).getText().toString());
	}

	@Test
	public void grabbedPlansWaybillIsListedInTheWaybillTab() throws Exception {
		Map<String, JsonElement> saved = keep("plans");
		try {
			JsonObject driver = driver(true);
			location(true);
			Intent i = new Intent(RuntimeEnvironment.getApplication(), DriverGrabDetailsActivity.class)
					.putExtra("planId", "JH1002").putExtra("resultSign", "0");
			DriverGrabDetailsActivity details = Robolectric.buildActivity(DriverGrabDetailsActivity.class, i).setup().get();
			settle();
			click(details.findViewById(R.id.bt_agree));
			click(dialog().findViewById(R.id.tv_button_right));
			assertEquals("抢单成功！", toast());

			MainActivity m = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isShowNotice", "0")).setup().get();
			settle();
			click(m, R.id.linear_task);
			ListView list = (ListView) m.findViewById(R.id.list);
			ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			assertEquals(1, rows.getCount());
			View row = rows.getView(0, null, list);
			assertEquals(str(waybillOf(driver), "waybillId"), text(row, R.id.tv_content_danhao));
			assertEquals("待提货", text(row, R.id.tv_content));
			assertEquals(str(driver, "vehicle"), text(row, R.id.tv_yunshuing));
		} finally {
			putBack(saved);
		}
	}

	@Test
	public void bookAnAppointmentWithATime() throws Exception {
		JsonObject driver = driver(true);
		location(false);
		AppointmentActivity list = Robolectric.buildActivity(AppointmentActivity.class).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.listview);
		waitFor(() -> lv.getAdapter().getCount() > 0);
		int row = -1;
		for (int p = 0; p < lv.getAdapter().getCount(); p++) {
			if ("YY1003".equals(((AppointmentData.appointList) lv.getAdapter().getItem(p)).getAppointId())) {
				row = p;
			}
		}
		lv.performItemClick(null, row, 0);
		AppointDetailsActivity details = started(list, AppointDetailsActivity.class);
		settle();
		assertEquals("青岛港钢材堆场", text(details, R.id.tv_customer));
		assertEquals(View.VISIBLE, details.findViewById(R.id.rlayout_appoint).getVisibility());

		((TextView) details.findViewById(R.id.et_weight)).setText("30");
		((TextView) details.findViewById(R.id.tv_select_time)).setText("2026-12-20 08:00");
		((TextView) details.findViewById(R.id.tv_arrive_time)).setText("2026-12-20 10:00");
		Thread.sleep(1000); // a tap on the key bt_agree within 1000 ms of another test's is ignored (static guard)
		click(details.findViewById(R.id.bt_agree));
		Dialog bank = dialog();
		assertTrue(shows(bank.getWindow().getDecorView(), "收款人：赵六"));
		click(bank.findViewById(R.id.tv_button_right));
		assertTrue(details.isFinishing());
		JsonObject order = null;
		synchronized (state) {
			for (JsonElement e : state.list("appointOrders")) {
				if (str(e.getAsJsonObject(), "userId").equals(str(driver, "userId"))) {
					order = e.getAsJsonObject();
				}
			}
		}
		assertEquals("YY1003", str(order, "appointId"));
		assertEquals("20", str(order, "status"));
		assertEquals("30", str(order, "weight"));
		assertEquals("2026-12-2010:00", str(order, "expectedArriveDate"));
	}

	/** The list's row of the appointment or plan. */
	private static AppointmentData.appointList row(ListView lv, String appointId) {
		for (int p = 0; p < lv.getAdapter().getCount(); p++) {
			if (appointId.equals(((AppointmentData.appointList) lv.getAdapter().getItem(p)).getAppointId())) {
				return (AppointmentData.appointList) lv.getAdapter().getItem(p);
			}
		}
		return null;
	}

	@Test
	public void aBookingAndAGrabReloadTheAppointmentList() throws Exception {
		Map<String, JsonElement> saved = keep("appointments", "plans");
		synchronized (state) {
			state.find("appointments", "appointId", "YY1003").addProperty("lassWeight", "500");
			state.find("plans", "planId", "JH1002").addProperty("leftCars", "2");
		}
		driver(true);
		location(false);
		AppointmentActivity list = Robolectric.buildActivity(AppointmentActivity.class).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.listview);
		waitFor(() -> lv.getAdapter().getCount() > 0);
		assertEquals("500", row(lv, "YY1003").getLassWeight());
		assertEquals("2", row(lv, "JH1002").getLassWeight());

		Intent i = new Intent(RuntimeEnvironment.getApplication(), AppointDetailsActivity.class).putExtra("appointId", "YY1003");
		AppointDetailsActivity details = Robolectric.buildActivity(AppointDetailsActivity.class, i).setup().get();
		settle();
		type(details, R.id.et_weight, "40");
		type(details, R.id.tv_arrive_time, "2026-12-20 10:00");
		Thread.sleep(1000); // a tap on the key bt_agree within 1000 ms of another test's is ignored (static guard)
		click(details.findViewById(R.id.bt_agree));
		click(dialog().findViewById(R.id.tv_button_right));
		assertEquals("460", row(lv, "YY1003").getLassWeight());

		location(true);
		i = new Intent(RuntimeEnvironment.getApplication(), DriverGrabDetailsActivity.class).putExtra("planId", "JH1002").putExtra("resultSign", "0");
		DriverGrabDetailsActivity grab = Robolectric.buildActivity(DriverGrabDetailsActivity.class, i).setup().get();
		settle();
		click(grab.findViewById(R.id.bt_agree));
		click(dialog().findViewById(R.id.tv_button_right));
		assertEquals("抢单成功！", toast());
		assertEquals("1", row(lv, "JH1002").getLassWeight());
		putBack(saved);
	}

	@Test
	public void listAppointmentsOfADistrictPickedFromTheCityList() throws Exception {
		driver(true);
		location(false);
		AppointmentActivity a = Robolectric.buildActivity(AppointmentActivity.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.listview);
		waitFor(() -> lv.getAdapter().getCount() > 0);
		a.findViewById(R.id.ly_dw).performClick();
		for (String pick : new String[] {"山东省", "青岛市", "市南区"}) {
			ListView column = ShadowAlertDialog.getLatestAlertDialog().getListView();
			int p = 0;
			while (!pick.equals(column.getAdapter().getItem(p))) {
				p++;
			}
			column.performItemClick(null, p, p);
		}
		settle();
		assertEquals("市南区", text(a, R.id.tv_dw));
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("YY1003", ((AppointmentData.appointList) lv.getAdapter().getItem(0)).getAppointId());
	}

	/** The time sort orders the dated rows both ways and keeps a row without a date. */
	@Test
	public void sortingByTimeKeepsARowWithoutADate() throws Exception {
		Map<String, JsonElement> saved = keep("appointments");
		synchronized (state) {
			state.find("appointments", "appointId", "YY1002").addProperty("orderDate", "");
		}
		driver(true);
		location(false);
		AppointmentActivity a = Robolectric.buildActivity(AppointmentActivity.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.listview);
		waitFor(() -> lv.getAdapter().getCount() > 0);
		int rows = lv.getAdapter().getCount();
		try {
			click(a, R.id.liner_time_order);
			assertEquals(rows, lv.getAdapter().getCount());
			assertTrue(position(lv, "YY1001") < position(lv, "YY1003"));
			assertTrue(position(lv, "YY1002") >= 0);
			click(a, R.id.liner_time_order);
			assertTrue(position(lv, "YY1001") > position(lv, "YY1003"));
		} finally {
			putBack(saved);
		}
	}

	private static int position(ListView lv, String appointId) {
		for (int p = 0; p < lv.getAdapter().getCount(); p++) {
			if (appointId.equals(((AppointmentData.appointList) lv.getAdapter().getItem(p)).getAppointId())) {
				return p;
			}
		}
		return -1;
	}

	@Test
	public void bookingWithoutAWeightAsksForIt() throws Exception {
		driver(true);
		location(false);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AppointDetailsActivity.class).putExtra("appointId", "YY1003");
		AppointDetailsActivity details = Robolectric.buildActivity(AppointDetailsActivity.class, i).setup().get();
		settle();
		click(details.findViewById(R.id.bt_agree));
		assertTrue(ShadowToast.showedToast("请输入重量")); // "定位失败..." may come after it
	}

	@Test
	public void anUnknownAppointmentShowsTheServersReason() throws Exception {
		driver(true);
		location(false);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AppointDetailsActivity.class).putExtra("appointId", "YY9999");
		Robolectric.buildActivity(AppointDetailsActivity.class, i).setup();
		settle();
		assertTrue(ShadowToast.showedToast("预约单不存在")); // "定位失败..." may come after it
	}

	@Test
	public void signInAConfirmedAppointmentWithATime() throws Exception {
		JsonObject driver = driver(true);
		JsonObject confirmed = booking(driver, "AOT" + next, "YY1002", "30");
		location(true);
		MyAppointActivity my = Robolectric.buildActivity(MyAppointActivity.class).setup().get();
		waitFor(() -> ((ListView) my.findViewById(R.id.lv_my_appoint)).getAdapter().getCount() > 0);
		ListView lv = (ListView) my.findViewById(R.id.lv_my_appoint);
		View row = lv.getAdapter().getView(0, null, lv);
		assertTrue(shows(row, "已确认"));
		Thread.sleep(200);
		settle();
		click(row.findViewById(R.id.tv_sure_appoint));
		SureAppointDetailsActivity sign = started(my, SureAppointDetailsActivity.class);
		assertEquals("王五", text(sign, R.id.tv_money_person));

		click(sign.findViewById(R.id.bt_agree));
		assertEquals("请选择预计进厂时间", toast());
		((TextView) sign.findViewById(R.id.tv_select_time)).setText("2026-12-19 10:00");
		Thread.sleep(1000); // the screens ignore a second tap on the key bt_agree within 1000 ms
		click(sign.findViewById(R.id.bt_agree));
		assertEquals("操作成功", toast());
		assertEquals("40", str(confirmed, "status"));
		assertEquals("2026-12-19 10:00:00", str(confirmed, "planTime"));
		assertEquals(36.65, Double.parseDouble(str(confirmed, "lat")), 1e-6);
		assertEquals(117.12, Double.parseDouble(str(confirmed, "lon")), 1e-6);
	}

	@Test
	public void cancelAPendingAppointment() throws Exception {
		JsonObject driver = driver(true);
		JsonObject pending = booking(driver, "AOT" + next, "YY1001", "20");
		location(false);
		MyAppointActivity my = Robolectric.buildActivity(MyAppointActivity.class).setup().get();
		settle();
		click(my.findViewById(R.id.tv_header_middle));
		ListView lv = (ListView) ((ViewGroup) my.findViewById(R.id.view_pager)).getChildAt(1).findViewById(R.id.lv_my_appoint);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertTrue(shows(row, "待确认"));
		click(row.findViewById(R.id.tv_cancle_appoint));
		click(dialog().findViewById(R.id.tv_button_right));
		assertTrue(ShadowToast.showedToast("取消成功")); // "定位失败..." may come after it
		assertEquals(0, lv.getAdapter().getCount());
		synchronized (state) {
			assertNull(state.find("appointOrders", "appointOrderId", str(pending, "appointOrderId")));
		}
	}

	/** Books 1 t of the appointment on its detail screen. */
	private static void book(String appointId) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AppointDetailsActivity.class).putExtra("appointId", appointId);
		AppointDetailsActivity details = Robolectric.buildActivity(AppointDetailsActivity.class, i).setup().get();
		settle();
		type(details, R.id.et_weight, "1");
		type(details, R.id.tv_select_time, "2026-12-20 08:00");
		type(details, R.id.tv_arrive_time, "2026-12-20 10:00");
		Thread.sleep(1000); // a tap on the key bt_agree within 1000 ms of another is ignored (static guard)
		click(details.findViewById(R.id.bt_agree));
		click(dialog().findViewById(R.id.tv_button_right));
		assertTrue(details.isFinishing());
	}

	/** Cancels the pending booking of the appointment on the 待确认 tab of my appointments. */
	private static void cancel(String appointId) throws Exception {
		MyAppointActivity my = Robolectric.buildActivity(MyAppointActivity.class).setup().get();
		settle();
		click(my.findViewById(R.id.tv_header_middle));
		ListView lv = (ListView) ((ViewGroup) my.findViewById(R.id.view_pager)).getChildAt(1).findViewById(R.id.lv_my_appoint);
		for (int p = 0; p < lv.getAdapter().getCount(); p++) {
			View row = lv.getAdapter().getView(p, null, lv);
			if (appointId.equals(text(row, R.id.tv_waybillId))) {
				click(row.findViewById(R.id.tv_cancle_appoint));
				click(dialog().findViewById(R.id.tv_button_right));
				return;
			}
		}
		throw new AssertionError("no pending booking of " + appointId);
	}

	private static JsonObject bookingOf(JsonObject driver, String appointId) {
		synchronized (state) {
			for (JsonElement e : state.list("appointOrders")) {
				JsonObject o = e.getAsJsonObject();
				if (str(o, "userId").equals(str(driver, "userId")) && str(o, "appointId").equals(appointId)) {
					return o;
				}
			}
			return null;
		}
	}

	@Test
	public void bookingAfterACancelGetsANewIdAndCanBeCancelled() throws Exception {
		JsonObject driver = driver(true);
		booking(driver, "AOT" + next, "YY1002", "20");
		location(false);
		book("YY1003");
		cancel("YY1002");
		book("YY1001");
		String first = str(bookingOf(driver, "YY1003"), "appointOrderId");
		assertTrue(first.startsWith("AO"));
		assertNotEquals(first, str(bookingOf(driver, "YY1001"), "appointOrderId"));
		ShadowToast.reset();
		cancel("YY1001");
		assertTrue(ShadowToast.showedToast("取消成功"));
		assertNull(bookingOf(driver, "YY1001"));
		assertNotNull(bookingOf(driver, "YY1003"));
	}

	@Test
	public void pickACityThenADistrict() throws Exception {
		waitFor(() -> StrJson.isExceFinsh);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CityActivity.class).putExtra("falg", "1");
		CityActivity a = Robolectric.buildActivity(CityActivity.class, i).setup().get();
		settle();
		ListView cities = (ListView) a.findViewById(R.id.pb_listvew);
		String city = StrJson.getCitys().get(0).getDistrict().getCityName();
		cities.performItemClick(null, 1, 1);
		settle();
		AdapterView<?> districts = (AdapterView<?>) ((ViewGroup) a.findViewById(R.id.city_pager)).getChildAt(1).findViewById(R.id.gridview);
		assertTrue(districts.getAdapter().getCount() > 0);
		districts.performItemClick(null, 0, 0);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(city, shadowOf(a).getResultIntent().getStringExtra("cityName"));
		assertNotNull(shadowOf(a).getResultIntent().getStringExtra("districtId"));
	}

	@Test
	public void pickACityBelowTheHistoryRow() throws Exception {
		waitFor(() -> StrJson.isExceFinsh);
		String visited = StrJson.getCitys().get(1).getDistrict().getCityId();
		PrefsUtils.getInstance().setValue("history_start_content", "\"historyList\":[{\"CityId\":\"" + visited + "\"}]");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CityActivity.class).putExtra("falg", "1");
		CityActivity a;
		try {
			a = Robolectric.buildActivity(CityActivity.class, i).setup().get();
			settle();
		} finally {
			PrefsUtils.getInstance().setValue("history_start_content", "");
		}
		ListView cities = (ListView) a.findViewById(R.id.pb_listvew);
		String city = StrJson.getCitys().get(0).getDistrict().getCityName();
		assertNotEquals(city, StrJson.getCitys().get(1).getDistrict().getCityName());
		// rows 0 and 1 are the history and hot grids, so the first city is row 2
		cities.performItemClick(null, 2, 2);
		settle();
		AdapterView<?> districts = (AdapterView<?>) ((ViewGroup) a.findViewById(R.id.city_pager)).getChildAt(1).findViewById(R.id.gridview);
		districts.performItemClick(null, 0, 0);
		assertEquals(city, shadowOf(a).getResultIntent().getStringExtra("cityName"));
	}

	@Test
	public void searchACityByItsPinyin() throws Exception {
		waitFor(() -> StrJson.isExceFinsh);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CityActivity.class).putExtra("falg", "1");
		CityActivity a = Robolectric.buildActivity(CityActivity.class, i).setup().get();
		settle();
		((TextView) a.findViewById(R.id.ed_title_content)).setText("jn");
		ListView found = (ListView) a.findViewById(R.id.search_list);
		assertEquals(View.VISIBLE, found.getVisibility());
		assertTrue(found.getAdapter().getCount() >= 4);
		found.performItemClick(null, 0, 0);
		assertEquals("济南市", shadowOf(a).getResultIntent().getStringExtra("cityName"));
	}

	@Test
	public void pickAnAppointmentCity() throws Exception {
		driver(true);
		CityOnlyActivity a = Robolectric.buildActivity(CityOnlyActivity.class).setup().get();
		settle();
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gridview);
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		assertEquals("上海市", shadowOf(a).getResultIntent().getStringExtra("addressNameQuery"));
	}
}
