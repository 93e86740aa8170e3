/*
 * Owns one AudioRecorderImpl, which updateRecordContext creates on its first call, and forwards
 * recording control, listeners and speech-detect calls to it. A RecordListenerWrapper is
 * registered as the recorder's record and duration listener. State and duration listeners
 * therefore go to the wrapper, while error, slice, speech and PCM listeners go straight to the
 * recorder. Every other method does nothing until updateRecordContext has run once, so that call
 * must come first.
 */
package com.didi.sdk.audiorecorder.service.mainprocess;

import android.content.Context;

import com.didi.sdk.audiorecorder.AudioRecordContext;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorderImpl;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;
import com.didi.sdk.audiorecorder.service.IRecordService;
import com.didi.sdk.audiorecorder.service.multiprocess.socket.DataTransferServer;
import com.didi.sdk.audiorecorder.speechdetect.TTServerWrapper;
import com.didi.sdk.audiorecorder.utils.LogUtil;

/*****************************************************
 *
 * 组件的主进程Service，承载实际的录音能力
 * 主要操作一个{@code AudioRecorderImpl}的实例
 ******************************************************/
class MainProcessRecordService implements AudioRecorder.FileSlicer, IRecordService {

    /**
     * Null until the first updateRecordContext call; after that it is kept for the life of this
     * service.
     */
    private AudioRecorderImpl mRecorder;
    private RecordListenerWrapper mRecordListenerWrapper;
    /**
     * Supplies the server name that the recorder's update needs.
     */
    private TTServerWrapper mTTServerWrapper = new TTServerWrapper();

    /**
     * recordContext must be non-null, because its user phone is read before any check.
     */
    public void updateRecordContext(final String businessAlias, final AudioRecordContext recordContext) {
        LogUtil.updateUserPhone(recordContext.getUserPhone());

        final Context appContext = recordContext.getAppContext();
        // Only the first call builds the recorder, under the app files directory plus "/audio/".
        // Later calls reuse it, so that path and the wrapper stay fixed.
        if (mRecorder == null) {
            mRecorder = new AudioRecorderImpl(appContext,
                    appContext.getFilesDir().getAbsolutePath() + "/audio/");
            // Passes this service as the wrapper's FileSlicer, so slicing the wrapper asks for
            // goes through sliceAudioFile.
            mRecordListenerWrapper = new RecordListenerWrapper(mRecorder, this);
            mRecorder.setRecordListener(mRecordListenerWrapper);
            mRecorder.setDurationChangedListener(mRecordListenerWrapper);
        }
        // Applied on every call, even when the recorder already exists.
        mRecordListenerWrapper.setAudioSegmentDuration(recordContext.getAudioSegmentDuration());

        // The recorder is updated only inside this callback, so the new context may not be in
        // effect when this method returns.
        mTTServerWrapper.getTTServerName(new DataTransferServer.AcquireServerNameCallback() {
            @Override
            public void onAcquired(String serverName) {
                mRecorder.update(recordContext, businessAlias,
                        recordContext.isBluetoothRecordEnable(), recordContext.getAudioCacheDir(),
                        serverName);
            }
        });
    }

    @Override
    public void startRecord() {
        if (mRecorder != null) {
            // Each control method gives the wrapper its own state code (1 to 4) before it drives
            // the recorder; isRecording later reads that state.
            mRecordListenerWrapper.updateFinalRecordState(1);
            mRecorder.startRecord();
        }
    }

    @Override
    public void stopRecord() {
        if (mRecorder != null) {
            mRecordListenerWrapper.updateFinalRecordState(2);
            mRecorder.stopRecord();
        }
    }

    @Override
    public void resumeRecord() {
        if (mRecorder != null) {
            mRecordListenerWrapper.updateFinalRecordState(3);
            mRecorder.resumeRecord();
        }
    }

    @Override
    public void pauseRecord() {
        if (mRecorder != null) {
            mRecordListenerWrapper.updateFinalRecordState(4);
            mRecorder.pauseRecord();
        }
    }


    @Override
    public boolean isRecording() {
        // True only if the recorder reports recording and the wrapper's final state, set by the
        // control methods, also counts as recording.
        return mRecorder != null && mRecorder.isRecording() && mRecordListenerWrapper != null &&
                mRecordListenerWrapper.isFinalRecordingState();
    }

    @Override
    public void sliceAudioFile() {
        if (mRecordListenerWrapper != null) {
            // The wrapper's slice duration is refreshed before the recorder cuts the file.
            mRecordListenerWrapper.refreshLatestSliceDuration();
        }

        if (mRecorder != null) {
            mRecorder.sliceAudioFile();
        }
    }

    @Override
    public void updateSpeechDetectParams(String params) {
        if (mRecorder != null) {
            mRecorder.updateSpeechDetectParams(params);
        }
    }

    @Override
    public void clearTtsDataCache() {
        if (mRecorder != null) {
            mRecorder.clearTtsDataCache();
        }
    }

    @Override
    public void setRecordStateListener(AudioRecorder.RecordListener listener) {
        // Calls made before updateRecordContext are dropped, not queued.
        if (mRecordListenerWrapper != null) {
            mRecordListenerWrapper.setWrappedRecordListener(listener);
        }
    }

    @Override
    public void setRecordErrorListener(AudioRecorder.OnErrorListener listener) {
        if (mRecorder != null) {
            mRecorder.setOnErrorListener(listener);
        }
    }

    @Override
    public void setRecordDurationListener(AudioRecorder.DurationChangedListener listener) {
        if (mRecordListenerWrapper != null) {
            mRecordListenerWrapper.setWrappedDurationListener(listener);
        }
    }

    @Override
    public void setFileSliceListener(AudioRecorder.FileSliceListener listener) {
        if (mRecorder != null) {
            mRecorder.setFileSliceListener(listener);
        }
    }

    @Override
    public void setSpeechDetectListener(AudioRecorder.WordsDetectListener listener) {
        if (mRecorder != null) {
            mRecorder.setSpeechDetectListener(listener);
        }
    }

    @Override
    public void set16kPcmConsumer(Supporter.Pcm16kConsumer consumer) {
        if (mRecorder != null) {
            mRecorder.setPcm16kConsumer(consumer);
        }
    }
}
