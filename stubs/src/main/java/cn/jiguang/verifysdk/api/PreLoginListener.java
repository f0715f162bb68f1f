// Stand-in for the Jiguang verification SDK: result callback of JVerificationInterface.preLogin.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
	void onResult(int code, String message);
}
