// Stand-in for the native navigation engine's JNI binding (a host that can't be had): instead of C++
// objects, a small heap of Java objects keyed by pointer: structs keep their fields, vectors their
// element pointers. The navigation APIs are created but compute nothing.
package com.fenrano.navigation.jni.swig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NaviBusinessJNI {
    private static final Map<Long, Object> HEAP = new HashMap<>();
    private static long next = 1;

    private NaviBusinessJNI() {
    }

    private static synchronized long alloc(Object o) {
        long p = next++;
        HEAP.put(p, o);
        return p;
    }

    /**
     * Freeing a pointer that is unknown or already freed does nothing here, whereas deleting the
     * same native object twice in C++ is undefined behaviour.
     */
    private static synchronized void free(long p) {
        HEAP.remove(p);
    }

    /** Number of live native objects (for checks of ownership). */
    static synchronized int liveObjects() {
        return HEAP.size();
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, Object> struct(long p) {
        // A pointer of the wrong kind, or one already freed, throws IllegalStateException here,
        // while a JNI binding casts the raw pointer without any check.
        Object o = HEAP.get(p);
        if (!(o instanceof Map)) {
            throw new IllegalStateException("no native struct at " + p);
        }
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static synchronized ArrayList<Long> vector(long p) {
        // As with struct, a pointer that is not a live vector throws here instead of being cast
        // blindly.
        Object o = HEAP.get(p);
        if (!(o instanceof ArrayList)) {
            throw new IllegalStateException("no native vector at " + p);
        }
        return (ArrayList<Long>) o;
    }

    private static long newStruct() {
        return alloc(new HashMap<String, Object>());
    }

    public static long new_AnalysisLog() {
        return newStruct();
    }

    public static void delete_AnalysisLog(long p) {
        free(p);
    }

    public static long new_BindNaviLocation() {
        return newStruct();
    }

    public static void delete_BindNaviLocation(long p) {
        free(p);
    }

    public static long new_NaviLatLng() {
        return newStruct();
    }

    public static void delete_NaviLatLng(long p) {
        free(p);
    }

    public static long new_NaviToastInfo() {
        return newStruct();
    }

    public static void delete_NaviToastInfo(long p) {
        free(p);
    }

    public static long new_NaviLocation() {
        return newStruct();
    }

    public static void delete_NaviLocation(long p) {
        free(p);
    }

    public static long new_NaviMJOLinkInfo() {
        return newStruct();
    }

    public static void delete_NaviMJOLinkInfo(long p) {
        free(p);
    }

    public static long new_PassPoint() {
        return newStruct();
    }

    public static void delete_PassPoint(long p) {
        free(p);
    }

    public static long new_OrderPassPoint() {
        return newStruct();
    }

    public static void delete_OrderPassPoint(long p) {
        free(p);
    }

    public static long BindNaviLocation_SWIGUpcast(long p) {
        return p;
    }

    public static long NormalNaviAPI_SWIGUpcast(long p) {
        return p;
    }

    public static long OrderNaviAPI_SWIGUpcast(long p) {
        return p;
    }

    public static long new_NormalNaviAPI(long userInfo, UserInfo u, long option, NaviOption o) {
        long p = newStruct();
        struct(p).put("userInfo", userInfo);
        struct(p).put("option", option);
        return p;
    }

    public static void delete_NormalNaviAPI(long p) {
        free(p);
    }

    public static long new_OrderNaviAPI(long userInfo, UserInfo u, long orderInfo, OrderInfo oi, long option, NaviOption o) {
        long p = newStruct();
        struct(p).put("userInfo", userInfo);
        struct(p).put("orderInfo", orderInfo);
        struct(p).put("option", option);
        return p;
    }

    public static void delete_OrderNaviAPI(long p) {
        free(p);
    }

    public static void AnalysisLog_key_set(long p, AnalysisLog self, String value) {
        struct(p).put("key", value);
    }

    public static String AnalysisLog_key_get(long p, AnalysisLog self) {
        Object v = struct(p).get("key");
        return v == null ? null : (String) v;
    }

    public static void AnalysisLog_value_set(long p, AnalysisLog self, String value) {
        struct(p).put("value", value);
    }

    public static String AnalysisLog_value_get(long p, AnalysisLog self) {
        Object v = struct(p).get("value");
        return v == null ? null : (String) v;
    }

    public static void BindNaviLocation_index_set(long p, BindNaviLocation self, int value) {
        struct(p).put("index", value);
    }

    public static int BindNaviLocation_index_get(long p, BindNaviLocation self) {
        Object v = struct(p).get("index");
        return v == null ? 0 : (Integer) v;
    }

    public static void NaviLatLng_lat_set(long p, NaviLatLng self, double value) {
        struct(p).put("lat", value);
    }

    public static double NaviLatLng_lat_get(long p, NaviLatLng self) {
        Object v = struct(p).get("lat");
        return v == null ? 0d : (Double) v;
    }

    public static void NaviLatLng_lng_set(long p, NaviLatLng self, double value) {
        struct(p).put("lng", value);
    }

    public static double NaviLatLng_lng_get(long p, NaviLatLng self) {
        Object v = struct(p).get("lng");
        return v == null ? 0d : (Double) v;
    }

    public static void NaviToastInfo_type_set(long p, NaviToastInfo self, int value) {
        struct(p).put("type", value);
    }

    public static int NaviToastInfo_type_get(long p, NaviToastInfo self) {
        Object v = struct(p).get("type");
        return v == null ? 0 : (Integer) v;
    }

    public static void NaviToastInfo_content_set(long p, NaviToastInfo self, String value) {
        struct(p).put("content", value);
    }

    public static String NaviToastInfo_content_get(long p, NaviToastInfo self) {
        Object v = struct(p).get("content");
        return v == null ? null : (String) v;
    }

    public static long new_AnalysisLogList__SWIG_0() {
        return alloc(new ArrayList<Long>());
    }

    public static long new_AnalysisLogList__SWIG_1(long n) {
        ArrayList<Long> v = new ArrayList<>();
        for (long i = 0; i < n; i++) {
            v.add(newStruct());
        }
        return alloc(v);
    }

    /**
     * Only the list is freed: the structs made by new_AnalysisLogList__SWIG_1, or added to the
     * list, stay in HEAP and count in liveObjects. Destroying a std::vector also destroys its
     * elements.
     */
    public static void delete_AnalysisLogList(long p) {
        free(p);
    }

    public static long AnalysisLogList_size(long p, AnalysisLogList self) {
        return vector(p).size();
    }

    /**
     * This gives the size, not std::vector's capacity. For example, after reserve(10) on an empty
     * list it gives 0 here, where native code gives at least 10.
     */
    public static long AnalysisLogList_capacity(long p, AnalysisLogList self) {
        return vector(p).size();
    }

    public static void AnalysisLogList_reserve(long p, AnalysisLogList self, long n) {
        vector(p).ensureCapacity((int) n);
    }

    public static boolean AnalysisLogList_isEmpty(long p, AnalysisLogList self) {
        return vector(p).isEmpty();
    }

    public static void AnalysisLogList_clear(long p, AnalysisLogList self) {
        vector(p).clear();
    }

    /**
     * The list keeps the struct's pointer, not a copy as push_back would make. Later writes to
     * that struct show through get, and freeing the struct leaves an entry whose reads throw.
     */
    public static void AnalysisLogList_add(long p, AnalysisLogList self, long x, AnalysisLog xo) {
        vector(p).add(x);
    }

    /**
     * This gives the stored element pointer, not the address of a slot inside the vector.
     */
    public static long AnalysisLogList_get(long p, AnalysisLogList self, int i) {
        return vector(p).get(i);
    }

    /**
     * This replaces the stored pointer instead of copying the struct into the slot.
     */
    public static void AnalysisLogList_set(long p, AnalysisLogList self, int i, long x, AnalysisLog xo) {
        vector(p).set(i, x);
    }

    public static long new_NaviLatLngList__SWIG_0() {
        return alloc(new ArrayList<Long>());
    }

    public static long new_NaviLatLngList__SWIG_1(long n) {
        ArrayList<Long> v = new ArrayList<>();
        for (long i = 0; i < n; i++) {
            v.add(newStruct());
        }
        return alloc(v);
    }

    /**
     * As with AnalysisLogList, only the list is freed, never the structs it points to.
     */
    public static void delete_NaviLatLngList(long p) {
        free(p);
    }

    public static long NaviLatLngList_size(long p, NaviLatLngList self) {
        return vector(p).size();
    }

    /**
     * This is the size, not the reserved capacity, as in AnalysisLogList.
     */
    public static long NaviLatLngList_capacity(long p, NaviLatLngList self) {
        return vector(p).size();
    }

    public static void NaviLatLngList_reserve(long p, NaviLatLngList self, long n) {
        vector(p).ensureCapacity((int) n);
    }

    public static boolean NaviLatLngList_isEmpty(long p, NaviLatLngList self) {
        return vector(p).isEmpty();
    }

    public static void NaviLatLngList_clear(long p, NaviLatLngList self) {
        vector(p).clear();
    }

    /**
     * This stores the pointer, not a copy, so the list shares the caller's struct.
     */
    public static void NaviLatLngList_add(long p, NaviLatLngList self, long x, NaviLatLng xo) {
        vector(p).add(x);
    }

    public static long NaviLatLngList_get(long p, NaviLatLngList self, int i) {
        return vector(p).get(i);
    }

    public static void NaviLatLngList_set(long p, NaviLatLngList self, int i, long x, NaviLatLng xo) {
        vector(p).set(i, x);
    }

    public static long new_NaviLocationList__SWIG_0() {
        return alloc(new ArrayList<Long>());
    }

    public static long new_NaviLocationList__SWIG_1(long n) {
        ArrayList<Long> v = new ArrayList<>();
        for (long i = 0; i < n; i++) {
            v.add(newStruct());
        }
        return alloc(v);
    }

    /**
     * Only the list is freed; its element structs stay in HEAP.
     */
    public static void delete_NaviLocationList(long p) {
        free(p);
    }

    public static long NaviLocationList_size(long p, NaviLocationList self) {
        return vector(p).size();
    }

    /**
     * This is the size, not the reserved capacity.
     */
    public static long NaviLocationList_capacity(long p, NaviLocationList self) {
        return vector(p).size();
    }

    public static void NaviLocationList_reserve(long p, NaviLocationList self, long n) {
        vector(p).ensureCapacity((int) n);
    }

    public static boolean NaviLocationList_isEmpty(long p, NaviLocationList self) {
        return vector(p).isEmpty();
    }

    public static void NaviLocationList_clear(long p, NaviLocationList self) {
        vector(p).clear();
    }

    /**
     * This stores the pointer, not a copy of the struct.
     */
    public static void NaviLocationList_add(long p, NaviLocationList self, long x, NaviLocation xo) {
        vector(p).add(x);
    }

    public static long NaviLocationList_get(long p, NaviLocationList self, int i) {
        return vector(p).get(i);
    }

    public static void NaviLocationList_set(long p, NaviLocationList self, int i, long x, NaviLocation xo) {
        vector(p).set(i, x);
    }

    public static long new_NaviMJOLinkInfoList__SWIG_0() {
        return alloc(new ArrayList<Long>());
    }

    public static long new_NaviMJOLinkInfoList__SWIG_1(long n) {
        ArrayList<Long> v = new ArrayList<>();
        for (long i = 0; i < n; i++) {
            v.add(newStruct());
        }
        return alloc(v);
    }

    /**
     * Only the list is freed; its element structs stay in HEAP.
     */
    public static void delete_NaviMJOLinkInfoList(long p) {
        free(p);
    }

    public static long NaviMJOLinkInfoList_size(long p, NaviMJOLinkInfoList self) {
        return vector(p).size();
    }

    /**
     * This is the size, not the reserved capacity.
     */
    public static long NaviMJOLinkInfoList_capacity(long p, NaviMJOLinkInfoList self) {
        return vector(p).size();
    }

    public static void NaviMJOLinkInfoList_reserve(long p, NaviMJOLinkInfoList self, long n) {
        vector(p).ensureCapacity((int) n);
    }

    public static boolean NaviMJOLinkInfoList_isEmpty(long p, NaviMJOLinkInfoList self) {
        return vector(p).isEmpty();
    }

    public static void NaviMJOLinkInfoList_clear(long p, NaviMJOLinkInfoList self) {
        vector(p).clear();
    }

    /**
     * This stores the pointer, not a copy of the struct.
     */
    public static void NaviMJOLinkInfoList_add(long p, NaviMJOLinkInfoList self, long x, NaviMJOLinkInfo xo) {
        vector(p).add(x);
    }

    public static long NaviMJOLinkInfoList_get(long p, NaviMJOLinkInfoList self, int i) {
        return vector(p).get(i);
    }

    public static void NaviMJOLinkInfoList_set(long p, NaviMJOLinkInfoList self, int i, long x, NaviMJOLinkInfo xo) {
        vector(p).set(i, x);
    }

    public static long new_NaviToastInfoList__SWIG_0() {
        return alloc(new ArrayList<Long>());
    }

    public static long new_NaviToastInfoList__SWIG_1(long n) {
        ArrayList<Long> v = new ArrayList<>();
        for (long i = 0; i < n; i++) {
            v.add(newStruct());
        }
        return alloc(v);
    }

    /**
     * Only the list is freed; its element structs stay in HEAP.
     */
    public static void delete_NaviToastInfoList(long p) {
        free(p);
    }

    public static long NaviToastInfoList_size(long p, NaviToastInfoList self) {
        return vector(p).size();
    }

    /**
     * This is the size, not the reserved capacity.
     */
    public static long NaviToastInfoList_capacity(long p, NaviToastInfoList self) {
        return vector(p).size();
    }

    public static void NaviToastInfoList_reserve(long p, NaviToastInfoList self, long n) {
        vector(p).ensureCapacity((int) n);
    }

    public static boolean NaviToastInfoList_isEmpty(long p, NaviToastInfoList self) {
        return vector(p).isEmpty();
    }

    public static void NaviToastInfoList_clear(long p, NaviToastInfoList self) {
        vector(p).clear();
    }

    /**
     * This stores the pointer, not a copy of the struct.
     */
    public static void NaviToastInfoList_add(long p, NaviToastInfoList self, long x, NaviToastInfo xo) {
        vector(p).add(x);
    }

    public static long NaviToastInfoList_get(long p, NaviToastInfoList self, int i) {
        return vector(p).get(i);
    }

    public static void NaviToastInfoList_set(long p, NaviToastInfoList self, int i, long x, NaviToastInfo xo) {
        vector(p).set(i, x);
    }

    public static long new_OrderPassPointList__SWIG_0() {
        return alloc(new ArrayList<Long>());
    }

    public static long new_OrderPassPointList__SWIG_1(long n) {
        ArrayList<Long> v = new ArrayList<>();
        for (long i = 0; i < n; i++) {
            v.add(newStruct());
        }
        return alloc(v);
    }

    /**
     * Only the list is freed; its element structs stay in HEAP.
     */
    public static void delete_OrderPassPointList(long p) {
        free(p);
    }

    public static long OrderPassPointList_size(long p, OrderPassPointList self) {
        return vector(p).size();
    }

    /**
     * This is the size, not the reserved capacity.
     */
    public static long OrderPassPointList_capacity(long p, OrderPassPointList self) {
        return vector(p).size();
    }

    public static void OrderPassPointList_reserve(long p, OrderPassPointList self, long n) {
        vector(p).ensureCapacity((int) n);
    }

    public static boolean OrderPassPointList_isEmpty(long p, OrderPassPointList self) {
        return vector(p).isEmpty();
    }

    public static void OrderPassPointList_clear(long p, OrderPassPointList self) {
        vector(p).clear();
    }

    /**
     * This stores the pointer, not a copy of the struct.
     */
    public static void OrderPassPointList_add(long p, OrderPassPointList self, long x, OrderPassPoint xo) {
        vector(p).add(x);
    }

    public static long OrderPassPointList_get(long p, OrderPassPointList self, int i) {
        return vector(p).get(i);
    }

    public static void OrderPassPointList_set(long p, OrderPassPointList self, int i, long x, OrderPassPoint xo) {
        vector(p).set(i, x);
    }

    public static long new_PassPointList__SWIG_0() {
        return alloc(new ArrayList<Long>());
    }

    public static long new_PassPointList__SWIG_1(long n) {
        ArrayList<Long> v = new ArrayList<>();
        for (long i = 0; i < n; i++) {
            v.add(newStruct());
        }
        return alloc(v);
    }

    /**
     * Only the list is freed; its element structs stay in HEAP.
     */
    public static void delete_PassPointList(long p) {
        free(p);
    }

    public static long PassPointList_size(long p, PassPointList self) {
        return vector(p).size();
    }

    /**
     * This is the size, not the reserved capacity.
     */
    public static long PassPointList_capacity(long p, PassPointList self) {
        return vector(p).size();
    }

    public static void PassPointList_reserve(long p, PassPointList self, long n) {
        vector(p).ensureCapacity((int) n);
    }

    public static boolean PassPointList_isEmpty(long p, PassPointList self) {
        return vector(p).isEmpty();
    }

    public static void PassPointList_clear(long p, PassPointList self) {
        vector(p).clear();
    }

    /**
     * This stores the pointer, not a copy of the struct.
     */
    public static void PassPointList_add(long p, PassPointList self, long x, PassPoint xo) {
        vector(p).add(x);
    }

    public static long PassPointList_get(long p, PassPointList self, int i) {
        return vector(p).get(i);
    }

    public static void PassPointList_set(long p, PassPointList self, int i, long x, PassPoint xo) {
        vector(p).set(i, x);
    }

    public static long new_UserInfo() {
        return newStruct();
    }

    public static void delete_UserInfo(long p) {
        free(p);
    }

    public static long new_NaviOption() {
        return newStruct();
    }

    public static void delete_NaviOption(long p) {
        free(p);
    }

    public static long new_OrderInfo() {
        return newStruct();
    }

    public static void delete_OrderInfo(long p) {
        free(p);
    }

    public static void delete_BaseNaviAPI(long p) {
        free(p);
    }
}
