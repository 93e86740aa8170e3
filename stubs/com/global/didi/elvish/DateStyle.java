// Stand-in for the maker's locale formatting SDK (Elvish): how a date part is written.
package com.global.didi.elvish;

public enum DateStyle {
    NONE,
    DATE_DD_MM_YYYY,
    DATE_DD_MTH
}
