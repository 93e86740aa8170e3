// The recorder SDK's listener between the recorder and the outside listeners (written from the
// main-process record service): remembers the state last asked for (1 start, 2 stop, 3 resume,
// 4 pause), hands each step and duration on, and has the file sliced each time the recording has
// grown by one segment.
package com.didi.sdk.audiorecorder.service.mainprocess;

import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorderImpl;

class RecordListenerWrapper implements AudioRecorder.RecordListener, AudioRecorder.DurationChangedListener {
    private final AudioRecorderImpl mRecorder;
    private final AudioRecorder.FileSlicer mSlicer;
    private AudioRecorder.RecordListener mRecordListener;
    private AudioRecorder.DurationChangedListener mDurationListener;
    private volatile int mFinalState;
    private volatile int mSegmentDuration;
    private volatile long mLatestDuration;
    private volatile long mLastSliceDuration;

    RecordListenerWrapper(AudioRecorderImpl recorder, AudioRecorder.FileSlicer slicer) {
        mRecorder = recorder;
        mSlicer = slicer;
    }

    void setAudioSegmentDuration(int millis) {
        mSegmentDuration = millis;
    }

    void updateFinalRecordState(int state) {
        mFinalState = state;
    }

    /** Started or resumed last. */
    boolean isFinalRecordingState() {
        return mFinalState == 1 || mFinalState == 3;
    }

    /** The next segment is counted from here. */
    void refreshLatestSliceDuration() {
        mLastSliceDuration = mLatestDuration;
    }

    void setWrappedRecordListener(AudioRecorder.RecordListener listener) {
        mRecordListener = listener;
    }

    void setWrappedDurationListener(AudioRecorder.DurationChangedListener listener) {
        mDurationListener = listener;
    }

    @Override
    public void onDurationChanged(long durationMillis) {
        mLatestDuration = durationMillis;
        if (mDurationListener != null) {
            mDurationListener.onDurationChanged(durationMillis);
        }
        if (mSegmentDuration > 0 && mRecorder.isRecording()
                && durationMillis - mLastSliceDuration >= mSegmentDuration) {
            mSlicer.sliceAudioFile();
        }
    }

    @Override
    public void onStart() {
        mLatestDuration = 0;
        mLastSliceDuration = 0;
        if (mRecordListener != null) {
            mRecordListener.onStart();
        }
    }

    @Override
    public void onPause() {
        if (mRecordListener != null) {
            mRecordListener.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mRecordListener != null) {
            mRecordListener.onResume();
        }
    }

    @Override
    public void onStop() {
        if (mRecordListener != null) {
            mRecordListener.onStop();
        }
    }
}
