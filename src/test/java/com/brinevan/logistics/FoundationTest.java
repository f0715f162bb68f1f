package com.brinevan.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View.MeasureSpec;
import android.view.mfy.adapter.MyPagerAdapter;
import android.view.mfy.view.AutoScrollViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import com.brinevan.logistics.activity.LogisticsSteel;
import com.brinevan.logistics.data.CityData;
import com.brinevan.logistics.data.GetUserInfoData;
import com.brinevan.logistics.data.HistoryCityData;
import com.brinevan.logistics.db.BatchLocationDB;
import com.brinevan.logistics.db.DataManager;
import com.brinevan.logistics.db.LocationDB;
import com.brinevan.logistics.db.LocationData;
import com.brinevan.logistics.db.MOTWaybillData;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.LocationUtils;
import com.brinevan.logistics.util.DateUtils;
import com.brinevan.logistics.util.MD5;
import com.brinevan.logistics.util.MOTWaybillUtil;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.StrJson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The program's start and the rules of the util and db classes. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

	private static String url;

	@BeforeClass
	public static void pointAtThisMachine() throws Exception {
		url = TestServer.start().url();
	}

	/** Idles the main looper until the boot has loaded the districts and applied the server's update. */
	private static void waitForDistrictUpdate() throws InterruptedException {
		PrefsUtils prefs = PrefsUtils.getInstance();
		for (int i = 0; i < 400 && !(StrJson.isExceFinsh
				&& "3".equals(prefs.getValueFromKey("com.brinevan.logistics.city_verison"))); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals("3", prefs.getValueFromKey("com.brinevan.logistics.city_verison"));
	}

	@Test
	public void appBootsLoadsDistrictsFromAssetsAndAppliesTheServersUpdate() throws Exception {
		LogisticsSteel app = (LogisticsSteel) RuntimeEnvironment.getApplication();
		assertEquals(app, LogisticsSteel.getInstance());
		assertTrue(PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.showUpdated"));
		assertTrue(Config.getInstance().getURL_updateCityDistrict("0")
				.startsWith(url + "/lp/steel56?requestid=updateCityDistrict"));
		waitForDistrictUpdate();

		// 36 districts from the asset and 3 added by the server, grouped into cities by runs of the
		// same cityId (both ends inclusive), each new one placed by its pinyin within its city
		assertEquals(39, StrJson.getAllDistricts().getCount());
		List<CityData> citys = StrJson.getCitys();
		assertEquals(9, citys.size());
		CityData nanjing = StrJson.getCity("320100");
		assertEquals("南京市", nanjing.getDistrict().getCityName());
		assertEquals(10, nanjing.getStartPosition());
		assertEquals(14, nanjing.getEndPosition());
		assertEquals("建邺区", StrJson.getAllDistricts().getItem(12).getDistrictName());
		assertEquals("姑苏区", StrJson.getAllDistricts().getItem(27).getDistrictName());
		assertNull(StrJson.getCity("999999"));
		assertEquals(6, StrJson.getHotCitys().size());
		assertEquals("黄浦区", StrJson.getHotDistricts().getItem(5).getDistrictName());

		// history: newest first, unknown ids skipped
		ArrayList<HistoryCityData> history = new ArrayList<HistoryCityData>();
		for (String id : new String[] { "310100", "000000", "370200" }) {
			HistoryCityData h = new HistoryCityData();
			h.setCityId(id);
			history.add(h);
		}
		List<CityData> visited = StrJson.getCitys(history);
		assertEquals(2, visited.size());
		assertEquals("青岛市", visited.get(0).getDistrict().getCityName());
		assertEquals("上海市", visited.get(1).getDistrict().getCityName());
	}

	@Test
	public void settingReplacesSchemeAndHostOnly() {
		assertEquals(url + "/lp", Config.server("https://app.logistics-app.example/lp"));
		assertEquals(url, Config.server("https://dl.logistics-app.example"));
		System.clearProperty("logistics.server");
		try {
			assertEquals("https://dl.logistics-app.example/", Config.server("https://dl.logistics-app.example/"));
		} finally {
			System.setProperty("logistics.server", url);
		}
	}

	@Test
	public void adPagerWithoutItsPicturesShowsNoPage() {
		// no "_home.adv" file was saved, so the adapter has no view
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		AutoScrollViewPager pager = new AutoScrollViewPager(a);
		a.setContentView(pager);
		pager.setAdapter(new MyPagerAdapter(a, "home"));
		pager.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 200);
		assertEquals(0, pager.getChildCount());
	}

	@Test
	public void datesAndDigests() {
		long t = DateUtils.StringYYYY_MM_DD__HH_MM_SSToLong("2026-03-05 08:09:10");
		assertEquals("20260305", DateUtils.DateToStringYYYY_MM_DD__HH_MM_SS(new Date(t),
				DateUtils.DATE_TO_STRING_DETAIAL_PATTERN_1));
		assertEquals("2026-03-05 08:09:10", DateUtils.DateToStringYYYY_MM_DD__HH_MM_SS(new Date(t),
				DateUtils.DATE_TO_STRING_DETAIAL_PATTERN));
		assertEquals(0, DateUtils.StringYYYY_MM_DD__HH_MM_SSToLong("2026-03-05"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.hexdigest("abc"));
		assertNull(MD5.hexdigest((String) null));
	}

	@Test
	public void locationDbKeepsOldestFirstAndDeletesById() {
		LocationDB db = new LocationDB(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 12; i++) {
			db.saveOptMsg(new LocationData("fix" + i));
		}
		List<LocationData> first = db.getOptMsg();
		assertEquals(10, first.size());
		assertEquals("fix0", first.get(0).getContent());
		db.delOptMsg(first.get(0).getId());
		assertEquals(11, db.getOptAllMsg().size());
		assertEquals("fix1", db.getOptMsg().get(0).getContent());
		db.close();
	}

	@Test
	public void batchDbKeepsOneSummaryPerBatch() {
		BatchLocationDB db = new BatchLocationDB(RuntimeEnvironment.getApplication(), "batch_7");
		assertEquals("0,0,0", db.getContent());
		db.saveOptMsg(new LocationData("31.2,121.4"));
		db.saveSummary("1,0,0");
		db.saveSummary("2,1,0");
		assertEquals("2,1,0", db.getContent());
		assertEquals(1, db.getSummary().size());
		assertEquals("batch_7", db.getSummary().get(0).getDescribe());
		assertTrue(db.getAllTable().contains("batch_7"));
		assertEquals(1, db.getOptMsg().size());
		// a second batch keeps its own table and summary
		BatchLocationDB other = new BatchLocationDB(RuntimeEnvironment.getApplication(), "batch_8");
		db.saveOptMsg(new LocationData("31.3,121.5"));
		assertEquals(2, db.getOptMsg().size());
		assertEquals("2,1,0", db.getContent());
		assertEquals("0,0,0", other.getContent());
		other.close();
		db.close();
	}

	@Test
	public void waybillProviderStoresAndDeletesByNumber() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		DataManager.addMOTWaybill(context, new MOTWaybillData(0, "W1", "S1", "310101", "320505"));
		DataManager.addMOTWaybill(context, new MOTWaybillData(0, "W2", "S2", "110105", "370202"));
		List<MOTWaybillData> all = DataManager.getAllMOTWaybillData(context);
		assertEquals(2, all.size());
		assertEquals("320505", all.get(0).getEndDistrictAreaId());
		DataManager.deleteMOTWaybill(context, "W1");
		all = DataManager.getAllMOTWaybillData(context);
		assertEquals(1, all.size());
		assertEquals("W2", all.get(0).getWaybillNum());
	}

	private static List<String> storedWaybills(android.content.Context context) {
		List<String> numbers = new ArrayList<String>();
		for (MOTWaybillData data : DataManager.getAllMOTWaybillData(context)) {
			numbers.add(data.getWaybillNum());
		}
		return numbers;
	}

	@Test
	public void motSyncFollowsTheServersWaybillList() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		GetUserInfoData userInfo = new GetUserInfoData();
		// nothing stored yet: the server's list is started and stored
		userInfo.setLoadList(Arrays.asList(new MOTWaybillData(0, "A", "SA", "310101", "320505"),
				new MOTWaybillData(0, "B", "SB", "310101", "370202")));
		MOTWaybillUtil.ResolveMOTWaybillInfo(context, userInfo);
		assertEquals(Arrays.asList("A", "B"), storedWaybills(context));
		// stored {A,B}, server {B,C}: A is dropped, C is added
		userInfo.setLoadList(Arrays.asList(new MOTWaybillData(0, "B", "SB", "310101", "370202"),
				new MOTWaybillData(0, "C", "SC", "110105", "130202")));
		MOTWaybillUtil.ResolveMOTWaybillInfo(context, userInfo);
		assertEquals(Arrays.asList("B", "C"), storedWaybills(context));
		// the server has none: every stored waybill is dropped
		userInfo.setLoadList(null);
		MOTWaybillUtil.ResolveMOTWaybillInfo(context, userInfo);
		assertTrue(storedWaybills(context).isEmpty());
	}

	/** One fix through the location client as the app starts it, handed to the listener. */
	private static AMapLocation locateOnce() throws InterruptedException {
		final AMapLocation[] got = new AMapLocation[1];
		AMapLocationClient client = new AMapLocationClient(RuntimeEnvironment.getApplication());
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setOnceLocation(true);
		client.setLocationOption(option);
		client.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				got[0] = location;
			}
		});
		client.startLocation();
		for (int i = 0; i < 200 && got[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return got[0];
	}

	@Test
	public void locationTextFollowsTheProviderAndErrors() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		// with no provider on the fix fails: the error code is shown and the city is empty
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		AMapLocation failed = locateOnce();
		assertEquals("", LocationUtils.getLocationStrCity(failed, app));
		assertEquals(String.valueOf(failed.getErrorCode()), ShadowToast.getTextOfLatestToast());
		assertTrue(LocationUtils.getLocationStr(failed).startsWith("定位失败"));

		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(fix);
		String text = LocationUtils.getLocationStr(locateOnce());
		assertTrue(text, text.startsWith("定位成功"));
		// a GPS fix gives speed and satellites, not the address
		assertTrue(text.contains("121.4737") && text.contains("星    数") && !text.contains("地    址"));
		assertNull(LocationUtils.getLocationStr(null));
	}
}
