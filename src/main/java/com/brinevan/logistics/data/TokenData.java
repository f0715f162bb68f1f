package com.brinevan.logistics.data;

/**
 * Reply of the face-check token request (tBAliyunFaceRecognitionAction) and of the driver save
 * (tBSaveDriverTwoNew): verifyToken is the token the face identity check is started with.
 */
public class TokenData extends BaseData {
	private String verifyToken;

	public String getVerifyToken() {
		return verifyToken;
	}

	public void setVerifyToken(String verifyToken) {
		this.verifyToken = verifyToken;
	}
}
