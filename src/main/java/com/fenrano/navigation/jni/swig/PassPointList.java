/*
 * Wraps a native resizable list of pass points and forwards each operation to NaviBusinessJNI
 * along with its pointer. Points go in by native pointer through add or set, and get returns a new
 * wrapper that does not own the element. delete frees the native list only when this wrapper owns
 * it, and at most once.
 */
package com.fenrano.navigation.jni.swig;

public class PassPointList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PassPointList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PassPointList obj) {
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
        NaviBusinessJNI.delete_PassPointList(swigCPtr);
      }
      // Reset even when not owned, so a borrowed wrapper is detached without freeing anything.
      swigCPtr = 0;
    }
  }

  public PassPointList() {
    this(NaviBusinessJNI.new_PassPointList__SWIG_0(), true);
  }

  public PassPointList(long n) {
    this(NaviBusinessJNI.new_PassPointList__SWIG_1(n), true);
  }

  public long size() {
    return NaviBusinessJNI.PassPointList_size(swigCPtr, this);
  }

  public long capacity() {
    return NaviBusinessJNI.PassPointList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    NaviBusinessJNI.PassPointList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return NaviBusinessJNI.PassPointList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    NaviBusinessJNI.PassPointList_clear(swigCPtr, this);
  }

  public void add(PassPoint x) {
    NaviBusinessJNI.PassPointList_add(swigCPtr, this, PassPoint.getCPtr(x), x);
  }

  public PassPoint get(int i) {
    return new PassPoint(NaviBusinessJNI.PassPointList_get(swigCPtr, this, i), false);
  }

  public void set(int i, PassPoint val) {
    // Nothing is copied on the Java side; only the pointer of val goes to native code, with val
    // passed along so it stays reachable during the call.
    NaviBusinessJNI.PassPointList_set(swigCPtr, this, i, PassPoint.getCPtr(val), val);
  }

}
