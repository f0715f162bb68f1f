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
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.brinevan.logistics.activity.CertificationActivity;
import com.brinevan.logistics.activity.CheckPermissionsActivity;
import com.brinevan.logistics.activity.DriverRegisterActivity;
import com.brinevan.logistics.activity.NormalCarRegister;
import com.brinevan.logistics.activity.NormalDriverRegister;
import com.brinevan.logistics.activity.WriteIdentificationActivity;
import com.brinevan.logistics.signature.SignMainActivity;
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

import java.lang.reflect.Field;
import java.util.Arrays;

import platform.State;

/** Driver registration (photos, face check, signature), personal identification, certification contacts. */
@RunWith(RobolectricTestRunner.class)
public class DriverRegistrationTest {

	private static State state;
	private static int nextMobile = 0;

	@BeforeClass
	public static void pointAtThisMachine() throws Exception {
		state = TestServer.start().state();
	}

	@Before
	public void grantCameraAndStorage() {
		cameraAndStorage();
	}

	/** A new driver logged in as the log-in screens leave it, with the face flag the profile tab stores. */
	private static JsonObject logInNewDriver(String faceFlag, String transId) {
		JsonObject d = newDriver("13800000003", String.valueOf(maxUserId() + 1), "1370000000" + nextMobile++);
		synchronized (state) {
			d.addProperty("faceFlag", faceFlag);
			d.addProperty("userName", "");
			d.addProperty("transId", transId);
		}
		logInAs(d);
		PrefsUtils.getInstance().setValue(KEY + "user.isface", faceFlag);
		return d;
	}

	private static JsonObject identification(JsonObject driver) {
		synchronized (state) {
			return state.find("identifications", "userId", str(driver, "userId"));
		}
	}

	/** An ID card side: the slot opens the OCR camera, which takes the picture; the screen uploads it. */
	private static void idCardPhoto(Activity a, int slot) throws Exception {
		a.findViewById(slot).performClick();
		Intent start = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(CameraActivity.class.getName(), start.getComponent().getClassName());
		CameraActivity cam = Robolectric.buildActivity(CameraActivity.class, start).setup().get();
		firstButton((ViewGroup) cam.getWindow().getDecorView()).performClick();
		shadowOf(a).receiveResult(start, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
		settle();
	}

	private static View firstButton(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			View found = v instanceof Button ? v : v instanceof ViewGroup ? firstButton((ViewGroup) v) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The signature: the pad is drawn on and saved; the screen gets the picture back and uploads it. */
	private static void sign(Activity a) throws Exception {
		a.findViewById(R.id.tv_write_sign).performClick();
		Intent start = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(SignMainActivity.class.getName(), start.getComponent().getClassName());
		SignMainActivity s = Robolectric.buildActivity(SignMainActivity.class, start).setup().get();
		View pad = ((ViewGroup) s.findViewById(R.id.fl_sign_pad)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 30, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 20, 0));
		s.findViewById(R.id.btn_sign_save).performClick();
		assertTrue(s.isFinishing());
		Intent result = shadowOf(s).getResultIntent();
		assertEquals(start.getStringExtra("picPath"), result.getStringExtra("signpic"));
		shadowOf(a).receiveResult(start, shadowOf(s).getResultCode(), result);
		settle();
	}

	/** Picks a licence grade from the list the screen pops up under the field. */
	private static void pickGrade(DriverRegisterActivity a, int position) throws Exception {
		a.findViewById(R.id.et_card_level).performClick();
		Field f = DriverRegisterActivity.class.getDeclaredField("statusPopup");
		f.setAccessible(true);
		ListView list = ((PopupWindow) f.get(a)).getContentView().findViewById(R.id.lv_car_list);
		list.getAdapter().getView(position, null, list).performClick();
	}

	@Test
	public void registersAsDriverWithPhotosFaceCheckAndSignature() throws Exception {
		JsonObject driver = logInNewDriver("1", "2001");
		DriverRegisterActivity a = Robolectric.buildActivity(DriverRegisterActivity.class).setup().get();
		settle();
		assertEquals(str(driver, "mobile"), ((TextView) a.findViewById(R.id.et_phone_number)).getText().toString());
		idCardPhoto(a, R.id.iv_person_card_one);
		idCardPhoto(a, R.id.iv_person_card_another);
		cameraPhoto(a, R.id.iv_driver_card);
		cameraPhoto(a, R.id.iv_driver_card_back);
		assertEquals("图片上传成功", toast());
		sign(a);
		JsonObject ident = identification(driver);
		for (String f : new String[] {"positiveIDCardImg", "sideIDCardImg", "drivingLicenseImg", "driveCardBackImg", "signaturePic"}) {
			assertTrue(f, str(ident, f).startsWith("/files/"));
		}
		type(a, R.id.et_person_name, "赵六");
		type(a, R.id.et_idcard, "370102199002023456");
		pickGrade(a, 3);
		assertEquals("B2", ((TextView) a.findViewById(R.id.et_card_level)).getText().toString());
		type(a, R.id.et_idcard_date, "2020-01-01");
		type(a, R.id.et_idcard_date_end, "2040-01-01");
		type(a, R.id.et_driverlicense_date, "2019-05-01");
		type(a, R.id.et_driverlicense_date_end, "2029-05-01");
		click(a, R.id.btn_sure);

		// the face check: the server's token, the confirm dialog, the identity check, then the save
		assertNotNull(str(ident, "faceToken"));
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.tv_sure).performClick();
		settle();
		assertEquals("保存成功", toast());
		assertTrue(a.isFinishing());
		assertEquals("审核中", str(ident, "driverAuditStatusName"));
		assertEquals("赵六", str(driver, "userName"));
		assertEquals("370102199002023456", str(ident, "cid"));
		assertEquals("B2", str(ident, "driverLicenseGrade"));
		assertEquals("20200101", str(ident, "limitBegDate"));
		assertFalse(ident.has("faceToken"));
	}

