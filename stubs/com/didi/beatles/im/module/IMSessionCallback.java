// Stand-in for the maker's IM SDK: told when sessions load, change or an action on them ends.
package com.didi.beatles.im.module;

import com.didi.beatles.im.module.entity.IMSession;

import java.util.List;

public interface IMSessionCallback {
    void onSessionLoad(List<IMSession> sessions);

    void onSessionStatusUpdate(List<IMSession> sessions);

    void onSessionOptionResult(List<IMSession> sessions, int type);
}
