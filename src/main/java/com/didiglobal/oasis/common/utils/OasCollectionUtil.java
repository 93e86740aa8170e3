/*
 * Treats null and empty alike: each check is true for null or for no entries, so a null list and
 * an empty map both give true.
 */
package com.didiglobal.oasis.common.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Emptiness checks of collections and maps.
 */
public class OasCollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
