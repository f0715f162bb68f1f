package com.brinevan.logistics;

import static com.brinevan.logistics.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static platform.State.str;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevan.logistics.activity.AddNewCarActivity;
import com.brinevan.logistics.activity.CarRegisterActivity;
import com.brinevan.logistics.activity.CarRegisterActivityNew;
import com.brinevan.logistics.activity.MyCarActivity;
import com.brinevan.logistics.activity.MyCarActivityNew;
import com.brinevan.logistics.activity.NormalCarRegister;
import com.brinevan.logistics.activity.ScoreListDetailActivity;
import com.brinevan.logistics.util.PrefsUtils;
import com.dorvatra.driversec.activity.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


import platform.State;

/** My vehicles (list, rename, default, unbind, pick), adding a vehicle, the three registration forms, the score list. */
@RunWith(RobolectricTestRunner.class)
public class MyVehiclesTest {

	private static State state;

	@BeforeClass
	public static void pointAtThisMachine() throws Exception {
		state = TestServer.start().state();
	}

	@Before
	public void grantCameraAndStorage() {
		cameraAndStorage();
	}

	/** Leaves no folders of this test in the file provider's cache for the next test. */
	@After
	public void forgetFolders() {
		forgetFileProviderFolders();
	}

	/** A new driver logged in, with a vehicle of its own per plate; the first is the default one. */
	private static JsonObject driverWithVehicles(String... plates) {
		int id = maxUserId() + 1;
		JsonObject d = newDriver("13800000001", String.valueOf(id), "136" + String.format("%08d", id));
		synchronized (state) {
			d.addProperty("vehicle", plates.length > 0 ? plates[0] : "");
			for (int i = 0; i < plates.length; i++) {
				JsonObject v = new JsonObject();
				v.addProperty("vehicleId", str(d, "userId") + "0" + i);
				v.addProperty("vehicleNum", plates[i]);
				v.addProperty("freightQty", "3" + i);
				v.addProperty("tailgateName", "高栏");
				v.addProperty("register", "2020-01-0" + (i + 1));
				state.list("vehicles").add(v);
				JsonObject r = new JsonObject();
				r.addProperty("relationId", str(d, "userId") + "1" + i);
				r.addProperty("vehicleId", str(v, "vehicleId"));
				r.addProperty("driverId", str(d, "userId"));
				r.addProperty("status", i == 0 ? "10" : "20");
				state.list("vehicleRelations").add(r);
			}
		}
		logInAs(d);
		PrefsUtils.getInstance().setValue(KEY + "drivevechile", str(d, "vehicle"));
		return d;
	}

	private static JsonObject vehicle(String plate) {
		synchronized (state) {
			return state.find("vehicles", "vehicleNum", plate);
		}
	}

	/** The driver's relation to the vehicle with the plate, or null. */
	private static JsonObject relation(JsonObject driver, String plate) {
		synchronized (state) {
			JsonObject v = state.find("vehicles", "vehicleNum", plate);
			for (JsonElement e : state.list("vehicleRelations")) {
				JsonObject r = e.getAsJsonObject();
				if (v != null && str(r, "driverId").equals(str(driver, "userId")) && str(r, "vehicleId").equals(str(v, "vehicleId"))) {
					return r;
				}
			}
			return null;
		}
	}

	/** The list's row at the position, bound by the screen's adapter. */
	private static View row(Activity a, int position) {
		ListView lv = (ListView) a.findViewById(R.id.lv_driver_car);
		return lv.getAdapter().getView(position, null, lv);
	}

	@Test
	public void myVehiclesListRenameAndMakeDefault() throws Exception {
		JsonObject driver = driverWithVehicles("鲁D10001", "鲁D10002");
		MyCarActivity a = Robolectric.buildActivity(MyCarActivity.class).setup().get();
		settle();
		assertEquals(2, ((ListView) a.findViewById(R.id.lv_driver_car)).getAdapter().getCount());
		assertEquals("鲁D10001", text(row(a, 0), R.id.tv_car_number));
		assertEquals("当前车辆", text(row(a, 0), R.id.tv_car_status));
		assertEquals("设为默认", text(row(a, 1), R.id.tv_car_status));

		row(a, 1).findViewById(R.id.tv_change_car).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		((TextView) rename.findViewById(R.id.et_vehicle)).setText("鲁D10003");
		click(rename.findViewById(R.id.bt_affirm));
		assertEquals("修改成功", toast());
		assertNull(vehicle("鲁D10002"));
		assertEquals("鲁D10003", text(row(a, 1), R.id.tv_car_number));

		click(row(a, 1).findViewById(R.id.tv_car_status));
		assertEquals("设置成功", toast());
		assertEquals("10", str(relation(driver, "鲁D10003"), "status"));
		assertEquals("20", str(relation(driver, "鲁D10001"), "status"));
		assertEquals("鲁D10003", str(driver, "vehicle"));
		assertEquals("鲁D10003", PrefsUtils.getInstance().getValueFromKey(KEY + "drivevechile"));
		assertEquals("当前车辆", text(row(a, 1), R.id.tv_car_status));
	}

