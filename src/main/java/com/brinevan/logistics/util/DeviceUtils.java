/*
 * Derives device identifiers and MD5 hex strings. getUniqueId joins the secure Android ID and the
 * build serial with an underscore. toMD5 hashes the string's platform-default bytes and renders
 * each digest byte as two lowercase hex digits.
 */
package com.brinevan.logistics.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @ClassName: DeviceUtils
 * @Description: 获取设备相关全新工具类
 */
public class DeviceUtils {
    public static String getUniqueId(Context context2) {
        String androidID = Settings.Secure.getString(context2.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The two parts keep this order, so the result reads androidID_serial.
        String id = androidID + "_" + Build.SERIAL;
        System.err.println("androidID: " + androidID);
        System.err.println("Build.SERIAL: " + Build.SERIAL);
        return id;
    }
    public static String toMD5(String text) throws NoSuchAlgorithmException{
            //获取摘要器 MessageDigest
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            //通过摘要器对字符串的二进制字节数组进行hash计算
            byte[] digest = messageDigest.digest(text.getBytes());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {   //将每个字节转化为正整数
                // Masking with 0xff turns a signed byte such as -1 into 255, so toHexString gives
                // "ff" rather than eight digits.
                int digestInt = digest[i] & 0xff;
                //转化为16进制字符串
                String hexString = Integer.toHexString(digestInt);
                //只有1位时需要补0
                if (hexString.length() < 2) {
                    sb.append(0);
                }
                sb.append(hexString);
            }
            return sb.toString();
    }
}
