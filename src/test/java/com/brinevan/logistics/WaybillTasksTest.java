package com.brinevan.logistics;

import static com.brinevan.logistics.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static platform.State.str;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevan.logistics.activity.CheckWorkActivity;
import com.brinevan.logistics.activity.CustomInsuranceActivity;
import com.brinevan.logistics.activity.FeiYongDetailsActivity;
import com.brinevan.logistics.activity.Insurance_DetailActivity;
import com.brinevan.logistics.activity.LiftingChargeActivity;
import com.brinevan.logistics.activity.LoadActivity;
import com.brinevan.logistics.activity.LoadSpecialActivity;
import com.brinevan.logistics.activity.ScoreDetailActivity;
import com.brinevan.logistics.activity.ScoringDetailActivity;
import com.brinevan.logistics.activity.OutGateCardDetail;
import com.brinevan.logistics.activity.OutGateCardGetActivity;
import com.brinevan.logistics.activity.PictureFandanActivity;
import com.brinevan.logistics.activity.WaybillDetailHasEntruckActivity;
import com.brinevan.logistics.activity.WebviewActivity;
import com.brinevan.logistics.data.ThInfoData;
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

import java.util.ArrayList;

import platform.State;

/** Loading photos, return slips, fees, lifting charge, load numbers, gate pass, insurance, a waybill's offer. */
@RunWith(RobolectricTestRunner.class)
public class WaybillTasksTest {

	private static State state;

	@BeforeClass
	public static void pointAtThisMachine() throws Exception {
		state = TestServer.start().state();
	}

	@Before
	public void grantCameraAndStorage() {
		cameraAndStorage();
	}

	/** A new driver, logged in, with a copy of the seed's waybill YD9001 of its own; returns that waybill. */
	private static JsonObject driverWithWaybill() {
		JsonObject w;
		String n = String.valueOf(freeUserId(9500));
		JsonObject d = newDriver("13800000001", n, "1392000" + n);
		synchronized (state) {
			w = state.find("waybills", "waybillId", "YD9001").deepCopy();
			w.addProperty("userId", n);
			for (String f : new String[] {"waybillId", "id", "tranOrderId", "loadingBillId", "orderId"}) {
				w.addProperty(f, str(w, f) + "_" + n);
			}
			state.list("waybills").add(w);
		}
		logInAs(d);
		return w;
	}

	private static Intent loadIntent(JsonObject w) {
		return new Intent(RuntimeEnvironment.getApplication(), LoadActivity.class).putExtra("title", "zh")
				.putExtra("carId", "C1").putExtra("loadingBillId", field(w, "loadingBillId")).putExtra("specialtype", "")
				.putExtra("orderId", field(w, "id")).putExtra("isAdditional", "").putExtra("carstate", "10");
	}

	@Test
	public void loadingPhotoIsUploaded() throws Exception {
		JsonObject w = driverWithWaybill();
		LoadActivity a = Robolectric.buildActivity(LoadActivity.class, loadIntent(w)).setup().get();
		click(a.findViewById(R.id.tv_view_upload));
		assertEquals("请您先拍照或在本地选取一张相关凭证的照片！", toast());

		cameraPhoto(a, R.id.upload_img);
		click(a.findViewById(R.id.tv_view_upload));
		assertTrue(a.isFinishing());
		Intent result = shadowOf(a).getResultIntent();
		assertTrue(field(w, "zhImgUrl").contains("/files/"));
		assertEquals(field(w, "zhImgUrl"), result.getStringExtra("zhImgUrl"));
	}

	@Test
	public void uploadForAnotherDriversWaybillFails() throws Exception {
		JsonObject w = driverWithWaybill();
		Intent intent = loadIntent(w).putExtra("loadingBillId", "LB9001");
		LoadActivity a = Robolectric.buildActivity(LoadActivity.class, intent).setup().get();
		cameraPhoto(a, R.id.upload_img);
		click(a.findViewById(R.id.tv_view_upload));
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals(false, a.isFinishing());
	}

	@Test
	public void returnSlipPicturesAreListed() throws Exception {
		driverWithWaybill();
		synchronized (state) {
			JsonObject slip = state.list("returnSlips").get(0).getAsJsonObject().deepCopy();
			slip.addProperty("userId", PrefsUtils.getInstance().getValueFromKey(KEY + "driveruserId"));
			state.list("returnSlips").add(slip);
		}
		PictureFandanActivity a = Robolectric.buildActivity(PictureFandanActivity.class).setup().get();
		settle();
		ListView list = (ListView) a.findViewById(R.id.lv_upload);
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("共2张图片", ((TextView) row.findViewById(R.id.tv_total_number)).getText().toString());
	}

