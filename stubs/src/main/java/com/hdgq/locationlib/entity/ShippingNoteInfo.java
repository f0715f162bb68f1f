// Stand-in for com.hdgq.locationlib.entity.ShippingNoteInfo (national freight reporting SDK): one
// shipping note (waybill) to report locations for.
package com.hdgq.locationlib.entity;

public class ShippingNoteInfo {

	private String shippingNoteNumber;
	private String serialNumber;
	private String startCountrySubdivisionCode;
	private String endCountrySubdivisionCode;

	public String getShippingNoteNumber() {
		return shippingNoteNumber;
	}

	public void setShippingNoteNumber(String shippingNoteNumber) {
		this.shippingNoteNumber = shippingNoteNumber;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getStartCountrySubdivisionCode() {
		return startCountrySubdivisionCode;
	}

	public void setStartCountrySubdivisionCode(String startCountrySubdivisionCode) {
		this.startCountrySubdivisionCode = startCountrySubdivisionCode;
	}

	public String getEndCountrySubdivisionCode() {
		return endCountrySubdivisionCode;
	}

	public void setEndCountrySubdivisionCode(String endCountrySubdivisionCode) {
		this.endCountrySubdivisionCode = endCountrySubdivisionCode;
	}
}
