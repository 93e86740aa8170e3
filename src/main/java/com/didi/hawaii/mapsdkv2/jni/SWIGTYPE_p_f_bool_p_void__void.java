/*
 * Holds a native address as an opaque long handle and has no behavior of its own.
 */
package com.didi.hawaii.mapsdkv2.jni;

public class SWIGTYPE_p_f_bool_p_void__void {
  private transient long swigCPtr;

  protected SWIGTYPE_p_f_bool_p_void__void(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_f_bool_p_void__void() {
    swigCPtr = 0;
  }

  /**
   * A null wrapper maps to address 0.
   */
  protected static long getCPtr(SWIGTYPE_p_f_bool_p_void__void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
