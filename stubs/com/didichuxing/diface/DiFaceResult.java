// Stand-in for the maker's face-verification SDK (diface): the outcome of a face check.
package com.didichuxing.diface;

public class DiFaceResult {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_UNAVAILABLE = 100;
    private final int code;
    private final String msg;

    public DiFaceResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** Session of a passed check; the stand-in never passes one, so it is null. */
    public String getSessionId() {
        return null;
    }

    public boolean isSuccessful() {
        return code == CODE_SUCCESS;
    }
}
