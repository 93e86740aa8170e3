// Stand-in for the native navigation engine's SWIG proxy (a host that can't be had): base of the engine's navigation APIs, held in the JNI stand-in's heap.
package com.fenrano.navigation.jni.swig;

public class BaseNaviAPI {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected BaseNaviAPI(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(BaseNaviAPI obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NaviBusinessJNI.delete_BaseNaviAPI(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