	@Test
	public void pickingAVehicleReturnsItToTheCaller() throws Exception {
		JsonObject driver = driverWithVehicles("鲁D20001", "鲁D20002");
		Intent pick = new Intent(RuntimeEnvironment.getApplication(), MyCarActivity.class).putExtra("type", "1");
		MyCarActivity a = Robolectric.buildActivity(MyCarActivity.class, pick).setup().get();
		settle();
		click(row(a, 1).findViewById(R.id.tv_car_status));
		assertTrue(a.isFinishing());
		assertEquals(200, shadowOf(a).getResultCode());
		assertEquals("鲁D20002", shadowOf(a).getResultIntent().getStringExtra("vehiclenum"));
		assertEquals("鲁D20002", str(driver, "vehicle"));
	}

	@Test
	public void renamingToAPlateInUseShowsTheServersReason() throws Exception {
		driverWithVehicles("鲁D30001");
		MyCarActivity a = Robolectric.buildActivity(MyCarActivity.class).setup().get();
		settle();
		row(a, 0).findViewById(R.id.tv_change_car).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		((TextView) rename.findViewById(R.id.et_vehicle)).setText("鲁A12345");
		click(rename.findViewById(R.id.bt_affirm));
		assertEquals("该车牌号已存在", toast());
		assertNotNull(vehicle("鲁D30001"));
	}

	@Test
	public void noVehiclesShowsTheEmptyNotice() throws Exception {
		driverWithVehicles();
		MyCarActivity a = Robolectric.buildActivity(MyCarActivity.class).setup().get();
		settle();
		assertEquals("您暂时还没有车辆哟...", toast());
		assertEquals(0, ((ListView) a.findViewById(R.id.lv_driver_car)).getAdapter().getCount());
	}

