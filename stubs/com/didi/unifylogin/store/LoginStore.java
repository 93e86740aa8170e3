// Stand-in for the maker's sign-in SDK: the signed-in state. The token stays empty until OneLoginFacade's go2Login signs the
// stand-in passenger in (or a caller sets one); a sign-out clears it.
package com.didi.unifylogin.store;

import android.text.TextUtils;

public final class LoginStore {
    private static final LoginStore INSTANCE = new LoginStore();
    private String token = "";
    private String uid = "";
    private String phone = "";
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
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone == null ? "" : phone;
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
        phone = "";
    }

    /** The signed-in user has not ordered yet; a sign-in (a test) sets it. */
    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }
}
