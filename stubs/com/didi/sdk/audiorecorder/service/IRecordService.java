// The recorder SDK's record service contract (written from the main-process record service that implements it).
package com.didi.sdk.audiorecorder.service;

import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;

public interface IRecordService {
    void startRecord();

    void stopRecord();

    void resumeRecord();

    void pauseRecord();

    boolean isRecording();

    void sliceAudioFile();

    void updateSpeechDetectParams(String params);

    void clearTtsDataCache();

    void setRecordStateListener(AudioRecorder.RecordListener listener);

    void setRecordErrorListener(AudioRecorder.OnErrorListener listener);

    void setRecordDurationListener(AudioRecorder.DurationChangedListener listener);

    void setFileSliceListener(AudioRecorder.FileSliceListener listener);

    void setSpeechDetectListener(AudioRecorder.WordsDetectListener listener);

    void set16kPcmConsumer(Supporter.Pcm16kConsumer consumer);
}
