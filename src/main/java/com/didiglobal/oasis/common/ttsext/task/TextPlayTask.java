/*
 * Speaks the PlayData text through the shared TtsPlayer singleton and tags the request with this
 * task's hash code. Each segment's completion index or error code is forwarded to the result
 * listener.
 */
package com.didiglobal.oasis.common.ttsext.task;

import android.content.Context;

import com.didiglobal.oasis.common.tts.PlayData;
import com.didiglobal.oasis.common.tts.PlayStateListener;
import com.didiglobal.oasis.common.tts.PlayTask;
import com.didiglobal.oasis.common.tts.Priority;
import com.didiglobal.oasis.common.tts.TtsPlayer;
import com.didiglobal.oasis.common.ttsext.CommonPlayTask;
import com.didiglobal.oasis.common.ttsext.queue.Result;

/**
 * 文本类型的TASK
 */
public class TextPlayTask extends CommonPlayTask {

    public TextPlayTask(Context context, Priority priority, PlayData data, PlayStateListener listener, String domain) {
        super(context, priority, data, listener, domain);
    }

    public TextPlayTask(Context context, Priority priority, PlayData data, PlayStateListener listener) {
        this(context, priority, data, listener, "");
    }

    @Override
    public void cancel() {
        try {
            // mIsCanceled is set only if the TtsPlayer cancel returns without throwing. Any
            // exception is silently dropped and leaves the flag unchanged.
            TtsPlayer.getInstance().cancel(-1);
            mIsCanceled = true;
        } catch (Exception e) {}
    }

    @Override
    protected Integer onExecute(final Result.Listener<Integer> listener) throws Exception {
        boolean isSuccess = TtsPlayer.getInstance().play(mData.getText(), new PlayTask.SegmentCompleteListener() {
            @Override
            public void onSegmentComplete(int index) {
                listener.onResult(index);
            }

            @Override
            public void onSegmentError(int code) {
                // Completion indexes and error codes both go to the same onResult, so the listener
                // cannot tell them apart by type.
                listener.onResult(code);
            }

        }, hashCode());
        // A rejected play request returns -1 instead of the hash code.
        return isSuccess ? hashCode() : -1;
    }

    @Override
    public boolean isInnerAsyncCall() {
        return true;
    }
}
