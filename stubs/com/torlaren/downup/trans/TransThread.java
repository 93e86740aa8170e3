// Stand-in for the download/upload SDK's transfer thread: the transfer of one request. There is no
// file host here, so a transfer fails at once, like an unreachable host: the request is freed for
// another try and its listener hears an unconfirmed result.
package com.torlaren.downup.trans;

import android.content.Context;

import com.torlaren.downup.FLog;

public class TransThread extends Thread {
    private final TransRequest request;

    public TransThread(Context context, SystemFacade systemFacade, TransRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        FLog.w("TransManager", "no host for " + request.getTransTypeString() + " of " + request.getTransUri());
        request.mHasActiveThread = false;
        if (request.mListener != null) {
            request.mListener.updateResult(false);
        }
    }

    /** Thrown when the user allows a large transfer over the mobile network, to restart it. */
    public static class AllowLargeFileException extends RuntimeException {
    }
}
