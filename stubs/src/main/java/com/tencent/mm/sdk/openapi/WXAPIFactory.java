// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat SDK): hands out a plain IWXAPI that
// records the app id it is registered under; nothing talks to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {

			private String registeredAppId = appId;

			@Override
			public boolean registerApp(String appId) {
				registeredAppId = appId;
				return true;
			}
		};
	}
}
