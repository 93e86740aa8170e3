// Stand-in for the Facebook SDK 3 SessionState (sign-in is a host): the states of a session.
package com.facebook;

public enum SessionState {
    CREATED,
    CREATED_TOKEN_LOADED,
    OPENING,
    OPENED,
    OPENED_TOKEN_UPDATED,
    CLOSED_LOGIN_FAILED,
    CLOSED
}
