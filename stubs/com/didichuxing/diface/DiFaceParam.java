// Stand-in for the maker's face-verification SDK (diface): what a face check is started with.
package com.didichuxing.diface;

public class DiFaceParam {
    private String data;
    private int bizCode;
    private String token;
    private String sessionId;

    public void setData(String data) {
        this.data = data;
    }

    public void setBizCode(int bizCode) {
        this.bizCode = bizCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
