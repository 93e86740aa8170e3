package com.didiglobal.oasis.common.tts;

/**
 * A piece of speech handed to the TTS player; the player reports its end through the listener.
 */
public interface PlayTask {

    interface SegmentCompleteListener {
        /** The segment of the given task id finished. */
        void onSegmentComplete(int taskId);

        /** The segment could not be spoken. */
        void onSegmentError(int errorCode);
    }
}
