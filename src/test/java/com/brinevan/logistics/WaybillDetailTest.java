package com.brinevan.logistics;

import static com.brinevan.logistics.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static platform.State.str;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.brinevan.logistics.activity.CarDetailActivity;
import com.brinevan.logistics.activity.LiftingChargeActivity;
import com.brinevan.logistics.activity.LoadActivity;
import com.brinevan.logistics.activity.LoadActivityNew;
import com.brinevan.logistics.fragment.CarLineFragment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

import platform.State;

/** A waybill's detail and status: the trace step by step, loading with weights, the fuel advance, the status page. */
@RunWith(RobolectricTestRunner.class)
public class WaybillDetailTest {

	private static State state;
	private static int next = 0;

	@BeforeClass
	public static void pointAtThisMachine() throws Exception {
		state = TestServer.start().state();
	}

	@Before
	public void oldPages() {
		PrefsUtils.getInstance().setValue(KEY + "use.newpage", "");
	}

	/** A new driver, logged in, with a copy of the seed's waybill YD9101 whose car is at the status given. */
	private static JsonObject driverWithWaybill(String carStatus) {
		JsonObject w;
		String n = String.valueOf(9800 + next++);
		JsonObject d = newDriver("13800000001", n, "1350000" + n);
		synchronized (state) {
			w = state.find("waybills", "waybillId", "YD9101").deepCopy();
			w.addProperty("userId", n);
			for (String f : new String[] {"waybillId", "wayBillId", "id", "tranOrderId", "loadingBillId", "orderId"}) {
				w.addProperty(f, str(w, f) + "_" + n);
			}
			car(w).addProperty("carStatus", carStatus);
			state.list("waybills").add(w);
			PrefsUtils.getInstance().setValue(KEY + "token", state.logIn(d));
			PrefsUtils.getInstance().setValue(KEY + "driveruserId", n);
			PrefsUtils.getInstance().setValue(KEY + "isLogin", true);
		}
		return w;
	}

	private static JsonObject car(JsonObject w) {
		return w.getAsJsonArray("cars").get(0).getAsJsonObject();
	}

	private static String carStatus(JsonObject w) {
		synchronized (state) {
			return str(car(w), "carStatus");
		}
	}

