// Stand-in for the maker's night-mode SDK: the map's day or night look.
package com.didichuxing.nightmode.sdk;

public enum NightModeState {
    DAY,
    NIGHT
}
