// Stand-in for the maker's trip audio-recorder SDK: what the recorder asks of the business (order, user, upload settings); the business provides it through the service loader by alias.
package com.didi.sdk.audiorecorder;

import android.content.Context;

import com.didi.sdk.audiorecorder.net.UploadService;

public interface AudioRecordContext {
    Context getAppContext();

    int getAudioSegmentDuration();

    long getAudioExpiredDuration();

    String getOrderIds();

    String getUserToken();

    String getUserId();

    String getUserPhone();

    String getBusinessId();

    String getExtraJson();

    String getUploadUrl();

    UploadService getUploadService();

    String getAudioCacheDir();

    String getLanguage();

    String getCaller();

    int getClientType();

    int getUtcOffsetInMinutes();

    String getSensitiveWordsUploadUrl();

    boolean debugable();

    int getMaxUploadRetryCount();

    boolean speechDetectEnable();

    boolean isBluetoothRecordEnable();

    Logger getLogger();

    /** Where the recorder writes its log lines. */
    interface Logger {
        void log(String msg);
    }
}
