// Stand-in for Play services' Wearable MessageEvent (the watch link is a host): a message a
// paired watch sent, its path and data.
package com.google.android.gms.wearable;

public interface MessageEvent {
    String getPath();

    byte[] getData();

    String getSourceNodeId();
}
