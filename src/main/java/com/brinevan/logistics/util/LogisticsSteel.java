package com.brinevan.logistics.util;

/** 
 * @ClassName: LogisticsSteel 
 * @Description:  钢铁物流专用工具
 */
public class LogisticsSteel {
	/**
	 * 全局debug开关
	 */
	public static final boolean GLOBAL_DEBUG = false;
}
