package com.didiglobal.xengine.littleboy;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import com.android.didi.bfflib.utils.BffLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The class manage all tasks, another role is queue all tasks which is created by LBRequest,
 * after 200ms later or the main thread is idle then {@code requestAbilityInALoop} will
 * execute.
 */
public class LBTaskManager {

    /**
     * The handler to deal with task queue
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The task queue
     */
    private List<ILBTask> taskList = new CopyOnWriteArrayList<>();

    /**
     * Whether the next call is the first one of a loop
     */
    private boolean isFirstRequestInALoop = true;

    /**
     * Avoid executing {@code requestAbilityInALoop} twice in the same loop
     */
    private boolean isRequested;

    private LBTaskManager() {}

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * guarantees a single instance.
     */
    private static class LBTaskManagerHolder {
        private static final LBTaskManager INSTANCE = new LBTaskManager();
    }

    public static LBTaskManager getInstance() {
        return LBTaskManagerHolder.INSTANCE;
    }

    public synchronized void call(LBAbility ability) {
        if (ability.getContext() == null) {
            return;
        }

        /**
         * The class will queue all tasks with a 200ms time or send a deal request while the main 
         * thread is idle. 
         * You can see {@code requestAbilityInALoop} to know the details.
         */
        if (isFirstRequestInALoop) {

            // Get the main looper, the class will deal with all tasks in this thread.
            MessageQueue messageQueue = null;
            // On a thread other than main, getQueue needs API 23. Older versions read the mQueue
            // field reflectively. If that fails, the queue stays null and only the 200ms post
            // schedules the loop.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                messageQueue = Looper.myQueue();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    messageQueue = Looper.getMainLooper().getQueue();
                } else {
                    try {
                        Field field = Looper.getMainLooper().getClass().getDeclaredField("mQueue");
                        field.setAccessible(true);
                        messageQueue = (MessageQueue) field.get(Looper.getMainLooper());
                        BffLog.d("main thread MessageQueue: " + messageQueue);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (messageQueue != null) {
                messageQueue.addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        // Whichever of the idle handler or the delayed post fires first runs the
                        // loop, and the other sees isRequested and does nothing. Returning false
                        // removes this idle handler after one run.
                        if (isRequested) {
                            return false;
                        }
                        isRequested = true;
                        requestAbilityInALoop();
                        return false;
                    }
                });
            }

            // Make sure a request can be executed after 200ms
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRequested) {
                        return;
                    }
                    isRequested = true;
                    requestAbilityInALoop();
                }
            }, 200);
            // Later calls before the loop runs only queue their ability and schedule nothing more.
            isFirstRequestInALoop = false;
        }

        // If the task list is empty
        // or all tasks can not be added with ability
        // then create an new task.
        if (taskList.size() == 0) {
            LBBaseTask task = createTask(ability);
            taskList.add(task.addAbility(ability));
        } else {
            boolean canAddInOldTask = false;
            // The ability goes into the first task that accepts it, in creation order.
            for (ILBTask task : taskList) {
                if (task.canAddAbilityInThisTask(ability)) {
                    task.addAbility(ability);
                    canAddInOldTask = true;
                    break;
                }
            }

            if (!canAddInOldTask) {
                LBBaseTask task = createTask(ability);
                taskList.add(task.addAbility(ability));
            }
        }
    }

    /**
     * Acts only on the first task whose list contains the ability. The copy-on-write list allows
     * removing that task while iterating.
     */
    public void cancel(LBAbility ability) {
        for (ILBTask task : taskList) {
            List<LBAbility> abilityList = ((LBBaseTask) task).mAbilityList;

            if (abilityList.contains(ability)) {
                if (task.getStatus() == 1) {
                    task.setStatus(3);
                }
                task.removeAbility(ability.getRequestKey());
                if (((LBBaseTask) task).mAbilityList.size() == 0 ) {
                    getInstance().taskList.remove(task);
                }
                break;
            }
        }
    }

    /**
     * Only tasks with status 0 are sent, and they stay in taskList. Resetting both flags lets the
     * next call schedule a new loop.
     */
    private synchronized void requestAbilityInALoop() {
        for (ILBTask task : taskList) {
            if (task.getStatus() == 0) {
                task.requestAbilityInLoop(((LBBaseTask)task).mAbilityList);
            }
        }
        isFirstRequestInALoop = true;
        isRequested = false;
    }

    /**
     * Every task the manager creates removes itself from taskList through removeCache.
     */
    public static LBBaseTask createTask(LBAbility ability) {
        return new LBAnonymousTaskImpl(ability.getContext()) {
            @Override
            public void removeCache() {
                LBTaskManager.getInstance().taskList.remove(this);
            }
        };
    }
}
