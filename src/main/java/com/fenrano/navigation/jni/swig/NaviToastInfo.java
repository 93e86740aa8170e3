/*
 * Holds a pointer to a native toast record with an int type and a String content; each accessor
 * forwards that pointer to NaviBusinessJNI, and delete, also run by the finalizer, frees the
 * record at most once.
 */
package com.fenrano.navigation.jni.swig;

public class NaviToastInfo {
  private transient long swigCPtr;
  /**
   * Set to true only by the public constructor; wrappers handed out by a list's get() are built
   * with false, so deleting them never frees native memory.
   */
  protected transient boolean swigCMemOwn;

  protected NaviToastInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(NaviToastInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NaviBusinessJNI.delete_NaviToastInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setType(int value) {
    NaviBusinessJNI.NaviToastInfo_type_set(swigCPtr, this, value);
  }

  public int getType() {
    return NaviBusinessJNI.NaviToastInfo_type_get(swigCPtr, this);
  }

  public void setContent(String value) {
    NaviBusinessJNI.NaviToastInfo_content_set(swigCPtr, this, value);
  }

  public String getContent() {
    return NaviBusinessJNI.NaviToastInfo_content_get(swigCPtr, this);
  }

  public NaviToastInfo() {
    this(NaviBusinessJNI.new_NaviToastInfo(), true);
  }

}
