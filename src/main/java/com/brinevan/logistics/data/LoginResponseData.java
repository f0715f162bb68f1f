/*
 * Holds the fields read from a login response. Most accessors go through TextUtils.isEmpty, which
 * is true for null or zero length, so empty input becomes "", or "0" for userId and memberId. Both
 * getter and setter apply the default, so a field never set still reads as the default. token and
 * forceChangePwd skip this and can return null.
 */
package com.brinevan.logistics.data;

import android.text.TextUtils;

/**
 * 接受登录信息
 *
 */
public class LoginResponseData extends BaseData {

	private String token;
	
	private String isPush;
	
	private String tgPage;
	
	private String type;
	
	private String forceChangePwd;

	private String memberId;

	private String name;

	private String memberName;

	private String userId;
	
	private String submitFrec;

	public String getForceChangePwd() {
		return forceChangePwd;
	}

	public void setForceChangePwd(String forceChangePwd) {
		this.forceChangePwd = forceChangePwd;
	}

	public String getTgPage() {
		// For example, a response without tgPage leaves the field null, and this getter returns
		// ""; a single space is not empty and is returned unchanged.
		if(TextUtils.isEmpty(tgPage))
			return "";
		return tgPage;
	}

	public void setTgPage(String tgPage) {
		if(!TextUtils.isEmpty(tgPage))
			this.tgPage = tgPage;
		else
			this.tgPage = "";
	}

	public String getIsPush() {
		if(TextUtils.isEmpty(isPush))
			return "";
		return isPush;
	}

	public String getUserId() {
		// IDs fall back to "0" rather than "", so setUserId(null) followed by getUserId() yields
		// "0", and callers cannot tell a missing id from a literal zero.
		if(TextUtils.isEmpty(userId))
			return "0";
		return userId;
	}

	public String getMemberId() {
		if(TextUtils.isEmpty(memberId))
			return "0";
		return memberId;
	}

	public String getName() {
		if(TextUtils.isEmpty(name))
			return "";
		return name;
	}

	public String getMemberName() {
		if(TextUtils.isEmpty(memberName))
			return "";
		return memberName;
	}

	public String getType() {
		if(TextUtils.isEmpty(type))
			return "";
		return type;
	}

	public String getSubmitFrec() {
		if(TextUtils.isEmpty(submitFrec))
			return "";
		return submitFrec;
	}

	public void setIsPush(String isPush) {
		if(!TextUtils.isEmpty(isPush))
			this.isPush = isPush;
		else
			this.isPush = "";
	}

	public void setUserId(String userId) {
		if(!TextUtils.isEmpty(userId))
			this.userId = userId;
		else
			this.userId = "0";
	}

	public void setMemberId(String memberId) {
		if(!TextUtils.isEmpty(memberId))
			this.memberId = memberId;
		else
			this.memberId = "0";
	}

	public void setName(String name) {
		if(!TextUtils.isEmpty(name))
			this.name = name;
		else
			this.name = "";
	}

	public void setMemberName(String memberName) {
		if(!TextUtils.isEmpty(memberName))
			this.memberName = memberName;
		else
			this.memberName = "";
	}

	public void setType(String type) {
		if(!TextUtils.isEmpty(type))
			this.type = type;
		else
			this.type = "";
	}

	public void setSubmitFrec(String submitFrec) {
		if(!TextUtils.isEmpty(submitFrec))
			this.submitFrec = submitFrec;
		else
			this.submitFrec = "";
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
