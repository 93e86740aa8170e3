// Stand-in for the maker's locale formatting SDK (Elvish): how a distance is shown.
package com.global.didi.elvish;

public enum DistanceStyle {
    AUTO, KM, M
}
