// Stand-in for the maker's safety toolkit trip recording: no microphone here, so a recording is only a flag that start/stop set.
package com.didi.safetoolkit.business.triprecording;

public class TripRecordingManager {
    public static final Companion Companion = new Companion();

    private static final TripRecordingManager INSTANCE = new TripRecordingManager();

    private boolean recording;

    public boolean isRecording() {
        return recording;
    }

    public void start() {
        recording = true;
    }

    /** Ends the recording; there is nothing to upload. */
    public void stopAndUpload() {
        recording = false;
    }

    public static final class Companion {
        public TripRecordingManager getInstance() {
            return INSTANCE;
        }
    }
}
