// Stand-in for the number-privacy SDK's server answer to a bind, pre-call or rebind request: a
// code (0 = done), a message and the binding (status, virtual number).
package com.didi.sdk.numsecurity.net.model;

public class BindRes {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public int status;
        public String tel;
    }
}
