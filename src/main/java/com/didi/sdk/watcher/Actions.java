/*
 * Defines string constants that name the login, logout and language-change events as action names.
 */
package com.didi.sdk.watcher;

public class Actions {

    // login and logout Action name
    public static final String LOGIN = "action_login";

    public static final String LOGOUT = "action_logout";

    public static final String LANGUAGE_CHANGE = "action_language_change";
}
