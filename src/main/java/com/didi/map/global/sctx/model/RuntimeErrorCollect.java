package com.didi.map.global.sctx.model;

/**
 * The steps a share-trip session must run (bit flags) and those it has run, with the last error
 * code: a step asked for but not completed shows where the session stopped.
 */
public class RuntimeErrorCollect {

    private int needStates;
    private int completeStates;
    private int errorCode;

    public void needRunState(int state) {
        needStates |= state;
    }

    public void completeRunState(int state) {
        completeStates |= state;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The steps asked for and not yet run. */
    public int getMissingStates() {
        return needStates & ~completeStates;
    }
}
