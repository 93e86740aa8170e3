// Stand-in for the maker's log upload SDK uploader: posts a batch to its URL through the stub
// server (com.didi.stubserver), which has no log collector, so the upload fails like an
// unreachable host; the result goes back to the store's thread as upload ok / failed.
package com.didichuxing.dfbasesdk.logupload2;

import android.os.Handler;
import android.os.Message;

import com.didi.stubserver.StubServer;
import com.didichuxing.dfbasesdk.logupload.UploadObj;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

class LogUploader2 {
    private final Handler handler;

    LogUploader2(Handler handler) {
        this.handler = handler;
    }

    void upload(String url, UploadObj uploadObj) {
        int what;
        try {
            StubServer.call(url, Collections.<String, Object>singletonMap("body", uploadObj.jsonBody));
            what = LogTask.MSG_UPLOAD_OK;
        } catch (IOException e) {
            what = LogTask.MSG_UPLOAD_FAIL;
        }
        Message msg = Message.obtain(handler, what, new ArrayList<>(uploadObj.ids));
        msg.sendToTarget();
    }
}
