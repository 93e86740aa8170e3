// Stand-in for the maker's sign-in SDK: the server's next step for a sign-in (what page to fill in).
package com.didi.unifylogin.base.net.pojo.response;

public class ActionResponse extends BaseResponse {
    public Action action;

    public enum Action {
        SET_CELL,
        SET_EMAIL,
        SET_NAME,
        SET_PWD
    }
}
