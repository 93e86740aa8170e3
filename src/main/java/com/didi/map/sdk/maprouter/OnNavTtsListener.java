/*
 * Callback that passes text-to-speech broadcast content, as a TtsText, to the host application.
 */
package com.didi.map.sdk.maprouter;

public interface OnNavTtsListener {

    // 将TTS播报的内容回调给主程序
    void onVoiceBroadcast(TtsText ttsText);

}
