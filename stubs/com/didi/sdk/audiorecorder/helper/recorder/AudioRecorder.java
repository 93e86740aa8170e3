// The recorder SDK's recorder contract and its listeners (written from the main-process record
// service, which drives the recorder and hands these listeners on).
package com.didi.sdk.audiorecorder.helper.recorder;

import java.io.File;

public interface AudioRecorder {

    /** Cuts the audio recorded so far into a file of its own. */
    interface FileSlicer {
        void sliceAudioFile();
    }

    interface RecordListener {
        void onStart();

        void onPause();

        void onResume();

        void onStop();
    }

    interface OnErrorListener {
        void onError(int errorCode);
    }

    /** The recording's length so far, in millis. */
    interface DurationChangedListener {
        void onDurationChanged(long durationMillis);
    }

    interface FileSliceListener {
        void onFileSliced(File file);
    }

    interface WordsDetectListener {
        void onWordsDetected(String words);
    }

    void startRecord();

    void stopRecord();

    void pauseRecord();

    void resumeRecord();

    boolean isRecording();
}
