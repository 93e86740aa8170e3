package com.didi.map.global.flow.presenter;

/**
 * Switches the scenes that the map flow view shows.
 */
public interface IMapFlowPresenter {

    /** Leaves the current scene; the map shows nothing of a business. */
    void clear();
}
