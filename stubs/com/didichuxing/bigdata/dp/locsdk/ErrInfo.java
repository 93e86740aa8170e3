// Stand-in for the maker's location SDK: why a fix could not be had (number and message).
package com.didichuxing.bigdata.dp.locsdk;

public class ErrInfo {
    /** No fix has been set on the location stand-in. */
    public static final int ERROR_NO_LOCATION = 101;

    private int errNo;
    private String errMessage;
    private String source;
    private long time = System.currentTimeMillis();

    public ErrInfo() {
    }

    public ErrInfo(int errNo, String errMessage) {
        this.errNo = errNo;
        this.errMessage = errMessage;
    }

    public int getErrNo() {
        return errNo;
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "ErrInfo{" + errNo + ", " + errMessage + "}";
    }
}
