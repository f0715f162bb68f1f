// Stand-in for the Jiguang verification SDK: result callback of JVerificationInterface.loginAuth.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
	void onResult(int code, String loginToken, String operator);
}
