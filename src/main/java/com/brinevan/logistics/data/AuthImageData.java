package com.brinevan.logistics.data;

/**
 * 图片验证码：imageURL is the picture's path under Config.DOMAIN, uuId names the code the server
 * keeps for it; both go back with the SMS code request.
 */
public class AuthImageData extends BaseData {

	private String imageURL;
	private String uuId;

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getUuId() {
		return uuId;
	}

	public void setUuId(String uuId) {
		this.uuId = uuId;
	}
}
