/*
 * Keeps every added task in a locked set until finish removes it, and feeds a
 * PriorityBlockingQueue that a Dispatcher thread drains. add numbers tasks 1, 2, 3 in the order
 * they are added. Cancelling, by tag or all at once, reaches both the tasks in the set and the one
 * the dispatcher is playing.
 */
package com.didiglobal.oasis.common.ttsext.queue;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The speech queue: tasks wait ordered by priority, then by arrival, and one dispatcher thread
 * plays them one at a time.
 */
public final class TaskPool {

    private static final TaskPool INSTANCE = new TaskPool();

    private final PriorityBlockingQueue<Task<?, ?>> mQueue = new PriorityBlockingQueue<>();
    /**
     * Guarded by locking on itself. size counts this set, so a cancelled task still counts until
     * finish removes it.
     */
    private final Set<Task<?, ?>> mCurrent = new HashSet<>();
    private final AtomicInteger mSequence = new AtomicInteger();
    private Dispatcher mDispatcher;

    private TaskPool() {
    }

    public static TaskPool getInstance() {
        return INSTANCE;
    }

    public synchronized boolean checkThreadIsAlive() {
        return mDispatcher != null && mDispatcher.isAlive() && mDispatcher.threadIsRunning();
    }

    public synchronized void start() {
        // The old thread is told to quit before a new one takes the same queue, rather than both
        // being kept.
        if (mDispatcher != null) {
            mDispatcher.quit();
        }
        mDispatcher = new Dispatcher(mQueue);
        mDispatcher.start();
    }

    public synchronized void stop() {
        if (mDispatcher != null) {
            mDispatcher.quit();
            mDispatcher = null;
        }
    }

    public <I, O> Task<I, O> add(Task<I, O> task) {
        task.setTaskPool(this);
        synchronized (mCurrent) {
            mCurrent.add(task);
        }
        // The number is set before the task enters the queue.
        task.setSequence(mSequence.incrementAndGet());
        mQueue.add(task);
        return task;
    }

    /** Cancels the task whose id (its hash code, as the play calls return it) is given. */
    public void cancelByTag(int tag) {
        synchronized (mCurrent) {
            for (Task<?, ?> task : mCurrent) {
                if (task.hashCode() == tag) {
                    task.cancel();
                }
            }
        }
        // Read once into a local so that a stop nulling the field in between cannot break the null
        // check.
        Dispatcher dispatcher = mDispatcher;
        Task<?, ?> playing = dispatcher == null ? null : dispatcher.getmCurrentTask();
        if (playing != null && playing.hashCode() == tag) {
            playing.cancel();
        }
    }

    public void cancelAll() {
        synchronized (mCurrent) {
            Iterator<Task<?, ?>> it = mCurrent.iterator();
            while (it.hasNext()) {
                it.next().cancel();
            }
        }
        // Clearing drops the waiting tasks from the queue, but they stay in mCurrent.
        mQueue.clear();
        Dispatcher dispatcher = mDispatcher;
        Task<?, ?> playing = dispatcher == null ? null : dispatcher.getmCurrentTask();
        if (playing != null) {
            playing.cancel();
        }
    }

    /** The number of tasks added and not finished yet. */
    public int size() {
        synchronized (mCurrent) {
            return mCurrent.size();
        }
    }

    void finish(Task<?, ?> task) {
        synchronized (mCurrent) {
            mCurrent.remove(task);
        }
    }
}
