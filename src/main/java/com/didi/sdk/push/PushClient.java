package com.didi.sdk.push;

/**
 * Stand-in for the long-connection push client: the app has no push host, so the client is never
 * connected.
 */
public class PushClient {

    private static final PushClient CLIENT = new PushClient();

    private PushClient() {
    }

    public static PushClient getClient() {
        return CLIENT;
    }

    public boolean isConnected() {
        return false;
    }
}
