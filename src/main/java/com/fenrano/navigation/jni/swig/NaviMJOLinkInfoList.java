/*
 * Holds a native list of NaviMJOLinkInfo records and exposes its sizing, reading and writing
 * through NaviBusinessJNI, passing the stored native pointer together with this object. delete()
 * must be the last call, because afterward the pointer is 0 and any further call hands 0 to native
 * code.
 */
package com.fenrano.navigation.jni.swig;

public class NaviMJOLinkInfoList {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  protected NaviMJOLinkInfoList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  protected static long getCPtr(NaviMJOLinkInfoList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  protected void finalize() {
    delete();
  }
  /**
   * Synchronized so that an explicit call and finalize cannot both see the owning flag set.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NaviBusinessJNI.delete_NaviMJOLinkInfoList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  public NaviMJOLinkInfoList() {
    this(NaviBusinessJNI.new_NaviMJOLinkInfoList__SWIG_0(), true);
  }
  public NaviMJOLinkInfoList(long capacity) {
    this(NaviBusinessJNI.new_NaviMJOLinkInfoList__SWIG_1(capacity), true);
  }
  public long size() {
    return NaviBusinessJNI.NaviMJOLinkInfoList_size(swigCPtr, this);
  }
  public long capacity() {
    return NaviBusinessJNI.NaviMJOLinkInfoList_capacity(swigCPtr, this);
  }
  public void reserve(long n) {
    NaviBusinessJNI.NaviMJOLinkInfoList_reserve(swigCPtr, this, n);
  }
  public boolean isEmpty() {
    return NaviBusinessJNI.NaviMJOLinkInfoList_isEmpty(swigCPtr, this);
  }
  public void clear() {
    NaviBusinessJNI.NaviMJOLinkInfoList_clear(swigCPtr, this);
  }
  public void add(NaviMJOLinkInfo x) {
    NaviBusinessJNI.NaviMJOLinkInfoList_add(swigCPtr, this, NaviMJOLinkInfo.getCPtr(x), x);
  }
  /**
   * Each call builds a fresh wrapper, so two get(i) calls never return the same Java object;
   * compare contents, not references.
   */
  public NaviMJOLinkInfo get(int i) {
	//返回的对象不持有原生内存，由列表管理
    return new NaviMJOLinkInfo(NaviBusinessJNI.NaviMJOLinkInfoList_get(swigCPtr, this, i), false);
  }
  public void set(int i, NaviMJOLinkInfo val) {
    NaviBusinessJNI.NaviMJOLinkInfoList_set(swigCPtr, this, i, NaviMJOLinkInfo.getCPtr(val), val);
  }
}
