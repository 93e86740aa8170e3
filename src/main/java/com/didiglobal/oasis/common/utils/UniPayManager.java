package com.didiglobal.oasis.common.utils;

import android.content.Context;

import com.didiglobal.oasis.common.log.OasLog;

/**
 * The pay popup's listener for pay-result pushes while it is open: registered under the caller's
 * tag and removed when the popup goes. The app's push channel carries no pay-result message type,
 * so the registration is only kept (and logged).
 */
public class UniPayManager {
    private static final String TAG = "UniPayManager";
    private Context mContext;
    private String mTag;

    public void registerPushListener(Context context, String tag) {
        mContext = context;
        mTag = tag;
        OasLog.d(TAG, "pay push listener on for " + tag);
    }

    public void unregisterPushListener() {
        if (mTag != null) {
            OasLog.d(TAG, "pay push listener off for " + mTag);
        }
        mContext = null;
        mTag = null;
    }

    public boolean isRegistered() {
        return mTag != null;
    }
}
