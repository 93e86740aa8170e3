/*
 * Wraps a native order-navigation API object built from user info, order info and navigation
 * options; BaseNaviAPI gets the pointer converted by OrderNaviAPI_SWIGUpcast, and this class keeps
 * the derived one, which delete frees through delete_OrderNaviAPI.
 */
package com.fenrano.navigation.jni.swig;

public class OrderNaviAPI extends BaseNaviAPI {
  private transient long swigCPtr;

  protected OrderNaviAPI(long cPtr, boolean cMemoryOwn) {
    super(NaviBusinessJNI.OrderNaviAPI_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OrderNaviAPI obj) {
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
        NaviBusinessJNI.delete_OrderNaviAPI(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public OrderNaviAPI(UserInfo userInfo, OrderInfo orderInfo, NaviOption configOption) {
    // Null arguments become 0 pointers through each getCPtr; the new object is owned, so delete or
    // the finalizer is what frees it.
    this(NaviBusinessJNI.new_OrderNaviAPI(UserInfo.getCPtr(userInfo), userInfo, OrderInfo.getCPtr(orderInfo), orderInfo, NaviOption.getCPtr(configOption), configOption), true);
  }

}
