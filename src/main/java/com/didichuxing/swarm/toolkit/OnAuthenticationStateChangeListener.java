/*
 * Callback that receives an AuthenticationChangeEvent; it is registered through
 * AuthenticationService's add and remove listener methods.
 */
package com.didichuxing.swarm.toolkit;

public interface OnAuthenticationStateChangeListener {

    void onAuthenticationStateChanged(AuthenticationChangeEvent e);
}
