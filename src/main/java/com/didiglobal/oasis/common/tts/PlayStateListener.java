/*
 * Callbacks for a task's playback starting or completing, and for voice playback becoming
 * available or unavailable.
 */
package com.didiglobal.oasis.common.tts;

/**
 * 语音播报或提示音播放事件监听
 *
 */
public interface PlayStateListener {
    public void onPlayStart(int taskId);
    public void onPlayComplete(int taskId);
    public void onVoicePlayStateChanged(boolean isAvailable);
}
