/*
 * Base class for every TTS play task that goes into the task pool. It holds the context, the play
 * data, an optional state listener and an event tag, and it maps the public Priority to a
 * TTSPriority for the queue. A null PlayData forces INVALID priority. Start and completion notices
 * are posted to the UI thread and carry the task's hashCode, which is the same value TtsHelperNew
 * returns to its callers. SegmentCompleteListener is how players report each finished or failed
 * piece.
 */
package com.didiglobal.oasis.common.ttsext;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.UiThreadHandler;
import com.didiglobal.oasis.common.tts.PlayData;
import com.didiglobal.oasis.common.tts.PlayStateListener;
import com.didiglobal.oasis.common.tts.Priority;
import com.didiglobal.oasis.common.ttsext.queue.TTSPriority;
import com.didiglobal.oasis.common.ttsext.queue.Task;

/**
 * TTS播放任务
 */
public abstract class CommonPlayTask extends Task<PlayData, Integer> {
    private static final int MAX_WAIT_TIME = 30000;
    private static final int MILLISECOND = 1000;
    /**
     * This is the starting value of mTimeSpeedParam, which subclasses may change.
     */
    private static final float DEFAULT_SPEED = 0.6f;
    protected final Context mContext;
    protected final PlayData mData;
    protected final PlayStateListener mPlayStateListener;
    protected long mStatusTime;
    private final Runnable mPlayStart = new Runnable() {
        @Override
        public void run() {
            if (mPlayStateListener != null) {
                mPlayStateListener.onPlayStart(CommonPlayTask.this.hashCode());
            }
        }
    };
    private final Runnable mPlayComplete = new Runnable() {
        @Override
        public void run() {
            if (mPlayStateListener != null) {
                mPlayStateListener.onPlayComplete(CommonPlayTask.this.hashCode());
            }
        }
    };
    protected boolean mNeedLog = false;
    protected float mTimeSpeedParam = DEFAULT_SPEED;

    public CommonPlayTask(Context context, Priority priority, PlayData data, PlayStateListener playStateListener,
                          String tag) {
        // The conversion runs even for null data, but its result is then thrown away in favour of
        // INVALID.
        TTSPriority ttsPriority = convertPriority(priority);

        // With null data, mData stays null and the priority becomes INVALID. getText and
        // isFilterPlayData both allow for this null.
        if (data != null) {
            mPriority = ttsPriority;
            mData = data;
        } else {
            mPriority = TTSPriority.INVALID;
            mData = null;
        }
        mContext = context;
        mPlayStateListener = playStateListener;
        // The tag is kept as the event id; the shorter constructor passes "".
        mEventId = tag;
    }

    public CommonPlayTask(Context context, Priority priority, PlayData data,
                          PlayStateListener playStateListener) {
        this(context, priority, data, playStateListener, "");
    }


    @Override
    public boolean isFilterPlayData(PlayData newData) {
        // When the task has no data, it matches any new data.
        if (mData == null) {
            return true;
        }
        // A null or empty list matches anything. Otherwise only the first item's type is compared.
        // For example, a list that starts with a text item matches new text data, but not file
        // data.
        if (mData.getType() == PlayData.DataType.DATA_TYPE_LIST) {
            // 列表数据按第一项的类型比较
            return mData.getmList() == null || mData.getmList().isEmpty() || mData.getmList().get(0).getType() ==
                    newData.getType();
        } else {
            return mData.getType() == newData.getType();
        }
    }

    @Override
    public final void postPlayStart() {
        // The task's hashCode is the id the listener receives, so the listener can tell which task
        // started.
        UiThreadHandler.post(mPlayStart);
    }

    @Override
    public final void postPlayComplete() {
        UiThreadHandler.post(mPlayComplete);
    }

    public String getEventId() {
        return mEventId;
    }

    public String getText() {
        // Returns "" rather than null when the data or its text is missing, so callers need no
        // null check.
        if (mData != null && !TextUtils.isEmpty(mData.getText())) {
            return mData.getText();
        }
        return "";
    }

    /**
     * Players use this to report each finished or failed piece of data back to the task.
     */
    public interface SegmentCompleteListener {
        /**
         * 某个播报数据完成回调
         *
         * @param errorCode 错误码
         */
        void onSegmentComplete(int errorCode);

        /**
         * 语音播报失败回调
         *
         * @param errorCode 错误码
         */
        void onSegmentError(int errorCode);
    }
}