	@Test
	public void registrationNeedsTheNameFirst() throws Exception {
		JsonObject driver = logInNewDriver("0", "2001");
		DriverRegisterActivity a = Robolectric.buildActivity(DriverRegisterActivity.class).setup().get();
		settle();
		click(a, R.id.btn_sure);
		assertEquals("请输入司机姓名!", toast());
		assertFalse(a.isFinishing());
		assertEquals(null, identification(driver));
	}

	@Test
	public void registrationWithoutTheIdCardPhotosIsRefusedByTheServer() throws Exception {
		JsonObject driver = logInNewDriver("0", "2001");
		DriverRegisterActivity a = Robolectric.buildActivity(DriverRegisterActivity.class).setup().get();
		settle();
		cameraPhoto(a, R.id.iv_driver_card);
		cameraPhoto(a, R.id.iv_driver_card_back);
		type(a, R.id.et_person_name, "钱七");
		type(a, R.id.et_idcard, "370102199002023456");
		pickGrade(a, 1);
		type(a, R.id.et_driverlicense_date, "2019-05-01");
		type(a, R.id.et_driverlicense_date_end, "2029-05-01");
		click(a, R.id.btn_sure);
		assertEquals("请上传身份证正面照片", toast());
		assertFalse(a.isFinishing());
		assertEquals("", str(identification(driver), "driverAuditStatus"));
	}

