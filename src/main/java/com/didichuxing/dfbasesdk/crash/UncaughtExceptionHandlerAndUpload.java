/*
 * Extends an uncaught-exception handler so it also builds the JSON to upload.
 */
package com.didichuxing.dfbasesdk.crash;

public interface UncaughtExceptionHandlerAndUpload extends Thread.UncaughtExceptionHandler {

    /**
     * 获取上报时候上传的json
     */
    String getUploadJson(final Throwable e);

}
