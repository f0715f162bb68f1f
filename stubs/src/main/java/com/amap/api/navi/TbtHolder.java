// Stand-in for the AMap navigation SDK's com.amap.api.navi.TbtHolder: holds the two
// turn-by-turn engines that network replies are handed to under lock. The stand-in has no
// turn-by-turn engine; each Engine just keeps the last reply and request state per module and
// connection.
package com.amap.api.navi;

import java.util.HashMap;
import java.util.Map;

public class TbtHolder {

	public static class Engine {
		private final Map<String, byte[]> data = new HashMap<String, byte[]>();
		private final Map<String, Integer> states = new HashMap<String, Integer>();

		public void receiveNetData(int moduleId, int connectId, byte[] netData, int length) {
			byte[] copy = new byte[length];
			System.arraycopy(netData, 0, copy, 0, length);
			data.put(moduleId + "/" + connectId, copy);
		}

		public void setNetRequestState(int moduleId, int connectId, int state) {
			states.put(moduleId + "/" + connectId, state);
		}
	}

	public final Object lock = new Object();
	public Engine primaryTbt = new Engine();
	public Engine secondaryTbt = new Engine();
}