	@Test
	public void generalDriverTipCancelSubmitsNothing() throws Exception {
		JsonObject driver = logInNewDriver("0", "2001");
		JsonObject ident = new JsonObject();
		synchronized (state) {
			ident.addProperty("userId", str(driver, "userId"));
			ident.addProperty("drivingLicenseImg", "/files/seed_fd1.jpg");
			ident.addProperty("driveCardBackImg", "/files/seed_fd2.jpg");
			ident.addProperty("positiveIDCardImg", "");
			ident.addProperty("sideIDCardImg", "");
			state.list("identifications").add(ident);
		}
		NormalDriverRegister a = Robolectric.buildActivity(NormalDriverRegister.class).setup().get();
		settle();
		type(a, R.id.et_person_name, "周九");
		a.findViewById(R.id.iv_driver_card).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_three_text).performClick();
		click(a, R.id.btn_sure);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle));
		assertFalse(a.isFinishing());
		assertEquals("", field(ident, "driverAuditStatus"));
	}

	@Test
	public void generalDriverWithoutACarSendsTheTypedPlate() throws Exception {
		JsonObject driver = logInNewDriver("0", "2001");
		NormalDriverRegister a = Robolectric.buildActivity(NormalDriverRegister.class).setup().get();
		settle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.et_car_number).getVisibility());
		cameraPhoto(a, R.id.iv_driver_card_back);
		cameraPhoto(a, R.id.iv_driver_card);
		type(a, R.id.et_person_name, "周九");
		type(a, R.id.et_car_number, "鲁C22222");
		click(a, R.id.btn_sure);
		assertEquals("保存成功", toast());
		assertEquals("审核中", str(identification(driver), "driverAuditStatusName"));
		assertEquals("鲁C22222", PrefsUtils.getInstance().getValueFromKey(KEY + "drivevechile"));
	}

	@Test
	public void idCardWithTheCameraRefusedStaysOnTheScreen() throws Exception {
		logInNewDriver("0", "2001");
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		for (Class<? extends CheckPermissionsActivity> c : Arrays.asList(NormalDriverRegister.class,
				DriverRegisterActivity.class, NormalCarRegister.class)) {
			CheckPermissionsActivity a = Robolectric.buildActivity(c).setup().get();
			settle();
			a.findViewById(R.id.iv_person_card_one).performClick();
			a.onRequestPermissionsResult(0, new String[] {Manifest.permission.CAMERA},
					new int[] {PackageManager.PERMISSION_DENIED});
			assertFalse(a.isFinishing());
		}
	}

	@Test
	public void personalIdentificationUploadsEachPhotoAndSavesNameAndPlate() throws Exception {
		JsonObject driver = logInNewDriver("0", "2001");
		WriteIdentificationActivity a = Robolectric.buildActivity(WriteIdentificationActivity.class).setup().get();
		settle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.et_car_number).getVisibility());
		type(a, R.id.et_car_number, "鲁C11111");
		type(a, R.id.et_person_name, "孙八");
		cameraPhoto(a, R.id.iv_car_card);
		cameraPhoto(a, R.id.iv_car_head);
		assertTrue(str(identification(driver), "travelLicenseImg").startsWith("/files/"));
		assertTrue(str(identification(driver), "imagepathCt").startsWith("/files/"));
		type(a, R.id.et_car_height, "1.2");
		type(a, R.id.et_car_bottom, "2.6");
		type(a, R.id.et_driverlicense_date, "2019-05-01");
		type(a, R.id.et_driverlicense_date_end, "2029-05-01");
		click(a, R.id.btn_sure);
		assertEquals("保存成功", toast());
		assertTrue(a.isFinishing());
		assertEquals("鲁C11111", str(driver, "vehicle"));
		assertEquals("孙八", str(identification(driver), "userName"));
		assertEquals("1.2", str(identification(driver), "vehicleBottomHigh"));
		assertEquals("鲁C11111", PrefsUtils.getInstance().getValueFromKey(KEY + "drivevechile"));
	}

	@Test
	public void personalIdentificationNeedsThePlate() throws Exception {
		logInNewDriver("0", "2001");
		WriteIdentificationActivity a = Robolectric.buildActivity(WriteIdentificationActivity.class).setup().get();
		settle();
		type(a, R.id.et_person_name, "孙八");
		click(a, R.id.btn_sure);
		assertEquals("请输入用户信息和车牌号", toast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void certificationShowsTheCompanyContacts() throws Exception {
		logInNewDriver("0", "2001");
		CertificationActivity a = Robolectric.buildActivity(CertificationActivity.class).setup().get();
		settle();
		assertEquals("示例运输公司 赵经理", ((TextView) a.findViewById(R.id.tv_address)).getText().toString());
		assertEquals("021-56001234", ((TextView) a.findViewById(R.id.tv_phoneNum)).getText().toString());
		assertEquals("800012345", ((TextView) a.findViewById(R.id.tv_qqnum)).getText().toString());
	}

	@Test
	public void certificationOfAnUnknownCompanySaysSo() throws Exception {
		logInNewDriver("0", "2999");
		CertificationActivity a = Robolectric.buildActivity(CertificationActivity.class).setup().get();
		settle();
		assertEquals("未找到认证联系方式", toast());
		assertEquals("", ((TextView) a.findViewById(R.id.tv_address)).getText().toString());
	}
}
