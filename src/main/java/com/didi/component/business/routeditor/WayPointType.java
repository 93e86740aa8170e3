/*
 * Lists the three route point kinds and converts between them and their name strings, so that sets
 * of types can be passed around as String arrays.
 */
package com.didi.component.business.routeditor;

public enum WayPointType {
    START, STOP, END;

    public static String[] all() {
        return new String[] { START.name(), STOP.name(), END.name() };
    }

    /**
     * Keeps the argument order. No arguments gives an empty array, and a null element throws a
     * NullPointerException on name().
     */
    public static String[] select(WayPointType... types) {
        String[] strings = new String[types.length];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = types[i].name();
        }
        return strings;
    }

    /**
     * Reverses select. A null array yields an empty array, while an unknown or differently cased
     * name makes valueOf throw an IllegalArgumentException.
     */
    public static WayPointType[] revert(String[] values) {
        if (values == null) {
            return new WayPointType[0];
        }

        WayPointType[] types = new WayPointType[values.length];
        for (int i = 0; i < values.length; i++) {
            types[i] = WayPointType.valueOf(values[i]);
        }
        return types;
    }

    public static String[] none() {
        return new String[0];
    }
}
