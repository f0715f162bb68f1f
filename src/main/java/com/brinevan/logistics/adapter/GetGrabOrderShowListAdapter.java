/*
 * Declares a public class with no fields or methods, so it has no behavior.
 */
package com.brinevan.logistics.adapter;

public class GetGrabOrderShowListAdapter {

}
