// Stand-in for the recorder SDK's recorder (a device host: the microphone and the speech-detect
// server can't be had here): keeps the recording state and tells the record listener of each step;
// no sound is taken, so the duration stays 0, no file is written and no words are detected.
package com.didi.sdk.audiorecorder.helper.recorder;

import android.content.Context;

import com.didi.sdk.audiorecorder.AudioRecordContext;

public class AudioRecorderImpl implements AudioRecorder {
    private RecordListener mRecordListener;
    private boolean mStarted;
    private boolean mPaused;

    public AudioRecorderImpl(Context context, String dir) {
    }

    public void setRecordListener(RecordListener listener) {
        mRecordListener = listener;
    }

    public void setDurationChangedListener(DurationChangedListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setFileSliceListener(FileSliceListener listener) {
    }

    public void setSpeechDetectListener(WordsDetectListener listener) {
    }

    public void setPcm16kConsumer(Supporter.Pcm16kConsumer consumer) {
    }

    /** The business, the cache folder and the speech server the next recording is for. */
    public void update(AudioRecordContext context, String businessAlias, boolean bluetoothRecordEnable,
                       String audioCacheDir, String speechServerName) {
    }

    @Override
    public synchronized void startRecord() {
        if (!mStarted) {
            mStarted = true;
            mPaused = false;
            if (mRecordListener != null) {
                mRecordListener.onStart();
            }
        }
    }

    @Override
    public synchronized void stopRecord() {
        if (mStarted) {
            mStarted = false;
            mPaused = false;
            if (mRecordListener != null) {
                mRecordListener.onStop();
            }
        }
    }

    @Override
    public synchronized void pauseRecord() {
        if (mStarted && !mPaused) {
            mPaused = true;
            if (mRecordListener != null) {
                mRecordListener.onPause();
            }
        }
    }

    @Override
    public synchronized void resumeRecord() {
        if (mStarted && mPaused) {
            mPaused = false;
            if (mRecordListener != null) {
                mRecordListener.onResume();
            }
        }
    }

    @Override
    public synchronized boolean isRecording() {
        return mStarted && !mPaused;
    }

    /** Nothing was recorded, so there is no file to cut. */
    public void sliceAudioFile() {
    }

    public void updateSpeechDetectParams(String params) {
    }

    public void clearTtsDataCache() {
    }
}
