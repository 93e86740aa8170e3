/*
 * Gives the three session callbacks empty bodies, so a subclass overrides only the ones it needs.
 */
package com.didi.beatles.im.module;

import com.didi.beatles.im.module.entity.IMSession;

import java.util.List;

public class IMSessionCallbackAdapter implements IMSessionCallback {
    @Override
    public void onSessionLoad(List<IMSession> sessions) {

    }

    @Override
    public void onSessionStatusUpdate(List<IMSession> sessions) {

    }

    @Override
    public void onSessionOptionResult(List<IMSession> sessions, int type) {

    }
}
