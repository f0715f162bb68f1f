package com.brinevan.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static platform.State.str;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.net.UpLoadThread;
import com.brinevan.logistics.util.PrefsUtils;
import com.dorvatra.driversec.activity.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import platform.State;

/** What the screen tests share: waiting for replies, working the views, the camera, drivers of their own. */
final class Screens {

	static final String KEY = "com.brinevan.logistics.";

	private Screens() {
	}

	private static State state() {
		try {
			return TestServer.start().state();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** True while a request or upload thread is running. */
	private static boolean busy() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if ((t instanceof GetDataThread || t instanceof UpLoadThread) && t.isAlive()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Idles the main looper until no request or upload thread is left, the looper is idle, every reply has
	 * been handled (a reply handled may start the next request, a reload) and the condition holds.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!busy() && shadowOf(Looper.getMainLooper()).isIdle() && done.call()) {
				shadowOf(Looper.getMainLooper()).idle();
				if (!busy()) {
					return;
				}
			}
			Thread.sleep(20);
		}
		fail("requests still running or nothing came; toast " + ShadowToast.getTextOfLatestToast());
	}

	/** Idles the main looper until no request or upload thread is left and every reply has been handled. */
	static void settle() throws InterruptedException {
		try {
			waitFor(() -> true);
		} catch (InterruptedException | RuntimeException | Error e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Idles the main looper until the condition holds and no request is left running. */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!busy() && done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("nothing came; toast " + ShadowToast.getTextOfLatestToast());
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static void click(Activity a, int id) throws InterruptedException {
		click(a.findViewById(id));
	}

	static void click(View root, int id) throws InterruptedException {
		click(root.findViewById(id));
	}

	static void click(View v) throws InterruptedException {
		v.performClick();
		settle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The activity the screen started next. */
	static Intent started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull("nothing started", i);
		return i;
	}

	/**
	 * The camera and storage granted, and, as on a device, the public Pictures folder in the external storage
	 * the file provider shares.
	 */
	static void cameraAndStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageDirectory(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
		forgetFileProviderFolders();
	}

	/** The file provider keeps the folders of the first test; each test has folders of its own. */
	static void forgetFileProviderFolders() {
		try {
			Field cache = FileProvider.class.getDeclaredField("sCache");
			cache.setAccessible(true);
			((Map<?, ?>) cache.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A document photo: the chooser's camera entry, the camera app writes to the given file, the screen uploads it. */
	static void cameraPhoto(Activity a, int slot) throws Exception {
		a.findViewById(slot).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_second_text).performClick();
		Intent start = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, start.getAction());
		Uri uri = start.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), uri.getPath().replaceFirst("^/external/", "")));
		Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		shadowOf(a).receiveResult(start, Activity.RESULT_OK, null);
		settle();
	}

	/** Copies of the seed's collections, to be put back with {@link #putBack} so other test classes see the seed. */
	static Map<String, JsonElement> keep(String... names) {
		State state = state();
		Map<String, JsonElement> saved = new LinkedHashMap<>();
		synchronized (state) {
			for (String name : names) {
				saved.put(name, state.data.has(name) ? state.data.get(name).deepCopy() : null);
			}
		}
		return saved;
	}

	static void putBack(Map<String, JsonElement> saved) {
		State state = state();
		synchronized (state) {
			for (Map.Entry<String, JsonElement> e : saved.entrySet()) {
				if (e.getValue() != null) {
					state.data.add(e.getKey(), e.getValue());
				} else {
					state.data.remove(e.getKey());
				}
			}
		}
	}

	/** A field of a record of the server's state, read while the server does not change it. */
	static String field(JsonObject o, String name) {
		State state = state();
		synchronized (state) {
			return str(o, name);
		}
	}

	/** The highest userId of the drivers. */
	static int maxUserId() {
		State state = state();
		synchronized (state) {
			int max = 0;
			for (JsonElement e : state.list("drivers")) {
				max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "userId")));
			}
			return max;
		}
	}

	/** The first userId from the given one that no driver has (ranges of a class's own). */
	static int freeUserId(int from) {
		State state = state();
		synchronized (state) {
			while (state.find("drivers", "userId", String.valueOf(from)) != null) {
				from++;
			}
			return from;
		}
	}

	/** A copy of the seed driver with the mobile under a userId of its own, added to the drivers. */
	static JsonObject newDriver(String seedMobile, String userId, String mobile) {
		State state = state();
		synchronized (state) {
			JsonObject d = state.driverByMobile(seedMobile).deepCopy();
			d.addProperty("userId", userId);
			d.addProperty("mobile", mobile);
			state.list("drivers").add(d);
			return d;
		}
	}

	/** The session the log-in screens leave behind: the token, the driver's userId and mobile. */
	static void logInAs(JsonObject d) {
		State state = state();
		PrefsUtils prefs = PrefsUtils.getInstance();
		synchronized (state) {
			prefs.setValue(KEY + "token", state.logIn(d));
			prefs.setValue(KEY + "driveruserId", str(d, "userId"));
			prefs.setValue(KEY + "driverphone", str(d, "mobile"));
		}
	}
}
