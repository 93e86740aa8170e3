// Stand-in for the maker's IM SDK: what the host app gives the IM engine; here, the channel that
// brings IM messages in (push and long connection).
package com.didi.beatles.im.access;

import com.didi.beatles.im.access.core.IMNotifyLister;

public interface IMAssister {
    void createPushChannel(IMNotifyLister imNotifyLister);
}
