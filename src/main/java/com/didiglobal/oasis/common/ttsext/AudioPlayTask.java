/*
 * Base class for tasks that play media audio through an AudioPlayer. The player's segment
 * callbacks are turned into the task's result and into voice-state notices. When a segment ends or
 * fails, byte and file data post a voice-data-end event on the UI thread, and every completion
 * reports its error code through mCatchResultListener. Subclasses call postVoiceDataStart when
 * sound begins. cancel stops the player before the base cancellation runs.
 */
package com.didiglobal.oasis.common.ttsext;

import android.content.Context;

import com.didi.sdk.util.UiThreadHandler;
import com.didiglobal.oasis.common.tts.PlayData;
import com.didiglobal.oasis.common.tts.PlayStateListener;
import com.didiglobal.oasis.common.tts.Priority;

/**
 * 媒体音播放任务
 */
public abstract class AudioPlayTask extends CommonPlayTask {
    /**
     * Errors go through onSegmentComplete, so a failed segment still ends the voice state and
     * still reports its code.
     */
    private final CommonPlayTask.SegmentCompleteListener mSegmentCompleteListener = new CommonPlayTask.SegmentCompleteListener() {
        @Override
        public void onSegmentError(int errorCode) {
            onSegmentComplete(errorCode);
        }

        @Override
        public void onSegmentComplete(int errorCode) {
            // 字节和文件数据播放结束时通知语音数据结束
            PlayData.DataType type = mData.getType();
            // Only byte and file data post the voice-end event here; for any other type this
            // listener reports the result without it.
            if (PlayData.DataType.DATA_TYPE_BYTE == type || PlayData.DataType.DATA_TYPE_FILE == type) {
                postVoiceDataEnd();
            }
            // Runs on every completion and every error, so the task always hands back an error
            // code.
            mCatchResultListener.onResult(errorCode);
        }
    };
    /**
     * Posted to the UI thread; the null check is needed because callers such as TtsHelperNew often
     * pass a null listener.
     */
    private final Runnable mOnVoiceDataStart = new Runnable() {
        @Override
        public void run() {
            if (mPlayStateListener != null) {
                mPlayStateListener.onVoicePlayStateChanged(true);
            }
        }
    };
    private final Runnable mOnVoiceDataEnd = new Runnable() {
        @Override
        public void run() {
            if (mPlayStateListener != null) {
                mPlayStateListener.onVoicePlayStateChanged(false);
            }
        }
    };
    /**
     * Field order matters: mSegmentCompleteListener is declared above, so it is already set when
     * this initializer runs. Moving this line above it would hand the player a null listener.
     */
    protected AudioPlayer mAudioPlayer = new AudioPlayer(mSegmentCompleteListener);

    public AudioPlayTask(Context context, Priority priority, PlayData data, PlayStateListener playStateListener,
                         String tag) {
        super(context, priority, data, playStateListener, tag);
    }

    public AudioPlayTask(Context context, Priority priority, PlayData data, PlayStateListener playStateListener) {
        this(context, priority, data, playStateListener, "");
    }

    protected void postVoiceDataStart() {
        UiThreadHandler.post(mOnVoiceDataStart);
    }

    protected void postVoiceDataEnd() {
        UiThreadHandler.post(mOnVoiceDataEnd);
    }

    /**
     * The player is stopped first, so audio is halted before the base class cancels the task.
     */
    @Override
    public void cancel() {
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }
        super.cancel();
    }

    @Override
    public boolean isInnerAsyncCall() {
        return true;
    }
}
