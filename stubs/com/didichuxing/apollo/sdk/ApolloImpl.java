// Stand-in for the maker's toggle SDK: the toggle source that answers what setToggle/setParam set.
package com.didichuxing.apollo.sdk;

public class ApolloImpl implements IApollo {
    @Override
    public IToggle getToggle(String name) {
        return getToggle(name, false);
    }

    @Override
    public IToggle getToggle(String name, boolean defaultValue) {
        return Apollo.setToggleOf(name, defaultValue);
    }
}
