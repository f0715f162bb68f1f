package com.brinevan.logistics.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brinevan.logistics.custom.Builders;
import com.brinevan.logistics.ui.GeneralDialogWithButtonPersonal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Small helpers shared by the screens: toasts, dialogs, network state, calls and text checks.
 */
public class Tools {

	/**
	 * The URL with its non-ASCII characters percent-encoded in UTF-8, as Android's HttpURLConnection
	 * sends them (the JVM's sends them raw; the code puts plates and names into URLs unencoded).
	 */
	public static String asciiUrl(String url) {
		StringBuilder b = new StringBuilder();
		for (byte c : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
			b.append(c >= 0 ? String.valueOf((char) c) : String.format("%%%02X", c & 0xff));
		}
		return b.toString();
	}

	/**
	 * 读取输入流的全部内容，读完后关闭
	 */
	public static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
		} finally {
			inStream.close();
		}
		return outStream.toByteArray();
	}

	/**
	 * 是否有可用网络
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 屏幕中间显示的提示
	 */
	public static void showToastNew(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Created but not shown; callers call show() and dismiss().
	 */
	public static ProgressDialog createProgressDialog(Context context) {
		return createProgressDialog(context, "加载中...");
	}

	public static ProgressDialog createProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(msg);
		return dialog;
	}

	/**
	 * 识别等较长任务用，不能被返回键或点击外部取消
	 */
	public static ProgressDialog createProgressTwoDialog(Context context) {
		ProgressDialog dialog = createProgressDialog(context, "正在处理，请稍候...");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 单按钮提示框，点击按钮关闭
	 */
	public static void commonDialogOneBtn(Context context, String title, String msg, String btnText) {
		commonDialogOneBtn(context, title, msg, btnText, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	public static void commonDialogOneBtn(Context context, String title, String msg, String btnText,
			DialogInterface.OnClickListener listener) {
		if (!isLiving(context)) {
			return;
		}
		AlertDialog.Builder builder = new Builders(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(btnText, listener);
		builder.create().show();
	}

	/**
	 * 双按钮提示框，第一个按钮为确认，第二个为取消
	 */
	public static void commonDialogTwoBtn(Context context, String title, String msg,
			String btnText1, DialogInterface.OnClickListener listener1,
			String btnText2, DialogInterface.OnClickListener listener2) {
		if (!isLiving(context)) {
			return;
		}
		AlertDialog.Builder builder = new Builders(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(btnText1, listener1);
		builder.setNegativeButton(btnText2, listener2);
		builder.create().show();
	}

	/**
	 * 服务协议和隐私政策：同意后把 key 存为 true，不同意则关闭当前页面。只能通过按钮关闭。
	 */
	public static void commonDialogTwoBtnNew(final Context context, String title, String msg,
			String agreeText, String refuseText, final String key) {
		if (!isLiving(context)) {
			return;
		}
		final GeneralDialogWithButtonPersonal dialog = new GeneralDialogWithButtonPersonal(context);
		dialog.setTitle(title);
		dialog.setContent(msg);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.showRightButton(agreeText, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PrefsUtils.getInstance().setValue(key, true);
				dialog.dismiss();
			}
		});
		dialog.showLeftButton(refuseText, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				((Activity) context).finish();
			}
		});
		dialog.show();
	}

	/**
	 * 打开拨号界面并填好号码
	 */
	public static void makeCall(Context context, String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * URL 参数按 GBK 编码
	 */
	public static String EncodetoGBK(String str) {
		try {
			return URLEncoder.encode(str, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return str;
		}
	}

	/**
	 * A null context, or an activity that is finishing or destroyed, is not living; any other
	 * context is.
	 */
	public static boolean isLiving(Context context) {
		if (context == null) {
			return false;
		}
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			return !activity.isFinishing() && !activity.isDestroyed();
		}
		return true;
	}

	/**
	 * 当前版本名，读取失败返回 ""
	 */
	public static String getCurrentVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 11 位、以 1 开头的手机号
	 */
	public static boolean checkIsPhoneNumber(String phone) {
		return phone != null && phone.matches("^1\\d{10}$");
	}

	/**
	 * null 或只有空白
	 */
	public static boolean isEmpty(String str) {
		return str == null || "".equals(str.trim());
	}
}
