/*
 * Extends the NaviLocation wrapper with an integer index, keeping its own native address beside
 * the upcast address that the superclass receives.
 */
package com.fenrano.navigation.jni.swig;

public class BindNaviLocation extends NaviLocation {
  private transient long swigCPtr;

  protected BindNaviLocation(long cPtr, boolean cMemoryOwn) {
    super(NaviBusinessJNI.BindNaviLocation_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(BindNaviLocation obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NaviBusinessJNI.delete_BindNaviLocation(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs the base delete afterward; the inherited ownership flag was already cleared above when
    // this object owned the memory.
    super.delete();
  }

  public void setIndex(int value) {
    NaviBusinessJNI.BindNaviLocation_index_set(swigCPtr, this, value);
  }

  public int getIndex() {
    return NaviBusinessJNI.BindNaviLocation_index_get(swigCPtr, this);
  }

  public BindNaviLocation() {
    this(NaviBusinessJNI.new_BindNaviLocation(), true);
  }

}
