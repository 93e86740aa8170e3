package com.didiglobal.oasis.common.ttsext.queue;

import android.os.Process;

import com.didi.sdk.apm.SystemUtils;

import java.util.concurrent.BlockingQueue;

/**
 * 分发线程
 * 这是一个比较轻量级的线程，不负责工作
 * 将底层工作，交由线程池进行执行
 */
final class Dispatcher extends Thread {
    /**
     * Shared with the producer; take() blocks this thread until a task is queued.
     */
    private final BlockingQueue<Task<?, ?>> mPendingQueue;
    private volatile boolean mQuit = false;
    private volatile boolean mIsRunning = false;
    private boolean mNeedLog = false;

    /**
     * 当前正在处理的任务
     */
    private Task<?, ?> mCurrentTask;

    /**
     * Creates a new dispatcher with the given queue.
     *
     * @param queue     待执行的队列
     */
    public Dispatcher(BlockingQueue<Task<?, ?>> queue) {
        mPendingQueue = queue;
    }

    @Override
    public synchronized void start() {
        // Set only after super.start() returns, so the new thread can already be running while
        // this still reads false.
        super.start();
        mIsRunning = true;
    }

    /**
     * Forces this dispatcher to quit immediately by interrupting the thread.
     */
    public void quit() {
        // The flag is set before interrupting so the catch block sees it and leaves the loop.
        mQuit = true;
        interrupt();
    }

    public boolean threadIsRunning() {
        return mIsRunning;
    }

    /**
     * @return 返回当前正在处理的任务
     */
    public Task<?, ?> getmCurrentTask() {
        return mCurrentTask;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // Runs at background priority so dispatching does not compete with foreground threads.
        SystemUtils.setProcessThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                // Get a request from the queue and pass it to the executor.
                // 获取将要播放的消息，进行播放
                mCurrentTask = mPendingQueue.take();
                // If the request has been canceled, don't bother dispatching it.
                if (mCurrentTask.isCanceled() || mCurrentTask.isTimeout() || mCurrentTask.hasHadResultDelivered() || mCurrentTask.isExpire()) {
                    // Only skipped tasks are finished here; executed tasks get postPlayComplete
                    // instead.
                    mCurrentTask.finish();
                    mCurrentTask = null;
                    continue;
                }
                mCurrentTask.postPlayStart();
                try {
                    // Any failure is swallowed so one task cannot end the loop, and
                    // postPlayComplete still runs.
                    mCurrentTask.execute();
                } catch(Throwable throwable) {
                    throwable.printStackTrace();
                }
                mCurrentTask.postPlayComplete();
                mCurrentTask = null;
                if (mQuit) {
                    mIsRunning = false;
                    break;
                }
            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (mCurrentTask != null) {
                    mCurrentTask.postPlayComplete();
                }
                mCurrentTask = null;
                mIsRunning = false;
                // Without quit(), an interrupt clears the running flag but the loop goes on
                // waiting.
                if (mQuit) {
                    break;
                }
            }
        }
    }
}
