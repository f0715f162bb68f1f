package com.brinevan.logistics.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：相册地址转文件路径、压缩、拍照保存文件
 */
public class PicUtils {

	/**
	 * 相册返回的 Uri 转成文件绝对路径
	 */
	public static String getPath(Uri uri, Context context) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	public static String getPath(Context context, Uri uri) {
		return getPath(uri, context);
	}

	/**
	 * 压缩图片（边长不超过1024）写到 targetPath，返回 targetPath
	 */
	public static String compressImage(String filePath, String targetPath, int quality)
			throws FileNotFoundException {
		Bitmap bm = compressImageTake(filePath, targetPath, quality);
		if (bm != null) {
			bm.recycle();
		}
		return targetPath;
	}

	/**
	 * 压缩图片写到 targetPath，返回压缩后的图片
	 */
	public static Bitmap compressImageTake(String filePath, String targetPath, int quality)
			throws FileNotFoundException {
		if (filePath == null || !new File(filePath).exists()) {
			throw new FileNotFoundException(String.valueOf(filePath));
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		int width = options.outWidth;
		int height = options.outHeight;
		while (width > 1024 || height > 1024) {
			width /= 2;
			height /= 2;
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		Bitmap bm = BitmapFactory.decodeFile(filePath, options);
		if (bm == null) {
			return null;
		}
		File out = new File(targetPath);
		if (out.getParentFile() != null) {
			out.getParentFile().mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(out);
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, quality, fos);
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bm;
	}

	/**
	 * 拍照图片保存的文件；isPic 为 true 时放在 pictures 目录下
	 */
	public static File getSaveFile(Context context, String name, boolean isPic) {
		File dir = isPic ? new File(context.getFilesDir(), "pictures") : context.getFilesDir();
		dir.mkdirs();
		return new File(dir, name);
	}
}
