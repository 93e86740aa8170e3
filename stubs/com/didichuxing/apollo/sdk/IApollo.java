// Stand-in for the maker's toggle SDK: the toggle source Apollo asks (its static mApollo).
package com.didichuxing.apollo.sdk;

public interface IApollo {
    IToggle getToggle(String name);

    IToggle getToggle(String name, boolean defaultValue);
}
