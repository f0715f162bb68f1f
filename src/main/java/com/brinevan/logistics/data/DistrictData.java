package com.brinevan.logistics.data;

/**
 * One district row of the district files and updates, with its city. The short pinyin fields are
 * used for search and for ordering districts within a city.
 */
public class DistrictData {

	private String cityId;
	private String cityName;
	private String cityShortPy;
	private String districtId;
	private String districtName;
	private String disShortPy;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityShortPy() {
		return cityShortPy;
	}

	public void setCityShortPy(String cityShortPy) {
		this.cityShortPy = cityShortPy;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getDisShortPy() {
		return disShortPy;
	}

	public void setDisShortPy(String disShortPy) {
		this.disShortPy = disShortPy;
	}
}
