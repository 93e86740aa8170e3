/*
 * Wraps a native resizable list of order pass points and forwards every operation to
 * NaviBusinessJNI with its pointer. Points go in by native pointer through add or set, and come
 * out of get as new wrappers that do not own the native element. Only delete on an owning list
 * frees the native list, and it does so at most once.
 */
package com.fenrano.navigation.jni.swig;

public class OrderPassPointList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected OrderPassPointList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OrderPassPointList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that an explicit call and the finalizer cannot both reach the native free;
   * zeroing the pointer turns any later call into a no-op.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NaviBusinessJNI.delete_OrderPassPointList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public OrderPassPointList() {
    this(NaviBusinessJNI.new_OrderPassPointList__SWIG_0(), true);
  }

  public OrderPassPointList(long n) {
    this(NaviBusinessJNI.new_OrderPassPointList__SWIG_1(n), true);
  }

  public long size() {
    return NaviBusinessJNI.OrderPassPointList_size(swigCPtr, this);
  }

  public long capacity() {
    return NaviBusinessJNI.OrderPassPointList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    NaviBusinessJNI.OrderPassPointList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return NaviBusinessJNI.OrderPassPointList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    NaviBusinessJNI.OrderPassPointList_clear(swigCPtr, this);
  }

  public void add(OrderPassPoint x) {
    NaviBusinessJNI.OrderPassPointList_add(swigCPtr, this, OrderPassPoint.getCPtr(x), x);
  }

  public OrderPassPoint get(int i) {
    // The false flag means this wrapper never frees the element; each call builds a new wrapper,
    // so two calls with the same index return distinct Java objects.
    return new OrderPassPoint(NaviBusinessJNI.OrderPassPointList_get(swigCPtr, this, i), false);
  }

  public void set(int i, OrderPassPoint val) {
    NaviBusinessJNI.OrderPassPointList_set(swigCPtr, this, i, OrderPassPoint.getCPtr(val), val);
  }

}
