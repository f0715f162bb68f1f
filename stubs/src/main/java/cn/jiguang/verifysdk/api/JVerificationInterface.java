// Stand-in for the Jiguang verification (one-tap sign-in) SDK: sign-in is available only where the
// TelephonyManager reports the phone's own line number, and that number is the login token.
// Elsewhere it reports failure so callers fall back to SMS/password login.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class JVerificationInterface {

	/** preLogin codes: 7000 success (as the callers read it), 7001 unavailable. */
	private static final int CODE_PRELOGIN_SUCCESS = 7000;
	private static final int CODE_PRELOGIN_FAILED = 7001;
	/** loginAuth codes: 6000 success (as the callers read it), 6001 unavailable. */
	private static final int CODE_LOGIN_SUCCESS = 6000;
	private static final int CODE_LOGIN_FAILED = 6001;

	private static boolean debugMode;
	private static Context appContext;
	private static JVerifyUIConfig uiConfig;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * The phone's own number, or null when it is not reported or may not be read.
	 */
	private static String lineNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return null;
		}
		try {
			String number = tm.getLine1Number();
			return TextUtils.isEmpty(number) ? null : number;
		} catch (SecurityException e) {
			return null;
		}
	}

	public static boolean checkVerifyEnable(Context context) {
		return lineNumber(context) != null;
	}

	/**
	 * Answers at once; the timeout is not needed because nothing is fetched.
	 */
	public static void preLogin(Context context, int timeout, PreLoginListener listener) {
		if (lineNumber(context) != null) {
			listener.onResult(CODE_PRELOGIN_SUCCESS, "prelogin success");
		} else {
			listener.onResult(CODE_PRELOGIN_FAILED, "line number not available");
		}
	}

	public static void setCustomUIWithConfig(JVerifyUIConfig config) {
		uiConfig = config;
	}

	/**
	 * No authorization page is shown: the listener gets the line number as the login token, or a
	 * failure code with a message in its place.
	 */
	public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
			AuthPageEventListener eventListener) {
		String number = lineNumber(context);
		if (number != null) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			listener.onResult(CODE_LOGIN_SUCCESS, number, tm.getNetworkOperatorName());
		} else {
			listener.onResult(CODE_LOGIN_FAILED, "line number not available", "");
		}
	}

	/**
	 * No authorization page is ever open, so there is nothing to close.
	 */
	public static void dismissLoginAuthActivity() {
	}
}
