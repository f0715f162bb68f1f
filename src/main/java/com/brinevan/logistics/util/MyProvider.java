/*
 * Inherits FileProvider behavior unchanged; only the class name differs.
 */
package com.brinevan.logistics.util;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {
}
