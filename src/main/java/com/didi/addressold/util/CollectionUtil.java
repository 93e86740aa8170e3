package com.didi.addressold.util;

import java.util.Collection;

/** Collection checks of the address pages. */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    /** True for null or no elements. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** True for null or no entries. */
    public static boolean isEmpty(java.util.Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
