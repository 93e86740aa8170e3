// Stand-in for the maker's card-panel SDK (xpanel): told when a reload of the panel's cards is done.
package com.didichuxing.xpanel.agent;

public interface AgentRequestCallBack {
    void onSuccess();

    /** The reload failed; the panel keeps its cards. */
    default void onFail() {
    }
}
