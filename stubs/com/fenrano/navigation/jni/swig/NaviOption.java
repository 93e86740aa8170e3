// Stand-in for the native navigation engine's SWIG proxy (a host that can't be had): the engine's options, held in the JNI stand-in's heap.
package com.fenrano.navigation.jni.swig;

public class NaviOption {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected NaviOption(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(NaviOption obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NaviBusinessJNI.delete_NaviOption(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public NaviOption() {
    this(NaviBusinessJNI.new_NaviOption(), true);
  }
}
