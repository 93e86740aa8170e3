package com.didi.sdk.sidebar.model;

/**
 * The side drawer's answer from the profile server; its profile part tells the user's membership
 * (the "DiDi pass") for the drawer's header.
 */
public class SidebarResponse {
    public GetProfile profile;

    public static class GetProfile {
    }
}
