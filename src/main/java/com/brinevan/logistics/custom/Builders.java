/*
 * Subclass of the platform AlertDialog.Builder that adds nothing; its constructor only passes the
 * context up.
 */
package com.brinevan.logistics.custom;

import android.app.AlertDialog;
import android.content.Context;

public class Builders extends AlertDialog.Builder {

	public Builders(Context context) {
		super(context);
	}
}
