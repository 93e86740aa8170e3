/*
 * Treats a null collection or map as empty, so callers need no separate null check before testing
 * it.
 */
package com.didi.soda.customer.foundation.util;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe checks of collections.
 */
public final class CollectionsUtil {
    private CollectionsUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
