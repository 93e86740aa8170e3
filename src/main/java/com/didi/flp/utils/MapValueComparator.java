/*
 * Orders map entries by ascending Float value; entries with a null value throw when compared.
 */
package com.didi.flp.utils;

import java.util.Comparator;
import java.util.Map;

public class MapValueComparator implements Comparator<Map.Entry<Long, Float>> {

    @Override
    public int compare(Map.Entry<Long, Float> me1, Map.Entry<Long, Float> me2) {
        return me1.getValue().compareTo(me2.getValue());

    }
}
