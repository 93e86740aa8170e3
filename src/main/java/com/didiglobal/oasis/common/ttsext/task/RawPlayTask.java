package com.didiglobal.oasis.common.ttsext.task;

import android.content.Context;

import com.didiglobal.oasis.common.tts.PlayData;
import com.didiglobal.oasis.common.tts.PlayStateListener;
import com.didiglobal.oasis.common.tts.Priority;
import com.didiglobal.oasis.common.ttsext.AudioPlayTask;
import com.didiglobal.oasis.common.ttsext.queue.Result;

/**
 * 资源文件类型task
 */
public class RawPlayTask extends AudioPlayTask {

    public RawPlayTask(Context context, Priority priority, PlayData data, PlayStateListener listener, String domain) {
        super(context, priority, data, listener, domain);
    }

    public RawPlayTask(Context context, Priority priority, PlayData data, PlayStateListener listener) {
        super(context, priority, data, listener);
    }

    @Override
    protected Integer onExecute(Result.Listener<Integer> listener) throws Exception {
        if (mAudioPlayer != null) {
            postVoiceDataStart();
            // The raw resource id is handed to the player unchanged. A missing player skips
            // playback but still returns the id.
            mAudioPlayer.play(mContext, mData.getRawId());
        }
        // hashCode() is returned as this task's id.
        return hashCode();
    }

}
