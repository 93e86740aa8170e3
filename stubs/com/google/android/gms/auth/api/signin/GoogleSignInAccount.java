// Stand-in for Play services' GoogleSignInAccount as present under its shrunk member names
// (sign-in is a host): a = e-mail, b = id.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final Uri photoUrl;

    public GoogleSignInAccount(String id, String email, Uri photoUrl) {
        this.id = id;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String a() {
        return email;
    }

    public String b() {
        return id;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
