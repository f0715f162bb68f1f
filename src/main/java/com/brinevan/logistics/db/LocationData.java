package com.brinevan.logistics.db;

/**
 * One stored location row: its table id, the content string, and for Summary rows the batch name
 * in describe.
 */
public class LocationData {

	private String id;
	private String content;
	private String describe;

	public LocationData() {
	}

	public LocationData(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}
}
