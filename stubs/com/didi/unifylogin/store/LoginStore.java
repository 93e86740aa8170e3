// Stand-in for the maker's sign-in SDK: the signed-in state. Nobody signs in here, so the token stays empty unless a caller
// (a test) sets one; a sign-out clears it.
package com.didi.unifylogin.store;

import android.text.TextUtils;

public final class LoginStore {
    private static final LoginStore INSTANCE = new LoginStore();
    private String token = "";
    private String uid = "";
    private boolean newUser;

    private LoginStore() {
    }

    public static LoginStore getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return "";
    }

    public void setToken(String token, String uid) {
        this.token = token == null ? "" : token;
        this.uid = uid == null ? "" : uid;
    }

    public boolean isLoginNow() {
        return !TextUtils.isEmpty(token);
    }

    public void loginOutClean() {
        token = "";
        uid = "";
    }

    /** The signed-in user has not ordered yet; a sign-in (a test) sets it. */
    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }
}
