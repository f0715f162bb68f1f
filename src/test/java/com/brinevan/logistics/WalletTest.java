package com.brinevan.logistics;

import static com.brinevan.logistics.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static platform.State.str;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevan.logistics.activity.BankCardPhotoActivity;
import com.brinevan.logistics.activity.BankListActivity;
import com.brinevan.logistics.activity.DriverAccountManageActivity;
import com.brinevan.logistics.activity.DriverAddBankcardActivity;
import com.brinevan.logistics.activity.DriverDrawMoneyActivity;
import com.brinevan.logistics.activity.DriverMywalletActivity;
import com.brinevan.logistics.activity.DriverSelectBankcardActivity;
import com.brinevan.logistics.activity.GetMoneyScheduleActivity;
import com.brinevan.logistics.activity.NewRemainMoneyDetailActivity;
import com.brinevan.logistics.util.PrefsUtils;
import com.dorvatra.driversec.activity.R;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import platform.State;

/** The wallet, withdrawals, the WeChat / Alipay accounts and bank cards. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	private static State state;
	private static int nextMobile = 0;

	@BeforeClass
	public static void pointAtThisMachine() throws Exception {
		state = TestServer.start().state();
	}

	/** A logged-in driver of its own (pay password 123456) with a wallet and one bank card, so no test depends on another's changes. */
	private static JsonObject logInNewDriver(String balance) {
		String mobile = "1370000" + String.format("%04d", ++nextMobile);
		// ids of this class's own range (other test classes pick the highest id + 1 or ranges of their own)
		String userId = String.valueOf(freeUserId(8301));
		JsonObject d = newDriver("13800000002", userId, mobile);
		synchronized (state) {
			JsonObject w = state.find("wallets", "userId", "1002").deepCopy();
			w.addProperty("userId", userId);
			w.addProperty("balance", balance);
			state.list("wallets").add(w);
			JsonObject c = state.find("bankCards", "cardId", "5001").deepCopy();
			c.addProperty("cardId", "8_" + userId);
			c.addProperty("userId", userId);
			c.addProperty("cardNum", "62220202001122" + String.format("%05d", Integer.parseInt(userId)));
			state.list("bankCards").add(c);
			for (String r : new String[] {"7001", "7002"}) {
				JsonObject rec = state.find("walletRecords", "id", r).deepCopy();
				rec.addProperty("id", r + "_" + userId);
				rec.addProperty("userId", userId);
				state.list("walletRecords").add(rec);
			}
		}
		logInAs(d);
		PrefsUtils.getInstance().setValue(KEY + "driverusername", mobile);
		return d;
	}

	private static String balance(JsonObject driver) {
		synchronized (state) {
			return str(state.find("wallets", "userId", str(driver, "userId")), "balance");
		}
	}

	private static String lastSms(String mobile) {
		synchronized (state) {
			for (int i = state.outbox.size() - 1; i >= 0; i--) {
				JsonObject sms = state.outbox.get(i).getAsJsonObject();
				if (mobile.equals(str(sms, "mobile"))) {
					return str(sms, "code");
				}
			}
		}
		fail("no code sent to " + mobile);
		return null;
	}

	@Test
	public void walletShowsBalanceDetailsByMonthAndWithdrawalProgress() throws Exception {
		logInNewDriver("1000.00");
		DriverMywalletActivity wallet = Robolectric.buildActivity(DriverMywalletActivity.class).setup().get();
		settle();
		assertEquals("1000.00", text(wallet.getWindow().getDecorView(), R.id.tv_account_money));
		click(wallet.getWindow().getDecorView(), R.id.liner_money_detail);
		Intent i = started(wallet);
		assertEquals(NewRemainMoneyDetailActivity.class.getName(), i.getComponent().getClassName());

		NewRemainMoneyDetailActivity details = Robolectric.buildActivity(NewRemainMoneyDetailActivity.class, i).setup().get();
		settle();
		// the title bar's service area dials the service number, the arrow closes the screen
		ViewGroup service = (ViewGroup) details.findViewById(R.id.rlayout_back);
		assertEquals("客服", text(service.getChildAt(0)));
		service.performClick();
		assertEquals(Intent.ACTION_DIAL, started(details).getAction());
		ExpandableListView list = (ExpandableListView) details.findViewById(R.id.list_money);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		// the older month holds the withdrawal; its row opens the progress
		View row = list.getExpandableListAdapter().getChildView(1, 0, false, null, list);
		assertEquals("提现", text(row, R.id.tv_content_money_type));
		row.performClick();
		Intent progress = started(details);
		assertEquals(GetMoneyScheduleActivity.class.getName(), progress.getComponent().getClassName());

		GetMoneyScheduleActivity schedule = Robolectric.buildActivity(GetMoneyScheduleActivity.class, progress).setup().get();
		settle();
		assertEquals("200.00元", text(schedule.getWindow().getDecorView(), R.id.tv_money_numberr));
		assertEquals(3, ((ListView) schedule.findViewById(R.id.lv_list)).getAdapter().getCount());
		assertEquals("客服", text(((ViewGroup) schedule.findViewById(R.id.rlayout_back)).getChildAt(0)));
		click(schedule, R.id.iv_left);
		assertTrue(schedule.isFinishing());
	}

	private static DriverDrawMoneyActivity openWithdrawal(JsonObject driver) throws Exception {
		Intent i = new Intent().putExtra("type", "1").putExtra("isSign", "0");
		DriverDrawMoneyActivity a = Robolectric.buildActivity(DriverDrawMoneyActivity.class, i).setup().get();
		settle();
		return a;
	}

	@Test
	public void withdrawToTheBankCardWithThePayPasswordLowersTheBalance() throws Exception {
		JsonObject driver = logInNewDriver("1000.00");
		DriverDrawMoneyActivity a = openWithdrawal(driver);
		View root = a.getWindow().getDecorView();
		assertEquals("工商银行", text(root, R.id.tv_bank_name));
		assertEquals("可提现余额为1000.00元", text(root, R.id.tv_show_money));
		((TextView) root.findViewById(R.id.et_money)).setText("300");
		click(root, R.id.bt_affrm);
		// the payee is confirmed, then the pay password is asked for
		Dialog payee = ShadowDialog.getLatestDialog();
		payee.findViewById(R.id.tv_button_right).performClick();
		settle();
		Dialog pay = ShadowDialog.getLatestDialog();
		((TextView) pay.findViewById(R.id.et_pay_password)).setText("654321");
		pay.findViewById(R.id.bt_pay_confirm).performClick();
		settle();
		assertEquals("1000.00", balance(driver));
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_second_title)).getText().toString().contains("交易密码错误"));

		((TextView) pay.findViewById(R.id.et_pay_password)).setText("123456");
		pay.findViewById(R.id.bt_pay_confirm).performClick();
		settle();
		assertEquals("700.00", balance(driver));
		synchronized (state) {
			JsonObject last = state.list("walletRecords").get(state.list("walletRecords").size() - 1).getAsJsonObject();
			assertEquals("提现", str(last, "title"));
			assertEquals("300.00", str(last, "amount"));
			assertEquals(str(driver, "userId"), str(last, "userId"));
		}
	}

	private static View fragmentView(DriverDrawMoneyActivity a, Class<?> type) {
		for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		fail("no page " + type.getSimpleName());
		return null;
	}

	@Test
	public void withdrawToWeChatAndAlipayWithTheSmsCode() throws Exception {
		JsonObject driver = logInNewDriver("500.00");
		DriverDrawMoneyActivity a = openWithdrawal(driver);
		click(a.getWindow().getDecorView(), R.id.tv_weixin);
		View weixin = fragmentView(a, com.brinevan.logistics.fragment.DriverWeixinFragment.class);
		assertEquals("wx_lisi", text(weixin, R.id.set_zhanghao));
		((TextView) weixin.findViewById(R.id.et_money)).setText("100");
		click(weixin, R.id.bt_yzm);
		((TextView) weixin.findViewById(R.id.et_yzm)).setText(lastSms(str(driver, "mobile")));
		click(weixin, R.id.bt_affrm);
		assertEquals("400.00", balance(driver));
		assertEquals("提现申请已提交，请到余额明细中查看到账进度！", toast());
		assertEquals("可提现余额为400.00元", text(weixin, R.id.tv_show_money));

		click(a.getWindow().getDecorView(), R.id.tv_zhifubao);
		View zhifubao = fragmentView(a, com.brinevan.logistics.fragment.DriverZhifubaoFragment.class);
		assertEquals("lisi@example.com", text(zhifubao, R.id.set_zhanghao));
		((TextView) zhifubao.findViewById(R.id.et_money)).setText("50");
		((TextView) zhifubao.findViewById(R.id.et_yzm)).setText("000000");
		click(zhifubao, R.id.bt_affrm);
		assertEquals("400.00", balance(driver));
		click(zhifubao, R.id.bt_yzm);
		((TextView) zhifubao.findViewById(R.id.et_yzm)).setText(lastSms(str(driver, "mobile")));
		click(zhifubao, R.id.bt_affrm);
		assertEquals("350.00", balance(driver));
		assertEquals("提现申请已提交，请到余额明细中查看到账进度！", toast());
		assertEquals("可提现余额为350.00元", text(zhifubao, R.id.tv_show_money));
	}

	@Test
	public void withdrawToTheBankCardWithAFacePhotoAndTheSmsCode() throws Exception {
		// FileProvider keeps its roots in a static cache, made under an earlier test's storage directories
		java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((java.util.Map<?, ?>) cache.get(null)).clear();
		JsonObject driver = logInNewDriver("500.00");
		DriverDrawMoneyActivity a = openWithdrawal(driver);
		View root = fragmentView(a, com.brinevan.logistics.fragment.DriverBankCardFragment.class);
		((TextView) root.findViewById(R.id.et_money)).setText("120");
		click(root, R.id.bt_yzm);
		((TextView) root.findViewById(R.id.et_yzm)).setText(lastSms(str(driver, "mobile")));
		click(root, R.id.iv_face);
		org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File photo = new File(android.os.Environment.getExternalStorageDirectory(), "Pictures/wpl_bgglhsj_.jpg");
		photo.getParentFile().mkdirs();
		android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(photo);
		bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		// the face check runs in the background, then the photo goes up with the withdrawal
		for (int i = 0; i < 250 && "500.00".equals(balance(driver)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		settle();
		assertEquals("380.00", balance(driver));
	}

	@Test
	public void withdrawToASecondCardPickedFromTheCards() throws Exception {
		JsonObject driver = logInNewDriver("1000.00");
		synchronized (state) {
			JsonObject c = state.find("bankCards", "userId", str(driver, "userId")).deepCopy();
			c.addProperty("cardId", "9" + str(driver, "userId"));
			c.addProperty("bankName", "建设银行");
			state.list("bankCards").add(c);
		}
		DriverDrawMoneyActivity a = openWithdrawal(driver);
		View root = fragmentView(a, com.brinevan.logistics.fragment.DriverBankCardFragment.class);
		assertEquals("工商银行", text(root, R.id.tv_bank_name));
		click(root, R.id.rl_1);
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		DriverSelectBankcardActivity cards = Robolectric.buildActivity(DriverSelectBankcardActivity.class, pick.intent).setup().get();
		settle();
		ListView list = (ListView) cards.findViewById(R.id.list);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		shadowOf(a).receiveResult(pick.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
		assertEquals("建设银行", text(root, R.id.tv_bank_name));

		((TextView) root.findViewById(R.id.et_money)).setText("300");
		click(root, R.id.bt_affrm);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_right).performClick();
		settle();
		Dialog pay = ShadowDialog.getLatestDialog();
		((TextView) pay.findViewById(R.id.et_pay_password)).setText("123456");
		pay.findViewById(R.id.bt_pay_confirm).performClick();
		settle();
		assertEquals("700.00", balance(driver));
		synchronized (state) {
			JsonObject last = state.list("walletRecords").get(state.list("walletRecords").size() - 1).getAsJsonObject();
			assertEquals("建设银行", str(last, "bankName"));
		}
	}

	@Test
	public void withdrawingMoreThanTheBalanceIsRefused() throws Exception {
		JsonObject driver = logInNewDriver("50.00");
		View root = openWithdrawal(driver).getWindow().getDecorView();
		((TextView) root.findViewById(R.id.et_money)).setText("80");
		click(root, R.id.bt_affrm);
		assertEquals("超出可提现金额,请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals("50.00", balance(driver));
	}

	@Test
	public void withdrawalWithoutACardOffersToAddOne() throws Exception {
		JsonObject driver = logInNewDriver("50.00");
		synchronized (state) {
			state.list("bankCards").remove(state.find("bankCards", "userId", str(driver, "userId")));
		}
		DriverDrawMoneyActivity a = openWithdrawal(driver);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_sure).performClick();
		assertEquals(DriverAccountManageActivity.class.getName(), started(a).getComponent().getClassName());
	}

	@Test
	public void manageTheWeChatAndAlipayAccountsAndListTheCards() throws Exception {
		JsonObject driver = logInNewDriver("0.00");
		DriverAccountManageActivity a = Robolectric.buildActivity(DriverAccountManageActivity.class,
				new Intent().putExtra("weixin", "1")).setup().get();
		settle();
		View root = a.getWindow().getDecorView();
		View weixin = page(root, R.id.et_weixin);
		View zhifubao = page(root, R.id.et_zhifubao);
		assertEquals("wx_lisi", text(weixin, R.id.et_weixin));
		assertEquals("lisi@example.com", text(zhifubao, R.id.et_zhifubao));
		((TextView) weixin.findViewById(R.id.et_weixin)).setText("");
		click(weixin, R.id.bt_affirm);
		assertEquals("请输入微信账号", ShadowToast.getTextOfLatestToast());
		((TextView) weixin.findViewById(R.id.et_weixin)).setText("wx_new");
		click(weixin, R.id.bt_affirm);
		assertEquals("微信账号更改成功！", ShadowToast.getTextOfLatestToast());
		((TextView) zhifubao.findViewById(R.id.et_zhifubao)).setText("new@example.com");
		click(zhifubao, R.id.bt_affirm);
		synchronized (state) {
			JsonObject w = state.find("wallets", "userId", str(driver, "userId"));
			assertEquals("wx_new", str(w, "wNumber"));
			assertEquals("new@example.com", str(w, "zNumber"));
		}
		// the bank card page lists the card and adds one from a card photo
		ListView cards = (ListView) root.findViewById(R.id.lv_bankcard);
		assertEquals(1, cards.getAdapter().getCount());
		click(root, R.id.bt_add_bankcard);
		assertEquals(BankCardPhotoActivity.class.getName(), started(a).getComponent().getClassName());
	}

	/** The page (fragment view) of the view pager that holds the field. */
	private static View page(View root, int fieldId) {
		View v = root.findViewById(fieldId);
		while (!(v.getParent() instanceof android.support.v4.view.ViewPager)) {
			v = (View) v.getParent();
		}
		return v;
	}

	@Test
	public void pickACard() throws Exception {
		JsonObject driver = logInNewDriver("0.00");
		DriverSelectBankcardActivity a = Robolectric.buildActivity(DriverSelectBankcardActivity.class).setup().get();
		settle();
		ListView list = (ListView) a.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("8_" + str(driver, "userId"), shadowOf(a).getResultIntent().getStringExtra("id"));
	}

	@Test
	public void addACardFromAPhotoTheStandInCannotReadThenTypeIt() throws Exception {
		JsonObject driver = logInNewDriver("0.00");
		BankCardPhotoActivity photo = Robolectric.buildActivity(BankCardPhotoActivity.class).setup().get();
		click(photo.getWindow().getDecorView(), R.id.tv_view_upload);
		assertEquals("请您先拍照或在本地选取一张相关凭证的照片！", ShadowToast.getTextOfLatestToast());
		// a photo picked from the album
		File card = new File(photo.getCacheDir(), "card.jpg");
		android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(64, 40, android.graphics.Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(card);
		bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		shadowOf(photo.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
		click(photo.getWindow().getDecorView(), R.id.upload_img);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_first_text).performClick();
		Intent album = shadowOf(photo).getNextStartedActivityForResult().intent;
		shadowOf(photo).getNextStartedActivity();
		shadowOf(photo).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(card)));
		click(photo.getWindow().getDecorView(), R.id.tv_view_upload);
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("未能识别银行卡号，请手动输入", shadowOf(dialog).getMessage().toString());
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Intent i = started(photo);
		assertEquals(DriverAddBankcardActivity.class.getName(), i.getComponent().getClassName());

		DriverAddBankcardActivity add = Robolectric.buildActivity(DriverAddBankcardActivity.class, i).setup().get();
		View root = add.getWindow().getDecorView();
		click(root, R.id.layout_deposit_bank);
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(BankListActivity.class.getName(), pick.getComponent().getClassName());
		BankListActivity banks = Robolectric.buildActivity(BankListActivity.class, pick).setup().get();
		settle();
		ListView bankList = (ListView) banks.findViewById(R.id.list);
		assertEquals(3, bankList.getAdapter().getCount());
		bankList.performItemClick(null, 1, 1);
		shadowOf(add).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		assertEquals("建设银行", text(root, R.id.et_deposit_bank));

		((TextView) root.findViewById(R.id.et_cardholder)).setText("李四");
		((TextView) root.findViewById(R.id.et_subbranch_bank)).setText("济南分行");
		((TextView) root.findViewById(R.id.et_bank_cardId)).setText("6217000011112222333");
		assertEquals("6217 0000 1111 2222 333", text(root, R.id.et_bank_cardId));
		click(root, R.id.bt_yzm);
		((TextView) root.findViewById(R.id.et_yanzm)).setText(lastSms(str(driver, "mobile")));
		click(root, R.id.bt_save);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		synchronized (state) {
			JsonObject c = state.find("bankCards", "cardNum", "6217000011112222333");
			assertEquals(str(driver, "userId"), str(c, "userId"));
			assertEquals("建设银行", str(c, "bankName"));
		}
	}
}
