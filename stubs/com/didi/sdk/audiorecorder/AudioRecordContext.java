// The recorder SDK's recording context, which a business provides through the service loader
// (written from its callers: the main-process record service, and the vamos provider that
// implements it): who records, for which orders, where the audio goes and how it is cut.
package com.didi.sdk.audiorecorder;

import android.content.Context;

import com.didi.sdk.audiorecorder.net.UploadService;

public interface AudioRecordContext {

    /** Where the recorder logs; the SDK logs nothing when null. */
    interface Logger {
    }

    Context getAppContext();

    /** Millis of audio per file slice. */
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
}
