/*
 * Declares authentication state and token queries, with methods to add and remove state-change
 * listeners.
 */
package com.didichuxing.swarm.toolkit;

public interface AuthenticationService {

    boolean isAuthenticated();

    String getToken();

    void addAuthenticationChangeListener(OnAuthenticationStateChangeListener l);

    void removeAuthenticationChangeListener(OnAuthenticationStateChangeListener l);
}
