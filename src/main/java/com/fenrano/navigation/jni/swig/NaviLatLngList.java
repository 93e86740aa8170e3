/*
 * Java handle for a native list of NaviLatLng values, which is sized, grown and edited through
 * NaviBusinessJNI calls that take the list's native pointer. Instances built by the public
 * constructors own that native list and release it in delete() or finalize(). Elements go in as
 * their own native pointers and come back as non-owning NaviLatLng handles.
 */
package com.fenrano.navigation.jni.swig;

public class NaviLatLngList {
	  protected transient boolean swigCMemOwn;
	  private transient long swigCPtr;
	  protected NaviLatLngList(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    swigCPtr = cPtr;
	  }
	  protected static long getCPtr(NaviLatLngList obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }
	  protected void finalize() {
	    delete();
	  }
	  public synchronized void delete() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        NaviBusinessJNI.delete_NaviLatLngList(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }
	  public NaviLatLngList() {
	    this(NaviBusinessJNI.new_NaviLatLngList__SWIG_0(), true);
	  }
	  public NaviLatLngList(long capacity) {
	    this(NaviBusinessJNI.new_NaviLatLngList__SWIG_1(capacity), true);
	  }
	  public long size() {
	    return NaviBusinessJNI.NaviLatLngList_size(swigCPtr, this);
	  }
	  public long capacity() {
	    return NaviBusinessJNI.NaviLatLngList_capacity(swigCPtr, this);
	  }
	  public void reserve(long n) {
	    NaviBusinessJNI.NaviLatLngList_reserve(swigCPtr, this, n);
	  }
	  public boolean isEmpty() {
	    return NaviBusinessJNI.NaviLatLngList_isEmpty(swigCPtr, this);
	  }
	  public void clear() {
	    NaviBusinessJNI.NaviLatLngList_clear(swigCPtr, this);
	  }
	  /**
	   * A null element is passed as pointer 0 through NaviLatLng.getCPtr. The Java object is also
	   * passed, so it stays reachable for the length of the native call.
	   */
	  public void add(NaviLatLng x) {
	    NaviBusinessJNI.NaviLatLngList_add(swigCPtr, this, NaviLatLng.getCPtr(x), x);
	  }
	  public NaviLatLng get(int i) {
		  //返回的对象不持有原生内存，由列表管理
		  return new NaviLatLng(NaviBusinessJNI.NaviLatLngList_get(swigCPtr, this, i), false);
	  }
	  public void set(int i, NaviLatLng val) {
	    NaviBusinessJNI.NaviLatLngList_set(swigCPtr, this, i, NaviLatLng.getCPtr(val), val);
	  }

}
