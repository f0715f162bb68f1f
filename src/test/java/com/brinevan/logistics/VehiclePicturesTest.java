package com.brinevan.logistics;

import static com.brinevan.logistics.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static platform.State.str;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevan.logistics.activity.AddCarInfoActivity;
import com.brinevan.logistics.activity.AddCarPhotoActivity;
import com.brinevan.logistics.activity.AddCarPicActivity;
import com.brinevan.logistics.activity.CarHeightActivity;
import com.brinevan.logistics.activity.ImageListActivity;
import com.brinevan.logistics.activity.MyCarPathActivity;
import com.brinevan.logistics.activity.MyDriverActivity;
import com.brinevan.logistics.activity.PhotoActivity;
import com.brinevan.logistics.activity.PictureFandanActivity;
import com.brinevan.logistics.activity.PlanDriverActivity;
import com.brinevan.logistics.data.ThInfoData;
import com.brinevan.logistics.util.PrefsUtils;
import com.dorvatra.driversec.activity.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.ArrayList;

import platform.State;

/** Picture lists, car information and pictures, car heights, my drivers, putting a vehicle on a driver, car paths. */
@RunWith(RobolectricTestRunner.class)
public class VehiclePicturesTest {

	private static State state;

	@BeforeClass
	public static void pointAtThisMachine() throws Exception {
		state = TestServer.start().state();
	}

	/** The collections the tests change, put back afterwards so other test classes see the seed. */
	private static final String[] CHANGED = {"vehicles", "vehicleRelations", "fleets", "waybills", "returnSlips", "identifications"};
	private java.util.Map<String, com.google.gson.JsonElement> saved;

	@Before
	public void keepTheSeed() {
		saved = keep(CHANGED);
	}

	@After
	public void putTheSeedBack() {
		putBack(saved);
	}

	@Before
	public void grantCameraAndStorage() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private static void logIn(String mobile) {
		PrefsUtils prefs = PrefsUtils.getInstance();
		synchronized (state) {
			JsonObject d = state.driverByMobile(mobile);
			prefs.setValue(KEY + "token", state.logIn(d));
			prefs.setValue(KEY + "driveruserId", str(d, "userId"));
			prefs.setValue(KEY + "vehicle", str(d, "vehicle"));
			prefs.setValue(KEY + "drivevechile", str(d, "vehicle"));
		}
	}

	private static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	/** A small JPEG as a gallery pick hands it back: a file Uri. */
	private static Intent galleryPick(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(f)) {
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return new Intent().setData(Uri.fromFile(f));
	}

