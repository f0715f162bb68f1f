package com.brinevan.logistics;

import static com.brinevan.logistics.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static platform.State.str;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevan.logistics.activity.BrineVanIntegralActivity;
import com.brinevan.logistics.activity.CarExpensesActivity;
import com.brinevan.logistics.activity.ImageListActivity;
import com.brinevan.logistics.activity.IncomeListActivity;
import com.brinevan.logistics.activity.IntegralGuizeActivity;
import com.brinevan.logistics.activity.InvoiceActivity;
import com.brinevan.logistics.activity.KeepAccountsActivity;
import com.brinevan.logistics.activity.MyBill2Activity;
import com.brinevan.logistics.activity.MyBillActivity;
import com.brinevan.logistics.activity.MyCommentActivity;
import com.brinevan.logistics.activity.MyRedPacketActivity;
import com.brinevan.logistics.activity.ParticularsActivity;
import com.brinevan.logistics.activity.PrizeRulesActivity;
import com.brinevan.logistics.data.ThInfoData;
import com.brinevan.logistics.util.PrefsUtils;
import com.dorvatra.driversec.activity.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import platform.State;

/** Bills, the revenue ranking, prize rules, red packets, scores, comments and vehicle expenses. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

	private static State state;

	@BeforeClass
	public static void pointAtThisMachine() throws Exception {
		state = TestServer.start().state();
	}

	/** The rows of a list, without the list's header and footer views. */
	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static void logIn(JsonObject d) {
		logInAs(d);
		PrefsUtils prefs = PrefsUtils.getInstance();
		prefs.setValue(KEY + "memberId", str(d, "transId"));
		prefs.setValue(KEY + "transId", str(d, "transId"));
	}

	/** Logs in the seed driver 13800000001, whose bills, packets, scores, comments and costs are in the seed. */
	private static JsonObject logInSeedDriver() {
		JsonObject d;
		synchronized (state) {
			d = state.driverByMobile("13800000001");
		}
		logIn(d);
		return d;
	}

	/** A logged-in driver of its own, for a test that changes its records. */
	private static JsonObject logInNewDriver() {
		// ids of this class's own range (other test classes pick the highest id + 1 or ranges of their own)
		int id = freeUserId(8101);
		JsonObject d = newDriver("13800000001", String.valueOf(id), "1360000" + String.format("%04d", id));
		logIn(d);
		return d;
	}

	private static File picture(Activity a, String name) throws Exception {
		File f = new File(a.getCacheDir(), name);
		Bitmap bmp = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(f);
		bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		return f;
	}

	@Test
	public void billMonthSummaryAndListsForThisMonthLastMonthAndAll() throws Exception {
		logInSeedDriver();
		MyBillActivity a = Robolectric.buildActivity(MyBillActivity.class).setup().get();
		settle();
		assertEquals("本月(2)", text(a, R.id.my_bill_this));
		assertEquals("上月(1)", text(a, R.id.my_bill_last));
		assertEquals("全部(4)", text(a, R.id.my_bill_total));
		assertEquals("800.00", text(a, R.id.my_bill_notsettled));
		assertEquals(2, rows((ListView) a.findViewById(R.id.my_bill_listview)).getCount());
		click(a, R.id.my_bill_last_layout);
		assertEquals(1, rows((ListView) a.findViewById(R.id.my_bill_listview)).getCount());
		click(a, R.id.my_bill_total_layout);
		assertEquals(4, rows((ListView) a.findViewById(R.id.my_bill_listview)).getCount());
	}

	@Test
	public void settlementDetailAndUploadingItsInvoice() throws Exception {
		JsonObject driver = logInNewDriver();
		synchronized (state) {
			JsonObject s = state.find("settlements", "settleId", "S3002").deepCopy();
			s.addProperty("settleId", "S" + str(driver, "userId"));
			s.addProperty("userId", str(driver, "userId"));
			state.list("settlements").add(s);
		}
		MyBill2Activity bills = Robolectric.buildActivity(MyBill2Activity.class).setup().get();
		settle();
		click(bills, R.id.invoice);
		ListView list = (ListView) bills.findViewById(R.id.list);
		assertEquals(1, rows(list).getCount());
		list.performItemClick(null, 1, 1);
		Intent detail = started(bills);
		assertEquals(ParticularsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("S" + str(driver, "userId"), detail.getStringExtra("settleId"));

		ParticularsActivity p = Robolectric.buildActivity(ParticularsActivity.class, detail).setup().get();
		settle();
		assertEquals("单据号：P3002", text(p, R.id.bills_text));
		assertEquals("金额：950.00", text(p, R.id.money));
		click(p, R.id.ticket_text1);
		Intent invoice = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(InvoiceActivity.class.getName(), invoice.getComponent().getClassName());

		InvoiceActivity inv = Robolectric.buildActivity(InvoiceActivity.class, invoice).setup().get();
		click(inv, R.id.bt_invoice_submit);
		assertEquals("请输入发票号", ShadowToast.getTextOfLatestToast());
		((TextView) inv.findViewById(R.id.et_invoice_code)).setText("INV7788");
		click(inv, R.id.bt_invoice_submit);
		assertEquals("请选择发票图片", ShadowToast.getTextOfLatestToast());
		click(inv, R.id.iv_invoice);
		Intent pick = shadowOf(inv).getNextStartedActivityForResult().intent;
		shadowOf(inv).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(inv, "inv.jpg"))));
		click(inv, R.id.bt_invoice_submit);
		assertEquals("发票上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(inv).getResultCode());
		synchronized (state) {
			JsonObject s = state.find("settlements", "settleId", "S" + str(driver, "userId"));
			assertEquals("30", str(s, "invoiceStatus"));
			assertEquals("INV7788", str(s, "invoiceCode"));
			assertTrue(str(s, "imagePath").contains("/files/"));
		}
		// back on the detail, the invoice code shows
		shadowOf(p).receiveResult(invoice, Activity.RESULT_OK, shadowOf(inv).getResultIntent());
		settle();
		assertEquals("INV7788", text(p, R.id.ticket_text1));
	}

	@Test
	public void unknownSettlementIsReported() throws Exception {
		logInSeedDriver();
		Intent i = new Intent().putExtra("settleId", "S0000").putExtra("type", "0");
		ParticularsActivity p = Robolectric.buildActivity(ParticularsActivity.class, i).setup().get();
		settle();
		assertEquals("结算单不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void revenueRankingAndPrizeRules() throws Exception {
		logInSeedDriver();
		IncomeListActivity ranking = Robolectric.buildActivity(IncomeListActivity.class).setup().get();
		settle();
		ListView list = (ListView) ranking.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("2", ((TextView) second.findViewById(R.id.tv_list_minci)).getText().toString());

		PrizeRulesActivity rules = Robolectric.buildActivity(PrizeRulesActivity.class).setup().get();
		settle();
		assertEquals("推荐一名司机注册并完成首单，推荐人得20元红包。", text(rules, R.id.tv_rules));
	}

	@Test
	public void redPacketsListAndClaimAnActiveOne() throws Exception {
		JsonObject driver = logInNewDriver();
		synchronized (state) {
			for (String id : new String[] {"6001", "6002", "6003"}) {
				JsonObject r = state.find("redPackets", "id", id).deepCopy();
				r.addProperty("id", id + str(driver, "userId"));
				r.addProperty("userId", str(driver, "userId"));
				state.list("redPackets").add(r);
			}
		}
		MyRedPacketActivity a = Robolectric.buildActivity(MyRedPacketActivity.class).setup().get();
		settle();
		ListView list = (ListView) a.findViewById(R.id.lv_upload);
		assertEquals(3, rows(list).getCount());
		assertEquals("未激活", ((TextView) rows(list).getView(1, null, list).findViewById(R.id.tv_get_money)).getText().toString());
		assertEquals("失效", ((TextView) rows(list).getView(2, null, list).findViewById(R.id.tv_get_money)).getText().toString());
		TextView claim = (TextView) rows(list).getView(0, null, list).findViewById(R.id.tv_get_money);
		assertEquals("领取", claim.getText().toString());
		claim.performClick();
		settle();
		assertEquals("已领取", ((TextView) rows(list).getView(0, null, list).findViewById(R.id.tv_get_money)).getText().toString());
		synchronized (state) {
			assertEquals("20.00", str(state.find("wallets", "userId", str(driver, "userId")), "balance"));
		}
		// a second claim of the same packet is refused by the server
		claim.performClick();
		settle();
		assertEquals("红包已领取", ShadowToast.getTextOfLatestToast());
	}

	/** Taps the list's "加载更多" footer (the pull-up of an XListView). */
	private static void loadMore(ListView list) throws InterruptedException {
		click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
	}

	@Test
	public void claimARedPacketOnTheSecondPage() throws Exception {
		JsonObject driver = logInNewDriver();
		synchronized (state) {
			for (int i = 0; i < 12; i++) {
				JsonObject r = state.find("redPackets", "id", i < 10 ? "6002" : "6001").deepCopy();
				r.addProperty("id", "R" + i + str(driver, "userId"));
				r.addProperty("userId", str(driver, "userId"));
				state.list("redPackets").add(r);
			}
		}
		MyRedPacketActivity a = Robolectric.buildActivity(MyRedPacketActivity.class).setup().get();
		settle();
		ListView list = (ListView) a.findViewById(R.id.lv_upload);
		loadMore(list);
		assertEquals(12, rows(list).getCount());
		click(rows(list).getView(10, null, list).findViewById(R.id.tv_get_money));
		assertEquals(10, rows(list).getCount());
		loadMore(list);
		assertEquals(12, rows(list).getCount());
		assertEquals("已领取", ((TextView) rows(list).getView(10, null, list).findViewById(R.id.tv_get_money)).getText().toString());
		assertEquals("领取", ((TextView) rows(list).getView(11, null, list).findViewById(R.id.tv_get_money)).getText().toString());
	}

	@Test
	@Config(qualifiers = "h800dp")
	public void scoresPulledDownThenUpLoadTheNextPage() throws Exception {
		Map<String, JsonElement> saved = keep("assessmentPoints");
		try {
			JsonObject driver = logInNewDriver();
			synchronized (state) {
				for (int i = 0; i < 12; i++) {
					JsonObject p = state.list("assessmentPoints").get(0).getAsJsonObject().deepCopy();
					p.addProperty("userId", str(driver, "userId"));
					p.addProperty("waybillDetails", "W2" + i);
					state.list("assessmentPoints").add(p);
				}
			}
			BrineVanIntegralActivity a = Robolectric.buildActivity(BrineVanIntegralActivity.class).setup().get();
			settle();
			ExpandableListView list = (ExpandableListView) a.findViewById(R.id.my_integral_listview);
			assertEquals(10, list.getExpandableListAdapter().getGroupCount());
			View pull = a.findViewById(R.id.refresh_view);
			for (float dy : new float[] {400, -400}) {
				list.setSelection(dy > 0 ? 0 : list.getCount() - 1);
				shadowOf(android.os.Looper.getMainLooper()).idle();
				long t = android.os.SystemClock.uptimeMillis();
				pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 500, 0));
				pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 100, 500 + dy, 0));
				pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, 100, 500 + dy, 0));
				settle();
			}
			assertEquals(12, list.getExpandableListAdapter().getGroupCount());
		} finally {
			putBack(saved);
		}
	}

	@Test
	public void monthlyScoresByMonthAndTheirRules() throws Exception {
		logInSeedDriver();
		BrineVanIntegralActivity a = Robolectric.buildActivity(BrineVanIntegralActivity.class).setup().get();
		settle();
		assertEquals("本月", text(a, R.id.tv_benyue));
		assertEquals("95", text(a, R.id.tv_zfnumber));
		assertEquals(1, ((ExpandableListView) a.findViewById(R.id.my_integral_listview)).getExpandableListAdapter().getGroupCount());
		click(a, R.id.tv_left);
		assertEquals("80", text(a, R.id.tv_zfnumber));
		assertFalse("本月".equals(text(a, R.id.tv_benyue)));
		click(a, R.id.tv_guize);
		assertEquals(IntegralGuizeActivity.class.getName(), started(a).getComponent().getClassName());
	}

	/** This month's score of the driver: a copy of the seed's record of this month. */
	private static void scoreThisMonth(JsonObject driver, String score) {
		synchronized (state) {
			JsonObject p = state.find("assessmentPoints", "userId", "1001").deepCopy();
			p.addProperty("userId", str(driver, "userId"));
			p.addProperty("waybillScore", score);
			state.list("assessmentPoints").add(p);
		}
	}

	@Test
	public void aSecondDriversHigherScoreMovesTheRank() throws Exception {
		Map<String, JsonElement> saved = keep("assessmentPoints");
		try {
			JsonObject d = logInNewDriver();
			scoreThisMonth(d, "96");
			BrineVanIntegralActivity a = Robolectric.buildActivity(BrineVanIntegralActivity.class).setup().get();
			settle();
			assertEquals("1", text(a, R.id.tv_pmnumber));
			int id = freeUserId(8101);
			scoreThisMonth(newDriver("13800000002", String.valueOf(id), "1369999" + String.format("%04d", id % 10000)), "99");
			a = Robolectric.buildActivity(BrineVanIntegralActivity.class).setup().get();
			settle();
			assertEquals("96", text(a, R.id.tv_zfnumber));
			assertEquals("2", text(a, R.id.tv_pmnumber));
		} finally {
			putBack(saved);
		}
	}

	@Test
	public void myCommentsAndTheirLabels() throws Exception {
		logInSeedDriver();
		MyCommentActivity a = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		settle();
		assertEquals("2", text(a, R.id.tv_comment_number));
		ListView comments = (ListView) a.findViewById(R.id.lv_comment);
		assertEquals(2, comments.getAdapter().getCount());
		ListView scores = (ListView) a.findViewById(R.id.lv_score); // 准时到达 and 货物完好 from the comments' sub-scores
		assertEquals("4.0", text(scores.getAdapter().getView(0, null, scores), R.id.tv_score));
		assertEquals("5.0", text(scores.getAdapter().getView(1, null, scores), R.id.tv_score));
		GridView labels = (GridView) a.findViewById(R.id.gv_label);
		assertEquals(2, labels.getAdapter().getCount());
		labels.performItemClick(null, 0, 0);
		settle();
		assertEquals(1, comments.getAdapter().getCount());
	}

	@Test
	public void vehicleExpensesListAndTotal() throws Exception {
		logInSeedDriver();
		CarExpensesActivity a = Robolectric.buildActivity(CarExpensesActivity.class).setup().get();
		settle();
		assertEquals(1, rows((ListView) a.findViewById(R.id.lv_money_list)).getCount());
		assertTrue(text(a, R.id.tv_account_money).startsWith("300"));
		click(a, R.id.liner_money_detail);
		assertEquals(KeepAccountsActivity.class.getName(), started(a).getComponent().getClassName());
	}

	@Test
	public void vehicleExpensesPastTheFirstPage() throws Exception {
		JsonObject driver = logInNewDriver();
		synchronized (state) {
			for (int i = 0; i < 12; i++) {
				JsonObject c = state.find("costs", "costId", "9001").deepCopy();
				c.addProperty("costId", "C" + i + str(driver, "userId"));
				c.addProperty("userId", str(driver, "userId"));
				state.list("costs").add(c);
			}
			JsonObject pic = new JsonObject();
			pic.addProperty("minPicPath", "/files/last.jpg");
			pic.addProperty("maxPicPath", "/files/last.jpg");
			state.list("costs").get(state.list("costs").size() - 1).getAsJsonObject().getAsJsonArray("costPicList").add(pic);
		}
		org.robolectric.android.controller.ActivityController<CarExpensesActivity> screen = Robolectric.buildActivity(CarExpensesActivity.class).setup();
		CarExpensesActivity a = screen.get();
		settle();
		ListView list = (ListView) a.findViewById(R.id.lv_money_list);
		loadMore(list);
		assertEquals(12, rows(list).getCount());
		list.performItemClick(null, 12, 0);
		Intent pictures = started(a);
		assertEquals("/files/last.jpg", ((ArrayList<ThInfoData.ImageData>) pictures.getSerializableExtra("ImageList")).get(1).getFilepath());
		screen.pause().resume();
		settle();
		assertEquals(10, rows(list).getCount());
	}

	@Test
	public void vehicleExpensesPageThatFailedIsLoadedOnTheNextTry() throws Exception {
		JsonObject driver = logInNewDriver();
		synchronized (state) {
			for (int i = 0; i < 12; i++) {
				JsonObject c = state.find("costs", "costId", "9001").deepCopy();
				c.addProperty("costId", "C" + i + str(driver, "userId"));
				c.addProperty("userId", str(driver, "userId"));
				state.list("costs").add(c);
			}
		}
		CarExpensesActivity a = Robolectric.buildActivity(CarExpensesActivity.class).setup().get();
		settle();
		ListView list = (ListView) a.findViewById(R.id.lv_money_list);
		String token = PrefsUtils.getInstance().getValueFromKey(KEY + "token");
		PrefsUtils.getInstance().setValue(KEY + "token", "lapsed");
		loadMore(list);
		assertEquals(10, rows(list).getCount());
		PrefsUtils.getInstance().setValue(KEY + "token", token);
		loadMore(list);
		assertEquals(12, rows(list).getCount());
	}

	@Test
	public void keepAccountsWithTypeAmountRemarkAndPhotos() throws Exception {
		JsonObject driver = logInNewDriver();
		KeepAccountsActivity a = Robolectric.buildActivity(KeepAccountsActivity.class).setup().get();
		settle();
		click(a, R.id.tv_save);
		assertEquals("请选择费用类型", ShadowToast.getTextOfLatestToast());
		GridView types = (GridView) a.findViewById(R.id.gv_type);
		assertEquals(3, types.getAdapter().getCount());
		types.performItemClick(null, 1, 1);
		assertEquals("过路费", text(a, R.id.et_type));
		click(a, R.id.tv_save);
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.et_money)).setText("45.5");
		((TextView) a.findViewById(R.id.et_remark)).setText("京沪高速");
		click(a, R.id.liner_take_photo);
		Intent images = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ImageListActivity.class.getName(), images.getComponent().getClassName());
		ArrayList<String> added = new ArrayList<String>();
		added.add(picture(a, "receipt.jpg").getAbsolutePath());
		shadowOf(a).receiveResult(images, Activity.RESULT_OK, new Intent().putExtra("ImageListAdd", added)
				.putExtra("ImageListAll", new ArrayList<Object>()));
		assertEquals("共1张图片", text(a, R.id.tv_total_number));
		click(a, R.id.tv_save);
		assertEquals("保存成功！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		synchronized (state) {
			JsonObject cost = state.list("costs").get(state.list("costs").size() - 1).getAsJsonObject();
			assertEquals(str(driver, "userId"), str(cost, "userId"));
			assertEquals("过路费", str(cost, "costName"));
			assertEquals("45.50", str(cost, "costMoney"));
			assertEquals("京沪高速", str(cost, "remark"));
			assertEquals(1, cost.getAsJsonArray("costPicList").size());
		}
	}
}
