package com.brinevan.logistics;

import static com.brinevan.logistics.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static platform.State.str;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevan.driversec.activity.GasStationActivity;
import com.brinevan.driversec.activity.MyQrCodeActivityNew;
import com.brinevan.driversec.util.PostConfig;
import com.brinevan.logistics.plugin.activity.AddGasActivity;
import com.brinevan.logistics.plugin.activity.AddOilActivity;
import com.brinevan.logistics.plugin.activity.CameraOnlyActivity;
import com.brinevan.logistics.plugin.activity.CarInsuranceActivity;
import com.brinevan.logistics.plugin.activity.DefGasStationActivity;
import com.brinevan.logistics.plugin.activity.GoodsDetailActivity;
import com.brinevan.logistics.plugin.activity.GoodsListActivity;
import com.brinevan.logistics.plugin.activity.HomeMaintenanceActivity;
import com.brinevan.logistics.plugin.activity.InsuranceDetailActivity;
import com.brinevan.logistics.plugin.activity.MaintenanceActivity;
import com.brinevan.logistics.plugin.activity.MaintenanceListActivity;
import com.brinevan.logistics.plugin.activity.MyInsuranceActivity;
import com.brinevan.logistics.plugin.activity.StoresDetailsActivity;
import com.brinevan.logistics.plugin.activity.TireDetailsActivity;
import com.brinevan.logistics.plugin.activity.WheelStoreActivity;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.PrefsUtils;
import com.dorvatra.driversec.activity.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import platform.State;

