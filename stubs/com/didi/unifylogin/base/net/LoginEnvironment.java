// Stand-in for the maker's sign-in SDK: the passport environment a host may ask for (the hosts themselves are placeholders).
package com.didi.unifylogin.base.net;

public enum LoginEnvironment {
    RELEASE,
    PRE_RELEASE,
    DEBUG
}
