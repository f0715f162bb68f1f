package com.brinevan.logistics.plugin.data;

import com.brinevan.logistics.data.BaseData;

/**
 * The driver's QR code picture, a path under the fuel service's address.
 */
@SuppressWarnings("serial")
public class QrCodeData extends BaseData {

	private String codeUrl;

	public String getCodeUrl() {
		return codeUrl;
	}

	public void setCodeUrl(String codeUrl) {
		this.codeUrl = codeUrl;
	}
}
