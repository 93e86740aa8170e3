package com.didiglobal.oasis.common.utils;

import java.util.Collection;

/**
 * Null-safe checks on collections.
 */
public final class OasCollectionUtil {

    private OasCollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
