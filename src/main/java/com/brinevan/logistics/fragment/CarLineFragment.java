package com.brinevan.logistics.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.activity.CarDetailActivity;
import com.brinevan.logistics.data.GetCarLineData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆路线: 地图上画出起点、终点和车辆走过的 GPS 轨迹。
 */
public class CarLineFragment extends Fragment {
	private View view;
	private MapView mapView;
	private AMap aMap;
	private GetDataThread mThread;
	private GetCarLineData mData = new GetCarLineData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_car_line, null);
		mapView = (MapView) view.findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		getData();
		return view;
	}

	/** 请求车辆路线; 页面未显示时不请求 */
	public void getData() {
		if (getActivity() == null || aMap == null) {
			return;
		}
		CarDetailActivity activity = (CarDetailActivity) getActivity();
		if (Tools.isNetworkConnected(activity)) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(activity, mHandler,
					Config.getInstance().getURL_getCarLine(activity.carId, activity.tranOrderId), mData);
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				mData = (GetCarLineData) msg.obj;
				if (mData != null && aMap != null) {
					drawLine(mData);
				}
				break;
			default:
				if (msg.obj != null && getActivity() != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
				}
				break;
			}
		}
	};

	private void drawLine(GetCarLineData data) {
		aMap.clear();
		LatLng start = toLatLng(data.getStartLatitude(), data.getStartLongitude());
		LatLng end = toLatLng(data.getEndLatitude(), data.getEndLongitude());
		if (start != null) {
			aMap.addMarker(new MarkerOptions().position(start).title("起点"));
		}
		if (end != null) {
			aMap.addMarker(new MarkerOptions().position(end).title("终点"));
		}
		List<LatLng> points = new ArrayList<LatLng>();
		if (data.getCargps() != null) {
			for (GetCarLineData.Cargps gps : data.getCargps()) {
				LatLng point = toLatLng(gps.getLatitude(), gps.getLongitude());
				if (point != null) {
					points.add(point);
				}
			}
		}
		if (points.size() > 1) {
			aMap.addPolyline(new PolylineOptions().addAll(points).width(8).color(0xFF1E88E5));
		}
		LatLng center = points.size() > 0 ? points.get(points.size() - 1) : start;
		if (center != null) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 12));
		}
	}

	private LatLng toLatLng(String lat, String lng) {
		if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
			return null;
		}
		try {
			return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mThread != null && mThread.isRunning()) {
			mThread.interrupt();
		}
		mHandler.removeCallbacksAndMessages(null);
		aMap = null;
		if (mapView != null) {
			mapView.onDestroy();
		}
	}
}
