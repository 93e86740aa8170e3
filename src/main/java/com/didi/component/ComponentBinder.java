package com.didi.component;

/**
 * The aspect around the component factories ({@code onCreateView}/{@code onCreatePresenter}) that
 * lets a country's component set (psid, version, scene) replace the default view or presenter.
 * The original build wove its advice into the components at compile time, so each component
 * carries its own advice body; the aspect itself holds no state and is one instance.
 */
public final class ComponentBinder {

    private static final ComponentBinder INSTANCE = new ComponentBinder();

    private ComponentBinder() {
    }

    public static ComponentBinder aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }
}
