/*
 * Holds the app's custom JPUSH_MESSAGE permission name as one string constant.
 */
package com.raldeno.miceaide;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.raldeno.miceaide.permission.JPUSH_MESSAGE";
  }
}
