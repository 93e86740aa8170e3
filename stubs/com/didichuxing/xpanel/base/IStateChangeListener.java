// Stand-in for the maker's card-panel SDK (xpanel): told when the panel's scroll state changes.
package com.didichuxing.xpanel.base;

public interface IStateChangeListener {
    void onStateChanged(int newState);
}
