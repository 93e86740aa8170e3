/*
 * Plays an in-memory voice buffer taken from the PlayData through the inherited audio player, and
 * returns the task's hash code as its result.
 */
package com.didiglobal.oasis.common.ttsext.task;

import android.content.Context;

import com.didiglobal.oasis.common.tts.PlayData;
import com.didiglobal.oasis.common.tts.PlayStateListener;
import com.didiglobal.oasis.common.tts.Priority;
import com.didiglobal.oasis.common.ttsext.AudioPlayTask;
import com.didiglobal.oasis.common.ttsext.queue.Result;

/**
 * byte类型task
 */
public class BytePlayTask extends AudioPlayTask{

    public BytePlayTask(Context context, Priority priority, PlayData data, PlayStateListener listener, String domain) {
        super(context, priority, data, listener, domain);
    }

    public BytePlayTask(Context context, Priority priority, PlayData data, PlayStateListener listener) {
        super(context, priority, data, listener);
    }

    @Override
    protected Integer onExecute(Result.Listener<Integer> listener) throws Exception {
        // When no audio player is available, nothing is played and no start notice is posted, yet
        // the hash code is still returned.
        if (mAudioPlayer != null) {
            postVoiceDataStart();
            mAudioPlayer.play(mContext, mData.getVoice());
        }
        return hashCode();
    }

}
