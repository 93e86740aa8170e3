package com.sdk.poibase;

/**
 * The signed-in user's identity that the address pages send with their requests.
 */
public interface AddressGetUserInfoCallback {
    String getUid();

    String getToken();

    String getPhoneNumber();
}
