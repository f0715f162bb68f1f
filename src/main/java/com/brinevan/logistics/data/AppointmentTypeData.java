package com.brinevan.logistics.data;

/**
 * 确认或取消预约的结果：jumpType "500" 时 errorstr 是要给司机看的提示
 */
@SuppressWarnings("serial")
public class AppointmentTypeData extends BaseData {

	private String jumpType;

	public String getJumpType() {
		return jumpType;
	}

	public void setJumpType(String jumpType) {
		this.jumpType = jumpType;
	}
}
