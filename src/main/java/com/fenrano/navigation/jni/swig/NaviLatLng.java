/*
 * Java handle for a native latitude/longitude record. Each instance holds a native pointer and an
 * ownership flag, and every accessor forwards that pointer plus this object to NaviBusinessJNI.
 */
package com.fenrano.navigation.jni.swig;

public class NaviLatLng {
	  protected transient boolean swigCMemOwn;
	  private transient long swigCPtr;
	  protected NaviLatLng(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    swigCPtr = cPtr;
	  }
	  protected static long getCPtr(NaviLatLng obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }
	  protected void finalize() {
	    delete();
	  }
	  /**
	   * Clearing the flag and zeroing the pointer make repeat calls do nothing, such as finalize
	   * after an explicit delete. A non-owning handle just drops its pointer.
	   */
	  public synchronized void delete() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        NaviBusinessJNI.delete_NaviLatLng(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }
	  public void setLat(double value) {
	    NaviBusinessJNI.NaviLatLng_lat_set(swigCPtr, this, value);
	  }
	  public double getLat() {
	    return NaviBusinessJNI.NaviLatLng_lat_get(swigCPtr, this);
	  }
	  public void setLng(double value) {
	    NaviBusinessJNI.NaviLatLng_lng_set(swigCPtr, this, value);
	  }
	  public double getLng() {
	    return NaviBusinessJNI.NaviLatLng_lng_get(swigCPtr, this);
	  }
	  public NaviLatLng() {
	    this(NaviBusinessJNI.new_NaviLatLng(), true);
	  }
}
