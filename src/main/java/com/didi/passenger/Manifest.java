/*
 * Holds permission name constants as string fields inside a nested permission class.
 */
package com.didi.passenger;

public final class Manifest {

  /**
   * 权限
   */
  public static final class permission {
    /**
     * 广播发送权限
     */
    public static final String taxis99 = "com.didi.passenger.sdk.login.permission.broadcast.com.taxis99";


  }
}
