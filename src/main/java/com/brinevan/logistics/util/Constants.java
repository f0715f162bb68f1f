package com.brinevan.logistics.util;

/**
 * Fixed texts that request threads and screens put into handler messages.
 */
public class Constants {

	/** 请求失败或超时 */
	public static final String CONN_TIMEOUT = "连接超时，请稍后再试";

	/** 无网络 */
	public static final String NET_NOT_CONNECTED = "网络未连接，请连接网络";
}
