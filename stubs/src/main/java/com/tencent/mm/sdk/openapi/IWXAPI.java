// Stand-in for com.tencent.mm.sdk.openapi.IWXAPI (WeChat SDK): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	// registers the app with WeChat under its WeChat app id
	boolean registerApp(String appId);
}
