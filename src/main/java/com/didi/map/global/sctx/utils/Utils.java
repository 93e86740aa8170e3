/*
 * Static helpers for comparing route-request fields, guarding against null, comparing character
 * sequences and showing long toasts. isSamePassengerOrderRouteReq builds on objectCompare and
 * listCompare. The package-private isEmpty and equals serve the logger's tag formatting.
 */
package com.didi.map.global.sctx.utils;

import android.content.Context;
import android.widget.Toast;

import com.didi.map.sdk.proto.driver_gl.PassengerOrderRouteReq;
import com.didi.sdk.apm.SystemUtils;

import java.util.List;

public class Utils {

    /**
     * Two nulls are equal and a single null is unequal. After that every type branch comes down to
     * equals, so Integer 5 against Long 5L falls through to Integer.equals and returns false.
     */
    public static boolean objectCompare(Object o1, Object o2) {
        if (o1 == null && o2 == null) {
            return true;
        } else if ((o1 != null && o2 == null) || (o1 == null && o2 != null)) {
            return false;
        } else if (o1 instanceof String && o2 instanceof String) {
            return o1.equals(o2);
        } else if (o1 instanceof Integer && o2 instanceof Integer) {
            return ((Integer) o1).intValue() == (((Integer) o2).intValue());
        } else if (o1 instanceof Long && o2 instanceof Long) {
            return ((Long) o1).longValue() == (((Long) o2).longValue());
        } else if (o1 instanceof Boolean && o2 instanceof Boolean) {
            return o1.equals(o2);
        }
        return o1.equals(o2);
    }

    /**
     * Both lists must be non-null, and so must the first list's elements, since equals is called
     * on them. Comparison is by position, so [a, b] and [b, a] differ, while two empty lists are
     * equal.
     */
    public static <E> boolean listCompare(List<E> list1, List<E> list2) {
        boolean result = true;
        if (list1.size() != list2.size()) {
            return false;
        }
        for (int i = 0; i < list1.size(); i++) {
            if (!list1.get(i).equals(list2.get(i))) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Both requests must be non-null. The && chain stops at the first differing field, and
     * odPoints is compared last, element by element in order.
     */
    public static boolean isSamePassengerOrderRouteReq(PassengerOrderRouteReq left, PassengerOrderRouteReq right) {
        return objectCompare(left.pickupEndPoint, right.pickupEndPoint)
                && objectCompare(left.orderEndPoint, right.orderEndPoint)
                && objectCompare(left.destPoint, right.destPoint)
                && objectCompare(left.orderId, right.orderId)
                && objectCompare(left.orderStage, right.orderStage)
                && objectCompare(left.bizType, right.bizType)
                && objectCompare(left.phoneNum, right.phoneNum)
                && objectCompare(left.token, right.token)
                && objectCompare(left.driverId, right.driverId)
                && objectCompare(left.curRouteId, right.curRouteId)
                && objectCompare(left.imei, right.imei)
                && objectCompare(left.didiVersion, right.didiVersion)
                && objectCompare(left.lastOrderId, right.lastOrderId)
                && objectCompare(left.productId, right.productId)
                && objectCompare(left.countryId, right.countryId)
                && objectCompare(left.travelId, right.travelId)
                && objectCompare(left.readOnly, right.readOnly)
                && objectCompare(left.odPointsTimestamp, right.odPointsTimestamp)
                && listCompare(left.odPoints, right.odPoints);
    }

    /**
     * Returns the argument unchanged so the check can be used inline, as in an assignment.
     */
    public static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    /**
     * True for null as well as for a zero-length sequence.
     */
    static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Same reference, including both null, gives true, and differing lengths give false. Two
     * Strings use String.equals; any other mix, such as a String and a StringBuilder both holding
     * "ab", is compared char by char.
     */
    static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) return true;
        if (a != null && b != null) {
            int length = a.length();
            if (length == b.length()) {
                if (a instanceof String && b instanceof String) {
                    return a.equals(b);
                } else {
                    for (int i = 0; i < length; i++) {
                        if (a.charAt(i) != b.charAt(i)) return false;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null context makes this a no-op; otherwise the toast is shown through SystemUtils.
     */
    public static void showLongToast(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        SystemUtils.showToast(Toast.makeText(context, msg, Toast.LENGTH_LONG));
    }
}