	/** Picks the gallery button of the photo dialog the screen shows and hands the picked picture back. */
	private static void pickFromGallery(Activity a, String name) throws Exception {
		Dialog chooser = ShadowDialog.getLatestDialog();
		chooser.findViewById(com.brinevan.logistics.baselibrary.R.id.tv_first_text).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, galleryPick(name));
		settle();
	}

	/**
	 * The screens keep their picture folder (a static) from the first test that loads them; the shared
	 * storage root (the file provider's external-path) is put where that folder is, as on a device.
	 */
	private static void storageAround(String picPath) throws Exception {
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(new File(picPath).getParent()));
		forgetFileProviderFolders();
	}

	/** Picks the camera button of the photo dialog and writes the picture where the camera was asked to. */
	private static void takePicture(Activity a) throws Exception {
		storageAround(ImageListActivity.PIC_PATH);
		Dialog chooser = ShadowDialog.getLatestDialog();
		chooser.findViewById(com.brinevan.logistics.baselibrary.R.id.tv_second_text).performClick();
		cameraShoots(a);
	}

	/** Writes a picture where the camera started by the screen was asked to put it and hands the result back. */
	private static void cameraShoots(Activity a) throws Exception {
		Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File shot = new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external/", ""));
		Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(shot)) {
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
		settle();
	}

	private static JsonObject addWaybill(String waybillId, String userId) {
		synchronized (state) {
			if (!state.data.has("waybills")) {
				state.data.add("waybills", new JsonArray());
			}
			JsonObject w = new JsonObject();
			w.addProperty("waybillId", waybillId);
			w.addProperty("loadingBillId", "L" + waybillId);
			w.addProperty("userId", userId);
			state.list("waybills").add(w);
			return w;
		}
	}

	private static Intent pictureList(String waybillId) {
		ArrayList<ThInfoData.ImageData> list = new ArrayList<>();
		list.add(new ThInfoData.ImageData("添加图片"));
		ThInfoData.ImageData old = new ThInfoData.ImageData();
		old.setFileId("1");
		old.setFilepath("/files/old.jpg");
		list.add(old);
		return new Intent(RuntimeEnvironment.getApplication(), ImageListActivity.class)
				.putExtra("waybillId", waybillId).putExtra("loadingBilldId", "L" + waybillId)
				.putExtra("uploaded_file", "fd").putExtra("type", "返单").putExtra("ImageList", list);
	}

	@Test
	public void pictureListAddsFromTheCameraUploadsAndEnlarges() throws Exception {
		logIn("13800000001");
		JsonObject waybill = addWaybill("WC001", "1001");
		ImageListActivity a = Robolectric.buildActivity(ImageListActivity.class, pictureList("WC001")).setup().get();
		assertEquals("请提供返单的真实单据照片", text(a, R.id.tv_outoback));
		GridView grid = (GridView) a.findViewById(R.id.gv_imagelist);
		assertEquals(2, grid.getAdapter().getCount());

		grid.performItemClick(null, 0, 0);
		takePicture(a);
		assertEquals(3, grid.getAdapter().getCount());

		a.findViewById(R.id.tv_submit).performClick();
		settle();
		assertEquals("上传成功！", dialogMessage());
		synchronized (state) {
			JsonArray uploads = waybill.getAsJsonArray("uploads");
			assertEquals(1, uploads.size());
			assertEquals("fd", str(uploads.get(0).getAsJsonObject(), "memo1"));
		}

		grid.performItemClick(null, 1, 1);
		Intent enlarge = shadowOf(a).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), enlarge.getComponent().getClassName());
		assertEquals(0, enlarge.getIntExtra("index", -1));
		PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, enlarge).setup().get();
		assertEquals("查看图片", text(photo, R.id.tv_title_content));
		assertEquals(2, ((ViewGroup) photo.findViewById(R.id.viewGroup)).getChildCount());
	}

	@Test
	public void pictureListAddsFromTheGalleryAndUploads() throws Exception {
		logIn("13800000001");
		JsonObject waybill = addWaybill("WC002", "1001");
		ImageListActivity a = Robolectric.buildActivity(ImageListActivity.class, pictureList("WC002")).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.gv_imagelist);
		grid.performItemClick(null, 0, 0);
		pickFromGallery(a, "picked.jpg");
		assertEquals(3, grid.getAdapter().getCount());

		a.findViewById(R.id.tv_submit).performClick();
		settle();
		assertEquals("上传成功！", dialogMessage());
		synchronized (state) {
			assertEquals(1, waybill.getAsJsonArray("uploads").size());
		}
	}

	@Test
	public void aPictureFromTheGalleryIsLeftAsItWas() throws Exception {
		logIn("13800000001");
		addWaybill("WC006", "1001");
		ImageListActivity a = Robolectric.buildActivity(ImageListActivity.class, pictureList("WC006")).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.gv_imagelist);
		grid.performItemClick(null, 0, 0);
		pickFromGallery(a, "kept.jpg");
		assertEquals(3, grid.getAdapter().getCount());
		ByteArrayOutputStream original = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, original);
		assertArrayEquals(original.toByteArray(),
				Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getCacheDir(), "kept.jpg").toPath()));
	}

	@Test
	public void pictureListWithoutChangesOrForAnUnknownWaybillIsNotUploaded() throws Exception {
		logIn("13800000001");
		ImageListActivity a = Robolectric.buildActivity(ImageListActivity.class, pictureList("NOPE")).setup().get();
		a.findViewById(R.id.tv_submit).performClick();
		assertEquals("图片没有改动", dialogMessage());

		((GridView) a.findViewById(R.id.gv_imagelist)).performItemClick(null, 0, 0);
		takePicture(a);
		a.findViewById(R.id.tv_submit).performClick();
		settle();
		assertEquals("上传失败！运单不存在", dialogMessage());
	}

	@Test
	public void aDeletedNewPictureIsNotUploaded() throws Exception {
		logIn("13800000001");
		JsonObject waybill = addWaybill("WC003", "1001");
		ImageListActivity a = Robolectric.buildActivity(ImageListActivity.class, pictureList("WC003")).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.gv_imagelist);
		grid.performItemClick(null, 0, 0);
		takePicture(a);
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.tv_close).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(2, grid.getAdapter().getCount());

		a.findViewById(R.id.tv_submit).performClick();
		settle();
		assertEquals("图片没有改动", dialogMessage());
		synchronized (state) {
			assertTrue(waybill.get("uploads") == null);
		}
	}

	@Test
	public void newReturnSlipPicturesMakeABatch() throws Exception {
		logIn("13800000001");
		Intent start = pictureList("").putExtra("type", "新增图片").putExtra("addType", "1");
		ImageListActivity a = Robolectric.buildActivity(ImageListActivity.class, start).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.tv_outoback).getVisibility());
		((GridView) a.findViewById(R.id.gv_imagelist)).performItemClick(null, 0, 0);
		takePicture(a);
		a.findViewById(R.id.tv_submit).performClick();
		settle();
		assertEquals("上传成功！", dialogMessage());
		synchronized (state) {
			JsonObject slip = state.list("returnSlips").get(state.list("returnSlips").size() - 1).getAsJsonObject();
			assertEquals("1001", str(slip, "userId"));
			assertEquals(1, slip.getAsJsonArray("pics").size());
		}
	}

	@Test
	public void aReloadedPictureIsServedAtItsAddress() throws Exception {
		logIn("13800000001");
		Intent start = pictureList("").putExtra("type", "新增图片").putExtra("addType", "1");
		ImageListActivity a = Robolectric.buildActivity(ImageListActivity.class, start).setup().get();
		((GridView) a.findViewById(R.id.gv_imagelist)).performItemClick(null, 0, 0);
		takePicture(a);
		a.findViewById(R.id.tv_submit).performClick();
		settle();
		// the return slips, loaded again: the newest batch's picture enlarged
		PictureFandanActivity slips = Robolectric.buildActivity(PictureFandanActivity.class).setup().get();
		settle();
		ListView list = (ListView) slips.findViewById(R.id.lv_upload);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.iv_car_phonto_one).performClick();
		ArrayList<ThInfoData.ImageData> shown = (ArrayList<ThInfoData.ImageData>) shadowOf(slips).getNextStartedActivity()
				.getSerializableExtra("imageList");
		// the app puts its picture domain in front of the path it is given
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
				com.brinevan.logistics.util.Config.PIC_DOMAIN + shown.get(1).getFilepath()).openConnection();
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	@Test
	public void carInformationGoesOnToCarPicturesWhichUploadAPicture() throws Exception {
		logIn("13800000001");
		AddCarInfoActivity info = Robolectric.buildActivity(AddCarInfoActivity.class).setup().get();
		info.findViewById(R.id.btn_sure).performClick();
		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(AddCarPicActivity.class.getName(), next.getComponent().getClassName());

		AddCarPicActivity a = Robolectric.buildActivity(AddCarPicActivity.class, next).setup().get();
		settle();
		a.findViewById(R.id.iv_car_head).performClick();
		pickFromGallery(a, "head.jpg");
		synchronized (state) {
			JsonObject identification = state.find("identifications", "userId", "1001");
			assertNotNull(identification);
			assertTrue(str(identification, "imagepathCt").length() > 0);
		}
		assertEquals(View.GONE, a.findViewById(R.id.iv_seven).getVisibility());
	}

	@Test
	public void carPhotoIsTakenAndHandedBack() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), AddCarPhotoActivity.class).putExtra("title", "carPhoto");
		AddCarPhotoActivity a = Robolectric.buildActivity(AddCarPhotoActivity.class, start).setup().get();
		assertEquals("车辆照片", text(a, R.id.tv_title_content));
		a.findViewById(R.id.tv_view_upload).performClick();
		assertEquals("请您先拍照或在本地选取一张相关凭证的照片！", ShadowToast.getTextOfLatestToast());

		storageAround(AddCarPhotoActivity.PIC_PATH);
		a.findViewById(R.id.upload_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		cameraShoots(a);
		assertEquals(View.VISIBLE, a.findViewById(R.id.upload_photo_img).getVisibility());
		a.findViewById(R.id.tv_view_upload).performClick();
		assertEquals(1001, shadowOf(a).getResultCode());
		assertEquals(AddCarPhotoActivity.PIC_PATH + "carPhoto.jpg", shadowOf(a).getResultIntent().getStringExtra("imagepath"));
	}

	@Test
	public void carHeightsLoadAndSave() throws Exception {
		logIn("13800000001");
		CarHeightActivity a = Robolectric.buildActivity(CarHeightActivity.class).setup().get();
		settle();
		synchronized (state) {
			JsonObject v = state.find("vehicles", "vehicleNum", "鲁A12345");
			assertEquals(str(v, "vehicleBottomHigh"), text(a, R.id.et_car_height));
			assertEquals(str(v, "vehicleCarriageHigh"), text(a, R.id.et_car_bottom));
		}
		((TextView) a.findViewById(R.id.et_car_height)).setText("1.4");
		((TextView) a.findViewById(R.id.et_car_bottom)).setText("0.9");
		a.findViewById(R.id.bt_sure).performClick();
		settle();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		synchronized (state) {
			JsonObject v = state.find("vehicles", "vehicleNum", "鲁A12345");
			assertEquals("1.4", str(v, "vehicleBottomHigh"));
			assertEquals("0.9", str(v, "vehicleCarriageHigh"));
		}
	}

	/** The text field of the screen with the hint. */
	private static TextView fieldWithHint(View v, String hint) {
		if (v instanceof TextView && ((TextView) v).getHint() != null && hint.equals(((TextView) v).getHint().toString())) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = fieldWithHint(((ViewGroup) v).getChildAt(i), hint);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void carHeightsTypedUnderTheirLabelsAreSavedAndReloaded() throws Exception {
		logIn("13800000001");
		CarHeightActivity a = Robolectric.buildActivity(CarHeightActivity.class).setup().get();
		settle();
		fieldWithHint(a.getWindow().getDecorView(), "请输入车底高度").setText("1.45");
		fieldWithHint(a.getWindow().getDecorView(), "请输入车厢高度").setText("0.95");
		click(a, R.id.bt_sure);
		synchronized (state) {
			JsonObject v = state.find("vehicles", "vehicleNum", "鲁A12345");
			assertEquals("1.45", str(v, "vehicleBottomHigh"));
			assertEquals("0.95", str(v, "vehicleCarriageHigh"));
			state.find("identifications", "userId", "1001").addProperty("vehicleBottomHigh", "1.45");
			state.find("identifications", "userId", "1001").addProperty("vehicleCarriageHigh", "0.95");
		}
		CarHeightActivity again = Robolectric.buildActivity(CarHeightActivity.class).setup().get();
		settle();
		assertEquals("1.45", text(fieldWithHint(again.getWindow().getDecorView(), "请输入车底高度")));
		assertEquals("0.95", text(fieldWithHint(again.getWindow().getDecorView(), "请输入车厢高度")));
		AddCarPicActivity pictures = Robolectric.buildActivity(AddCarPicActivity.class).setup().get();
		settle();
		assertEquals("1.45", text(fieldWithHint(pictures.getWindow().getDecorView(), "请输入车底高度")));
		assertEquals("0.95", text(fieldWithHint(pictures.getWindow().getDecorView(), "请输入车厢高度")));
	}

	@Test
	public void carHeightsNeedBothValuesAndABoundVehicle() throws Exception {
		logIn("13800000001");
		CarHeightActivity a = Robolectric.buildActivity(CarHeightActivity.class).setup().get();
		settle();
		((TextView) a.findViewById(R.id.et_car_bottom)).setText("");
		a.findViewById(R.id.bt_sure).performClick();
		assertEquals("请输入车厢高", ShadowToast.getTextOfLatestToast());

		PrefsUtils.getInstance().setValue(KEY + "vehicle", "沪Z00000");
		((TextView) a.findViewById(R.id.et_car_bottom)).setText("0.7");
		a.findViewById(R.id.bt_sure).performClick();
		settle();
		assertEquals("车辆不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myVehicleGoesOnAFleetDriver() throws Exception {
		logIn("13800000001");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), PlanDriverActivity.class).putExtra("driverId", "1003");
		PlanDriverActivity a = Robolectric.buildActivity(PlanDriverActivity.class, start).setup().get();
		settle();
		ListView list = (ListView) a.findViewById(R.id.my_driver_listview);
		String plate = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.number)).getText().toString();
		assertTrue(plate.length() > 0);
		list.performItemClick(new View(a), 0, 0);
		settle();
		assertEquals("转换成功", ShadowToast.getTextOfLatestToast());
		assertEquals(plate, shadowOf(a).getResultIntent().getStringExtra("number"));
		synchronized (state) {
			String vehicleId = str(state.find("vehicles", "vehicleNum", plate), "vehicleId");
			boolean bound = false;
			for (JsonElement e : state.list("vehicleRelations")) {
				JsonObject r = e.getAsJsonObject();
				bound |= "1003".equals(str(r, "driverId")) && vehicleId.equals(str(r, "vehicleId"));
			}
			assertTrue(bound);
		}
	}

	@Test
	public void aVehicleFoundBySearchIsTheOneThatGoesOnTheDriver() throws Exception {
		logIn("13800000001");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), PlanDriverActivity.class).putExtra("driverId", "1003");
		PlanDriverActivity a = Robolectric.buildActivity(PlanDriverActivity.class, start).setup().get();
		settle();
		ListView list = (ListView) a.findViewById(R.id.my_driver_listview);
		assertEquals(2, list.getAdapter().getCount());
		((TextView) a.findViewById(R.id.mydriver_search)).setText("鲁B");
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(new View(a), 0, 0);
		settle();
		assertEquals("转换成功", ShadowToast.getTextOfLatestToast());
		assertEquals("鲁B67890", shadowOf(a).getResultIntent().getStringExtra("number"));
	}

	@Test
	public void aVehicleCannotGoOnSomeoneElsesDriver() throws Exception {
		logIn("13800000001");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), PlanDriverActivity.class).putExtra("driverId", "9999");
		PlanDriverActivity a = Robolectric.buildActivity(PlanDriverActivity.class, start).setup().get();
		settle();
		((ListView) a.findViewById(R.id.my_driver_listview)).performItemClick(new View(a), 0, 0);
		settle();
		assertEquals("司机不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing());
	}

	@Test
	public void myDriversAreListedAndTheirWithdrawalLimitChanged() throws Exception {
		logIn("13800000001");
		MyDriverActivity a = Robolectric.buildActivity(MyDriverActivity.class).setup().get();
		settle();
		ListView list = (ListView) a.findViewById(R.id.lv_driver);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("李四", ((TextView) row.findViewById(R.id.tv_driver_name)).getText().toString());
		assertEquals("3000", ((TextView) row.findViewById(R.id.tv_tixian_edu)).getText().toString());

		row.findViewById(R.id.liner_edit).performClick();
		((TextView) row.findViewById(R.id.et_tixian_edu)).setText("4000");
		((TextView) row.findViewById(R.id.et_tixian_money)).setText("800");
		row.findViewById(R.id.tv_sure_change).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(com.brinevan.logistics.baselibrary.R.id.tv_button_text).performClick();
		settle();
		assertEquals("修改成功...", ShadowToast.getTextOfLatestToast());
		synchronized (state) {
			JsonObject member = state.find("fleets", "ownerId", "1001").getAsJsonArray("drivers").get(0).getAsJsonObject();
			assertEquals("4000", str(member, "quota"));
			assertEquals("800", str(member, "liftLimit"));
			assertEquals("1", str(member, "withdrawFlag"));
		}
	}

	@Test
	public void carPathsListAndAskBeforeDeleting() throws Exception {
		logIn("13800000001");
		MyCarPathActivity a = Robolectric.buildActivity(MyCarPathActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.my_carpath_listview);
		assertEquals(30, list.getAdapter().getCount());
		a.findViewById(R.id.add_carpath).performClick();
		assertEquals("这个就是自定义的提示框", dialogMessage());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals("确定删除车辆？", dialogMessage());
	}
}
