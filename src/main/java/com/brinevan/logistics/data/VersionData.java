/*
 * Exposes a current version and its link through getters only; nothing in this class assigns
 * either field.
 */
package com.brinevan.logistics.data;

public class VersionData extends BaseData {
	private String curVer;
	private String curVerUrl;

	public String getCurVer() {
		return curVer;
	}

	public String getCurVerUrl() {
		return curVerUrl;
	}
}
