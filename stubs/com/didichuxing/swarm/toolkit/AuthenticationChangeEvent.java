// Stand-in for the maker's plugin toolkit (swarm): the user signed in or out, as reported to plugins.
package com.didichuxing.swarm.toolkit;

import java.util.EventObject;

public class AuthenticationChangeEvent extends EventObject {
    private final boolean authenticated;

    public AuthenticationChangeEvent(Object source, boolean authenticated) {
        super(source);
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
