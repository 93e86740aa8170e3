// Stand-in for the maker's locale formatting SDK (Elvish): how a time part is written.
package com.global.didi.elvish;

public enum TimeStyle {
    NONE,
    TIME_HH_MM
}
