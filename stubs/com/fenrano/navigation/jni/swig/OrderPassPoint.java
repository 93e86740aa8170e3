// Stand-in for the native navigation engine's SWIG proxy (a host that can't be had): a pass point of an order, held in the JNI stand-in's heap.
package com.fenrano.navigation.jni.swig;

public class OrderPassPoint {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected OrderPassPoint(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OrderPassPoint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NaviBusinessJNI.delete_OrderPassPoint(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public OrderPassPoint() {
    this(NaviBusinessJNI.new_OrderPassPoint(), true);
  }
}
