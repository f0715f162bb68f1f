package com.brinevan.logistics.util;

/**
 * 图片工具（LoadActivity 只声明了这个类型的字段）
 */
public class BitmapUtil {
}
