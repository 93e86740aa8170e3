package com.sdk.poibase;

/**
 * Tells the address pages who is signed in (user id, token and phone) when they send POI requests.
 */
public interface AddressGetUserInfoCallback {
    String getUid();

    String getToken();

    String getPhoneNumber();
}
