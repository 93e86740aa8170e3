// Stand-in for the native navigation engine's SWIG proxy (a host that can't be had): a location fed to the engine, held in the JNI stand-in's heap.
package com.fenrano.navigation.jni.swig;

public class NaviLocation {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected NaviLocation(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(NaviLocation obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NaviBusinessJNI.delete_NaviLocation(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public NaviLocation() {
    this(NaviBusinessJNI.new_NaviLocation(), true);
  }
}