	/** The detail screen as the waybill list opens it. */
	private static CarDetailActivity detail(JsonObject w) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CarDetailActivity.class)
				.putExtra("loadingBillId", field(w, "loadingBillId")).putExtra("tranOrderId", field(w, "tranOrderId"))
				.putExtra("carName", "鲁A12345").putExtra("carId", "C9101").putExtra("carStatus", carStatus(w))
				.putExtra("wayBillId", field(w, "waybillId"));
		CarDetailActivity a = Robolectric.buildActivity(CarDetailActivity.class, i).setup().get();
		settle();
		return a;
	}

	@Test
	public void arrivingAtTheWarehouseMovesTheTraceOn() throws Exception {
		JsonObject w = driverWithWaybill("9");
		CarDetailActivity a = detail(w);
		View submit = a.findViewById(R.id.tv_status_submit);
		assertEquals("到达仓库", text(submit));
		click(submit);
		assertEquals("10", carStatus(w));
		assertEquals("到达仓库", text(a.findViewById(R.id.tv_car_status)));
		assertEquals("提货完成", text(submit));
		// the 跟踪 tab: the car put on the waybill and its arrival have a time, loading none yet
		click(a.findViewById(R.id.tv_header_middle));
		assertEquals("2026-12-19", text(a.findViewById(R.id.tv_time_2_d)));
		assertTrue(!text(a.findViewById(R.id.tv_time_3_d)).isEmpty());
		assertEquals("", text(a.findViewById(R.id.tv_time_4_d)));
	}

	@Test
	public void loadingSendsTheWeights() throws Exception {
		JsonObject w = driverWithWaybill("10");
		CarDetailActivity a = detail(w);
		((TextView) a.findViewById(R.id.et_car_weight)).setText("15");
		((TextView) a.findViewById(R.id.et_all_weight)).setText("45");
		((TextView) a.findViewById(R.id.et_net_weight)).setText("30");
		a.findViewById(R.id.tv_status_submit).performClick();
		// the weight dialog asks to confirm the plate and the weights
		assertEquals("净重：30吨", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_net_weight)));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_right));
		assertEquals("20", carStatus(w));
		assertEquals("15", field(w, "carWgt"));
		assertEquals("45", field(w, "grossWgt"));
		assertEquals("30", field(w, "netWgt"));
		assertEquals("到达卸货点", text(a.findViewById(R.id.tv_status_submit)));
	}

	@Test
	public void aStaleStatusIsRefused() throws Exception {
		JsonObject w = driverWithWaybill("20");
		CarDetailActivity a = detail(w);
		synchronized (state) {
			car(w).addProperty("carStatus", "30");
		}
		click(a.findViewById(R.id.tv_status_submit));
		assertEquals("运单状态已变更，请刷新", ShadowToast.getTextOfLatestToast());
		assertEquals("30", carStatus(w));
	}

	@Test
	public void theUnloadingPhotoIsFiledAsOne() throws Exception {
		cameraAndStorage();
		JsonObject w = driverWithWaybill("20");
		CarDetailActivity a = detail(w);
		click(a.findViewById(R.id.tv_status_submit));
		assertEquals("30", carStatus(w));
		// the 跟踪 tab: the arrival at the unloading point has a time, unloading none yet
		click(a.findViewById(R.id.tv_header_middle));
		assertTrue(!text(a.findViewById(R.id.tv_time_5_d)).isEmpty());
		assertEquals("", text(a.findViewById(R.id.tv_time_6_d)));
		// the photo page gets the waybill's status, which moved with the car
		a.findViewById(R.id.liner_photo).performClick();
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("30", i.getStringExtra("carstate"));
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class, i).setup().get();
		cameraPhoto(load, R.id.upload_img);
		click(load.findViewById(R.id.tv_view_upload));
		assertTrue(load.isFinishing());
		assertTrue(field(w, "xhImgUrl").contains("/files/"));
		assertEquals("", field(w, "zhImgUrl"));
	}

	/** A waybill of the e-card business (eCardFlag "20") whose car has started loading (15). */
	private static JsonObject eCardWaybill(String appliedAt) {
		JsonObject w = driverWithWaybill("15");
		synchronized (state) {
			w.addProperty("eCardFlag", "20");
			w.addProperty("eCardApplyTime", appliedAt);
		}
		return w;
	}

	@Test
	public void theECardIsAppliedForWhileLoading() throws Exception {
		JsonObject w = eCardWaybill("");
		CarDetailActivity a = detail(w);
		View submit = a.findViewById(R.id.tv_status_submit);
		assertEquals("申请电子出门证", text(submit));
		click(submit);
		assertTrue(!field(w, "eCardApplyTime").isEmpty());
		assertEquals("16", carStatus(w));
		assertEquals("刷新", text(submit));
	}

	@Test
	public void aSecondECardApplicationIsRefused() throws Exception {
		JsonObject w = eCardWaybill("2026-12-20 09:00");
		CarDetailActivity a = detail(w);
		click(a.findViewById(R.id.tv_status_submit));
		assertEquals("已申请出门证，请勿重复申请", ShadowToast.getTextOfLatestToast());
		assertEquals("15", carStatus(w));
	}

	@Test
	public void fuelIsAdvancedFromTheFreight() throws Exception {
		JsonObject w = driverWithWaybill("20");
		CarDetailActivity a = detail(w);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_pay_oil).getVisibility());
		a.findViewById(R.id.tv_pay_oil).performClick();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_right));
		assertEquals("油费预支成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0.00", field(w, "canSendAmount"));
		assertEquals("500.00", field(w, "alerdyOilAmount"));
		// nothing is left to advance
		a.findViewById(R.id.tv_pay_oil).performClick();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_right));
		assertEquals("预支金额超出可预支额度", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theLineTabShowsTheCarsLine() throws Exception {
		JsonObject w = driverWithWaybill("20");
		CarDetailActivity a = detail(w);
		click(a.findViewById(R.id.tv_header_right));
		ViewPager pager = a.findViewById(R.id.view_pager);
		assertEquals(2, pager.getCurrentItem());
		Fragment line = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
		assertTrue(line instanceof CarLineFragment);
		// the camera rests on the car's latest point of the line (36.500, 118.000)
		AMap map = ((MapView) line.getView().findViewById(R.id.map)).getMap();
		await(() -> Math.abs(map.getCameraPosition().target.longitude - 118.0) < 1e-4);
		assertEquals(36.5, map.getCameraPosition().target.latitude, 1e-4);
	}

	@Test
	public void anExceptionPhotoIsSentWithItsExtraFee() throws Exception {
		cameraAndStorage();
		JsonObject w = driverWithWaybill("20");
		CarDetailActivity a = detail(w);
		// 其他 opens the photo screen with the extra-fee field
		a.findViewById(R.id.tv_photo_2).performClick();
		Intent i = started(a);
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class, i).setup().get();
		assertEquals(View.VISIBLE, load.findViewById(R.id.layout_extra_all).getVisibility());
		cameraPhoto(load, R.id.upload_img);
		type(load, R.id.edit_shuqu, "80");
		click(load, R.id.tv_view_upload);
		assertTrue(load.isFinishing());
		assertEquals("80", field(w, "applyOtherPrice"));
		// back from a new one closes it
		LoadActivity again = Robolectric.buildActivity(LoadActivity.class, i).setup().get();
		click(again, R.id.rlayout_back);
		assertTrue(again.isFinishing());
	}

	@Test
	public void theLiftingChargeIsPaidFromTheDetail() throws Exception {
		JsonObject w = driverWithWaybill("20");
		CarDetailActivity a = detail(w);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_payment).getVisibility());
		a.findViewById(R.id.tv_payment).performClick();
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		LiftingChargeActivity pay = Robolectric.buildActivity(LiftingChargeActivity.class, i).setup().get();
		// the waybill's 30 tons at 5 yuan a ton
		assertEquals("150.00元", text(pay.findViewById(R.id.lifting_charge_yuan)));
		pay.findViewById(R.id.tv_payment).performClick();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("150.00", field(w.getAsJsonObject("hoistFee"), "paidAmount"));
	}

	@Test
	public void returnSlipCodeIsChecked() throws Exception {
		JsonObject w = driverWithWaybill("40");
		CarDetailActivity a = detail(w);
		a.findViewById(R.id.tv_fandan).performClick();
		android.widget.EditText code = (android.widget.EditText) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
				.findViewById(android.R.id.content)).getChildAt(0);
		code.setText("123456");
		settle();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		code = (android.widget.EditText) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
				.findViewById(android.R.id.content)).getChildAt(0);
		code.setText("668800");
		settle();
		assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("1", field(w, "fdVerified"));
	}

	@Test
	public void aWaybillNotOnTheRoadCanBeCancelled() throws Exception {
		JsonObject w = driverWithWaybill("9");
		CarDetailActivity a = detail(w);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_cancle_order).getVisibility());
		a.findViewById(R.id.tv_cancle_order).performClick();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(a.isFinishing());
		synchronized (state) {
			assertEquals(null, state.find("waybills", "waybillId", str(w, "waybillId")));
		}
	}

	@Test
	public void newPagesShowTheTraceFirst() throws Exception {
		PrefsUtils.getInstance().setValue(KEY + "use.newpage", "V1");
		JsonObject w = driverWithWaybill("20");
		synchronized (state) {
			w.getAsJsonObject("trace").addProperty("20", "2026-12-20 09:30");
		}
		CarDetailActivity a = detail(w);
		assertEquals("跟踪", text(a.findViewById(R.id.tv_header_left)));
		// the load time of the trace, as date and time
		assertEquals("2026-12-20", text(a.findViewById(R.id.tv_time_4_d)));
		assertEquals("09:30", text(a.findViewById(R.id.tv_time_4_h)));
	}

	/** On the new detail page, the unloading weights the photo page returns stay in the weight fields after the reload. */
	@Test
	public void theNewDetailPageKeepsTheReturnedUnloadingWeights() throws Exception {
		cameraAndStorage();
		PrefsUtils.getInstance().setValue(KEY + "use.newpage", "V1");
		JsonObject w = driverWithWaybill("30");
		synchronized (state) {
			// the weights recorded at loading, which the unloading photo page hands back
			w.addProperty("carWgt", "15");
			w.addProperty("grossWgt", "45");
			w.addProperty("netWgt", "30");
		}
		CarDetailActivity a = detail(w);
		ViewPager pager = a.findViewById(R.id.view_pager);
		View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
		page.findViewById(R.id.liner_photo).performClick();
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class, i).setup().get();
		cameraPhoto(load, R.id.upload_img);
		click(load.findViewById(R.id.tv_view_upload));
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, shadowOf(load).getResultIntent());
		settle();
		assertEquals("15", text(page, R.id.et_car_weight));
		assertEquals("45", text(page, R.id.et_all_weight));
		assertEquals("30", text(page, R.id.et_net_weight));
	}

	@Test
	public void theNewTracePageMovesTheTraceOn() throws Exception {
		PrefsUtils.getInstance().setValue(KEY + "use.newpage", "V1");
		JsonObject w = driverWithWaybill("9");
		CarDetailActivity a = detail(w);
		assertEquals("待装车", text(a.findViewById(R.id.ordersuccer)));
		// 到达仓库 opens the upload page for the car's status; without a photo it updates the trace at once
		click(a.findViewById(R.id.tv_arrive));
		Intent i = started(a);
		assertEquals("9", i.getStringExtra("carstate"));
		LoadActivityNew load = Robolectric.buildActivity(LoadActivityNew.class, i).setup().get();
		click(load.findViewById(R.id.tv_view_upload));
		assertEquals("10", carStatus(w));
		assertTrue(load.isFinishing());
		// its broadcast reloads the trace page
		assertEquals("到达仓库", text(a.findViewById(R.id.ordersuccer)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_get_finish).getVisibility());
	}

	@Test
	public void theNewTracePageReloadsFromItsTab() throws Exception {
		PrefsUtils.getInstance().setValue(KEY + "use.newpage", "V1");
		JsonObject w = driverWithWaybill("9");
		CarDetailActivity a = detail(w);
		assertEquals("待装车", text(a.findViewById(R.id.ordersuccer)));
		synchronized (state) {
			car(w).addProperty("carStatus", "10");
		}
		click(a.findViewById(R.id.tv_header_left));
		assertEquals("到达仓库", text(a.findViewById(R.id.ordersuccer)));
	}

	@Test
	public void theNewTracePageAppliesForTheECard() throws Exception {
		PrefsUtils.getInstance().setValue(KEY + "use.newpage", "V1");
		JsonObject w = eCardWaybill("");
		CarDetailActivity a = detail(w);
		View apply = a.findViewById(R.id.tv_request_out);
		assertTrue(apply.isEnabled());
		assertEquals("申请电子出门证", text(apply));
		click(apply);
		Intent i = started(a);
		assertEquals("15", i.getStringExtra("carstate"));
		LoadActivityNew load = Robolectric.buildActivity(LoadActivityNew.class, i).setup().get();
		click(load.findViewById(R.id.tv_view_upload));
		assertTrue(load.isFinishing());
		assertEquals("16", carStatus(w));
		// its broadcast reloads the trace page
		assertEquals("电子出门证申请中", text(a.findViewById(R.id.ordersuccer)));
		assertEquals("刷新", text(apply));
	}

	@Test
	public void theNewTracePageShowsTheArrivalPhoto() throws Exception {
		cameraAndStorage();
		// the screen keeps the picture path of the test that first loaded it; the shared storage is put around it
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(new java.io.File(LoadActivityNew.PIC_PATH).getParentFile().toPath());
		PrefsUtils.getInstance().setValue(KEY + "use.newpage", "V1");
		JsonObject w = driverWithWaybill("9");
		CarDetailActivity a = detail(w);
		assertEquals(View.GONE, a.findViewById(R.id.iv_photo_3).getVisibility());
		click(a.findViewById(R.id.tv_arrive));
		LoadActivityNew load = Robolectric.buildActivity(LoadActivityNew.class, started(a)).setup().get();
		load.findViewById(R.id.upload_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_second_text).performClick();
		Intent camera = shadowOf(load).getNextStartedActivityForResult().intent;
		OutputStream out = new java.io.FileOutputStream(LoadActivityNew.PIC_PATH);
		Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		shadowOf(load).receiveResult(camera, Activity.RESULT_OK, null);
		settle();
		click(load.findViewById(R.id.tv_view_upload));
		assertEquals("10", carStatus(w));
		// reloaded, the trace page shows the photo sent on arrival
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_photo_3).getVisibility());
	}

	private static LoadActivityNew load(JsonObject w, String carStatus) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LoadActivityNew.class).putExtra("title", "卸货完成")
				.putExtra("carId", "C9101").putExtra("loadingBillId", field(w, "loadingBillId"))
				.putExtra("orderId", field(w, "id")).putExtra("isAdditional", "").putExtra("carstate", carStatus);
		return Robolectric.buildActivity(LoadActivityNew.class, i).setup().get();
	}

	@Test
	public void arrivalAtTheUnloadingPointNeedsNoPhoto() throws Exception {
		JsonObject w = driverWithWaybill("20");
		LoadActivityNew a = load(w, "20");
		click(a.findViewById(R.id.tv_view_upload));
		assertEquals("30", carStatus(w));
		assertTrue(a.isFinishing());
	}

	@Test
	public void unloadingSendsThePhotoAndTheWeights() throws Exception {
		JsonObject w = driverWithWaybill("30");
		LoadActivityNew a = load(w, "30");
		click(a.findViewById(R.id.tv_view_upload));
		assertEquals("请上传照片", ShadowToast.getTextOfLatestToast());
		assertEquals("30", carStatus(w));
		// a photo from the camera
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
				android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// as on a device, the public Pictures folder lies in the external storage the file provider shares
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(new java.io.File(LoadActivityNew.PIC_PATH).getParentFile().toPath());
		java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((java.util.Map<?, ?>) cache.get(null)).clear();
		a.findViewById(R.id.upload_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_second_text).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera app writes the picture to the file it is given
		OutputStream out = new java.io.FileOutputStream(LoadActivityNew.PIC_PATH);
		Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		settle();
		((TextView) a.findViewById(R.id.et_car_weight)).setText("14");
		((TextView) a.findViewById(R.id.et_all_weight)).setText("44");
		assertEquals("30.0", text(a.findViewById(R.id.et_net_weight)));
		click(a.findViewById(R.id.tv_view_upload));
		assertEquals("40", carStatus(w));
		assertEquals("44", field(w, "endGrossWgt"));
		assertEquals("30.0", field(w, "endNetWgt"));
	}

	@Test
	public void theCarsLineIsDrawnFromTheServer() throws Exception {
		JsonObject w = driverWithWaybill("20");
		CarDetailActivity a = detail(w);
		int toasts = ShadowToast.shownToastCount();
		a.getSupportFragmentManager().beginTransaction().add(new com.brinevan.logistics.fragment.CarLineFragment(), "line").commitNow();
		settle();
		assertEquals(toasts, ShadowToast.shownToastCount());
		// the line of a waybill that is gone
		synchronized (state) {
			state.list("waybills").remove(w);
		}
		a.getSupportFragmentManager().beginTransaction().add(new com.brinevan.logistics.fragment.CarLineFragment(), "line2").commitNow();
		settle();
		assertEquals("运单不存在", ShadowToast.getTextOfLatestToast());
	}
}
