// Stand-in for the Facebook SDK's AccessToken (sign-in is a host): the token of a login.
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
