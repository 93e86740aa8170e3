package com.didi.map.global.flow.component;

/**
 * A map-flow component driven by its scene: {@link #update} hands it the (new) parameters,
 * {@link #destroy} takes it off the map.
 */
public abstract class AbsComponent<T> {

    public abstract void update(T param);

    public abstract void destroy();

    /** Told when the map shows or hides. */
    public abstract void onMapVisible(boolean visible);
}