/** Gas stations, tyres, maintenance, insurance, the QR code and the camera-only screen. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	private static State state;

	@BeforeClass
	public static void pointAtThisMachine() throws Exception {
		state = TestServer.start().state();
		Config.getInstance();
	}

	/** Logged in as 13800000001 (userId 1001), at a fix in Baoshan, Shanghai. */
	@Before
	public void logInHere() {
		PrefsUtils prefs = PrefsUtils.getInstance();
		synchronized (state) {
			JsonObject d = state.driverByMobile("13800000001");
			prefs.setValue(KEY + "token", state.logIn(d));
			prefs.setValue(KEY + "driveruserId", str(d, "userId"));
			prefs.setValue("com.brinevan.driver.name.save", str(d, "userName"));
			prefs.setValue(KEY + "vehicle", str(d, "vehicle"));
		}
		prefs.setValue(KEY + "isLogin", true);
		android.app.Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.34);
		fix.setLongitude(121.48);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(fix);
	}

	private static String balance() {
		synchronized (state) {
			return str(state.find("oilVouchers", "userId", "1001"), "balance");
		}
	}

	private static void setBalance(String value) {
		synchronized (state) {
			state.find("oilVouchers", "userId", "1001").addProperty("balance", value);
		}
	}

	private static JsonObject lastOrder() {
		synchronized (state) {
			return state.list("serviceOrders").get(state.list("serviceOrders").size() - 1).getAsJsonObject();
		}
	}

	/** The row's views of a list, laid out by the adapter. */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String rowText(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/** Answers the scanner that the activity started with the typed code. */
	private static Intent scan(Activity a, String code) {
		Intent scanner = shadowOf(a).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
		ArrayList<String> result = new ArrayList<>();
		result.add(code);
		shadowOf(a).receiveResult(scanner, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", result));
		return shadowOf(a).getNextStartedActivity();
	}

	/** True when the latest alert dialog shows the message (the progress dialog is an alert dialog too). */
	private static boolean dialogSays(String message) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
	}

	private static void clickDialogButton(int which) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(which).performClick();
		settle();
	}

	@Test
	public void nearbyGasStationsNearestFirstThenFuelIsPaidFromTheBalance() throws Exception {
		setBalance("500.00");
		GasStationActivity a = Robolectric.buildActivity(GasStationActivity.class).setup().get();
		ListView list = a.findViewById(R.id.lv_gas_station);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("宝山加油站", rowText(list, 0, R.id.tv_station_name));
		assertEquals("气站", rowText(list, 1, R.id.tv_oil_type));
		assertEquals("长清加油站", rowText(list, 2, R.id.tv_station_name));
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_add_oil).getVisibility());

		row(list, 0).findViewById(R.id.tv_add_oil).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(AddGasActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("500.00", pay.getStringExtra("oilVoucher"));
		AddGasActivity g = Robolectric.buildActivity(AddGasActivity.class, pay).setup().get();
		assertEquals("(可用余额500.00元)", text(g, R.id.tv_remain_money));
		g.findViewById(R.id.et_volume).requestFocus();
		type(g, R.id.et_volume, "10");
		assertEquals("75.00", text(g, R.id.et_je));
		g.findViewById(R.id.bt_sure).performClick();
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("支付成功...", toast());
		assertTrue(g.isFinishing());
		assertEquals("425.00", balance());
		assertEquals("G101", str(lastOrder(), "goodsId"));
	}

	@Test
	public void fuelOverTheBalanceIsRefusedOnTheScreen() throws Exception {
		setBalance("20.00");
		Intent pay = new Intent(RuntimeEnvironment.getApplication(), AddGasActivity.class).putExtra("goodsId", "G101")
				.putExtra("price", "7.50").putExtra("oilVoucher", "20.00").putExtra("storeType", "1");
		AddGasActivity g = Robolectric.buildActivity(AddGasActivity.class, pay).setup().get();
		g.findViewById(R.id.et_volume).requestFocus();
		type(g, R.id.et_volume, "10");
		g.findViewById(R.id.bt_sure).performClick();
		assertEquals("您的余额不足！", toast());
		assertEquals("20.00", balance());
	}

	@Test
	public void withoutABalanceTheConfirmationStatesTheAmountToPay() throws Exception {
		Intent pay = new Intent(RuntimeEnvironment.getApplication(), AddGasActivity.class).putExtra("goodsId", "G101")
				.putExtra("price", "7.50").putExtra("oilVoucher", "").putExtra("storeType", "1");
		AddGasActivity g = Robolectric.buildActivity(AddGasActivity.class, pay).setup().get();
		g.findViewById(R.id.et_volume).requestFocus();
		type(g, R.id.et_volume, "10");
		g.findViewById(R.id.bt_sure).performClick();
		assertTrue(dialogSays("您需支付75.00元"));

		Intent detail = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goodsId", "T201")
				.putExtra("price", "1200.00").putExtra("oilVoucher", "");
		GoodsDetailActivity d = Robolectric.buildActivity(GoodsDetailActivity.class, detail).setup().get();
		d.findViewById(R.id.et_number).requestFocus();
		d.findViewById(R.id.tv_add).performClick();
		d.findViewById(R.id.tv_add).performClick();
		d.findViewById(R.id.bt_sure).performClick();
		assertTrue(dialogSays("您需支付2400.00元"));
	}

	@Test
	public void stationDistancesCountFromAFixWithoutACity() throws Exception {
		// the fix (31.34, 121.48) has no geocoded city; 宝山加油站 (31.338, 121.49) is 0.975 km away
		DefGasStationActivity a = Robolectric.buildActivity(DefGasStationActivity.class).setup().get();
		ListView list = a.findViewById(R.id.lv_gas_station);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("宝山加油站", rowText(list, 0, R.id.tv_station_name));
		assertEquals("距您0.98km", rowText(list, 0, R.id.tv_distance));
	}

	@Test
	public void scannedStationCodeRegistersFuel() throws Exception {
		DefGasStationActivity a = Robolectric.buildActivity(DefGasStationActivity.class).setup().get();
		settle();
		a.findViewById(R.id.add_car_exchange).performClick();
		Intent oil = scan(a, "jy@S101");
		assertEquals(AddOilActivity.class.getName(), oil.getComponent().getClassName());
		assertTrue(a.isFinishing());

		AddOilActivity o = Robolectric.buildActivity(AddOilActivity.class, oil).setup().get();
		waitFor(() -> "示例石化".equals(text(o, R.id.tv_gys)));
		assertEquals("宝山加油站", text(o, R.id.tv_address));
		type(o, R.id.et_volume, "20");
		assertEquals("150.00元", text(o, R.id.tv_money));
		o.findViewById(R.id.bt_sure).performClick();
		waitFor(() -> dialogSays("加油登记成功!"));
		assertEquals("oilRegistration", str(lastOrder(), "kind"));
		assertEquals("150.00", str(lastOrder(), "amount"));
	}

	@Test
	public void unknownStationCodeIsRefused() throws Exception {
		Intent oil = new Intent(RuntimeEnvironment.getApplication(), AddOilActivity.class).putExtra("station", "NOPE");
		AddOilActivity o = Robolectric.buildActivity(AddOilActivity.class, oil).setup().get();
		waitFor(() -> o.isFinishing());
		assertEquals("无效的加油二维码", toast());
	}

	@Test
	public void nearbyTyreGoodsThenAQuantityIsPaid() throws Exception {
		setBalance("5000.00");
		GoodsListActivity a = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
		ListView list = a.findViewById(R.id.lv_gas_station);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("12R22.5 钢丝胎", rowText(list, 0, R.id.tv_station_name));
		row(list, 0).findViewById(R.id.tv_add_oil2).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());

		GoodsDetailActivity d = Robolectric.buildActivity(GoodsDetailActivity.class, detail).setup().get();
		d.findViewById(R.id.et_number).requestFocus();
		d.findViewById(R.id.tv_add).performClick();
		d.findViewById(R.id.tv_add).performClick();
		assertEquals("2", text(d, R.id.et_number));
		assertEquals("2400.00", text(d, R.id.et_je));
		d.findViewById(R.id.bt_sure).performClick();
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("支付成功...", toast());
		assertEquals("2600.00", balance());
		assertEquals("T201", str(lastOrder(), "goodsId"));
	}

	@Test
	public void repairStationsThenMaintenanceIsPaidAndTheRecordsPageListsIt() throws Exception {
		setBalance("500.00");
		HomeMaintenanceActivity a = Robolectric.buildActivity(HomeMaintenanceActivity.class).setup().get();
		ListView list = a.findViewById(R.id.lv_gas_station);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("宝山汽修厂", rowText(list, 0, R.id.tv_store_name));
		row(list, 0).findViewById(R.id.tv_maintenance).performClick();
		Intent repair = shadowOf(a).getNextStartedActivity();
		assertEquals(MaintenanceActivity.class.getName(), repair.getComponent().getClassName());

		MaintenanceActivity m = Robolectric.buildActivity(MaintenanceActivity.class, repair).setup().get();
		assertEquals("(可用余额500.00元)", text(m, R.id.tv_remain_money));
		type(m, R.id.et_money, "120");
		m.findViewById(R.id.bt_sure).performClick();
		settle();
		assertEquals("操作成功...", toast());
		assertEquals("380.00", balance());

		Intent records = new Intent(RuntimeEnvironment.getApplication(), MaintenanceListActivity.class)
				.putExtra("flag", PostConfig.MAINTENCE_LIST_URL + "&sysUserId=1001");
		MaintenanceListActivity r = Robolectric.buildActivity(MaintenanceListActivity.class, records).setup().get();
		assertEquals("维修记录", text(r, R.id.tv_title_content));
		String url = shadowOf((WebView) r.findViewById(R.id.webview)).getLastLoadedUrl();
		String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
		assertTrue(page, page.contains("宝山汽修厂 120.00元"));
	}

	@Test
	public void scannedRepairCodeRegistersMaintenance() throws Exception {
		MaintenanceListActivity r = Robolectric.buildActivity(MaintenanceListActivity.class,
				new Intent().putExtra("flag", PostConfig.MAINTENCE_LIST_URL + "&sysUserId=1001")).setup().get();
		r.findViewById(R.id.add_car_exchange).performClick();
		Intent repair = scan(r, "wx@W301");
		assertEquals(MaintenanceActivity.class.getName(), repair.getComponent().getClassName());

		MaintenanceActivity m = Robolectric.buildActivity(MaintenanceActivity.class, repair).setup().get();
		waitFor(() -> "示例汽修".equals(text(m, R.id.tv_gys)));
		type(m, R.id.et_money, "");
		m.findViewById(R.id.bt_sure).performClick();
		assertEquals("请输入维修金额。。。", toast());
		type(m, R.id.et_money, "88");
		m.findViewById(R.id.bt_sure).performClick();
		waitFor(() -> dialogSays("维修登记成功!"));
		assertEquals("repairRegistration", str(lastOrder(), "kind"));
		assertEquals("88.00", str(lastOrder(), "amount"));
	}

	@Test
	public void tyreStoresThenAStoreThenATyre() throws Exception {
		WheelStoreActivity a = Robolectric.buildActivity(WheelStoreActivity.class).setup().get();
		ListView list = a.findViewById(R.id.lv_wheel_store);
		waitFor(() -> list.getAdapter().getCount() >= 2);
		list.performItemClick(null, 1, 0);
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(StoresDetailsActivity.class.getName(), store.getComponent().getClassName());

		StoresDetailsActivity s = Robolectric.buildActivity(StoresDetailsActivity.class, store).setup().get();
		ListView tyres = s.findViewById(R.id.list);
		waitFor(() -> tyres.getAdapter().getCount() > 0);
		assertEquals(str(state.find("tyreStores", "id", store.getStringExtra("id")), "storeName"), text(s, R.id.tv_companyname));
		tyres.performItemClick(null, 0, 0);
		Intent tyre = shadowOf(s).getNextStartedActivity();
		assertEquals(TireDetailsActivity.class.getName(), tyre.getComponent().getClassName());

		TireDetailsActivity t = Robolectric.buildActivity(TireDetailsActivity.class, tyre).setup().get();
		waitFor(() -> !text(t, R.id.tv_brandName).isEmpty());
		assertEquals("示例轮胎", text(t, R.id.tv_brandName));
		assertEquals("12R22.5 18PR", text(t, R.id.tv_tyreSpecifications));
	}

	@Test
	public void unknownTyreStoreShowsTheReason() throws Exception {
		StoresDetailsActivity s = Robolectric.buildActivity(StoresDetailsActivity.class,
				new Intent().putExtra("id", "NOPE")).setup().get();
		settle();
		assertEquals("门店不存在", toast());
	}

	@Test
	public void carInsuranceRequestIsKept() throws Exception {
		CarInsuranceActivity a = Robolectric.buildActivity(CarInsuranceActivity.class).setup().get();
		type(a, R.id.et_car_number, "");
		a.findViewById(R.id.bt_car_insurance).performClick();
		assertEquals("请输入车牌号", toast());
		type(a, R.id.et_car_number, "鲁A12345");
		type(a, R.id.et_name, "张三");
		type(a, R.id.et_phone_number, "13800000001");
		a.findViewById(R.id.bt_car_insurance).performClick();
		settle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("鲁A12345"));
		synchronized (state) {
			JsonElement last = state.list("carInsuranceRequests").get(state.list("carInsuranceRequests").size() - 1);
			assertEquals("13800000001", str(last.getAsJsonObject(), "driverPhone"));
		}
	}

	@Test
	public void leavingCarInsuranceWhileItsRequestRunsClosesTheSpinner() throws Exception {
		org.robolectric.android.controller.ActivityController<CarInsuranceActivity> c = Robolectric.buildActivity(CarInsuranceActivity.class).setup();
		type(c.get(), R.id.et_phone_number, "13800000001");
		c.get().findViewById(R.id.bt_car_insurance).performClick();
		android.app.Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		c.pause().stop().destroy();
		assertFalse(spinner.isShowing());
	}

	@Test
	public void myInsuranceTabsThenAWaybillIsInsured() throws Exception {
		MyInsuranceActivity a = Robolectric.buildActivity(MyInsuranceActivity.class).setup().get();
		ListView list = a.findViewById(R.id.list);
		settle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("YD1002", rowText(list, 0, R.id.tv_waybillId));
		a.findViewById(R.id.mid_item_line).performClick();
		settle();
		assertEquals("YD1001", rowText(list, 0, R.id.tv_waybillId));
		row(list, 0).findViewById(R.id.tv_insurance).performClick();
		Intent buy = shadowOf(a).getNextStartedActivity();
		assertEquals(InsuranceDetailActivity.class.getName(), buy.getComponent().getClassName());

		InsuranceDetailActivity d = Robolectric.buildActivity(InsuranceDetailActivity.class, buy).setup().get();
		settle();
		assertEquals("平安", text(d, R.id.tv_insurance_companyname));
		assertEquals("370102198001011234", text(d, R.id.tv_cid));
		type(d, R.id.tv_goods_money, "100000");
		d.findViewById(R.id.tv_count_money).performClick();
		settle();
		assertEquals("30.00元", text(d, R.id.tv_insurance_money));
		type(d, R.id.tv_cid, "123");
		d.findViewById(R.id.tv_sure_insurance).performClick();
		settle();
		assertEquals("请输入正确的身份证号", toast());
		type(d, R.id.tv_cid, "37010219800101123X");
		d.findViewById(R.id.tv_sure_insurance).performClick();
		settle();
		assertEquals("投保成功", toast());
		assertTrue(d.isFinishing());
		synchronized (state) {
			JsonObject w = state.find("insuranceWaybills", "waybillId", "YD1001");
			assertEquals("1", str(w, "insured"));
			assertEquals("30.00", str(w, "amount"));
		}
		settle();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void myQrCodeShowsTheDriversCodeAndOpensTheStations() throws Exception {
		MyQrCodeActivityNew a = Robolectric.buildActivity(MyQrCodeActivityNew.class).setup().get();
		WebView code = a.findViewById(R.id.iv_qrcode);
		waitFor(() -> shadowOf(code).getLastLoadedUrl() != null);
		assertTrue(shadowOf(code).getLastLoadedUrl().endsWith("/essp/driverQRCode.htm?code=sj@1001"));
		assertEquals("张三", text(a, R.id.tv_driver_name));
		a.findViewById(R.id.liner_search_station).performClick();
		assertEquals(GasStationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cameraOnlyScreenReturnsTheTakenPhoto() throws Exception {
		Intent take = new Intent(RuntimeEnvironment.getApplication(), CameraOnlyActivity.class).putExtra("type", "repair");
		CameraOnlyActivity c = Robolectric.buildActivity(CameraOnlyActivity.class, take).setup().get();
		c.findViewById(R.id.bt_queren).performClick();
		assertEquals("您未选择图片！", toast());
		c.findViewById(R.id.imageView).performClick();
		// the chooser's second button is the camera
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_second_text).performClick();
		Intent camera = shadowOf(c).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		// the camera app's reply is decoded from its file URI, which Robolectric cannot open on this JDK without
		// --add-opens; the screen is opened again on the taken photo (imgtype 1), as the registering screens do
		CameraOnlyActivity again = Robolectric.buildActivity(CameraOnlyActivity.class,
				new Intent(take).putExtra("imgtype", 1).putExtra("filePath", photo.getPath())).setup().get();
		again.findViewById(R.id.bt_queren).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		assertEquals(photo.getPath(), shadowOf(again).getResultIntent().getStringExtra("filePath"));
		assertEquals(1, shadowOf(again).getResultIntent().getIntExtra("type", -1));
		assertTrue(again.isFinishing());
	}
}
