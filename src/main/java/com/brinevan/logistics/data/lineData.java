/*
 * Holds a route's start and end district and city, each as a name and id in public fields. Every
 * field starts as an empty string, so unset parts read "" rather than null.
 */
package com.brinevan.logistics.data;

public class lineData
{
	public String startdistrictName = "";
	public String startdistrictId = "";
	public String startcityName = "";
	public String startcityId = "";
	
	public String enddistrictName = "";
	public String enddistrictId = "";
	public String endcityName = "";
	public String endcityId = "";
}
