// Stand-in for the native navigation engine's SWIG proxy (a host that can't be had): a point the route passes, held in the JNI stand-in's heap.
package com.fenrano.navigation.jni.swig;

public class PassPoint {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected PassPoint(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PassPoint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NaviBusinessJNI.delete_PassPoint(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PassPoint() {
    this(NaviBusinessJNI.new_PassPoint(), true);
  }
}
