// Stand-in for the Jiguang verification SDK: authorization page event callback (the stand-in shows
// no page, so it is never called).
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {
	void onEvent(int cmd, String msg);
}
