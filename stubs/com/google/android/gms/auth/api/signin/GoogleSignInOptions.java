// Stand-in for Play services' GoogleSignInOptions (sign-in is a host): what a sign-in asks for.
package com.google.android.gms.auth.api.signin;

/**
 * Keeps only the e-mail flag; Play services' options also hold scopes.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    private final boolean email;

    private GoogleSignInOptions(boolean email) {
        this.email = email;
    }

    public boolean requestsEmail() {
        return email;
    }

    public static final class Builder {
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            this.email = options.email;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email);
        }
    }
}
