/*
 * Exposes a single custom permission name as a compile-time string constant.
 */
package com.dorvatra.driversec.activity;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE="com.dorvatra.driversec.activity.permission.JPUSH_MESSAGE";
  }
}
