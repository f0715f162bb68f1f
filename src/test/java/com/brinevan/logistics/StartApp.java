package com.brinevan.logistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevan.logistics.activity.DriverLoginUpwActivity;
import com.dorvatra.driversec.activity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the phone does, for a person to try it (not part of the test suite; its name
 * matches no test pattern): the stand-in server, then the launcher screen under Robolectric,
 * following the screens it opens and printing what each one shows. With a mobile and password it
 * first logs in on the password log-in screen, so the main screen shows that driver's data.
 *
 *   mvn -q test -Dtest=StartApp [-Dmobile=13800000001 -Dpassword=abc12345]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@BeforeClass
	public static void pointAtThisMachine() throws Exception {
		System.out.println("stand-in server: " + TestServer.start().url());
	}

	@Test
	public void start() throws Exception {
		String mobile = System.getProperty("mobile"), password = System.getProperty("password");
		if (mobile != null && password != null) {
			Activity login = Robolectric.buildActivity(DriverLoginUpwActivity.class).setup().get();
			((EditText) login.findViewById(R.id.et_account)).setText(mobile);
			((EditText) login.findViewById(R.id.et_yanzm)).setText(password);
			login.findViewById(R.id.bt_login).performClick();
			settle();
			show(login);
		}
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
		for (int i = 0; i < 4 && intent != null; i++) {
			Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			settle();
			show(a);
			intent = shadowOf(a).getNextStartedActivity();
			while (intent != null && intent.getComponent() == null) {
				intent = shadowOf(a).getNextStartedActivity();
			}
		}
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}

	private static void show(Activity a) {
		System.out.println("== " + a.getClass().getSimpleName());
		print(a.getWindow().getDecorView());
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() != null ? "[" + t.getHint() + "]" : "";
			if (!s.trim().isEmpty()) {
				System.out.println("  " + s.trim().replace('\n', ' '));
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
