// Stand-in for the download/upload SDK's download thread (a TransThread: no file host here).
package com.torlaren.downup.downloads;

import android.content.Context;

import com.torlaren.downup.trans.SystemFacade;
import com.torlaren.downup.trans.TransRequest;
import com.torlaren.downup.trans.TransThread;

public class DownloadThread extends TransThread {
    public DownloadThread(Context context, SystemFacade systemFacade, TransRequest request) {
        super(context, systemFacade, request);
    }
}
