// Stand-in for Play services' GoogleSignInAccount (sign-in is a host): the account's e-mail, id
// and photo.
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

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
