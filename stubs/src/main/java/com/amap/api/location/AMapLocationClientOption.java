// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClientOption.
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		/** network provider only */
		Battery_Saving,
		/** GPS provider only */
		Device_Sensors,
		/** GPS and network providers */
		Hight_Accuracy
	}

	AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
	boolean needAddress = true;
	/** kept only; the stand-in takes the newest fix whatever its provider */
	boolean gpsFirst = false;
	long interval = 2000;
	boolean onceLocation = false;
	long httpTimeOut = 30000;

	public void setLocationMode(AMapLocationMode mode) {
		this.locationMode = mode;
	}

	public void setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setGpsFirst(boolean gpsFirst) {
		this.gpsFirst = gpsFirst;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
	}

	/** How long a one-shot request waits for a fix before it reports an error. */
	public void setHttpTimeOut(long httpTimeOut) {
		this.httpTimeOut = httpTimeOut;
	}
}
