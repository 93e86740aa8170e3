/*
 * Wraps a native list of NaviLocation entries behind a pointer and an ownership flag, and forwards
 * each query and edit to the matching NaviBusinessJNI function. The public constructors build an
 * owning list, optionally with a starting capacity. The protected one adopts an existing pointer
 * with whatever ownership the caller states.
 */
package com.fenrano.navigation.jni.swig;

public class NaviLocationList {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  protected NaviLocationList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  protected static long getCPtr(NaviLocationList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  protected void finalize() {
    delete();
  }
  /**
   * Only an owning handle triggers the native delete. Resetting the flag before that call and the
   * pointer after it keep a later finalize() from deleting twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NaviBusinessJNI.delete_NaviLocationList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  public NaviLocationList() {
    this(NaviBusinessJNI.new_NaviLocationList__SWIG_0(), true);
  }
  public NaviLocationList(long capacity) {
    this(NaviBusinessJNI.new_NaviLocationList__SWIG_1(capacity), true);
  }
  public long size() {
    return NaviBusinessJNI.NaviLocationList_size(swigCPtr, this);
  }
  public long capacity() {
    return NaviBusinessJNI.NaviLocationList_capacity(swigCPtr, this);
  }
  public void reserve(long n) {
    NaviBusinessJNI.NaviLocationList_reserve(swigCPtr, this, n);
  }
  public boolean isEmpty() {
    return NaviBusinessJNI.NaviLocationList_isEmpty(swigCPtr, this);
  }
  public void clear() {
    NaviBusinessJNI.NaviLocationList_clear(swigCPtr, this);
  }
  public void add(NaviLocation x) {
    NaviBusinessJNI.NaviLocationList_add(swigCPtr, this, NaviLocation.getCPtr(x), x);
  }
  public NaviLocation get(int i) {
	//返回的对象不持有原生内存，由列表管理
    return new NaviLocation(NaviBusinessJNI.NaviLocationList_get(swigCPtr, this, i), false);
  }
  public void set(int i, NaviLocation val) {
    NaviBusinessJNI.NaviLocationList_set(swigCPtr, this, i, NaviLocation.getCPtr(val), val);
  }
}
