/*
 * Polls the Pix key status for a page model. Each query answered with 60201 schedules the next
 * query one second later on the main thread, for up to a minute. Any other answer, or reaching the
 * time limit, ends the poll through the caller's callback. Subclasses share the net model and can
 * reset the counter with setPollCount before a new poll. Clearing the model stops both pending
 * retries and late answers.
 */
package com.didi.payment.pix.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.didi.payment.commonsdk.net.WBaseResp;
import com.didi.payment.commonsdk.net.WNetCallback;
import com.didi.payment.commonsdk.ui.WBaseViewModel;
import com.didi.payment.pix.net.PixNetModel;

import java.io.IOException;

/**
 * Page model that polls the Pix key status once a second, for at most a minute, while the server
 * answers "in progress" (60201).
 */
public abstract class PollVM extends WBaseViewModel {
    public static final int ERRNO_IN_PROGRESS = 60201;
    private static final long TIME_INTERVAL = 1000L;
    private static final long TIME_TOTAL = 60000L;

    private final PixNetModel netModel;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts in-progress answers across the recursive calls. pollPixKeyStatus never resets it, so
     * a second poll continues from the old count unless setPollCount(0) is called first.
     */
    private int pollCount;
    private volatile boolean cleared;

    public PollVM(@NonNull Application application) {
        super(application);
        netModel = new PixNetModel(application);
    }

    public PixNetModel getNetModel() {
        return netModel;
    }

    public void setPollCount(int pollCount) {
        this.pollCount = pollCount;
    }

    /** pollType 1 polls a key creation, 2 a key migration. */
    public void pollPixKeyStatus(int keyType, String keyVal, int pollType, IPollResultCallback callback) {
        netModel.queryPixKeyStatus(keyType, keyVal, pollType, new WNetCallback<WBaseResp>() {
            @Override
            public void onSuccess(WBaseResp response) {
                if (cleared) {
                    return;
                }
                // The counter is raised before the check. Answers 1 to 59 in progress retry. The
                // 60th gives 60 × 1000 = 60000, which is not below 60000, so the poll falls
                // through and reports onFail with errno 60201.
                if (response.errno == ERRNO_IN_PROGRESS && ++pollCount * TIME_INTERVAL < TIME_TOTAL) {
                    handler.postDelayed(() -> pollPixKeyStatus(keyType, keyVal, pollType, callback), TIME_INTERVAL);
                    return;
                }
                // Loading is cleared only on the final answer; retries leave it as it was.
                isLoading().setValue(false);
                if (response.errno == 0) {
                    callback.onSuccess(response);
                } else {
                    callback.onFail(response);
                }
            }

            @Override
            public void onFailure(IOException exception) {
                isLoading().setValue(false);
                isNetError().setValue(true);
            }
        });
    }

    @Override
    protected void onCleared() {
        // The flag stops an answer already in flight, and clearing the handler drops a retry that
        // is still waiting.
        cleared = true;
        handler.removeCallbacksAndMessages(null);
    }
}
