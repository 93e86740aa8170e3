/*
 * Wraps a native key/value record held by address, passing that address and this object through
 * NaviBusinessJNI for each getter and setter.
 */
package com.fenrano.navigation.jni.swig;

public class AnalysisLog {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected AnalysisLog(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AnalysisLog obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native record only when this wrapper owns it, then zeroes the address, so a second
   * call, including the one from finalize, does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NaviBusinessJNI.delete_AnalysisLog(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setKey(String value) {
    NaviBusinessJNI.AnalysisLog_key_set(swigCPtr, this, value);
  }

  public String getKey() {
    return NaviBusinessJNI.AnalysisLog_key_get(swigCPtr, this);
  }

  public void setValue(String value) {
    NaviBusinessJNI.AnalysisLog_value_set(swigCPtr, this, value);
  }

  public String getValue() {
    return NaviBusinessJNI.AnalysisLog_value_get(swigCPtr, this);
  }

  /**
   * Allocates a new native record and takes ownership of it.
   */
  public AnalysisLog() {
    this(NaviBusinessJNI.new_AnalysisLog(), true);
  }

}
