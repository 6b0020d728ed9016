/*
 * Exposes the app's JPUSH_MESSAGE permission name as a string constant.
 */
package com.fenvizo.pay;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.fenvizo.pay.permission.JPUSH_MESSAGE";
  }
}
