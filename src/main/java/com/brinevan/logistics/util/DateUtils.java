package com.brinevan.logistics.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 
 * @ClassName: DateUtils 
 * @Description: 日期时间工具类
 */
public class DateUtils {
	public static String DATE_TO_STRING_DETAIAL_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static String DATE_TO_STRING_DETAIAL_PATTERN_1 = "yyyyMMdd";
	private static SimpleDateFormat simpleDateFormat ;
	
	/**
	 * Builds a new formatter from the given pattern on every call.
	 * DATE_TO_STRING_DETAIAL_PATTERN_1 gives eight digits, year, month and day.
	 */
	public static String DateToStringYYYY_MM_DD__HH_MM_SS(Date date,String pattern){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		return simpleDateFormat.format(date);
	}
	
	/**
	 * Accepts only "yyyy-MM-dd HH:mm:ss" text, read in the default time zone. Returns epoch
	 * milliseconds, or 0 for text that does not parse.
	 */
	public static long StringYYYY_MM_DD__HH_MM_SSToLong(String date){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TO_STRING_DETAIAL_PATTERN);
		Date temp = null;
		try {
			temp = simpleDateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
		return temp.getTime();
	}
}
