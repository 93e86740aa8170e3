/*
 * Plays a list of PlayData items in order. Each item becomes a text, byte, raw or file child task
 * when the object is built, and onExecute runs the children one after another. All children share
 * one ListPlayStateListener that wraps the caller's listener. cancel reaches the running child
 * through mCurrentTask, and the cancel flag makes the loop skip every child that has not started.
 */
package com.didiglobal.oasis.common.ttsext.task;

import android.content.Context;

import com.didiglobal.oasis.common.tts.PlayData;
import com.didiglobal.oasis.common.tts.PlayStateListener;
import com.didiglobal.oasis.common.tts.Priority;
import com.didiglobal.oasis.common.ttsext.CommonPlayTask;
import com.didiglobal.oasis.common.ttsext.ListPlayStateListener;
import com.didiglobal.oasis.common.ttsext.queue.Result;
import com.didiglobal.oasis.common.ttsext.queue.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表播放task
 */
public class ListPlayTask extends CommonPlayTask {

    List<Task> mTaskList = new ArrayList<>();
    private Task mCurrentTask = null;

    /**
     * This constructor builds no children, so onExecute plays nothing and only returns the hash
     * code.
     */
    public ListPlayTask(Context context, Priority priority, PlayData data, PlayStateListener listener) {
        super(context, priority, data, listener);
    }

    public ListPlayTask(Context context, Priority priority, PlayData data, PlayStateListener listener, String domain) {
        super(context, priority, data, listener, domain);
        ListPlayStateListener playStateListener = new ListPlayStateListener(listener);
        for (PlayData item : data.getmList()) {
            CommonPlayTask task = createTaskByData(context, priority, item, playStateListener, domain);
            // Items whose type matches none of the four handled types yield null and are left out
            // of the list.
            if (task != null)
                mTaskList.add(task);
        }
    }

    @Override
    protected Integer onExecute(Result.Listener<Integer> listener) throws Exception {
        // Each child's execute is called in list order. An exception from one child is printed,
        // and the loop moves on to the next.
        for (Task taks : mTaskList) {
            // After cancel, the loop keeps iterating but skips the remaining children, so none of
            // them start.
            if (mIsCanceled)
                continue;
            mCurrentTask = taks;
            try {
                mCurrentTask.execute();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return hashCode();
    }

    @Override
    public void cancel() {
        Task currentTask = mCurrentTask;
        if (currentTask != null) {
            currentTask.cancel();
        }
        super.cancel();
    }

    private CommonPlayTask createTaskByData(Context context, Priority priority, PlayData data, PlayStateListener listener, String domain) {
        if (data.getType() == PlayData.DataType.DATA_TYPE_TXT) {
            return new TextPlayTask(context, priority, data, listener, domain);
        } else if (data.getType() == PlayData.DataType.DATA_TYPE_BYTE) {
            return new BytePlayTask(context, priority, data, listener, domain);
        } else if (data.getType() == PlayData.DataType.DATA_TYPE_RAW) {
            return new RawPlayTask(context, priority, data, listener, domain);
        } else if (data.getType() == PlayData.DataType.DATA_TYPE_FILE) {
            return new FilePlayTask(context, priority, data, listener, domain);
        }
        return null;
    }



    @Override
    public boolean isInnerAsyncCall() {
        return false;
    }
}
