package com.brinevan.logistics.data;

/**
 * 司机疫情防控登记信息。data 为空表示未登记。
 */
public class DriverEpacInfoData extends BaseData {

	private EpacInfo data;

	public EpacInfo getData() {
		return data;
	}

	public void setData(EpacInfo data) {
		this.data = data;
	}

	/**
	 * status: "0" 已失效, "1" 审核中, "2" 审核通过, "3" 审核退回 (approveRemarks 为退回原因)
	 */
	public static class EpacInfo {
		private String status;
		private String approveRemarks;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getApproveRemarks() {
			return approveRemarks;
		}

		public void setApproveRemarks(String approveRemarks) {
			this.approveRemarks = approveRemarks;
		}
	}
}
