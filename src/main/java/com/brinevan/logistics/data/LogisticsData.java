/*
 * Mutable holder for five string fields describing a logistics company entry and its contact
 * person, with value semantics. equals and hashCode both cover all five fields null-safely, so two
 * instances are equal exactly when every field matches, and toString prints them. Because the hash
 * comes from mutable fields, changing a field after an instance is placed in a hash-based
 * collection moves it to a different bucket.
 */
package com.brinevan.logistics.data;

@SuppressWarnings("serial")
public class LogisticsData {
	String companyName;
	String logisticsInfoId;
	String cityDistrictName;
	String personName;
	String personTel;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getLogisticsInfoId() {
		return logisticsInfoId;
	}

	public void setLogisticsInfoId(String logisticsInfoId) {
		this.logisticsInfoId = logisticsInfoId;
	}

	public String getCityDistrictName() {
		return cityDistrictName;
	}

	public void setCityDistrictName(String cityDistrictName) {
		this.cityDistrictName = cityDistrictName;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getPersonTel() {
		return personTel;
	}

	public void setPersonTel(String personTel) {
		this.personTel = personTel;
	}

	@Override
	public int hashCode() {
		// Folds the fields in the order cityDistrictName, companyName, logisticsInfoId,
		// personName, personTel, with null counting as 0; with all fields null the result goes 1,
		// 31, 961, 29791, 923521, 28629151.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((cityDistrictName == null) ? 0 : cityDistrictName.hashCode());
		result = prime * result
				+ ((companyName == null) ? 0 : companyName.hashCode());
		result = prime * result
				+ ((logisticsInfoId == null) ? 0 : logisticsInfoId.hashCode());
		result = prime * result
				+ ((personName == null) ? 0 : personName.hashCode());
		result = prime * result
				+ ((personTel == null) ? 0 : personTel.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison rather than instanceof, so a subclass instance never equals a
		// plain LogisticsData even with identical fields.
		if (getClass() != obj.getClass())
			return false;
		LogisticsData other = (LogisticsData) obj;
		// Each field check treats two nulls as equal and a null on only one side as different.
		if (cityDistrictName == null) {
			if (other.cityDistrictName != null)
				return false;
		} else if (!cityDistrictName.equals(other.cityDistrictName))
			return false;
		if (companyName == null) {
			if (other.companyName != null)
				return false;
		} else if (!companyName.equals(other.companyName))
			return false;
		if (logisticsInfoId == null) {
			if (other.logisticsInfoId != null)
				return false;
		} else if (!logisticsInfoId.equals(other.logisticsInfoId))
			return false;
		if (personName == null) {
			if (other.personName != null)
				return false;
		} else if (!personName.equals(other.personName))
			return false;
		if (personTel == null) {
			if (other.personTel != null)
				return false;
		} else if (!personTel.equals(other.personTel))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "LogisticsData [companyName=" + companyName
				+ ", logisticsInfoId=" + logisticsInfoId + ", cityDistrictName="
				+ cityDistrictName + ", personName=" + personName
				+ ", personTel=" + personTel + "]";
	}
 
}
