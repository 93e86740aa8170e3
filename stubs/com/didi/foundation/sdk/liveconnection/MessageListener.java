// Stand-in for the maker's long-connection service: told of the messages under its push key.
package com.didi.foundation.sdk.liveconnection;

public interface MessageListener {
    int getPushKey();

    void onReceive(Response response);
}
