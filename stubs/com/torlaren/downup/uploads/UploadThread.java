// Stand-in for the download/upload SDK's upload thread (a TransThread: no file host here).
package com.torlaren.downup.uploads;

import android.content.Context;

import com.torlaren.downup.trans.TransThread;
import com.torlaren.downup.trans.SystemFacade;
import com.torlaren.downup.trans.TransRequest;

public class UploadThread extends TransThread {
    public UploadThread(Context context, SystemFacade systemFacade, TransRequest request) {
        super(context, systemFacade, request);
    }
}
