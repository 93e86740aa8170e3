package com.didi.sdk.tpush;

/**
 * 回调的listener
 */
public interface ILogCallbackListener {
    public abstract void onLog(int level, String logString);//收到日志，level — 日志等级, log — 日志内容

    /**
     * status is raw bytes; turning it into text is left to the listener.
     */
    public abstract void onRequested(int requestCode, int responseCode, byte[] status);// requestCode-请求的code, responseCode -status 返回的code, status-返回的值
}
