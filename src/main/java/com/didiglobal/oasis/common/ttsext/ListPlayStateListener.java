/*
 * Wraps another PlayStateListener and passes on only voice-state changes. Start and complete calls
 * are dropped. When the wrapped listener is null, every call does nothing.
 */
package com.didiglobal.oasis.common.ttsext;

import com.didiglobal.oasis.common.tts.PlayStateListener;

/**
 * 列表播放状态监听器，只转发语音播放状态变化
 */
public class ListPlayStateListener implements PlayStateListener {

    private PlayStateListener mWrapperListener;

    public ListPlayStateListener(PlayStateListener wrapperListener) {
        mWrapperListener = wrapperListener;
    }

    /**
     * Left empty, so per-item completion never reaches the wrapped listener.
     */
    @Override
    public void onPlayComplete(int error) {

    }

    @Override
    public void onVoicePlayStateChanged(boolean isPlaying) {
        if (mWrapperListener != null) {
            mWrapperListener.onVoicePlayStateChanged(isPlaying);
        }
    }

    @Override
    public void onPlayStart(int error) {

    }
}
