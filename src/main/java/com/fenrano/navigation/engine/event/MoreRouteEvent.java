/*
 * Immutable NaviEvent holding an int passfork and a String scene, both set once in the constructor
 * and read back through getters; toString wraps scene in single quotes, so a null scene prints as
 * 'null'.
 */
package com.fenrano.navigation.engine.event;

public class MoreRouteEvent extends NaviEvent {

    private final int passfork;

    private final String scene;

    public MoreRouteEvent(int passfork, String scene) {
        this.passfork = passfork;
        this.scene = scene;
    }

    @Override
    public String toString() {
        return "MoreRouteEvent{" +
                "passfork=" + passfork +
                ", scene='" + scene + '\'' +
                '}';
    }

    public int getPassfork() {
        return passfork;
    }

    public String getScene() {
        return scene;
    }
}
