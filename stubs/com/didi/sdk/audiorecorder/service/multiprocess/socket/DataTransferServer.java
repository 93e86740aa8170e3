// The recorder SDK's local socket server for recording in another process (written from its
// caller): only the callback that gets the server's name is used here.
package com.didi.sdk.audiorecorder.service.multiprocess.socket;

public final class DataTransferServer {
    private DataTransferServer() {
    }

    public interface AcquireServerNameCallback {
        void onAcquired(String serverName);
    }
}
