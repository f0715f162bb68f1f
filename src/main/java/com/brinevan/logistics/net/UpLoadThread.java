/*
 * Uploads one or more local files to a URL as multipart/form-data over HttpURLConnection on a
 * background thread, and reports the server's reply to a Handler. The constructor chosen decides
 * the path in run(). A non-empty path list sends every regular file as its own part in one
 * request. Otherwise the single path, if it names a regular file, is sent as one part named
 * "file". Both paths read the reply from the error stream when the status is 400 or above, parse
 * it as BaseData only on 200, and close their streams in finally.
 */
package com.brinevan.logistics.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.util.Tools;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Sends files as a multipart POST with the fixed boundary "*****". On a 200 status whose result is
 * "true", it sends what=6 with the raw JSON. Otherwise it sends what=7. An exception in either
 * path sends what=7 with the exception text.
 */
public class UpLoadThread extends Thread {

	private Handler mHandler;
	private String sourceFileUri, mUrl;
	/**
	 * Parallel lists: when the name list is non-empty, the part at index i takes its name from
	 * entry i, so it must hold at least as many entries as the path list.
	 */
	private List<String> surceFileUris, surceFileNameUris;

	/**
	 * run() takes the single-file branch only when no path list was given, which is the case for
	 * this constructor.
	 */
	public UpLoadThread(String ffilePath, String fUrl, Handler fHandler) {

		sourceFileUri = ffilePath;
		mUrl = fUrl;
		mHandler = fHandler;
		Log.d("UpLoadThread", mUrl);
	}

	public UpLoadThread(List<String> ffilePaths, String fUrl, Handler fHandler) {

		surceFileUris = ffilePaths;
		mUrl = fUrl;
		mHandler = fHandler;
		Log.d("UpLoadThread", mUrl);
	}
	
	/**
	 * Each entry of fFileNames becomes both the form field name and the filename of the matching
	 * part, instead of a name taken from the path.
	 */
	public UpLoadThread(List<String> ffilePaths, List<String> fFileNames,
			String fUrl, Handler fHandler) {

		surceFileUris = ffilePaths;
		surceFileNameUris = fFileNames;
		mUrl = fUrl;
		mHandler = fHandler;
		Log.d("UpLoadThread", mUrl);
	}

