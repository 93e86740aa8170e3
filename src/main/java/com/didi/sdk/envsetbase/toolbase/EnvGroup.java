package com.didi.sdk.envsetbase.toolbase;

/**
 * The groups of the debug environment tools list.
 */
public enum EnvGroup {
    ENVIRONMENT, DEVTOOLS, OTHERTOOLS
}
