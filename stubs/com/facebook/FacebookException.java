// Stand-in for the Facebook SDK's FacebookException (sign-in is a host): an error of a login.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
