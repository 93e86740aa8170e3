/*
 * Holds the receivers and a queue of intents in one process-wide instance. sendBroadcast always
 * queues the intent, and once resumeThread has been called each send also flushes at once. A flush
 * copies the queue and the receivers under the lock and then delivers them on the main thread,
 * each intent to every receiver in order.
 */
package com.didi.sdk.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers business broadcasts to the home screen's static receivers. Broadcasts sent before the
 * home screen is ready are held until {@link #resumeThread()}.
 */
public class BroadcastSender {

    private static BroadcastSender sInstance;

    private final Context context;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    private final List<Intent> pending = new ArrayList<>();

    /**
     * False until resumeThread; nothing sets it back, so intents are held only before the first
     * resume.
     */
    private boolean running;

    private BroadcastSender(Context context) {
        // Keeps the application context, so the singleton does not hold an activity; receivers get
        // this context in onReceive.
        this.context = context.getApplicationContext();
    }

    public static synchronized BroadcastSender getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BroadcastSender(context);
        }
        return sInstance;
    }

    public synchronized void addReceiver(BroadcastReceiver receiver) {
        receivers.add(receiver);
    }

    public synchronized void removeReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    public synchronized void sendBroadcast(Intent intent) {
        pending.add(intent);
        if (running) {
            flush();
        }
    }

    public synchronized void resumeThread() {
        running = true;
        flush();
    }

    private void flush() {
        // These copies are taken under the lock, so receivers added or removed later don't change
        // this delivery, and clearing pending makes each intent go out once.
        final List<Intent> intents = new ArrayList<>(pending);
        final List<BroadcastReceiver> targets = new ArrayList<>(receivers);
        pending.clear();
        // Delivery is posted even when called on the main thread, so no receiver runs before this
        // returns. For example, two intents and three receivers give six onReceive calls, intent
        // by intent.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Intent intent : intents) {
                    for (BroadcastReceiver receiver : targets) {
                        receiver.onReceive(context, intent);
                    }
                }
            }
        });
    }
}
