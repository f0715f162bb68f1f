/*
 * Runs one network request via requestData and reports it to the holder's secondary engine,
 * passing the bytes first and then a status code, both under the holder's lock.
 */
package com.autonavi.tbt;

import android.content.Context;

import com.amap.api.navi.TbtHolder;

public class NetFetchTaskB extends NetRequestTask {
	
	public NetFetchTaskB(TbtHolder tbtnet, Context context, String userId,
			int ttl, String guid, int scene_id, int delayTime, byte[] data) {
		super(tbtnet, context, userId, ttl, guid, scene_id, delayTime, data);
	}

	@Override
	public void execute() {
		// The status stays 2 for a null result or any other failure; a non-null response sets 1,
		// and error code 23 sets 3.
		int err = 2;
		byte netData[] = null;
		try {
			netData = requestData();
			if (netData != null) err = 1;
		}
		catch (NetRequestException e) {
			if (e.getErrorCode() == 23)
				err = 3;
			else 
				err = 2;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			synchronized(tbtNet.lock) {
				if (tbtNet != null && tbtNet.secondaryTbt != null) {
					if (netData != null) {
						tbtNet.secondaryTbt.receiveNetData(moduleId, connectId, netData, netData.length);
					}
					tbtNet.secondaryTbt.setNetRequestState(moduleId, connectId, err);
				}
			}
		}
	}
}
