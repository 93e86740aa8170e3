package com.didi.vdr.TraceSensorData;

import android.content.Context;
import android.os.Handler;

/**
 * Uploads the stored trace records once per interval on the worker handler. There is no trace
 * server in this build, so an upload only drops the records it took.
 */
public final class UploadManager {
    private static UploadManager sInstance;

    private final Context context;
    private Handler workHandler;
    private long interval = 24 * 60 * 60 * 1000L;
    private final Runnable upload = new Runnable() {
        @Override
        public void run() {
            DBHandler.getInstance(context).takeAll();
            if (workHandler != null) {
                workHandler.postDelayed(this, interval);
            }
        }
    };

    private UploadManager(Context context) {
        this.context = context;
    }

    public static synchronized UploadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UploadManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setWorkHandler(Handler handler) {
        if (workHandler != null) {
            workHandler.removeCallbacks(upload);
        }
        workHandler = handler;
    }

    public void setUploadInterval(long intervalMs) {
        interval = intervalMs;
        if (workHandler != null) {
            workHandler.removeCallbacks(upload);
            workHandler.postDelayed(upload, interval);
        }
    }
}
