/*
 * Wraps a native list of AnalysisLog records. Sizing, capacity, reserve, clear and indexed access
 * are all forwarded through NaviBusinessJNI with the stored address, and elements are passed in as
 * their own native addresses.
 */
package com.fenrano.navigation.jni.swig;

public class AnalysisLogList {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected AnalysisLogList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AnalysisLogList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Releases the native list only when this wrapper owns it; zeroing the address afterward makes
   * repeated calls harmless.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NaviBusinessJNI.delete_AnalysisLogList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public AnalysisLogList() {
    this(NaviBusinessJNI.new_AnalysisLogList__SWIG_0(), true);
  }

  public AnalysisLogList(long n) {
    this(NaviBusinessJNI.new_AnalysisLogList__SWIG_1(n), true);
  }

  public long size() {
    return NaviBusinessJNI.AnalysisLogList_size(swigCPtr, this);
  }

  public long capacity() {
    return NaviBusinessJNI.AnalysisLogList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    NaviBusinessJNI.AnalysisLogList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return NaviBusinessJNI.AnalysisLogList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    NaviBusinessJNI.AnalysisLogList_clear(swigCPtr, this);
  }

  public void add(AnalysisLog x) {
    // A null element is passed as address 0, since getCPtr maps null to 0.
    NaviBusinessJNI.AnalysisLogList_add(swigCPtr, this, AnalysisLog.getCPtr(x), x);
  }

  /**
   * The returned wrapper is built with ownership false, so its delete only clears its own address
   * and leaves the element to the list.
   */
  public AnalysisLog get(int i) {
    return new AnalysisLog(NaviBusinessJNI.AnalysisLogList_get(swigCPtr, this, i), false);
  }

  public void set(int i, AnalysisLog val) {
    NaviBusinessJNI.AnalysisLogList_set(swigCPtr, this, i, AnalysisLog.getCPtr(val), val);
  }

}
