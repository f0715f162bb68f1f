// Stand-in for com.alibaba.security.realidentity.RPVerify (Alibaba real-person identity SDK): no
// face is scanned; a check with a non-empty verify token (issued by the server) passes, one
// without a token fails.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.text.TextUtils;

public class RPVerify {

	public static void start(Context context, String verifyToken, RPEventListener listener) {
		verify(verifyToken, listener);
	}

	// the SDK's own-screen flow; answers the same way
	public static void startByNative(Context context, String verifyToken, RPEventListener listener) {
		verify(verifyToken, listener);
	}

	private static void verify(String verifyToken, RPEventListener listener) {
		if (TextUtils.isEmpty(verifyToken)) {
			listener.onFinish(RPResult.AUDIT_FAIL, "-1", "认证失败：token为空");
		} else {
			listener.onFinish(RPResult.AUDIT_PASS, "1", "认证通过");
		}
	}
}
