package com.brinevan.logistics.data;

/**
 * Certification contact details (getUserInfo): the contact, the phone and the QQ number.
 */
public class CertifivationData extends BaseData {
	private String certifiedContact;
	private String contactPhone;
	private String contactQQ;

	public String getCertifiedContact() {
		return certifiedContact;
	}

	public void setCertifiedContact(String certifiedContact) {
		this.certifiedContact = certifiedContact;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getContactQQ() {
		return contactQQ;
	}

	public void setContactQQ(String contactQQ) {
		this.contactQQ = contactQQ;
	}
}