	@Test
	public void returnSlipsLoadTheirNextPageBelowTheFirst() throws Exception {
		driverWithWaybill();
		synchronized (state) {
			JsonObject seed = state.list("returnSlips").get(0).getAsJsonObject();
			for (int i = 1; i <= 12; i++) {
				JsonObject slip = seed.deepCopy();
				slip.addProperty("userId", PrefsUtils.getInstance().getValueFromKey(KEY + "driveruserId"));
				slip.addProperty("time", String.format("2026-12-%02d 09:30", i));
				state.list("returnSlips").add(slip);
			}
		}
		PictureFandanActivity a = Robolectric.buildActivity(PictureFandanActivity.class).setup().get();
		settle();
		ListView list = (ListView) a.findViewById(R.id.lv_upload);
		assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		a.onLoadMore();
		settle();
		assertEquals(12, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("2026-12-12 09:30", text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.tv_car_rime));
		assertEquals("2026-12-01 09:30", text(list.getAdapter().getView(list.getHeaderViewsCount() + 11, null, list), R.id.tv_car_rime));
	}

	@Test
	public void feesAreShownAndSubmitted() throws Exception {
		JsonObject w = driverWithWaybill();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeiYongDetailsActivity.class)
				.putExtra("waybillId", field(w, "waybillId")).putExtra("loadingBilldId", field(w, "loadingBillId"));
		FeiYongDetailsActivity a = Robolectric.buildActivity(FeiYongDetailsActivity.class, intent).setup().get();
		settle();
		assertEquals("50元", text(a, R.id.tv_jiaban_number));
		((TextView) a.findViewById(R.id.tv_chuku_number)).setText("30");
		click(a.findViewById(R.id.tv_feiyong_submit));
		assertEquals("操作成功!", toast());
		assertTrue(a.isFinishing());
		synchronized (state) {
			assertEquals("30", str(w.getAsJsonArray("feeList").get(0).getAsJsonObject(), "feeAmount"));
		}
	}

	@Test
	public void returnedWeightIsSubmittedWithTheFees() throws Exception {
		JsonObject w = driverWithWaybill();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeiYongDetailsActivity.class)
				.putExtra("waybillId", field(w, "waybillId")).putExtra("loadingBilldId", field(w, "loadingBillId"));
		FeiYongDetailsActivity a = Robolectric.buildActivity(FeiYongDetailsActivity.class, intent).setup().get();
		settle();
		((TextView) a.findViewById(R.id.tv_fandanliang_number)).setText("12.5吨");
		click(a.findViewById(R.id.tv_feiyong_submit));
		assertEquals("操作成功!", toast());
		synchronized (state) {
			assertEquals("12.5", str(w, "fdWeight"));
		}
	}

	@Test
	public void wrongFeeAmountIsRefused() throws Exception {
		JsonObject w = driverWithWaybill();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeiYongDetailsActivity.class)
				.putExtra("waybillId", field(w, "waybillId")).putExtra("loadingBilldId", field(w, "loadingBillId"));
		FeiYongDetailsActivity a = Robolectric.buildActivity(FeiYongDetailsActivity.class, intent).setup().get();
		settle();
		((TextView) a.findViewById(R.id.tv_chuku_number)).setText("abc");
		click(a.findViewById(R.id.tv_feiyong_submit));
		assertEquals("出库费金额有误", toast());
	}

	private static Intent liftingIntent(JsonObject w) {
		return new Intent(RuntimeEnvironment.getApplication(), LiftingChargeActivity.class).putExtra("rate", "5")
				.putExtra("weight", "10").putExtra("busi_id", "B1").putExtra("waybillId", field(w, "waybillId"))
				.putExtra("maxWeight", "40").putExtra("minWeight", "1");
	}

	@Test
	public void liftingChargeIsPaidOnce() throws Exception {
		JsonObject w = driverWithWaybill();
		LiftingChargeActivity a = Robolectric.buildActivity(LiftingChargeActivity.class, liftingIntent(w)).setup().get();
		assertEquals("50.00", text(a, R.id.lifting_charge_yuan).replace("元", ""));
		a.findViewById(R.id.tv_payment).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("支付成功", toast());
		assertTrue(a.isFinishing());
		synchronized (state) {
			assertEquals("50.00", str(w.getAsJsonObject("hoistFee"), "paidAmount"));
		}

		LiftingChargeActivity again = Robolectric.buildActivity(LiftingChargeActivity.class, liftingIntent(w)).setup().get();
		again.findViewById(R.id.tv_payment).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("吊费已支付，请勿重复支付", toast());
		assertEquals(false, again.isFinishing());
	}

	private static CheckWorkActivity checkWork(JsonObject w, String... numbers) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckWorkActivity.class)
				.putExtra("waybillId", field(w, "waybillId")).putExtra("orderId", field(w, "orderId")).putExtra("carNum", "鲁A12345");
		CheckWorkActivity a = Robolectric.buildActivity(CheckWorkActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lv_listview);
		for (int i = 1; i < numbers.length; i++) {
			list.getAdapter().getView(0, null, list).findViewById(R.id.tv_add).performClick();
		}
		for (int i = 0; i < numbers.length; i++) {
			((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.et_work_id)).setText(numbers[i]);
		}
		return a;
	}

	@Test
	public void loadNumbersAreCheckedAndSaved() throws Exception {
		JsonObject w = driverWithWaybill();
		CheckWorkActivity a = checkWork(w, "ZY1001", "ZY1002");
		click(a.findViewById(R.id.tv_button_left));
		assertEquals("净重：32.4吨", text(a, R.id.tv_net_weight));
		assertEquals("件数：12", text(a, R.id.tv_sheet));
		click(a.findViewById(R.id.tv_button_right));
		assertEquals("保存成功", toast());
		assertTrue(a.isFinishing());
		assertEquals("ZY1001,ZY1002", field(w, "erpLoadNum"));
		assertEquals("32.4", PrefsUtils.getInstance().getValueFromKey(KEY + "new.weight"));
	}

	@Test
	public void unknownLoadNumberShowsTheReason() throws Exception {
		JsonObject w = driverWithWaybill();
		CheckWorkActivity a = checkWork(w, "ZY9999");
		click(a.findViewById(R.id.tv_button_left));
		assertEquals("作业号ZY9999不存在", text(a, R.id.tv_error));
		assertEquals(false, a.findViewById(R.id.tv_button_right).isEnabled());
	}

	@Test
	public void gatePassIsAppliedForAndShown() throws Exception {
		JsonObject w = driverWithWaybill();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutGateCardGetActivity.class)
				.putExtra("waybillId", field(w, "waybillId")).putExtra("orderId", field(w, "orderId"));
		OutGateCardGetActivity a = Robolectric.buildActivity(OutGateCardGetActivity.class, intent).setup().get();
		settle();
		click(a.findViewById(R.id.tv_save));
		assertEquals("请先选择熔炼号", toast());

		a.findViewById(R.id.tv_mutily_select).performClick();
		AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView heats = choose.getListView();
		heats.performItemClick(heats.getAdapter().getView(0, null, heats), 0, 0);
		click(choose.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("RL230101", text(a, R.id.tv_mutily_select));
		((TextView) a.findViewById(R.id.et_load_weight)).setText("20.5");
		click(a.findViewById(R.id.tv_save));
		assertEquals("电子出门证申请中！", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		String pass = field(w, "eCardNum");
		assertTrue(pass.startsWith("CMZ"));

		Intent show = new Intent(RuntimeEnvironment.getApplication(), OutGateCardDetail.class).putExtra("id", pass);
		OutGateCardDetail d = Robolectric.buildActivity(OutGateCardDetail.class, show).setup().get();
		settle();
		assertEquals(pass, text(d, R.id.tv_outgate_id));
		assertEquals(field(w, "waybillId"), text(d, R.id.tv_waybill_id));
		assertEquals("申请中", text(d, R.id.tv_status));
	}

	@Test
	public void gatePassWeightTakesAnyTypingAndThePickerShowsWhatWasPicked() throws Exception {
		JsonObject w = driverWithWaybill();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutGateCardGetActivity.class)
				.putExtra("waybillId", field(w, "waybillId")).putExtra("orderId", field(w, "orderId"));
		OutGateCardGetActivity a = Robolectric.buildActivity(OutGateCardGetActivity.class, intent).setup().get();
		settle();
		TextView weight = (TextView) a.findViewById(R.id.et_weight);
		weight.setText(".");
		assertEquals(View.GONE, a.findViewById(R.id.tv_notice).getVisibility());
		weight.setText("250");
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_notice).getVisibility());

		a.findViewById(R.id.tv_mutily_select).performClick();
		AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView heats = choose.getListView();
		heats.performItemClick(heats.getAdapter().getView(0, null, heats), 0, 0);
		click(choose.getButton(DialogInterface.BUTTON_POSITIVE));
		a.findViewById(R.id.tv_mutily_select).performClick();
		AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(again != choose);
		ListView shown = again.getListView();
		shown.getAdapter().getView(0, null, shown);
		assertTrue(shown.isItemChecked(0));
	}

	@Test
	public void premiumIsWorkedOutAndTheClauseShown() throws Exception {
		driverWithWaybill();
		CustomInsuranceActivity a = Robolectric.buildActivity(CustomInsuranceActivity.class).setup().get();
		((TextView) a.findViewById(R.id.et_mileage)).setText("360");
		settle();
		assertEquals("0.0003", text(a, R.id.et_rate));
		((TextView) a.findViewById(R.id.et_value)).setText("32");
		settle();
		assertEquals("96.0", text(a, R.id.et_premium));
		click(a.findViewById(R.id.bt_confirm));
		assertEquals("96.0", shadowOf(a).getResultIntent().getStringExtra("premium"));

		((TextView) a.findViewById(R.id.et_mileage)).setText("9000");
		settle();
		assertEquals("运输里程超出可投保范围", toast());

		Insurance_DetailActivity clause = Robolectric.buildActivity(Insurance_DetailActivity.class).setup().get();
		clause.findViewById(R.id.tv_detail).performClick();
		Intent web = shadowOf(clause).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url_text").endsWith("/inlineApp/insuranceAgreement.htm"));
	}

	private static WaybillDetailHasEntruckActivity offer(JsonObject w, String tranOrderId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaybillDetailHasEntruckActivity.class)
				.putExtra("tranOrderId", tranOrderId).putExtra("wayBillId", field(w, "waybillId"))
				.putExtra("orderType", "0").putExtra("mTag", "4").putExtra("transportFlag", "1").putExtra("transportStatus", "10");
		WaybillDetailHasEntruckActivity a = Robolectric.buildActivity(WaybillDetailHasEntruckActivity.class, intent).setup().get();
		settle();
		return a;
	}

	@Test
	public void offeredWaybillIsShownAndAccepted() throws Exception {
		JsonObject w = driverWithWaybill();
		WaybillDetailHasEntruckActivity a = offer(w, field(w, "tranOrderId"));
		assertEquals("济南钢厂一号库", text(a, R.id.tv_start_point));
		assertEquals("3200.00 元", text(a, R.id.tv_waybill_price));
		assertEquals(View.VISIBLE, a.findViewById(R.id.liner_is_receive).getVisibility());
		click(a.findViewById(R.id.tv_sure_receive));
		assertEquals("接单成功!", toast());
		assertEquals(View.GONE, a.findViewById(R.id.liner_is_receive).getVisibility());
		assertEquals("20", field(w, "transportStatus"));

		click(a.findViewById(R.id.tv_sure_receive));
		assertEquals("该运单已处理或不存在", toast());
	}

	@Test
	public void offeredWaybillOpensByItsWaybillId() throws Exception {
		JsonObject w = driverWithWaybill();
		// the waybill list opens an offered waybill by its waybillId, with orderType "1"
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaybillDetailHasEntruckActivity.class)
				.putExtra("tranOrderId", field(w, "waybillId")).putExtra("wayBillId", field(w, "waybillId"))
				.putExtra("orderType", "1").putExtra("transportFlag", "1").putExtra("transportStatus", "10");
		WaybillDetailHasEntruckActivity a = Robolectric.buildActivity(WaybillDetailHasEntruckActivity.class, intent).setup().get();
		settle();
		assertEquals("济南钢厂一号库", text(a, R.id.tv_start_point));
		assertEquals("3200.00 元", text(a, R.id.tv_waybill_price));
	}

	@Test
	public void offeredWaybillIsRefused() throws Exception {
		JsonObject w = driverWithWaybill();
		WaybillDetailHasEntruckActivity a = offer(w, field(w, "tranOrderId"));
		click(a.findViewById(R.id.tv_cancle_receive));
		assertEquals("拒绝成功!", toast());
		assertTrue(a.isFinishing());
		assertEquals("30", field(w, "transportStatus"));
		assertEquals("", field(w, "userId"));
	}

	@Test
	public void unknownWaybillIsReported() throws Exception {
		JsonObject w = driverWithWaybill();
		offer(w, "TO_NONE");
		assertEquals("运单不存在", toast());
		assertNotNull(w);
	}

	@Test
	public void sealPhotosAreUploadedTogether() throws Exception {
		JsonObject w = driverWithWaybill();
		Intent intent = loadIntent(w);
		intent.setClass(RuntimeEnvironment.getApplication(), LoadSpecialActivity.class);
		LoadSpecialActivity a = Robolectric.buildActivity(LoadSpecialActivity.class, intent).setup().get();
		cameraPhoto(a, R.id.upload_img);
		click(a.findViewById(R.id.tv_view_upload));
		assertEquals(false, a.isFinishing());
		cameraPhoto(a, R.id.siv_pic1);
		cameraPhoto(a, R.id.siv_pic2);
		click(a.findViewById(R.id.tv_view_upload));
		assertTrue(a.isFinishing());
		assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("tag"));
		assertTrue(field(w, "zhLeadSealOne").contains("/files/"));
		assertTrue(field(w, "zhLeadSealTwo").contains("/files/"));
	}

	@Test
	public void unloadingPhotoReturnsTheWeights() throws Exception {
		JsonObject w = driverWithWaybill();
		Intent intent = loadIntent(w).putExtra("carstate", "30").putExtra("specialtype", "卸货完成");
		LoadActivity a = Robolectric.buildActivity(LoadActivity.class, intent).setup().get();
		cameraPhoto(a, R.id.upload_img);
		click(a.findViewById(R.id.tv_view_upload));
		assertTrue(a.isFinishing());
		assertEquals("32.4", shadowOf(a).getResultIntent().getStringExtra("netWeight"));
		assertTrue(field(w, "xhImgUrl").contains("/files/"));
	}

	@Test
	public void scoringPhotoWithoutAWaybillIsRefused() throws Exception {
		driverWithWaybill();
		ScoringDetailActivity a = Robolectric.buildActivity(ScoringDetailActivity.class).setup().get();
		cameraPhoto(a, R.id.upload_img);
		click(a.findViewById(R.id.tv_view_upload));
		assertEquals("上传失败！运单不存在", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertEquals(false, a.isFinishing());
	}

	@Test
	public void scoringPhotoGoesToTheWaybillAndFlowItIsGiven() throws Exception {
		JsonObject w = driverWithWaybill();
		Intent intent = loadIntent(w).putExtra("carstate", "30").putExtra("specialtype", "卸货完成");
		intent.setClass(RuntimeEnvironment.getApplication(), ScoringDetailActivity.class);
		ScoringDetailActivity a = Robolectric.buildActivity(ScoringDetailActivity.class, intent).setup().get();
		cameraPhoto(a, R.id.upload_img);
		click(a.findViewById(R.id.tv_view_upload));
		assertTrue(a.isFinishing());
		assertEquals("32.4", shadowOf(a).getResultIntent().getStringExtra("netWeight"));
		assertTrue(field(w, "xhImgUrl").contains("/files/"));

		a = Robolectric.buildActivity(ScoringDetailActivity.class, intent.putExtra("title", "other")).setup().get();
		cameraPhoto(a, R.id.upload_img);
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_extra_all).getVisibility());
		((TextView) a.findViewById(R.id.edit_shuqu)).setText("80");
		click(a.findViewById(R.id.tv_view_upload));
		assertTrue(a.isFinishing());
		assertEquals("80", field(w, "applyOtherPrice"));
	}

	@Test
	public void extraFeeIsSentWithItsVoucher() throws Exception {
		JsonObject w = driverWithWaybill();
		LoadActivity a = Robolectric.buildActivity(LoadActivity.class, loadIntent(w).putExtra("title", "other")).setup().get();
		cameraPhoto(a, R.id.upload_img);
		click(a.findViewById(R.id.tv_view_upload));
		assertEquals("额外费用不能为空！", toast());
		((TextView) a.findViewById(R.id.edit_shuqu)).setText("120");
		click(a.findViewById(R.id.tv_view_upload));
		assertTrue(a.isFinishing());
		assertEquals("120", field(w, "applyOtherPrice"));
	}

	@Test
	public void scorePicturesArePaged() throws Exception {
		ArrayList<ThInfoData.ImageData> images = new ArrayList<>();
		images.add(new ThInfoData.ImageData("添加图片"));
		images.add(new ThInfoData.ImageData("/files/seed_fd1.jpg"));
		images.add(new ThInfoData.ImageData("/files/seed_fd2.jpg"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreDetailActivity.class).putExtra("imageList", images);
		ScoreDetailActivity a = Robolectric.buildActivity(ScoreDetailActivity.class, intent).setup().get();
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.viewGroup)).getChildCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.viewPager).getVisibility());
	}
}
