// The recorder SDK's helper types (written from the main-process record service): the consumer of
// the recording as 16 kHz PCM.
package com.didi.sdk.audiorecorder.helper.recorder;

public final class Supporter {
    private Supporter() {
    }

    public interface Pcm16kConsumer {
        void onPcm16k(byte[] data, int length);
    }
}
