// Stand-in for the native navigation engine's SWIG proxy (a host that can't be had): the order the engine navigates, held in the JNI stand-in's heap.
package com.fenrano.navigation.jni.swig;

public class OrderInfo {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected OrderInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OrderInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NaviBusinessJNI.delete_OrderInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public OrderInfo() {
    this(NaviBusinessJNI.new_OrderInfo(), true);
  }
}
