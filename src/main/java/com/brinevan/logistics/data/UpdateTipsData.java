/*
 * Carries update and startup settings: two force-update markers, a tips text and a notice flag as
 * strings, plus keep-alive and auto-login values as ints. The int fields read 0 when never set,
 * while the string fields read null, so a missing value looks different depending on its type.
 */
package com.brinevan.logistics.data;

public class UpdateTipsData extends BaseData {

	private String isForceUpdateVersion;
	private String isForceUpdate;
	private String tips;
	/**
	 * These three are primitives, so they can never be absent; 0 is both their default and a value
	 * a sender could set on purpose.
	 */
	private int keepAliveFlag;
	private int keepAliveTime;
	private int autoLoginFlag;
	private String ifshowNotice;
	
	public String getIfshowNotice() {
		return ifshowNotice;
	}

	public void setIfshowNotice(String ifshowNotice) {
		this.ifshowNotice = ifshowNotice;
	}

	public int getAutoLoginFlag() {
		return autoLoginFlag;
	}

	public void setAutoLoginFlag(int autoLoginFlag) {
		this.autoLoginFlag = autoLoginFlag;
	}

	public String getIsForceUpdateVersion() {
		return isForceUpdateVersion;
	}

	public void setIsForceUpdateVersion(String isForceUpdateVersion) {
		this.isForceUpdateVersion = isForceUpdateVersion;
	}

	public String getIsForceUpdate() {
		return isForceUpdate;
	}

	public void setIsForceUpdate(String isForceUpdate) {
		this.isForceUpdate = isForceUpdate;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public int getKeepAliveFlag() {
		return keepAliveFlag;
	}

	public void setKeepAliveFlag(int keepAliveFlag) {
		this.keepAliveFlag = keepAliveFlag;
	}

	public int getKeepAliveTime() {
		return keepAliveTime;
	}

	public void setKeepAliveTime(int keepAliveTime) {
		this.keepAliveTime = keepAliveTime;
	}

}
