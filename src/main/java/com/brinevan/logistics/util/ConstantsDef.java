package com.brinevan.logistics.util;

/**
 * Texts shared by the plugin screens (gas, tyres, maintenance, insurance).
 */
public class ConstantsDef {

	public static final String NET_NOT_CONNECTED = Constants.NET_NOT_CONNECTED;

}
