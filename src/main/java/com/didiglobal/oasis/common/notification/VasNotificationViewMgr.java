/*
 * Shows notifications one at a time and queues any that arrive while one is visible. show() either
 * displays the info at once over the current activity (from ActivityStack, falling back to the
 * info's own context) or appends it to a FIFO queue. Each displayed banner is dismissed after 5
 * seconds by a main-looper handler. Every dismissal calls dismiss(), which pulls the next queued
 * item. A banner appears only over an activity that is not finishing and has window focus;
 * otherwise the item is dropped and the next one is tried.
 */
package com.didiglobal.oasis.common.notification;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import com.didi.sdk.app.ActivityStack;

import java.util.LinkedList;
import java.util.Queue;

public class VasNotificationViewMgr {

    /**
     * Lazily created singleton, using volatile with double-checked locking in getInstance().
     */
    private static volatile VasNotificationViewMgr INSTANCE;
    private Handler mHandler;
    /**
     * True from the first displayed banner until showNextPush finds the queue empty; while it is
     * true, show() only enqueues.
     */
    private boolean isShowing;
    /**
     * Created on the first enqueue. add and poll give first-in, first-out order.
     */
    private Queue<VasNotificationInfo> datas;

    public static VasNotificationViewMgr getInstance() {
        if (INSTANCE == null) {
            synchronized (VasNotificationView.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VasNotificationViewMgr();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 主方法
     */
    public void show(VasNotificationInfo info) {
        if (info == null) {
            return;
        }
        if (isShowing) {
            if (datas == null) {
                datas = new LinkedList<>();
            }
            datas.add(info);
            return;
        }
        Context currentAct = ActivityStack.takeInstance();
        if (currentAct == null) {
            currentAct = info.context;
        }
        Activity activity = null;
        if (currentAct instanceof Activity) {
            activity = (Activity) currentAct;
        }
        // With no usable activity the item is discarded, and the queue is advanced instead of
        // waiting.
        if (activity == null || activity.isFinishing() || !activity.hasWindowFocus()) {
            showNextPush();
            return;
        }
        final VasNotificationView view = new VasNotificationView(activity, info.title, info.content, info.id, info.role, info.bid);
        view.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Set after showing, so notifications arriving from now on are queued.
        isShowing = true;
        if (mHandler == null) {
            // Bound to the main looper, so the timed dismiss runs on the UI thread.
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity currentAct = (Activity) view.context;
                // Skips a banner the user already closed, so the queue is not advanced a second
                // time.
                if (view.isShowing() && !currentAct.isFinishing()) {
                    view.dismiss();
                }
            }
        }, 5000);
    }

    public void dismiss() {
        showNextPush();
    }

    private void showNextPush() {
        // An empty or never-created queue ends the chain, so the next show() displays immediately.
        if (datas == null || datas.isEmpty()) {
            isShowing = false;
            return;
        }
        final VasNotificationInfo info = datas.poll();
        if (info == null) return;
        // Picks the activity the same way show(). An unusable one skips this item recursively, so
        // with no focused activity a whole queue drains.
        Context currentAct = ActivityStack.takeInstance() == null ? info.context : ActivityStack.takeInstance();
        Activity activity = null;
        if (currentAct instanceof Activity) {
            activity = (Activity) currentAct;
        }
        if (activity == null || activity.isFinishing() || !activity.hasWindowFocus()) {
            showNextPush();
            return;
        }
        final VasNotificationView view = new VasNotificationView(activity, info.title, info.content, info.id, info.role, info.bid);
        view.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        // mHandler is non-null here, because items are only queued while isShowing is true, which
        // follows a show() that created it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity currentAct = (Activity) view.context;
                if (view.isShowing() && !currentAct.isFinishing()) {
                    view.dismiss();
                }
            }
        }, 5000);
    }
}
