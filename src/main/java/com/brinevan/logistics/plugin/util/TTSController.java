package com.brinevan.logistics.plugin.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

import java.util.Locale;

/**
 * 导航语音：把导航的提示用系统的 TextToSpeech 读出来
 */
public class TTSController implements AMapNaviListener {

	private static TTSController ttsManager;

	private Context mContext;
	private TextToSpeech mTts;
	private boolean isReady = false;
	private boolean isSpeaking = false;

	private TTSController(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized TTSController getInstance(Context context) {
		if (ttsManager == null) {
			ttsManager = new TTSController(context);
		}
		return ttsManager;
	}

	public void init() {
		if (mTts != null) {
			return;
		}
		mTts = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					mTts.setLanguage(Locale.CHINA);
					isReady = true;
				}
			}
		});
	}

	public void startSpeaking() {
		isSpeaking = true;
	}

	public void stopSpeaking() {
		isSpeaking = false;
		if (mTts != null) {
			mTts.stop();
		}
	}

	public void destroy() {
		stopSpeaking();
		if (mTts != null) {
			mTts.shutdown();
			mTts = null;
		}
		isReady = false;
		synchronized (TTSController.class) {
			ttsManager = null;
		}
	}

	/**
	 * 读一段提示，前一段没读完时排在后面
	 */
	public void playText(String text) {
		if (!isSpeaking || mTts == null || text == null || text.length() == 0) {
			return;
		}
		mTts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		playText(text);
	}

	@Override
	public void onCalculateRouteSuccess() {
		playText("路径计算就绪");
	}

	@Override
	public void onCalculateRouteFailure(int errorCode) {
		playText("路径计算失败，请检查网络或输入参数");
	}

	@Override
	public void onStartNavi(int type) {
		playText("开始导航");
	}

	@Override
	public void onReCalculateRouteForYaw() {
		playText("您已偏航");
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
		playText("前方路线拥堵，路线重新规划");
	}

	@Override
	public void onArriveDestination() {
		playText("到达目的地");
	}

	@Override
	public void onEndEmulatorNavi() {
		playText("导航结束");
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onCalculateMultipleRoutesSuccess(int[] routeIds) {
	}

	@Override
	public void onArrivedWayPoint(int wayID) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
	}

	@Override
	public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
	}

	@Override
	public void showCross(AMapNaviCross cross) {
	}

	@Override
	public void hideCross() {
	}

	@Override
	public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
	}

	@Override
	public void hideLaneInfo() {
	}

	@Override
	public void notifyParallelRoad(int parallelRoadType) {
	}
}
