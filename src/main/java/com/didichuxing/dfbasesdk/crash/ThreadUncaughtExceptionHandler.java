/*
 * Installs a handler for uncaught exceptions on every thread in the process. The handler builds a
 * JSON report from the given handler, starts UploadService with that report and the url, and then
 * passes the exception on to the same handler.
 */
package com.didichuxing.dfbasesdk.crash;

import android.content.Context;

public class ThreadUncaughtExceptionHandler {

    public static void setDefaultUncaughtExceptionHandler(
            final Context context, final String url
            , final UncaughtExceptionHandlerAndUpload exceptionHandler) {

        Thread.setDefaultUncaughtExceptionHandler(new Thread.
                UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {

                String json = exceptionHandler.getUploadJson(ex);

                UploadService.startService(context, url, json);

                exceptionHandler.uncaughtException(thread, ex);
            }
        });
    }

}