	@Test
	public void longPressUnbindsAVehicle() throws Exception {
		JsonObject driver = driverWithVehicles("鲁D40001", "鲁D40002");
		MyCarActivityNew a = Robolectric.buildActivity(MyCarActivityNew.class).setup().get();
		settle();
		ListView lv = (ListView) a.findViewById(R.id.lv_driver_car);
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(a, 1), 1, 0);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("解除绑定成功", toast());
		assertNull(relation(driver, "鲁D40002"));
		assertEquals(1, lv.getAdapter().getCount());
	}

	@Test
	public void addingAKnownVehicleBindsItAtOnce() throws Exception {
		JsonObject driver = driverWithVehicles("鲁D50001");
		synchronized (state) {
			JsonObject v = new JsonObject();
			v.addProperty("vehicleId", "95001");
			v.addProperty("vehicleNum", "鲁D50009");
			state.list("vehicles").add(v);
		}
		MyCarActivity list = Robolectric.buildActivity(MyCarActivity.class).setup().get();
		settle();
		click(list.findViewById(R.id.tv_title_right));
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(AddNewCarActivity.class.getName(), next.getComponent().getClassName());
		AddNewCarActivity a = Robolectric.buildActivity(AddNewCarActivity.class, next).setup().get();
		type(a, R.id.et_car_number, "鲁D50009");
		click(a.findViewById(R.id.btn_sure));
		assertEquals("保存成功", toast());
		assertTrue(a.isFinishing());
		assertEquals("20", str(relation(driver, "鲁D50009"), "status"));
	}

	@Test
	public void addingANewPlateLeadsToRegistrationWithPhotos() throws Exception {
		JsonObject driver = driverWithVehicles("鲁D60001");
		AddNewCarActivity a = Robolectric.buildActivity(AddNewCarActivity.class).setup().get();
		click(a.findViewById(R.id.btn_sure));
		assertEquals("请输入车牌号", toast());
		type(a, R.id.et_car_number, "鲁D60002");
		click(a.findViewById(R.id.btn_sure));
		assertFalse(a.isFinishing());
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NormalCarRegister.class.getName(), next.getComponent().getClassName());
		assertEquals("鲁D60002", next.getStringExtra("carNumber"));

		NormalCarRegister r = Robolectric.buildActivity(NormalCarRegister.class, next).setup().get();
		settle();
		assertEquals("鲁D60002", ((TextView) r.findViewById(R.id.et_car_number)).getText().toString());
		click(r.findViewById(R.id.btn_sure));
		assertEquals("请上传行驶证正面", toast());
		cameraPhoto(r, R.id.iv_car_card);
		cameraPhoto(r, R.id.iv_car_card_back);
		click(r.findViewById(R.id.btn_sure));
		assertEquals("保存成功", toast());
		assertTrue(r.isFinishing());
		JsonObject v = vehicle("鲁D60002");
		assertTrue(str(v, "travelLicenseImg").startsWith("/files/"));
		assertTrue(str(v, "drivingLicenseBackImg").startsWith("/files/"));
		assertEquals("10", str(relation(driver, "鲁D60002"), "status"));
		assertEquals("鲁D60002", PrefsUtils.getInstance().getValueFromKey(KEY + "drivevechile"));
	}

	@Test
	public void registerFormSavesTheVehicleWithItsHeights() throws Exception {
		JsonObject driver = driverWithVehicles("鲁D70001");
		Intent add = new Intent(RuntimeEnvironment.getApplication(), CarRegisterActivity.class)
				.putExtra("enterType", "2").putExtra("carNumber", "鲁D70002");
		CarRegisterActivity a = Robolectric.buildActivity(CarRegisterActivity.class, add).setup().get();
		settle();
		assertEquals("新增车辆", ((TextView) a.findViewById(R.id.tv_title_content)).getText().toString());
		click(a.findViewById(R.id.btn_sure));
		assertEquals("请输入车底高", toast());
		cameraPhoto(a, R.id.iv_car_head);
		((TextView) a.findViewById(R.id.rb_rl_left)).performClick();
		type(a, R.id.et_weight, "31");
		type(a, R.id.et_car_height, "1.25");
		type(a, R.id.et_car_bottom, "0.9");
		click(a.findViewById(R.id.btn_sure));
		assertEquals("保存成功", toast());
		assertTrue(a.isFinishing());
		JsonObject v = vehicle("鲁D70002");
		assertEquals("1.25", str(v, "vehicleBottomHigh"));
		assertEquals("0.9", str(v, "vehicleCarriageHigh"));
		assertEquals("10", str(v, "oilType"));
		assertTrue(str(v, "imagepathCt").startsWith("/files/"));
		assertEquals("鲁D70002", str(driver, "vehicle"));
	}

	/** The certification form of the driver's vehicle at the list position, opened from the list. */
	private static CarRegisterActivityNew openCertifyForm(int position) throws Exception {
		MyCarActivityNew list = Robolectric.buildActivity(MyCarActivityNew.class).setup().get();
		settle();
		ListView lv = (ListView) list.findViewById(R.id.lv_driver_car);
		lv.performItemClick(row(list, position), position, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(CarRegisterActivityNew.class.getName(), next.getComponent().getClassName());
		CarRegisterActivityNew a = Robolectric.buildActivity(CarRegisterActivityNew.class, next).setup().get();
		settle();
		return a;
	}

	@Test
	public void certifyFormShowsAVehicleAndSavesItsChanges() throws Exception {
		JsonObject driver = driverWithVehicles("鲁D80001");
		JsonObject v = vehicle("鲁D80001");
		String[][] record = {{"vehicleColour", "2"}, {"vehicleColourName", "黄色"}, {"tailgate", "10"},
				{"tailgateName", "高栏"}, {"emission", "6"}, {"emissionStandard", "6"}, {"emissionStandardName", "国六"},
				{"vin", "LZZ1CLVB0KA080001"}, {"engine", "E80001"}, {"register", "2020-01-01"}, {"vehicleBodyColor", "1"},
				{"vehicleWeight", "12"}, {"vehicleModel", "WD615"}, {"ownersName", "张三"}, {"ownersCid", "370100199001010011"},
				{"ownersMobile", "13800000001"}, {"serviceCompany", "示例服务"}, {"subordinateCompany", "示例公司"},
				{"ifSpareParts", "0"}, {"ifOffEquipment", "0"}, {"oilType", "DI"}, {"vehicleBottomHigh", "1.3"},
				{"vehicleCarriageHigh", "0.8"}, {"ifDangerou", "0"}, {"archivesNum", "A80001"},
				{"travelLicenseImg", "/files/xsz80001.jpg"}};
		synchronized (state) {
			for (String[] f : record) {
				v.addProperty(f[0], f[1]);
			}
		}
		CarRegisterActivityNew a = openCertifyForm(0);
		assertEquals("鲁D80001", ((TextView) a.findViewById(R.id.et_car_number)).getText().toString());
		assertEquals("30", ((TextView) a.findViewById(R.id.et_weight)).getText().toString());
		assertEquals("黄色", ((TextView) a.findViewById(R.id.et_vehicle_color)).getText().toString());
		assertEquals("柴油", ((TextView) a.findViewById(R.id.et_oil_type)).getText().toString());
		type(a, R.id.et_car_height, "1.35");
		click(a.findViewById(R.id.btn_sure));
		assertEquals("保存成功", toast());
		assertTrue(a.isFinishing());
		assertEquals("1.35", str(v, "vehicleBottomHigh"));
		assertEquals("黄色", str(v, "vehicleColourName"));
		assertEquals("鲁D80001", str(driver, "vehicle"));
	}

	@Test
	public void certifyFormRefusesAVehicleWithoutItsPlateColour() throws Exception {
		driverWithVehicles("鲁D80101");
		CarRegisterActivityNew a = openCertifyForm(0);
		assertEquals("30", ((TextView) a.findViewById(R.id.et_weight)).getText().toString());
		click(a.findViewById(R.id.btn_sure));
		assertEquals("请选择车牌颜色!", toast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void certifyFormRefusesAnEmptyFileNumber() throws Exception {
		driverWithVehicles("鲁D80201");
		JsonObject v = vehicle("鲁D80201");
		String[][] record = {{"vehicleColour", "2"}, {"vehicleColourName", "黄色"}, {"tailgate", "10"},
				{"tailgateName", "高栏"}, {"emission", "6"}, {"emissionStandard", "6"}, {"emissionStandardName", "国六"},
				{"vin", "LZZ1CLVB0KA080201"}, {"engine", "E80201"}, {"register", "2020-01-01"}, {"vehicleBodyColor", "1"},
				{"vehicleWeight", "12"}, {"vehicleModel", "WD615"}, {"ownersName", "张三"}, {"ownersCid", "370100199001010011"},
				{"ownersMobile", "13800000001"}, {"serviceCompany", "示例服务"}, {"subordinateCompany", "示例公司"},
				{"ifSpareParts", "0"}, {"ifOffEquipment", "0"}, {"oilType", "DI"}, {"vehicleBottomHigh", "1.3"},
				{"vehicleCarriageHigh", "0.8"}, {"ifDangerou", "0"}, {"travelLicenseImg", "/files/xsz80201.jpg"}};
		synchronized (state) {
			for (String[] f : record) {
				v.addProperty(f[0], f[1]);
			}
		}
		CarRegisterActivityNew a = openCertifyForm(0);
		click(a.findViewById(R.id.btn_sure));
		assertEquals("请输入档案号", toast());
		assertFalse(a.isFinishing());
		type(a, R.id.et_car_identifition, "A80201");
		click(a.findViewById(R.id.btn_sure));
		assertEquals("保存成功", toast());
		assertEquals("A80201", str(v, "archivesNum"));
	}

	@Test
	public void certifyFormForAnotherDriversVehicleShowsTheServersReason() throws Exception {
		driverWithVehicles("鲁D81001");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CarRegisterActivityNew.class)
				.putExtra("enterType", "3").putExtra("carNumber", "鲁B67890").putExtra("vehicleId", "3002");
		Robolectric.buildActivity(CarRegisterActivityNew.class, open).setup().get();
		settle();
		assertEquals("未找到该车辆", toast());
	}

	@Test
	public void scoreListShowsTheDefaultVehiclesEntries() throws Exception {
		JsonObject driver = driverWithVehicles("鲁D90001");
		synchronized (state) {
			JsonObject s = new JsonObject();
			s.addProperty("vehicleId", str(vehicle("鲁D90001"), "vehicleId"));
			s.addProperty("typeName", "按时装车");
			s.addProperty("integral", "5");
			state.list("vehicleIntegrals").add(s);
		}
		ScoreListDetailActivity a = Robolectric.buildActivity(ScoreListDetailActivity.class).setup().get();
		settle();
		assertEquals("积分明细", ((TextView) a.findViewById(R.id.tv_title_content)).getText().toString());
		assertEquals(1, ((ListView) a.findViewById(R.id.lv_driver_car)).getAdapter().getCount());
		assertEquals("按时装车", text(row(a, 0), R.id.tv_car_number));
		assertEquals("+5", text(row(a, 0), R.id.tv_change_car));
	}
}
