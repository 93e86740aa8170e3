// Stand-in for the native navigation engine's SWIG proxy (a host that can't be had): a link of the engine's junction (MJO) view, held in the JNI stand-in's heap.
package com.fenrano.navigation.jni.swig;

public class NaviMJOLinkInfo {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected NaviMJOLinkInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(NaviMJOLinkInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NaviBusinessJNI.delete_NaviMJOLinkInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public NaviMJOLinkInfo() {
    this(NaviBusinessJNI.new_NaviMJOLinkInfo(), true);
  }
}
