package com.brinevan.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.brinevan.logistics.activity.DriverLoginActivity;
import com.brinevan.logistics.activity.MainActivity;
import com.brinevan.logistics.activity.WelcomeActivity;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.PrefsUtils;
import com.dorvatra.driversec.activity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platform.State;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static platform.State.str;

/** The start, the main screen and its tabs, the profile, push messages and the keep-alive page. */
@RunWith(RobolectricTestRunner.class)
public class StartAndMainTest {

	private static final String KEY = "com.brinevan.logistics.";
	private static State state;

	@BeforeClass
	public static void pointAtThisMachine() throws Exception {
		state = TestServer.start().state();
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				busy |= t instanceof GetDataThread && t.isAlive();
			}
			if (!busy) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			Thread.sleep(20);
		}
		fail("requests still running");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The launcher's intent: the screen the system starts from the home screen. */
	private static Intent launcher() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		assertNotNull("no launcher activity", info);
		return main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
	}

	private static int next = 0;

	/** A new driver, logged in, with a copy of the seed's waybill YD9101 of its own; returns that waybill. */
	static JsonObject driverWithWaybill() {
		JsonObject w;
		synchronized (state) {
			JsonObject d = state.driverByMobile("13800000001").deepCopy();
			String n = String.valueOf(9700 + next++);
			d.addProperty("userId", n);
			d.addProperty("mobile", "1360000" + n);
			state.list("drivers").add(d);
			w = state.find("waybills", "waybillId", "YD9101").deepCopy();
			w.addProperty("userId", n);
			w.addProperty("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			for (String f : new String[] {"waybillId", "wayBillId", "id", "tranOrderId", "loadingBillId", "orderId"}) {
				w.addProperty(f, str(w, f) + "_" + n);
			}
			state.list("waybills").add(w);
			PrefsUtils.getInstance().setValue(KEY + "token", state.logIn(d));
			PrefsUtils.getInstance().setValue(KEY + "driveruserId", n);
			PrefsUtils.getInstance().setValue(KEY + "driverphone", str(d, "mobile"));
			PrefsUtils.getInstance().setValue(KEY + "isLogin", true);
		}
		return w;
	}

	static String field(JsonObject o, String name) {
		synchronized (state) {
			return str(o, name);
		}
	}

	/** The main screen as the launcher opens it for a logged-in driver. */
	private static MainActivity main() throws Exception {
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();
		Intent next = shadowOf(w).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity m = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		settle();
		return m;
	}

	@Test
	public void homePageShowsTheWaybillOnTheRoad() throws Exception {
		JsonObject w = driverWithWaybill();
		MainActivity m = main();
		assertEquals(field(w, "waybillId"), text(m, R.id.tv_waybillId));
		assertEquals("济南钢厂二号库", text(m, R.id.tv_content_startname));
		assertEquals("月任务：1单", text(m, R.id.tv_month_task));
		assertEquals("月收入：3000.00元", text(m, R.id.tv_month_money));
		assertEquals("冬季路面结冰，请注意行车安全。", text(m, R.id.tv_news));
	}

	@Test
	public void launcherOpensMainScreenAndLogInWhenLoggedOut() throws Exception {
		PrefsUtils.getInstance().setValue(KEY + "isLogin", false);
		Intent start = launcher();
		assertEquals(WelcomeActivity.class.getName(), start.getComponent().getClassName());
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class, start).setup().get();
		// the log-in screen opens on top of the main screen
		assertEquals(DriverLoginActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		Intent next = shadowOf(w).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(w.isFinishing());
		MainActivity m = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		settle();
		assertEquals("首页", text(m, R.id.tv_qiangdan));
	}
}
