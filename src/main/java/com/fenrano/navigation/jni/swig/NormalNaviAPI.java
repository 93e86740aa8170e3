/*
 * Wraps a native normal-navigation API object built from user info and navigation options;
 * BaseNaviAPI receives the pointer converted by NormalNaviAPI_SWIGUpcast, while this class keeps
 * the derived pointer that its delete frees.
 */
package com.fenrano.navigation.jni.swig;

public class NormalNaviAPI extends BaseNaviAPI {
  private transient long swigCPtr;

  protected NormalNaviAPI(long cPtr, boolean cMemoryOwn) {
    super(NaviBusinessJNI.NormalNaviAPI_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(NormalNaviAPI obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NaviBusinessJNI.delete_NormalNaviAPI(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs after ownership was cleared above, so the base class sees swigCMemOwn already false for
    // an object freed here.
    super.delete();
  }

  public NormalNaviAPI(UserInfo userInfo, NaviOption configOption) {
    this(NaviBusinessJNI.new_NormalNaviAPI(UserInfo.getCPtr(userInfo), userInfo, NaviOption.getCPtr(configOption), configOption), true);
  }

}
