package com.brinevan.logistics.facedetection;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 调用人脸检测 / 比对接口：POST JSON，按 AccessKey 签名（HMAC-SHA1，Authorization: Dataplus id:sign）。
 */
public class FaceDetectionUtil {

	public static String sendPost(String url, String body, String accessKeyId, String accessKeySecret) throws Exception {
		URL realUrl = new URL(url);
		String accept = "application/json";
		String contentType = "application/json";
		SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		String date = df.format(new Date());
		byte[] bytes = body.getBytes("UTF-8");
		String bodyMd5 = Base64.encodeToString(MessageDigest.getInstance("MD5").digest(bytes), Base64.NO_WRAP);
		String stringToSign = "POST\n" + accept + "\n" + bodyMd5 + "\n" + contentType + "\n" + date + "\n" + realUrl.getFile();
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(accessKeySecret.getBytes("UTF-8"), "HmacSHA1"));
		String signature = Base64.encodeToString(mac.doFinal(stringToSign.getBytes("UTF-8")), Base64.NO_WRAP);

		HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setRequestProperty("Accept", accept);
		conn.setRequestProperty("Content-Type", contentType);
		conn.setRequestProperty("Content-MD5", bodyMd5);
		conn.setRequestProperty("Date", date);
		conn.setRequestProperty("Authorization", "Dataplus " + accessKeyId + ":" + signature);
		OutputStream out = null;
		InputStream in = null;
		try {
			out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while (in != null && (n = in.read(buf)) != -1) {
				result.write(buf, 0, n);
			}
			if (in != null) {
				in.close();
			}
			return result.toString("UTF-8");
		} finally {
			if (out != null) {
				try { out.close(); } catch (Exception ignored) { }
			}
			if (in != null) {
				try { in.close(); } catch (Exception ignored) { }
			}
			conn.disconnect();
		}
	}
}
