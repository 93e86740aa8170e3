/*
 * A contract giving a config entry's name and its default value as strings.
 */
package com.didi.sdk.sidebar.configer;

public interface Configer {
    String getName();
    String getDefaultValue();
}
