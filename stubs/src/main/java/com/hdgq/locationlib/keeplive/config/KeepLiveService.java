// Stand-in for the hdgq locationlib keep-alive library: callbacks for the kept-alive service.
package com.hdgq.locationlib.keeplive.config;

public interface KeepLiveService {
	/** 运行中 */
	void onWorking();

	/** 服务结束 */
	void onStop();
}
