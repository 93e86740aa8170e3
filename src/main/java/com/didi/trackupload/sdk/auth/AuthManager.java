/*
 * Package-private class with no members, so code outside this package cannot reference it.
 */
package com.didi.trackupload.sdk.auth;

class AuthManager {
}
