// Stand-in for the maker's toggle SDK: the state of one toggle after an update.
package com.didichuxing.apollo.sdk;

public class ToggleResult {
    public final String name;
    public final IToggle toggle;

    public ToggleResult(String name, IToggle toggle) {
        this.name = name;
        this.toggle = toggle;
    }
}
