// Stand-in for the maker's hybrid web container (OneHybrid): the page's callback for a JS-bridge call.
package com.didi.onehybrid.jsbridge;

public interface CallbackFunction {
    void onCallBack(Object... args);
}
