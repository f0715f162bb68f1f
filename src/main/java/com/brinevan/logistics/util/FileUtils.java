/*
 * Manages a log directory tree on external storage and reads asset text. init creates the ygw,
 * logistics and log folders one level at a time. writeLog stamps a message with the current time
 * and appends it through write to a per-day file in the log folder. getJson returns an asset's
 * content as one string.
 */
package com.brinevan.logistics.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Date;

/** 
 * @ClassName: FileUtils 
 * @Description: 文件读取
 */
public class FileUtils {
	private static String SD_CARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
	private static String BASE_PATH = SD_CARD_DIR + "/ygw";
	private static String APP_PAth = BASE_PATH + "/logistics";
	private static String LOG_PATH = APP_PAth + "/log";
	
	/**
	 * mkdir makes only one level, so each parent must exist first; the three checks therefore run
	 * from outermost to innermost, and a failed mkdir is not reported.
	 */
	public static void init(){
		File temp = new File(BASE_PATH);
		if(!temp.exists()){
			temp.mkdir();
		}
		temp = new File(APP_PAth);
		if(!temp.exists()){
			temp.mkdir();
		}
		
		temp = new File(LOG_PATH);
		if(!temp.exists()){
			temp.mkdir();
		}
	}
	
	/**
	 * 读取assets中的文件内容
	 * @param file assets中的文件名
	 */
	public static String getJson(String file,Context context) {  
		StringBuilder jsonsb = new StringBuilder();  
		BufferedReader bis = null;
		try {  
			AssetManager am = context.getAssets();  
			bis = new BufferedReader(  
					new InputStreamReader(am.open(file)));  
			String line = null;  
			// Line breaks are dropped, so lines are joined directly. After an IOException the text
			// read so far, possibly empty, is returned.
			while ((line = bis.readLine()) != null)  
				jsonsb.append(line);  
		} catch (IOException e) {  
			e.printStackTrace();  
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}  
		return jsonsb.toString();  
	} 
	
	 /** 
     *  
     * @param path 保存路径  
     * @param fileName 文件名  
     * @param content 写入内容  
     * @discription: 保存连续的记录内容  
     */  
    private static void write(String path, String fileName, String content) {  
    	File tempFile = new File(path,fileName);
    	RandomAccessFile raf = null;  
        try {  
        		if(!tempFile.exists()){
        			tempFile.createNewFile();
        		}
        	
            raf = new RandomAccessFile(path + "/" + fileName, "rw");  
            raf.seek(raf.length()); // 将指针移到最后，接着追加数据  
            // writeUTF puts a two-byte length before the modified UTF-8 text, so each record in
            // the file is length-prefixed rather than plain text.
            raf.writeUTF(content + "\r\n");  
        } catch (IOException e) {  
            e.printStackTrace();  
        } finally {  
            if (raf != null) {  
                try {  
                    raf.close();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  
            }  
        }  
    } 
    
    public static void writeLog(String msg){
    	// The file name uses yyyyMMdd, so every message of one day lands in the same file, while
    	// each record carries a timestamp to the second.
    	String logFileName = "log_" + DateUtils.DateToStringYYYY_MM_DD__HH_MM_SS(new Date(), DateUtils.DATE_TO_STRING_DETAIAL_PATTERN_1) + ".txt";
    	String logContent = DateUtils.DateToStringYYYY_MM_DD__HH_MM_SS(new Date(), DateUtils.DATE_TO_STRING_DETAIAL_PATTERN) + "|" + msg; 
    	write(LOG_PATH, logFileName, logContent);
    }
}
