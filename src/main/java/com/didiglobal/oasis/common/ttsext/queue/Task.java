package com.didiglobal.oasis.common.ttsext.queue;

import com.didiglobal.oasis.common.tts.Priority;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 具体TTS播报任务
 *
 * @param <I> 输入TTS播报文本的类型（注意泛型）
 * @param <O> 返回播报结果的类型
 */
public abstract class Task<I, O> implements Comparable<Task<I, O>> {

    /**
     * Default Executor
     */
    private static final ExecutorService EXECUTOR_SERVICE =
        new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            1L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>());

    public enum State {
        PENDING,
        EXECUTING,
        FINISHED
    }

    public boolean isPending() {
        return State.PENDING.equals(mState);
    }

    public boolean isExecuting() {
        return State.EXECUTING.equals(mState);
    }

    public boolean isDone() {
        return State.FINISHED.equals(mState);
    }

    /**
     * Only set in synchronous mode; the async path never assigns it.
     */
    private Future<O> mFuture;
    /**
     * Passed to onExecute in async mode; its onResult releases the wait in executeAsyncWithWait.
     */
    protected final CatchResultListener mCatchResultListener = new CatchResultListener();

    public class CatchResultListener implements Result.Listener<O> {

        private O mCatchedResult;

        @Override
        public void onResult(O response) {
            mCatchedResult = response;
            mCountDownLatch.countDown();
        }

        public Result<O> getmCatchedResult() {
            // Always wrapped as success, with null if onResult was never called.
            return Result.success(mCatchedResult);
        }
    }

    protected boolean mIsCanceled = false;

    protected TTSPriority mPriority = TTSPriority.PUSH_MSG;

    protected String mEventId = "";

    private boolean mResultDelivered = false;
    private boolean mIsTimeout = false;
    /**
     * Zero means wait without a limit.
     */
    private long mTimeout = 0L;
    /**
     * -1 means no expiry has been set.
     */
    private long mExpiresTime = -1L;
    private State mState = State.PENDING;

    private Integer mSequence;
    long mStatusTime;
    private transient TaskPool mTaskPool;
    private Lock mLock = new ReentrantLock();
    /**
     * Count of one makes the latch one-shot: once released, later async executions no longer wait.
     */
    private CountDownLatch mCountDownLatch = new CountDownLatch(1);

    /**
     * 设置{@link com.didiglobal.oasis.common.ttsext.queue.Task}
     * 失效时间
     * @param millis 失效时间（毫秒）
     */
    public void setExpiresTime(long millis) {
        mExpiresTime = millis;
    }

    public boolean isCanceled() {
        return mIsCanceled;
    }

    public boolean isTimeout() {
        return mIsTimeout;
    }

    public long getTimeout() {
        return mTimeout;
    }

    public void markDelivered() {
        mResultDelivered = true;
    }

    public boolean hasHadResultDelivered() {
        return mResultDelivered;
    }

    public void setTaskPool(TaskPool taskPool) {
        this.mTaskPool = taskPool;
    }

    /**
     * Sets the timeout of this task when executing
     *
     * @param timeout a specify timeout which will become effective
     * @param unit    a {@link java.util.concurrent.TimeUnit} determining how  to interpret the timeout parameter
     * @throws IllegalArgumentException if the timeout is negative, too small or too large,
     *                                  or the unit is null
     */
    public void setTimeout(long timeout, TimeUnit unit) {
        // Zero is allowed and means no timeout. Example: 500 microseconds converts to 0 ms and is
        // rejected as too small.
        if (timeout < 0L) {
            throw new IllegalArgumentException("timeout < 0");
        }

        if (unit == null) {
            throw new IllegalArgumentException("unit == null");
        }

        long millis = unit.toMillis(timeout);
        // Roughly 24.8 days in milliseconds is the upper bound.
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Timeout too large.");
        }

        if (millis == 0L && timeout > 0L) {
            throw new IllegalArgumentException("Timeout too small.");
        }

        mTimeout = millis;
    }

    protected TTSPriority convertPriority(Priority priority) {
        // Switching on a null priority throws NullPointerException; unlisted constants fall back
        // to PUSH_MSG.
        switch (priority) {
            case MANUAL:
                return TTSPriority.MANUAL;
            case NAVI:
                return TTSPriority.NAVI;
            case PUSH_MSG:
                return TTSPriority.PUSH_MSG;
            case ORDER:
                return TTSPriority.ORDER;
            case PUSH_MSG_HP:
                return TTSPriority.PUSH_MSG_HP;
            case INVALID:
                return TTSPriority.INVALID;
            default:
                // fall back to normal
                return TTSPriority.PUSH_MSG;
        }
    }

    /**
     * Resets the timeout  of this task to zero indicating it will never timeout
     */
    public void resetTimeout() {
        mTimeout = 0L;
    }

    // 是否应该播报当前输入的数据
    public abstract boolean isFilterPlayData(I data);

    // 数据真正播放的时候的回调，一般可以是通过TTS播放完成的回调
    public abstract void postPlayComplete();

    public abstract void postPlayStart();

    public State getState() {
        return mState;
    }

    public TTSPriority getPriority() {
        return mPriority;
    }

    /**
     * Returns the sequence number designated from {@link TaskPool}.
     */
    public final int getSequence() {
        // TaskPool must assign a sequence first; compareTo also unboxes it directly.
        if (mSequence == null) {
            throw new IllegalStateException("getSequence called before setSequence");
        }
        return mSequence;
    }

    /**
     * Sets the sequence number of this task.  This is a convenience method
     * from {@link TaskPool}.
     */
    final void setSequence(int sequence) {
        mSequence = sequence;
    }

    /**
     * Returns the execution flow {@code true} if you use built-in asynchronous working mode
     * Otherwise {@code false}.
     */
    public abstract boolean isInnerAsyncCall();

    /**
     * Subclasses must implement this to perform the work and execute the result responses
     *
     * @param listener {@link com.didiglobal.oasis.common.ttsext.queue.Result.Listener}
     * @return the work result
     * @throws Exception
     */
    protected abstract O onExecute(Result.Listener<O> listener) throws Exception;

    /**
     * 当任务被成功完成，或者结束的时候调用
     */
    protected void onFinish() {
    }

    @Override
    public int compareTo(Task another) {
        TTSPriority left = this.getPriority();
        TTSPriority right = another.getPriority();

        // 比较两个任务的优先级
        // High-priority requests are "lesser" so they are sorted to the front.
        // Equal priorities are sorted by sequence number to provide FIFO ordering.
        return left == right ? this.mSequence - another.mSequence : right.getValue() - left.getValue();
    }

    private final Result<O> executeAsyncWithWait() throws Exception {
        mState = State.EXECUTING;
        mLock.lock();
        try {
            onExecute(mCatchResultListener);
            // With a timeout, await returns after that many milliseconds even if onResult was
            // never called.
            if (mTimeout > 0L) {
                mCountDownLatch.await(getTimeout(), TimeUnit.MILLISECONDS);
            } else {
                mCountDownLatch.await();
            }
            // A canceled task returns null rather than a Result.
            if (isCanceled()) {
                return null;
            }
            return mCatchResultListener.getmCatchedResult();
        } finally {
            mLock.unlock();
        }
    }

    private final Result<O> executeSync() throws Throwable {
        mState = State.EXECUTING;
        // Start a new attempt at the same task
        for (;;) {
            // Reset on every attempt so only the latest outcome is reported.
            mIsTimeout = false;
            try {
                // The pool has no queue capacity and no thread cap, so each submit starts at once;
                // idle threads end after one second.
                mFuture = EXECUTOR_SERVICE.submit(new Callable<O>() {
                    @Override
                    public O call() throws Exception {
                        return onExecute(null);
                    }
                });
                // A zero timeout waits on the future without a limit.
                return Result.success(mTimeout > 0L ? mFuture.get(getTimeout(), TimeUnit.MILLISECONDS) : mFuture.get());
            } catch (TimeoutException e) {
                mIsTimeout = true;
                // retryOrNot always rethrows, so any failure leaves the loop with mIsTimeout still
                // true for timeouts.
                retryOrNot(e);
            } catch (ExecutionException e) {
                // Unwraps so the caller sees the exception thrown by onExecute itself.
                retryOrNot(e.getCause());
            } finally {
                // Runs on success too: cancel(true) interrupts a worker still running after a
                // timeout.
                cancelFuture();
            }
        }
    }

    public final Result<O> execute() throws Throwable {
        if (isInnerAsyncCall()) {
            return executeAsyncWithWait();
        } else {
            return executeSync();
        }
    }

    private void retryOrNot(Throwable cause) throws Throwable {
        throw cause;
    }

    private void cancelFuture() {
        if (mFuture != null && !mFuture.isCancelled()) {
            mFuture.cancel(true);
        }
        // Also releases a waiting async execution, so cancel() unblocks executeAsyncWithWait.
        mCountDownLatch.countDown();
    }

    void finish() {
        mState = State.FINISHED;
        // onFinish runs only when a pool has been set.
        if (null != mTaskPool) {
            mTaskPool.finish(this);
            onFinish();
        }
    }

    public void cancel() {
        mIsCanceled = true;
        cancelFuture();
    }

    @Override
    public String toString() {
        return "Task{"
                + "mIsTimeout=" + mIsTimeout + ", mTimeout=" + mTimeout
                + ", mExpiresTime=" + mExpiresTime + ", mPriority=" + mPriority
                + ", mState=" + mState + ", isAsyncCall=" + isInnerAsyncCall() + ", mSequence=" + mSequence + "}";
    }

    public boolean isExpire() {
        return mExpiresTime != -1L && mExpiresTime <= System.currentTimeMillis();
    }

}