	@Override
	public void run() {
		super.run();

		// ------------------------多文件上传---------------------------
		if (surceFileUris != null && surceFileUris.size() > 0) {
			DataOutputStream dos = null;
			FileInputStream fileInputStream = null;
			BufferedReader reader = null;

			try {
				
			URL url = new URL(Tools.asciiUrl(mUrl));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			// All parts share this one connection and boundary, so the closing delimiter is
			// written once, after the loop.
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + "*****");
			dos = new DataOutputStream(conn.getOutputStream());

			for (int i = 0; i < surceFileUris.size(); ++i) {

				String sourceFileUri = surceFileUris.get(i);
				File sourceFile = new File(sourceFileUri);

				// Paths that are not regular files are skipped without a part or a message, so the
				// request may end with no parts at all.
				if (sourceFile.isFile()) {

					String end = "\r\n";
					String twoHyphens = "--";
					String boundary = "*****";
					// When the path contains no "//", lastIndexOf returns -1 and the whole path
					// becomes the name; e.g. "/sdcard/a.jpg" is used as is.
					String sourceFileName = sourceFileUri.substring(sourceFileUri.lastIndexOf("//") + 1);

					dos.writeBytes(twoHyphens + boundary + end);
					if (surceFileNameUris != null
							&& surceFileNameUris.size() > 0) {
						dos.writeBytes("Content-Disposition: form-data; name=\""
								+ surceFileNameUris.get(i)
								+ "\";filename=\""
								+ surceFileNameUris.get(i) + "\"" + end);
					} else {
						dos.writeBytes("Content-Disposition: form-data; name=\""
								+ sourceFileName
								+ "\";filename=\""
								+ sourceFileName + "\"" + end);
					}
					dos.writeBytes(end);

					fileInputStream = new FileInputStream(sourceFile);

					int bytesAvailable = fileInputStream.available();

					// create a buffer of maximum size
					int maxBufferSize = 1024 * 1024; // 一次最多读取1M
					// available() sizes the buffer, capped at 1 MB: a 3 MB file gets a 1 MB buffer
					// and is copied in several reads, while a 200 KB file gets a 200 KB buffer.
					byte[] buffer = new byte[Math.min(bytesAvailable,
							maxBufferSize)];

					int bytesRead = 0;

					// a zero-length buffer (empty file) reads 0, so stop on anything but a positive count
					while ((bytesRead = fileInputStream.read(buffer)) > 0) 
					{
						dos.write(buffer, 0, bytesRead);

					}
					dos.writeBytes(end);
					// Each file's stream is closed here because the variable is reassigned for the
					// next file; finally only sees the last one.
					fileInputStream.close();
				}
			}
			dos.writeBytes("--" + "*****" + "--" + "\r\n");
			dos.flush();
			
		String responseMsg = null;
		int code = 0;
		// getResponseCode() completes the request and waits for the server's status; a status of
		// 400 or more selects the error stream below.
		code = conn.getResponseCode();
		String responseMessage = conn.getResponseMessage();
		System.out.println("UpLoadThread ... url=" + mUrl);
		System.out.println("HTTP Response is : " + responseMessage+"--"+code);
		byte[] data;
		
			data = Tools.readStream(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
			responseMsg = new String(data, "UTF-8");
			System.out.println("UpLoadThread ... onResponse() response="
					+ responseMsg);

			Log.d(UpLoadThread.class.getSimpleName(), responseMsg);

			Message message = new Message();
			// Only status 200 is parsed; any other status passes the raw body text on as what=7.
			if (code == 200) {
				BaseData data2 = new Gson().fromJson(responseMsg,
						BaseData.class);
				if ("true".equals(data2.getResult())) {
					message.what = 6;
					message.obj = responseMsg;
					mHandler.sendMessage(message);
					
					// The Handler has already been notified; re-reading the bytes line by line
					// only feeds the log line, and it drops line breaks.
					reader = new BufferedReader(new InputStreamReader(
							new ByteArrayInputStream(data)));
					StringBuffer sb = new StringBuffer();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					System.out.println("respose ... onResponse() response=" + sb.toString());
				}else{
					message.what = 7;
					message.obj = data2.getErrorstr();
					mHandler.sendMessage(message);
				}
			} else {
				message.what = 7;
				message.obj = responseMsg;
				mHandler.sendMessage(message);
			}

		} catch (Exception e) {
			Message message = new Message();
			message.what = 7;
			// e.toString() gives the exception class plus its message, which the Handler receives
			// as the error text.
			message.obj = e.toString();
			mHandler.sendMessage(message);
		} finally {
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
				if (dos != null) {
					dos.flush();
					dos.close();
				}
				if(reader != null){
					reader.close();
				}
			}catch(IOException e){
				e.printStackTrace();
			}
		
		}

		} else { // ------------------------单文件上传---------------------------

			// The list constructors leave sourceFileUri null, and a missing or non-regular file
			// also ends run() with no message to the Handler.
			File sourceFile = sourceFileUri == null ? null : new File(sourceFileUri);
			if (sourceFile != null && sourceFile.isFile()) {
				FileInputStream fileInputStream = null;
				DataOutputStream dos = null;
				BufferedReader reader = null;
		
				try {
					fileInputStream = new FileInputStream(sourceFile);
		
					URL url = new URL(Tools.asciiUrl(mUrl));
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod("POST"); // Post方式
					conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
					// The part is always named "file" with filename "img.jpg", whatever the source
					// path; the same filename is also sent as an uploaded_file request header.
					conn.setRequestProperty("Content-Type","multipart/form-data;boundary=" + "*****");
					conn.setRequestProperty("uploaded_file", "img.jpg");
					
					String end = "\r\n";
					String twoHyphens = "--";
					String boundary = "*****";
		
					dos = new DataOutputStream(conn.getOutputStream());
		
					dos.writeBytes(twoHyphens + boundary + end);
					dos.writeBytes("Content-Disposition: form-data; name=\"file\";"
									+ "filename=\"" + "img.jpg" + "\"" + end);
					dos.writeBytes(end);
		
					int bytesAvailable = fileInputStream.available();
					int maxBufferSize = 1024 * 1024;// 一次最多读取1M
					int bufferSize = Math.min(bytesAvailable, maxBufferSize);
					byte[] buffer = new byte[bufferSize];
		
					// Each pass resizes the read to what available() reports, capped at 1 MB: a
					// 1.5 MB file reads 1 MB, then 0.5 MB, then a zero-length read returns 0 and
					// ends the loop.
					int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
					while (bytesRead > 0) {
						dos.write(buffer, 0, bufferSize);
						bytesAvailable = fileInputStream.available();
						bufferSize = Math.min(bytesAvailable, maxBufferSize);
						bytesRead = fileInputStream.read(buffer, 0, bufferSize);
					}
					dos.writeBytes(end);
					// The closing delimiter ends the body before the response is requested.
					dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
					
		
					String responseMsg = null;
					int code;
					
						code = conn.getResponseCode();
					
					String responseMessage = conn.getResponseMessage();
					System.out.println("single UpLoadThread ... url=" + mUrl);
					System.out.println("single UpLoad HTTP Response is : "+ responseMessage+"--"+code);
					byte[] data = Tools.readStream(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
					responseMsg = new String(data, "UTF-8");
					System.out.println("single UpLoadThread ... onResponse() response=" + responseMsg);
					
					Message message = new Message();
					if (code == 200) {
						BaseData data2 = new Gson().fromJson(responseMsg,BaseData.class);
						if ("true".equals(data2.getResult())) {
							message.what = 6;
							message.obj = responseMsg;
							mHandler.sendMessage(message);
							
							reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data)));
							StringBuffer sb = new StringBuffer();
							String line = null;
							while ((line = reader.readLine()) != null) {
								sb.append(line);
							}
							System.out.println("respose ... onResponse() response=" + sb.toString());
						}else{
							message.what = 7;
							message.obj = data2.getErrorstr();
							mHandler.sendMessage(message);
						}
					} else {
						message.what = 7;
						message.obj = responseMsg;
						mHandler.sendMessage(message);
					}
				
				} catch (Exception e) {
					Message message = new Message();
					message.what = 7;
					message.obj = e.toString();
					mHandler.sendMessage(message);
				} finally {
					try {
						if (fileInputStream != null) {
							fileInputStream.close();
						}
						// Streams are closed in finally on every outcome; an IOException while
						// closing is only printed, since the Handler has already received its
						// message.
						if (dos != null) {
							dos.flush();
							dos.close();
						}
						if(reader != null){
							reader.close();
						}
					}catch(IOException e){
						e.printStackTrace();
					}
					
				}
			}
		}
	}
}
