// Stand-in for the maker's IM SDK: told of each IM message that arrives, with its channel
// (102/103 push services, 104 long connection).
package com.didi.beatles.im.access.core;

public interface IMNotifyLister {
    void onPushArrive(String data, int pushType);
}
