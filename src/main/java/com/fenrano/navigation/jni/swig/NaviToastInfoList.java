/*
 * Wraps a native resizable list of toast records and forwards each operation to NaviBusinessJNI
 * together with its pointer. Elements go in through add or set as the native pointers taken from
 * their wrappers, and get returns a fresh wrapper that does not own the native element. Deleting
 * such an element wrapper therefore leaves the list untouched, while delete on the list frees the
 * list only when this wrapper owns it.
 */
package com.fenrano.navigation.jni.swig;

public class NaviToastInfoList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected NaviToastInfoList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(NaviToastInfoList obj) {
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
        NaviBusinessJNI.delete_NaviToastInfoList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public NaviToastInfoList() {
    this(NaviBusinessJNI.new_NaviToastInfoList__SWIG_0(), true);
  }

  /**
   * Starts the list with n elements through the second native constructor; the long count is
   * passed on unchanged.
   */
  public NaviToastInfoList(long n) {
    this(NaviBusinessJNI.new_NaviToastInfoList__SWIG_1(n), true);
  }

  public long size() {
    return NaviBusinessJNI.NaviToastInfoList_size(swigCPtr, this);
  }

  public long capacity() {
    return NaviBusinessJNI.NaviToastInfoList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    NaviBusinessJNI.NaviToastInfoList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return NaviBusinessJNI.NaviToastInfoList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    NaviBusinessJNI.NaviToastInfoList_clear(swigCPtr, this);
  }

  public void add(NaviToastInfo x) {
    // getCPtr turns a null argument into a 0 pointer, and the wrapper itself is passed as well so
    // it stays reachable while the native call runs.
    NaviBusinessJNI.NaviToastInfoList_add(swigCPtr, this, NaviToastInfo.getCPtr(x), x);
  }

  public NaviToastInfo get(int i) {
    return new NaviToastInfo(NaviBusinessJNI.NaviToastInfoList_get(swigCPtr, this, i), false);
  }

  public void set(int i, NaviToastInfo val) {
    NaviBusinessJNI.NaviToastInfoList_set(swigCPtr, this, i, NaviToastInfo.getCPtr(val), val);
  }

}
