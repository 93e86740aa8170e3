// Stand-in for the recorder SDK's speech-detect (TTS/ASR) server lookup (a host that can't be had):
// answers at once that there is no server (null).
package com.didi.sdk.audiorecorder.speechdetect;

import com.didi.sdk.audiorecorder.service.multiprocess.socket.DataTransferServer;

public class TTServerWrapper {
    public void getTTServerName(DataTransferServer.AcquireServerNameCallback callback) {
        callback.onAcquired(null);
    }
}
