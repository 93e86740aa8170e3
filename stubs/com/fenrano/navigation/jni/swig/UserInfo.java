// Stand-in for the native navigation engine's SWIG proxy (a host that can't be had): the user the engine runs for, held in the JNI stand-in's heap.
package com.fenrano.navigation.jni.swig;

public class UserInfo {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected UserInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(UserInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NaviBusinessJNI.delete_UserInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public UserInfo() {
    this(NaviBusinessJNI.new_UserInfo(), true);
  }
}
