// Stand-in for the maker's sign-in SDK: the steps of the sign-in flow.
package com.didi.unifylogin.utils;

public enum LoginState {
    STATE_NONE,
    STATE_INPUT_PHONE,
    STATE_CODE,
    STATE_PASSWORD,
    STATE_FILL_INFO
}
