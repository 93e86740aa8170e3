package com.didi.map.global.sctx.model;

/**
 * The steps a share-trip session must run (bit flags) and those it has run, with the last error
 * code: a step asked for but not completed shows where the session stopped.
 */
public class RuntimeErrorCollect {

    private int needStates;
    private int completeStates;
    private int errorCode;
    private ReportCallback reportCallback;

    /** Where an error code is reported as it is set. */
    public interface ReportCallback {
        void onReport(String errorNo);
    }

    public void setReportCallback(ReportCallback callback) {
        reportCallback = callback;
    }

    public void needRunState(int state) {
        needStates |= state;
    }

    public void completeRunState(int state) {
        completeStates |= state;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        if (reportCallback != null) {
            reportCallback.onReport(String.valueOf(errorCode));
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The steps asked for and not yet run. */
    public int getMissingStates() {
        return needStates & ~completeStates;
    }
}
