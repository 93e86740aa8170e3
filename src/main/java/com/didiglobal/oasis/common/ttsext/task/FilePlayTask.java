/*
 * Plays audio stored in a file named by the PlayData, passing the file's absolute path to the
 * inherited audio player and returning the task's hash code.
 */
package com.didiglobal.oasis.common.ttsext.task;

import android.content.Context;

import com.didiglobal.oasis.common.tts.PlayData;
import com.didiglobal.oasis.common.tts.PlayStateListener;
import com.didiglobal.oasis.common.tts.Priority;
import com.didiglobal.oasis.common.ttsext.AudioPlayTask;
import com.didiglobal.oasis.common.ttsext.queue.Result;

/**
 * 文件类型task
 */
public class FilePlayTask extends AudioPlayTask {

    public FilePlayTask(Context context, Priority priority, PlayData data, PlayStateListener listener, String domain) {
        super(context, priority, data, listener, domain);
    }

    public FilePlayTask(Context context, Priority priority, PlayData data, PlayStateListener listener) {
        super(context, priority, data, listener);
    }

    @Override
    protected Integer onExecute(Result.Listener<Integer> listener) throws Exception {
        // The start notice is posted before play begins, and only when a player exists. A null
        // file from getFile() would throw a NullPointerException out of onExecute.
        if (mAudioPlayer != null) {
            postVoiceDataStart();
            mAudioPlayer.play(mContext, mData.getFile().getAbsolutePath());
        }
        return hashCode();
    }

}
