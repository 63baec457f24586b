package com.meltevo.cm;

/**
 * Custom permission names used by the chat and push components.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.easemob.chatuidemo.permission.C2D_MESSAGE";
    
    public static final String JPUSH_MESSAGE="com.meltevo.cm.permission.JPUSH_MESSAGE";
  }
}
