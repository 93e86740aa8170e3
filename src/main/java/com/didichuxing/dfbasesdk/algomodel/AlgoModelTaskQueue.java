/*
 * Runs tasks one at a time for each model key. enqueue appends the task and runs it at once only
 * when the list for that key was empty. When a task finishes, the caller must call dequeue with
 * the same key: this drops the head and runs the next task. Both methods lock the class, and
 * execute is called while the lock is held.
 */
package com.didichuxing.dfbasesdk.algomodel;

import android.util.SparseArray;

import java.util.LinkedList;
import java.util.List;

/**
 * 使串行
 */
public class AlgoModelTaskQueue {

    public static SparseArray<List<Task>> taskMap = new SparseArray<>();

    public static synchronized void enqueue(int modelSupport, Task task) {

        List<Task> tasks = taskMap.get(modelSupport);
        if (tasks == null) {
            tasks = new LinkedList<>();
            taskMap.put(modelSupport, tasks);
        }

        tasks.add(task);

        if (tasks.size() == 1) {
            task.execute();
        }

    }

    public static synchronized void dequeue(int modelSupport) {
        
        List<Task> tasks = taskMap.get(modelSupport);
        if (tasks == null || tasks.isEmpty()) {
            return;
        }

        tasks.remove(0);

        if (!tasks.isEmpty()) {
            tasks.get(0).execute();
        }

    }

    public interface Task {
        void execute();
    }
}
