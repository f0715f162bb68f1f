/*
 * Produces MD5 digests as 32 lowercase hex characters. The String overload hashes the
 * platform-default bytes, and both overloads return null if anything throws.
 */
package com.brinevan.logistics.util;

import java.security.MessageDigest;

public class MD5{
	private static final char hexDigits[] = {
			'0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	public static String hexdigest(String s){
		try{
			return hexdigest(s.getBytes());
		}catch (Exception e){
			return null;
		}
	}
	public static String hexdigest(byte[] src){
		try{
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(src);
			byte[] encodedValue = md.digest();
			char cipherText[] = new char[32];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = encodedValue[i];
				// The high nibble comes first, so byte 0xAB yields 'a' then 'b'; the 0x0f mask
				// drops the sign bits that >>> carries down.
				cipherText[k++] = hexDigits[byte0 >>> 4 & 0x0f];
				cipherText[k++] = hexDigits[byte0 & 0x0f];
			}
			return new String(cipherText);
		}catch (Exception e){
			return null;
		}
	}
}
